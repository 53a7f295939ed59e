// Stand-in backend of the app (the real one cannot be had): one request as the routes see it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Call {

    public final String method;
    public final String path;
    /** Query and form fields together. */
    public final Map<String, String> params;
    /** The JSON body, or an empty object. */
    public final JsonObject json;
    /** {name} parts of the route's path. */
    public final Map<String, String> vars;
    public final byte[] body;
    private final Map<String, String> headers;
    private final Store store;

    Call(String method, String path, Map<String, String> params, JsonObject json, Map<String, String> vars,
         Map<String, String> headers, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.json = json;
        this.vars = vars;
        this.headers = headers;
        this.body = body;
        this.store = store;
    }

    /** A field from the query, the form or the JSON body; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    /** The signed-in user of the request's authorization header, or null. */
    public Store.User user() {
        return store.userByToken(header("authorization"));
    }
}
