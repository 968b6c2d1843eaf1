/*
 * Builds a new PhoneInfo in one static call from the telephony, Wi-Fi and connectivity services
 * and from Build. It collects the device id, network country, MAC address, active connection type,
 * SDK level and product name. The device id and connection type fall back to "" instead of null.
 */
package com.melnenix.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 登录时上报的设备信息
 */
public class PhoneInfo {

    public String mMacAddress;
    public String mIMEI;
    public int mSysVersion;
    public String mNetWorkCountryIso;
    public String mConnectTypeName;
    public String mProductName;

    public static PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo info = new PhoneInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException when the phone-state permission is missing; the
        // catch turns that into "" so the rest of the info is still built.
        try {
            info.mIMEI = tm.getDeviceId() == null ? "" : tm.getDeviceId();
        } catch (SecurityException e) {
            info.mIMEI = "";
        }
        info.mNetWorkCountryIso = tm.getNetworkCountryIso();
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        info.mMacAddress = wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getMacAddress();
        // getActiveNetworkInfo returns null when no network is connected, which the next line maps
        // to "".
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        info.mConnectTypeName = ni == null || ni.getTypeName() == null ? "" : ni.getTypeName();
        info.mSysVersion = Build.VERSION.SDK_INT;
        info.mProductName = Build.PRODUCT;
        return info;
    }
}
