/*
 * Starts or stops a blink animation on a view as a bound Boolean changes.
 */
package com.melnenix.awesomecollage.binding.View;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.syvevio.hollyshow.R;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class BlinkAttribute implements PropertyViewAttribute<View, Boolean> {

    /**
     * Inflated on the first true value and reused for every later start.
     */
    AnimatorSet set;
    @Override
    public void updateView(View view, Boolean blink) {
        if (blink) {// 闪烁
            // A repeated true while the set is running is ignored, so the blink does not restart
            // midway.
            if (set == null || !set.isRunning()) {
                if (set == null) {
                    set = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), R.animator.blink);
                }
                set.setTarget(view);
                set.start();
            }
        } else {
            // end() jumps to the final animated values; a false before any blink does nothing.
            if (set != null && set.isRunning()) {
                set.end();
            }
        }
    }

}
