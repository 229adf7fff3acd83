/**
 * Stand-in for the app's weather and city server, which can't be had.
 * Serves weather, city search and the user's city cards from stubs/cities.txt,
 * keeping the cards in memory. Run from the repo root with
 * {@code java stubs/WeatherServer.java [port] [data file]}
 * (defaults: 18765 and stubs/cities.txt; listens on 127.0.0.1 only).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WeatherServer {

    record City(String id, String name, String area, double lat, double lon, boolean hot,
                String temp, String text, String code, String windDir, String windScale,
                String humidity, String[] hourly, String[][] daily) {}

    static class HttpError extends RuntimeException { // answered as plain text with this status
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    static final Map<String, City> CITIES = new LinkedHashMap<>();
    static final Map<String, String> CARDS = new LinkedHashMap<>(); // card_id -> city_id
    static final Object LOCK = new Object();
    static int nextCardId = 1;
    static String position;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        loadCities(Path.of(args.length > 1 ? args[1] : "stubs/cities.txt"));
        if (CITIES.isEmpty()) throw new IllegalArgumentException("no cities in data file");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("WeatherServer listening on http://127.0.0.1:" + port + "/");
    }

    static void loadCities(Path file) throws IOException {
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            if (f.length != 14) throw new IllegalArgumentException("expected 14 columns: " + line);
            String[] hourly = f[12].split("\\s*,\\s*");
            String[][] daily = Arrays.stream(f[13].split("\\s*,\\s*"))
                    .map(d -> d.split("\\s*:\\s*")).toArray(String[][]::new);
            if (hourly.length != 8 || daily.length != 7 || Arrays.stream(daily).anyMatch(d -> d.length != 4))
                throw new IllegalArgumentException("expected 8 hours and 7 text:code:low:high days: " + line);
            CITIES.put(f[0], new City(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                    f[5].equals("1"), f[6], f[7], f[8], f[9], f[10], f[11], hourly, daily));
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            if (!ex.getRequestMethod().equals("GET")) throw new HttpError(405, "只支持GET");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            body = switch (ex.getRequestURI().getPath()) {
                case "/weather" -> weather(q);
                case "/city/locate" -> locate(nearest(q));
                case "/city/search" -> search(need(q, "key"));
                case "/city/hot" -> hot();
                case "/city/cards" -> cards(q.get("city_id"));
                case "/city/add" -> add(need(q, "city_id"));
                case "/city/remove" -> remove(need(q, "card_id"));
                default -> throw new HttpError(404, "未知路径");
            };
        } catch (HttpError e) {
            status = e.status;
            type = "text/plain; charset=utf-8";
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static String weather(Map<String, String> q) {
        String id = q.get("city_id");
        City c = id != null && !id.isBlank() ? city(id) : nearest(q);
        List<String> hourly = new ArrayList<>();
        int hour = LocalTime.now().getHour();
        for (int i = 0; i < 8; i++)
            hourly.add(obj("time", String.format("%02d:00", (hour + i) % 24),
                    "temperature", c.hourly()[i], "weather_code", c.code()));
        List<String> daily = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i - 1);
            String[] f = c.daily()[i];
            daily.add(obj("date", d.format(DateTimeFormatter.ofPattern("MM-dd")),
                    "week", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1),
                    "weather_text", f[0], "weather_code", f[1], "low", f[2], "high", f[3],
                    "tag", i == 0 ? "yesterday" : i == 1 ? "today" : ""));
        }
        return obj("location", c.name(), "temperature", c.temp(), "weather_text", c.text(),
                "weather_code", c.code(), "wind_direction", c.windDir(), "wind_scale", c.windScale(),
                "humidity", c.humidity(), "hourly", hourly, "daily", daily);
    }

    static String locate(City c) {
        return obj("cityCode", c.id(), "city", c.name());
    }

    static String search(String key) {
        return arr(CITIES.values().stream().filter(c -> c.name().contains(key) || c.area().contains(key))
                .map(c -> obj("city_id", c.id(), "location", c.name(), "area", c.area())).toList());
    }

    static String hot() {
        return arr(CITIES.values().stream().filter(City::hot)
                .map(c -> obj("city_id", c.id(), "city", c.name())).toList());
    }

    static String cards(String located) {
        synchronized (LOCK) {
            if (located != null) position = city(located).id();
            return cardList();
        }
    }

    static String add(String cityId) {
        City c = city(cityId);
        synchronized (LOCK) {
            if (CARDS.containsValue(c.id())) throw new HttpError(409, "城市已添加");
            CARDS.put(String.valueOf(nextCardId++), c.id());
            return cardList();
        }
    }

    static String remove(String cardId) {
        synchronized (LOCK) {
            if (CARDS.remove(cardId) == null) throw new HttpError(404, "卡片不存在");
            return obj("card_id", cardId);
        }
    }

    static String cardList() { // caller holds LOCK
        List<String> list = new ArrayList<>();
        if (position != null) list.add(card("", CITIES.get(position), "1"));
        for (Map.Entry<String, String> e : CARDS.entrySet())
            if (!e.getValue().equals(position)) list.add(card(e.getKey(), CITIES.get(e.getValue()), "0"));
        return arr(list);
    }

    static String card(String cardId, City c, String isPosition) {
        return obj("card_id", cardId, "city_id", c.id(), "location", c.name(), "area", c.area(),
                "is_position", isPosition);
    }

    static City city(String id) {
        City c = CITIES.get(id);
        if (c == null) throw new HttpError(404, "未知城市");
        return c;
    }

    static City nearest(Map<String, String> q) {
        double lat = number(need(q, "lat")), lon = number(need(q, "lon"));
        return CITIES.values().stream()
                .min(Comparator.comparingDouble(c -> distance(lat, lon, c.lat(), c.lon()))).orElseThrow();
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) { // haversine, km
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static double number(String s) {
        try {
            double d = Double.parseDouble(s);
            if (Double.isFinite(d)) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new HttpError(400, "参数格式错误");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return q;
    }

    static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isBlank()) throw new HttpError(400, "缺少参数");
        return v;
    }

    /** JSON object from key/value pairs; a List value is an array of JSON fragments, anything else a string. */
    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(str(kv[i].toString())).append(':');
            sb.append(kv[i + 1] instanceof List<?> l ? arr(l) : str(String.valueOf(kv[i + 1])));
        }
        return sb.append('}').toString();
    }

    static String arr(List<?> items) {
        return "[" + String.join(",", items.stream().map(Object::toString).toList()) + "]";
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
