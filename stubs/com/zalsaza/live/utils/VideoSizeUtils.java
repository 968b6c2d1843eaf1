// Stand-in for the live media SDK's video size helper (not served): called members only.
package com.zalsaza.live.utils;

public class VideoSizeUtils {
    public static class Size {
        public int width;
        public int height;
    }
}
