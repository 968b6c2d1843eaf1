/*
 * Holds one live room's details as a single ResultEntity rather than a list, inside the same
 * status, description and error-state envelope. ResultEntity repeats the room fields of the
 * LiveShowInfo entry with the same field types, including topic, liveType and liveExtend. It does
 * not itself implement Serializable and declares no toString. Accessors store and return values
 * unchanged, so unset numbers read 0 and unset references read null.
 */
package com.melnenix.entity;

public class LiveSingleInfo {

	private int status;
	private String description;
	private int errorState;

	/**
	 * A single object that stays null until setResult is called, so readers must check it before
	 * use.
	 */
	private ResultEntity result;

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

	public ResultEntity getResult() {
		return result;
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	/**
	 * Extends BaseLiveInfo without declaring Serializable, so whether it can be serialized depends
	 * on BaseLiveInfo. It should not be assumed interchangeable with the Serializable entries
	 * elsewhere.
	 */
	public static class ResultEntity extends BaseLiveInfo {
		private int liveId;
		private String liveTitle;
		private String liveNickname;
		private String liveChannel;
		private String liveImage;
		private int liveUser;
		/**
		 * Object-typed, matching LiveShowInfo but not LiveInfoRecommend's String, so converting
		 * between them needs a cast or a type check.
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
		 * endTime is a long here, so it reads 0 when no end time was set.
		 */
		private long endTime;
		/**
		 * Its getter is isCorelation() and its setter setIsCorelation, unlike isIsCorelation in
		 * the two sibling entry classes, so code switching between these types must change the
		 * call.
		 */
		private boolean isCorelation;
		private String vid;
		private String liveUrl;
		private int watchCount;
		
		/**
		 * liveType and liveExtend are plain strings that nothing here interprets.
		 */
		private String liveType;
		private String liveExtend;
		
		/**
		 * topic sits beside the live fields; it is stored and returned unchanged and reads null
		 * when unset.
		 */
		private String topic;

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

		public boolean isCorelation() {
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

		public String getTopic() {
			return topic;
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}
	}
}
