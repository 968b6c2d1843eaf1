/*
 * Static helpers for the first-start flag, remembered login name and phone, the auto-login flag,
 * stored credentials, and image loader setup. Reads go through the static PREF, which getters
 * create on demand by constructing a Setting. Writes go through PreferenceUtils with the
 * application context. Passwords and user ids come from LoginAuthHelper, keyed by a login name.
 */
package com.melnenix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.syvevio.hollyshow.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melnenix.util.PreferenceUtils;
import com.melnenix.view.UILApplication;
import com.garretor.security.LoginAuthHelper;

import java.util.List;

@SuppressWarnings("deprecation")
public class Setting {
    /**
     * Set only as a side effect of the constructor; each getter that reads it creates a throwaway
     * Setting first if it is still null.
     */
    private static SharedPreferences  PREF = null;
    public static final String _PRIVACY_FIRST = "app_first";
    /**
     * Check whether the app is started for the first time; 0 means first start.
     * @return
     */
    public static int isFirstStartApp() {
        if(PREF==null){
            new Setting();
        }
        // Yields 0 when the key has never been stored.
        return PREF.getInt(_PRIVACY_FIRST, 0);
    }

    public Setting(){
    	PREF = PreferenceManager.getDefaultSharedPreferences(UILApplication
				.getContext());
    }
    
    public static void startedApp(int start) {
        // Values of 0 or below are stored as 1, so startedApp(0) writes 1 and never writes the 0
        // that marks a first start.
        start = start > 0 ? start : 1;
        PreferenceUtils.setPrefInt(UILApplication.getContext(),
        		Setting._PRIVACY_FIRST, start);
    }
    
    /**
     * Lock state
     * @return
     */
    public static boolean getLockState() {
        // Always false, and setLockState ignores its argument, so the lock state cannot change.
        return false;
    }
    
    public static void setLockState(boolean locked) {}
    /**
     * Set preference key value.
     */
    public static void setPrefDefaultVal() {
    }
    /**
     * Update or insert preference value or key
     * @param key
     * @param val
     * @return
     */
    public static boolean setPrefVal(String key, int val) {
        PreferenceUtils.setPrefInt(UILApplication.getContext(),
                key, val);
        // Returns true whatever the write outcome.
        return true;
    }
    
    /**
     * Get preference key semantics
     * @param key
     * @return
     */
    public static boolean getPrefVal(String key) {
        // True when the stored value is 0 or the key is absent; a stored 1 gives false.
        return PreferenceUtils.getPrefInt(UILApplication.getContext(),
                key, 0) == 0;
    }
    
    public static String getLoginName() {
    	if( PREF == null )
        {
    		new Setting();
        }
    	// An empty string means no name has been remembered.
    	return PREF.getString("USERNAME", "");
    }
    
    public static String getLoginPhone() {
    	if( PREF == null )
        {
    		new Setting();
        }
    	return PREF.getString("USERPHONE", "");
    }
    
    public static boolean setLoginName(String name) {
    	// Null is turned into an empty string, so getLoginName sees the same value as for no
    	// login.
    	name = name==null?"" : name;
    	return PreferenceUtils.setPrefString(UILApplication.getContext(),
                "USERNAME", name);
    }
    
    public static boolean setLoginPhone(String phone) {
	    phone = phone==null?"" : phone;
	    return PreferenceUtils.setPrefString(UILApplication.getContext(),
	            "USERPHONE", phone);
    }
    
    public static String getLoginPwd(Context context) {
    	String name = getLoginName();
    	// An empty name returns without touching LoginAuthHelper, and a missing password is also
    	// returned as an empty string.
    	if ( name.isEmpty() )
    		return "";
    	else
    	{
    		LoginAuthHelper lAH = new LoginAuthHelper(context);
    		String pwd = lAH.getPwd(name);
    		return pwd==null?"":pwd;
    	}
    }
    
    public static String getLoginPwd(Context context, String name) {
    	// Name must be non-null, since isEmpty is called on it directly.
    	if ( name.isEmpty() )
    		return "";
    	else
    	{
    		LoginAuthHelper lAH = new LoginAuthHelper(context);
    		String pwd = lAH.getPwd(name);
    		return pwd==null?"":pwd;
    	}
    }
    
    public static boolean isAutoLogin() {
    	if( PREF == null )
        {
    		new Setting();
        }
    	return PREF.getBoolean("AutoLogin", false);
    }
    
    public static boolean setAutoLogin(boolean autoLogin) {
        return PreferenceUtils.setPrefBoolean(UILApplication.getContext(), "AutoLogin", autoLogin);
    }
    
    /**
     * Stores the credentials, then turns on auto login and remembers the name under USERNAME.
     */
    public static void saveLoginData(String name, String pwd, long uId) {
    	LoginAuthHelper lAH = new LoginAuthHelper(UILApplication.getContext());
    	lAH.save(name, pwd, uId);
        //自动登录
        setAutoLogin(true);
        //记住登录名
        setLoginName(name);
    }

    /**
     * Same as saveLoginData, but the name is remembered under USERPHONE, so getLoginName and
     * getLoginUserId do not see it.
     */
    public static void saveLoginPhoneData(String name,String pwd, long uId) {
        LoginAuthHelper lAH = new LoginAuthHelper(UILApplication.getContext());
        lAH.save(name,pwd,uId);
        //自动登录
        setAutoLogin(true);
        //记住登录名
        setLoginPhone(name);
    }

    public static String[] getAllLoginName() {
    	LoginAuthHelper lAH = new LoginAuthHelper(UILApplication.getContext());
    	List<String> lst = lAH.getAllLoginName();
    	// The list from LoginAuthHelper is copied into an array of its size.
    	return lst.toArray(new String[lst.size()]);
    }
    
    public static long getLoginUserId() {
    	LoginAuthHelper lAH = new LoginAuthHelper(UILApplication.getContext());
    	// Looks up the id of the remembered login name, which is empty when none was saved.
    	return lAH.getUserId(getLoginName());
    }

    public static void ImageLoadInit(Context context) {
		// An empty URI shows icon_netpic and a failed load shows logo; RGB_565 uses 2 bytes per
		// pixel instead of 4.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_netpic)
				.showImageOnFail(R.drawable.logo)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
    	// LIFO order loads the latest requests first, and the memory cache gets an eighth of the
    	// max heap, e.g. 32 MB of a 256 MB heap.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
    			context)
    			.threadPriority(Thread.NORM_PRIORITY - 1)
    			.tasksProcessingOrder(QueueProcessingType.LIFO)
    			.memoryCache( 
                        new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8))) 
                        // LruMemoryCache - 使用lru算法的缓存。
    			.defaultDisplayImageOptions(defaultOptions)
    			.build();
    	// Must run before any image is displayed through the ImageLoader singleton.
    	ImageLoader.getInstance().init(config);
    }
    
}
