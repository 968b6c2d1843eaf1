/*
 * Builds but doesn't start a 0-to-1 animator that raises an ImageView's saturation and alpha
 * together, so the image fades in from transparent grayscale; callers must start it.
 */
package com.melnenix.util;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * 图片载入动画：透明度和饱和度从 0 渐变到 1
 */
public class MaterialImageLoading {

    public static ValueAnimator animate(final ImageView imageView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(fraction);
                imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
                imageView.setAlpha(fraction);
                // At the end the filter is removed, since saturation 1 leaves the image unchanged.
                if (fraction >= 1f) {
                    imageView.clearColorFilter();
                }
            }
        });
        return animator;
    }
}
