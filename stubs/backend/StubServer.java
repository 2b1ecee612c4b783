// Stand-in for the app's backend, which cannot be had here; for the tests and the start only.
// A small HTTP server on this machine that serves the paths of app.main.core.data.DataManager
// from an in-memory store seeded from seed.json, whose times are minutes from the server's start.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public final class StubServer {
    public static final Map<String, JsonObject> batches = new LinkedHashMap<>();
    public static final Map<Integer, JsonObject> tests = new LinkedHashMap<>();
    public static final Map<Integer, JsonObject> enquiries = new LinkedHashMap<>();
    public static final Map<Integer, JsonObject> students = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> subjects = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        JsonObject seed = GSON.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        long now = System.currentTimeMillis();
        for (JsonElement subject : seed.getAsJsonArray("subjects"))
            subjects.put(subject.getAsJsonObject().get("id").getAsInt(), subject.getAsJsonObject());
        for (JsonElement batch : seed.getAsJsonArray("batches"))
            batches.put(batch.getAsJsonObject().get("batchCode").getAsString(), batch.getAsJsonObject());
        for (JsonElement element : seed.getAsJsonArray("tests")) {
            JsonObject test = element.getAsJsonObject();
            test.addProperty("startTime", format(now, test.remove("startMinutes"), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            test.addProperty("endTime", format(now, test.remove("endMinutes"), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            tests.put(test.get("batchTestId").getAsInt(), test);
        }
        for (JsonElement enquiry : seed.getAsJsonArray("enquiries")) {
            for (JsonElement activity : enquiry.getAsJsonObject().getAsJsonArray("activities")) {
                JsonObject object = activity.getAsJsonObject();
                object.addProperty("endTime", format(now, object.remove("endMinutes"), "yyyy-MM-dd HH:mm:ss"));
            }
            enquiries.put(enquiry.getAsJsonObject().get("id").getAsInt(), enquiry.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static String format(long now, JsonElement minutes, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(now + (minutes == null ? 0 : minutes.getAsLong() * 60000)));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getQuery() != null) {
            for (String pair : exchange.getRequestURI().getQuery().split("&"))
                query.put(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
        }
        int status = 200;
        String reply;
        try {
            JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            Object result;
            synchronized (StubServer.class) {
                result = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders().getFirst("Host"));
            }
            reply = result == null ? "Not found: " + path : GSON.toJson(result);
            status = result == null ? 404 : 200;
        } catch (RuntimeException e) {
            status = 400;
            reply = "Bad request: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Returns what to send, or null for an unknown path or id. */
    private static Object route(String method, String path, Map<String, String> query, JsonObject body, String host) {
        String[] part = path.split("/");
        String key = method + " " + path.replaceAll("/(?!(batches|teacher|tests|link|enquiries|activities|status|students)(/|$))[^/]+", "/*");
        JsonObject enquiry = part[1].equals("enquiries") ? enquiries.get(Integer.valueOf(part[2])) : null;
        JsonArray activities = enquiry == null ? new JsonArray() : enquiry.getAsJsonArray("activities");
        switch (key) {
            case "GET /batches": {
                JsonObject list = new JsonObject();
                list.add("data", GSON.toJsonTree(batches.values()));
                return list;
            }
            case "POST /batches":
                return addBatch(body, query.get("extra"));
            case "PUT /batches/*":
                return updateBatch(part[2], body);
            case "GET /teacher/batches/*/tests":
                return batchTests(part[3], null);
            case "GET /batches/*/tests":
                return batchTests(part[2], query.get("userId"));
            case "GET /tests/*/link": {
                JsonObject link = new JsonObject();
                link.addProperty("testLink", "http://" + host + "/tests/" + part[2] + "/attempt");
                return tests.containsKey(Integer.valueOf(part[2])) ? link : null;
            }
            case "GET /enquiries/*/activities":
                return enquiry == null ? null : activities;
            case "POST /enquiries/*/activities": {
                JsonObject activity = new JsonObject();
                activity.addProperty("id", activities.size() + 1);
                activity.add("type", body.get("type"));
                activity.add("endTime", body.get("time"));
                activity.addProperty("status", "pending");
                activities.add(activity);
                return enquiry == null ? null : activity;
            }
            case "PUT /enquiries/*/activities/*":
                for (JsonElement activity : activities) {
                    if (activity.getAsJsonObject().get("id").getAsString().equals(part[4])) {
                        activity.getAsJsonObject().add("status", body.get("status"));
                        return activity;
                    }
                }
                return null;
            case "PUT /enquiries/*/status":
                if (enquiry != null)
                    enquiry.add("status", body.get("status"));
                return enquiry;
            case "DELETE /enquiries/*":
                return enquiries.remove(Integer.valueOf(part[2]));
            case "POST /students":
                return addStudent(body);
            default:
                return null;
        }
    }

    private static Object addBatch(JsonObject body, String extra) {
        JsonObject batch = body.deepCopy();
        batch.add("subjects", new JsonArray());
        if (!batch.has("studentIds"))
            batch.add("studentIds", new JsonArray());
        batch.addProperty("extra", extra);
        batches.put(body.get("batchCode").getAsString(), batch);
        return updateBatch(body.get("batchCode").getAsString(), body);
    }

    private static Object updateBatch(String batchCode, JsonObject body) {
        JsonObject batch = batches.remove(batchCode);
        if (batch == null)
            return null;
        String newCode = body.get("batchCode").getAsString();
        batch.add("name", body.get("batchName"));
        batch.addProperty("batchCode", newCode);
        batch.addProperty("createdDate", body.get("batchStartDate").getAsString() + "T00:00:00Z");
        if (body.has("subjectIds")) {
            JsonArray named = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("subjectIds"))
                named.add(subjects.get(id.getAsInt()));
            batch.add("subjects", named);
        }
        batches.put(newCode, batch);
        for (JsonObject test : tests.values()) {
            if (test.get("batchCode").getAsString().equals(batchCode))
                test.addProperty("batchCode", newCode);
        }
        return batch;
    }

    /** Sorts the batch's tests into ongoing, upcoming and past against the clock. */
    private static Object batchTests(String batchCode, String userId) {
        JsonObject batch = batches.get(batchCode);
        if (batch == null)
            return null;
        String now = format(System.currentTimeMillis(), null, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        JsonArray ongoing = new JsonArray();
        JsonArray upcoming = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonObject test : tests.values()) {
            if (!test.get("batchCode").getAsString().equals(batchCode))
                continue;
            JsonObject shown = test.deepCopy();
            boolean attempted = userId != null && test.has("attemptedBy")
                    && test.getAsJsonArray("attemptedBy").contains(new JsonPrimitive(Integer.valueOf(userId)));
            shown.addProperty("isAttempted", attempted ? 1 : 0);
            if (now.compareTo(test.get("startTime").getAsString()) < 0)
                upcoming.add(shown);
            else if (now.compareTo(test.get("endTime").getAsString()) < 0)
                ongoing.add(shown);
            else
                past.add(shown);
        }
        JsonObject lists = new JsonObject();
        lists.add("ongoingTests", ongoing);
        lists.add("upcomingTests", upcoming);
        lists.add("pastTests", past);
        lists.addProperty("studentCount", batch.getAsJsonArray("studentIds").size());
        JsonObject reply = new JsonObject();
        reply.add("batchTests", lists);
        return reply;
    }

    private static Object addStudent(JsonObject body) {
        if (!enquiries.containsKey(body.get("enquiryId").getAsInt()))
            return null;
        for (JsonElement code : body.getAsJsonArray("batchCodeColl")) {
            if (!batches.containsKey(code.getAsString()))
                return null;
        }
        int id = 1001 + students.size();
        JsonObject student = body.deepCopy();
        student.addProperty("studentId", id);
        students.put(id, student);
        for (JsonElement code : body.getAsJsonArray("batchCodeColl"))
            batches.get(code.getAsString()).getAsJsonArray("studentIds").add(id);
        return student;
    }
}
