package de.cyreno.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend API (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that serves every endpoint of de.cyreno.android.api.CyrenoApi and
 * de.cyreno.android.kapi.CyrenoApi under /api/. Its data lives in the JSON files of a data folder
 * (stubs/backend/data); broadcasts and games are laid out relative to today. Each answer is
 * computed from the request and that data: filters, searches, sessions, login, registration,
 * check-ins, comments, settings and tracking events, with the app id, header and signature checked
 * as the client sends them. Changes made through the API are kept in memory for the life of the
 * server; tracking events are also appended to a file when a state folder is given. Under /live/ it
 * serves the live DASH streams that livetv/stream hands out: a live manifest per channel with its
 * video qualities, audio and subtitle languages, and TTML subtitle segments (no video or audio media).
 *
 * Start: {@code BackendStandIn.start(port, dataDir, stateDirOrNull)}, or run main with
 * {@code port [dataDir [stateDir]]}.
 */
public final class BackendStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final Pattern SESSION_COOKIE = Pattern.compile("sessionid=([a-zA-Z0-9]+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}");
    private static final List<String> REPORT_REASONS = List.of("spam", "insult", "other");

    private final HttpServer server;
    private final File stateDir;
    private final ZoneId zone;
    /** The minute that the stand-in started: the soccer news were published hours before it (the same times in each answer, as paging by time needs). */
    private final ZonedDateTime started;
    private final JsonNode app;
    private final JsonNode channels;
    private final Map<String, JsonNode> shows = new LinkedHashMap<>();
    private final JsonNode schedule;
    private final JsonNode soccer;
    private final JsonNode iap;
    private final JsonNode livetv;

    /** Users by id, as loaded plus those registered. */
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    /** Session key to user id ("" for an anonymous session). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Game id to device session key to team id (0 neutral). */
    private final Map<Integer, Map<String, Integer>> checkins = new ConcurrentHashMap<>();
    /** Live-TV sessions by id: those that livetv/stream opens and those that the player starts (no channel), with their pings. */
    public final Map<String, ObjectNode> liveSessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    public final List<ObjectNode> comments = new CopyOnWriteArrayList<>();
    public final List<ObjectNode> reports = new CopyOnWriteArrayList<>();
    public final List<JsonNode> trackingEvents = new CopyOnWriteArrayList<>();
    /** Device uuid to its registered push token. */
    public final Map<String, String> pushDevices = new ConcurrentHashMap<>();
    /** E-mail addresses that were sent an activation or password mail. */
    public final List<String> mailsSent = new CopyOnWriteArrayList<>();

    private BackendStandIn(final HttpServer server, final File dataDir, final File stateDir) throws IOException {
        this.server = server;
        this.stateDir = stateDir;
        app = read(dataDir, "app.json");
        zone = ZoneId.of(app.path("time_zone").asText("Europe/Berlin"));
        started = now().withSecond(0).withNano(0);
        channels = read(dataDir, "channels.json");
        for (final JsonNode show : read(dataDir, "shows.json")) {
            shows.put(show.path("id").asText(), show);
        }
        schedule = read(dataDir, "schedule.json");
        soccer = read(dataDir, "soccer.json");
        iap = read(dataDir, "iap.json");
        livetv = read(dataDir, "livetv.json");
        for (final JsonNode user : read(dataDir, "users.json")) {
            users.put(user.path("id").asText(), (ObjectNode) user);
        }
    }

    private static JsonNode read(final File dir, final String name) throws IOException {
        return JSON.readTree(new File(dir, name));
    }

    /**
     * Starts the stand-in on 127.0.0.1:port. While another process holds the port it retries for
     * up to 30 s.
     */
    public static BackendStandIn start(final int port, final File dataDir, final File stateDir) throws IOException {
        HttpServer server = null;
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (final BindException e) {
                if (attempt >= 60) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (final InterruptedException ie) {
                    throw e;
                }
            }
        }
        final BackendStandIn standIn = new BackendStandIn(server, dataDir, stateDir);
        server.createContext("/api/", standIn::handle);
        server.createContext("/media/channels/", standIn::channelLogo);
        server.createContext("/media/avatars/", standIn::avatarImage);
        server.createContext("/live/", standIn::liveStream);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        final File data = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        final File state = args.length > 2 ? new File(args[2]) : null;
        start(port, data, state);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/api/");
    }

    // region request handling

    /** An error answer: HTTP status plus the error type the client maps to ApiException. */
    private static final class ApiError extends RuntimeException {
        final int status;
        final String type;
        final ObjectNode extra = NODES.objectNode();

        ApiError(final int status, final String type, final String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private static final class Request {
        String method;
        String path;
        Map<String, String> params = new TreeMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        HttpExchange exchange;
        String sessionKey;
        boolean newSession;

        String param(final String name) {
            final String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String required(final String name) {
            final String value = param(name);
            if (value == null) {
                throw new ApiError(400, "VALIDATION_FAILED", name + " missing");
            }
            return value;
        }
    }

    private void handle(final HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode answer;
        final Request request = new Request();
        try {
            request.exchange = exchange;
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath().substring("/api/".length());
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            final byte[] body = exchange.getRequestBody().readAllBytes();
            final String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, request.parts);
            }
            checkApp(request);
            openSession(request);
            answer = route(request);
        } catch (final ApiError e) {
            status = e.status;
            final ObjectNode error = NODES.objectNode();
            if (e.type != null) {
                error.put("error", e.type);
            }
            error.put("message", e.getMessage());
            error.setAll(e.extra);
            answer = error;
        } catch (final RuntimeException e) {
            status = 500;
            answer = NODES.objectNode().put("error", "UNKNOWN_SERVER_ERROR").put("message", String.valueOf(e));
        }
        if (request.newSession) {
            exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + request.sessionKey + "; Path=/");
        }
        final byte[] bytes = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(final String raw, final Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (final String pair : raw.split("&")) {
            final int eq = pair.indexOf('=');
            final String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            final String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }

    /** Splits a multipart body into its parts' bytes by the part name. */
    private static void parseMultipart(final byte[] body, final String contentType, final Map<String, byte[]> into) {
        final String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        final String text = new String(body, StandardCharsets.ISO_8859_1);
        for (final String part : text.split(Pattern.quote(boundary))) {
            final int headerEnd = part.indexOf("\r\n\r\n");
            final Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            final String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            into.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /**
     * Every request must carry the app's header. Where the client adds the app id, a signature or
     * the device id, they must be right: a wrong app id, header or signature is refused.
     */
    private void checkApp(final Request request) {
        final String header = request.exchange.getRequestHeaders().getFirst("X-Cyreno-App");
        if (!app.path("app_header_value").asText().equals(header)) {
            throw new ApiError(403, "PRIVILEGES_MISSING", "unknown app");
        }
        final String appId = request.params.get("app");
        if (appId != null && !app.path("app_id").asText().equals(appId)) {
            throw new ApiError(403, "PRIVILEGES_MISSING", "unknown app id");
        }
        final String signature = request.params.get("signature");
        if (signature != null) {
            final StringBuilder payload = new StringBuilder();
            for (final Map.Entry<String, String> param : request.params.entrySet()) {
                if (!param.getKey().equals("signature")) {
                    payload.append(payload.length() == 0 ? "" : "~").append(param.getKey()).append('=').append(param.getValue());
                }
            }
            final long timestamp = Long.parseLong(request.params.getOrDefault("timestamp", "0"));
            final boolean fresh = timestamp == 0 || Math.abs(System.currentTimeMillis() / 1000L - timestamp) < 300;
            if (appId == null || !fresh || !MessageDigest.isEqual(hmac(payload.toString()).getBytes(StandardCharsets.US_ASCII),
                    signature.getBytes(StandardCharsets.US_ASCII))) {
                throw new ApiError(403, "PRIVILEGES_MISSING", "bad signature");
            }
        }
    }

    private String hmac(final String payload) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(app.path("app_secret_key").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void openSession(final Request request) {
        final String cookie = String.valueOf(request.exchange.getRequestHeaders().get("Cookie"));
        final Matcher matcher = SESSION_COOKIE.matcher(cookie);
        while (matcher.find()) {
            if (sessions.containsKey(matcher.group(1))) {
                request.sessionKey = matcher.group(1);
                return;
            }
        }
        newSession(request, "");
    }

    private void newSession(final Request request, final String userId) {
        request.sessionKey = UUID.randomUUID().toString().replace("-", "");
        request.newSession = true;
        sessions.put(request.sessionKey, userId);
    }

    private ObjectNode currentUser(final Request request) {
        final ObjectNode user = users.get(sessions.getOrDefault(request.sessionKey, ""));
        if (user == null) {
            throw new ApiError(401, "LOGIN_REQUIRED", "login required");
        }
        return user;
    }

    private ObjectNode userOrNull(final Request request) {
        return users.get(sessions.getOrDefault(request.sessionKey, ""));
    }

    /** The ad tags of a placement, in the order the app tries them; none for an unknown placement. */
    private JsonNode adTags(final String placement) {
        final JsonNode tags = app.path("ad_placements").path(placement);
        return tags.isArray() ? tags : NODES.arrayNode();
    }

    private JsonNode route(final Request r) {
        final String p = r.path;
        final boolean get = r.method.equals("GET");
        final String[] seg = p.split("/");
        if (get && p.equals("config")) return config(r);
        if (get && p.equals("ping")) { requireDevice(r); return NODES.objectNode().put("time", format(now())); }
        if (!get && p.equals("tracking")) return tracking(r);
        if (get && p.equals("ads/tags")) return adTags(r.required("placement"));
        if (get && p.equals("app/screens")) return app.path("screens");
        if (get && p.equals("app/screen_groups")) return app.path("screen_groups");
        if (get && p.equals("session")) return sessionAnswer(r);
        if (!get && p.equals("session/login")) return login(r);
        if (!get && p.equals("session/logout")) { sessions.remove(r.sessionKey); newSession(r, ""); return NODES.objectNode().put("session_key", r.sessionKey); }
        if (!get && p.equals("user/register")) return register(r);
        if (!get && (p.equals("user/forgot_password") || p.equals("user/request_activation"))) return mail(r);
        if (get && p.equals("user/info")) return userInfo(currentUser(r));
        if (p.equals("user/settings")) return settings(r, get);
        if (!get && p.equals("user/screen_name")) return screenName(r);
        if (!get && p.equals("user/email")) return changeEmail(r);
        if (!get && p.equals("user/password")) return changePassword(r);
        if (!get && p.equals("user/my_team")) return myTeam(r);
        if (!get && p.equals("user/avatar")) return avatar(r);
        if (get && p.equals("channels")) return channelList();
        if (get && p.equals("broadcasts")) return broadcastsOnDay(r);
        if (get && p.equals("broadcasts/search")) return searchBroadcasts(r);
        if (get && p.equals("broadcasts/next")) return nextBroadcasts(r);
        if (get && seg.length == 2 && seg[0].equals("broadcasts")) return broadcastById(seg[1]);
        if (get && p.equals("tipps")) return tipps(r);
        if (get && p.equals("tipps/top10")) return top10();
        if (get && p.equals("shows/search")) return searchShows(r);
        if (get && seg.length == 2 && seg[0].equals("shows")) return showAnswer(show(seg[1]));
        if (get && seg.length == 3 && seg[0].equals("shows") && seg[2].equals("news")) return showNews(show(seg[1]));
        if (get && p.equals("soccer/competitions")) return competitions();
        if (get && seg.length == 4 && p.startsWith("soccer/competitions/") && seg[3].equals("teams")) return table(intId(seg[2]));
        if (get && p.equals("soccer/games")) return games(r);
        if (get && seg.length == 3 && p.startsWith("soccer/games/")) return gameAnswer(game(intId(seg[2])));
        if (get && p.equals("soccer/links")) return links(r);
        if (get && p.equals("soccer/news")) return soccerNews(r);
        if (!get && seg.length == 3 && p.startsWith("soccer/checkins/")) return checkin(r, seg[2]);
        if (!get && p.equals("comments")) return comment(r);
        if (!get && seg.length == 3 && seg[0].equals("comments") && seg[2].equals("report")) return report(r, seg[1]);
        if (get && p.equals("livetv/permissions")) return permissions(r);
        if (get && p.equals("livetv/stream")) return stream(r);
        if (!get && p.equals("livetv/session")) return liveSession(r);
        if (get && p.equals("livetv/qualities")) return livetv.path("qualities");
        if (get && p.equals("iap/plans")) return iap.path("plans");
        if (get && p.equals("iap/products")) return iap.path("products");
        if (get && p.equals("iap/subscriptions")) return subscriptions(userOrNull(r));
        if (get && p.equals("iap/ads")) return iapAds(userOrNull(r));
        if (!get && p.equals("iap/purchases")) return savePurchase(r);
        if (!get && p.equals("support/messages")) return supportMessage(r);
        if (!get && p.equals("push/devices")) return pushDevice(r);
        throw new ApiError(404, null, "no such endpoint: " + r.method + " " + p);
    }

    private static int intId(final String id) {
        try {
            return Integer.parseInt(id);
        } catch (final NumberFormatException e) {
            throw new ApiError(404, null, "no such id: " + id);
        }
    }

    private static void requireDevice(final Request r) {
        if (r.param("device_uuid") == null) {
            throw new ApiError(400, "VALIDATION_FAILED", "device_uuid missing");
        }
    }

    // endregion

    // region app, session and user

    /** The config; an app older than the minimum version is told the API is outdated. */
    private JsonNode config(final Request r) {
        if (compareVersions(r.param("version"), app.path("config").path("min_version").asText("0")) < 0) {
            throw new ApiError(410, "API_OUTDATED", "update the app");
        }
        return app.path("config");
    }

    static int compareVersions(final String a, final String b) {
        final String[] x = String.valueOf(a).split("\\.");
        final String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int diff = Integer.compare(i < x.length ? leadingInt(x[i]) : 0, i < y.length ? leadingInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int leadingInt(final String s) {
        final String digits = s.replaceAll("^(\\d*).*", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JsonNode tracking(final Request r) {
        String events = r.required("events");
        if ("1".equals(r.param("gzip"))) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(events)))) {
                events = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (final IOException | IllegalArgumentException e) {
                throw new ApiError(400, "VALIDATION_FAILED", "events not gzip");
            }
        }
        final JsonNode list;
        try {
            list = JSON.readTree(events);
        } catch (final IOException e) {
            throw new ApiError(400, "VALIDATION_FAILED", "events not JSON");
        }
        if (!list.isArray()) {
            throw new ApiError(400, "VALIDATION_FAILED", "events not a list");
        }
        final StringBuilder lines = new StringBuilder();
        for (final JsonNode event : list) {
            final ObjectNode stored = NODES.objectNode();
            stored.put("device_type", r.param("device_type")).put("received_at", format(now())).set("event", event);
            trackingEvents.add(stored);
            lines.append(stored).append('\n');
        }
        if (stateDir != null) {
            try {
                stateDir.mkdirs();
                Files.writeString(new File(stateDir, "tracking-events.jsonl").toPath(), lines,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return NODES.objectNode().put("count", list.size());
    }

    /** A device's push token: the device uuid and the token are required; a later token replaces it. */
    private JsonNode pushDevice(final Request r) {
        requireDevice(r);
        final String token = r.required("token");
        pushDevices.put(r.param("device_uuid"), token);
        return NODES.objectNode().put("device_uuid", r.param("device_uuid")).put("token", token)
                .put("platform", r.param("platform"));
    }

    /**
     * A message of the support form: category, name, a valid e-mail address and the text are
     * required; target (a support address that replaces the app's own) is kept when given. With a
     * state folder the message is appended to support.jsonl.
     */
    private JsonNode supportMessage(final Request r) {
        final String email = r.required("email");
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(400, "VALIDATION_FAILED", "email not valid");
        }
        final ObjectNode stored = NODES.objectNode()
                .put("category", r.required("category"))
                .put("name", r.required("name"))
                .put("email", email)
                .put("message", r.required("message"))
                .put("target", r.param("target"))
                .put("received_at", format(now()));
        if (stateDir != null) {
            try {
                stateDir.mkdirs();
                Files.writeString(new File(stateDir, "support.jsonl").toPath(), stored + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return stored;
    }

    private JsonNode sessionAnswer(final Request r) {
        final ObjectNode answer = NODES.objectNode().put("session_key", r.sessionKey);
        final ObjectNode user = userOrNull(r);
        if (user != null) {
            answer.put("user_id", user.path("id").asText());
        }
        return answer;
    }

    private ObjectNode userByEmail(final String email) {
        for (final ObjectNode user : users.values()) {
            if (user.path("email").asText().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private JsonNode login(final Request r) {
        final ObjectNode user = userByEmail(r.required("email"));
        if (user == null || !user.path("password").asText().equals(r.required("password"))) {
            throw new ApiError(401, "LOGIN_FAILED", "wrong e-mail or password");
        }
        if (user.path("deactivated").asBoolean()) {
            throw new ApiError(403, "ACCOUNT_DEACTIVATED", "account deactivated");
        }
        if (!user.path("activated").asBoolean()) {
            throw new ApiError(403, "ACTIVATION_REQUIRED", "account not activated");
        }
        newSession(r, user.path("id").asText());
        return sessionAnswer(r);
    }

    private JsonNode register(final Request r) {
        final String email = r.required("email").toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(400, "EMAIL_MALFORMED", "malformed e-mail");
        }
        if (userByEmail(email) != null) {
            throw new ApiError(409, "EMAIL_IN_USE", "e-mail in use");
        }
        if (r.required("password").length() < 8) {
            throw new ApiError(400, "VALIDATION_FAILED", "password too short");
        }
        final ObjectNode user = NODES.objectNode();
        user.put("id", "u-" + UUID.randomUUID()).put("email", email).put("password", r.param("password")).put("activated", false);
        users.put(user.path("id").asText(), user);
        mailsSent.add(email);
        return sessionAnswer(r);
    }

    private JsonNode mail(final Request r) {
        final ObjectNode user = userByEmail(r.required("email"));
        if (user == null) {
            throw new ApiError(404, "NO_USER_FOUND", "no such user");
        }
        mailsSent.add(user.path("email").asText());
        return NODES.objectNode();
    }

    private static JsonNode userInfo(final ObjectNode user) {
        final ObjectNode info = NODES.objectNode();
        for (final String field : new String[]{"id", "email", "screen_name", "avatar", "has_sso_enabled", "favorite_soccer_team_id"}) {
            if (user.has(field)) {
                info.set(field, user.get(field));
            }
        }
        return info;
    }

    /** Settings merge entry by entry; an entry older than the stored one is ignored. */
    private JsonNode settings(final Request r, final boolean get) {
        final ObjectNode user = currentUser(r);
        final ObjectNode stored = user.has("settings") ? (ObjectNode) user.get("settings") : user.putObject("settings");
        if (!get) {
            final JsonNode update;
            try {
                update = JSON.readTree(r.required("settings"));
            } catch (final IOException e) {
                throw new ApiError(400, "VALIDATION_FAILED", "settings not JSON");
            }
            if (!r.required("version").equals(update.path("_version").asText())) {
                throw new ApiError(400, "VALIDATION_FAILED", "version mismatch");
            }
            synchronized (stored) {
                for (final Iterator<Map.Entry<String, JsonNode>> it = update.fields(); it.hasNext(); ) {
                    final Map.Entry<String, JsonNode> entry = it.next();
                    if (entry.getKey().equals("_version")) {
                        continue;
                    }
                    if (stored.path(entry.getKey()).path("time").asLong(-1) <= entry.getValue().path("time").asLong()) {
                        stored.putObject(entry.getKey()).put("key", entry.getKey()).put("time", entry.getValue().path("time").asLong())
                                .set("value", entry.getValue().path("value"));
                    }
                }
            }
        }
        final ObjectNode wrapper = NODES.objectNode();
        wrapper.putObject("settings").set("settings", stored.deepCopy());
        return wrapper;
    }

    private JsonNode screenName(final Request r) {
        final ObjectNode user = currentUser(r);
        final String name = r.required("screen_name").trim();
        if (name.isEmpty() || name.length() > 30) {
            throw new ApiError(400, "VALIDATION_FAILED", "screen name must have 1 to 30 characters");
        }
        user.put("screen_name", name);
        return userInfo(user);
    }

    /** A new e-mail address, confirmed with the password; one that another user has is refused. */
    private JsonNode changeEmail(final Request r) {
        final ObjectNode user = currentUser(r);
        final String email = r.required("email").toLowerCase(Locale.ROOT);
        if (!user.path("password").asText().equals(r.required("password"))) {
            throw new ApiError(403, "LOGIN_FAILED", "wrong password");
        }
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(400, "EMAIL_MALFORMED", "malformed e-mail");
        }
        final ObjectNode other = userByEmail(email);
        if (other != null && other != user) {
            throw new ApiError(409, "EMAIL_IN_USE", "e-mail in use");
        }
        user.put("email", email);
        return userInfo(user);
    }

    /** A new password (at least 8 characters), confirmed with the current one. */
    private JsonNode changePassword(final Request r) {
        final ObjectNode user = currentUser(r);
        if (!user.path("password").asText().equals(r.required("current_password"))) {
            throw new ApiError(403, "LOGIN_FAILED", "wrong password");
        }
        if (r.required("password").length() < 8) {
            throw new ApiError(400, "VALIDATION_FAILED", "password too short");
        }
        user.put("password", r.param("password"));
        return userInfo(user);
    }

    private JsonNode myTeam(final Request r) {
        final ObjectNode user = currentUser(r);
        final String teamId = r.required("team_id");
        if (team(intId(teamId)) == null) {
            throw new ApiError(400, "VALIDATION_FAILED", "no such team");
        }
        user.put("favorite_soccer_team_id", teamId);
        return userInfo(user);
    }

    private JsonNode avatar(final Request r) {
        final ObjectNode user = currentUser(r);
        final byte[] image = r.parts.get("avatar");
        if (image == null || image.length == 0) {
            throw new ApiError(400, "VALIDATION_FAILED", "avatar missing");
        }
        final String id = user.path("id").asText();
        avatars.put(id, image);
        user.put("avatar", "http://127.0.0.1:" + port() + "/media/avatars/" + id + "?v=" + image.length);
        return NODES.objectNode().put("avatar_url", user.path("avatar").asText());
    }

    /** A user's uploaded picture (/media/avatars/<user id>), outside the API's app-header check as an image loader fetches it. */
    private void avatarImage(final HttpExchange exchange) throws IOException {
        final byte[] image = avatars.get(exchange.getRequestURI().getPath().substring("/media/avatars/".length()));
        send(exchange, "image/png", image == null ? new byte[0] : image);
    }

    // endregion

    // region TV guide

    private ZonedDateTime now() {
        return ZonedDateTime.now(zone);
    }

    private static String format(final ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private JsonNode channel(final String id) {
        for (final JsonNode channel : channels) {
            if (channel.path("id").asText().equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private JsonNode channelList() {
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode channel : channels) {
            final ObjectNode answer = ((ObjectNode) channel).deepCopy();
            answer.remove("free");
            final String base = "http://127.0.0.1:" + port() + "/media/channels/" + channel.path("id").asText();
            answer.put("logo_url", base + ".png");
            answer.putObject("images").put("small", base + "-small.png").put("large", base + "-large.png");
            list.add(answer);
        }
        return list;
    }

    /** A channel's logo (/media/channels/<id>[-small|-large].png): a plain square in a colour of the channel's own. */
    private void channelLogo(final HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring("/media/channels/".length());
        final String id = name.replaceFirst("(-small|-large)?\\.png$", "");
        byte[] bytes = new byte[0];
        if (!id.equals(name) && channel(id) != null) {
            final BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            final Graphics2D canvas = logo.createGraphics();
            canvas.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
            canvas.fillRect(0, 0, 64, 64);
            canvas.dispose();
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", png);
            bytes = png.toByteArray();
        }
        send(exchange, "image/png", bytes);
    }

    /** Answers with [bytes] as [type], or 404 where there are none. */
    private static void send(final HttpExchange exchange, final String type, final byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonNode show(final String id) {
        final JsonNode show = shows.get(id);
        if (show == null) {
            throw new ApiError(404, null, "no such show: " + id);
        }
        return show;
    }

    private static ObjectNode showAnswer(final JsonNode show) {
        final ObjectNode answer = ((ObjectNode) show).deepCopy();
        answer.remove(List.of("news", "persons", "episode_title"));
        answer.put("image", "https://media.example/shows/" + show.path("id").asText() + ".jpg");
        return answer;
    }

    private LocalDate today() {
        return now().toLocalDate();
    }

    private ZonedDateTime at(final LocalDate day, final String time) {
        return day.atTime(LocalTime.parse(time)).atZone(zone);
    }

    /** All broadcasts of the week: the schedule's slots for each day, cut around the games on air. */
    private List<ObjectNode> broadcasts() {
        final List<ObjectNode> all = new ArrayList<>();
        final List<ObjectNode> gameBroadcasts = new ArrayList<>();
        for (final JsonNode game : soccer.path("games")) {
            if (game.hasNonNull("channel")) {
                final ZonedDateTime start = gameStart(game);
                final ObjectNode b = broadcast("game-" + game.path("id").asInt(), game.path("channel").asText(), show("s-fussball"),
                        start, start.plusMinutes(120), 0);
                b.put("title", "Fussball live: " + teamName(game.path("team_a_id").asInt()) + " - " + teamName(game.path("team_b_id").asInt()));
                b.put("effective_gamecard", "game-" + game.path("id").asInt());
                gameBroadcasts.add(b);
            }
        }
        final int first = schedule.path("first_day_offset").asInt();
        for (int offset = first; offset < first + schedule.path("days").asInt(); offset++) {
            final LocalDate day = today().plusDays(offset);
            for (final Iterator<Map.Entry<String, JsonNode>> it = schedule.path("slots").fields(); it.hasNext(); ) {
                final Map.Entry<String, JsonNode> channel = it.next();
                for (final JsonNode slot : channel.getValue()) {
                    final ZonedDateTime slotStart = at(day, slot.path("start").asText());
                    // the slot's parts left around the games on air on its channel
                    List<ZonedDateTime[]> parts = new ArrayList<>();
                    parts.add(new ZonedDateTime[] {slotStart, slotStart.plusMinutes(slot.path("minutes").asInt())});
                    for (final ObjectNode game : gameBroadcasts) {
                        if (!game.path("channel_id").asText().equals(channel.getKey())) {
                            continue;
                        }
                        final ZonedDateTime gameStart = ZonedDateTime.parse(game.path("starttime").asText());
                        final ZonedDateTime gameEnd = ZonedDateTime.parse(game.path("endtime").asText());
                        final List<ZonedDateTime[]> cut = new ArrayList<>();
                        for (final ZonedDateTime[] part : parts) {
                            if (part[0].isBefore(gameEnd) && part[1].isAfter(gameStart)) {
                                if (part[0].isBefore(gameStart)) cut.add(new ZonedDateTime[] {part[0], gameStart});
                                if (part[1].isAfter(gameEnd)) cut.add(new ZonedDateTime[] {gameEnd, part[1]});
                            } else {
                                cut.add(part);
                            }
                        }
                        parts = cut;
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        final String id = channel.getKey() + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + slot.path("start").asText().replace(":", "") + (i > 0 ? "-" + i : "");
                        final ObjectNode b = broadcast(id, channel.getKey(), show(slot.path("show").asText()), parts.get(i)[0], parts.get(i)[1], offset);
                        b.put("hero", contains(slot.path("hero_days"), offset));
                        b.put("tipp", contains(slot.path("tipp_days"), offset));
                        all.add(b);
                    }
                }
            }
        }
        all.addAll(gameBroadcasts);
        all.sort(Comparator.comparing((ObjectNode b) -> ZonedDateTime.parse(b.path("starttime").asText())).thenComparing(b -> b.path("id").asText()));
        return all;
    }

    private static boolean contains(final JsonNode list, final int value) {
        for (final JsonNode item : list) {
            if (item.asInt() == value) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode broadcast(final String id, final String channelId, final JsonNode show, final ZonedDateTime start, final ZonedDateTime end, final int offset) {
        final ObjectNode b = NODES.objectNode();
        b.put("id", id).put("channel_id", channelId).put("show_id", show.path("id").asText()).put("title", show.path("title").asText());
        if (show.has("episode_title")) {
            b.put("episode_title", show.path("episode_title").asText());
        }
        b.put("description", show.path("description").asText(null));
        b.put("starttime", format(start)).put("endtime", format(end));
        b.put("charakter", show.path("charakter").asText(null)).put("country", show.path("country").asText(null)).put("year", show.path("year").asText(null));
        b.put("show_image", "https://media.example/shows/" + show.path("id").asText() + ".jpg");
        b.putArray("images").add("https://media.example/broadcasts/" + id + ".jpg");
        if (show.has("persons")) {
            b.set("persons", show.get("persons"));
        }
        return b;
    }

    private LocalDate day(final Request r) {
        try {
            return LocalDate.parse(r.required("day"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (final java.time.format.DateTimeParseException e) {
            throw new ApiError(400, "VALIDATION_FAILED", "bad day");
        }
    }

    private ArrayNode filtered(final Predicate<ObjectNode> filter) {
        final ArrayNode list = NODES.arrayNode();
        for (final ObjectNode b : broadcasts()) {
            if (filter.test(b)) {
                list.add(b);
            }
        }
        return list;
    }

    private static boolean overlaps(final JsonNode b, final ZonedDateTime from, final ZonedDateTime to) {
        return ZonedDateTime.parse(b.path("starttime").asText()).isBefore(to) && ZonedDateTime.parse(b.path("endtime").asText()).isAfter(from);
    }

    private JsonNode broadcastsOnDay(final Request r) {
        final ZonedDateTime from = day(r).atStartOfDay(zone);
        final String channel = r.param("channel");
        if (channel != null && channel(channel) == null) {
            throw new ApiError(404, null, "no such channel");
        }
        return filtered(b -> overlaps(b, from, from.plusDays(1)) && (channel == null || channel.equals(b.path("channel_id").asText())));
    }

    private JsonNode searchBroadcasts(final Request r) {
        final String q = r.required("q").toLowerCase(Locale.ROOT);
        final ZonedDateTime now = now();
        return filtered(b -> ZonedDateTime.parse(b.path("endtime").asText()).isAfter(now)
                && (b.path("title").asText().toLowerCase(Locale.ROOT).contains(q) || b.path("episode_title").asText().toLowerCase(Locale.ROOT).contains(q)));
    }

    private JsonNode nextBroadcasts(final Request r) {
        final String showId = r.required("show_id");
        final ZonedDateTime start = ZonedDateTime.parse(r.required("start"));
        final ZonedDateTime end = ZonedDateTime.parse(r.required("end"));
        return filtered(b -> b.path("show_id").asText().equals(showId) && !ZonedDateTime.parse(b.path("starttime").asText()).isBefore(start)
                && ZonedDateTime.parse(b.path("starttime").asText()).isBefore(end));
    }

    /** Heroes and tips of a day, each wrapped with its show id. */
    private JsonNode tipps(final Request r) {
        final ZonedDateTime from = day(r).atStartOfDay(zone);
        final ObjectNode answer = NODES.objectNode();
        final ArrayNode heroes = answer.putArray("heroes");
        final ArrayNode tipps = answer.putArray("tv_tipps");
        for (final JsonNode b : filtered(b -> overlaps(b, from, from.plusDays(1)))) {
            final ObjectNode wrapper = NODES.objectNode().put("show_id", b.path("show_id").asText());
            wrapper.set("broadcast", b);
            if (b.path("hero").asBoolean()) {
                heroes.add(wrapper);
            } else if (b.path("tipp").asBoolean()) {
                tipps.add(wrapper);
            }
        }
        return answer;
    }

    private JsonNode broadcastById(final String id) {
        final ArrayNode found = filtered(b -> b.path("id").asText().equals(id));
        if (found.size() == 0) {
            throw new ApiError(404, null, "no such broadcast: " + id);
        }
        return found.get(0);
    }

    /** The ten shows of best average rating that have a broadcast not yet over, each with the first such broadcast. */
    private JsonNode top10() {
        final ZonedDateTime now = now();
        final Map<String, JsonNode> next = new LinkedHashMap<>();
        for (final JsonNode b : filtered(b -> ZonedDateTime.parse(b.path("endtime").asText()).isAfter(now))) {
            next.putIfAbsent(b.path("show_id").asText(), b);
        }
        final List<String> showIds = new ArrayList<>(next.keySet());
        showIds.sort(Comparator.comparingDouble((String id) -> -shows.getOrDefault(id, NODES.objectNode()).path("avg_rating").asDouble()));
        final ArrayNode list = NODES.arrayNode();
        for (final String id : showIds.subList(0, Math.min(10, showIds.size()))) {
            list.addObject().put("show_id", id).set("broadcast", next.get(id));
        }
        return list;
    }

    private JsonNode searchShows(final Request r) {
        final String q = r.required("q").toLowerCase(Locale.ROOT);
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode show : shows.values()) {
            if (show.path("title").asText().toLowerCase(Locale.ROOT).contains(q)) {
                list.add(showAnswer(show));
            }
        }
        return list;
    }

    private JsonNode showNews(final JsonNode show) {
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode news : show.path("news")) {
            list.addObject().put("id", news.path("id").asText()).put("show_id", show.path("id").asText())
                    .put("title", news.path("title").asText()).put("text", news.path("text").asText())
                    .put("published_at", format(now().minusHours(news.path("hours_ago").asInt())));
        }
        return list;
    }

    // endregion

    // region soccer

    private JsonNode team(final int id) {
        for (final JsonNode team : soccer.path("teams")) {
            if (team.path("id").asInt() == id) {
                return team;
            }
        }
        return null;
    }

    private String teamName(final int id) {
        final JsonNode team = team(id);
        return team == null ? "?" : team.path("name").asText();
    }

    private JsonNode game(final int id) {
        for (final JsonNode game : soccer.path("games")) {
            if (game.path("id").asInt() == id) {
                return game;
            }
        }
        throw new ApiError(404, null, "no such game: " + id);
    }

    private ZonedDateTime gameStart(final JsonNode game) {
        return at(today().plusDays(game.path("day_offset").asInt()), game.path("time").asText());
    }

    /** The period of a game from its kick-off and now: 45 minutes a half, 15 of half time. */
    private String period(final JsonNode game) {
        final long minutes = Duration.between(gameStart(game), now()).toMinutes();
        if (minutes < 0) return "PreMatch";
        if (minutes < 45) return "FirstHalf";
        if (minutes < 60) return "HalfTime";
        if (minutes < 105) return "SecondHalf";
        return "FullTime";
    }

    private ObjectNode gameAnswer(final JsonNode game) {
        final ObjectNode answer = NODES.objectNode();
        final int id = game.path("id").asInt();
        final String period = period(game);
        final boolean started = !period.equals("PreMatch");
        answer.put("id", id).put("competition", game.path("competition").asInt()).put("gameday", game.path("gameday").asInt())
                .put("show_id", "game-" + id).put("team_a_id", game.path("team_a_id").asInt()).put("team_b_id", game.path("team_b_id").asInt())
                .put("score_a", started ? game.path("score_a").asInt() : 0).put("score_b", started ? game.path("score_b").asInt() : 0)
                .put("start_time", format(gameStart(game))).put("period", period);
        for (final String events : new String[]{"goals", "cards", "substitutions"}) {
            answer.set(events, started && game.has(events) ? game.get(events) : NODES.objectNode());
        }
        answer.set("lineup", game.has("lineup") ? game.get("lineup") : NODES.arrayNode());
        int a = game.path("checkins").path("team_a").asInt();
        int b = game.path("checkins").path("team_b").asInt();
        int neutral = game.path("checkins").path("neutral").asInt();
        for (final int team : checkins.getOrDefault(id, Map.of()).values()) {
            if (team == game.path("team_a_id").asInt()) a++;
            else if (team == game.path("team_b_id").asInt()) b++;
            else neutral++;
        }
        answer.put("pro_team_a_checkins", a).put("pro_team_b_checkins", b).put("neutral_checkins", neutral);
        answer.put("updated_at", format(started ? gameStart(game).plusMinutes(Math.min(105, Duration.between(gameStart(game), now()).toMinutes())) : gameStart(game).minusDays(1)));
        return answer;
    }

    private JsonNode competitions() {
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode competition : soccer.path("competitions")) {
            final ObjectNode answer = ((ObjectNode) competition).deepCopy();
            ZonedDateTime earliest = null;
            ZonedDateTime latest = null;
            for (final JsonNode game : soccer.path("games")) {
                if (game.path("competition").asInt() == competition.path("id").asInt()) {
                    final ZonedDateTime start = gameStart(game);
                    earliest = earliest == null || start.isBefore(earliest) ? start : earliest;
                    latest = latest == null || start.isAfter(latest) ? start : latest;
                }
            }
            if (earliest != null) {
                answer.put("earliest_game_at", format(earliest)).put("latest_game_at", format(latest));
            }
            list.add(answer);
        }
        return list;
    }

    /** The table of a competition, computed from its finished games: 3 points a win, 1 a draw. */
    private JsonNode table(final int competitionId) {
        final List<ObjectNode> rows = new ArrayList<>();
        for (final JsonNode team : soccer.path("teams")) {
            final JsonNode membership = team.path("competitions");
            if (!membership.has(String.valueOf(competitionId))) {
                continue;
            }
            final int id = team.path("id").asInt();
            int played = 0, shot = 0, got = 0, points = 0;
            for (final JsonNode game : soccer.path("games")) {
                if (game.path("competition").asInt() != competitionId || !period(game).equals("FullTime")) {
                    continue;
                }
                final boolean isA = game.path("team_a_id").asInt() == id;
                if (!isA && game.path("team_b_id").asInt() != id) {
                    continue;
                }
                final int own = game.path(isA ? "score_a" : "score_b").asInt();
                final int other = game.path(isA ? "score_b" : "score_a").asInt();
                played++;
                shot += own;
                got += other;
                points += own > other ? 3 : own == other ? 1 : 0;
            }
            final ObjectNode row = NODES.objectNode();
            row.put("id", String.valueOf(id)).put("team_id", id).put("competition_id", competitionId).put("team_name", team.path("name").asText())
                    .put("image_medium_phone", team.path("image").asText(null)).put("group", membership.path(String.valueOf(competitionId)).asText(null))
                    .put("points", points).put("games_played", played).put("goals_shot", shot).put("goals_got", got)
                    .put("updated_at", format(now().withSecond(0).withNano(0)));
            rows.add(row);
        }
        if (rows.isEmpty() && !hasCompetition(competitionId)) {
            throw new ApiError(404, null, "no such competition");
        }
        rows.sort(Comparator.comparing((ObjectNode row) -> -row.path("points").asInt())
                .thenComparing(row -> -(row.path("goals_shot").asInt() - row.path("goals_got").asInt()))
                .thenComparing(row -> -row.path("goals_shot").asInt())
                .thenComparing(row -> row.path("team_name").asText()));
        final ArrayNode list = NODES.arrayNode();
        for (int i = 0; i < rows.size(); i++) {
            list.add(rows.get(i).put("position", i + 1).put("rank", i + 1));
        }
        return list;
    }

    private boolean hasCompetition(final int id) {
        for (final JsonNode competition : soccer.path("competitions")) {
            if (competition.path("id").asInt() == id) {
                return true;
            }
        }
        return false;
    }

    private JsonNode games(final Request r) {
        final String competition = r.param("competition");
        final String gameday = r.param("gameday");
        final String team = r.param("team");
        final LocalDate day = r.param("day") == null ? null : day(r);
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode game : soccer.path("games")) {
            if ((competition == null || game.path("competition").asText().equals(competition))
                    && (gameday == null || game.path("gameday").asText().equals(gameday))
                    && (team == null || game.path("team_a_id").asText().equals(team) || game.path("team_b_id").asText().equals(team))
                    && (day == null || gameStart(game).toLocalDate().equals(day))) {
                list.add(gameAnswer(game));
            }
        }
        return list;
    }

    private JsonNode links(final Request r) {
        final LocalDate day = day(r);
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode game : soccer.path("games")) {
            if (game.hasNonNull("channel") && gameStart(game).toLocalDate().equals(day)) {
                list.addObject().put("game_id", game.path("id").asInt()).put("competition_id", game.path("competition").asInt())
                        .put("channel_id", game.path("channel").asText())
                        .put("broadcast_id", "game-" + game.path("id").asInt());
            }
        }
        return list;
    }

    /** News newest first, filtered by team, game or season ("competition-season") and by time. */
    private JsonNode soccerNews(final Request r) {
        final String team = r.param("team");
        final String game = r.param("game");
        final String season = r.param("season");
        final ZonedDateTime newer = r.param("newer") == null ? null : ZonedDateTime.parse(r.param("newer"));
        final ZonedDateTime older = r.param("older") == null ? null : ZonedDateTime.parse(r.param("older"));
        final List<ObjectNode> found = new ArrayList<>();
        for (final JsonNode news : soccer.path("news")) {
            final ZonedDateTime published = started.minusHours(news.path("hours_ago").asInt());
            if ((team != null && !containsText(news.path("team_ids"), team))
                    || (game != null && !containsText(news.path("game_ids"), game))
                    || (season != null && !seasonMatches(news.path("competition_ids"), season))
                    || (newer != null && !published.isAfter(newer))
                    || (older != null && !published.isBefore(older))) {
                continue;
            }
            final ObjectNode answer = ((ObjectNode) news).deepCopy();
            answer.remove("hours_ago");
            answer.put("published_at", format(published)).put("updated_at", format(published));
            found.add(answer);
        }
        found.sort(Comparator.comparing((ObjectNode n) -> n.path("published_at").asText()).reversed());
        final ArrayNode list = NODES.arrayNode();
        found.forEach(list::add);
        return list;
    }

    private static boolean containsText(final JsonNode list, final String value) {
        for (final JsonNode item : list) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private boolean seasonMatches(final JsonNode competitionIds, final String season) {
        for (final JsonNode competition : soccer.path("competitions")) {
            if ((competition.path("id").asInt() + "-" + competition.path("season_id").asInt()).equals(season)
                    && containsText(competitionIds, competition.path("id").asText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One check-in per device and game; a new one replaces the device's earlier one, whatever its kind. A neutral
     * check-in carries no form, so no device id: both kinds are keyed by the session, which the device sends with each.
     */
    private JsonNode checkin(final Request r, final String showId) {
        if (!showId.startsWith("game-")) {
            throw new ApiError(404, null, "no such game");
        }
        final JsonNode game = game(intId(showId.substring(5)));
        final int team = r.param("team_id") == null ? 0 : intId(r.param("team_id"));
        if (team != 0 && team != game.path("team_a_id").asInt() && team != game.path("team_b_id").asInt()) {
            throw new ApiError(400, "VALIDATION_FAILED", "team does not play");
        }
        checkins.computeIfAbsent(game.path("id").asInt(), k -> new ConcurrentHashMap<>()).put(r.sessionKey, team);
        return gameAnswer(game);
    }

    // endregion

    // region comments

    private JsonNode comment(final Request r) {
        final ObjectNode user = currentUser(r);
        final String showId = r.required("show_id");
        final String text = r.required("text").trim();
        if (text.isEmpty() || text.length() > 1000) {
            throw new ApiError(400, "VALIDATION_FAILED", "text must have 1 to 1000 characters");
        }
        final String parent = r.param("parent_id");
        if (parent != null && findComment(parent) == null) {
            throw new ApiError(404, null, "no such parent comment");
        }
        final ObjectNode comment = NODES.objectNode();
        comment.put("id", "c" + (comments.size() + 1)).put("show_id", showId).put("user_id", user.path("id").asText())
                .put("screen_name", r.param("screen_name") != null ? r.param("screen_name") : user.path("screen_name").asText(null))
                .put("text", text).put("parent_id", parent).put("created_at", format(now()));
        if (showId.startsWith("game-")) {
            comment.put("game_id", intId(showId.substring(5)));
        }
        comments.add(comment);
        return comment;
    }

    private ObjectNode findComment(final String id) {
        for (final ObjectNode comment : comments) {
            if (comment.path("id").asText().equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private JsonNode report(final Request r, final String commentId) {
        if (findComment(commentId) == null) {
            throw new ApiError(404, null, "no such comment");
        }
        final String reason = r.required("reason");
        if (!REPORT_REASONS.contains(reason)) {
            throw new ApiError(400, "VALIDATION_FAILED", "unknown reason");
        }
        final ObjectNode user = userOrNull(r);
        reports.add(NODES.objectNode().put("comment_id", commentId).put("reason", reason).put("session", r.sessionKey)
                .put("user_id", user == null ? null : user.path("id").asText()));
        return NODES.objectNode();
    }

    // endregion

    // region live TV and purchases

    /** The user's subscriptions that have not run out, each ending days_left days from today. */
    private ArrayNode activeSubscriptions(final ObjectNode user) {
        final ArrayNode list = NODES.arrayNode();
        if (user == null) {
            return list;
        }
        for (final JsonNode sub : user.path("subscriptions")) {
            final ZonedDateTime expires = today().plusDays(sub.path("days_left").asInt()).atStartOfDay(zone);
            if (expires.isAfter(now())) {
                final ObjectNode answer = ((ObjectNode) sub).deepCopy();
                answer.remove("days_left");
                answer.put("expires_at", format(expires)).put("synced", true);
                list.add(answer);
            }
        }
        return list;
    }

    private JsonNode subscriptions(final ObjectNode user) {
        return activeSubscriptions(user);
    }

    /** The plan adverts of iap.json for plans the user (if any) does not hold. */
    private JsonNode iapAds(final ObjectNode user) {
        final Set<String> held = new HashSet<>();
        for (final JsonNode sub : activeSubscriptions(user)) held.add(sub.path("plan_id").asText());
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode ad : iap.path("ads")) {
            if (!held.contains(ad.path("plan_id").asText())) list.add(ad);
        }
        return list;
    }

    /**
     * A store purchase handed in by the app: the product must be known and the token new; the
     * user gets the product's plan for its duration. Tokens are not checked with a store.
     */
    private JsonNode savePurchase(final Request r) {
        final ObjectNode user = currentUser(r);
        final String productId = r.required("product_id");
        final String token = r.required("purchase_token");
        JsonNode product = null;
        for (final JsonNode p : iap.path("products")) {
            if (p.path("id").asText().equals(productId)) product = p;
        }
        if (product == null) throw new ApiError(400, "UNKNOWN_PRODUCT", "no such product");
        for (final ObjectNode u : users.values()) {
            for (final JsonNode sub : u.path("subscriptions")) {
                if (token.equals(sub.path("purchase_token").asText())) throw new ApiError(409, "PURCHASE_USED", "purchase already saved");
            }
        }
        final ObjectNode sub = NODES.objectNode().put("id", "sub-" + UUID.randomUUID().toString().substring(0, 8))
                .put("plan_id", product.path("plan_id").asText()).put("product_id", productId)
                .put("product_type", product.path("product_type").asText()).put("days_left", product.path("duration").asInt())
                .put("purchase_token", token);
        user.withArray("subscriptions").add(sub);
        final ObjectNode answer = sub.deepCopy();
        answer.remove("days_left");
        answer.remove("purchase_token");
        answer.put("expires_at", format(today().plusDays(sub.path("days_left").asInt()).atStartOfDay(zone))).put("synced", true);
        return answer;
    }

    private ObjectNode permission(final JsonNode channel, final ObjectNode user) {
        final String id = channel.path("id").asText();
        final List<String> required = new ArrayList<>();
        boolean purchased = false;
        for (final JsonNode plan : iap.path("plans")) {
            if (containsText(plan.path("channels_included"), id)) {
                required.add(plan.path("id").asText());
            }
        }
        for (final JsonNode sub : activeSubscriptions(user)) {
            purchased |= required.contains(sub.path("plan_id").asText());
        }
        final ObjectNode permission = NODES.objectNode();
        permission.put("channel_id", id).put("purchased", purchased)
                .put("state", channel.path("free").asBoolean() || purchased ? "playable" : "purchasable");
        final ArrayNode plans = permission.putArray("required_plan_ids");
        if (!purchased && !channel.path("free").asBoolean()) {
            required.forEach(plans::add);
        }
        permission.set("stream_types", livetv.path("stream_types").path(id));
        return permission;
    }

    private JsonNode permissions(final Request r) {
        final ArrayNode list = NODES.arrayNode();
        for (final JsonNode channel : channels) {
            if (channel.path("livetv").asBoolean()) {
                list.add(permission(channel, userOrNull(r)));
            }
        }
        return list;
    }

    private JsonNode stream(final Request r) {
        requireDevice(r);
        final JsonNode channel = channel(r.required("channel"));
        if (channel == null || !channel.path("livetv").asBoolean()) {
            throw new ApiError(404, "LIVE_STREAM_UNAVAILABLE", "no live stream for this channel");
        }
        final ObjectNode permission = permission(channel, userOrNull(r));
        if (!permission.path("state").asText().equals("playable")) {
            final ApiError error = new ApiError(403, "SUBSCRIPTION_REQUIRED", "a plan is required");
            error.extra.set("required_plan_ids", permission.path("required_plan_ids"));
            throw error;
        }
        final String type = r.required("type");
        if (!containsText(permission.path("stream_types"), type)) {
            throw new ApiError(400, "LIVE_STREAM_UNAVAILABLE", "stream type not offered");
        }
        final String id = channel.path("id").asText();
        final ObjectNode session = newLiveSession(id);
        final ObjectNode stream = NODES.objectNode();
        stream.put("channel_id", id).put("stream_type", type).put("session_id", session.path("id").asText())
                .put("url", livetv.path("stream_urls").path(type).asText().replace("{port}", String.valueOf(port())).replace("{channel}", id)
                        .replace("{session}", session.path("id").asText()))
                .put("monitor_session", containsText(livetv.path("monitored_channels"), id)).put("metered", true);
        stream.set("audio_languages", livetv.path("tracks").path(id).path("audio"));
        stream.set("text_languages", livetv.path("tracks").path(id).path("text"));
        if (containsText(livetv.path("drm_channels"), id)) {
            stream.put("drm_license_url", livetv.path("drm_license_url").asText().replace("{channel}", id));
        }
        return stream;
    }

    /**
     * /live/<channel>/dash/manifest.mpd: a live DASH manifest of the channel (segments numbered from
     * today's start, UTC), with a video representation per entry of "video" and an audio and a TTML
     * subtitle set per language of its tracks; /live/<channel>/dash/text-<lang>/<n>.ttml: a subtitle
     * segment. Video and audio segments are not served (404).
     */
    private void liveStream(final HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().substring("/live/".length()).split("/");
        final JsonNode channel = channel(path[0]);
        final JsonNode tracks = livetv.path("tracks").path(path[0]);
        final int seconds = livetv.path("segment_seconds").asInt(2);
        String body = null;
        String type = "application/dash+xml";
        final String media = "<SegmentTemplate timescale=\"1\" duration=\"" + seconds
                + "\" startNumber=\"0\" initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>\n";
        final boolean dash = channel != null && path.length >= 3 && containsText(livetv.path("stream_types").path(path[0]), "dash");
        if (dash && path.length == 3 && path[2].equals("manifest.mpd")) {
            final StringBuilder mpd = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                    .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"")
                    // the streams are available since yesterday's start in the stand-in's zone: always in the past, at any hour
                    .append(" availabilityStartTime=\"").append(today().minusDays(1).atStartOfDay(zone).toInstant())
                    .append("\" publishTime=\"").append(now().withNano(0).toInstant())
                    .append("\" minimumUpdatePeriod=\"PT30S\" minBufferTime=\"PT").append(seconds)
                    .append("S\" timeShiftBufferDepth=\"PT60S\" suggestedPresentationDelay=\"PT").append(3 * seconds).append("S\">\n")
                    .append(" <Period id=\"0\" start=\"PT0S\">\n")
                    .append("  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n   ").append(media);
            for (final JsonNode video : livetv.path("video")) {
                mpd.append("   <Representation id=\"video-").append(video.path("id").asText()).append("\" codecs=\"avc1.4d401f\" width=\"")
                        .append(video.path("width").asInt()).append("\" height=\"").append(video.path("height").asInt())
                        .append("\" frameRate=\"25\" bandwidth=\"").append(video.path("bandwidth").asInt()).append("\"/>\n");
            }
            mpd.append("  </AdaptationSet>\n");
            int set = 1;
            for (final JsonNode language : tracks.path("audio")) {
                mpd.append("  <AdaptationSet id=\"").append(set++).append("\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"").append(language.asText())
                        .append("\">\n   ").append(media).append("   <Representation id=\"audio-").append(language.asText())
                        .append("\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\" bandwidth=\"128000\"/>\n  </AdaptationSet>\n");
            }
            for (final JsonNode language : tracks.path("text")) {
                mpd.append("  <AdaptationSet id=\"").append(set++).append("\" contentType=\"text\" mimeType=\"application/ttml+xml\" lang=\"").append(language.asText())
                        .append("\">\n   <SegmentTemplate timescale=\"1\" duration=\"").append(seconds)
                        .append("\" startNumber=\"0\" media=\"$RepresentationID$/$Number$.ttml\"/>\n   <Representation id=\"text-").append(language.asText())
                        .append("\" bandwidth=\"1000\"/>\n  </AdaptationSet>\n");
            }
            body = mpd.append(" </Period>\n</MPD>\n").toString();
        } else if (dash && path.length == 5 && path[3].startsWith("text-") && containsText(tracks.path("text"), path[3].substring(5)) && path[4].matches("\\d+\\.ttml")) {
            type = "application/ttml+xml";
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"" + path[3].substring(5) + "\"><body><div>"
                    + "<p begin=\"0s\" end=\"" + seconds + "s\">" + channel.path("name").asText() + "</p></div></body></tt>\n";
        }
        send(exchange, type, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }

    private ObjectNode newLiveSession(final String channelId) {
        final ObjectNode session = NODES.objectNode();
        session.put("id", "ls-" + UUID.randomUUID()).put("channel_id", channelId).put("state", "started")
                .put("ping_interval", livetv.path("ping_interval").asInt(60)).put("updated_at", format(now()));
        liveSessions.put(session.path("id").asText(), session);
        return session;
    }

    /** start opens a session; ping and stop need a running one. */
    private JsonNode liveSession(final Request r) {
        final String action = r.required("action");
        if (action.equals("start") && r.param("session_id") == null) {
            return newLiveSession(null);
        }
        final ObjectNode session = liveSessions.get(r.required("session_id"));
        if (session == null || session.path("state").asText().equals("stopped")) {
            throw new ApiError(404, null, "no running session");
        }
        switch (action) {
            case "ping":
                session.put("pings", session.path("pings").asInt() + 1);
            case "start":
                session.put("state", "running");
                break;
            case "stop":
                session.put("state", "stopped");
                break;
            default:
                throw new ApiError(400, "VALIDATION_FAILED", "unknown action");
        }
        session.put("updated_at", format(now()));
        return session;
    }

    // endregion
}
