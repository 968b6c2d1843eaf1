/*
 * Loads a paged grid of role challenge entries from the server and lets the user pull down to
 * reload or pull up for the next page. onViewCreated finds the views, hides the ad area, asks for
 * page 1 and wires the pull listener. getLiveListData appends each page to liveList and posts
 * messages to mLiveHandler, which builds or refreshes the adapter, shows error toasts, or starts
 * userLogin on a particular error code. A successful login posts USER_NO_LOGIN, which resets
 * paging and reloads page 1. liveList, mPageNum and isPullUp are shared by the pull callbacks, the
 * request callbacks and the handler.
 */
package com.melnenix.activity.ycx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.RoleChallengeFragmentAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Util;
import com.melnenix.entity.RoleChallengeInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.view.MyGridView;
import com.melnenix.view.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleChallengeFragment extends Fragment {

    private PullToRefreshScrollView scrollView;
    private MyGridView hGridView;
    private ImageView ivADOne;
    private View m_ViewAd;
    public ViewPager mVpAD;
    private RoleChallengeFragmentAdapter adapter;
    private BaseWisdomImgLoad baseWisdomImgLoad;
    /**
     * Holds every page fetched so far; the adapter is built around this same list, so appending to
     * it and then notifying is enough to show new rows. It is cleared on pull-down and after
     * re-login.
     */
    private List<RoleChallengeInfo.ResultEntity> liveList = new ArrayList<RoleChallengeInfo.ResultEntity>();
    private boolean isPullUp = false; // 是否上拉加载，如果是，需要判断是否需要toast显示没有更多数据
    /**
     * Advanced before a pull-up request and stepped back if that request fails, so the next
     * pull-up retries the same page.
     */
    private int mPageNum = 1; // 请求页数
    private Map<String, String> mMapAdvance;
    /**
     * Read in onViewCreated; pull-down fetches the banner only when this is nonzero.
     */
    private int liveAdvertCount; // 轮播图的广告数量
    /**
     * The "what" codes for mLiveHandler; network and login callbacks post these so the view and
     * toast work happens in handleMessage.
     */
    private static final int MSG_GET_COMMENT_SUCCESS = 0x1001;
    private static final int MSG_GET_COMMENT_RECOMMEND_SUCCESS = 0x1005; // 从服务器获取到封面图片列表
    private static final int POST_ERROR = 0x7D1;
    private static final int NO_RECOMMEND = 0x1003; // 没有获取到封面图，直接显示底部列表
    public static final int USER_NO_LOGIN = 0x1006;// 用户没有登录
    public static final int MSG_REUQEST_ERROR = 0x1007;// 失败
    private static final int GET_HISTORY_DATA_OK = 0x1008;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapAdvance = UILApplication.getmMapAdvance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // If this constructor throws, the exception is printed and baseWisdomImgLoad stays null,
        // but the layout is still inflated and returned.
        try {
            baseWisdomImgLoad = new BaseWisdomImgLoad(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_role_challenge, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_ViewAd = view.findViewById(R.id.layout_ad_rolechallenge);
        mVpAD = (ViewPager) m_ViewAd.findViewById(R.id.vp_ab_head_home);
        ivADOne = (ImageView) m_ViewAd.findViewById(R.id.iv_ab_head_onlyone);
        scrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.ptrs_rolechallenge);
        hGridView = (MyGridView) view.findViewById(R.id.hgv_rolechallenge);
        ImageView ivGoTop = (ImageView) view
                .findViewById(R.id.iv_rolechallenge_go_to_top);

        // Both branches hide the pager, the single image and their container, so the ad area
        // starts hidden whatever the count; the count only matters later for pull-down.
        liveAdvertCount = UILApplication.getLiveAdvertCount();
        if (liveAdvertCount != 0) {
            mVpAD.setVisibility(View.GONE);
            ivADOne.setVisibility(View.GONE);
            m_ViewAd.setVisibility(View.GONE);
        } else {
            mVpAD.setVisibility(View.GONE);
            ivADOne.setVisibility(View.GONE);
            m_ViewAd.setVisibility(View.GONE);
        }

        // getRefreshableView returns the ScrollView wrapped by the pull-to-refresh view, and
        // fullScroll with FOCUS_UP jumps it to the top.
        ivGoTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ScrollView) scrollView.getRefreshableView())
                        .fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // The first load runs with isPullUp false, so an empty first page shows no "no more data"
        // toast.
        getLiveListData(1);
        getListRefresh();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * request and login callbacks post here so adapter, toast and visibility changes run on that
     * thread.
     */
    Handler mLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case POST_ERROR:
                // Concatenating with an empty string turns a null into "null" and a number into
                // its text, so the comparison below works for either kind of error object.
                String poMsg = "" + msg.obj;
                // When the error text equals this code, a re-login starts instead of a toast; if
                // it succeeds, USER_NO_LOGIN reloads page 1.
                if ("221006".equals(poMsg)) {
                    userLogin();
                } else {
                    try {
                        if (RoleChallengeFragment.this != null)
                            Toast.makeText(getActivity(), "提示:" + (poMsg),
                                    Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;
            case GET_HISTORY_DATA_OK:
                // The first successful page creates the adapter around liveList; later pages only
                // notify, because liveList has already been appended to.
                if (adapter == null) {
                    adapter = new RoleChallengeFragmentAdapter(
                            RoleChallengeFragment.this.getActivity(), liveList);
                    hGridView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
                break;
            // Posted by getLiveBanner when the server reports zero adverts or the banner request
            // fails.
            case NO_RECOMMEND:
                mVpAD.setVisibility(View.GONE);
                ivADOne.setVisibility(View.GONE);
                m_ViewAd.setVisibility(View.GONE);
                break;
            case MSG_REUQEST_ERROR:
                Toast.makeText(getActivity(), "提示:" + msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            case USER_NO_LOGIN:
                // 如果用户没有登录，或者登录过期，同样帮他请求数据。
                liveList.clear();
                mPageNum = 1;
                isPullUp = false;
                getLiveListData(1);
            default:
                break;
            }
        }
    };

    /**
     * 用户登录
     */
    private void userLogin() {
        // The listener callbacks only post messages, leaving all UI work to mLiveHandler.
        LoginTask task = new LoginTask(new LoginTask.LoginTaskListener() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                mLiveHandler.sendEmptyMessage(USER_NO_LOGIN);
            }

            @Override
            public void onFaliure(int loginFailedCode) {
                Message msg = new Message();
                msg.what = MSG_REUQEST_ERROR;
                // Failure code 2 becomes the network timeout text, and any other code becomes the
                // wrong-credentials text, which is shown as a toast through MSG_REUQEST_ERROR.
                if (loginFailedCode == 2) {
                    msg.obj = "网络超时";
                } else {
                    msg.obj = "用户名或者密码错误";
                }
                mLiveHandler.sendMessage(msg);
            }
        }, getActivity());
        task.execute();
    }

    // 直播的上拉加载下拉刷新
    private void getListRefresh() {
        // BOTH turns on pull-down and pull-up on the same scroll view, and they are routed to the
        // two callbacks below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The list is cleared before the request, so page 1 replaces the old
                        // contents rather than adding to them.
                        liveList.clear();
                        mPageNum = 1;
                        isPullUp = false;
                        getLiveListData(mPageNum);

                        // The banner is refreshed only when the advert count read at startup was
                        // nonzero.
                        if (liveAdvertCount != 0) {
                            getLiveBanner();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // isPullUp lets an empty reply raise the "no more data" toast; for
                        // example, mPageNum goes from 2 to 3, and if that request fails it goes
                        // back to 2.
                        isPullUp = true;
                        mPageNum++;
                        getLiveListData(mPageNum);
                    }
                });
    }

    /**
     * 加载live列表的内容
     * 
     * @param pageNo
     *            页数
     */
    private void getLiveListData(int pageNo) {
        // Parameters are sent as strings, and the type is fixed at "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo + "");
        params.put("type", "1");
        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "imitate/show",
                        params, new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String reqObj, Object obj) {
                                Gson gson = new Gson();
                                RoleChallengeInfo roleChallengeInfo = gson
                                        .fromJson(reqObj,
                                                RoleChallengeInfo.class);
                                List<RoleChallengeInfo.ResultEntity> result = roleChallengeInfo
                                        .getResult();
                                int status = roleChallengeInfo.getStatus();
                                // Status 1 means success, and the page's entries are appended; any
                                // other status forwards the server's error state as POST_ERROR.
                                if (status == 1) {
                                    if (result != null) {
                                        liveList.addAll(result);
                                        mLiveHandler.sendEmptyMessage(GET_HISTORY_DATA_OK);
                                    }

                                    // onRefreshComplete is called on every path, including errors,
                                    // so the pull spinner always stops.
                                    scrollView.onRefreshComplete();
                                    // The toast is shown only on a pull-up that returns a null or
                                    // empty page, and isPullUp is then cleared so a later
                                    // pull-down cannot trigger it.
                                    if ((result == null || result.size() < 1) && isPullUp) {
                                        isPullUp = false;
                                        Toast.makeText(getActivity(),
                                                "没有更多数据", Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    mLiveHandler.sendEmptyMessage(MSG_GET_COMMENT_SUCCESS);
                                } else {
                                    scrollView.onRefreshComplete();
                                    Message ms = mLiveHandler.obtainMessage();
                                    ms.what = POST_ERROR;
                                    // The handler turns this into text and compares it with the
                                    // re-login code.
                                    ms.obj = roleChallengeInfo.getErrorState();
                                    mLiveHandler.sendMessage(ms);
                                }

                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object obj) {
                                scrollView.onRefreshComplete();
                                // Only a pull-up past page 1 is rolled back; for example, a failed
                                // request for page 3 leaves mPageNum at 2, while a failed
                                // pull-down keeps 1.
                                if (isPullUp && mPageNum > 1) {
                                    mPageNum--;
                                }
                                Message ms = mLiveHandler.obtainMessage();
                                ms.what = POST_ERROR;

                                // When Util.isContainNum accepts the network code, that code
                                // becomes the error text and can match the re-login code in the
                                // handler; otherwise the exception message is shown.
                                if (Util.isContainNum(error.getNetWorkCode())) {
                                    ms.obj = error.getNetWorkCode();
                                } else {
                                    ms.obj = error.getMessage();
                                }
                                mLiveHandler.sendMessage(ms);

                            }
                        }, null));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /**
     * Banner entries, each a map with title, image and url keys, filled by getLiveBanner.
     */
    private List<Map<String, String>> imgData = new ArrayList<Map<String, String>>();

    /**
     * Posts with no parameters and parses the reply by hand with org.json, rather than with Gson
     * as the list request does.
     */
    private void getLiveBanner() {
        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "util/liveAdvert",
                        null, new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response, Object obj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    // Cleared before the status check, so a reply with a failing
                                    // status leaves no stale banner entries.
                                    imgData.clear();
                                    int status = js1.optInt("status");
                                    if (1 == status) {

                                        JSONObject result = js1
                                                .optJSONObject("result");
                                        // If result or liveAdvert is missing, the opt call returns
                                        // null and the next call on it throws, which the catch
                                        // below absorbs, so no message is posted.
                                        JSONArray liveAdvert = result
                                                .optJSONArray("liveAdvert");
                                        int count = result
                                                .optInt("liveAdvertCount");

                                        for (int i = 0; i < liveAdvert.length(); i++) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            JSONObject js2 = liveAdvert
                                                    .getJSONObject(i);
                                            map.put("title",
                                                    js2.optString("title"));
                                            map.put("image",
                                                    js2.optString("image"));
                                            map.put("url",
                                                    js2.optString("url"));
                                            imgData.add(map);
                                        }

                                        // The server's liveAdvertCount, not the array length,
                                        // decides the message: zero hides the ad area.
                                        if (count == 0) {
                                            mLiveHandler
                                                    .sendEmptyMessage(NO_RECOMMEND);
                                        } else {
                                            mLiveHandler
                                                    .sendEmptyMessage(MSG_GET_COMMENT_RECOMMEND_SUCCESS);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object obj) {
                                // A failed banner request queues two messages in order: the error
                                // text (a toast or a re-login), then NO_RECOMMEND to hide the ad
                                // area.
                                Message ms = mLiveHandler.obtainMessage();
                                ms.what = POST_ERROR;
                                ms.obj = Util.isContainNum(error.getNetWorkCode()) ? error
                                        .getNetWorkCode() : error.getMessage();
                                mLiveHandler.sendMessage(ms);
                                mLiveHandler.sendEmptyMessage(NO_RECOMMEND);
                            }
                        }, null));
    }

}
