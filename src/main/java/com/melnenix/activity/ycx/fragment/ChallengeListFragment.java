/*
 * Shows a pull-to-refresh list of live entries for one imitateId, fetched ten per page from
 * user/liveListNewII and appended to liveList. getLiveListData sends the request, and its
 * callbacks adjust liveList, the page counter and the refresh state. They then post to
 * mLiveHandler, which builds or refreshes the adapter, shows errors, or reloads page 1 after a
 * re-login. Pull-down resets to page 1, pull-up advances a page, and isPullUp tells the callbacks
 * which case to finish. A receiver registered in onViewCreated raises the comment or share count
 * of matching entries when the matching broadcast arrives.
 */
package com.melnenix.activity.ycx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.ChallengeListAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.RoleChallengeLiveInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeListFragment extends Fragment {

    private PullToRefreshListView m_ListView;
    private ChallengeListAdapter adapter;
    /**
     * 1-based number of the last requested page; a failed pull-up steps it back, e.g. 4 returns to
     * 3 so the next pull-up asks for 4 again.
     */
    private int page = 1;
    private boolean isPullUp = false;
    /**
     * Shared by reference with the adapter; it grows by appended pages and only pull-down clears
     * it.
     */
    private List<RoleChallengeLiveInfo.LiveEntityLive> liveList = new ArrayList<>();
    /**
     * Read once from the arguments in onViewCreated and sent with every request, including reloads
     * after a re-login.
     */
    private int imitateId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes of the root element are not turned
        // into layout params here.
        return inflater.inflate(R.layout.fragment_challenge_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(CHALLENGE_LIST_COMMENT);
        intentFilter.addAction(CHALLENGE_LIST_SHARE);
        // Registered here and unregistered in onDestroy.
        getActivity().registerReceiver(mLoadDataReceiver, intentFilter);
        // getArguments must be non-null; a missing imitateId key falls back to 1.
        imitateId = getArguments().getInt("imitateId",1);
        m_ListView = (PullToRefreshListView) view.findViewById(R.id.pl_challenge_list);
        View commentView = view.findViewById(R.id.product_comment);
        // The comment area of this layout is hidden, and nothing in this class shows it again.
        commentView.setVisibility(View.GONE);
        // The first page loads before the refresh listener is set, with page already at 1.
        getLiveListData(page,imitateId);
        initRefreash();
    }

    private void initRefreash() {
        m_ListView.setMode(PullToRefreshBase.Mode.BOTH);
        m_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter is told before the request, so the list stays
                // empty until page 1 arrives; the adapter is null if no page has loaded yet.
                liveList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                isPullUp = false;
                getLiveListData(page,imitateId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the callbacks roll it back on failure.
                isPullUp = true;
                page++;
                getLiveListData(page,imitateId);
            }
        });
    }

    /**
     * 获取直播列表
     */
    private void getLiveListData(int pageNo,int imitateId) {

        // Sends pageNo, pageSize fixed at 10, and imitateId, all as strings.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        map.put("imitateId", imitateId + "");
        APIRequest<String> request = new APIRequest<String>(Constants.Extra.HEAD_URL + "user/liveListNewII",
                map, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String reqObj, Object obj) {

                Gson gson = new Gson();
                RoleChallengeLiveInfo infoRecommend = gson.fromJson(reqObj, RoleChallengeLiveInfo.class);
                List<RoleChallengeLiveInfo.LiveEntityLive> result = infoRecommend.getResult();
                // Success here is an errorState of 220000 rather than a status field; a non-null
                // result is appended and the adapter refresh is posted, and the spinner is stopped
                // either way.
                if (infoRecommend.getErrorState() == 220000) {
                    if (result != null) {
                        liveList.addAll(infoRecommend.getResult());
                        mLiveHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
                    }
                    m_ListView.onRefreshComplete();
                    // An empty page after a pull-up shows the no-more-data toast, and page stays
                    // advanced.
                    if (result == null || result.size() < 1) {
                        if (isPullUp) {
                            isPullUp = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }


                } else {
                    m_ListView.onRefreshComplete();
                    if (isPullUp) {
                        isPullUp = false;
                        // Undoes the increment from onPullUpToRefresh so the failed page is
                        // requested again next time.
                        page--;
                    }
                    Message msg = mLiveHandler.obtainMessage();
                    msg.what = POST_ERROR;
                    // The errorState number goes to POST_ERROR, where its string form decides
                    // between a re-login and a toast.
                    msg.obj = infoRecommend.getErrorState();
                    mLiveHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, Object obj) {
                m_ListView.onRefreshComplete();
                if (isPullUp) {
                    isPullUp = false;
                    page--;
                }
                Message msg = mLiveHandler.obtainMessage();
                msg.what = POST_ERROR;
                // Transport failures pass only the message text, so they reach the re-login branch
                // only if that text is 221006.
                msg.obj = error.getMessage();
                mLiveHandler.sendMessage(msg);
            }
        }, null);
        VolleyHelper.getInstance().post(request);
    }

    /**
     * Handler built in a field initializer, bound to the looper of the thread that created the
     * fragment; all adapter and toast work from the callbacks goes through it.
     */
    Handler mLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_NO_LOGIN://重新获取
                    getLiveListData(1,imitateId);
                    break;
                case GET_HISTORY_DATA_OK:
                    // 刷新直播间数据
                    if (adapter == null) {
                        // Built lazily when the first page loads, with the shared liveList and
                        // imitateId; later pages only call notifyDataSetChanged.
                        adapter = new ChallengeListAdapter(getActivity(), liveList,imitateId);
                        m_ListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    break;
                // Login failures arrive here rather than at POST_ERROR, so their text is toasted
                // without the server-error wording and cannot start another re-login.
                case MSG_REUQEST_ERROR:
                    try {
                        Toast.makeText(getActivity(), msg.obj + "", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                    break;
                case POST_ERROR:
                    String error = msg.obj + "";
                    // Code 221006 starts userLogin; other values are toasted with the server-error
                    // wording, and exceptions from the toast, e.g. with no attached activity, are
                    // swallowed.
                    if ("221006".equals(error)) {
                        userLogin();
                    } else {
                        try {
                            Toast.makeText(getActivity(), "连接服务器异常" + error + "!!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }
    };
    /**
     * Success posts USER_NO_LOGIN to reload page 1 for imitateId; failure posts MSG_REUQEST_ERROR
     * with the timeout text for code 2 and the wrong-credentials text for any other code.
     */
    private void userLogin() {
        new LoginTask(new LoginTask.LoginTaskListener() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
            }

            @Override
            public void onFaliure(int code) {
                Message msg = new Message();
                msg.what = MSG_REUQEST_ERROR;
                if (code == 2) {
                    msg.obj = "网络超时";
                } else {
                    msg.obj = "用户名或者密码错误";
                }
                mLiveHandler.sendMessage(msg);
            }
        }, getActivity()).execute();
    }

    public static final int MSG_REUQEST_ERROR = 0x1007;//  4103
    public static final int USER_NO_LOGIN = 0x1006;//  4102

    private static final int GET_HISTORY_DATA_OK = 0x1008;//  4104
    private static final int POST_ERROR = 0x07d1;//  2001

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(mLoadDataReceiver);
    }
    /**
     * Broadcast actions handled by mLoadDataReceiver; each Intent carries the live id in the int
     * extra "id".
     */
    public static final String CHALLENGE_LIST_COMMENT = "challenge.list.comment.notifyDataSetChanged";
    public static final String CHALLENGE_LIST_SHARE = "challenge.list.share.notifyDataSetChanged";

    public BroadcastReceiver mLoadDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CHALLENGE_LIST_COMMENT.equals(intent.getAction())) {
                // A missing extra gives 0; every entry with a matching live_id gets its comment
                // count raised by one, e.g. 5 becomes 6.
                int id = intent.getIntExtra("id", 0);
                for (int i = 0; i < liveList.size(); i++) {
                    if (id == liveList.get(i).getLive_id()) {
                        liveList.get(i).setCommentCount(liveList.get(i).getCommentCount() + 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }else if (CHALLENGE_LIST_SHARE.equals(intent.getAction())){
                // Same matching as the comment case, but the share count is raised instead.
                int id = intent.getIntExtra("id", 0);
                for (int i = 0; i < liveList.size(); i++) {
                    if (id == liveList.get(i).getLive_id()) {
                        liveList.get(i).setShareCount(liveList.get(i).getShareCount() + 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
}
