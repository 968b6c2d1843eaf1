// Stand-in server paths for guilds, members and applications.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;
import static com.syvevio.hollyshow.server.StandInServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Guilds (the posted form plus id and guild_name) and memberships (guild, user, userType 1 president / 0 member,
 * status 1 accepted / 0 applied). A new guild is listed at once, its creator as president.
 */
public class GuildPaths {
    static final int FAILED = 221000;
    /** guild/paid (handing coins to the president) is a payment: unpaid unless a test sets this. */
    public static boolean paid = false;

    static void install(StandInServer server) {
        List<Map<String, Object>> guilds = new CopyOnWriteArrayList<>();
        List<Map<String, Object>> members = new CopyOnWriteArrayList<>();

        server.on("guild/setUpGuild", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            if (membership(members, user) != null) {
                return envelope(FAILED, "您已加入或申请了公会", null);
            }
            Map<String, Object> guild = new LinkedHashMap<>(call.params);
            guild.put("id", guilds.size() + 1);
            guild.put("guild_name", call.params.get("guildName"));
            guild.put("photos", new ArrayList<>(call.files.keySet()));
            guilds.add(guild);
            members.add(member(guild.get("id"), user, 1, 1));
            return ok(null);
        });
        server.on("guild/guildList", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> guild : guilds) {
                if (String.valueOf(guild.get("guild_name")).contains(String.valueOf(call.params.get("guildName")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", guild.get("id"));
                    row.put("guild_name", guild.get("guild_name"));
                    row.put("count", of(members, guild.get("id"), 1).size());
                    found.add(row);
                }
            }
            return ok(page(found, call));
        });
        server.on("guild/guildUserInfo", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> member = membership(members, user);
            if (member == null) {
                Map<String, Object> none = envelope(FAILED, "未申请公会", null);
                none.put("status", 1);
                return none;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("guildId", member.get("guildId"));
            info.put("userType", member.get("userType"));
            info.put("status", member.get("status"));
            return ok(info);
        });
        server.on("guild/addGuildUser", call -> {
            Map<String, Object> user = server.user(call);
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            Map<String, Object> guild = find(guilds, "id", call.params.get("guildId"));
            if (guild == null || membership(members, user) != null) {
                return envelope(FAILED, guild == null ? "公会不存在" : "您已加入或申请了公会", null);
            }
            members.add(member(guild.get("id"), user, 0, 0));
            return ok(null);
        });
        server.on("guild/guildUserList", call -> {
            Map<String, Object> guild = find(guilds, "id", call.params.get("guildId"));
            if (guild == null) {
                return envelope(FAILED, "公会不存在", null);
            }
            List<Map<String, Object>> accepted = of(members, guild.get("id"), 1);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("guildName", guild.get("guild_name"));
            info.put("presidentName", guild.get("realName"));
            info.put("count", accepted.size());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("guildInfo", info);
            result.put("userList", rows(page(accepted, call)));
            return ok(result);
        });
        server.on("guild/applyCount", call -> ok(of(members, call.params.get("guildId"), 0).size()));
        server.on("guild/applyGuildUserList", call ->
                ok(rows(page(of(members, call.params.get("guildId"), 0), call))));
        server.on("guild/checkGuildUser", call -> {
            Map<String, Object> president = membership(members, server.user(call));
            if (president == null || !president.get("userType").equals(1)) {
                return envelope(FAILED, "您不是会长", null);
            }
            for (Map<String, Object> member : of(members, president.get("guildId"), null)) {
                if (member != president && String.valueOf(((Map<?, ?>) member.get("user")).get("id"))
                        .equals(call.params.get("userId"))) {
                    if ("1".equals(call.params.get("type"))) {
                        member.put("status", 1);
                    } else {
                        members.remove(member);
                    }
                    return ok(null);
                }
            }
            return envelope(FAILED, "没有该成员", null);
        });
        server.on("guild/paid", call -> paid ? ok(null) : envelope(FAILED, "未支付", null));
        server.on("user/getUserInfo", call -> {
            Map<String, Object> user = call.params.containsKey("userId")
                    ? server.findUser("id", call.params.get("userId")) : server.user(call);
            if (user == null) {
                return envelope(FAILED, "用户不存在", null);
            }
            Map<String, Object> info = new LinkedHashMap<>(user);
            info.remove("pwd");
            return ok(info);
        });
    }

    /** The owner's review of a talent application (no app path does it): reviewStatus 2 opens the guild screens. */
    public static Map<String, Object> approveTalent(StandInServer server, String loginName) {
        Map<String, Object> user = server.findUser("loginName", loginName);
        user.put("reviewStatus", 2);
        return user;
    }

    private static Map<String, Object> member(Object guildId, Map<String, Object> user, int userType, int status) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("guildId", guildId);
        member.put("user", user);
        member.put("userType", userType);
        member.put("status", status);
        member.put("money", 0);
        return member;
    }

    private static Map<String, Object> membership(List<Map<String, Object>> members, Map<String, Object> user) {
        for (Map<String, Object> member : members) {
            if (user != null && member.get("user") == user) {
                return member;
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String field, Object value) {
        for (Map<String, Object> each : list) {
            if (String.valueOf(each.get(field)).equals(String.valueOf(value))) {
                return each;
            }
        }
        return null;
    }

    /** The guild's members with this status (all when null). */
    private static List<Map<String, Object>> of(List<Map<String, Object>> members, Object guildId, Integer status) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> member : members) {
            if (String.valueOf(member.get("guildId")).equals(String.valueOf(guildId))
                    && (status == null || status.equals(member.get("status")))) {
                found.add(member);
            }
        }
        return found;
    }

    /** Members in the app's user-list keys. */
    private static List<Map<String, Object>> rows(List<Map<String, Object>> members) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> member : members) {
            Map<?, ?> user = (Map<?, ?>) member.get("user");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", user.get("id"));
            row.put("NICKNAME", user.get("nickName"));
            row.put("PATH", user.get("ownImg"));
            row.put("VF_ACCOUNT", user.get("vfAccount"));
            row.put("money", member.get("money"));
            rows.add(row);
        }
        return rows;
    }
}
