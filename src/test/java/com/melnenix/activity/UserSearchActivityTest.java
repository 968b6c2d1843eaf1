/*
 * Exercises user search against the AppHost test server, with Bob registered as a search target
 * and Alice logged in before the search screen starts. The search helper types a name and presses
 * the search button, and pullUp drags the result list upward and reports which page the next
 * request asked for. Wherever the screen waits on a server reply, the tests poll with AppHost.pump
 * for up to five seconds.
 */
package com.melnenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melnenix.view.UILApplication;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSearchActivityTest {
    private AppHost host;
    private UserSearchActivity search;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.server.addUser("13800000002", "pw2", "Bob");
        host.login("13800000001", "pw1", "Alice");
        search = AppHost.start(UserSearchActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void search(String name) {
        ((EditText) search.findViewById(R.id.et_user_search_user)).setText(name);
        // Focus is moved to the field through the shadow so the screen sees it as the current
        // focus when the button is clicked.
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_user_search_user));
        AppHost.find(search, "搜索").performClick();
    }

    /** A registered user is found by name and followed; the server keeps the follow, unfollowing removes it. */
    @Test
    public void findsAUserByNameAndFollows() throws Exception {
        // The partial name "Bo" is enough to find Bob.
        search("Bo");
        assertTrue(AppHost.pump(() -> AppHost.find(search, "+关注") != null, 5000));
        assertTrue(AppHost.describe(search).contains("\"Bob\" \"该用户很懒,还未写任何签名...\" \"+关注\""));
        AppHost.find(search, "+关注").performClick();
        assertTrue(AppHost.pump(() -> UILApplication.getmFocusIds().contains("1"), 5000));
        // Exactly one follow pair is on the server after the click.
        assertEquals("[2>1]", host.server.follows.toString());
        assertEquals("1", host.server.findUser("nickName", "Alice").get("userCorelation"));
        AppHost.find(search, "已关注").performClick();
        assertTrue(AppHost.pump(() -> !UILApplication.getmFocusIds().contains("1"), 5000));
        assertTrue(host.server.follows.isEmpty());
    }

    /** An empty search is refused before sending; a name nobody has tells so. */
    @Test
    public void emptySearchIsRefusedAndNoMatchIsTold() throws Exception {
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No searchUser call on record means the empty text was refused before any request went
        // out.
        assertNull(host.server.lastCall("user/searchUser"));
        search("Zed");
        assertTrue(AppHost.pump(() -> "没有搜索到您想要的信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Zed", host.server.lastCall("user/searchUser").params.get("nickName"));
    }

    private String pullUp() throws Exception {
        View list = search.findViewById(R.id.lv_user_search_content);
        int toasts = ShadowToast.shownToastCount();
        // All three events share t as their down time, so they form one gesture moving from y 300
        // to y 0 over 200 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 0, 0));
        // Waits for the empty page's answer ("没有更多数据"): until it is back the list takes no new pull.
        AppHost.pump(() -> ShadowToast.shownToastCount() > toasts, 5000);
        // Reads pageNo from the latest searchUser call, which is the one the pull-up just sent.
        return host.server.lastCall("user/searchUser").params.get("pageNo");
    }

    /** A new search starts again from its first page, so its first pull-up asks for page 2. */
    @Test
    public void aNewSearchPagesFromItsFirstPage() throws Exception {
        search("Bo");
        assertTrue(AppHost.pump(() -> AppHost.find(search, "+关注") != null, 5000));
        assertEquals("2", pullUp());
        // After the first pull-up the page count stands at 2; if a new search kept it, the next
        // pull-up would ask for 3, so getting 2 again at the end shows the count was reset.
        search("Bob");
        // Waiting for a pageNo of 1 makes sure the new search's own request went out before the
        // list is pulled.
        assertTrue(AppHost.pump(() -> "1".equals(host.server.lastCall("user/searchUser").params.get("pageNo")), 5000));
        assertTrue(AppHost.pump(() -> AppHost.find(search, "+关注") != null, 5000));
        assertEquals("2", pullUp());
    }
}
