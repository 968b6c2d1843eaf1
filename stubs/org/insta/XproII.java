// Stand-in for the insta filters (not served): softer colours with a light warm lift.
package org.insta;

import android.content.Context;

public class XproII extends InstaFilter {

    public XproII(Context context) {
        super(context);
        getColorMatrix().set(new float[] {
                0.9f, 0, 0, 0, 20,
                0, 0.9f, 0, 0, 15,
                0, 0, 0.85f, 0, 10,
                0, 0, 0, 1, 0 });
    }
}
