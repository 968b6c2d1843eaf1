// Stand-in server paths for role challenges, imitation classes, records and comments.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;
import static com.syvevio.hollyshow.server.StandInServer.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data lives here and is emptied when a server is made (one server a run). */
public class ChallengePaths {
    /** record/addConsume answers unpaid (220312) unless a test sets this. */
    public static boolean paid;
    /** Role challenges: id, title, coverImg. */
    public static final List<Map<String, Object>> imitates = new CopyOnWriteArrayList<>();
    /** The challenges' clips: id, imitateId, vedioName, vedioImg, vedioUrl, vedioAudio, subtitle, role. */
    public static final List<Map<String, Object>> videos = new CopyOnWriteArrayList<>();
    /** Uploaded records: id, imitateId, vedioId, userId, nickName, cover, vedio, vedioUrl, clickLike, counts. */
    public static final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    /** Imitation classes: id, title, cover, vedio, remark, auth, chargeMoney, lookCount ... */
    public static final List<Map<String, Object>> classes = new CopyOnWriteArrayList<>();
    /** Comments, newest first: id, refId, type, group, userId, liveUserId, content, praiseNum ... */
    public static final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> adverts = new CopyOnWriteArrayList<>();
    private static final Set<String> bought = ConcurrentHashMap.newKeySet();
    private static final Set<String> praised = ConcurrentHashMap.newKeySet();

    static void install(StandInServer server) {
        paid = false;
        for (List<?> list : Arrays.asList(imitates, videos, records, classes, comments, adverts)) {
            list.clear();
        }
        bought.clear();
        praised.clear();
        server.on("imitate/show", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> imitate : page(imitates, call)) {
                Map<String, Object> row = new LinkedHashMap<>(imitate);
                row.put("count", of(records, "imitateId", imitate.get("id")).size()
                        + of(server.lives, "imitateId", imitate.get("id")).size());
                list.add(row);
            }
            return ok(list);
        });
        server.on("util/liveAdvert", call -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("liveAdvert", adverts);
            result.put("liveAdvertCount", adverts.size());
            return ok(result);
        });
        server.on("imitate/vedioRole", call -> ok(of(videos, "imitateId", call.params.get("imitateId"))));
        server.on("user/liveListNewII", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> live : of(server.lives, "imitateId", call.params.get("imitateId"))) {
                list.add(underscored(live));
            }
            return ok(page(list, call));
        });
        server.on("user/liveRecord", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> live : server.lives) {
                if (!"1".equals(String.valueOf(live.get("liveStatus")))) {
                    list.add(underscored(live));
                }
            }
            return ok(page(list, call));
        });
        server.on("record/list", call -> ok(page(of(records, "imitateId", call.params.get("imitateId")), call)));
        server.on("record/lookRecording", call -> count(find(records, call.params.get("rid")), "lookCount"));
        server.on("record/classList", call -> {
            Map<String, Object> user = server.user(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> room : page(classes, call)) {
                Map<String, Object> row = new LinkedHashMap<>(room);
                boolean free = (Integer) room.get("chargeMoney") <= 0
                        || user != null && bought.contains(room.get("id") + ">" + user.get("id"));
                row.put("isLook", free ? 0 : 1);
                list.add(row);
            }
            return ok(list);
        });
        server.on("record/lookClassRoom", call -> count(find(classes, call.params.get("cid")), "lookCount"));
        server.on("record/addConsume", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            if (!paid) {
                return envelope(220312, "支付未完成", null);
            }
            bought.add(call.params.get("cid") + ">" + user.get("id"));
            return ok(null);
        });
        server.on("comment/liveComment", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", comments.size() + 1);
            comment.put("refId", Integer.valueOf(call.params.get("imitateId")));
            comment.put("type", call.params.get("type"));
            comment.put("group", call.params.get("group"));
            comment.put("parent", call.params.get("parent"));
            comment.put("userId", user.get("id"));
            comment.put("liveUserId", call.intParam("liveUser", 0));
            comment.put("content", call.params.get("content"));
            comment.put("nickName", user.get("nickName"));
            Map<String, Object> parentUser = server.findUser("id", call.params.get("parentUser"));
            comment.put("favnickName", parentUser == null ? "" : parentUser.get("nickName"));
            comment.put("ownerImg", user.get("ownImg"));
            comment.put("praiseNum", 0);
            comments.add(0, comment);
            if ("5".equals(call.params.get("type"))) {
                count(find(records, call.params.get("imitateId")), "commentCount");
            } else if ("3".equals(call.params.get("type"))) {
                count(find(server.lives, "liveId", call.params.get("imitateId")), "commentCount");
            }
            return ok(null);
        });
        server.on("comment/getLiveComment", call -> {
            Map<String, Object> user = server.user(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comment : comments) {
                if (String.valueOf(comment.get("refId")).equals(call.params.get("imitateId"))
                        && comment.get("type").equals(call.params.get("type"))
                        && String.valueOf(comment.get("group")).equals(String.valueOf(call.params.get("group")))
                        && (!call.params.containsKey("liveUser")
                                || String.valueOf(comment.get("liveUserId")).equals(call.params.get("liveUser")))) {
                    Map<String, Object> row = new LinkedHashMap<>(comment);
                    row.put("isPraise", user != null && praised.contains(comment.get("id") + ">" + user.get("id")));
                    list.add(row);
                }
            }
            return ok(page(list, call));
        });
        server.on("comment/praise", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> comment = find(comments, call.params.get("commentid"));
            if (praised.add(call.params.get("commentid") + ">" + user.get("id"))) {
                count(comment, "praiseNum");
            }
            return ok(null);
        });
        server.on("record/clickLike", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> record = find(records, call.params.get("id"));
            String likes = String.valueOf(record.get("clickLike"));
            if (Arrays.asList(likes.split(",")).contains(String.valueOf(user.get("id")))) {
                return envelope(222025, "已赞", null);
            }
            record.put("clickLike", likes.isEmpty() ? "" + user.get("id") : likes + "," + user.get("id"));
            return ok(null);
        });
        server.on("record/add", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> video = find(videos, call.params.get("vedioId"));
            if (video == null || !call.files.containsKey("vedio") || !call.files.containsKey("cover")) {
                return envelope(220001, "上传失败", null);
            }
            return ok(addRecord(server, video, user));
        });
        server.on("record/getShare", call -> {
            Map<String, Object> record = find(records, call.params.get("rid"));
            return "<html><body><h1>" + record.get("nickName") + "</h1><video src=\"" + record.get("vedioUrl")
                    + "\" poster=\"" + server.getBaseUrl() + record.get("cover") + "\"></video></body></html>";
        });
    }

    public static Map<String, Object> addImitate(String title, String coverImg) {
        Map<String, Object> imitate = new LinkedHashMap<>();
        imitate.put("id", imitates.size() + 1);
        imitate.put("title", title);
        imitate.put("coverImg", coverImg);
        imitates.add(imitate);
        return imitate;
    }

    /** A clip of the challenge; roles come as name, remark, name, remark ... */
    public static Map<String, Object> addVideo(Map<String, Object> imitate, String vedioName, String vedioUrl,
            String vedioAudio, String subtitle, String... roles) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("id", String.valueOf(videos.size() + 1));
        video.put("imitateId", imitate.get("id"));
        video.put("vedioName", vedioName);
        video.put("vedioImg", vedioName + ".jpg");
        video.put("vedioUrl", vedioUrl);
        video.put("vedioAudio", vedioAudio);
        video.put("subtitle", subtitle);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i + 1 < roles.length; i += 2) {
            Map<String, String> role = new LinkedHashMap<>();
            role.put("roleName", roles[i]);
            role.put("remark", roles[i + 1]);
            list.add(role);
        }
        video.put("role", list);
        videos.add(video);
        return video;
    }

    /** A record of the user on the clip, as record/add keeps it (newest first). */
    public static Map<String, Object> addRecord(StandInServer server, Map<String, Object> video, Map<String, Object> user) {
        int id = records.size() + 1;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("imitateId", video.get("imitateId"));
        record.put("vedioId", video.get("id"));
        record.put("userId", user.get("id"));
        record.put("nickName", user.get("nickName"));
        record.put("cover", "record/file/" + id + ".jpg");
        record.put("vedio", video.get("vedioUrl"));
        record.put("vedioUrl", server.getBaseUrl() + "record/file/" + id + ".mp4");
        record.put("clickLike", "");
        record.put("lookCount", 0);
        record.put("commentCount", 0);
        record.put("shareCount", 0);
        records.add(0, record);
        return record;
    }

    public static Map<String, Object> addClass(String title, String vedio, String auth, int chargeMoney) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("id", classes.size() + 1);
        room.put("title", title);
        room.put("cover", "class/" + (classes.size() + 1) + ".jpg");
        room.put("vedio", vedio);
        room.put("remark", title);
        room.put("auth", auth);
        room.put("authRemark", auth);
        room.put("chargeMoney", chargeMoney);
        room.put("lookCount", 0);
        classes.add(room);
        return room;
    }

    private static List<Map<String, Object>> of(List<Map<String, Object>> all, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : all) {
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                list.add(item);
            }
        }
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, Object id) {
        return find(all, "id", id);
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, String key, Object id) {
        List<Map<String, Object>> found = of(all, key, id);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> count(Map<String, Object> item, String key) {
        if (item == null) {
            return envelope(220001, "不存在", null);
        }
        item.put(key, ((Number) item.getOrDefault(key, 0)).intValue() + 1);
        return ok(null);
    }

    /** A live as the challenge lists read it: liveId is also live_id and so on, imitateId is live_extend. */
    private static Map<String, Object> underscored(Map<String, Object> live) {
        Map<String, Object> row = new LinkedHashMap<>(live);
        for (Map.Entry<String, Object> e : live.entrySet()) {
            if (e.getKey().matches("live[A-Z][a-z]+")) {
                row.put("live_" + e.getKey().substring(4).toLowerCase(), e.getValue());
            }
        }
        row.put("create_time", live.get("createTime"));
        row.put("end_time", live.get("endTime"));
        if (live.get("imitateId") != null) {
            row.put("live_extend", String.valueOf(live.get("imitateId")));
        }
        return row;
    }
}
