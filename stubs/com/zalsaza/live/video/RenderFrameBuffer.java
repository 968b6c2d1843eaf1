// Stand-in for the live media SDK's native frame buffer (not served): it has no native context.
package com.zalsaza.live.video;

public class RenderFrameBuffer {
    public long getContext() {
        return 0;
    }
}
