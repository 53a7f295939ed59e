// Stand-in for the voice-ad SDK's live-page loader: there is no ad server, so every load reports
// no fill through the callback (on the main thread).
package sdk.voice.core.loader;

import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import sdk.voice.core.net.ApiError;
import sdk.voice.core.net.ResultCallback;

public class OverPageLoader {

    public void load(String logId, final ResultCallback<OverPageResult> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new ApiError(204, "暂无广告")));
    }
}
