// Stand-in for the company's server (licaifan app), written for this project: the HTTP server, request decoding and the answer envelope.
package licaifan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server, played on 127.0.0.1 by the JDK's HTTP server. Every host answers the same
 * paths: form POSTs to /appapi/&lt;name&gt; (plain signed fields, or one RSA-encrypted "data"
 * field), the envelope {"status":"success","server_time":..,"data":..} or
 * {"status":"error","server_time":..,"errno":N,"msg":".."}; the web pages the app opens
 * (invest, recharge, withdraw, bank card, transfer buy, ...) and placeholder images.
 */
public final class StandInServer {

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    /** Replaced by reset(); read under mLock. */
    Store store;
    final Crypto crypto;
    private final Object mLock = new Object();
    private final Map<String, Endpoints.Handler> mApi = new LinkedHashMap<>();
    private Pages mPages;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        crypto = new Crypto();
        seed();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "licaifan-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and a
        // test JVM that never calls stop() can still exit.
        Thread starter = new Thread(mServer::start, "licaifan-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void seed() {
        store = new Store();
        mApi.clear();
        new Endpoints(this).register(mApi);
        mPages = new Pages(this);
    }

    /** Back to the seeded state (users, projects, balances, codes, tokens); the key pair stays. */
    public void reset() {
        synchronized (mLock) {
            seed();
        }
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** e.g. "http://127.0.0.1:8080/" (with the trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    // ---------------------------------------------------------------- for tests

    /** The last verification code sent to this mobile (any purpose), or null. */
    public String lastCode(String mobile) {
        synchronized (mLock) {
            return store.lastCodes.get(mobile);
        }
    }

    /** Makes every access token of this user expired, so its next call answers errno 103. */
    public void expireAccessTokens(String mobile) {
        synchronized (mLock) {
            for (Model.AccessToken a : store.accessTokens.values()) {
                if (a.session.user.mobile.equals(mobile)) {
                    a.expires = System.currentTimeMillis() - 1000;
                }
            }
        }
    }

    /** Makes the sessions of this user expired (refresh answers 105). */
    public void expireSessions(String mobile) {
        synchronized (mLock) {
            for (Model.Session s : store.refreshTokens.values()) {
                if (s.user.mobile.equals(mobile)) {
                    s.refreshExpires = System.currentTimeMillis() - 1000;
                }
            }
        }
        expireAccessTokens(mobile);
    }

    /** Forgets the refresh tokens of this user (refresh answers 102) and expires its access tokens. */
    public void forgetSessions(String mobile) {
        synchronized (mLock) {
            store.refreshTokens.values().removeIf(s -> s.user.mobile.equals(mobile));
        }
        expireAccessTokens(mobile);
    }

    /**
     * Turns the one-device rule on or off for a user: a login from a device the user has not used
     * answers status "mobile_valid" (SMS check), and a login from a new device ends the old
     * device's sessions (errno 104 there). Seeded on for 13900139000 only.
     */
    public void setDeviceCheck(String mobile, boolean on) {
        synchronized (mLock) {
            Model.User u = store.userByMobile(mobile);
            if (u != null) {
                u.deviceCheck = on;
            }
        }
    }

    /** Lifetime of new access tokens (expires_in), in seconds. */
    public void setAccessTokenLifetime(long seconds) {
        synchronized (mLock) {
            store.accessLifetimeSeconds = seconds;
        }
    }

    /** The user's balance in yuan, or NaN for an unknown mobile. */
    public double balanceOf(String mobile) {
        synchronized (mLock) {
            Model.User u = store.userByMobile(mobile);
            return u == null ? Double.NaN : u.balance;
        }
    }

    /** A project's remaining amount in yuan, or NaN. */
    public double availableOf(String projectId) {
        synchronized (mLock) {
            Model.Project p = store.projects.get(projectId);
            return p == null ? Double.NaN : p.available;
        }
    }

    /** A coupon's status (1 usable, 2 used, 3 expired), or -1. */
    public int couponStatus(String couponId) {
        synchronized (mLock) {
            Model.Coupon c = store.coupons.get(couponId);
            return c == null ? -1 : c.status;
        }
    }

    /** Offers this version (its notes as the update message; forced or not) to the clients' update check. */
    public void publishVersion(String ver, String notes, boolean force) {
        synchronized (mLock) {
            com.google.gson.JsonObject detail = store.content.getAsJsonObject("new_version").getAsJsonObject("detail");
            detail.addProperty("ver", ver);
            detail.addProperty("title", "理财范" + ver);
            detail.addProperty("info", notes);
            detail.addProperty("msg", notes);
            detail.addProperty("force", force ? "1" : "0");
        }
    }

    /** Puts up a new home pop-up (a new popup_id) with this redirect kind and link. */
    public void setPopup(String redirect, String linkUrl) {
        synchronized (mLock) {
            com.google.gson.JsonObject popup = store.content.getAsJsonObject("popup");
            popup.addProperty("popup_id", String.valueOf(Integer.parseInt(popup.get("popup_id").getAsString()) + 1));
            popup.addProperty("redirect", redirect);
            popup.addProperty("link_url", linkUrl);
        }
    }

    /** The push client id bound to this user, or null. */
    public String clientIdOf(String mobile) {
        synchronized (mLock) {
            Model.User u = store.userByMobile(mobile);
            return u == null ? null : u.cid;
        }
    }

    /** The feedback texts this user sent. */
    public List<String> feedbackOf(String mobile) {
        synchronized (mLock) {
            Model.User u = store.userByMobile(mobile);
            return u == null ? new ArrayList<>() : new ArrayList<>(u.feedback);
        }
    }

    /** The user's investments in a project (yuan each, oldest first). */
    public List<Double> investmentsOf(String mobile, String projectId) {
        synchronized (mLock) {
            List<Double> amounts = new ArrayList<>();
            for (Model.Investment i : store.investments.values()) {
                if (i.user.mobile.equals(mobile) && i.project.id.equals(projectId)) {
                    amounts.add(i.amount);
                }
            }
            return amounts;
        }
    }

    /** A transfer's remaining amount and the capital this user bought of it: {available, bought}. */
    public double[] transferOf(String transferId, String mobile) {
        synchronized (mLock) {
            Model.Transfer t = store.transfers.get(transferId);
            double bought = 0;
            for (Model.TransferBuy b : t.buys) {
                bought += b.buyer.mobile.equals(mobile) ? b.amount : 0;
            }
            return new double[]{t.available, bought};
        }
    }

    public boolean hasUser(String mobile) {
        synchronized (mLock) {
            return store.userByMobile(mobile) != null;
        }
    }

    /** The sign the client puts beside these fields: SHA-1 hex of the sorted raw "k=v&..." (sign excluded). */
    public static String signForm(Map<String, String> fields) {
        return Crypto.sign(fields);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("licaifan stand-in server: " + server.baseUrl());
        System.out.println("seeded users: 13800138000/lcf123456, 13900139000/abc12345, 13700137000/wang8888");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Object answer;
            try {
                answer = dispatch(ex, path);
            } catch (Req.ApiError e) {
                answer = new Req.Reply("error", null).with("errno", e.errno).with("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = new Req.Reply("error", null).with("errno", 500).with("msg", "服务器内部错误");
            }
            if (answer instanceof Req.Raw) {
                Req.Raw raw = (Req.Raw) answer;
                log(ex, path, raw.contentType);
                send(ex, 200, raw.contentType, raw.body);
            } else {
                String json = envelope(answer);
                log(ex, path, json);
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** With -Dlicaifan.server.log=true each request is printed with the start of its answer. */
    private static void log(HttpExchange ex, String path, String answer) {
        if (Boolean.getBoolean("licaifan.server.log")) {
            System.out.println("[licaifan stand-in] " + ex.getRequestMethod() + " " + path + " -> "
                    + (answer.length() > 160 ? answer.substring(0, 160) + "..." : answer));
        }
    }

    private Object dispatch(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (mLock) {
            store.settle();
            if (path.startsWith("/img/") || path.startsWith("/download/") || !path.startsWith("/appapi/")) {
                return mPages.handleOther(ex.getRequestMethod(), path, query(ex));
            }
            String name = path.substring("/appapi/".length());
            while (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            Req r = decode(name, ex.getRequestMethod(), contentType, body, ex.getRequestURI().getRawQuery());
            // An encrypted post to a path that is also a web page is the old engines' JSON call,
            // unless a web view (it accepts text/html) posts it.
            String accept = ex.getRequestHeaders().getFirst("Accept");
            boolean browser = accept != null && accept.contains("text/html");
            if (mPages.has(name) && (browser || !(r.encrypted && mApi.containsKey(name)))) {
                return mPages.handle(r);
            }
            Endpoints.Handler h = mApi.get(name);
            if (h == null) {
                throw new Req.ApiError(404, "接口不存在：" + name);
            }
            return h.handle(r);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q, 1);
        return q;
    }

    /** Form fields (decoded twice, as the client encodes values before the form does), or the decrypted "data". */
    private Req decode(String name, String method, String contentType, byte[] body, String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        boolean encrypted = false;
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Multipart.parse(contentType, body, params, files);
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(body, StandardCharsets.UTF_8), form, 1);
            if (form.containsKey("data") && !form.containsKey("sign")) {
                encrypted = true;
                String plain = decryptData(form.get("data"));
                parseForm(plain, params, 1);
            } else {
                for (Map.Entry<String, String> e : form.entrySet()) {
                    params.put(e.getKey(), urlDecode(e.getValue()));
                }
            }
            // Forms on the stand-in's own pages come back with a page_token instead of a sign.
            boolean pageForm = mPages.has(name) && params.containsKey("page_token") && !params.containsKey("sign");
            if (!params.isEmpty() && !pageForm) {
                checkSign(params);
            }
        }
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(rawQuery, q, 1);
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
        Req r = new Req(name, method, params, encrypted, store);
        r.files.putAll(files);
        return r;
    }

    /** URL-decoded once more if still encoded, Base64, RSA; an encrypted payload inside is opened too. */
    private String decryptData(String data) {
        String text = data;
        for (int layer = 0; layer < 3; layer++) {
            if (text.contains("%")) {
                text = urlDecode(text);
            }
            try {
                text = new String(crypto.decrypt(text), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Req.ApiError(101, "数据解密失败");
            }
            if (text.contains("sign=")) {
                return text;
            }
        }
        throw new Req.ApiError(101, "数据解密失败");
    }

    private static void checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || sign.length() == 0) {
            throw new Req.ApiError(101, "缺少签名");
        }
        if (!sign.equalsIgnoreCase(Crypto.sign(params))) {
            throw new Req.ApiError(101, "签名错误");
        }
    }

    static void parseForm(String s, Map<String, String> out, int decodes) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = urlDecode(k);
            for (int i = 0; i < decodes; i++) {
                v = urlDecode(v);
            }
            out.put(k, v);
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private String envelope(Object answer) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (answer instanceof Req.Reply) {
            Req.Reply reply = (Req.Reply) answer;
            m.put("status", reply.status);
            m.put("server_time", System.currentTimeMillis() / 1000);
            m.putAll(reply.extra);
            if (reply.data != null) {
                m.put("data", reply.data);
            }
        } else {
            m.put("status", "success");
            m.put("server_time", System.currentTimeMillis() / 1000);
            if (answer != null) {
                m.put("data", answer);
            }
        }
        return mGson.toJson(m).replace("{base}", baseUrl());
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

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    void storeAvatar(String userId, byte[] image) {
        mPages.storeAvatar(userId, image);
    }

}
