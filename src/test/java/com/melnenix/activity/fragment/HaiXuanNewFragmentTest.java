/*
 * Tests the audition page, a web view on the home pager's second page, and the bridge between it
 * and native screens. The open helper passes links under the server's holly path to the web view
 * client's shouldOverrideUrlLoading and returns the intent the home screen started, if any. Links
 * such as HaiXuan-SaveImage-2 start a screen with the trailing value as an extra, while a plain
 * page such as rank.html loads in the view. Results travel back to the page as a local broadcast
 * that ends as a javascript call.
 */
package com.melnenix.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.activity.haixuan.HaiXuanImageresizerActivity;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.common.Setting;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.LivePaths;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HaiXuanNewFragmentTest {
    private AppHost host;
    private HomeWisdomRecommendActivity home;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The password holds an ampersand so the test can check how it is escaped in the page
        // address.
        host.login("13800000001", "pw&1", "Alice");
        Setting.saveLoginData("13800000001", "pw&1", 1);
        home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.vp_home_wisdom_recommend)).setCurrentItem(1);
        page = (WebView) AppHost.find(home, "wv_fragment_haixuan_main");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Intent open(String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, host.server.getBaseUrl() + "holly/" + link);
        // null when the link started no screen; the rank.html call ignores the return value.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The audition page opens with the account; its links open the image upload and go live, an uploaded image goes back to it. */
    @Test
    public void pageOpensWithTheAccountAndItsLinksOpenScreens() throws Exception {
        ShadowWebView web = shadowOf(page);
        // The saved account is sent in the query: "pw&1" appears as "pw%261", since a raw & would
        // split the parameter; the value after aaa= is not checked.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(host.server.getBaseUrl() + "holly/index.html?name=13800000001&passWord=pw%261&aaa="));

        // The number after the last dash becomes the extra: SaveImage-2 gives type "2",
        // StartLive-7 gives actId "7".
        Intent upload = open("HaiXuan-SaveImage-2");
        assertEquals(HaiXuanImageresizerActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("2", upload.getStringExtra("type"));
        Intent live = open("HaiXuan-StartLive-7");
        assertEquals(MeLiveStartChoiceActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("7", live.getStringExtra("actId"));
        open("rank.html");
        assertEquals(host.server.getBaseUrl() + "holly/rank.html", web.getLastLoadedUrl());

        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("android.intent.action.HaiXuanNewFragment")
                .putExtra("activity", "HaiXuanImageresizerActivity").putExtra("type", "2").putExtra("ImgUri", "upload/a.jpg"));
        AppHost.settle();
        // Advances the main looper clock by one second so work the page schedules with a delay
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Only type and ImgUri reach the page, not the activity extra, as JSON with the slash
        // escaped as \/ and wrapped in a SaveImage call.
        assertEquals("javascript:SaveImage('{\"type\":\"2\",\"ImgUri\":\"upload\\/a.jpg\"}')", web.getLastLoadedUrl());
    }

    /** A live link opens the viewer while the live is on, its replay after it ended; an unknown live is told. */
    @Test
    public void liveLinkOpensTheViewerOrTheReplay() throws Exception {
        // Bob's live is the first one added, so it is expected under id 1.
        Map<String, Object> live = LivePaths.addLive(host.server, host.server.addUser("13800000002", "pw2", "Bob"), "Song", "", null);
        open("HaiXuan-StartLookLive-1");
        // The viewer starts only after a server lookup, so the test waits with peek, which leaves
        // the intent queued for the next line.
        AppHost.pump(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveSendingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("liveId", 0));

        // Changing the server's live map in place makes the next lookup report the live as ended,
        // which opens the replay screen instead.
        live.put("liveStatus", -1);
        open("HaiXuan-StartLookLive-1");
        AppHost.pump(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        assertEquals(LookBackAndCommentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        open("HaiXuan-StartLookLive-9");
        assertTrue(AppHost.pump(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The unknown id is still sent to liveById, as the string "9".
        assertEquals("9", host.server.lastCall("user/liveById").params.get("liveId"));
    }
}
