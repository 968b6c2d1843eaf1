/*
 * Shows a pull-to-refresh list of class entries fetched ten per page from the record/classList
 * endpoint, appending each page to liveList. getLiveListData sends the request, and its callbacks
 * update liveList, the page counter and the refresh state. They then post to mHandler, which
 * builds or refreshes the adapter, shows errors, or reloads page 1 after a re-login. Pull-down
 * resets to page 1 and pull-up advances a page, with isPullUp telling the callbacks which case
 * they are finishing. A broadcast receiver registered in onCreate and removed in onDestroy sets
 * isLook to 0 on an entry whose id matches and redraws the list.
 */
package com.melnenix.activity.ycx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.CelebrityImitationFragmentAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Util;
import com.melnenix.entity.ClassRoomInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CelebrityImitationFragment extends Fragment {
    private static final int GET_HISTORY_DATA_OK = 0x1008;//  4104
    /**
     * 请求出错
     */
    private static final int POST_ERROR = 0x07d1;//  2001
    private static final int MSG_GET_COMMENT_RECOMMEND_SUCCESS = 0x1005;//  4101
    private static final int NO_RECOMMEND = 0x1003;//  4099


    /**
     * 重新登录成功后重新获取列表
     */
    public static final int USER_NO_LOGIN = 0x1006;//  4102
    /**
     * 点击观看课程后更新观看数
     */
    public static final int CLICK_LOOK_CLASS_OK = 0x1009;//  4105
    /**
     * Backing list shared by reference with the adapter, so in-place changes become visible after
     * notifyDataSetChanged; pages are appended to it, and only pull-down empties it.
     */
    private List<ClassRoomInfo.ResultEntity> liveList = new ArrayList<>();
    private PullToRefreshListView mLvList;


    private CelebrityImitationFragmentAdapter adapter;
    /**
     * True while a pull-up load is pending; the response callbacks read it to decide whether to
     * roll back mPageNum or show the no-more-data toast, then reset it.
     */
    private boolean isPullUp = false;
    /**
     * 列表数据获取成功
     */
    private static final int MSG_GET_COMMENT_SUCCESS = 0x1001;//  4097
    /**
     * 1-based number of the last requested page; raised before a pull-up request and lowered if
     * that request fails, e.g. 3 becomes 4, and a failure puts it back to 3 so the next pull-up
     * asks for 4 again.
     */
    private int mPageNum = 1; // 请求当前页

    /**
     * Created without a Looper, so messages are handled on the thread that built the fragment; the
     * network callbacks and the login task send their UI work through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_NO_LOGIN://重新获取
                    // Reached from the success callback in userLogin; reloads page 1 and leaves
                    // mPageNum unchanged.
                    getLiveListData(1);
                    break;
                case GET_HISTORY_DATA_OK:
                    // 刷新列表数据
                    if (adapter == null) {
                        adapter = new CelebrityImitationFragmentAdapter(getActivity(), liveList, mHandler);
                        mLvList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case POST_ERROR:
                    String error = msg.obj + "";
                    // The error text 221006 starts a re-login instead of a toast; any other value,
                    // including the login-failure text from userLogin, is shown as a short toast.
                    if ("221006".equals(error)) {
                        userLogin();
                    } else {
                        try {
                            // Any exception from showing the toast, e.g. when getActivity returns
                            // null after detach, is swallowed so the handler keeps running.
                            if (CelebrityImitationFragment.this != null) {
                                Toast.makeText(getActivity(), "提示:" + error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                case CLICK_LOOK_CLASS_OK:
                    // arg1 carries the row index in liveList; e.g. arg1 2 with a look count of 7
                    // sets it to 8. The constant is public and mHandler is given to the adapter
                    // when it is built.
                    int position = msg.arg1;
                    liveList.get(position).setLookCount(liveList.get(position).getLookCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Broadcast action matched by mOkReceiver; its Intent carries the item id in the int extra
     * "id".
     */
    public static final String PAY_OK = "look.video.pay.ok";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播，接收支付成功的通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_OK);
        // Registered with the host activity here and unregistered in onDestroy, so the receiver
        // lives as long as this fragment instance.
        getActivity().registerReceiver(mOkReceiver, intentFilter);
    }

    public BroadcastReceiver mOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PAY_OK.equals(intent.getAction())) {
                // A missing extra yields 0; every entry whose id matches, not just the first, gets
                // isLook set to 0.
                int id = intent.getIntExtra("id", 0);
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i).getId() == id) {
                        liveList.get(i).setIsLook(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_celebrity_imitation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvList = (PullToRefreshListView) view.findViewById(R.id.pl_celebrity_imitation);
        ImageView ivGoToTop = (ImageView) view.findViewById(R.id.iv_celebrity_imitation_go_to_top);
        ivGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ListView lr = mLvList.getRefreshableView();
                lr.setSelection(0);
            }
        });
        // Loads the first page before the refresh listener is set; mPageNum already starts at 1,
        // matching the pull-down state.
        getLiveListData(1);
        getListRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs LoginTask with the host activity; success posts USER_NO_LOGIN to reload, and failure
     * posts POST_ERROR with message text: code 2 gives the timeout text and any other code gives
     * the wrong-credentials text.
     */
    private void userLogin() {
        new LoginTask(new LoginTask.LoginTaskListener() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                mHandler.sendEmptyMessage(USER_NO_LOGIN);
            }

            @Override
            public void onFaliure(int code) {
                Message msg = new Message();
                msg.what = POST_ERROR;
                if (code == 2) {
                    msg.obj = "网络超时";
                } else {
                    msg.obj = "用户名或者密码错误";
                }
                mHandler.sendMessage(msg);
            }
        }, getActivity()).execute();
    }

    public static final int MSG_REUQEST_ERROR = 0x1007;//  4103

    private void getListRefresh() {
        mLvList.setMode(PullToRefreshBase.Mode.BOTH);
        mLvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and tells the adapter before the request, so the list is empty
                // while page 1 loads; the adapter is still null if no page has loaded yet.
                liveList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mPageNum = 1;
                isPullUp = false;
                getLiveListData(mPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the callbacks undo this on failure.
                isPullUp = true;
                mPageNum++;
                getLiveListData(mPageNum);
            }
        });
    }

    /**
     * 获取课程列表数据
     */
    private void getLiveListData(int num) {
        // Both parameters are sent as strings, with pageSize fixed at 10.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", num + "");
        map.put("pageSize", "10");
        APIRequest<String> request = new APIRequest<String>(Constants.Extra.HEAD_URL + "record/classList",
                map, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String reqObj, Object obj) {

                Gson gson = new Gson();
                ClassRoomInfo infoRecommend = gson.fromJson(reqObj, ClassRoomInfo.class);
                List<ClassRoomInfo.ResultEntity> result = infoRecommend.getResult();
                int status = infoRecommend.getStatus();
                // Status 1 is the success case; a null result skips the append and adapter refresh
                // but still stops the refresh spinner.
                if (status == 1) {
                    if (result != null) {
                        liveList.addAll(result);
                        mHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
                    }
                    mLvList.onRefreshComplete();
                    // An empty page after a pull-up shows the no-more-data toast, and mPageNum
                    // stays advanced.
                    if (result == null || result.size() < 1) {
                        if (isPullUp) {
                            isPullUp = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    mHandler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);


                } else {
                    mLvList.onRefreshComplete();
                    if (isPullUp) {
                        isPullUp = false;
                        // A failed pull-up steps mPageNum back so the same page is retried next
                        // time; a failed pull-down leaves it at 1.
                        mPageNum--;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = POST_ERROR;
                    // The server's errorState goes to POST_ERROR, where its string form is
                    // compared with 221006.
                    msg.obj = infoRecommend.getErrorState();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, Object obj) {
                mLvList.onRefreshComplete();
                if (isPullUp) {
                    isPullUp = false;
                    mPageNum--;
                }
                Message msg = mHandler.obtainMessage();
                msg.what = POST_ERROR;
                // Uses the network code when Util.isContainNum accepts it and the error message
                // otherwise, so POST_ERROR can see a code such as 221006 and start a re-login.
                if (Util.isContainNum(error.getNetWorkCode())) {
                    msg.obj = error.getNetWorkCode();
                } else {
                    msg.obj = error.getMessage();
                }
                mHandler.sendMessage(msg);
            }
        }, null);
        VolleyHelper.getInstance().post(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; getActivity must still be non-null here.
        getActivity().unregisterReceiver(mOkReceiver);
    }
}
