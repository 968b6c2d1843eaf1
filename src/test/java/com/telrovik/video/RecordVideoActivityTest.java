/*
 * Robolectric tests that walk the role-challenge flow from the details screen, through the choice
 * screen, into the recorder, against a local test server holding one imitate with one video. setUp
 * logs in as Alice, gives the device a back camera and 5 s media, seeds the data, opens the
 * details screen and waits until it shows the role. The first test picks a clip by touch and
 * records it. It writes the recorded bytes itself, lets the timer run out, passes preview and
 * cover, and checks what record/add received and the share link. The second shows too little
 * storage keeping the recorder closed.
 */
package com.telrovik.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melnenix.activity.ycx.activity.RoleChallengeDetailsActivity;
import com.melnenix.activity.ycx.fragment.RecordListFragment;
import com.melnenix.fregment.Constants;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.ChallengePaths;
import com.umeng.socialize.controller.UMSocialService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The camera, the players and the storage are Robolectric's shadows; the test plays the device's part. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    private AppHost host;
    private RoleChallengeDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
        // Every media source the player opens reports 5000 ms, so the clip's sound and video
        // prepare without real content.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The recorder needs a camera; one back-facing camera is registered at index 0.
        ShadowCamera.addCameraInfo(0, back);
        String media = host.server.getBaseUrl().substring("http://".length()) + "media/";
        ChallengePaths.addVideo(ChallengePaths.addImitate("Titanic", "titanic.jpg"), "bow", media + "bow.mp4",
                media + "bow.mp3", "I'm the king\r\nof the world", "Jack", "a painter");
        details = AppHost.start(RoleChallengeDetailsActivity.class, new Intent().putExtra("id", 1).putExtra("title", "Titanic"));
        // The details screen loads from the server off the main thread, so pump waits up to 5000
        // ms for the role name.
        assertTrue(AppHost.pump(() -> AppHost.find(details, "Jack") != null, 5000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * A straight vertical drag: down at fromY, then move and up at toY, 100 ms apart; equal fromY
     * and toY make it a tap.
     */
    private static void touch(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Record a clip for the role, preview it, pick a cover filter, upload, share; the record shows in the role's record list. */
    @Test
    public void recordsAClipAndUploadsItToTheRole() throws Exception {
        // 100000 blocks free here, against 1000 in the test that is refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost.find(details, "iv_role_changedetail_live").performClick();
        Activity choice = AppHost.next(details);
        AppHost.find(choice, "iv_choice_record").performClick();
        RecordVideoActivity recorder = (RecordVideoActivity) AppHost.next(choice);

        // Shooting before any clip is chosen only gives this toast.
        AppHost.find(recorder, "iv_button_shoot").performClick();
        assertEquals("请先选择挑战视频片段", ShadowToast.getTextOfLatestToast());
        View clip = AppHost.find(recorder, "bow");
        // A tap 1 px inside the clip's left edge selects it; the pump then waits until its mp3 was
        // fetched and the download bar is gone.
        touch(AppHost.find(recorder, "horizon_listview_rec_video"), clip.getLeft() + 1, 1, 1);
        assertTrue(AppHost.pump(() -> host.server.lastCall("media/bow.mp3") != null
                && recorder.findViewById(R.id.ll_video_down_rec_rpb).getVisibility() == View.GONE, 5000));
        assertTrue(AppHost.describe(recorder).contains("\"I'm the king\" \"of the world\""));

        AppHost.find(recorder, "iv_button_shoot").performClick();
        // Three seconds let recording start before the file is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MovieRecorderView camera = (MovieRecorderView) AppHost.find(recorder, "movieRecorderView");
        // The shadowed camera writes nothing, so the test fills the record file and gives it a
        // frame for the preview.
        try (FileOutputStream file = new FileOutputStream(camera.getRecordFile())) {
            file.write(CLIP);
        }
        ShadowMediaMetadataRetriever.addFrame(camera.getRecordFile().getAbsolutePath(), 1,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // At 30 s the timer reads 00:30 and no screen has opened yet; 30 s more ends the recording
        // and opens the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(AppHost.describe(recorder).contains("\"00:30\""));
        assertNull(shadowOf(recorder).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        Activity preview = AppHost.next(recorder);
        assertEquals(camera.getRecordFile().getAbsolutePath(), preview.getIntent().getStringExtra("path"));
        AppHost.find(preview, "下一步").performClick();
        Activity cover = AppHost.next(preview);
        // Clicks the view with id 2 inside the filter list, which must set a color filter on the
        // cover image.
        cover.findViewById(R.id.user_info_head_imgs_list_add).findViewById(2).performClick();
        assertNotNull(((ImageView) cover.findViewById(R.id.image)).getColorFilter());
        AppHost.find(cover, "完成").performClick();
        assertTrue(AppHost.pump(() -> shadowOf(cover).peekNextStartedActivity() != null, 5000));
        assertEquals("1", host.server.lastCall("record/add").params.get("vedioId"));
        assertArrayEquals(CLIP, host.server.lastCall("record/add").files.get("vedio"));
        // The first cover byte 0xFF is how JPEG data begins.
        assertEquals((byte) 0xFF, host.server.lastCall("record/add").files.get("cover")[0]);

        Activity done = AppHost.next(cover);
        assertTrue(done instanceof UpLoadRecVideoOkActivity);
        AppHost.find(done, "ll_uploadok_share_wx").performClick();
        // The shared link is HEAD_URL plus the record id 1 the server assigned.
        assertEquals(Constants.Extra.HEAD_URL + "record/getShare?rid=1", UMSocialService.lastShare.targetUrl);

        AppHost.find(details, "录像").performClick();
        // The record list is found among the details screen's fragments; a pull from 10 down to
        // 300 reloads it, after which Alice's record must show.
        for (Fragment page : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (page instanceof RecordListFragment) {
                touch(page.getView().findViewById(R.id.pl_challenge_list), 10, 10, 300);
            }
        }
        assertTrue(AppHost.pump(() -> AppHost.find(details, "Alice") != null, 5000));
    }

    /** Too little free storage: the choice screen refuses to open the recorder. */
    @Test
    public void tooLittleStorageRefusesToRecord() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AppHost.find(details, "iv_role_changedetail_live").performClick();
        Activity choice = AppHost.next(details);
        AppHost.find(choice, "iv_choice_record").performClick();
        assertEquals("剩余空间不够充足，请清理一下再试一次", ShadowToast.getTextOfLatestToast());
        // An empty queue shows that no recorder screen was started.
        assertNull(shadowOf(choice).getNextStartedActivity());
    }
}
