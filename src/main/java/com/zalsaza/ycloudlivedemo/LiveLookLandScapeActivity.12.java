package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements
		YCCameraStatusListener {
	
	private UserInfo mUserInfo;
	private LoadingGetMsgView mLoadingView;
	private View mHintView;
	private Button mBtnDlogGuanzhu;
	private int id;
	
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private Animation mAnimComeIn , mAnimComeOut;
	
	
	//送礼&分享&关注 三个按钮提示视图
	private ImageView ivShareSend_Hint;
	private PopupWindow popupWindowHint;
	
	/**
	 * 聊天列表数据
	 */
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private ChatAdpter mChatAdpter;
	
	private LinearLayout mLLChat;
	/**
	 * 弹幕按钮
	 */
	private ImageView mIvifDanmu;
	/**
	 * 输入框
	 */
	private EditText mEditText;
	
	/**
	 * 弹幕画布
	 */
	private RelativeLayout mRlDanmu;
	/**
	 * 弹幕是否开启
	 */
	private boolean isDanmu = false;
	/**
	 * 是否在上侧
	 */
	private boolean isDanmuTop = false;
	
	/**
	 * 存放弹幕数据集合
	 */
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	
	private int validHeightSpace;
	private int mDanmuLinesCount;						//弹幕画布的取值高度行数
	
	private String mClickDialogType;
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	
	
	// 用于播广告的广告个数标记
	private String sheieldAdvert = "0";

	// 拉流广告
	private RelativeLayout mLLAdParent;
	// 广告的内容数据
	private List<Map<String, String>> mAdData = new ArrayList<Map<String, String>>();

	// ComeIn
	private LinearLayout mLLComeIn;
	// comein Lv
	private ImageView mIvComeInLv;
	// comein tvName
	private TextView mTvComeInName;
	
	
	/**
	 * Sends the message to others, then appends a local echo marked as self with "(自己)" after the
	 * nick. All JSON values are sent as strings. If a put fails, the object is still sent with the
	 * fields put before it.
	 */
	private void setSendChat(String gifeName , int type) {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			jsonObject.put("chatId", "1");
			jsonObject.put("content", gifeName);
			jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
			jsonObject.put("userID", CoreService.mUserInfo.getId()+ "");
			jsonObject.put("type", type+"");
			jsonObject.put("level", CoreService.mUserInfo.getDengji()+ "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendChatText(jsonObject, "chat");
		
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setmIsSelf(true);
		chatEntity.setmNickName(CoreService.mUserInfo.getNickName()
				+ "(自己)");
		chatEntity.setmText(gifeName);
		chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
		chatEntity.setmColorType(type+"");
		chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
		
		mChatList.add(chatEntity);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
		
	}

	/**
	 * 拉流view,是否打开弹幕,弹幕view
	 */

	private void initDanmu() {
		// The ids come from the landscape layout, which must already be set as the content view.
		// mEditText must be assigned before the danmu button is clicked, because the click handler
		// uses it.
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_look_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_look_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_look_chat);
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each tap flips between danmu mode (16-char limit) and chat mode (36-char limit).
				// setFilters replaces any earlier filters, so the limits never stack.
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu
							.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					// edittext length filter
					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							16) });
				} else {
					isDanmu = false;
					mIvifDanmu
							.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					// edittext length filter

					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							36) });
				}
			}
		});
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
					}

					// Closing the keyboard hides the input and the chat bar together.
					public void onSoftKeyboardClosed() {

						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});

	}
	
	
	// 弹幕上下两行交替取顶部距离
	private int getRandomTopMargin(int w){
		
		int topMargin = 0;
		
		// 140 / 45 = 3 usable danmu lines.
		validHeightSpace = 140;
		mDanmuLinesCount = validHeightSpace / 45;
		
		// Returns 0 and 85 alternately on each call, starting with 0, so consecutive danmu use two
		// rows.
		if (!isDanmuTop) {
			topMargin = 0;
			isDanmuTop = true;
		} else {
			topMargin = 85;
			isDanmuTop = false;
		}

		return topMargin;
	}
	
	

	/**
	 * 显示弹幕2
	 * 
	 * **/
	private void showTanmu2(final String url, final String name, final String content , final int lv , final int id) {
		View view = LayoutInflater.from(LiveLookLandScapeActivity.this)
				.inflate(R.layout.danmu_show_view, null);
		
		CircularImage mCivDanmuHead = (CircularImage) view.findViewById(R.id.iv_live_danmu_head_img);
		ImageView mIvDanmuLv = (ImageView) view.findViewById(R.id.iv_live_danmu_level);
		TextView mTvDanmuName = (TextView) view.findViewById(R.id.tv_live_danmu_name);
		TextView mTvDanmuCon = (TextView) view.findViewById(R.id.tv_live_danmu_content);


		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url),
				mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);
		// Levels 1..99 map to index lv - 1 (lv 5 uses index 4). 100 and above use the last image,
		// and 0 or negative use the first.
		if( lv > 0 && lv < 100 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1],
					mIvDanmuLv);
		}else if( lv >= 100 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
					mIvDanmuLv);
		}else if( lv < 1 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
					mIvDanmuLv);
		}
		
		
		

		// The slide starts at the inner width of the canvas and ends one screen width to the left,
		// so the view crosses the whole screen.
		int width = mRlDanmu.getRight() - mRlDanmu.getLeft()
				- mRlDanmu.getPaddingLeft();
		
		int vW = 0;
		// The width estimate uses the longer of content + 2 and name + 4 characters. For name 4
		// and content 10 that gives 12, and 12 * 25 = 300.
		if(content.length() > (name.length() + 2)){
			vW = (content.length() + 2);
		}else{
			vW = (name.length() + 4);
		}

		getRandomTopMargin(vW * 25);
		int topMargin = 0;
	
		view.setTag(topMargin);
		
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutparams.topMargin = topMargin;
		layoutparams.leftMargin = 500;// 显示之前先移出屏幕
		view.setLayoutParams(layoutparams);
		Animation anim = AnimationHelper.createTranslateAnim(
				LiveLookLandScapeActivity.this, width,
				-ScreenUtils.getScreenW(LiveLookLandScapeActivity.this));
		// 设置动画监听器
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后删除视图
				mRlDanmu.removeView(view);
				
				int mTopMargin = (Integer) view.getTag();
			}
		});
		// 开始动画
		view.startAnimation(anim);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog fields must be set before getDialogUserMessage, so the dialog shows
				// this sender.
				mClickDialogType = "DANMU_AND_COMEIN";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mDanmuAndComeinId = id;
				mDanmuAndComeinName = name;

				// 获取该用户的信息并显示
				getDialogUserMessage(id);
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});

		mRlDanmu.addView(view);
	}

	/**
	 * 显示弹幕
	 **/

	private void showTanmu(String url, String name, String content , int lv , int id) {
		// Only an add to an empty queue starts the show chain. Later adds just wait in the queue,
		// so at most one chain runs.
		TanMuInfo tannu = new TanMuInfo(url, name, content , lv , id);
		if (listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
	}

	/**
	 * 显示第一个
	 **/
	private void showTanmu1() {
		if (!listTanMu.isEmpty()) {
			// Each run removes the head, shows it and reschedules itself, so danmu appear 2000 ms
			// apart. The chain stops once the queue is empty. Even the first item waits 2000 ms.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TanMuInfo tanmu = listTanMu.get(0);
					listTanMu.remove(0);
					showTanmu2(tanmu.getUrl(), tanmu.getName(), tanmu.getContent() , tanmu.getLv() , tanmu.getId());
					showTanmu1();
				}
			}, 2000);
		}
	}

	/**
	 * 更多APP 拉流广告
	 * */
	private void initAdView() {
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_look_ad_more);
		mAdData = UILApplication.getmAdData();
		
		sheieldAdvert = UILApplication.getSheieldAdvertCount();
		// "0" hides the ad area, "1" shows one ad, and any other value shows two.
		if (!"0".equals(sheieldAdvert)) {
			int page;
			if ("1".equals(sheieldAdvert)) {
				page = 1;
			} else {
				page = 2;
			}

			setAdChild(page);
		} else {
			mLLAdParent.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据广告个数来增加view
	 **/
	private void setAdChild(int page) {
		for (int i = 0; i < page; i++) {
			// mAdData must hold at least page entries, or get throws IndexOutOfBoundsException.
			final Map<String, String> map = mAdData.get(i);
			ImageView iv = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The second ad sits 75 px from the top, leaving a 25 px gap below the 50 px first ad.
			params.topMargin = i == 0 ? 0 : 75;
			iv.setLayoutParams(params);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mBaseWisdomImgLoad.setImgNoCache(
					Constants.Extra.setHeadUrl(map.get("image")), iv);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String mUrl = map.get("url");
					if (!"#".equals(mUrl)) {

					}
				}
			});
			mLLAdParent.addView(iv);
		}
	}

	/**
	 * 初始化ComeIn
	 * */
	private void initComeInView() {

		mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_look_comein);
		mIvComeInLv = (ImageView) findViewById(R.id.iv_look_live_comein_lv);
		mTvComeInName = (TextView) findViewById(R.id.tv_look_live_comein_name);

		mAnimComeIn = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_in);
		mAnimComeOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_out);

		// mUserInfo must be non-null here. isShowComeInAnim reads the list set on this line.
		mTqList = mUserInfo.getmTqList();

	}

	/**
	 * 显示ComeIn
	 * */

	private void showComeInAnim(int userid, final String name, int level) {

		// While a notice is visible, further calls are ignored rather than queued.
		if (mLLComeIn.getVisibility() == View.GONE) {
			mLLComeIn.setVisibility(View.VISIBLE);

			if( level > 0 && level < 100 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1],
						mIvComeInLv);
			}else if( level >= 100 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
						mIvComeInLv);
			}else if( level < 1 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
						mIvComeInLv);
			}
		
			
			mTvComeInName.setText(name + "  来了");

			// 动画开始
			mLLComeIn.setTag(userid);
			mLLComeIn.clearAnimation();
			mLLComeIn.startAnimation(mAnimComeIn);
			// The come-out animation starts 2000 ms after come-in. Its end listener is attached
			// before then.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLLComeIn.clearAnimation();
					mLLComeIn.startAnimation(mAnimComeOut);
				}
			}, 2000);

			mAnimComeOut
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mLLComeIn.clearAnimation();
							mLLComeIn.setVisibility(View.GONE);

							// When the notice ends, the shown entry is dropped and message 20 goes
							// to the handler.
							if (mComeINList.size() > 0)
								mComeINList.remove(0);
							mHandler.sendEmptyMessage(20);
						}
					});

			mLLComeIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int temid = (Integer) mLLComeIn.getTag();

					mClickDialogType = "DANMU_AND_COMEIN";
					mBtnDlogGuanzhu.setText("+关注");
					mBtnDlogGuanzhu.setClickable(false);
					mDanmuAndComeinId = temid;
					mDanmuAndComeinName = name;

					// 获取该用户的信息并显示
					getDialogUserMessage(temid);
					popWindow(v);
					mLoadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 判断是否显示此等级的用户进出场提醒
	 * */
	private boolean isShowComeInAnim(int lv) {

		boolean isShow = false;
		// The result is true if any "jftx" entry has series <= lv (series 10, lv 12 gives true).
		// series must be an Integer, or the cast throws.
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = "" + map.get("action");
			if ("jftx".equals(action)) {
				int series = (Integer) map.get("series");
				if (lv >= series) {
					isShow = true;
				}

			}
		}

		return isShow;
	}

	private List<Map<String, Object>> mTqList;
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

	/***
	 * 初始化提示popview
	 */
	private void initHintView() {
		//分享和送礼物提示view
		mHintView = LayoutInflater.from(LiveLookLandScapeActivity.this).inflate(R.layout.view_share_and_sendgife_hint, null);
		ivShareSend_Hint = (ImageView) mHintView.findViewById(R.id.iv_share_and_send_hint);
		
	}
	
	private void popWindowHint(View v,int i){
		
		// A new focusable window is created on every call.
		popupWindowHint  = new PopupWindow(mHintView ,RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		ivShareSend_Hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
                popupWindowHint.dismiss();				
			}
		});
		
		
		//设置PopupWindow的背景
		popupWindowHint.setBackgroundDrawable(new BitmapDrawable());
		
		// measure(0, 0) uses UNSPECIFIED specs, giving the natural size before the window is
		// shown.
		mHintView.measure(0, 0);
		int popupWidth = mHintView.getMeasuredWidth();    //  获取测量后的宽度 
		int popupHeight = mHintView.getMeasuredHeight();  //  获取测量后的高度
		
		int[] location = new int[2];             
		// 获取点击按钮的坐标                                                                 
		v.getLocationOnScreen(location);
		//设置PopupWindow可触摸
		popupWindowHint.setTouchable(true); 
		//设置非PopupWindow区域可触摸
		popupWindowHint.setOutsideTouchable(true);
		
		popupWindowHint.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the popup normally.
				return false;
			}
		});

		try {
			// With i == 1 the hint is centred 10 px above v. For v at x=100, width 60 and popup
			// width 80, x = 100 + 30 - 40 = 90. With i == 2 its right edge is 30 px left of v's
			// centre and 10 px below v's top. Any other i shows nothing, and failures from
			// showAtLocation are ignored.
			if (i == 1) {

				popupWindowHint.showAtLocation(v, Gravity.NO_GRAVITY,
						location[0] + v.getWidth() / 2 - popupWidth / 2,
						location[1] - popupHeight - 10);

			} else if (i == 2) {
				popupWindowHint.showAtLocation(v, 0, location[0]
						+ v.getWidth() / 2 - popupWidth - 30, location[1] + 10);
			}

		} catch (Exception e) {
			;
		}
	}
	
}
