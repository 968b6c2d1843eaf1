/*
 * Tests the hot-lives page of the home pager against two lives that setUp registers for Bob before
 * Alice logs in: "Chat" with no topic and "Trek" with the topic "#户外#". hotTab opens the home
 * screen at pager index 2 and waits until Trek's row shows. Each test then reads the list, follows
 * taps out of it, or checks how a lost session is recovered. Server-side effects are read back
 * from host.server's follows set and its call log.
 */
package com.melnenix.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.volleyhelper.VolleyHelper;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.activity.ShowCourtyardDetilActivity;
import com.melnenix.activity.ShowImageWebView;
import com.melnenix.common.Setting;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.HomePaths;
import com.syvevio.hollyshow.server.LivePaths;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowCourtyardFragmentTest {
    private AppHost host;
    private Map<String, Object> bob;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        bob = host.server.addUser("13800000002", "pw2", "Bob");
        // Rows show title and topic joined by a space, so Chat's empty topic leaves the text "Chat
        // " with a trailing space, which the session test looks up.
        LivePaths.addLive(host.server, bob, "Chat", "", null);
        LivePaths.addLive(host.server, bob, "Trek", "#户外#", null);
        host.login("13800000001", "pw1", "Alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity hotTab() throws Exception {
        HomeWisdomRecommendActivity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.vp_home_wisdom_recommend)).setCurrentItem(2);
        AppHost.pump(() -> AppHost.find(home, "Trek #户外#") != null, 5000);
        return home;
    }

    /** The hot list shows the server's lives by topic; a section opens its page, a live opens its viewer. */
    @Test
    public void hotListShowsTheServersLivesBySection() throws Exception {
        Activity home = hotTab();
        String shown = AppHost.describe(home);
        // Trek's row must come before Chat's in the described tree, with the spacing exactly as
        // written.
        assertTrue(shown, shown.contains("\"户外\" \"热门\" \"Bob\" \"0\" \"Trek #户外#\" \"Bob\" \"0\" \"Chat \""));

        ((View) AppHost.find(home, "Trek #户外#").getParent()).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveLookLandScapeActivity.class.getName(), viewer.getComponent().getClassName());
        // Trek was the second live added, hence id 2.
        assertEquals(2, viewer.getIntExtra("liveId", 0));

        AppHost.find(home, "iv_adapter_showcourtard_fragment_go_more").performClick();
        Activity section = AppHost.next(home);
        assertTrue(AppHost.pump(() -> AppHost.find(section, "Trek #户外#") != null, 5000));
        assertEquals(ShowCourtyardDetilActivity.class, section.getClass());
        // The section page calls liveListNewIIII with type "1", a different path from the
        // liveListNewIII call counted in the session test.
        assertEquals("1", host.server.lastCall("user/liveListNewIIII").params.get("type"));
        assertTrue(AppHost.describe(section), AppHost.describe(section).contains("\"户外\""));
    }

    /** A banner: the follow button follows its anchor on the server, the picture opens full screen. */
    @Test
    public void bannerFollowsItsAnchorAndShowsItsPicture() throws Exception {
        // The banner names Bob's id as its anchor and carries a relative picture path.
        HomePaths.addBanner(String.valueOf(bob.get("id")), "upload/notice.png");
        Activity home = hotTab();

        AppHost.find(home, "iv_ab_add_fause").performClick();
        assertTrue(AppHost.pump(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // "2>1" is the same follow pair the search test records when Alice follows Bob.
        assertTrue(host.server.follows.contains("2>1"));

        AppHost.find(home, "iv_ab_head_onlyone").performClick();
        Activity picture = AppHost.next(home);
        assertEquals(ShowImageWebView.class, picture.getClass());
        // The relative picture path is prefixed with the server's base URL before it is passed in
        // the url extra.
        assertEquals(host.server.getBaseUrl() + "upload/notice.png", picture.getIntent().getStringExtra("url"));
        assertTrue(AppHost.describe(picture).contains("图片"));
    }

    /** A lost session (221006) logs in again with the saved account and the list comes; no banner hides the header. */
    @Test
    public void lostSessionLogsInAgainAndNoBannerHidesTheHeader() throws Exception {
        // Storing the account and then clearing the cookie leaves the app without a server session
        // but able to log in again by itself.
        Setting.saveLoginData("13800000001", "pw1", 1);
        VolleyHelper.resetCookie();
        Activity home = hotTab();
        assertTrue(AppHost.find(home, "Chat ") != null);
        // Two calls are expected: the first, refused for the lost session, and the repeat after
        // the new login.
        assertEquals(2, host.server.calls.stream().filter(c -> c.path.equals("user/liveListNewIII")).count());
        // With no banner added, the banner picture stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.iv_ab_head_onlyone).getVisibility());
    }
}
