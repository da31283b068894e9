// Stand-in for the fleet platform: a small HTTP server on 127.0.0.1 with its state in memory, answering the app's API.
package fleet.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The fleet platform's stand-in: the platform commands tracking devices, so it is not rebuilt.
 * It serves the endpoints that the app's jobs call under {@code /app/api/}, in the platform's
 * envelope ({@code ret} 1 on success, {@code code} and {@code msg} on failure, {@code data},
 * {@code total}), each answer computed from the state in {@link FleetState} and the request.
 * The app reaches it through its base-address setting (system property
 * {@code immediateposition.base_url} = {@link #baseUrl()}).
 */
public final class FleetServer {

    /** A dealer with customers below it. */
    public static final String DEALER_ACCOUNT = "dealer01";
    public static final String DEALER_PASSWORD = "dealer123";
    /** An enterprise fleet user: the app opens its fleet main screen (carMain). */
    public static final String FLEET_ACCOUNT = "fleet01";
    public static final String FLEET_PASSWORD = "fleet123";
    /** An ordinary customer enterprise with a sub-customer. */
    public static final String CUSTOMER_ACCOUNT = "florist01";
    public static final String CUSTOMER_PASSWORD = "florist123";
    /** A personal (device) account: one car. */
    public static final String PERSONAL_ACCOUNT = "personal01";
    public static final String PERSONAL_PASSWORD = "personal123";
    /** A device account whose device's service has ended. */
    public static final String EXPIRED_ACCOUNT = "courier01";
    public static final String EXPIRED_PASSWORD = "courier123";
    /** The account of the login screen's "experience" button. */
    public static final String DEMO_ACCOUNT = "test01";
    public static final String DEMO_PASSWORD = "123456";

    static final String PREFIX = "/app/api/";
    static final Gson GSON = new GsonBuilder().create();

    /** A failure answered in the error envelope. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One endpoint. */
    interface Handler {
        Object handle(Request request);
    }

    /** A call: its query, form and JSON body parameters, and the signed-in account. */
    static final class Request {
        final String method, path;
        final Map<String, String> query, form;
        final JsonObject body;
        FleetState.Account account;

        Request(String method, String path, Map<String, String> query, Map<String, String> form, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
        }

        /** A parameter from the query, the form or the JSON body (arrays joined by commas). */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                if (e.isJsonPrimitive()) return e.getAsString();
                if (e.isJsonArray()) {
                    StringBuilder sb = new StringBuilder();
                    for (JsonElement x : e.getAsJsonArray()) {
                        if (sb.length() > 0) sb.append(',');
                        sb.append(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                    }
                    return sb.toString();
                }
                return e.toString();
            }
            return null;
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                return (int) Double.parseDouble(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject object(String name) {
            return body != null && body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : new JsonObject();
        }
    }

    private final HttpServer http;
    private final AccountRoutes accountRoutes;
    private final CustomerRoutes customerRoutes;
    /** The monitor's answers (a car's status) that other route files hand on. */
    final FleetRoutes fleetRoutes;
    final FleetState state = new FleetState();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    /** The paths answered without a session: login and the forgotten-password steps before it. */
    final java.util.Set<String> open = new java.util.HashSet<>(java.util.List.of("user-service/user/login"));

    private FleetServer(int port) throws IOException {
        fleetRoutes = FleetRoutes.register(this);
        MonitorRoutes.register(this);
        MeRoutes.register(this);
        StatisticsRoutes.register(this);
        MessageRoutes.register(this);
        FleetReportRoutes.register(this);
        MediaRoutes.register(this);
        accountRoutes = AccountRoutes.register(this);
        customerRoutes = CustomerRoutes.register(this);
        ReminderRoutes.register(this);
        FleetEditionRoutes.register(this);
        UserRoutes.register(this);
        DeviceRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        VoiceRoutes.register(this);
        AreaRoutes.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0 = any free port). */
    public static FleetServer start(int port) {
        try {
            return new FleetServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Fleet server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base address for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ------------------------------------------------------------------ what a user sees outside the app

    /** The mails that the platform sent to the address, oldest first. */
    public java.util.List<String> mailbox(String address) {
        synchronized (state) {
            return new java.util.ArrayList<>(accountRoutes.mails.getOrDefault(address, java.util.List.of()));
        }
    }

    /** The web platform's login page shows a QR code for the app to scan: its text. */
    public String openWebLogin() {
        synchronized (state) {
            return accountRoutes.openWebLogin();
        }
    }

    /** Where the web login of that QR code stands: "waiting", "scanned by NAME", "approved by NAME" or "cancelled by NAME". */
    public String webLoginState(String qr) {
        synchronized (state) {
            return accountRoutes.webLoginState(qr);
        }
    }

    /** The language that the account last set, or null. */
    public String language(String account) {
        synchronized (state) {
            String[] l = accountRoutes.languages.get(account);
            return l == null ? null : l[0];
        }
    }

    /** Billing: pays the order with that trade number, as only a test may. */
    public void payOrder(String busTradeNo) {
        synchronized (state) {
            customerRoutes.pay(busTradeNo);
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint that answers without a session. */
    void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String answer = null;
        FleetReportRoutes.FileAnswer file = null;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            // The platform's H5 pages (the feedback reply) are served beside the API, under their own path.
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.startsWith("/H5/") ? path.substring(1) : null;
            Handler handler = name == null ? null : routes.get(name);
            if (handler == null) {
                System.err.println("Fleet server: no endpoint " + path);
                status = 404;
                answer = GSON.toJson(error("404", "Not found: " + path));
            } else {
                Request request = parse(exchange, name);
                // the session's token: its header, or the query's token (the log-out names its session there)
                String token = exchange.getRequestHeaders().getFirst("token");
                Object result = call(handler, request, token != null ? token : request.query.get("token"));
                if (result instanceof FleetReportRoutes.FileAnswer) file = (FleetReportRoutes.FileAnswer) result;
                else answer = GSON.toJson(result);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = GSON.toJson(error("500", String.valueOf(e)));
        }
        byte[] bytes = file != null ? file.bytes : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? file.type : "application/json;charset=UTF-8");
        if (file != null && file.name != null) exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + file.name);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object call(Handler handler, Request request, String token) {
        try {
            synchronized (state) {
                if (!open.contains(request.path)) {
                    request.account = token == null ? null : state.sessions.get(token);
                    if (request.account == null) {
                        throw new ApiError("401", "Please log in again");
                    }
                }
                return handler.handle(request);
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = new LinkedHashMap<>();
        JsonObject body = null;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (type.contains("application/x-www-form-urlencoded")) {
            form = decode(text);
        } else if (type.contains("multipart/form-data")) {
            form = UserRoutes.parts(type, text);
        } else if (!text.isBlank() && type.contains("json")) {
            JsonElement e = JsonParser.parseString(text);
            body = e.isJsonObject() ? e.getAsJsonObject() : null;
            // a bare array is read as the parameter "list"
            if (e.isJsonArray()) (body = new JsonObject()).add("list", e);
        }
        return new Request(exchange.getRequestMethod(), path, query, form, body);
    }

    /** Decodes "a=1&b=2"; a repeated key keeps its values joined by commas. */
    private static Map<String, String> decode(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.merge(key, value, (a, b) -> a + "," + b);
        }
        return out;
    }

    // ------------------------------------------------------------------ envelope

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 1);
        m.put("code", "0");
        m.put("msg", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> page(java.util.List<?> all, Request request) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int index = Math.max(1, request.intParam("pageIndex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        Map<String, Object> m = ok(new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("total", all.size());
        return m;
    }

    static Map<String, Object> error(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 0);
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Reads a time given as milliseconds, seconds or a date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"). */
    static long parseTime(String value, long fallback) {
        if (value == null || value.isBlank()) return fallback;
        String v = value.trim();
        try {
            long n = Long.parseLong(v);
            return n < 100_000_000_000L ? n * 1000 : n;
        } catch (NumberFormatException ignored) {
            // a date
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                return f.parse(v).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return fallback;
    }

    /** Starts the server on the port given (default 8080) until the process ends. */
    public static void main(String[] args) {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Fleet platform stand-in at " + server.baseUrl());
    }
}
