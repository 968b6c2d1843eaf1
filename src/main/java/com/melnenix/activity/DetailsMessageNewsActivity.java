/*
 * Shows a paged list of notifications of one category, fetched from the notice/readNotice
 * endpoint, with pull-down to reload from page 1 and pull-up to append the next page. onCreate
 * reads the category, user id and count from the launching intent and sets the title, then
 * initView wires the list before the first fetch. mDetailData is the adapter's backing list:
 * pull-down clears it, each successful response appends to it, and the adapter is then notified.
 * mPageNum and isPullUp are shared between the refresh callbacks and the response handlers, so a
 * failed pull-up can roll its page back.
 */
package com.melnenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.adapter.DetailMessageNewsAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.DetailMessageNotify;
import com.melnenix.entity.DetailMessageNotify.MessageEntity;
import com.melnenix.fregment.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息类型数据
 * @class
 */
public class DetailsMessageNewsActivity extends Activity {
	/**
	 * Backing list handed to the adapter; every change to it is followed by notifyDataSetChanged
	 * so the list view redraws.
	 */
	private List<MessageEntity> mDetailData = new ArrayList<MessageEntity>();
	private PullToRefreshListView detailList;
	private DetailMessageNewsAdapter adapter;
	/**
	 * One-based page number sent as pageNo; reset to 1 on pull-down and increased by one on
	 * pull-up.
	 */
	private int mPageNum = 1;
	/**
	 * True while an append request is pending; it decides whether an empty page shows the "no more
	 * data" toast and whether a failure rolls mPageNum back.
	 */
	private boolean isPullUp = false;
	private int noticeType, noReadNum;
	private long fromId;
	int count = 10;

	/**
	 * Runs on the main thread; code 2 is posted from onErrorResponse to show the server connection
	 * error toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(DetailsMessageNewsActivity.this, "服务器连接异常!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_message_news);

		Intent intent = getIntent();
		noticeType = intent.getIntExtra("noticeType", 1);
		// fromId and num arrive as string extras and must parse as numbers; noticeType falls back
		// to 1 when absent.
		fromId = Long.parseLong(intent.getStringExtra("fromId"));
		noReadNum = Integer.parseInt(intent.getStringExtra("num"));
		String messageType = null;
		// Maps the category code to the title label: codes 1 to 6 and 10 have labels, and any
		// other code leaves messageType null.
		switch (noticeType) {
		/* 关注消息 **/
		case 1:
			messageType = "关注消息";
			break;
		/** 系统消息 */
		case 2:
			messageType = "系统消息";
			break;
		/** 点赞消息 */
		case 3:
			messageType = "点赞消息";
			break;
		/** 评论消息 */
		case 4:
			messageType = "评论消息";
			break;
		/** 与我相关消息 */
		case 5:
			messageType = "与我相关";
			break;
		/** 分享消息 */
		case 6:
			messageType = "分享消息";
			break;
		/** 礼物消息 */
		case 10:
			messageType = "礼物消息";
			break;
		}

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText(messageType);

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Must run before the first fetch, because the response handler uses adapter and
		// detailList.
		initView();
		getMessageNewsData(noticeType, fromId, noReadNum, mPageNum);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		detailList = (PullToRefreshListView) findViewById(R.id.pl_detail_message_news_list);
		adapter = new DetailMessageNewsAdapter(this, mDetailData);
		detailList.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which drive the two callbacks below.
		detailList.setMode(Mode.BOTH);
		detailList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and resetting to page 1 makes the next response replace the
				// contents instead of appending.
				mDetailData.clear();
				mPageNum = 1;
				isPullUp = false;
				getMessageNewsData(noticeType, fromId, noReadNum, mPageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				// The page is advanced before the request; onErrorResponse moves it back if the
				// request fails.
				mPageNum += 1;
				getMessageNewsData(noticeType, fromId, noReadNum, mPageNum);
			}
		});

		detailList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (mDetailData.size() > 0) {
					// Indices are taken as position minus one, so tapping position 1 reads element
					// 0.
					MessageEntity map = (MessageEntity) mDetailData.get(position - 1);
					// Types 10 and 2 do nothing on tap; only type 1 opens the user centre for the
					// entry's user_id.
					if (10 == noticeType) {

					} else if (2 == noticeType) {

					} else {
						if (1 == noticeType) {
							Intent intent = new Intent();
							intent.setClass(DetailsMessageNewsActivity.this, PollenUserCenterActivity.class);
							intent.putExtra("userId", (long) map.getUser_id());
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * 消息类型数据
	 */
	private void getMessageNewsData(int noticeType, long fromId, int noReadNum, int pageNum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("noticeType", noticeType + "");
		params.put("userId", fromId + "");
		// The unread count from the intent is sent under the isRead key.
		params.put("isRead", noReadNum + "");
		params.put("pageNo", pageNum + "");
		VolleyHelper.getInstance().post(new APIRequest<String>(Constants.Extra.HEAD_URL + "notice/readNotice", params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object obj) {
				// A null or empty body only stops the refresh indicator; the list is left as it
				// was.
				if (null != response && !"".equals(response)) {
					List<MessageEntity> mData = new ArrayList<MessageEntity>();
					Gson gson = new Gson();
					DetailMessageNotify mDmn = gson.fromJson(response, DetailMessageNotify.class);
					mData = mDmn.getResult();
					// A null result leaves the list untouched, but the refresh indicator is still
					// stopped below.
					if (null != mData) {
						mDetailData.addAll(mData);
						adapter.notifyDataSetChanged();
					}
					detailList.onRefreshComplete();
					// An empty page after a pull-up shows "no more data" and clears the flag;
					// mPageNum keeps its increased value.
					if (null == mData || mData.size() < 1) {
						if (isPullUp) {
							isPullUp = false;
							Toast.makeText(DetailsMessageNewsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					detailList.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				detailList.onRefreshComplete();
				if (isPullUp) {
					isPullUp = false;
					// Undoing the increment makes the next pull-up ask for the same page again,
					// e.g. a failed request for page 3 returns mPageNum to 2.
					mPageNum -= 1;
				}
				handler.sendEmptyMessage(2);
			}
		}, null));
	}
}
