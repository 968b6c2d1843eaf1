/*
 * Reads the device's own line number from the telephony service.
 */
package com.melnenix.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	
	private TelephonyManager telephonyManager;
	public SIMCardInfo(Context context){
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 获取本机手机号码
	 * @return 手机号码
	 */
	public String getNativePhoneNumber(){
		String NativePhoneNumber=null;
		// The platform may return null or an empty string when the number is unavailable.
		NativePhoneNumber=telephonyManager.getLine1Number();
		return NativePhoneNumber;			
	}
}
