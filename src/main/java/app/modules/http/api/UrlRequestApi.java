package app.modules.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * A request to a URL given whole (e.g. a "req://" action of a server popup), with no fields.
 */
public final class UrlRequestApi implements IRequestApi {

    private final String url;

    public UrlRequestApi(String url) {
        this.url = url;
    }

    @Override
    public String getApi() {
        return url;
    }
}
