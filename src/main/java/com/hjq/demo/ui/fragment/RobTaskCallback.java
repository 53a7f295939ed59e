/*
 * Handles the server's answer to a claim made by MainTaskFragment.robTask. Code 200 copies the
 * claimed task's fields into a map and opens its detail page through goDetail. Code 102 shows a
 * dialog with the server's message, whose confirm button gives up the task named in the reply and
 * then retries the original claim. Other codes and network failures do nothing.
 */
package com.hjq.demo.ui.fragment;

import com.hjq.base.BaseDialog;
import app.base.common.ui.dialog.MessageDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the original order id and task type so that a confirmed give-up can retry the same claim.
 */
class RobTaskCallback implements Callback {
    final MainTaskFragment fragment;
    private final String orderId;
    private final Integer taskType;

    RobTaskCallback(MainTaskFragment fragment, String orderId, Integer taskType) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.taskType = taskType;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String responseStr = response.body().string();
            JSONObject responseJson = new JSONObject(responseStr);
            int code = responseJson.getInt("code");
            if (code == 200) {
                JSONObject params = responseJson.getJSONObject("data");
                Map<String, String> map = new HashMap<>(3);
                map.put("name", params.optString("appName"));
                map.put("price", params.optString("price"));
                map.put("taskId", params.optString("taskId"));
                map.put("orderId", params.optString("orderId"));
                map.put("taskType", params.optString("taskType"));
                fragment.goDetail(map);
            }
            // For code 102, msg becomes the dialog text and the data object names the task that
            // giveUpTask sends to the server.
            if (code == 102) {
                String message = responseJson.getString("msg");
                JSONObject params = responseJson.getJSONObject("data");
                Map<String, String> map = new HashMap<>(3);
                map.put("icon", params.optString("appIcon"));
                map.put("name", params.optString("appName"));
                map.put("price", params.optString("price"));
                map.put("taskId", params.optString("taskId"));
                map.put("orderId", params.optString("orderId"));
                map.put("taskType", params.optString("taskType"));
                // The dialog must be built on the UI thread, so it is posted through the host
                // activity.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog.Builder(fragment.getContext())
                                .setTitle("温馨提示")
                                .setMessage(message)
                                .setConfirm("放弃")
                                .setListener(new MessageDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        fragment.giveUpTask(orderId, taskType, map);
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
