package module.common.module.adapter;

import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.list.adapter.recommend.RecommendTaskAdapter;

/**
 * The strip of the user's running tasks on the hall: {@link RecommendTaskAdapter}'s row with a round logo,
 * over {@link #tasks}; a tap opens the task.
 */
public class MyTaskAdapter extends RecommendTaskAdapter {

    public ArrayList<TaskBean> tasks = new ArrayList<>();

    public MyTaskAdapter() {
        super(true);
    }

    /**
     * Falls back to an empty list because the public tasks field can be set to null from outside.
     */
    @Override
    protected List<TaskBean> rows() {
        return tasks == null ? Collections.<TaskBean>emptyList() : tasks;
    }
}
