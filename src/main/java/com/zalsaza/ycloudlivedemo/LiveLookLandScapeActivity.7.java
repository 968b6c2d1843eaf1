package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrodor.viewandutil.GifeMessage;
import com.ralrodor.viewandutil.ScrollLayout;
import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.umeng.socialize.utils.Log;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.widget.SlidingPaneLayout;
import java.util.List;
import org.yanzi.ui.HorizontalListView;

public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener {

    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private int mScreenHeight;
    private ListView mListViewChat;
    private EditText mEditText;
    private TextView tvHFNum, mTvVoteNum, mTvVote, mTvAnchorNumber, mTVLiveOverName, mTVLiveOverHuaFenNUm, mTVLiveOverLookNum, mTVLiveOverComNum, mTVLiveOverZanNum;
    private CircularImage mCivLiveOver;
    private ImageView mIvliveOverBg, mIVanchorLv, mIvShareThird;

    private Button live_flower, live_chat, btn_switch_video2;
    private Button gift_send_btn;
    private KeyboardLayout mainView;
    private ImageView gift_show, weixin_menoy_check;

    private LinearLayout vedio_link_show, report_win, link_info, pay_weixin, pay_zhifubao, gift_sent_show, gift_sent_show_info,
            live_vedio_link, mLlLiveOver, mGifViewPer;
    private RelativeLayout mRlLoading;
    private ImageView ivLoadingBg;
    private ImageView ivLoading;
    private AnimationDrawable mLoadingAnim;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;

    private RelativeLayout live_money, live_recharge;

    private Button report_positive, report_negative, link_recessive, link_refuse, recharge_back, pay_btn;

    private EditText report_msg;

    private TextView link_me_name, live_nick_name, live_link_txt1, live_link_txt3, pay_menoy_count, pay_for_c, live_guanzu_name,
            link_name, pay_for_charge, balance_money;

    private ImageView live_guanzu;

    private LinearLayout balance_money1, balance_money2, balance_money3, balance_money4, balance_money5, balance_money6;
    private ImageView balance_menoy_check1, balance_menoy_check2, balance_menoy_check3, balance_menoy_check4, balance_menoy_check5,
            balance_menoy_check6;

    private ImageView live_me_link_close_other;

    private TextView live_count;

    private Chronometer live_chronometer, live_me_chronometer, link_chronometer;

    private AlertDialog.Builder builder;// 对话框

    private AnimationSet set;

    private TranslateAnimation animation;

    private CircularImage live_user_headimg;

    private SlidingPaneLayout mSlidingPaneLayout;

    private Button mBtnLiveOver;

    private HorizontalListView hListView;

    private int id;

    private boolean IsCorelation = false;

    private String live_name, livePic;

    private String liveImg;

    private int mSid = 0;

    private int liveUserId;

    // 礼物channelContainer
    private ScrollLayout mSlGifePage;
    private DataLoading dataLoad;
    private List<GifeMessage> gifeData;

    private String liveGrade;

    private FavorLayout favorLayout;

    /**
     * Builds and wires every view of the landscape viewer screen. Fields read here (liveGrade,
     * mSid, livePic, liveImg, live_name, IsCorelation, liveUserId, mScreenHeight) and
     * mBaseWisdomImgLoad must already be set before this runs, because their values are copied
     * into views or animations once and not refreshed.
     */
    @SuppressLint("NewApi")
    private void initView() {
        mEditText = (EditText) this.findViewById(R.id.edittext_msg);

        initDialog();
        initOverView();

        initDanmu();


        //元素的初始化
        initComeInView();
        initHintView();
        initPollView();

        initVideoView();

        initAdView();

        mIVanchorLv = (ImageView) findViewById(R.id.iv_looklive_landscape_level);
        Log.e("hollyshow", "主播等级string==" + liveGrade);
        int anchorlv = 1;
        // A null or empty grade keeps the default level 1. Any other value must be a plain
        // integer, or Integer.parseInt throws NumberFormatException and view setup stops here.
        if (!StringUtils.isNullLive(liveGrade)) {
            anchorlv = Integer.parseInt(liveGrade);
        }
        setGifeLv(anchorlv, mIVanchorLv);
        mTvAnchorNumber = (TextView) findViewById(R.id.tv_anchor_huafen_num);
        // mSid starts at 0, so an unset id shows as "影咖号:0".
        mTvAnchorNumber.setText("影咖号:" + mSid);
        mIvShareThird = (ImageView) findViewById(R.id.iv_look_live_share);

        mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);

        mRlLoading = (RelativeLayout) findViewById(R.id.rl_look_live_loading);
        ivLoadingBg = (ImageView) findViewById(R.id.iv_look_live_loading_bg);
        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(livePic), ivLoadingBg);
        ivLoading = (ImageView) findViewById(R.id.iv_look_live_loading);
        // The cast requires the loading image's drawable to be an AnimationDrawable; any other
        // drawable in the layout throws ClassCastException.
        mLoadingAnim = (AnimationDrawable) ivLoading.getDrawable();
        mLoadingAnim.start();

        tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
        mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
        mTvVote = (TextView) findViewById(R.id.tv_live_vote);

        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);

        mBtnMicSwitch = (ImageButton) this.findViewById(R.id.btn_mic_mute2);
        mBtnCameraSwitch = (ImageButton) this.findViewById(R.id.btn_camera_switch);
        mCameraPreview = (FrameLayout) this.findViewById(R.id.camera_preview);
        mSlidingPaneLayout = (SlidingPaneLayout) this.findViewById(R.id.channel_sliding_pane_layout_container);
        // A fade color of 0 is fully transparent, so sliding the pane neither dims the slider nor
        // the covered view.
        mSlidingPaneLayout.setSliderFadeColor(0);
        mSlidingPaneLayout.setCoveredFadeColor(0);
        // 设置滑动监听器
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });

        mSlidingPaneLayout.setTouchMode(1);

        mBtnSetAudioMode = (ImageButton) this.findViewById(R.id.btn_set_audiomode);
        mBtnMicSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_mic_disabled));
        btn_switch_video2 = (Button) findViewById(R.id.btn_switch_video2);
        mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));

        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);
        // The second video view is drawn above the window with a transparent surface format, so it
        // overlays the main video and areas it does not paint show through. SurfaceView z-order
        // must be set before the view is attached to the window, which is why it happens during
        // setup.
        mViewLay2.setZOrderOnTop(true);
        mViewLay2.setZOrderMediaOverlay(true);
        mViewLay2.getHolder().setFormat(PixelFormat.TRANSPARENT);

        link_info = (LinearLayout) findViewById(R.id.link_info);
        link_info.setVisibility(View.GONE);

        mListViewChat = (ListView) findViewById(R.id.listview_chat_looklive);
        favorLayout = (FavorLayout) findViewById(R.id.favorlayout_live_look);

        live_money = (RelativeLayout) findViewById(R.id.live_money);

        set = new AnimationSet(true);

        // Moves the target from its place up by one full screen height. With mScreenHeight = 1920
        // it rises 1920 px over 2000 ms; if mScreenHeight is still 0 here, the animation does not
        // move at all.
        animation = new TranslateAnimation(0, 0, 0, -mScreenHeight);
        animation.setDuration(2000);
        animation.setRepeatCount(0);
        // fillAfter is set on both the animation and the set so the view stays at its end position
        // instead of snapping back after the 2 s run.
        animation.setFillAfter(true);
        set.setFillAfter(true);
        set.addAnimation(animation);

        live_count = (TextView) findViewById(R.id.live_count);

        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        // "%s" shows only the elapsed time, with no prefix text.
        live_chronometer.setFormat("%s");

        live_chronometer.setVisibility(View.GONE);

        live_me_chronometer = (Chronometer) findViewById(R.id.live_me_chronometer);
        live_me_chronometer.setFormat("%s");

        link_chronometer = (Chronometer) findViewById(R.id.link_chronometer);
        link_chronometer.setFormat("%s");

        live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);

        // A null or empty image path falls back to the bundled logo instead of requesting an empty
        // URL.
        if (liveImg != null && !"".equals(liveImg)) {
            mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(liveImg), live_user_headimg);
        } else {
            live_user_headimg.setImageResource(R.drawable.logo);
        }

        live_guanzu = (ImageView) findViewById(R.id.live_guanzu);

        live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);

        // The follow button is shown only while IsCorelation is false.
        if (IsCorelation) {
            live_guanzu.setVisibility(View.GONE);
        } else {
            live_guanzu.setVisibility(View.VISIBLE);
        }

        live_guanzu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Converting through String is only a widening of the int id to long; the value is
                // unchanged.
                addUserCorelation(Long.parseLong(String.valueOf(liveUserId)));

            }
        });

        live_guanzu_name.setText(live_name);

        // 创建对话框构建器
        builder = new AlertDialog.Builder(this);
        // 设置参数
        builder.setTitle("举报").setMessage("是否确认举报?");

        live_flower = (Button) findViewById(R.id.live_flower);
        live_chat = (Button) findViewById(R.id.live_chat);
        mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);

        gift_show = (ImageView) findViewById(R.id.gift_show);

        report_win = (LinearLayout) findViewById(R.id.report_win);

        report_positive = (Button) findViewById(R.id.report_positive);

        report_msg = (EditText) findViewById(R.id.report_msg);

        report_negative = (Button) findViewById(R.id.report_negative);

        live_vedio_link = (LinearLayout) findViewById(R.id.live_vedio_link);

        link_recessive = (Button) findViewById(R.id.link_recessive);

        link_refuse = (Button) findViewById(R.id.link_refuse);

        vedio_link_show = (LinearLayout) findViewById(R.id.vedio_link_show);

        link_me_name = (TextView) findViewById(R.id.link_me_name);

        live_me_link_close_other = (ImageView) findViewById(R.id.live_me_link_close_other);

        live_nick_name = (TextView) findViewById(R.id.live_nick_name);
        live_nick_name.setText(live_name);

        live_link_txt1 = (TextView) findViewById(R.id.live_link_txt1);

        live_link_txt3 = (TextView) findViewById(R.id.live_link_txt3);

        live_recharge = (RelativeLayout) findViewById(R.id.live_recharge);
        live_recharge.setVisibility(View.GONE);

        pay_for_charge = (TextView) findViewById(R.id.pay_for_charge);

        recharge_back = (Button) findViewById(R.id.recharge_back);

        balance_money1 = (LinearLayout) findViewById(R.id.balance_money1);

        balance_money2 = (LinearLayout) findViewById(R.id.balance_money2);

        balance_money3 = (LinearLayout) findViewById(R.id.balance_money3);

        balance_money4 = (LinearLayout) findViewById(R.id.balance_money4);

        balance_money5 = (LinearLayout) findViewById(R.id.balance_money5);

        balance_money6 = (LinearLayout) findViewById(R.id.balance_money6);

        // All six amount options share one click listener, which has to tell them apart by the
        // clicked view.
        balance_money1.setOnClickListener(listener);

        balance_money2.setOnClickListener(listener);
        balance_money3.setOnClickListener(listener);
        balance_money4.setOnClickListener(listener);
        balance_money5.setOnClickListener(listener);
        balance_money6.setOnClickListener(listener);

        balance_menoy_check1 = (ImageView) findViewById(R.id.balance_menoy_check1);
        balance_menoy_check2 = (ImageView) findViewById(R.id.balance_menoy_check2);
        balance_menoy_check3 = (ImageView) findViewById(R.id.balance_menoy_check3);
        balance_menoy_check4 = (ImageView) findViewById(R.id.balance_menoy_check4);
        balance_menoy_check5 = (ImageView) findViewById(R.id.balance_menoy_check5);
        balance_menoy_check6 = (ImageView) findViewById(R.id.balance_menoy_check6);

        pay_menoy_count = (TextView) findViewById(R.id.pay_menoy_count);

        // The third option starts checked, and the "98.00" amount below is set together with it as
        // the default choice; change both together.
        balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
        balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
        pay_menoy_count.setText("98.00");

        pay_btn = (Button) findViewById(R.id.pay_btn);

        link_name = (TextView) findViewById(R.id.link_name);

        pay_weixin = (LinearLayout) findViewById(R.id.pay_weixin);

        pay_zhifubao = (LinearLayout) findViewById(R.id.pay_zhifubao);

        weixin_menoy_check = (ImageView) findViewById(R.id.weixin_menoy_check);

        gift_send_btn = (Button) findViewById(R.id.gift_send_btn);

        gift_sent_show = (LinearLayout) findViewById(R.id.gift_sent_show);

        gift_sent_show_info = (LinearLayout) findViewById(R.id.gift_sent_show_info);

        pay_for_c = (TextView) findViewById(R.id.pay_for_c);
        // CoreService.mUserIncome is read statically and must be non-null by the time this screen
        // is built.
        pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");

        balance_money = (TextView) findViewById(R.id.balance_money);
        balance_money.setText(CoreService.mUserIncome.getBalance() + "");

        // 礼物viewpager
        dataLoad = new DataLoading();
        mSlGifePage = (ScrollLayout) findViewById(R.id.sl_gife);

        // 礼物动画
        initGifeAnim();


        // The gift list cached in the application is reused when it has entries; only a null or
        // empty list triggers a fetch.
        gifeData = UILApplication.getmGifeList();
        if (gifeData != null && gifeData.size() > 0) {
            initGifeView();
        } else {
            getGifeMessage();
        }

        // Runs last so every view it wires has already been looked up.
        initButtonEvent();
    }

    /**
     * ViewPager数据加载
     *
     */
    class DataLoading {
        private int countPage;

        public void bindScrollViewGroup(final ScrollLayout scrollViewGroup) {
            // The page count is captured once at bind time; pages added afterwards are never
            // hidden by the loop below.
            countPage = scrollViewGroup.getChildCount();// 传入主页界面的子界
            // 对ScrollViewGroup的各个页面标记滚动监听事件
            scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
                @Override
                public void onScreenChange(int currentIndex) {
                    gifePage = currentIndex;
                    // Every child of the ScrollLayout is cast to GridView, so the layout must hold
                    // only GridView pages.
                    childAtGv = (GridView) scrollViewGroup.getChildAt(currentIndex);
                    childAtGv.setVisibility(View.VISIBLE);

                    // 为其他页面的GridView设置显示状态
                    for (int i = 0; i < countPage; i++) {
                        // All pages except the current one are made INVISIBLE rather than GONE, so
                        // they keep their size in the layout.
                        if (i != currentIndex) {
                            ((GridView) scrollViewGroup.getChildAt(i)).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        /**
         * 当页面发生改变的时候重新生成页码
         *
         */
        private void generatePageControl(int currentIndex) {

        }
    }

    private ImageButton mBtnMicSwitch;
    private ImageButton mBtnCameraSwitch;
    private ImageButton mBtnSetAudioMode;
    private FrameLayout mCameraPreview;

    /**
     * Looks up the views shown when the broadcast ends, and wires the leave button.
     */
    private void initOverView() {
        mLlLiveOver = (LinearLayout) findViewById(R.id.ll_live_over_looker);
        mIvliveOverBg = (ImageView) findViewById(R.id.iv_live_over_looker_head_bg);
        mCivLiveOver = (CircularImage) findViewById(R.id.iv_live_over_looker_head);
        mTVLiveOverName = (TextView) findViewById(R.id.tv_live_over_looker_name);
        mTVLiveOverHuaFenNUm = (TextView) findViewById(R.id.tv_live_over_looker_huafen_num);
        mTVLiveOverLookNum = (TextView) findViewById(R.id.tv_live_over_looker_look_num);
        mTVLiveOverComNum = (TextView) findViewById(R.id.tv_live_over_looker_comment_num);
        mTVLiveOverZanNum = (TextView) findViewById(R.id.tv_live_over_looker_zan_num);
        mBtnLiveOver = (Button) findViewById(R.id.btn_live_over_looker_leave);
        mBtnLiveOver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaves first, then sends the broadcast, then finishes, so the receiver runs
                // while the screen is still closing.
                leave();
                // This action string must match the receiver's filter exactly.
                // LocalBroadcastManager delivers it only within this process.
                Intent intent_local = new Intent("android.intent.action.ShowCourtyardFragment");
                LocalBroadcastManager.getInstance(LiveLookLandScapeActivity.this).sendBroadcast(intent_local);
                LiveLookLandScapeActivity.this.finish();
            }
        });
    }


}
