package app.core;

import java.util.ArrayList;
import java.util.List;

import app.core.interfaces.PointListener;

/**
 * Which wall page to open, and the host's registered listeners. The entry's names (details,
 * point, details by id) are the page's names (list, search, detail) under other words.
 */
public final class PointConstants {
    public static final int ACTION_LIST = 1;
    public static final int ACTION_DETAIL = 2;
    public static final int ACTION_SEARCH = 3;

    /** The wall's list page. */
    public static final int ACTION_DETAILS = ACTION_LIST;
    /** The wall's search page. */
    public static final int ACTION_POINT = ACTION_SEARCH;
    /** One ad's page (needs its id). */
    public static final int ACTION_DETAILS_BY_ID = ACTION_DETAIL;

    private static final PointConstants INSTANCE = new PointConstants();

    private final List<PointListener> listeners = new ArrayList<>();

    private PointConstants() {
    }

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
