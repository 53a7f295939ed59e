/*
 * Turns raw callback strings into typed results: onSuccess converts the body to the subclass's
 * type argument T and passes it to handleData, and onFailure passes the error text unchanged to
 * handleError. T is read from the runtime class's generic superclass, so a subclass must fix it,
 * as new JsonCallback<Foo>() {} does.
 */
package app.net.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> implements ResultCallback {

    private T parseJson(String data, JsonCallback<T> callback) {
        try {
            Type type = callback.getClass().getGenericSuperclass();
            if(type == null) {
                return null;
            }
            // A superclass without type arguments makes this cast throw, and the outer catch then
            // returns null.
            Type type1 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if(type1 == String.class) return (T) data;
            try {
               return new Gson().fromJson(data, type1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(String data) {
        // t is null when T cannot be resolved or Gson fails, and handleData is still called with
        // it.
        T t = parseJson(data, this);
        handleData(t);

    }

    @Override
    public void onFailure(String error) {
        handleError(error);
    }

    public abstract void handleError(String error);

    public abstract void handleData(T data);
}
