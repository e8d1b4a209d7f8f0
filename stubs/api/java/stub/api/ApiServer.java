/*
 * Stand-in for the directory's REST API, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the six paths under /1.0/directory from the catalog beside it
 * (stubs/api/catalog.json), filtered by each request's options, and keeps the bodies it is posted.
 * Catalog texts are either plain or one per language ({"en": …, "es": …}); picture paths are
 * served as a placeholder image.
 */
package stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private static final Path FOLDER = Paths.get("stubs", "api");
    private static final String BASE = "/1.0/directory";
    private static final String[] DENSITIES = {"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};

    private final JsonObject catalog;
    private final HttpServer server;
    private final String host;
    private final Map<String, List<JsonObject>> posted = new HashMap<>();

    private ApiServer() throws IOException {
        catalog = JsonParser.parseString(new String(Files.readAllBytes(FOLDER.resolve("catalog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of this machine. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    /** The API base to point the app at. */
    public String baseUrl() {
        return host + BASE;
    }

    /** The bodies posted to a path such as "/feedback", oldest first. */
    public synchronized List<JsonObject> posted(String path) {
        return posted.containsKey(path) ? new ArrayList<>(posted.get(path)) : new ArrayList<JsonObject>();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/pictures/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(FOLDER.resolve("picture.png")));
                return;
            }
            path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonElement answer;
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = receive(path, JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                answer = get(path, query);
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", new Gson().toJson(e.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonElement receive(String path, JsonObject body) {
        if (!path.equals("/feedback") && !path.equals("/contact")) {
            return null;
        }
        if (!posted.containsKey(path)) {
            posted.put(path, new ArrayList<JsonObject>());
        }
        posted.get(path).add(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "received");
        return answer;
    }

    private JsonElement get(String path, Map<String, String> query) {
        String locale = query.containsKey("locale") ? query.get("locale") : "en";
        String country = query.containsKey("country") ? query.get("country") : catalog.get("own_country").getAsString();
        switch (path) {
            case "/countries": {
                JsonObject countries = new JsonObject();
                for (JsonElement each : catalog.getAsJsonArray("countries")) {
                    countries.add(string(each, "code"), text(each.getAsJsonObject().get("name"), locale));
                }
                return countries;
            }
            case "/apps":
                return apps(country, query.get("taxonomy"), query.get("category"), false, locale);
            case "/categories": {
                JsonArray categories = new JsonArray();
                for (JsonElement each : categories(country)) {
                    JsonObject category = new JsonObject();
                    category.addProperty("id", string(each, "id"));
                    category.add("name", text(each.getAsJsonObject().get("name"), locale));
                    categories.add(category);
                }
                return categories;
            }
            case "/feed": {
                JsonArray categories = new JsonArray();
                for (JsonElement each : categories(country)) {
                    JsonObject category = text(each, locale).getAsJsonObject();
                    JsonObject picture = new JsonObject();
                    for (String density : DENSITIES) {
                        picture.addProperty(density, host + string(each, "picture") + "-" + density + ".png");
                    }
                    category.add("picture", picture);
                    categories.add(category);
                }
                JsonObject feed = new JsonObject();
                feed.add("categories", categories);
                feed.add("apps", apps(country, null, null, true, locale));
                return feed;
            }
            default:
                return null;
        }
    }

    /** The catalog's apps offered in the country ("all": in any) that pass the other filters, as the API shows them. */
    private JsonArray apps(String country, String taxonomy, String category, boolean featuredOnly, String locale) {
        JsonArray apps = new JsonArray();
        for (JsonElement each : catalog.getAsJsonArray("apps")) {
            JsonObject app = each.getAsJsonObject();
            if (offeredIn(app, country)
                    && (taxonomy == null || app.getAsJsonArray("taxonomies").contains(new JsonPrimitive(taxonomy)))
                    && (category == null || app.getAsJsonArray("categories").contains(new JsonPrimitive(category)))
                    && (!featuredOnly || app.has("featured") && app.get("featured").getAsBoolean())) {
                JsonObject shown = text(app, locale).getAsJsonObject();
                JsonArray names = new JsonArray();
                for (JsonElement code : app.getAsJsonArray("countries")) {
                    names.add(countryName(code.getAsString(), locale));
                }
                shown.add("countries", names);
                shown.remove("taxonomies");
                shown.remove("categories");
                shown.remove("featured");
                apps.add(shown);
            }
        }
        return apps;
    }

    /** The catalog's categories that have an app offered in the country. */
    private List<JsonElement> categories(String country) {
        List<JsonElement> categories = new ArrayList<>();
        for (JsonElement each : catalog.getAsJsonArray("categories")) {
            for (JsonElement app : catalog.getAsJsonArray("apps")) {
                if (offeredIn(app.getAsJsonObject(), country) && app.getAsJsonObject().getAsJsonArray("categories").contains(each.getAsJsonObject().get("id"))) {
                    categories.add(each);
                    break;
                }
            }
        }
        return categories;
    }

    private boolean offeredIn(JsonObject app, String country) {
        return country.equals("all") || app.getAsJsonArray("countries").contains(new JsonPrimitive(country));
    }

    private JsonElement countryName(String code, String locale) {
        for (JsonElement each : catalog.getAsJsonArray("countries")) {
            if (string(each, "code").equals(code)) {
                return text(each.getAsJsonObject().get("name"), locale);
            }
        }
        return new JsonPrimitive(code);
    }

    /** A copy with each text in the locale's language (else English) and picture paths made whole URLs. */
    private JsonElement text(JsonElement element, String locale) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("en")) {
                return object.has(locale) ? object.get(locale) : object.get("en");
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                copy.add(entry.getKey(), text(entry.getValue(), locale));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement each : element.getAsJsonArray()) {
                copy.add(text(each, locale));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsString().startsWith("/pictures/")) {
            return new JsonPrimitive(host + element.getAsString());
        }
        return element;
    }

    private static String string(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
