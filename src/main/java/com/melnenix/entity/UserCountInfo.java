/*
 * Holds a user's totals for follows, fans, history, images and received likes as long values. Each
 * total starts at 0 until it is set, and nothing here checks or derives them.
 */
package com.melnenix.entity;

public class UserCountInfo {

	/**
	 * 关注的总数
	 */
	private long AttentionCount;
	/**
	 * 粉丝的总数
	 */
	private long fansCount;
	/**
	 * Starts at 0 and changes only through setHistoryCount.
	 */
	private long historyCount;
	/**
	 * 照片的总数
	 */
	private long imageCount;
	/**
	 * 收到赞的总数
	 */
	private long likeCount;
	public long getHistoryCount() {
		return historyCount;
	}

	public void setHistoryCount(long historyCount) {
		this.historyCount = historyCount;
	}

	public long getAttentionCount() {
		return AttentionCount;
	}

	/**
	 * The field is AttentionCount with a capital A, so it differs from the parameter
	 * attentionCount and the assignment needs no this.
	 */
	public void setAttentionCount(long attentionCount) {
		AttentionCount = attentionCount;
	}

	public long getFansCount() {
		return fansCount;
	}

	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	public long getImageCount() {
		return imageCount;
	}

	public void setImageCount(long imageCount) {
		this.imageCount = imageCount;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}
	
}
