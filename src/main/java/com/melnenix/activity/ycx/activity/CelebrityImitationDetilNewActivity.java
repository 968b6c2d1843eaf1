/*
 * Shows the detail screen for one classroom entry passed in the launching Intent under "entity".
 * The screen has a header with the author's avatar, name, intro and title, a video area, and a
 * scrollable pager of comment fragments. onCreate reads the entity and its video URL before
 * inflating the layout, then initView wires the views and initData fills them. Tapping play starts
 * the video when the entity's isLook is 0; otherwise a pay popup appears, and a successful charge
 * lowers the balance shared through CoreService.mUserIncome and starts playback. Comment and
 * payment requests go through VolleyHelper and send failures to mHandler as POST_ERROR messages.
 */
package com.melnenix.activity.ycx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.me.UserRechargeActivity;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.activity.mecenter.adapter.PollenCenterVPAdapter;
import com.melnenix.activity.mecenter.fragment.BaseFragment;
import com.melnenix.activity.mecenter.fragment.ColorRandomizer;
import com.melnenix.activity.mecenter.fragment.LookCelebrityCommentFragment;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.ClassRoomInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.util.StringUtils;
import com.melnenix.widget.CircularImage;
import com.share.util.ShareUtiles;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 名人堂实景课堂详情
 */
public class CelebrityImitationDetilNewActivity extends FragmentActivity implements
		View.OnClickListener
{

	/**
	 * Height of the video frame measured after first layout in setVideoAreaSize; it is restored
	 * when leaving fullscreen so the frame returns to its inline size.
	 */
	private int cachedHeight;
	/**
	 * Mirrors the video view's last scale change; onBackPressed reads it to leave fullscreen
	 * instead of finishing.
	 */
	private boolean isFullscreen;
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	/**
	 * Playback position captured whenever a pause happens while the video is playing.
	 */
	private int mSeekPosition;
	private View mTitleBar;

	/**
	 * Bundle key for the scroll offset, written in onSaveInstanceState and read back in
	 * initScollView.
	 */
	private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
	private ImageView m_IvBg, m_IvPlay, m_IvShare;

	private View m_ViewComment;
	/** 评论输入框 */
	private EditText m_EtComment;
	private Button m_BtnSend;

	private BaseWisdomImgLoad imgLoader;

	/** 头部图片用户头像 */
	private CircularImage m_CiPersonHead;
	private View header;
	/** 头部图片用户名 */
	private TextView m_TvHeadPersonName, m_isopen;
	/** 头部图片用户简介 */
	private TextView m_TvHeadPersonIntro, m_TvHeadPersonIntro_open;
	/** 头部图片课程标题 */
	private TextView m_TvTitle, mTvGroup;

	private ScrollableLayout mScrollableLayout;
	private ViewPager mVp;
	private PollenCenterVPAdapter adapter;

	/**
	 * Entry received from the Intent; its isLook flag decides between playing and the pay popup,
	 * and giveVMoney sets it to 0 after a successful charge so later taps play directly.
	 */
	private ClassRoomInfo.ResultEntity m_Entity;

	private View mVideoLayout;
	/**
	 * Read in onCreate, but handed to the video view only when the task posted in setVideoAreaSize
	 * runs.
	 */
	private String VIDEO_URL;

	private InputMethodManager mInputMethodManager;
	private RelativeLayout m_RlShareCom;
	/**
	 * msg.what codes for mHandler; MSG_REUQEST_ERROR shows msg.obj as a toast.
	 */
	public static final int MSG_REUQEST_ERROR = 4103;// 请求出错
	public static final int USER_NO_LOGIN = 4102;// 用户需要登录
	/**
	 * Used by both the comment and payment requests; msg.obj carries either a numeric error code
	 * or a message string.
	 */
	private static final int POST_ERROR = 2001;// 评论出错
	/**
	 * Sent after a successful charge; the handler starts the video and broadcasts the payment.
	 */
	private static final int PAY_MOENY_OK_STARE_VIDEO = 4105;// 播放视频
	private boolean isShowAll;
	/**
	 * Popup content inflated once in initPopView and reused by every popWindow call, which
	 * attaches fresh button listeners each time.
	 */
	private View contentView;
	private Button m_BtnOK, m_BtnNO, m_BtnChong;
	private TextView m_TvPayNum;
	private static final int GET_HISTORY_DATA_OK = 4104;// 获取数据成功
	/**
	 * False until the first tap on the open/close label; true means the full intro view is the
	 * visible one.
	 */
	private boolean isOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Any exception from constructing the loader is swallowed so that onCreate continues.
			imgLoader = new BaseWisdomImgLoad(this);
		}catch (Exception e)
		{

		}
		mInputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// The Intent must carry the entity under "entity"; its video URL is read here, before the
		// layout, so the task posted in setVideoAreaSize can use it.
		m_Entity = (ClassRoomInfo.ResultEntity) getIntent().getSerializableExtra("entity");
		VIDEO_URL = m_Entity.getVedio();
		setContentView(R.layout.activity_celebrity_imitation_detil_new);
		// initView must come before initData, because initData writes into views that initView
		// looks up inside the header.
		initView(savedInstanceState);
		initData();
	}

	private void initData()
	{
		imgLoader.setImgNoCache(
				Constants.Extra.setImageUrl(m_Entity.getHeadPic()),
				m_CiPersonHead);
		// When the author is empty by StringUtils.isNullCenter, a fixed anonymous label is shown
		// instead.
		if (StringUtils.isNullCenter(m_Entity.getAuth()))
			m_TvHeadPersonName.setText("匿名发起");
		else
			m_TvHeadPersonName.setText(m_Entity.getAuth());
		// Both intro views get the same text; only their visibility differs, and onClick swaps it.
		m_TvHeadPersonIntro.setText(m_Entity.getAuthRemark());
		m_TvHeadPersonIntro_open.setText(m_Entity.getAuthRemark());
		m_TvTitle.setText(m_Entity.getTitle());
	}

	/**
	 * 判断播放描述信息是否全部
	 * 
	 * @return 全部返回true，否则返回false
	 */
	private boolean isShowAll()
	{
		boolean isShowAll = false;
		// Compares the rendered heights of the full and short intro views. Example: full 120 and
		// short 60 shows the short view and returns true. Before layout both heights are 0, so the
		// else branch runs.
		int openheight = m_TvHeadPersonIntro_open.getHeight();
		int shortheight=m_TvHeadPersonIntro.getHeight();
		Toast.makeText(this, "open="+openheight+",notopen="+shortheight, Toast.LENGTH_SHORT).show();
		if (openheight > shortheight)
		{
			m_TvHeadPersonIntro.setVisibility(View.VISIBLE);
			m_TvHeadPersonIntro_open.setVisibility(View.GONE);
			isShowAll = true;
		} else
		{
			m_TvHeadPersonIntro.setVisibility(View.GONE);
			m_TvHeadPersonIntro_open.setVisibility(View.VISIBLE);
		}

		return isShowAll;
	}

	private void initView(Bundle savedInstanceState)
	{
		// initScollView assigns header, which the header.findViewById lookups below depend on, so
		// it must run first.
		initScollView(savedInstanceState);
		m_RlShareCom = (RelativeLayout) findViewById(R.id.rl_ac_celeimidet_share_comment);
		ImageView m_IvBack = (ImageView) findViewById(R.id.iv_back);
		TextView m_TvTitleActionBar = (TextView) findViewById(R.id.tv_title_actionbar);
		m_TvTitleActionBar.setText("影咖讲堂");
		m_IvShare = (ImageView) findViewById(R.id.iv_ac_celeimidet_share);
		ImageView m_IvComment = (ImageView) findViewById(R.id.iv_ac_celeimidet_comment);
		m_IvPlay = (ImageView) findViewById(R.id.iv_ac_celeimidet_start_video);
		m_IvBg = (ImageView) findViewById(R.id.iv_ac_celeimidet_start_video_bg);
		
		// The cover loads into the background behind the play button; startVideo hides both.
		imgLoader.setImgNoCache(
				Constants.Extra.setImageUrl(m_Entity.getCover()),
				m_IvBg);
		m_CiPersonHead = (CircularImage) header
				.findViewById(R.id.iv_ac_celeimi_detailhead_personhead);
		m_TvHeadPersonName = (TextView) header
				.findViewById(R.id.tv_ac_celeimi_detailhead_personname);
		m_TvHeadPersonIntro = (TextView) header
				.findViewById(R.id.tv_ac_celeimi_detailhead_person_introduction);
		m_TvHeadPersonIntro_open = (TextView) header
				.findViewById(R.id.tv_ac_celeimi_detailhead_person_introduction_open);
		m_TvTitle = (TextView) header
				.findViewById(R.id.tv_ac_celeimi_detailhead_title);
		m_isopen = (TextView) header
				.findViewById(R.id.tv_ac_celeimi_detailhead_open);
		m_isopen.setOnClickListener(this);
		m_ViewComment = findViewById(R.id.product_comment);
		m_EtComment = (EditText) m_ViewComment.findViewById(R.id.et_comment);
		m_BtnSend = (Button) m_ViewComment.findViewById(R.id.btn_send_comment);
		m_BtnSend.setOnClickListener(this);

		initVideo();
		// Runs during creation, so m_TvPayNum exists before any tap on play needs it.
		initPopView();
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				m_EtComment);
		// Closing the keyboard hides the comment bar, so the bar stays visible only while typing.
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener()
				{
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx)
					{
					}

					@Override
					public void onSoftKeyboardClosed()
					{
						m_ViewComment.setVisibility(View.GONE);
					}
				});
		m_IvBack.setOnClickListener(this);
		m_IvShare.setOnClickListener(this);
		m_IvComment.setOnClickListener(this);
		m_IvPlay.setOnClickListener(this);
		m_CiPersonHead.setOnClickListener(this);
	}

	private void initVideo()
	{
		mTitleBar = findViewById(R.id.title_bar_celeimidet);
		mVideoLayout = findViewById(R.id.fl_ac_celeimidet_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_ac_celeimidet_videoview);
		mMediaController = (UniversalMediaController) findViewById(R.id.umc_ac_celeimidet_media_controller);
		mVideoView.setMediaController(mMediaController);
		// The progress bar stays hidden until startVideo shows it.
		mMediaController.setProgressGone(true);
		mMediaController.setQuanpin(true);
		// Sizing and the video path are deferred until after layout.
		setVideoAreaSize();

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					@SuppressLint("NewApi")
					public void onCompletion(MediaPlayer mp)
					{
						// When playback completes, the share icon is made visible.
						m_IvShare.setVisibility(View.VISIBLE);
					}
				});
		mVideoView
				.setVideoViewCallback(new UniversalVideoView.VideoViewCallback()
				{
					@Override
					public void onStart(MediaPlayer mediaPlayer)
					{
					}

					@Override
					public void onScaleChange(boolean isFullscreens)
					{
						// Entering fullscreen stretches the frame to fill its parent and hides the
						// share/comment bar, scroll area and title bar; leaving restores
						// cachedHeight and shows them again.
						CelebrityImitationDetilNewActivity.this.isFullscreen = isFullscreens;
						if (isFullscreen)
						{
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
							mVideoLayout.setLayoutParams(layoutParams);
							m_RlShareCom.setVisibility(View.GONE);
							mScrollableLayout.setVisibility(View.GONE);
							mTitleBar.setVisibility(View.GONE);
						} else
						{
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = cachedHeight;
							mVideoLayout.setLayoutParams(layoutParams);
							m_RlShareCom.setVisibility(View.VISIBLE);
							mScrollableLayout.setVisibility(View.VISIBLE);
							mTitleBar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPause(MediaPlayer mediaPlayer)
					{
						// Saves the position before pausing so the point reached is kept.
						if (mVideoView != null && mVideoView.isPlaying())
						{
							mSeekPosition = mVideoView.getCurrentPosition();
							mVideoView.pause();
						}
					}

					@Override
					public void onBufferingStart(MediaPlayer mediaPlayer)
					{
					}// buffering...

					@Override
					public void onBufferingEnd(MediaPlayer mediaPlayer)
					{
					}// buffering end
				});

		// Touching the video area hides the comment bar and the keyboard. The result of
		// hideSoftInputFromWindow is returned, so the touch counts as consumed only when the
		// keyboard was actually hidden.
		mVideoLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				m_ViewComment.setVisibility(View.GONE);
				return mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
		});
	}

	public void onBackPressed()
	{
		// In fullscreen, back only leaves fullscreen and keeps the activity open.
		if (this.isFullscreen)
		{
			mVideoView.setFullscreen(false);
		} else
		{
			super.onBackPressed();
		}
	}

	private void setVideoAreaSize()
	{
		// Posting to the view makes the task run after layout, so getHeight returns the real
		// height rather than 0. That height is pinned into the layout params and cached for later
		// fullscreen toggles.
		mVideoLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				mVideoLayout.getWidth();

				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = mVideoLayout.getHeight();
				cachedHeight = videoLayoutParams.height;
				mVideoLayout.setLayoutParams(videoLayoutParams);

				// The path is set only here, after sizing.
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	/** 显示输入法窗口 */
	private void showInput()
	{
		// Toggles the keyboard, then moves focus to the comment field so typing goes there.
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		m_EtComment.setFocusable(true);
		m_EtComment.setFocusableInTouchMode(true);
		m_EtComment.requestFocus();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
			{
				finish();
				break;
			}
			case R.id.iv_ac_celeimi_detailhead_personhead:
			{
				// Opens the author's user center only when userId is at least 1 and the author
				// name is non-empty; for example, userId 0 shows a toast and returns.
				int userId = m_Entity.getUserId();
				if (userId < 1 ||StringUtils.isNullCenter(m_Entity.getAuth()))
				{
					Toast.makeText(this, "无法进入其个人中心", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(this, PollenUserCenterActivity.class);
				intent.putExtra("userId", m_Entity.getUserId());
				intent.putExtra("NickName", m_Entity.getNickName());

				startActivity(intent);
				break;
			}
			case R.id.tv_ac_celeimi_detailhead_open:
			{
				// Each tap flips isOpen, swaps which intro view is visible and updates the label
				// text.
				if (isOpen)
				{
					isOpen = false;
					m_isopen.setText("打开");
					m_TvHeadPersonIntro.setVisibility(View.VISIBLE);
					m_TvHeadPersonIntro_open.setVisibility(View.GONE);
				} else
				{
					isOpen = true;
					m_isopen.setText("收起");
					m_TvHeadPersonIntro.setVisibility(View.GONE);
					m_TvHeadPersonIntro_open.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.iv_ac_celeimidet_start_video:
			{
				// isLook 0 plays at once; any other value puts the price into the popup and shows
				// it.
				int isLook = m_Entity.getIsLook();
				if(isLook==0){
					// 播放视频
					startVideo();
				}else
				{
					m_TvPayNum.setText(m_Entity.getChargeMoney()+"");
					popWindow(v);
				}
				break;
			}
			case R.id.iv_ac_celeimidet_comment:
			{
				m_ViewComment.setVisibility(View.VISIBLE);
				showInput();
				break;
			}
			case R.id.iv_ac_celeimidet_share:
			{
				// Sharing is refused when isLook is 1 or the price is positive; only free content
				// builds a share URL from HEAD_URL with uid and cid query parameters.
				if (1 == m_Entity.getIsLook())
				{
					Toast.makeText(this, "该内容为付费内容，暂不支持分享", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (m_Entity.getChargeMoney() > 0)
				{
					Toast.makeText(this, "该内容为付费内容，暂不支持分享", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				// 分享
				String url = Constants.Extra.HEAD_URL+"share/share.html?uid="+m_Entity.getSysUserId()
				+"&cid="+m_Entity.getId();
				Log.e("hollyshow", "CelebrityImitationDetilNewActivity----url="+url);
				ShareUtiles.shareUmWeb(this, "好莱秀", url,
						Constants.Extra.setImageUrl(m_Entity.getCover()), m_Entity.getTitle());
				break;
			}
			case R.id.btn_send_comment:
			{
				// 发评论
				String m_Content = "" + m_EtComment.getText();
				// Concatenating with "" turns the Editable into a String.
				if (!StringUtils.isNullCenter(m_Content))
				{
					// The keyboard is hidden as soon as the request is queued; the bar is hidden
					// and cleared only after a successful response.
					replyToComment(m_Entity.getId(), m_Content);
					// 发评论完隐藏输入框
					if (mInputMethodManager.isActive())
						mInputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				} else
					m_EtComment.setError("请输入评论内容");
				break;
			}
		}
	}

	private void startVideo()
	{
		// Always restarts from the beginning, shows the progress bar, and hides the cover and play
		// button.
		mVideoView.seekTo(0);
		mVideoView.start();
		mMediaController.setTitle(" ");
		mMediaController.setProgressGone(false);
		m_IvBg.setVisibility(View.GONE);
		m_IvPlay.setVisibility(View.GONE);
	}

	/**
	 * 获取pop的view
	 */
	private void initPopView()
	{
		// Inflated once during initView; every popup shown by popWindow reuses this view.
		contentView = LayoutInflater.from(CelebrityImitationDetilNewActivity.this).inflate(R.layout.dialog_show_to_pay_look_class_details,
				null);
		m_BtnOK = (Button) contentView
				.findViewById(R.id.btn_lookclass_dialog_enjoy_playing);
		m_BtnNO = (Button) contentView
				.findViewById(R.id.btn_lookclass_dialog_enjoy_playing_no);
		m_BtnChong = (Button) contentView
				.findViewById(R.id.btn_lookclass_dialog_goto_pay);
		m_TvPayNum = (TextView) contentView
				.findViewById(R.id.tv_lookclass_dialog_enjoy_playing_num);
	}

	/**
	 * popWindow
	 * 
	 * @param v
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void popWindow(View v)
	{
		// Focusable popup, set by the fourth argument, sized to its content.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// Listeners are reassigned on each show so they capture this popupWindow instance.
		m_BtnOK.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 播放视频，扣费
				if(CoreService.mUserIncome.getBalance()<m_Entity.getChargeMoney())
				{
					Intent intent = new Intent(CelebrityImitationDetilNewActivity.this,
							UserRechargeActivity.class);
					intent.putExtra(
							"balance",
							CoreService.mUserIncome.getBalance()
									+ "");
					startActivity(intent);
					popupWindow.dismiss();
					Toast.makeText(CelebrityImitationDetilNewActivity.this,
							"您的影咖币不够，请充值", 0).show();
				}else
				{
					giveVMoney(m_Entity.getId());
					popupWindow.dismiss();
				}
			}
		});
		m_BtnNO.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 取消
				popupWindow.dismiss();
			}
		});
		m_BtnChong.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 去充值，跳转到充值界面
				Intent intent = new Intent(CelebrityImitationDetilNewActivity.this,
						UserRechargeActivity.class);
				intent.putExtra("balance",
						CoreService.mUserIncome.getBalance()+ "");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setTouchable(true);
		// Outside touches do not dismiss the popup; only its buttons close it.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false passes touches on to the popup's own handling.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// Shown centered in the window that holds v.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the foreground saves the position and pauses playback.
		if (mVideoView != null && mVideoView.isPlaying())
		{
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}
	/**
	 * 对当前课程进行评价
	 */
	private void replyToComment(int imitateIds, String content)
	{
		// Posts the content, a fixed type "7" and the entry id as imitateId to
		// comment/liveComment.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content + "");
		params.put("type", "7");
		params.put("imitateId", imitateIds + "");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "comment/liveComment",
						params,
						new APIRequestListener<String>(String.class)
						{
							@Override
							public void onResponse(String reqObj, Object obj)
							{
								try
								{
									JSONObject json = new JSONObject(reqObj);
									int errorState = json.optInt("errorState");
									// errorState 220000 counts as success: toast, hide the bar,
									// clear the text, reset the hint, and broadcast
									// "look.video.comment.ok".
									if (errorState == 220000)
									{
										Toast.makeText(
												CelebrityImitationDetilNewActivity.this,
												"评论成功", Toast.LENGTH_SHORT).show();
										m_ViewComment
												.setVisibility(View.GONE);
										m_EtComment.setText("");
										m_EtComment.setHint("说说你的看法");
												sendBroadcast(new Intent("look.video.comment.ok"));
									} else
									{
										// Any other errorState goes to the handler as an Integer.
										Message msg = mHandler
												.obtainMessage();
										msg.what = POST_ERROR;
										msg.obj = errorState;
										mHandler.sendMessage(msg);
									}
								} catch (JSONException e)
								{
									// A response that is not JSON sends the parse message as the
									// error.
									Message msg = mHandler.obtainMessage();
									msg.what = POST_ERROR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj)
							{
								Message msg = mHandler.obtainMessage();
								msg.what = POST_ERROR;
								msg.obj = error.getMessage();
								mHandler.sendMessage(msg);
							}
						}, null));
	}

	/**
	 * Created with the default constructor during activity construction, so messages are handled
	 * on that thread and the network callbacks update views and show toasts through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case POST_ERROR:
				{
					// msg.obj may be an Integer code or a String; prefixing "" makes text of both,
					// so code 221006 matches the string and triggers userLogin.
					String error = "" + msg.obj;
					if ("221006".equals(error))
						userLogin();
					else if ("220312".equals(error))
						Toast.makeText(CelebrityImitationDetilNewActivity.this,
								"连接服务器异常" + error + "!!", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(CelebrityImitationDetilNewActivity.this,
								"连接服务器异常" + error + "!!", Toast.LENGTH_SHORT).show();
					break;
				}
				case PAY_MOENY_OK_STARE_VIDEO://付款成功，播放视频
				{
					// Plays from the start and broadcasts "look.video.pay.ok" with the entry id.
					startVideo();
					sendBroadcast(new Intent("look.video.pay.ok").putExtra("id", m_Entity.getId()));
					break;
				}
				case MSG_REUQEST_ERROR:
				{
					Toast.makeText(CelebrityImitationDetilNewActivity.this,
							"" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	private void userLogin()
	{
		// 调用登录的异步任务登陆
		LoginTask login = new LoginTask(new LoginListener(), this);
		// LoginTask runs asynchronously; its results arrive in LoginListener.
		login.execute();
	}

	private class LoginListener implements LoginTask.LoginTaskListener
	{

		@Override
		public void onSuccess(UserInfo userinfo)
		{
			// On success, USER_NO_LOGIN is posted to mHandler.
			mHandler.sendEmptyMessage(USER_NO_LOGIN);
		}

		@Override
		public void onFaliure(int error)
		{

			Message msg = new Message();
			msg.what = MSG_REUQEST_ERROR;

			// Error 2 maps to the timeout text and every other code to the wrong-credentials text;
			// both are shown through MSG_REUQEST_ERROR.
			if (error == 2)
				msg.obj = "网络超时";

			else
				msg.obj = "用户名或者密码错误";
			mHandler.sendMessage(msg);
		}

	}
	/**
	 * 影咖观看课堂付费
	 * @param id
	 */
	private void giveVMoney(int id)
	{
		// Posts the entry id as cid to record/addConsume.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", id + "");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "record/addConsume",
						params,
						new APIRequestListener<String>(String.class)
						{
							@Override
							public void onResponse(String response, Object obj)
							{
								try
								{
									JSONObject js = new JSONObject(response);
									int status = js.optInt("status");
									// status 1 means charged: the entry becomes viewable, the
									// local balance drops by the price (for example 30 minus 10
									// leaves 20), then playback starts through the handler.
									if (1 == status)
									{
										m_Entity.setIsLook(0);
										CoreService.mUserIncome.setBalance(CoreService.mUserIncome.getBalance()-m_Entity.getChargeMoney());
										mHandler.sendEmptyMessage(PAY_MOENY_OK_STARE_VIDEO);
									} else
									{
										Message msg = mHandler
												.obtainMessage();
										msg.what = POST_ERROR;
										// On any other status, errorState goes to the handler as
										// POST_ERROR.
										msg.obj = js
												.optInt("errorState");
										mHandler.sendMessage(msg);
									}
								} catch (JSONException e)
								{
									// A parse failure is only printed; no message is sent, so the
									// video does not start.
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj)
							{
								Message msg = mHandler.obtainMessage();
								msg.obj = error.getMessage();
								msg.what = POST_ERROR;
								mHandler.sendMessage(msg);
							}
						}, null));
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saves the current scroll offset for initScollView to restore.
		outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	private void initScollView(Bundle savedInstanceState)
	{
		header = findViewById(R.id.rl_ac_celeimidet_head);
		mTvGroup = (TextView) findViewById(R.id.tv_ac_celeimidet_comment);
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout_ac_celeimidet);
		// This view serves as the drag handle of the scrollable layout.
		mScrollableLayout.setDraggableView(mTvGroup);
		mVp = (ViewPager) findViewById(R.id.vp_ac_celeimidet);
		// The adapter receives the list from getFragments, which reuses an existing fragment by
		// tag.
		adapter = new PollenCenterVPAdapter(getSupportFragmentManager(),
				getResources(), getFragments());
		mVp.setAdapter(adapter);
		final ViewTreeObserver ob = header.getViewTreeObserver();
		// Before every draw, the maximum scroll is set to the header's measured height, so the
		// header can scroll fully away; returning true lets the draw go on.
		ob.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				mScrollableLayout.setMaxScrollY(header.getMeasuredHeight());
				return true;
			}
		});

		// Whether further scrolling is possible is decided by the current pager page through the
		// adapter.
		mScrollableLayout
				.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate()
				{
					@Override
					public boolean canScrollVertically(int direction)
					{
						return adapter
								.canScrollVertically(mVp.getCurrentItem(),
										direction);
					}
				});
		mScrollableLayout
				.setOnScrollChangedListener(new OnScrollChangedListener()
				{
					@Override
					@SuppressLint("NewApi")
					public void onScrollChanged(int y, int oldY, int maxY)
					{
						// Past maxY, the header and tab view are moved down by the excess. For
						// example, maxY 300 and y 320 gives 20; y 250 gives 0.
						float tabsTranslationY;
						if (y < maxY) tabsTranslationY = 0;
						else
						// y >= maxY
						tabsTranslationY = y - maxY;

						mTvGroup.setTranslationY(tabsTranslationY);
						header.setTranslationY(tabsTranslationY);
					}
				});

		if (savedInstanceState != null)
		{
			final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
			// The saved offset is applied in a post, so it runs after layout.
			mScrollableLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					mScrollableLayout.scrollTo(0, y);
				}
			});
		}
	}

	private List<BaseFragment> getFragments()
	{
		FragmentManager fm = getSupportFragmentManager();
		ColorRandomizer colorRandomizer = new ColorRandomizer(getResources()
				.getIntArray(R.array.fragment_colors));
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		// Reuses the fragment tagged "ListViewFragment" when the manager still holds one;
		// otherwise creates one with the next color and the entry id.
		LookCelebrityCommentFragment listViewFragment = (LookCelebrityCommentFragment) fm
				.findFragmentByTag("ListViewFragment");
		if (listViewFragment == null)
		{
			listViewFragment = LookCelebrityCommentFragment.newInstance(
					colorRandomizer.next(), m_Entity.getId());
		}
		// The returned list always holds exactly one fragment.
		Collections.addAll(list, new LookCelebrityCommentFragment[] { listViewFragment });
		return list;
	}
	
}
