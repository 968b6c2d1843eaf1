/*
 * Runs the face-attributes flow against the host's test server. Before each test the face SDK is
 * pointed at that server, and the test waits until an app token is in the SDK cache. Each test
 * starts a screen, holds a face frame before its camera, and runs the clock until the server's
 * reply arrives. The detect screen must finish with result 112 and a one-face JSON after uploading
 * the picture as "face". The example screen must write that JSON into its text view.
 */
package com.fendetia.facesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fendetia.facesdk.FaceHost;
import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.server.FacePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that read a face's attributes: the SDK's own (result 112) and a host screen built on Aty_FaceFeatures. */
@RunWith(RobolectricTestRunner.class)
public class FaceAttributesTest {
    private AppHost host;

    /** The host app has its app token (and the rights it carries) before a face screen opens. */
    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        FaceHost.setUp(host);
        // Both callbacks are empty; readiness is judged only by the cached token.
        SuperID.requestApptoken(RuntimeEnvironment.getApplication(), token -> { }, () -> { });
        // Runs the main looper in 50 ms steps, up to 3000 ms, until a non-empty app_token entry is
        // cached.
        FaceHost.advance(3000, () -> !Cache.getCached(RuntimeEnvironment.getApplication(), "app_token").isEmpty());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theAttributesScreenReturnsTheFaceDataTheServerRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Aty_NormalFaceDetect.class).putExtra("intent_action", 5);
        Activity screen = AppHost.start(Aty_NormalFaceDetect.class, intent);
        FaceHost.showFace(screen, 0);
        // The screen closes itself once the reply is handled; isFinishing ends the wait early.
        FaceHost.advance(3000, screen::isFinishing);
        assertEquals(112, shadowOf(screen).getResultCode());
        JSONObject data = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("facedata"));
        assertEquals(1, data.getInt("faces"));
        // The picture must reach the attributes call as the file part named face.
        assertTrue(host.server.lastCall(FacePaths.PREFIX + "app/get_attributes").files.containsKey("face"));
    }

    @Test
    public void theExampleHostScreenShowsWhatTheServerReadFromTheFace() throws Exception {
        Activity screen = AppHost.start(Aty_FaceFeaturesExample.class, new Intent());
        FaceHost.showFace(screen, 0);
        TextView data = (TextView) AppHost.find(screen, "tv_facedata");
        // The text is filled in after the reply, so the wait ends as soon as the view holds any
        // text.
        FaceHost.advance(3000, () -> data.length() > 0);
        assertEquals(1, new JSONObject(data.getText().toString()).getInt("faces"));
    }
}
