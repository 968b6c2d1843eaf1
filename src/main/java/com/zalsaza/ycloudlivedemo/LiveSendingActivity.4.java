package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live broadcasting screen. Camera status callbacks and timer tasks post to mHandler, so every
 * view update here runs on the thread that built the activity.
 */
public class LiveSendingActivity extends Activity implements
        YCCameraStatusListener
{
	private RelativeLayout live_money;
    private UserInfo mUserInfo;
    private IWXAPI api;
    private PayReq req;

	private FavorLayout favorLayout;
	private ImageView live_guanzu;
	private LoadingGetMsgView mLoadingView;
	
	//连击
	private FrameLayout mFLDoubleHit;
	private TextView mTvTimeHit;
	private MyTimerTask mTtHit;
	private Timer mTimHit;
	
	//特效
	private View mChildShow1;
	private View mChildShow2;
	
	private int count;
	private int countPoll;
	private MyAnimTimerTask mTtaskAnim;
	private Timer mTimerAnim;
	private MyTimerPollTask mTtPoll;
	private Timer mTimPoll;
	
	/**
	 * Each entry needs keys "id" and "level" holding Integer values, plus "name"; case 20 unboxes
	 * them and throws if either is missing or of another type.
	 */
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String,Object>>();
	
	private LinearLayout mLlDlogReport;
	private LinearLayout mLlDlogShutup;
	private TextView mTvDlogIfShutup;
	private Button mBtnDlogGuanzhu;
	private TextView mTvDlogName;
	private TextView mTvDlogID;
	private TextView mTvDlogSign;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSendNum;
	private TextView mTvDlogGuanzhuNum;
	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;
	
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	
	private RelativeLayout mRlDlogMsg;
	/**
	 * The message codes are not in numeric order. Senders and this switch must agree on each what
	 * value and on the type in obj or arg1.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;
			case 2:
				handlePreviewStoped();
				break;
			
			case 5:
				favorLayout.addFavor();
				break;
			case 4:
				live_guanzu.setVisibility(View.GONE);
				break;
			
			case 7:
				String aa = msg.obj + "";
				Toast.makeText(LiveSendingActivity.this, aa+"!", 0).show();
				break;

			case 9:
				live_money.removeAllViews();
				break;
			
			case 6:
				api.sendReq(req);
				
				break;
			case 17:
				// msg.obj must be a Boolean. isVote stays null until this first arrives.
				isVote = (Boolean) msg.obj;
				break;
			case 24:
				int time = msg.arg1;
				mTvVote.setText(time+"");
				// Passes one less than the value just shown, so each step counts the vote timer
				// down by one.
				showNextVoteTime(time-1);
				break;
			case 23:
				String num = (String) msg.obj;
				Log.e("hollyshow", "LiveSendingActivity--handler--票数=="+num);
				mTvVoteNum.setText("票数："+num+"票");
				break;
			case 21:
				int type = msg.arg1;
				String content = msg.obj + "";
				setSendChat(content,type);
				break;
			case 20:
				// Only reads the head of the queue and never removes it, so an empty list is
				// simply skipped.
				if(mComeINList.size() > 0){
					Map<String, Object> map = mComeINList.get(0);
					int userID = (Integer) map.get("id");
					String name = map.get("name") + "";
					int level = (Integer) map.get("level");
					showComeInAnim(userID, name, level);
				}
				break;
			
			case 11:
				llAddGifeView.setVisibility(View.VISIBLE);
				setGifeShowView(mGifeEntity);
				try {
					JSONObject js1 = new JSONObject();
					// "gift" and "gift1" carry the same id. Every field except doubleHit is sent
					// as a string.
					js1.put("gift", giftID + "");
					js1.put("gift1", giftID + "");
					js1.put("giftName", CoreService.mUserInfo.getNickName() + "");
					js1.put("userImage", CoreService.mUserInfo.getOwnImg() + "");
					js1.put("number", mGifeEntity.getNumber() + "");
					js1.put("userId", CoreService.mUserInfo.getId() + "");
					js1.put("doubleHit", mGifeEntity.getDoubleHit());
					js1.put("level", CoreService.mUserInfo.getDengji() + "");
					sendChatText(js1,"gift1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 14:
				// A count of 1 is the last tick: the double-hit timer stops and the send button is
				// enabled again. Any other value only updates the counter text.
				if(count == 1){
					mFLDoubleHit.setVisibility(View.GONE);
					if(mTimHit != null){
						// Cancel the task, then the timer, then purge and drop the reference. A
						// null mTimHit is how later code knows no hit timer is running.
						if(mTtHit != null){
							mTtHit.cancel();
						}
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
					}
					gift_send_btn.setBackgroundColor(0xD9575757);
					gift_sent_show_info.setVisibility(View.GONE);
					gift_send_btn.setClickable(true);
					isSengGift = false;
				}
				mTvTimeHit.setText(count + "");
				break;
			case 15:
					// The send button is reset only if a timer was running. With no timer this
					// message does nothing.
					if(mTimHit != null){
						if(mTtHit != null){
							mTtHit.cancel();
						}
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
						gift_send_btn.setBackgroundColor(0xD9575757);
						gift_sent_show_info.setVisibility(View.GONE);
						gift_send_btn.setClickable(true);
						isSengGift = false;
					}
				break;
			case 16:
				// An effect view is hidden once its counter falls to 2 or below. The shared
				// animation timer stops only after both views are hidden.
				if(mAnimNum1 <= 2){
					
					mChildShow1.setVisibility(View.GONE);
				}
				if(mAnimNum2 <= 2){
					mChildShow2.setVisibility(View.GONE);
				}
				if(mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility() == View.GONE){
					if(mTimerAnim != null){
						if(mTtaskAnim != null){
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
			case 18:
				if("LIVEHEAD".equals(mClickDialogType)){
					mLlDlogReport.setVisibility(View.VISIBLE);
				}else{
					mLlDlogReport.setVisibility(View.GONE);
				}
				mBtnDlogGuanzhu.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				int lookUserId = msg.arg1;
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				// Line breaks are stripped so the name stays on one line.
				nickName = nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName+"");
				// Drops the first two characters of the number. A value shorter than two
				// characters throws here.
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				int deji = msgEntity.getDengji();
				// Levels 1..99 map to index level-1 (level 5 uses mLevelImg[4]), so the table must
				// hold at least 99 images. Levels of 100 or more use the last image, and levels
				// below 1 use the first.
				if(deji >0 && deji <100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if(deji >=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji<1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				if(mFocusIds.size() > 0){
					for(int i=0;i<mFocusIds.size();i++){
						if((lookUserId+"").equals(mFocusIds.get(i))){
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				// The viewer's own card also shows the follow button as done and disabled.
				if(lookUserId == (int)mUserInfo.getId()){
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
					
				}
				if(isSetMeToControll){
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}else{
					mLlDlogShutup.setVisibility(View.GONE);
				}
				boolean mAlreadyShut = false;
				if(jsArrayShutup.length() == 0){
					mAlreadyShut = false;
				}else{
					// Ids are compared as strings. A match sets the label to the undo action, and
					// mAlreadyShutOnClick records the state for the next click.
					for(int i=0;i<jsArrayShutup.length();i++){
						try {
							if((lookUserId+"").equals(jsArrayShutup.getString(i))){
								mAlreadyShut = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if(mAlreadyShut){
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				
				mAlreadyShutOnClick = mAlreadyShut;
				break;
			case 19:
				gifeData = UILApplication.getmGifeList();
				initGifeView();
				break;
			case 22:
				// The poll timer stops once countPoll drops below 1.
				if(countPoll < 1 && mTimPoll != null){
					if(mTtPoll != null){
						mTtPoll.cancel();
					}
					mTimPoll.cancel();
					mTimPoll.purge();
					mTimPoll = null;
				}
				break;
			
			default:
				break;
			}

		};
	};

	private LinearLayout llAddGifeView;
	private LiveGifeEntity mGifeEntity;
	private int giftID;
	private LinearLayout gift_sent_show_info;
	private Button gift_send_btn;
	private boolean isSengGift = false;
	
	boolean isLand = false;
	private List<String> mFocusIds = new ArrayList<String>();
	private boolean isSetMeToControll = false;
	
	private Boolean isVote = null;
	private int id;
	private String mClickDialogType;
	private boolean mAlreadyShutOnClick = false;
	private JSONArray jsArrayShutup = new JSONArray();
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();

	private TextView mTvVote,mTvVoteNum;

	private String VIDEO_URL = "http://vod.example/sample";
	private GifeMessage appInfoItem = new GifeMessage();
	private List<GifeMessage> gifeData;
	private int gifePage;

	public AdapterView.OnItemClickListener listenerGife = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// gifts shown on the current page, ten per page
			List<GifeMessage> mList = new ArrayList<GifeMessage>();
			// Rebuilds the visible page, ten gifts per page, so position indexes that page. For
			// example, gifePage 2 covers indices 20..29, cut short at the end of gifeData.
			int i = gifePage * 10;
			int iEnd = i + 10;
			for(; i < gifeData.size() && i < iEnd; i++){
				mList.add(gifeData.get(i));
			}
			GifeMessage appInfo = mList.get(position);
			int series = appInfo.getSeries();
			// Gifts with series 1 or lower are always allowed. Higher ones need a user level
			// strictly above series, so equal levels are refused. Series above 99 shows the
			// member-only message.
			if(series > 1){
				if(mUserInfo.getDengji() > series){
					sendGifeToAnchor(appInfo);
				}else if(series > 99){
					DialogUtils.customToast(LiveSendingActivity.this, "该礼物需要会员才能使用");
				}else{
					DialogUtils.customToast(LiveSendingActivity.this, "用户等级达到" + series + "级之后才能使用");
				}
			}else{
				sendGifeToAnchor(appInfo);
			}
		}
	};

	/**
	 * These counters are read by the timer handling in cases 14 and 16; the effect views hide once
	 * mAnimNum1 or mAnimNum2 falls to 2 or below.
	 */
	private int mHitNum = 30;
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private boolean isDoubleHit = false;
	private int chatCount = 0;
	private boolean mPreviewUpdate = false;
	
	//付钱
	private LinearLayout balance_money1;
	private LinearLayout balance_money2;
	private LinearLayout balance_money3;
	private LinearLayout balance_money4;
	private LinearLayout balance_money5;
	private LinearLayout balance_money6;
	private ImageView balance_menoy_check1;
	private ImageView balance_menoy_check2;
	private ImageView balance_menoy_check3;
	private ImageView balance_menoy_check4;
	private ImageView balance_menoy_check5;
	private ImageView balance_menoy_check6;
	private TextView pay_menoy_count;

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Works as a radio group: exactly one option gets check_in, and pay_menoy_count shows
			// that option's amount as text.
			int bid=v.getId();
			switch (bid) {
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
			}
			
		}
	};
			
	
}
