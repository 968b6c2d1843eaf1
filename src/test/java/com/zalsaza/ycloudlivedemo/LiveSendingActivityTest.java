/*
 * Exercises the portrait viewer screen against the server object held by AppHost. It also supplies
 * the shared steps the other viewer and anchor tests call: opening a live from the hot list,
 * typing, chatting, reading the chat list, sending room messages as the anchor, and leaving. Each
 * test seeds users, gifts and a live, logs in a viewer and opens the live. It then drives the UI
 * with clicks and checks both the screen and the server's records. Room messages travel through
 * IProtoMgr, so a registered watcher such as Room sees what the room receives.
 */
package com.zalsaza.ycloudlivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.LivePaths;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveSendingActivityTest {
    private AppHost host;
    private Map<String, Object> anchor;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test here needs the same anchor, so it is created before each test and kept for
        // the helpers that speak as the anchor.
        anchor = host.server.addUser("anchor", "pw", "Anchor");
        UILApplication.setSheieldAdvertCount("0");
        UILApplication.setmGifeList(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the live from its cell in the hot list (its title and topic). */
    static Activity openFromHotList(Map<String, Object> live, String cell) throws Exception {
        // The live is opened from the home screen's page at index 2, whose list fills
        // asynchronously. The cell is therefore polled for up to 5000 ms before its parent row is
        // clicked.
        HomeWisdomRecommendActivity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.vp_home_wisdom_recommend)).setCurrentItem(2);
        assertTrue(AppHost.pump(() -> AppHost.find(home, cell) != null, 5000));
        ((View) AppHost.find(home, cell).getParent()).performClick();
        Activity screen = AppHost.next(home);
        // the media engine reports the anchor's stream (the stand-in sends no stream state)
        YCMessage.VideoStreamInfo stream = new YCMessage.VideoStreamInfo();
        // The stream id carries the live's user id in its high 32 bits, so a user id of 5 gives 5
        // << 32 = 21474836480. The message goes to whichever handler field the opened screen class
        // exposes, portrait or landscape.
        stream.streamId = ((Number) live.get("liveUser")).longValue() << 32;
        stream.state = 1;
        (screen instanceof LiveSendingActivity ? ((LiveSendingActivity) screen).mLiveHandler
                : ((LiveLookLandScapeActivity) screen).mHandler).obtainMessage(102, stream).sendToTarget();
        // Settling lets the posted message be handled before the screen is returned, so callers
        // can check the state it produced.
        AppHost.settle();
        return screen;
    }

    /** Types into a box the user has tapped (so it holds the focus). */
    static EditText type(Activity screen, int id, String text) {
        EditText input = (EditText) screen.findViewById(id);
        // Both the view and the shadow activity are given the focus, so code that asks the
        // activity for its current focus finds this box.
        input.requestFocus();
        shadowOf(screen).setCurrentFocus(input);
        input.setText(text);
        return input;
    }

    static void chat(Activity screen, String text) {
        screen.findViewById(R.id.live_chat).performClick();
        // The chat button is pressed first to bring up the input; the text is then sent by the
        // keyboard's done action rather than by a send button.
        type(screen, R.id.edittext_msg, text).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String chatLines(Activity screen) {
        StringBuilder lines = new StringBuilder();
        // Anchor screens and viewer screens keep the chat in different list views. Each entry
        // becomes nickname, colon and space, text, newline, so a viewer's own line reads like
        // "Viewer(自己): hello".
        ListView list = (ListView) screen.findViewById(screen instanceof MeLiveSendingActivity
                || screen instanceof MeLiveLandScapeActivity ? R.id.listview_chat_melive : R.id.listview_chat_looklive);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatEntity line = (ChatEntity) list.getAdapter().getItem(i);
            lines.append(line.getmNickName()).append(": ").append(line.getmText()).append("\n");
        }
        return lines.toString();
    }

    /** The anchor's screen ends the live: it tells the room "fangjian" as the anchor. */
    static void anchorEndsLive(Map<String, Object> anchor) throws Exception {
        anchorTells(anchor, "fangjian", new JSONObject().put("fangjian", "1").put("content", "Anchor"));
    }

    /** The anchor's screen tells the room a message of a kind, as the anchor. */
    static void anchorTells(Map<String, Object> anchor, String kind, JSONObject value) throws Exception {
        ProtoReq.SessTextChatReq message = new ProtoReq.SessTextChatReq();
        // The message names the anchor as its sender by putting the anchor's id, as a string, in
        // context. The kind goes in chat, and the payload is the JSON text of value under a single
        // property entry.
        message.context = String.valueOf(anchor.get("id"));
        message.chat = kind;
        message.extProps = new JSONArray().put(new JSONObject().put("propKey", 10).put("propVal", value.toString()));
        IProtoMgr.instance().sendRequest(message.getBytes());
        // Settling lets the request and any broadcast it causes be handled before the caller
        // checks the screens.
        AppHost.settle();
    }

    /** Collects the room's chat lines as every other watcher receives them. */
    public static class Room extends YYHandler {
        final List<String> lines = new ArrayList<>();

        @MessageHandler(message = 1)
        public void onEvent(byte[] data) throws Exception {
            ProtoEvent.ProtoEvtSessTextChatBroadRes chat = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
            chat.unmarshal(data);
            // Only messages of kind chat are kept, and of those just the content field of the JSON
            // payload; optString yields an empty string when content is missing.
            if ("chat".equals(chat.chat)) {
                lines.add(new JSONObject(chat.extProps.getJSONObject(0).getString("propVal")).optString("content"));
            }
        }
    }

    /**
     * A viewer goes through the successful path. Opening raises the watch count to 1, its two
     * chats reach the room, the gift is paid, the vote is counted and the report is stored. The
     * anchor's end then shows the over panel on this same screen.
     */
    @Test
    public void viewerChatsGivesAGiftVotesReportsAndSeesTheLiveEnd() throws Exception {
        host.server.addGift("rose", "upload/rose.png", 10, "0", 1);
        host.server.addUser("viewer", "pw", "Viewer").put("balance", 100);
        Map<String, Object> live = LivePaths.addLive(host.server, anchor, "Sing", "null", "7");
        host.login("viewer", "pw", "Viewer");
        Activity screen = openFromHotList(live, "Sing ");
        assertEquals(1, live.get("watchCount"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_look_live_loading).getVisibility());

        Room room = new Room();
        // The watcher is registered only around the two chats and removed after settling, so
        // room.lines holds exactly what those two sends broadcast.
        IProtoMgr.instance().addHandlerWatcher(room);
        chat(screen, "hello");
        chat(screen, "nice song");
        AppHost.settle();
        IProtoMgr.instance().removeHandlerWatcher(room);
        assertEquals(Arrays.asList("hello", "nice song"), room.lines);
        assertTrue(chatLines(screen).endsWith("Viewer(自己): hello\nViewer(自己): nice song\n"));

        screen.findViewById(R.id.live_flower).performClick();
        GridView gifts = (GridView) ((ViewGroup) screen.findViewById(R.id.sl_gife)).getChildAt(0);
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        screen.findViewById(R.id.gift_send_btn).performClick();
        assertTrue(AppHost.pump(() -> chatLines(screen).contains("送给主播一个rose"), 5000));
        assertEquals(10, anchor.get("receiveMoney"));
        // The seeded balance of 100 minus the rose's 10 gives the 90 shown.
        assertEquals("90币", ((TextView) screen.findViewById(R.id.pay_for_c)).getText().toString());

        screen.findViewById(R.id.tv_live_vote).performClick();
        assertTrue(AppHost.pump(() -> "票数：1票".contentEquals(((TextView) screen.findViewById(R.id.tv_live_vote_num)).getText()), 5000));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.live_user_headimg).performClick();
        AppHost.settle();
        // Tapping the anchor's avatar opens a popup card, and its report entry opens a second
        // popup. The first report type there submits at once, as the success toast awaited below
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_live_dialog_report_anchor).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_report_pop_type1).performClick();
        assertTrue(AppHost.pump(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The stored report carries the chosen type's title and the live's hotId.
        assertEquals("色情低俗", LivePaths.reports.get(0).get("reportTitle"));
        assertEquals("1", LivePaths.reports.get(0).get("hotId"));

        anchorEndsLive(anchor);
        // Unlike the landscape viewer, this screen stays open and shows its own over panel; only
        // the leave button finishes it.
        assertTrue(screen.findViewById(R.id.ll_live_over_looker).isShown());
        screen.findViewById(R.id.btn_live_over_looker_leave).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Field control taken from another viewer gives this viewer none: its user cards offer no shut-up. */
    @Test
    public void fieldControlTakenFromAnotherViewerGivesThisOneNone() throws Exception {
        host.server.addUser("viewer", "pw", "Viewer");
        Map<String, Object> live = LivePaths.addLive(host.server, anchor, "Sing", "null", "7");
        host.login("viewer", "pw", "Viewer");
        Activity screen = openFromHotList(live, "Sing ");
        anchorTells(anchor, "cancelfieldcontroll", new JSONObject().put("myfieldcontroll", "999"));
        chat(screen, "hello");
        AppHost.settle();
        ListView chat = (ListView) screen.findViewById(R.id.listview_chat_looklive);
        // The newest row is the viewer's own hello, so clicking it opens the viewer's own user
        // card, which the assertion confirms by name.
        int last = chat.getAdapter().getCount() - 1;
        chat.performItemClick(chat.getAdapter().getView(last, null, chat), last, 0);
        AppHost.settle();
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.describe(card), AppHost.describe(card).contains("\"Viewer\""));
        assertEquals(View.GONE, card.findViewById(R.id.ll_live_dialog_shutup).getVisibility());
        leave(screen);
        AppHost.settle();
    }

    /** Leaves by the exit button and its confirmation, as a viewer does. */
    static void leave(Activity screen) {
        screen.findViewById(R.id.btn_switch_video2).performClick();
        // The exit button asks for confirmation; pressing the positive button of the newest alert
        // dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Each refusal is checked by its toast or by the server being left untouched. The cases are no
     * gift chosen, a 50-coin gift against a 20-coin balance, a second vote during its countdown,
     * and a custom report with no text. The last is a recharge with no method chosen and then one
     * cancelled in the WeChat pay flow.
     */
    @Test
    public void refusesAGiftNotChosenOrTooDearAVoteInItsCoolDownAnEmptyReportAndAnUnpaidRecharge() throws Exception {
        host.server.addGift("car", "upload/car.png", 50, "0", 1);
        host.server.addUser("viewer", "pw", "Viewer").put("balance", 20);
        Map<String, Object> live = LivePaths.addLive(host.server, anchor, "Sing", "null", "7");
        host.login("viewer", "pw", "Viewer");
        Activity screen = openFromHotList(live, "Sing ");

        screen.findViewById(R.id.live_flower).performClick();
        screen.findViewById(R.id.gift_send_btn).performClick();
        assertEquals("请选择你要送给主播的礼物！！", ShadowToast.getTextOfLatestToast());
        GridView gifts = (GridView) ((ViewGroup) screen.findViewById(R.id.sl_gife)).getChildAt(0);
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        screen.findViewById(R.id.gift_send_btn).performClick();
        assertEquals("亲，您的余额不足，请及时充值哦！！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_live_vote).performClick();
        // After a vote, the vote button itself shows the countdown seconds, starting at 30; a
        // second tap while it runs is refused.
        assertTrue(AppHost.pump(() -> "30".contentEquals(((TextView) screen.findViewById(R.id.tv_live_vote)).getText()), 5000));
        screen.findViewById(R.id.tv_live_vote).performClick();
        assertEquals("还需30秒才可再次投票", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.live_user_headimg).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_live_dialog_report_anchor).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_report_pop_type5).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_report_pop_text_ok).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());

        // Both fields are static and outlive a test, so they are set here before the recharge. pay
        // starts at 0, so the check after the cancel shows it unchanged.
        WXAPIFactory.payErrCode = -2;
        WXPayEntryActivity.pay = 0;
        screen.findViewById(R.id.pay_for_charge).performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择正确的支付方式！！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.pay_weixin).performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        // The pay request is asynchronous, so the test waits until the screen has started its next
        // activity before checking the amount the server received.
        assertTrue(AppHost.pump(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        assertEquals("9800", host.server.lastCall("wxpay/pay").params.get("totalFee"));
        Activity wechat = AppHost.next(screen);
        // The cancel message appears as a dialog over the payment result activity; confirming it
        // finishes that activity and leaves the balance at its seeded 20.
        assertEquals("充值取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(wechat.isFinishing());
        assertEquals(0, WXPayEntryActivity.pay);
        assertEquals("20币", ((TextView) screen.findViewById(R.id.pay_for_c)).getText().toString());

        leave(screen);
        AppHost.settle();
        assertTrue(screen.isFinishing());
        // Only the first vote reached activity/myVote, no gift was paid through wxpay/reward and
        // no report was stored. Leaving brings the watch count back to 0.
        assertEquals(1, host.server.calls.stream().filter(c -> c.path.equals("activity/myVote")).count());
        assertEquals(null, host.server.lastCall("wxpay/reward"));
        assertTrue(LivePaths.reports.isEmpty());
        assertTrue(AppHost.pump(() -> Integer.valueOf(0).equals(live.get("watchCount")), 5000));
    }
}
