/*
 * Starts the platform layer: it stores the application Context and app id in static fields, then
 * gathers device and app details and hands them in serialized form to SysStatusManager, followed
 * by any debug access-point setting read through ConfigLoader. init must run once before the other
 * calls, because systemInit reads the Context stored by setContext. The remaining methods forward
 * foreground and background state to SysStatusManager.
 */
package com.privonix.platform;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privonix.SDKParam.SDKParam;
import com.privonix.protocol.ProtoReq;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformManager
{
    private static Context mContext = null;
    /**
     * Atomic, so threads that read the id see the value set by init without extra locking.
     */
    private static AtomicLong mAppId = new AtomicLong(0);
    
    
	public static long getAppId()
	{
		return mAppId.get();
	}
	
	static Context getContext()
	{
		return mContext;
	}

	public static void setContext(Context mContext)
	{
		PlatformManager.mContext = mContext;
	}
	
	public PlatformManager() 
	{

    }
    
	/**
	 * Order matters: the Context is stored and SysStatusManager initialised before systemInit
	 * reads both, and the debug config is sent only after the system info.
	 */
	public void init(Context context, SDKParam.AppInfo app)
	{	
		
	
		setContext(context);	
		SysStatusManager.init(context);

        
		setAppId(app.appKey);
		systemInit(app);
		
		configDbgInfo();
		
	}
	
	private void systemInit(SDKParam.AppInfo app)
	{
		if (null == app)
		{
			return;
		}
		
		// Without a Context, mnc and mcc stay 0 and both managers stay null, so the IMEI and MAC
		// fields fall back to empty strings.
		int mnc = 0;
		int mcc = 0;
		WifiManager wm = null;
		TelephonyManager tm = null;
		if (mContext != null)
		{
			mnc = mContext.getResources().getConfiguration().mnc;
			mcc = mContext.getResources().getConfiguration().mcc;
			wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		
		String imei = new String();
		if (tm != null)
		{
			// getDeviceId can throw, for instance when the phone-state permission is missing; the
			// catch lets init continue with an empty id.
			try 
			{
				imei = tm.getDeviceId();	
			} 
			catch (Exception e)
			{
				imei = "";
				Log.i("YCSDK", "PlatformManager::systemInit: Get deviceId failed, reason:" + e);
			}
		}
		
		String mac = new String();
		if (wm != null)
		{
			try 
			{
				mac = wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getMacAddress();
			} 
			catch (Exception e)
			{
				mac = "";
			}
		}
		
		String appVer = app.appVer == null ? "" : new String(app.appVer);
		
		// With no log path from the app, the default is the external storage root joined with
		// LogToES.getLogPath(); for example /sdcard plus /x/log gives /sdcard/x/log. If either
		// part is null, the path stays null.
		String logFilePath = app.logPath == null ? null : new String(app.logPath);
		if (logFilePath == null)
		{
			File externalStorageDir = Environment.getExternalStorageDirectory();
			String externalStoragePath = externalStorageDir.getAbsolutePath();
			
			String logPath = LogToES.getLogPath();	
			
			if (externalStoragePath != null && logPath != null)
			{
				logFilePath = externalStoragePath + logPath;
			}			
		}
		
		ProtoReq.PlatformSystemInfoReq sysInfo = new ProtoReq.PlatformSystemInfoReq();
		sysInfo.platform = 0;
		sysInfo.netType = SysStatusManager.getNetType(mContext);
		sysInfo.mnc = mnc;
		sysInfo.mcc = mcc;
		sysInfo.appKey = app.appKey;
		sysInfo.deviceInfo = imei;
		sysInfo.phoneModel = android.os.Build.MODEL;
		sysInfo.systemVer = android.os.Build.VERSION.RELEASE;
		sysInfo.macaddr = mac;
		sysInfo.appVer = appVer;
		sysInfo.logFilePath = logFilePath;
		sysInfo.terminalType = app.terminalType;
		sysInfo.needAutoSubOnlineStatBC = app.needAutoSubOnlineStatBC;

		// Sends the collected fields as the serialized request.
		SysStatusManager.initSystemInfo(sysInfo.getBytes());
		Log.i("YCSdk", 
				"PlatformManager::systemInit: platform:" + sysInfo.platform +  
				", netType:" + sysInfo.netType +
				", mnc:" + sysInfo.mnc + ", mcc:" + sysInfo.mcc +  
				", appKey:" + sysInfo.appKey +
				", phoneModel:" + sysInfo.phoneModel + ", systemVer:" + sysInfo.systemVer +
				", macaddr:" + sysInfo.macaddr + ", appVer:" + sysInfo.appVer +
				", logFilePath:" + logFilePath + 
				", terminalType:" + sysInfo.terminalType
				);
	}
	
	private void configDbgInfo()
	{
		String configText = ConfigLoader.readConfig();
		// No config text means no config message is sent at all.
		if (configText == null || configText.equals(""))
		{
			return;
		}
		
		ProtoReq.PlatformConfigInfoReq config = new ProtoReq.PlatformConfigInfoReq();		

		String[] lines;
		lines = configText.split("\n");
		// Only the first line whose text before its first colon contains "signal" is used. A line
		// like signal:host:port yields mode 1 with that host and port, so the line needs at least
		// three colon-separated fields. If no line matches, the config is still sent, but without
		// an access point.
		for (String line : lines)
		{
			String[] dbgStrArray = line.split(":");
			if (dbgStrArray[0].contains("signal"))
			{				
				config.addApInfo(1, dbgStrArray[1], dbgStrArray[2]);
				break;
			}
		}
		
		Log.i("YCSdk", "PlatformManager::configDbgInfo: Send config info: mode:" + config.mode 
				+ ", apInfo:" + config.apIp + ":" + config.apPort);
		SysStatusManager.setConfigInfo(config.getBytes());
	}	

	public static void setAppId(long mAppId)
	{
		PlatformManager.mAppId.set(mAppId);
	}
		
	
	public void sendAppStatus(boolean isForground)
	{
		// Maps the flag to 1 for foreground and 0 for background, stamped with the current
		// wall-clock time in milliseconds.
		SysStatusManager.notifyAppState(isForground?1:0, System.currentTimeMillis());
	}
	
	public Boolean isForeGround( Context ctx ) {
        return SysStatusManager.isForeGround(ctx);
    }
	
	public static void updateAppStatus()
	{
		SysStatusManager.updateAppStatus();
	}

}
