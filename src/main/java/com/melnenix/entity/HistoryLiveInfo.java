/*
 * Holds a history-live list response: a status code, description text and error-state code around
 * a list of HistoryLiveEntity records. Each record gives one live entry's id, user, title, URL,
 * vid, image, nickname, extra text, watch count, topic and comment count. All fields go through
 * plain getters and setters with no checks. Neither class overrides toString, so printing one
 * yields Object's default class-and-hash text.
 */
package com.melnenix.entity;

import java.util.List;

public class HistoryLiveInfo {
	private int status;
	private String description;
	private int errorState;
	/**
	 * Null until setResult is called, so code iterating getResult must check for null first.
	 */
	private List<HistoryLiveEntity> result;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}

	public void setResult(List<HistoryLiveEntity> result) {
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

	public List<HistoryLiveEntity> getResult() {
		return result;
	}

	/**
	 * Static nested, so instances exist without an outer HistoryLiveInfo and carry no link to it.
	 */
	public static class HistoryLiveEntity {
		private int live_id;
		private int live_user;
		private String live_title;
		private String live_url;
		private String vid;
		private String live_image;
		private String live_nickname;
		private String live_extend;
		/**
		 * Watch and comment counts are ints defaulting to 0, so an entry never given a count reads
		 * as 0.
		 */
		private int history_watchCount;
		private String topic;
		private int commentCount;

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getTopic() {
			return topic;
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}

		public int getHistory_watchCount() {
			return history_watchCount;
		}

		public void setHistory_watchCount(int history_watchCount) {
			this.history_watchCount = history_watchCount;
		}

		public String getLive_extend() {
			return live_extend;
		}

		public void setLive_extend(String live_extend) {
			this.live_extend = live_extend;
		}

		public String getLive_nickname() {
			return live_nickname;
		}

		public void setLive_nickname(String live_nickname) {
			this.live_nickname = live_nickname;
		}

		public void setLive_user(int live_user) {
			this.live_user = live_user;
		}

		public void setLive_title(String live_title) {
			this.live_title = live_title;
		}

		public void setLive_url(String live_url) {
			this.live_url = live_url;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public void setLive_image(String live_image) {
			this.live_image = live_image;
		}

		public void setLive_id(int live_id) {
			this.live_id = live_id;
		}

		public int getLive_user() {
			return live_user;
		}

		public String getLive_title() {
			return live_title;
		}

		public String getLive_url() {
			return live_url;
		}

		public String getVid() {
			return vid;
		}

		public String getLive_image() {
			return live_image;
		}

		public int getLive_id() {
			return live_id;
		}
	}
}
