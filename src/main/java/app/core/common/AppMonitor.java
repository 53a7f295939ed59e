package app.core.common;

/**
 * A running try-play monitor (held by AppMonitorService; the tracker is the one implementation).
 */
public interface AppMonitor {
}
