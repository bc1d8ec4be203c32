/*
 * Stand-in for the crush API's crush_app_user.php, the server that AsyncTaskRunner posts the
 * app's user to. Not the real server: it keeps the posted users in memory, by their id.
 *
 *   java stubs/CrushApiStub.java     (listens on port 80, as the app's URL names no port)
 *
 * POST /api/crush_app_user.php with a user's JSON stores it and answers 200 with what it stored;
 * GET lists the stored users as a JSON array.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrushApiStub {
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Map<String, String> users = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/api/crush_app_user.php", CrushApiStub::handle);
        server.start();
        System.out.println("crush API stand-in listening on port 80");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (exchange.getRequestMethod().equals("POST")) {
            String user = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher id = ID.matcher(user);
            if (id.find()) {
                users.put(id.group(1), user);
                answer = user;
            } else {
                status = 400;
                answer = "{\"error\":\"a user needs an id\"}";
            }
        } else {
            answer = "[" + String.join(",", users.values()) + "]";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
