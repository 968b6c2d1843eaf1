/*
 * Describes one image or video entry with its ids, owner, timestamps, size, file name, author
 * names, location strings and like, comment and share counts. It also builds download URLs from a
 * shared base address. Many fields are public and also have getters and setters, so a value can be
 * changed either way and both routes see the same storage. Two long constructors fill the core
 * fields in one call; media type, video URL, counts and the like list are set afterwards through
 * setters.
 */
package com.melnenix.entity;

import com.melnenix.fregment.Constants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 图片扩展类
 */
public class ImageInfoExt implements Serializable {

	/**
	 * Named values for the type field, 1 for a group entry and 0 for a personal one; nothing in
	 * this class compares against them.
	 */
	public static final int GROUP_IMAGER = 1;
	public static final int PERSON_IMAGER = 0;

	public String imgMD5; // 图片MD5文件名
	/**
	 * Starts false on every new instance; no constructor or accessor here changes it, so only
	 * direct field writes set it.
	 */
	public boolean isSelect = false;	// 是否选中
	public long imageId; // 图片ID
	public long subjectId; // 主题id
	public int type; // 类型，0，个人；1群组
	public long audioId; // 音频ID
	public int rating; // 图片评分
	public int status; // 图片状态
	public long owner; // 拥有者id或者群组id
	public String creatTime; // 创建时间
	public String updateTime; // 修改时间
	public String description; // 图片描述 
	public long coverId; // 封面id
	public long width;// 宽度
	public long height;// 高度
	public String spath; // 文件名(带后缀)
	public String sessionId; // session id
	public String nickName; // 名字
	public String loginName; // 登录用户名
	/**
	 * Defaults to 0 through the no-arg and single-id constructors; only the long constructors or
	 * setHeadPic change it.
	 */
	public long headPic = 0; // 头像id（后缀名接口，参数？type=0）
	public String userLike; // 用户点赞个数
	public String userCorelation; // 用户关注个数
	private String pubContent; // 主题
	private String position; // 图片的拍摄位置
	private String longitude; // 经度
	private String latitudu; // 纬度
	public long lenth; // 录音的文件大小，和一个long值下载的小图
	/**
	 * Integer rather than int, so an unset media type is null, and unboxing getMedioType() into an
	 * int throws NullPointerException.
	 */
	private Integer medioType;//  0图片和1视频
	private String vedioUrl; //  视频url
	private String ownerImg; 
	private String name; 
	private String userLikeCount; // 用户点赞数量
	private String userCommentCount; // 用户评论数量
	private String userShareCount; // 用户分享数量
	private List<Map<String, Object>> userLikeList; // 用户点赞用户id列表
	/**
	 * Separate from headPic; getAVATAR and setAVATAR touch only this field, so setting one does
	 * not change the other.
	 */
	private long AVATAR = 0; // 头像id
	private String headImagUrl; // 大头像

	/**
	 * Leaves every field at its default: numbers 0, references null and isSelect false.
	 */
	public ImageInfoExt() {
		super();
	}

	/**
	 * Unboxes id into the long imageId, so passing null throws NullPointerException; all other
	 * fields keep their defaults.
	 */
	public ImageInfoExt(Long id) {
		super();
		this.imageId = id;
	}

	/**
	 * Each wrapper argument such as id, subjectid, type, rating or headPic is unboxed into a
	 * primitive field, so a null for any of them throws NullPointerException. This variant also
	 * sets coverId; medioType, vedioUrl and the counts stay unset.
	 */
	public ImageInfoExt(Long id, Long subjectid, Integer type, Long audioId,
			Integer rating, Integer status, Long owner, String creatTime,
			String updateTime, String MD5, String description, long coverId,
			Long width, Long height, String sPath, String sessionId,
			String nickName, String loginName, Long headPic, String userLike,
			String userCorelation, String pubContent, String position,
			String longitude, String latitudu) {
		super();
		this.imageId = id;
		this.subjectId = subjectid;
		this.type = type;
		this.audioId = audioId;
		this.rating = rating;
		this.status = status;
		this.owner = owner;
		this.creatTime = creatTime;
		this.updateTime = updateTime;
		this.imgMD5 = MD5;
		this.description = description;
		this.coverId = coverId;
		this.width = width;
		this.height = height;
		this.spath = sPath;
		this.sessionId = sessionId;
		this.nickName = nickName;
		this.loginName = loginName;
		this.headPic = headPic;
		this.userLike = userLike;
		this.userCorelation = userCorelation;
		this.pubContent = pubContent;
		this.position = position;
		this.longitude = longitude;
		this.latitudu = latitudu;
	}

	/**
	 * Same as the constructor above without coverId, which therefore stays 0; the two overloads
	 * are told apart by count, 24 arguments against 25.
	 */
	public ImageInfoExt(Long id, Long subjectid, Integer type, Long audioId,
			Integer rating, Integer status, Long owner, String creatTime,
			String updateTime, String MD5, String description, Long width,
			Long height, String sPath, String sessionId, String nickName,
			String loginName, Long headPic, String userLike,
			String userCorelation, String pubContent, String position,
			String longitude, String latitudu) {
		super();
		this.imageId = id;
		this.subjectId = subjectid;
		this.type = type;
		this.audioId = audioId;
		this.rating = rating;
		this.status = status;
		this.owner = owner;
		this.creatTime = creatTime;
		this.updateTime = updateTime;
		this.imgMD5 = MD5;
		this.description = description;
		this.width = width;
		this.height = height;
		this.spath = sPath;
		this.sessionId = sessionId;
		this.nickName = nickName;
		this.loginName = loginName;
		this.headPic = headPic;
		this.userLike = userLike;
		this.userCorelation = userCorelation;
		this.pubContent = pubContent;
		this.position = position;
		this.longitude = longitude;
		this.latitudu = latitudu;
	}

	public String getImgMD5() {
		return imgMD5;
	}

	public void setImgMD5(String imgMD5) {
		this.imgMD5 = imgMD5;
	}

	public String getSpath() {
		return spath;
	}

	public void setSpath(String spath) {
		this.spath = spath;
	}

	public String getUserLikeCount() {
		return userLikeCount;
	}

	public void setUserLikeCount(String userLikeCount) {
		this.userLikeCount = userLikeCount;
	}

	public String getUserCommentCount() {
		return userCommentCount;
	}

	public void setUserCommentCount(String userCommentCount) {
		this.userCommentCount = userCommentCount;
	}

	public String getUserShareCount() {
		return userShareCount;
	}

	public void setUserShareCount(String userShareCount) {
		this.userShareCount = userShareCount;
	}

	public long getAVATAR() {
		return AVATAR;
	}

	public void setAVATAR(long aVATAR) {
		AVATAR = aVATAR;
	}

	public String getOwnerImg() {
		return ownerImg;
	}

	public void setOwnerImg(String ownerImg) {
		this.ownerImg = ownerImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getMedioType() {
		return medioType;
	}

	public void setMedioType(Integer medioType) {
		this.medioType = medioType;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	/**
	 * imageType is independent of the type field, so setting one leaves the other unchanged.
	 */
	private int imageType; // 图片热点类型 0 个人；1 群
	private int imgStatus; // 图片热点状态 0 可显示 ；1不可显示；2已热点的图片

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public int getImgStatus() {
		return imgStatus;
	}

	public void setImgStatus(int imgStatus) {
		this.imgStatus = imgStatus;
	}

	/**
	 * Returns the stored list itself, so callers mutating it change this object's data; it is null
	 * until setUserLikeList runs.
	 */
	public List<Map<String, Object>> getUserLikeList() {
		return userLikeList;
	}

	public void setUserLikeList(List<Map<String, Object>> userLikeList) {
		this.userLikeList = userLikeList;
	}

	public String getHeadImagUrl() {
		return headImagUrl;
	}

	public void setHeadImagUrl(String headImagUrl) {
		this.headImagUrl = headImagUrl;
	}

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long id) {
		this.imageId = id;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectid) {
		this.subjectId = subjectid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAudioId() {
		return audioId;
	}

	public void setAudioId(long audioId) {
		this.audioId = audioId;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOwner() {
		return owner;
	}

	public void setOwner(long owner) {
		this.owner = owner;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Alias of getImgMD5: both return imgMD5, so either name sees the latest write from setMD5 or
	 * setImgMD5.
	 */
	public String getMD5() {
		return imgMD5;
	}

	public void setMD5(String MD5) {
		this.imgMD5 = MD5;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Prints only the eleven core fields matching the constructors' first eleven arguments;
		// location, size, names and counts are left out.
		return "ImageInfoExt [id=" + imageId + ", subjectId=" + subjectId
				+ ", type=" + type + ", audioId=" + audioId + ", rating="
				+ rating + ", status=" + status + ", owner=" + owner
				+ ", creatTime=" + creatTime + ", updateTime=" + updateTime
				+ ", MD5=" + imgMD5 + ", description=" + description + "]";
	}

	/**
	 * 小头像的url地址，后缀 ?type=0（头像小）、1（大）
	 * 
	 * @param id
	 *            用户ID
	 * @return 头像url地址
	 */
	public static String getSmallUserLikeHeadURL(long id) {
		// Appends the user id and ?type=0 to the shared base URL; for id 42 the result is the base
		// followed by image/downloadUserID/42?type=0.
		return Constants.Extra.HEAD_URL + "image/downloadUserID/" + id
				+ "?type=0";
	}

	/**
	 * Concatenates md5 as given with no encoding or null check; a null md5 yields a URL ending in
	 * the text null.
	 */
	public static String getSPathURL(String md5) {
		return Constants.Extra.HEAD_URL + "image/downloadMD5/" + md5;
	}

	/**
	 * Unlike the two static URL builders, returns a path without the base URL, built from this
	 * instance's audioId; an audioId of 7 gives audio/download/7.
	 */
	public String getAudioURL() {
		return "audio/download/" + audioId;
	}

	public long getHeight() {
		return height;
	}

	public void setHeight(long height) {
		this.height = height;
	}

	public long getWidth() {
		return width;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	/**
	 * Alias of getSpath; both accessor pairs read and write the same spath field.
	 */
	public String getsPath() {
		return spath;
	}

	public void setsPath(String sPath) {
		this.spath = sPath;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getHeadPic() {
		return headPic;
	}

	public void setHeadPic(long headPic) {
		this.headPic = headPic;
	}

	public String getUserLike() {
		return userLike;
	}

	public void setUserLike(String userLike) {
		this.userLike = userLike;
	}

	public String getUserCorelation() {
		return userCorelation;
	}

	public void setUserCorelation(String userCorelation) {
		this.userCorelation = userCorelation;
	}

	public String getPubContent() {
		return pubContent;
	}

	public void setPubContent(String pubContent) {
		this.pubContent = pubContent;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitudu() {
		return latitudu;
	}

	public void setLatitudu(String latitudu) {
		this.latitudu = latitudu;
	}

}
