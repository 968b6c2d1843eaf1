/*
 * Shows one role challenge: it reads a role id and title from the launching intent, posts a
 * request for the role's video entries, and fills two synced video pagers plus a role list from
 * the reply. Network and login callbacks never touch views directly; each posts a code to the
 * single Handler, which builds indicator dots, adapters and list data on the main thread.
 * m_RoleMessage is the shared state: the response fills it, and the dots, pagers, role list and
 * the record/live launch all index into it. Swiping either pager, or the thumbnail broadcast,
 * reloads the role list for the selected entry.
 */
package com.melnenix.activity.ycx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.fragment.adapter.RoleChallengeDetailsVideoBgAdapter;
import com.melnenix.activity.ycx.fragment.adapter.RoleChallengeTabPagerAdapter;
import com.melnenix.activity.ycx.fragment.adapter.RoleChallengeVideoPagerAdapter;
import com.melnenix.activity.ycx.fragment.adapter.RoleDataAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.view.MyRadioButton;
import com.melnenix.view.UILApplication;
import com.telrovik.video.ChoiceRecordOrLiveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleChallengeDetailsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Carries either the server's integer errorState or a Volley error message in msg.obj; the
     * handler turns either into text and compares it against one code to decide between re-login
     * and a toast.
     */
    private static final int POST_ERROR = 2001;
    private TextView m_TvName;
    private ImageView m_IvBack;
    private ImageView m_IvOPlyer;
    private int m_RoleId;
    private String m_RoleTitle;
    /**
     * Appended to only in onResponse; page index i in both video pagers and dot i in both dot
     * arrays all refer to entry i of this list, because they are all built from it in the same
     * handler pass.
     */
    private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
    private RoleChallengeDetailInfo.ResultDetailEntity m_RoledetailEntity = new RoleChallengeDetailInfo.ResultDetailEntity();
    private BaseWisdomImgLoad imgLoader;
    private ImageView m_IvCloseVideo;
    private ViewPager m_VpVideoBg;
    /**
     * Stays null until GET_ROLE_MESSAGE_OK runs addPoint; its length then equals the number of
     * entries, and the thumbnail pager's listener reduces page numbers modulo that length.
     */
    private ImageView[] mImageViews1 = null;
    private ViewPager m_VpVideo;
    private ImageView[] mImageViews2 = null;
    public static final String PLAY_VIDEO_BG_CLICK = "video.bg.click.play.video";
    /**
     * Swaps from the thumbnail strip to the full player area and jumps the player pager to the
     * sent position (0 if the extra is absent); if that changes the page, the player's
     * onPageSelected then syncs dots, role list and thumbnail pager.
     */
    public BroadcastReceiver mPlayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(PLAY_VIDEO_BG_CLICK.equals(intent.getAction())){
                int position = intent.getIntExtra("position", 0);
                m_RlVideo.setVisibility(View.VISIBLE);
                m_LlVideoBg.setVisibility(View.GONE);
                m_VpVideo.setCurrentItem(position);
            }
        }
    };
    private ViewPager m_VpTab;
    private ListView m_LvRole;
    private RadioGroup m_Rg;
    /**
     * Parallel to m_RoleVideo: index i in both holds the image and the url of the same entry, so
     * thumbnail page i and player page i show one video.
     */
    private List<String> m_RoleImg = new ArrayList<>(); 
    private List<String> m_RoleVideo = new ArrayList<>(); 
    private RoleChallengeDetailsVideoBgAdapter m_VideoBgadapter;
    private RoleChallengeVideoPagerAdapter m_VideoAdapter;
    private RelativeLayout m_RlVideo;
    private LinearLayout m_LlVideoBg;
    private ViewGroup m_LlVideoBgPoint;
    private ViewGroup m_LlVideoPoint;
    /**
     * Message codes for the handler below; VIEWPAGER_SCROLL passes the selected entry index in
     * arg1.
     */
    private static final int GET_ROLE_MESSAGE_OK = 0x01;
    public static final int MSG_REUQEST_ERROR = 0x1007;
    public static final int USER_NO_LOGIN = 0x1006;
    private List<RoleChallengeDetailInfo.ResultDetailEntity.RoleEntity> roleEntities = new ArrayList<>();
    private RoleDataAdapter roleDataAdapter;
    private static final int VIEWPAGER_SCROLL = 0x02;
    /**
     * Built in a field initializer, so it binds to the looper of the thread creating the activity,
     * the main thread; background callbacks reach the views only through it.
     */
    private Handler handler = new Handler(){ 
        public void handleMessage(android.os.Message msg) { 
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_ROLE_MESSAGE_OK:
                // Dots are built from m_RoleMessage before the adapters exist, so the page
                // listeners find arrays whose length matches the page count.
                addPoint();
                addPointTwo();
                for (int i = 0; i < m_RoleMessage.size(); i++) {
                    m_RoleImg.add(m_RoleMessage.get(i).getVedioImg());
                    m_RoleVideo.add(m_RoleMessage.get(i).getVedioUrl());
                }
                
                m_VideoBgadapter = new RoleChallengeDetailsVideoBgAdapter(RoleChallengeDetailsActivity.this, m_RoleImg);
                m_VpVideoBg.setAdapter(m_VideoBgadapter);
                m_VideoAdapter = new RoleChallengeVideoPagerAdapter(getSupportFragmentManager(), m_RoleVideo);
                m_VpVideo.setAdapter(m_VideoAdapter);
                // setRoleListData reads get(position), so the first entry is loaded only when at
                // least one exists; an empty result leaves the list and name empty.
                if (null != m_RoleMessage && m_RoleMessage.size() > 0) {
                    setRoleListData(0);
                }
                break;
            case MSG_REUQEST_ERROR:
                Toast.makeText(RoleChallengeDetailsActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            // Sent after a successful login; it repeats the same fetch with the stored id.
            case  USER_NO_LOGIN:
                getRoleMessageData(m_RoleId);
                break;
            case VIEWPAGER_SCROLL:
            	int position = msg.arg1;
            	setRoleListData(position);
            	break;
            case  POST_ERROR:
                // String concatenation turns an Integer errorState into digits and a null Volley
                // message into the text "null", so both sources compare the same way.
                String error = ""+msg.obj;
                if ("221006".equals(error)) {
                    userLogin();
                } else {
                    // Any exception from building or showing the toast is discarded.
                    try {
                        Toast.makeText(RoleChallengeDetailsActivity.this, "连接服务器异常" + error + "!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
        
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter playfilter = new IntentFilter();
        playfilter.addAction(PLAY_VIDEO_BG_CLICK);
        // Registered before anything else in onCreate and removed in onDestroy, so broadcasts are
        // handled for the whole life of the screen.
        registerReceiver(mPlayReceiver, playfilter);
        // Defaults to 0 when the extra is missing; the same id goes to the fetch and to the tab
        // adapter.
        m_RoleId = getIntent().getIntExtra("id", 0);
        m_RoleTitle = getIntent().getStringExtra("title");
        try {
            imgLoader = new BaseWisdomImgLoad(this);
        }catch(Exception e){
            
        }
        // Must precede initView, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_role_challenge_details);
        initView();
        // The reply arrives through the handler on the main looper, so it cannot be handled until
        // onCreate returns, by which time setListener has attached the page listeners.
        getRoleMessageData(m_RoleId);
        setListener();
    }

    private void initView() {
        m_IvBack = (ImageView) findViewById(R.id.iv_role_changedetail_back);
        TextView m_TvRoleTitle = (TextView) findViewById(R.id.tv_role_changedetail_title);
        m_TvRoleTitle.setText(m_RoleTitle);
        m_IvOPlyer = (ImageView) findViewById(R.id.iv_role_changedetail_live);
        m_IvCloseVideo = (ImageView) findViewById(R.id.iv_role_changedetail_close_video);
        m_VpVideoBg = (ViewPager) findViewById(R.id.vp_role_changedetail_video_small);
        m_VpVideo = (ViewPager) findViewById(R.id.vp_role_changedetail_video);
        m_VpTab = (ViewPager) findViewById(R.id.vp_role_changedetail_list_and_content);
        m_RlVideo = (RelativeLayout) findViewById(R.id.rl_role_changedetail_video_big);
        m_LlVideoBg = (LinearLayout) findViewById(R.id.ll_role_changedetail_video_bg_img);
        m_LvRole = (ListView) findViewById(R.id.lv_role_changedetail_challenge_role);
        m_TvName = (TextView) findViewById(R.id.tv_role_changedetail_video_name);
        m_Rg = (RadioGroup) findViewById(R.id.rg_role_changedetail_tab);
        m_LlVideoBgPoint = (ViewGroup) findViewById(R.id.ll_role_changedetail_video_small);
        m_LlVideoPoint = (ViewGroup) findViewById(R.id.ll_role_changedetail_video);
        m_IvBack.setOnClickListener(this);
        m_IvOPlyer.setOnClickListener(this);
        m_IvCloseVideo.setOnClickListener(this);
        RoleChallengeTabPagerAdapter tabPagerAdapter = new RoleChallengeTabPagerAdapter(getSupportFragmentManager(), m_RoleId);
        m_VpTab.setAdapter(tabPagerAdapter);
    }
    
    private void setListener() {
        // Checked before the listener is attached, so this initial check does not move the tab
        // pager.
        m_Rg.check(R.id.rb_role_changedetail_list);
        m_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown button ids fall back to page 0.
                int position = 0;
                switch (checkedId) {
                case R.id.rb_role_changedetail_list:
                    position = 0;
                    break;
                case R.id.rb_role_changedetail_content:
                    position = 1;
                    break;
                }
                m_LvRole.getLastVisiblePosition();
                m_VpTab.setCurrentItem(position);
            }
        });
        m_VpTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
                // the second page maps to the third child of the radio group
                if (arg0 == 1) {
                    arg0 = 2;
                }
                // Cast assumes the child at index 0 or 2 is a MyRadioButton; for example page 1
                // becomes child 2.
                MyRadioButton radioButton = (MyRadioButton) m_Rg.getChildAt(arg0);
                radioButton.setChecked(true);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        m_VpVideoBg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Maps a page to a dot, e.g. with 5 entries page 7 gives dot 2; the selected dot
                // gets img_vedio_point_no and every other dot img_vedio_point_ok.
                int p = arg0 % mImageViews1.length;
                mImageViews1[p].setBackgroundResource(R.drawable.img_vedio_point_no);
                for (int i = 0; i< mImageViews1.length; i++) {
                    if (p != i) {
                        mImageViews1[i].setBackgroundResource(R.drawable.img_vedio_point_ok);
                    }
                }
                
                // Posted instead of called directly, so the role list reloads on a later pass of
                // the main loop, after the page change finishes.
                Message msg = handler.obtainMessage();
                msg.arg1 = p;
                msg.what = VIEWPAGER_SCROLL;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        m_VpVideo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
                int p = arg0 % mImageViews2.length;
                mImageViews2[p].setBackgroundResource(R.drawable.img_vedio_point_no);
                for (int i = 0; i< mImageViews2.length; i++) {
                    if (p != i) {
                        mImageViews2[i].setBackgroundResource(R.drawable.img_vedio_point_ok);
                    }
                }
                Message msg = handler.obtainMessage();
                msg.arg1 = p;
                msg.what = VIEWPAGER_SCROLL;
                handler.sendMessage(msg);
                
                // Keeps the thumbnail pager on the same entry; if its page changes, its own
                // listener posts a second VIEWPAGER_SCROLL with the same index.
                m_VpVideoBg.setCurrentItem(p);
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * Adds one dot per entry to the thumbnail dot row, 10 px apart, with the first dot marked as
     * selected to match page 0.
     */
    private void addPoint(){
        mImageViews1 = new ImageView[m_RoleMessage.size()];
        for (int i = 0; i < m_RoleMessage.size(); i++) {
            ImageView mImageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            params.leftMargin = 10;
            mImageView.setLayoutParams(params);
            mImageViews1[i] = mImageView;
            if (i == 0) {
                mImageViews1[i].setBackgroundResource(R.drawable.img_vedio_point_no);
            } else {
                mImageViews1[i].setBackgroundResource(R.drawable.img_vedio_point_ok);
            }
            m_LlVideoBgPoint.addView(mImageViews1[i]);
        }
    }
    /**
     * Same as addPoint, but for the player pager's dot row and mImageViews2.
     */
    private void addPointTwo(){
        mImageViews2 = new ImageView[m_RoleMessage.size()];
        for (int i = 0; i < m_RoleMessage.size(); i++) {
            ImageView mImageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mImageView.setLayoutParams(params);
            mImageViews2[i] = mImageView;
            if (i == 0) {
                mImageViews2[i].setBackgroundResource(R.drawable.img_vedio_point_no);
            } else {
                mImageViews2[i].setBackgroundResource(R.drawable.img_vedio_point_ok);
            }
            m_LlVideoPoint.addView(mImageViews2[i]);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_role_changedetail_back:
            finish();
            break;
        case R.id.iv_role_changedetail_close_video:
            // Returns to the thumbnail strip and broadcasts close=true on
            // "change.this.activity.video.play" for whichever receiver listens for it.
            m_RlVideo.setVisibility(View.GONE);
            m_LlVideoBg.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("change.this.activity.video.play").putExtra("close", true));
            break;
        case R.id.iv_role_changedetail_live:
            Intent intent = new Intent(this, ChoiceRecordOrLiveActivity.class);
            // The entry list is stored through UILApplication's static setter instead of intent
            // extras before the record/live chooser starts.
            UILApplication.setM_RoleMessage(m_RoleMessage);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mPlayReceiver);
    }
    private void getRoleMessageData(int id) {
        Map<String, String> params = new HashMap<String, String>();
        // The server expects the id as a string form field named imitateId; the endpoint is
        // HEAD_URL plus "imitate/vedioRole".
        params.put("imitateId", id+"");
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "imitate/vedioRole", params, new APIRequestListener<String>(String.class) {

            @Override
            public void onResponse(String reqObj, Object obj) {
                Gson gson = new Gson();
                // Gson maps the raw reply onto RoleChallengeDetailInfo; only errorState 220000 is
                // treated as success here.
                RoleChallengeDetailInfo info = gson.fromJson(reqObj, RoleChallengeDetailInfo.class);
                List<RoleChallengeDetailInfo.ResultDetailEntity> result = info.getResult();
                int errorState = info.getErrorState();
                if (errorState == 220000) {
                    // Entries are added before the message is sent, so the handler sees the full
                    // list when it builds dots and adapters.
                    m_RoleMessage.addAll(result);
                    handler.sendEmptyMessage(GET_ROLE_MESSAGE_OK);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = POST_ERROR;
                    // Autoboxed to Integer; the handler compares its string form.
                    message.obj = errorState;
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error, Object obj) {
                Message message = handler.obtainMessage();
                message.what = POST_ERROR;
                // getMessage can be null; it then shows as "null" in the toast.
                message.obj = error.getMessage();
                handler.sendMessage(message);
            }
        }, null));
    }
    /**
     * Re-login loop: success posts USER_NO_LOGIN, which repeats the fetch; failure posts
     * MSG_REUQEST_ERROR with text, where result 2 gives the timeout text and any other value the
     * wrong-credentials text.
     */
    private void userLogin() {
        new LoginTask(new LoginTask.LoginTaskListener() {

            @Override
            public void onSuccess(UserInfo info) {
                handler.sendEmptyMessage(USER_NO_LOGIN);
            }

            @Override
            public void onFaliure(int result) {
                Message msg = new Message();
                msg.what = MSG_REUQEST_ERROR;
                if (result == 2) {
                    msg.obj = "网络超时";
                } else {
                    msg.obj = "用户名或者密码错误";
                }
                handler.sendMessage(msg);
            }
        }, this).execute();
    }

    /**
     * Position must be a valid index into m_RoleMessage; callers pass 0 after a size check or an
     * index already reduced modulo the dot count.
     */
    private void setRoleListData(int position) {
        m_RoledetailEntity = null;
        m_RoledetailEntity = m_RoleMessage.get(position);
        // roleEntities is cleared and refilled instead of replaced because the adapter, created
        // once on the first call, keeps this same list instance; later calls only notify it.
        roleEntities.clear();
        roleEntities.addAll(m_RoledetailEntity.getRole());
        if (null == roleDataAdapter) {
            roleDataAdapter = new RoleDataAdapter(RoleChallengeDetailsActivity.this, roleEntities);
            m_LvRole.setAdapter(roleDataAdapter);
        } else {
            roleDataAdapter.notifyDataSetChanged();
        }
        // The title above the list follows the selected entry's video name.
        m_TvName.setText(m_RoledetailEntity.getVedioName());
    }
    
}
