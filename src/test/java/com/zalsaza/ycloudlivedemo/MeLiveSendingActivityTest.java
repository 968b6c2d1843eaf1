/*
 * Drives the anchor side: a logged-in anchor starts a live from the start-choice screen. The tests
 * check the server's live record, the media bitrate, camera switching, reconnecting, arrival
 * banners, picking a song with its lyric, moderation from the chat, and ending the live. The
 * choice activity is shared state: startLive launches the live screen from it, and endLive hands
 * the live screen's result back to it to show the summary. Several checks read private fields by
 * reflection, so those names must be declared on both the portrait and the landscape screen
 * classes.
 */
package com.zalsaza.ycloudlivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetia.facesdk.FaceHost;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.LivePaths;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.yyproto.ProtoEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;

@RunWith(RobolectricTestRunner.class)
public class MeLiveSendingActivityTest {
    private AppHost host;
    private Activity choice;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        UILApplication.setSheieldAdvertCount("0");
        // Static flags in UILApplication outlive a test, so they are set before any activity reads
        // them; the anchor is logged in before the start screen opens.
        UILApplication.setmYcxMovie(false);
        host.login("anchor", "pw", "Anchor");
        choice = AppHost.start(MeLiveStartChoiceActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity startLive(String title, String topic) throws Exception {
        LiveSendingActivityTest.type(choice, R.id.et_live_write_title, title);
        if (topic != null) {
            GridView topics = (GridView) choice.findViewById(R.id.gv_live_add_topic);
            // The topic text's parent is the grid cell; its index among the grid's children is
            // passed as the clicked position.
            View cell = (View) AppHost.find(choice, topic).getParent();
            topics.performItemClick(cell, topics.indexOfChild(cell), 0);
        }
        choice.findViewById(R.id.tv_start_live_ok).performClick();
        Activity screen = AppHost.next(choice);
        // The pump's result is not asserted: this only waits up to 5000 ms for the camera preview
        // to be attached, and callers check further state themselves.
        AppHost.pump(() -> ((ViewGroup) screen.findViewById(R.id.camera_preview)).getChildCount() > 0, 5000);
        return screen;
    }

    /** Switching the camera gives a new preview; the anchor's next room message turns the beauty filter on again. */
    private void switchCameraAndFilter(Activity screen, int switchId) throws Exception {
        ViewGroup preview = (ViewGroup) screen.findViewById(R.id.camera_preview);
        View before = preview.getChildAt(0);
        // getDeclaredField looks only at the screen's own class, so both live screen classes must
        // declare mFilter themselves.
        Field filter = screen.getClass().getDeclaredField("mFilter");
        filter.setAccessible(true);
        Object filterBefore = filter.get(screen);
        screen.findViewById(switchId).performClick();
        AppHost.settle();
        // The switch replaces the preview view rather than adding one: there is exactly one child,
        // and it is not the one from before.
        assertEquals(1, preview.getChildCount());
        assertNotSame(before, preview.getChildAt(0));
        // A chat sent as the anchor is the room message that reinstalls the filter; afterwards
        // mFilter must hold a new beauty filter instance.
        LiveSendingActivityTest.chat(screen, "welcome");
        AppHost.settle();
        assertTrue(LiveSendingActivityTest.chatLines(screen).contains("Anchor(自己): welcome"));
        assertTrue(filter.get(screen) instanceof GPUImageBeautyFaceFilter);
        assertNotSame(filterBefore, filter.get(screen));
    }

    /** The threads that scroll this screen's lyric. */
    private static long lyricThreads(Activity screen) {
        // Counts every live thread with a frame of the screen's inner class runable anywhere in
        // its stack. The snapshot is taken at the moment of the call, so a thread that has only
        // just started may not show that frame yet.
        String runner = screen.getClass().getName() + "$runable";
        return Thread.getAllStackTraces().values().stream()
                .filter(frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().equals(runner))).count();
    }

    /**
     * The server's song is found, downloaded with its lyric into the phone's music folder, and played; the screen
     * comes back to the same session, and a second pick scrolls the lyric with the same one thread.
     */
    private void pickSong(Activity screen) throws Exception {
        LivePaths.addSong("song", "singer", new String[] {"[00:00.00]la la"});
        // The running tasks are set so the live screen is the top activity, for code that asks the
        // ActivityManager which screen is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, screen.getClass());
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        screen.findViewById(R.id.iv_live_expand_more_function).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_pop_morefunction_music).performClick();
        Field controller = screen.getClass().getDeclaredField("mChannelVideoController");
        controller.setAccessible(true);
        // The controller instance is kept to prove, after the round trip, that the screen resumed
        // with the same session rather than a new one.
        Object session = controller.get(screen);
        // Pause is called by hand to mirror the screen leaving the foreground while the search
        // screen is in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        Activity search = AppHost.next(screen);
        LiveSendingActivityTest.type(search, R.id.et_music_search_name, "song");
        search.findViewById(R.id.iv_search_music_btn).performClick();
        // Search results arrive asynchronously; the download button is found by its resource name
        // in the result row.
        AppHost.pump(() -> AppHost.find(search, "iv_music_dapter_click_down_server") != null, 5000);
        assertTrue(AppHost.describe(search).contains("\"singer\" \"song\""));
        AppHost.find(search, "iv_music_dapter_click_down_server").performClick();
        // The progress bar vanishing marks the download as done; the lyric is then expected as
        // song-singer.lrc under musicNeton in external storage, its one line followed by a
        // newline.
        assertTrue(AppHost.pump(() -> AppHost.find(search, "rpb_music_down_server") == null, 5000));
        File music = new File(Environment.getExternalStorageDirectory(), "musicNeton");
        assertEquals("[00:00.00]la la\n", new String(Files.readAllBytes(new File(music, "song-singer.lrc").toPath()), "UTF-8"));
        AppHost.find(search, "iv_music_dapter_click_play_server").performClick();
        assertTrue(search.isFinishing());
        // The result is delivered against the intent the screen used to start the search, and the
        // screen is then resumed, as on a return from that screen.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertSame(session, controller.get(screen));
        assertTrue(screen.findViewById(R.id.lyv_music_ly).isShown());
        assertEquals(new File(music, "song-singer.mp3").getPath(), UILApplication.getmPlayMusicMap().get("playUrl"));
        // The same result is delivered a second time to check that a repeat pick keeps a single
        // lyric thread rather than starting another.
        shadowOf(screen).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppHost.settle(); // a thread just started is given the moment it takes to enter its loop
        assertEquals(1, lyricThreads(screen));
    }

    /** Ends the live from its confirmation; the set-up screen then shows the summary (the anchor and the two who came in). */
    private void endLive(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_switch_video2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(screen.isFinishing());
        // Finishing must stop the lyric thread within 1000 ms and bring the media bitrate down to
        // 0.
        assertTrue(AppHost.pump(() -> lyricThreads(screen) == 0, 1000));
        assertEquals(0, YCMedia.getInstance().getActuallyBitrate());
        // The live screen was started for a result from choice, so its result is handed back to
        // choice, which then shows the anchor's summary panel.
        shadowOf(choice).receiveResult(shadowOf(choice).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(choice.findViewById(R.id.ll_live_over_achor).isShown());
        assertTrue(AppHost.describe(choice), AppHost.describe(choice).contains("\"Anchor\" \"影咖号 : 0001\" \"0\" \"3\" \"0\""));
        // The live's status on the server changes to -1 only some time after the confirmation, so
        // it is polled for up to 6000 ms.
        assertTrue(AppHost.pump(() -> host.server.lives.get(0).get("liveStatus").equals(-1), 6000));
    }

    /** The video link drops and comes back without a second live; two viewers whose level is shown come in, one banner after the other. */
    private void reconnectAndComeIn(Activity screen, Handler media, String title) throws Exception {
        // Both link messages go straight to the screen's media handler; the count below shows the
        // second one did not post user/addLiveNew.do again.
        media.obtainMessage(101, new YCMessage.VideoLinkInfo(2)).sendToTarget();
        media.obtainMessage(101, new YCMessage.VideoLinkInfo(1)).sendToTarget();
        AppHost.settle();
        assertEquals(1, host.server.calls.stream().filter(call -> call.path.equals("user/addLiveNew.do")).count());

        Map<String, Object> shown = new HashMap<>();
        shown.put("action", "jftx");
        shown.put("series", 0);
        // An entry with action jftx and series 0 is appended to the screen's mTqList before the
        // two users arrive.
        Field levels = screen.getClass().getDeclaredField("mTqList");
        levels.setAccessible(true);
        ((List<Map<String, Object>>) levels.get(screen)).add(shown);
        host.server.addUser("ann", "pw", "Ann");
        host.server.addUser("bob", "pw", "Bob");
        LivePaths.comeIn(host.server, "ann", title);
        LivePaths.comeIn(host.server, "bob", title);
        TextView name = (TextView) screen.findViewById(R.id.tv_me_live_comein_name);
        // Ann's banner is awaited first with a 10000 limit and Bob's afterwards with 8000, so
        // Bob's name replaces Ann's in the same view rather than both showing at once.
        assertTrue(FaceHost.advance(10000, () -> name.getText().toString().startsWith("Ann")));
        assertTrue(FaceHost.advance(8000, () -> name.getText().toString().startsWith("Bob")));
    }

    /**
     * Pressing start with neither title nor topic is refused by a toast and starts nothing. With a
     * title only, the portrait screen opens and the server stores the live with status 1. After
     * the live ends, a viewer still finds "My live " in the hot list.
     */
    @Test
    public void anchorStartsAPortraitLiveThatASecondUserFindsInTheHotList() throws Exception {
        choice.findViewById(R.id.tv_start_live_ok).performClick();
        assertEquals("请选择一个话题或添加一个标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choice).getNextStartedActivity());

        Activity screen = startLive("My live", null);
        assertTrue(screen instanceof MeLiveSendingActivity);
        Map<String, Object> live = host.server.lives.get(0);
        assertEquals("My live", live.get("liveTitle"));
        assertEquals(1, live.get("liveStatus"));
        // A positive bitrate shows the media engine is sending; endLive later checks that it drops
        // to 0.
        assertTrue(YCMedia.getInstance().getActuallyBitrate() > 0);

        switchCameraAndFilter(screen, R.id.btn_camera_switch);
        reconnectAndComeIn(screen, ((MeLiveSendingActivity) screen).mLiveHandler, "My live");
        pickSong(screen);
        endLive(screen);

        host.login("viewer", "pw", "Viewer");
        HomeWisdomRecommendActivity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.vp_home_wisdom_recommend)).setCurrentItem(2);
        assertTrue(AppHost.pump(() -> AppHost.find(home, "My live ") != null, 5000));
    }

    /**
     * With the outdoor topic chosen, the landscape anchor screen opens and the topic is stored on
     * the live; the remaining checks repeat the portrait ones through that screen's own ids and
     * handler.
     */
    @Test
    public void anchorStartsALandscapeLiveForAnOutdoorTopic() throws Exception {
        Activity screen = startLive("Trek", "#户外#");
        assertTrue(screen instanceof MeLiveLandScapeActivity);
        assertEquals("#户外#", host.server.lives.get(0).get("topic"));

        switchCameraAndFilter(screen, R.id.iv_live_landscape_camera_switch);
        reconnectAndComeIn(screen, ((MeLiveLandScapeActivity) screen).mMediaHandler, "Trek");
        pickSong(screen);
        endLive(screen);
    }

    /** What the room hears, each message as its type and its text. */
    public static class Heard extends YYHandler {
        /**
         * Each entry is the message kind and the raw JSON text of its first property, joined by a
         * space.
         */
        final List<String> messages = new ArrayList<>();

        @MessageHandler(message = 1)
        public void onEvent(byte[] data) throws Exception {
            ProtoEvent.ProtoEvtSessTextChatBroadRes chat = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
            chat.unmarshal(data);
            messages.add(chat.chat + " " + chat.extProps.getJSONObject(0).getString("propVal"));
        }
    }

    /**
     * A viewer arrives and chats, and the anchor opens that viewer's card from the chat. The
     * anchor first declines and then confirms a mute, then makes the viewer the field controller.
     * Each confirmed action broadcasts a command followed by a notice line.
     */
    @Test
    public void anchorMutesAViewerFromItsChatAndMakesItTheController() throws Exception {
        Activity screen = startLive("My live", null);
        Object viewerId = host.server.addUser("viewer", "pw", "Viewer").get("id");
        LivePaths.comeIn(host.server, "viewer", "My live");
        LivePaths.chat(host.server, "viewer", new String[] {"hi"});
        AppHost.settle();
        assertTrue(LiveSendingActivityTest.chatLines(screen).endsWith("Viewer: 来了\nViewer: hi\n"));
        Heard room = new Heard();
        IProtoMgr.instance().addHandlerWatcher(room);

        ListView chat = (ListView) screen.findViewById(R.id.listview_chat_melive);
        // Clicking the row at position 1 opens the user card of the viewer whose lines were just
        // received.
        chat.performItemClick(chat.getChildAt(1), 1, 0);
        AppHost.settle();
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        card.findViewById(R.id.ll_live_dialog_shutup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_shutup_other_no).performClick();
        AppHost.settle();
        // Declining the mute dialog must send nothing to the room.
        assertTrue(room.messages.isEmpty());
        card.findViewById(R.id.ll_live_dialog_shutup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_shutup_other_ok).performClick();
        card.findViewById(R.id.btn_live_dialog_field_controlled).performClick();
        AppHost.settle();
        IProtoMgr.instance().removeHandlerWatcher(room);
        // Commands carry the viewer's id in their JSON, and the order is mute command, its notice,
        // field-control command, its notice.
        assertEquals("shutup {\"shutup\":[\"" + viewerId + "\"]}", room.messages.get(0));
        assertTrue(room.messages.get(1).contains("Viewer已被主播禁言"));
        assertEquals("setfieldcontroll {\"myfieldcontroll\":\"" + viewerId + "\"}", room.messages.get(2));
        assertTrue(room.messages.get(3).contains("Viewer被主播设为场控"));

        // The anchor's field-control button opens the current controller's card, which now offers
        // to cancel field control and to lift the mute.
        screen.findViewById(R.id.tv_live_my_field_controlled).performClick();
        AppHost.settle();
        card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.describe(card), AppHost.describe(card).contains("\"Viewer\""));
        assertTrue(AppHost.describe(card), AppHost.describe(card).endsWith("[取消场控] \"取消禁言\""));
        // ends the live: its timer would otherwise post user/comeLiveNew.do with the next test's session, and its
        // status update, sent 3 s later, would end the next test's live
        screen.findViewById(R.id.btn_switch_video2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.pump(() -> host.server.lives.get(0).get("liveStatus").equals(-1), 6000));
    }
}
