// Stand-in server paths for home: hot list, banners, search, follow.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.NOT_LOGGED_IN;
import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;
import static com.syvevio.hollyshow.server.StandInServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hot list groups server.lives (newest first) into one section per topic; a section's type is its place in
 * that list (from 1). A section's page gives topics without their "#", as its screen wraps them. Follows go in server.follows and the follower's "userCorelation" (ids, comma-separated).
 */
public class HomePaths {
    static final int FAILED = 221000;
    /** The hot list's banners (its result2): each {id: the anchor's user id, img}. */
    private static final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();

    static void install(StandInServer server) {
        banners.clear();
        server.on("user/liveListNewIII", call -> signedIn(server, call, me -> {
            List<Map<String, Object>> sections = new ArrayList<>();
            List<String> topics = topics(server);
            for (int i = 0; i < topics.size(); i++) {
                Map<String, Object> section = new LinkedHashMap<>();
                String topic = topics.get(i).replace("#", "");
                section.put("title", topic.isEmpty() || topic.equals("null") ? "热门" : topic.equals("Landscape") ? "学堂" : topic);
                section.put("type", i + 1);
                section.put("result", lives(server, me, topics.get(i)));
                sections.add(section);
            }
            Map<String, Object> answer = ok(sections);
            answer.put("result2", banners);
            return answer;
        }));
        server.on("user/liveListNewIIII", call -> signedIn(server, call, me -> {
            List<String> topics = topics(server);
            int type = call.intParam("type", 0);
            List<Map<String, Object>> lives = type < 1 || type > topics.size() ? new ArrayList<>() : page(lives(server, me, topics.get(type - 1)), call);
            for (Map<String, Object> live : lives) {
                live.put("topic", String.valueOf(live.get("topic")).replace("#", ""));
            }
            return ok(lives);
        }));
        server.on("user/liveById", call -> signedIn(server, call, me -> {
            for (Map<String, Object> live : lives(server, me, null)) {
                if (String.valueOf(live.get("liveId")).equals(call.params.get("liveId"))) {
                    return ok(live);
                }
            }
            return envelope(FAILED, "直播不存在", null);
        }));
        server.on("user/searchUser", call -> signedIn(server, call, me -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> user : server.users) {
                if (user != me && String.valueOf(user.get("nickName")).contains(String.valueOf(call.params.get("nickName")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", user.get("id"));
                    row.put("nickName", user.get("nickName"));
                    row.put("personSign", user.get("personSign"));
                    row.put("headPic", user.get("ownImg"));
                    row.put("IsCorelation", server.follows.contains(me.get("id") + ">" + user.get("id")) ? "yes" : "no");
                    found.add(row);
                }
            }
            return ok(page(found, call));
        }));
        server.on("user/userCorelation", call -> signedIn(server, call, me -> {
            if (server.findUser("id", call.params.get("userId")) == null) {
                return envelope(FAILED, "用户不存在", null);
            }
            String follow = me.get("id") + ">" + call.params.get("userId");
            if ("2".equals(call.params.get("type"))) {
                server.follows.remove(follow);
            } else {
                server.follows.add(follow);
            }
            List<String> ids = new ArrayList<>();
            for (String each : server.follows) {
                if (each.startsWith(me.get("id") + ">")) {
                    ids.add(each.substring(each.indexOf('>') + 1));
                }
            }
            me.put("userCorelation", String.join(",", ids));
            return ok(null);
        }));
    }

    /** Puts a banner on the hot list: the picture img and the user id its follow button follows. */
    public static Map<String, Object> addBanner(String id, String img) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", id);
        banner.put("img", img);
        banners.add(banner);
        return banner;
    }

    private interface UserAnswer {
        Object answer(Map<String, Object> user) throws Exception;
    }

    private static Object signedIn(StandInServer server, StandInServer.Call call, UserAnswer answer) throws Exception {
        Map<String, Object> user = server.user(call);
        return user == null ? envelope(NOT_LOGGED_IN, "用户未登录", null) : answer.answer(user);
    }

    /** The topics of the lives, in the order of server.lives (newest first). */
    private static List<String> topics(StandInServer server) {
        List<String> topics = new ArrayList<>();
        for (Map<String, Object> live : server.lives) {
            String topic = String.valueOf(live.get("topic"));
            if (!topics.contains(topic)) {
                topics.add(topic);
            }
        }
        return topics;
    }

    /** The lives of a topic (all when null), each telling whether the user follows its anchor. */
    private static List<Map<String, Object>> lives(StandInServer server, Map<String, Object> me, String topic) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> each : server.lives) {
            Map<String, Object> live = new LinkedHashMap<>(each);
            if (topic == null || topic.equals(String.valueOf(live.get("topic")))) {
                live.put("isCorelation", server.follows.contains(me.get("id") + ">" + live.get("liveUser")));
                list.add(live);
            }
        }
        return list;
    }
}
