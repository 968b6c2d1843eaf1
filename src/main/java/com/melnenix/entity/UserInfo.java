/*
 * Holds one user's profile, account and social data, filled by setters and read by getters.
 * getNickName is the only method with extra behaviour: it substitutes loginName for a missing
 * nickname and stores that substitute. mTqList starts as an empty list, and every other field
 * starts at Java's zero, false or null until set.
 */
package com.melnenix.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfo {

	/** 地址 */
	private String address;

	/** 用户编号 */
	private long id;

	/** 登录名称 */
	private String loginName;

	/** 用户密码 */
	private String pwd;

	/** 用户昵称 */
	private String nickName;

	/** 电子邮箱 */
	private String email;

	/** 性别 */
	private String sex;

	/** 手机号码 */
	private String mobilePhone;

	/** 固定电话 */
	private String deskPhone;

	/** 出生日期 */
	private String birthday;

	/** 用户头像 */
	private long headPic;

	public String getOwnImg() {
		return ownImg;
	}

	public void setOwnImg(String ownImg) {
		this.ownImg = ownImg;
	}

	private String ownImg;
	//兵妖账号
	private String vfAccount;

	/** 用户签名 */

	private String personSign;
	/** 背景图图 */

	private String backgroundImage;

	public String getVfAccount() {
		return vfAccount;
	}

	public void setVfAccount(String vfAccount) {
		this.vfAccount = vfAccount;
	}

	public String getPersonSign() {
		return personSign;
	}

	public void setPersonSign(String personSign) {
		this.personSign = personSign;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * 升级时字段
	 * 用户类型：教练(teacher)、学员（student）、游客(tour）
	 * 005:学校(school)
	 */
	private String userProfession;

	/**
	 * 审核通过:1
	 * 审核未通过:5
	 * 待审核:2
	 * 001:普通用户
	 * 002:机器人(robot)
	 */
	private String  userStatus;

	/**
	 * 粉丝总数
	 */
	private int fansCount;

	/**
	 * Accessors for dengji, jy and ys, which are int fields declared further down. All three start
	 * at 0, and toString prints none of them.
	 */
	public int getDengji() {
		return dengji;
	}

	public void setDengji(int dengji) {
		this.dengji = dengji;
	}

	public int getJy() {
		return jy;
	}

	public void setJy(int jy) {
		this.jy = jy;
	}

	public int getYs() {
		return ys;
	}

	public void setYs(int ys) {
		this.ys = ys;
	}

	private int dengji;
	private int jy;
	private int ys;
	/**
	 * Starts as an empty ArrayList, so getmTqList returns a list rather than null unless
	 * setmTqList is given null. The getter returns this same list, so entries added through it
	 * change this object.
	 */
	private List<Map<String, Object>> mTqList = new ArrayList<Map<String, Object>>();
	/**
	 * Builds the text by concatenation and reads nickName directly, so the loginName fallback of
	 * getNickName is not applied and a missing nickname prints as null. dengji, jy, ys and mTqList
	 * are left out.
	 */
	@Override
	public String toString() {
		return "UserInfo [address=" + address + ", id=" + id + ", loginName="
				+ loginName + ", pwd=" + pwd + ", nickName=" + nickName
				+ ", email=" + email + ", sex=" + sex + ", mobilePhone="
				+ mobilePhone + ", deskPhone=" + deskPhone + ", birthday="
				+ birthday + ", vfAccount=" + vfAccount + ", headPic="
				+ headPic + ", userCorelation=" + userCorelation
				+ ", reviewStatus=" + reviewStatus + ", type=" + type
				+ ", activityUser=" + activityUser + ", qqUid=" + qqUid
				+ ", wechatUid=" + wechatUid + ", isLive=" + isLive
				+ ", fansCount=" + fansCount + ", attentionCount="
				+ attentionCount + ", userProfession=" + userProfession
				+ ", userStatus=" + userStatus + ", IsCorelation="+IsCorelation+", ownImg="+ownImg+", personSign="+personSign+", backgroundImage="+backgroundImage
				+"]";
	}

	public List<Map<String, Object>> getmTqList() {
		return mTqList;
	}

	/**
	 * Replaces the list reference instead of copying the entries, so later changes to the caller's
	 * list show up in this object and the reverse.
	 */
	public void setmTqList(List<Map<String, Object>> mTqList) {
		this.mTqList = mTqList;
	}

	public String getUserProfession() {
		return userProfession;
	}

	public void setUserProfession(String userProfession) {
		this.userProfession = userProfession;
	}


	public Object getIsLive() {
		return isLive;
	}

	public void setIsLive(Object isLive) {
		this.isLive = isLive;
	}

	//是否存在直播间信息盒子，有对象表示有直播间，没有返回null
	private Object isLive;
	/** 关注数量 */
	private int attentionCount;

	/** qq授权信息 */
	private String qqUid;

	/** 微信授权信息 */
	private String wechatUid;


	/**
	 * 判断是否是活动用户
	 */
	private boolean activityUser;

	/**
	 * 用户类型：教练(teacher)、学员（student）、游客(tour）
	 */
	private String type;
	/**
	 * 审核状态 1.审核通过 2.未审核 3.未通过审核
	 */
	private int reviewStatus;

	/**
	 * Two separate String fields. setUserCorelation and setIsCorelation each touch only their own
	 * field, so setting one leaves the other as it was.
	 */
	private String userCorelation;
	private String IsCorelation;

	public String getUserCorelation() {
		return userCorelation;
	}

	public void setUserCorelation(String userCorelation) {
		this.userCorelation = userCorelation;
	}

	public String getIsCorelation() {
		return IsCorelation;
	}

	/**
	 * The field IsCorelation has a capital I, so it differs from the parameter isCorelation and
	 * the assignment needs no this.
	 */
	public void setIsCorelation(String isCorelation) {
		IsCorelation = isCorelation;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {

		this.type = type;
	}

	public boolean isActivityUser() {
		return activityUser;
	}

	public void setActivityUser(boolean activityUser) {
		this.activityUser = activityUser;
	}

	public String getQqUid() {
		return qqUid;
	}

	public void setQqUid(String qqUid) {
		this.qqUid = qqUid;
	}

	public String getWechatUid() {
		return wechatUid;
	}

	public void setWechatUid(String wechatUid) {
		this.wechatUid = wechatUid;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	/**
	 * attentionCount and fansCount are int here, while UserCountInfo keeps its totals as long, so
	 * copying a value from there needs a narrowing cast.
	 */
	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * When nickName is null, this copies loginName into the field before returning it, so the
	 * getter changes state. For example, with nickName null and loginName "u01", it returns "u01"
	 * and nickName stays "u01", so a later setLoginName no longer affects the nickname. If both
	 * are null it returns null. An empty string counts as set and is returned as it is.
	 */
	public String getNickName() {
		if (nickName == null) {
			nickName = this.loginName;
		}
		return nickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setDeskPhone(String deskPhone) {
		this.deskPhone = deskPhone;
	}

	public String getDeskPhone() {
		return deskPhone;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * headPic is stored as a long, while ownImg and backgroundImage are Strings. No conversion
	 * between them happens here.
	 */
	public void setHeadPic(long headPic) {
		this.headPic = headPic;
	}

	public long getHeadPic() {
		return headPic;
	}

}
