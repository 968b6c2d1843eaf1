// Stand-in for the live SDK platform layer (not served): called members only.
// getBytes gives the fields as UTF-8 "name=value" lines.
package com.privonix.protocol;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

public class ProtoReq {
    public byte[] getBytes() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Field f : getClass().getFields()) {
                sb.append(f.getName()).append('=').append(f.get(this)).append('\n');
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    public static class PlatformSystemInfoReq extends ProtoReq {
        public int platform;
        public int netType;
        public int mnc;
        public int mcc;
        public long appKey;
        public String deviceInfo;
        public String phoneModel;
        public String systemVer;
        public String macaddr;
        public String appVer;
        public String logFilePath;
        public int terminalType;
        public boolean needAutoSubOnlineStatBC;
    }

    public static class PlatformConfigInfoReq extends ProtoReq {
        public int mode;
        public String apIp;
        public String apPort;

        public void addApInfo(int mode, String ip, String port) {
            this.mode = mode;
            this.apIp = ip;
            this.apPort = port;
        }
    }
}
