// Small replacement of the EasyHttp request library, written for this project: turns responses into results.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

public interface IRequestHandler {

    /** Parses the body of a successful HTTP exchange into the listener's type; throws to fail the request. */
    Object requestSucceed(LifecycleOwner owner, IRequestApi api, String body, Type type) throws Exception;

    /** The exception the listener gets for a failed request. */
    Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e);
}
