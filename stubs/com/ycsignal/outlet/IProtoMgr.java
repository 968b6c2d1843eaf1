// Stand-in for the YC signal SDK (no signal server): login and channel join answer success, and a room text chat comes back to every watcher as the room's chat broadcast, all as message 1 on the watchers' YYHandlers.
package com.ycsignal.outlet;

import com.ycsignal.base.YYHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IProtoMgr {
    private static final IProtoMgr sInstance = new IProtoMgr();

    private final List<YYHandler> mWatchers = new CopyOnWriteArrayList<YYHandler>();

    public static IProtoMgr instance() {
        return sInstance;
    }

    public void addHandlerWatcher(YYHandler handler) {
        if (!mWatchers.contains(handler)) {
            mWatchers.add(handler);
        }
    }

    public void removeHandlerWatcher(YYHandler handler) {
        mWatchers.remove(handler);
    }

    public int sendRequest(byte[] data) {
        JSONObject event = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(data, StandardCharsets.UTF_8));
            switch (request.optInt("reqType")) {
                case 4:
                    event.put("eventType", 1).put("res", 200);
                    break;
                case 1000:
                    event.put("eventType", 502).put("errId", 0);
                    break;
                case 1007:
                    event.put("eventType", 512).put("from", request.optLong("context"))
                            .put("chat", request.optString("chat")).put("extProps", request.optJSONArray("extProps"));
                    break;
                default:
                    return 0;
            }
        } catch (JSONException e) {
            return -1;
        }
        byte[] payload = event.toString().getBytes(StandardCharsets.UTF_8);
        for (YYHandler handler : mWatchers) {
            handler.obtainMessage(1, payload).sendToTarget();
        }
        return 0;
    }
}
