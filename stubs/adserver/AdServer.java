// Stand-in for the ad library's in-house ad server (which can't be had): plain Java HTTP on
// 127.0.0.1 answering MonsterAdLoader from a JSON data file.
//   GET /ads?type=<ad type>&placement=<placement>  -> data[type][placement] (or data[type]["default"])
//       as a JSON object, its image fields (icon, banner) naming files next to the data file turned
//       into /images/ urls; an unknown type or placement -> 404 {"error": ...} (onLoadMonsterAdFail).
//   GET /images/<file>  -> that file from the data file's folder.
// Run: java -cp target/classes:<android-all jar, for org.json> adserver.AdServer <data.json> [port]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
    private final File dataFile;
    private HttpServer server;

    public AdServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Port 0 takes a free one; see getPort(). */
    public AdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads", this::ads);
        server.createContext("/images/", this::image);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void ads(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            JSONObject byPlacement = data.optJSONObject(String.valueOf(query.get("type")));
            JSONObject ad = byPlacement == null ? null : byPlacement.optJSONObject(String.valueOf(query.get("placement")));
            if (ad == null && byPlacement != null) ad = byPlacement.optJSONObject("default");
            if (ad == null) {
                send(exchange, 404, "application/json", "{\"error\":\"no ad\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ad = new JSONObject(ad.toString());
            for (String key : new String[]{"icon", "banner"}) {
                String name = ad.optString(key, null);
                if (name != null && !name.startsWith("http")) ad.put(key, getUrl() + "images/" + name);
            }
            send(exchange, 200, "application/json", ad.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(dataFile.getAbsoluteFile().getParentFile(),
                new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Ad server on " + server.getUrl() + " from " + args[0]);
    }
}
