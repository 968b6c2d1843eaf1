/*
 * Holds a response made of a status code, a description text and an error state wrapped around a
 * list of ResultEntity records, each carrying one trade's parties, amount, time and display
 * fields. Both classes are plain mutable holders: every setter stores its argument unchecked and
 * every getter returns the stored value, so unset numbers read 0 and unset strings read null.
 */
package com.melnenix.entity;

import java.util.List;

public class IncomeAndExpensesInfo {

	private int status;
	private String description;
	private int errorState;

	/**
	 * getResult hands back this same list object, so changes a caller makes to it are seen by
	 * every other holder of this instance.
	 */
	private List<ResultEntity> result;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	public int getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public int getErrorState() {
		return errorState;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * Static nested, so it can be created without an outer IncomeAndExpensesInfo instance.
	 */
	public static class ResultEntity {
		private String desc;
		private long tradeTime;
		private int payee;
		private String headPic;
		private int type;
		private int id;
		private int imgId;
		private String nickName;
		/**
		 * money is a double while moneys below is an int; the two are stored separately and
		 * nothing here converts one into the other.
		 */
		private double money;
		private String tradeWay;
		private int payor;
		/**
		 * An ordinary instance field with a getter and setter, not the static final constant that
		 * Java serialization reads, so it behaves like any other stored number.
		 */
		private long serialVersionUID;
		private int isPicture;
		private int confirm;
		private int moneys;

		public String getGiftImg() {
			return giftImg;
		}

		public void setGiftImg(String giftImg) {
			this.giftImg = giftImg;
		}

		public String getGiftName() {
			return giftName;
		}

		public void setGiftName(String giftName) {
			this.giftName = giftName;
		}

		/**
		 * giftName and giftImg are declared after their accessors; Java allows fields anywhere in
		 * a class body, so the order has no effect.
		 */
		private String giftName;
		private String giftImg;

		public int getMoneys() {
			return moneys;
		}

		public void setMoneys(int moneys) {
			this.moneys = moneys;
		}

		/**
		 * Lists desc through confirm only; moneys, giftName and giftImg do not appear, so a new
		 * field must be added to this string by hand to show in logs.
		 */
		@Override
		public String toString() {
			return "ResultEntity [desc=" + desc + ", tradeTime=" + tradeTime + ", payee=" + payee + ", headPic="
					+ headPic + ", type=" + type + ", id=" + id + ", imgId=" + imgId + ", nickName=" + nickName
					+ ", money=" + money + ", tradeWay=" + tradeWay + ", payor=" + payor + ", serialVersionUID="
					+ serialVersionUID + ", isPicture=" + isPicture + ", confirm=" + confirm + "]";
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setTradeTime(long tradeTime) {
			this.tradeTime = tradeTime;
		}

		public void setPayee(int payee) {
			this.payee = payee;
		}

		public void setHeadPic(String headPic) {
			this.headPic = headPic;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public void setTradeWay(String tradeWay) {
			this.tradeWay = tradeWay;
		}

		public void setPayor(int payor) {
			this.payor = payor;
		}

		public void setSerialVersionUID(long serialVersionUID) {
			this.serialVersionUID = serialVersionUID;
		}

		public void setIsPicture(int isPicture) {
			this.isPicture = isPicture;
		}

		public void setConfirm(int confirm) {
			this.confirm = confirm;
		}

		public String getDesc() {
			return desc;
		}

		public long getTradeTime() {
			return tradeTime;
		}

		public int getPayee() {
			return payee;
		}

		public String getHeadPic() {
			return headPic;
		}

		public int getType() {
			return type;
		}

		public int getId() {
			return id;
		}

		public int getImgId() {
			return imgId;
		}

		public String getNickName() {
			return nickName;
		}

		public double getMoney() {
			return money;
		}

		public String getTradeWay() {
			return tradeWay;
		}

		public int getPayor() {
			return payor;
		}

		public long getSerialVersionUID() {
			return serialVersionUID;
		}

		public int getIsPicture() {
			return isPicture;
		}

		public int getConfirm() {
			return confirm;
		}
	}
}
