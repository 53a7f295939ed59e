package com.obrevel.sdk.home_page;

import com.obrevel.sdk.cpl_task.CplTaskBean;
import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The hall's home data: answer tasks, CPL tasks (category rows and task rows), the user's running
 * tasks, recommended apps and the two entries.
 */
public class SdkHomeModelBean {

    public String customer_service;
    public ArrayList<CplTaskBean> cpl_task_list;
    public ArrayList<TaskBean> ongoing_task_list;
    public ArrayList<TaskBean> task_list;
    public ArrayList<TaskBean> recommend_list;
    public HomeEntryBean slideEntry;
    public HomeEntryBean floatEntry;

    /** Answer tasks and CPL tasks (category rows left out), for the search page. */
    public ArrayList<TaskBean> getAllTask() {
        // Answer tasks come first, then CPL tasks in list order; null lists are skipped.
        ArrayList<TaskBean> all = new ArrayList<>();
        if (task_list != null) {
            all.addAll(task_list);
        }
        if (cpl_task_list != null) {
            for (CplTaskBean bean : cpl_task_list) {
                if (!bean.isCategoryType()) {
                    // CPL rows are converted, so both kinds share the TaskBean type.
                    all.add(bean.transform());
                }
            }
        }
        return all;
    }

    /** The category rows of the CPL list, each with its row position in the list. */
    public List<CplTaskBean> getCategory() {
        List<CplTaskBean> categories = new ArrayList<>();
        if (cpl_task_list != null) {
            for (int i = 0; i < cpl_task_list.size(); i++) {
                CplTaskBean bean = cpl_task_list.get(i);
                if (bean.isCategoryType()) {
                    // position is the index in the full cpl_task_list, task rows included, and is
                    // written onto the shared bean itself: category rows at 0 and 4 get positions
                    // 0 and 4.
                    bean.position = i;
                    categories.add(bean);
                }
            }
        }
        return categories;
    }

    public boolean haveCplTask() {
        return cpl_task_list != null && !cpl_task_list.isEmpty();
    }

    public boolean haveAnswerTask() {
        return task_list != null && !task_list.isEmpty();
    }
}
