/*
 * Shows the recorded history of one user in a three-column pull-to-refresh grid, loading nine
 * items per page from "user/myRecord". A pull-down clears the list and reloads page 1. A pull-up
 * asks for the next page and appends it. Failed requests undo the page step of a pull-up and post
 * a POST_ERROR message to mHandler, which shows it as a toast. The adapter also receives mHandler,
 * and a DELETE_HISTORY_LIVE message removes the entry at msg.arg1 and refreshes the grid.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.UserCenterHistoryLiveAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.HistoryLiveInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookBackFragment extends BaseFragment {

    public static final int MSG_LOGIN_ERROR = 1;
    public static final int MSG_PHOTO_COMPLETE = 2;
    public static final int MSG_GUANZHU_COMPLETE = 3;
    public static final int MSG_LIKE_COMPLETE = 4;
    public static final int MSG_FENSHI_COMPLETE = 5;
    public static final int POST_ERROR = 6;
    public static final int DELETE_HISTORY_LIVE = 7;


    /**
     * The color is stored in the fragment arguments under "arg.Color", which survives fragment
     * recreation.
     */
    public static LookBackFragment newInstance(int color) {
        final Bundle bundle = new Bundle();
        bundle.putInt("arg.Color", color);
        final LookBackFragment fragment = new LookBackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String TAG = "ListViewFragment";
    private PullToRefreshGridView mGridView;

    /**
     * Page number of the last page requested; pages start at 1.
     */
    private int pageIndex = 1;
    private long userId;
    /**
     * True while a pull-up request is pending, so the response handlers know whether to roll back
     * pageIndex or show the end-of-data toast.
     */
    private boolean isPullUp = false;
    private List<HistoryLiveInfo.HistoryLiveEntity> entities = new ArrayList<HistoryLiveInfo.HistoryLiveEntity>();
    private UserCenterHistoryLiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user whose history is shown is read from UILApplication, not from the fragment
        // arguments.
        userId = UILApplication.getmPollenCenterUserID();
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.pl_pollen_center_lookback);
        mGridView.setVisibility(View.VISIBLE);
        mGridView.getRefreshableView().setNumColumns(3);
        mGridView.getRefreshableView().setHorizontalSpacing(4);
        mGridView.getRefreshableView().setVerticalSpacing(4);
        adapter = new UserCenterHistoryLiveAdapter(getActivity(), entities, userId , mHandler);
        mGridView.setAdapter(adapter);

        // The first page is loaded before the refresh listeners are attached; this load runs with
        // isPullUp false.
        getHistoryData(pageIndex);

        reFrelsh();
    }

    private void reFrelsh() {
        // BOTH enables the pull-down gesture and the pull-up gesture.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clearing first makes the page-1 response, which is appended with addAll, replace
                // the old items instead of adding to them.
                entities.clear();
                pageIndex = 1;
                isPullUp = false;
                getHistoryData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                isPullUp = true;
                // The page is advanced before the request; on failure it is stepped back, so page
                // 3 failing leaves pageIndex at 2 and the next pull-up asks for 3 again.
                pageIndex++;
                getHistoryData(pageIndex);
            }
        });
    }


    /**
     * 获取历史直播数据
     */
    private void getHistoryData(int pageIndex) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId + "");
        params.put("pageNo", pageIndex + "");
        // Nine items fill three full rows of the three-column grid.
        params.put("pageSize", "9");
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/myRecord", params,
                new APIRequestListener<String>(String.class) {

                    @Override
                    public void onResponse(String response, Object obj) {
                        Gson gson = new Gson();
                        HistoryLiveInfo historyLiveInfo = gson.fromJson(response, HistoryLiveInfo.class);
                        int status = historyLiveInfo.getStatus();
                        // Only status 1 is handled as data; any other status is reported through
                        // POST_ERROR.
                        if (status == 1) {
                            List<HistoryLiveInfo.HistoryLiveEntity> result = historyLiveInfo.getResult();
                            if (result != null) {
                                entities.addAll(result);
                                adapter.notifyDataSetChanged();
                            }
                            // onRefreshComplete is called on every path so the refresh indicator
                            // always stops.
                            mGridView.onRefreshComplete();
                            // An empty page only toasts after a pull-up; an empty result from a
                            // pull-down refresh shows nothing.
                            if (result == null || result.size()<1) {
                                if (isPullUp) {
                                    isPullUp = false;
                                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            mGridView.onRefreshComplete();
                            if (isPullUp) {
                                isPullUp = false;
                                // The qualified name is needed because the method parameter
                                // pageIndex hides the field.
                                LookBackFragment.this.pageIndex--;
                            }
                            Message message = mHandler.obtainMessage();
                            message.what = POST_ERROR;
                            // The error text joins the server's error state and description with
                            // "--".
                            message.obj = historyLiveInfo.getErrorState() + "--" + historyLiveInfo.getDescription();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, Object obj) {
                        mGridView.onRefreshComplete();
                        if (isPullUp) {
                            isPullUp = false;
                            LookBackFragment.this.pageIndex--;
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = POST_ERROR;
                        message.obj = error.getMessage();
                        mHandler.sendMessage(message);
                    }
                }, null));
    }


    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case LookBackFragment.MSG_LOGIN_ERROR:
                    String msgContent = (String) msg.obj;
                    DialogUtils.showToast(getActivity(), msgContent);
                    break;
                case POST_ERROR:

                    // getActivity() returns null once the fragment is detached, and Toast.makeText
                    // would then throw; the catch keeps a late message from crashing.
                    try {
                        Toast.makeText(getActivity(), msg.obj+"", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case DELETE_HISTORY_LIVE:

                    int pos = msg.arg1;
                    // msg.arg1 is the position of the deleted item in entities, and the grid is
                    // refreshed right after so it matches the list.
                    entities.remove(pos);
                    adapter.notifyDataSetChanged();

                    try {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onViewCreated has set mGridView, then asks the inner grid.
        return mGridView != null && mGridView.getRefreshableView().canScrollVertically(direction);
    }


}
