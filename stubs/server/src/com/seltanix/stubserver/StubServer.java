/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on this machine that
 * keeps users, sessions and the rest in memory and answers in the JSON envelope that
 * network/api/APIRequest parses: {"code":0,"message":"","data":...}.
 * Start it with StubServer.start(port); point the app at it with the system property
 * seltanix.api_host (AppConstant.API_HOST).
 */
package com.seltanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request as the handlers see it. */
    public static class Req {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw;
        public String sessionId;
        /** Tel of the logged-in user of this session, or null. */
        public String userTel;

        public String param(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }
    }

    /** Thrown by a handler to answer with an error code and message. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler returns to answer with a message beside its data (e.g. "success"). */
    public static class Answer {
        final String message;
        final Object data;

        public Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new Gson();
    private static StubServer running;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The backend's own web pages that the app opens (path: title and a line of text), served as plain HTML; whoever runs the server may change or add them. */
    public final Map<String, String[]> pages = new ConcurrentHashMap<>();

    {
        pages.put("/home/help.htm", new String[]{"帮助", "常见问题：发布车源、求购和订单的用法，请联系客服。"});
        pages.put("/app_banner/about_us.html", new String[]{"关于我们", "二手车车商的生意助手：车源、求购、订单和客户。"});
        pages.put("/privacy.html", new String[]{"用户协议", "注册即表示您同意本协议和隐私政策。"});
        pages.put("/activities/index.html", new String[]{"活动", "暂无进行中的活动。"});
        pages.put("/wap/estimate.htm", new String[]{"车辆评估", "填写车型、上牌时间和里程，估算车辆价格。"});
    }
    private HttpServer http;

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with every endpoint registered. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        Endpoints.registerAll(s);
        s.http.start();
        running = s;
        return s;
    }

    public static StubServer get() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String host() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; path is matched without its query string. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The handler registered for a path, or null (an area that takes over a path hands the rest on to it). */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Registers a handler for the paths below a prefix ending in '/' (e.g. a tel at the end). */
    public void routePrefix(String prefix, Handler h) {
        prefixRoutes.put(prefix, h);
    }

    public void login(Req req, String tel) {
        sessions.put(req.sessionId, tel);
        req.userTel = tel;
    }

    public void logout(Req req) {
        sessions.remove(req.sessionId);
        req.userTel = null;
    }

    /** The logged-in user of the request, or an error answer NOT_LOGIN (27). */
    public Store.User user(Req req) {
        Store.User u = req.userTel == null ? null : store.users.get(req.userTel);
        if (u == null) {
            throw new ApiError(27, "还没有登录！");
        }
        return u;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                req.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        req.raw = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (req.raw.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
            String text = new String(req.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                req.body = new JsonParser().parse(text).getAsJsonObject();
            } else {
                for (String kv : text.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        req.body.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                                URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid")) {
                    req.sessionId = kv[1];
                }
            }
        }
        if (req.sessionId == null || req.sessionId.isEmpty()) {
            req.sessionId = UUID.randomUUID().toString();
        }
        req.userTel = sessions.get(req.sessionId);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + req.sessionId + "; Path=/");

        JsonObject out = new JsonObject();
        Handler h = routes.get(req.path);
        String longest = "";
        for (String prefix : prefixRoutes.keySet()) {
            if (h == null && req.path.startsWith(prefix) && prefix.length() > longest.length()) {
                longest = prefix;
            }
        }
        if (h == null && !longest.isEmpty()) {
            h = prefixRoutes.get(longest);
        }
        int status = 200;
        byte[] file = null;
        String[] page = pages.get(req.path);
        if (page != null) {
            file = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                    + page[0] + "</h1><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (h == null) {
            status = 404;
            out.addProperty("code", 110);
            out.addProperty("message", "no such endpoint: " + req.path);
        } else {
            try {
                Object data = h.handle(req);
                // A handler that answers with bytes serves a picture, not the JSON envelope.
                if (data instanceof byte[]) {
                    file = (byte[]) data;
                }
                out.addProperty("code", 0);
                out.addProperty("message", data instanceof Answer ? ((Answer) data).message : "");
                if (data instanceof Answer) {
                    data = ((Answer) data).data;
                }
                if (data != null) {
                    out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                }
            } catch (ApiError e) {
                out.addProperty("code", e.code);
                out.addProperty("message", e.getMessage());
            } catch (Exception e) {
                out.addProperty("code", 110);
                out.addProperty("message", "服务端异常: " + e);
            }
        }
        byte[] bytes = file != null ? file : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", page != null ? "text/html; charset=utf-8" : file != null ? "image/jpeg" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java ... com.seltanix.stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server on " + s.host());
    }
}
