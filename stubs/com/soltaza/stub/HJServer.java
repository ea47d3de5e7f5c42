package com.soltaza.stub;

import com.soltaza.wrapper.util.HJGameUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HJ server, which is not rebuilt here: a loopback HTTP server that answers the
 * SDK's four posts (app init, user info, create order, role upload) from what is posted. A post
 * for another package or with a wrong sign gets retCode 1; an order or role upload for a user
 * that user info has not verified gets retCode 2. Point the SDK at it with the system property
 * hj.server set to what {@link #start} returns.
 */
public class HJServer {
    private final String packageId;
    private final String key;
    private final Set<String> users = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> lastPosts = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    public HJServer(String packageId, String key) {
        this.packageId = packageId;
        this.key = key;
    }

    /**
     * Starts on a free loopback port and returns the server's base URL.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The fields of the last post to a path, sign included.
     */
    public Map<String, String> lastPost(String path) {
        return lastPosts.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        lastPosts.put(path, new HashMap<>(params));
        byte[] body;
        try {
            body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        String sign = params.remove("sign");
        if (!packageId.equals(params.get("package_id")) || !HJGameUtil.getHJSign(params, key).equals(sign)) {
            return new JSONObject().put("retCode", 1).put("msg", "sign error");
        }
        String user = params.getOrDefault("user_id", "");
        JSONObject data = new JSONObject();
        if (path.equals("/sdk/app_init")) {
            data.put("preid", "pre" + params.get("timestamp")).put("is_open_forum", "0").put("need_update", "0");
        } else if (path.equals("/sdk/user_info") && !user.isEmpty() && params.get("token") != null) {
            users.add(user);
            data.put("user_id", user).put("token", params.get("token"));
        } else if (path.equals("/sdk/create_order") && users.contains(user)) {
            String orderId = "HJ" + System.currentTimeMillis() + orders.incrementAndGet();
            String orderTime = String.valueOf(System.currentTimeMillis() / 1000);
            Map<String, String> order = new HashMap<>();
            order.put("order_id", orderId);
            order.put("order_time", orderTime);
            data.put("order_id", orderId).put("order_time", orderTime).put("cp_order_id", params.get("cp_order_id"))
                    .put("product_id", params.get("product_id")).put("money", params.get("money"))
                    .put("sign", HJGameUtil.getHJSign(order, key));
        } else if (!path.equals("/app/sdk/happilygame_xiaoqi") || !users.contains(user)) {
            return new JSONObject().put("retCode", 2).put("msg", "unknown user or request");
        }
        return new JSONObject().put("retCode", 0).put("msg", "ok").put("data", data);
    }
}
