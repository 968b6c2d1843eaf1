package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.util.StringUtils;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.ReportLivePopupWindow;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSendingActivity extends Activity implements
		YCCameraStatusListener {
	private int id;
	private int liveId;
	private int liveUserId;
	private String live_name;
	private int mSid = 0;
	private EditText mEditText;
	private View popView;
	private PopupWindow popupWindow;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

	private List<Map<String, Object>> liveUserListDialog;
	/**
	 * One of "CHAT", "HEAD", "LIVEHEAD" or "DANMU_AND_COMEIN". It decides whether
	 * onClickDialogPosition indexes mChatList, indexes liveUserListDialog, or is ignored.
	 */
	private String mClickDialogType;

	/** 哪一个dialogBtn被点击了 **/
	private int onClickDialogPosition = 0;
	private boolean mAlreadyShutOnClick = false;
	private String mAtOtherName;
	private boolean isAtOther = false;
	private ReportLivePopupWindow menuWindow;

	private void popWindow(View v) {	
		// A new window is built on every call, and every dialog button listener is attached again
		// to the shared views.
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mLlDlogShutup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mAlreadyShutOnClick) {
			    	String strShutup = "确定取消此人在直播间禁言";
			        String mOkStr = "取消禁言";
			        String mNoStr = "取消";
					shutUpDialog(LiveSendingActivity.this, strShutup, mOkStr, mNoStr);
				} else {
					String strShutup = "确定将此人在直播间禁言";
			        String mOkStr = "禁言";
			        String mNoStr = "取消";
					shutUpDialog(LiveSendingActivity.this, strShutup, mOkStr, mNoStr);
				}
			}
		});
		mLlDlogReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				menuWindow = new ReportLivePopupWindow(LiveSendingActivity.this,
						itemsOnClick, 0, liveId, mSid);
				try {
					// 显示窗口
					menuWindow
							.showAtLocation(
									findViewById(R.id.channel_sliding_pane_layout_container),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0); // 设置layout在PopupWindow中显示的位置

				} catch (Exception e) {

				}
			}

		});

		mBtnDlogControll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				if (isShutupMeNoVoice) {
					// Toast duration 0 is LENGTH_SHORT, and 1 is LENGTH_LONG.
					Toast.makeText(LiveSendingActivity.this, "您已经被禁言", 0).show();
				} else {
					mLLChat.setVisibility(View.VISIBLE);
					mEditText.setVisibility(View.VISIBLE);
					// The name is stored with the flag so the "@" prefix typed into the input can
					// be recognised later.
					isAtOther = true;
					mAtOtherName = getUserName(onClickDialogPosition);
					mEditText.setText("@"+mAtOtherName);
					// showInput runs one second later, after the chat row and input made visible
					// here.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showInput();
						}
					}, 1000);
				}
			}
		});

		mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(LiveSendingActivity.this, "暂未开放", 0).show();
			}
		});
		mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				long userId = getUserId(onClickDialogPosition);
				if (userId != -1) {
					addUserCorelation(userId);
				}
			}
		});
		mIvDlogHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("LIVEHEAD".equals(mClickDialogType)) {
					Intent intent = new Intent();
					intent.setClass(LiveSendingActivity.this,
							PollenUserCenterActivity.class);
					// Widened to long, so the extra is stored as a long and not an int.
					long userLiveId = liveUserId;
					intent.putExtra("userId", userLiveId);
					startActivity(intent);
				}
			}
		});
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// A transparent background is set because PopupWindow needs a background drawable before
		// outside touches can dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		
		// 设置弹出窗体可点击
		popupWindow.setTouchable(true);
		// 设置弹出窗体可聚焦
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 点击外面的控件也可以使得PopUpWindow dismiss
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touch handling to the window, so outside taps still
				// dismiss it.
				return false;
			}
		});

		// Showing can throw when the window token is gone. The failure is dropped and no popup
		// appears.
		try {
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}catch (Exception e) {

		}
	}
	
	/** 返回dialog 点击用户的id **/
	@SuppressWarnings("unchecked")
	private long getUserId(int position) {
		// The value -1 is returned when the dialog type matches no branch or the chat id is not
		// parsed. The follow button checks for it.
		long userId = -1;
		if ("CHAT".equals(mClickDialogType)) {
			String str = mChatList.get(position).getmChatId();
			if (StringUtils.isNullCenter(str) && str != "0.0") {
				Toast.makeText(LiveSendingActivity.this, "该用户不是最新版本,需要更新", 1)
						.show();
			} else {
				String id = mChatList.get(position).getmChatId();
				if (id != null) {
				userId = Long.parseLong(id);
				}
			}
		} else if ("HEAD".equals(mClickDialogType)) {
			String id = ""+liveUserListDialog.get(position).get("id");
			if (id != null) {
				// The map value is concatenated to text, so a number stored as a double keeps its
				// fraction. The part before the dot is kept: "123.0" becomes 123.
				userId = Long.parseLong(id.split("\\.")[0]);
			}
		} else if ("LIVEHEAD".equals(mClickDialogType)) {
			userId = liveUserId;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			userId = mDanmuAndComeinId;
		}
		return userId;
	}

	/** 返回dialog 点击用户的name **/
	@SuppressWarnings("unchecked")
	private String getUserName(int position) {
		// Falls back to live_name for an unknown type, for a chat entry with an empty nickname,
		// and for any exception while reading the lists.
		String userName = live_name;
		try {
		if ("CHAT".equals(mClickDialogType)) {
			userName = mChatList.get(position).getmNickName();
			if (!StringUtils.isNullCenter(userName)) {
				return userName;
			}else {
				Toast.makeText(LiveSendingActivity.this, "该用户不是最新版本,需要更新", 1)
				.show();
				return live_name;
			}		
		} else if ("HEAD".equals(mClickDialogType)) {
			userName = ""+liveUserListDialog.get(position).get("nickName");
		} else if ("LIVEHEAD".equals(mClickDialogType)) {
			userName = live_name;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			userName = mDanmuAndComeinName;
		}
		} catch (Exception e) {
			e.printStackTrace();
			userName = live_name;
		}
		return userName;
	}

	private ChatAdpter mChatAdpter;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	private boolean isShutupMeNoVoice = false;

	/** 禁言对话框 **/
	private AlertDialog mShutupDialog;
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	public void shutUpDialog(Context context, final String tvText, final String mOkStr,
			final String mNoStr) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.me_live_shutup_other, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_shutup_other_title);
		final Button btnOK = (Button) view
				.findViewById(R.id.btn_shutup_other_ok);
		final Button btnNo = (Button) view
				.findViewById(R.id.btn_shutup_other_no);
		btnNo.setText(mNoStr);
		btnOK.setText(mOkStr);
		tv.setText(tvText);
		tvTitle.setText("提示");
		ab.setView(view);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
			}
		});
		/** 禁言 **/
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
				long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				// mAlreadyShutOnClick decides the direction. When true, OK lifts the mute;
				// otherwise OK imposes it. Both branches send the control message first and then a
				// type-1 chat notice naming the user.
				if (mAlreadyShutOnClick ) {
					try {
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							String strJsOut = jsArrayShutup.getString(i);
							// Ids are stored as strings, so the match compares the decimal text of
							// userId. Only the first match is removed.
							if ((userId+"").equals(strJsOut)) {
								jsArrayShutup.remove(i);
								break;
							}
						}
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupoutcontroll", userId+"");
						sendChatText(jsonObject, "shutupoutcontroll");
						mNumShutup = mNumShutup-1;
						mTvDlogIfShutup.setText("禁言");
						mAlreadyShutOnClick = false;
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName+"已被场控取消禁言");
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", 1 + "");
						jsChat.put("level", CoreService.mUserInfo.getDengji()
								+ "");
						sendChatText(jsChat, "chat");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else{
					try {
						// Writing at index mNumShutup appends only while the counter equals the
						// array length. org.json pads with nulls when the index is past the end,
						// so the decrement in the other branch must keep the counter in step.
						jsArrayShutup.put(mNumShutup, userId + "");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupcontroll", userId + "");
						mNumShutup = mNumShutup+1;
						sendChatText(jsonObject, "shutupcontroll");
						mTvDlogIfShutup.setText("取消禁言");
						mAlreadyShutOnClick = true;
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName+"已被场控禁言");
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", 1 + "");
						jsChat.put("level", CoreService.mUserInfo.getDengji()
								+ "");
						sendChatText(jsChat, "chat");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		mShutupDialog = ab.show();
	}
	private void setSendChat(String gifeName, int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("chatId", "1");
			jsonObject.put("content", gifeName);
			jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
			jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
			jsonObject.put("type", type + "");
			jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendChatText(jsonObject, "chat");
		Log.e("hollyshow", "LiveSendingActivity----发送聊天消息4518行");
		// The sent message is echoed locally, marked as self with the "(自己)" suffix, before the
		// adapter refresh.
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setmIsSelf(true);
		chatEntity.setmNickName(CoreService.mUserInfo.getNickName() + "(自己)");
		chatEntity.setmText(gifeName);
		chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
		chatEntity.setmColorType(type + "");
		chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
		mChatList.add(chatEntity);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
	}
	
	private UserInfo mUserInfo;
	private Button mBtnDlogGuanzhu;
	private Button mBtnDlogLine;
	private Button mBtnDlogControll;
	private LinearLayout mLlDlogShutup;
	private LinearLayout mLlDlogReport;
	private TextView mTvDlogIfShutup;
	private ImageView mIvDlogHeadImg;
	private LoadingGetMsgView mLoadingView;

	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	/** 弹幕 or 进场 **/
    private RelativeLayout mRlDanmu;
    /** 弹幕button **/
    private ImageView mIvifDanmu;
    /** 布局 聊天 **/
	private LinearLayout mLLChat;
	
	private boolean isDanmu = false;
	private boolean isDanmuTop = false;  
	
	
	private void initDanmu(){
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_look_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_look_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_look_chat);
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					// Danmu input is capped at 16 characters, chat at 36. Switching mode replaces
					// the filter and leaves any text already typed.
					mEditText.setFilters(new InputFilter[] {  
					          new InputFilter.LengthFilter(16)});
				} else {
					isDanmu = false;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					mEditText.setFilters(new InputFilter[] {  
					          new InputFilter.LengthFilter(36)}); 
				}
			}
		});
		// mEditText must already be assigned before initDanmu runs.
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

					public void onSoftKeyboardOpened(int keyboardHeight) {

					}

					@Override
					public void onSoftKeyboardClosed() {
						// Closing the keyboard hides the input and the chat row together.
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});
	}
	
	private int mDanmuLinesCount;
	private int validHeightSpace;
	private void showTanmu2(final String url, final String name,final String content,final int lv,final int id){
		
		final View view = LayoutInflater.from(this).inflate(R.layout.danmu_show_view, null);
		final CircularImage mCivDanmuHead = (CircularImage) view.findViewById(R.id.iv_live_danmu_head_img);
        final ImageView  mIvDanmuLv = (ImageView) view.findViewById(R.id.iv_live_danmu_level);
		TextView  mTvDanmuName = (TextView) view.findViewById(R.id.tv_live_danmu_name);
		TextView  mTvDanmuCon = (TextView) view.findViewById(R.id.tv_live_danmu_content);
		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url), mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);
		// Levels 1–99 map to mLevelImg[lv-1], so level 5 uses index 4. 100 and above use the last
		// image, and below 1 uses the first.
		if (lv>0 && lv<100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv-1], mIvDanmuLv);
		} else if (lv >=100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDanmuLv);
		} else if (lv <1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDanmuLv);
		}
		
		int  startPosition = mRlDanmu.getRight()-mRlDanmu.getLeft()-mRlDanmu.getPaddingLeft();
		int topMargin ;
		int strCount;
		// The line is sized by the longer of content and name, plus some padding. For content of
		// 10 chars and a name of 5, 10 > 7, so strCount = 12 and the width passed is 300.
		if (content.length()>name.length()+2) {
			strCount =content.length()+2;
		} else {
			strCount = name.length()+4;
		}
		topMargin = getRandomTopMargin(strCount*25);

		view.setTag(topMargin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = topMargin;
		params.leftMargin = 200;
		view.setLayoutParams(params);
		// The view travels from the container's inner right edge to minus the screen width, so it
		// leaves the screen entirely.
		Animation anim = AnimationHelper.createTranslateAnim(LiveSendingActivity.this,
				startPosition,
				-ScreenUtils.getScreenW(LiveSendingActivity.this));
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finished views are removed so they do not pile up in mRlDanmu.
				mRlDanmu.removeView(view);
				int margin = (Integer) view.getTag();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		  
		view.startAnimation(anim);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type and the danmu id and name are set before popWindow. This way getUserId
				// and getUserName read this item's fields instead of a list position.
				mClickDialogType = "DANMU_AND_COMEIN";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mDanmuAndComeinId = id;
				mDanmuAndComeinName = name;
				getDialogUserMessage(id);
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
		
		mRlDanmu.addView(view);
	}
	
	/** 弹幕在两行之间交替: 顶部或向下45dp **/
	private int getRandomTopMargin(int w){
		int margin = 0;
		validHeightSpace = 140;
		mDanmuLinesCount = 3;
		if (!isDanmuTop) {
			isDanmuTop = true;
 		} else {
         isDanmuTop  = false;
         margin = (int) ScreenUtils.dp2px(LiveSendingActivity.this, 45);
		}
		return margin;
	}

	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	private void showTanmu(final String url, final String name,final String content,final int lv,final int id){
		TanMuInfo tannu = new TanMuInfo(url, name, content, lv,id);
		// The drain chain starts only when the queue was empty before this add. So at most one
		// delayed Runnable is ever pending, and later items just wait in the list.
		if (listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
		
	}
	
	/**
	 * Each pass waits 1500 ms, shows the head item, then re-arms itself. The chain stops once the
	 * queue is empty, and the next showTanmu call restarts it. Five queued items appear at 1.5 s,
	 * 3 s, … 7.5 s.
	 */
	private void showTanmu1() {
		if (!listTanMu.isEmpty()) {
			mHandler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	TanMuInfo tanmu = listTanMu.get(0);
		        	listTanMu.remove(0);
		        	showTanmu2(tanmu.getUrl(), tanmu.getName(),
		        			tanmu.getContent(), tanmu.getLv(), tanmu.getId());
		        	showTanmu1();
			    }
			}, 1500);
		}
	}
}
