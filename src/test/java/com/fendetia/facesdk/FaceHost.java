package com.fendetia.facesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.view.FaceRegistView;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.server.FacePaths;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The face SDK's part of a run: its server on the stand-in, a front camera, faces before it, the clock. */
public final class FaceHost {
    private FaceHost() {
    }

    /** Points the SDK at the host's server, adds a front camera and forgets what the SDK cached in earlier tests. */
    public static void setUp(AppHost host) {
        System.setProperty("facesdk.server", host.server.getBaseUrl() + FacePaths.PREFIX);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Cache.clearCached(RuntimeEnvironment.getApplication());
        new File(SDKConfig.TEMP_PATH, "a089ddpew3fd0m8hg.bin").delete();
    }

    /** When the screen looks for a face, holds one (a picture of this shade) before the camera until the screen has taken it. */
    public static void showFace(Activity screen, int shade) throws Exception {
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) shade);
        FaceRegistView camera = (FaceRegistView) screen.findViewById(
                screen.getResources().getIdentifier("mFaceRegistView", "id", screen.getPackageName()));
        advance(3000, () -> camera.sSavePic);
        for (int i = 0; i < 50 && camera.sSavePic; i++) {
            camera.onPreviewFrame(frame.clone(), null);
            advance(100);
        }
        advance(1500);
    }

    /** Lets the clock run on for the screens' delayed steps while the server answers. */
    public static boolean advance(long millis, Callable<Boolean> until) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (until.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static void advance(long millis) throws Exception {
        advance(millis, () -> false);
    }

    public static void type(Activity screen, String id, String text) {
        ((EditText) AppHost.find(screen, id)).setText(text);
    }

    /** Hands the result the finished screen set to the screen that started it for a result. */
    public static void returnResult(Activity from, Intent started, Activity to) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
