// Stand-in for the Pixabay API (pixabay.com/api/ and its image URLs), computed from catalogue.csv.
package pixabay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class PixabayServer {

    private final HttpServer server;
    private final String base;
    // catalogue rows: id, category, tags (space-separated), width, height, colour
    private final List<String[]> catalogue = new ArrayList<>();

    private PixabayServer(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PixabayServer.class.getResourceAsStream("catalogue.csv"), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty()) catalogue.add(line.split(","));
            }
        }
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1" + (port == 80 ? "" : ":" + port);
        server.createContext("/api/", this::search);
        server.createContext("/get/", this::image);
        server.start();
    }

    public static PixabayServer start(int port) throws IOException {
        return new PixabayServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (params.getOrDefault("key", "").isEmpty()) {
            send(ex, 400, "text/plain", "[ERROR 400] \"key\" is missing.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String category = params.getOrDefault("category", "");
        String[] words = params.getOrDefault("q", "").trim().toLowerCase().split("[ +]+");
        // The page parameter is ignored, so only the first page is served, and per_page is not
        // held to the API's range of 3 to 200.
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
        JsonArray hits = new JsonArray();
        int total = 0;
        for (String[] row : catalogue) {
            List<String> tags = Arrays.asList(row[2].split(" "));
            boolean match = category.isEmpty() || category.equalsIgnoreCase(row[1]);
            for (String word : words) match &= word.isEmpty() || tags.contains(word);
            if (!match) continue;
            total++;
            if (hits.size() < perPage) hits.add(hit(row));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", total);
        // totalHits always equals total here, whereas the API caps it at 500 by default.
        body.addProperty("totalHits", total);
        body.add("hits", hits);
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject hit(String[] row) {
        int id = Integer.parseInt(row[0]), w = Integer.parseInt(row[3]), h = Integer.parseInt(row[4]);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pageURL", base + "/photos/" + id + "/");
        o.addProperty("type", "photo");
        o.addProperty("tags", String.join(", ", row[2].split(" ")));
        int[] p = scaled(w, h, 150), m = scaled(w, h, 640);
        // These links point back to this server, which draws each image as a plain PNG filled with
        // the row's colour, while the API links JPG photos.
        o.addProperty("previewURL", base + "/get/" + id + "_150.png");
        o.addProperty("previewWidth", p[0]);
        o.addProperty("previewHeight", p[1]);
        o.addProperty("webformatURL", base + "/get/" + id + "_640.png");
        o.addProperty("webformatWidth", m[0]);
        o.addProperty("webformatHeight", m[1]);
        o.addProperty("largeImageURL", base + "/get/" + id + "_1280.png");
        o.addProperty("imageWidth", w);
        o.addProperty("imageHeight", h);
        o.addProperty("imageSize", w * h * 3);
        // Counts and user fields are computed from the id alone rather than taken from real data.
        o.addProperty("views", id * 7 % 1000 + 100);
        o.addProperty("downloads", id * 3 % 100 + 10);
        o.addProperty("favorites", id % 10);
        o.addProperty("likes", id % 50);
        o.addProperty("comments", id % 5);
        o.addProperty("user_id", id % 100 + 1);
        o.addProperty("user", "user" + (id % 100 + 1));
        o.addProperty("userImageURL", "");
        return o;
    }

    // size within a box of max x max, never enlarged
    private static int[] scaled(int w, int h, int max) {
        double s = Math.min(1.0, (double) max / Math.max(w, h));
        return new int[]{(int) Math.round(w * s), (int) Math.round(h * s)};
    }

    private void image(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("/get/(\\d+)_(\\d+)\\.png").matcher(ex.getRequestURI().getPath());
        String[] row = null;
        for (String[] r : catalogue) if (m.matches() && r[0].equals(m.group(1))) row = r;
        if (row == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int[] size = scaled(Integer.parseInt(row[3]), Integer.parseInt(row[4]), Integer.parseInt(m.group(2)));
        BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(row[5]));
        g.fillRect(0, 0, size[0], size[1]);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
