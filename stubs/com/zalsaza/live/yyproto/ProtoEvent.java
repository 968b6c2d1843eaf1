// Stand-in for the YC signal protocol's events (not served): unmarshal reads the UTF-8 JSON the IProtoMgr stand-in sends.
package com.zalsaza.live.yyproto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ProtoEvent {
    public static class ProtoEventBase {
        public int eventType;
        JSONObject json = new JSONObject();

        public void unmarshal(byte[] data) {
            try {
                json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                json = new JSONObject();
            }
            eventType = json.optInt("eventType");
        }
    }

    public static class ProtoEvtLoginRes extends ProtoEventBase {
        /**
         * uClientIp, uClientIsp and uClientAreaType are never read from the data and stay 0,
         * whereas the SDK event fills them from the server's reply.
         */
        public int res;
        public int uClientIp;
        public int uClientIsp;
        public int uClientAreaType;

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            res = json.optInt("res");
        }
    }

    public static class ProtoEvtSessJoinRes extends ProtoEventBase {
        public int errId;

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            errId = json.optInt("errId");
        }
    }

    public static class ProtoEvtSessTextChatBroadRes extends ProtoEventBase {
        public long from;
        public String chat;
        public JSONArray extProps;

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            from = json.optLong("from");
            chat = json.optString("chat");
            extProps = json.optJSONArray("extProps");
        }
    }

    public static class ProtoEvtSessOperRes extends ProtoEventBase {
    }
}
