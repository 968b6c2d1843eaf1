/*
 * Process-wide uncaught-exception handler shared as one instance. init stores the context and
 * installs this object as the default handler, keeping the previous handler unless it was already
 * this one. On an exception it sends a crash report through MsdkCrash if catching is on and no
 * report has been sent yet. It then passes the exception to the saved handler, or sleeps three
 * seconds and kills the process.
 */
package com.fendetia.facesdk.analytics;

import android.content.Context;
import android.util.Log;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.net.MsdkCrash;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Context mContext;
	private UncaughtExceptionHandler mDefaultHandler;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {

	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}
	/**
	 * Cleared after the first report, so later exceptions in the same process are not reported
	 * again.
	 */
	private boolean mCanReport = true;
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不把自身当作默认处理类，避免递归调用
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	/**
	 * Set true by each activity's onCreate and false by finish, so reports are only sent while an
	 * SDK screen is in use.
	 */
	public boolean mIsCatch = false;
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if(e!=null&&mIsCatch&&mCanReport){

			// The timestamp is whole seconds: currentTimeMillis 1,500,000,000,999 becomes
			// "1500000000".
			new MsdkCrash(mContext.getApplicationContext(),
								Cache.getCached(mContext.getApplicationContext(), 
										"app_token"),
										android.os.Build.MODEL,
										String.valueOf(System.currentTimeMillis()/1000),
										"20150805",
										String.valueOf(android.os.Build.VERSION.SDK_INT),
										CrashLogUtil.getExceptionInfo(e),
										CrashLogUtil.getContextInfo(mContext),
										new CrashReportSuccessCallback(this),
										new CrashReportFailureCallback(this));
			mCanReport = false;
		}
		// Chaining lets the previous handler finish the crash. Without one, the process is killed
		// here after the delay.
		if (mDefaultHandler != null) {
			// 交给系统默认的UncaughtException处理类
			mDefaultHandler.uncaughtException(thread, e);
		} else {
			//延迟3秒
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
				Log.e(TAG, "error : ", ex);
			}
			//结束程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	public static final String TAG = "CrashHandler";
}
