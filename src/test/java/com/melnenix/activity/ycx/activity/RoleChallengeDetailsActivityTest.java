/*
 * Drives the home screen into one role-challenge details screen, with AppHost's test server as the
 * backend and Robolectric running the activities. setUp logs Alice in before each test, and
 * tearDown resets the application's static movie flag and then stops the server. The test first
 * seeds the server through ChallengePaths and LivePaths, and only then starts the home screen,
 * because the screens read that data when they load. It then follows one path: the home row, then
 * the details screen, then its video player, tabs, the live avatar and the camera button.
 */
package com.melnenix.activity.ycx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.server.ChallengePaths;
import com.syvevio.hollyshow.server.LivePaths;
import com.telrovik.video.ChoiceRecordOrLiveActivity;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleChallengeDetailsActivityTest {
    /**
     * Made fresh in setUp and stopped in tearDown, so no server state is carried from one test to
     * the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
    }

    @After
    public void tearDown() {
        // The flag is set through the class rather than an instance, so it is cleared here and not
        // left for whatever runs next.
        UILApplication.setmYcxMovie(false);
        host.stop();
    }

    /** Home's role challenges -> a challenge: its clip (plays, stops when closed), roles, the lives of the challenge and its records; a live opens its room, the camera button the record/live choice. */
    @Test
    public void opensARoleChallengeWithItsRolesLivesAndRecords() throws Exception {
        Map<String, Object> bob = host.server.addUser("13800000002", "pw2", "Bob");
        Map<String, Object> titanic = ChallengePaths.addImitate("Titanic", "titanic.jpg");
        Map<String, Object> clip = ChallengePaths.addVideo(titanic, "bow", "media/bow.mp4", "media/bow.mp3", "", "Jack", "a painter", "Rose", "a lady");
        ChallengePaths.addRecord(host.server, clip, bob);
        // Uses the user with id 1 as the anchor; the details screen is later expected to show the
        // name Alice for this live.
        Map<String, Object> live = LivePaths.addLive(host.server, host.server.findUser("id", 1), "my Jack", "户内", null);
        // Links the live to the challenge through imitateId, which is how it becomes one of the
        // challenge's lives on the details screen.
        live.put("imitateId", titanic.get("id"));

        Activity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        // pump polls the condition for up to 5000 ms and returns false if it never holds, which
        // fails the assert.
        assertTrue(AppHost.pump(() -> AppHost.find(home, "Titanic") != null, 5000));
        assertTrue(AppHost.describe(home).contains("\"2\" \"Titanic\""));
        ((View) AppHost.find(home, "Titanic").getParent()).performClick();
        // The click stores the challenge id in the application before the details screen opens,
        // and that screen reads it from there.
        assertEquals(titanic.get("id"), UILApplication.getmYcxMovieId());

        Activity details = AppHost.next(home);
        // Bob comes from the record and Alice from the live; both lists load asynchronously, so
        // both names are awaited together.
        assertTrue(AppHost.pump(() -> AppHost.find(details, "Bob") != null && AppHost.find(details, "Alice") != null, 5000));
        String seen = AppHost.describe(details);
        assertTrue(seen, seen.contains("\"Titanic\" \"bow\""));
        assertTrue(seen, seen.contains("\"Jack\" \"a painter\" \"Rose\" \"a lady\""));

        AppHost.find(details, "iv_adapter_role_video_bg_play").performClick();
        AppHost.settle();
        assertTrue(AppHost.find(details, "rl_role_changedetail_video_big").isShown());
        UniversalVideoView video = (UniversalVideoView) AppHost.find(details, "uv_rcvpf_videoview");
        // Clicks every ImageButton inside the media controller rather than looking one up by id;
        // one of them starts playback, which the next assert checks.
        for (View button : AppHost.views(AppHost.find(details, "umc_rcvpf_media_controller"))) {
            if (button instanceof ImageButton) {
                button.performClick();
            }
        }
        assertTrue(video.isPlaying());
        AppHost.find(details, "iv_role_changedetail_close_video").performClick();
        AppHost.settle();
        assertFalse(video.isPlaying());
        assertTrue(AppHost.find(details, "ll_role_changedetail_video_bg_img").isShown());

        AppHost.find(details, "录像").performClick();
        // Clicking the 录像 tab moves the pager to page index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) AppHost.find(details, "vp_role_changedetail_list_and_content")).getCurrentItem());

        AppHost.find(details, "iv_adapter_challenge_list_head").performClick();
        // Takes the intent without running the room screen, so only its target class and its
        // liveId extra are checked.
        Intent room = shadowOf(details).getNextStartedActivity();
        assertEquals(LiveSendingActivity.class.getName(), room.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a missing liveId fails here
        // unless the seeded id is also 0.
        assertEquals(live.get("liveId"), room.getIntExtra("liveId", 0));

        AppHost.find(details, "iv_role_changedetail_live").performClick();
        assertTrue(AppHost.next(details) instanceof ChoiceRecordOrLiveActivity);
        // The camera button also stores the clip's role message in the application, and its first
        // entry carries the clip name "bow".
        assertEquals("bow", UILApplication.getM_RoleMessage().get(0).getVedioName());
    }
}
