package app.net;

import org.json.JSONObject;

/**
 * Builds the JSON text sent as a request's "param" field.
 */
public class JsonParams {

    public final JSONObject json = new JSONObject();

    public JsonParams put(String key, String value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (Exception ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
