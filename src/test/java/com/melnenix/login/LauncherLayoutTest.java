/*
 * Inflates the launcher layout without an activity and checks that the pager and the page
 * indicators exist with the view types the launcher expects.
 */
package com.melnenix.login;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syvevio.hollyshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherLayoutTest {

    @Test
    public void guideLayoutHasTheIdsTheLauncherLooksUp() {
        // A null parent inflates the layout without attaching it anywhere, which is enough to look
        // up ids.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.launcher_activity, null);
        assertTrue(root.findViewById(R.id.guide_pager) instanceof ViewPager);
        assertTrue(root.findViewById(R.id.page_indicator0) instanceof ImageView);
        assertTrue(root.findViewById(R.id.page_indicator2) instanceof ImageView);
    }
}
