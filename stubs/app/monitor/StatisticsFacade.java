// Stand-in for the voice-ad SDK's ad-server facade: its calls go to the stand-in server (setting
// "app.server.url") under voice/..., answered as the SDK's {code (200 ok), msg, data}.
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Calls to the ad server; answers come back on the main thread. */
public class StatisticsFacade {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The ad server's address: the app's one server setting. */
    public static String baseUrl() {
        return System.getProperty("app.server.url", "http://127.0.0.1:8080/");
    }

    public final ApiService apiService;

    StatisticsFacade() {
        Handler main = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(new OkHttpClient())
                .callbackExecutor(main::post)
                .addConverterFactory(new GsonFactory())
                .build()
                .create(ApiService.class);
    }

    /** The ad server's calls. */
    public interface ApiService {
        @POST("voice/ad/live")
        Call<HttpResponse<SingleAdDetailResult>> getLiveAd(@Body RequestBody body);

        @POST("voice/live/overPage")
        Call<HttpResponse<OverPageResult>> getOverPage(@Body RequestBody body);

        @POST("voice/live/im")
        Call<HttpResponse<LiveVideoDataInfo>> getLiveData(@Body RequestBody body);

        @POST("voice/live/comment")
        Call<HttpResponse<Object>> sendComment(@Body RequestBody body);

        @POST("voice/live/reward")
        Call<HttpResponse<Object>> reportReward(@Body RequestBody body);

        /** An ad event report (installStart, downloadComplete, downloadStart, installed, adClick, error, progress). */
        @POST("voice/report/{event}")
        Call<HttpResponse<Object>> report(@Path("event") String event, @Body RequestBody body);
    }

    public Call<HttpResponse<Object>> sendComment(String adId, String msg, String nickname) {
        Map<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("msg", msg);
        map.put("nickname", nickname);
        return apiService.sendComment(buildBody(map));
    }

    public Call<HttpResponse<Object>> reportInstallStart(String token, String logId, String tagId, String packageName) {
        return apiService.report("installStart", buildBody(report(token, logId, tagId, packageName)));
    }

    public Call<HttpResponse<Object>> reportDownloadComplete(String token, String logId, String tagId, String packageName) {
        return apiService.report("downloadComplete", buildBody(report(token, logId, tagId, packageName)));
    }

    private static Map<String, Object> report(String token, String logId, String tagId, String packageName) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("logId", logId);
        map.put("tagId", tagId);
        map.put("packageName", packageName);
        return map;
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

    /** Reads the answers with Gson (request bodies are built by buildBody). */
    static final class GsonFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                try {
                    return gson.fromJson(body.charStream(), type);
                } finally {
                    body.close();
                }
            };
        }
    }
}
