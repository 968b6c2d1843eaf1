// Stand-in for the live media SDK's GL 360-degree video view (no GL): a YCVideoView.
package com.zalsaza.live.video;

import android.content.Context;

public class YCGLPlayVideoView extends YCVideoView {
    public YCGLPlayVideoView(Context context, boolean render360) {
        super(context);
    }
}
