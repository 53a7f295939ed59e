// Stand-in backend of the app (the real one cannot be had): a small HTTP server on this machine
// (JDK HttpServer + Gson, state in memory) that serves every path the app and its SDK parts call.
// Started in-process by the tests and the start command; `main` runs it alone: StandInServer [port].
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** What a route does with one call. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Object[]> routes = new ArrayList<>();
    private final Store store = new Store();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        WalletRoutes.register(this);
        MzqRoutes.register(this); // before SettingsRoutes: its h5/index.html is the task hall, not an operator page
        SettingsRoutes.register(this);
        ShopMineRoutes.register(this);
        TeamRoutes.register(this);
        ShopRoutes.register(this);
        ThirdTaskRoutes.register(this);
        LiveRoutes.register(this);
        ZbMoreRoutes.register(this);
        ObrevelRoutes.register(this);
        ZbRoutes.register(this);
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    private static StandInServer shared;

    /**
     * The one server of this process (tests, the start command): started on a free port the first time, and
     * made the app's server setting (system property "app.server.url") with third-party hosts mapped to it.
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("app.server.url", shared.url());
            System.setProperty("app.server.mapHosts", "true");
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    /** The address to give the app, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves a path (relative, "{name}" parts allowed) for any HTTP method. */
    public void route(String path, Route route) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Object[]{Pattern.compile(regex.toString()), names, route});
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            JsonObject json = new JsonObject();
            String type = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json") && !text.isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                }
            } else if (type.contains("form-urlencoded")) {
                parseForm(text, params);
            }
            reply = Reply.status(404, "no route for " + path);
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[0]).matcher(path);
                if (m.matches()) {
                    Map<String, String> vars = new LinkedHashMap<>();
                    List<String> names = (List<String>) route[1];
                    for (int i = 0; i < names.size(); i++) {
                        vars.put(names.get(i), m.group(i + 1));
                    }
                    Call call = new Call(exchange.getRequestMethod(), path, params, json, vars, headers, body, store);
                    reply = ((Route) route[2]).handle(call);
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        if (reply.body instanceof Object[]) {
            Object[] file = (Object[]) reply.body;
            exchange.getResponseHeaders().set("Content-Type", (String) file[1]);
            if (file.length > 2 && file[2] != null) {
                ((Map<String, String>) file[2]).forEach(exchange.getResponseHeaders()::set);
            }
            exchange.sendResponseHeaders(reply.status, ((byte[]) file[0]).length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write((byte[]) file[0]);
            }
            return;
        }
        byte[] out = (reply.body instanceof String ? (String) reply.body : GSON.toJson(reply.body))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
