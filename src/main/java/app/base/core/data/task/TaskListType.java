package app.base.core.data.task;

/**
 * How a task list shows its rows: the full list, or the short recommendation strip with a "more" link.
 */
public enum TaskListType {

    LIST("list"),
    LIST_AND_MORE("listAndMore");

    private final String code;

    TaskListType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Both checks compare the server's code exactly. A null or unknown code matches neither.
     */
    public static boolean isList(String code) {
        return LIST.code.equals(code);
    }

    public static boolean isListAndMore(String code) {
        return LIST_AND_MORE.code.equals(code);
    }
}
