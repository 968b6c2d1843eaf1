/*
 * View event that carries why a collection view moved and, optionally, how far it moved.
 */
package com.melnenix.awesomecollage.type;

import android.view.View;

import org.robobinding.widget.view.AbstractViewEvent;

public class SlideEvent extends AbstractViewEvent {
    /**
     * Reason codes run from 1 to 5 and are stored in reason; they are plain ints, so nothing
     * rejects other values.
     */
    public static final int REASON_ONSLIDE = 1; // Collection view sliding
    public static final int REASON_ONHIDE = 2;// Collection view hidden
    public static final int REASON_ONEXPANED = 3;// Collection view Expaned
    public static final int REASON_ONCOLLAPSED = 4;// Collection view collapsed
    public static final int REASON_ONANCHORED = 5;// Collection view anchored


    public int reason;
    public float offset;

    public SlideEvent(View view, int reason, float offset) {
        this(view, reason);
        this.offset = offset;
    }

    /**
     * With this constructor, offset stays at its default 0.0f.
     */
    public SlideEvent(View view, int reason) {
        super(view);
        this.reason = reason;
    }

}
