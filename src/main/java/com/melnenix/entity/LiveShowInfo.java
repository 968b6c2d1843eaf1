/*
 * Holds the data for a live-room listing in two parts: result, a list of titled sections that each
 * hold their own list of LiveResultEntity rooms, and result2, a flat list of id and image pairs.
 * Both sit beside the usual status, description and error-state fields. Every accessor stores or
 * returns values unchanged, so nested lists are shared by reference and unset ones stay null. A
 * reader walks result, then each section's result, to reach individual rooms.
 */
package com.melnenix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间显示的条目的网络请求的数据
 */
public class LiveShowInfo {

	private int status;
	private String description;
	private int errorState;

	private List<ResultEntity> result;

	/**
	 * result2 is independent of result: nothing links a Result2Entity id to a room's liveId, and
	 * the id here is a String while liveId is an int.
	 */
	private List<Result2Entity> result2;

	public List<Result2Entity> getResult2() {
		return result2;
	}

	public void setResult2(List<Result2Entity> result2) {
		this.result2 = result2;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getErrorState() {
		return errorState;
	}

	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}

	public List<ResultEntity> getResult() {
		return result;
	}

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	/**
	 * A section, where title and type describe the group and result holds its rooms. The getter
	 * name getResult appears at both levels, so outer.getResult() yields sections while
	 * section.getResult() yields rooms.
	 */
	public static class ResultEntity {

		/**
		 * Prints title and the room list but not type.
		 */
		@Override
		public String toString() {
			return "ResultEntity [title=" + title + ", result=" + result + "]";
		}

		private String title;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * type is an int that reads 0 when unset; no code here gives its values a meaning.
		 */
		private int type;
		private List<LiveResultEntity> result;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<LiveResultEntity> getResult() {
			return result;
		}

		public void setResult(List<LiveResultEntity> result) {
			this.result = result;
		}

		/**
		 * Nested two levels deep, so its full name is LiveShowInfo.ResultEntity.LiveResultEntity.
		 * It is Serializable but declares no serialVersionUID, so its derived stream identifier
		 * changes whenever its fields change.
		 */
		public static class LiveResultEntity extends BaseLiveInfo implements Serializable{
			/**
			 * Covers the room fields plus liveType and liveExtend, but leaves out topic and does
			 * not call super.toString().
			 */
			@Override
			public String toString() {
				return "LiveResultEntity [liveId=" + liveId + ", liveTitle=" + liveTitle + ", liveNickname="
						+ liveNickname + ", liveChannel=" + liveChannel + ", liveImage=" + liveImage + ", liveUser="
						+ liveUser + ", liveUserHeadPicture=" + liveUserHeadPicture + ", liveGrade=" + liveGrade
						+ ", liveStatus=" + liveStatus + ", liveWeight=" + liveWeight + ", visitCount=" + visitCount
						+ ", likeCount=" + likeCount + ", liveAdress=" + liveAdress + ", createTime=" + createTime
						+ ", startTime=" + startTime + ", endTime=" + endTime + ", isCorelation=" + isCorelation
						+ ", vid=" + vid + ", liveUrl=" + liveUrl + ", watchCount=" + watchCount + ", liveType="
						+ liveType + ", liveExtend=" + liveExtend + "]";
			}

			public String getTopic() {
				return topic;
			}

			public void setTopic(String topic) {
				this.topic = topic;
			}

			private String topic;

			private int liveId;
			private String liveTitle;
			private String liveNickname;
			private String liveChannel;
			private String liveImage;
			private int liveUser;
			/**
			 * Typed Object here but String in LiveInfoRecommend; it must hold a serializable value
			 * for this entry to be serialized.
			 */
			private Object liveUserHeadPicture;
			private int liveGrade;
			private int liveStatus;
			private int liveWeight;
			private int visitCount;
			private int likeCount;
			private String liveAdress;
			private long createTime;
			private long startTime;
			/**
			 * A long, so an unset end time reads 0 rather than null, unlike the Object-typed
			 * endTime in LiveInfoRecommend.
			 */
			private long endTime;
			private boolean isCorelation;
			/**
			 * vid and liveUrl are Strings here, whereas LiveInfoRecommend types them as Object.
			 */
			private String vid;
			private String liveUrl;
			private int watchCount;

			public int getLiveId() {
				return liveId;
			}

			public void setLiveId(int liveId) {
				this.liveId = liveId;
			}

			public String getLiveTitle() {
				return liveTitle;
			}

			public void setLiveTitle(String liveTitle) {
				this.liveTitle = liveTitle;
			}

			public String getLiveNickname() {
				return liveNickname;
			}

			public void setLiveNickname(String liveNickname) {
				this.liveNickname = liveNickname;
			}

			public String getLiveChannel() {
				return liveChannel;
			}

			public void setLiveChannel(String liveChannel) {
				this.liveChannel = liveChannel;
			}

			public String getLiveImage() {
				return liveImage;
			}

			public void setLiveImage(String liveImage) {
				this.liveImage = liveImage;
			}

			public int getLiveUser() {
				return liveUser;
			}

			public void setLiveUser(int liveUser) {
				this.liveUser = liveUser;
			}

			public Object getLiveUserHeadPicture() {
				return liveUserHeadPicture;
			}

			public void setLiveUserHeadPicture(Object liveUserHeadPicture) {
				this.liveUserHeadPicture = liveUserHeadPicture;
			}

			public int getLiveGrade() {
				return liveGrade;
			}

			public void setLiveGrade(int liveGrade) {
				this.liveGrade = liveGrade;
			}

			public int getLiveStatus() {
				return liveStatus;
			}

			public void setLiveStatus(int liveStatus) {
				this.liveStatus = liveStatus;
			}

			public int getLiveWeight() {
				return liveWeight;
			}

			public void setLiveWeight(int liveWeight) {
				this.liveWeight = liveWeight;
			}

			public int getVisitCount() {
				return visitCount;
			}

			public void setVisitCount(int visitCount) {
				this.visitCount = visitCount;
			}

			public int getLikeCount() {
				return likeCount;
			}

			public void setLikeCount(int likeCount) {
				this.likeCount = likeCount;
			}

			public String getLiveAdress() {
				return liveAdress;
			}

			public void setLiveAdress(String liveAdress) {
				this.liveAdress = liveAdress;
			}

			public long getCreateTime() {
				return createTime;
			}

			public void setCreateTime(long createTime) {
				this.createTime = createTime;
			}

			public long getStartTime() {
				return startTime;
			}

			public void setStartTime(long startTime) {
				this.startTime = startTime;
			}

			public long getEndTime() {
				return endTime;
			}

			public void setEndTime(long endTime) {
				this.endTime = endTime;
			}

			public boolean isIsCorelation() {
				return isCorelation;
			}

			public void setIsCorelation(boolean isCorelation) {
				this.isCorelation = isCorelation;
			}

			public String getVid() {
				return vid;
			}

			public void setVid(String vid) {
				this.vid = vid;
			}

			public String getLiveUrl() {
				return liveUrl;
			}

			public void setLiveUrl(String liveUrl) {
				this.liveUrl = liveUrl;
			}

			public int getWatchCount() {
				return watchCount;
			}

			public void setWatchCount(int watchCount) {
				this.watchCount = watchCount;
			}

			public String getLiveType() {
				return liveType;
			}

			public void setLiveType(String liveType) {
				this.liveType = liveType;
			}

			public String getLiveExtend() {
				return liveExtend;
			}

			public void setLiveExtend(String liveExtend) {
				this.liveExtend = liveExtend;
			}

			/**
			 * liveType and liveExtend are declared last, yet toString above still includes them.
			 */
			private String liveType;
			private String liveExtend;
		}
	}

	/**
	 * A plain id and image pair; it is not Serializable and has no toString of its own.
	 */
	public static class Result2Entity {

		private String id;
		private String img;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
