package lib.shared.core.base;

/**
 * A task-hall page its presenter drives.
 */
public interface BaseView {
}
