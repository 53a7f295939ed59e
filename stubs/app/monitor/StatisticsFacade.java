// Stand-in for the voice-ad SDK's ad-server facade: there is no server, so every call fails through its callback.
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Calls to the ad server. Each Call it hands out fails with an IOException, on the main thread. */
public class StatisticsFacade {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The ad server's calls; each one fails (no server). */
    public final ApiService apiService = new ApiService();

    StatisticsFacade() {
    }

    /** Live room calls of the ad server. */
    public static final class ApiService {
        public Call<HttpResponse<LiveVideoDataInfo>> getLiveData(RequestBody body) {
            return new NoServerCall<>();
        }

        public Call<HttpResponse<Object>> reportReward(RequestBody body) {
            return new NoServerCall<>();
        }
    }

    public Call<HttpResponse<Object>> sendComment(String adId, String msg, String nickname) {
        return new NoServerCall<>();
    }

    public Call<HttpResponse<Object>> reportInstallStart(String token, String logId, String tagId, String packageName) {
        return new NoServerCall<>();
    }

    public Call<HttpResponse<Object>> reportDownloadComplete(String token, String logId, String tagId, String packageName) {
        return new NoServerCall<>();
    }

    /** The parameters as a JSON request body. */
    public RequestBody buildBody(Map<String, ?> params) {
        return RequestBody.create(new JSONObject(params).toString(), JSON);
    }

    /** The one facade; some callers name it instance, others facade. */
    public static final class StatisticsHolder {
        public static final StatisticsFacade instance = new StatisticsFacade();
        public static final StatisticsFacade facade = instance;

        private StatisticsHolder() {
        }
    }

    /** A call that never reaches a server: enqueue reports onFailure unless cancelled first. */
    static final class NoServerCall<T> implements Call<T> {
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw noServer();
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!canceled) {
                    callback.onFailure(this, noServer());
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new NoServerCall<>();
        }

        /** There is no request: the stand-in has no server to send one to. */
        @Override
        public Request request() {
            throw new UnsupportedOperationException("no ad server in this build");
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        private static IOException noServer() {
            return new IOException("no ad server in this build");
        }
    }
}
