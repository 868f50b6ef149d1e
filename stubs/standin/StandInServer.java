// Stand-in for the servers that can't be had here (the mediation config server and the country
// lookup): a small HTTP server on loopback that answers from the data files in stubs/data/.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandInServer {
    private static HttpServer server;

    private StandInServer() {}

    /** Serves each path of the given settings' URLs from its data file, on the port they name. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI config = URI.create(System.getProperty("mediation.config.url"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), config.getPort()), 0);
        serve(config.getPath(), Paths.get("stubs/data/mediation.json"));
        serve(URI.create(System.getProperty("country.lookup.url")).getPath(), Paths.get("stubs/data/country.json"));
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void serve(String path, Path file) {
        server.createContext(path, exchange -> {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
