// Stand-in for the app's backend server (it can't be had here): a small working replacement on the
// JDK's HttpServer. It prints every request, records and answers what the app sends (push bind,
// location upload) in the backend's {"status":{"code":..,"desc":..}} shape, a non-zero code when
// the Authorization token is missing, and serves the files of its folder by name (the upgrade APK).
// Start: java backend.BackendServer <port> <folder> (see README).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** token -> push id of the device it is bound to. */
    public final Map<String, String> pushBindings = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request: method, path, its Authorization and trace headers, and its form fields. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every location point uploaded, oldest first, as the app sent it. */
    public final List<JsonObject> locations = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final File folder;

    public BackendServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "."));
        System.out.println("backend listening on http://127.0.0.1:" + backend.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> request = new LinkedHashMap<>(form);
        request.put("method", exchange.getRequestMethod());
        request.put("path", path);
        request.put("Authorization", token);
        request.put("X-B3-TraceId", exchange.getRequestHeaders().getFirst("X-B3-TraceId"));
        requests.add(request);
        System.out.println("BACKEND " + exchange.getRequestMethod() + " /" + path + " Authorization=" + token + " " + body);
        try {
            switch (path) {
                case "dvr/api/app/push/bind":
                    if (isEmpty(token)) {
                        answer(exchange, 401, "token missing");
                    } else {
                        pushBindings.put(token, form.get("pushId"));
                        answer(exchange, 0, "success");
                    }
                    break;
                case "dvr/api/app/lbs/location/upload":
                    if (isEmpty(token)) {
                        answer(exchange, 401, "token missing");
                    } else {
                        JsonArray points = JsonParser.parseString(form.get("data")).getAsJsonArray();
                        for (JsonElement point : points) {
                            locations.add(point.getAsJsonObject());
                        }
                        answer(exchange, 0, "saved " + points.size());
                    }
                    break;
                default:
                    serveFile(exchange, path);
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, String.valueOf(e));
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(folder, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "{\"status\":{\"code\":404,\"desc\":\"not found\"}}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    private void answer(HttpExchange exchange, int code, String desc) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("desc", desc);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static void send(HttpExchange exchange, int httpCode, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
