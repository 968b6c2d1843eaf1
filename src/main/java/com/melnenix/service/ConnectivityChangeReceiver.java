/*
 * Turns connectivity broadcasts into a numeric network class and adjusts the shared ImageLoader to
 * match. Classes 2, 3 and 5 switch on slow-network handling, 1, 4 and 6 switch it off, and 0
 * blocks network downloads and shows a disconnect toast. Any connected class also asks
 * CoreService's handler to check the network five seconds later. The last NetworkInfo seen is kept
 * statically for the static helpers.
 */
package com.melnenix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnenix.util.NetUtils;
import com.melnenix.view.UILApplication;

/**
 * @Title: ConnectivityChangeReceiver.java
 * @Description: 网络连接变化监听封装
 */

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;

	/**
	 * Shared by every instance and by the static helpers; it stays null until the first broadcast
	 * is handled.
	 */
	private static NetworkInfo info;

	/**
	 *  接收到广播后的处理方法
	 */
	public void onReceive(Context context, Intent intent) {

		// Broadcasts that carry no extras are ignored completely.
		if (null == intent.getExtras())
			return;

		if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();

			// The class is 0 when there is no usable network, 1 for WIFI, whatever NetUtils
			// returns for MOBILE, and 6 for any other type. For example, an active Wi-Fi
			// connection gives 1, which turns slow mode off and allows downloads.
			int access_type = 0;
			if (info != null && info.isAvailable()) {
				if (info.getTypeName().equalsIgnoreCase("WIFI")) {
					access_type = 1;
				} else if (info != null && info.getTypeName().equalsIgnoreCase("MOBILE")) {
					access_type = NetUtils.getNetworkClass(info.getType());
				} else {
					access_type = 6;
				}
			} else {
				Log.e("ConnectivityChangeReceiver", "network disconnect");
				access_type = 0;
			}

			// 对网络变化后的处理程序
			networkConnect(access_type);

		}
	}

	/**
	 * 获取网络信息
	 */
	public static NetworkInfo getNetworkInfo() {

		// Before any broadcast has been stored, this queries the system directly through the
		// application context.
		if (null == info) {
			ConnectivityManager connectivityManager = (ConnectivityManager) UILApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			return connectivityManager.getActiveNetworkInfo();
		} else {
			return info;
		}
	}

	public static boolean isNetworkConnect() {
		NetworkInfo networkInfo = getNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * Unlike getNetworkInfo this has no fallback, so it returns false until the first broadcast is
	 * handled.
	 */
	public static boolean isMobileNetWork() {
		if (info != null && info.getTypeName().equalsIgnoreCase("MOBILE"))
			return true;

		return false;
	}

	/**
	 * 检测网络连接状态后的处理程序
	 * 
	 * @param access_type 当前网络类型
	 */
	private void networkConnect(int access_type) {
		// 根据网络速度修改图片加载策略

		switch (access_type) {
		case 1:
			ImageLoader.getInstance().handleSlowNetwork(false);
			break;

		case 2:

		case 3:

		case 5:
			ImageLoader.getInstance().handleSlowNetwork(true);
			break;

		case 6:
			ImageLoader.getInstance().handleSlowNetwork(false);

			break;

		case 4:
			ImageLoader.getInstance().handleSlowNetwork(false);

			break;
		}

		// Needs CoreService.mCoreService to be non-null; it is set in CoreService.onCreate, which
		// is also where this receiver gets registered.
		if (access_type > 0) {
			ImageLoader.getInstance().denyNetworkDownloads(false);
			CoreService.mCoreService.handler.sendEmptyMessageDelayed(CoreService.CHECKNETWORK, 5000);// 5秒钟后检查网络
		} else {
			ImageLoader.getInstance().denyNetworkDownloads(true);
			Toast.makeText(UILApplication.getContext(), "网络连接已断开！", Toast.LENGTH_LONG).show();
			// 做网络已经断开的提示
		}
	}
}
