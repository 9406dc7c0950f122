// Stand-in for the app's backend (test class path only). Plain Java 17 on the JDK's HTTP server:
// HTTP on 127.0.0.1:8765 for the URLs the app gets from its resources and settings, and HTTPS on
// 127.0.0.1:443 (plus HTTP on :80) for the fixed host names the code uses, which the JVM maps to the
// loopback with -Djdk.net.hosts.file=stubs/server/hosts. Every listener has the same handlers; the data
// is in stubs/server/data. Every request is recorded (requests()); what is posted is kept in memory.
// Tests start it in-process (start()/stop()), the start host (com.obvizo.host.StartHost) too, and
// main() runs it alone.
package com.obvizo.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final int PORT = 8765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;

    /** The host names the app's code names; stubs/server/hosts maps them to 127.0.0.1. */
    public static final String[] FIXED_HOSTS = {
            "api.stats-service.example", "chat.api.example", "api.pushservice.example", "api.appbuilder.example",
            "api.contentplatform.example", "classicappinfo.service.example", "api.obvizo.net", "status.ww-api.com"};

    /** Answers one request; the route's pattern groups are in request.group(n). */
    public interface Handler {
        StandInResponse handle(StandInRequest request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /**
     * The endpoints: method (null = any), path pattern (matched whole, trailing slash ignored), handler.
     * Each part of the app adds its endpoints here.
     */
    private static List<Route> routes() {
        List<Route> r = new ArrayList<>();
        // settings and content
        r.add(new Route("GET", "/settings/app\\.json", StandInData::settings));
        r.add(new Route("GET", "/items/([^/]+)", StandInData::items));
        r.add(new Route("GET", "/apiv3/getItem/([^/]+)/([^/]+)", StandInData::item));
        r.add(new Route("GET", "/apiv3/getUser/([^/]+)", StandInData::user));
        r.add(new Route("GET", "/apiv3/getItemByUrl/([^/]+)/(.+)", StandInData::itemByUrl));
        r.add(new Route("GET", "/search", RadioHandlers::itunesSearch));
        r.add(new Route("GET", "/pages/([^/]+)/([^/]+)\\.html", StandInData::itemPage));
        r.add(new Route("GET", "/(files|pages|plugins)/(.+)", StandInData::staticFile));
        r.add(new Route("GET", "/icons/([^/]+)\\.png", StandInData::icon));
        r.add(new Route(null, "/apiv3/getPublishedFiles", StandInData::publishedFiles));
        // app version / status (AppUpdateManager)
        r.add(new Route("GET", "/app/([^/]+)/version/android", StandInData::version));
        // stats pings (StatsManager): recorded like every request, answered ok
        r.add(new Route("POST", "/statsapi/stats/v2", q -> StandInResponse.json("{\"stat\":\"ok\",\"pingType\":\"ok\"}")));
        r.add(new Route("POST", "/statsapi/update_token", q -> StandInResponse.json("{\"stat\":\"ok\"}")));
        // comments (item commentsUrl / commentsPostUrl), users classic API, chat API
        r.add(new Route("POST", "/comments/report/([^/]+)/([^/]+)", CommentsHandlers::report));
        r.add(new Route("GET", "/comments/([^/]+)", CommentsHandlers::list));
        r.add(new Route("POST", "/comments/([^/]+)", CommentsHandlers::post));
        r.add(new Route("POST", "/userapi/app/login/([^/]+)", UsersHandlers::login));
        r.add(new Route("POST", "/userapi/app/create/([^/]+)", UsersHandlers::create));
        r.add(new Route("GET", "/userapi/app/user/[^/]+/([^/]+)", UsersHandlers::user));
        r.add(new Route("GET", "/userapi/app/isAvailable/([^/]+)", UsersHandlers::isAvailable));
        r.add(new Route("POST", "/userapi/app/logout/[^/]+/([^/]+)", UsersHandlers::logout));
        r.add(new Route("POST", "/userapi/app/forgotPassword/([^/]+)", UsersHandlers::forgotPassword));
        r.add(new Route("POST", "/userapi/app/update/[^/]+/([^/]+)", UsersHandlers::update));
        r.add(new Route("GET", "/pushapi/getPushs", UsersHandlers::pushs));
        r.add(new Route("GET", "/pushapi/getAutoPushSettings", UsersHandlers::pushSettings));
        r.add(new Route("GET", "/pushapi/subscribeAutoPush", UsersHandlers::subscribe));
        r.add(new Route("POST", "/auth/([^/]+)/([^/]+)", ChatHandlers::auth));
        r.add(new Route("GET", "/oneToOne/([^/]+)/([^/]+)/([^/]+)/(\\d+)/(\\d+)", ChatHandlers::oneToOne));
        r.add(new Route("POST", "/oneToOne/([^/]+)/([^/]+)/([^/]+)", ChatHandlers::send));
        r.add(new Route("GET", "/conversations/([^/]+)/([^/]+)/(\\d+)/(\\d+)", ChatHandlers::conversations));
        r.add(new Route("GET", "/users/([^/]+)/(.+)", ChatHandlers::usersInfo));
        r.add(new Route("GET", "/searchUsers/([^/]+)/([^/]+)", ChatHandlers::search));
        r.add(new Route("GET", "/blocked/([^/]+)/([^/]+)", ChatHandlers::blocked));
        r.add(new Route("POST", "/block/([^/]+)/([^/]+)/([^/]+)", ChatHandlers::block));
        r.add(new Route("POST", "/report/([^/]+)/([^/]+)/([^/]+)", ChatHandlers::report));
        r.add(new Route("POST", "/delete/([^/]+)/([^/]+)/([^/]+)", ChatHandlers::delete));
        r.add(new Route("POST", "/read/([^/]+)/([^/]+)/([^/]+)", ChatHandlers::read));
        // Countly SDK requests (sessions, events), pointed here by gbsettings.countlyapihost
        r.add(new Route(null, "/i", q -> StandInResponse.json("{\"result\":\"Success\"}")));
        // home widgets
        r.add(new Route("GET", "/apiv3/newsletter/savemail", WidgetsHandlers::saveNewsletterMail));
        // app info (terms, privacy), forms and content submission (pages part)
        r.add(new Route("GET", "/v1/front/app/([^/]+)", PagesHandlers::appInfo));
        r.add(new Route("POST", "/apiv3/submitForm/([^/]+)", PagesHandlers::submitForm));
        r.add(new Route("POST", "/apiv3/submitItemForm/([^/]+)", PagesHandlers::submitItemForm));
        r.add(new Route("POST", "/apiv3/uploadFile", PagesHandlers::uploadFile));
        r.add(new Route("POST", "/apiv3/submitItem/([^/]+)", PagesHandlers::submitItem));
        // couponing and loyalty add-ons (app base url)
        r.add(new Route("GET", "/couponapi/available/([^/]+)", CouponingHandlers::available));
        r.add(new Route("GET", "/couponapi/favorites/([^/]+)/([^/]+)", CouponingHandlers::favorites));
        r.add(new Route("POST", "/couponapi/favorites/([^/]+)/([^/]+)/(add|remove)", CouponingHandlers::changeFavorite));
        r.add(new Route("GET", "/couponapi/redeemed/([^/]+)/([^/]+)", CouponingHandlers::redeemed));
        r.add(new Route("POST", "/couponapi/redeem/([^/]+)/([^/]+)", CouponingHandlers::redeem));
        r.add(new Route("GET", "/couponapi/coupon/([^/]+)/([^/]+)", CouponingHandlers::coupon));
        r.add(new Route("GET", "/loyaltyapi/punchcard/([^/]+)/([^/]+)", LoyaltyHandlers::punchcard));
        r.add(new Route("POST", "/loyaltyapi/punch/([^/]+)/([^/]+)", LoyaltyHandlers::punch));
        r.add(new Route("GET", "/loyaltyapi/clubcard/([^/]+)/([^/]+)", LoyaltyHandlers::clubcard));
        r.add(new Route("GET", "/loyaltyapi/rewards/([^/]+)/([^/]+)", LoyaltyHandlers::rewards));
        r.add(new Route("GET", "/loyaltyapi/rewards/([^/]+)/([^/]+)/(\\d+)", LoyaltyHandlers::reward));
        r.add(new Route("POST", "/loyaltyapi/rewards/([^/]+)/([^/]+)/(\\d+)/redeem", LoyaltyHandlers::redeem));
        // push service pings (push opened, geopush action)
        r.add(new Route("POST", "/pushapi/(geopush/)?ping", q -> StandInResponse.json("{\"stat\":\"ok\"}")));
        r.add(new Route("GET", "/pushapi/geopush/list", q -> StandInResponse.json(StandInData.readJson("geopush/geopushs.json"))));
        // twitter feed of a twitter section (tweets + account)
        r.add(new Route("GET", "/twitter/([^/]+)/timeline", TwitterHandlers::timeline));
        // v3 accounts (api.contentplatform.example/front/users/<w>/), JWT-like tokens
        r.add(new Route("POST", "/front/users/[^/]+/login", V3UsersHandlers::login));
        r.add(new Route("POST", "/front/users/[^/]+/signup", V3UsersHandlers::signup));
        r.add(new Route("POST", "/front/users/[^/]+/token/refresh", V3UsersHandlers::refresh));
        r.add(new Route("POST", "/front/users/[^/]+/token/anonymous", V3UsersHandlers::anonymous));
        r.add(new Route(null, "/front/users/[^/]+/me", V3UsersHandlers::me));
        r.add(new Route("POST", "/front/users/[^/]+/me/password", V3UsersHandlers::changePassword));
        r.add(new Route("POST", "/front/users/[^/]+/me/delete", V3UsersHandlers::delete));
        r.add(new Route("POST", "/front/users/[^/]+/password/forgot", V3UsersHandlers::forgot));
        r.add(new Route("POST", "/front/users/[^/]+/password/reset", V3UsersHandlers::reset));
        // v3 subscriptions, restricted items, the Play store stand-in's catalogue
        r.add(new Route("GET", "/playstore/products", SubscriptionsHandlers::storeProducts));
        r.add(new Route("POST", "/front/subscriptions/[^/]+/acknowledge", SubscriptionsHandlers::acknowledge));
        r.add(new Route("GET", "/front/subscriptions/[^/]+/status", SubscriptionsHandlers::status));
        r.add(new Route("POST", "/front/subscriptions/[^/]+/isRestorable", SubscriptionsHandlers::isRestorable));
        r.add(new Route("GET", "/front/restricted/items_aggregate/[^/]+", SubscriptionsHandlers::itemsAggregate));
        return r;
    }

    private static final List<Route> ROUTES = routes();
    private static final List<StandInRequest> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static ExecutorService executor;
    private static volatile Boolean appActive;
    private static volatile String settingsFile = "app.json";
    private static Class<?> primary;

    private StandInServer() {
    }

    // ---- lifecycle ----

    /** Starts the listeners; does nothing when they already run. */
    public static synchronized void start() {
        if (!isPrimary()) {
            delegate("start", new Class<?>[0]);
            return;
        }
        if (!SERVERS.isEmpty()) {
            return;
        }
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            try {
                listen(HttpServer.create(new InetSocketAddress(loopback, PORT), 50), "http");
            } catch (BindException e) {
                throw new IllegalStateException("port " + PORT + " is in use (another stand-in server running?)", e);
            }
            RadioHandlers.startRadio();
            try {
                listen(HttpServer.create(new InetSocketAddress(loopback, 80), 50), "http");
            } catch (IOException e) {
                System.err.println("stand-in server: no HTTP on :80 (" + e.getMessage() + ")");
            }
            SSLContext tls = tlsContext();
            if (tls != null) {
                try {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls));
                    listen(https, "https");
                } catch (IOException e) {
                    System.err.println("stand-in server: no HTTPS on :443 (" + e.getMessage() + ")");
                }
            }
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stand-in server could not start", e);
        } catch (RuntimeException e) {
            stop();
            throw e;
        }
    }

    /** Stops the listeners; does nothing when they do not run. Recorded requests and posted data stay. */
    public static synchronized void stop() {
        if (!isPrimary()) {
            delegate("stop", new Class<?>[0]);
            return;
        }
        for (HttpServer server : SERVERS) {
            server.stop(0);
        }
        SERVERS.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        if (!isPrimary()) {
            return (Boolean) delegate("isRunning", new Class<?>[0]);
        }
        return !SERVERS.isEmpty();
    }

    /** Runs the server alone until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("stand-in server on " + BASE_URL + " (data: " + StandInData.dataDir() + ")");
        Thread.currentThread().join();
    }

    private static void listen(HttpServer server, String scheme) {
        server.createContext("/", exchange -> handle(exchange, scheme));
        server.setExecutor(executor);
        server.start();
        SERVERS.add(server);
    }

    /** The keystore made at build time (-Dstandin.keystore, password -Dstandin.keystorePassword), or null. */
    private static SSLContext tlsContext() {
        String path = System.getProperty("standin.keystore");
        if (path == null || !new java.io.File(path).isFile()) {
            System.err.println("stand-in server: no keystore (-Dstandin.keystore), no HTTPS");
            return null;
        }
        char[] password = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            // the JDK's own TLS, whatever provider a test environment puts first
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keys.getKeyManagers(), null, null);
            // sets up the JDK's TLS classes now: a failure shows here, not in a request thread
            context.createSSLEngine();
            return context;
        } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
            throw new IllegalStateException("stand-in server: the JDK's TLS cannot start (under Robolectric, run"
                    + " with -Drobolectric.conscryptMode=OFF)", e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: keystore " + path + " unusable", e);
        }
    }

    private static void handle(HttpExchange exchange, String scheme) {
        try {
            StandInResponse response;
            try {
                StandInRequest request = StandInRequest.read(exchange, scheme);
                REQUESTS.add(request);
                response = dispatch(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = StandInResponse.fail(500, String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            response.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static StandInResponse dispatch(StandInRequest request) throws Exception {
        String path = request.path();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        for (Route route : ROUTES) {
            if (route.method == null || route.method.equals(request.method())) {
                Matcher m = route.path.matcher(path);
                if (m.matches()) {
                    request.setRoute(m);
                    return route.handler.handle(request);
                }
            }
        }
        return StandInResponse.notFound();
    }

    // ---- what tests read and switch ----

    /** Every request received since the start or the last clearRequests()/reset(), oldest first. */
    public static List<StandInRequest> requests() {
        if (isPrimary()) {
            synchronized (REQUESTS) {
                return new ArrayList<>(REQUESTS);
            }
        }
        List<StandInRequest> list = new ArrayList<>();
        for (Map<String, Object> record : requestRecords()) {
            list.add(StandInRequest.fromMap(record));
        }
        return list;
    }

    /** The recorded requests whose path starts with the prefix (e.g. "/statsapi/"). */
    public static List<StandInRequest> requests(String pathPrefix) {
        List<StandInRequest> list = new ArrayList<>();
        for (StandInRequest request : requests()) {
            if (request.path().startsWith(pathPrefix)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The recorder as JDK types, for copies of this class in other class loaders. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requestRecords() {
        if (!isPrimary()) {
            return (List<Map<String, Object>>) delegate("requestRecords", new Class<?>[0]);
        }
        List<Map<String, Object>> records = new ArrayList<>();
        synchronized (REQUESTS) {
            for (StandInRequest request : REQUESTS) {
                records.add(request.toMap());
            }
        }
        return records;
    }

    public static void clearRequests() {
        if (!isPrimary()) {
            delegate("clearRequests", new Class<?>[0]);
            return;
        }
        REQUESTS.clear();
    }

    /** Overrides "active" of the version answer (false: the app shows its gone-fishing screen). */
    public static void setAppActive(boolean active) {
        if (!isPrimary()) {
            delegate("setAppActive", new Class<?>[] {boolean.class}, active);
            return;
        }
        appActive = active;
    }

    static Boolean appActiveOverride() {
        return appActive;
    }

    /** Serves data/settings/<fileName> as /settings/app.json (e.g. a variant with another root mode). */
    public static void useSettings(String fileName) {
        if (!isPrimary()) {
            delegate("useSettings", new Class<?>[] {String.class}, fileName);
            return;
        }
        settingsFile = fileName;
    }

    static String settingsFile() {
        return settingsFile;
    }

    /** What was posted to a collection (see StandInStore), each as JSON text. */
    @SuppressWarnings("unchecked")
    public static List<String> stored(String collection) {
        if (!isPrimary()) {
            return (List<String>) delegate("stored", new Class<?>[] {String.class}, collection);
        }
        List<String> list = new ArrayList<>();
        StandInStore.list(collection).forEach(o -> list.add(o.toString()));
        return list;
    }

    /** Back to the data as in the folder: no recorded requests, nothing posted, app active, app.json. */
    public static void reset() {
        if (!isPrimary()) {
            delegate("reset", new Class<?>[0]);
            return;
        }
        REQUESTS.clear();
        StandInStore.clear();
        appActive = null;
        settingsFile = "app.json";
    }

    // ---- one server per JVM ----
    // Robolectric loads its own copy of these classes in each sandbox class loader. The copy of the
    // outermost loader that can load this class runs the server; the others hand their calls to it.

    private static synchronized boolean isPrimary() {
        if (primary == null) {
            Class<?> top = StandInServer.class;
            ClassLoader loader = top.getClassLoader();
            while (loader != null && loader.getParent() != null) {
                try {
                    top = Class.forName(StandInServer.class.getName(), false, loader.getParent());
                    loader = top.getClassLoader();
                } catch (ClassNotFoundException e) {
                    break;
                }
            }
            primary = top;
        }
        return primary == StandInServer.class;
    }

    private static Object delegate(String method, Class<?>[] types, Object... args) {
        try {
            return primary.getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
