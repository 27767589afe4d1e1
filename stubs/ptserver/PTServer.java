// Stand-in for the PT SDK's account and billing server (https://api.example), which is not rebuilt
// here: a small HTTP server on loopback, state in memory. HttpUtils reaches it when the system
// property pt.server holds its address. Replies are JSON: code (1 = done), msg and data.
package ptserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PTServer {
    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    // Every order made, as the client sent it, with its ordernum.
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    private static class Account {
        final int playersId;
        final String account;
        final String password;
        String token;

        Account(int playersId, String account, String password) {
            this.playersId = playersId;
            this.account = account;
            this.password = password;
        }
    }

    public PTServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        try {
            switch (path) {
                case "/single/login": reply(exchange, login(form)); break;
                case "/single/relogin": reply(exchange, relogin(form)); break;
                case "/single/dynamic": reply(exchange, dynamic()); break;
                case "/single/charge": reply(exchange, charge(form)); break;
                case "/pay": send(exchange, "text/html", ("<html><body>Pay order " + form.get("ordernum") + "</body></html>").getBytes(StandardCharsets.UTF_8)); break;
                case "/fbpage": send(exchange, "text/html", "<html><body>Fan page</body></html>".getBytes(StandardCharsets.UTF_8)); break;
                case "/float_logo.png": send(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/pt_float_ball.png"))); break;
                default: exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }

    private JSONObject login(Map<String, String> form) throws Exception {
        String name = form.get("account");
        Account account = accounts.get(name);
        boolean register = account == null;
        if (register) {
            account = new Account(1000 + accounts.size() + 1, name, form.get("password"));
            accounts.put(name, account);
        } else if (!account.password.equals(form.get("password"))) {
            return result(0, "Wrong password", null);
        }
        return loggedIn(account, register);
    }

    private JSONObject relogin(Map<String, String> form) throws Exception {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(form.get("token"))) {
                return loggedIn(account, false);
            }
        }
        return result(0, "Login expired, please log in again", null);
    }

    private JSONObject loggedIn(Account account, boolean register) throws Exception {
        account.token = UUID.randomUUID().toString();
        return result(1, "", new JSONObject().put("players_id", account.playersId).put("account", account.account)
                .put("token", account.token).put("is_register", register ? 1 : 0));
    }

    private JSONObject dynamic() throws Exception {
        return result(1, "", new JSONObject().put("phone", "").put("qq", "").put("is_change", "0").put("bg_logo", "")
                .put("sm_logo", "").put("float_logo", address() + "/float_logo.png").put("float_hide_logo", "")
                .put("fb_fans", "").put("openfbpageurl", address() + "/fbpage").put("qq_group", "").put("protocol", ""));
    }

    private JSONObject charge(Map<String, String> form) throws Exception {
        if (!"order".equals(form.get("func")) || !accounts.containsKey(form.get("account"))) {
            return result(0, "Unknown account", null);
        }
        String ordernum = UUID.randomUUID().toString();
        form.put("ordernum", ordernum);
        orders.add(form);
        String productId = form.getOrDefault("product_id", "");
        return result(1, "", new JSONObject().put("ordernum", ordernum).put("product_id", productId)
                .put("player_id", form.get("player_id")).put("money", form.get("money"))
                .put("url", productId.isEmpty() ? address() + "/pay?ordernum=" + ordernum : ""));
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
