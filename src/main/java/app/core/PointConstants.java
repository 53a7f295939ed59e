package app.core;

import java.util.ArrayList;
import java.util.List;

import app.core.interfaces.PointListener;

/**
 * The point wall's page actions (list, detail, search) and the host's registered listeners.
 */
public class PointConstants {

    public static final int ACTION_LIST = 1;
    public static final int ACTION_DETAIL = 2;
    public static final int ACTION_SEARCH = 3;
    /** The names the SDK entry uses: the wall (list), "details" (also the wall) and a detail by app id. */
    public static final int ACTION_POINT = ACTION_LIST;
    public static final int ACTION_DETAILS = ACTION_LIST;
    public static final int ACTION_DETAILS_BY_ID = ACTION_DETAIL;

    private static final PointConstants INSTANCE = new PointConstants();

    public final List<PointListener> listeners = new ArrayList<>();

    public static PointConstants getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(PointListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized List<PointListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
