// Stand-in for the app's REST backend, the server that R.string.server_url points at and that the app
// reaches through CommandService / DynamicCommandService (Retrofit). Built on OkHttp's MockWebServer
// with a Dispatcher; every answer is computed from the in-memory state in Store.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendServer
{
    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().create();

    private static BackendServer running;

    final Store store;
    private final MockWebServer server = new MockWebServer();
    /** The same answers over https, for what the app fetches over https only (the GIF provider's media host, uploaded files). */
    private final MockWebServer secure = new MockWebServer();
    /** Stripe's API (StripeApi) over https on port 443 of this JVM's loopback address, where its hosts file puts api.stripe.com. */
    private final MockWebServer stripe = new MockWebServer();
    private final List<Route> routes = new ArrayList<>();
    /** The bug tracker the app's debug bug reporter files to (Jira's REST API), on the same port. */
    private final BugTracker bugTracker;

    /** A failed request: HTTP status, message for ErrorData.error and optional space id. */
    static final class HttpError extends RuntimeException
    {
        final int status;
        final long spaceId;

        HttpError(int status, String message) { this(status, message, -1); }

        HttpError(int status, String message, long spaceId)
        {
            super(message);
            this.status = status;
            this.spaceId = spaceId;
        }
    }

    interface Handler { Object handle(Call call); }

    /** A 1x1 GIF image: what the stand-in serves for each seeded GIF (a handler's byte[] answer is a file: GIF, PNG, JPEG ...). */
    static final byte[] TINY_GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b };

    /** A handler's answer that is a web page rather than JSON. */
    static final class Html
    {
        final String text;

        Html(String text) { this.text = text; }
    }

    private static final class Route
    {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler)
        {
            this.method = method;
            this.handler = handler;
            // {name} matches one path segment; a trailing * the rest of the path (web pages).
            Matcher m = Pattern.compile("\\{(\\w+)\\}|\\*$").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append(m.group(1) == null ? "(.*)" : "([^/]*)");
                names.add(m.group(1) == null ? "*" : m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    BackendServer(Store store)
    {
        this.store = store;
        Api.register(this);
        StripeApi.register(this);
        bugTracker = new BugTracker(this);
        // Literal segments win over placeholders (networks/gallery before networks/{network_id}); web pages (*) come last.
        routes.sort(java.util.Comparator.comparingInt(r -> r.names.contains("*") ? Integer.MAX_VALUE : r.names.size()));
    }

    void route(String method, String template, Handler handler)
    {
        routes.add(new Route(method, template, handler));
    }

    /** Starts the stand-in on localhost at the given port (0 picks a free one), seeded from seed.json. */
    public static synchronized BackendServer start(int port) throws IOException
    {
        if (running != null) shutdown();
        BackendServer backend = new BackendServer(Store.fromSeed());
        Dispatcher dispatcher = new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest request) { return backend.dispatch(request); }
        };
        backend.server.setDispatcher(dispatcher);
        backend.server.start(InetAddress.getByName("localhost"), port);
        backend.secure.setDispatcher(dispatcher);
        backend.secure.useHttps(Tls.localhost(), false);
        backend.secure.start(InetAddress.getByName("localhost"), 0);
        backend.stripe.setDispatcher(dispatcher);
        backend.stripe.useHttps(Tls.localhost(), false);
        try {
            backend.stripe.start(InetAddress.getByName("localhost"), 443);
        } catch (IOException e) {
            System.err.println("Stripe stand-in not started (port 443 needs root): " + e);
        }
        running = backend;
        return backend;
    }

    public static synchronized void shutdown() throws IOException
    {
        if (running != null) {
            running.server.shutdown();
            running.secure.shutdown();
            running.stripe.shutdown();
            running = null;
        }
    }

    public static synchronized BackendServer current() { return running; }

    public int getPort() { return server.getPort(); }

    /** The base URL the app's server_url should hold, e.g. http://localhost:8089/ */
    public String getUrl() { return "http://localhost:" + server.getPort() + "/"; }

    /** The base URL of the same stand-in over https, e.g. https://localhost:40123/ */
    public String getSecureUrl() { return "https://localhost:" + secure.getPort() + "/"; }

    public Store getStore() { return store; }

    public BugTracker getBugTracker() { return bugTracker; }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = start(port);
        System.out.println("Syrino backend stand-in listening on " + backend.getUrl() + " (" + backend.routes.size() + " routes)");
        Object lock = new Object();
        synchronized (lock) { lock.wait(); }
    }

    MockResponse dispatch(RecordedRequest request)
    {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        String path = url.encodedPath();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade")) && path.startsWith("/app/")) return store.pusher.upgrade();
        try {
            synchronized (store) {
                store.checkClient(request.getHeader("User-Agent"), path);
                boolean pathKnown = false;
                for (Route r : routes) {
                    Matcher m = r.pattern.matcher(path);
                    if (!m.matches()) continue;
                    pathKnown = true;
                    if (!r.method.equals(method)) continue;
                    Map<String, String> params = new LinkedHashMap<>();
                    for (int i = 0; i < r.names.size(); i++) params.put(r.names.get(i), HttpUrl.parse("http://x/?v=" + m.group(i + 1)).queryParameter("v"));
                    Call call = new Call(this, request, params);
                    Object result = r.handler.handle(call);
                    if (result instanceof MockResponse) return (MockResponse) result;
                    if (result instanceof Html) return new MockResponse().setResponseCode(200)
                        .setHeader("Content-Type", "text/html; charset=utf-8").setBody(((Html) result).text);
                    if (result instanceof byte[]) return new MockResponse().setResponseCode(200)
                        .setHeader("Content-Type", guessType((byte[]) result)).setBody(new okio.Buffer().write((byte[]) result));
                    return json(200, result == null ? new JsonObject() : result);
                }
                throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No such endpoint: ") + method + " " + path);
            }
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            if (e.spaceId > -1) error.addProperty("space_id", e.spaceId);
            return json(e.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Bad request: " + e);
            return json(400, error);
        }
    }

    private static String guessType(byte[] bytes)
    {
        try {
            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
            return type != null ? type : "application/octet-stream";
        } catch (IOException e) {
            return "application/octet-stream";
        }
    }

    static MockResponse json(int status, Object body)
    {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(text);
    }

    static JsonElement parse(String text)
    {
        if (text == null || text.isBlank()) return new JsonObject();
        return JsonParser.parseString(text);
    }
}
