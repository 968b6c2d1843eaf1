// Stand-in for the insta filters (not served): leaves the colours as they are.
package org.insta;

import android.content.Context;

public class Normal extends InstaFilter {

    public Normal(Context context) {
        super(context);
    }
}
