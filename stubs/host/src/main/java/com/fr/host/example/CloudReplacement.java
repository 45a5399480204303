// Working replacement of the market and cloud upload server, on loopback: issues app tokens, answers
// signed market API calls from the apps and uploads it holds, keeps signed uploads and a plug-in store.
package com.fr.host.example;

import com.fr.base.top.MarketApiClient;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudReplacement {

    private static final Pattern MONTH = Pattern.compile("treas(\\d{6})\\.zip$");

    private final HttpServer server;
    private final Map<String, App> appsByKey = new ConcurrentHashMap<String, App>();
    private final Map<String, App> appsById = new ConcurrentHashMap<String, App>();
    private final Map<String, String> store = new ConcurrentHashMap<String, String>();

    static class App {
        final String id;
        final String key = UUID.randomUUID().toString().replace("-", "");
        final String secret = UUID.randomUUID().toString().replace("-", "");
        final String name;
        final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
        final Map<String, byte[]> months = new ConcurrentHashMap<String, byte[]>();

        App(String id) {
            this.id = id;
            this.name = "app-" + (id.length() > 8 ? id.substring(0, 8) : id);
        }
    }

    public CloudReplacement(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/analyze/token", handler(new Route() {
            public Object answer(HttpExchange exchange, Map<String, String> params) {
                String appId = params.get("app_id");
                if (appId == null || appId.isEmpty()) {
                    return null;
                }
                App app = appsById.get(appId);
                if (app == null) {
                    app = new App(appId);
                    appsById.put(appId, app);
                    appsByKey.put(app.key, app);
                }
                return success(new JSONObject().put("app_key", app.key).put("app_secret", app.secret));
            }
        }));
        server.createContext("/api/", handler(new Route() {
            public Object answer(HttpExchange exchange, Map<String, String> params) {
                App app = appsByKey.get(String.valueOf(params.get("app_key")));
                if (app == null || !MarketApiClient.sign(app.secret, params).equals(params.get("sign"))
                        || !app.id.equals(params.get("app_id"))) {
                    return null;
                }
                String method = exchange.getRequestURI().getPath().substring("/api/".length());
                if ("analyze.app.info".equals(method)) {
                    return success(new JSONObject().put("app_name", app.name));
                }
                if ("analyze.upload.check".equals(method)) {
                    return success(heldMonths(app, params.get("start_time"), params.get("end_time")));
                }
                if ("analyze.lack.month".equals(method)) {
                    return success(lackMonths(app));
                }
                return null;
            }
        }));
        server.createContext("/upload", handler(new Route() {
            public Object answer(HttpExchange exchange, Map<String, String> params) throws IOException {
                App app = appsByKey.get(String.valueOf(params.get("app_key")));
                if (!"PUT".equals(exchange.getRequestMethod()) || app == null
                        || !MarketApiClient.sign(app.secret, params).equals(params.get("sign"))
                        || Long.parseLong(params.get("expires")) < System.currentTimeMillis()) {
                    return null;
                }
                byte[] content = IOUtils.inputStream2Bytes(exchange.getRequestBody());
                String file = params.get("file");
                app.files.put(file, content);
                Matcher matcher = MONTH.matcher(file);
                if (matcher.find()) {
                    app.months.put(matcher.group(1), content);
                }
                return success(file);
            }
        }));
        server.createContext("/store/plugin", handler(new Route() {
            public Object answer(HttpExchange exchange, Map<String, String> params) {
                String id = params.get("id");
                if ("POST".equals(exchange.getRequestMethod())) {
                    store.put(id, params.get("version"));
                }
                JSONObject info = new JSONObject();
                if (store.containsKey(id)) {
                    info.put("id", id).put("version", store.get(id));
                }
                return info;
            }
        }));
    }

    public static CloudReplacement start(int port) throws IOException {
        CloudReplacement replacement = new CloudReplacement(port);
        replacement.server.start();
        return replacement;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The months of the app's uploads, sorted.
     */
    public JSONArray months(String appKey) {
        App app = appsByKey.get(appKey);
        return app == null ? new JSONArray() : new JSONArray(new TreeMap<String, byte[]>(app.months).keySet());
    }

    private static JSONArray heldMonths(App app, String start, String end) {
        JSONArray result = new JSONArray();
        for (String month : new TreeMap<String, byte[]>(app.months).keySet()) {
            if (month.compareTo(start) >= 0 && month.compareTo(end) <= 0) {
                result.put(month);
            }
        }
        return result;
    }

    /**
     * Months from the first one held up to last month that were never uploaded.
     */
    private static JSONArray lackMonths(App app) {
        JSONArray result = new JSONArray();
        if (app.months.isEmpty()) {
            return result;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        String current = String.format("%04d%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        String first = new TreeMap<String, byte[]>(app.months).firstKey();
        int year = Integer.parseInt(first.substring(0, 4));
        int month = Integer.parseInt(first.substring(4));
        for (String m = first; m.compareTo(current) < 0; m = String.format("%04d%02d", year, month)) {
            if (!app.months.containsKey(m)) {
                result.put(m);
            }
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
        }
        return result;
    }

    private static JSONObject success(Object data) {
        return new JSONObject().put("status", "success").put("data", data);
    }

    interface Route {
        Object answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private static HttpHandler handler(final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(IOUtils.inputStream2String(exchange.getRequestBody())));
                }
                Object answer;
                try {
                    answer = route.answer(exchange, params);
                } catch (RuntimeException e) {
                    answer = null;
                }
                byte[] body = (answer == null ? "{\"status\":\"error\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(answer == null ? 403 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                            URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
