/*
 * Pulls paged tasks from the zbsdk SDKManager and converts them into ThirdTaskData rows for a
 * ThirdTaskAdapter. loadTasks requests page newPage with 10 items and runs convertTasks on the
 * result. It then merges the rows into the caller's list according to isRefresh, toggles noNetBar
 * and notifies the adapter. marketNames turns each task's single market name into its market set.
 */
package app.task.offer;

import android.view.View;

import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.hjq.widget.layout.SettingBar;
import com.tencent.cos.xml.utils.StringUtils;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.data.ApiTaskInfo;
import com.yj.zbsdk.data.ApiTaskInfoData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class SdkTaskLoader {

    /**
     * Every row is converted until the cap; a maxCount of 0 or less means no cap. An empty kind
     * gives type 0, while a non-numeric kind makes Integer.parseInt throw NumberFormatException
     * out of this method.
     */
    public static List<ThirdTaskData> convertTasks(List<ApiTaskInfoData> apiTasks, String fiter, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList<>();
        if (Objects.isNull(apiTasks) || apiTasks.size() == 0) {
            return tasks;
        }
        for (int i = 0; i < apiTasks.size(); i++) {
            if (maxCount > 0 && tasks.size() >= maxCount) {
                return tasks;
            }
            ThirdTaskData task = new ThirdTaskData();
            ApiTaskInfoData apiTask = apiTasks.get(i);
            task.setId(apiTask.getTask_id());
            task.setName(apiTask.getTitle());
            task.setIcon(apiTask.getIcon());
            task.setType(StringUtils.isEmpty(apiTask.getKind()) ? 0 : Integer.parseInt(apiTask.getKind()));
            task.setPrice(apiTask.getPrice());
            task.setExpiry("");
            String des = apiTask.getDescription();
            task.setDesc(des);
            task.setMarkets(marketNames(apiTask));
            // The remark is a remaining-count label followed by balance_count.
            task.setRemark("剩余:" + apiTask.getBalance_count());
            tasks.add(task);
        }
        return tasks;
    }

    public static void loadTasks(List<ThirdTaskData> tasks, ThirdTaskAdapter taskAdapter, SettingBar noNetBar,
                                 String fiter, Integer maxCount, Integer newPage, boolean isRefresh) {
        // newPage is passed straight through. With isRefresh false the new rows are appended, so
        // successive pages build up in the list.
        SDKManager.get().getApiTaskList(newPage, 10, new SDKManager.ApiTaskListListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                System.out.println(msg);
            }

            @Override
            public void onSuccess(ApiTaskInfo apiTaskInfo) {
                if (Objects.nonNull(apiTaskInfo.getApiTaskInfoData())
                        && apiTaskInfo.getApiTaskInfoData().size() > 0) {
                    List<ThirdTaskData> tempTasks = convertTasks(apiTaskInfo.getApiTaskInfoData(), fiter, maxCount);
                    if (tempTasks.size() > 0) {
                        // Old rows are cleared only when the new batch is non-empty, so a refresh
                        // that returns nothing keeps the previous rows.
                        if (isRefresh) {
                            tasks.clear();
                        }
                        tasks.addAll(tempTasks);
                        if (Objects.nonNull(noNetBar)) {
                            noNetBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (Objects.nonNull(noNetBar)) {
                            noNetBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (Objects.nonNull(noNetBar)) {
                        noNetBar.setVisibility(View.GONE);
                    }
                }
                taskAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns an empty set for a null task or an empty market name, otherwise a one-element set.
     */
    public static Set<String> marketNames(ApiTaskInfoData apiTask) {
        Set<String> value = new HashSet<>();
        if (Objects.nonNull(apiTask) && !StringUtils.isEmpty(apiTask.getMarket_name())) {
            value.add(apiTask.getMarket_name());
        }
        return value;
    }

}
