// Stand-in for the insta filters over GPUImage (not served): a filter is a colour matrix, no GL.
package org.insta;

import android.content.Context;
import android.graphics.ColorMatrix;

public abstract class InstaFilter {

    private final ColorMatrix mColorMatrix = new ColorMatrix();

    protected InstaFilter(Context context) {
    }

    public ColorMatrix getColorMatrix() {
        return mColorMatrix;
    }
}
