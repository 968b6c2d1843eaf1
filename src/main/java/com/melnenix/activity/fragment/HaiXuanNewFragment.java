/*
 * Hosts a web page in a WebView and bridges it to native screens. The page URL carries the stored
 * login name and password, and page navigations whose URL contains a "HaiXuan-..." marker start
 * native activities, with parameters taken from the URL's last dash-separated pieces. A local
 * broadcast from the image resizer is turned into a delayed handler message, which then calls the
 * page's SaveImage JavaScript function. Watching a live stream first posts the live ID to the
 * server, then picks a live or playback screen from the reply; error state 221006 triggers an
 * automatic login followed by the same request again.
 */
package com.melnenix.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.haixuan.HaiXuanImageresizerActivity;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.entity.LiveSingleInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;
import com.zalsaza.ycloudlivehaixuan.DirectLiveActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiXuanNewFragment extends Fragment {
    /**
     * TOAST and SAVE_IMAGE_SUCCESS select the branch in handleMessage; GET_LIVE_DATA (2) is the
     * value userLogin compares its type argument against to decide whether to retry getLiveData.
     */
    private static final int TOAST = 1;
    private static final int GET_LIVE_DATA = 2;
    private static final int SAVE_IMAGE_SUCCESS = 3;
    private static final int TEST = 4;
    /**
     * Set in onCreate and used by handleMessage as the Toast context.
     */
    private Context context;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    //直播ID
    private String liveId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_haixuan_new, null);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();


        // A local broadcast manager only delivers broadcasts sent within this app's process; the
        // filter lists only the HaiXuanNewFragment action.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HaiXuanNewFragment");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.HaiXuanNewFragment".equals(action)) {
                    //判断从哪里来的
                    String activity = intent.getStringExtra("activity");
                    if ("HaiXuanImageresizerActivity".equals(activity)) {
                        String ImgUri = intent.getStringExtra("ImgUri");
                        String type = intent.getStringExtra("type");
                        //要保持try/catch
                        JSONObject json = new JSONObject();
                        try {
                            json.put("type", type);
                            json.put("ImgUri", ImgUri);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("hollyshow", "HaiXuanNewFragment----json=" + json);
                        Message message = mHandler.obtainMessage();
                        message.what = SAVE_IMAGE_SUCCESS;
                        message.obj = json;
                        // The page call is not made here but 1000 ms later in handleMessage, which
                        // needs wv_main to have been set in onViewCreated by then.
                        mHandler.sendMessageDelayed(message, 1000);
                        Log.e("hollyshow", "HaiXuanNewFragment----ImgUri=" + ImgUri);
                    }
                } else if ("android.intent.action.UpDateHaiXuanNewFragment".equals(action)) {
                }
                Log.e("hollyshow", "HaiXuanNewFragment----海选界面广播接收器");
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // whole fragment lifetime, not just while the view exists.
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }
    private BroadcastReceiver mReceiver;
    private WebView wv_main;
    private String webUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wv_main = (WebView) view.findViewById(R.id.wv_fragment_haixuan_main);
        // Builds HEAD_URL + "holly/index.html?name=..&passWord=..&aaa=N", with the name and
        // password escaped by Uri.encode; N is Math.random() * 100 truncated to 0..99 (e.g. 0.537
        // gives 53), so repeated loads usually differ in URL.
        webUrl = "" + Constants.Extra.HEAD_URL + "holly/" + "index.html" + "?name=" + Uri.encode(Setting.getLoginName()) + "&passWord=" + Uri.encode(Setting.getLoginPwd(UILApplication.getContext())) + "&aaa=" + ((int) (Math.random() * 100));
        initView();
    }

    /**
     * A Handler made without a Looper argument uses the Looper of the thread that creates the
     * fragment, so Toasts and page calls run on that thread even when posted from network or login
     * callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TOAST) {
                String str = (String) msg.obj;
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            } else if (msg.what == SAVE_IMAGE_SUCCESS) {
                JSONObject json = (JSONObject) msg.obj;
                // The JSON text is wrapped in single quotes, so the page's SaveImage receives one
                // string, e.g. javascript:SaveImage('{"type":"1","ImgUri":"x"}').
                String data = "javascript:SaveImage('" + json.toString() + "')";
                Log.e("hollyshow", "HaiXuanNewFragment----data=" + data);
                wv_main.loadUrl(data);
            }
        }
    };

    private void login() {
        Log.e("hollyshow", "HaiXuan-login");
        Map<String, String> map = new HashMap<>();
        map.put("name", Setting.getLoginName());
        map.put("password", Setting.getLoginPwd(UILApplication.getContext()));
        // The map is inserted in its toString form, e.g. {name=a, password=b}, with entry order
        // set by HashMap, not as JSON.
        String data = "javascript:login('" + map + "')";
        wv_main.loadUrl(data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        WebSettings webSettings = wv_main.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存，只从网络获取数据
        wv_main.loadUrl(webUrl);
        wv_main.setWebChromeClient(new WebChromeClient() {
        });
        // Each branch matches a marker substring anywhere in the URL; matched markers start native
        // work instead of loading, "HaiXuan-LoginInfo" is dropped, and any other URL loads in this
        // view. Every path returns true, so the WebView never navigates on its own.
        wv_main.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("HaiXuan-SaveImage")) {
                    String[] urls = url.split("-");
                    // The type is the text after the last '-', e.g. ".../HaiXuan-SaveImage-3"
                    // gives "3"; a value that itself contains '-' yields only its final piece.
                    String type = urls[urls.length - 1];
                    startImageresizerActivity(type);
                } else if (url.contains("HaiXuan-StartLive")) {
                    String[] urls = url.split("-");
                    String actid = urls[urls.length - 1];
                    startLiveActivity(actid);
                } else if (url.contains("HaiXuan-StartDirectLive")) {
                    String[] urls = url.split("-");
                    // Uses the two last pieces, e.g. "...HaiXuan-StartDirectLive-88-1" gives
                    // activityId "88" and isDrawOver "1", both passed as strings.
                    startActivity(new Intent(getActivity(), DirectLiveActivity.class).putExtra("activityId", urls[urls.length - 2]).putExtra("isDrawOver", urls[urls.length - 1]));
                } else if (url.contains("HaiXuan-StartLookLive")) {
                    String[] urls = url.split("-");
                    // Kept in a field because getLiveData reads it, including when it is run again
                    // after an automatic login.
                    liveId = urls[urls.length - 1];
                    startLookLiveActivity();
                } else if (url.contains("HaiXuan-LoginInfo")) {
                    //登录信息链接不加载
                } else {
                    wv_main.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops a delayed SaveImage call or Toast from running after the
        // fragment is destroyed.
        broadcastManager.unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startImageresizerActivity(String type) {
        // Started without asking for a result; this fragment learns the chosen image through the
        // local broadcast handled in onCreate instead.
        Intent intent = new Intent(getActivity(), HaiXuanImageresizerActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private void startLiveActivity(String actId) {
        Intent intent = new Intent(getActivity(), MeLiveStartChoiceActivity.class);
        intent.putExtra("actId", actId);
        startActivity(intent);
    }

    private void startLookLiveActivity() {
        getLiveData();
    }

    /**
     * 自动登陆
     */
    private void userLogin(final int type) {
        // On success getLiveData is run again only when type equals GET_LIVE_DATA; on failure a
        // network-error Toast is posted through the handler.
        LoginTask loginTask = new LoginTask(new LoginTask.LoginTaskListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (type == GET_LIVE_DATA) {
                    getLiveData();
                }
            }
            @Override
            public void onFaliure(int currentUserError) {
                Message message = mHandler.obtainMessage();
                message.what = TOAST;
                message.obj = "网络连接异常";
                mHandler.sendMessage(message);
            }
        }, getActivity());
        loginTask.execute(new String[]{});
    }

    //跳转直播界面
    private void getLiveData() {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        // POSTs {liveId} to HEAD_URL + "user/liveById" and parses the string reply with Gson into
        // LiveSingleInfo.
        VolleyHelper.getInstance().post(new APIRequest<String>(""+ Constants.Extra.HEAD_URL +"user/liveById",map, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String reqObj, Object reponseObj) {
                Gson gson = new Gson();
                LiveSingleInfo infoRecommend = gson.fromJson(reqObj, LiveSingleInfo.class);
                LiveSingleInfo.ResultEntity entityRecommend = infoRecommend.getResult();
                int errorstatus = infoRecommend.getErrorState();
                int status = infoRecommend.getStatus();

                // Status 1 with liveStatus 1 opens a live screen and any other liveStatus opens
                // playback. Otherwise error state 221006 logs in and retries, and any other reply
                // shows the server's description as a Toast.
                if (status == 1) {
                    String liveType = entityRecommend.getLiveType();
                    int liveStatus = entityRecommend.getLiveStatus();
                    if(liveStatus == 1) {
                        intent(entityRecommend, liveType);
                    } else {
                        intentHistory(entityRecommend);
                    }

                } else if(errorstatus == 221006) {
                    // 2 equals GET_LIVE_DATA, so a successful login calls getLiveData again with
                    // the same liveId field.
                    userLogin(2);
                }else{
                    {
                        Message message = mHandler.obtainMessage();
                        message.what = TOAST;
                        message.obj = infoRecommend.getDescription();
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, Object object) {
                Message message = mHandler.obtainMessage();
                message.what = TOAST;
                message.obj = "网络连接异常";
                mHandler.sendMessage(message);
            }
        }, null));
    }

    public void intentHistory(LiveSingleInfo.ResultEntity entityLive) {
        Intent intent = new Intent(getActivity(), LookBackAndCommentActivity.class);

        // String concatenation with "" turns a null value into the text "null". Here the
        // "liveType" extra holds getLiveStatus(), and the whole entity also travels as a
        // Serializable under "entity".
        intent.putExtra("imitateI", 0);
        intent.putExtra("liveUserID", entityLive.getLiveUser());
        intent.putExtra("liveType", entityLive.getLiveStatus());
        intent.putExtra("liveUrl", entityLive.getLiveUrl() + "");// 回播地址
        intent.putExtra("name", entityLive.getLiveNickname() + "");
        intent.putExtra("liveId", entityLive.getLiveId() + "");
        intent.putExtra("uid", entityLive.getLiveUser());
        intent.putExtra("imgUrl", entityLive.getLiveUserHeadPicture() + "");
        intent.putExtra("commnetType", 3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entityLive);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    //普通直播用
    public void intent(LiveSingleInfo.ResultEntity currentLiveInfo,String liveType) {
        Intent intent = new Intent();

        // liveType "2" opens LookDirectLiveActivity. Any other type opens the landscape viewer
        // when the topic is one of four listed values, and LiveSendingActivity otherwise.
        if ("2".equals(liveType)) {
            intent.setClass(getActivity(), LookDirectLiveActivity.class);
        } else {// 1直播
            String m_Topic = currentLiveInfo.getTopic();
            if ("#户外#".equals(m_Topic) || "#舞动青春#".equals(m_Topic) || "#学堂#".equals(m_Topic) || "Landscape".equals(m_Topic)) {
                intent.setClass(getActivity(), LiveLookLandScapeActivity.class);
            } else {
                intent.setClass(getActivity(), LiveSendingActivity.class);
            }
        }

        intent.putExtra("sd", currentLiveInfo.getLiveId());
        // A channel that is not a whole number makes parseInt throw; the exception is caught, so
        // the Intent is sent without "sid".
        try {
            intent.putExtra("sid", Integer.parseInt(currentLiveInfo.getLiveChannel()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture()+"");
        intent.putExtra("createTime", currentLiveInfo.getStartTime()+"");
        intent.putExtra("livePic", currentLiveInfo.getLiveImage());
        intent.putExtra("nickName", currentLiveInfo.getLiveNickname());
        intent.putExtra("address", currentLiveInfo.getLiveAdress());
        intent.putExtra("IsCorelation", currentLiveInfo.isCorelation());
        intent.putExtra("liveUserId", currentLiveInfo.getLiveUser());
        intent.putExtra("liveId", currentLiveInfo.getLiveId());
        intent.putExtra("title", currentLiveInfo.getLiveTitle());
        intent.putExtra("vid", currentLiveInfo.getVid() + "");
        intent.putExtra("liveType", currentLiveInfo.getLiveType() + "");
        intent.putExtra("liveGrade", currentLiveInfo.getLiveGrade() + "");
        // Putting the same key again replaces the string put two lines above, so the receiver sees
        // getLiveType()'s own value under "liveType".
        intent.putExtra("liveType", currentLiveInfo.getLiveType());
        intent.putExtra("liveExtend", currentLiveInfo.getLiveExtend());
        getActivity().startActivity(intent);
    }
}
