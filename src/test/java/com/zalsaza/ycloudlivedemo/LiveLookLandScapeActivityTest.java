/*
 * Drives one landscape viewing session under Robolectric. The server is seeded with an anchor, a
 * priced gift, a funded viewer and a live with an outdoor topic. The viewer then opens the live
 * from the hot list, chats, sends a gift and votes, and follows the anchor's end of the live to
 * the summary screen. It reuses LiveSendingActivityTest's helpers for opening, chatting and
 * reading the chat, so it depends on how they behave.
 */
package com.zalsaza.ycloudlivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.LivePaths;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveLookLandScapeActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // UILApplication keeps these values in static state, so each test resets them before any
        // activity reads them.
        UILApplication.setSheieldAdvertCount("0");
        UILApplication.setmGifeList(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void landscapeViewerChatsGivesAGiftVotesAndGoesToTheLiveOverScreen() throws Exception {
        Map<String, Object> anchor = host.server.addUser("anchor", "pw", "Anchor");
        host.server.addGift("rose", "upload/rose.png", 10, "0", 1);
        host.server.addUser("viewer", "pw", "Viewer").put("balance", 100);
        // With this topic the hot list opens the landscape viewer, which the instanceof check
        // below asserts; the cell text is the title, a space and the topic.
        Map<String, Object> live = LivePaths.addLive(host.server, anchor, "Hiking", "#户外#", "7");
        host.login("viewer", "pw", "Viewer");
        Activity screen = LiveSendingActivityTest.openFromHotList(live, "Hiking #户外#");
        assertTrue(screen instanceof LiveLookLandScapeActivity);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_look_live_loading).getVisibility());

        LiveSendingActivityTest.chat(screen, "hello");
        LiveSendingActivityTest.chat(screen, "great view");
        screen.findViewById(R.id.live_flower).performClick();
        // The gift grid is the first child of the gift panel; clicking position 0 selects the only
        // gift seeded above before send is pressed.
        GridView gifts = (GridView) ((ViewGroup) screen.findViewById(R.id.sl_gife)).getChildAt(0);
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        screen.findViewById(R.id.gift_send_btn).performClick();
        assertTrue(AppHost.pump(() -> LiveSendingActivityTest.chatLines(screen).contains("送给主播一个rose"), 5000));
        assertTrue(LiveSendingActivityTest.chatLines(screen).contains("Viewer(自己): hello\nViewer(自己): great view\n"));
        // The anchor's record on the server is credited with 10, the amount given to addGift for
        // the rose.
        assertEquals(10, anchor.get("receiveMoney"));

        screen.findViewById(R.id.tv_live_vote).performClick();
        assertTrue(AppHost.pump(() -> "票数：1票".contentEquals(((TextView) screen.findViewById(R.id.tv_live_vote_num)).getText()), 5000));

        LiveSendingActivityTest.anchorEndsLive(anchor);
        // Once the anchor ends the live, this viewer screen finishes and starts the summary
        // screen, whose whole text is compared as one string.
        Activity over = AppHost.next(screen);
        assertTrue(screen.isFinishing());
        assertEquals("LookLandScapeLiveOverActivity: \"Anchor\" \"影咖号 : 1\" \"0\" \"5\" \"0\" [离开] \"HollyShow\"",
                AppHost.describe(over));
    }
}
