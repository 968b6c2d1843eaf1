/*
 * A sticky background service started after login that holds app-wide static state: the user,
 * income, images, controller id and flags. onCreate stores the instance in mCoreService and
 * registers a quit receiver that stops the service, plus a ConnectivityChangeReceiver; onDestroy
 * unregisters both and cancels the timer. MSG_UN_LONGIN shows a forced-logout dialog when the app
 * is in the foreground, or otherwise goes straight to MSG_QUITE. OFFLINE shows a relogin prompt
 * and, three seconds later, broadcasts ACTION_APP_QUIT and opens LoginActivity.
 */
package com.melnenix.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.syvevio.hollyshow.R;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.entity.UserIncome;
import com.melnenix.entity.UserInfo;
import com.melnenix.login.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: CoreService.java
 * @Description: 系统核心服务类
 */
public class CoreService extends Service {

	private static final String TAG = "CoreService";
	private static final String ACTION_APP_QUIT = "ACTION_APP_QUIT";
	public static final String ACTION_INTENT_UNCONTROL_ACIVITY = "android.intent.action.UNCONTROL";
	public static final String ACTION_INTENT_CONTROLING_ACIVITY = "android.intent.action.CONTROLING";

	public static final int HEARTBEATRATE = 300;

	/** SOCKET是否处于未连接状态 */
	public static final int MSG_CONNECT_BREAK = 3;

	public static final int MSG_START_LOGIN = 1;
	protected static final int MSG_QUITE = 2;
	protected static final int MSG_UN_LONGIN = 4;
	protected static final int RECONNECT = 6;
	protected static final int CHECKNETWORK = 7;
	protected static final int OFFLINE = 8;

	private static SocketThread mSocketThread = null;
	private static boolean enterContolledActivity = false; // 用于判断用户是否进入了被操作的Activity

	public static final int REQUESTTIMEOUT = 30;

	/**
	 * Package-visible so that ConnectivityChangeReceiver can post to this service's handler; it is
	 * assigned in onCreate.
	 */
	static CoreService mCoreService;

	public static UserInfo mUserInfo;
	public static UserIncome mUserIncome;
	public static List<ImageInfoExt> mlistImageExt;

	private static long controllerId = -1;

	public static boolean SHOW_VOICE_AND_DESCRIBE_FLAG = true;
	/**
	 * Used only for the delayed OFFLINE task and cancelled in onDestroy.
	 */
	Timer timer = new Timer();

	public void onCreate() {
		super.onCreate();

		mCoreService = this;
		Log.i(TAG, "++++++++++CoreService onCreate++++++++");
		// 注册退出广播
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ACTION_APP_QUIT);
		registerReceiver(mReceiver, iFilter);

		// 注册网络变化广播
		mChangeReceiver = new ConnectivityChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mChangeReceiver, filter);

	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "++++++++++onStartCommand++++++++");
		SHOW_VOICE_AND_DESCRIBE_FLAG = true;
		// Each start posts a network check. START_STICKY asks the system to recreate the service
		// if it is killed.
		handler.sendEmptyMessage(CHECKNETWORK);
		return START_STICKY;
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		unregisterReceiver(mChangeReceiver);
		if (null != timer) {
			timer.cancel();
		}
		Log.i(TAG, "onDestroy()");
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_APP_QUIT)) {
				CoreService.this.stopSelf();
			}
		}
	};

	ConnectivityChangeReceiver mChangeReceiver;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_QUITE:
				reLogoin();
				break;
			// 断网，重连
			case RECONNECT:
				Log.d(TAG, "msg.what == RECONNECT");
				handler.sendEmptyMessage(CHECKNETWORK);
				break;
			// 验证是否还有网络
			case CHECKNETWORK: {
				Log.i(TAG, "++++++++CHECKNETWORK++++++++");
				// socket不在启动中且网络是连接状态时记录日志
				if (Util.isConnected(mCoreService) && isStartingSocket == 0) {
					Log.d(TAG, "++++++++++network reconnect+++++++++++");
				}
				break;
			}
			case MSG_UN_LONGIN:
				// Stops the socket thread and resets the marker before the user is told about the
				// forced logout.
				if (mSocketThread != null)
					mSocketThread.interrupt();
				isStartingSocket = 0;
				if (Util.isRunningForeground(CoreService.this)) {
					unLoginDialog();
				} else {
					handler.sendEmptyMessage(MSG_QUITE);
				}
				break;
			case OFFLINE:
				isReLoginDialog(CoreService.this.getResources().getString(R.string.is_relogin_prompt_text));
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						String ACTION_APP_QUIT = "ACTION_APP_QUIT";
						// Auto-login is switched off before the quit broadcast, which also reaches
						// this service's own mReceiver and stops it.
						Setting.setAutoLogin(false);
						// 最后关闭当前Activity之前，先发送一个广播以便关闭之前打开的所有Activity
						Intent intent = new Intent(ACTION_APP_QUIT);
						sendBroadcast(intent);
						if (null != mDialog) {
							mDialog.dismiss();
						}
						Intent intent2 = new Intent();
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.setClass(CoreService.this, LoginActivity.class);
						CoreService.this.startActivity(intent2);
					}

				}, 3000);
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	AlertDialog mDialog;
	AlertDialog.Builder builder;

	/**
	 * Builds a two-entry map with the keys "loginName" and "pwd".
	 */
	public static Map<String, Object> SetSocketLogin(String loginName, String pwd) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		params.put("pwd", pwd);
		return params;
	}

	public static boolean getEnterContolledActivity() {
		return enterContolledActivity;
	}

	public static void setEnterContolledActivity(boolean flag) {
		enterContolledActivity = flag;
	}

	/**
	 * Start marker for the socket: 0 means idle and 1 means starting. It is reset to 0 by
	 * MSG_UN_LONGIN.
	 */
	static Integer isStartingSocket = 0;

	private class SocketThread extends Thread {

		public void run() {

			// Sets the marker to 1 only if it is zero or below; otherwise it leaves it as it is.
			synchronized (isStartingSocket) {
				if (isStartingSocket <= 0) {
					isStartingSocket = 1;

					return;
				} else {
					return;
				}
			}

		}
	}

	/**
	 * 显示重新登陆提示框
	 */
	private void isReLoginDialog(String message) {
		// The builder is created once, so only the first call builds and shows the dialog; later
		// calls do nothing and keep the first message.
		if (null == builder) {
			builder = new AlertDialog.Builder(CoreService.this);
			builder.setCancelable(false);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						event.getRepeatCount();
					}
					// Returning false leaves the key unconsumed, and because the dialog is not
					// cancelable, the back key does not close it.
					return false;
				}
			});
			builder.setIcon(android.R.drawable.ic_popup_reminder).setTitle(CoreService.this.getString(R.string.prompt)).setMessage(message);
			mDialog = builder.create();
			// A service has no activity window, so the dialog is raised as a system alert window,
			// which needs the matching overlay permission.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mDialog.show();
		}
	}

	// 控制监听接口
	public interface SyncOperationCallback {

		public void onComplete(String str);

		public void onTimeOut();
	}

	public static long getControllerId() {
		return controllerId;
	}

	public static void setControllerId(long controllerId) {
		Log.d(TAG, "setControllerId" + controllerId);
		CoreService.controllerId = controllerId;
	}

	/**
	 * Builds a new dialog on every call; its local mDialog is separate from the field.
	 */
	public void unLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CoreService.this);
		builder.setCancelable(false);
		builder.setTitle("被迫下线通知");
		builder.setMessage("你的账号在另一个客户端登陆。如非本人操作，则密码可能泄露，建议你完善账号安全设置，以保证数据安全。");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(MSG_QUITE);
				dialog.dismiss();
			}
		});
		AlertDialog mDialog = builder.create();
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mDialog.show();
	}

	// 重新登陆
	public void reLogoin() {
		// 如果程序在前台运行，跳转到登陆界面
		if (Util.isRunningForeground(CoreService.this)) {
			// 将AUTOLOGIN置为false
			Setting.setAutoLogin(false);
			// Opens the login screen through an implicit action string. NEW_TASK together with
			// CLEAR_TASK replaces the existing task.
			Intent intent = new Intent("neton.vnet.melnenix.login");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		// The service stops whether or not the app is in the foreground.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so this returns null.
		return null;
	}

}
