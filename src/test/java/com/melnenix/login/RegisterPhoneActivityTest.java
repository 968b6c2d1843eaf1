/*
 * Drives the phone registration screen through its widgets against the host's test server.
 * requestCode fills the phone field and taps the SMS button, and register fills the code and
 * password and taps confirm. Each helper clears SMSSDK.sentCode or the latest toast before its
 * click, so its wait and the assertions see only what that click caused. One test registers,
 * checks the server record, the in-memory user and the remembered password, then signs in again on
 * the phone login screen. The other checks that a short password, a wrong code or an already
 * registered phone create no account.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {
    private AppHost host;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Both setUp and tearDown use PhoneLoginActivityTest's helpers, so each test begins from a
        // new AppHost.
        host = PhoneLoginActivityTest.freshHost();
        screen = AppHost.start(RegisterPhoneActivity.class, new Intent());
    }

    @After
    public void tearDown() throws Exception {
        PhoneLoginActivityTest.done(host);
    }

    private String requestCode(String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
        SMSSDK.sentCode = null;
        ShadowToast.reset();
        screen.findViewById(R.id.btn_register_get_sms_code).performClick();
        // Waits for the sendSMS.do request for up to 5000 ms of rounds, and settle then lets its
        // answer arrive before the code is read; the result is null if the SMS SDK sent no code.
        AppHost.pump(() -> host.server.lastCall("sendSMS.do") != null, 5000);
        AppHost.settle();
        return SMSSDK.sentCode;
    }

    private void register(String code, String pwd) throws Exception {
        ((EditText) screen.findViewById(R.id.et_register_sms_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_register_pwd)).setText(pwd);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_register_ok).performClick();
        // Ends when the screen finishes, as on success, or when any toast appears, as on rejected
        // input; the reset above keeps an older toast from ending the wait at once.
        AppHost.pump(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void registerThenLogInWithIt() throws Exception {
        // The code that requestCode returns is typed back, so registration gets whatever code the
        // SDK sent.
        register(requestCode("13800000010"), "pass10");
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeWisdomRecommendActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("pass10", host.server.findUser("mobilePhone", "13800000010").get("pwd"));
        assertEquals("13800000010", CoreService.mUserInfo.getLoginName());
        assertEquals("pass10", Setting.getLoginPwd(screen));

        Activity login = AppHost.start(PhoneLoginActivity.class, new Intent());
        Intent again = PhoneLoginActivityTest.login(login, "13800000010", "pass10");
        assertEquals(HomeWisdomRecommendActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void wrongCodeShortPasswordOrTakenPhoneRegisterNobody() throws Exception {
        String code = requestCode("13800000011");
        register(code, "abc");
        assertEquals(screen.getString(R.string.set_account_password_not_meet), ShadowToast.getTextOfLatestToast());
        assertNull(host.server.lastCall("user/register.do"));
        // Appending a digit gives a code that differs from the sent one whatever its value.
        register(code + "1", "pass11");
        assertEquals("短信验证码错误!", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.findUser("mobilePhone", "13800000011"));

        host.server.addUser("13800000012", "x", "Gus");
        requestCode("13800000012");
        assertEquals("该手机号已注册!", ShadowToast.getTextOfLatestToast());
    }
}
