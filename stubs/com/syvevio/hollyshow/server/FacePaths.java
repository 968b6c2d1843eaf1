// Stand-in server paths for the face sign-in SDK's own server (under "facesdk/") and the app's face registration.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's server answers {status (200, or 403 on a refusal), data, error_code, message}. It keeps the SuperID users by
 * phone ("86-13800000000") with their face (the picture bytes; another picture is another face), the SMS codes it sent,
 * and the app, request and access tokens it issued. The fields belong to the server installed last (each test's).
 */
public class FacePaths {
    public static final String PREFIX = "facesdk/";
    public static final Map<String, Map<String, Object>> faceUsers = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Issued app tokens: app_id, sdk_version and "expired". */
    public static final Map<String, Map<String, Object>> appTokens = new ConcurrentHashMap<>();
    static final Map<String, String> requestTokens = new ConcurrentHashMap<>();
    static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** The analytics and crash logs the SDK handed in. */
    public static final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    /** Versions older than this are refused with 1016. */
    public static String minSdkVersion;
    /** The rights (app_action) the app's token carries. */
    public static final Map<String, Boolean> rights = new LinkedHashMap<>();

    static void install(StandInServer server) {
        for (Map<?, ?> data : Arrays.asList(faceUsers, smsCodes, appTokens, requestTokens, accessTokens, rights)) {
            data.clear();
        }
        logs.clear();
        minSdkVersion = "20150805";
        for (String right : new String[] {"useFaceForAvatar", "canAccessPreview", "appGetEmotion", "internationalSMS"}) {
            rights.put(right, true);
        }
        sdk(server, "token/sdk_get_app_token", call -> {
            if (empty(call, "app_id") || empty(call, "app_secret")) {
                return refusal(1001, "missing \"app_id\"");
            }
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("app_id", call.params.get("app_id"));
            app.put("sdk_version", call.params.get("sdk_version"));
            app.put("expired", false);
            String token = UUID.randomUUID().toString();
            appTokens.put(token, app);
            Map<String, Object> answer = answer(data("app_token", token));
            answer.put("app_action", rights);
            return answer;
        });
        sdk(server, "user/request_auth_code", call -> {
            Object refused = appRefusal(call);
            if (refused != null) {
                return refused;
            }
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            smsCodes.put(call.params.get("phone"), code);
            return answer(null);
        });
        sdk(server, "app/user_authorized", call -> {
            Object refused = appRefusal(call);
            String phone = empty(call, "token") ? call.params.get("phone") : accessTokens.get(call.params.get("token"));
            Map<String, Object> user = phone == null ? null : faceUsers.get(phone);
            if (refused != null || user == null) {
                return refused != null ? refused : refusal(1003, "user not exist");
            }
            if (Boolean.TRUE.equals(user.get("frozen"))) {
                return refusal(user.containsKey("thawFace") ? 1018 : 1017, "account frozen");
            }
            return answer(data("authorized", apps(user).contains(app(call)), "phone", phone));
        });
        sdk(server, "app/request_token", call -> requestToken(call, false));
        sdk(server, "app/rebundle_request_token", call -> requestToken(call, true));
        sdk(server, "app/access_token", call -> {
            Object refused = appRefusal(call);
            String phone = requestTokens.get(String.valueOf(call.params.get("request_token")));
            if (refused != null || phone == null) {
                return refused != null ? refused : refusal(1011, "request_token expired");
            }
            Map<String, Object> user = faceUsers.get(phone);
            Map<?, ?> info = new Gson().fromJson(call.params.getOrDefault("info", "{}"), Map.class);
            user.put("name", info.get("name") == null ? user.get("name") : info.get("name"));
            user.put("avatar", info.get("avatar") == null ? user.get("avatar") : info.get("avatar"));
            if (call.files.containsKey("avatar")) {
                user.put("avatarPicture", call.files.get("avatar"));
            }
            apps(user).add(app(call));
            requestTokens.remove(call.params.get("request_token"));
            return answer(signIn(user, call));
        });
        sdk(server, "user/sdk_login", call -> {
            Object refused = faceRefusal(call);
            if (refused != null) {
                return refused;
            }
            Map<String, Object> user = faceUsers.get(call.params.get("phone"));
            return apps(user).contains(app(call)) ? answer(signIn(user, call)) : refusal(1009, "user not authorized");
        });
        sdk(server, "app/request_thaw_account", call -> {
            Map<String, Object> user = faceUsers.get(String.valueOf(call.params.get("phone")));
            Object refused = appRefusal(call);
            if (refused != null || user == null || !call.files.containsKey("face")) {
                return refused != null ? refused : refusal(user == null ? 1003 : 1012, "missing face");
            }
            user.put("thawFace", call.files.get("face"));
            return answer(data("resource_id", resource()));
        });
        sdk(server, "app/request_rebundle_account", call -> {
            Map<String, Object> user = faceUsers.get(String.valueOf(call.params.get("phone")));
            Object refused = appRefusal(call);
            if (refused != null || user == null || !call.files.containsKey("face")) {
                return refused != null ? refused : refusal(user == null ? 1003 : 1012, "missing face");
            }
            return user.put("rebundleFace", call.files.get("face")) != null ? refusal(1021, "rebundle requested")
                    : answer(data("resource_id", resource()));
        });
        sdk(server, "app/user_info", call -> {
            Object refused = accessRefusal(call);
            if (refused != null) {
                return refused;
            }
            faceUsers.get(accessTokens.get(call.params.get("access_token"))).put("appInfo", call.params.get("info"));
            Map<String, Object> answer = answer(null);
            answer.put("access_token_expired", expiry());
            return answer;
        });
        sdk(server, "user/get_attributes", call -> {
            Object refused = accessRefusal(call);
            return refused != null ? refused : attributes(call);
        });
        sdk(server, "app/get_attributes", call -> {
            Object refused = appRefusal(call);
            return refused != null ? refused : attributes(call);
        });
        sdk(server, "user/secure_email/send_verify", call -> {
            Object refused = appRefusal(call);
            Map<String, Object> user = faceUsers.get(String.valueOf(requestTokens.get(String.valueOf(call.params.get("request_token")))));
            if (refused != null || user == null) {
                return refused != null ? refused : refusal(1011, "request_token expired");
            }
            if (!String.valueOf(call.params.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return refusal(1002, "invalid \"email\"");
            }
            user.put("email", call.params.get("email"));
            user.put("emailVerified", false);
            return answer(data("email", user.get("email")));
        });
        sdk(server, "user/secure_email/check", call -> {
            Object refused = appRefusal(call);
            Map<String, Object> user = faceUsers.get(String.valueOf(requestTokens.get(String.valueOf(call.params.get("request_token")))));
            if (refused != null || user == null) {
                return refused != null ? refused : refusal(1011, "request_token expired");
            }
            return answer(data("isSet", !"".equals(user.get("email")), "isVerified", user.get("emailVerified"), "email", user.get("email")));
        });
        sdk(server, "logs", call -> {
            logs.add(call.params);
            return answer(null);
        });
        server.on("user/newFaceRegister", call -> {
            String phone = call.params.get("mobilePhone");
            if (server.findUser("mobilePhone", phone) != null || server.findUser("loginName", phone) != null) {
                return envelope(221004, "该手机号已注册!", null);
            }
            Map<String, Object> user = server.addUser(phone, call.params.get("pwd"), call.params.get("nickName"));
            user.put("registerContent", call.params.get("registerContent"));
            server.signIn(call, user);
            return ok(user);
        });
    }

    private static void sdk(StandInServer server, String path, StandInServer.Handler handler) {
        server.on(PREFIX + path, handler);
    }

    /** Checks the code sent to the phone and the face, then hands out a request token for the access token. */
    private static Object requestToken(StandInServer.Call call, boolean rebundle) {
        Object refused = appRefusal(call);
        String phone = call.params.get("phone");
        if (refused != null || phone == null || !call.files.containsKey("face")) {
            return refused != null ? refused : refusal(phone == null ? 1001 : 1012, "missing \"face\"");
        }
        if (!String.valueOf(call.params.get("auth_code")).equals(smsCodes.get(phone))) {
            return refusal(1008, "invalid \"auth_code\"");
        }
        Map<String, Object> user = faceUsers.get(phone);
        if (user == null) {
            user = addFaceUser(phone, call.files.get("face"));
        } else if (rebundle) {
            user.put("face", call.files.get("face"));
        } else if (!Arrays.equals((byte[]) user.get("face"), call.files.get("face"))) {
            return refusal(1005, "compare face failed", data("resource_id", resource()));
        }
        smsCodes.remove(phone);
        String token = UUID.randomUUID().toString();
        requestTokens.put(token, phone);
        return answer(data("request_token", token, "resource_id", resource(), "need_setemail", "".equals(user.get("email")),
                "info", info(user)));
    }

    /** A SuperID user of this phone with this face, who has authorised no app yet. */
    public static Map<String, Object> addFaceUser(String phone, byte[] face) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(faceUsers.size() + 1));
        user.put("phone", phone);
        user.put("name", "");
        user.put("avatar", "");
        user.put("email", "");
        user.put("emailVerified", false);
        user.put("group_uid", UUID.randomUUID().toString().replace("-", ""));
        user.put("apps", new HashSet<String>());
        user.put("face", face);
        faceUsers.put(phone, user);
        return user;
    }

    /** An access token for the user and the app; "info" is what the app's server takes for registering. */
    private static Map<String, Object> signIn(Map<String, Object> user, StandInServer.Call call) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, String.valueOf(user.get("phone")));
        return data("access_token", token, "uid", user.get("uid"), "open_id", app(call) + "." + user.get("uid"),
                "resource_id", resource(), "expired", expiry(), "info", info(user));
    }

    private static Map<String, Object> info(Map<String, Object> user) {
        String phone = String.valueOf(user.get("phone"));
        return data("phone", phone.substring(phone.indexOf('-') + 1), "name", user.get("name"), "avatar", user.get("avatar"),
                "group_uid", user.get("group_uid"));
    }

    private static Object attributes(StandInServer.Call call) {
        return call.files.containsKey("face") ? answer(data("resource_id", resource(), "faces", 1)) : refusal(1012, "missing face");
    }

    /** A refusal of the app token ('invalid "app_token"', expired 1006, SDK version 1016), or null. */
    private static Object appRefusal(StandInServer.Call call) {
        Map<String, Object> app = appTokens.get(String.valueOf(call.params.get("app_token")));
        if (app == null) {
            return refusal(1002, "invalid \"app_token\"");
        }
        if (Boolean.TRUE.equals(app.get("expired"))) {
            return refusal(1006, "app_token expired");
        }
        return String.valueOf(app.get("sdk_version")).compareTo(minSdkVersion) < 0 ? refusal(1016, "sdk version expired") : null;
    }

    private static Object accessRefusal(StandInServer.Call call) {
        Object refused = appRefusal(call);
        return refused != null || accessTokens.containsKey(String.valueOf(call.params.get("access_token"))) ? refused
                : refusal(1002, "invalid \"access_token\"");
    }

    /** Refuses a face that is not the phone's user's (1003 none, 1017 frozen, 1018 in audit, 1005 other face). */
    private static Object faceRefusal(StandInServer.Call call) {
        Object refused = appRefusal(call);
        Map<String, Object> user = faceUsers.get(String.valueOf(call.params.get("phone")));
        if (refused != null || user == null) {
            return refused != null ? refused : refusal(1003, "user not exist");
        }
        if (Boolean.TRUE.equals(user.get("frozen"))) {
            return refusal(user.containsKey("thawFace") ? 1018 : 1017, "account frozen");
        }
        return Arrays.equals((byte[]) user.get("face"), call.files.get("face")) ? null
                : refusal(1005, "compare face failed", data("resource_id", resource(), "need_change_user", false));
    }

    private static Set<String> apps(Map<String, Object> user) {
        @SuppressWarnings("unchecked")
        Set<String> apps = (Set<String>) user.get("apps");
        return apps;
    }

    private static String app(StandInServer.Call call) {
        return String.valueOf(appTokens.get(call.params.get("app_token")).get("app_id"));
    }

    private static boolean empty(StandInServer.Call call, String name) {
        return call.params.get(name) == null || call.params.get(name).isEmpty();
    }

    private static int expiry() {
        return (int) (System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
    }

    private static String resource() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    private static Map<String, Object> data(Object... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private static Map<String, Object> answer(Object data) {
        return data("status", 200, "data", data, "error_code", 0, "message", "success");
    }

    private static Map<String, Object> refusal(int code, String message) {
        return refusal(code, message, null);
    }

    private static Map<String, Object> refusal(int code, String message, Object data) {
        return data("status", 403, "data", data, "error_code", code, "message", message);
    }
}
