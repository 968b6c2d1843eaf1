package com.syvevio.hollyshow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.melnenix.login.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from LauncherActivity with the Application the manifest names, against the
 * stand-in server on this machine, and prints each screen a user sees. The user's steps come from
 * -Dsteps="page guide_pager 2; click Button; type et_phone 13800000000; click Login; restart; back"
 * (click takes an id name, a shown text or a view class; restart starts the app again).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity screen = launch(System.getProperty("uri"));
            for (String step : System.getProperty("steps", "").split(";")) {
                String[] w = step.trim().split(" ", 3);
                if (w[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + step.trim());
                if (w[0].equals("restart")) {
                    screen = launch(null);
                    continue;
                }
                if (w[0].equals("back")) {
                    screen.onBackPressed();
                } else if (w[0].equals("page")) {
                    ((ViewPager) view(screen, w[1])).setCurrentItem(Integer.parseInt(w[2]));
                } else if (w[0].equals("type")) {
                    ((EditText) view(screen, w[1])).setText(w.length > 2 ? w[2] : "");
                } else {
                    view(screen, step.trim().substring(w[0].length()).trim()).performClick();
                }
                screen = follow(screen);
            }
        } finally {
            host.stop();
        }
    }

    private static Activity launch(String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (uri != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        return follow(AppHost.start(LauncherActivity.class, intent));
    }

    /** Shows the screen, then each screen it goes on to by itself. */
    private static Activity follow(Activity screen) throws Exception {
        AppHost.settle();
        System.out.println(AppHost.describe(screen));
        for (Activity next = AppHost.next(screen); next != null; next = AppHost.next(screen)) {
            screen = next;
            AppHost.settle();
            System.out.println(AppHost.describe(screen));
        }
        return screen;
    }

    private static View view(Activity screen, String name) {
        View v = AppHost.find(screen, name);
        for (View each : AppHost.views(screen.getWindow().getDecorView())) {
            if (v == null && each.isShown() && each.getClass().getSimpleName().equals(name)) {
                v = each;
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no " + name + " on " + AppHost.describe(screen));
        }
        return v;
    }
}
