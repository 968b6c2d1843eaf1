// Stand-in for the YC signal protocol's requests (not served): getBytes writes the request as UTF-8 JSON, the format the IProtoMgr stand-in reads.
package com.zalsaza.live.yyproto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ProtoReq {
    public int reqType;

    void fill(JSONObject json) throws JSONException {
    }

    public byte[] getBytes() {
        JSONObject json = new JSONObject();
        try {
            json.put("reqType", reqType);
            fill(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static class LoginByUidReq extends ProtoReq {
        /**
         * uid and token are dropped, unlike the SDK request, which sends both.
         */
        public LoginByUidReq(int uid, String token) {
            reqType = 4;
        }
    }

    public static class LoginoutReq extends ProtoReq {
        public LoginoutReq() {
            reqType = 5;
        }
    }

    public static class SessJoinReq extends ProtoReq {
        public int topSid;
        public int subSid;
        public String appToken;

        /**
         * The sid fields are left out of the JSON, unlike the SDK request.
         */
        public SessJoinReq(int sid) {
            reqType = 1000;
            topSid = sid;
        }
    }

    public static class SessTextChatReq extends ProtoReq {
        public String context;
        public String chat;
        public int topSid;
        public JSONArray extProps;

        public SessTextChatReq() {
            reqType = 1007;
        }

        @Override
        void fill(JSONObject json) throws JSONException {
            json.put("context", context).put("chat", chat).put("topSid", topSid).put("extProps", extProps);
        }
    }
}
