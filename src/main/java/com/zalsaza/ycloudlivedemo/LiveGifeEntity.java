/*
 * Holds one gift event as a plain data bean: the gift id and name, the sender's image and user id,
 * a count and a combo value kept as text, and a level. Each field has a getter and setter that
 * store values without checks.
 */
package com.zalsaza.ycloudlivedemo;

public class LiveGifeEntity {
	private int gift;
	private String giftName;
	private String userImage;
	private String number;
	private String doubleHit;
	private int mLevel;
	public int getmLevel() {
		return mLevel;
	}
	public void setmLevel(int mLevel) {
		this.mLevel = mLevel;
	}
	public String getDoubleHit() {
		return doubleHit;
	}
	public void setDoubleHit(String doubleHit) {
		this.doubleHit = doubleHit;
	}
	private String userId;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getGift() {
		return gift;
	}
	public void setGift(int gift) {
		this.gift = gift;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}

}
