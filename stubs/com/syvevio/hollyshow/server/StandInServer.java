// Stand-in for the app's server (not in the tree): in-memory, one handler per path, on localhost.
package com.syvevio.hollyshow.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps in memory what the app posts and answers in the app's envelope
 * {errorState, description, result, status}; an error answer that has no result leaves "result" out.
 */
public class StandInServer {
    public static final int SUCCESS = 220000;
    public static final int NOT_LOGGED_IN = 221006;

    /** Answers one path: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    /** One request as the app sent it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final HttpExchange exchange;

        Call(String method, String path, HttpExchange exchange) {
            this.method = method;
            this.path = path;
            this.exchange = exchange;
        }

        public int intParam(String name, int orElse) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? orElse : Integer.parseInt(value);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> gifts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> clients = new CopyOnWriteArrayList<>();
    /** Registered users, each as the app's UserInfo JSON plus its "pwd". */
    public final List<Map<String, Object>> users = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Lives started by anchors, each as the app's live JSON. */
    public final List<Map<String, Object>> lives = new CopyOnWriteArrayList<>();
    /** Who follows whom, as "followerId>followedId". */
    public final java.util.Set<String> follows = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public StandInServer() {
        on("gift/giftList", call -> ok(page(gifts, call)));
        on("user/login.do", call -> {
            Map<String, Object> user = findUser("loginName", call.params.get("loginName"));
            if (user == null) {
                return envelope(221001, "用户不存在!", null);
            }
            if (!String.valueOf(user.get("pwd")).equals(call.params.get("pwd"))) {
                return envelope(221002, "密码错误!", null);
            }
            signIn(call, user);
            return ok(user);
        });
        AccountPaths.install(this);
        FacePaths.install(this);
        HomePaths.install(this);
        MePaths.install(this);
        GuildPaths.install(this);
        ChallengePaths.install(this);
        LivePaths.install(this);
        AuditionPaths.install(this);
        on("client/initialize", call -> {
            clients.add(call.params);
            return ok(call.params);
        });
    }

    /** Sets the handler of a path such as "gift/giftList"; it also answers the paths below it. */
    public StandInServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** The last request received on a path, null when none came. */
    public Call lastCall(String path) {
        Call last = null;
        for (Call call : calls) {
            if (call.path.equals(path)) {
                last = call;
            }
        }
        return last;
    }

    public int addGift(String name, String img, int money, String isAnim, int series) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", gifts.size() + 1);
        gift.put("name", name);
        gift.put("img", img);
        gift.put("money", money);
        gift.put("isAnim", isAnim);
        gift.put("series", series);
        gifts.add(gift);
        return gifts.size();
    }

    /** Registers a user; the login name is also the phone number when it is all digits. */
    public Map<String, Object> addUser(String loginName, String pwd, String nickName) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", (long) users.size() + 1);
        user.put("loginName", loginName);
        user.put("pwd", pwd);
        user.put("nickName", nickName);
        user.put("mobilePhone", loginName.matches("\\d+") ? loginName : "");
        user.put("vfAccount", String.valueOf(100000 + users.size() + 1));
        user.put("userCorelation", "");
        users.add(user);
        return user;
    }

    /** The user whose field has this value, or null. */
    public Map<String, Object> findUser(String field, Object value) {
        for (Map<String, Object> user : users) {
            if (String.valueOf(user.get(field)).equals(String.valueOf(value))) {
                return user;
            }
        }
        return null;
    }

    /** Starts a session for the user: the answer carries its cookie. */
    public void signIn(Call call, Map<String, Object> user) {
        String session = java.util.UUID.randomUUID().toString();
        sessions.put(session, user);
        call.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
    }

    /** The signed-in user of the call's session, or null. */
    public Map<String, Object> user(Call call) {
        String cookie = call.exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(cookie));
        return m.find() ? sessions.get(m.group(1)) : null;
    }

    public void signOut(Call call) {
        Map<String, Object> user = user(call);
        sessions.values().removeIf(u -> u == user);
    }

    public static Map<String, Object> envelope(int errorState, String description, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errorState", errorState);
        body.put("description", description);
        if (result != null || errorState == SUCCESS) {
            body.put("result", result);
        }
        body.put("status", errorState == SUCCESS ? 1 : 0);
        return body;
    }

    public static Map<String, Object> ok(Object result) {
        return envelope(SUCCESS, "操作成功", result);
    }

    /** The page named by the call's pageNo (from 1) and pageSize, all when they are absent. */
    public static <T> List<T> page(List<T> all, Call call) {
        int size = call.intParam("pageSize", all.size());
        int from = Math.min(all.size(), (call.intParam("pageNo", 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app as HEAD_URL, ending in "/". */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1), exchange);
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            readBody(exchange, call);
            calls.add(call);
            String path = call.path;
            while (!handlers.containsKey(path) && path.contains("/")) {
                path = path.substring(0, path.lastIndexOf('/'));
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                status = 404;
                body = "no handler for " + call.path;
            } else {
                Object answer = handler.answer(call);
                body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(buffer.toByteArray(), StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1),
                    "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0], call);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The body is read as ISO-8859-1 so that each char is one byte of a part. */
    private static void parseMultipart(String body, String boundary, Call call) {
        String[] parts = body.split(Pattern.quote(boundary));
        for (int i = 1; i < parts.length; i++) {
            int headersEnd = parts[i].indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = parts[i].substring(0, headersEnd);
            byte[] content = parts[i].substring(headersEnd + 4, parts[i].length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (FILENAME.matcher(headers).find()) {
                call.files.put(name.group(1), content);
            } else {
                call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
