package com.zalsaza.ycloudlivedemo;

import java.nio.ByteBuffer;

/**
 * Builds the app token that the signal and media logins carry: service name, uid, sid, issue time
 * and an expiry one day later (the live screens renew it five seconds before). A user's stream id
 * carries the uid in its high 32 bits.
 */
public class ApTokenUtils {
    public static byte[] GenToken(String service, int uid, int sid) {
        byte[] name = service.getBytes();
        int now = (int) (System.currentTimeMillis() / 1000);
        return ByteBuffer.allocate(name.length + 16).put(name).putInt(uid).putInt(sid).putInt(now)
                .putInt(now + 86400).array();
    }

    public static String getStreamId(int uid) {
        return String.valueOf((long) uid << 32);
    }
}
