// Stand-in for the live media SDK's H.264 hardware decoding switch (not served): hardware decoding stays off.
package com.zalsaza.live.utils;

public class Hw264Config {
    public static void doH264ConfigOnce() {
    }

    public static boolean isHw264Enabled() {
        return false;
    }
}
