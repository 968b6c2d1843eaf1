/*
 * Drives the home screen under Robolectric against the AppHost test host, which each test builds,
 * logs a user into first and stops afterward. The one test checks that the top tab labels and the
 * home pager follow each other in both directions. It also checks that a label inside the first
 * page moves the nested vp_micro_film pager, and that three image buttons each start a different
 * screen, read back from the shadow's queue of started intents.
 */
package com.melnenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.melnenix.activity.mecenter.MeActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeWisdomRecommendActivityTest {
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

    /** Home: the tabs and the pager follow each other, tab 0 holds its three pages, the buttons open me, search and go live. */
    @Test
    public void tabsSwitchAndButtonsOpenTheirScreens() throws Exception {
        HomeWisdomRecommendActivity home = AppHost.start(HomeWisdomRecommendActivity.class, new Intent());
        AppHost.settle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home_wisdom_recommend);
        // The three labels are checked as one substring, so their order in the described view tree
        // matters as well as their presence.
        assertTrue(AppHost.describe(home).contains("[角色挑战] [名人模仿] [精彩直播]"));
        AppHost.find(home, "名人模仿").performClick();
        assertEquals(1, ((ViewPager) AppHost.find(home, "vp_micro_film")).getCurrentItem());
        AppHost.find(home, "海选").performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager in code checks the other direction: the matching radio button must
        // become checked.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_home_show_courtyard)).isChecked());
        assertTrue(HomeWisdomRecommendActivity.isForeground);

        // screens and buttons are parallel arrays: entry i of screens is the screen expected from
        // a click on entry i of buttons, and the loop runs over buttons.length.
        Class<?>[] screens = {MeActivity.class, UserSearchActivity.class, MeLiveStartChoiceActivity.class};
        String[] buttons = {"iv_home_me", "iv_home_search", "iv_home_live"};
        for (int i = 0; i < buttons.length; i++) {
            AppHost.find(home, buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started; a click that starts nothing makes it return null and the test
            // fails here.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
