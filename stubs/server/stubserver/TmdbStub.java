// Replacement for the TMDB API (api.themoviedb.org, not part of the app): /3/search/movie?query=
// and /3/movie/<id>/credits, answered from stubs/server/data/tmdb.json for the keys listed there,
// over HTTPS with its own certificate (made by the JDK's keytool at start). A run maps the host to
// loopback (-Djdk.net.hosts.file=stubs/server/data/hosts) and trusts trustingContext().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class TmdbStub {

    private final int port;
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpsServer server;
    private SSLContext trusting;
    private JsonObject data;

    public TmdbStub(int port) {
        this.port = port;
        this.dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    public TmdbStub start() throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "tmdb.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        File keys = File.createTempFile("tmdbstub", ".p12");
        keys.delete();
        keys.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "tmdb", "-dname", "CN=api.themoviedb.org", "-ext", "SAN=dns:api.themoviedb.org", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "tmdbstub").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "tmdbstub".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "tmdbstub".toCharArray());
        SSLContext serving = SSLContext.getInstance("TLS");
        serving.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        trusting = SSLContext.getInstance("TLS");
        trusting.init(null, tmf.getTrustManagers(), null);
        // Another run on this machine may hold the port for a while: wait for it (at most a minute).
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (tries >= 600) throw e;
                Thread.sleep(100);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serving));
        server.createContext("/3/", this::handle);
        server.start();
        return this;
    }

    /** A TLS context that trusts this replacement's certificate. */
    public SSLContext trustingContext() {
        return trusting;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Every request so far as "/path?query", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(path + "?" + raw);
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject out = new JsonObject();
        if (!data.getAsJsonArray("api_keys").contains(new JsonPrimitive(q.getOrDefault("api_key", "")))) {
            out.addProperty("status_code", 7);
            out.addProperty("status_message", "Invalid API key: You must be granted a valid key.");
            send(ex, 401, out);
            return;
        }
        if (path.equals("/3/search/movie")) {
            String query = q.getOrDefault("query", "").toLowerCase();
            JsonArray results = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("movies")) {
                JsonObject m = e.getAsJsonObject();
                if (!query.isEmpty() && m.get("title").getAsString().toLowerCase().contains(query)) {
                    // Each result carries only id and title, whereas the real search returns
                    // further fields for each movie, such as overview and release_date.
                    JsonObject r = new JsonObject();
                    r.add("id", m.get("id"));
                    r.add("title", m.get("title"));
                    results.add(r);
                }
            }
            // Always reports page 1 and omits total_pages, and any page parameter is ignored; the
            // real search endpoint splits its results into pages and reports total_pages.
            out.addProperty("page", 1);
            out.add("results", results);
            out.addProperty("total_results", results.size());
            send(ex, 200, out);
            return;
        }
        if (path.matches("/3/movie/\\d+/credits")) {
            int id = Integer.parseInt(path.split("/")[3]);
            for (JsonElement e : data.getAsJsonArray("movies")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    // Only the cast list is sent back; the real credits response also carries a
                    // crew array.
                    out.addProperty("id", id);
                    out.add("cast", e.getAsJsonObject().get("cast"));
                    send(ex, 200, out);
                    return;
                }
            }
        }
        out.addProperty("status_code", 34);
        out.addProperty("status_message", "The resource you requested could not be found.");
        send(ex, 404, out);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
