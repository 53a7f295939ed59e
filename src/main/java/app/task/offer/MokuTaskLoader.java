/*
 * Loads tasks from the Moku planet SDK through ApiDataHelper and converts those whose classify is
 * "keyword" into ThirdTaskData rows. loadKeywordTasks requests a batch and passes its list to
 * convertKeywordTasks, which builds each row's market set with parseTagNames. It then merges the
 * rows into the caller's list, toggles noNetBar and notifies the adapter. On error only the
 * message is printed, and the list stays as it was.
 */
package app.task.offer;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.source.bean.TaskDataTag;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.hjq.widget.layout.SettingBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MokuTaskLoader {

    /**
     * The cap is checked before the classify test, and only keyword rows are added. With maxCount
     * 2 and rows [app, keyword, keyword, keyword], the first two keyword rows come back. A null
     * maxCount throws on unboxing once the input is non-empty.
     */
    public static List<ThirdTaskData> convertKeywordTasks(List<ClientSampleTaskData> apiTasks, String fiter, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList<>();
        if (Objects.isNull(apiTasks) || apiTasks.size() == 0) {
            return tasks;
        }
        for (int i = 0; i < apiTasks.size(); i++) {
            if (maxCount > 0 && tasks.size() >= maxCount) {
                return tasks;
            }
            if (!"keyword".equals(apiTasks.get(i).getClassify())) {
                continue;
            }
            ThirdTaskData task = new ThirdTaskData();
            ClientSampleTaskData apiTask = apiTasks.get(i);
            task.setId(String.valueOf(apiTask.getTaskDataId()));
            task.setName(apiTask.getShowName());
            task.setIcon(apiTask.getIcon());
            // A null task type becomes 0 instead of throwing on unboxing.
            int type = Objects.isNull(apiTask.getTaskType()) ? 0 : apiTask.getTaskType();
            task.setType(type);
            task.setPrice(String.valueOf(apiTask.getShowMoney()));
            task.setExpiry("");
            String des = apiTask.getDesc();
            task.setDesc(des);
            task.setMarkets(parseTagNames(apiTask.getTagNameStr()));
            task.setRemark("");
            tasks.add(task);
        }
        return tasks;
    }

    public static void loadKeywordTasks(ApiDataHelper apiDataHelper, Context context,
                                        List<ThirdTaskData> tasks, ThirdTaskAdapter taskAdapter, SettingBar noNetBar,
                                        String fiter, Integer maxCount, Integer newPage, boolean isRefresh) {
        try {
            // Requests page 1 with 50 items. Exceptions thrown synchronously by getTaskList are
            // caught below.
            apiDataHelper.getTaskList(context, 1, 50, new ApiDataCallBack<ClientSampleTaskDataList>() {

                @Override
                public void success(int requestId, ClientSampleTaskDataList data) throws Exception {
                    if (Objects.nonNull(data.getList())
                            && data.getList().size() > 0) {
                        List<ThirdTaskData> tempTasks = convertKeywordTasks(data.getList(), fiter, maxCount);
                        if (tempTasks.size() > 0) {
                            // With isRefresh, old rows are dropped only when the new batch is
                            // non-empty. An empty batch keeps the previous rows while noNetBar is
                            // hidden.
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
                    // The adapter is notified on every success path, even when nothing changed.
                    taskAdapter.notifyDataSetChanged();
                }

                @Override
                public void error(int requestId, String data) throws Exception {
                    System.out.println(data);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Duplicate tag names collapse into one entry. Below API 24 the stream call is skipped, and
     * the set is returned empty.
     */
    public static Set<String> parseTagNames(List<TaskDataTag> tagList) {
        Set<String> value = new HashSet<>();
        if (Objects.nonNull(tagList) && tagList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tagList.stream().forEach(it -> {
                    value.add(it.getTagName());
                });
            }
        }
        return value;
    }

}
