// Stand-in for the insta filters (not served): black and white.
package org.insta;

import android.content.Context;

public class Inkwell extends InstaFilter {

    public Inkwell(Context context) {
        super(context);
        getColorMatrix().setSaturation(0);
    }
}
