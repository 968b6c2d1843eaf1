/*
 * Feeds MyReceiver a notification-opened intent carrying a JSON extra and reads the screen it
 * starts from the application. Type 1 with a user id opens that user's centre, with the id passed
 * as a long. Type 2 after a logout opens the notices once the receiver has signed in again with
 * the login saved in Setting. With nobody signed in the receiver opens StartApp, and an extra
 * without userId starts nothing. The session check shows up as a user/getAllMessage request with
 * dataType android.
 */
package com.melnenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.melnenix.activity.me.SettingsActivity;
import com.melnenix.activity.me.UserNotificationActivity;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.common.Setting;
import com.melnenix.login.PhoneLoginActivityTest;
import com.melnenix.login.StartApp;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A push notification the user opens routes by its "type" once the session is checked (user/getAllMessage). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private AppHost host;
    /**
     * The Robolectric application receives the broadcast and records the activities started
     * through it, which open reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = PhoneLoginActivityTest.freshHost();
    }

    @After
    public void tearDown() throws Exception {
        PhoneLoginActivityTest.done(host);
    }

    private Intent open(String extra) throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new MyReceiver().onReceive(app, push);
        // Waits up to 3000 ms for a started activity and returns null if none came, which the last
        // test expects for an extra without userId.
        AppHost.pump(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userCentrePushOpensThatUsersCentre() throws Exception {
        host.login("13800000030", "pw30", "Jo");
        Intent next = open("{\"userId\":\"42\",\"type\":1}");
        assertEquals(PollenUserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("userId", 0));
        assertEquals("android", host.server.lastCall("user/getAllMessage").params.get("dataType"));
    }

    @Test
    public void afterLogoutThePushLogsInAgainWithTheRememberedLoginThenOpensTheNotices() throws Exception {
        host.login("13800000031", "pw31", "Al");
        // Saved so the receiver has a remembered login to sign in with after the logout below.
        Setting.saveLoginData("13800000031", "pw31", CoreService.mUserInfo.getId());
        Activity settings = AppHost.start(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.layout_set_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(() -> host.server.lastCall("user/userExit") != null, 5000);
        // Drops the intents the logout queued, so open returns only the one that the push starts.
        shadowOf(app).clearNextStartedActivities();
        // Counts the login requests made so far; a larger count afterwards shows that the push
        // made a new login.
        long logins = host.server.calls.stream().filter(c -> c.path.equals("user/login.do")).count();
        assertEquals(UserNotificationActivity.class.getName(), open("{\"userId\":\"\",\"type\":2}").getComponent().getClassName());
        assertTrue(host.server.calls.stream().filter(c -> c.path.equals("user/login.do")).count() > logins);
    }

    @Test
    public void withoutSignedInUserItOpensTheStartOrNothingForBadExtras() throws Exception {
        assertEquals(StartApp.class.getName(), open("{\"userId\":\"\",\"type\":2}").getComponent().getClassName());
        assertNull(open("{\"type\":2}"));
    }
}
