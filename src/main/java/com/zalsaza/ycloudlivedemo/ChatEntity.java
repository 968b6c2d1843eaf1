/*
 * Data holder for one chat entry, read by ChatAdpter to draw a row. Its getters and setters only
 * store and return values, without checks or defaults beyond the initial field values.
 */
package com.zalsaza.ycloudlivedemo;

public class ChatEntity {
	//是否是自己
	private boolean mIsSelf = false;
	private String mNickName;
	private String mText;
	private int mColor = 0;
	private String mChatId;
	/**
	 * Decides the level badge; values outside 1 to 99 are clamped by the adapter.
	 */
	private int mLevel;
	/**
	 * "1" and "3" give yellow text, and "3" also hides the badge and nickname.
	 */
	private String mColorType;
	public boolean ismIsSelf() {
		return mIsSelf;
	}
	public void setmIsSelf(boolean mIsSelf) {
		this.mIsSelf = mIsSelf;
	}
	public String getmText() {
		return mText;
	}
	public void setmText(String mText) {
		this.mText = mText;
	}
	public String getmNickName() {
		return mNickName;
	}
	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}
	public int getmColor() {
		return mColor;
	}
	public void setmColor(int mColor) {
		this.mColor = mColor;
	}
	public String getmChatId() {
		return mChatId;
	}
	public void setmChatId(String mChatId) {
		this.mChatId = mChatId;
	}
	public int getmLevel() {
		return mLevel;
	}
	public void setmLevel(int mLevel) {
		this.mLevel = mLevel;
	}
	public String getmColorType() {
		return mColorType;
	}
	public void setmColorType(String mColorType) {
		this.mColorType = mColorType;
	}

}
