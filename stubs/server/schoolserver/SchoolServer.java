// Stand-in for the school's tracking server, which cannot be reached from here: a small HTTP server on
// a loopback port that answers the app's "mobileservice" requests from its own data file,
// stubs/server/school-data.json, and serves the privacy-policy page and the photos in stubs/server/photos.
// The app keeps its own URLs: runs and tests point the JVM's http.proxyHost / http.proxyPort at it.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves every school in the data file from one process. Each request is matched to a school by
 * its host. A POST to a path ending in mobileservice has its form body decoded and passed to
 * answer, which picks a reply by the method field. Each mobileservice reply is a JSON object with
 * RESULT, DATA and an optional MSG. The parsed data is never changed: the only mutable state is
 * the per-bus step counter, and answer is synchronized so that concurrent requests advance it one
 * at a time.
 */
public class SchoolServer {
    private static final File DIR = new File("stubs/server");
    private final JsonArray schools;
    /**
     * Bus positions come from this counter, keyed by bus id, and not from any vehicle. A bus's
     * first live-tracking reply uses route point 0, and each later reply uses the next point,
     * wrapping round at the end. The count is shared by every parent who sees that bus, so two
     * parents polling the same bus each push it one point further.
     */
    private final Map<Integer, Integer> busStep = new HashMap<>();
    private final HttpServer http;

    private SchoolServer(JsonArray schools) throws IOException {
        this.schools = schools;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // Starts the server on a free loopback port and points the JVM's HTTP proxy at it.
    public static SchoolServer start() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(new File(DIR, "school-data.json").toPath()), StandardCharsets.UTF_8)) {
            SchoolServer server = new SchoolServer(new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("schools"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
            return server;
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            // With the JVM proxy set, a request for the school's own host arrives here with that
            // host in the Host header. Any port is stripped from it, and it then selects which
            // school's data answers. getToConnectStatus is handled before this match is checked,
            // so it works even when no school matches.
            JsonObject school = schoolByHost(host == null ? uri.getHost() : host.replaceFirst(":\\d+$", ""));
            String path = uri.getPath();
            File photo = new File(DIR, "photos" + path.replaceFirst("^/photo", "") + ".png");
            if (path.endsWith("/mobileservice") && "POST".equals(exchange.getRequestMethod())) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                JsonObject reply = answer(school, form(new String(body, StandardCharsets.UTF_8)));
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (school != null && path.equals("/" + school.get("privacyPolicyPath").getAsString())) {
                send(exchange, 200, "text/html", school.get("privacyPolicyHtml").getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (school != null && path.matches("/photo/\\d+") && photo.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(photo.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    private JsonObject schoolByHost(String host) {
        for (JsonElement school : schools) {
            if (URI.create(school.getAsJsonObject().get("serverUrl").getAsString()).getHost().equalsIgnoreCase(host)) {
                return school.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(String result, String message, JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT", result);
        reply.add("DATA", data);
        if (message != null) {
            reply.addProperty("MSG", message);
        }
        return reply;
    }

    private static JsonObject fail(String message) {
        return reply("FAIL", message, new JsonArray());
    }

    private synchronized JsonObject answer(JsonObject school, Map<String, String> f) {
        String method = String.valueOf(f.get("method"));
        if (method.equals("getToConnectStatus")) {
            JsonObject found = find(schools, "serverName", String.valueOf(f.get("activationkey")).trim().toLowerCase(Locale.ROOT));
            if (found == null) {
                return fail("Unknown server name");
            }
            JsonObject row = new JsonObject();
            row.addProperty("SERVERNAME", found.get("serverName").getAsString());
            row.addProperty("IPADDRESS", found.get("ipAddress").getAsString());
            row.addProperty("SERVERURL", found.get("serverUrl").getAsString());
            row.addProperty("SENDERID", found.get("senderId").getAsString());
            return reply("SUCCESS", null, one(row));
        }
        if (school == null) {
            return fail("Unknown school server");
        }
        switch (method) {
            case "doSchoolLogin":
                return login(school, f.get("UserName"), f.get("Password"));
            case "doSchoolLogout":
                return find(school.getAsJsonArray("parents"), "parentId", String.valueOf(f.get("MobileImei"))) == null
                        ? fail("Unknown parent") : reply("SUCCESS", null, new JsonArray());
            case "getSchoolParentProfileData":
                return profile(school, f.get("parentid"));
            case "getSchoolLiveTrackingData":
                return liveTracking(school, f.get("parentid"));
            case "getSchoolAlertReport":
                return alerts(school, f.get("parentid"), f.get("fromDate"), f.get("toDate"));
            case "getSchoolDriverInfo":
                return driver(school, f.get("vehicle_id"));
            default:
                return fail("Unknown method " + method);
        }
    }

    private static JsonArray one(JsonObject row) {
        JsonArray data = new JsonArray();
        data.add(row);
        return data;
    }

    private static JsonObject login(JsonObject school, String user, String password) {
        JsonObject parent = find(school.getAsJsonArray("parents"), "mobile", String.valueOf(user));
        if (parent == null || !parent.get("password").getAsString().equals(password)) {
            return fail("Invalid mobile number or password");
        }
        JsonObject row = new JsonObject();
        row.addProperty("PARENTID", parent.get("parentId").getAsString());
        row.addProperty("ISPRIVACYPOLICYURL", true);
        row.addProperty("PRIVACYPOLICYURL", school.get("privacyPolicyPath").getAsString());
        return reply("SUCCESS", parent.has("notice") ? parent.get("notice").getAsString() : null, one(row));
    }

    private static JsonObject profile(JsonObject school, String parentId) {
        JsonObject parent = find(school.getAsJsonArray("parents"), "parentId", String.valueOf(parentId));
        if (parent == null) {
            return fail("Unknown parent");
        }
        JsonArray parents = new JsonArray();
        for (JsonElement p : parent.getAsJsonArray("people")) {
            JsonObject person = new JsonObject();
            person.addProperty("PARENTNAME", p.getAsJsonObject().get("name").getAsString());
            person.addProperty("RELATION", p.getAsJsonObject().get("relation").getAsString());
            person.addProperty("MOBILENUMBER", p.getAsJsonObject().get("mobile").getAsString());
            parents.add(person);
        }
        JsonArray students = new JsonArray();
        for (JsonElement gr : parent.getAsJsonArray("children")) {
            JsonObject child = find(school.getAsJsonArray("students"), "grNumber", gr.getAsString());
            JsonObject student = new JsonObject();
            student.addProperty("STUDENTNAME", child.get("name").getAsString());
            student.addProperty("GRNUMBER", child.get("grNumber").getAsString());
            student.addProperty("IMAGEID", child.get("imageId").getAsString());
            JsonArray trips = new JsonArray();
            for (JsonElement t : child.getAsJsonArray("trips")) {
                JsonObject trip = t.getAsJsonObject();
                JsonObject bus = find(school.getAsJsonArray("buses"), "id", trip.get("bus").getAsString());
                String type = trip.get("type").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("TRIPTYPE", type);
                row.addProperty("BUSNUMBER", bus.get("number").getAsString());
                row.addProperty("DRIVERNAME", bus.getAsJsonObject("driver").get("name").getAsString());
                if (!type.equals("Drop")) {
                    row.addProperty("PICKUPTRIPSTARTTIME", trip.get("start").getAsString());
                    row.addProperty("PICKUPTRIPENDTIME", trip.get("end").getAsString());
                }
                if (!type.equals("Pickup")) {
                    row.addProperty("DROPTRIPSTARTTIME", trip.get("start").getAsString());
                    row.addProperty("DROPTRIPENDTIME", trip.get("end").getAsString());
                }
                row.addProperty("STUDENTLOCATION", trip.get("location").getAsString());
                row.addProperty("TRIPNAME", trip.get("name").getAsString());
                trips.add(row);
            }
            student.add("TRIPINFO", trips);
            students.add(student);
        }
        JsonObject row = new JsonObject();
        row.add("PARENTINFO", parents);
        row.add("STUDENTINFO", students);
        return reply("SUCCESS", null, one(row));
    }

    // Each request moves each of the parent's buses one point further along its route.
    private JsonObject liveTracking(JsonObject school, String parentId) {
        JsonObject parent = find(school.getAsJsonArray("parents"), "parentId", String.valueOf(parentId));
        if (parent == null) {
            return fail("Unknown parent");
        }
        JsonArray data = new JsonArray();
        for (JsonElement b : school.getAsJsonArray("buses")) {
            JsonObject bus = b.getAsJsonObject();
            int id = bus.get("id").getAsInt();
            JsonArray children = new JsonArray();
            for (JsonElement gr : parent.getAsJsonArray("children")) {
                JsonObject child = find(school.getAsJsonArray("students"), "grNumber", gr.getAsString());
                if (child.get("bus").getAsInt() == id) {
                    JsonObject row = new JsonObject();
                    row.addProperty("NAME", child.get("name").getAsString());
                    row.addProperty("BOARDED", child.get("boarded").getAsBoolean() ? "true" : "false");
                    if (child.has("rfid")) {
                        row.addProperty("RFID_ATTACHED", child.get("rfid").getAsBoolean());
                    }
                    children.add(row);
                }
            }
            if (children.size() == 0) {
                continue;
            }
            JsonArray route = bus.getAsJsonArray("route");
            int step = busStep.containsKey(id) ? busStep.get(id) + 1 : 0;
            busStep.put(id, step);
            // With a three-point route, steps 0, 1, 2 and 3 give points 0, 1, 2 and 0. At step 0
            // the previous index is (0 + 3 - 1) % 3 = 2, so the first angle is the bearing from
            // the route's last point back to its first.
            JsonObject point = route.get(step % route.size()).getAsJsonObject();
            JsonObject previous = route.get((step + route.size() - 1) % route.size()).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLE_ID", id);
            row.addProperty("LAT", point.get("lat").getAsDouble());
            row.addProperty("LON", point.get("lon").getAsDouble());
            row.addProperty("VEHICLESTATUS", bus.get("status").getAsString());
            row.addProperty("VEHICLE_NUMBER", bus.get("number").getAsString());
            row.addProperty("VEHICLENAME", bus.get("name").getAsString());
            row.addProperty("LOCATION", point.get("place").getAsString());
            row.addProperty("DATA_RECEIVED_TIME", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
            row.addProperty("ANGLE", String.valueOf(Math.round(bearing(previous, point))));
            row.addProperty("STUDENTINFO", children.toString());
            row.addProperty("DRIVER", bus.getAsJsonObject("driver").get("name").getAsString());
            data.add(row);
        }
        return reply("SUCCESS", null, data);
    }

    private static double bearing(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("lat").getAsDouble()), lat2 = Math.toRadians(to.get("lat").getAsDouble());
        double dLon = Math.toRadians(to.get("lon").getAsDouble() - from.get("lon").getAsDouble());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    // Alerts are kept as days before today and a time, so the report always has recent rows.
    private static JsonObject alerts(JsonObject school, String parentId, String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Date from, to;
        try {
            from = format.parse(String.valueOf(fromDate));
            to = format.parse(String.valueOf(toDate));
        } catch (ParseException e) {
            return fail("Dates must be dd-MM-yyyy HH:mm:ss");
        }
        JsonArray data = new JsonArray();
        for (JsonElement a : school.getAsJsonArray("alerts")) {
            JsonObject alert = a.getAsJsonObject();
            if (!alert.get("parentId").getAsString().equals(parentId)) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -alert.get("daysAgo").getAsInt());
            String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
            Date at;
            try {
                at = format.parse(date + " " + alert.get("time").getAsString());
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            if (at.before(from) || at.after(to)) {
                continue;
            }
            JsonObject bus = find(school.getAsJsonArray("buses"), "id", alert.get("bus").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("vn", bus.get("number").getAsString());
            row.addProperty("cmt", alert.get("comment").getAsString());
            row.addProperty("ct", alert.get("type").getAsString());
            row.addProperty("dt", date);
            row.addProperty("tm", alert.get("time").getAsString());
            row.addProperty("loc", alert.get("location").getAsString());
            data.add(row);
        }
        return reply("SUCCESS", null, data);
    }

    private static JsonObject driver(JsonObject school, String vehicleId) {
        JsonObject bus = find(school.getAsJsonArray("buses"), "id", String.valueOf(vehicleId));
        if (bus == null) {
            return fail("Unknown vehicle");
        }
        JsonObject driver = bus.getAsJsonObject("driver");
        JsonObject row = new JsonObject();
        row.addProperty("DRIVERNAME", driver.get("name").getAsString());
        row.addProperty("LICENSENO", driver.get("licenceNo").getAsString());
        row.addProperty("LICENSEEXPIRYDATE", driver.get("licenceExpiry").getAsString());
        row.addProperty("IMAGEID", driver.get("imageId").getAsString());
        row.addProperty("EXPERIENCE", driver.get("experience").getAsString());
        row.addProperty("ADDRESS", driver.get("address").getAsString());
        row.addProperty("CONTACTNUMBER", driver.get("contact").getAsString());
        return reply("SUCCESS", null, one(row));
    }
}
