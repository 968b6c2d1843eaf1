/*
 * Tests the phone login screen against AppHost's test server. freshHost and done reset the static
 * state that login touches, and the other tests call them. login types a name and password,
 * presses login, and then waits for either a started activity or a toast. A good account opens
 * home, starts CoreService, remembers the account and later loads the balance. Bad input or a bad
 * account leaves only a toast.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    private AppHost host;

    /**
     * A new server, the device's ANDROID_ID (the remembered password's salt), no user in memory, and
     * Setting reading this test's preferences (it keeps the first ones it read in a static).
     */
    public static AppHost freshHost() throws Exception {
        // Clears Setting's cached preferences before anything can read them, so this test's
        // preferences are the ones loaded.
        forgetSettings();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        CoreService.mUserInfo = null;
        CoreService.mUserIncome = null;
        return new AppHost();
    }

    /** Stops the server and lets the next test's Setting read that test's preferences. */
    public static void done(AppHost host) throws Exception {
        host.stop();
        forgetSettings();
    }

    /**
     * PREF is a static field, so set(null, null) clears it for the whole class and the next read
     * loads preferences again.
     */
    private static void forgetSettings() throws Exception {
        Field pref = Setting.class.getDeclaredField("PREF");
        pref.setAccessible(true);
        pref.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        host = freshHost();
    }

    @After
    public void tearDown() throws Exception {
        done(host);
    }

    /** Types the account on the phone login screen and presses login; returns what opened next, or null. */
    public static Intent login(Activity screen, String name, String pwd) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone_login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone_login_pwd)).setText(pwd);
        // Clears earlier toasts, so a non-null latest toast below belongs to this attempt.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_phone_login_ok).performClick();
        // Stops waiting on whichever comes first, a started screen or a toast, or after 5000 ms.
        AppHost.pump(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 5000);
        // Returns null when no activity was started, which the failure tests assert.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void loginOpensHomeRemembersTheAccountAndReadsTheBalance() throws Exception {
        // The balance is seeded on the user but read later through a separate income request.
        host.server.addUser("13800000001", "secret1", "Ann").put("balance", 30);
        Activity screen = AppHost.start(PhoneLoginActivity.class, new Intent());
        Intent next = login(screen, "13800000001", "secret1");
        assertEquals(HomeWisdomRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", CoreService.mUserInfo.getNickName());
        assertEquals(CoreService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals("13800000001", Setting.getLoginName());
        // The password is read through the screen's context because it was saved salted with the
        // device's ANDROID_ID.
        assertEquals("secret1", Setting.getLoginPwd(screen));
        // The income arrives after home opens, so it is awaited on its own.
        AppHost.pump(() -> CoreService.mUserIncome != null, 5000);
        assertEquals(30, CoreService.mUserIncome.getBalance());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheAppsMessage() throws Exception {
        host.server.addUser("13800000002", "secret2", "Bob");
        Activity screen = AppHost.start(PhoneLoginActivity.class, new Intent());
        assertNull(login(screen, "13800000002", "wrong"));
        // A known user with the wrong password and an unknown user get different server messages,
        // and neither sets a user.
        assertEquals("用户名或者密码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "13900000009", "secret2"));
        assertEquals("亲,您的账号不存在,请注册!", ShadowToast.getTextOfLatestToast());
        assertNull(CoreService.mUserInfo);
    }

    @Test
    public void emptyOrMalformedNameIsRefusedBeforeAnythingIsSent() throws Exception {
        Activity screen = AppHost.start(PhoneLoginActivity.class, new Intent());
        // The checks run in this order: empty name, badly formed phone (12345 is refused), then
        // empty password, each with its own message.
        assertNull(login(screen, "", "x"));
        assertEquals(screen.getString(R.string.username_must_have), ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "12345", "x"));
        assertEquals(screen.getString(R.string.activity_user_phone_format_failed), ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "13800000003", ""));
        assertEquals(screen.getString(R.string.password_must_have), ShadowToast.getTextOfLatestToast());
        // None of the three bad inputs reached the server, so no login call was logged.
        assertNull(host.server.lastCall("user/login.do"));
    }
}
