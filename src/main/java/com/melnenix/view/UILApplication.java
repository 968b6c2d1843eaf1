/*
 * Android Application subclass that keeps process-wide state in static fields, each exposed
 * through a plain static getter and setter, and sets up the app's libraries once at startup.
 * onCreate stores the instance and application context in statics, then finds the current
 * process's name from its pid. Only when that name matches the hard-coded main process name does
 * it start Volley, the settings defaults, image loaders, the RoboBinding factory and JPush, so
 * other processes get none of them. Later callers use the static accessors, the binder factory and
 * the Volley image loader, all of which stay null until the matching onCreate step has run.
 */
package com.melnenix.view;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.volleyhelper.VolleyHelper;
import com.fendetia.facesdk.analytics.CrashHandler;
import com.ralrodor.viewandutil.GifeMessage;
import com.melnenix.awesomecollage.binding.ImageView.MyImageViewAttributeMapper;
import com.melnenix.awesomecollage.binding.TextView.MyTextViewAttributeMapper;
import com.melnenix.awesomecollage.binding.UploadsActionBarView.UploadsActionBarViewAttributeMapper;
import com.melnenix.awesomecollage.binding.View.MyViewAttributeMapper;
import com.melnenix.awesomecollage.binding.ViewGroup.ViewGroupBinding;
import com.melnenix.awesomecollage.images.ImageCacheManager;
import com.melnenix.awesomecollage.images.RequestManager;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.util.TaskInfoUtils;
import com.zalsaza.ycloudlivedemo.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.dynamicbinding.DynamicViewBinding;

import uk.co.senab.photup.PhotupApplication;
import uk.co.senab.photup.view.UploadsActionBarView;

@SuppressWarnings("ALL")
public class UILApplication extends PhotupApplication {

    public static final boolean ISDUG = false;
    private static int liveAdvertCount;//开播
    private static int auditionAdvertCount;//试镜
    /**
     * All fields below are static, so every component in the process shares one copy. A setter
     * swaps the whole reference rather than copying into it, so a caller that saved the old list
     * or map keeps the old object after the setter runs.
     */
    private static List<String> mHeartList = new ArrayList<>();
    private static List<GifeMessage> mGifeList = new ArrayList<GifeMessage>();
    private static String isClickLike = "NO";//是否可以点赞
    private static String clickLikeUrlName = "0";//点赞的头像
    private static boolean isChangeHead = false;
    private static boolean aa = false;
    /**
     * Starts at -1 until a caller stores a real id through the setter.
     */
    private static long mPollenCenterUserID = -1L;
    private static Map<String, String> mMapAdvance = new HashMap<String, String>();
    private static String cokon;
    private static int isUpdataYm;
    private static int code;
    private static int mSheieRank;
    private static String mRankUrl;
    private static String mWebUrl;
    private static List<String> mFocusIds;
    private static Map<String, String> mPlayMusicMap = new HashMap<String, String>();
    private static int mYcxMovieId = 0;
    private static boolean mYcxMovie = false;
    private static List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<>();
    private static String mWeXinPay = "0";
    private static Map<String, String> params = new HashMap<String, String>();
    private static String mUserFocus;
    private static List<Map<String, String>> mAdData = new ArrayList<>();
    private static String sheieldAdvert;
    private static String sheieldAdvertCount;
    /**
     * Public, mutable and static with no accessor, so any class can read or overwrite it directly;
     * it is null until something assigns it.
     */
    public static String COMMENT_TEMP = null;


    ImageLoader mImageLoader;
    /**
     * Assigned in onCreate from getApplicationContext; getContext and loginAgain read it, so they
     * see null if called before onCreate has run.
     */
    public static Context context;
    /**
     * Replaced with a new TaskInfoUtils on each clearTaskInfo call; nothing else in this class
     * reads it.
     */
    private TaskInfoUtils taskInfoUtils = null;
    /**
     * Built by initBinderFactory, which onCreate calls only in the main process; elsewhere
     * getReusableBinderFactory returns null.
     */
    private BinderFactory reusableBinderFactory;

    public static String getSheieldAdvertCount() {
        return sheieldAdvertCount;
    }

    public static void setSheieldAdvertCount(String sheieldAdvertCount) {
        UILApplication.sheieldAdvertCount = sheieldAdvertCount;
    }

    public static String getmWeXinPay() {
        return mWeXinPay;
    }

    public static void setmWeXinPay(String mWeXinPay) {
        UILApplication.mWeXinPay = mWeXinPay;
    }

    public static List<RoleChallengeDetailInfo.ResultDetailEntity> getM_RoleMessage() {
        return m_RoleMessage;
    }

    public static void setM_RoleMessage(List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage) {
        UILApplication.m_RoleMessage = m_RoleMessage;
    }

    public static int getmYcxMovieId() {
        return mYcxMovieId;
    }

    public static void setmYcxMovieId(int mYcxMovieId) {
        UILApplication.mYcxMovieId = mYcxMovieId;
    }

    public static boolean ismYcxMovie() {
        return mYcxMovie;
    }


    public static void setmYcxMovie(boolean mYcxMovie) {
        UILApplication.mYcxMovie = mYcxMovie;
    }

    public static Map<String, String> getmPlayMusicMap() {
        return mPlayMusicMap;
    }

    public static void setmPlayMusicMap(Map<String, String> mPlayMusicMap) {
        UILApplication.mPlayMusicMap = mPlayMusicMap;
    }

    public static Map<String, String> getmMapAdvance() {
        return mMapAdvance;
    }

    public static void setmMapAdvance(Map<String, String> mMapAdvance) {
        UILApplication.mMapAdvance = mMapAdvance;
    }

    public static long getmPollenCenterUserID() {
        return mPollenCenterUserID;
    }

    public static void setmPollenCenterUserID(long mPollenCenterUserID) {
        UILApplication.mPollenCenterUserID = mPollenCenterUserID;
    }

    public static boolean isChangeHead() {
        return isChangeHead;
    }

    public static void setChangeHead(boolean isChangeHead) {
        UILApplication.isChangeHead = isChangeHead;
    }

    public static String getClickLikeUrlName() {
        return clickLikeUrlName;
    }

    public static void setClickLikeUrlName(String clickLikeUrlName) {
        UILApplication.clickLikeUrlName = clickLikeUrlName;
    }

    public static String getIsClickLike() {
        return isClickLike;
    }

    public static void setIsClickLike(String isClickLike) {
        UILApplication.isClickLike = isClickLike;
    }

    public static List<GifeMessage> getmGifeList() {
        return mGifeList;
    }

    public static void setmGifeList(List<GifeMessage> mGifeList) {
        UILApplication.mGifeList = mGifeList;
    }


    public static List<String> getmHeartList() {
        return mHeartList;
    }

    public static void setmHeartList(List<String> mHeartList) {
        UILApplication.mHeartList = mHeartList;
    }


    public static int getLiveAdvertCount() {
        return liveAdvertCount;
    }

    public static void setLiveAdvertCount(int liveAdvertCount) {
        UILApplication.liveAdvertCount = liveAdvertCount;
    }

    public static int getAuditionAdvertCount() {
        return auditionAdvertCount;
    }

    public static void setAuditionAdvertCount(int auditionAdvertCount) {
        UILApplication.auditionAdvertCount = auditionAdvertCount;
    }

    public static String getmRankUrl() {
        return mRankUrl;
    }

    public static void setmRankUrl(String mRankUrl) {
        UILApplication.mRankUrl = mRankUrl;
    }

    public static int getmSheieRank() {
        return mSheieRank;
    }

    public static void setmSheieRank(int mSheieRank) {
        UILApplication.mSheieRank = mSheieRank;
    }

    public static String getmWebUrl() {
        return mWebUrl;
    }

    public static void setmWebUrl(String mWebUrl) {
        UILApplication.mWebUrl = mWebUrl;
    }

    public static boolean isAa() {
        return aa;
    }

    public static void setAa(boolean aa) {
        UILApplication.aa = aa;
    }

    public static String getCokon() {
        return cokon;
    }

    public static void setCokon(String cokon) {
        UILApplication.cokon = cokon;
    }

    public static int getIsUpdataYm() {
        return isUpdataYm;
    }

    public static void setIsUpdataYm(int isUpdataYm) {
        UILApplication.isUpdataYm = isUpdataYm;
    }

    public static int getCode() {
        return code;
    }

    public static void setCode(int code) {
        UILApplication.code = code;
    }

    public static List<String> getmFocusIds() {
        return mFocusIds;
    }

    public static void setmFocusIds(List<String> mFocusIds) {
        UILApplication.mFocusIds = mFocusIds;
    }

    public static String getSheieldAdvert() {
        return sheieldAdvert;
    }

    public static void setSheieldAdvert(String sheieldAdvert) {
        UILApplication.sheieldAdvert = sheieldAdvert;
    }

    public static List<Map<String, String>> getmAdData() {
        return mAdData;
    }

    public static void setmAdData(List<Map<String, String>> mAdData) {
        UILApplication.mAdData = mAdData;
    }


    /**
     * Pairs with setParams; both act on the same static map.
     */
    public static Map<String, String> getParams_2() {
        return params;
    }

    public static void setParams(Map<String, String> params) {
        UILApplication.params = params;
    }

    public static String getmUserFocus() {
        return mUserFocus;
    }

    public static void setmUserFocus(String mUserFocus) {
        UILApplication.mUserFocus = mUserFocus;
    }


    /**
     * Set at the start of onCreate and never cleared, so getInstance and getInstance_2 return null
     * before the application object is created.
     */
    private static UILApplication instance;


    /**
     * Runs once per process, so it also runs in any secondary process the app starts. The name
     * check below keeps library setup to the main process only.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        context = getApplicationContext();
        // getAppName matches this pid against the running processes to get the name of the current
        // process.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);

        // 只在主进程中初始化
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.syvevio.hollyshow")) {
            Log.e("huanxin", "enter the service process!");
            // 则此application::onCreate 是被service 调用的，直接返回
        } else {
            // Volley, settings and image setup run first, and all of them before JPush, so a JPush
            // failure cannot undo them.
            VolleyHelper.init(this);//初始化volley请求库
            Setting.setPrefDefaultVal();//初始化全局配置
            Setting.ImageLoadInit(getApplicationContext());//初始图片加载器
            initBinderFactory();//初始robobinding 必须初始化
            initVolleyImageLoader();
            // JPush start-up is wrapped so an exception there is only printed and onCreate still
            // finishes.
            try {
                JPushInterface.init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void initData() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate uses
        // classes that may live in secondary dex files.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the same object as getInstance_2; the implicit widening only compiles because
     * UILApplication is a subtype of DemoApplication through its parent chain.
     */
    public static DemoApplication getInstance() {
        return getInstance_2();
    }

    public static UILApplication getInstance_2() {
        return instance;
    }

    /**
     * Walks the running-process list and returns the first entry's processName whose pid equals
     * pID. The getApplicationInfo call throws for a name that is not an installed package, for
     * example "pkg:push" for a ":push" process; the empty catch swallows that, the loop goes on,
     * and the method ends up returning null.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Makes a fresh TaskInfoUtils for this application each time and calls fillAndKill on it.
     */
    public void clearTaskInfo() {
        taskInfoUtils = new TaskInfoUtils(this);
        taskInfoUtils.fillAndKill();
    }

    public void startThisApp() {

    }

    /**
     * First sends the "ACTION_APP_QUIT" broadcast so registered receivers can react, then asks
     * ActivityManager to kill this package's background processes. killBackgroundProcesses needs
     * the KILL_BACKGROUND_PROCESSES permission and does not stop foreground processes.
     */
    public void killThisApp() {
        Intent intent = new Intent("ACTION_APP_QUIT");
        this.sendBroadcast(intent);
        ActivityManager activityMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(getPackageName());
    }

    /**
     * Same result as getApplication_2, returned as the PhotupApplication supertype.
     */
    public static PhotupApplication getApplication(Context context) {
        return getApplication_2(context);
    }

    /**
     * Casts the application context; this throws ClassCastException if the application object is
     * not a UILApplication.
     */
    public static UILApplication getApplication_2(Context context) {
        return (UILApplication) context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 重新登陆
     */
    public static void loginAgain() {
        // A restart is only scheduled while the app is in the foreground; in every case the
        // current process is killed at the end, so from the background the app just exits.
        if (Util.isRunningForeground(context)) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending restart with the
            // same intent and replaces it, so repeated calls schedule only one launch.
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC fires at wall-clock time now + 1000 ms without waking a sleeping device; the
            // launch intent carries FLAG_ACTIVITY_CLEAR_TOP.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    restartIntent); // 1秒钟后重启应用
        }
        //退出程序
        android.os.Process.killProcess(android.os.Process.myPid());

    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * @function initBinderFactory, 初始robobinding
     */

    public void initBinderFactory() {
        // Registers custom attribute mappers for View, ViewGroup, TextView, UploadsActionBarView
        // and ImageView, and also adds a dynamic binding that gives every View a one-way "alpha"
        // property. The built factory is kept for reuse through getReusableBinderFactory.
        this.reusableBinderFactory = new BinderFactoryBuilder().mapView(View.class, new MyViewAttributeMapper())
                .mapView(ViewGroup.class, new ViewGroupBinding()).mapView(TextView.class, new MyTextViewAttributeMapper())
                .mapView(UploadsActionBarView.class, new UploadsActionBarViewAttributeMapper())
                .mapView(ImageView.class, new MyImageViewAttributeMapper())
                .add(new DynamicViewBinding().extend(View.class, new MyViewAttributeMapper()).oneWayProperties("alpha")).build();
    }

    public BinderFactory getReusableBinderFactory() {
        return this.reusableBinderFactory;
    }

    /**
     * @function initVolleyImageLoader, 初始volley 图片加载框架及磁盘缓存
     */

    public void initVolleyImageLoader() {
        // RequestManager must be initialized before createImageCache builds the cache that
        // getVolleyImageLoader later reads from.
        RequestManager.init(this);
        this.createImageCache();
    }

    // DiskImageCache
    private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 100;
    /**
     * With PNG the quality value below has no effect, but the cache init call still requires one.
     */
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;  // PNG is lossless so quality is ignored but must be provided

    /**
     * Sets up a disk-only cache of 1024 * 1024 * 100 = 104,857,600 bytes, using PNG at quality
     * 100, and passes the package code path as the location argument.
     */
    private void createImageCache() {
        ImageCacheManager.getInstance().init(this, this.getPackageCodePath(), DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);

    }

    /**
     * Fetches the loader from ImageCacheManager on every call and overwrites the field, so the
     * field only holds whatever the last call returned. It depends on initVolleyImageLoader having
     * run in this process.
     */
    public ImageLoader getVolleyImageLoader() {
        this.mImageLoader = ImageCacheManager.getInstance().getImageLoader();
        return this.mImageLoader;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the universal-image-loader memory cache is cleared here; the Volley disk cache set
        // up in createImageCache is left alone.
        com.nostra13.universalimageloader.core.ImageLoader univImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // 内存不足时清空 universal-image-loader 的内存缓存
        if (univImageLoader != null) {
            univImageLoader.clearMemoryCache();
        }
    }
}
