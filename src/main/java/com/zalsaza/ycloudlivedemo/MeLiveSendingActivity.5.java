package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

/**
 * Anchor's live screen. It registers the live with the server, shows the viewer row, and tears the
 * stream down once the anchor confirms the end-live prompt.
 */
public class MeLiveSendingActivity extends Activity implements View.OnClickListener, YCCameraStatusListener {

    private String actId;
    private AudioFilePlayer audioFilePlayer;
    private Bitmap bit;
    private HorizontalListView hListView;
    private boolean ismYcxMovie;
    private Chronometer live_chronometer;
    private TextView live_count;
    private FrameLayout live_media;
    private LinearLayout live_top;
    private String mClickDialogType;
    private LyricView mLyv;
    private RelativeLayout mRlMusic;
    private int mSeekPosition;
    private UserInfo mUserInfo;
    private UniversalVideoView mVideoView;
    private Map<String, String> params;
    private ProgressDialog progressDialog;
    private Timer timer;
    private long userLiveid;
    private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
    private int live_likeCount = 0;
    private boolean isKeyDown = false;
    private String liveTitle = "来看我直播哟";
    private List<Map<String, Object>> liveUserList = new ArrayList<>();
    private boolean mIsVideoPublished = false;
    private boolean mIsCameraStarted = false;
    private int miss = 0;
    private List<ChatEntity> mChatList = new ArrayList<>();
    private String mTvLibsNew = "";
    private String VIDEO_URL = "http://vod.example/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
    private int onClickDialogPosition = 0;
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    private int chatCount = 0;
    private String mUrlHistory = "";
    private boolean mAlreadyShutOnClick = false;
    private long mMyControllId = -1L;
    private boolean mMyControllIsExist = false;
    private JSONArray jsArrayShutup = new JSONArray();
    private int mNumShutup = 0;
    private List<String> mFocusIds = new ArrayList<>();
    private int INTERVAL = 25;
    private boolean isPlayMusic = false;
    private boolean isPauseMusic = false;
    private Map<String, String> mPlayMap = new HashMap<>();
    Handler mHandler = new Handler();
    // 刷新歌词视图
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            mLyv.invalidate();
        }
    };
    private boolean isDanmu = false;
    private boolean isDanmuTop = false;
    private List<TanMuInfo> listTanMu = new ArrayList<>();
    private String sheieldAdvert = "0";
    private List<Map<String, String>> mAdData = new ArrayList<>();
    private List<Map<String, Object>> mComeINList = new ArrayList<>();
    private int mLinkLv = 0;
    private boolean isBeginGetVoteNum = false;
    private boolean isGetVoteNum = false;

    private int lookCount;
    private LoadingGetMsgView mLoadingView;
    private Button mBtnDlogGuanzhu;
    private LinearLayout mLlDlogShutup;
    private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
    private String mLiveType;

    /**
     * Back only opens the end-live prompt. The activity is finished from the prompt's confirm
     * button, not here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mMyLiveExit();
                break;
            default:
                break;
        }
        return false;
    }
    private AlertDialog.Builder isExit;
    /**
     * Confirm always pauses playback and clears the chat and viewer lists. The stream teardown and
     * finish() only happen once isKeyDown is true, which is set when addLiveNew has answered.
     */
    private void mMyLiveExit() {
        isExit = new AlertDialog.Builder(this);

        /** 设置title */
        isExit.setTitle("提示");

        /** 设置content */
        isExit.setMessage("是否结束直播");

        /** 设置可以确定或者取消 */
        isExit.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is kept before pausing so playback can later resume from
                        // the same point.
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            mSeekPosition = mVideoView.getCurrentPosition();

                            mVideoView.pause();
                        }
                        try {


                            if (mChatList.size() > 0) {
                                mChatList.clear();
                            }
                            if (liveUserList.size() > 0) {
                                liveUserList.clear();
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {

                        }

                        // Before the server has created the live, confirming leaves the activity
                        // open.
                        if (isKeyDown) {
                            live_chronometer.stop();
                            // The room message carries the anchor's nickname so viewers see who
                            // closed the room.
                            JSONObject jObject = new JSONObject();
                            try {
                                jObject.put("fangjian", "1");
                                jObject.put("content", CoreService.mUserInfo.getNickName());
                            } catch (Exception e) {
                            }
                            sendChatText(jObject, "fangjian");
                            live_media.setVisibility(View.GONE);
                            live_top.setVisibility(View.GONE);
                            isKeyDown = false;

                            mRlMusic.setVisibility(View.GONE);

                            if (audioFilePlayer != null) {
                                audioFilePlayer.Destroy();
                            }

                            // The stream is stopped first (recording, then publishing), then the
                            // camera and mic are released, and leave() runs last.
                            YCMedia.getInstance().onPauseCamera();
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                            leave();

                            mIsCameraStarted = false;
                            mIsVideoPublished = false;

                            // The status update is sent from a background thread after a 3 s
                            // delay. It still runs after finish(), because the thread is not tied
                            // to the activity.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        if (mLiveInfo != null) {
                                            updateLiveStatus(mLiveInfo.getLiveId(),
                                                    -1, live_likeCount);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            // The stats are returned with code 102. A failed creation in
                            // getImageToViewServerTwo also returns 102, but with only "isFinish"
                            // set, so the caller tells the two apart by the extras.
                            Intent intent = new Intent();
                            intent.putExtra("miss", miss);
                            intent.putExtra("lookCount", lookCount);
                            intent.putExtra("live_likeCount", live_likeCount);
                            intent.putExtra("chatCount", chatCount);
                            setResult(102, intent);
                            finish();
                        }
                    }
                });
        isExit.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示对话框
        isExit.show();
    }

    /**
     * Zero or a negative lookCount is shown as "0人".
     */
    private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
        setUserLookThr(liveUserList);
        if (lookCount > 0) {
            live_count.setText(lookCount + "人");
        } else {
            live_count.setText("0人");
        }
    }

    private HorizontalListViewAdapter hListViewAdapter;
    private String m_Topic;

    /**
     * Builds a new adapter on every call and returns the number of viewers shown.
     */
    public int setUserLookThr(List<Map<String, Object>> liveUserList) {
        hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);

        hListView.setAdapter(hListViewAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {

                // The position and the "HEAD" type record that the user dialog was opened from the
                // viewer row.
                onClickDialogPosition = position;
                mClickDialogType = "HEAD";
                String id = liveUserList.get(position).get("id") + "";  // 观众Id
                // The follow and mute controls stay disabled while the user details load.
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                mLlDlogShutup.setClickable(false);

                if (id != null) {
                    // The id can print with a fraction, e.g. "45.0". Splitting on "." keeps "45".
                    String[] key = id.split("\\.");
                    long userLiveid = Long.parseLong(key[0]);
                    getDialogUserMessage(userLiveid);
                }

                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
        return liveUserList.size();
    }

    private void getDialogUserMessage(final long userId) {
        String url = "user/watchUser/" + userId;

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + url, null,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onResponse(String response, Object tag) {

                        Gson gson = new Gson();
                        dialogUserMessage = gson.fromJson(response, LiveDialogUserMessage.class);
                        // Status 1 is success. Message 12 carries the user id in arg1 to the
                        // handler.
                        if (dialogUserMessage.getStatus() == 1) {
                            Message message = mMediaHandler.obtainMessage();
                            message.arg1 = (int) userId;
                            message.what = 12;
                            mMediaHandler.sendMessage(message);
                        } else {
                            Toast.makeText(MeLiveSendingActivity.this, dialogUserMessage.getDescription() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, Object tag) {
                        Toast.makeText(MeLiveSendingActivity.this, "请求错误" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }, null));
    }

    /**
     * Collects the live's title, address, channel and topic from the intent and the user, then
     * registers the live.
     */
    private void getImageToView(Bitmap image) {
        liveTitle = getIntent().getStringExtra("title");
        m_Topic = getIntent().getStringExtra("topic");
        params = new HashMap<String, String>();

        // The + "" turns a null title, address or topic into the text "null".
        params.put("liveTitle", liveTitle + "");//直播标题
        params.put("liveAdress", mTvLibsNew + "");//直播地址
        String channel = mUserInfo.getVfAccount();            //获取房间号
        if (channel != null && !"".equals(channel)) {
            // Drops the first two characters of the account, e.g. "ab123" becomes "123".
            channel = channel.substring(2);
        } else {
            // nextInt(899999) gives 0..899998, so the channel is 100000..999998 and always has six
            // digits.
            int number = new Random().nextInt(899999) + 100000;
            channel = number + "";
        }
        params.put("liveChannel", channel);//视频房间号
        params.put("liveNickname", mUserInfo.getNickName());//昵称
        params.put("topic", m_Topic + "");//话题标签
        // imitateId is only sent for an imitation live. activityId is only sent when it is
        // non-empty.
        if (ismYcxMovie) {
            int getmYcxMovieId = UILApplication.getmYcxMovieId();
            params.put("imitateId", getmYcxMovieId + "");//模仿
        }

        if (actId != null && !actId.isEmpty()) {
            params.put("activityId", actId);
        }
        getImageToViewServerTwo(params);
    }

    private void getImageToViewServerTwo(final Map<String, String> params) {

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/addLiveNew.do", params,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onResponse(String response, Object tag) {
                        // Set on any reply, even an empty body or a failure status, so the exit
                        // prompt can finish the activity from then on.
                        isKeyDown = true;
                        if (response != null && !"".equals(response)) {

                            try {
                                Log.e("hollyshow", "MeLIveSendingActivity---addLiveNew--resp=" + response);

                                bit = null; // 清空头像
                                Gson gson = new Gson();
                                Map<String, Object> resp = new HashMap<String, Object>();
                                // Gson puts JSON numbers into Map<String, Object> as Double, so
                                // status 1 prints as "1.0". The split on "." yields "1".
                                Type resType = new TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                resp = gson.fromJson(response, resType);
                                String description = (String) resp.get("description");
                                String status = (resp.get("status").toString()).split("\\.")[0];
                                if ("1".equals(status)) {
                                    Map<String, Object> obj = new HashMap<String, Object>();
                                    // liveId arrives the same way, e.g. 123.0, which becomes "123"
                                    // and then 123. Message 1001 hands the created live to the
                                    // handler.
                                    obj = (Map<String, Object>) resp.get("result");
                                    String key = obj.get("liveId").toString();
                                    mLiveType = obj.get("liveType") + "";
                                    int i = Integer.parseInt(key.split("\\.")[0]);
                                    mLiveInfo.setLiveId(i);
                                    mMediaHandler.sendEmptyMessage(1001);
                                } else {
                                    Toast.makeText(MeLiveSendingActivity.this, description, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra("isFinish", true);
                                    setResult(102, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                // On a malformed reply or a network error the progress dialog is
                                // closed and the activity stays open.
                                progressDialog.dismiss();
                                Toast.makeText(MeLiveSendingActivity.this, "服务器出错: " + response, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, Object tag) {
                        progressDialog.dismiss();
                        Toast.makeText(MeLiveSendingActivity.this, "网络异常：" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                    }

                }, null));
    }

    /**
     * Status -1 marks the live as ended. Only that case posts 10021 to the handler before the
     * request. The responses and errors of updateLive.do are ignored.
     */
    private void updateLiveStatus(long liveId, int status, int likeCount) throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        if (status == -1) {
            mMediaHandler.sendEmptyMessage(10021);
        }
        params.put("liveId", liveId + "");  //直播ID
        params.put("status", status + "");  //直播状态
        params.put("likeCount", likeCount + ""); //点赞次数
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/updateLive.do",
                params, new APIRequestListener<String>(String.class) {
            @Override
            public void onAPIRequest(String response, Object tag) {
            }

            @Override
            public void onAPIErrorResponse(VolleyError volleyError, Object tag) {
            }
        }, null));
    }

}
