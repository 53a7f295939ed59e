// Small replacement of the EasyHttp request library, written for this project: a request's path.
package com.hjq.http.config;

public interface IRequestApi {

    /** The path below the server address, or an absolute URL. */
    String getApi();
}
