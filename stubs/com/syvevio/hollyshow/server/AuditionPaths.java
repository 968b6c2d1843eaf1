// Stand-in server paths for audition lives and draws, and the share pages.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.NOT_LOGGED_IN;
import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;

import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.yyproto.ProtoReq;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An audition live is a live of server.lives with liveType "2" and its activity as liveExtend; its viewers are kept
 * by live id. Each activity draws numbers 1..30 (a viewer's signNo) until its anchor closes the draw; a
 * viewer's screen sends activityId 0 (its starters pass none), which is the activity of the live it watches.
 * The audition page (holly/index.html) lists the server owner's activities with the links the app's hooks read,
 * each with its audition lives on air and the lives users started for it (liveType "1", on air or over).
 */
public class AuditionPaths {
    static final int REFUSED = 221030;
    static final int RECORD_SAVED = 221013;
    /** The server owner's audition activities, each {id, name}. */
    public static final List<Map<String, Object>> activities = new CopyOnWriteArrayList<>();

    static void install(StandInServer server) {
        activities.clear();
        Map<Object, List<Map<String, Object>>> viewers = new ConcurrentHashMap<>();
        Map<String, Map<Object, Integer>> draws = new ConcurrentHashMap<>();
        Set<String> drawOver = ConcurrentHashMap.newKeySet();
        Random random = new Random();

        server.on("audition/addLive", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "请先登录", null);
            }
            Map<String, Object> live = LivePaths.addLive(server, user, "", "", call.params.get("activityId"));
            live.put("liveType", call.params.get("liveType"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", live.get("liveId"));
            return ok(result);
        });
        server.on("audition/enterLive", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            if (live == null || !Integer.valueOf(1).equals(live.get("liveStatus"))) {
                return envelope(-1, "直播已结束", null);
            }
            List<Map<String, Object>> in = viewers.computeIfAbsent(live.get("liveId"), k -> new CopyOnWriteArrayList<>());
            Map<String, Object> user = server.user(call);
            if (user != null && !user.get("id").equals(live.get("liveUser")) && !in.contains(user)) {
                in.add(user);
            }
            Map<Object, Integer> numbers = draws.getOrDefault(String.valueOf(live.get("liveExtend")), new LinkedHashMap<>());
            List<Map<String, Object>> photo = new ArrayList<>();
            for (Map<String, Object> viewer : in.subList(0, Math.min(in.size(), call.intParam("pageSize", in.size())))) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", viewer.get("id"));
                entry.put("nickName", viewer.get("nickName"));
                entry.put("userHeaderPic", viewer.get("ownImg"));
                entry.put("signNo", numbers.getOrDefault(viewer.get("id"), 0));
                entry.put("isBig", viewer.getOrDefault("isBig", 0));
                photo.add(entry);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("photo", photo);
            Map<String, Object> body = ok(result);
            body.put("detail", String.valueOf(in.size()));
            return body;
        });
        server.on("audition/leaveLive", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            if (live != null) {
                viewers.computeIfAbsent(live.get("liveId"), k -> new CopyOnWriteArrayList<>()).remove(server.user(call));
            }
            return ok(null);
        });
        server.on("audition/exitLive", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "请先登录", null);
            }
            if (live == null || !user.get("id").equals(live.get("liveUser"))) {
                return envelope(REFUSED, "不是你的直播", null);
            }
            live.put("liveStatus", 0);
            live.put("likeCount", call.intParam("likeCount", 0));
            live.put("endTime", System.currentTimeMillis());
            viewers.computeIfAbsent(live.get("liveId"), k -> new CopyOnWriteArrayList<>()).clear();
            return ok(null);
        });
        server.on("user/addRecord", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            if (live == null) {
                return envelope(REFUSED, "直播不存在", null);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            if (!String.valueOf(live.getOrDefault("liveUrl", "")).isEmpty()) {
                result.put("liveUrl", live.get("liveUrl"));
                return envelope(RECORD_SAVED, "视频已保存", result);
            }
            live.put("liveUrl", "record/" + live.get("liveId") + "_" + call.params.get("liveChannel") + ".mp4");
            result.put("liveUrl", live.get("liveUrl"));
            return ok(result);
        });
        server.on("activity/draw", call -> {
            String activity = call.params.get("activityId");
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "请先登录", null);
            }
            for (Map<String, Object> live : server.lives) {
                if ("0".equals(activity) && viewers.getOrDefault(live.get("liveId"), new ArrayList<>()).contains(user)) {
                    activity = String.valueOf(live.get("liveExtend"));
                }
            }
            if ("2".equals(call.params.get("type"))) {
                drawOver.add(activity);
                return ok(null);
            }
            Map<Object, Integer> numbers = draws.computeIfAbsent(activity, a -> new ConcurrentHashMap<>());
            if (drawOver.contains(activity)) {
                return envelope(REFUSED, "抽签已结束", null);
            }
            if (!Boolean.TRUE.equals(user.get("activityUser"))) {
                return envelope(REFUSED, "您不是本次海选的选手", null);
            }
            if (numbers.containsKey(user.get("id"))) {
                return envelope(REFUSED, "您已抽过签了", numbers.get(user.get("id")));
            }
            if (numbers.size() == 30) {
                return envelope(REFUSED, "签已抽完", null);
            }
            int number;
            do {
                number = 1 + random.nextInt(30);
            } while (numbers.containsValue(number));
            numbers.put(user.get("id"), number);
            return ok(number);
        });
        server.on("holly/index.html", call -> {
            StringBuilder page = new StringBuilder("<html><body>");
            for (Map<String, Object> activity : activities) {
                String id = String.valueOf(activity.get("id"));
                page.append("<p>").append(activity.get("name")).append(" <a href=\"HaiXuan-SaveImage-").append(id)
                        .append("\">报名照片</a> <a href=\"HaiXuan-StartLive-").append(id).append("\">参赛直播</a> <a href=\"HaiXuan-StartDirectLive-")
                        .append(id).append('-').append(drawOver.contains(id)).append("\">海选直播</a></p>");
                for (Map<String, Object> live : server.lives) {
                    if ("2".equals(live.get("liveType")) && id.equals(live.get("liveExtend")) && Integer.valueOf(1).equals(live.get("liveStatus"))) {
                        page.append("<p><a href=\"HaiXuan-StartLookLive-").append(live.get("liveId")).append("\">")
                                .append(live.get("liveNickname")).append("</a></p>");
                    } else if ("1".equals(live.get("liveType")) && id.equals(live.get("liveExtend"))) {
                        page.append("<p><a href=\"HaiXuan-StartLookLive-").append(live.get("liveId")).append("\">")
                                .append(live.get("liveTitle")).append("</a></p>");
                    }
                }
            }
            return page.append("</body></html>").toString();
        });
        server.on("image/shareHot", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "请先登录", null);
            }
            Map<String, Object> live = live(server, call.params.get("imageId"));
            if (live != null) {
                live.put("shareCount", ((Number) live.getOrDefault("shareCount", 0)).intValue() + 1);
            }
            Map<String, Object> body = ok(null);
            body.put("result2", user.getOrDefault("dengji", 0));
            return body;
        });
    }

    /** The server's owner opens an audition activity. */
    public static Map<String, Object> addActivity(String name) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("id", activities.size() + 1);
        activity.put("name", name);
        activities.add(activity);
        return activity;
    }

    /** The user signed up on the audition page: an activity user, whom the anchor's draw reaches. */
    public static Map<String, Object> signUp(Map<String, Object> user) {
        user.put("activityUser", true);
        return user;
    }

    /** What the anchor's live screen sends its room while its draw is open (the anchor's phone is not this one). */
    public static void openDraw(StandInServer server, String anchorLoginName) throws Exception {
        ProtoReq.SessTextChatReq draw = new ProtoReq.SessTextChatReq();
        draw.context = String.valueOf(server.findUser("loginName", anchorLoginName).get("id"));
        draw.reqType = 1007;
        draw.chat = "draw";
        draw.extProps = new org.json.JSONArray().put(new org.json.JSONObject().put("propKey", 10)
                .put("propVal", new org.json.JSONObject().put("draw", "1").toString()));
        IProtoMgr.instance().sendRequest(draw.getBytes());
    }

    private static Map<String, Object> live(StandInServer server, String liveId) {
        for (Map<String, Object> live : server.lives) {
            if (String.valueOf(live.get("liveId")).equals(liveId)) {
                return live;
            }
        }
        return null;
    }
}
