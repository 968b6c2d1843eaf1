// Stand-in for the live media SDK's voice file helper (native recorder not served): no file is recorded, so there is no length to write.
package com.zalsaza.live.utils;

public class MediaFileUtil {
    public static void writeLength(String path, int duration) {
    }
}
