/*
 * Shows a two-column pull-to-refresh grid of the current user's posted items, loaded from
 * user/getAllMegByUser.do six at a time. The user id is read from UILApplication when the view is
 * created; pull-down clears the list and restarts at offset 0, and pull-up advances pageIndex by
 * 6. Each response is parsed as a JSON array of ImageInfoExt, entries without an sPath are
 * dropped, and the rest are appended to the shared list. mHandler then creates or refreshes
 * PhotoGridViewAdapter. A null or empty body and a request error both end the refresh and show a
 * toast through mHandler.
 */
package com.melnenix.activity.mecenter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.PhotoGridViewAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.fregment.Constants;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *宝莲二界===>>查看所有已发表的视频
 */
public class LookPostedFragment extends BaseFragment {
	public static final String TAG ="tag.ScrollViewFragment";
	public static final int MSG_LOGIN_ERROR=1;
	public static final int MSG_PHOTO_COMPLETE=MSG_LOGIN_ERROR+1;
	public static final int MSG_GUANZHU_COMPLETE=MSG_PHOTO_COMPLETE+1;
	public static final int MSG_LIKE_COMPLETE=MSG_GUANZHU_COMPLETE+1;
	public static final int MSG_FENSHI_COMPLETE=MSG_LIKE_COMPLETE+1;
	public static final int POST_ERROR=MSG_FENSHI_COMPLETE+1;
	public static final int DELETE_HISTORY_LIVE=POST_ERROR+1;
	
	private PullToRefreshGridView mGridView; //瀑布流对象
	/**
	 * Offset of the first item to request, stepped by the page size of 6: 0, 6, 12 and so on, not
	 * a page number.
	 */
	private int pageIndex = 0;
	
	/**
	 * Set in onViewCreated before the first request, which sends it as userId.
	 */
	private long userId;

	private boolean isPullUp = false;
	/**
	 * List shared with the adapter; pull-down clears it and each response appends to it.
	 */
	private List<ImageInfoExt> imageInfoExtPhotoList=new ArrayList<ImageInfoExt>();  //图片信息扩展 photo
	private PhotoGridViewAdapter mPhotoGridViewAdapter=null;                         //视频自定义adapter
	
	
	public static LookPostedFragment newInstance(final int color) {
		final Bundle args = new Bundle();
		args.putInt("arg.Color", color);
		final LookPostedFragment f = new LookPostedFragment();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scroll_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		userId=UILApplication.getmPollenCenterUserID();		//用户ID
		//宝莲二界===>>查看所有已发表的视频布谷鸟列表
		mGridView=(PullToRefreshGridView) view.findViewById(R.id.pl_pollen_center_lookposted);
		// Two columns with 4 pixels of spacing in both directions.
		mGridView.getRefreshableView().setNumColumns(2);  
		mGridView.getRefreshableView().setHorizontalSpacing(4);  
		mGridView.getRefreshableView().setVerticalSpacing(4);  
		// The first load starts before the refresh listener is attached; its callback only ends
		// the refresh and posts to mHandler.
		loadingPhotoData(pageIndex);
		reFrelsh();
	}

	/*********************************************
	 * 宝莲二界===>>查看所有已发表的视频布谷鸟列表数据加载
	 *********************************************/
	@SuppressWarnings("serial")
	private void loadingPhotoData(final int pageIndex){
		Map<String, String> params =new HashMap<String, String>();
		params.put("pageIndex",pageIndex+"");
		params.put("pageSize", "6");
		params.put("dataType", "android");
		params.put("dataCondition", "me");
		params.put("userId", userId+"");

		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL+"user/getAllMegByUser.do", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onAPIRequest(String reqObj, Object data) {
				// A null or empty body is handled like a request error.
				if (reqObj != null&&!"".equals(reqObj)) {
					Gson g=new Gson();
					List<ImageInfoExt> imageInfoExtList=g.fromJson(reqObj,new TypeToken<List<ImageInfoExt>>(){}.getType());

					if (imageInfoExtList!=null) {
						for(ImageInfoExt  ie:imageInfoExtList){
							// Only entries with a non-empty sPath are kept; for example, if 6 come
							// back and 2 have no path, 4 are appended.
							if (ie.getsPath()!=null&&!"".equals(ie.getsPath())) {
								imageInfoExtPhotoList.add(ie);
							}
						}

						// Sent even when no entry was appended; the handler then just notifies the
						// adapter.
						mHandler.sendEmptyMessage(MSG_PHOTO_COMPLETE);
						mGridView.onRefreshComplete();

						// An empty array after a pull-up shows the no-more-data toast; pageIndex
						// keeps its advanced value.
						if ((imageInfoExtList == null || imageInfoExtList.size() < 1) && isPullUp) {
							isPullUp = false;
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}else {
					mGridView.onRefreshComplete();
					mHandler.sendEmptyMessage(POST_ERROR);
				}

			}

			@Override
			public void onAPIErrorResponse(VolleyError error, Object data) {
				mGridView.onRefreshComplete();
				mHandler.sendEmptyMessage(POST_ERROR);
			}

		}, null);
		VolleyHelper.getInstance().post(request);

	}

	@SuppressLint("HandlerLeak") 
	private  Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN_ERROR:
				// The message object must be a String for this cast.
				DialogUtils.showToast(getActivity(), (String)msg.obj);
				break;
			case MSG_PHOTO_COMPLETE:
				// The adapter is created on the first data and wraps imageInfoExtPhotoList, so
				// later loads only notify it.
				if(mPhotoGridViewAdapter==null){
					mPhotoGridViewAdapter=new PhotoGridViewAdapter(getActivity(),
							imageInfoExtPhotoList);
					mGridView.setAdapter(mPhotoGridViewAdapter);

				}else{
					mPhotoGridViewAdapter.notifyDataSetChanged();
				}
				break;
			case POST_ERROR:
				// Any exception thrown while showing the toast is printed instead of being thrown.
				try {
					Toast.makeText(getActivity(), "服务器连接异常", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			super.dispatchMessage(msg);
		}
	};

	/****************************************
	 * 宝莲二界===>>查看所有已发表的视频 View刷新
	 ****************************************/
	private void reFrelsh() {
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				imageInfoExtPhotoList.clear();
				// Pull-down restarts at offset 0 after the list is cleared.
				pageIndex = 0 ;
				isPullUp = false;
				loadingPhotoData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				isPullUp = true;
				// The step of 6 matches the pageSize sent with each request.
				pageIndex=pageIndex+6;
				loadingPhotoData(pageIndex);

			}
		});
	}
	@Override
	public boolean canScrollVertically(int direction) {
		// Returns false until onViewCreated has found the grid view.
		return mGridView != null && mGridView.getRefreshableView().canScrollVertically(direction);

	}
}
