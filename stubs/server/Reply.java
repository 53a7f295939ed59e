// Stand-in backend of the app (the real one cannot be had): the answers it sends.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One answer: an HTTP status and a body (the app's {code, message, data} wrapper or any other JSON). */
public final class Reply {

    final int status;
    final Object body;

    private Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    /** The app's success wrapper: {"code":0,"message":"success","data":data}. */
    public static Reply ok(Object data) {
        return wrap(0, "success", data);
    }

    /** The app's failure wrapper: a non-zero code and the message the screen shows. */
    public static Reply fail(int code, String message) {
        return wrap(code, message, null);
    }

    public static Reply wrap(int code, String message, Object data) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return new Reply(200, map);
    }

    /** The SDKs' and offer walls' own wrapper: {"code":code,"msg":msg,"data":data}. */
    public static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    /** Any JSON as it is (third-party formats). */
    public static Reply raw(JsonElement json) {
        return new Reply(200, json);
    }

    /** Raw bytes (pictures and other files), sent as the given content type. */
    public static Reply bytes(byte[] data, String type) {
        return new Reply(200, new Object[]{data, type});
    }

    /** A drawn picture, sent as PNG. */
    public static Reply png(java.awt.image.BufferedImage image) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return bytes(out.toByteArray(), "image/png");
    }

    /** A file's bytes (pictures). */
    public static Reply bytes(byte[] data) {
        return bytes(data, "application/octet-stream");
    }

    /** Bytes with a status of their own and extra headers (ETag, Content-Range, ...), or none. */
    public static Reply file(int status, byte[] data, String type, java.util.Map<String, String> headers) {
        return new Reply(status, new Object[]{data, type, headers});
    }

    public static Reply status(int status, String text) {
        return new Reply(status, text);
    }
}
