package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrodor.viewandutil.GifeMessage;
import com.ralrodor.viewandutil.ScrollLayout;
import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.ImageBlurUtil;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.widget.SlidingPaneLayout;
import java.util.List;
import org.yanzi.ui.HorizontalListView;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener{
	private DataLoading dataLoad;
	private ScrollLayout mSlGifePage;
	
	/** 请求加载动画 **/
	private RelativeLayout mRlLoading;
	private ImageView ivLoadingBg;
	private ImageView ivLoading;
	private Button mBtnLiveOver;
	private TextView mTVLiveOverName;
	private TextView mTVLiveOverHuaFenNUm;
	private TextView mTVLiveOverLookNum;
	private TextView mTVLiveOverComNum;
	private TextView mTVLiveOverZanNum;
	private int miss;
	private int mScreenHeight;
	
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private LinearLayout mLlLiveOver;
	private TextView mTvAnchorNumber;
	//选择贡品
	private Button recharge_back, pay_btn,gift_send_btn;
	private LinearLayout gift_sent_show,gift_sent_show_info;
	private int id;
	private ImageButton mBtnMicSwitch, mBtnCameraSwitch, mBtnSetAudioMode;
	private Button btn_switch_video2;
	private int mSid = 0;
	private Chronometer live_chronometer,link_chronometer;
	private Chronometer live_me_chronometer;
	private TextView balance_money,live_count,live_guanzu_name,live_nick_name,tvHFNum,mTvVoteNum,link_me_name,mTvVote,live_link_txt1,live_link_txt3;
	private LinearLayout  balance_money1,balance_money2,balance_money3,balance_money4,balance_money5,
			balance_money6, pay_weixin,pay_zhifubao;
	private List<GifeMessage> gifeData;
	private MagicTextView lik_count;
	private SlidingPaneLayout mSlidingPaneLayout;/**侧边栏 */
	private RelativeLayout live_money;//直播费
	private TranslateAnimation animation;
	private AnimationSet  set;
	private HorizontalListView hListView;
	private AnimationDrawable mLoadingAnim;
	private boolean IsCorelation = false;
	private CircularImage live_user_headimg,mCivLiveOver;
	private String liveImg;
	private int liveUserId;
	private String livePic;
	private ImageView live_guanzu;
	private String live_name;
	private RelativeLayout live_recharge;
	private ImageView weixin_menoy_check,
			balance_menoy_check1,balance_menoy_check2,
			balance_menoy_check3,balance_menoy_check4,
			balance_menoy_check5,balance_menoy_check6;
	private TextView pay_menoy_count,pay_for_c,pay_for_charge,link_name;
	private Button report_negative,report_positive;
	private EditText mEditText,report_msg;
	private ImageView mIvliveOverBg,gift_show; 
	private LinearLayout mGifViewPer,vedio_link_show;
	private AlertDialog.Builder builder ;
	private ImageView mIvShareThird,live_me_link_close_other;
	private Button live_flower,live_chat,link_recessive,link_refuse;
	private ListView mListViewChat; 
	private LinearLayout report_win,live_vedio_link,link_info;
	private  int  live_likeCount=0;
	private FavorLayout favorLayout;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private FrameLayout mCameraPreview;
	private ImageView mIvSwitchScreen;
	private KeyboardLayout mainView;
	private String look_count = "0";
	private int chatCount = 0;
	
	@SuppressLint("NewApi")
	private void initView() {
		    mEditText = (EditText) findViewById(R.id.edittext_msg);
		    
		    initDialog();
		    initOverView();
		    initDanmu();
		    initComeInView();
		    initHintView();
		    
		    initPollView();
		    initVideoView();
		    initAdView();
		    
			mIvSwitchScreen = (ImageView) findViewById(R.id.iv_look_live_switch_screen);
			mIvSwitchScreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					changeOrientation();
				}
			});
			mTvAnchorNumber = (TextView) findViewById(R.id.tv_anchor_huafen_num);
			// mSid is copied into the text once, so a later change to mSid does not update this
			// label.
			mTvAnchorNumber.setText("影咖号:" + mSid);
			mIvShareThird = (ImageView) findViewById(R.id.iv_look_live_share);
			mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);
			mRlLoading = (RelativeLayout) findViewById(R.id.rl_look_live_loading);
			
			ivLoadingBg = (ImageView) findViewById(R.id.iv_look_live_loading_bg);
			// livePic, liveImg, live_name, mSid and mBaseWisdomImgLoad are read in initView, so
			// they must be assigned before it runs.
			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(livePic),
					ivLoadingBg);
			ivLoading = (ImageView) findViewById(R.id.iv_look_live_loading);
			// The drawable set on ivLoading in the layout must be an AnimationDrawable, or this
			// cast throws.
			mLoadingAnim = (AnimationDrawable) ivLoading.getDrawable();
			mLoadingAnim.start();

			tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
			mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
			mTvVote = (TextView) findViewById(R.id.tv_live_vote);

			hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
			//画面
			mBtnMicSwitch = (ImageButton) findViewById(R.id.btn_mic_mute2);
			mBtnCameraSwitch = (ImageButton) findViewById(R.id.btn_camera_switch);
			mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
			

			mSlidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.channel_sliding_pane_layout_container);
			// A color of 0 is fully transparent, so sliding the pane does not dim either the
			// slider or the covered view.
			mSlidingPaneLayout.setSliderFadeColor(0);
			mSlidingPaneLayout.setCoveredFadeColor(0);
			mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
				@Override
				public void onPanelSlide(View pane, float slideOffset) {
				
				}
				@Override
				public void onPanelOpened(View pane) {
				}
				@Override
				public void onPanelClosed(View pane) {
				}
			});
			mSlidingPaneLayout.setTouchMode(1);
			mBtnSetAudioMode = (ImageButton) findViewById(R.id.btn_set_audiomode);
			mBtnMicSwitch
					.setImageDrawable(getResources().getDrawable(
							R.drawable.live_mic_disabled));
			btn_switch_video2 = (Button) findViewById(R.id.btn_switch_video2);
			mBtnSetAudioMode
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.live_ic_call_speaker_on));

			mViewLay = (YCVideoView) findViewById((R.id.yvLayout));
			mViewLay2 = (YCVideoView) findViewById((R.id.yvLayout2));
			// Puts the second video surface above the window and above the first video view. With
			// a transparent pixel format, parts without video show what lies beneath.
			mViewLay2.setZOrderOnTop(true);
			mViewLay2.setZOrderMediaOverlay(true);
			mViewLay2.getHolder().setFormat(PixelFormat.TRANSPARENT);
			   
			link_info = (LinearLayout) findViewById(R.id.link_info);
          
            // The link info panel starts hidden.
            link_info.setVisibility(View.GONE);
		
			mListViewChat = (ListView) findViewById(R.id.listview_chat_looklive);
			
			favorLayout = (FavorLayout) findViewById(R.id.favorlayout_live_look);

			live_money = (RelativeLayout) findViewById(R.id.live_money);/**直播费*/
			set = new AnimationSet(true);  
			// Moves the view up by the full screen height. mScreenHeight is read only here, so a
			// value of 0 at this point gives an animation that does not move.
			animation = new TranslateAnimation(0, 0, 0, -mScreenHeight);  
			animation.setDuration(2000);//动画持续时间 
			animation.setRepeatCount(0);  
			// Fill-after is set on both the animation and the set, so the view stays at its end
			// position when the animation finishes.
			animation.setFillAfter(true);
			set.setFillAfter(true);  
			set.addAnimation(animation);  
			
			live_count = (TextView) findViewById(R.id.live_count);/**观看人数*/
			lik_count = (MagicTextView) findViewById(R.id.lik_count);/**点赞次数*/
			
			live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
			// The format "%s" shows only the elapsed time with no prefix.
			live_chronometer.setFormat("%s");
			live_chronometer.setVisibility(View.GONE);
			
			live_me_chronometer = (Chronometer) findViewById(R.id.live_me_chronometer);
			live_me_chronometer.setFormat("%s");
			
			link_chronometer = (Chronometer) findViewById(R.id.link_chronometer);
			link_chronometer.setFormat("%s");

			live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);/**直播用户头像*/
			// A null or empty liveImg shows the bundled logo and no image is loaded.
			if (liveImg != null && !"".equals(liveImg)) {
				mBaseWisdomImgLoad
						.setImgViewBitmap(Constants.Extra.setImageUrl(liveImg),
								live_user_headimg);
			} else {
				live_user_headimg.setImageResource(R.drawable.logo);
			}
			live_guanzu = (ImageView) findViewById(R.id.live_guanzu);
			live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);

			if (IsCorelation) {
				live_guanzu.setVisibility(View.GONE);
			} else {
				live_guanzu.setVisibility(View.VISIBLE);
			}
			live_guanzu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The int id is widened to long without changing its value. For example, 123
					// becomes 123L.
					addUserCorelation(Long
							.parseLong(String.valueOf(liveUserId)));//关注

				}
			});
			live_guanzu_name.setText(live_name);
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle("举报");
			builder.setMessage("是否确认举报?");
			//赠送鲜花
			live_flower = (Button) findViewById(R.id.live_flower);
			live_chat = (Button) findViewById(R.id.live_chat);
			mainView = (KeyboardLayout)findViewById(R.id.keyboardLayout1);
			gift_show = (ImageView) findViewById(R.id.gift_show);
			report_win = (LinearLayout) findViewById(R.id.report_win);
			report_positive = (Button) findViewById(R.id.report_positive);
			report_msg = (EditText) findViewById(R.id.report_msg);
			report_negative = (Button) findViewById(R.id.report_negative);
			live_vedio_link = (LinearLayout) findViewById(R.id.live_vedio_link);
			link_recessive = (Button) findViewById(R.id.link_recessive);
			link_refuse = (Button) findViewById(R.id.link_refuse);
			vedio_link_show = (LinearLayout) findViewById(R.id.vedio_link_show);
			
			link_me_name = (TextView) findViewById(R.id.link_me_name);
			live_me_link_close_other = (ImageView) findViewById(R.id.live_me_link_close_other);
			live_nick_name = (TextView) findViewById(R.id.live_nick_name);
			live_nick_name.setText(live_name);
			live_link_txt1 = (TextView) findViewById(R.id.live_link_txt1);
			live_link_txt3 = (TextView) findViewById(R.id.live_link_txt3);
			
			//充值	
	  		live_recharge = (RelativeLayout) findViewById(R.id.live_recharge);
	  		// The recharge panel starts hidden.
	  		live_recharge.setVisibility(View.GONE);

	  		pay_for_charge= (TextView) findViewById(R.id.pay_for_charge);
	    	recharge_back=(Button) findViewById(R.id.recharge_back);
	  		balance_money1=(LinearLayout) findViewById(R.id.balance_money1);
	  		balance_money2=(LinearLayout) findViewById(R.id.balance_money2);
	  		balance_money3=(LinearLayout) findViewById(R.id.balance_money3);
	  		balance_money4=(LinearLayout) findViewById(R.id.balance_money4);
	  		balance_money5=(LinearLayout) findViewById(R.id.balance_money5);
	  		balance_money6=(LinearLayout) findViewById(R.id.balance_money6);
	  		
	  		balance_money1.setOnClickListener(listener);
	  		balance_money2.setOnClickListener(listener);
	  		balance_money3.setOnClickListener(listener);
	  		balance_money4.setOnClickListener(listener);
	  		balance_money5.setOnClickListener(listener);
	  		balance_money6.setOnClickListener(listener);
	  		
	  		balance_menoy_check1=(ImageView) findViewById(R.id.balance_menoy_check1);
	  		balance_menoy_check2=(ImageView) findViewById(R.id.balance_menoy_check2);
	  		balance_menoy_check3=(ImageView) findViewById(R.id.balance_menoy_check3);
	  		balance_menoy_check4=(ImageView) findViewById(R.id.balance_menoy_check4);
	  		balance_menoy_check5=(ImageView) findViewById(R.id.balance_menoy_check5);
	  		balance_menoy_check6=(ImageView) findViewById(R.id.balance_menoy_check6);
	  		
	  	    pay_menoy_count=(TextView) findViewById(R.id.pay_menoy_count);
	  		
	  	    // Initial state of the picker is the third option marked and the amount shown as
	  	    // "98.00". Any change to the default option has to change both.
	  	    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
	  		balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	  		
	  		pay_menoy_count.setText("98.00");
	  		
	  		pay_btn=(Button) findViewById(R.id.pay_btn);
	  	  	link_name=(TextView) findViewById(R.id.link_name);
	  	  	pay_weixin=(LinearLayout) findViewById(R.id.pay_weixin);
	  	  	pay_zhifubao=(LinearLayout) findViewById(R.id.pay_zhifubao);
	  	  	weixin_menoy_check=(ImageView) findViewById(R.id.weixin_menoy_check);
	  	  	
	  	    gift_send_btn=(Button) findViewById(R.id.gift_send_btn);
	  	    gift_sent_show=(LinearLayout) findViewById(R.id.gift_sent_show);
	  	    gift_sent_show_info=(LinearLayout) findViewById(R.id.gift_sent_show_info);
	  	    
	  	    
	  		pay_for_c= (TextView) findViewById(R.id.pay_for_c);  		 
	  		// CoreService.mUserIncome must be set before initView runs. Both balance labels take
	  		// the balance value at this moment.
	  		pay_for_c.setText(CoreService.mUserIncome.getBalance()+"币");
	  		
	  		balance_money = (TextView) findViewById(R.id.balance_money);
	  		balance_money.setText(CoreService.mUserIncome.getBalance()+"");
	  		
			dataLoad = new DataLoading();
			mSlGifePage = (ScrollLayout)findViewById(R.id.sl_gife);
			// Gift animation setup runs before the gift grid is built or fetched.
			initGifeAnim();
			gifeData = UILApplication.getmGifeList();
			// The cached gift list is used only when it is non-empty. A null or empty cache
			// triggers a fetch.
			if (gifeData != null && gifeData.size() > 0) {
				initGifeView();
			}else{
				getGifeMessage();
			}
			initButtonEvent();

	}
	
	private void initOverView() {
		mLlLiveOver = (LinearLayout) findViewById(R.id.ll_live_over_looker);
		mIvliveOverBg = (ImageView) findViewById(R.id.iv_live_over_looker_head_bg);
		mCivLiveOver = (CircularImage) findViewById(R.id.iv_live_over_looker_head);
		mTVLiveOverName = (TextView) findViewById(R.id.tv_live_over_looker_name);
		mTVLiveOverHuaFenNUm = (TextView) findViewById(R.id.tv_live_over_looker_huafen_num);
		mTVLiveOverLookNum = (TextView) findViewById(R.id.tv_live_over_looker_look_num);
		mTVLiveOverComNum = (TextView) findViewById(R.id.tv_live_over_looker_comment_num);
		mTVLiveOverZanNum = (TextView) findViewById(R.id.tv_live_over_looker_zan_num);
		mBtnLiveOver = (Button) findViewById(R.id.btn_live_over_looker_leave);
		// First leave, then use a local broadcast so only receivers in this process switch to the
		// courtyard fragment, and finish last.
		mBtnLiveOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				leave();
				Intent intent = new Intent(
						"android.intent.action.ShowCourtyardFragment");
				LocalBroadcastManager.getInstance(LiveSendingActivity.this)
						.sendBroadcast(intent); 
				finish();
			}
		});
	}
	/**
	 * Fills and shows the end-of-live panel with the blurred cover, the anchor's head image and
	 * the counters gathered during the session.
	 */
	private void liveOverShow() {
		setBlur(Constants.Extra.setImageUrl(livePic), 2);
		mBaseWisdomImgLoad.setImgNoCache(
				Constants.Extra.setImageUrl(liveImg), mCivLiveOver);
		mTVLiveOverName.setText(live_name+"");
		mTVLiveOverHuaFenNUm.setText("影咖号 : " + mSid);
		mLlLiveOver.setVisibility(View.VISIBLE);
		mTVLiveOverLookNum.setText(look_count+"");
		// Zero or negative like counts are shown as "0".
		if (live_likeCount>0) {
			mTVLiveOverZanNum.setText(live_likeCount+"");
		}else {
			mTVLiveOverZanNum.setText("0");
		}
		mTVLiveOverComNum.setText(chatCount+"");
		// miss is cleared when the end panel is shown.
		miss = 0;
	}
	
	
	
	/**
	 * Decodes a blurred copy of the image at url on a new thread and posts it to the UI thread.
	 * type 1 targets the loading background and type 2 the end-of-live background; any other type
	 * decodes the bitmap but shows nothing. Any exception skips the UI update, so the target view
	 * keeps its current image.
	 */
	private void setBlur(final String url, final int type) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// pattern is the constant "2", so scaleRatio ends up as 2 whenever this block
					// runs.
					String pattern = "2";
					int scaleRatio = 0;
					if (TextUtils.isEmpty(pattern)) {
						scaleRatio = 0;
					} else if (scaleRatio < 0) {
						scaleRatio = 10;
					} else {
						scaleRatio = Integer.parseInt(pattern);
					}
					final Bitmap blurBitmap = ImageBlurUtil.GetUrlBitmap(url, scaleRatio);
					// The bitmap is fetched off the main thread, but views may only be changed on
					// the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (type == 1) {
								ivLoadingBg
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ivLoadingBg.setImageBitmap(blurBitmap);
							}else if (type==2) {
								mIvliveOverBg
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
								mIvliveOverBg.setImageBitmap(blurBitmap);
							}
						}
					});
				} catch (Exception e) {}
			}
		}).start();
	}

	/**
	 * Keeps the gift pages in a ScrollLayout so that only the current page is visible.
	 */
	class DataLoading {
		private int countPage;
		public void bindScrollViewGroup(final ScrollLayout scrollViewGroup) {
			// The page count is taken once at bind time. Pages added later are not hidden by the
			// listener.
			countPage = scrollViewGroup.getChildCount();
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
							gifePage = currentIndex;
							// Every child of the scroll group must be a GridView, or the casts
							// here and below throw.
							childAtGv= (GridView) scrollViewGroup.getChildAt(currentIndex);
							childAtGv.setVisibility(View.VISIBLE);
							//其余页隐藏
							for (int i = 0; i < countPage; i++) {
								if (i != currentIndex) {
									((GridView) scrollViewGroup.getChildAt(i)).
									setVisibility(View.INVISIBLE);
								}
							}
						}
					}); 
		} 
		private void generatePageControl(int currentIndex) { 
		}
	}
}
