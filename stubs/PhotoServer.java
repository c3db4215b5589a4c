/*
 * Stand-in for the photo search API, which can't be reached from here. It answers
 * GET <root>search?query=<term>&page=<n>&per_page=<count> from a catalogue of its own, made in
 * code, with the API's JSON, and serves each photo's five sizes as PNGs of one plain colour a
 * photo. A request without an Authorization header gets 401.
 * Alone: java stubs/PhotoServer.java <port>; the root is then http://127.0.0.1:<port>/v1/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class PhotoServer {

    static final int PHOTOS = 170;
    static final String[] WORDS = {"kids", "girls", "background", "car", "nature", "cat", "sea", "city", "flower", "sunset"};
    static final String[] VARIANTS = {"small", "medium", "large", "portrait", "landscape"};
    static final int[][] SIZES = {{100, 100}, {200, 200}, {400, 400}, {225, 400}, {400, 225}};

    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        PhotoServer photos = new PhotoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Photo search stand-in at " + photos.root());
    }

    public PhotoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/search", this::search);
        server.createContext("/img/", this::image);
        server.start();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Three photos in four are "cute"; every photo has two words, and one in fifty "rainbow". */
    static String tags(int id) {
        String tags = WORDS[id % WORDS.length] + " " + WORDS[id / WORDS.length % WORDS.length];
        if (id % 4 != 0) {
            tags += " cute";
        }
        return id % 50 == 0 ? tags + " rainbow" : tags;
    }

    private void search(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        // Any Authorization value that is present passes here; the real API also checks that the
        // key is one it issued.
        if (key == null || key.isEmpty()) {
            send(exchange, 401, "application/json", "{\"error\":\"no key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        // per_page is used as given, whereas the real API caps it at 80.
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "15"));
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";

        // Only page, per_page and photos are written, and each photo gets only an id and five src
        // sizes; real responses also carry total_results, next_page and more photo fields.
        StringBuilder json = new StringBuilder("{\"page\":" + page + ",\"per_page\":" + perPage + ",\"photos\":[");
        int match = 0;
        int first = (page - 1) * perPage;
        for (int id = 1; id <= PHOTOS; id++) {
            // A photo matches when its made-up tags contain the query as a substring, rather than
            // through the real API's own search.
            if (!tags(id).contains(query)) {
                continue;
            }
            if (match >= first && match < first + perPage) {
                json.append(match > first ? "," : "").append("{\"id\":").append(id).append(",\"src\":{");
                for (int v = 0; v < VARIANTS.length; v++) {
                    json.append(v > 0 ? "," : "").append('"').append(VARIANTS[v]).append("\":\"")
                            .append(base).append(id).append('/').append(VARIANTS[v]).append(".png\"");
                }
                json.append("}}");
            }
            match++;
        }
        json.append("]}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /img/<id>/<variant>.png: the photo's colour at the variant's size. */
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int id = Integer.parseInt(parts[2]);
        int variant = Arrays.asList(VARIANTS).indexOf(parts[3].replace(".png", ""));
        if (id < 1 || id > PHOTOS || variant < 0) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(SIZES[variant][0], SIZES[variant][1], BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id * 0.618f % 1, 0.7f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
