// Small replacement of the EasyHttp request library, written for this project: a request's own host.
package com.hjq.http.config;

public interface IRequestHost {

    /** The address this request goes to instead of the configured server. */
    String getHost();
}
