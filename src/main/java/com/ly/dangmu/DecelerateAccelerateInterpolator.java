/*
 * Maps animation progress fast-slow-fast through two parabolas meeting flat at 0.5. For example,
 * 0.25 gives 0.375 and 0.75 gives 0.625.
 */
package com.ly.dangmu;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements  Interpolator {
    @Override
    public float getInterpolation(float input) {
        float result;
        if (input < 0.5) {
            result = input * (input - 1) * -2;
        } else {
            result = input * (input - 1) * 2 + 1;
        }
        return result;
    }
}
