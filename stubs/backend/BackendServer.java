// Stand-in for the app's backend server (R.string.base_url, web_host): in-memory, on 127.0.0.1:8081.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend the app talks to, kept in memory. Tests call {@link #ensureStarted()} (in @Before);
 * {@link #main} starts it from the README command.
 *
 * <p>Routes are registered by AccountRoutes, SettingsRoutes, WalletRoutes, ChatRoutes, CircleRoutes,
 * ContactRoutes, FavouriteRoutes and WepayRoutes, each in its
 * {@code static void register(BackendServer server)}:
 * <pre>
 *   server.route("api/send_code", req -&gt; {          // the X_url value from urls.xml
 *       String phone = req.str("user_phone");       // JSON body field (or multipart/query field)
 *       if (phone == null || phone.isEmpty()) return BackendServer.fail("400", "手机号不能为空");
 *       server.store.sendCode(phone);
 *       return BackendServer.ok(null);              // {"code":"200","info":"成功"}
 *   });
 * </pre>
 * The handler gets a {@link Request}: {@code json} (the upJson body as a fastjson JSONObject, empty
 * when none), {@code header(name)}, {@code token()} (the Access-Request-With-T header; the user is
 * {@code server.store.userByToken(req.token())}), {@code params}/{@code files} (multipart text and
 * file parts), {@code query}, and {@code str(key)} (json, else params, else query). It returns a
 * JSONObject, usually built with {@link #ok(Object)} or {@link #fail(String, String)}.
 *
 * <p>Reply shape: {"code": "...", "info": "...", "data": ...}. The ok code is the string "200"
 * ({@link #OK}; the beans keep code as a String and CommonUtil.isOk compares it); any other code is a
 * failure whose info the app shows (e.g. "6007" for the password login's SMS check).
 *
 * <p>Reply protocol: when the request has the header AuthorizationToken = k, the JSON reply is
 * AES/ECB/PKCS5Padding-encrypted with the first 16 bytes (UTF-8) of k and sent as Base64; otherwise
 * it is plain JSON. A call site that sends AuthorizationToken but reads the reply plain needs
 * {@link #routePlain}. An unknown route answers HTTP 404 (the app's onError).
 *
 * <p>Also served: GET /web/jump/page/{aboutus, agreement?init_id=, recharge?user_id=, information}
 * (small HTML pages) and GET /files/&lt;name&gt; (uploaded files, see {@link #fileUrl}).
 *
 * <p>One server per process: the first ensureStarted binds port 8081 (it fails when another process
 * holds the port) and the server runs until the process ends. Robolectric's sandbox class loaders
 * share it: it answers with the routes and store of the class loader that called ensureStarted last.
 */
public final class BackendServer {

    public static final int PORT = 8081;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    public static final String OK = "200";

    /** The running HTTP server of this JVM, shared across class loaders (Robolectric sandboxes). */
    private static final String KEY_SERVER = "backend.BackendServer.http";
    private static final String KEY_OWNER = "backend.BackendServer.owner";

    public interface Handler {
        JSONObject handle(Request req) throws Exception;
    }

    private static final class Route {
        final Handler handler;
        final boolean plain;

        Route(Handler handler, boolean plain) {
            this.handler = handler;
            this.plain = plain;
        }
    }

    private static BackendServer instance;

    public final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpHandler httpHandler = this::serve;

    private BackendServer() {
        AccountRoutes.register(this);
        SettingsRoutes.register(this);
        WalletRoutes.register(this);
        ChatRoutes.register(this);
        CircleRoutes.register(this);
        ContactRoutes.register(this);
        FavouriteRoutes.register(this);
        WepayRoutes.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer ensureStarted() {
        if (instance == null) {
            instance = new BackendServer();
        }
        instance.bind();
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("[backend] listening on " + HOST + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    /** Registers a route; path is the X_url value, e.g. "api/send_code". */
    public void route(String path, Handler handler) {
        routes.put(trim(path), new Route(handler, false));
    }

    /** Registers a route whose reply is always plain JSON, even when AuthorizationToken was sent. */
    public void routePlain(String path, Handler handler) {
        routes.put(trim(path), new Route(handler, true));
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("info", "成功");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static JSONObject fail(String code, String info) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("info", info);
        return reply;
    }

    /** The URL of a file kept by {@link Store#putFile}. */
    public static String fileUrl(String name) {
        return HOST + "/files/" + name;
    }

    /** AES-128 as the app's UtilAES.decrypt128 undoes it; key = first 16 bytes of the random key. */
    public static String encrypt(String plain, String randomKey) throws Exception {
        byte[] key = Arrays.copyOf(randomKey.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    // ---- the socket: one per JVM, handed between class loaders (Robolectric sandboxes) ----

    private void bind() {
        Map<Object, Object> props = System.getProperties();
        synchronized (props) {
            HttpServer http = (HttpServer) props.get(KEY_SERVER);
            if (http == null) {
                http = open();
                props.put(KEY_SERVER, http);
            } else if (props.get(KEY_OWNER) != httpHandler) {
                http.removeContext("/");
            } else {
                return;
            }
            http.createContext("/", httpHandler);
            props.put(KEY_OWNER, httpHandler);
        }
    }

    private static HttpServer open() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return http;
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT, e);
        }
    }

    // ---- requests ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = trim(ex.getRequestURI().getPath());
            Request req = new Request(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(),
                    Request.readAll(ex.getRequestBody()));
            if (path.startsWith("web/jump/page/")) {
                String html = WebPages.page(path.substring(14), req);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        html == null ? "not found" : html);
                return;
            }
            if (path.startsWith("files/")) {
                byte[] data = store.file(path.substring(6));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    sendBytes(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                System.out.println("[backend] no route for " + path);
                send(ex, 404, "application/json", JSON.toJSONString(fail("404", "no route " + path)));
                return;
            }
            String reply = JSON.toJSONString(route.handler.handle(req));
            String key = req.header("AuthorizationToken");
            if (key != null && !key.isEmpty() && !route.plain) {
                send(ex, 200, "text/plain; charset=utf-8", encrypt(reply, key));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        sendBytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
