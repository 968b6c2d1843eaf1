package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.ReportLivePopupWindow;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements
        YCCameraStatusListener {
    private int id;
    private int mUid = 0;// ID
    private int mSid = 0;// 房间号
    private DemoApplication mApp = null;
    private View popView;
    private FrameLayout mCameraPreview;
    private ReportLivePopupWindow menuWindow;
    private EditText mEditText;

    /** 直播ID */
    private int liveId;
    /** 主播ID */
    private int liveUserId;

    /** 主播名称 */
    private String live_name;
    private LoadingGetMsgView mLoadingView;

    private TextView mTvDlogReceiveNum, mTvDlogSendNum, mTvDlogGuanzhuNum,
            mTvDlogFansNum, mTvDlogName, mTvDlogSign, mTvDlogID,mTvDlogIfShutup;
    private Button mBtnDlogGuanzhu, mBtnDlogLine, mBtnDlogControll;
    private ImageView mIvDlogHeadImg, mIvDlogLevel;
    private LinearLayout mLlDlogReport, mLlDlogShutup;
    private PopupWindow popupWindow;
    private RelativeLayout mRlDlogMsg;
    private boolean mIsVideoPublished = false;
    /**
     * One of "CHAT", "HEAD", "LIVEHEAD" or "DANMU_AND_COMEIN". It decides where getUserId and
     * getUserName read from.
     */
    private String mClickDialogType;
    private int mDanmuAndComeinId;
    private String mDanmuAndComeinName;
    private List<Map<String, Object>> liveUserListDialog;
    private UserInfo mUserInfo;
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

    private boolean isShutupMeNoVoice = false;
    /**
     * True when the user shown in the dialog is currently muted. It selects both the dialog
     * wording and the confirm action.
     */
    private boolean mAlreadyShutOnClick = false;
    private boolean isAtOther = false;
    private String mAtOtherName;
    private AlertDialog mShutupDialog;
    // 点击dialog，点击聊天内容中人名，发聊天给谁的判断
    private int onClickDialogPosition = 0;
    /**
     * Muted user ids stored as strings. mNumShutup counts them and gives the next index to write.
     */
    private JSONArray jsArrayShutup = new JSONArray();
    private int mNumShutup = 0;
    private LinearLayout mLLChat;

    private void handleCameraPreviewReady(YCVideoPreview v) {
        ((SurfaceView) v).setVisibility(View.VISIBLE);
        ((SurfaceView) v).setZOrderOnTop(true);
        ((SurfaceView) v).setZOrderMediaOverlay(true);
        mCameraPreview.addView((SurfaceView) v);
        // The publish and server-record requests go out only once per activity. Later
        // preview-ready calls still attach the surface but send no further requests.
        if (!mIsVideoPublished) {
            YCMediaRequest.YCStartPublishVideo request = new YCMediaRequest.YCStartPublishVideo();
            YCMedia.getInstance().requestMethod(request);
            // 录像广播入房间
            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            // Room, app key, uid and current millis are joined with underscores: room 10, key 7
            // and uid 42 give "10_7_42_" followed by the millis, so each start gets a new id.
            String businessId = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid,
                    System.currentTimeMillis());
            // A LinkedHashSet keeps insertion order and drops repeated uids.
            Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
            recordUidSet.add(12345);
            recordUidSet.add(2345);
            YCMedia.getInstance().requestMethod(
                    new YCMediaRequest.YCStartServerRecord(mode, businessId, recordUidSet));
            mIsVideoPublished = true;
        }
    }

    /*
     * 初始化dialog的
     */
    private void initDialog() {
        LayoutInflater inflaterTabDlog = LayoutInflater.from(this);
        popView = inflaterTabDlog.inflate(
                R.layout.live_dialog_more_function, null);
        mTvDlogName = (TextView) popView
                .findViewById(R.id.tv_live_dialog_name);
        mTvDlogID = (TextView) popView
                .findViewById(R.id.tv_live_dialog_huafen_num);
        mTvDlogSign = (TextView) popView
                .findViewById(R.id.tv_live_dialog_sign);
        mTvDlogGuanzhuNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_attention);
        mTvDlogFansNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_fans);
        mTvDlogReceiveNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_receiving_gifts);
        mTvDlogSendNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_send_gifts);
        mBtnDlogGuanzhu = (Button) popView
                .findViewById(R.id.btn_live_dialog_guanzhu);
        mBtnDlogLine = (Button) popView
                .findViewById(R.id.btn_live_dialog_line_live);
        mBtnDlogControll = (Button) popView
                .findViewById(R.id.btn_live_dialog_field_controlled);
        // The control button is relabelled here and acts as the @ mention button.
        mBtnDlogControll.setText("@TA");
        mIvDlogHeadImg = (ImageView) popView
                .findViewById(R.id.iv_live_dialog_head_img);
        mIvDlogLevel = (ImageView) popView
                .findViewById(R.id.iv_live_dialog_level);
        mLlDlogReport = (LinearLayout) popView
                .findViewById(R.id.ll_live_dialog_report_anchor);
        mLlDlogReport.setVisibility(View.VISIBLE);
        mLlDlogShutup = (LinearLayout) popView
                .findViewById(R.id.ll_live_dialog_shutup);
        // The mute row starts hidden, although popWindow still attaches its click handler.
        mLlDlogShutup.setVisibility(View.GONE);
        mBtnDlogLine.setTextColor(0xffa4a4a4);
        mRlDlogMsg = (RelativeLayout) popView
                .findViewById(R.id.rl_live_dialog_msg);
        mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView
                .findViewById(R.id.loadview_live_dialog);
        mLoadingView.setVisibility(View.GONE);
        mTvDlogIfShutup
        = (TextView)popView.findViewById(R.id.tv_live_dialog_if_shutup);
    }

    /*
     * 给dialog的组件添加一些点击事件，并弹出到屏幕的，用于弹出用户信息Dialog的
     */
    private void popWindow(View view) {
        // A new popup is built on each call around the shared popView, and every listener is bound
        // again to the same views.
        popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 禁言或取消禁言
        mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current mute state decides the dialog text, and the confirm handler reads
                // the same flag again to pick its action.
                if(mAlreadyShutOnClick){
                    String strShutup = "确定取消此人在直播间禁言";
                    String mOkStr = "取消禁言";
                    String mNoStr = "取消";
                    shutUpDialog(LiveLookLandScapeActivity.this, strShutup,mOkStr,mNoStr);
                }else{
                    String strShutup = "确定将此人在直播间禁言";
                    String mOkStr = "禁言";
                    String mNoStr = "取消";
                    shutUpDialog(LiveLookLandScapeActivity.this, strShutup,mOkStr,mNoStr);
                }
            }
        });
        mLlDlogReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The info popup is closed first so that only the report window is on screen.
                popupWindow.dismiss();
                menuWindow = new ReportLivePopupWindow(
                        LiveLookLandScapeActivity.this, itemsOnClick, 0,
                        liveId, mSid);
                // 显示窗口
                try {
                    menuWindow.showAtLocation(
                            findViewById(R.id.channel_sliding_pane_layout_container),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } catch (Exception e) {
                }
            }
        });
        // @TA
        mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                if (isShutupMeNoVoice){
                    Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言",
                            Toast.LENGTH_SHORT).show();
                }else{
                    mLLChat.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    isAtOther = true ;
                    mAtOtherName = getUserName(onClickDialogPosition);
                    mEditText.setText("@"+mAtOtherName);
                    // The input is requested one second later, after the popup has been dismissed
                    // and the edit text made visible.
                    mHandler.postDelayed(new Runnable(){
                        public void run(){
                            showInput();
                        }
                    },1000);
                }
            }
        });
        mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveLookLandScapeActivity.this, "暂未开放",
                        Toast.LENGTH_SHORT).show();
            }
        });
        mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // -1 means no id was resolved, so no follow request is sent.
                long userIdFacus = getUserId(onClickDialogPosition);
                if (userIdFacus != -1) {
                    addUserCorelation(userIdFacus);
                }
            }
        });
        mIvDlogHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("LIVEHEAD".equals(mClickDialogType)) {
                    Intent intent = new Intent();
                    intent.setClass(LiveLookLandScapeActivity.this,
                            PollenUserCenterActivity.class);
                    // Widened to long so the extra is stored as a long, and the receiver must read
                    // it as a long.
                    long userLiveId = liveUserId;
                    intent.putExtra("userId", userLiveId);
                    startActivity(intent);
                }
            }
        });
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        // 设置popWindow弹出窗体的焦点
        popupWindow.setFocusable(true);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup as usual. Outside touches close
                // it because of the background and outside-touchable settings above.
                return false;
            }
        });
        // Any failure to show is ignored, and the popup then simply does not appear.
        try {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {

        }
    }

    /*
     * 点击dialog的地方，用户信息中需要点击的userId
     */
    private long getUserId(int position){
        // Returns -1 when the type matches no branch or a CHAT entry has no usable id. A
        // non-numeric id throws NumberFormatException, which is not caught here.
        long userId = -1 ;
        if ("CHAT".equals(mClickDialogType)) {
            String id = mChatList.get(position).getmChatId();
            if ((StringUtils.isNullCenter(id)) && id != "0.0") {
                Toast.makeText(LiveLookLandScapeActivity.this, "该用户不是最新版本,需要更新",
                        Toast.LENGTH_LONG).show();
            } else {
                String todayi = mChatList.get(position).getmChatId();
                if (todayi != null) {
                    userId = Long.parseLong(todayi);
                }
            }
        } else if ("HEAD".equals(mClickDialogType)) {
            String userIds = liveUserListDialog.get(position)
                    .get("id")
                    + "";
            if (userIds != null) {
                // The id may be stored as a decimal such as "123.0", so only the part before the
                // first dot is parsed, giving 123.
                userId = Long.parseLong(userIds.split("\\.")[0]);
            }
        } else if ("LIVEHEAD".equals(mClickDialogType)) {
            userId = liveUserId;
        } else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
            userId = mDanmuAndComeinId;
        }
        return userId;
    }

    /*
     * 点击dialog的地方，用户信息中需要点击的userName
     */
    private String getUserName(int position){
        // Defaults to the anchor's name. If the lookup throws, the value assigned so far is
        // returned.
        String userName = live_name ;
        try {
            if ("CHAT".equals(mClickDialogType)) {
                String uName = mChatList.get(position).getmNickName();
                if ((!StringUtils.isNullCenter(uName))) {
                        userName = uName;;
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "该用户不是最新版本,需要更新",
                            Toast.LENGTH_LONG).show();
                }
            } else if ("HEAD".equals(mClickDialogType)) {
                // A missing nickName becomes the text "null" through string concatenation.
                String userNames = liveUserListDialog.get(position)
                        .get("nickName")
                        + "";
                userName = userNames;
            } else if ("LIVEHEAD".equals(mClickDialogType)) {
                userName = live_name;
            } else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
                userName = mDanmuAndComeinName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userName;
    }

    /**
     * 弹出对话框shutUpDialog，让它选择是否在该直播间禁言
     * @param context
     */
    public void shutUpDialog(Context context, String tvText,
                             String mOkStr, String mNoStr) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setInverseBackgroundForced(true);
        // 自定义内容
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.me_live_shutup_other, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_shutup_other_title);
        Button btnOK = (Button) view.findViewById(R.id.btn_shutup_other_ok);
        Button btnNo = (Button) view.findViewById(R.id.btn_shutup_other_no);

        btnNo.setText(mNoStr);
        btnOK.setText(mOkStr);
        tv.setText(tvText);
        tvTitle.setText("提示");
        ab.setView(view);
        // 取消
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mShutupDialog.dismiss();
            }
        });
        // 禁言
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mShutupDialog.dismiss();
                // Id and name are looked up when the user confirms, so onClickDialogPosition and
                // mClickDialogType must still point at the same user shown in the dialog.
                long userId = getUserId(onClickDialogPosition);
                String userName = getUserName(onClickDialogPosition);
                if(mAlreadyShutOnClick){
                    try {
                        // Ids are kept as strings, so the match is done on the string form, and
                        // only the first matching entry is removed.
                        for(int i = 0;i<jsArrayShutup.length();i++){
                            if(("" + userId).equals(jsArrayShutup.getString(i))){
                                jsArrayShutup.remove(i);
                                break;
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shutupoutcontroll",""+userId);
                        sendChatText (jsonObject,"shutupoutcontroll");
                        // The count is lowered only after the lift message has been sent.
                        mNumShutup = mNumShutup - 1;
                        mTvDlogIfShutup.setText("禁言");
                        mAlreadyShutOnClick = false;

                        // The announcement carries the current user's nickname, id and level with
                        // type "1", and is sent as an ordinary chat line.
                        JSONObject jsChat = new JSONObject();
                        jsChat.put("content", userName + "已被场控取消禁言");
                        jsChat.put("nickName", CoreService.mUserInfo.getNickName());
                        jsChat.put("userID", ""+CoreService.mUserInfo.getId());
                        jsChat.put("type", "1");
                        jsChat.put("level", ""+CoreService.mUserInfo.getDengji());
                        sendChatText(jsChat,"chat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // On this path only JSON errors are caught. The lifting path above catches any
                    // exception, and both stop at the first failure.
                    try {
                        // The new id is written at index mNumShutup, which is the next free slot
                        // while the count and the array length stay equal.
                        jsArrayShutup.put(mNumShutup, ""+userId);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shutupcontroll",""+userId);
                        mNumShutup = mNumShutup + 1;
                        sendChatText (jsonObject,"shutupcontroll");
                        mTvDlogIfShutup.setText("取消禁言");
                        mAlreadyShutOnClick = true;

                        JSONObject jsChat = new JSONObject();
                        jsChat.put("content", userName + "已被场控禁言");
                        jsChat.put("nickName", CoreService.mUserInfo.getNickName());
                        jsChat.put("userID", ""+CoreService.mUserInfo.getId());
                        jsChat.put("type", "1");
                        jsChat.put("level", ""+CoreService.mUserInfo.getDengji());
                        sendChatText(jsChat,"chat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog is stored before any button can be clicked, because both button handlers
        // dismiss it through this field.
        mShutupDialog = ab.show();
    }

}
