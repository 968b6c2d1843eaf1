/*
 * Checks sharing from both share entry points, with UMSocialService keeping the last share in
 * lastShare. For a live, a CustomShareBoard is shown and each of the four platform buttons is
 * clicked in turn; each click must toast success and close the board. Afterwards the last target
 * URL must point at share.html with the live id, the server's share count must reach four, and an
 * activity_share_ok broadcast must be sent. For a web page, the share icon's dialog offers the
 * same platforms by position, and each share carries the page URL and title.
 */
package com.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.melnenix.activity.WisdomWebViewActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.LivePaths;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * BOARD and PLATFORMS are parallel: index i pairs a board button with the platform name that
     * its success toast begins with.
     */
    private static final int[] BOARD = {R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.qzone};
    private static final String[] PLATFORMS = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Uses a plain AppHost rather than freshHost, so tearDown only stops the server.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aLiveSharedFromTheLiveScreensBoardReachesEachPlatformAndIsReported() throws Exception {
        Map<String, Object> anchor = host.login("13800000001", "pwd1", "Anchor");
        int liveId = (Integer) LivePaths.addLive(host.server, anchor, "my live", "", null).get("liveId");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < BOARD.length; i++) {
            // A new board is built each round because a click closes the board it is on.
            CustomShareBoard board = new CustomShareBoard(screen, liveId + "", 1, "Anchor", null, liveId);
            board.showAtLocation(screen.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            board.getContentView().findViewById(BOARD[i]).performClick();
            assertEquals(PLATFORMS[i] + "平台分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(board.isShowing());
        }
        assertEquals(host.server.getBaseUrl() + "share/share.html?liveId=" + liveId + "&uid=1", UMSocialService.lastShare.targetUrl);
        // Four clicks must raise the live's shareCount to four; the looper is pumped because the
        // reports reach the server asynchronously.
        assertTrue(AppHost.pump(() -> Integer.valueOf(4).equals(host.server.lives.get(0).get("shareCount")), 3000));
        AppHost.settle();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("activity_share_ok", shared.getAction());
        assertEquals(0, shared.getIntExtra("lv", -1));
    }

    @Test
    public void aWebPageSharedFromItsScreenReachesEachPlatform() throws Exception {
        String page = host.server.getBaseUrl() + "privacy.jsp";
        Activity web = AppHost.start(WisdomWebViewActivity.class, new Intent().putExtra("weburl", page).putExtra("webviewtitle", "取现FAQ"));
        for (int i = 0; i < PLATFORMS.length; i++) {
            web.findViewById(R.id.iv_share_web).performClick();
            // Dialog item i must be platform PLATFORMS[i], so the dialog's order matches the
            // board's.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(PLATFORMS[i] + "平台分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals(page, UMSocialService.lastShare.targetUrl);
            assertEquals("取现FAQ", UMSocialService.lastShare.content);
        }
    }
}
