/*
 * Groups TelephonyManager network-type constants by generation into 2, 3 or 4, with 5 for every
 * other value.
 */
package com.melnenix.util;

import android.telephony.TelephonyManager;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 移动网络类型分级：2 为 2G，3 为 3G，4 为 4G，5 为未知
     */
    public static int getNetworkClass(int networkType) {
        // e.g. NETWORK_TYPE_HSPAP gives 3 and NETWORK_TYPE_LTE gives 4, while NETWORK_TYPE_UNKNOWN
        // or any type not listed falls to default and gives 5.
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return 3;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return 4;
        default:
            return 5;
        }
    }
}
