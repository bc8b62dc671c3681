/*
 * Stand-in for the maker's backend server, which can't be had: a small HTTP server on this machine
 * (JDK com.sun.net.httpserver + Gson) for the tests and the app's start. It answers every call of the
 * app's connection/UCCService from the data in stubs/backend-data.json, with the JSON keys of the
 * app's own entities and responses: logins checked against the stored accounts, a session cookie,
 * 401 on member calls without one, CV parts, applications, news pages and so on, all done on the
 * live data that store() returns.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class BackendStub {

    static final String DATA_FILE = "stubs/backend-data.json";
    static final String COOKIE = "ucc_session";
    static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static JsonObject store;
    /** Session token to the account it belongs to. */
    private static final Map<String, JsonObject> sessions = new HashMap<>();

    private BackendStub() {
    }

    /** Starts the stand-in on localhost:port once per JVM; later calls only reset it. */
    public static synchronized void start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("The backend stand-in cannot listen on port " + port, e);
            }
            server.createContext("/", BackendStub::exchange);
            // Started from a daemon thread, so that its dispatcher thread is a daemon too and
            // doesn't keep the JVM alive after the tests or the app's start.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        reset();
    }

    /** Reloads the starting data and ends every session. */
    public static synchronized void reset() {
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
        sessions.clear();
    }

    /** The live data, as the calls so far have left it. */
    public static synchronized JsonObject store() {
        return store;
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    /** One request, as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final String host;
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;
        JsonObject account;
        String setCookie;
        byte[] raw;
        String rawType;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            host = exchange.getRequestHeaders().getFirst("Host");
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            } else if (type != null && type.startsWith("application/json") && !text.trim().isEmpty()) {
                body = new JsonParser().parse(text).getAsJsonObject();
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith(COOKIE + "=")) {
                        token = cookie.substring(COOKIE.length() + 1);
                        account = sessions.get(token);
                    }
                }
            }
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int intParam(String key) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The session's account; a member call without a valid session ends in 401. */
        JsonObject member() {
            if (account == null) {
                throw new Unauthorized();
            }
            return account;
        }

        void openSession(JsonObject forAccount) {
            byte[] bytes = new byte[18];
            RANDOM.nextBytes(bytes);
            String newToken = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            sessions.put(newToken, forAccount);
            setCookie = COOKIE + "=" + newToken + "; Path=/; HttpOnly";
        }

        void endSession() {
            sessions.remove(token);
            setCookie = COOKIE + "=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT";
        }
    }

    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        int code = 200;
        Call call = null;
        JsonObject answer;
        synchronized (BackendStub.class) {
            try {
                call = new Call(exchange);
                answer = Router.route(call);
                if (answer == null) {
                    code = 404;
                    answer = error("Unknown call: " + call.method + " /" + call.path);
                }
            } catch (Unauthorized e) {
                code = 401;
                answer = error("Your session has ended, please log in again");
            } catch (RuntimeException e) {
                code = 400;
                answer = error("Bad request: " + e);
            }
        }
        boolean raw = call != null && call.raw != null;
        byte[] bytes = raw ? call.raw : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw ? call.rawType : "application/json; charset=utf-8");
        if (call != null && call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- Answers and data helpers shared by the handlers ----------------------------------------

    static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonArray array(String key) {
        return store.getAsJsonArray(key);
    }

    static JsonObject object(String key) {
        return store.getAsJsonObject(key);
    }

    /** The element of the array whose key holds the id, compared as text; null if none. */
    static JsonObject find(JsonArray items, String key, String id) {
        for (JsonElement item : items) {
            JsonElement value = item.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && value.getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static LocalDate today() {
        return LocalDate.now();
    }
}
