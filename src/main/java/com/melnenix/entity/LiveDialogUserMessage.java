/*
 * Holds one user's profile figures (attention and fan counts, two money totals, a level, nickname,
 * signature and head picture) inside the same status, description and error-state envelope that
 * the sibling classes use. Result is an inner, non-static class, so every Result object is tied to
 * an enclosing LiveDialogUserMessage, and the outer toString embeds result's own toString.
 */
package com.melnenix.entity;

public class LiveDialogUserMessage {

	private Result result;

	public void setResult(Result result){
		this.result = result;
	} 

	public Result getResult(){
		return result;
	}

	private int status;

	public void setStatus(int status){
		this.status = status;
	} 

	public int getStatus(){
		return status;
	}

	private String description;

	public void setDescription(String description){
		this.description = description;
	} 

	public String getDescription(){
		return description;
	}

	private int errorState;

	public void setErrorState(int errorState){
		this.errorState = errorState;
	} 

	public int getErrorState(){
		return errorState;
	}

	/**
	 * If result is null, string concatenation prints the word null instead of throwing.
	 */
	@Override
	public String toString() {
		return "LiveDialogUserMessage [result=" + result + ", status=" + status + ", description=" + description
				+ ", errorState=" + errorState + "]";
	}

	/**
	 * Because it is non-static, code outside this class must create it as outer.new Result(), and
	 * its constructor implicitly takes the enclosing instance.
	 */
	public class Result{

		private int attentionCount;

		public void setAttentionCount(int attentionCount){
			this.attentionCount = attentionCount;
		} 

		public int getAttentionCount(){
			return attentionCount;
		}

		private String vfNumber;

		public void setVfNumber(String vfNumber){
			this.vfNumber = vfNumber;
		} 

		public String getVfNumber(){
			return vfNumber;
		}

		/**
		 * shouMoney and songMoney are ints, unlike the double money in IncomeAndExpensesInfo.
		 */
		private int shouMoney;

		public void setShouMoney(int shouMoney){
			this.shouMoney = shouMoney;
		} 

		public int getShouMoney(){
			return shouMoney;
		}

		private String headPic;

		public void setHeadPic(String headPic){
			this.headPic = headPic;
		} 

		public String getHeadPic(){
			return headPic;
		}

		private String userSign;

		public void setUserSign(String userSign){
			this.userSign = userSign;
		} 

		public String getUserSign(){
			return userSign;
		}

		private int songMoney;

		public void setSongMoney(int songMoney){
			this.songMoney = songMoney;
		} 

		public int getSongMoney(){
			return songMoney;
		}

		private int fansCount;

		public void setFansCount(int fansCount){
			this.fansCount = fansCount;
		} 

		public int getFansCount(){
			return fansCount;
		}
		private int dengji ;
		
		public int getDengji() {
			return dengji;
		}

		public void setDengji(int dengji) {
			this.dengji = dengji;
		}

		private String nickName;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		/**
		 * Omits dengji, so the level never appears in the logged text.
		 */
		@Override
		public String toString() {
			return "Result [attentionCount=" + attentionCount + ", vfNumber=" + vfNumber + ", shouMoney=" + shouMoney
					+ ", headPic=" + headPic + ", userSign=" + userSign + ", songMoney=" + songMoney + ", fansCount="
					+ fansCount + ", nickName=" + nickName + "]";
		}
	}
}
