/*
 * Each addFavor call adds a new heart ImageView at the bottom centre and runs its own 3-second
 * animation of a progress t from 0 to 1. Over that time the heart rises linearly by the layout's
 * height, fades from opaque to clear, and drifts sideways along a cubic Bézier curve with random
 * control and end offsets. It is removed at the end, so many hearts can fly at once.
 */
package com.melnenix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvevio.hollyshow.R;

import java.util.Random;

/**
 * 点赞飘心：每次 addFavor 从底部中间升起一颗随机颜色的心，沿曲线飘到顶部并淡出
 */
public class FavorLayout extends RelativeLayout {

    private static final int[] HEARTS = { R.drawable.heart0, R.drawable.heart1, R.drawable.heart2,
            R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7,
            R.drawable.heart8 };
    private final Random random = new Random();

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[random.nextInt(HEARTS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // Size is read once per heart, so a later resize does not change its path.
        final int width = getWidth();
        final int height = getHeight();
        // Offsets fall in [-width/2, width/2); width 400 gives nextInt(400) minus 200, from -200
        // to 199. Math.max keeps the bound at least 1, because nextInt rejects 0 while the layout
        // is still unmeasured.
        final float c1 = random.nextInt(Math.max(1, width)) - width / 2f;
        final float c2 = random.nextInt(Math.max(1, width)) - width / 2f;
        final float end = random.nextInt(Math.max(1, width)) - width / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Cubic Bézier whose start point is 0: at t = 0.5 this is 0.375*c1 + 0.375*c2 +
                // 0.125*end, and at t = 1 it equals end.
                heart.setTranslationX(3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end);
                heart.setTranslationY(-t * height);
                heart.setAlpha(u);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished heart keeps the child count from growing with each tap.
                removeView(heart);
            }
        });
        animator.start();
    }
}
