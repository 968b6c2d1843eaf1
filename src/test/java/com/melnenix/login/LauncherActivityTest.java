/*
 * Starts LauncherActivity against AppHost's test server. On a first start the launcher loads the
 * gift list into the application and shows a three-page guide whose last page opens LoginActivity.
 * A gift list that keeps failing is requested at most three times. After one start has finished,
 * the next start goes to StartApp instead of the guide.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        // Seeds one gift, which the launcher's gift-list request should put first in the
        // application's list.
        host.server.addGift("rose", "upload/rose.png", 10, "0", 1);
        Activity launcher = AppHost.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        // The gift list arrives asynchronously, so the test waits up to 5000 ms for the static
        // list to fill.
        AppHost.pump(() -> !UILApplication.getmGifeList().isEmpty(), 5000);
        assertEquals("rose", UILApplication.getmGifeList().get(0).getmName());
        assertEquals(1, host.server.clients.size());

        ViewPager pager = (ViewPager) launcher.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, whose button leads to login.
        pager.setCurrentItem(2);
        View start = null;
        // Walks every view under the pager and keeps the last visible Button; only the current
        // page's button is shown.
        for (View v : AppHost.views(pager)) {
            if (v instanceof Button && v.isShown()) {
                start = v;
            }
        }
        start.performClick();
        Activity next = AppHost.next(launcher);
        assertTrue(next instanceof LoginActivity);
        // The launcher finishes itself, so pressing back from login does not return to the guide.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aGiftListThatFailsIsAskedForAtMostThreeTimes() throws Exception {
        // Every gift-list request now throws on the server, so each attempt fails.
        host.server.on("gift/giftList", call -> {
            throw new IllegalStateException("down");
        });
        AppHost.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waits until the third request, then settles so that any fourth retry would already be
        // counted in the exact check below.
        AppHost.pump(() -> giftLists() >= 3, 5000);
        AppHost.settle();
        assertEquals(3, giftLists());
    }

    private long giftLists() {
        // Counts every gift/giftList call the server logged in this test, including the failed
        // ones.
        return host.server.calls.stream().filter(call -> call.path.equals("gift/giftList")).count();
    }

    @Test
    public void laterStartGoesThroughStartApp() throws Exception {
        // The first start is finished right away; only having been started counts for the next
        // start, not passing the guide.
        AppHost.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).finish();
        AppHost.settle();
        Activity second = AppHost.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppHost.next(second) instanceof StartApp);
    }
}
