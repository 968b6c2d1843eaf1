/*
 * Exercises the login screen's QQ and WeChat buttons, with UMSocialService handing out users from
 * its static PENDING_USERS map. setUp empties that map and sets the server's advertTime flag
 * before the screen starts, so the flags the screen loads can be checked afterwards. A queued QQ
 * user must reach user/outsideLogin, create a server account and open Home, with the platform uid
 * remembered as the password. A WeChat tap with nothing queued is expected to end as a cancelled
 * authorization that sends no request.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.melnenix.service.CoreService;
import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.AccountPaths;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity: the server's flags (util/shield); QQ and WeChat sign-in hand over the platform's user to user/outsideLogin. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private AppHost host;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        host = PhoneLoginActivityTest.freshHost();
        // Cleared for each test because the map is static, and a user left over from another test
        // would be handed to the next sign-in.
        UMSocialService.PENDING_USERS.clear();
        // Set before the screen starts so that the flags it fetches include advertTime, which the
        // QQ test reads back through UILApplication.
        AccountPaths.shield.put("advertTime", "5");
        screen = AppHost.start(LoginActivity.class, new Intent());
    }

    @After
    public void tearDown() throws Exception {
        PhoneLoginActivityTest.done(host);
    }

    @Test
    public void qqUserSignsInAndIsRemembered() throws Exception {
        Map<String, Object> qq = new HashMap<String, Object>();
        qq.put("uid", "qq-openid-7");
        qq.put("screen_name", "Kate");
        qq.put("profile_image_url", "http://qq.example/kate.png");
        UMSocialService.PENDING_USERS.put(SHARE_MEDIA.QQ, qq);
        screen.findViewById(R.id.tv_qq_login).performClick();
        AppHost.pump(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeWisdomRecommendActivity.class.getName(), home.getComponent().getClassName());
        Map<String, Object> user = host.server.findUser("qqUid", "qq-openid-7");
        assertEquals("Kate", user.get("nickName"));
        assertEquals("Kate", CoreService.mUserInfo.getNickName());
        assertEquals(user.get("loginName"), Setting.getLoginName());
        // For a platform sign-in, Setting keeps the platform uid in the password's place.
        assertEquals("qq-openid-7", Setting.getLoginPwd(screen));
        assertEquals("5", UILApplication.getmMapAdvance().get("advertTime"));
    }

    @Test
    public void cancelledWeChatSignInSendsNothing() throws Exception {
        screen.findViewById(R.id.tv_wx_login).performClick();
        AppHost.settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.lastCall("user/outsideLogin"));
    }
}
