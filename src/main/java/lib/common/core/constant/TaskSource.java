package lib.common.core.constant;

/** Where a task detail is opened from: the task lists (ORDER) or the user's own orders (MYORDER). */
public enum TaskSource {
    ORDER(0),
    MYORDER(1);

    /**
     * value, value() and code() all give the same number.
     */
    public final int value;

    TaskSource(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public int code() {
        return value;
    }
}
