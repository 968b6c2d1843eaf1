package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.entity.WxPay;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.ycsignal.outlet.IProtoMgr;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {

    private TextView balance_money;
    private int liveUserId;
    private ImageView live_guanzu;
    private Button mBtnDlogControll;
    private Button mBtnDlogGuanzhu;
    private Button mBtnDlogLine;
    private ImageButton mBtnVideoSwitch;
    private FrameLayout mCameraPreview;
    private EditText mEditText;
    private InputMethodManager mInputMethodManager;
    private ImageView mIvDlogHeadImg;
    private ImageView mIvDlogLevel;
    private LinearLayout mLlDlogReport;
    private LinearLayout mLlDlogShutup;
    private LoadingGetMsgView mLoadingView;
    private RelativeLayout mRlDlogMsg;
    Runnable mTimerRunnable;
    private TextView mTvDlogFansNum;
    private TextView mTvDlogGuanzhuNum;
    private TextView mTvDlogID;
    private TextView mTvDlogIfShutup;
    private TextView mTvDlogName;
    private TextView mTvDlogReceiveNum;
    private TextView mTvDlogSendNum;
    private TextView mTvDlogSign;
    private TextView pay_for_c;
    private TextView pay_menoy_count;
    private PayReq req;

    private View popView;
    private YCVideoPreview mVideoPreview = null;
    private int mUid = 0;
    private int mSid = 0;
    private List<String> mFocusIds = new ArrayList<String>();
    private UserInfo mUserInfo;
    private int my = 0;
    private DemoApplication mApp = null;
    Handler mTimerHandler = new Handler();

    private boolean mIsOpenMic = false;
    private boolean mIsVideoPublished = false;
    private boolean mIsCameraStarted = false;
    private boolean mIsAudioMute = false;
    
    private String status = null;

    private ChannelVideoController mChannelVideoController = null;

    private int chatCount = 0;

    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    private byte[] httpToken = null;

    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    private GPUImageFilter mFilter;

    private void signalLogin(int uid) {
        new Thread() {
            public void run() {
                // 使用uid和sid申请token
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
                // If no token is produced, no login request is sent and no refresh timer is armed.
                if (httpToken != null) {
                    // 设置定时器，将在token过期前更新token
                    mTimerHandler.postDelayed(mTimerRunnable, 86400 * 1000 - 5 * 1000);

                    String token = "";
                    for (int i = 0; i < httpToken.length; i++) {
                        // Each byte becomes two lowercase hex digits and a space, so the bytes
                        // 0x0a and 0xff give "0a ff " with a trailing space. Formatter treats a
                        // negative byte as unsigned, so 0xff prints as "ff".
                        token = String.format("%s%02x ", token, httpToken[i]);
                    }
                    ProtoReq.LoginByUidReq request = new ProtoReq.LoginByUidReq(uid, token);
                    request.reqType = 4;
                    IProtoMgr.instance().sendRequest(request.getBytes());
                }
            }
        }.start();
    }

    private void signalLogout() {
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }


    private void handleAudioSpeaker(int status) {
        if (status == 1) {
            if (!mIsAudioMute) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    private void handlePreviewStoped() {
        mCameraPreview.removeAllViews();
    }



    private void leave() {
        // The refresh timer and the signal watcher are removed before logout is sent, so neither
        // fires during teardown. Camera, publishing, mic and the video controller are shut down
        // before the final media logout.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mLiveHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
        if (mChannelVideoController != null) {
            mChannelVideoController.destroy();
            mChannelVideoController = null;
        }

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        // View work is posted to mHandler rather than done in this callback. Message 1 carries the
        // preview as obj.
        Message msg = mHandler.obtainMessage(1, preview);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPreviewStartSuccess() {
    }

    @Override
    public void onPreviewStartFailed() {
    }

    @Override
    public void onOpenCameraFailed(YCCameraStatusListener.FailReason reason, String detail) {
        DialogUtils.customDialog(LiveSendingActivity.this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
    }

    @Override
    public void onPreviewStopped() {
        // The preview reference is cleared before message 2 is posted to remove the preview views.
        mVideoPreview = null;
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onVideoRecordStarted() {
    }

    @Override
    public void onVideoRecordStopped() {
    }

    // 微信充值
    private void mmMsgPay(long id, String body, int isPicture, long imgId, String detail) {
        Map<String, String> params = new HashMap<String, String>();
        final Type type = new TypeToken<WxPay>() {
        }.getType();
        // "12.50" splits on the literal dot to "12", which gives a totalFee of 1200. The fraction
        // is dropped, so "12.99" also gives 1200. Text with no digits before the dot makes
        // parseInt throw.
        String candou = pay_menoy_count.getText().toString();
        String[] mm = candou.split("\\.");
        int money = Integer.parseInt(mm[0]);
        money *= 100;
        my = money;
        params.put("payee", id + "");
        params.put("body", body);
        params.put("totalFee", money + "");
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");
        params.put("detail", detail);

        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "wxpay/pay", params, new APIRequestListener<WxPay>(type) {
                    @Override
                    public void onResponse(String response, Object reqObj) {
                        Gson gson = new Gson();
                        Map<String, Object> fromJson = (Map<String, Object>) gson.fromJson(response,
                                new TypeToken<Map<String, Object>>() {
                                }.getType());
                        // The response must contain a "result" object with every key read below. A
                        // missing key throws inside this callback, and message 6 is then never
                        // sent.
                        Map<String, Object> result = (Map<String, Object>) fromJson.get("result");
                        LiveSendingActivity.this.req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = result.get("partnerid").toString();
                        req.prepayId = result.get("prepayid").toString();
                        req.nonceStr = result.get("noncestr").toString();
                        req.timeStamp = result.get("timestamp").toString();
                        req.packageValue = result.get("packages").toString();
                        req.sign = result.get("sign").toString();
                        // 微信支付申请
                        mHandler.sendEmptyMessage(6);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, Object resObj) {
                        Message message = mHandler.obtainMessage();
                        message.what = 7;
                        message.obj = error.getMessage();
                        mHandler.sendMessage(message);
                    }
                }, null));
    }

    private void clearListItem(List<ChatEntity> list) {
        if (list != null && !"".equals(list)) {
            if (list.size() > 128) {
                for (int i = 0; i < list.size() - 128; i++) {
                    list.remove(i);
                }
            }
        }
        // This counts calls, including calls made with a null list.
        chatCount++;
    }



    private void addUserCorelation(final long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", id + "");
        params.put("type", 1 + "");
        VolleyHelper.getInstance().post(
                new APIRequest("user/userCorelation", params, new APIRequestListener<Void>(null) {
                    @Override
                    public void onAPIRequest(Void reqObj, Object resObj) {
                        // The id is added locally and pushed to the application-wide list. The
                        // field is then re-read so that both refer to the same list.
                        mFocusIds.add(id + "");
                        UILApplication.setmFocusIds(mFocusIds);
                        mFocusIds = UILApplication.getmFocusIds();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", "关注了主播");
                            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", "1");
                            jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                        }

                        // The long id is cast to int before the comparison. Only a follow of the
                        // current anchor hides the follow icon and posts the chat notice.
                        if ((int) id == liveUserId) {
                            live_guanzu.setVisibility(View.GONE);
                            sendChatText(jsonObject, "chat");
                        }
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(LiveSendingActivity.this, "关注成功", 0).show();
                        mBtnDlogGuanzhu.setText("已关注");
                        mBtnDlogGuanzhu.setClickable(false);
                    }

                    @Override
                    public void onAPIErrorResponse(VolleyError error, Object reqObj) {
                        Toast.makeText(LiveSendingActivity.this, "关注失败" + error.getMessage(), 0).show();
                        mBtnDlogGuanzhu.setText("+关注");
                        mBtnDlogGuanzhu.setClickable(true);
                    }
                }, null));

    }



    private void showInput() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mInputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mInputMethodManager.showSoftInput(mEditText, 0);
    }

    private void handleMediaInnerCmd(int cmd) {
        if (cmd == 1) {
            // Clearing mIsVideoPublished lets the next preview-ready callback start publishing and
            // recording again.
            if (mIsCameraStarted) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (cmd == 2) {
            // This only resets the button and the flag; no media request is sent.
            if (mIsOpenMic) {
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsOpenMic = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 直播打赏
     */
    private void reduceBalance(int payee, int money, int type, int imgId, String gifeName) {
        Map<String, String> params = new HashMap<String, String>();
        String tradeWay = "打赏";
        int isPicture = 3;
        params.put("payee", payee + "");
        params.put("money", money + "");
        params.put("type", type + "");
        params.put("tradeWay", tradeWay);
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");

        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "wxpay/reward", params,
                        new APIRequestListener<String>(String.class) {
                            @Override
                            public void onResponse(String response, Object reqObj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    int status = js1.optInt("status");

                                    // Status 0 is treated as a failure and its description is
                                    // shown. Any other status is handled as a successful reward.
                                    if (status == 0) {
                                        Toast.makeText(LiveSendingActivity.this,
                                                js1.optString("description") + "...", 0).show();
                                    } else {
                                        Gson gson = new Gson();
                                        Map<String, Object> fromJson = (Map<String, Object>) gson.fromJson(response,
                                                new TypeToken<Map<String, Object>>() {
                                                }.getType());
                                        Map<String, Object> result = (Map<String, Object>) fromJson.get("result");
                                        // Gson returns JSON numbers in an untyped map as Double.
                                        // toBigInteger truncates toward zero, so 12.9 becomes 12.
                                        int balance = new BigDecimal((Double) result.get("balance")).toBigInteger()
                                                .intValue();
                                        pay_for_c.setText(balance + "币");
                                        balance_money.setText(balance + "");
                                        CoreService.mUserIncome.setBalance(balance);
                                        Message message = mHandler.obtainMessage();
                                        message.what = 11;
                                        mHandler.sendMessage(message);
                                        setSendChat("送给主播一个"+gifeName,1);
                                        // A missing result2 becomes the text "null" here.
                                        String result2 = fromJson.get("result2") + "";
                                        if (!StringUtils.isNullCenter(result2)) {
                                            String[] a = result2.split("\\.");
                                            // A level of "15.0" parses as 15. The level is only
                                            // ever raised here, and anything above 90 is announced
                                            // as "最高".
                                            int lv = Integer.parseInt(a[0]);
                                            if (lv > mUserInfo.getDengji()) {
                                                mUserInfo.setDengji(lv);
                                                CoreService.mUserInfo.setDengji(lv);
                                                String aaa =lv +"";
                                                if(lv>90){
                                                    aaa="最高";
                                                }
                                                setSendChat("恭喜" + mUserInfo.getNickName()+"升到"+aaa+"级",3);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error, Object reqObj) {
                                Toast.makeText(LiveSendingActivity.this, "服务器出错:" + error.getMessage(), 0).show();
                            }
                        }, null));
    }

    /*****************
     * 切换滤镜
     ******************/
    private void switchFilterTo(final GPUImageFilter filter) {
        // The filter changes only when none is set yet or when the new filter's class differs. A
        // filter of the same class with other settings, or null while a filter is active, changes
        // nothing.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            YCMedia.getInstance().setGPUImageFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /****************************
     * signal Logic
     **********************************/
    private void onLoginRes(byte[] payload) {
        ProtoEvent.ProtoEvtLoginRes loginRes = new ProtoEvent.ProtoEvtLoginRes();
        loginRes.unmarshal(payload);

        // 200 means success. Any other code sends a signal logout and shows the code.
        if (loginRes.res != 200) {
            signalLogout();
            Toast.makeText(getApplicationContext(), String.format("Signal Login failed %d", loginRes.res),
                    Toast.LENGTH_SHORT).show();
        } else {
            // get wanIp/wanIsp/areaType
            mWanIp = loginRes.uClientIp;
            mWanIsp = loginRes.uClientIsp;
            mAreaType = loginRes.uClientAreaType;
            // Both calls rely on httpToken, which signalLogin set before it sent the login
            // request.
            channelJoin(mSid);//加入頻道
            loginMedia();
        }

    }

    //登录流媒体
    private void loginMedia() {
        YCMedia.getInstance()
                .requestMethod(
                        new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, mWanIp, mWanIsp, mAreaType, httpToken));
    }

    /**
     * 加入頻道
     *
     * @param sid
     */
    private void channelJoin(int sid) {
        String token = "";
        // This uses the same hex-with-spaces encoding as the login token.
        for (int i = 0; i < httpToken.length; i++) {
            token = String.format("%s%02x ", token, httpToken[i]);
        }
        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
        req.reqType = 1000;
        req.topSid = sid;
        req.subSid = 0;
        req.appToken = token;

        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    private boolean updateToken() {
        byte[] newToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        // On failure the timer is not re-armed, so token refresh stops.
        if (newToken == null) {
            Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
            return false;
        }

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(newToken));

        // The timer is re-armed only after the new token has been handed to the media layer, which
        // keeps the same daily cycle.
        mTimerHandler.postDelayed(mTimerRunnable, 86400 * 1000 - 5 * 1000);
        return true;
    }

    private void handleCameraPreviewReady(YCVideoPreview v) {
        SurfaceView surfaceView = (SurfaceView) v;
        surfaceView.setVisibility(View.VISIBLE);
        // These calls place the camera surface above the activity window, so window views do not
        // draw over it.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        mCameraPreview.addView(surfaceView);
        // Publishing and server recording start once per cycle. handleMediaInnerCmd(1) resets the
        // flag.
        if (!mIsVideoPublished) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());

            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            // With sid 100, appKey 7, uid 42 and time 1234567890123, this gives
            // "100_7_42_1234567890123".
            String businessID = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            // LinkedHashSet keeps the ids in insertion order.
            Set<Integer> uidSet = new LinkedHashSet<Integer>();
            uidSet.add(12345);
            uidSet.add(2345);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(mode, businessID, uidSet));

            mIsVideoPublished = true;
        }
    }

    private void initDialog() {
        // The view is inflated with no parent, so the layout params of the root element in the XML
        // are not applied.
        popView = LayoutInflater.from(this).inflate(R.layout.live_dialog_more_function, null);
        mTvDlogName = (TextView) popView.findViewById(R.id.tv_live_dialog_name);
        mTvDlogID = (TextView) popView.findViewById(R.id.tv_live_dialog_huafen_num);
        mTvDlogSign = (TextView) popView.findViewById(R.id.tv_live_dialog_sign);
        mTvDlogGuanzhuNum = (TextView) popView.findViewById(R.id.tv_live_dialog_attention);
        mTvDlogFansNum = (TextView) popView.findViewById(R.id.tv_live_dialog_fans);
        mTvDlogReceiveNum = (TextView) popView.findViewById(R.id.tv_live_dialog_receiving_gifts);
        mTvDlogSendNum = (TextView) popView.findViewById(R.id.tv_live_dialog_send_gifts);
        mBtnDlogGuanzhu = (Button) popView.findViewById(R.id.btn_live_dialog_guanzhu);
        mBtnDlogLine = (Button) popView.findViewById(R.id.btn_live_dialog_line_live);
        mBtnDlogControll = (Button) popView.findViewById(R.id.btn_live_dialog_field_controlled);
        mBtnDlogControll.setText("@TA");
        mIvDlogHeadImg = (ImageView) popView.findViewById(R.id.iv_live_dialog_head_img);
        mIvDlogLevel = (ImageView) popView.findViewById(R.id.iv_live_dialog_level);
        mLlDlogReport = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_report_anchor);
        mLlDlogReport.setVisibility(View.VISIBLE);
        mLlDlogShutup = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_shutup);
        mLlDlogShutup.setVisibility(View.GONE);
        mBtnDlogLine.setTextColor(-5987164);
        mRlDlogMsg = (RelativeLayout) popView.findViewById(R.id.rl_live_dialog_msg);
        mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView.findViewById(R.id.loadview_live_dialog);
        mLoadingView.setVisibility(View.GONE);
        mTvDlogIfShutup = (TextView) popView.findViewById(R.id.tv_live_dialog_if_shutup);
    }

}
