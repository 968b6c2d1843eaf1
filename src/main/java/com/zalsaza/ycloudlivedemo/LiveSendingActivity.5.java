package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.ReportLivePopupWindow;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.yyproto.ProtoEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

import pl.droidsonroids.gif.GifImageView;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {

    private GifImageView mMyGifView;
    private LinearLayout mGifViewPer;
    
    private View mChildShow1,mChildShow2;
    private LinearLayout llGifeShow1,llGifeShow2;
    private ImageView ivGife1,ivGife2;
    private CircularImage ivHead1,ivHead2;
    private TextView tvName1,tvTitle1;
    private ImageView ivGifeLevel1,ivGifeLevel2;
    private MagicTextView tvNum1,tvNum2;
    private TextView tvName2,tvTitle2;
    private Animation animChildShow,animTextBig;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;

    private ChatAdpter mChatAdpter;
    
    private List<GifeMessage> gifeData;

    private boolean IsReportmsgFocus = false;

    private ReportLivePopupWindow menuWindow;
    

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_report_pop_type5:
                    IsReportmsgFocus = true;
                    menuWindow = new ReportLivePopupWindow(LiveSendingActivity.this, itemsOnClick, 1, liveId,mSid);
                    try {
                        menuWindow.showAtLocation(findViewById(R.id.channel_sliding_pane_layout_container),
                                Gravity.CENTER, 0, 0);
                    } catch (final Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Counts down the display time of both gift banners and asks the handler to refresh them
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
            msg.what = 16;
            mHandler.sendMessage(msg);
        }
    }

    private Timer mTimerAnim;
    private MyAnimTimerTask mTtaskAnim;
    private boolean isAnimShow1 = false, isAnimShow2 = false;
    private int mAnimNum1 = 50, mAnimNum2 = 50;


    // Formats a number of seconds as hh:mm:ss
    public static String FormatMiss(int miss) {
        String hh = "" + miss / 3600;
        if (miss / 3600 > 9) {
            hh = miss / 3600 + "";
        } else {
            hh = "0" + miss / 3600;
        }
        String mm = (miss % 3600) / 60 + "";
        if ((miss % 3600) / 60 > 9) {
            mm = (miss % 3600) / 60 + "";
        } else {
            mm = "0" + (miss % 3600) / 60;
        }
        String ss = (miss % 3600) % 60 + "";
        if ((miss % 3600) % 60 > 9) {
            ss = (miss % 3600) % 60 + "";
        } else {
            ss = "0" + (miss % 3600) % 60;
        }
        return hh + ":" + mm + ":" + ss;
    }


    private int mSid = 0, mWanIp = 0, mWanIsp = 0,mAreaType=0;
    private byte[] httpToken = null;

    private void onJoinRes(byte[] byData) {
        ProtoEvent.ProtoEvtSessJoinRes joinRes = new ProtoEvent.ProtoEvtSessJoinRes();
        joinRes.unmarshal(byData);
        if(joinRes.errId == 0)
            loginMedia();
    }

    private boolean mAlreadyShutOnClick = false, isAtOther = false;

    private int onClickDialogPosition = 0;
    private String mClickDialogType;
    private JSONArray jsArrayShutup = new JSONArray();
    private int mNumShutup = 0;

    private void initGifeAnim() {
        mChildShow1 = findViewById(R.id.layout_gifeshow_view1);
        ivHead1 = (CircularImage) mChildShow1.findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow1 = (LinearLayout) mChildShow1.findViewById(R.id.ll_adapter_gife_show);
        ivGife1 = (ImageView) mChildShow1.findViewById(R.id.iv_gife_adapter_gife_show);
        tvName1 = (TextView) mChildShow1.findViewById(R.id.tv_name_adapter_gife_show);
        tvNum1 = (MagicTextView) mChildShow1.findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle1 = (TextView) mChildShow1.findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel1 = (ImageView) mChildShow1.findViewById(R.id.iv_lv_adapter_gife_show);

        mChildShow2 = findViewById(R.id.layout_gifeshow_view2);
        ivHead2 = (CircularImage) mChildShow2.findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow2 = (LinearLayout) mChildShow2.findViewById(R.id.ll_adapter_gife_show);
        ivGife2 = (ImageView) mChildShow2.findViewById(R.id.iv_gife_adapter_gife_show);
        tvName2 = (TextView) mChildShow2.findViewById(R.id.tv_name_adapter_gife_show);
        tvNum2 = (MagicTextView) mChildShow2.findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle2 = (TextView) mChildShow2.findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel2 = (ImageView) mChildShow2.findViewById(R.id.iv_lv_adapter_gife_show);

    }

    private void setGifeLv(int gifeLv, ImageView ivGifeLv) {
        if (gifeLv > 0 && gifeLv < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[gifeLv - 1], ivGifeLv);
        } else if (gifeLv >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], ivGifeLv);
        } else if (gifeLv < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], ivGifeLv);
        }
    }

    private void setGifeShowView(LiveGifeEntity gifeEntity) {
        if (mTimerAnim != null) {
            if (mTtaskAnim != null) {
                mTtaskAnim.cancel();
            }
            mTimerAnim.cancel();
            mTimerAnim = null;
        }

        mTimerAnim = new Timer();
        mTtaskAnim = new MyAnimTimerTask();
        animChildShow = AnimationUtils.loadAnimation(this, R.anim.right_in_show);
        animTextBig = AnimationUtils.loadAnimation(this, R.anim.scale_big_smale_show);
       
        int mGifeId = gifeEntity.getGift();
        int posGife = -1;
        String animString = "aa";
        for (int i = 0; i < gifeData.size(); i++) {
            if (mGifeId == gifeData.get(i).getmNumber()) {
                posGife = i;
                animString = gifeData.get(i).getIsAnim();
            }
        }

        if (posGife == -1) {
            Toast.makeText(this, "新礼物", 0).show();
        } else {
            if ("YES".equals(gifeEntity.getDoubleHit())) {

                if (mChildShow1.getVisibility() == View.VISIBLE
                        && gifeEntity.getUserId().endsWith(mChildShow1.getTag() + "")
                        && (gifeEntity.getGift() + "").equals(ivGife1.getTag() + "")) {
                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    tvNum1.startAnimation(animTextBig);
                    isAnimShow1 = true;
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.VISIBLE
                        && gifeEntity.getUserId().endsWith(mChildShow2.getTag() + "")
                        && (gifeEntity.getGift() + "").equals(ivGife2.getTag() + "")) {
                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    tvNum2.startAnimation(animTextBig);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;


                } else if (mChildShow1.getVisibility() == View.GONE) {

                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    ivGife1.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    mChildShow1.startAnimation(animChildShow);
                    ivGife1.startAnimation(animChildShow);
                    isAnimShow1 = true;
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.GONE) {

                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    ivGife2.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    mChildShow2.startAnimation(animChildShow);
                    ivGife2.startAnimation(animChildShow);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;

                }
            } else {
                if (mChildShow1.getVisibility() == View.GONE) {

                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    ivGife1.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    mChildShow1.startAnimation(animChildShow);
                    ivGife1.startAnimation(animChildShow);
                    isAnimShow1 = true;
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.GONE) {

                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    ivGife2.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    mChildShow2.startAnimation(animChildShow);
                    ivGife2.startAnimation(animChildShow);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;

                }
            }

            gifeAnimShow(animString);

            mTimerAnim.schedule(mTtaskAnim, 100, 100);

        }

    }

    private boolean isImageViewAnim2 = false;

    private void gifeAnimShow(String animString) {
        isImageViewAnim2 = false;
        if (!"aa".equals(animString) && mGifViewPer.getVisibility() == View.GONE) {

            if ("zuanshi".equals(animString)) {

                setGifImageId(R.drawable.zhuanshi);
            } else if ("feiji".equals(animString)) {


                setGifImageId(R.drawable.feeiji_img_anim_gif);
            } else if ("qiche".equals(animString)) {

                setGifImageId(R.drawable.car_gif_anim);
            } else if ("jiezhi".equals(animString)) {

                setGifImageId(R.drawable.jiezhi_img_anim);
            } else if ("liwuhua".equals(animString)) {

                setGifImageId(R.drawable.liwuhua_gif_anim);
            } else if ("qinwen".equals(animString)) {

                setGifImageId(R.drawable.qingwen_gif_anim);
            } else if ("xinxinghua".equals(animString)) {

                setGifImageId(R.drawable.xinxinghua_gif_anim);
            } else if ("zixinche".equals(animString)) {

                setGifImageId(R.drawable.zixingche_gif_anim);
            } else if ("hongchun".equals(animString)) {

                setGifImageId(R.drawable.hongchun_gif_anim);
            }


            if (isImageViewAnim2) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isImageViewAnim2 = false;
                      
                        	 mMyGifView = null;
                        	 mGifViewPer.removeAllViews();
                            mGifViewPer.setVisibility(View.GONE);
                        
                    }
                }, 7000);
            }
        }

    }

    private void setGifImageId(int id) {
        mGifViewPer.setVisibility(View.VISIBLE);

            mMyGifView = new GifImageView(this);
            mMyGifView.setImageResource(id);
            mGifViewPer.removeAllViews();
            mGifViewPer.addView(mMyGifView);
        
        isImageViewAnim2 = true;
    }

    private int id;
    private int liveId;

    private HorizontalListView hListView;
    private HorizontalListViewAdapter hListViewAdapter;

    public int setUserLookThr(final List<Map<String, Object>> liveUserList) {
        hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);
        hListView.setAdapter(hListViewAdapter);
        hListViewAdapter.notifyDataSetChanged();
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                onClickDialogPosition = position;
                mClickDialogType = "HEAD";

                String id = "" + liveUserList.get(position).get("id");
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                if (id != null) {
                    // the id may arrive as a decimal number such as "123.0"
                    String[] ss = id.split("\\.");
                    long userliveid = Long.parseLong(ss[0]);
                    getDialogUserMessage(userliveid);
                }

                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);

            }
        });

        return liveUserList.size();
    }

    private boolean isDanmu = false, isDanmuTop = false;
    private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
    private String sheieldAdvert = "0";

    private List<Map<String, String>> mAdData = new ArrayList<Map<String, String>>();

    private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

    private LoadingGetMsgView mLoadingView;

    private int numPoll = 300;
    private boolean isBeginGetVoteNum = false, isGetVoteNum = false;

    private int nextVoteTime = 30;

    private boolean isFirstGetTimeFail = false;

    private Random random = new Random();


    public  BroadcastReceiver mShareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("activity_share_ok".equals(action)) {
            	 String aa = shareName[random.nextInt(7)];
                 JSONObject jsChat = new JSONObject();
                try {
					jsChat.put("chatId", "1");
					jsChat.put("content", aa);
					jsChat.put("nickName", CoreService.mUserInfo.getNickName());
					jsChat.put("userID",CoreService.mUserInfo.getId()+"");
					jsChat.put("type", "1");
					jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	sendChatText(jsChat, "chat");
                Log.e("hollyshow", "LiveSendingActivity----发送聊天消息4475行");

                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setmIsSelf(true);
                chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
                chatEntity.setmText(aa);  
                chatEntity.setmChatId(CoreService.mUserInfo.getId()+"");
                chatEntity.setmColorType("1");
                chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                mChatList.add(chatEntity);
                clearListItem(mChatList);
                mChatAdpter.notifyDataSetChanged();

               int lv= intent.getIntExtra("lv", CoreService.mUserInfo.getDengji());
               if(lv>mUserInfo.getDengji()){
            	   mUserInfo.setDengji(lv);
            	   CoreService.mUserInfo.setDengji(lv);
            	   String nn=lv+"";
            	   if(lv>90){
            		   nn="最高";
            	   }
            	   setSendChat("恭喜"+ mUserInfo.getNickName()+"升到"+nn+"级", 3);
               }

            }
        }
    };
    private UserInfo mUserInfo;

    private Button mBtnDlogGuanzhu;

}
