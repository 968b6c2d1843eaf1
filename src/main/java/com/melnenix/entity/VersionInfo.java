package com.melnenix.entity;

/**
 * 版本信息
 */
public class VersionInfo {

	/** 文件大小 */
	public long size;

	/** 类型 */
	public int type;

	/** 版本号 */
	public int versionCode;

	/** 版本名称 */
	public String versionName;
	
	/** 版本描述 */
	public String versionDesc;

	
}
