/*
 * Stand-in for the app's own feed server (https://<url_for_push>/app/...): registration keeps each
 * device's tokens, uuid and language in memory; the feed answers the articles of
 * feed_articles.json beside this file in the language the device registered, as
 * {"data":[{"id","title","content"}]}. Articles marked "new" are those a push announces: the full
 * feed leaves them out, and a request with id_article above 0 gets that one article.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedServer implements HttpHandler {

    /** The app's pref_default_language: the feed language of a device that has not registered. */
    private static final String DEFAULT_LANGUAGE = "en";

    private final JSONObject mArticles;
    /** Registered devices by uuid: their form fields token, fcm_token, uuid and language. */
    private final Map<String, Map<String, String>> mDevices = new ConcurrentHashMap<>();

    public FeedServer() throws IOException, JSONException {
        // stubs/server is a test source root, so the data file is read from the project directory.
        mArticles = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server/standin/feed_articles.json")), StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServers.params(exchange);
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/app/user/registration")) {
                register(exchange, params);
            } else if (path.equals("/app/feed/get")) {
                feed(exchange, params);
            } else {
                answer(exchange, 404, new JSONObject().put("error", "no such method: " + path));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void register(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String uuid = params.get("uuid");
        String language = params.get("language");
        if (uuid == null || uuid.isEmpty() || language == null || language.isEmpty()) {
            answer(exchange, 400, new JSONObject().put("error", "uuid and language are required"));
            return;
        }
        Map<String, String> device = new ConcurrentHashMap<>();
        for (String key : new String[]{"token", "fcm_token", "uuid", "language"}) {
            if (params.get(key) != null) device.put(key, params.get(key));
        }
        boolean known = mDevices.put(uuid, device) != null;
        answer(exchange, 200, new JSONObject().put("uuid", uuid).put("language", language)
                .put("status", known ? "updated" : "registered"));
    }

    private void feed(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        int idArticle;
        try {
            idArticle = Integer.parseInt(params.containsKey("id_article") ? params.get("id_article") : "0");
        } catch (NumberFormatException e) {
            answer(exchange, 400, new JSONObject().put("error", "id_article is not a number"));
            return;
        }
        JSONArray articles = mArticles.optJSONArray(languageOf(params));
        if (articles == null) articles = mArticles.getJSONArray(DEFAULT_LANGUAGE);

        JSONArray data = new JSONArray();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            boolean wanted = idArticle > 0 ? article.getInt("id") == idArticle : !article.optBoolean("new");
            if (wanted) {
                data.put(new JSONObject().put("id", article.getInt("id"))
                        .put("title", article.getString("title"))
                        .put("content", article.getString("content")));
            }
        }
        answer(exchange, 200, new JSONObject().put("data", data));
    }

    /** The device is found by its uuid, else by one of its tokens (the push receiver sends only its token). */
    private String languageOf(Map<String, String> params) {
        Map<String, String> device = mDevices.get(params.getOrDefault("uuid", ""));
        for (Map<String, String> registered : mDevices.values()) {
            if (device == null && (sameToken(params, registered, "fcm_token") || sameToken(params, registered, "token"))) {
                device = registered;
            }
        }
        return device != null ? device.get("language") : DEFAULT_LANGUAGE;
    }

    private static boolean sameToken(Map<String, String> params, Map<String, String> device, String key) {
        String value = params.get(key);
        return value != null && !value.isEmpty() && value.equals(device.get(key));
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        StandInServers.send(exchange, status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
