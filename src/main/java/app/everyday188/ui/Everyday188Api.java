/*
 * Gives the presenter one method per everyday188 endpoint, each returning the HttpResponseBean
 * whose data bean is parsed to the class it passes. Only fetchTaskModel keeps state: on success it
 * stores the parsed model in the model field, and callers read the model from that field rather
 * than from the response.
 */
package app.everyday188.ui;

import com.obrevel.sdk.everyday_188.DialogBean;
import com.obrevel.sdk.everyday_188.Everyday188ModelBean;
import com.obrevel.sdk.everyday_188.WithdrawLotteryResultBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Blocking request wrappers, so call them off the main thread. Each one sends its fields as a
 * single "param" entry holding the string form of JsonParams.
 */
public class Everyday188Api {
    /**
     * Written by fetchTaskModel on a worker thread and read on the main thread after the result is
     * posted; a failed fetch leaves the previous value in place.
     */
    public Everyday188ModelBean model;

    /**
     * Sends an empty JsonParams. The response is parsed as a DialogBean.
     */
    public HttpResponseBean fetchDialogBean() {
        Map<String, String> p = new HashMap<>();
        JsonParams param = new JsonParams();
        p.put("param", param.toString());
        HttpResponseBean responseBean = AppToolkit.request(
                "/app/channel/everyday188GainTask",
                p,
                DialogBean.class
        );
        return responseBean;
    }

    /**
     * Sends only the id, and the reply is parsed as a WithdrawLotteryResultBean.
     */
    public HttpResponseBean withdrawLottery(String id) {
        Map<String, String> p = new HashMap<>();
        JsonParams param = new JsonParams();
        param.put("id", id);
        p.put("param", param.toString());
        HttpResponseBean responseBean = AppToolkit.request(
                "/app/channel/everyday188withdrawLottery",
                p,
                WithdrawLotteryResultBean.class
        );
        return responseBean;
    }

    /**
     * Sends the id and the type, and the reply is parsed with the same result class as
     * withdrawLottery.
     */
    public HttpResponseBean gainReward(String id, String type) {
        Map<String, String> p = new HashMap<>();
        JsonParams param = new JsonParams();
        param.put("id", id);
        param.put("type", type);
        p.put("param", param.toString());
        HttpResponseBean responseBean = AppToolkit.request(
                "/app/channel/everyday188GainReward",
                p,
                WithdrawLotteryResultBean.class
        );
        return responseBean;
    }

    public HttpResponseBean fetchTaskModel() {
        Map<String, String> p = new HashMap<>();
        JsonParams param = new JsonParams();
        p.put("param", param.toString());
        HttpResponseBean responseBean =
                AppToolkit.request("/app/channel/everyday188Gain",
                        p,
                        Everyday188ModelBean.class);
        if (responseBean.success()) {
            model = (Everyday188ModelBean) responseBean.getDataBean();
            // Host type 1 drops the answer task list and type 2 drops the cpl list, so the
            // activity sees at most one of the two; any other type keeps both.
            if (((AppHost) AppToolkit.host).getType() == 1) {
                model.answerTaskList = null;
            } else if (((AppHost) AppToolkit.host).getType() == 2) {
                model.cplList = null;
            }
        }
        return responseBean;
    }
}
