// Stand-in for the app's content servers (app-content.example, splash.example, console.example), which
// can't be had here: a small HTTPS server on this machine that answers from the data files beside it,
// read at each request. The JVM reaches it through stubs/contentserver/hosts and trusts its certificate
// through stubs/contentserver/server.p12 (see pom.xml and README).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    static final String DIR = "stubs/contentserver";
    private static HttpsServer server;

    /** Starts the server on port 443 unless it already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "contentserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return; // started by another class loader of this JVM
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        try {
            if (path.equals("/otherapps/videoFeeds/article_json.php")) {
                body = articles(query).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/otherapps/homeCategories.php")) {
                body = categories().toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/splash.php")) {
                body = read("splash.json");
            } else if (path.equals("/app-console/get-learn-series-apps-list-api.php")) {
                body = read("courses.json");
            } else if (path.startsWith("/otherapps/appLanguages/")) {
                body = read("languages.json");
            } else if (path.startsWith("/images/") && !path.contains("..")) {
                body = read(path.substring(1));
                type = "image/png";
            } else {
                body = null;
            }
        } catch (java.nio.file.NoSuchFileException e) {
            body = null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The feed filtered by "category" or "tag"; with an "id", that article goes last, where the
     * reader (which shows the feed reversed) opens.
     */
    static JSONArray articles(Map<String, String> query) throws IOException, JSONException {
        JSONArray all = new JSONArray(new String(read("articles.json"), StandardCharsets.UTF_8));
        JSONArray result = new JSONArray();
        JSONObject opened = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject article = all.getJSONObject(i);
            if (query.containsKey("category") && !article.getString("category").equalsIgnoreCase(query.get("category"))) {
                continue;
            }
            if (query.containsKey("tag") && !article.getJSONArray("hastags").toString().contains(JSONObject.quote(query.get("tag")))) {
                continue;
            }
            if (article.getString("id").equals(query.get("id"))) {
                opened = article;
            } else {
                result.put(article);
            }
        }
        if (opened != null) {
            result.put(opened);
        }
        return result;
    }

    /** The home page's categories: each category of the feed once. */
    static JSONArray categories() throws IOException, JSONException {
        JSONArray all = new JSONArray(new String(read("articles.json"), StandardCharsets.UTF_8));
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < all.length(); i++) {
            names.add(all.getJSONObject(i).getString("category"));
        }
        JSONArray result = new JSONArray();
        for (String name : names) {
            result.put(new JSONObject().put("category", name));
        }
        return result;
    }

    static byte[] read(String name) throws IOException {
        Path file = Paths.get(DIR, "data", name);
        return Files.readAllBytes(file);
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
