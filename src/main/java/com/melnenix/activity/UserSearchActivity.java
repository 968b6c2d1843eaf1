/*
 * Searches users by nickname through user/searchUser with pull-to-refresh paging. The search
 * button checks the text, clears old results, resets to page 1, hides the keyboard and sends the
 * request. Pulling down repeats page 1 with the last submitted text, and pulling up asks for the
 * next page. Results are appended to entities, the list the adapter displays. An errorState other
 * than 220000 goes to handler code 3, where one code starts LoginTask, and its success (code 4)
 * re-runs the current search. Network errors and login failures are shown through code 5.
 */
package com.melnenix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.SearchContentAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.SearchInfo;
import com.melnenix.entity.SearchInfo.SearchEntity;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSearchActivity extends Activity {

	private TextView mTvSearch;
	private EditText mSearchContent;
	private PullToRefreshListView mLvContent;
	private SearchContentAdapter adapter;
	
	/**
	 * Shared with the adapter, so clearing or appending here followed by notifyDataSetChanged
	 * updates the list view.
	 */
	private List<SearchEntity> entities = new ArrayList<SearchEntity>();
	private boolean isPullUp = false;
	/**
	 * Last submitted search text, reused by both pull gestures and after re-login; it stays null
	 * until the first search click.
	 */
	private String mContent;
	private int mPageNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_search);
		
		initView();
	}
	
	private void initView(){
		mSearchContent = (EditText)findViewById(R.id.et_user_search_user);
		mTvSearch = (TextView)findViewById(R.id.tv_goto_search);
		mLvContent = (PullToRefreshListView)findViewById(R.id.lv_user_search_content);
		
		//显示adapter
		adapter = new SearchContentAdapter(this, entities);
		
		mLvContent.setAdapter(adapter);
		mTvSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断
				mContent =  mSearchContent.getText().toString();
				// Empty input only shows a prompt; earlier results stay on screen.
				if(TextUtils.isEmpty(mContent)){
					DialogUtils.showToast(UserSearchActivity.this, "请输入搜索内容");
				}else{
					//如果搜索了，清除源数据
					entities.clear();
					mPageNum = 1;
					isPullUp = false;
					//搜索关闭输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			        // Closes the soft keyboard using the window token of the view that currently
			        // has focus.
			        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					// A new search always starts at page 1, matching the reset of mPageNum above.
					gotoSearch(mContent,1);
				}
			}
		});
		
		mLvContent.setMode(Mode.BOTH);
		mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新清空list里数据
				entities.clear();
				mPageNum = 1;
				isPullUp = false;
				gotoSearch(mContent, mPageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载
				isPullUp = true;
				// Example: after a search on page 1, each pull-up asks for page 2, then 3, with
				// the same text.
				mPageNum = mPageNum +1;
				gotoSearch(mContent, mPageNum);
			}
		});
	}

	/**
	 * 
	* @Title: gotoSearch 
	* @Description: 搜素用户
	* @param mContents
	* @return void
	 */
	private void gotoSearch(String mContents, int pageNo){
		Map<String , String> params = new HashMap<String, String>();
		params.put("nickName", mContents);		
		// Only the nickname and page number are sent, with the page number as a decimal string and
		// no page size.
		params.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
		APIRequest mRequest = new APIRequest(new StringBuilder(
				String.valueOf(Constants.Extra.HEAD_URL)).append("user/searchUser")
				.toString(), params,
				new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String json, Object errorListener) {
						Gson gson = new Gson();
						SearchInfo info  = gson.fromJson(json, SearchInfo.class);
						// An errorState of 220000 marks success for this endpoint.
						if(info.getErrorState() == 220000){							
							List<SearchEntity> result = info.getResult();
							if( result != null){
								entities.addAll(info.getResult());
								adapter.notifyDataSetChanged();							
							}
							mLvContent.onRefreshComplete();								
							// An empty page toasts "no more data" after a pull-up; otherwise,
							// including on a pull-down, it toasts that nothing was found.
							if (result == null || result.size() < 1) {
								if (isPullUp) {
									isPullUp = false;
									Toast.makeText(UserSearchActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(UserSearchActivity.this, "没有搜索到您想要的信息", Toast.LENGTH_LONG).show();
								}
							}
						}else{
							mLvContent.onRefreshComplete();
							Message message = handler.obtainMessage();
							message.arg1 = info.getErrorState();
							// Handler codes: 3 carries the errorState in arg1, 4 means re-login
							// succeeded, and 5 carries toast text in obj.
							message.what = 3;
							handler.sendMessage(message);
						}
						Log.e("UserSearchActivity" , "json----"+json);
					}

					@Override
					public void onErrorResponse(VolleyError error,
							Object errorListener) {
						mLvContent.onRefreshComplete();
						Message message = handler.obtainMessage();
						message.obj = error.getMessage();
						message.what = 5;
						handler.sendMessage(message);
					}
				}, null);
		VolleyHelper.getInstance().post(mRequest);
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			
			case 2:
				Toast.makeText(UserSearchActivity.this, "服务器连接异常!", Toast.LENGTH_SHORT).show();
				break;
			case 3: 
				int errorState = msg.arg1;
				// Only this error code triggers a login attempt. Any other failed errorState
				// passes without a message to the user.
				if(errorState == 221006){				
					userLogin();
				}
				break;
			case 4:
				// After a re-login the current search text is requested again for the current page.
				gotoSearch(mContent, mPageNum);
				break;			
			case 5:
				String strIndex = "" + msg.obj;
				Toast.makeText(UserSearchActivity.this, strIndex + "!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 
	* @Title: userLogin 
	* @Description: 用户登录
	 */
	private void userLogin(){
		LoginTask mLoginTask = new LoginTask(new LoginListener(),this);
		mLoginTask.execute();
	}
	
	public class LoginListener implements LoginTask.LoginTaskListener {

		@Override
		public void onSuccess(UserInfo data) {
			handler.sendEmptyMessage(4);
		}

		@Override
		public void onFaliure(int result) {
			Message msg = new Message();
			msg.what = 5;
			// Result code 2 gives the timeout text; any other failure code gives the
			// bad-credentials text.
			if (result == 2) {
				msg.obj = "网络超时";
			} else {
				msg.obj = "用户名或者密码错误";
			}
			handler.sendMessage(msg);
		}
	}
	//返回键
	public void goBack(View view)
	{
		finish();
	}
}
