/*
 * Plays a recorded video at full width, with an optional small picture-in-picture second video
 * kept in step with it, above a paged pull-to-refresh comment list where the user can post
 * comments, like, share, reward the streamer or jump to the live room. onCreate reads the intent
 * extras, builds the views, wires the refresh listeners and loads page 1. Each server call posts
 * through Volley and reports back through mHandler, which builds or refreshes the adapter over the
 * shared m_Data list. Most failure paths store the call's name in error_method, so that after an
 * errorState of 221006 and a re-login the same call is replayed.
 */
package com.melnenix.activity.ycx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.me.UserRechargeActivity;
import com.melnenix.activity.ycx.fragment.adapter.CommentListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.entity.RoleChallengeLiveInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.share.util.ShareUtiles;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LookBackAndCommentActivity extends Activity implements
		UniversalVideoView.VideoViewCallback, View.OnClickListener {
	/**
	 * Main player. The activity registers itself as its callback, so onStart, onPause,
	 * onBufferingEnd and onScaleChange below react to this player.
	 */
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;

	/**
	 * Small-player objects are looked up only when the "vedio" extra is non-empty; otherwise they
	 * stay null, which is why their uses check for null or isPlayVideo.
	 */
	private UniversalVideoView mVideoViewSmall;
	private UniversalMediaController mMediaControllerSmall;
	private View mVideoLayoutSmall;

	/**
	 * Container of the main player. Its height is captured into cachedHeight after the first
	 * layout and restored when fullscreen ends.
	 */
	private View mVideoLayout;

	/** 开始播放位置 */
	private int mSeekPosition;
	/** 视图高度 */
	private int cachedHeight;
	/** 是否全屏状态 */
	private boolean isFullscreen;
	/** 评论适配器 */
	private CommentListAdapter adapter;
	/** 评论集合 */
	private List<CommentAllInfo.ResultEntity> m_Data=new ArrayList<CommentAllInfo.ResultEntity>();

	/**
	 * m_BtnOK, m_BtnNO and m_BtnChong come from the reward popup that initPopView inflates, not
	 * from the activity layout; m_BtnSend posts a comment.
	 */
	private Button m_BtnSend, m_BtnOK, m_BtnNO, m_BtnChong;
	private ImageView m_IvPay, m_IvShare, m_IvBack, m_IvZan,m_IvLookLive;
	/**
	 * m_EtPayNum also lives in the popup layout, so initPopView must run before the pay click
	 * handler focuses it.
	 */
	private EditText m_EtComment, m_EtPayNum;
	private TextView m_TvTitle;
	/** 前一个页面传递过来的录像id */
	private int imitateId;
	/** 传递过来的liveid */
	private int liveId;
	/**
	 * Sent only as a query parameter in the live-type share link.
	 */
	private int uid;
	private String imgUrl;

	/**
	 * A value of 1 means the "entity" extra was read and the go-to-live button replaces the pay
	 * and share buttons.
	 */
	private int liveStatus;
	private String m_VedioUrl;
	private String mStreamId;
	private RoleChallengeLiveInfo.LiveEntityLive entityLive;

	private PullToRefreshListView m_ListView;
	private RelativeLayout m_RlGone;
	private View m_ViewComment,mTitleBar;

	private InputMethodManager mInputMethodManager;
	private String liveUrl;
	/**
	 * Default source for the main player, replaced in onCreate when the liveUrl extra is
	 * non-empty.
	 */
	private String VIDEO_URL = "http://vod11251943642.26703.bs2.yy.com/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
	/**
	 * One-based comment page. It is reset to 1 on pull-down and after a successful post, and
	 * incremented on pull-up.
	 */
	private int page = 1;
	/**
	 * Set by pull-up so that an empty page shows a "no more data" toast. It is cleared after that
	 * toast or when the list is reloaded.
	 */
	private boolean isPullUp = false;
	private String liveUserName;
	/**
	 * Last reward amount, kept so that the re-login path can replay giveVMoney with the same
	 * value.
	 */
	private int mGiveNum;
	/** 用户未登录 */
	public static final int USER_NO_LOGIN = 4102;
	/**
	 * Popup content, inflated once and reused by every popWindow call.
	 */
	private View contentView;
	private int liveUserID;
	/**
	 * Name of the last call that failed. The USER_NO_LOGIN case in mHandler compares it against
	 * four names to decide which call to repeat.
	 */
	private String error_method;

	/**
	 * Posted by userLogin on failure; the handler's case for this code takes no action.
	 */
	public static final int MSG_REUQEST_ERROR = 4103;
	private static final int GET_HISTORY_DATA_OK = 4104;
	/**
	 * Comment type from the intent. Values below 5 send liveUser with requests and use the live
	 * share link and the challenge-list broadcast; 5 and above use the record variants.
	 */
	private int commnetType;
	/**
	 * True only when the small player was set up. It gates the syncing done in the main player's
	 * callbacks.
	 */
	private boolean isPlayVideo=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fallbacks when extras are absent: recording id and anchor id become 1, liveType becomes
		// 2, liveId and uid become 0.
		imitateId = getIntent().getIntExtra("imitateId", 1);//录像id
		liveUserID = getIntent().getIntExtra("liveUserID", 1);//主播userid
		liveStatus = getIntent().getIntExtra("liveType", 2);
		liveUrl = getIntent().getStringExtra("liveUrl");
		liveUserName = getIntent().getStringExtra("name");
		imgUrl = getIntent().getStringExtra("imgUrl");
		liveId = getIntent().getIntExtra("liveId", 0);
		uid = getIntent().getIntExtra("uid", 0);
		
		mStreamId=getIntent().getStringExtra("vid");
		commnetType = getIntent().getIntExtra("commnetType", 0);
		m_VedioUrl=getIntent().getStringExtra("vedio");

		Log.e("hollyshow", "LookBackAndCommentActivity----liveId==" + liveId);
		// The serialized entity is read only for liveType 1, the only case in which initView shows
		// the button that passes it to intent().
		if (liveStatus == 1) {
			entityLive = (RoleChallengeLiveInfo.LiveEntityLive) getIntent().getSerializableExtra(
					"entity");
		}
		
		if(!StringUtils.isNullCenter(liveUrl)){
			if (liveUrl.substring(0,4).equals("http")) {
				VIDEO_URL = liveUrl;
			} else {
				VIDEO_URL = "http://" + liveUrl;
			}
		}
		
		// The layout must be inflated before initView's findViewById calls.
		setContentView(R.layout.activity_look_back_and_comment);

		mInputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);

		// Order matters: initView creates the views, initRefreash attaches the pull listeners,
		// then page 1 is requested. The adapter is only created in mHandler once that page
		// arrives.
		initView();

		initRefreash();

		getAllComment(imitateId, 1,liveUserID,commnetType);
	}

	/**
	 * Finds the views, configures the main player and, when a second video is given, the small
	 * overlay player, then sets click listeners and which buttons liveStatus shows. start() is
	 * called here while the video path is set later, in a runnable posted by setVideoAreaSize.
	 */
	private void initView() {
		mTitleBar=findViewById(R.id.title_bar_look_back);
		
		m_IvBack = (ImageView) findViewById(R.id.iv_back);
		m_IvPay = (ImageView) findViewById(R.id.iv_look_back_and_comment_pay);
		m_IvShare = (ImageView) findViewById(R.id.iv_look_back_and_comment_share);
		m_TvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		m_IvLookLive=(ImageView)findViewById(R.id.iv_look_back_and_comment_goto_looklive);
		
		m_IvZan=(ImageView)findViewById(R.id.iv_look_back_and_comment_zan);
		m_EtComment = (EditText) findViewById(R.id.et_comment);
		m_BtnSend = (Button) findViewById(R.id.btn_send_comment);

		m_ListView = (PullToRefreshListView) findViewById(R.id.pl_look_back_and_comment);
		m_ViewComment = findViewById(R.id.product_comment);
		m_RlGone = (RelativeLayout) findViewById(R.id.rl_look_back_com_funtion);

		mVideoLayout = findViewById(R.id.fl_look_back_and_comment_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_look_back_and_comment_videoview);

		mMediaController = (UniversalMediaController) findViewById(R.id.umc_look_back_and_comment_media_controller);

		mVideoView.setMediaController(mMediaController);
		mMediaController.setQuanpin(true);

		// Posts to run after layout so that real sizes are available, then assigns VIDEO_URL to
		// the player.
		setVideoAreaSize();

		// video
		mVideoView.setVideoViewCallback(this);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			@SuppressLint("NewApi")
			public void onCompletion(MediaPlayer mp) {
			}
		});

		// Inflates the popup views now so that the pay click handler can use m_EtPayNum.
		initPopView();
		
		//pip
		if(!StringUtils.isNullCenter(m_VedioUrl)){
			if (m_VedioUrl.substring(0,4).equals("http")) {
				m_VedioUrl = m_VedioUrl;
			} else {
				m_VedioUrl = "http://" + m_VedioUrl;
			}

			// The like button appears only in the picture-in-picture case. The clickState extra
			// picks the already-liked icon.
			m_IvZan.setVisibility(View.VISIBLE);
			
			// 是否是点赞过来的
			if (getIntent().getBooleanExtra("clickState", false)) {
				m_IvZan.setImageResource(R.drawable.img_lookback_zan_ok);
			} else {
				m_IvZan.setImageResource(R.drawable.img_lookback_zan_no);
			}
			mVideoLayoutSmall = findViewById(R.id.fl_look_back_and_comment_video_layout_small);
			mVideoViewSmall = (UniversalVideoView) findViewById(R.id.uv_look_back_and_comment_videoview_small);
			// Places the small video's surface above the main video's surface so that the overlay
			// stays visible.
			mVideoViewSmall.setZOrderOnTop(true);
			mVideoViewSmall.setZOrderMediaOverlay(true);

			mMediaControllerSmall = (UniversalMediaController) findViewById(R.id.umc_look_back_and_comment_media_controller_small);
			// The small controller hides its play button and progress bar; the small video's
			// position is driven from the main player's callbacks instead.
			mMediaControllerSmall.setVisibility(View.VISIBLE);
			mMediaControllerSmall.setPlayBtnGone(true);
			mMediaControllerSmall.setProgressGone(true);

			mVideoViewSmall.setMediaController(mMediaControllerSmall);
			
			
			// Set before the main player's callbacks can fire, so that they find the small player
			// ready to sync.
			isPlayVideo=true;
			setVideoAreaSizeSmall();
			// video
			mVideoViewSmall.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
				
				@Override
				public void onStart(MediaPlayer mediaPlayer) {
				}
				
				@Override
				public void onScaleChange(boolean isFullscreen) {
				}
				
				@Override
				public void onPause(MediaPlayer mediaPlayer) {
				}
				
				@Override
				public void onBufferingStart(MediaPlayer mediaPlayer) {
				}
				
				@Override
				public void onBufferingEnd(MediaPlayer mediaPlayer) {
					// When the small player finishes buffering, it jumps to the main player's
					// current position so that both show the same moment.
					mVideoViewSmall.seekTo(mVideoView.getCurrentPosition());
				}
			});

			mVideoViewSmall.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				@SuppressLint("NewApi")
				public void onCompletion(MediaPlayer mp) {
				}
			});
			// Starts from 0. Later callbacks from the main player reposition it.
			mVideoViewSmall.seekTo(0);
			mVideoViewSmall.start();
			mMediaControllerSmall.setTitle(" ");
		}

		m_IvBack.setOnClickListener(this);
		m_IvPay.setOnClickListener(this);
		m_IvShare.setOnClickListener(this);
		m_BtnSend.setOnClickListener(this);
		m_IvLookLive.setOnClickListener(this);
		m_IvZan.setOnClickListener(this);

		if (mSeekPosition > 0) {
			mVideoView.seekTo(mSeekPosition);
		}
		mVideoView.start();
		mMediaController.setTitle(" ");

		// liveStatus 1 shows only the go-to-live button; any other value shows pay and share and
		// hides it.
		if (liveStatus == 1) {
			m_IvPay.setVisibility(View.GONE);
			m_IvShare.setVisibility(View.GONE);
			m_IvLookLive.setVisibility(View.VISIBLE);
		}else{
			m_IvPay.setVisibility(View.VISIBLE);
			m_IvShare.setVisibility(View.VISIBLE);
			m_IvLookLive.setVisibility(View.GONE);
		}

		m_TvTitle.setText(liveUserName);

		// Touching the controller hides the keyboard. Returning the hide result consumes the touch
		// only when a keyboard was actually closed.
		mMediaController.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				boolean isOpen = imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
				return isOpen;
			}
		});
	}

	private void showInput() {
		mInputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		m_EtComment.setFocusable(true);
		m_EtComment.setFocusableInTouchMode(true);
		m_EtComment.requestFocus();
	}

	/**
	 * 
	 * <p>
	 * Description: 评论刷新及点击更多
	 * 
	 */
	private void initRefreash() {
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which requests the next
		// page.
		m_ListView.setMode(PullToRefreshBase.Mode.BOTH);

		m_ListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The list is cleared before the request, so it shows empty until page 1
						// returns and is appended to m_Data.
						m_Data.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						page = 1;
						isPullUp = false;
						getAllComment(imitateId, page,liveUserID,commnetType);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						isPullUp = true;
						// Example: after the first load page is 1, so a pull-up requests page 2
						// with pageSize 10, and the results are appended after the first ten.
						page++;
						getAllComment(imitateId, page,liveUserID,commnetType);
					}
				});

	}

	private void setVideoAreaSize() {
		// Runs after the layout pass so that getHeight returns the measured value. That value is
		// saved as cachedHeight for onScaleChange to restore.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				cachedHeight = mVideoLayout.getHeight();
				// Pins the height to its current pixel value so that the container keeps that
				// size.
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = mVideoLayout.getHeight();
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	/**
	 * 设置Small图尺寸
	 * <p>
	 * Description:
	 * 
	 */
	private void setVideoAreaSizeSmall() {
		// Same deferral as setVideoAreaSize, so that the layout params exist before they are
		// changed and the path is assigned.
		mVideoLayoutSmall.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayoutSmall
						.getLayoutParams();
				// Fixed 320 by 180 pixels, a 16:9 box.
				videoLayoutParams.width = 320;
				videoLayoutParams.height = 180;
				mVideoLayoutSmall.setLayoutParams(videoLayoutParams);
				mVideoViewSmall.setVideoPath(m_VedioUrl);
				mVideoViewSmall.requestFocus();
			}
		});
	}

	@Override
	protected void onResume() {
		// Restarts both players on return. The main player's position is read into mSeekPosition
		// before it starts.
		super.onResume();
		if (mVideoView != null) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.start();
		}
		
		if (mVideoViewSmall != null) {
			mVideoViewSmall.start();
		}

	}

	@Override
	public void onPause() {
		// Saves the position and pauses each player only if that player is playing.
		super.onPause();
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		if (mVideoViewSmall != null && mVideoViewSmall.isPlaying()) {
			mVideoViewSmall.pause();
		}
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		// Fullscreen stretches the container to match its parent and hides the title bar, function
		// row, list and comment bar. Leaving fullscreen restores cachedHeight and shows them
		// again.
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			m_RlGone.setVisibility(View.GONE);
			m_ListView.setVisibility(View.GONE);
			m_ViewComment.setVisibility(View.GONE);
			mTitleBar.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			m_RlGone.setVisibility(View.VISIBLE);
			m_ListView.setVisibility(View.VISIBLE);
			m_ViewComment.setVisibility(View.VISIBLE);
			mTitleBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {

		// Fires when the main player pauses. The small player is moved to the same position and
		// paused, so both resume together in onStart.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		if (isPlayVideo && mVideoViewSmall != null) {
			mVideoViewSmall.seekTo(mVideoView.getCurrentPosition());
			mVideoViewSmall.pause();
		}
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
		// Each start of the main player re-seeks the small player to the main position before
		// starting it.
		if (isPlayVideo && mVideoViewSmall != null) {
			mVideoViewSmall.seekTo(mVideoView.getCurrentPosition());
			mVideoViewSmall.start();
		}
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

		// After the main player stalls and resumes, the small player is realigned to its position.
		if (isPlayVideo && mVideoViewSmall != null) {
			mVideoViewSmall.seekTo(mVideoView.getCurrentPosition());
			mVideoViewSmall.start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		
		// entityLive is non-null only when liveStatus is 1, and only then is this button visible.
		case R.id.iv_look_back_and_comment_goto_looklive:
			intent(entityLive);
			break;

		case R.id.iv_look_back_and_comment_pay:
			// Opens the keyboard and focuses the amount field inside the popup before showing it.
			mInputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			m_EtPayNum.setFocusable(true);
			m_EtPayNum.setFocusableInTouchMode(true);
			m_EtPayNum.requestFocus();
			popWindow(v);
			break;
		case R.id.iv_look_back_and_comment_zan:
			setZan();
			break;
		case R.id.iv_look_back_and_comment_share://分享
			String url;
			// Types below 5 share a link built from liveId and uid; 5 and above share one built
			// from uid and the recording id as rid.
			if (commnetType < 5) {
				url = Constants.Extra.HEAD_URL + "share/share.html?liveId="
						+ liveId + "&uid=" + uid;
				Log.e("hollyshow", "LookBackAndCommentActivity----url="+url);
				ShareUtiles.shareUmWeb(
						this,
						"没想到"
								+ liveUserName
								+ "是这样的主播，精彩回放也不放过~",
						url, Constants.Extra.setImageUrl(imgUrl),
						"好莱秀");
			}else{
			String	url1 = Constants.Extra.HEAD_URL + "/share/share.html?uid=" + uid + "&rid="+imitateId;
			Log.e("hollyshow", "LookBackAndCommentActivity----url="+url1);
			ShareUtiles.shareUmWeb(
					this,
					"没想到"
							+ liveUserName
							+ "是这样的主播，精彩回放也不放过~",
							url1, Constants.Extra.setImageUrl(imgUrl),
					"好莱秀");
			
			}
			break;
		case R.id.btn_send_comment://发送评论
			// Concatenating with "" turns the Editable into a String. The text is kept in
			// m_Content so that a replay after re-login posts it again.
			m_Content = ""+m_EtComment.getText();
			// Empty input shows an inline error on the field instead of sending a request.
			if (!StringUtils.isNullCenter(m_Content)) {
			
				replyToComment(imitateId,m_Content,commnetType);
				// The keyboard is hidden right after the asynchronous request is queued.
				if (mInputMethodManager.isActive()) {
					mInputMethodManager
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				m_EtComment.setError("请输入评论内容");
			}

			break;
		default:
			break;
		}
	}

	
	/**
	 * Opens the live room for the given entity. A live_type of "2" goes to the direct-live viewer
	 * and any other value goes to the sending screen; both get the same extras.
	 */
	public void intent(RoleChallengeLiveInfo.LiveEntityLive currentLiveInfo){
		Intent intent =new Intent();
		String liveType=currentLiveInfo.getLive_type();
		if("2".equals(liveType)){
			intent.setClass(this, LookDirectLiveActivity.class);
		}else{
			intent.setClass(this, LiveSendingActivity.class);
		}
		intent.putExtra("sd",  currentLiveInfo.getLive_id());
		// The channel string is parsed to an int. A non-numeric value only drops the "sid" extra,
		// and the remaining extras are still added.
		try {
			intent.putExtra("sid",
					Integer.parseInt(currentLiveInfo.getLive_channel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("liveImg",
				currentLiveInfo.getLiveUserHeadPicture());
		intent.putExtra("createTime",
				currentLiveInfo.getStartTime() + "");
		intent.putExtra("livePic",
				currentLiveInfo.getLive_image());
		intent.putExtra("nickName",
				currentLiveInfo.getLive_nickname());
		intent.putExtra("address",
				currentLiveInfo.getLive_adress());
		intent.putExtra("IsCorelation",
				currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId",
				currentLiveInfo.getLive_user());
		intent.putExtra("liveId",
				currentLiveInfo.getLive_id());
		intent.putExtra("title",
				currentLiveInfo.getLive_title());
		intent.putExtra("vid", ""+currentLiveInfo.getVid());
		intent.putExtra("liveType",
				currentLiveInfo.getLive_type()+"");
		startActivity(intent);

	}
	
	
	String m_Content;
	/**
	 * 评论回放
	 * @param imitateIds
	 * @param content
	 * @param type
	 */
	private void replyToComment(int imitateIds, String content, int type) {

		Map<String, String> params = new HashMap<String, String>();
		// Builds the post body. liveUser is added only for types below 5, the same rule that
		// getAllComment uses.
		params.put("content", content + "");
		params.put("type", type + "");
		params.put("imitateId", imitateIds + "");
		if (type < 5) {
			params.put("liveUser", liveUserID + "");
		}
		
		Log.e("hollyshow", "LookBackAndCommentActivity--replyToComment--params="+params);
		
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
				+ "comment/liveComment", params, new APIRequestListener<String>(
				String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {

				try {

					JSONObject jsonObject = new JSONObject(reqObj);
					int code = jsonObject.optInt("errorState");
					// 220000 is the success state for these calls. On success the input is cleared
					// and the list reloads from page 1, and a broadcast carrying liveId tells the
					// matching list screen to refresh.
					if (code == 220000) {
						m_EtComment.setText("");
						m_Data.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						page = 1;
						isPullUp = false;
						if (commnetType < 5) {
							sendBroadcast(new Intent("challenge.list.comment.notifyDataSetChanged").putExtra("id", liveId));
						}else{
							sendBroadcast(new Intent("record.list.comment.notifyDataSetChanged").putExtra("id", liveId));
						}
						getAllComment(imitateId, page,liveUserID,commnetType);
					} else {
						// Any other state goes to mHandler as POST_ERROR (2001). There, 221006
						// starts a re-login that then repeats this post with m_Content.
						error_method = "replyToComment";
						Message message = mHandler.obtainMessage();
						message.what = 2001;
						message.obj = code;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
				}

			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {

				Message message = mHandler.obtainMessage();
				message.what = 2001;
				message.obj = error.getMessage();
				mHandler.sendMessage(message);

			}

		}, null);
		VolleyHelper.getInstance().post(request);

	}

	
	private void getAllComment(int imitateIds,int pageNo,int liveUser,int type) {

		// Requests one page of ten comments for the recording. Every outcome stops the refresh
		// indicator.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("imitateId", imitateIds+"");
		if (type < 5) {
			params.put("liveUser", liveUserID + "");
		}
		params.put("pageNo", pageNo + "");
		params.put("pageSize", 10 + "");
		Log.e("hollyshow", "LookBackAndCommentActivity--getAllComment--params="+params);
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
				+ "comment/getLiveComment", params, new APIRequestListener<String>(
				String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {

				Gson gson = new Gson();
				// Gson maps the whole response onto CommentAllInfo, and errorState decides which
				// branch runs.
				CommentAllInfo allInfo = gson.fromJson(reqObj, CommentAllInfo.class);
				int errorState = allInfo.getErrorState();
				if (errorState == 220000) {
					List<CommentAllInfo.ResultEntity> tempList = allInfo.getResult();

					// A non-null page is appended and the handler then builds or refreshes the
					// adapter; a null result leaves m_Data and the adapter untouched.
					if (tempList != null) {
						m_Data.addAll(tempList);
						mHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
					}

					m_ListView.onRefreshComplete();
					// Example: a pull-up to page 3 that returns an empty list shows the "no more
					// data" toast and clears isPullUp.
					if ((tempList == null || tempList.size() < 1) && isPullUp) {
						isPullUp = false;
						Toast.makeText(LookBackAndCommentActivity.this,
								"没有更多数据", Toast.LENGTH_SHORT).show();
					}
				} else {

					// Records the name so that a 221006 re-login repeats this request for the
					// current page.
					error_method = "getAllComment";

					m_ListView.onRefreshComplete();

					Message message = mHandler.obtainMessage();
					message.what = 2001;
					message.obj = errorState;
					mHandler.sendMessage(message);

				}

			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				error_method ="getAllComment";
				m_ListView.onRefreshComplete();
				Message message = mHandler.obtainMessage();
				message.what = 2001;
				message.obj = error.getMessage();
				mHandler.sendMessage(message);
			}

		}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * Runs LoginTask. Success posts USER_NO_LOGIN, which replays the call named in error_method;
	 * failure posts MSG_REUQEST_ERROR with a text chosen by result, where 2 means a timeout.
	 */
	private void userLogin() {
		LoginTask loginTask = new LoginTask(new LoginTask.LoginTaskListener() {

			@Override
			public void onSuccess(UserInfo info) {

				mHandler.sendEmptyMessage(USER_NO_LOGIN);
			}

			@Override
			public void onFaliure(int result) {

				Message msg = new Message();
				msg.what = MSG_REUQEST_ERROR;
				if (result==2) {
					msg.obj = "网络超时";	
				} else {
					msg.obj = "用户名或者密码错误";
				}
				
				mHandler.sendMessage(msg);
			}
		}, this);
		loginTask.execute(new String[0]);
	}

	/**
	 * Has the same value as the literal 2001 used in replyToComment and getAllComment, so those
	 * errors reach the same case.
	 */
	private static final int POST_ERROR=2001;
	/**
	 * Created without a Looper while the activity is being constructed, so it runs on the main
	 * thread. Network callbacks route UI work through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	

			case USER_NO_LOGIN:

				// Replays the failed call with the saved state: mGiveNum for a reward, the current
				// page for comments, and m_Content for a post.
				if ("giveVMoney".equals(error_method)) {
					giveVMoney(liveUserID, mGiveNum, 2, liveUserID,1);
				}else if ("setZan".equals(error_method)) {
					setZan();
				}else if("getAllComment".equals(error_method)){
					getAllComment(imitateId,page,liveUserID,commnetType);
				}else if("replyToComment".equals(error_method)){
					replyToComment(imitateId,m_Content,commnetType);
				}
				break;

			// Sent by giveVMoney after a successful reward.
			case 1:
				Toast.makeText(LookBackAndCommentActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
				break;

			case POST_ERROR:
				// obj is either an Integer error state or a Volley message. Once turned into a
				// String, only "221006" starts a re-login; anything else is shown in a toast.
				String err =msg.obj+"";
				if ("221006".equals(err)) {
					userLogin();
				} else {
					try {
						Toast.makeText(
								LookBackAndCommentActivity.this,
								"连接服务器异常" + err + "!!", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
				break;
			case MSG_REUQEST_ERROR:

				break;
			case GET_HISTORY_DATA_OK:// 显示列表
				// The adapter is created on the first page and given m_Data. Later pages change
				// m_Data and only call notifyDataSetChanged.
				if (adapter == null) {
					adapter = new CommentListAdapter(
							LookBackAndCommentActivity.this,
							m_Data,commnetType);
					m_ListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;

			}
		}

	};
	
	/**
	 * 
	 * <p>Description:点赞
	 *
	 */
	private void setZan(){
		
		// Likes recording imitateId with type 1. 220000 swaps in the liked icon, 222025 shows an
		// already-liked toast, and other states go to POST_ERROR for a possible re-login and
		// retry.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", imitateId+"");
		params.put("type", "1");

		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
				+ "record/clickLike", params, new APIRequestListener<String>(
				String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {

				try {

					JSONObject jsonObject = new JSONObject(reqObj);
					int code = jsonObject.optInt("errorState");
					if (code == 220000) {
						m_IvZan.setImageResource(R.drawable.img_lookback_zan_ok);
					} else if(code==222025){
						Toast.makeText(LookBackAndCommentActivity.this, "已赞", Toast.LENGTH_SHORT).show();
					}else{
						error_method = "setZan";
						Message message = mHandler.obtainMessage();
						message.what = POST_ERROR;
						message.obj = code;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				error_method = "setZan";
				Message message = mHandler.obtainMessage();
				message.what = POST_ERROR;
				message.obj = error.getMessage();
				mHandler.sendMessage(message);

			}

		}, null);
		VolleyHelper.getInstance().post(request);

	}
	
	
	private void initPopView() {
		// Inflated once, so the popup buttons and amount field persist across popWindow calls,
		// along with any text left in the field.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_show_to_pay, null);
		m_BtnOK = (Button) contentView
				.findViewById(R.id.btn_lookback_dialog_enjoy_playing);
		m_BtnNO = (Button) contentView
				.findViewById(R.id.btn_lookback_dialog_enjoy_playing_no);
		m_BtnChong = (Button) contentView
				.findViewById(R.id.btn_lookback_dialog_goto_pay);
		m_EtPayNum = (EditText) contentView
				.findViewById(R.id.et_lookback_dialog_enjoy_playing_num);

	}

	private void popWindow(View view) {

		// Creates a new focusable popup on each call and rebinds the button listeners so that they
		// dismiss this particular instance.
		final PopupWindow popupWindow = new PopupWindow(this.contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_BtnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example with a balance of 30: empty input asks for an amount; 50 opens the
				// recharge screen with the balance and dismisses; 0 asks for more than 0; 20 calls
				// giveVMoney(liveUserID, 20, 2, liveUserID, 1) and clears the field.
				String count = m_EtPayNum.getText().toString().trim();
				if (StringUtils.isNullCenter(count)) {
					Toast.makeText(LookBackAndCommentActivity.this, "请输入打赏金额",
							Toast.LENGTH_SHORT).show();
				} else {
					mGiveNum = Integer.parseInt(count);

					// The balance comes from CoreService.mUserIncome, which giveVMoney updates
					// after each successful reward.
					if (mGiveNum > CoreService.mUserIncome.getBalance()) {

						Intent intent = new Intent(
								LookBackAndCommentActivity.this,
								UserRechargeActivity.class);
						intent.putExtra("balance", CoreService.mUserIncome
								.getBalance() + "");
						startActivity(intent);

						popupWindow.dismiss();
						Toast.makeText(LookBackAndCommentActivity.this,
								"您的影咖币不够，请充值", Toast.LENGTH_SHORT).show();
					
					} else {
						if (mGiveNum < 1) {
							Toast.makeText(LookBackAndCommentActivity.this,
									"请输入0以上的影咖币", Toast.LENGTH_SHORT).show();
						} else {
							giveVMoney(liveUserID, mGiveNum, 2, liveUserID,1);
							popupWindow.dismiss();
							m_EtPayNum.setText("");
						}
					}
				}
			}
		});
		m_BtnNO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		m_BtnChong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LookBackAndCommentActivity.this,
						UserRechargeActivity.class);
				intent.putExtra("balance", CoreService.mUserIncome.getBalance()
						+ "");
				startActivity(intent);

				popupWindow.dismiss();
			}
		});

		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// Returning false lets touches reach the popup's own handling instead of intercepting
		// them.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false; // 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// Shown centered in the window that holds the clicked view.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	
	/**
	 * 
	 * <p>Description:打赏
	 *
	 */
	private void giveVMoney(int payee, int money, int type, int imgId,int isPicture) {

		// Success here is status 1, not errorState 220000. The payee and imgId are both
		// liveUserID, and type, isPicture and desc are fixed by the callers and this method.
		Map<String, String> params = new HashMap<String, String>();
		String tradeWay = "打赏";
		params.put("payee", payee + "");
		params.put("money", money + "");
		params.put("type", type + "");
		params.put("tradeWay", tradeWay);
		params.put("isPicture", isPicture+"");
		params.put("imgId", imgId + "");
		params.put("desc", "aa");

		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
				+ "wxpay/reward", params, new APIRequestListener<String>(
				String.class) {

			@Override
			public void onResponse(String response, Object obj) {

				try {
					JSONObject js1 = new JSONObject(response);

					int status = js1.optInt("status");

					if (1 == status) {
						JSONObject js2 = js1.optJSONObject("result");
								
								// The new balance from result is cached for the next amount check.
								// Example: at level 4 a result2 of 5 raises the stored level to 5
								// and shows a congratulation toast.
								CoreService.mUserIncome.setBalance(js2.optInt("balance"));
								mHandler.sendEmptyMessage(1);
								int lv=js1.optInt("result2");
								if (lv>CoreService.mUserInfo.getDengji()) {
									CoreService.mUserInfo.setDengji(lv);
									Toast.makeText(LookBackAndCommentActivity.this, "恭喜"+CoreService.mUserInfo.getNickName()+"升到"+lv+"级", Toast.LENGTH_SHORT).show();
								}
								
								
					} else {
						// Failure passes errorState to POST_ERROR, so 221006 leads to a re-login
						// that replays the reward with mGiveNum.
						error_method = "giveVMoney";
						Message message = mHandler.obtainMessage();
						message.what = POST_ERROR;
						message.obj = js1.optInt("errorState");
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {

				error_method = "giveVMoney";
				Message message = mHandler.obtainMessage();
				message.obj = error.getMessage();
				message.what = POST_ERROR;
				mHandler.sendMessage(message);

			}

		}, null);
		VolleyHelper.getInstance().post(request);

	}

}
