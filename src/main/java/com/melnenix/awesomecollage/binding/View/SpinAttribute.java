/*
 * Spins a view continuously while a bound Boolean is true.
 */
package com.melnenix.awesomecollage.binding.View;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class SpinAttribute implements PropertyViewAttribute<View, Boolean> {

    /**
     * Recreated on each start, so a stopped animator is replaced, never resumed.
     */
    ObjectAnimator anim;
    @Override
    public void updateView(View view, Boolean spin) {
        if (spin) {
            if (anim == null || !anim.isRunning()) {
                // One full 0 to 360 degree turn every 1000 ms, repeating until a false value
                // arrives.
                anim = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
                anim.setDuration(1000);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.start();
            }
        } else {
            if (anim != null && anim.isRunning()) {
                // end() leaves rotation at 360, which looks the same as the starting 0.
                anim.end();
            }
        }
    }

}
