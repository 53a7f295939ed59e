package com.hjq.demo.http.model;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.demo.http.exception.PddAuthException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.lang.reflect.Type;

import app.base.core.support.exception.TbAuthRequiredException;

/**
 * Turns the server's answers into the listeners' results: code 0 is success; any other code fails the
 * request with the server's message, as the authorisation exceptions the shopping screens look for when the
 * code says a platform is not authorised.
 */
public final class RequestHandler implements IRequestHandler {

    /** The code of "Pinduoduo is not authorised". */
    public static final int CODE_PDD_AUTH = 1001;
    /** The code of "Taobao is not authorised". */
    public static final int CODE_TB_AUTH = 1002;

    private final Gson mGson = new Gson();

    @Override
    public Object requestSucceed(LifecycleOwner owner, IRequestApi api, String body, Type type) throws Exception {
        // String results get the raw body with no code check.
        if (type == String.class) {
            return body;
        }
        // Object means no typed data is wanted; the body is still parsed as HttpData so its code
        // is checked.
        Object result = mGson.fromJson(body, type == Object.class ? HttpData.class : type);
        // An empty body parses to null and is returned as null. Types other than HttpData return
        // as parsed, unchecked.
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            switch (data.getCode()) {
                case 0:
                    return result;
                case CODE_PDD_AUTH:
                    throw new PddAuthException(data.getMessage());
                case CODE_TB_AUTH:
                    throw new TbAuthRequiredException(data.getMessage());
                default:
                    // Any other non-zero code fails with the server's message, which may be null.
                    throw new Exception(data.getMessage());
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e) {
        return e;
    }
}
