// Part of the stand-in for the app's REST backend (see BackendServer): one request as the handlers
// read it: path and query parameters, JSON / form / multipart body, and who is asking.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Call
{
    final BackendServer backend;
    final Store store;
    final RecordedRequest request;
    final Map<String, String> path;
    final HttpUrl url;
    private JsonElement body;
    private byte[] raw;

    Call(BackendServer backend, RecordedRequest request, Map<String, String> path)
    {
        this.backend = backend;
        this.store = backend.store;
        this.request = request;
        this.path = path;
        this.url = request.getRequestUrl();
    }

    String method() { return request.getMethod(); }

    long id(String name)
    {
        String v = path.get(name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new BackendServer.HttpError(404, "Unknown " + name + ": " + v);
        }
    }

    String str(String name) { return path.get(name); }

    String q(String name)
    {
        String v = url.queryParameter(name);
        if (v == null) v = url.queryParameter(name + "[]");
        return v;
    }

    List<String> qs(String name)
    {
        List<String> out = new ArrayList<>(url.queryParameterValues(name));
        out.addAll(url.queryParameterValues(name + "[]"));
        out.removeIf(s -> s == null || s.isEmpty());
        return out;
    }

    long qLong(String name, long fallback)
    {
        String v = q(name);
        try { return v == null || v.isEmpty() ? fallback : Long.parseLong(v); } catch (NumberFormatException e) { return fallback; }
    }

    boolean qBool(String name, boolean fallback)
    {
        String v = q(name);
        return v == null || v.isEmpty() ? fallback : Boolean.parseBoolean(v);
    }

    int page() { return (int) Math.max(1, qLong("page", 1)); }

    int perPage() { return (int) Math.max(1, qLong("per_page", 20)); }

    byte[] raw()
    {
        if (raw == null) raw = request.getBody().readByteArray();
        return raw;
    }

    /** The JSON body; an empty or non-JSON body reads as an empty object. */
    JsonObject body()
    {
        if (body == null) {
            String type = request.getHeader("Content-Type");
            String text = new String(raw(), StandardCharsets.UTF_8);
            if (type != null && type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
                try { body = BackendServer.parse(text); } catch (RuntimeException e) { body = new JsonObject(); }
            } else {
                body = new JsonObject();
            }
        }
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    String bodyStr(String name)
    {
        JsonElement e = body().get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String authorization() { return request.getHeader("Authorization"); }

    String bearer()
    {
        String auth = authorization();
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String token = auth.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** The signed-in member behind the user token; 401 when the token is missing or unknown. */
    JsonObject user()
    {
        JsonObject u = store.userForToken(bearer());
        if (u == null) throw new BackendServer.HttpError(401, "Your session has expired. Please sign in again.");
        // The member's position as the app reports it on each call ("lat,lng"), as the backend keeps it for nearby lists.
        String geo = request.getHeader("Geo-Position");
        if (geo != null) u.addProperty("geo_position", geo);
        return u;
    }

    /** The member if a user token came, else null after checking that the app token is valid. */
    JsonObject userOrApp()
    {
        String token = bearer();
        JsonObject u = store.userForToken(token);
        if (u != null) return u;
        if (token == null || !store.appTokens.contains(token)) throw new BackendServer.HttpError(401, "Invalid application token");
        return null;
    }

    void app() { userOrApp(); }

    /** The network addressed by the path; 404 for any other id. */
    JsonObject network()
    {
        long id = id("network_id");
        if (id != store.network.get("id").getAsLong()) throw new BackendServer.HttpError(404, "Network not found");
        return store.network;
    }

    /** Base URL of this server as the client reached it. */
    String base()
    {
        String host = request.getHeader("Host");
        return "http://" + (host != null ? host : "localhost:" + backend.getPort()) + "/";
    }
}
