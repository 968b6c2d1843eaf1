/*
 * Lists gift and recharge records from wxpay/detailNew page by page in a pull-to-refresh list. The
 * launching Intent supplies rewardType, moneyType and historyPay. rewardType picks the title and
 * whether the cumulative row shows, and it is passed to both the adapter and each request.
 * Pull-down clears the shared entity list and reloads page 1; pull-up increments mPageNum and
 * appends the next page. Failures step the counter back so the next pull-up asks for the same page
 * again. The adapter holds the same list instance, so changes only need notifyDataSetChanged.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.UserRewardAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.IncomeAndExpensesInfo;
import com.melnenix.fregment.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class userRewardActivity extends Activity {
	private TextView tvTitle;
	private ImageView iv_back;
	private UserRewardAdapter mAdapter;
	private PullToRefreshListView xListView;
	private TextView raward_recode;
	/**
	 * True while the running request is an append, which decides both the page rollback on failure
	 * and the "no more data" toast.
	 */
	private boolean isPullUp = false;
	private int mPageNum = 1;
	int count = 10;

	/**1是赠送 2收到*/
	private int rewardType;
	/**充值币种 */
	private String moneyType;
	private static final int MSG_GET_COMMENT_SUCCESS = 0x1001;
	private static final int MSG_GET_COMMENT_FAIL = 0x1002;
	/**累积获取爱心*/
	private int historyNum;
	/**
	 * Only the failure message is handled, shown as a long toast.
	 */
	Handler mLiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_COMMENT_FAIL:
				Toast.makeText(userRewardActivity.this, "连接服务器异常！！！！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	private List<IncomeAndExpensesInfo.ResultEntity> entity = new ArrayList<IncomeAndExpensesInfo.ResultEntity>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收传回来的值rewardType

		Intent intent=getIntent();
		// A missing extra makes rewardType 1 and historyNum 0.
		rewardType=intent.getIntExtra("rewardType", 1);
		moneyType=intent.getStringExtra("moneyType");
		historyNum=intent.getIntExtra("historyPay",0);
		setContentView(R.layout.activity_user_reward);
		initView();
		getRewardList(mPageNum);
	}

	private void initView() {

		LinearLayout llGone=(LinearLayout)findViewById(R.id.ll_hp_gone);
		TextView tvHp=(TextView)findViewById(R.id.tv_my_hp_vbi);
		// Values below 1 show "0": historyPay -5 shows "0", and 12 shows "12".
		if(historyNum<1){
			tvHp.setText("0");
		}else{
			tvHp.setText(historyNum+"");
		}
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		xListView = (PullToRefreshListView) findViewById(R.id.reward_list);
		raward_recode=(TextView)findViewById(R.id.raward_recode);
		//设置是否收到/send
		tvTitle=(TextView)findViewById(R.id.tv_ie_title);
		// 1 is sent gifts and 2 is received gifts, both hiding the total row; 3 is cumulative
		// recharge and shows it. Any other value leaves the title and row as the layout defines
		// them.
		if(rewardType==1){
			tvTitle.setText("送出礼物");
			llGone.setVisibility(View.GONE);
		}else if(rewardType==2){
			tvTitle.setText("收到礼物");
			llGone.setVisibility(View.GONE);
		}else if(rewardType==3){
			//累计爱心值
			llGone.setVisibility(View.VISIBLE);
			tvTitle.setText("累积充值");
		}
		mAdapter = new UserRewardAdapter(this, entity,rewardType);
		xListView.setAdapter(mAdapter);
		// BOTH enables pull-down refresh and pull-up load-more.
		xListView.setMode(PullToRefreshBase.Mode.BOTH);
		xListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Cleared before the request so the page-1 reply is not appended after old rows.
				entity.clear();
				mAdapter.notifyDataSetChanged();
				mPageNum=1;
				isPullUp = false;
				getRewardList(mPageNum);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				// Incremented before the request goes out; the failure paths undo it.
				mPageNum++;
				getRewardList(mPageNum);
			}
		});
	}

	/**
	* 获取礼物
	*/
	private void getRewardList(int pageNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rewardType", rewardType+"");
		params.put("moneyType", moneyType);
		params.put("pageNo", pageNo+"");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "wxpay/detailNew", params, new APIRequestListener<String>(String.class) {
			
			@Override
			public void onErrorResponse(VolleyError error, Object tag) {
				// Example: a pull-up from page 2 asks for page 3; if it fails, mPageNum returns to
				// 2 and the next pull-up asks for 3 again. The >1 check keeps the counter at 1 or
				// more.
				if(isPullUp && mPageNum>1){
					mPageNum--;
				}
				xListView.onRefreshComplete();
				mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_FAIL);
			}
			
			@Override
			public void onResponse(String response, Object tag) {
				Gson gson = new Gson();
				try {
					JSONObject js=new JSONObject(response);
					// Read with opt and cast to Integer, so "status" has to come back as a JSON
					// integer.
					Integer status=(Integer) js.opt("status");
					if(status==1){
						IncomeAndExpensesInfo info = gson.fromJson(response, IncomeAndExpensesInfo.class);
						List<IncomeAndExpensesInfo.ResultEntity> result = info.getResult();
						if(info != null && result != null){
							// Appends; on pull-down the list was already emptied, so page 1
							// replaces the old contents.
							entity.addAll(result);
							mAdapter.notifyDataSetChanged();
						}
						xListView.onRefreshComplete();
						// An empty page on pull-up only shows a toast and resets isPullUp;
						// mPageNum stays at the page that came back empty.
						if((result == null || result.size() < 1) && isPullUp){
							isPullUp = false;
							Toast.makeText(userRewardActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}else {
						if(isPullUp && mPageNum>1){
							mPageNum--;
						}
						xListView.onRefreshComplete();
						mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_FAIL);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					if(isPullUp && mPageNum>1){
						mPageNum--;
					}
					xListView.onRefreshComplete();
					mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_FAIL);
				}	
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}
	/**
	 * Does no background work; onPostExecute runs on the main thread to end the list's refresh
	 * animation.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			xListView.onRefreshComplete();
		}
	}
}
