package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.ralrodor.viewandutil.GifePageAdapter;
import com.ralrodor.viewandutil.PageControlView;
import com.ralrodor.viewandutil.ScrollLayout;
import com.google.gson.JsonObject;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.ImageBlurUtil;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener {

    private LiveGifeEntity mGifeEntity;
    private int mSd = 0;
    private Button gift_send_btn;
    private int giftID;
    private String mLiveType;
    private String voteCount;
    private FrameLayout mFLDoubleHit;
    private boolean isSengGift = false;
    
    private String liveImg;
    private String livePic;
    private Timer timer;
    private int id;

    /**
     * Height of the video area outside fullscreen. It is 0 until setVideoAreaSize's posted
     * runnable has run.
     */
    private int cachedHeight;
    private DataLoading dataLoad;
    private List<GifeMessage> gifeData;
    private boolean isFullscreen;
    private ImageView ivLoadingBg;
    private String live_name;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private CircularImage mCivLiveOver;
    private ImageView mIvMovieClose;
    private ImageView mIvliveOverBg;
    private LinearLayout mLlLiveOver;
    private UniversalMediaController mMediaController;
    private int mSeekPosition;
    private ScrollLayout mSlGifePage;
    private TextView mTVLiveOverComNum;
    private TextView mTVLiveOverHuaFenNUm;
    private TextView mTVLiveOverLookNum;
    private TextView mTVLiveOverName;
    private TextView mTVLiveOverZanNum;
    private Timer mTimHit;
    private MyTimerTask mTtHit;
    private View mVideoLayout;
    private UniversalVideoView mVideoView;
    private int miss;
    private PageControlView pageControl;
    private TextView tvHFNum;
    private Timer voiceTimer;
    private int mSid = 0;
    private int live_likeCount = 0;
    private String look_count = "0";
    private Boolean isVote = null;
    private GifeMessage appInfoItem = new GifeMessage();
    private boolean isDoubleHit = false;
    private int chatCount = 0;

    private String VIDEO_URL = "http://vod11251943642.26703.bs2.yy.com/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";

    /**
     * Hands the final counts to the summary screen and finishes this activity, so going back does
     * not return to the ended stream.
     */
    private void liveOverActivity() {
        Intent mIntent = new Intent(LiveLookLandScapeActivity.this,LookLandScapeLiveOverActivity.class);
        mIntent.putExtra("livePic", livePic);
        mIntent.putExtra("liveImg", liveImg);
        mIntent.putExtra("live_name", live_name);
        mIntent.putExtra("mSid", mSid);
        mIntent.putExtra("look_count", look_count);
        mIntent.putExtra("live_likeCount", live_likeCount);
        mIntent.putExtra("chatCount", chatCount);
        miss = 0;
        startActivity(mIntent);
        LiveLookLandScapeActivity.this.finish();
    }

    private void liveOverShow() {
        setBlur(Constants.Extra.setImageUrl(livePic), 2);
        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(liveImg), mCivLiveOver);
        mTVLiveOverName.setText(live_name+"");
        mTVLiveOverHuaFenNUm.setText("影咖号 : " + mSid);
        mLlLiveOver.setVisibility(View.VISIBLE);
        mTVLiveOverLookNum.setText(look_count+"");// 累计观看人数
        // Zero or negative like counts are shown as "0".
        if (live_likeCount > 0) {
            mTVLiveOverZanNum.setText(live_likeCount+"");
        } else {
            mTVLiveOverZanNum.setText("0");
        }
        mTVLiveOverComNum.setText(chatCount+"");// 累计评论数目
        miss = 0;
    }

    private void setBlur(final String url, final int type) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The pattern is fixed, so the first branch and the negative check never apply
                    // and the ratio passed to the blur is always 2.
                    String pattern = "2";
                    int scaleRatio = 0;
                    if (TextUtils.isEmpty(pattern)) {
                        scaleRatio = 0;
                    } else if (scaleRatio < 0) {
                        scaleRatio = 10;
                    } else {
                        scaleRatio = Integer.parseInt(pattern);
                    }
                    final Bitmap blurBitmap2 = ImageBlurUtil.GetUrlBitmap(
                            url, scaleRatio);
                    // The bitmap is fetched and blurred on the worker thread, but views may only
                    // be touched on the UI thread. Type 1 targets the loading background and type
                    // 2 the live-over background; any other value leaves both unchanged.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (type == 1) {
                                ivLoadingBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ivLoadingBg.setImageBitmap(blurBitmap2);
                            } else if (type == 2) {
                              mIvliveOverBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                              mIvliveOverBg.setImageBitmap(blurBitmap2);
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        }).start();
    }

    private void initVideoView() {
        mVideoLayout = findViewById(R.id.fl_looklive_video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.uv_looklive_videoview);
        // Puts the video surface above the window so it is not hidden behind the activity's other
        // views.
        mVideoView.setZOrderOnTop(true);
        mVideoView.setZOrderMediaOverlay(true);
        mMediaController = (UniversalMediaController) findViewById(R.id.umc_looklive_media_controller);
        mIvMovieClose = (ImageView) findViewById(R.id.iv_looklive_close_movie);
        mIvMovieClose.setVisibility(View.GONE);
        mIvMovieClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing only hides the player and its controls; playback state and the path
                // already set are kept.
                mVideoView.setVisibility(View.INVISIBLE);
                mMediaController.setVisibility(View.GONE);
                mIvMovieClose.setVisibility(View.GONE);
            }
        });
        mVideoView.setMediaController(mMediaController);
        mMediaController.setTimeGone(true);
        mMediaController.setProgressGone(true);

        setVideoAreaSize();

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onScaleChange(boolean isFullscreen) {
                LiveLookLandScapeActivity.this.isFullscreen = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout
                            .getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout
                            .getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Restores the measured 16:9 height. If this fires before the posted sizing
                    // runnable, cachedHeight is still 0 and the area collapses.
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                // The position is saved before pausing so playback can later resume from it.
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mSeekPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
                }
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
            }

        });

        mVideoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

        // The player starts hidden, so the video area shows nothing until something makes it
        // visible.
        mVideoView.setVisibility(View.INVISIBLE);
        mMediaController.setVisibility(View.GONE);
        mIvMovieClose.setVisibility(View.GONE);
    }

    private void setVideoAreaSize() {
        // Posted so it runs after the first layout pass. Before that getWidth() returns 0, and
        // cachedHeight would stay 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Runs after layout, so the real width is known. It keeps a 405:720 (16:9) height
                // for leaving fullscreen; e.g. a 1280 px wide area gives 720.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
                        .getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The video source is set only after the area is sized. Playback setup therefore
                // waits for the first layout.
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }


    private void initGifeView() {
        // Ten gifts per page, shown as two rows of five. For example, 23 gifts give ceil(2.3) = 3
        // pages and 10 give 1. An empty list adds no pages. gifeData must be set before this runs.
        int pageNo = (int) Math
                .ceil((float) (gifeData.size()) / 10.0f);
        for (int i = 0; i < pageNo; i++) {
            GridView appPage = new GridView(this);
            appPage.setHorizontalSpacing(5);
            appPage.setVerticalSpacing(5);
            appPage.setNumColumns(5);
            appPage.setSelector(R.drawable.border_gife_back); 
            // The page index tells the adapter which slice of ten to show.
            appPage.setAdapter(new GifePageAdapter(this, gifeData, i));
            appPage.setOnItemClickListener(listenerGife);
            mSlGifePage.addView(appPage);
        }
        pageControl = (PageControlView) findViewById(R.id.pageControl_gife);
        pageControl.bindScrollViewGroup(mSlGifePage);
        // Both the page indicator and dataLoad follow the same ScrollLayout, so pages must be
        // added before binding.
        dataLoad.bindScrollViewGroup(mSlGifePage);
    }

    // 发送礼物给主播
    private void sendGifeToAnchor(GifeMessage info) {
        appInfoItem = info;
        gift_send_btn.setClickable(true);
        giftID = info.getmNumber();
        // Each new gift choice starts as a single send of one item with double-hit off, whatever
        // the previous gift was.
        isDoubleHit = false;
        mGifeEntity = new LiveGifeEntity();
        mGifeEntity.setGift(info.getmNumber());
        mGifeEntity.setGiftName(CoreService.mUserInfo.getNickName());
        mGifeEntity.setNumber("1");
        mGifeEntity.setUserImage(CoreService.mUserInfo.getOwnImg());
        mGifeEntity.setUserId(CoreService.mUserInfo.getId()+"");
        mGifeEntity.setDoubleHit("NO");
        isSengGift= true;
        mFLDoubleHit.setVisibility(View.GONE);
        // 隐藏当前礼物并移除双击任务
        if(mTimHit != null){
            // The task is cancelled before its Timer. A cancelled java.util.Timer cannot schedule
            // again, so it is purged and nulled and the next double-hit must create a new one.
            if(mTtHit!=null){
                mTtHit.cancel();
            }
            mTimHit.cancel();
            mTimHit.purge();
            mTimHit = null;
        }
        gift_send_btn.setBackgroundResource(R.drawable.img_send_gife_bg);
    }

    // 加载礼物信息
    private void getGifeMessage() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("pageNo", "1");
        // One page of up to 1000 items is requested so the whole gift list arrives in a single
        // response.
        info.put("pageSize", "1000");
        VolleyHelper
                .getInstance()
                .post(new APIRequest(Constants.Extra.HEAD_URL
                        + "gift/giftList",
                        info,
                        new APIRequestListener<JsonObject>(JsonObject.class) {
                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    int errorState = js1.optInt("errorState");
                                    // Only this error state counts as success. Any other value
                                    // leaves the shared gift list unchanged and sends no message
                                    // 19.
                                    if (220000 == errorState) {
                                        JSONArray js2 = js1
                                                .optJSONArray("result");
                                        List<GifeMessage> data = new ArrayList<GifeMessage>();
                                        // A missing "result" array throws inside the try and is
                                        // only logged. Missing fields in an item become 0 or an
                                        // empty string through the opt* getters.
                                        for (int i = 0; i < js2.length(); i++) {
                                            GifeMessage gifeMessage = new GifeMessage();
                                            JSONObject js3 = js2
                                                    .optJSONObject(i);
                                            gifeMessage.setmImgUrl(js3
                                                    .optString("img"));
                                            gifeMessage.setmName(js3
                                                    .optString("name"));
                                            gifeMessage.setmCoin(js3
                                                    .optInt("money") + "");
                                            gifeMessage.setmNumber(js3
                                                    .optInt("id"));
                                            gifeMessage.setIsAnim(js3.optString("isAnim"));
                                            data.add(gifeMessage);
                                        }
                                        // The list is stored application-wide before message 19 is
                                        // sent, so the handler can read it from there.
                                        UILApplication.setmGifeList(data);
                                        mHandler.sendEmptyMessage(19);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {
                                // A network error re-posts the same request immediately. There is
                                // no delay and no retry count.
                                getGifeMessage();
                            }
                        }, null));
    }
    // 进入直播间，获取花粉数与投票信息
    private void getLiveExt() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));
        params.put("pageIndex", "0");
        params.put("pageSize", "30");

        VolleyHelper.getInstance().post(
                new com.melnenix.common.APIRequest(Constants.Extra.HEAD_URL
                        + "user/comeLiveNew.do", params,
                        new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    int state = js1.optInt("status");
                                    // Status 1 means success here, unlike the gift list, which
                                    // uses errorState 220000. Any other status shows the server's
                                    // description as a toast.
                                    if (1 == state) {
                                        int money = js1.optJSONObject("result2")
                                                .optInt("money");
                                        tvHFNum.setText(money + "");
                                        // Vote data is read only for live type "1". The vote flag
                                        // reaches the handler as the object of message 17.
                                        if ("1".equals(mLiveType)) {
                                            voteCount =  js1.optJSONObject("result2").optInt("voteCount")+"";
                                            Boolean isVote =  js1.optJSONObject("result2").optBoolean("isVote");
                                            mHandler.sendMessage(mHandler.obtainMessage(17,isVote));
                                        }
                                    } else {
                                        Toast.makeText(
                                                LiveLookLandScapeActivity.this,
                                                js1.optString("description")
                                                        + "!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {

                                // Network failures go to the handler as message 7, with the Volley
                                // error text as the object.
                                Message msg = mHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = error.getMessage();
                                mHandler.sendMessage(msg);
                            }

                        }, null));

    }

    // 通知服务器离开直播间，并停止计时器
    private void getleaveLiveExt() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));

        VolleyHelper.getInstance().post(
                new com.melnenix.common.APIRequest(Constants.Extra.HEAD_URL
                        + "user/leaveLive", params,
                        new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
                                // Both timers stop only when the leave request succeeds. On a
                                // network error they keep running and message 7 is sent instead.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (voiceTimer != null) {
                                    voiceTimer.cancel();
                                    voiceTimer = null;
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = error.getMessage();
                                mHandler.sendMessage(msg);
                            }

                        }, null));

    }
}
