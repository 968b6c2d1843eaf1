package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.MagicTextView;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener, View.OnClickListener {

    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    String liveUserMsg = "";
    private JSONArray jsonArray = null;
    private UserInfo mUserInfo;
    private List<GifeMessage> gifeData;
    private FrameLayout live_media;
    private LinearLayout live_top;
    private TextView live_force_title;
    private Timer timer;
    private Map<String, String> params;

    /**
     * Asks the server for the first page of up to 30 viewers and reads the coin count, votes,
     * level and live status from the reply.
     */
    private void comeLive(Integer live_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", live_id.toString());
        params.put("pageIndex", "0");
        params.put("pageSize", "30");
        APIRequest apiRequest = new APIRequest(Constants.Extra.HEAD_URL
                + "user/comeLiveNew.do", params, new APIRequestListener<String>(
                String.class) {
            @Override
            public void onResponse(String response, Object obj) {

                // Failures here are swallowed so that the status code and the viewer list below
                // are still processed.
                try {
                    JSONObject js1 = new JSONObject(response);
                    int HFJinbi = js1.optJSONObject("result2").optInt("money");
                    mHFNum = HFJinbi;
                    tvHFNum.setText(Integer.valueOf(HFJinbi) + "");
                    // The vote count is only read when mLiveType is "1".
                    if ("1".equals(mLiveType)) {
                        int voteCounts = js1.optJSONObject("result2").optInt(
                                "voteCount");
                        tvPollClick.setVisibility(View.GONE);
                        tvPollClick.setText(Integer.valueOf(voteCounts) + " 票");
                        voteCount = voteCounts + "";
                    }
                    int lv = js1.optJSONObject("result2").optInt("dengji");
                    // The level only rises. Both this activity's user and CoreService.mUserInfo
                    // are updated so they stay the same. Levels above 90 are announced with the
                    // top-level text instead of the number.
                    if (lv > mUserInfo.getDengji()) {
                        mUserInfo.setDengji(lv);
                        CoreService.mUserInfo.setDengji(lv);
                        String aaa = lv + "";
                        if (lv > 90) {
                            aaa = "最高";
                        }
                        setSendChat("恭喜" + mUserInfo.getNickName() + "升到"
                                + aaa + "级", 3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());

                // The map is parsed again with Gson, separately from the JSONObject above, so the
                // level and coin handling cannot stop this status check.
                String errorState = map.get("errorState").toString();

                int e = 0;
                if (errorState != null) {
                    // Gson reads JSON numbers as Double, so errorState arrives as text like
                    // "-2.0"; the part before the dot is the integer code, e.g. "-2.0" -> "-2" ->
                    // -2.
                    e = Integer.parseInt(errorState.split("\\.")[0]);
                    // -2 and -3 both end the broadcast. The timer is stopped, the stream and top
                    // bar are hidden, the close panel is shown, the camera is paused, and the
                    // method returns before the viewer list is read.
                    if (e == -2) {
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }

                        live_media.setVisibility(View.GONE);
                        live_top.setVisibility(View.GONE);
                        findViewById(R.id.live_force_close).setVisibility(
                                View.VISIBLE);
                        live_force_title.setText("该直播异常关闭，请保持网络通畅性\n可尝试重新开播(1)");
                        leaveLive(e);
                        YCMedia.getInstance().onPauseCamera();
                        leave();
                        return;
                    } else if (e == -3) {

                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }

                        live_media.setVisibility(View.GONE);
                        live_top.setVisibility(View.GONE);
                        findViewById(R.id.live_force_close).setVisibility(
                                View.VISIBLE);
                        live_force_title.setText("该直播已被管理员强制关闭\n请注意遵守用户协议！");
                        leaveLive(e);
                        YCMedia.getInstance().onPauseCamera();
                        leave();
                        return;
                    }
                }

                List<Map<String, Object>> liveUserListOld = new ArrayList<Map<String, Object>>();
                liveUserListOld = (List<Map<String, Object>>) map.get("result");
                try {
                    // 接送直播间顶部观望的人数
                    liveUserList = liveUserListOld;

                    if (liveUserList != null) {
                        liveUserMsg = "";
                        jsonArray = null;
                        jsonArray = new JSONArray();
                        int i = 0;
                        for (Map<String, Object> map2 : liveUserList) {
                            if (map2 != null && !"".equals(map2)
                                    && !"null".equals(map2)) {
                                // Gson gives numeric ids as Double; BigDecimal drops the fraction
                                // before narrowing, e.g. 1234.0 -> 1234.
                                int user_id = new BigDecimal((Double) map2
                                        .get("id")).toBigInteger().intValue();
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", user_id + "");
                                    jsonObject.put("userHeaderPic",
                                            (String) map2.get("userHeaderPic"));
                                    jsonObject.put("nickName",
                                            (String) map2.get("nickName"));
                                    // i only advances for non-null entries, so skipped entries
                                    // leave no gaps in jsonArray.
                                    jsonArray.put(i, jsonObject);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                i++;
                            }
                        }

                        String detail = map.get("detail").toString();
                        if (detail != null) {
                            lookCount = Integer.parseInt(detail);
                        } else {
                            lookCount = 0;
                        }
                        // The viewer row is refreshed, through message 5, only when the list has
                        // at least one entry.
                        if (liveUserList.size() > 0) {
                            mMediaHandler.sendEmptyMessage(5);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0, Object arg1) {
                // Network or server errors only show a short toast. The live state and the viewer
                // list stay as they were.
                Toast.makeText(MeLiveLandScapeActivity.this,
                        "服务器异常（2）：" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, null);
        VolleyHelper.getInstance().post(apiRequest);
    }

    private TextView tvHFNum;
    private TextView tvPollClick;
    private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();

    // 通知离开房间
    private void leaveLive(int liveId) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("fangjian", liveId + "");
            jObject.put("content", CoreService.mUserInfo.getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendChatText(jObject, "fangjian");
    }

    // 连送动画
    private CircularImage ivHead1, ivHead2;
    private LinearLayout llGifeShow1, llGifeShow2;
    private ImageView ivGife1, ivGife2, ivGifeLevel1, ivGifeLevel2;
    private TextView tvName1, tvName2;
    private TextView tvTitle1, tvTitle2;
    private MagicTextView tvNum1, tvNum2;
    private View mChildShow1, mChildShow2;
    private Timer mTimerAnim;
    private MyAnimTimerTask mTtaskAnim;
    private Animation animChildShow;
    private Animation animTextBig;

    private int lookCount;
    private String mLiveType;
    /**
     * Runs on the Timer thread, so it only changes the counters and posts message 11; the views
     * are updated when mMediaHandler handles that message. Only slots marked as showing are
     * counted down.
     */
    class MyAnimTimerTask extends TimerTask {
        public void run() {
            if (isAnimShow1) {
                mAnimNum1--;
            }
            if (isAnimShow2) {
                mAnimNum2--;
            }
            Message msg = Message.obtain();
            msg.what = 11;
            mMediaHandler.sendMessage(msg);
        }
    }

    private int mAnimNum1 = 50;
    private int mAnimNum2 = 50;
    private boolean isAnimShow1 = false;
    private boolean isAnimShow2 = false;

    private String voteCount;
    /**
     * Both slots include the same layout, so each child view is looked up inside its own slot
     * root, not in the activity.
     */
    private void initGifeAnim() {
        mChildShow1 = findViewById(R.id.layout_gifeshow_view1);
        ivHead1 = (CircularImage) mChildShow1
                .findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow1 = (LinearLayout) mChildShow1
                .findViewById(R.id.ll_adapter_gife_show);
        ivGife1 = (ImageView) mChildShow1
                .findViewById(R.id.iv_gife_adapter_gife_show);
        tvName1 = (TextView) mChildShow1
                .findViewById(R.id.tv_name_adapter_gife_show);
        tvNum1 = (MagicTextView) mChildShow1
                .findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle1 = (TextView) mChildShow1
                .findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel1 = (ImageView) mChildShow1
                .findViewById(R.id.iv_lv_adapter_gife_show);

        mChildShow2 = findViewById(R.id.layout_gifeshow_view2);
        ivHead2 = (CircularImage) mChildShow2
                .findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow2 = (LinearLayout) mChildShow2
                .findViewById(R.id.ll_adapter_gife_show);
        ivGife2 = (ImageView) mChildShow2
                .findViewById(R.id.iv_gife_adapter_gife_show);
        tvName2 = (TextView) mChildShow2
                .findViewById(R.id.tv_name_adapter_gife_show);
        tvNum2 = (MagicTextView) mChildShow2
                .findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle2 = (TextView) mChildShow2
                .findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel2 = (ImageView) mChildShow2
                .findViewById(R.id.iv_lv_adapter_gife_show);
    }

    /**
     * Maps a level to a badge image. Levels 1-99 use index level-1 (level 5 -> index 4). 100 and
     * above use the last image, and below 1 uses the first.
     */
    private void setGifeLv(int level, ImageView iv) {
        if (level > 0 && level < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1], iv);
        } else if (level >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
                    iv);
        } else if (level < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], iv);
        }
    }

    private int mHFNum = 0;
    /**
     * Shows a gift in one of the two banner slots and restarts the countdown that hides it.
     */
    private void setGifeShowView(LiveGifeEntity mGifeEntity) {
        // Only one countdown timer may run. The old task and timer are cancelled before new ones
        // are made, so counters are not decremented twice per tick.
        if (mTimerAnim != null) {
            if (mTtaskAnim != null) {
                mTtaskAnim.cancel();
            }
            mTimerAnim.cancel();
            mTimerAnim = null;
        }
        mTimerAnim = new Timer();
        mTtaskAnim = new MyAnimTimerTask();

        // The animations are loaded again on each call, so each start uses a fresh Animation
        // object.
        animChildShow = AnimationUtils.loadAnimation(this, R.anim.right_in_show);
        animTextBig = AnimationUtils.loadAnimation(this,
                R.anim.scale_big_smale_show);
        int itemNum = 0;
        int mGifeId = mGifeEntity.getGift();
        String animType = "aa";
        // If several entries share the gift number, the last one wins. If none match, itemNum
        // stays 0 and animType stays "aa", so the first entry's image and name are shown.
        for (int i = 0; i < gifeData.size(); i++) {
            if (mGifeId == gifeData.get(i).getmNumber()) {
                itemNum = i;
                animType = gifeData.get(i).getIsAnim();
            }
        }

        // A combo gift first tries to extend a visible slot that shows the same user and the same
        // gift. Only after that does it take an empty slot. The tags are compared as text, so a
        // missing tag compares as "null".
        if ("YES".equals(mGifeEntity.getDoubleHit())) {
            // endsWith compares the sender id with the id stored in the slot's tag.
            if (mChildShow1.getVisibility() == View.VISIBLE
                    && mGifeEntity.getUserId().endsWith(
                    "" + mChildShow1.getTag())
                    && new StringBuilder(String.valueOf(mGifeEntity.getGift()))
                    .toString().equals("" + ivGife1.getTag())) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                // Extending a combo replays only the count animation. The slot does not slide in
                // again, and its gift tag stays the same.
                tvNum1.startAnimation(animTextBig);
                isAnimShow1 = true;
                // Any gift shown in a slot resets that slot's countdown to the full 50 ticks.
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.VISIBLE
                    && mGifeEntity.getUserId().endsWith(
                    "" + mChildShow2.getTag())
                    && new StringBuilder(String.valueOf(mGifeEntity.getGift()))
                    .toString().equals("" + ivGife2.getTag())) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                tvNum2.startAnimation(animTextBig);
                isAnimShow2 = true;
                mAnimNum2 = 50;
            } else if (mChildShow1.getVisibility() == View.GONE) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                ivGife1.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                mChildShow1.startAnimation(animChildShow);
                ivGife1.startAnimation(animChildShow);
                isAnimShow1 = true;
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.GONE) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                ivGife2.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                mChildShow2.startAnimation(animChildShow);
                ivGife2.startAnimation(animChildShow);
                isAnimShow2 = true;
                mAnimNum2 = 50;
            }
        } else {
            if (mChildShow1.getVisibility() == View.GONE) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                ivGife1.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                mChildShow1.startAnimation(animChildShow);
                ivGife1.startAnimation(animChildShow);

                isAnimShow1 = true;
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.GONE) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                ivGife2.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                mChildShow2.startAnimation(animChildShow);
                ivGife2.startAnimation(animChildShow);

                isAnimShow2 = true;
                mAnimNum2 = 50;
            }
        }

        // Runs for every gift, whichever slot branch above was taken.
        gifeAnimShow(animType);

        // The countdown starts only after a slot is filled: first tick after 100 ms, then every
        // 100 ms, so a reset value of 50 gives a slot about 5 seconds.
        mTimerAnim.schedule(mTtaskAnim, 100, 100);

    }
}
