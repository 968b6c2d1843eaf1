package com.syvevio.hollyshow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnenix.login.LauncherActivity;
import com.melnenix.login.LoginActivity;
import com.syvevio.hollyshow.server.LivePaths;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ways in by touch on a phone of 360 x 740 dp, from the first screen: the guide, sign-in by phone and
 * registering, the home's tabs and list, the user's centre, settings and the logout dialog. On each screen every
 * control shown has a size, lies on the screen (or in a list, pager or scroll view that brings it there) and is what
 * a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    @Test
    public void everyControlOnTheWayInIsThereToTouch() throws Exception {
        AppHost host = new AppHost();
        try {
            LivePaths.addLive(host.server, host.server.addUser("13900000000", "pw", "Anchor"), "Sing", "#户外#", "0");
            host.server.addUser("13800000001", "secret1", "Ann");
            Activity screen = AppHost.start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
            ((ViewPager) screen.findViewById(R.id.guide_pager)).setCurrentItem(2, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            check(screen.getWindow().getDecorView());
            for (View start : AppHost.views(screen.getWindow().getDecorView())) {
                screen = start instanceof Button && start.isShown() ? tap(screen, start) : screen;
            }
            screen = tap(screen, screen.findViewById(R.id.tv_login_phone));
            tap(screen, screen.findViewById(R.id.tv_phone_register)).finish();
            tap(screen, screen.findViewById(R.id.tv_phone_forget_pwd)).finish();
            ((EditText) screen.findViewById(R.id.et_phone_login_name)).setText("13800000001");
            ((EditText) screen.findViewById(R.id.et_phone_login_pwd)).setText("secret1");
            screen = tap(screen, screen.findViewById(R.id.btn_phone_login_ok));
            for (int tab : new int[] {R.id.rb_micro_film_imitation, R.id.rb_micro_film_history,
                    R.id.rb_home_haixuan, R.id.rb_home_show_courtyard}) {
                tap(screen, screen.findViewById(tab));
            }
            screen = tap(screen, screen.findViewById(R.id.iv_home_me));
            screen = tap(screen, screen.findViewById(R.id.rl_me_ac_set));
            tap(screen, screen.findViewById(R.id.layout_set_logout));
            Dialog logout = ShadowDialog.getLatestDialog();
            check(logout.getWindow().getDecorView());
            assertTrue(tap(screen, AppHost.find(logout.getWindow().getDecorView(), screen, "确定退出")) instanceof LoginActivity);
        } finally {
            host.stop();
        }
    }

    /** A finger's tap at the view's middle, handed to its window as the device does; then the screen it opens. */
    private static Activity tap(Activity screen, View v) throws Exception {
        assertNotNull("no control to tap on " + AppHost.describe(screen), v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
        // The user waits while a loading dialog shows, as the login's does until the server has answered.
        AppHost.pump(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing(), 5000);
        Activity next = AppHost.next(screen);
        if (next != null) {
            AppHost.settle();
            screen = next;
        }
        check(screen.getWindow().getDecorView());
        return screen;
    }

    /** Each control shown in the window: not 0 px, on the screen unless it scrolls there, reached by a touch. */
    private static void check(View window) {
        for (View v : AppHost.views(window)) {
            if (!v.isShown() || !v.isClickable() || v instanceof AdapterView) {
                continue;
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            boolean onScreen = new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place);
            assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name(v) + " is off the screen at " + place, onScreen || scrolls(v));
            View touched = touched(window, place.centerX(), place.centerY());
            assertTrue(name(v) + " is covered by " + name(touched), !onScreen || holds(v, touched));
        }
    }

    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ViewPager || p instanceof AdapterView || p instanceof ScrollView
                    || p instanceof HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View control, View touched) {
        for (Object v = touched; v instanceof View; v = ((View) v).getParent()) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at this point of the window goes to: the topmost one there that takes touches. */
    private static View touched(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
                || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = touched(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        return v instanceof TextView && !(v instanceof EditText) || v instanceof Button
                ? id + " \"" + ((TextView) v).getText() + "\"" : id;
    }
}
