/*
 * Tests the personal center screens and provides the helpers that other screen tests import from
 * here. open taps a view, takes the activity that tap started and lets pending work settle. shows
 * polls the described view tree for a text, with a 5000 limit passed to AppHost.pump, and
 * takePhoto answers the camera flow with a generated JPEG. The tests cover profile editing and
 * avatar upload, following a user who then gets a notice, and the level screen with its pictures.
 * UILApplication's change-head flag is static, so setUp and tearDown both clear it to keep one
 * test's upload from satisfying another test's wait.
 */
package com.melnenix.activity.mecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnenix.activity.DetailsMessageNewsActivity;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.ChallengePaths;
import com.syvevio.hollyshow.server.LivePaths;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        UILApplication.setChangeHead(false);
    }

    @After
    public void tearDown() {
        UILApplication.setChangeHead(false);
        host.stop();
    }

    /**
     * Returns the activity started by the click; settle runs queued work so the new screen has
     * loaded before the caller looks at it.
     */
    public static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Activity next = AppHost.next(from);
        AppHost.settle();
        return next;
    }

    /**
     * Polls because screens fill their text after a server reply; callers wrap values in quotes,
     * as in "\"120\"", to match a whole shown text and not part of a longer one.
     */
    public static boolean shows(Activity screen, String text) throws Exception {
        return AppHost.pump(() -> AppHost.describe(screen).contains(text), 5000);
    }

    /** Taps the picture, chooses the camera in the popup and returns a photo it took. */
    public static void takePhoto(Activity screen, int pictureId) throws Exception {
        // Set before the tap so the screen sees mounted storage when it prepares the camera
        // intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(pictureId).performClick();
        // The picture tap opens a popup window; its capture button launches the camera for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnCapture).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test itself writes a 30×30 JPEG to the EXTRA_OUTPUT path
        // before it reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void editsTheNicknameSeenOnMeAndUploadsAnAvatar() throws Exception {
        Map<String, Object> alice = host.login("13800000001", "pw", "Alice");
        ActivityController<MeActivity> me = Robolectric.buildActivity(MeActivity.class).setup();
        Activity edit = open(me.get(), R.id.iv_me_ac_user_amend);
        EditText name = (EditText) edit.findViewById(R.id.et_user_change_name);
        // An empty nickname must be refused with a toast before any request is made.
        name.setText("");
        edit.findViewById(R.id.tv_other_title_actionbar).performClick();
        assertEquals("请输入呢称", ShadowToast.getTextOfLatestToast());
        // settle comes first, so a request, had one been queued, would already be recorded by the
        // server.
        AppHost.settle();
        assertNull(host.server.lastCall("user/editUserInfo.do"));

        name.setText("Alicia");
        ((EditText) edit.findViewById(R.id.et_user_change_sing)).setText("hello");
        edit.findViewById(R.id.tv_other_title_actionbar).performClick();
        // The save completes after a server reply, so the test waits for the success toast before
        // it checks the stored nickname.
        assertTrue(AppHost.pump(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Alicia", alice.get("nickName"));
        assertEquals("女", alice.get("sex"));

        takePhoto(edit, R.id.civ_change_head);
        // The test waits for isChangeHead, then expects the upload to carry a non-empty headPic
        // file and the account to have ownImg set.
        assertTrue(AppHost.pump(UILApplication::isChangeHead, 5000));
        assertTrue(host.server.lastCall("user/changeHeadPic").files.get("headPic").length > 0);
        assertNotNull(alice.get("ownImg"));

        edit.finish();
        // The nickname is checked after a pause and resume of MeActivity, so the change must reach
        // the Me screen on resume.
        me.pause().resume();
        assertEquals("Alicia", ((TextView) me.get().findViewById(R.id.tv_me_ac_name)).getText().toString());
    }

    @Test
    public void followsASecondUserSeenUnderAttentionWhoIsNoticedOfIt() throws Exception {
        Map<String, Object> bob = host.server.addUser("13800000002", "pw", "Bob");
        // The first live gets liveStatus -1 and the second keeps its default; the watch intent
        // must carry the second one's liveId.
        LivePaths.addLive(host.server, bob, "Bob sang", "户外", null).put("liveStatus", -1);
        Object onAir = LivePaths.addLive(host.server, bob, "Bob sings", "户外", null).get("liveId");
        Map<String, Object> post = new HashMap<>();
        post.put("userId", bob.get("id"));
        post.put("cover", "upload/cover.jpg");
        // A challenge record with Bob's userId gives his posts tab its single entry.
        ChallengePaths.records.add(post);
        Map<String, Object> alice = host.login("13800000001", "pw", "Alice");
        Activity bobPage = AppHost.start(PollenUserCenterActivity.class,
                new Intent().putExtra("userId", (long) bob.get("id")).putExtra("NickName", "Bob"));
        Button follow = (Button) bobPage.findViewById(R.id.btn_pollen_center_add_attention);
        assertTrue(shows(bobPage, "[+关注]"));
        assertTrue(AppHost.describe(bobPage).contains("直播ing"));
        GridView records = ((PullToRefreshGridView) bobPage.findViewById(R.id.pl_pollen_center_lookback)).getRefreshableView();
        assertTrue(AppHost.pump(() -> records.getAdapter().getCount() == 1, 5000));
        bobPage.findViewById(R.id.rb_pollen_center_tiezi).performClick();
        GridView posts = ((PullToRefreshGridView) bobPage.findViewById(R.id.pl_pollen_center_lookposted)).getRefreshableView();
        // The adapter may still be unset right after the tab is chosen, so the poll checks it for
        // null before it counts.
        assertTrue(AppHost.pump(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1, 5000));
        follow.performClick();
        assertTrue(shows(bobPage, "[已关注]"));
        bobPage.findViewById(R.id.tv_other_title_actionbar).performClick();
        // The title-bar action starts the live player only after a server reply, so the test waits
        // for a queued start.
        assertTrue(AppHost.pump(() -> shadowOf(bobPage).peekNextStartedActivity() != null, 5000));
        Intent watch = shadowOf(bobPage).getNextStartedActivity();
        assertEquals(LiveLookLandScapeActivity.class.getName(), watch.getComponent().getClassName());
        // assertEquals compares the boxed liveId from the server map with the int extra, so the
        // server's id must be an Integer.
        assertEquals(onAir, watch.getIntExtra("liveId", 0));

        Activity me = AppHost.start(MeActivity.class, new Intent());
        // Alice follows one user, so her attention count reads "1".
        assertTrue(shows(me, "\"1\""));
        Activity attention = open(me, R.id.ll_me_ac_guanzhu_num);
        assertTrue(shows(attention, "Bob"));

        // Logging in as Bob switches the session, so the next Me screen is his and lists the
        // follow notice.
        host.login("13800000002", "pw", "Bob");
        Activity notices = open(AppHost.start(MeActivity.class, new Intent()), R.id.rl_me_ac_notice);
        assertTrue(shows(notices, "关注消息"));
        ((View) notices.findViewById(R.id.tv_adapter_mynotify_type).getParent()).performClick();
        Activity detail = AppHost.next(notices);
        assertTrue(detail instanceof DetailsMessageNewsActivity);
        assertTrue(shows(detail, "Alice"));
        ((PullToRefreshListView) detail.findViewById(R.id.pl_detail_message_news_list)).getRefreshableView().performItemClick(null, 1, 0);
        assertEquals(alice.get("id"), AppHost.next(detail).getIntent().getLongExtra("userId", 0));
    }

    @Test
    public void uploadWaysAndTheLevelFromExperienceShowAndEveryLevelPictureResolves() throws Exception {
        // 250 experience must show LV2 with 50 to go, so the next level starts at 300.
        host.login("13800000001", "pw", "Alice").put("experience", 250);
        Activity me = AppHost.start(MeActivity.class, new Intent());
        assertTrue(shows(open(me, R.id.rl_me_ac_upload), "上传方式"));
        Activity level = open(me, R.id.rl_me_ac_rank);
        assertTrue(shows(level, "LV2"));
        assertTrue(AppHost.describe(level).contains("离升级还差 : 50 经验值"));

        Resources res = level.getResources();
        // Each entry i of mLevelImg must be the drawable named level_(i+1) and must load; for
        // example, index 0 is level_1.
        for (int i = 0; i < LevelUtil.mLevelImg.length; i++) {
            assertEquals("level_" + (i + 1), res.getResourceEntryName(LevelUtil.mLevelImg[i]));
            assertNotNull(res.getDrawable(LevelUtil.mLevelImg[i], null));
        }
    }
}
