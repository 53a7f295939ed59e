package sdk.internal.base.core.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Builds a multipart/form-data body for an upload through HttpRequest2.body(..). */
public class MultipartBuilder {
    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    public MultipartBuilder addFormDataPart(String name, File file) {
        // Only a lowercase ".png" name is sent as image/png; ".PNG" and every other file goes as
        // image/jpeg.
        String type = file.getName().endsWith(".png") ? "image/png" : "image/jpeg";
        // The file is read when the body is written out, not here, so it must still exist when the
        // call runs.
        builder.addFormDataPart(name, file.getName(), RequestBody.create(file, MediaType.get(type)));
        return this;
    }

    public MultipartBuilder addFormDataPart(String name, String value) {
        builder.addFormDataPart(name, value);
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
