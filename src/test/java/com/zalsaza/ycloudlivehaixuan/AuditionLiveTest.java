/*
 * Drives the audition live flow under Robolectric against AppHost's local server. An anchor starts
 * a live from the audition web page, a second account opens it from the hot list grid, and the
 * tests check chat, the draw, sharing, saving, reporting and WeChat recharge through the server's
 * recorded lives and calls. setUp logs in the anchor, and startAudition must run before
 * openFromList, which reads the live it created. Both screens share the static
 * CoreService.mUserInfo, which logins overwrite and the tests switch by hand. Stubs keep static
 * values (UMSocialService.lastShare, WXAPIFactory.payErrCode) that tests reset, and results are
 * awaited with AppHost.pump calls that take a timeout in milliseconds.
 */
package com.zalsaza.ycloudlivehaixuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnenix.activity.fragment.HaiXuanNewFragment;
import com.melnenix.adapter.ShowCourtardFragmentGridViewAdapter;
import com.melnenix.entity.LiveShowInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.AuditionPaths;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.ycloudlivedemo.ChatEntity;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuditionLiveTest {
    /**
     * Created and logged in as the anchor before each test and stopped after it; its server field
     * is the local server whose recorded lives and calls the assertions read.
     */
    private AppHost host;
    /**
     * The anchor's user object, captured right after setUp's login so tests can put it back into
     * the static CoreService.mUserInfo once the viewer has logged in.
     */
    private UserInfo anchorInfo;
    /**
     * Set only by openFromList; a test that never opens the viewer leaves it null.
     */
    private UserInfo viewerInfo;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pwd1", "Anchor");
        anchorInfo = CoreService.mUserInfo;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The server's audition page: the activity's live link carries its draw state, and each audition live on air is listed. */
    private String auditionPage() throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one token.
        return new Scanner(new URL(host.server.getBaseUrl() + "holly/index.html").openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The audition page's link starts the anchor's live for activity 1, whose draw is still open. */
    private DirectLiveActivity startAudition(boolean answered) throws Exception {
        AuditionPaths.addActivity("Spring");
        // The trailing false in the link is the draw state; the first test later expects the same
        // link to read true after the anchor's second ballot click.
        assertTrue(auditionPage().contains("<a href=\"HaiXuan-StartDirectLive-1-false\">"));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HaiXuanNewFragment page = new HaiXuanNewFragment();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = (WebView) page.getView().findViewById(R.id.wv_fragment_haixuan_main);
        // Hands the link to the page's WebViewClient as a tap would, so the fragment's own URL
        // handling starts the live.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                host.server.getBaseUrl() + "holly/HaiXuan-StartDirectLive-1-false");
        // The cast fails with ClassCastException if the fragment started any other screen type.
        DirectLiveActivity anchor = (DirectLiveActivity) AppHost.next(home);
        // With answered false the || short-circuits and nothing is awaited; otherwise the test
        // fails unless the ballot panel shows within 5 seconds.
        assertTrue(!answered || AppHost.pump(() -> anchor.findViewById(R.id.rl_ballot).isShown(), 5000));
        return anchor;
    }

    /** A second user, an audition contestant, opens the live from the hot list's grid. */
    private LookDirectLiveActivity openFromList() throws Exception {
        host.server.addUser("13800000002", "pwd2", "Viewer").put("activityUser", true);
        host.login("13800000002", "pwd2", "Viewer");
        viewerInfo = CoreService.mUserInfo;
        // The result is not asserted: this only gives the income load up to 3 seconds before the
        // list opens.
        AppHost.pump(() -> CoreService.mUserIncome != null, 3000);
        Gson gson = new Gson();
        // Serializing the server's map and parsing it back turns the recorded live into the entity
        // the grid adapter takes; lives.get(0) throws unless startAudition created that live
        // first.
        LiveShowInfo.ResultEntity.LiveResultEntity live = gson.fromJson(gson.toJson(host.server.lives.get(0)),
                LiveShowInfo.ResultEntity.LiveResultEntity.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Clicking the single grid cell is what starts the viewer screen from list.
        new ShowCourtardFragmentGridViewAdapter(list, Collections.singletonList(live), 0)
                .getView(0, null, null).performClick();
        LookDirectLiveActivity viewer = (LookDirectLiveActivity) AppHost.next(list);
        assertTrue(AppHost.pump(() -> ShadowToast.showedToast("进入"), 5000));
        AppHost.settle();
        return viewer;
    }

    private static String lastChat(Activity screen) {
        ListAdapter chat = ((ListView) screen.findViewById(R.id.listview_chat)).getAdapter();
        // An empty list gives an empty string rather than asking the adapter for item -1.
        return chat.getCount() == 0 ? "" : ((ChatEntity) chat.getItem(chat.getCount() - 1)).getmText();
    }

    @Test
    public void anchorGoesLiveAViewerChatsDrawsAndLeaves() throws Exception {
        DirectLiveActivity anchor = startAudition(true);
        Map<String, Object> live = host.server.lives.get(0);
        assertEquals("2", live.get("liveType"));
        assertEquals("1", live.get("liveExtend"));
        assertTrue(auditionPage().contains("<a href=\"HaiXuan-StartLookLive-1\">Anchor</a>"));
        LookDirectLiveActivity viewer = openFromList();

        viewer.findViewById(R.id.live_chat).performClick();
        EditText message = (EditText) viewer.findViewById(R.id.edittext_msg);
        message.setText("hello anchor");
        shadowOf(viewer).setCurrentFocus(message);
        message.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both screens read the one static current user, and the last login made it the viewer, so
        // it is switched to whichever side's screen is being checked.
        CoreService.mUserInfo = anchorInfo;
        assertTrue(AppHost.pump(() -> "hello anchor".equals(lastChat(anchor)), 3000));

        YYHandler room = new YYHandler();
        IProtoMgr.instance().addHandlerWatcher(room);
        AppHost.settle();
        // Queued messages with what 1 are dropped here, so the wait below ends only on one posted
        // after the draw button is clicked.
        room.removeMessages(1);
        // the anchor went to the background and came back before opening the draw
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(anchor);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(anchor);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(anchor);
        anchor.findViewById(R.id.iv_live_to_ballot_direct).performClick();
        // Polls every 100 ms for up to 15 seconds; a timeout is not a failure here, since the
        // viewer assertion below decides the outcome.
        for (long end = System.currentTimeMillis() + 15000; !room.hasMessages(1) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        IProtoMgr.instance().removeHandlerWatcher(room);
        CoreService.mUserInfo = viewerInfo;
        assertTrue(AppHost.pump(() -> viewer.findViewById(R.id.rl_look_ballot).isShown(), 2000));
        viewer.findViewById(R.id.iv_anim_backg).performClick();
        assertTrue(AppHost.pump(() -> host.server.lastCall("activity/draw") != null, 6000));
        AppHost.settle();
        // A label that is not a number fails with NumberFormatException before the 1..30 range
        // check.
        int number = Integer.parseInt(((TextView) viewer.findViewById(R.id.tv_look_ballot_num)).getText().toString());
        assertTrue(number >= 1 && number <= 30);

        viewer.findViewById(R.id.btn_switch_video2).performClick();
        assertTrue(AppHost.pump(() -> host.server.lastCall("audition/leaveLive") != null, 3000));
        // The leave call must name the live the viewer opened, with the map's liveId compared in
        // string form.
        assertEquals(live.get("liveId").toString(), host.server.lastCall("audition/leaveLive").params.get("liveId"));
        assertTrue(viewer.isFinishing());

        // Logging in again makes the anchor the current user for the second click on the draw
        // button.
        host.login("13800000001", "pwd1", "Anchor");
        anchor.findViewById(R.id.iv_live_to_ballot_direct).performClick();
        // The second click on the same button must send activity/draw with type 2 for activity 1.
        assertTrue(AppHost.pump(() -> "2".equals(host.server.lastCall("activity/draw").params.get("type")), 3000));
        assertEquals("1", host.server.lastCall("activity/draw").params.get("activityId"));
        assertTrue(auditionPage().contains("HaiXuan-StartDirectLive-1-true"));

        // A null KeyEvent is passed, so the back handling must not read the event; it shows the
        // confirm dialog accepted on the next line.
        anchor.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.pump(() -> host.server.lastCall("audition/exitLive") != null, 6000));
        AppHost.settle();
        // Exiting must set the recorded live's liveStatus to 0 and remove every look link from the
        // page.
        assertEquals(0, live.get("liveStatus"));
        assertFalse(auditionPage().contains("StartLookLive"));
        assertEquals("2", ((TextView) anchor.findViewById(R.id.live_discuss)).getText().toString());
    }

    @Test
    public void inviteNeedsATitleAndALookBackASavedVideo() throws Exception {
        // No wait for the ballot here, so the share clicks run before the panel is awaited further
        // down.
        DirectLiveActivity anchor = startAudition(false);
        // lastShare is static, so it is cleared first; a null after the QQ click then proves no
        // share was made while the title was empty.
        UMSocialService.lastShare = null;
        anchor.findViewById(R.id.iv_call_out_qq).performClick();
        assertEquals("亲，记得输入直播标题呦！！", ShadowToast.getTextOfLatestToast());
        assertNull(UMSocialService.lastShare);
        ((EditText) anchor.findViewById(R.id.live_title)).setText("my audition");
        anchor.findViewById(R.id.iv_call_out_weixin).performClick();
        assertEquals("WEIXIN平台分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Anchor: my audition", UMSocialService.lastShare.content);
        assertNull(UMSocialService.lastShare.targetUrl);

        assertTrue(AppHost.pump(() -> anchor.findViewById(R.id.rl_ballot).isShown(), 5000));
        // Looking back before any save only shows a toast; after saving, the server's liveUrl for
        // the live must point at the recorded file.
        anchor.findViewById(R.id.live_look_back).performClick();
        assertEquals("请先保存视频☻", ShadowToast.getTextOfLatestToast());
        anchor.findViewById(R.id.live_save_back).performClick();
        assertTrue(AppHost.pump(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("record/1_1.mp4", host.server.lives.get(0).get("liveUrl"));
    }

    @Test
    public void viewerReportsAndARechargeIsAnsweredUnpaid() throws Exception {
        startAudition(true);
        LookDirectLiveActivity viewer = openFromList();
        viewer.findViewById(R.id.live_report).performClick();
        ((EditText) viewer.findViewById(R.id.report_msg)).setText("spam");
        viewer.findViewById(R.id.report_positive).performClick();
        assertTrue(AppHost.pump(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("spam", host.server.lastCall("hot/report").params.get("reportTitle"));

        // An amount is chosen but no pay method, so pay_btn only shows a toast and no wxpay/pay
        // call reaches the server.
        viewer.findViewById(R.id.pay_for_charge).performClick();
        viewer.findViewById(R.id.balance_money2).performClick();
        viewer.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择正确的支付方式！！", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.lastCall("wxpay/pay"));
        viewer.findViewById(R.id.pay_weixin).performClick();
        viewer.findViewById(R.id.pay_btn).performClick();
        assertTrue(AppHost.pump(() -> shadowOf(viewer).peekNextStartedActivity() != null, 3000));
        assertEquals("1600", host.server.lastCall("wxpay/pay").params.get("totalFee"));
        // The private video controller is read by reflection so that assertSame can check that the
        // same object survives the trip through the pay screen.
        Field controller = LookDirectLiveActivity.class.getDeclaredField("mChannelVideoController");
        controller.setAccessible(true);
        Object session = controller.get(viewer);
        assertEquals("充值取消", payResult(viewer));
        assertSame(session, controller.get(viewer));
        assertEquals("0币", ((TextView) viewer.findViewById(R.id.pay_for_c)).getText().toString());

        // payErrCode is static: the first payment ran with -2 and 0 makes this one succeed. The
        // finally block restores -2 even when an assertion fails, so later tests start from the
        // same value.
        WXAPIFactory.payErrCode = 0;
        try {
            viewer.findViewById(R.id.pay_btn).performClick();
            assertTrue(AppHost.pump(() -> shadowOf(viewer).peekNextStartedActivity() != null, 3000));
            assertEquals("充值成功！！", payResult(viewer));
            assertEquals("160币", ((TextView) viewer.findViewById(R.id.pay_for_c)).getText().toString());
        } finally {
            WXAPIFactory.payErrCode = -2;
        }
    }

    /** The pay result screen's message; confirming it returns to the viewer. */
    private static String payResult(LookDirectLiveActivity viewer) throws Exception {
        // The pay screen must be the next activity started from the viewer, and its result dialog
        // is the latest alert shown.
        assertTrue(AppHost.next(viewer) instanceof WXPayEntryActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The test drives no lifecycle for the viewer when the pay screen closes, so onResume is
        // called by hand as a return would call it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(viewer);
        return message;
    }
}
