/*
 * StubServer: a stand-in for the app's server (/app/public/admin/...), its news feed (RSS) and its
 * weather service (OpenWeatherMap "group" form), for the tests and the start command on this machine.
 * Built on the JDK's com.sun.net.httpserver; every answer is computed from data.json and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final String NEWS_TYPE = "NewsandEvents_details";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final JsonObject data;
    private final JsonArray categories = new JsonArray();
    private final JsonArray districts = new JsonArray();
    private final List<JsonObject> entities = new ArrayList<JsonObject>();
    private final List<Map<String, Object>> enquiries = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private volatile boolean failing;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IOException("stubserver/data.json not on the class path");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        buildData();
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("StubServer could not start on port " + port, e);
        }
    }

    public String baseUrl() { return host + "/app/public/admin/"; }
    public String feedUrl() { return host + "/rss"; }
    public String weatherUrl() { return host + "/weather/"; }
    public void setFailing(boolean failing) { this.failing = failing; }

    public List<Map<String, Object>> enquiries() {
        synchronized (enquiries) { return new ArrayList<Map<String, Object>>(enquiries); }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("base    " + s.baseUrl());
        System.out.println("feed    " + s.feedUrl());
        System.out.println("weather " + s.weatherUrl());
        Thread.currentThread().join();
    }

    // ---- data: fill the derived fields (types, parent ids, names, full URLs, nearby) from data.json ----

    private String url(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString();
        return s.startsWith("http") ? s : host + "/img/" + s;
    }

    private void buildData() {
        Map<Integer, String> typeOfCategory = new HashMap<Integer, String>();
        Map<Integer, String> names = new HashMap<Integer, String>(); // district and taluk names by id
        for (JsonElement ce : data.getAsJsonArray("categories")) {
            JsonObject c = ce.getAsJsonObject().deepCopy();
            String type = c.get("type").getAsString();
            typeOfCategory.put(c.get("id").getAsInt(), type);
            c.addProperty("imageThumb", url(c.get("imageThumb")));
            for (JsonElement se : c.getAsJsonArray("subCategories")) {
                JsonObject sc = se.getAsJsonObject();
                sc.addProperty("categoryId", c.get("id").getAsInt());
                sc.addProperty("type", type);
                sc.addProperty("imageThumb", url(sc.get("imageThumb")));
            }
            categories.add(c);
        }
        for (JsonElement de : data.getAsJsonArray("districts")) {
            JsonObject d = de.getAsJsonObject().deepCopy();
            d.addProperty("imageThumb", url(d.get("imageThumb")));
            names.put(d.get("id").getAsInt(), d.get("name").getAsString());
            for (JsonElement te : d.getAsJsonArray("taluks")) {
                JsonObject t = te.getAsJsonObject();
                t.addProperty("parentId", d.get("id").getAsInt());
                t.addProperty("imageThumb", url(t.get("imageThumb")));
                names.put(-t.get("id").getAsInt(), t.get("name").getAsString()); // taluks under negative keys
            }
            districts.add(d);
        }
        List<JsonObject> raw = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("entities")) raw.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("news")) raw.add(e.getAsJsonObject());
        Map<Integer, JsonObject> byId = new HashMap<Integer, JsonObject>();
        for (JsonObject r : raw) {
            JsonObject e = r.deepCopy();
            int id = e.get("id").getAsInt();
            String type = typeOfCategory.get(e.get("categoryId").getAsInt());
            e.addProperty("type", type != null ? type : NEWS_TYPE);
            e.addProperty("districtName", names.get(e.get("districtId").getAsInt()));
            e.addProperty("talukName", names.get(-e.get("talukId").getAsInt()));
            e.addProperty("thumbImage", url(e.get("thumbImage")));
            JsonArray images = new JsonArray();
            int n = 0;
            for (JsonElement ie : e.remove("images").getAsJsonArray()) {
                JsonObject img = new JsonObject();
                img.addProperty("id", id * 10 + (++n));
                img.addProperty("parentId", id);
                img.addProperty("url", url(ie));
                img.addProperty("type", e.get("type").getAsString());
                images.add(img);
            }
            e.add("image", images);
            byId.put(id, e);
            entities.add(e);
        }
        for (JsonObject e : entities) { // nearby: ids of other entities of the same category
            JsonArray nearby = new JsonArray();
            for (JsonElement ne : e.remove("nearby").getAsJsonArray()) {
                JsonObject other = byId.get(ne.getAsInt());
                if (other == null) continue;
                JsonObject nb = new JsonObject();
                nb.add("id", other.get("id"));
                nb.add("parentId", e.get("id"));
                nb.add("name", other.get("name"));
                nb.add("thumbImage", other.get("thumbImage"));
                nb.add("type", other.get("type"));
                nearby.add(nb);
            }
            e.add("nearby", nearby);
        }
        Collections.sort(entities, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("priority").getAsInt(), b.get("priority").getAsInt());
            }
        });
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = readBody(ex);
            if (failing) { ex.sendResponseHeaders(500, -1); return; }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/app/public/admin/")) {
                admin(ex, path.substring("/app/public/admin/".length()), q, body);
            } else if (path.equals("/rss") || path.equals("/rss/")) {
                send(ex, 200, "application/rss+xml", rss());
            } else if (path.equals("/weather/group")) {
                weather(ex, q);
            } else if (path.startsWith("/weather/")) {
                send(ex, 404, "application/json", "{\"cod\":\"404\",\"message\":\"not found\"}");
            } else {
                send(ex, 404, "application/json", "{\"success\":0}");
            }
        } finally {
            ex.close();
        }
    }

    private void admin(HttpExchange ex, String name, Map<String, String> q, String body) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        if (name.equals("home_screen")) {
            JsonObject content = new JsonObject();
            content.add("categories", categories);
            content.add("district", districts);
            out.add("content", content);
        } else if (name.equals("emergancy_details")) {
            out.add("content", data.getAsJsonArray("emergency"));
        } else if (name.equals("search")) {
            String k = q.get("keyword");
            JsonArray found = new JsonArray();
            if (k == null || k.trim().isEmpty()) {
                out.addProperty("success", 0);
            } else {
                String kl = k.trim().toLowerCase(Locale.ROOT);
                for (JsonObject e : entities) {
                    if (e.get("name").getAsString().toLowerCase(Locale.ROOT).contains(kl)) found.add(e);
                }
            }
            out.add("content", found);
        } else if (name.equals("add_enquiry") && ex.getRequestMethod().equals("POST")) {
            out = new JsonObject();
            out.addProperty("success", addEnquiry(body) ? 1 : 0);
        } else if (isEntityType(name)) {
            out.add("content", ofType(name));
        } else {
            send(ex, 404, "application/json", "{\"success\":0}");
            return;
        }
        send(ex, 200, "application/json", GSON.toJson(out));
    }

    private boolean isEntityType(String name) {
        if (name.equals(NEWS_TYPE)) return true;
        for (JsonElement c : categories) if (c.getAsJsonObject().get("type").getAsString().equals(name)) return true;
        return false;
    }

    private JsonArray ofType(String type) {
        JsonArray a = new JsonArray();
        for (JsonObject e : entities) if (e.get("type").getAsString().equals(type)) a.add(e);
        return a;
    }

    private boolean addEnquiry(String body) {
        Map<String, Object> m;
        try {
            m = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return false;
        }
        if (m == null) return false;
        for (String f : new String[] {"name", "email", "subject", "message"}) {
            Object v = m.get(f);
            if (v == null || String.valueOf(v).trim().isEmpty()) return false;
        }
        enquiries.add(m);
        return true;
    }

    /**
     * Unlike OpenWeatherMap, which refuses a request without a valid appid key, this stub ignores
     * appid and any query parameter other than id and units, such as lang.
     */
    private void weather(HttpExchange ex, Map<String, String> q) throws IOException {
        String ids = q.get("id");
        if (ids == null || ids.trim().isEmpty()) {
            send(ex, 400, "application/json", "{\"cod\":\"400\",\"message\":\"no id\"}");
            return;
        }
        String units = q.get("units");
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonElement we : data.getAsJsonArray("weather")) {
                JsonObject w = we.getAsJsonObject();
                if (!w.get("id").getAsString().equals(id.trim())) continue;
                double c = w.get("temp").getAsDouble();
                double t = "metric".equals(units) ? c : "imperial".equals(units) ? c * 9 / 5 + 32 : c + 273.15;
                // Each city here carries only id, name, main.temp, main.humidity and one weather
                // entry with main and description, while OpenWeatherMap's group reply also sends
                // fields such as coord, sys, wind, clouds, dt and the weather icon and id.
                JsonObject city = new JsonObject();
                city.add("id", w.get("id"));
                city.add("name", w.get("name"));
                JsonObject main = new JsonObject();
                main.addProperty("temp", Math.round(t * 100) / 100.0);
                main.add("humidity", w.get("humidity"));
                city.add("main", main);
                JsonObject desc = new JsonObject();
                desc.add("main", w.get("main"));
                desc.add("description", w.get("description"));
                JsonArray weather = new JsonArray();
                weather.add(desc);
                city.add("weather", weather);
                list.add(city);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("cnt", list.size());
        out.add("list", list);
        send(ex, 200, "application/json", GSON.toJson(out));
    }

    private String rss() {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n");
        sb.append("<title>Kerala News &amp; Events</title><link>").append(xml(host + "/news/"))
          .append("</link><description>News and events from Kerala</description>\n");
        for (JsonObject e : entities) {
            if (!e.get("type").getAsString().equals(NEWS_TYPE)) continue;
            String date;
            try {
                date = out.format(in.parse(e.get("time").getAsString()));
            } catch (Exception x) {
                date = out.format(new java.util.Date(0));
            }
            sb.append("<item><title>").append(xml(e.get("name").getAsString()))
              .append("</title><link>").append(xml(host + "/news/" + e.get("id").getAsString()))
              .append("</link><description>").append(xml(e.get("description").getAsString()))
              .append("</description><pubDate>").append(date).append("</pubDate></item>\n");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8");
            if (!m.containsKey(k)) m.put(k, v);
        }
        return m;
    }
}
