/*
 * Hosts CommentListFragment in a bare FragmentActivity with imitateId 3 in its arguments, posts a
 * comment as the logged-in Alice, and then waits for the reloaded list to show it. The test also
 * checks the success toast, and checks that the reload asked the server for the comments of
 * challenge 3.
 */
package com.melnenix.activity.ycx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.syvevio.hollyshow.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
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

    /** The challenge's comment list: a posted comment shows in the list that is loaded again. */
    @Test
    public void postedCommentShowsInTheList() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentListFragment comments = new CommentListFragment();
        Bundle args = new Bundle();
        // The fragment reads the challenge id from its arguments; this same 3 must come back as
        // the request parameter checked at the end.
        args.putInt("imitateId", 3);
        comments.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the EditText
        // and send button are looked up.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();

        ((EditText) AppHost.find(screen, "et_comment")).setText("me too");
        AppHost.find(screen, "发送").performClick();
        // The list is fetched again after the post, so the test waits up to 5000 ms for the new
        // row to appear.
        assertTrue(AppHost.pump(() -> AppHost.describe(screen).contains("\"Alice\" \"me too\""), 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Server parameters are recorded as strings, so the int argument 3 is compared as "3".
        assertEquals("3", host.server.lastCall("comment/getLiveComment").params.get("imitateId"));
    }
}
