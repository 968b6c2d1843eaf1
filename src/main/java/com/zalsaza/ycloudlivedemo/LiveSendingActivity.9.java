package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.widget.CircularImage;
import com.share.util.CustomShareBoard;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Live room screen that sends likes, chat, barrage and gifts, and starts or ends a camera link. It
 * also receives camera status through YCCameraStatusListener.
 */
public class LiveSendingActivity extends Activity implements YCCameraStatusListener {

    // 界面信息
    private FrameLayout mCameraPreview;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private Button btn_switch_video2;
    private Button live_chat;
    private Button live_flower;
    private LinearLayout live_vedio_link;
    private LinearLayout llAddGifeView;

    //LIVE_USER_HEADIMG
    private CircularImage live_user_headimg;
    private EditText report_msg;

    private ImageView live_me_link_close_other;
    private LinearLayout pay_weixin;
    private LinearLayout pay_zhifubao;
    private LinearLayout report_win;
    private TextView link_me_name;
    private ImageView weixin_menoy_check;
    private RelativeLayout live_recharge;
    private TextView pay_for_charge;
    private Button pay_btn;
    private MagicTextView lik_count;
    private Button recharge_back;
    private Button report_negative;
    private Button report_positive;
    private Chronometer link_chronometer;
    private Chronometer live_me_chronometer;
    private Chronometer live_chronometer;
    private Button link_refuse;
    private Button link_recessive;
    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private Button gift_send_btn;
    private LinearLayout vedio_link_show;
    private TextView pay_for_c;
    private boolean isLink = false;
    private boolean isSengGift = false;
    private boolean isPay = false;

    private boolean IsReportmsgFocus = false;


    private int tc = 0;
    private int dt;
    private boolean mIsVideoPublished = false;
    private boolean mIsCameraStarted = false;
    private boolean mIsAudioMode = true;
    private ImageButton mBtnSetAudioMode;
    private EditText mEditText;
    private LinearLayout mLLChat;
    private TextView mTvVote;
    private LinearLayout gift_sent_show;
    private LinearLayout gift_sent_show_info;
    private AlertDialog.Builder builder;
    private ImageView mIvShareThird;
    /**
     * 直播用户信息
     */
    private UserInfo mUserInfo;
    /**
     * 礼物信息
     */
    private LiveGifeEntity mGifeEntity;
    private ChatAdpter mChatAdpter;
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private boolean isShutupMeNoVoice = false;


    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    // 当前选中的礼物
    private GifeMessage appInfoItem = new GifeMessage();

    private int liveId;
    private int liveUserId;
    private String live_name;
    private String liveImg;

    // 连击的控件以及属性和定时器
    private FrameLayout mFLDoubleHit;
    /**
     * Combo countdown measured in 100 ms ticks, so 30 gives about three seconds.
     */
    private int mHitNum = 30;
    private boolean isDoubleHit = false;
    private Timer mTimHit;
    private MyTimerTask mTtHit;

    // 连击
    private TextView mTvTimeHit;
    private int count;

    // 是否艾特了一个好友
    private boolean isAtOther = false;
    private String mAtOtherName;

    private int miss;

    // 判断是弹幕聊天还是普通聊天
    private boolean isDanmu = false;

    private LoadingGetMsgView mLoadingView;
    private String mClickDialogType;
    private Button mBtnDlogGuanzhu;

    private Timer te;
    private int id;
    private int live_likeCount = 0;

    // 连击倒计时
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                // This runs on the Timer thread, not the UI thread, so the view update is left to
                // mHandler through what = 14. count copies mHitNum after the post.
                mHitNum--;
                Message msg = Message.obtain();
                msg.what = 14;
                mHandler.sendMessage(msg);
                count = mHitNum;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wires every click, editor and tick listener. The views, builder and te must already be
     * assigned, since all of them are dereferenced here.
     */
    private void initButtonEvent() {
        mViewLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // IsReportmsgFocus is kept by the focus listener on report_msg. When it is set,
                // the keyboard is hidden before the tap is handled.
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // A tap on the video closes the chat box if it is open. Only when the box is
                // closed does the tap count as a like.
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("chatId", "2");
                        jObject.put("like", "like");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The like goes out twice: once straight through YCMedia as chat text with
                    // both ints 0, and once through sendChatText with type "chat".
                    YCMediaRequest.YCSendChatText send = new YCMediaRequest.YCSendChatText(jObject.toString(), 0, 0);
                    YCMedia.getInstance().requestMethod(send);
                    sendChatText(jObject, "chat");
                    Log.e("hollyshow", "LiveSendingActivity----点赞2859行");
                    te.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // The assignment expression evaluates to 5, so this posts an empty
                            // message with what = 5, 50 ms later, from the thread of te.
                            mHandler.sendEmptyMessage(new Message().what = 5);
                        }
                    }, 50);
                    // This counter lives only in this activity. It grows by one per tap, so it
                    // shows the taps made on this screen.
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");

                }
            }
        });
        // Same behaviour as the first video view, so a tap on either view likes or closes the chat
        // box.
        mViewLay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("chatId", "2");
                        jObject.put("like", "like");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    YCMediaRequest.YCSendChatText send = new YCMediaRequest.YCSendChatText(jObject.toString(), 0, 0);
                    YCMedia.getInstance().requestMethod(send);
                    sendChatText(jObject, "chat");
                    Log.e("hollyshow", "LiveSendingActivity----点赞2901行");
                    te.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(new Message().what = 5);
                        }
                    }, 50);
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");
                }
            }
        });

        gift_sent_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing the gift panel makes the send button clickable again after a send
                // disabled it.
                gift_send_btn.setClickable(true);
                // 0xD9575757 is ARGB: alpha 0xD9 is 217 of 255, about 85% opaque grey.
                gift_send_btn.setBackgroundColor(0xD9575757);
                gift_sent_show_info.setVisibility(View.GONE);
            }
        });

        // 添加礼物(连击)
        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        mFLDoubleHit = (FrameLayout) findViewById(R.id.fl_gift_double_hit);
        mTvTimeHit = (TextView) findViewById(R.id.tv_lodingApkaaa);
        count = 0;
        // 初始化Timer
        mTimHit = new Timer();

        mFLDoubleHit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    // parseInt throws on a non-numeric coin value. A price equal to the balance is
                    // still accepted, since the test below is <=.
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    // Resetting to 30 restarts the combo window on the countdown the send button
                    // already scheduled. No new timer is created here.
                    mHitNum = 30;
                    if (prices <= money) {
                        int type = 2;
                        mGifeEntity.setDoubleHit("YES");
                        // The gift number is held as a string, so it is parsed, raised by one and
                        // stored back. A non-numeric value throws NumberFormatException.
                        mGifeEntity.setNumber(String.valueOf(Integer.parseInt(mGifeEntity.getNumber()) + 1));
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        isDoubleHit = true;
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(),
                                appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LiveSendingActivity.this, "亲，您的余额不足，请及时充值哦！！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择你要送给主播的礼物！！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        gift_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    mHitNum = 30;
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    if (prices <= money) {
                        int type = 2;
                        isDoubleHit = false;
                        mGifeEntity.setDoubleHit("NO");
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(),
                                appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);
                        // The button stays disabled until the gift panel is closed, so one send
                        // starts one countdown.
                        gift_send_btn.setClickable(false);
                        // A cancelled Timer cannot schedule again, so the old task and timer are
                        // dropped and fresh ones are made. This keeps a single countdown running
                        // however often the button is pressed.
                        if (mTimHit != null) {
                            if (mTtHit != null) {
                                mTtHit.cancel();
                            }
                            mTimHit.cancel();
                            mTimHit = null;
                        }
                        mTimHit = new Timer();
                        mTtHit = new MyTimerTask();
                        // The first tick comes after 100 ms and then every 100 ms after that.
                        // Starting from mHitNum = 30, the 30th tick lands at about 3000 ms, when
                        // the count reaches 0.
                        mTimHit.schedule(mTtHit, 100, 100);

                    } else {
                        Toast.makeText(LiveSendingActivity.this, "亲，您的余额不足，请及时充值哦！！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择你要送给主播的礼物！！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveSendingActivity.this, "敬请期待下一版本....", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
                isPay = true;
            }
        });
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isPay is set only by the pay_weixin option. pay_zhifubao only shows a toast.
                if (isPay) {
                    String BuyWay = "充值";
                    int buyCoin = 0;
                    long userId = CoreService.mUserInfo.getId();
                    String buyName = "android";
                    // Requests 0 coins and passes the user id as both the first and the fourth
                    // argument.
                    mmMsgPay(userId, BuyWay, buyCoin, userId, buyName);
                    live_recharge.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择正确的支付方式！！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        recharge_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.GONE);
            }
        });

        pay_for_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.VISIBLE);
            }
        });

        live_me_link_close_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reuses the link dialog for leaving. isLink = true makes its two buttons act as
                // cancel and end-link.
                live_link_txt1.setText("确定退出与");
                live_link_txt3.setText("的");
                link_refuse.setText("取消");
                link_recessive.setText("确定");
                live_vedio_link.setVisibility(View.VISIBLE);
                isLink = true;
            }
        });
        link_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same isLink split: false refuses an incoming request and tells the room with
                // "shipinglianjieHF" and the own nickname. True only hides the dialog and keeps
                // the link.
                if (isLink == false) {
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieHF", "closeLink");
                        jObject.put("content", CoreService.mUserInfo.getNickName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieHF");
                } else if (isLink == true) {
                    live_vedio_link.setVisibility(View.GONE);
                }
            }
        });

        report_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_win.setVisibility(View.GONE);
            }
        });
        report_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text is read and discarded before the field is cleared.
                report_msg.getText().toString();
                report_msg.setText("");
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
            }
        });
        report_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    IsReportmsgFocus = true;
                } else {
                    IsReportmsgFocus = false;
                }
            }
        });

        // 连麦
        link_recessive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLink is false for an incoming link request, where this button accepts. It is
                // true when the dialog was opened from the close-link icon, where this button ends
                // the link.
                if (isLink == false) {
                    // dt restarts at 0 for each accepted link. tc and miss are not reset here.
                    dt = 0;
                    live_me_chronometer.start();
                    vedio_link_show.setVisibility(View.VISIBLE);
                    mCameraPreview.setVisibility(View.VISIBLE);
                    // With two cameras id 1 is used, and with one camera its only valid id 0 is
                    // used. Any other count falls back to 1.
                    int cameraCount = Camera.getNumberOfCameras();
                    if (cameraCount == 2) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    } else if (cameraCount == 1) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
                    } else {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    }
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                    mIsCameraStarted = true;
                    link_me_name.setText(CoreService.mUserInfo.getNickName());
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("openLink", "openLink");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "openLink");
                    GPUImageFilterTools.showDialog(v.getContext(),
                            new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                                @Override
                                public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                                    YCMedia.getInstance().switchGpuRender(true);
                                    switchFilterTo(filter);
                                    if (mFilterAdjuster != null) {
                                        // 100 is the top of the adjuster's 0–100 range, so the
                                        // chosen filter starts at full strength. The call is made
                                        // only when an adjuster exists.
                                        mFilterAdjuster.adjust(100);
                                    }
                                }
                            });
                } else if (isLink == true) {
                    // 关闭连线
                    vedio_link_show.setVisibility(View.GONE);
                    live_vedio_link.setVisibility(View.GONE);
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                    mCameraPreview.removeAllViews();
                    mCameraPreview.setVisibility(View.INVISIBLE);
                    // The flags are cleared after the stop requests so that they match the media
                    // state.
                    mIsCameraStarted = false;
                    mIsVideoPublished = false;
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieDK", "closeLink");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieDK");

                }
            }
        });

        // 聊天
        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isShutupMeNoVoice == true) {
                    Toast.makeText(LiveSendingActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
                } else {
                    mLLChat.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    mEditText.setFocusable(true);
                    showInput();
                    isAtOther = false;
                    mAtOtherName = null;
                }
            }
        });

        // 分享
        mIvShareThird.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomShareBoard shareBoard = new CustomShareBoard(LiveSendingActivity.this, liveId + "",
                        liveUserId, live_name, liveImg, liveId);

                // 获得位置
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                //窗口高度
                int mHeight = shareBoard.getHeight();
                try {
                    // Y is moved above the button by the board height plus 80 px. For example, a
                    // button top of 1500 and a height of 400 give 1020. A failure to show is
                    // swallowed and leaves the screen as it was.
                    shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] - mHeight - 80);
                } catch (Exception e) {

                }
            }
        });

        live_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gift_send_btn.setBackgroundColor(0xD9575757);
                pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");
                gift_sent_show_info.setVisibility(View.VISIBLE);
            }
        });

        live_user_headimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 头像
                mClickDialogType = "LIVEHEAD";
                mBtnDlogGuanzhu.setText("+关注");
                // The follow button is set to "+关注" and made unclickable when the head dialog
                // opens. The loading view is shown after the popup.
                mBtnDlogGuanzhu.setClickable(false);
                long userLiveId = liveUserId;
                getDialogUserMessage(userLiveId);
                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // edittext的触屏监听
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // 发送事件监听
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards report DONE or NEXT with a null event, while hardware Enter
                // arrives as an event. The null check guards the key code read.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    // Returning false on empty text leaves the action to the default handling and
                    // keeps the box open.
                    if (msg == null || msg.equals("")) {
                        return false;
                    }
                    String name = CoreService.mUserInfo.getNickName();
                    if (isDanmu) {
                        // A barrage needs a balance of at least 1 and text of at most 16
                        // characters. The cost is then charged through DanMuExpenseUtil, with
                        // mHandler and 21 given for the reply.
                        if (CoreService.mUserIncome.getBalance() < 1) {
                            Toast.makeText(LiveSendingActivity.this, "余额不足,请充值后使用",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (msg.length() > 16) {
                                Toast.makeText(LiveSendingActivity.this, "字数限制在16字以内",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("content", msg);
                                    jsonObject.put("nickName", name);
                                    // The barrage payload sends userID and level as int and as
                                    // returned, while normal chat below sends them as strings plus
                                    // type "2". Receivers have to read both forms.
                                    jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                    jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                    jsonObject.put("headImg", String.valueOf(CoreService.mUserInfo.getOwnImg()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jsonObject, "danmu");
                                showTanmu(CoreService.mUserInfo.getOwnImg(),
                                        CoreService.mUserInfo.getNickName(), msg,
                                        CoreService.mUserInfo.getDengji(),
                                        (int) CoreService.mUserInfo.getId());
                                DanMuExpenseUtil
                                        .reduceBalance(LiveSendingActivity.this, 2, 2, 2, 2,
                                                mHandler, 21);
                            }
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", msg);
                            jsonObject.put("nickName", name);
                            jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", 2 + "");
                            jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The mute flag is checked again here because it can change after the chat
                        // box was opened.
                        if (isShutupMeNoVoice == true) {
                            Toast.makeText(LiveSendingActivity.this, "您已经被禁言", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            sendChatText(jsonObject, "chat");
                            Log.e("hollyshow", "LiveSendingActivity----发送聊天消息3404行");
                            ChatEntity chatEntity = new ChatEntity();
                            // The own message is added to the local list at once, marked "(自己)",
                            // without waiting for it to come back from the room.
                            chatEntity.setmIsSelf(true);
                            chatEntity.setmNickName(name + "(自己)");
                            chatEntity.setmText(msg);
                            chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
                            chatEntity.setmColorType("2");
                            chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                            mChatList.add(chatEntity);
                            clearListItem(mChatList);
                            mChatAdpter.notifyDataSetChanged();
                        }
                    }
                    // Reached for every non-empty message, so text refused for balance or length
                    // is also cleared and the box is closed.
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        // liveclose直播退出
        btn_switch_video2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Caught so that mMyLiveExit still runs when leaving fails.
                    getleaveLiveExt();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mMyLiveExit();

            }
        });

        // 连线计时
        link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                // Each chronometer keeps its own tick counter (tc, dt, miss) and formats it with
                // FormatMiss, so the text shown ignores the chronometer base.
                tc++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(tc));
            }
        });
        // 连麦计时
        live_me_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                dt++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(dt));

            }
        });

        live_chronometer.setOnChronometerTickListener((new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                miss++;
                ch.setTextSize(13);
                ch.setText(FormatMiss(miss));
            }
        }));

        mBtnSetAudioMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // mIsAudioMode true goes with the speaker-on icon. Each tap flips the YCMedia mode
                // and the icon together.
                if (mIsAudioMode) {
                    YCMedia.getInstance().setAudioMode(false);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_ic_call_speaker_off));
                    mIsAudioMode = false;
                } else {
                    YCMedia.getInstance().setAudioMode(true);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_ic_call_speaker_on));
                    mIsAudioMode = true;
                }
            }
        });
        mTvVote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                voteOnCLick();
            }
        });
    }

}
