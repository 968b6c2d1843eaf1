package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveSendingActivity extends Activity implements
        YCCameraStatusListener, View.OnClickListener {

    /**
     * Codes for Message.what; each value must stay distinct. Values 0x0d to 0x13 are unused.
     */
    public interface Operation {
        int MSG_CAMERA_PREVIEW_CREATED = 0x01;
        int MSG_CAMERA_PREVIEW_STOP = 0x02;
        int MSG_GET_TOKEN_FAILED = 0x03;
        int MSG_SEND_SINGAL_FAILED = 0x04;
        int MSG_GET_LIVE_USER_LIST = 0x05;
        int ANIMATION_START = 0x06;
        int ANIMATION_SUCCESS = 0x0a;
        int PAY_FLASH_SUCCESS = 0x09;
        int POST_ERROR = 0x08;
        int ZAN_SUCCESS = 0x07;
        int GIFE_SHOW_GONE = 0x0b;
        int GET_USER_MESSAGE_DIALOG = 0x0c;
        int ADD_USER_COME_IN = 0x14;
        int DANMU_OK_UP_LEVEL_CHAT = 0x15;
        int PLAY_VIDEO_SHOW_DANMU = 0x16;
        int PLAY_VIDEO_MUSIC_OVER = 0x17;
        int PLAY_VIDEO_BEFORE_ANIM_OVER = 0x18;
        int SERVER_LINK_YY = 0x19;
        int UPDATE_VOTE_NUM = 0x1a;
    }

    private AudioFilePlayer audioFilePlayer;

    private LyricView mLyv;

    class runable implements Runnable {

        @Override
        public void run() {
            // The loop never exits. Each 100 ms tick scrolls by SpeedLrc and selects the line for
            // the current play time. Exceptions are printed and the loop continues.
            while (true) {
                try {
                    Thread.sleep(100);
                    if (audioFilePlayer != null) {
                        mLyv.setOffsetY(mLyv.getOffsetY() - mLyv.SpeedLrc());

                        // Play time in ms is cast to int and doubled, so 1500 ms selects index
                        // 3000.
                        mLyv.SelectIndex(((int) audioFilePlayer
                                .GetCurrentPlayTimeMS()) * 2);
                        // Only the invalidate is posted to the thread that owns mHandler; the
                        // offset and index are set on this worker thread.
                        mHandler.post(mUpdateResults);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler mHandler = new Handler();

    Runnable mUpdateResults = new Runnable() {
        public void run() {
            mLyv.invalidate(); // 更新视图
        }
    };

    private LinearLayout mLLComeIn;

    private boolean isDanmuTop = false;
    private int mDanmuLinesCount;
    private int validHeightSpace;

    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private RelativeLayout mRlDanmu;
    private Button mBtnDlogGuanzhu;
    private LoadingGetMsgView mLoadingView;
    private String mClickDialogType;
    private int mDanmuAndComeinId;
    private String mDanmuAndComeinName;
    private UserInfo mUserInfo;
    private ChatAdpter mChatAdpter;
    private Map<String, String> params;

    /**
     * 显示一条弹幕，从右向左移出弹幕容器
     */
    private void showTanmu2(String url, final String name, String content,
                            int lv, final int id) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.danmu_show_view, null);
        CircularImage mCivDanmuHead = (CircularImage) view
                .findViewById(R.id.iv_live_danmu_head_img);
        ImageView mIvDanmuLv = (ImageView) view
                .findViewById(R.id.iv_live_danmu_level);
        TextView mTvDanmuName = (TextView) view
                .findViewById(R.id.tv_live_danmu_name);
        TextView mTvDanmuCon = (TextView) view
                .findViewById(R.id.tv_live_danmu_content);

        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url),
                mCivDanmuHead);
        mTvDanmuName.setText(name);
        mTvDanmuCon.setText(content);

        // Levels 1 to 99 index the table directly (level 5 uses index 4), so it must hold at least
        // 99 entries. Levels of 100 or more use the last image, and levels below 1 use the first.
        if (lv > 0 && lv < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(
                    LevelUtil.mLevelImg[lv - 1], mIvDanmuLv);
        } else if (lv >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(
                    LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
                    mIvDanmuLv);
        } else if (lv < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
                    mIvDanmuLv);
        }

        int viewLeftMargin = 0;

        int viewWidth = mRlDanmu.getRight() - mRlDanmu.getLeft()
                - mRlDanmu.getPaddingLeft();
        // 通过内容估算弹幕view的宽度
        int validWidthSpace;
        // 粗略计算
        if (content.length() > name.length() + 2) {
            validWidthSpace = content.length() + 2;
        } else {
            validWidthSpace = name.length() + 4;
        }
        // 计算弹幕随机位置
        int maginTop = getRandomTopMargin(validWidthSpace * 25);
        // The top margin is stored as an Integer and cast back in onAnimationEnd, so the tag must
        // stay an Integer.
        view.setTag(maginTop);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = maginTop;
        params.leftMargin = viewLeftMargin + 200;
        view.setLayoutParams(params);
        // Moves from the container's inner width to minus the screen width, so the item enters at
        // the right edge and leaves fully past the left.
        Animation alphaAnim = AnimationHelper.createTranslateAnim(this,
                viewWidth, -ScreenUtils.getScreenW(this));
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each item removes itself when its animation ends, so the container does not
                // collect finished views.
                mRlDanmu.removeView(view);
                int tagTop = (Integer) view.getTag();

            }
        });
        view.startAnimation(alphaAnim);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickDialogType = "DANMU_AND_COMEIN";
                mBtnDlogGuanzhu.setText("+关注");
                // The follow button stays unclickable while the details for this id load under the
                // loading view.
                mBtnDlogGuanzhu.setClickable(false);
                mDanmuAndComeinId = id;
                mDanmuAndComeinName = name;
                getDialogUserMessage(id);
                MeLiveSendingActivity.this.popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
        mRlDanmu.addView(view);
    }

    /**
     * Alternates between two lanes: the first call returns 0, the next returns 45 dp, then 0
     * again.
     */
    private int getRandomTopMargin(int validWidthSpace) {
        validHeightSpace = 140;
        mDanmuLinesCount = 3;
        int top = 0;
        if (!isDanmuTop) {
            isDanmuTop = true;
        } else {
            isDanmuTop = false;
            top = ScreenUtils.dp2px(this, 45);
        }
        return top;
    }

    private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();

    /**
     * 添加一个弹幕到list里面
     *
     * @param url
     * @param name
     * @param content
     * @param lv
     */
    private void showTanmu(String url, String name, String content, int lv,
                           int id) {
        TanMuInfo tannu = new TanMuInfo(url, name, content, lv, id);
        // Only an add to an empty queue starts the drain chain; later adds just append and are
        // picked up by the chain already running. The first entry shows 1500 ms after it is
        // queued, so three arriving together show at 1.5 s, 3 s and 4.5 s.
        if (listTanMu.isEmpty()) {
            listTanMu.add(tannu);
            showTanmu1();
        } else {
            listTanMu.add(tannu);
        }
    }

    /**
     * 显示弹幕
     */
    private void showTanmu1() {
        if (!listTanMu.isEmpty()) {
            mMediaHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    TanMuInfo tanmu = listTanMu.get(0);
                    listTanMu.remove(0);
                    showTanmu2(tanmu.getUrl(), tanmu.getName(),
                            tanmu.getContent(), tanmu.getLv(), tanmu.getId());
                    // Re-arms itself after each entry; the chain stops when the queue is found
                    // empty, and the next showTanmu call starts a new one.
                    showTanmu1();
                }
            }, 1500);
        }
    }

    private String sheieldAdvert = "0";
    private RelativeLayout mLLAdParent;
    private List<Map<String, String>> mAdData = new ArrayList<Map<String,String>>();

    private void initAdView() {
        // 获取下屏蔽数里面的广告
        mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_me_ad_more);
        mAdData = UILApplication.getmAdData();
        sheieldAdvert = UILApplication.getSheieldAdvertCount();
        // "0" hides the ad area, "1" shows one ad, and any other value shows two. mAdData must
        // hold at least that many entries, or get(i) throws.
        if (!"0".equals(sheieldAdvert)) {
            int len = 0;
            if ("1".equals(sheieldAdvert)) {
                len = 1;
            } else {
                len = 2;
            }
            setAdChild(len);
        } else {
            mLLAdParent.setVisibility(View.GONE);
        }
    }

    /**
     * 添加广告
     *
     * @param len
     */
    private void setAdChild(int len) {
        for (int i = 0; i < len; i++) {
            Map<String, String> map = mAdData.get(i);
            ImageView iv = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int top;
            // Each ad is 50 px tall; the second sits at 75 px, leaving a 25 px gap.
            if (i == 0) {
                top = 0;
            } else {
                top = 75;
            }
            params.topMargin = top;
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mBaseWisdomImgLoad.setImgNoCache(
                    Constants.Extra.setHeadUrl(map.get("image")), iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!"#".equals(map.get("url"))) {

                    }
                }
            });
            mLLAdParent.addView(iv);
        }
    }

    private ImageView mIvComeInLv;
    private TextView mTvComeInName;
    private Animation mAnimComeIn;
    private Animation mAnimComeOut;
    private List<Map<String, Object>> mTqList;
    private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

    private void initComeInView() {
        mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_me_comein);
        mIvComeInLv = (ImageView) findViewById(R.id.iv_me_live_comein_lv);
        mTvComeInName = (TextView) findViewById(R.id.tv_me_live_comein_name);
        mAnimComeIn = AnimationUtils.loadAnimation(this,
                R.anim.anim_live_come_in);
        mAnimComeOut = AnimationUtils.loadAnimation(this,
                R.anim.anim_live_come_out);
        // mUserInfo must be set before this runs; both level checks read mTqList.
        mTqList = mUserInfo.getmTqList();
    }

    private void showComeInAnim(int userid, final String name, int level) {
        // Only one arrival is shown at a time; while the bar is visible, further calls do nothing.
        if (mLLComeIn.getVisibility() == View.GONE) {
            mLLComeIn.setVisibility(View.VISIBLE);
            if (level > 0 && level < 100) {
                mBaseWisdomImgLoad.setDrawableBitmap(
                        LevelUtil.mLevelImg[level - 1], mIvComeInLv);
            } else if (level >= 100) {
                mBaseWisdomImgLoad.setDrawableBitmap(
                        LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
                        mIvComeInLv);
            } else if (level < 1) {
                mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
                        mIvComeInLv);
            }
            mTvComeInName.setText(name + "  来了");

            mLLComeIn.setTag(userid);
            mLLComeIn.clearAnimation();
            mLLComeIn.startAnimation(mAnimComeIn);
            // The bar stays for 2000 ms after the come-in animation starts before the come-out
            // animation begins.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLLComeIn.clearAnimation();
                    mLLComeIn.startAnimation(mAnimComeOut);
                }
            }, 2000);
            // The listener is replaced on every show. On end it hides the bar, drops the head of
            // mComeINList once per finished display, and sends ADD_USER_COME_IN.
            mAnimComeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mLLComeIn.clearAnimation();
                    mLLComeIn.setVisibility(View.GONE);
                    if (mComeINList.size() > 0) {
                        mComeINList.remove(0);
                    }
                    mHandler.sendEmptyMessage(Operation.ADD_USER_COME_IN);
                }
            });
            mLLComeIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the userid set when the bar was shown, boxed as an Integer.
                    int tag = (Integer) mLLComeIn.getTag();
                    mClickDialogType = "DANMU_AND_COMEIN";
                    mBtnDlogGuanzhu.setText("+关注");
                    mBtnDlogGuanzhu.setClickable(false);
                    mDanmuAndComeinId = tag;
                    mDanmuAndComeinName = name;
                    getDialogUserMessage(tag);
                    MeLiveSendingActivity.this.popWindow(v);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * True if any "jftx" entry has a series at or below the level. With series 10, level 12 is
     * true and level 9 is false. "series" must be an Integer, or the cast throws.
     */
    private boolean isShowComeInAnim(int calulatuLv) {
        boolean isShowing = false;
        for (int i = 0; i < mTqList.size(); i++) {
            Map<String, Object> map = mTqList.get(i);
            // Concatenating with "" turns a missing action into the string "null" rather than
            // throwing.
            String action = map.get("action") + "";
            if ("jftx".equals(action)) {
                int jftxLv = (Integer) map.get("series");
                if (calulatuLv >= jftxLv) {
                    isShowing = true;
                }
            }
        }
        return isShowing;
    }

    private int mLinkLv = 0;

    private boolean isLinkLevel(int level) {
        boolean isShowing = false;
        for (int i = 0; i < mTqList.size(); i++) {
            Map<String, Object> map = mTqList.get(i);
            String action = map.get("action") + "";
            if ("splx".equals(action)) {
                int splxLv = (Integer) map.get("series");
                // mLinkLv is updated even when the result is false, and ends up holding the series
                // of the last "splx" entry.
                mLinkLv = splxLv;
                if (level >= splxLv) {
                    isShowing = true;
                }
            }
        }
        return isShowing;
    }

    /**
     * Every field is sent as a string. The message is also added locally as the user's own entry
     * before the list is refreshed.
     */
    private void setSendChat(String text, int colorType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatId", "1");
            jsonObject.put("content", text);
            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
            jsonObject.put("userID",
                    "" + CoreService.mUserInfo.getId() + "");
            jsonObject.put("type", "" + colorType + "");
            jsonObject.put("level",
                    "" + CoreService.mUserInfo.getDengji() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendChatText(jsonObject, "chat");

        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setmIsSelf(true);
        chatEntity
                .setmNickName(CoreService.mUserInfo.getNickName() + "(自己)");
        chatEntity.setmText(text);
        chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
        chatEntity.setmColorType(colorType + "");
        chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
        mChatList.add(chatEntity);
        clearListItem(mChatList);
        mChatAdpter.notifyDataSetChanged();
    }

    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

    /**
     * 点击数量
     */
    private boolean isBeginGetVoteNum = false;
    private boolean isGetVoteNum = false;
    private int mUid = 0;
    private String actId;

    /**
     * Calling this twice starts a second polling thread. Clearing isBeginGetVoteNum ends the loop
     * only after the current sleep; clearing isGetVoteNum skips requests but keeps the thread
     * alive.
     */
    private void startGetVoteNum() {
        isBeginGetVoteNum = true;
        isGetVoteNum = true;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isBeginGetVoteNum) {
                    if (isGetVoteNum)
                        getVoteNum();
                    // Math.random()*20 truncates to 0..19, so the wait is 10 to 29 seconds; 29 *
                    // 1000 fits easily in an int.
                    int nextTime = (int) (Math.random() * 20) + 10;
                    long l = nextTime * 1000;
                    try {
                        Thread.sleep(l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    private void getVoteNum() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId);
        params.put("actUserId", "" + mUid + "");
        APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
                + "activity/getVnum", params,
                new APIRequestListener<String>(String.class) {

                    @Override
                    public void onResponse(String str, Object t) {
                        try {
                            JSONObject json = new JSONObject(str);
                            // getInt throws if "errorState" or "result" is missing, and "result"
                            // is read before the state is checked, so any reply without it goes to
                            // getVoteNumError.
                            int errorState = json.getInt("errorState");
                            int result = json.getInt("result");
                            if (errorState == 220000) {// 成功
                                getVoteNumSuccess(result);
                            } else if (errorState == 221006) {// 用户未登录
                                userLogin();
                            } else {// 失败
                                getVoteNumError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getVoteNumError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0, Object str) {
                        getVoteNumError();
                    }
                }, null);
        VolleyHelper.getInstance().post(request);
    }

    private void getVoteNumSuccess(int num) {
        Message message = mMediaHandler.obtainMessage();
        message.what = Operation.UPDATE_VOTE_NUM;
        // The count is sent as a String in obj.
        message.obj = num + "";
        mMediaHandler.sendMessage(message);
    }

    private void getVoteNumError() {
    }

    private void userLogin() {
        new LoginTask(new LoginTask.LoginTaskListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Retries once per successful login; if the server still reports 221006, the retry
                // leads back here to log in again.
                getVoteNum();
            }

            @Override
            public void onFaliure(int resultCode) {

            }
        }, this).execute();
    }

    private int mAnimNum1 = 50;
    private int mAnimNum2 = 50;
    private boolean isAnimShow1 = false;
    private boolean isAnimShow2 = false;

    /**
     * Each tick lowers the counter of each active slot from its start of 50, and sends
     * GIFE_SHOW_GONE whether or not a slot is active.
     */
    class MyAnimTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isAnimShow1) {
                mAnimNum1--;
            }
            if (isAnimShow2) {
                mAnimNum2--;
            }
            Message msg = Message.obtain();
            msg.what = Operation.GIFE_SHOW_GONE;
            mMediaHandler.sendMessage(msg);
        }
    }

    /**
     * m_DownVideoName, m_DownVideoSoundUrl and m_DownVideoPosition must be set before execute.
     * params[0] is the download URL, and the file is saved as the name plus ".mp3".
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            getFileFromServer(url, m_DownVideoName + ".mp3",
                    m_DownVideoSoundUrl, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            SystemClock.sleep(1000);
            // Runs on the main thread after the download returns and a 1000 ms pause.
            playVideoAndMusic(m_DownVideoPosition);
        }
    }

    private String m_DownVideoName;
    private String m_DownVideoSoundUrl;
    private int m_DownVideoPosition;

}
