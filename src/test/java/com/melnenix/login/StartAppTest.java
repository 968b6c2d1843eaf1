/*
 * Checks the start screen's automatic sign-in. Each test adds a server user, stores a login in
 * Setting, starts StartApp and reads which screen it opened. When the stored password matches the
 * server's, Home opens and the login request carries that password; when the two differ, the login
 * screen opens.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.Setting;
import com.syvevio.hollyshow.AppHost;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later start signs in with the account Setting remembered (password kept encrypted by LoginAuthHelper). */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = PhoneLoginActivityTest.freshHost();
    }

    @After
    public void tearDown() throws Exception {
        PhoneLoginActivityTest.done(host);
    }

    /** Starts with the account remembered with rememberedPwd; returns the screen that opens. */
    private String start(String serverPwd, String rememberedPwd) throws Exception {
        Map<String, Object> user = host.server.addUser("13800000020", serverPwd, "Hal");
        // The id from the server record is saved with the login, so the remembered account is the
        // one just added.
        Setting.saveLoginData("13800000020", rememberedPwd, (Long) user.get("id"));
        Activity start = AppHost.start(StartApp.class, new Intent());
        // Pumps the looper for up to 5000 ms until StartApp has queued an intent; peek leaves the
        // intent in place for getNextStartedActivity below.
        AppHost.pump(() -> shadowOf(start).peekNextStartedActivity() != null, 5000);
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rememberedAccountSignsInAndOpensHome() throws Exception {
        assertEquals(HomeWisdomRecommendActivity.class.getName(), start("pw20", "pw20"));
        assertEquals("pw20", host.server.lastCall("user/login.do").params.get("pwd"));
    }

    @Test
    public void rememberedPasswordRefusedOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), start("changed", "pw20"));
    }
}
