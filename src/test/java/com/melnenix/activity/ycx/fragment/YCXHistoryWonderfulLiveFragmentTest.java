/*
 * Seeds five lives on the test server, opens the home screen's 精彩直播 tab and checks which lives are
 * listed, then opens one as a replay. Bob's live is the only one left on air, so only the four
 * ended lives should show. Opening Carol's row must start LookBackAndCommentActivity with her
 * recording. It must also load the comments of the challenge that every live was tied to.
 */
package com.melnenix.activity.ycx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.server.LivePaths;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YCXHistoryWonderfulLiveFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** 精彩直播: lives that ended (not the one on air), the first three in the banner and the rest in the grid; a row opens its replay. */
    @Test
    public void endedLivesShowAndOpenTheirReplay() throws Exception {
        String[] anchors = {"Bob", "Carol", "Dan", "Eve", "Fay"};
        for (int i = 0; i < anchors.length; i++) {
            // Each anchor gets a distinct phone, 13900000000 up to 13900000004, built by appending
            // the index.
            Map<String, Object> anchor = host.server.addUser("1390000000" + i, "pw", anchors[i]);
            Map<String, Object> live = LivePaths.addLive(host.server, anchor, "show " + i, "户内", null);
            // Only index 0, Bob, gets status 1; the other four get -1, and Bob's absence from the
            // screen is asserted below.
            live.put("liveStatus", i == 0 ? 1 : -1);
            // The URL carries the index, so Carol at index 1 gets media/live1.mp4, which the
            // replay intent must carry.
            live.put("liveUrl", "media/live" + i + ".mp4");
            // All five lives share challenge 7, and the replay screen's comment request is
            // expected to send it.
            live.put("imitateId", 7);
        }
        Activity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        AppHost.find(home, "精彩直播").performClick();
        assertTrue(AppHost.pump(() -> AppHost.find(home, "Carol") != null, 5000));
        assertFalse(AppHost.describe(home).contains("Bob"));
        assertTrue(AppHost.find(home, "ll_history_banner").isShown());

        ((View) AppHost.find(home, "Carol").getParent()).performClick();
        Activity replay = AppHost.next(home);
        assertTrue(replay instanceof LookBackAndCommentActivity);
        assertEquals("media/live1.mp4", replay.getIntent().getStringExtra("liveUrl"));
        assertTrue(AppHost.describe(replay).contains("\"Carol\""));
        // Lets the replay screen's pending comment request finish before its recorded parameters
        // are read.
        AppHost.settle();
        assertEquals("7", host.server.lastCall("comment/getLiveComment").params.get("imitateId"));
    }
}
