/*
 * Drives an auto-advancing banner in ShowCourtyardFragment. Each MSG_UPDATE_IMAGE moves the pager
 * one page on and posts the next tick MSG_DELAY ms later. MSG_BREAK_SILENT restarts that cycle,
 * and MSG_PAGE_CHANGED syncs the index. The fragment is held weakly, so a late message does
 * nothing once it is gone.
 */
package com.melnenix.activity_fragment_live;

import android.os.Handler;
import android.os.Message;

import com.melnenix.activity.fragment.ShowCourtyardFragment;

import java.lang.ref.WeakReference;

/**
 * 直播界面banner处理类
 */
public class LiveBannerHandler extends Handler{
    public static final long MSG_DELAY  = 2000;// 指针移动间隔时间
    public static final int MSG_UPDATE_IMAGE  = 11;//更新视图
    public static final int MSG_KEEP_SILENT   = 22;//是否持续滚动
    public static final int MSG_BREAK_SILENT  = 33;//是否中止滚动
    public static final int MSG_PAGE_CHANGED  = 42;//页面改变监听
    private WeakReference<ShowCourtyardFragment> weakReference;

    private int currentItem = 0;

    public LiveBannerHandler(WeakReference<ShowCourtyardFragment>  wk,long time){
        this.weakReference = wk;
    }



    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ShowCourtyardFragment activity = weakReference.get();
        if(activity == null){
            return ;
        }
        // Clearing any queued tick first leaves at most one pending. A message that posts none,
        // such as MSG_KEEP_SILENT through default, stops the scrolling.
        if (activity.mImagHhandler.hasMessages(MSG_UPDATE_IMAGE)) {
            activity.mImagHhandler.removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                currentItem++;
                activity.mVpAD.setCurrentItem(currentItem);
                //更新
                activity.mImagHhandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,MSG_DELAY);
                break;
            case MSG_BREAK_SILENT:
                activity.mImagHhandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                //更新ViewPagerAdapter索引
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
