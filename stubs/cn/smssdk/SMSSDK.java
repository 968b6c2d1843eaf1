// Stand-in for the SMSSDK verification service (not served): called members only.
// The code "sent" to a phone is kept in sentCode (and sentPhone) for a test to read; a run may fix it with -Dsmssdk.code.
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;

    public static String sentZone;
    public static String sentPhone;
    public static String sentCode;

    private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static synchronized void getVerificationCode(String zone, String phone) {
        sentZone = zone;
        sentPhone = phone;
        sentCode = System.getProperty("smssdk.code", String.format("%04d", new SecureRandom().nextInt(10000)));
        for (EventHandler handler : HANDLERS) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
