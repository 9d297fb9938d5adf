/*
 * Stand-in for the shop's servers (the code's *.example hosts), which can't be had here.
 * A small JDK HttpServer whose state is seeded from shop-data.json (and each part's <part>-data.json)
 * and changed by the requests;
 * every answer is computed from the request and that state. The app reaches it through the
 * system property shop.server (see com.gardevex.baselib.http.ServerRedirect), which keeps the
 * original host in the X-Original-Host header.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class ShopServer {

    /** One request as the handlers see it. */
    public static class Call {
        public String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";
        /** The body as sent (a multipart upload's file bytes). */
        public byte[] raw = new byte[0];

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private static ShopServer running;

    private final HttpServer http;
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    /** Every request served, newest last: tests read what reached the server. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** The state, seeded from shop-data.json. */
    public JSONObject data;
    /** The pictures (host and path) that the answers named. */
    final java.util.Set<String> handedOut = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static final java.util.regex.Pattern PICTURE = java.util.regex.Pattern.compile("//([a-z0-9.-]+\\.example/[^\"?#\\s]+\\.(png|jpe?g|gif|webp))");

    private ShopServer(int port) throws IOException {
        reset();
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per JVM on the port named by the system property shop.server. */
    public static synchronized ShopServer get() {
        if (running == null) {
            String address = System.getProperty("shop.server", "http://127.0.0.1:18765");
            System.setProperty("shop.server", address);
            try {
                running = new ShopServer(Integer.parseInt(address.replaceAll(".*:(\\d+).*", "$1")));
            } catch (IOException e) {
                throw new IllegalStateException("shop server: " + e.getMessage(), e);
            }
        }
        return running;
    }

    /** Back to the seeded state. */
    public synchronized void reset() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // each part's seed beside it: <part>-data.json, its keys added to the state
            File dir = new File(ShopServer.class.getResource("/shop-data.json").toURI()).getParentFile();
            File[] parts = dir.listFiles((d, name) -> name.endsWith("-data.json"));
            Arrays.sort(parts);
            for (File part : parts) {
                data.putAll(JSON.parseObject(new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8)));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        calls.clear();
        handedOut.clear();
    }

    /** Registers a handler for a path; its result is sent as JSON (a String as it is, bytes as an image). */
    public void on(String path, Function<Call, Object> handler) {
        routes.put(path, handler);
    }

    /** Registers a handler for one act of a path that serves several ("...aspx?act=X"). */
    public void on(String path, String act, Function<Call, Object> handler) {
        routes.put(path + "?act=" + act, handler);
    }

    /**
     * Registers a second handler for a path that another part serves too: it answers first, and
     * where it answers null the earlier handler does.
     */
    public void also(String path, Function<Call, Object> handler) {
        Function<Call, Object> earlier = routes.get(path);
        routes.put(path, c -> {
            Object answer = handler.apply(c);
            return answer != null || earlier == null ? answer : earlier.apply(c);
        });
    }

    public Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) return calls.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        // a path that starts with "//" (the app's default avatar) is read as an authority and a path: both are kept
        call.path = (ex.getRequestURI().getAuthority() == null ? "" : "//" + ex.getRequestURI().getAuthority()) + ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        call.host = call.headers.getOrDefault("x-original-host", "");
        parse(ex.getRequestURI().getRawQuery(), call.params);
        call.raw = ex.getRequestBody().readAllBytes();
        call.body = new String(call.raw, StandardCharsets.UTF_8);
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) parse(call.body, call.params);
        calls.add(call);
        Function<Call, Object> route = routes.get(call.path + "?act=" + call.param("act"));
        if (route == null) route = routes.get(call.path);
        // a path with its own values in it (".../{type}/{id}/v2") is registered as its prefix with "/*"
        for (Map.Entry<String, Function<Call, Object>> r : routes.entrySet()) {
            String key = r.getKey();
            if (route == null && key.endsWith("/*") && call.path.startsWith(key.substring(0, key.length() - 1))) route = r.getValue();
        }
        if (route == null && call.path.matches(".*\\.(png|jpe?g|gif|webp)")) route = routes.get("/pic/*");
        int status = 200;
        String answer;
        Object result = null;
        if (route == null) {
            status = 404;
            answer = "{\"code\":404,\"userMsg\":\"no such endpoint\"}";
        } else {
            synchronized (this) {
                result = route.apply(call);
            }
            answer = result instanceof String ? (String) result : result instanceof byte[] ? "" : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
            for (java.util.regex.Matcher m = PICTURE.matcher(answer); m.find(); ) handedOut.add(m.group(1));
        }
        boolean image = result instanceof byte[];
        byte[] bytes = image ? (byte[]) result : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/" + (call.path.endsWith(".png") ? "png" : "jpeg")
                : "application/json; charset=utf-8");
        // one request a connection: the apps of a test JVM keep no idle connections open
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** {code:0, data} */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("data", data);
        o.put("userMsg", "");
        return o;
    }

    /** {code, userMsg} */
    public static JSONObject fail(int code, String userMsg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("userMsg", userMsg);
        return o;
    }

    public JSONArray array(String key) {
        return data.getJSONArray(key);
    }

    /**
     * The product of a ppid, the one lookup of every part: its catalogue entry (productCatalog) with
     * the cart's variant and the shop's product (products) over it, so it has both the catalogue's
     * name and the shop's title and picture; null where none of them has the ppid.
     */
    public JSONObject product(String ppid) {
        JSONObject p = null;
        for (String key : new String[]{"productCatalog", "cartVariants", "products"}) {
            for (JSONObject o : list(array(key))) {
                if (!o.getString("ppid").equals(ppid)) continue;
                if (p == null) p = new JSONObject(true);
                p.putAll(o);
            }
        }
        if (p == null) return null;
        p.putIfAbsent("title", p.getString("name"));
        p.putIfAbsent("name", p.getString("title"));
        p.putIfAbsent("imagePath", "https://img.mall.example/pic/product/" + ppid + ".png");
        return p;
    }

    /** The signed-in user of a request (header Authorization), or null. */
    public JSONObject user(Call call) {
        String token = call.headers.getOrDefault("authorization", "");
        if (token.isEmpty()) return null;
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (token.equals(u.getString("token"))) return u;
        }
        return null;
    }

    public static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : array) out.add((JSONObject) o);
        return out;
    }
}
