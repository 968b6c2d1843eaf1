package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

//横屏直播页面
public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener, View.OnClickListener {
    // UI Component
    private Button mBtnVideoSwitch = null;
    private ImageButton mBtnAudioMute = null;
    private ImageButton mBtnLoudspeakerSwitch = null;
    private ImageView mIvSwitchCamera = null;

    //开关麦克风
    private LinearLayout mBtnMicSwitch = null;
    //麦克风状态图标
    private ImageView sound_switch = null;
    // 聊天
    private EditText mEditText;
    private Button live_chat;
    //强制退出界面
    private Button live_force_back;
    //确认连接界面
    private Button link_recessive;
    //拒绝连接
    private Button link_refuse;
    //关闭我的连接界面
    private Button live_link_close;

    private FrameLayout mCameraPreview = null;

    /**
     * Value 3 is also accepted by link_recessive and is handled like 1.
     */
    private int is_link_close = 1;  //1代表开通连接弹窗;2代表主条画面连接;

    private Button link_cancel;

    /*
    * 横屏直播界面dom
    * */
    //聊天列表
    private LinearLayout mLLChat;
    //隐藏输入框
    private LinearLayout mEditText_dissmiss;

    //连接按钮点击
    private LinearLayout vedio_link;

    //主条直播询问
    private LinearLayout live_vedio_link;

    //主条直播开始关闭
    private LinearLayout live_link_close_show;

    //连接时长显示
    private Chronometer live_link_chronometer;

    //返回按钮
    private LinearLayout live_dissmiss;

    //连接遮罩层
    private LinearLayout remote_view_group;

    //描述信息
    private TextView live_link_txt1;
    private TextView live_link_txt3;

    //连接时间
    private int linkTime;
    //直播时间
    private Chronometer live_chronometer;
    //是否连线中
    private Boolean isLink = false;

    private YCVideoView mViewLay;
    private boolean IsswitchGpuRender = true;
    private String TAG = "LiveActivity";
    // Input Parameter
    private boolean mVideoLinkConnected = false;//视频链接成功
    private YCVideoPreview mVideoPreview = null;
    private int mUid = 0;
    private int mSid = 0;
    private DemoApplication mApp;

    private int mCameraType = 1;//是否是前置

    private boolean mIsOpenMic = false;//麦克风开关状态
    private boolean mIsVideoPublished = false;//是否视频发布
    private boolean mIsCameraStarted = false;//摄像头是否开启
    private boolean mIsAudioMute = false;//是否禁音
    private boolean mIsLoudspeaker = true;//是否扬声器

    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();//聊天列表
    private ChatAdpter mChatAdpter;
    private int miss = 0;//时间

    Handler mHandler = new Handler();

    private GPUImageFilter mFilter;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;//美颜调节
    private UserInfo mUserInfo;

    private boolean isDanmu;// 弹幕扣费

    /**
     * 初始化界面事件
     */
    private void initButtonEvent() {
        mEditText_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText.isShown()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    // The window token comes from the currently focused view.
                    imm.hideSoftInputFromWindow(
                            MeLiveLandScapeActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                }
                // The overlay is hidden and the text cleared even when the edit box was already
                // hidden.
                mEditText_dissmiss.setVisibility(View.GONE);

                mEditText.setText("");
            }
        });
        mCameraPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                }
            }
        });
        link_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live_vedio_link.setVisibility(View.GONE);
            }
        });
        link_recessive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 is set by live_link_close and means that confirming ends the current
                // link. Modes 1 and 3 both request a new link.
                if (is_link_close == 2) {
                    live_link_close_show.setVisibility(View.GONE);
                    remote_view_group.setVisibility(View.GONE);
                    live_vedio_link.setVisibility(View.GONE);
                    // Ending a link clears isLink and hides the remote view before the peer is
                    // told.
                    isLink = false;
                    if (mViewLay.getVisibility() == View.VISIBLE) {
                        mViewLay.setVisibility(View.GONE);
                    }
                    // The close notice goes out through the chat channel under the key
                    // "shipinglianjieDK".
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieDK", "closeLink");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieDK");
                } else if (is_link_close == 1) {
                    // Users whose level fails isLinkLevel get a dialog about paying for the link
                    // instead of linking directly.
                    boolean linkLevel = isLinkLevel(CoreService.mUserInfo.getDengji());
                    if (linkLevel) {
                        withOtherLink();
                    } else {
                        withLinkDialog(MeLiveLandScapeActivity.this, "因您等级不够,连线需支付20影咖币/次", "提示");
                    }
                } else if (is_link_close == 3) {
                    boolean linkLevel = isLinkLevel(CoreService.mUserInfo.getDengji());
                    if (linkLevel) {
                        withOtherLink();
                    } else {
                        withLinkDialog(MeLiveLandScapeActivity.this, "因您等级不够,连线需支付20影咖币/次", "提示");
                    }
                }
            }
        });
        live_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        live_link_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live_link_txt1.setText("确定退出与");
                live_link_txt3.setText("的");
                link_refuse.setText("取消");
                link_recessive.setText("确定");
                // Relabels the shared dialog so that link_recessive acts as "confirm close" in
                // mode 2.
                is_link_close = 2;
                live_vedio_link.setVisibility(View.VISIBLE);
            }
        });
        link_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vedio_link.setVisibility(View.GONE);
            }
        });
        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText_dissmiss.setVisibility(View.VISIBLE);
                mLLChat.setVisibility(View.VISIBLE);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setFocusable(true);
                showInput();
            }
        });
        live_force_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leave();
                // Result code 1 is set before finish so that the caller receives it.
                setResult(1);
                finish();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts Done, Next or a hardware Enter key. For IME actions the event can be
                // null, so it is checked before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    // An empty message returns false so the editor keeps its default action, and
                    // nothing is sent.
                    if (msg == null || msg.equals("")) {
                        return false;
                    }
                    // Bullet-comment messages need a balance of at least 1 and at most 16
                    // characters. If either check fails, only a toast is shown, but the text is
                    // still cleared and the input hidden below.
                    if (isDanmu) {// 如果是弹幕聊天
                        // 判断当前余额是否小于1这种规定
                        if (CoreService.mUserIncome.getBalance() < 1) {
                            Toast.makeText(MeLiveLandScapeActivity.this, "余额不足,请充值后使用",
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.length() > 16) {
                            Toast.makeText(MeLiveLandScapeActivity.this, "字数限制在16字以内",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            /***************网络发送弹幕*************************/
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("content", msg);
                                jsonObject.put("nickName",
                                        CoreService.mUserInfo.getNickName() + "");
                                // userID and level are sent as numbers here, while the plain chat
                                // payload below sends them as strings.
                                jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                jsonObject.put("headImg",
                                        CoreService.mUserInfo.getOwnImg() + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendChatText(jsonObject, "danmu");


                            // The bullet comment is shown locally right after sending rather than
                            // waiting for an echo.
                            showTanmu(CoreService.mUserInfo.getOwnImg(),
                                    CoreService.mUserInfo.getNickName(), msg,
                                    CoreService.mUserInfo.getDengji(),
                                    (int) CoreService.mUserInfo.getId());
                            /**调用接口进行消费*/
                            DanMuExpenseUtil.reduceBalance(MeLiveLandScapeActivity.this, 2,
                                    2, 2, 2, mHandler, 21);// 这个是弹幕的时候扣费调用的
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", msg);
                            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jsonObject.put("userID",
                                    CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", "2");
                            jsonObject.put("level",
                                    CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        /**网络发送消息*/
                        sendChatText(jsonObject, "chat");

                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setmIsSelf(true);
                        chatEntity.setmNickName(CoreService.mUserInfo.getNickName()
                                + "(自己)");
                        chatEntity.setmText(msg);
                        chatEntity.setmColorType("2");
                        chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
                        chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        // clearListItem runs after each append and before the adapter is notified,
                        // so it sees the new entry.
                        mChatList.add(chatEntity);
                        clearListItem(mChatList);
                        mChatAdpter.notifyDataSetChanged();
                    }
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            MeLiveLandScapeActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mEditText_dissmiss.setVisibility(View.GONE);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                    return true;
                }

                return false;
            }
        });
        live_link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Each tick adds one to linkTime, which is not reset here, so the shown link
                // duration carries on from its last value.
                linkTime++;
                arg0.setTextSize(8);
                arg0.setText(FormatMiss(linkTime));
            }
        });
        live_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // miss counts ticks of the live chronometer and is formatted through FormatMiss,
                // which replaces the chronometer's own text.
                miss++;
                arg0.setTextSize(13);
                arg0.setText(FormatMiss(miss));
            }
        });

        mBtnMicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIsOpenMic is true after this button has closed the mic, so the next press
                // reopens it. handleMediaInnerCmd(2) clears the flag without requesting anything
                // from YCMedia.
                if (!mIsOpenMic) {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                    sound_switch.setBackgroundResource(R.drawable.live_close_voice);
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(MeLiveLandScapeActivity.this, "声音已关闭", 0).show();
                    mIsOpenMic = true;
                } else {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                    sound_switch.setBackgroundResource(R.drawable.opensound);
                    Toast.makeText(MeLiveLandScapeActivity.this, "声音已打开", 0).show();
                    mIsOpenMic = false;
                }
            }
        });
        mBtnAudioMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsAudioMute) {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
                    mIsAudioMute = false;
                } else {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(true));
                    mIsAudioMute = true;
                }
            }
        });

        mBtnVideoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyLiveExit();
            }
        });

        mIvSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera switching is refused until mVideoLinkConnected is true; the toggle below
                // is not applied in that case.
                if (mVideoLinkConnected == false) {
                    Toast.makeText(getApplicationContext(), R.string.err_no_server, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Toggles between 1 and 0, so with the initial value of 1 the first press requests
                // camera 0, the next one camera 1 again. IsswitchGpuRender is raised on every
                // switch.
                mCameraType = mCameraType == 1 ? 0 : 1;
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(mCameraType));
                IsswitchGpuRender = true;// 切换标志
            }
        });//前置后置

        mBtnLoudspeakerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLoudspeaker) {
                    YCMedia.getInstance().setLoudspeakerStatus(false);
                    mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_off));
                    mIsLoudspeaker = false;
                } else {
                    YCMedia.getInstance().setLoudspeakerStatus(true);
                    mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));
                    mIsLoudspeaker = true;
                }
            }
        });
    }

    /**
     * 切换美颜滤镜
     */
    private void switchFilterTo(final GPUImageBeautyFaceFilter filter) {
        // A filter is installed only when none is set yet, or when a non-null filter of a
        // different class arrives. Passing the same class again, or null once a filter exists,
        // leaves the current filter and adjuster in place.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            YCMedia.getInstance().setGPUImageFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
                    mFilter);

        }
    }

    /**
     * 加载视图
     *
     * @param preview
     */
    private void handleCameraPreviewReady(YCVideoPreview preview) {
        ((SurfaceView) preview).setVisibility(View.VISIBLE);
        ((SurfaceView) preview).setZOrderOnTop(false);
        mCameraPreview.addView(((SurfaceView) preview));
        // Publishing and server recording start only once per camera session.
        // handleMediaInnerCmd(1) clears mIsVideoPublished, so the next ready preview publishes
        // again.
        if (!mIsVideoPublished) {
            //发布视频
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            // Builds the id from sid, app key, uid and the current time in milliseconds. For
            // example, sid 10, key 7 and uid 3 at 1700000000000 give "10_7_3_1700000000000".
            String businessId = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            // LinkedHashSet keeps the uids in insertion order and drops duplicates.
            Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
            recordUidSet.add(12345);
            recordUidSet.add(2345);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(mode, businessId, recordUidSet));
            mIsVideoPublished = true;
        }
    }

    /**
     * 暂停视图
     */
    private void handlePreviewStoped() {
        mCameraPreview.removeAllViews();
    }

    /**
     * 发布状态为1且未禁音时恢复音频
     *
     * @param publishStatus
     */
    private void handleAudioSpeaker(int publishStatus) {
        // Audio is unmuted only for publish status 1, and only if the user has not muted it with
        // mBtnAudioMute.
        if (publishStatus == 1) {
            if (mIsAudioMute == false) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    @Override
    public void onPreviewCreated(final YCVideoPreview preview) {
        Log.d(TAG, "callback onPreviewCreated");
        // The preview is passed to mMediaHandler as message 1 with the preview as its object,
        // instead of touching views in this callback.
        Message msg = mMediaHandler.obtainMessage(1, preview);
        mMediaHandler.sendMessage(msg);
    }

    @Override
    public void onPreviewStartSuccess() {

    }

    @Override
    public void onPreviewStartFailed() {

    }

    @Override
    public void onOpenCameraFailed(FailReason p0, String p1) {
        //没有拍照权限
        DialogUtils.customDialog(this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
    }

    @Override
    public void onPreviewStopped() {
        // The preview reference is dropped before message 2 asks the handler to remove the preview
        // views.
        mVideoPreview = null;
        Message msg = mMediaHandler.obtainMessage();
        msg.what = 2;
        mMediaHandler.sendMessage(msg);
    }

    @Override
    public void onVideoRecordStarted() {

    }

    @Override
    public void onVideoRecordStopped() {

    }

    //1:关闭视频;2:关闭音频
    private void handleMediaInnerCmd(int msgId) {
        // Command 1 acts only while the camera is started. Clearing mIsVideoPublished lets the
        // next preview start publishing again.
        if (msgId == 1) {
            if (mIsCameraStarted == true) {
                //关闭摄像头
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (msgId == 2) {
            if (mIsOpenMic) {
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsOpenMic = false;
            }
        }
    }
}
