/*
 * Holds one detail-page response: a status code, description text and error-state code around a
 * single ResultEntity. The ResultEntity carries one image or video post's ids, size, owner and
 * location strings, counters and a nested list of UserLikeListEntity likers. Every field in all
 * three classes is read and written through a plain getter and setter with no validation or
 * conversion, so whatever code fills these objects decides every value. The toString methods
 * chain, so printing the outer object also prints the nested result and its list.
 */
package com.melnenix.entity;

import java.util.List;

public class AllGoToDetailPage {
	@Override
	public String toString() {
		// String concatenation turns a null result into the text null rather than throwing, so
		// this works on a partly filled object.
		return "AllGoToDetailPage [result=" + result + ", status=" + status
				+ ", description=" + description + ", errorState=" + errorState
				+ "]";
	}

	/**
	 * Stays null until setResult is called, so callers reading getResult must handle null.
	 */
	private ResultEntity result;
	/**
	 * Primitive ints default to 0, so an unset status or errorState cannot be told apart from an
	 * explicit 0.
	 */
	private int status;
	private String description;
	private int errorState;

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setErrorState(int errorState) {
		this.errorState = errorState;
	}

	public ResultEntity getResult() {
		return result;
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

	/**
	 * Static nested, so it can be created without an outer instance and holds no link back to the
	 * enclosing object.
	 */
	public static class ResultEntity {
		@Override
		public String toString() {
			// The userLikeList element type has no toString of its own, so each liker prints as
			// Object's default class-and-hash text rather than its id or path.
			return "ResultEntity [imgMD5=" + imgMD5 + ", subjectId="
					+ subjectId + ", imageType=" + imageType + ", imageId="
					+ imageId + ", description=" + description + ", audioId="
					+ audioId + ", rating=" + rating + ", imgStatus="
					+ imgStatus + ", owner=" + owner + ", creatTime="
					+ creatTime + ", updateTime=" + updateTime + ", width="
					+ width + ", height=" + height + ", ownerImg=" + ownerImg
					+ ", spath=" + spath + ", sessiongId=" + sessiongId
					+ ", nickName=" + nickName + ", name=" + name
					+ ", userLike=" + userLike + ", vedioUrl=" + vedioUrl
					+ ", userLikeCount=" + userLikeCount + ", pubContent="
					+ pubContent + ", position=" + position + ", longitude="
					+ longitude + ", latitude=" + latitude
					+ ", userCorelation=" + userCorelation
					+ ", userCommentCount=" + userCommentCount
					+ ", userShareCount=" + userShareCount + ", medioType="
					+ medioType + ", vipType=" + vipType + ", avatar=" + avatar
					+ ", userLikeList=" + userLikeList + "]";
		}

		/**
		 * Ids and sizes in this class are int while the counts further down are String;
		 * ImageInfoExt keeps its matching ids and sizes as long, so copying values across widens
		 * them.
		 */
		private String imgMD5;
		private int subjectId;
		private int imageType;
		private int imageId;
		private String description;
		private int audioId;
		private int rating;
		private int imgStatus;
		private int owner;
		/**
		 * Times are kept as raw Strings; no date format is parsed or checked here.
		 */
		private String creatTime;
		private String updateTime;
		private int width;
		private int height;
		private String ownerImg;
		private String spath;
		private String sessiongId;
		private String nickName;
		private String name;
		private String userLike;
		private String vedioUrl;
		/**
		 * Like, comment and share counts are Strings, so a caller doing arithmetic must parse them
		 * and handle null or non-numeric text; for example "12" parses to 12 while an unset field
		 * is null.
		 */
		private String userLikeCount;
		private String pubContent;
		private String position;
		/**
		 * Longitude and latitude are Strings too, so no range check applies and an empty string
		 * passes through unchanged.
		 */
		private String longitude;
		private String latitude;
		private String userCorelation;
		private String userCommentCount;
		private String userShareCount;
		private int medioType;// 媒介类型
		private int vipType;// 会员类型
		private int avatar; // 头像
		/**
		 * Null until set; setUserLikeList stores the caller's own list object, so later edits to
		 * that list show through getUserLikeList.
		 */
		private List<UserLikeListEntity> userLikeList;

		public void setImgMD5(String imgMD5) {
			this.imgMD5 = imgMD5;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public void setImageType(int imageType) {
			this.imageType = imageType;
		}

		public void setImageId(int imageId) {
			this.imageId = imageId;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setAudioId(int audioId) {
			this.audioId = audioId;
		}

		public void setRating(int rating) {
			this.rating = rating;
		}

		public void setImgStatus(int imgStatus) {
			this.imgStatus = imgStatus;
		}

		public void setOwner(int owner) {
			this.owner = owner;
		}

		public void setCreatTime(String creatTime) {
			this.creatTime = creatTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setOwnerImg(String ownerImg) {
			this.ownerImg = ownerImg;
		}

		public void setSpath(String spath) {
			this.spath = spath;
		}

		public void setSessiongId(String sessiongId) {
			this.sessiongId = sessiongId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUserLike(String userLike) {
			this.userLike = userLike;
		}

		public void setVedioUrl(String vedioUrl) {
			this.vedioUrl = vedioUrl;
		}

		public void setUserLikeCount(String userLikeCount) {
			this.userLikeCount = userLikeCount;
		}

		public void setPubContent(String pubContent) {
			this.pubContent = pubContent;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setUserCorelation(String userCorelation) {
			this.userCorelation = userCorelation;
		}

		public void setUserCommentCount(String userCommentCount) {
			this.userCommentCount = userCommentCount;
		}

		public void setUserShareCount(String userShareCount) {
			this.userShareCount = userShareCount;
		}

		public void setMedioType(int medioType) {
			this.medioType = medioType;
		}

		public void setVipType(int vipType) {
			this.vipType = vipType;
		}

		public void setAvatar(int avatar) {
			this.avatar = avatar;
		}

		public void setUserLikeList(List<UserLikeListEntity> userLikeList) {
			this.userLikeList = userLikeList;
		}

		public String getImgMD5() {
			return imgMD5;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public int getImageType() {
			return imageType;
		}

		public int getImageId() {
			return imageId;
		}

		public String getDescription() {
			return description;
		}

		public int getAudioId() {
			return audioId;
		}

		public int getRating() {
			return rating;
		}

		public int getImgStatus() {
			return imgStatus;
		}

		public int getOwner() {
			return owner;
		}

		public String getCreatTime() {
			return creatTime;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public String getOwnerImg() {
			return ownerImg;
		}

		public String getSpath() {
			return spath;
		}

		public String getSessiongId() {
			return sessiongId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getName() {
			return name;
		}

		public String getUserLike() {
			return userLike;
		}

		public String getVedioUrl() {
			return vedioUrl;
		}

		public String getUserLikeCount() {
			return userLikeCount;
		}

		public String getPubContent() {
			return pubContent;
		}

		public String getPosition() {
			return position;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getUserCorelation() {
			return userCorelation;
		}

		public String getUserCommentCount() {
			return userCommentCount;
		}

		public String getUserShareCount() {
			return userShareCount;
		}

		public int getMedioType() {
			return medioType;
		}

		public int getVipType() {
			return vipType;
		}

		public int getAvatar() {
			return avatar;
		}

		public List<UserLikeListEntity> getUserLikeList() {
			return userLikeList;
		}

		/**
		 * Pairs a liker's id with an image path, both kept as Strings; instances hold no reference
		 * to the ResultEntity that lists them.
		 */
		public static class UserLikeListEntity {
			private String userLikeId;
			private String userLikeImgPath;

			public void setUserLikeId(String userLikeId) {
				this.userLikeId = userLikeId;
			}

			public void setUserLikeImgPath(String userLikeImgPath) {
				this.userLikeImgPath = userLikeImgPath;
			}

			public String getUserLikeId() {
				return userLikeId;
			}

			public String getUserLikeImgPath() {
				return userLikeImgPath;
			}

		}
	}
}
