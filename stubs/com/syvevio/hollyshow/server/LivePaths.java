// Stand-in server paths for lives: start, enter, leave, gifts, votes, report, viewer cards, song search; seeds for what a viewer's or the anchor's app sends into a live's room.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.NOT_LOGGED_IN;
import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;

import com.ycsignal.outlet.IProtoMgr;
import com.zalsaza.live.yyproto.ProtoReq;

import org.json.JSONArray;
import org.json.JSONObject;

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
    /** The viewers in each live, by live id, in the order they came in. */
    static final Map<Object, List<Map<String, Object>>> viewers = new ConcurrentHashMap<>();
    /** The ids each live's anchor has muted, by live id (the anchor's phone sends the whole list). */
    static final Map<Object, JSONArray> muted = new ConcurrentHashMap<>();

    static void install(StandInServer server) {
        voteSeconds = 30;
        reports.clear();
        songs.clear();
        songFiles.clear();
        viewers.clear();
        muted.clear();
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
            List<Map<String, Object>> list = enter(live, anchor, user);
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
            if (user == null) {
                return envelope(NOT_LOGGED_IN, "用户未登录", null);
            }
            return reward(user, server.findUser("id", call.params.get("payee")), call.intParam("money", 0));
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

    /** The user comes into the live (the anchor is no viewer of its own live); returns the live's viewers. */
    private static List<Map<String, Object>> enter(Map<String, Object> live, Map<String, Object> anchor, Map<String, Object> user) {
        List<Map<String, Object>> list = viewers.computeIfAbsent(live.get("liveId"), k -> new CopyOnWriteArrayList<>());
        if (anchor != user && !list.contains(user)) {
            list.add(user);
            live.put("visitCount", MePaths.number(live, "visitCount") + 1);
            live.put("watchCount", list.size());
        }
        return list;
    }

    /** The user gives the payee money: from the user's balance to the payee's receiveMoney, the user's level rising with it. */
    private static Map<String, Object> reward(Map<String, Object> user, Map<String, Object> payee, int money) {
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
                say(live.get("liveUser"), "fangjian", new JSONObject().put("fangjian", "1").put("content", live.get("liveNickname")));
                return live;
            }
        }
        return null;
    }

    /**
     * A viewer's app comes into the live with this title: user/comeLiveNew.do puts the viewer among the live's
     * viewers, and the room hears its "来了" (chatId 3) and its "movieProgress".
     */
    public static Map<String, Object> comeIn(StandInServer server, String loginName, String title) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        for (Map<String, Object> live : server.lives) {
            if (title.equals(live.get("liveTitle")) && "1".equals(String.valueOf(live.get("liveStatus")))) {
                enter(live, server.findUser("id", live.get("liveUser")), user);
                say(user.get("id"), "chat", line(user, "来了", "1").put("chatId", "3"));
                say(user.get("id"), "movieProgress", new JSONObject().put("nickName", user.get("nickName"))
                        .put("userID", user.get("id")).put("ntype", "1"));
                return live;
            }
        }
        return null;
    }

    /** A viewer's app sends its chat (the words) into the room of the live it watches. */
    public static Map<String, Object> chat(StandInServer server, String loginName, String[] words) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        say(user.get("id"), "chat", line(user, String.join(" ", words), "2"));
        return user;
    }

    /**
     * A viewer's app gives the anchor of the live it watches the gift with this name: wxpay/reward pays the gift's
     * price, then the room hears "送给主播一个" the gift and the gift itself ("gift1"); a failed payment is the answer.
     */
    public static Map<String, Object> giveGift(StandInServer server, String loginName, String giftName) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        Map<String, Object> anchor = server.findUser("id", watched(server, user).get("liveUser"));
        for (Map<String, Object> gift : server.gifts) {
            if (giftName.equals(gift.get("name"))) {
                Map<String, Object> answer = reward(user, anchor, MePaths.number(gift, "money"));
                if (answer.get("errorState").equals(StandInServer.SUCCESS)) {
                    say(user.get("id"), "chat", line(user, "送给主播一个" + giftName, "1").put("chatId", "1"));
                    say(user.get("id"), "gift1", new JSONObject().put("gift", gift.get("id") + "").put("gift1", gift.get("id") + "")
                            .put("giftName", user.get("nickName")).put("userImage", user.get("ownImg") + "").put("number", "1")
                            .put("userId", user.get("id") + "").put("doubleHit", "NO").put("level", MePaths.number(user, "dengji") + ""));
                }
                return answer;
            }
        }
        return null;
    }

    /** A viewer's app answers the anchor's call to link: "openLink" when it accepts, "shipinglianjieHF" when it refuses. */
    public static Map<String, Object> answerLink(StandInServer server, String loginName, boolean accept) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        if (accept) {
            say(user.get("id"), "openLink", new JSONObject().put("openLink", "openLink"));
        } else {
            say(user.get("id"), "shipinglianjieHF", new JSONObject().put("shipinglianjieHF", "closeLink").put("content", user.get("nickName")));
        }
        return user;
    }

    /**
     * The anchor's app mutes a viewer of its live: the room hears the anchor's list of muted ids ("shutup") and
     * the chat that the viewer "已被主播禁言".
     */
    public static Map<String, Object> muteViewer(StandInServer server, String loginName) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        Map<String, Object> live = watched(server, user);
        Map<String, Object> anchor = server.findUser("id", live.get("liveUser"));
        JSONArray list = muted.computeIfAbsent(live.get("liveId"), k -> new JSONArray()).put(user.get("id") + "");
        say(anchor.get("id"), "shutup", new JSONObject().put("shutup", list));
        say(anchor.get("id"), "chat", line(anchor, user.get("nickName") + "已被主播禁言", "1"));
        return live;
    }

    /** The live on air that the user watches, or null. */
    private static Map<String, Object> watched(StandInServer server, Map<String, Object> user) {
        for (Map<String, Object> live : server.lives) {
            List<Map<String, Object>> list = viewers.get(live.get("liveId"));
            if ("1".equals(String.valueOf(live.get("liveStatus"))) && list != null && list.contains(user)) {
                return live;
            }
        }
        return null;
    }

    /** A chat line of the user's app: its text, the user's name, id and level, and the line's colour type. */
    private static JSONObject line(Map<String, Object> user, String content, String type) throws Exception {
        return new JSONObject().put("content", content).put("nickName", user.get("nickName")).put("userID", user.get("id") + "")
                .put("type", type).put("level", MePaths.number(user, "dengji") + "");
    }

    /** What the user's app sends into the room: the message under propKey 10, as the signal stand-in broadcasts it. */
    private static void say(Object from, String type, JSONObject message) throws Exception {
        ProtoReq.SessTextChatReq chat = new ProtoReq.SessTextChatReq();
        chat.context = String.valueOf(from);
        chat.chat = type;
        chat.extProps = new JSONArray().put(new JSONObject().put("propKey", 10).put("propVal", message.toString()));
        IProtoMgr.instance().sendRequest(chat.getBytes());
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
