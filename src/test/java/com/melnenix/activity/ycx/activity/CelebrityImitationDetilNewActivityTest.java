/*
 * Plays through a 名人模仿 class reached from HomeWisdomRecommendActivity: view counting, comments and
 * praise, and paying from the coin balance. setUp gives Alice a balance of 50, adds classes priced
 * 20 and 100, and waits until the class list shows them. open taps a listed class and returns its
 * detail screen. pay taps the video start and confirms in the popup, and ChallengePaths.paid
 * decides whether the server accepts the charge.
 */
package com.melnenix.activity.ycx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.activity.me.UserRechargeActivity;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.ChallengePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CelebrityImitationDetilNewActivityTest {
    private AppHost host;
    private HomeWisdomRecommendActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.server.addUser("13800000001", "pw1", "Alice").put("balance", 50);
        host.login("13800000001", "pw1", "Alice");
        ChallengePaths.addClass("Acting 101", "media/acting.mp4", "Mr Lee", 20);
        ChallengePaths.addClass("Master class", "media/master.mp4", "Ms Wu", 100);
        home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        AppHost.find(home, "名人模仿").performClick();
        // Waiting for Master class lets the list load before any test taps a class.
        assertTrue(AppHost.pump(() -> AppHost.find(home, "Master class") != null, 5000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity open(String title) throws Exception {
        ((View) AppHost.find(home, title).getParent()).performClick();
        Activity detail = AppHost.next(home);
        AppHost.settle();
        return detail;
    }

    private static void pay(Activity detail) {
        AppHost.find(detail, "iv_ac_celeimidet_start_video").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The start tap must open a payment popup before its play button is pressed.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_lookclass_dialog_enjoy_playing).performClick();
    }

    /** A class from 名人模仿: its views are counted, it takes a comment (not an empty one) and a praise once. */
    @Test
    public void classTakesCommentsAndPraise() throws Exception {
        Activity detail = open("Acting 101");
        // Opening the detail counts one view on the server's class record.
        assertEquals(1, ChallengePaths.classes.get(0).get("lookCount"));
        assertTrue(AppHost.describe(detail).contains("\"Mr Lee\" \"Mr Lee\" \"Acting 101\""));

        AppHost.find(detail, "iv_ac_celeimidet_comment").performClick();
        ((EditText) AppHost.find(detail, "et_comment")).setText("");
        AppHost.find(detail, "发送").performClick();
        // An empty comment is refused through the field's error text, not through a toast.
        assertEquals("请输入评论内容", ((EditText) AppHost.find(detail, "et_comment")).getError().toString());
        ((EditText) AppHost.find(detail, "et_comment")).setText("nice class");
        AppHost.find(detail, "发送").performClick();
        assertTrue(AppHost.pump(() -> AppHost.describe(detail).contains("\"Alice\" \"nice class\""), 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Class comments go out with type "7".
        assertEquals("7", host.server.lastCall("comment/liveComment").params.get("type"));

        AppHost.find(detail, "ll_adapter_comment_list_praise").performClick();
        assertTrue(AppHost.pump(() -> "1".equals(((TextView) AppHost.find(detail, "tv_adapter_comment_list_praise_num")).getText().toString()), 5000));
        // A second praise only toasts; after settle the server's praiseNum must still be 1.
        AppHost.find(detail, "ll_adapter_comment_list_praise").performClick();
        assertEquals("您已点过赞！", ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        assertEquals(1, ChallengePaths.comments.get(0).get("praiseNum"));
    }

    /** A paid class: the charge is answered unpaid (the video stays shut); once paid it plays; too little balance leads to recharge. */
    @Test
    public void paidClassIsAnsweredUnpaidUntilPaid() throws Exception {
        Activity detail = open("Acting 101");
        pay(detail);
        // Without ChallengePaths.paid the server refuses the charge; the start button stays
        // visible and the balance stays at 50.
        assertTrue(AppHost.pump(() -> "连接服务器异常220312!!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(detail.findViewById(R.id.iv_ac_celeimidet_start_video).isShown());
        assertEquals(50, CoreService.mUserIncome.getBalance());

        ChallengePaths.paid = true;
        pay(detail);
        assertTrue(AppHost.pump(() -> !detail.findViewById(R.id.iv_ac_celeimidet_start_video).isShown(), 5000));
        // 50 minus the 20 price leaves 30, and the paid icon on the home list is hidden
        // afterwards.
        assertEquals(30, CoreService.mUserIncome.getBalance());
        assertFalse(home.findViewById(R.id.iv_adapterfrag_celeimi_money_type).isShown());

        Activity master = open("Master class");
        pay(master);
        // Master class costs 100, more than the 30 left, so the recharge screen opens and no
        // charge is sent.
        assertEquals(UserRechargeActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您的影咖币不够，请充值", ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        // Two addConsume calls are expected: the refused charge and the paid one for Acting 101,
        // with none for Master class.
        assertEquals(2, host.server.calls.stream().filter(c -> c.path.equals("record/addConsume")).count());
    }
}
