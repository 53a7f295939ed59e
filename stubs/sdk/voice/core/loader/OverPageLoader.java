// Stand-in for the voice-ad SDK's live-page loader: asks the ad server (the stand-in server, through
// StatisticsFacade) for the live page of a shown ad; the answer comes back on the main thread.
package sdk.voice.core.loader;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import java.util.Collections;

import app.monitor.StatisticsFacade;
import sdk.voice.core.net.ApiError;
import sdk.voice.core.net.BaseCallback;
import sdk.voice.core.net.ResultCallback;

public class OverPageLoader {

    public void load(String logId, final ResultCallback<OverPageResult> callback) {
        StatisticsFacade facade = StatisticsFacade.StatisticsHolder.facade;
        facade.apiService.getOverPage(facade.buildBody(Collections.singletonMap("logId", logId)))
                .enqueue(new BaseCallback<OverPageResult>() {
                    @Override
                    public void onSuccess(OverPageResult data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }
}
