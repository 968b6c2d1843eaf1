// Stand-in for the SMSSDK library's resource class (not served): the names the app reads.
package cn.smssdk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = com.syvevio.hollyshow.R.drawable.ic_launcher;
    }
}
