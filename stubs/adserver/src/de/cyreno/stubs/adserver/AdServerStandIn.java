package de.cyreno.stubs.adserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnenor.proto.Events;
import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad SDK's ad server (not rebuilt): a JDK HTTP server on 127.0.0.1 that answers
 * the SDK's requests from the placements in data/placements.json.
 * <ul>
 * <li>GET /1/native/tags/{placement}: the tag (protobuf Tags.GetNativeTagResponse) whose VAST URL
 * points at this server; 404 (no ad) for an unknown placement.</li>
 * <li>GET /vast/{placement}: a VAST 3.0 inline ad built from the placement's data (duration, skip
 * offset, click-through, a video/mp4 media file unless "media" is false, after an image with
 * "image_first"; with "vpaid" a VPAID script, with "html" an HTML page in its place); with "wrapped" the tag
 * points at /vast/wrapper/{placement}, a wrapper around it with its own trackers. A VPAID placement's tag
 * allows VPAID and names the bridge page /vpaid/bridge.html.</li>
 * <li>GET /media/{placement}.mp4, .png, .js, .html: a small media file, a picture, a VPAID script, an HTML page.</li>
 * <li>GET /vpaid/bridge.html: the page that runs a VPAID ad for the SDK: its script {@code FAVPAID} loads
 * the ad's script and reports the ad's state and events to the SDK's bridge {@code FAVpaidApi}.</li>
 * <li>GET /track/{placement}/{event}: a tracker; each call is recorded ({@link #tracked}).</li>
 * <li>POST /1/native/events: the SDK's event report (protobuf Events.CreateNativeEventRequest), recorded
 * ({@link #nativeEvents}).</li>
 * <li>GET /omid/omsdk.js (the tag's verification_om_url), /omid/verification.js: stand-in OMID scripts; a
 * placement with "omid" has a verification (vendor "stand-in-verifier") in its VAST's AdVerifications extension.</li>
 * </ul>
 * A placement's "macros" (a query of URL macros) go after its VAST, media and tracking URLs, its
 * "placeholders" into the tag config's VAST request and tracker placeholders, with its
 * "unknown_macros", "placement_context" and "vast_blacklist", and its overlay's controls ("clickout",
 * "clickout_visible", "countdown", "muteable", "primary_click_action" and the "..._formats" by locale); its
 * "ad_type" is the tag's (standalone without); the query of each call is recorded ({@link #queries}).
 * Start: {@code AdServerStandIn.start(port, dataDir)}; the SDK's base URL is the resource
 * feedad_api_base_url.
 */
public final class AdServerStandIn {

    /** The tracker calls received, as "placement/event" (wrapper trackers as "wrapper/placement/event"). */
    public final List<String> tracked = new CopyOnWriteArrayList<>();

    /** The SDK's event reports received (POST /1/native/events), in order. */
    public final List<Models.NativeEvent> nativeEvents = new CopyOnWriteArrayList<>();

    /** The query of the last call of each path (without its leading slash): the macros as the SDK filled them. */
    public final Map<String, String> queries = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final JsonNode placements;
    private final String base;

    private AdServerStandIn(final int port, final File dataDir) throws IOException {
        placements = new ObjectMapper().readTree(new File(dataDir, "placements.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
    }

    public static AdServerStandIn start(final int port, final File dataDir) throws IOException {
        final AdServerStandIn standIn = new AdServerStandIn(port, dataDir);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/");
        if (exchange.getRequestURI().getRawQuery() != null) {
            queries.put(String.join("/", path), exchange.getRequestURI().getRawQuery());
        }
        try {
            if (path.length == 4 && path[0].equals("1") && path[1].equals("native") && path[2].equals("tags")) {
                final JsonNode placement = placements.get(path[3]);
                if (placement == null) {
                    send(exchange, 404, "text/plain", "no ad".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                final String vastUrl = base + (placement.path("wrapped").asBoolean() ? "/vast/wrapper/" : "/vast/") + path[3] + query(path[3], false);
                final Map<String, String> placeholders = strings(placement.path("placeholders"));
                final List<String> blacklist = new ArrayList<>();
                placement.path("vast_blacklist").forEach(pattern -> blacklist.add(pattern.asText()));
                final boolean vpaid = placement.path("vpaid").asBoolean();
                final Tags.GetNativeTagResponse tag = Tags.GetNativeTagResponse.newBuilder()
                    .setTag(Models.Tag.newBuilder().setId("tag-" + path[3]).setVastUrl(vastUrl)
                        .setAdType(Models.AdType.valueOf(placement.path("ad_type").asText("AdTypeStandalone")))
                        .setVerificationOmUrl(base + "/omid/omsdk.js").addVerificationServices(Models.VerificationService.VerificationServiceOpenMeasurement)
                        .setConfig(Models.TagConfig.newBuilder().setUnknownMacros(placement.path("unknown_macros").asText(""))
                            .putAllVastRequestPlaceholders(placeholders).putAllVastTrackerPlaceholders(placeholders)
                            .addAllVastRequestBlacklist(blacklist)
                            .setClickout(placement.path("clickout").asBoolean()).setClickoutVisible(placement.path("clickout_visible").asBoolean())
                            .setCountdown(placement.path("countdown").asBoolean()).setMuteable(placement.path("muteable").asBoolean())
                            .setPrimaryClickAction(Models.PrimaryClickAction.valueOf(placement.path("primary_click_action").asText("PrimaryClickActionClickThrough")))
                            .putAllClickoutFormats(strings(placement.path("clickout_formats"))).putAllCountdownFormats(strings(placement.path("countdown_formats")))
                            .putAllSkippableCountdownFormats(strings(placement.path("skippable_countdown_formats"))))
                        .setVpaidAllowed(vpaid).setVpaidTimeout(vpaid ? 5000 : 0))
                    .setTrackingConfig(Tags.TrackingConfig.newBuilder().setPlacementContext(placement.path("placement_context").asText("")))
                    .setVpaidBridgeUrl(vpaid ? base + "/vpaid/bridge.html" : "")
                    .setMaxWrapperDepth(3)
                    .setMaxBitrate(4000)
                    .build();
                send(exchange, 200, "application/x-protobuf", tag.toByteArray());
            } else if (path.length == 3 && path[0].equals("1") && path[1].equals("native") && path[2].equals("events")) {
                nativeEvents.add(Events.CreateNativeEventRequest.parseFrom(exchange.getRequestBody()).getNativeEvent());
                send(exchange, 201, "text/plain", new byte[0]);
            } else if (path.length == 2 && path[0].equals("omid") && path[1].endsWith(".js")) {
                send(exchange, 200, "application/javascript", ("/* stand-in " + path[1] + " */").getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 3 && path[0].equals("vast") && path[1].equals("wrapper") && placements.has(path[2])) {
                send(exchange, 200, "application/xml", wrapper(path[2]).getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("vast") && placements.has(path[1])) {
                send(exchange, 200, "application/xml", inline(path[1], placements.get(path[1])).getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("media") && path[1].endsWith(".mp4")) {
                send(exchange, 200, "video/mp4", MEDIA);
            } else if (path.length == 2 && path[0].equals("media") && path[1].endsWith(".png")) {
                send(exchange, 200, "image/png", picture());
            } else if (path.length == 2 && path[0].equals("media") && path[1].endsWith(".js")) {
                send(exchange, 200, "application/javascript", VPAID_AD.getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("media") && path[1].endsWith(".html")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body style=\"margin:0;background:#1565c0\"><a href=\"https://www.example.com/"
                    + path[1] + "\" style=\"color:#fff\">" + path[1] + "</a></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("vpaid") && path[1].equals("bridge.html")) {
                send(exchange, 200, "text/html; charset=utf-8", BRIDGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.length >= 3 && path[0].equals("track")) {
                tracked.add(String.join("/", java.util.Arrays.copyOfRange(path, 1, path.length)));
                send(exchange, 204, "text/plain", new byte[0]);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (final RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The text fields of [node] (a JSON object), by name. */
    private static Map<String, String> strings(final JsonNode node) {
        final Map<String, String> map = new HashMap<>();
        node.fields().forEachRemaining(field -> map.put(field.getKey(), field.getValue().asText()));
        return map;
    }

    /** The placement's URL macros as a query ("" without), escaped for XML with [xml]. */
    private String query(final String placement, final boolean xml) {
        final String macros = placements.path(placement).path("macros").asText("");
        return macros.isEmpty() ? "" : "?" + (xml ? macros.replace("&", "&amp;") : macros);
    }

    private String tracking(final String prefix, final String query, final String... events) {
        final StringBuilder xml = new StringBuilder();
        for (final String event : events) {
            xml.append("<Tracking event=\"").append(event).append("\">").append(base).append("/track/").append(prefix).append('/').append(event).append(query).append("</Tracking>");
        }
        return xml.toString();
    }

    private String wrapper(final String placement) {
        final String query = query(placement, true);
        return "<VAST version=\"3.0\"><Ad id=\"w-" + placement + "\"><Wrapper><AdSystem>stand-in</AdSystem>"
            + "<VASTAdTagURI>" + base + "/vast/" + placement + query + "</VASTAdTagURI>"
            + "<Impression>" + base + "/track/wrapper/" + placement + "/impression" + query + "</Impression>"
            + "<Creatives><Creative><Linear><TrackingEvents>" + tracking("wrapper/" + placement, query, "start", "complete")
            + "</TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>";
    }

    private String inline(final String placement, final JsonNode data) {
        final String query = query(placement, true);
        final int duration = data.path("duration").asInt(10);
        final String skip = data.hasNonNull("skip_offset") ? " skipoffset=\"" + data.get("skip_offset").asText() + "\"" : "";
        final String click = data.hasNonNull("click_through")
            ? "<VideoClicks><ClickThrough>" + data.get("click_through").asText() + "</ClickThrough><ClickTracking>" + base + "/track/" + placement + "/click" + query + "</ClickTracking></VideoClicks>"
            : "";
        final String media = !data.path("media").asBoolean(true) ? ""
            : data.path("vpaid").asBoolean()
            ? "<MediaFile delivery=\"progressive\" type=\"application/javascript\" apiFramework=\"VPAID\" width=\"640\" height=\"360\">" + base + "/media/" + placement + ".js" + query + "</MediaFile>"
            : data.path("html").asBoolean()
            ? "<MediaFile delivery=\"progressive\" type=\"text/html\" width=\"640\" height=\"360\">" + base + "/media/" + placement + ".html" + query + "</MediaFile>"
            : "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"800\">" + base + "/media/" + placement + ".mp4" + query + "</MediaFile>";
        final String parameters = data.path("vpaid").asBoolean() ? "<AdParameters>{\"placement\":\"" + placement + "\"}</AdParameters>" : "";
        final String image = data.path("image_first").asBoolean(false)
            ? "<MediaFile delivery=\"progressive\" type=\"image/png\" width=\"640\" height=\"360\">" + base + "/media/" + placement + ".png</MediaFile>"
            : "";
        final String verification = data.path("omid").asBoolean(false)
            ? "<Extensions><Extension type=\"AdVerifications\"><AdVerifications><Verification vendor=\"stand-in-verifier\">"
                + "<JavaScriptResource apiFramework=\"omid\" browserOptional=\"true\">" + base + "/omid/verification.js</JavaScriptResource>"
                + "<VerificationParameters>" + placement + "</VerificationParameters></Verification></AdVerifications></Extension></Extensions>"
            : "";
        return "<VAST version=\"3.0\"><Ad id=\"" + placement + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>" + placement + "</AdTitle>"
            + "<Impression>" + base + "/track/" + placement + "/impression" + query + "</Impression>"
            + "<Error>" + base + "/track/" + placement + "/error" + query + "</Error>"
            + "<Creatives><Creative><Linear" + skip + "><Duration>" + String.format("%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60) + "</Duration>"
            + "<TrackingEvents>" + tracking(placement, query, "creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "close", "mute", "unmute") + "</TrackingEvents>"
            + parameters + click + "<MediaFiles>" + image + media + "</MediaFiles></Linear></Creative></Creatives>" + verification + "</InLine></Ad></VAST>";
    }

    /**
     * The bridge page: FAVPAID.load(url, data, timeout) loads the ad's script, which defines getVPAIDAd(); the ad's
     * state (playbackState, progress and duration in ms, impression, complete, paused, volume) and its events go to
     * FAVpaidApi.onAssetUpdate/onEvent as JSON.
     */
    private static final String BRIDGE = "<html><body style=\"margin:0\"><script>"
        + "var ad, state = {playbackState: 'idle'};"
        + "function report(s) { for (var k in s) state[k] = s[k]; FAVpaidApi.onAssetUpdate(JSON.stringify(state)); }"
        + "var FAVPAID = {"
        + " load: function (url, data, timeout) { var s = document.createElement('script'); s.src = url;"
        + "  s.onload = function () { ad = getVPAIDAd(); ad.init(report, function (name, data) {"
        + "   FAVpaidApi.onEvent(JSON.stringify({name: name, data: data})); }); report({playbackState: 'ready'}); };"
        + "  s.onerror = function () { report({complete: true, error: 'could not load ' + url}); };"
        + "  document.body.appendChild(s); },"
        + " start: function () { ad.start(); }, pause: function () { ad.pause(); },"
        + " setVolume: function (v) { report({volume: v}); } };"
        + "report({playbackState: 'loading'});</script></body></html>";

    /** The VPAID ad's script: a blue page that plays 10 s, then completes. */
    private static final String VPAID_AD = "function getVPAIDAd() { var report, event, timer, progress = 0; return {"
        + " init: function (r, e) { report = r; event = e; },"
        + " start: function () { document.body.style.background = '#1565c0'; report({playbackState: 'playing', impression: true, duration: 10000, paused: false});"
        + "  timer = setInterval(function () { progress = Math.min(10000, progress + 250);"
        + "   report({progress: progress, complete: progress >= 10000}); if (progress >= 10000) clearInterval(timer); }, 250); },"
        + " pause: function () { clearInterval(timer); report({paused: true}); } }; }";

    /** The smallest MP4 header (an ftyp box); the player stand-in under Robolectric does not decode it. */
    private static final byte[] MEDIA = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    /** An image ad's picture: a solid blue PNG. */
    private static byte[] picture() throws IOException {
        final BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x1565c0));
        graphics.fillRect(0, 0, 64, 36);
        graphics.dispose();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(final HttpExchange exchange, final int status, final String type, final byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(final String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8766, new File(args.length > 1 ? args[1] : "stubs/adserver/data"));
    }
}
