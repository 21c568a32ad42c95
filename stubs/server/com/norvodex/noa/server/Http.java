// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. Http: routing, request parsing and response writing on top of the JDK's HttpServer.
package com.norvodex.noa.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() { }

    interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown by handlers to answer with an error status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    static Fail fail(int status, String message) { return new Fail(status, message); }

    /** A handler's answer when it is not a 200 JSON body: another status, or bytes of some type. */
    static final class Res {
        final int status; final Object json; final String type; final byte[] bytes;
        private Res(int status, Object json, String type, byte[] bytes) {
            this.status = status; this.json = json; this.type = type; this.bytes = bytes;
        }
        static Res json(int status, Object json) { return new Res(status, json, null, null); }
        static Res bytes(String type, byte[] bytes) { return new Res(200, null, type, bytes); }
        static Res noContent() { return new Res(204, null, null, null); }
    }

    /** Ordered key/value map, serialised by Gson as a JSON object. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static final class Req {
        final HttpExchange ex; final Store store; final String base; private final Matcher pathMatch;
        private final Map<String, String> query; private byte[] body;

        Req(HttpExchange ex, Store store, String base, Matcher pathMatch) {
            this.ex = ex; this.store = store; this.base = base; this.pathMatch = pathMatch;
            this.query = decodePairs(ex.getRequestURI().getRawQuery());
        }

        /** The n-th number captured by the route's pattern. */
        int id(int n) {
            try {
                return Integer.parseInt(pathMatch.group(n));
            } catch (NumberFormatException e) {
                throw fail(404, "No item with id " + pathMatch.group(n));
            }
        }
        int id() { return id(1); }
        String group(int n) { return pathMatch.group(n); }

        String query(String name) { return query.get(name); }

        int queryInt(String name, int fallback, int min, int max) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                int n = Integer.parseInt(value.trim());
                if (n < min || n > max) throw fail(400, name + " must be between " + min + " and " + max);
                return n;
            } catch (NumberFormatException e) {
                throw fail(400, name + " must be a number");
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        byte[] body() throws IOException {
            if (body == null) body = readAll(ex.getRequestBody());
            return body;
        }

        JsonElement json() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8);
            if (text.trim().isEmpty()) throw fail(400, "A JSON body is required");
            try {
                return JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw fail(400, "Malformed JSON body");
            }
        }

        JsonObject jsonObject() throws IOException {
            JsonElement json = json();
            if (!json.isJsonObject()) throw fail(400, "A JSON object is required");
            return json.getAsJsonObject();
        }

        Map<String, String> form() throws IOException { return decodePairs(new String(body(), StandardCharsets.UTF_8)); }

        /** The account of the Authorization header, or null when it is missing or unknown. */
        Store.Account user() { return store.accountFor(header("Authorization")); }

        Store.Account requireUser() {
            Store.Account a = user();
            if (a == null) throw fail(401, "A valid access token is required");
            return a;
        }

        String ip() { return ex.getRemoteAddress().getAddress().getHostAddress(); }

        Views views() { return new Views(store, base, user()); }
    }

    // ---- JSON body fields ----
    static String str(JsonObject o, String key, boolean required) {
        JsonElement e = o.get(key);
        String value = e == null || e.isJsonNull() ? null : e.getAsString();
        if (required && (value == null || value.trim().isEmpty())) throw fail(400, key + " is required");
        return value;
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) throw fail(400, key + " is required");
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw fail(400, key + " must be a number");
        }
    }

    static double number(JsonObject o, String key, double fallback) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
        } catch (RuntimeException ex) {
            throw fail(400, key + " must be a number");
        }
    }

    static Map<String, String> decodePairs(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw fail(400, "Badly encoded parameter");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Dispatches on method and path pattern; every handler runs under the store's monitor. */
    static final class Router implements HttpHandler {
        private static final class Route {
            final String method; final Pattern pattern; final Handler handler;
            Route(String method, Pattern pattern, Handler handler) { this.method = method; this.pattern = pattern; this.handler = handler; }
        }

        private final List<Route> routes = new ArrayList<>();
        private final Store store;
        private final Gson gson;
        String base;

        Router(Store store, Gson gson) { this.store = store; this.gson = gson; }

        void get(String regex, Handler h) { routes.add(new Route("GET", Pattern.compile(regex), h)); }
        void post(String regex, Handler h) { routes.add(new Route("POST", Pattern.compile(regex), h)); }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                boolean head = "HEAD".equals(ex.getRequestMethod());
                String method = head ? "GET" : ex.getRequestMethod();
                String path = ex.getRequestURI().getPath();
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                Res res;
                try {
                    res = dispatch(ex, method, path);
                } catch (Fail f) {
                    res = Res.json(f.status, error(f.status, f.getMessage()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = Res.json(500, error(500, "Internal error: " + e));
                }
                send(ex, res, head);
            } finally {
                ex.close();
            }
        }

        private Res dispatch(HttpExchange ex, String method, String path) throws IOException {
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(method)) continue;
                Req req = new Req(ex, store, base, m);
                req.body();                                    // read before taking the lock
                synchronized (store) {
                    Object result;
                    try {
                        result = route.handler.handle(req);
                    } catch (IOException | RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    if (result == null) return Res.noContent();
                    Res res = result instanceof Res ? (Res) result : Res.json(200, result);
                    // serialise while the state it shows cannot change
                    return res.json == null ? res : new Res(res.status, null, null, toJson(res.json));
                }
            }
            throw pathKnown ? fail(405, method + " is not allowed on " + path) : fail(404, "No route for " + path);
        }

        private byte[] toJson(Object json) { return gson.toJson(json).getBytes(StandardCharsets.UTF_8); }

        private static Map<String, Object> error(int status, String message) {
            return obj("error", obj("status", status, "message", message));
        }

        private void send(HttpExchange ex, Res res, boolean head) throws IOException {
            if (res.status == 204) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            byte[] bytes = res.bytes != null ? res.bytes : toJson(res.json);
            int status = res.status;
            ex.getResponseHeaders().set("Content-Type", res.type == null ? "application/json; charset=utf-8" : res.type);
            String range = ex.getRequestHeaders().getFirst("Range");
            if (res.type != null && status == 200) {
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                int[] span = range == null ? null : span(range, bytes.length);
                if (span != null) {
                    status = 206;
                    ex.getResponseHeaders().set("Content-Range", "bytes " + span[0] + "-" + span[1] + "/" + bytes.length);
                    bytes = Arrays.copyOfRange(bytes, span[0], span[1] + 1);
                }
            }
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                ex.sendResponseHeaders(status, -1);
                return;
            }
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** First and last byte of a single "bytes=a-b" range, or null when absent or unusable. */
        private static int[] span(String range, int length) {
            Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            if (!m.matches() || length == 0 || (m.group(1).isEmpty() && m.group(2).isEmpty())) return null;
            try {
                int first, last;
                if (m.group(1).isEmpty()) {                       // "bytes=-n": the last n bytes
                    first = Math.max(0, length - Integer.parseInt(m.group(2)));
                    last = length - 1;
                } else {
                    first = Integer.parseInt(m.group(1));
                    last = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(m.group(2)));
                }
                return first <= last && first < length ? new int[] {first, last} : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    static List<Integer> intList(JsonElement e, String what) {
        if (e == null || e.isJsonNull()) return Collections.emptyList();
        if (!e.isJsonArray()) throw fail(400, what + " must be a list of ids");
        List<Integer> list = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            try {
                list.add(x.getAsInt());
            } catch (RuntimeException ex) {
                throw fail(400, what + " must be a list of ids");
            }
        }
        return list;
    }
}
