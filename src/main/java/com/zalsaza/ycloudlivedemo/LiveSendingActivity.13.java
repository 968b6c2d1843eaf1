package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import com.melnenix.view.RoundProgressBar;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.TimerTask;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {

    private int mHitNum = 30;

    private int count;

    /**
     *投票进度条
     */
    private RoundProgressBar mBarPoll;

    private int mAnimNum1 = 50;

    private int mAnimNum2 = 50;

    private boolean isAnimShow1 = false;

    private boolean isAnimShow2 = false;

    private int mPollNum;

    private int numPoll = 300;

    private int countPoll;

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // An uncaught exception in a TimerTask cancels its Timer, so errors are printed and
            // the countdown keeps its schedule.
            try {
                mHitNum = mHitNum - 1;
                Message msg = Message.obtain();
                msg.what = Operation.SCAN_LODING;
                mHandler.sendMessage(msg);
                // count is copied from mHitNum only after the message is sent.
                count = mHitNum;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyAnimTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isAnimShow1) {
                --mAnimNum1;
            }

            if (isAnimShow2) {
                --mAnimNum2;
            }

            // GIFE_SHOW_GONE is posted on every run, even when neither animation flag is set.
            Message msg = Message.obtain();
            msg.what = Operation.GIFE_SHOW_GONE;
            mHandler.sendMessage(msg);
        }
    }

    class MyTimerPollTask extends TimerTask {
        @Override
        public void run() {
            try {
                --mPollNum;
                countPoll = mPollNum;
                // Progress counts ticks done: with mPollNum starting at 300, one run leaves 299
                // and sets progress to 300 - 299 = 1.
                mBarPoll.setProgress(numPoll - countPoll);

                // POLL_ANIM_STOP is posted on every tick while the countdown is zero or above, and
                // no longer once it goes negative.
                if (countPoll > -1) {
                    mHandler.sendEmptyMessage(Operation.POLL_ANIM_STOP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes are matched against Message.what, so each value must stay distinct.
     */
    public interface Operation {

        // 摄像头创建并预览完毕，可以创建直播了
        int MSG_CAMERA_PREVIEW_CREATED = 0x01;

        int MSG_CAMERA_PREVIEW_STOP = 0x02;

        // 获取观看直播的用户列表
        int MSG_GET_LIVE_USER_LIST = 0x03;

        int GUANZU_DISMISS = 0x04;

        int ZAN_SUCCESS = 0x05;

        int PAY_SUCCESS = 0x06;

        int POST_ERROR = 0x07;

        int CLICK_SUCCESS = 0x08;


        int PAY_FLASH_SUCCESS = 0x09;

        int ANIMATION_SUCCESS = 0x0a;

        int REDUCE_BALANCE_SUCCESS = 0x0b;

        int SCAN_LODING = 0x0e;

        int FINSH_SCAN = 0x0f;

        int GIFE_SHOW_GONE = 0x10;

        int GET_VOTE_YES_OR_NO = 0x11;

        int GET_USER_MESSAGE_DIALOG = 0x12;

        int GET_SERVCE_GIFE_MESSAGE = 0x13;

        // 评论上级
        int DANMU_OK_UP_LEVEL_CHAT = 0x15;

        int ADD_USER_COME_IN = 0x14;

        int POLL_ANIM_STOP = 0x16;

        int UPDATE_VOTE_NUM = 0x17;

        int UPDATE_VOTE_TIME = 0x18;

    }

    public class ViewHolder {

        public TextView live_gift_price;

        public ImageView gift;

        public TextView gift_describe;

        private CircularImage albumImage;

    }
}
