// Stand-in for the app's sync servers and its blog, which can't be reached here. stubs/hosts points
// their host names at this machine; this serves their URLs over https on 127.0.0.1:443 from the data
// files in stubs/data, with the key store that tools/android-build.sh makes.
//
// The sets: GET /s.php, /sync/ar-en.php, /sync/fr_ar.php or /sync/ar_fr.php with ?id=all or ?id=N
// answer a JSON array of the set's rows, or only those with an id above N, and an empty body when
// there are none. The blog: GET /wp-json/wp/v2/posts?per_page=N answers at most N posts, newest
// first, each with its featured image as wp-json gives it: link is the image's attachment page
// (which is not served) and source_url the file, which /media/NAME serves.
//
// The tests start it in a JVM of its own (Robolectric's TLS provider is no server's). Run it alone,
// after mvn test-compile, as root:
//   java -Djavax.net.ssl.trustStore=target/stub.p12 -Djavax.net.ssl.trustStorePassword=stubpass \
//     -cp target/test-classes stub.SyncServer
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SyncServer {

    static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/data"));

    /** The data file of each set's sync URL. */
    static final Map<String, String> SETS = Map.of(
            "/s.php", "en-ar.tsv",
            "/sync/ar-en.php", "ar-en.tsv",
            "/sync/fr_ar.php", "fr-ar.tsv",
            "/sync/ar_fr.php", "ar-fr.tsv");

    public static void main(String[] args) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", SyncServer::answer);
        https.start();
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/media/")) {
            body = Files.readAllBytes(DATA.resolve(Paths.get(path).getFileName()));
            type = "image/png";
        } else if (SETS.containsKey(path)) {
            body = rows(SETS.get(path), parameter(query, "id", "all"));
        } else if (path.equals("/wp-json/wp/v2/posts")) {
            String site = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = posts(Integer.parseInt(parameter(query, "per_page", "10")), site);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String parameter(String query, String name, String otherwise) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return otherwise;
    }

    /** The set's rows after the given id ("all" for every row), as a JSON array; empty for none. */
    static byte[] rows(String file, String afterId) throws IOException {
        List<String[]> table = table(file);
        String[] fields = table.remove(0);
        StringBuilder json = new StringBuilder();
        for (String[] row : table) {
            if (afterId.equals("all") || Integer.parseInt(row[0]) > Integer.parseInt(afterId)) {
                json.append(json.length() == 0 ? "[" : ",").append('{');
                for (int i = 0; i < fields.length; i++) {
                    json.append(i == 0 ? "" : ",").append(quote(fields[i])).append(':').append(quote(row[i]));
                }
                json.append('}');
            }
        }
        return (json.length() == 0 ? "" : json + "]").getBytes(StandardCharsets.US_ASCII);
    }

    /** At most count posts, newest first, in the shape of the blog's wp-json posts with _embed. */
    static byte[] posts(int count, String site) throws IOException {
        List<String[]> table = table("posts.tsv");
        table.remove(0);
        table.sort(Comparator.comparing((String[] post) -> post[0]).reversed());
        StringBuilder json = new StringBuilder("[");
        for (String[] post : table.subList(0, Math.min(count, table.size()))) {
            json.append(json.length() == 1 ? "" : ",")
                    .append("{\"date\":").append(quote(post[0]))
                    .append(",\"guid\":{\"rendered\":").append(quote(post[1]))
                    .append("},\"title\":{\"rendered\":").append(quote(post[2]))
                    .append("},\"_embedded\":{\"wp:featuredmedia\":[{\"link\":").append(quote(site + post[3].replaceFirst("\\.\\w+$", "/")))
                    .append(",\"source_url\":").append(quote(site + "media/" + post[3]))
                    .append("}]}}");
        }
        return json.append(']').toString().getBytes(StandardCharsets.US_ASCII);
    }

    static List<String[]> table(String file) throws IOException {
        List<String[]> table = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
            table.add(line.split("\t"));
        }
        return table;
    }

    /** A JSON string, with every character outside printable ASCII written as a \\u escape. */
    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
