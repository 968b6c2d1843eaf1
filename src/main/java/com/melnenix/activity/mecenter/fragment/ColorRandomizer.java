package com.melnenix.activity.mecenter.fragment;

import android.os.SystemClock;

import java.util.Random;

public class ColorRandomizer {

    private final Random mRandom;
    private final int[] mColors;
    private final int mMax;

    /**
     * colors needs at least one entry, because Random.nextInt throws for a bound of zero or
     * less.
     */
    public ColorRandomizer(int[] colors) {
        // Seeded from time since boot, so each instance gives a different sequence.
        mRandom = new Random(SystemClock.elapsedRealtime());
        mColors = colors;
        mMax = mColors.length;
    }

    public int next() {
        final int index = mRandom.nextInt(mMax);
        return mColors[index];
    }
}
