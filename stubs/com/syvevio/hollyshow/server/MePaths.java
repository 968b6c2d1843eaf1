// Stand-in server paths for the user centre and settings.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.NOT_LOGGED_IN;
import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;
import static com.syvevio.hollyshow.server.StandInServer.page;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Profiles, follows (server.follows), follow notices, income and recharge orders, levels, talent applications,
 * password, bindings. A user's money is kept in its map: balance, rechargeMoney, rewardMoney, receiveMoney (coins);
 * its level follows its "experience" (level n needs n * 100 more to reach n + 1).
 */
public class MePaths {
    static final int FAILED = 221000;
    /** wxpay/pay is a payment: the order stays unpaid unless a test sets this (then a recharge to oneself is paid at once). */
    public static boolean paid = false;
    /** The SMS code sent to each phone by user/sendEditPhoneNumSMS. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    static void install(StandInServer server) {
        paid = false;
        smsCodes.clear();
        List<Map<String, Object>> trades = new CopyOnWriteArrayList<>();
        Map<String, Long> noticed = new ConcurrentHashMap<>();
        Set<String> read = ConcurrentHashMap.newKeySet();

        server.on("user/userInfoById.do", call -> {
            Map<String, Object> user = server.findUser("id", call.params.get("userId"));
            return user == null ? envelope(FAILED, "用户不存在", null) : ok(view(server, user));
        });
        server.on("user/userAllCount.do", call -> {
            String id = call.params.get("userId");
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("AttentionCount", related(server, id, false).size());
            counts.put("fansCount", related(server, id, true).size());
            return ok(counts);
        });
        server.on("user/userAttention.do", call -> ok(offset(related(server, call.params.get("userId"), false), call)));
        server.on("user/userFans.do", call -> ok(offset(related(server, call.params.get("userId"), true), call)));
        server.on("user/editUserInfo.do", call -> signedIn(server, call, user -> {
            for (String key : Arrays.asList("nickName", "sex", "personSign")) {
                user.put(key, call.params.get(key));
            }
            return ok(view(server, user));
        }));
        server.on("user/changeHeadPic", call -> signedIn(server, call, user -> {
            if (!call.files.containsKey("headPic")) {
                return envelope(FAILED, "没有头像", null);
            }
            user.put("ownImg", "upload/head/" + user.get("id") + "_" + call.files.get("headPic").length + ".jpg");
            return ok(user.get("ownImg"));
        }));
        server.on("user/myRecord", call -> ok(page(records(server, call.params.get("userId")), call)));
        server.on("user/getAllMegByUser.do", call -> {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> record : ChallengePaths.records) {
                if (String.valueOf(record.get("userId")).equals(call.params.get("userId"))) {
                    Map<String, Object> post = new LinkedHashMap<>();
                    post.put("id", record.get("id"));
                    post.put("spath", record.get("cover"));
                    post.put("vedioUrl", record.get("vedioUrl"));
                    post.put("medioType", 1);
                    post.put("userLike", "");
                    posts.add(post);
                }
            }
            return ok(offset(posts, call));
        });
        server.on("user/comeLiveTwo.do", call -> {
            for (Map<String, Object> live : server.lives) {
                if (String.valueOf(live.get("liveId")).equals(call.params.get("liveId"))
                        && "1".equals(String.valueOf(live.get("liveStatus")))) {
                    Map<String, Object> row = new LinkedHashMap<>(live);
                    row.replaceAll((key, value) -> value == null ? "" : value);
                    Map<String, Object> user = server.user(call);
                    row.put("isCorelation", user != null && server.follows.contains(user.get("id") + ">" + live.get("liveUser")));
                    return ok(row);
                }
            }
            return envelope(222030, "该直播已经结束", null);
        });

        server.on("notice/noticeCount", call -> signedIn(server, call, user -> ok(unread(notices(server, user, noticed, read)))));
        server.on("notice/allNotice", call -> signedIn(server, call, user -> {
            List<Map<String, Object>> all = notices(server, user, noticed, read);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!all.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<>(all.get(0));
                row.put("num", unread(all));
                rows.add(row);
            }
            return ok(rows);
        }));
        server.on("notice/readNotice", call -> signedIn(server, call, user -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> notice : notices(server, user, noticed, read)) {
                if (String.valueOf(notice.get("notice_type")).equals(call.params.get("noticeType"))) {
                    list.add(notice);
                    read.add(notice.get("user_id") + ">" + user.get("id"));
                }
            }
            return ok(page(list, call));
        }));

        server.on("wxpay/income", call -> signedIn(server, call, user -> {
            Map<String, Object> income = new LinkedHashMap<>();
            for (String key : Arrays.asList("balance", "rewardMoney", "rechargeMoney", "receiveMoney")) {
                income.put(key, number(user, key));
            }
            income.put("cumulative", number(user, "rechargeMoney"));
            return ok(Collections.singletonList(income));
        }));
        server.on("wxpay/detailNew", call -> signedIn(server, call, user -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String type = call.params.get("rewardType");
            for (Map<String, Object> trade : trades) {
                boolean recharge = "3".equals(String.valueOf(trade.get("type")));
                Object party = trade.get("1".equals(type) ? "payor" : "payee");
                if (recharge == "3".equals(type) && String.valueOf(user.get("id")).equals(String.valueOf(party))) {
                    list.add(trade);
                }
            }
            Collections.reverse(list);
            return ok(page(list, call));
        }));
        server.on("wxpay/pay", call -> signedIn(server, call, user -> {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("partnerid", "stand-in");
            order.put("prepayid", "wx" + System.nanoTime());
            order.put("noncestr", Long.toHexString(new SecureRandom().nextLong()));
            order.put("timestamp", System.currentTimeMillis() / 1000);
            order.put("packages", "Sign=WXPay");
            // The order is not one WeChat Pay would accept: the prepayid is made up here, and the
            // sign is only the hex hash code of the fields above. WeChat Pay's app payment expects
            // a prepayid issued by its own order API and a sign computed over these fields with
            // the merchant's key.
            order.put("sign", Integer.toHexString(order.hashCode()));
            if (paid && String.valueOf(user.get("id")).equals(call.params.get("payee"))) {
                int yuan = call.intParam("totalFee", 0) / 100;
                user.put("balance", number(user, "balance") + yuan * 10);
                user.put("rechargeMoney", number(user, "rechargeMoney") + yuan);
                Map<String, Object> trade = new LinkedHashMap<>();
                trade.put("id", trades.size() + 1);
                trade.put("type", 3);
                trade.put("payor", user.get("id"));
                trade.put("payee", user.get("id"));
                trade.put("money", yuan);
                trade.put("moneys", yuan);
                trade.put("tradeWay", "wxpay");
                trade.put("tradeTime", System.currentTimeMillis());
                trade.put("desc", call.params.get("body"));
                trade.put("nickName", user.get("nickName"));
                trade.put("headPic", user.get("ownImg"));
                trades.add(trade);
            }
            return ok(order);
        }));
        server.on("user/getWechatOpenid", call -> signedIn(server, call, user ->
                user.get("wechatOpenid") == null ? envelope(FAILED, "未绑定", null) : ok(user.get("wechatOpenid"))));
        server.on("user/bindWechatOpenid", call -> signedIn(server, call, user -> {
            String openid = call.params.get("openid");
            if (user.get("wechatOpenid") != null || server.findUser("wechatOpenid", openid) != null) {
                return envelope(FAILED, "该验证码已被绑定", null);
            }
            user.put("wechatOpenid", openid);
            return envelope(1, "绑定成功", openid);
        }));

        server.on("user/myGrade", call -> signedIn(server, call, user -> {
            int level = 1;
            int experience = number(user, "experience");
            while (experience >= level * 100) {
                experience -= level * 100;
                level++;
            }
            Map<String, Object> grade = new LinkedHashMap<>();
            grade.put("dengji", level);
            grade.put("jy", level * 100);
            grade.put("ys", level * 100 - experience);
            grade.put("tq", new ArrayList<>());
            return ok(grade);
        }));
        server.on("user/applyMaster.do", call -> signedIn(server, call, user -> {
            if (String.valueOf(user.get("mobilePhone")).isEmpty()) {
                return envelope(201003, "请先绑定手机", null);
            }
            for (String key : Arrays.asList("identityName", "identityNumber", "userProfession", "weibo")) {
                user.put(key, call.params.get(key));
            }
            user.put("identityPhoto", "upload/identity/" + user.get("id") + ".jpg");
            user.put("reviewStatus", 1);
            return ok(null);
        }));
        server.on("user/changePwd.do", call -> signedIn(server, call, user -> {
            if (!String.valueOf(user.get("pwd")).equals(call.params.get("pwd"))) {
                return envelope(221002, "原密码错误", null);
            }
            if (!String.valueOf(call.params.get("newpwd")).equals(call.params.get("confirmPwd"))) {
                return envelope(FAILED, "两次密码不一致", null);
            }
            user.put("pwd", call.params.get("newpwd"));
            return ok(null);
        }));
        server.on("user/userExit", call -> {
            server.signOut(call);
            return ok(null);
        });
        server.on("user/bindOutside", call -> signedIn(server, call, user -> {
            String key = "QQ".equals(call.params.get("outsideType")) ? "qqUid" : "wechatUid";
            if (server.findUser(key, call.params.get("outsideId")) != null) {
                return envelope(201004, "已被其他账号绑定", null);
            }
            user.put(key, call.params.get("outsideId"));
            return ok(call.params.get("outsideId"));
        }));
        server.on("user/unbindOutside", call -> signedIn(server, call, user ->
                ok(user.put("QQ".equals(call.params.get("outsideType")) ? "qqUid" : "wechatUid", ""))));
        server.on("user/sendEditPhoneNumSMS", call -> signedIn(server, call, user -> {
            String phone = call.params.get("mobilePhone");
            if (server.findUser("mobilePhone", phone) != null) {
                return envelope(FAILED, "该手机号已被绑定", null);
            }
            smsCodes.put(phone, String.format("%06d", new SecureRandom().nextInt(1000000)));
            return ok(null);
        }));
        server.on("user/editPhoneNum", call -> signedIn(server, call, user -> {
            String phone = call.params.get("mobilePhone");
            if (!String.valueOf(smsCodes.get(phone)).equals(call.params.get("smsCode"))) {
                return envelope(FAILED, "验证码错误", null);
            }
            user.put("mobilePhone", phone);
            return ok(null);
        }));
    }

    private interface UserAnswer {
        Object answer(Map<String, Object> user) throws Exception;
    }

    private static Object signedIn(StandInServer server, StandInServer.Call call, UserAnswer answer) throws Exception {
        Map<String, Object> user = server.user(call);
        return user == null ? envelope(NOT_LOGGED_IN, "用户未登录", null) : answer.answer(user);
    }

    static int number(Map<String, Object> user, String key) {
        Object value = user == null ? null : user.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    static int level(Map<String, Object> user) {
        int experience = number(user, "experience");
        int level = 1;
        while (experience >= level * 100) {
            experience -= level * 100;
            level++;
        }
        return level;
    }

    /** The user as the app's UserInfo JSON: no password; counts, level and isLive ([liveId, liveId] while on air). */
    static Map<String, Object> view(StandInServer server, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("pwd");
        String id = String.valueOf(user.get("id"));
        info.put("attentionCount", related(server, id, false).size());
        info.put("fansCount", related(server, id, true).size());
        info.put("dengji", level(user));
        info.put("isLive", "");
        for (Map<String, Object> live : server.lives) {
            if (id.equals(String.valueOf(live.get("liveUser"))) && "1".equals(String.valueOf(live.get("liveStatus")))) {
                info.put("isLive", Arrays.asList(live.get("liveId"), live.get("liveId")));
            }
        }
        return info;
    }

    /** Whom the user follows, or (fans) who follows the user, in the order they registered. */
    static List<Map<String, Object>> related(StandInServer server, Object id, boolean fans) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : server.users) {
            if (server.follows.contains(fans ? user.get("id") + ">" + id : id + ">" + user.get("id"))) {
                Map<String, Object> row = new LinkedHashMap<>(user);
                row.remove("pwd");
                list.add(row);
            }
        }
        return list;
    }

    /** The user's ended lives in the app's history keys. */
    private static List<Map<String, Object>> records(StandInServer server, Object id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> live : server.lives) {
            if (String.valueOf(live.get("liveUser")).equals(String.valueOf(id))
                    && !"1".equals(String.valueOf(live.get("liveStatus")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : Arrays.asList("Id", "User", "Title", "Url", "Image", "Nickname")) {
                    row.put("live_" + key.toLowerCase(), live.get("live" + key));
                }
                row.put("vid", live.get("vid"));
                row.put("topic", live.get("topic"));
                list.add(row);
            }
        }
        return list;
    }

    /** Follow notices to the user (type 1), newest first; read once listed by notice/readNotice. */
    private static List<Map<String, Object>> notices(StandInServer server, Map<String, Object> me,
            Map<String, Long> noticed, Set<String> read) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> fan : related(server, me.get("id"), true)) {
            String key = fan.get("id") + ">" + me.get("id");
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("notice_type", 1);
            notice.put("notice_time", noticed.computeIfAbsent(key, k -> System.currentTimeMillis()));
            notice.put("notice_status", read.contains(key) ? 1 : 0);
            notice.put("notice_title", fan.get("nickName") + " 关注了你");
            notice.put("notice_content", fan.get("nickName") + " 关注了你");
            notice.put("user_id", fan.get("id"));
            notice.put("user_nickname", fan.get("nickName"));
            notice.put("headPic", fan.get("ownImg"));
            notice.put("num", 1);
            list.add(notice);
        }
        list.sort((a, b) -> Long.compare((Long) b.get("notice_time"), (Long) a.get("notice_time")));
        return list;
    }

    private static int unread(List<Map<String, Object>> notices) {
        int unread = 0;
        for (Map<String, Object> notice : notices) {
            unread += (Integer) notice.get("notice_status") == 0 ? 1 : 0;
        }
        return unread;
    }

    /** The page starting at the call's pageIndex (an offset) of pageSize items. */
    private static <T> List<T> offset(List<T> all, StandInServer.Call call) {
        int from = Math.min(all.size(), call.intParam("pageIndex", 0));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + call.intParam("pageSize", all.size()))));
    }
}
