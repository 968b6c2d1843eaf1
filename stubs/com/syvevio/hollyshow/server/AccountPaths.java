// Stand-in server paths for registration, password, third-party and face sign-in, push and messages.
package com.syvevio.hollyshow.server;

import static com.syvevio.hollyshow.server.StandInServer.envelope;
import static com.syvevio.hollyshow.server.StandInServer.ok;

import cn.smssdk.SMSSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SMS codes are checked against what the SMS service (cn.smssdk stand-in) last sent to the zone and phone.
 * A verified password reset signs the phone's user in, so that user/changePwdSMS.do knows whom it changes.
 */
public class AccountPaths {
    static final int USER_EXISTS = 221004;
    static final int BAD_ARGUMENTS = 222006;
    /** The app's switches that util/shield hands out ("advert" is the list of adverts). */
    public static Map<String, Object> shield;

    static void install(StandInServer server) {
        shield = new LinkedHashMap<>();
        shield.put("advert", new ArrayList<>());
        shield.put("advertCount", "0");
        server.on("util/shield", call -> ok(shield));
        server.on("sendSMS.do", call -> server.findUser("mobilePhone", call.params.get("mobilePhone")) != null
                ? envelope(USER_EXISTS, "该手机号已注册!", null) : ok(null));
        server.on("user/register.do", call -> {
            String phone = call.params.get("mobilePhone");
            if (!smsSent(phone, call.params.get("mobileZone"), call.params.get("smsCode"))) {
                return envelope(BAD_ARGUMENTS, "短信验证码错误!", null);
            }
            if (server.findUser("mobilePhone", phone) != null) {
                return envelope(USER_EXISTS, "该手机号已注册!", null);
            }
            return ok(server.addUser(phone, call.params.get("pwd"), phone));
        });
        server.on("sendPasswordSMS.do", call -> server.findUser("mobilePhone", call.params.get("mobilePhone")) == null
                ? envelope(221001, "用户不存在!", null) : ok(null));
        server.on("verifyPasswordSMS.do", call -> {
            Map<String, Object> user = server.findUser("mobilePhone", call.params.get("mobilePhone"));
            if (user == null || !smsSent(call.params.get("mobilePhone"), call.params.get("mobileZone"), call.params.get("smsCodePwd"))) {
                return envelope(BAD_ARGUMENTS, "短信验证码错误!", null);
            }
            server.signIn(call, user);
            return ok(null);
        });
        server.on("user/changePwdSMS.do", call -> {
            Map<String, Object> user = server.user(call);
            String pwd = call.params.get("newpwd");
            if (user == null) {
                return envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null);
            }
            if (pwd == null || pwd.isEmpty() || !pwd.equals(call.params.get("confirmPwd"))) {
                return envelope(BAD_ARGUMENTS, "两次密码不一致!", null);
            }
            user.put("pwd", pwd);
            return ok(null);
        });
        server.on("user/outsideLogin", call -> {
            String uidKey = "QQ".equals(call.params.get("outsideType")) ? "qqUid" : "wechatUid";
            String uid = call.params.get("outsideId");
            Map<String, Object> user = server.findUser(uidKey, uid);
            if (user == null) {
                user = server.addUser(call.params.get("outsideType") + uid, uid, call.params.get("nickName"));
                user.put(uidKey, uid);
                user.put("ownImg", call.params.get("headPic"));
            }
            server.signIn(call, user);
            return ok(user);
        });
        server.on("wxpay/rewardIncome", call -> {
            Map<String, Object> user = server.user(call);
            return user == null ? envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null)
                    : ok(Collections.singletonList(Collections.singletonMap("balance", user.getOrDefault("balance", 0))));
        });
        server.on("user/getAllMessage", call -> server.user(call) == null
                ? envelope(StandInServer.NOT_LOGGED_IN, "用户未登录", null) : ok(new ArrayList<>()));
    }

    private static boolean smsSent(String phone, String zone, String code) {
        return code != null && code.equals(SMSSDK.sentCode) && String.valueOf(phone).equals(SMSSDK.sentPhone)
                && String.valueOf(zone).equals(SMSSDK.sentZone);
    }
}
