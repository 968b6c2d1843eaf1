// Stand-in for the live SDK platform layer (not served): called members only.
package com.privonix.SDKParam;

public class SDKParam {
    public static class AppInfo {
        public long appKey;
        public String appVer;
        public String logPath;
        public int terminalType;
        public boolean needAutoSubOnlineStatBC;
    }
}
