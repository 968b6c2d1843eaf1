// Stand-in for the insta filters (not served): a faded vintage tone.
package org.insta;

import android.content.Context;
import android.graphics.ColorMatrix;

public class Filter1977 extends InstaFilter {

    public Filter1977(Context context) {
        super(context);
        getColorMatrix().setSaturation(0.6f);
        getColorMatrix().postConcat(new ColorMatrix(new float[] {
                1, 0, 0, 0, 30,
                0, 0.95f, 0, 0, 10,
                0, 0, 0.9f, 0, 20,
                0, 0, 0, 1, 0 }));
    }
}
