/*
 * Holds a message-notification list response: a status code, description text and error-state code
 * around a list of MessageEntity records. Each record describes one notice with its time, sender
 * id and nickname, type, status, content and extra fields. Every field has a plain getter and
 * setter with no checks, so unset ints read as 0 and unset references as null.
 */
package com.melnenix.entity;

import java.util.List;

public class DetailMessageNotify {
	private int status;
	private String description;
	private int errorState;
	/**
	 * Null until setResult runs; the stored list is the caller's own object, so edits to it after
	 * setting are visible here.
	 */
	private List<MessageEntity> result;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}

	public void setResult(List<MessageEntity> result) {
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

	public List<MessageEntity> getResult() {
		return result;
	}

	@Override
	public String toString() {
		// A null result prints as null; a filled list prints each MessageEntity through its own
		// toString below.
		return "ff [status=" + status + ", description=" + description
				+ ", errorState=" + errorState + ", result=" + result + "]";
	}

	public static class MessageEntity {
		/**
		 * Stored as a long with no conversion; what the number measures is left to the code that
		 * sets it.
		 */
		private long notice_time;
		private int user_id;
		private String user_nickname;
		private int fav_id;
		private int notice_type;
		/**
		 * notice_title and num are typed as Object, so they can hold any value, and a caller must
		 * check the runtime type before casting.
		 */
		private Object notice_title;
		private int notice_status;
		private String notice_content;
		private Object num;
		private String headPic;
		/**
		 * vipType is a String here, unlike the int vipType in AllGoToDetailPage.ResultEntity.
		 */
		private String vipType;
		private int hotId;

		public void setNotice_time(long notice_time) {
			this.notice_time = notice_time;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}

		public void setFav_id(int fav_id) {
			this.fav_id = fav_id;
		}

		public void setNotice_type(int notice_type) {
			this.notice_type = notice_type;
		}

		public void setNotice_title(Object notice_title) {
			this.notice_title = notice_title;
		}

		public void setNotice_status(int notice_status) {
			this.notice_status = notice_status;
		}

		public void setNotice_content(String notice_content) {
			this.notice_content = notice_content;
		}

		public void setNum(Object num) {
			this.num = num;
		}

		public void setHeadPic(String headPic) {
			this.headPic = headPic;
		}

		public void setVipType(String vipType) {
			this.vipType = vipType;
		}

		public void setHotId(int hotId) {
			this.hotId = hotId;
		}

		public long getNotice_time() {
			return notice_time;
		}

		public int getUser_id() {
			return user_id;
		}

		public String getUser_nickname() {
			return user_nickname;
		}

		public int getFav_id() {
			return fav_id;
		}

		public int getNotice_type() {
			return notice_type;
		}

		public Object getNotice_title() {
			return notice_title;
		}

		public int getNotice_status() {
			return notice_status;
		}

		public String getNotice_content() {
			return notice_content;
		}

		public Object getNum() {
			return num;
		}

		public String getHeadPic() {
			return headPic;
		}

		public String getVipType() {
			return vipType;
		}

		public int getHotId() {
			return hotId;
		}

		@Override
		public String toString() {
			return "ResultEntity [notice_time=" + notice_time + ", user_id="
					+ user_id + ", user_nickname=" + user_nickname
					+ ", fav_id=" + fav_id + ", notice_type=" + notice_type
					+ ", notice_title=" + notice_title + ", notice_status="
					+ notice_status + ", notice_content=" + notice_content
					+ ", num=" + num + ", headPic=" + headPic + ", vipType="
					+ vipType + ", hotId=" + hotId + "]";
		}
	}

}
