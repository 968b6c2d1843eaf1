package com.ly.dangmu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Moves a danmu line sideways at one screen width per four seconds, slowing around the middle of the
 * run so it can be read.
 */
public class AnimationHelper {
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration((long) (Math.abs(toX - fromX) * 4000f / ScreenUtils.getScreenW(context)));
        anim.setInterpolator(new DecelerateAccelerateInterpolator());
        return anim;
    }
}
