// Stand-in for the live media SDK's view manager (not served): called members only.
package com.zalsaza.live.video;

public class YCViewManager {
    public interface YcViewPicListener {
        void viewPicSizeChange(int width, int height, int srcWidth, int srcHeight);
    }
}
