package backend;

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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * hands out session ids and serves the platform's settings and pictures, kept as plain files in its
 * data folder. API answers are {"code":…,"msg":…,"data":…}:
 * <pre>
 *   /api/sid              a new random sid and the server's time t (seconds)
 *   /api/NAME[?key=K]     data/NAME.json, or its entry K; an unknown name or key answers code 404
 *   /img/FILE             data/img/FILE
 * </pre>
 * Other API calls need a sid and a time t within five minutes of the server's (code 401 else).
 * "${host}" in the settings stands for this server's own address.
 */
public class BackendServer {
    public static final File DATA = new File("stubs/backend/data");
    private final HttpServer server;
    private final File dataDir;
    private final String host;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.host = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange);
            }
        });
        server.start();
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            File file = new File(dataDir, "img/" + new File(path).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String name = path.replaceFirst("^/api/", "");
        long now = System.currentTimeMillis() / 1000;
        File file = new File(dataDir, name + ".json");
        String key = query.get("key");
        JsonObject answer = new JsonObject();
        if (name.equals("sid")) {
            JsonObject data = new JsonObject();
            data.addProperty("sid", UUID.randomUUID().toString());
            data.addProperty("t", now);
            answer.add("data", data);
        } else if (!name.matches("\\w+") || !file.isFile()) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "未找到：" + name);
        } else if (query.getOrDefault("sid", "").isEmpty()) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "缺少会话，请重新打开应用");
        } else if (Math.abs(now - Long.parseLong(query.getOrDefault("t", "0"))) > 300) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "请求时间无效");
        } else {
            JsonElement data = JsonParser.parseString(Files.readString(file.toPath()).replace("${host}", host));
            data = key == null ? data : data.getAsJsonObject().get(key);
            if (data == null) {
                answer.addProperty("code", 404);
                answer.addProperty("msg", "未找到：" + name + " " + key);
            } else {
                answer.add("data", data);
            }
        }
        if (!answer.has("code")) {
            answer.addProperty("code", 200);
            answer.addProperty("msg", "ok");
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the backend on the port the manifest's BASE_URL names, until stopped. */
    public static void main(String[] args) throws IOException {
        start(18080, DATA);
        System.out.println("backend stand-in on 127.0.0.1:18080");
    }
}
