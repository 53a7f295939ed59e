/*
 * Fetches task offers from the Duoyou open API and turns its org.json product array into
 * ThirdTaskData rows shown by a ThirdTaskAdapter. loadOffers requests page 1, and its success
 * callback clears the caller's list. The callback then runs parseOfferList, which applies
 * matchesFilter, parseLabels and formatRemainDays to each product, and notifies the adapter. The
 * caller's list, adapter and noNet view are shared state changed from that callback.
 */
package app.task.offer;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.duoyou.task.openapi.DyAdApi;
import com.duoyou.task.openapi.OnHttpCallback;
import com.duoyou.task.openapi.TaskListParams;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.yj.zbsdk.utils.StringUtils;

import app.adlaunch.AppSession;
import app.task.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuoyouTaskLoader {

    /**
     * An empty filter keeps everything. "cz" keeps products whose labels object, as JSON text,
     * contains recharge, "fish" keeps titles containing the given word, and any other value keeps
     * everything. A null filter throws NullPointerException at fiter.equals, and a missing labels
     * or title field throws JSONException.
     */
    public static boolean matchesFilter(JSONObject product, String fiter) throws JSONException {
        if ("".equals(fiter)) {
            return true;
        }
        if (fiter.equals("cz")) {
            return product.getJSONObject("labels").toString().contains("recharge");
        }
        if (fiter.equals("fish"))
            return product.getString("title").contains("捕鱼");
        return true;
    }

    /**
     * endTime must be a numeric string. Long.valueOf throws NumberFormatException otherwise, and
     * parseOfferList does not catch it because it handles only JSONException.
     */
    public static String formatRemainDays(String period, String endTime) {
        return period + "期 还剩" +
                DateUtil.daysBetween(new Date(),Long.valueOf(endTime)) + "天";
    }

    /**
     * Collects the values, not the keys, of labels, and duplicates collapse. Below API 24
     * (Build.VERSION_CODES.N) the set is returned empty.
     */
    public static Set<String> parseLabels(JSONObject labels) {
        Set<String> value = new HashSet<>();
        if (Objects.nonNull(labels)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                labels.keys().forEachRemaining(it -> {
                            try {
                                value.add(labels.getString(it));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                );
            }
        }
        return value;
    }

    /**
     * The filter runs before the cap, so rejected products don't count toward maxCount. A
     * JSONException from any missing field ends the loop, and the rows built so far are returned.
     */
    public static List<ThirdTaskData> parseOfferList(JSONArray productArray, String fiter, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList();
        try {
            if (!Objects.isNull(productArray) && productArray.length() > 0) {
                for (int i = 0; i < productArray.length(); i++) {
                    ThirdTaskData task = new ThirdTaskData();
                    JSONObject product = productArray.getJSONObject(i);
                    if (!matchesFilter(product, fiter)) {
                        continue;
                    }
                    if (maxCount > 0 && tasks.size() >= maxCount) {
                        return tasks;
                    }
                    task.setId(product.getString("advert_id"));
                    task.setName(product.getString("title"));
                    task.setDesc(product.getString("product_introduction"));
                    task.setIcon(product.getString("product_icon"));
                    // The price comes from first_trial.member_income and, unlike the other
                    // parsers, keeps its text as-is.
                    String price = product.getJSONObject("first_trial").getString("member_income");
                    task.setPrice(price);
                    task.setMarkets(parseLabels(product.getJSONObject("labels")));
                    String expiry = formatRemainDays(product.getString("period"), product.getString("serve_end"));
                    task.setExpiry(expiry);
                    task.setRemark(product.getString("account_count") + "人参与");
                    tasks.add(task);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * Requests page 1 of type videoName, or of "all" when videoName is null or empty. The page
     * size is maxCount, or 10 when maxCount is null. The success callback parses with a fixed cap
     * of 4, whatever maxCount is. On failure the list and views are left unchanged.
     */
    public static void loadOffers(List<ThirdTaskData> thirdTaskDataList, ThirdTaskAdapter thirdTaskAdapter, String videoName, String fiter, LinearLayout noNet, Integer maxCount) {
        TaskListParams taskListParams = new TaskListParams();
        taskListParams.type = Objects.isNull(videoName)
                || StringUtils.isEmpty(videoName) ? "all" : videoName;
        taskListParams.page = 1;
        if (Objects.isNull(maxCount)) {
            taskListParams.size = 10;
        } else {
            taskListParams.size = maxCount;
        }
        DyAdApi.getDyAdApi().getTaskList(AppSession.get().getUser().getUserId(), taskListParams, new OnHttpCallback() {
            @Override
            public void onFailure(String s, String s1) {
                System.out.println("ss");
            }

            @Override
            public void onSuccess(JSONArray productArray) {
                // The list is cleared before the results are checked, so an empty response also
                // empties the shown list.
                thirdTaskDataList.clear();
                if (productArray.length() > 0) {
                    List<ThirdTaskData> tasks = parseOfferList(productArray, fiter, 4);
                    if (tasks.size() > 0) {
                        thirdTaskDataList.addAll(tasks);
                        // noNet is made visible when tasks were found and hidden when none were.
                        if (Objects.nonNull(noNet)) {
                            noNet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (Objects.nonNull(noNet)) {
                            noNet.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (Objects.nonNull(noNet)) {
                        noNet.setVisibility(View.GONE);
                    }
                }
                // Every success branch reaches this call, including the one that only cleared the
                // list.
                thirdTaskAdapter.notifyDataSetChanged();
            }
        });

    }

}
