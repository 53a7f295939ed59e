package app.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parameters built up as a JSON object; toString() gives the JSON text.
 */
public class JsonParams {
    private final JSONObject json = new JSONObject();

    public JsonParams() {
    }

    public JsonParams put(String key, String value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
