/*
 * Covers the settings reached from the me screen: changing the password, logging out and back in
 * with the new one, the about page, binding a phone by SMS code, and binding and unbinding a
 * WeChat account. open and shows are shared helpers from MeActivityTest. Each test drives a
 * screen, waits with AppHost.pump for the server's answer, and then reads the server's user map.
 * The app's requests change that map in place, so a field there is the server's current state.
 */
package com.melnenix.activity.me;

import static com.melnenix.activity.mecenter.MeActivityTest.open;
import static com.melnenix.activity.mecenter.MeActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.melnenix.activity.mecenter.MeActivity;
import com.melnenix.login.LoginActivity;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.MePaths;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Gives the device a fixed ANDROID_ID before any screen reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    }

    @After
    public void tearDown() {
        // PENDING_USERS is static, so the WeChat user queued by one test is cleared before the
        // next one runs.
        UMSocialService.PENDING_USERS.clear();
        host.stop();
    }

    private Activity settings() throws Exception {
        return open(AppHost.start(MeActivity.class, new Intent()), R.id.rl_me_ac_set);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills the current, new and repeated password in that order and presses save.
     */
    private static void changePassword(Activity screen, String current, String pwd, String repeat) {
        type(screen, R.id.edit_set_access_user_pwd, current);
        type(screen, R.id.edit_set_access_user_ok_pwd, pwd);
        type(screen, R.id.edit_set_access_user_agin_pwd, repeat);
        screen.findViewById(R.id.save).performClick();
    }

    @Test
    public void changesThePasswordLogsOutAndLogsInWithTheNewOne() throws Exception {
        Map<String, Object> alice = host.login("13800000001", "oldpw", "Alice");
        Activity settings = settings();
        Activity password = open(settings, R.id.layout_set_update_pwd);
        changePassword(password, "oldpw", "newpw1", "newpw2");
        // newpw1 and newpw2 differ, so the screen answers with a string resource and, as the null
        // check after settle shows, sends no changePwd.do request.
        assertEquals(password.getString(R.string.two_password_donot_match), ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        assertNull(host.server.lastCall("user/changePwd.do"));

        changePassword(password, "wrong", "newpw1", "newpw1");
        assertTrue(AppHost.pump(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A wrong current password is refused by the server and leaves the stored one unchanged.
        assertEquals("oldpw", alice.get("pwd"));

        changePassword(password, "oldpw", "newpw1", "newpw1");
        assertTrue(AppHost.pump(password::isFinishing, 5000));
        // The server map now holds the new password, which the login further down must use.
        assertEquals("newpw1", alice.get("pwd"));

        settings.findViewById(R.id.layout_set_logout).performClick();
        // Logout asks for confirmation first, and only the positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.pump(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
        Activity login = AppHost.next(settings);
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppHost.pump(() -> host.server.lastCall("user/userExit") != null, 5000));

        Activity phone = open(login, R.id.tv_login_phone);
        type(phone, R.id.et_phone_login_name, "13800000001");
        type(phone, R.id.et_phone_login_pwd, "newpw1");
        // Cleared so that the wait below passes only once this login fills it again.
        CoreService.mUserInfo = null;
        phone.findViewById(R.id.btn_phone_login_ok).performClick();
        assertTrue(AppHost.pump(() -> CoreService.mUserInfo != null, 10000));
        assertEquals("Alice", CoreService.mUserInfo.getNickName());
    }

    @Test
    public void aboutShowsTheVersionAndSafetyBindsAPhoneByItsSmsCode() throws Exception {
        host.login("alice", "pw", "Alice");
        Activity settings = settings();
        Activity about = open(settings, R.id.layout_set_about);
        // Only the leading V of the version text is checked.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));

        Activity safety = open(settings, R.id.layout_set_safety);
        Activity bind = open(safety, R.id.tv_phone_safety_ok);
        type(bind, R.id.et_pinless_phone, "123");
        bind.findViewById(R.id.btn_pinless_get_sms_code).performClick();
        // The three-digit number fails the format check, and no SMS request follows.
        assertEquals(bind.getString(R.string.activity_user_phone_format_failed), ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        assertNull(host.server.lastCall("user/sendEditPhoneNumSMS"));

        type(bind, R.id.et_pinless_phone, "13900000009");
        bind.findViewById(R.id.btn_pinless_get_sms_code).performClick();
        // The test server keeps each code it sends in MePaths.smsCodes, keyed by phone, so the
        // test can type the right one.
        assertTrue(AppHost.pump(() -> MePaths.smsCodes.containsKey("13900000009"), 5000));
        type(bind, R.id.et_pinless_sms_code, MePaths.smsCodes.get("13900000009"));
        bind.findViewById(R.id.btn_pinless_ok).performClick();
        assertTrue(AppHost.pump(bind::isFinishing, 5000));
        assertEquals(555, shadowOf(bind).getResultCode());
        // The result the bind screen set is handed to the safety screen by hand, and with it that
        // screen shows the bound state.
        shadowOf(safety).receiveResult(new Intent(safety, PinlessPhoneActivity.class), 555, null);
        assertTrue(shows(safety, "已绑定"));
        assertEquals("13900000009", host.server.findUser("loginName", "alice").get("mobilePhone"));
    }

    @Test
    public void safetyBindsAWeChatAccountNotTakenByAnotherAndUnbindsIt() throws Exception {
        // Bob already holds wx9, the uid the queued WeChat user below carries.
        host.server.addUser("bob", "pw", "Bob").put("wechatUid", "wx9");
        Map<String, Object> alice = host.login("alice", "pw", "Alice");
        UMSocialService.PENDING_USERS.put(SHARE_MEDIA.WEIXIN, Collections.<String, Object>singletonMap("uid", "wx9"));
        Activity safety = open(settings(), R.id.layout_set_safety);
        safety.findViewById(R.id.tv_wx_safety_ok).performClick();
        assertTrue(AppHost.pump(() -> "该微信号已经被其他账号绑定绑定".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refusal leaves Alice without a wechatUid.
        assertNull(alice.get("wechatUid"));

        host.server.findUser("loginName", "bob").remove("wechatUid");
        safety.findViewById(R.id.tv_wx_safety_ok).performClick();
        assertTrue(shows(safety, "解绑"));
        assertEquals("wx9", alice.get("wechatUid"));

        safety.findViewById(R.id.tv_wx_safety_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.pump(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Unbinding sets the uid to an empty string rather than removing the key.
        assertEquals("", alice.get("wechatUid"));
        assertTrue(shows(safety, "绑定"));
    }
}
