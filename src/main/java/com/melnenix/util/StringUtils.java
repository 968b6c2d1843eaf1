/*
 * Static helpers that derive display strings: file names from URLs, human-readable byte sizes,
 * download-count bands, and fallbacks for nickname, phone number and null-like text. The
 * device-model fallbacks read Constants.PHONE_MODEL after calling Constants.loadFromContext.
 */
package com.melnenix.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 字符串处理工具类
 * 
 */
public class StringUtils {
	/**
	 * 得到文件名
	 */
	public static String getFileNameFromUrl(String fileUrl) {
		if (TextUtils.isEmpty(fileUrl)) return "";
		// Returns the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; a string with no
		// slash comes back whole because lastIndexOf returns -1.
		return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
	}

	/**
	 * Below 1024*1024 bytes the size is shown in whole K, below 1024^3 in M with up to two
	 * decimals, and otherwise in G. For example, 2048 gives "2K" and 1536000 gives "1.46M".
	 */
	public static String formatSize(long size) {
		if (size < 1024 * 1024) {
			return new DecimalFormat("##0").format(size / 1024.0f) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return new DecimalFormat("###0.##").format(size / (1024.0f * 1024)) + "M";
		} else {
			return new DecimalFormat("#######0.##").format(size / (1024.0f * 1024 * 1024)) + "G";
		}
	}

	public static String formatSize(String size) {
		return formatSize(getLong(size));
	}

	/**
	 * Null, blank or non-numeric text gives 0; surrounding whitespace is trimmed, so " 42 " gives
	 * 42.
	 */
	public static long getLong(String value) {
		long retValue = 0;
		if (value != null) {
			try {
				retValue = Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				retValue = 0;
			}
		}
		return retValue;
	}
	
	/**
	 * Maps a count to a band whose lower bound is inclusive, e.g. 50 falls in "50 - 100"; 250000
	 * and above keep the initial label.
	 */
	public static String getDownloadInterval(int downloadNum) {
		String ret = "大于250,000";
		if (downloadNum < 50) {
			ret = "小于50";
		} else if (downloadNum >= 50 && downloadNum < 100) {
			ret = "50 - 100";
		} else if (downloadNum >= 100 && downloadNum < 500) {
			ret = "100 - 500";
		}else if (downloadNum >= 500 && downloadNum < 1000) {
			ret = "500 - 1,000";
		}else if (downloadNum >= 1000 && downloadNum < 5000) {
			ret = "1,000 - 5,000";
		}else if (downloadNum >= 5000 && downloadNum < 10000) {
			ret = "5,000 - 10,000";
		}else if (downloadNum >= 10000 && downloadNum < 50000) {
			ret = "10,000 - 50,000";
		}else if (downloadNum >= 50000 && downloadNum < 250000) {
			ret = "50,000 - 250,000";
		}
		return ret;
	}
	
	public static String getNickName(Context context , String nickName){
		if(nickName==null|| "".equals(nickName)){
			Constants.loadFromContext(context);
			return Constants.PHONE_MODEL;
		}else
			return nickName;
	}
	
	/**
	 * An empty number falls back to the device model with a device-name prefix; otherwise the
	 * number gets a phone-number prefix.
	 */
	public static String getMobilePhone(Context context , String mobilePhone){
		
		if(mobilePhone == null ||"".equals(mobilePhone)){
			Constants.loadFromContext(context);
			StringBuffer sb=new StringBuffer("设备名称:");
			return sb.append(Constants.PHONE_MODEL).toString();
		}else {
			StringBuffer sb=new StringBuffer("手机号:");
			return sb.append(mobilePhone).toString();
		}
		
	}
	
	public static String getHidePhone(String nickName , String loginAccount ){
		if(nickName==null|| "".equals(nickName)){
			if(loginAccount!=null){
				// Without a nickname, the account's characters at indexes 3 to 6 are masked, e.g.
				// 13800001111 becomes 138####1111. Every occurrence of those four characters is
				// replaced, and an account shorter than 7 characters throws.
				String oldSubString = loginAccount.substring(3, 7);
				String newSubString="####";
				return loginAccount.replace(oldSubString, newSubString);
			}else{
				return loginAccount;
			}
		}else
			return nickName;
	}
	
	public static String getName(String nickName , String loginName ){
		if(nickName==null|| "".equals(nickName)){
			return loginName;
		}else
			return nickName;
	}

	/**
	 * Only null or the literal text "null" count here; isNULL and isNullCenter also treat the
	 * empty string as null.
	 */
	public static boolean isNullLive(String element){
		if(element==null||"null".equals(element)){
			return true;
		}else{
			return false ;
		}
	}

	public static boolean isNULL(String element){
		if(element==null||"null".equals(element)||"".equals(element)){
			return true;
		}else{
			return false ;
		}
	}
	public static boolean isNullCenter(String element){
		if(element==null|| element.equals("null") || element.equals("")){
			return true;
		}else{
			return false ;
		}
	}


}
