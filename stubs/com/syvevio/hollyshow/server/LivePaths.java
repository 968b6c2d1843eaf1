// Stand-in server paths for lives: start, enter, leave, gifts, votes, report, viewer cards, song search.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live is a map of server.lives in the app's live keys (liveStatus 1 while on air, -1 once ended); a live
 * started for an activity has liveType "1" and the activity id in liveExtend. Viewers are kept by live id,
 * votes by the voted anchor's id, reports in order. A gift moves coins from the sender's balance to the
 * anchor's receiveMoney and adds them to the sender's experience; the sender's level (dengji) then rises to the
 * level that experience reaches (level n needs n * 100 more).
 */
public class LivePaths {
    static final int FAILED = 221000;
    /** Seconds a viewer waits between two votes (activity/getActTime). */
    public static int voteSeconds = 30;
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** The songs audio/searchAudio finds by name: each {audioName, author, audioUrl, lrcUrl}. */
    public static final List<Map<String, Object>> songs = new CopyOnWriteArrayList<>();
    /** The song and lyric files audio/file serves, by path. */
    static final Map<String, String> songFiles = new ConcurrentHashMap<>();

    static void install(StandInServer server) {
        voteSeconds = 30;
        reports.clear();
        songs.clear();
        songFiles.clear();
        Map<Object, List<Map<String, Object>>> viewers = new ConcurrentHashMap<>();
        Map<String, Integer> votes = new ConcurrentHashMap<>();
        Set<String> voted = ConcurrentHashMap.newKeySet();

        server.on("user/addLiveNew.do", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, String> p = call.params;
            Map<String, Object> live = addLive(server, user, p.get("liveTitle"), p.get("topic"), p.get("activityId"));
            live.put("liveChannel", p.get("liveChannel"));
            live.put("liveAdress", p.get("liveAdress"));
            live.put("imitateId", p.get("imitateId"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("liveId", live.get("liveId"));
            result.put("liveType", live.get("liveType"));
            return ok(result);
        });
        server.on("user/updateLive.do", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            Map<String, Object> user = server.user(call);
            if (live == null || user == null || !String.valueOf(user.get("id")).equals(String.valueOf(live.get("liveUser")))) {
                return envelope(FAILED, "直播不存在", null);
            }
            live.put("liveStatus", call.intParam("status", 1));
            live.put("likeCount", call.intParam("likeCount", 0));
            if (call.intParam("status", 1) == -1) {
                live.put("endTime", System.currentTimeMillis());
                viewers.remove(live.get("liveId"));
            }
            return ok(null);
        });
        server.on("user/comeLiveNew.do", call -> {
            Map<String, Object> user = server.user(call);
            Map<String, Object> live = live(server, call.params.get("liveId"));
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "用户未登录", null);
            }
            if (live == null || !"1".equals(String.valueOf(live.get("liveStatus")))) {
                return envelope(FAILED, "直播已结束", null);
            }
            Map<String, Object> anchor = server.findUser("id", live.get("liveUser"));
            List<Map<String, Object>> list = viewers.computeIfAbsent(live.get("liveId"), k -> new CopyOnWriteArrayList<>());
            if (anchor != user && !list.contains(user)) {
                list.add(user);
                live.put("visitCount", MePaths.number(live, "visitCount") + 1);
                live.put("watchCount", list.size());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> viewer : list) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", viewer.get("id"));
                row.put("userHeaderPic", viewer.get("ownImg"));
                row.put("nickName", viewer.get("nickName"));
                rows.add(row);
            }
            Map<String, Object> answer = ok(rows);
            answer.put("detail", String.valueOf(list.size()));
            Map<String, Object> result2 = new LinkedHashMap<>();
            result2.put("money", MePaths.number(anchor, "receiveMoney"));
            result2.put("voteCount", votes.getOrDefault(String.valueOf(live.get("liveUser")), 0));
            result2.put("isVote", voted.contains(user.get("id") + ">" + live.get("liveUser")));
            result2.put("dengji", MePaths.number(user, "dengji"));
            answer.put("result2", result2);
            return answer;
        });
        server.on("user/leaveLive", call -> {
            Map<String, Object> live = live(server, call.params.get("liveId"));
            if (live != null && viewers.containsKey(live.get("liveId"))) {
                viewers.get(live.get("liveId")).remove(server.user(call));
                live.put("watchCount", viewers.get(live.get("liveId")).size());
            }
            return ok(null);
        });
        server.on("user/watchUser", call -> {
            Map<String, Object> user = server.findUser("id", call.path.substring(call.path.lastIndexOf('/') + 1));
            if (user == null) {
                return envelope(FAILED, "用户不存在", null);
            }
            String id = String.valueOf(user.get("id"));
            int fans = 0;
            int attention = 0;
            for (String follow : server.follows) {
                fans += follow.endsWith(">" + id) ? 1 : 0;
                attention += follow.startsWith(id + ">") ? 1 : 0;
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("nickName", user.get("nickName"));
            card.put("vfNumber", user.get("vfAccount"));
            card.put("headPic", user.get("ownImg"));
            card.put("userSign", user.get("personSign"));
            card.put("fansCount", fans);
            card.put("attentionCount", attention);
            card.put("shouMoney", MePaths.number(user, "receiveMoney"));
            card.put("songMoney", MePaths.number(user, "rewardMoney"));
            card.put("dengji", MePaths.number(user, "dengji"));
            return ok(card);
        });
        server.on("wxpay/reward", call -> {
            Map<String, Object> user = server.user(call);
            Map<String, Object> payee = server.findUser("id", call.params.get("payee"));
            int money = call.intParam("money", 0);
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "用户未登录", null);
            }
            if (payee == null || money <= 0) {
                return envelope(FAILED, "打赏失败", null);
            }
            if (MePaths.number(user, "balance") < money) {
                return envelope(FAILED, "余额不足", null);
            }
            user.put("balance", MePaths.number(user, "balance") - money);
            user.put("rewardMoney", MePaths.number(user, "rewardMoney") + money);
            user.put("experience", MePaths.number(user, "experience") + money);
            user.put("dengji", Math.max(MePaths.number(user, "dengji"), MePaths.level(user)));
            payee.put("receiveMoney", MePaths.number(payee, "receiveMoney") + money);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("balance", user.get("balance"));
            Map<String, Object> answer = ok(result);
            answer.put("result2", user.get("dengji"));
            return answer;
        });
        server.on("activity/getVnum", call -> ok(votes.getOrDefault(call.params.get("actUserId"), 0)));
        server.on("activity/getActTime", call -> ok(voteSeconds));
        server.on("activity/myVote", call -> vote(server, call, call.params.get("actUserId"), votes, voted));
        server.on("activity/addVote", call -> vote(server, call, call.params.get("activityUserId"), votes, voted));
        server.on("audio/searchAudio", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> song : songs) {
                if (String.valueOf(song.get("audioName")).contains(String.valueOf(call.params.get("audioName")))) {
                    found.add(song);
                }
            }
            return ok(StandInServer.page(found, call));
        });
        server.on("audio/file", call -> songFiles.get(call.path));
        server.on("hot/report", call -> {
            if (server.user(call) == null) {
                return envelope(NOT_LOGGED_IN, "用户未登录", null);
            }
            reports.add(call.params);
            return ok(null);
        });
    }

    /** Puts a live on air for the user, first in server.lives, and returns it. */
    public static Map<String, Object> addLive(StandInServer server, Map<String, Object> user, String title,
            String topic, String activityId) {
        int id = 1;
        for (Map<String, Object> live : server.lives) {
            id = Math.max(id, ((Number) live.get("liveId")).intValue() + 1);
        }
        long now = System.currentTimeMillis();
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("liveId", id);
        live.put("liveTitle", title);
        live.put("topic", topic);
        live.put("liveNickname", user.get("nickName"));
        live.put("liveChannel", String.valueOf(user.get("vfAccount")).substring(2));
        live.put("liveImage", user.get("ownImg"));
        live.put("liveUser", user.get("id"));
        live.put("liveUserHeadPicture", user.get("ownImg"));
        live.put("liveGrade", MePaths.number(user, "dengji"));
        live.put("liveStatus", 1);
        live.put("liveWeight", 0);
        live.put("visitCount", 0);
        live.put("likeCount", 0);
        live.put("liveAdress", "");
        live.put("createTime", now);
        live.put("startTime", now);
        live.put("endTime", 0);
        live.put("isCorelation", false);
        live.put("vid", String.valueOf(id));
        live.put("liveUrl", "");
        live.put("watchCount", 0);
        live.put("liveType", activityId == null || activityId.isEmpty() ? "0" : "1");
        live.put("liveExtend", activityId);
        server.lives.add(0, live);
        return live;
    }

    /** The server's owner adds a song to the library that audio/searchAudio searches: its file and its lyric lines. */
    public static Map<String, Object> addSong(String name, String author, String[] lyric) {
        String file = "audio/file/" + (songs.size() + 1);
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("audioName", name);
        song.put("author", author);
        song.put("audioUrl", file + ".mp3");
        song.put("lrcUrl", file + ".lrc");
        songFiles.put(file + ".mp3", "ID3 " + name);
        songFiles.put(file + ".lrc", String.join("\n", lyric) + "\n");
        songs.add(song);
        return song;
    }

    /** The server's owner credits coins to a user's balance (the only way to coins while pay answers unpaid). */
    public static Map<String, Object> addCoins(StandInServer server, String loginName, int coins) {
        Map<String, Object> user = server.findUser("loginName", loginName);
        user.put("balance", MePaths.number(user, "balance") + coins);
        return user;
    }

    /** The anchor's app ends its live with this title: the live goes off air and the room hears the anchor's "fangjian". */
    public static Map<String, Object> endLive(StandInServer server, String title) throws Exception {
        for (Map<String, Object> live : server.lives) {
            if (title.equals(live.get("liveTitle")) && "1".equals(String.valueOf(live.get("liveStatus")))) {
                live.put("liveStatus", -1);
                live.put("endTime", System.currentTimeMillis());
                ProtoReq.SessTextChatReq end = new ProtoReq.SessTextChatReq();
                end.context = String.valueOf(live.get("liveUser"));
                end.chat = "fangjian";
                end.extProps = new org.json.JSONArray().put(new org.json.JSONObject().put("propKey", 10).put("propVal",
                        new org.json.JSONObject().put("fangjian", "1").put("content", live.get("liveNickname")).toString()));
                IProtoMgr.instance().sendRequest(end.getBytes());
                return live;
            }
        }
        return null;
    }

    private static Object vote(StandInServer server, StandInServer.Call call, String anchorId,
            Map<String, Integer> votes, Set<String> voted) {
        Map<String, Object> user = server.user(call);
        if (user == null) {
            return envelope(NOT_LOGGED_IN, "用户未登录", null);
        }
        if (server.findUser("id", anchorId) == null) {
            return envelope(FAILED, "投票失败", null);
        }
        voted.add(user.get("id") + ">" + anchorId);
        int count = votes.merge(anchorId, 1, Integer::sum);
        return envelope(StandInServer.SUCCESS, "投票成功", count);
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
