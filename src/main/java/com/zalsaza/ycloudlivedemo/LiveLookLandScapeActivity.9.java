package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.view.FavorLayout;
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
 * Landscape viewer screen for a live room. It handles likes, gifts with a combo countdown, chat
 * and danmu, reports, recharge, and a video link with the streamer.
 */
public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener{

    private boolean isAtOther = false;
    private String mAtOtherName;
    private boolean isDanmu = false;

    private boolean isLink = false;
    private boolean isSengGift = false;
    private boolean isPay = false;
    private boolean IsReportmsgFocus = false;
    private Button gift_send_btn;
    private Button live_chat;
    private Button live_flower;
    private Button btn_switch_video2;
    private ImageButton mBtnSetAudioMode;
    private Button report_positive;
    private Button report_negative;
    private Button link_recessive;
    private Button link_refuse;
    private Button recharge_back;
    private Button pay_btn;
    private int live_likeCount = 0;
    private ImageView mIvShareThird;
    private Button mBtnDlogGuanzhu;
    private Chronometer live_me_chronometer;
    private FrameLayout mCameraPreview;
    private LinearLayout vedio_link_show;
    private Chronometer live_chronometer;
    private LinearLayout live_vedio_link;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private EditText mEditText;
    private int dt;
    private int tc = 0;
    private int miss;


    private boolean mIsVideoPublished = false;
    private boolean mIsCameraStarted = false;

    private boolean mIsAudioMode = true;

    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private boolean isShutupMeNoVoice = false;

    private Chronometer link_chronometer;
    private ImageView live_me_link_close_other;
    private CircularImage live_user_headimg;
    private TextView link_me_name;
    private TextView pay_for_c;
    private TextView pay_for_charge;
    private FavorLayout favorLayout;
    private EditText report_msg;
    private AlertDialog.Builder builder;
    private LinearLayout pay_zhifubao;
    private LinearLayout pay_weixin;
    private LinearLayout gift_sent_show_info;
    private LinearLayout gift_sent_show;
    private LinearLayout report_win;
    private RelativeLayout live_recharge;
    private ImageView weixin_menoy_check;
    private LinearLayout mLLChat;
    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private int liveId;
    private int liveUserId; //主播userid
    private String live_name;
    private String liveImg;
    private String mClickDialogType;
    private LinearLayout llAddGifeView;
    private LiveGifeEntity mGifeEntity;
    private GifeMessage appInfoItem = new GifeMessage();// 礼物的详细信息
    private ChatAdpter mChatAdpter;
    private UserInfo mUserInfo;
    private LoadingGetMsgView mLoadingView;

    //連續禮物
    private int mHitNum = 30;
    private FrameLayout mFLDoubleHit;
    private Timer mTimHit;
    private MyTimerTask mTtHit;
    private TextView mTvTimeHit;
    private int id;
    private int count;
    private boolean isDoubleHit = false;
    private TextView mTvVote;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Wires the click, editor, focus and tick listeners. Every view field and builder must already
     * be assigned. It looks up llAddGifeView, mFLDoubleHit and mTvTimeHit itself and creates the
     * first hit timer.
     */
    private void initButtonEvent() {
        // A tap on the video first closes an open chat box. Only when no chat box is shown does it
        // count as a like. The like goes out as a raw YCSendChatText and through sendChatText,
        // then a heart is animated and live_likeCount grows.
        mViewLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getCurrentFocus() must be non-null here, since its window token is used to hide
                // the keyboard.
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm1 = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    favorLayout.addFavor();
                    live_likeCount++;
                }

            }
        });


        // Same behavior as mViewLay, so either video surface acts as the like and dismiss target.
        mViewLay2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm1 = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    favorLayout.addFavor();
                    live_likeCount++;
                }
            }
        });

        // Tapping the backdrop closes the gift panel and re-enables the send button that a single
        // send disabled.
        gift_sent_show.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gift_send_btn.setClickable(true);
                // ARGB gray with alpha 0xD9 (217 of 255, about 85% opaque).
                gift_send_btn.setBackgroundColor(0xD9575757);
                gift_sent_show_info.setVisibility(View.GONE);
            }
        });

        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        mFLDoubleHit = (FrameLayout) findViewById(R.id.fl_gift_double_hit);
        mTvTimeHit = (TextView) findViewById(R.id.tv_lodingApkaaa);
        count = 0;
        mTimHit = new Timer();
        // Combo tap. It does not start a second timer. It only refills mHitNum to 30, so the
        // running countdown gets another 3 seconds from this tap.
        mFLDoubleHit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    mHitNum = 30;
                    if (prices <= money) {
                        int type = 2;
                        mGifeEntity.setDoubleHit("YES");
                        // The gift count is stored as a string, so "3" becomes "4". parseInt
                        // throws if the stored number is not numeric.
                        mGifeEntity.setNumber((Integer.parseInt(mGifeEntity.getNumber()) + 1) + "");//直接加1
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        isDoubleHit = true;
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(), appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(LiveLookLandScapeActivity.this, "亲，您的余额不足，请及时充值哦！！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择你要送给主播的礼物！！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Single gift send. It charges once, marks the gift as not a combo, and opens a fresh
        // combo window.
        gift_send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    mHitNum = 30;
                    // getmCoin is parsed as a decimal int; a non-numeric value throws
                    // NumberFormatException and ends the click.
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    // A balance equal to the price is enough. The balance is the value last held
                    // by CoreService.mUserIncome.
                    if (prices <= money) {
                        int type = 2;
                        isDoubleHit = false;
                        mGifeEntity.setDoubleHit("NO");
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(), appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);
                        // The send button stays disabled until the gift_sent_show backdrop is
                        // tapped, which re-enables it.
                        gift_send_btn.setClickable(false);
                        // Cancel the old task and timer first so only one countdown posts message
                        // 14 at a time. A cancelled java.util.Timer cannot schedule again, so a
                        // new Timer is built each time.
                        if (mTimHit != null) {
                            if (mTtHit != null) {
                                mTtHit.cancel();
                            }
                            mTimHit.cancel();
                            mTimHit = null;
                        }
                        mTimHit = new Timer();
                        mTtHit = new MyTimerTask();
                        // First tick after 100 ms, then one every 100 ms.
                        mTimHit.schedule(mTtHit, 100, 100);
                    } else {
                        Toast.makeText(LiveLookLandScapeActivity.this, "亲，您的余额不足，请及时充值哦！！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择你要送给主播的礼物！！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pay_zhifubao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveLookLandScapeActivity.this, "敬请期待下一版本....", Toast.LENGTH_SHORT).show();
            }
        });

        pay_weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
                isPay = true;
            }
        });


        // Payment goes ahead only after the WeChat row set isPay. The user id is passed as both
        // the first and fourth argument. The Alipay row only shows a toast.
        pay_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isPay) {
                    String body = "充值";
                    int isPicture = 0;
                    long id = CoreService.mUserInfo.getId();
                    String detail = "android";
                    mmMsgPay(id, body, isPicture, id, detail);
                    live_recharge.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择正确的支付方式！！", Toast.LENGTH_SHORT).show();
                }
            }

        });

        recharge_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.GONE);
            }
        });

        pay_for_charge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.VISIBLE);
            }
        });

        // Reuses the link prompt as an exit confirmation by swapping its texts. isLink = true
        // makes link_recessive stop the link and link_refuse only hide the prompt.
        live_me_link_close_other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                live_link_txt1.setText("确定退出与");
                live_link_txt3.setText("的");
                link_refuse.setText("取消");
                link_recessive.setText("确定");
                live_vedio_link.setVisibility(View.VISIBLE);
                isLink = true;
            }
        });

        // With isLink false, refusing hides the prompt and sends a closeLink reply with this
        // user's nickname. With isLink true it only hides the prompt.
        link_refuse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isLink) {
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieHF", "closeLink");
                        jObject.put("content", CoreService.mUserInfo.getNickName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieHF");
                } else if (isLink) {
                    live_vedio_link.setVisibility(View.GONE);
                }
            }
        });

        report_negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_win.setVisibility(View.GONE);
            }
        });

        report_positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The report text is read and discarded, then the box is cleared and closed.
                report_msg.getText().toString();
                report_msg.setText("");
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
            }
        });

        // Keeps IsReportmsgFocus equal to the report field's focus, which the keyboard-hiding code
        // checks.
        report_msg.setOnFocusChangeListener(new OnFocusChangeListener() {


            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    IsReportmsgFocus = true;
                } else {
                    IsReportmsgFocus = false;
                }
            }
        });


        // With isLink false this starts the local camera and mic and announces openLink. With
        // isLink true it tears the link down.
        link_recessive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLink) {
                    // dt is reset before the chronometer starts so the local link time counts from
                    // zero.
                    dt = 0;
                    live_me_chronometer.start();
                    vedio_link_show.setVisibility(View.VISIBLE);
                    mCameraPreview.setVisibility(View.VISIBLE);
                    // Two cameras open id 1 and exactly one opens id 0. Any other count, zero
                    // included, falls back to id 1.
                    int cameraCount = Camera.getNumberOfCameras();
                    if (cameraCount == 2) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    } else if (cameraCount == 1){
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

                    // 美颜相机
                    GPUImageFilterTools.showDialog(v.getContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

                        @Override
                        public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                            YCMedia.getInstance().switchGpuRender(true);
                            switchFilterTo(filter);
                            if (mFilterAdjuster != null) {
                                mFilterAdjuster.adjust(100);
                            }
                        }

                    });
                } else if (isLink) {
                    vedio_link_show.setVisibility(View.GONE);
                    live_vedio_link.setVisibility(View.GONE);
                    // Recording, publishing, camera and mic are stopped in this order before the
                    // preview views are removed. Both flags are then reset so later code sees no
                    // running camera.
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                    mCameraPreview.removeAllViews();
                    mCameraPreview.setVisibility(View.INVISIBLE);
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

        live_chat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isShutupMeNoVoice) {
                    Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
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

        // 分享组件
        mIvShareThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board is placed so its right edge meets the icon's left edge. Errors while
                // showing it are ignored.
                CustomShareBoard shareBoard = new CustomShareBoard(LiveLookLandScapeActivity.this, liveId + "", liveUserId, live_name, liveImg, liveId);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                try {
                    shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - shareBoard.getWidth(), location[1]);
                } catch (Exception e) {
                }
            }
        });


        live_flower.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gift_send_btn.setBackgroundColor(0xD9575757);
                pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");
                gift_sent_show_info.setVisibility(View.VISIBLE);
            }
        });


        // The follow button shows "+关注" and stays unclickable while the streamer's details load
        // behind mLoadingView.
        live_user_headimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickDialogType = "LIVEHEAD";
                mBtnDlogGuanzhu.setText("+关注");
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


        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Sends on Done, Next or a hardware Enter. event is null for IME actions, hence the null
        // check. Empty text returns false so the editor keeps its default handling.
        mEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    if (msg != null && !msg.equals("")) {
                        String name = CoreService.mUserInfo.getNickName();
                        JSONObject jsonObject = new JSONObject();

                        // 播发弹幕消息
                        if (isDanmu) {
                            // 判断用户是否够钱发弹幕
                            if (CoreService.mUserIncome.getBalance() < 1) {
                                // A danmu needs a balance of at least 1 and no more than 16
                                // characters. On either failure nothing is sent, and the box is
                                // still cleared and closed below.
                                Toast.makeText(LiveLookLandScapeActivity.this, "余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
                            } else if (msg.length() > 16) {
                                Toast.makeText(LiveLookLandScapeActivity.this, "字数限制在16字以内", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    jsonObject.put("content", msg);
                                    jsonObject.put("nickName", name);
                                    // userID is an int here but a string in plain chat. The cast
                                    // drops the high bits of ids outside int range.
                                    jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                    jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                    // StringBuilder turns a null image into the text "null" rather
                                    // than leaving the key out.
                                    jsonObject.put("headImg", new StringBuilder().append(CoreService.mUserInfo.getOwnImg()).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jsonObject, "danmu");
                                // The sender draws its own danmu locally, then the fee request is
                                // passed mHandler and 21.
                                showTanmu(CoreService.mUserInfo.getOwnImg(), CoreService.mUserInfo.getNickName(), msg, CoreService.mUserInfo.getDengji(), (int) CoreService.mUserInfo.getId());
                                // 扣除弹幕费用
                                DanMuExpenseUtil.reduceBalance(LiveLookLandScapeActivity.this, 2, 2, 2, 2,
                                        mHandler, 21);
                            }
                        } else {

                            try {
                                jsonObject.put("content", msg);
                                jsonObject.put("nickName", name);
                                jsonObject.put("userID", new StringBuilder().append(CoreService.mUserInfo.getId()).toString());
                                jsonObject.put("type", "2");
                                jsonObject.put("level", new StringBuilder().append(CoreService.mUserInfo.getDengji()).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The mute check comes after the JSON is built. A muted user still
                            // loses the typed text, because the box is cleared below.
                            if (isShutupMeNoVoice) {
                                Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
                            } else {
                                sendChatText(jsonObject, "chat");

                                ChatEntity chatEntity = new ChatEntity();
                                chatEntity.setmIsSelf(true);
                                chatEntity.setmNickName(new StringBuilder().append(name).append("(自己)").toString());
                                chatEntity.setmText(msg);
                                chatEntity.setmChatId(new StringBuilder().append(CoreService.mUserInfo.getId()).toString());
                                chatEntity.setmColorType("2");
                                chatEntity.setmLevel(CoreService.mUserInfo.getDengji());

                                mChatList.add(chatEntity);
                                // clearListItem runs after each add and before the adapter
                                // refresh.
                                clearListItem(mChatList);
                                mChatAdpter.notifyDataSetChanged();
                            }
                        }
                        // Runs for every non-empty message, whether it was sent or refused.
                        mEditText.setText("");
                        InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        mLLChat.setVisibility(View.GONE);
                        mEditText.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        // getleaveLiveExt errors are swallowed so mMyLiveExit always runs.
        btn_switch_video2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    getleaveLiveExt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMyLiveExit();
            }
        });


        // Chronometer ticks about once a second, so tc counts link seconds. The text is
        // overwritten with FormatMiss(tc) instead of the chronometer's own format.
        link_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                tc++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(tc));
            }
        });

        // Same as the link timer, counting dt for the local side of the link.
        live_me_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                dt++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(dt));
            }
        });


        // Counts miss once per tick for the room timer, at a larger text size and with no color
        // change.
        live_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                miss++;
                ch.setTextSize(13);
                ch.setText(FormatMiss(miss));
            }
        });

        // mIsAudioMode tracks the last value passed to setAudioMode. It starts true, so the first
        // tap sends false and shows the speaker-off icon.
        mBtnSetAudioMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIsAudioMode) {
                    YCMedia.getInstance().setAudioMode(false);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_off));
                    mIsAudioMode = false;
                } else {
                    YCMedia.getInstance().setAudioMode(true);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));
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


    /**
     * Countdown for a gift combo, run on the Timer thread. Every 100 ms it lowers mHitNum by one
     * and posts message 14 to mHandler. From 30 it reaches 0 after about 3 seconds. run itself
     * never cancels the task, so it keeps posting until the timer is cancelled.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                mHitNum = mHitNum - 1;
                Message msg = Message.obtain();
                msg.what = 14;
                mHandler.sendMessage(msg);
                // count holds the remaining ticks after the decrement, e.g. 29 after the first
                // run.
                count = mHitNum;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
