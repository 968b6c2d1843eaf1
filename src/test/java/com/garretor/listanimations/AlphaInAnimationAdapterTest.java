/*
 * Checks that AlphaInAnimationAdapter takes its count from the wrapped ArrayAdapter. It also
 * checks that each new row view fades in from alpha 0, with the animation driven by idling the
 * main looper.
 */
package com.garretor.listanimations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlphaInAnimationAdapterTest {
    @Test
    public void eachNewRowFadesInOnceAndTheWrappedAdapterDecidesTheCount() {
        ArrayAdapter<String> rows = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"one", "two"});
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(rows);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        // Right after getView both rows are fully transparent.
        assertEquals(0f, first.getAlpha(), 0f);
        assertEquals(0f, second.getAlpha(), 0f);
        // After 350 ms only the first row is expected at full alpha; the second is checked after
        // another 200 ms, 550 ms in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(1f, first.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, second.getAlpha(), 0f);
        // Asking again for a row that is already shown, with its view reused, keeps alpha 1: the
        // row does not fade a second time.
        assertEquals(1f, adapter.getView(0, first, list).getAlpha(), 0f);
    }
}
