package sdk.voice.core.net;

import android.util.Log;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns an ad server answer ({code, msg, data}) into onSuccess(data) or onError(ApiError).
 */
public abstract class BaseCallback<T> implements Callback<HttpResponse<T>> {
    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        HttpResponse<T> body = response.body();
        // An HTTP failure or an empty body gives the HTTP status with a generic message.
        if (!response.isSuccessful() || body == null) {
            onError(new ApiError(response.code(), "服务异常"));
        } else if (!body.isSuccess()) {
            // The server answered but reported failure: its own code and msg are passed on.
            onError(new ApiError(body.code, body.msg));
        } else {
            onSuccess(body.data);
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // A cancelled call reports nothing at all.
        if (call != null && call.isCanceled()) {
            return;
        }
        onError(new ApiError(t));
    }

    public abstract void onSuccess(T data);

    /**
     * Overrides should call super to keep this log line.
     */
    public void onError(ApiError error) {
        Log.w("VoiceApi", "request failed: " + error.getMessage());
    }
}
