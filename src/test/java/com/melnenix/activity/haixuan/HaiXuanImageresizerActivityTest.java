/*
 * Walks the image upload screen through pick, crop and save. The test writes a small JPEG, hands
 * it to the screen as a picker result, presses crop, waits for the cropped file on external
 * storage, and then saves. Saving uploads the file to changeHeadPic and sends the stored server
 * path back through the local broadcast the audition page listens for, which the test captures
 * with its own receiver.
 */
package com.melnenix.activity.haixuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HaiXuanImageresizerActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A picked picture is cropped, uploaded, and its server path goes back to the audition page. */
    @Test
    public void uploadsTheCroppedPictureForTheAuditionPage() throws Exception {
        List<Intent> sent = new ArrayList<>();
        // Registered before the screen starts so no broadcast is missed; the list collects every
        // intent sent with that action.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("android.intent.action.HaiXuanNewFragment"));
        File picked = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 bitmap compressed at quality 90 gives a real JPEG for the screen to
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HaiXuanImageresizerActivity upload = AppHost.start(HaiXuanImageresizerActivity.class, new Intent().putExtra("type", "2"));
        // Calling onActivityResult directly with REQUEST_PICK and the file's URI plays the part of
        // the gallery returning a picture.
        upload.onActivityResult(HaiXuanImageresizerActivity.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        upload.findViewById(R.id.btn_imageresizer_OK).performClick();
        // The cropped file is named after the type extra, so type "2" gives 2.jpg.
        File cropped = new File(android.os.Environment.getExternalStorageDirectory(), "holly-show/2.jpg");
        assertTrue(AppHost.pump(() -> cropped.length() > 0, 5000));
        upload.findViewById(R.id.btn_imageresizer_saveImage).performClick();

        assertTrue(AppHost.pump(() -> !sent.isEmpty(), 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The broadcast path must equal the ownImg value the server stored for Alice, so it is the
        // server's path, not the local file.
        assertEquals(host.server.findUser("nickName", "Alice").get("ownImg"), sent.get(0).getStringExtra("ImgUri"));
        assertEquals("2", sent.get(0).getStringExtra("type"));
        assertTrue(host.server.lastCall("user/changeHeadPic").files.get("headPic").length > 0);
        // The screen closes itself after a successful save.
        assertTrue(upload.isFinishing());
    }
}
