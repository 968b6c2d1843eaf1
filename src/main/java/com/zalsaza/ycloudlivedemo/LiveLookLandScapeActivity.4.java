package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.ReportLivePopupWindow;
import com.melnenix.widget.CircularImage;
import com.umeng.socialize.utils.Log;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.yyproto.ProtoEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements
        YCCameraStatusListener {
	private UserInfo mUserInfo;
	private ReportLivePopupWindow menuWindow;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private ImageView balance_menoy_check1;
	private ImageView balance_menoy_check2;
	private ImageView balance_menoy_check3;
	private ImageView balance_menoy_check4;
	private ImageView balance_menoy_check5;
	private ImageView balance_menoy_check6;
	private TextView pay_menoy_count;
	private LinearLayout balance_money1;
	private LinearLayout balance_money2;
	private LinearLayout balance_money3;
	private LinearLayout balance_money4;
	private LinearLayout balance_money5;
	private LinearLayout balance_money6;
	private int id;
	private int liveId;

	/**
	 * 送礼物动画展示部分View对象
	 */
	private View mChildShow1,mChildShow2;
	private CircularImage ivHead1,ivHead2;
	private LinearLayout llGifeShow1,llGifeShow2;
	private ImageView ivGife1,ivGife2,ivGifeLevel1,ivGifeLevel2;
	private TextView tvName1,tvName2;
	private TextView tvTitle1,tvTitle2;
	private MagicTextView tvNum1,tvNum2;
	private List<GifeMessage> gifeData;// 礼物数据
	/**
	 * Zero-based page index, with ten gifts per page as used in listenerGife.
	 */
	private int gifePage;// 当前页数
	
	private boolean IsReportmsgFocus = false;
	private int mSid = 0;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	boolean isLand=false;
	private String VIDEO_URL = "http://vod.example/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
    private GifeMessage appInfoItem = new GifeMessage();
    public AdapterView.OnItemClickListener listenerGife = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rebuilds the current page of ten gifts, since position is an index into the visible
			// page, not into gifeData. For example, gifePage 2 covers entries 20 to 29, and
			// position 3 picks entry 23. A short last page makes the list smaller than ten.
			List<GifeMessage> mList = new ArrayList<GifeMessage>();
			for (int i = gifePage * 10; i < gifeData.size()
					&& i < (gifePage * 10 + 10); i++) {
				mList.add(gifeData.get(i));
			}
			GifeMessage appInfo = mList.get(position);
			int series=appInfo.getSeries();
			// Series 1 or lower is always allowed. Higher series need a user level strictly above
			// the series, so a level-5 user cannot send a series-5 gift.
			if(series>1){
				if(mUserInfo.getDengji()>series){
					sendGifeToAnchor(appInfo);
				}else{
					// A series above 99 gets a membership message instead of a level message.
					if(series>99){
						DialogUtils.customToast(LiveLookLandScapeActivity.this, "该礼物需要会员才能使用");
					}else{
						DialogUtils.customToast(LiveLookLandScapeActivity.this, "用户等级达到"+series+"级之后才能使用");	
					}
				}
			}else{
				sendGifeToAnchor(appInfo);
			}
		}
	};
	private int mHitNum = 30;
  private int mAnimNum1 = 50, mAnimNum2 = 50;
	private boolean isAnimShow1 = false, isAnimShow2 = false;
	private boolean isDoubleHit = false;
	
	private ChatAdpter mChatAdpter;
	private int chatCount = 0;
	
	private boolean mPreviewUpdate = false;
	 View.OnClickListener listener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	                // Each case resets all six check images, so exactly one option is highlighted
	                // at a time. The amount text follows the chosen option.
	                case R.id.balance_money1:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_in);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	                    pay_menoy_count.setText("6.00");
	                    break;
	                case R.id.balance_money2:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_in);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	                    pay_menoy_count.setText("18.00");
	                    break;
	                case R.id.balance_money3:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	                    pay_menoy_count.setText("98.00");
	                    break;
	                case R.id.balance_money4:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_in);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	                    pay_menoy_count.setText("298.00");
	                    break;
	                case R.id.balance_money5:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_in);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	                    pay_menoy_count.setText("588.00");
	                    break;
	                case R.id.balance_money6:
	                	balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	                    balance_menoy_check6.setBackgroundResource(R.drawable.check_in);
	                    pay_menoy_count.setText("1298.00");
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	private int mWanIp = 0;
	private int mWanIsp =  0;
	private int mAreaType = 0;
	private byte[] httpToken = null;
	
	private boolean mAlreadyShutOnClick = false;
	private boolean isAtOther = false;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The current popup is closed before any branch runs, so every item click dismisses
			// it.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_report_pop_type5:
				IsReportmsgFocus = true;
				// A new report window replaces the closed one, and later clicks on it come back to
				// this same listener.
				menuWindow = new ReportLivePopupWindow(LiveLookLandScapeActivity.this,itemsOnClick,1,liveId,mSid);
				try{
					// A failure to show the popup is swallowed, leaving no window on screen.
					menuWindow.showAtLocation(findViewById(R.id.channel_sliding_pane_layout_container), Gravity.CENTER,0,0);
				}catch(Exception ex){
					
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	private int onClickDialogPosition = 0;
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	private Random random = new Random();
    
    public BroadcastReceiver mShareReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if("activity_share_ok".equals(intent.getAction())){			
				 // nextInt(7) yields 0 to 6, so shareName must hold at least seven entries.
				 String aa = shareName[random.nextInt(7)];
				 JSONObject jsonObject = new JSONObject();		
				// If a put fails, the partly filled object is still sent below.
				try {
					jsonObject.put("chatId", "1");
					jsonObject.put("content",aa);			
					jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
					jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
					jsonObject.put("type", "1");
					jsonObject.put("level",CoreService.mUserInfo.getDengji() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendChatText(jsonObject,"chat");
				// The sent text is also added to the local list, marked as the user's own message.
				ChatEntity chatEntity = new ChatEntity();
				chatEntity.setmIsSelf(true);
				chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
				chatEntity.setmText(aa);
				chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
				chatEntity.setmColorType("1");
				chatEntity.setmLevel(CoreService.mUserInfo.getDengji());					
				mChatList.add(chatEntity);						
				// The list is trimmed before the adapter is told about the change.
				clearListItem(mChatList);
				mChatAdpter.notifyDataSetChanged();
				// The default is the current level, so an intent without "lv" never counts as a
				// level-up.
				int lv=intent.getIntExtra("lv", CoreService.mUserInfo.getDengji());
				// The level only moves upward. Both the local and the shared user info are updated
				// so they stay equal.
				if(lv>mUserInfo.getDengji()){
					mUserInfo.setDengji(lv);
					CoreService.mUserInfo.setDengji(lv);
					String aaa=lv+"";
					// Levels above 90 are announced as the top level instead of a number.
					if(lv>90){
						aaa="最高";
					}
					setSendChat("恭喜"+mUserInfo.getNickName()+"升到"+aaa+"级", 3);
				}
			}
		}
	};
	
	private boolean isDanmu = false;
	private boolean isDanmuTop = false;
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	private String sheieldAdvert = "0";
	private List<Map<String,String>> mAdData = new ArrayList<Map<String,String>>();
	private List<Map<String,Object>> mComeINList = new ArrayList<Map<String,Object>>();
	private int numPoll = 300;
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	private int nextVoteTime = 30;
	private boolean isFirstGetTimeFail = false;

	/**
	 * 将秒数格式化为 hh:mm:ss
	 */
	public static String FormatMiss(int miss) {
		// Worked example: 3725 gives "01:02:05" (3725/3600 = 1 hour, 125/60 = 2 minutes, 125%60 =
		// 5 seconds). Zero gives "00:00:00". Hours above 99 print with no upper limit.
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = miss % 3600 / 60 > 9 ? miss % 3600 / 60 + "" : "0" + miss % 3600 / 60;
		String s = miss % 3600 % 60 > 9 ? miss % 3600 % 60 + "" : "0" + miss % 3600 % 60;
		return hh + ":" + mm + ":" + s;
	}

	private void onJoinRes(byte[] data) {
		ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
		res.unmarshal(data);
		// Only a zero errId continues to the media login. Any other join result is dropped here
		// with no retry or message.
		if (res.errId == 0) {
			loginMedia();
		}
	}

	private void initGifeAnim() {
		// Both gift-show panels use the same child ids, so each lookup must go through its own
		// parent view. A lookup on the activity would only ever find one panel.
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

	// 根据等级设置等级图标，超出范围时取首个或末个图标
	private void setGifeLv(int level, ImageView iv) {
		Log.e("hollyshow", "主播等级==" + level);
		// Levels 1 to 99 map to index level-1, so mLevelImg needs at least 99 entries.
		if (level > 0 && level < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1], iv);
		} else if (level >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], iv);
		} else if (level < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], iv);
		}
	}

}
