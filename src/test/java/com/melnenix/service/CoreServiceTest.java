/*
 * Starts CoreService under Robolectric and drives it with broadcasts. A connectivity change with
 * no active network must show the disconnect toast while the service keeps running. A later
 * ACTION_APP_QUIT broadcast must then make the service stop itself.
 */
package com.melnenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvevio.hollyshow.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void lostNetworkIsToldAndTheQuitBroadcastStopsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs create and then onStartCommand with no flags and start id 1, which leaves the
        // service's receivers registered.
        CoreService service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1).get();
        // The active network is cleared as well as the noConnectivity extra being set, so the
        // service sees no connection whichever of the two it reads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", true));
        // settle pumps the main looper, where the broadcast receivers run.
        AppHost.settle();
        assertEquals("网络连接已断开！", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(service).isStoppedBySelf());
        app.sendBroadcast(new Intent("ACTION_APP_QUIT"));
        AppHost.settle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
