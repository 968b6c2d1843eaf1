// Stand-in for the live media SDK's hardware-decoding video view (not served): a YCVideoView.
package com.zalsaza.live.video;

import android.content.Context;

public class YCPlayVideoView2 extends YCVideoView {
    public YCPlayVideoView2(Context context) {
        super(context);
    }
}
