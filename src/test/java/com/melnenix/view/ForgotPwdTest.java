/*
 * Drives the password reset screen. requestCode types a phone, taps the SMS button and waits for
 * sendPasswordSMS.do; confirm types the code and both passwords, taps the change button and waits
 * for a toast. A successful reset must change the password on the server and in Setting, kill the
 * process and schedule an alarm. A wrong code or differing passwords must change nothing and send
 * no user/changePwdSMS.do request, and an unknown phone is refused at the code request. The
 * password field is checked on its own, with input longer than 16 characters cut.
 */
package com.melnenix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.melnenix.common.Setting;
import com.melnenix.login.PhoneLoginActivityTest;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {
    private AppHost host;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        host = PhoneLoginActivityTest.freshHost();
        screen = AppHost.start(ForgotPwd.class, new Intent());
    }

    @After
    public void tearDown() throws Exception {
        PhoneLoginActivityTest.done(host);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone; returns the code the SMS service sent. */
    private String requestCode(String phone) throws Exception {
        type(R.id.et_forgot_back_phone_mail, phone);
        // Cleared so that a request the SMS SDK never sends returns null rather than an earlier
        // code.
        SMSSDK.sentCode = null;
        screen.findViewById(R.id.forgot_back_btn_get_sms_code).performClick();
        AppHost.pump(() -> host.server.lastCall("sendPasswordSMS.do") != null, 5000);
        AppHost.settle();
        return SMSSDK.sentCode;
    }

    private void confirm(String code, String pwd, String again) throws Exception {
        type(R.id.forgot_back_edit_sms_code, code);
        type(R.id.et_new_pwd, pwd);
        type(R.id.et_confirm_pwd, again);
        // Reset so the wait below ends on this click's toast and not on an earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_confirm_modify_password).performClick();
        AppHost.pump(() -> ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void resetThroughTheSmsCodeChangesThePasswordAndRestartsSignedIn() throws Exception {
        Map<String, Object> user = host.server.addUser("13800000005", "old1", "Eve");
        // The remembered login holds the old server password, and after the reset it must hold the
        // new one.
        Setting.saveLoginData("13800000005", "old1", 1);
        String code = requestCode("13800000005");
        // The SDK records the zone the code went out with, and the screen must send 86.
        assertEquals("86", SMSSDK.sentZone);
        confirm(code, "new123", "new123");
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new123", user.get("pwd"));
        assertEquals("new123", Setting.getLoginPwd(screen));
        // ShadowProcess only records the kill of this pid, so the test process keeps running to
        // check the alarm.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void wrongCodeMismatchedPasswordsOrUnknownPhoneChangeNothing() throws Exception {
        Map<String, Object> user = host.server.addUser("13800000006", "old2", "Fay");
        String code = requestCode("13800000006");
        // Appending a digit gives a code that differs from the sent one whatever its value.
        confirm(code + "9", "new123", "new123");
        assertEquals("验证短信验证码错误或已过期！！！", ShadowToast.getTextOfLatestToast());
        confirm(code, "new123", "new124");
        assertEquals(screen.getString(R.string.two_password_donot_match), ShadowToast.getTextOfLatestToast());
        // Neither rejection lets the change request reach the server.
        assertNull(host.server.lastCall("user/changePwdSMS.do"));
        assertEquals("old2", user.get("pwd"));

        // Cleared so the toast checked next comes from this code request.
        ShadowToast.reset();
        requestCode("13900000000");
        assertEquals("手机号错误或重置密码失败", ShadowToast.getTextOfLatestToast());
    }

    /** A password put in over 16 characters is cut to 16, with the limit told. */
    @Test
    public void aPasswordOverSixteenCharactersIsCutToSixteen() throws Exception {
        // Seventeen characters, one over the limit, leave the first sixteen and raise the limit
        // toast.
        type(R.id.et_new_pwd, "12345678901234567");
        assertEquals("1234567890123456", ((EditText) screen.findViewById(R.id.et_new_pwd)).getText().toString());
        assertEquals(screen.getString(R.string.set_account_limit_is_exceeded), ShadowToast.getTextOfLatestToast());
    }
}
