package com.fendetia.facesdk.common;

import android.content.Context;
import android.provider.Settings;

/**
 * appContext is static, so each new instance replaces it for all instances.
 */
public class ScreenModeUtils
{
	private static Context appContext;
	private int savedBrightness;//保存系统亮度 
	private int savedBrightnessMode; 
	private boolean nightModeOn;
	

	public ScreenModeUtils(Context context)
	{
		super();
		appContext = context;
		
	}

	// Writes the brightness mode. (Automatic or manual)
	// See SCREEN_BRIGHTNESS_MODE_* in Settings.System.
	private static void writeBrightnessMode(int mode)
	{
		try
		{
			Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Writes the current brightness level.
	private static void writeBrightness(int brightness)
	{
		try
		{
			Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Reads the brightness mode. (Automatic or manual)
	// See SCREEN_BRIGHTNESS_MODE_* in Settings.System.
	private int readBrightnessMode()
	{
		// If the read throws, mode 0 (manual) is saved.
		int mode = 0;
		try
		{
			mode = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch(Exception e)
		{
		}
		savedBrightnessMode = mode;
		return mode;
	}

	// Reads the current brightness level.
	private int readBrightness()
	{
		// If the read throws, 255 is saved.
		int value = 255;
		try
		{
			value = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		catch(Exception e)
		{
		}
		savedBrightness = value;
		return value;
	}
	
	/**
	 * Called before setOnNightMode, this does nothing.
	 */
	public void setOffNightMode()
	{
		if (!nightModeOn)
		{
			return;
		}
		writeBrightnessMode(savedBrightnessMode);
		writeBrightness(savedBrightness);
		nightModeOn = false;
	}
	
	/**
	 * Current values are saved before writing; calling this again before setOffNightMode
	 * keeps the values saved by the first call.
	 */
	public void setOnNightMode()
	{	
		if (nightModeOn)
		{
			return;
		}
		nightModeOn = true;
		readBrightnessMode();
		readBrightness();
		writeBrightnessMode(0);// 手动调节模式
		writeBrightness(255);
	}
	
}
