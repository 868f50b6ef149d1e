// Stand-in for the servers that can't be had here (the mediation config server, the country
// lookup and the in-house ad server): a small HTTP server on loopback that answers from the data
// files in stubs/data/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    private static HttpServer server;
    /** The in-house ad requests ("adsUnit" of their body) answered with an error. */
    private static final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
    /** Every in-house request received: "POST /path body" for ad requests, "GET /path?query" for the rest. */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() {}

    /**
     * Serves each path of the given settings' URLs from its data file, all on the port that
     * mediation.config.url names (the settings' own ports are not bound).
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI config = URI.create(System.getProperty("mediation.config.url"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), config.getPort()), 0);
        serve(config.getPath(), Paths.get("stubs/data/mediation.json"));
        serve(URI.create(System.getProperty("country.lookup.url")).getPath(), Paths.get("stubs/data/country.json"));
        String ads = System.getProperty("inhouse.ads.url");
        if (ads != null) {
            String base = "http://127.0.0.1:" + config.getPort();
            server.createContext(URI.create(ads).getPath(), exchange -> answerAds(exchange, base));
            // The ads' images, and their show and click pings.
            server.createContext("/inhouse/", StandInServer::answerInHouse);
        }
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** Answers the in-house ad requests for this ad unit with an error. */
    public static void refuse(String adsUnit) {
        refused.add(adsUnit);
    }

    public static void reset() {
        refused.clear();
        requests.clear();
    }

    /** The in-house requests received so far. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void serve(String path, Path file) {
        server.createContext(path, exchange -> send(exchange, 200, "application/json", Files.readAllBytes(file)));
    }

    /** The ads of stubs/data/inhouse-ads-UNIT.json, else of inhouse-ads.json, their URLs on this server. */
    private static void answerAds(HttpExchange exchange, String base) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        String unit;
        try {
            unit = new JSONObject(body).optString("adsUnit");
        } catch (JSONException e) {
            unit = "";
        }
        if (refused.contains(unit)) {
            send(exchange, 500, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path data = Paths.get("stubs/data/inhouse-ads-" + unit + ".json");
        if (!Files.isRegularFile(data)) data = Paths.get("stubs/data/inhouse-ads.json");
        String ads = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        send(exchange, 200, "application/json", ads.replace("{server}", base).getBytes(StandardCharsets.UTF_8));
    }

    /** Images from stubs/data/inhouse/; anything else (the pings) answers an empty 200. */
    private static void answerInHouse(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Path file = Paths.get("stubs/data/inhouse").resolve(exchange.getRequestURI().getPath().substring("/inhouse/".length()));
        if (file.toString().endsWith(".png") && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
