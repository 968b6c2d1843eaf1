/*
 * Follows the path from a posted album to the full-screen image viewer. A PhotoGridViewAdapter
 * cell is built for one album, its picture count is checked and its image tapped, and the started
 * screen is then created with AppHost.next. The viewer must page over each picture of the album
 * and close on a single tap.
 */
package com.melnenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melnenix.adapter.PhotoGridViewAdapter;
import com.melnenix.entity.ImageInfoExt;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /** A posted album opens its pictures full screen at the first one; a tap on a picture closes them. */
    @Test
    public void albumOpensItsPicturesAndATapCloses() throws Exception {
        Activity posts = Robolectric.buildActivity(Activity.class).setup().get();
        ImageInfoExt album = new ImageInfoExt();
        // Two comma-separated entries, each a path followed by "::" and a number, give the count
        // shown as "2张" and the pager's two pages.
        album.setSpath("upload/a.jpg::1,upload/b.jpg::2");
        album.setUserLike("");
        // A bare Activity hosts the adapter so the album click starts the viewer from it, and a
        // FrameLayout parent lets the cell inflate with layout params.
        View cell = new PhotoGridViewAdapter(posts, Collections.singletonList(album)).getView(0, null, new FrameLayout(posts));
        assertEquals("2张", ((android.widget.TextView) cell.findViewById(R.id.adapter_photo_photoPage)).getText().toString());
        cell.findViewById(R.id.adapter_photo_iv_album_image).performClick();

        // next builds the viewer from the intent that the cell's click queued on posts.
        Activity images = AppHost.next(posts);
        ViewPager pager = (ViewPager) images.findViewById(R.id.image_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(AppHost.describe(images).contains("图片"));
        View picture = pager.getChildAt(0);
        // A down and an up at the same point, 50 ms apart, make a tap rather than a swipe on the
        // first page.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(images.isFinishing());
    }
}
