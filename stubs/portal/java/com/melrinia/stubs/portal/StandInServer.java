package com.melrinia.stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backends (README, "Stand-in backend"). It answers the app's fixed hosts,
 * which stubs/hosts maps to 127.0.0.1, on ports 80 (http) and 443 (https, certificate
 * stubs/standin-server.p12). Handlers are picked by host and path; their answers are computed from
 * the request and the data files under stubs/portal/data, and what calls change is kept in memory.
 * Tests create one per test class: start() in @BeforeClass, stop() in @AfterClass.
 */
public class StandInServer {

    /** Answers one request: a Map or List is sent as JSON with status 200, a Reply as it is. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer other than a 200 JSON body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's user backend ("wifiapps"), under the three names the code gives it. */
    static final String[] WIFIAPPS = {"wifi.12306.cn", "portal.example", "wifi.railway.example"};
    /** The train portal (CMS and the Wi-Fi gateway's /portal/ requests). */
    static final String[] CMS = {"portal.12306wifi.cn", "portal.example", "portal.trainportal.example"};
    static final String[] AD = {"ad.12306.cn"};

    static final int HTTP_PORT = 80;
    static final int HTTPS_PORT = 443;

    final Store store = new Store();
    final Data data;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    public StandInServer() {
        this(new File(System.getProperty("standin.data", "stubs/portal/data")));
    }

    StandInServer(File dataDir) {
        data = new Data(dataDir);
        StartHandlers.register(this);
        AdsHandlers.register(this);
        UpdateHandlers.register(this);
        AccountHandlers.register(this);
        WifiHandlers.register(this);
        HomeHandlers.register(this);
        NovelHandlers.register(this);
        TrainHandlers.register(this);
        ChangeHandlers.register(this);
        CinemaHandlers.register(this);
        FoodHandlers.register(this);
    }

    /** Adds a handler; a path ending in "/*" also matches every path below it. */
    void route(String[] hosts, String path, Handler handler) {
        routes.add(new Route(Arrays.asList(hosts), path, handler));
    }

    /**
     * The handler behind a session check, for the calls that the app's App.getDefaultResponse
     * guards: a token that the server has ended (logout, expiry) is answered HTTP 401.
     */
    Handler liveToken(Handler handler) {
        return req -> {
            String token = req.header("accessToken");
            if (token == null || token.isEmpty() || store.session(token) != null) return handler.handle(req);
            return Reply.json(401, result(401, "登录已失效，请重新登录", null, null));
        };
    }

    private static final class Route {
        final List<String> hosts;
        final String path;
        final Handler handler;

        Route(List<String> hosts, String path, Handler handler) {
            this.hosts = hosts;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(Req req) {
            if (!hosts.contains(req.host)) return false;
            if (!path.endsWith("/*")) return req.path.equals(path);
            String base = path.substring(0, path.length() - 2);
            return req.path.equals(base) || req.path.startsWith(base + "/");
        }
    }

    public void start() throws IOException, GeneralSecurityException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = this::exchange;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http.createContext("/", handler);
        https.createContext("/", handler);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    /** Billing stand-in: orders stay unpaid unless a test calls this. For tests only. */
    public void setPaid(String orderId) {
        store.paid.add(orderId);
    }

    /** SMS stand-in: the code last sent to a phone (printed to stdout when it is sent). */
    public String lastSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /**
     * Conscrypt when it is on the class path (it is under Robolectric, where it is the first
     * provider and a JDK SunJSSE server would fail), else the JDK's TLS.
     */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] pw = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin-server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
            ctx = SSLContext.getInstance("TLS", conscrypt);
        } catch (ReflectiveOperationException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        String host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            String body = read(ex.getRequestBody(), headers.getOrDefault("content-type", "").startsWith("multipart/"));
            Map<String, String> params = Req.newParams();
            Req.addPairs(ex.getRequestURI().getRawQuery(), params, true);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Req.addPairs(body, params, true);
            } else if (type.startsWith("application/json") && body.trim().startsWith("{")) {
                Req.addJson(body, params);
            }
            reply = dispatch(new Req(ex.getRequestMethod(), scheme, host, ex.getRequestURI().getRawPath(), params, headers, body));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, result(500, "stand-in error: " + e, null, null));
        }
        System.out.println("stand-in: " + scheme + " " + host + " " + ex.getRequestMethod() + " "
                + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the handler for the request's host and path, or serves data/files, or answers 404. */
    Reply dispatch(Req req) throws Exception {
        for (Route r : routes) {
            if (r.matches(req)) {
                Object o = r.handler.handle(req);
                return o instanceof Reply ? (Reply) o : Reply.json(200, o);
            }
        }
        File f = "GET".equals(req.method) ? data.file(req.path) : null;
        if (f != null) {
            return new Reply(200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
        }
        return Reply.json(404, result(404, "stand-in has no answer for " + req.host + req.path, null, null));
    }

    /** The app's ResultObject: code (200 = success, 401 = not signed in), msg, data, attributes. */
    static Map<String, Object> result(int code, String msg, Object data, Object attributes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        if (attributes != null) m.put("attributes", attributes);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return result(200, "成功", data, null);
    }

    /** A LinkedHashMap from key, value, key, value... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** The body as text; a multipart body byte for byte (ISO-8859-1), so that its files survive. */
    private static String read(InputStream in, boolean bytes) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), bytes ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    }

    /** Runs the stand-in alone until the process ends (ports 80/443 need root). */
    public static void main(String[] args) throws Exception {
        final StandInServer server = new StandInServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in: listening on 127.0.0.1:" + HTTP_PORT + " (http) and :" + HTTPS_PORT + " (https)");
        Thread.currentThread().join();
    }
}
