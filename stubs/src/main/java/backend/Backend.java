// Stands in for the app's REST server (api/Api.java): a JDK HttpServer on 127.0.0.1 that answers
// every endpoint from the data of stubs/backend-seed.json and changes that data as the calls say.
// It serves the pictures the seed names from stubs/uploads/ and the files it receives by the path
// it gave back for them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class Backend {
    /** Trip-history rows per page. */
    public static final int PAGE_SIZE = 10;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();
    /** The bytes of each file received, by the path given back for it. */
    private static final Map<String, byte[]> received = new HashMap<>();
    private static HttpServer server;
    private static JsonObject db;
    private static int status;

    /** Starts standalone: optional port argument, prints the base API URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    public static String start() {
        return start(0);
    }

    /** Starts once (port 0 = a free port) with fresh seed data; returns the base API URL. */
    public static synchronized String start(int port) {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", Backend::handle);
            server.start();
        }
        return baseUrl() + "api/v1/";
    }

    /** The value for Constants.base_url: http://127.0.0.1:PORT/ */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads the seed file (system property backend.seed, default stubs/backend-seed.json), forgets sent codes and received files. */
    public static synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seed())) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        received.clear();
    }

    private static Path seed() {
        return Paths.get(System.getProperty("backend.seed", "stubs/backend-seed.json"));
    }

    /** The last code sent to this phone and not used yet, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] picture = picture(path.substring(1));
        if (picture != null) {
            // By its name's extension; the app sends its pictures as JPEG whatever their name.
            reply(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "image/jpeg"), picture);
            return;
        }
        status = 200;
        JsonObject out;
        try {
            Map<String, String> q = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), q, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), q);
            }
            JsonObject me = find("drivers", "auth_token", ex.getRequestHeaders().getFirst("Authorization"));
            if (me != null && "disabled".equals(me.get("status").getAsString())) {
                out = error(403, "Your account is disabled");
            } else if (path.startsWith("/api/v1/")) {
                out = route(path.substring(8), q, files, me);
            } else {
                out = error(404, "Not found");
            }
        } catch (RuntimeException e) {
            out = error(400, String.valueOf(e));
        }
        reply(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A received file, or else a picture under uploads/ beside the seed file, by its path; null when there is none. */
    private static byte[] picture(String path) throws IOException {
        if (!path.startsWith("uploads/")) return null;
        if (received.containsKey(path)) return received.get(path);
        Path file = seed().resolveSibling(path);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static JsonObject route(String p, Map<String, String> q, Map<String, String> files, JsonObject me) {
        String driverId = q.get("driver_id");
        JsonObject r = message("success");
        JsonObject o;
        if (p.startsWith("service/")) {
            o = find("services", "id", p.substring(8));
            if (o == null) return error(404, "Service not found");
            r.add("service", o);
            return r;
        }
        if (p.startsWith("order/") && !p.equals("order/finish")) {
            o = find("orders", "id", p.substring(6));
            if (o == null) return error(404, "Order not found");
            r.add("order", o);
            return r;
        }
        switch (p) {
            case "auth/send-code": {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(q.get("phone"), code);
                System.out.println("backend: verification code for " + q.get("phone") + " is " + code);
                return message("Code sent");
            }
            case "auth/verify": {
                String phone = q.get("phone");
                if (phone == null || !Objects.equals(codes.get(phone), q.get("code"))) {
                    return message("Invalid verification code");
                }
                codes.remove(phone);
                o = find("drivers", "phoneNumber", phone);
                if (o == null) {
                    JsonObject user = new JsonObject();
                    user.addProperty("id", 0);
                    user.addProperty("idToken", UUID.randomUUID().toString());
                    user.addProperty("phoneNumber", phone);
                    r = message("new");
                    r.add("user", user);
                    return r;
                }
                if ("disabled".equals(o.get("status").getAsString())) return error(403, "Your account is disabled");
                return driverReply(o);
            }
            case "driver/register": {
                String email = q.get("email");
                if (find("drivers", "phoneNumber", q.get("phone_number")) != null) {
                    return message("Phone number is already used");
                }
                if (email != null && !email.isEmpty() && find("drivers", "email", email) != null) {
                    return message("Email is already used");
                }
                o = new JsonObject();
                int id = nextId("drivers");
                o.addProperty("id", id);
                o.addProperty("name", q.get("name"));
                o.addProperty("email", email == null ? "" : email);
                o.addProperty("gender", q.get("gender"));
                o.addProperty("phoneNumber", q.get("phone_number"));
                o.addProperty("idToken", q.get("uid"));
                o.addProperty("driver_id", String.format("DR%04d", id));
                o.addProperty("status", "pending");
                o.addProperty("auth_token", UUID.randomUUID().toString());
                o.addProperty("service_id", db.getAsJsonArray("services").get(0).getAsJsonObject().get("id").getAsInt());
                o.addProperty("photo", upload(files.get("file")));
                o.addProperty("id_card_photo", upload(files.get("fileIdCard")));
                o.addProperty("license_photo", upload(files.get("fileLicense")));
                db.getAsJsonArray("drivers").add(o);
                return driverReply(o);
            }
            case "driver/profile":
                return me == null ? error(401, "Unauthorized") : driverReply(me);
            case "driver/update-profile":
                o = find("drivers", "id", q.get("id"));
                if (o == null) return error(404, "Driver not found");
                for (String k : new String[]{"name", "gender", "email"}) {
                    if (q.containsKey(k)) o.addProperty(k, q.get(k));
                }
                if (files.containsKey("file")) o.addProperty("photo", upload(files.get("file")));
                return driverReply(o);
            case "driver/firebase-token":
            case "driver/qbid":
                o = find("drivers", "id", driverId);
                if (o == null) return error(404, "Driver not found");
                if (q.containsKey("qbid")) o.addProperty("qbid", Integer.parseInt(q.get("qbid")));
                else o.addProperty("firebase_token", q.get("token"));
                return r;
            case "driver/summary": {
                JsonObject s = new JsonObject();
                int total = 0;
                long duration = 0;
                float distance = 0;
                List<JsonObject> trips = mine("trip_history", driverId);
                trips.removeIf(t -> !day(t.get("operation_date").getAsString()).equals(LocalDate.now()));
                for (JsonObject t : trips) {
                    total += t.get("accept_money").getAsInt();
                    duration += t.get("duration").getAsLong();
                    distance += t.get("distance").getAsFloat();
                }
                s.addProperty("number_trip", trips.size());
                s.addProperty("total", total);
                s.addProperty("distance", distance);
                s.addProperty("duration", duration);
                r.add("summary", s);
                return r;
            }
            case "order/finish": {
                o = find("orders", "id", q.get("order_id"));
                if (o == null) return error(404, "Order not found");
                JsonObject driver = me != null ? me : find("drivers", "id", o.get("driver_id").getAsString());
                o.addProperty("distance", Float.parseFloat(q.get("distance")));
                o.addProperty("duration", Long.parseLong(q.get("duration")));
                o.addProperty("paid_money", Integer.parseInt(q.get("paid_money")));
                o.addProperty("status", "finished");
                JsonObject pickup = o.getAsJsonObject("pickup");
                JsonObject t = new JsonObject();
                t.addProperty("id", String.valueOf(nextId("trip_history")));
                t.add("driver_id", driver.get("id"));
                t.addProperty("order_id", o.get("id").getAsInt());
                t.addProperty("operation_date", LocalDate.now().toString());
                t.add("operation_pickup_time", pickup.get("pickup_time"));
                t.add("duration", o.get("duration"));
                t.addProperty("distance", q.get("distance"));
                t.add("pickup_address", pickup.get("pickup_address"));
                t.addProperty("accept_money", q.get("paid_money"));
                JsonArray drops = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("dropoff")) {
                    JsonObject d = new JsonObject();
                    d.add("dropoff_address", e.getAsJsonObject().get("dropoff_address"));
                    d.add("dropoff_time", e.getAsJsonObject().get("dropoff_time"));
                    drops.add(d);
                }
                t.add("dropoff", drops);
                JsonObject discount = o.getAsJsonObject("discount");
                if (discount != null && discount.get("has_discount").getAsInt() > 0) t.add("discount", discount);
                db.getAsJsonArray("trip_history").add(t);
                return r;
            }
            case "booking/start":
                o = find("bookings", "id", q.get("booking_id"));
                if (o == null) return error(404, "Booking not found");
                db.getAsJsonArray("bookings").remove(o);
                r.add("order", find("orders", "id", q.get("booking_id")));
                return r;
            case "booking":
            case "booking/detail": {
                JsonArray list = new JsonArray();
                for (JsonObject b : mine("bookings", driverId)) {
                    if (!q.containsKey("booking_id") || b.get("id").getAsString().equals(q.get("booking_id"))) list.add(booking(b));
                }
                r.add("bookings", list);
                return r;
            }
            case "booking/cancel":
                return remove("bookings", find("bookings", "id", q.get("booking_id")));
            case "notification":
                r.add("notifications", array(mine("notifications", driverId)));
                return r;
            case "notification/seen":
            case "notification/delete":
                o = null;
                for (JsonObject n : mine("notifications", driverId)) {
                    if (n.get("id").getAsString().equals(q.get("notification_id"))) o = n;
                }
                if (o == null) return error(404, "Notification not found");
                if (p.endsWith("delete")) return remove("notifications", o);
                o.addProperty("seen", true);
                return r;
            case "balance":
            case "payment": {
                List<JsonObject> rows = mine(p.equals("balance") ? "balances" : "payments", driverId);
                r.add(p + "s", array(rows));
                r.addProperty("total", String.valueOf(sum(rows, "amount")));
                return r;
            }
            case "second-wallet": {
                List<JsonObject> rows = mine("commissions", driverId);
                r.add("commission", array(rows));
                r.addProperty("total", sum(rows, "amount"));
                return r;
            }
            case "second-wallet/transfer": {
                int amount = Integer.parseInt(q.get("amount"));
                int total = sum(mine("commissions", driverId), "amount");
                if (amount <= 0 || amount > total) {
                    return message("Transfer refused: the amount must be between 1 and " + total);
                }
                db.getAsJsonArray("commissions").add(entry(driverId, "Transfer to balance", -amount));
                db.getAsJsonArray("balances").add(entry(driverId, "Transfer from second wallet", amount));
                return r;
            }
            case "earning": {
                // Without a date, today's: the screen labels the list with today's date.
                String date = q.getOrDefault("date", LocalDate.now().toString());
                JsonArray list = new JsonArray();
                int total = 0;
                for (JsonObject t : mine("trip_history", driverId)) {
                    if (!day(date).equals(day(t.get("operation_date").getAsString()))) continue;
                    JsonObject e = new JsonObject();
                    e.add("operation_date", t.get("operation_date"));
                    e.add("pickup_address", t.get("pickup_address"));
                    e.addProperty("amount", t.get("accept_money").getAsInt());
                    total += t.get("accept_money").getAsInt();
                    list.add(e);
                }
                r.add("earnings", list);
                r.addProperty("total", String.valueOf(total));
                return r;
            }
            case "trip-history": {
                List<JsonObject> rows = mine("trip_history", driverId);
                int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
                JsonArray list = new JsonArray();
                // Newest first.
                for (int i = rows.size() - 1 - from; i >= 0 && i > rows.size() - 1 - from - PAGE_SIZE; i--) {
                    JsonObject t = rows.get(i).deepCopy();
                    JsonObject driver = find("drivers", "id", driverId);
                    t.add("driver_id", driver.get("driver_id"));
                    t.add("plate_no", driver.get("plat_no"));
                    t.add("service_name", find("services", "id", driver.get("service_id").getAsString()).get("service_name"));
                    t.add("company_name", db.getAsJsonObject("wing").get("company_name"));
                    list.add(t);
                }
                r.add("history", list);
                return r;
            }
            case "trip-history/delete":
                o = null;
                for (JsonObject t : mine("trip_history", driverId)) {
                    if (t.get("id").getAsString().equals(q.get("id"))) o = t;
                }
                return remove("trip_history", o);
            case "emergency":
                r.add("Emergency", db.get("emergency"));
                return r;
            case "legal":
                r.add("privacy", db.get("legal"));
                return r;
            case "traffic-law":
                r.add("traffic_laws", db.get("traffic_laws"));
                return r;
            default:
                return error(404, "Not found");
        }
    }

    /** user (the driver with its service), percent and wing; a pending driver is told it waits. */
    private static JsonObject driverReply(JsonObject driver) {
        boolean pending = "pending".equals(driver.get("status").getAsString());
        JsonObject r = message(pending ? "Your account is waiting for approval" : "success");
        JsonObject user = driver.deepCopy();
        // ProfileActivity loads the driver's photo as given, so it goes out as a full address.
        if (user.has("photo") && !user.get("photo").isJsonNull()) user.addProperty("photo", baseUrl() + user.get("photo").getAsString());
        user.add("service", find("services", "id", driver.get("service_id").getAsString()));
        r.add("user", user);
        r.add("percent", db.get("percent"));
        r.add("wing", db.get("wing"));
        return r;
    }

    /** A booking as the screens show it, filled from its order (same id). */
    private static JsonObject booking(JsonObject b) {
        JsonObject order = find("orders", "id", b.get("id").getAsString());
        JsonObject pickup = order.getAsJsonObject("pickup");
        JsonArray drops = order.getAsJsonArray("dropoff");
        JsonObject passenger = order.getAsJsonObject("passenger");
        JsonObject r = new JsonObject();
        r.add("id", b.get("id"));
        r.add("driver_id", find("drivers", "id", b.get("driver_id").getAsString()).get("driver_id"));
        for (String k : new String[]{"pickup_date", "pickup_time", "pickup_address"}) r.add(k, pickup.get(k));
        r.add("dropoff_address", drops.get(drops.size() - 1).getAsJsonObject().get("dropoff_address"));
        r.add("passenger_name", passenger.get("name"));
        r.addProperty("passenger_photo", baseUrl() + passenger.get("photo").getAsString());
        return r;
    }

    private static JsonObject entry(String driverId, String description, int amount) {
        JsonObject e = new JsonObject();
        e.addProperty("driver_id", Integer.parseInt(driverId));
        e.addProperty("description", description);
        e.addProperty("amount", amount);
        e.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return e;
    }

    /** "y-M-d" with or without zero padding. */
    private static LocalDate day(String s) {
        String[] p = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String upload(String file) {
        return file == null ? null : "uploads/" + file;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> mine(String list, String driverId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("driver_id").getAsString().equals(driverId)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonObject remove(String list, JsonObject o) {
        if (o == null) return error(404, "Not found");
        db.getAsJsonArray(list).remove(o);
        return message("success");
    }

    private static int nextId(String list) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static int sum(List<JsonObject> rows, String key) {
        int s = 0;
        for (JsonObject o : rows) s += o.get(key).getAsInt();
        return s;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonObject message(String m) {
        JsonObject r = new JsonObject();
        r.addProperty("message", m);
        return r;
    }

    private static JsonObject error(int code, String m) {
        status = code;
        return message(m);
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to q, file parts to files (part name -> file name) with their bytes kept under upload(file name). */
    private static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, String> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (name == null) continue;
            if (file != null) {
                files.put(name, file);
                received.put(upload(file), value.getBytes(StandardCharsets.ISO_8859_1));
            } else q.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
