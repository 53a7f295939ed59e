package sdkcore.ui.sdkcore.adapter;

import com.obrevel.sdk.everyday_188.CplBean;
import com.obrevel.sdk.everyday_188.Everyday188Activity;

import java.util.List;

/**
 * The history rows of the everyday-188 page (the page's historyList), in {@link TaskListAdapter}'s row.
 */
public class HistoryListAdapter extends TaskListAdapter {

    public HistoryListAdapter(Everyday188Activity activity) {
        super(activity);
    }

    /**
     * Only the row source differs from the parent. Creating, binding and the null-as-empty count
     * are inherited.
     */
    @Override
    protected List<CplBean> rows() {
        return activity.historyList;
    }
}
