package sdk.core.base;

/**
 * Server addresses of the SDK. The server root is the one setting "app.server.url"; every path
 * below hangs off it. Images and relative content paths are served from the root too.
 */
public class ApiUrls {

    /** Detail of one appeal; the user task id is appended. */
    public static final String appealDetail = root() + "zb/appeal/detail/";

    /**
     * One fixed value behind both requestTag() and getRequestTag(), so a call tagged through
     * either is cancelled through the other.
     */
    private static final String REQUEST_TAG = "ZB_SDK_LIST_REQUEST";

    public static String root() {
        // Falls back to a local address when the property is unset.
        String url = System.getProperty("app.server.url", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return root();
    }

    public static String getImageBaseUrl() {
        return root();
    }

    /** Tag the SDK list requests carry, so screens can cancel them. */
    public static String requestTag() {
        return REQUEST_TAG;
    }

    public static Object getRequestTag() {
        return REQUEST_TAG;
    }

    public static String baseUrl() {
        return root() + "zb/appeal/list";
    }

    public static String getHomeUrl() {
        return root() + "zb/home/tab_click";
    }

    public static String homeTabsUrl() {
        return root() + "zb/home/tabs";
    }

    public static String homeTasksUrl() {
        return root() + "zb/home/tasks";
    }

    public static String checkAppUrl() {
        return root() + "zb/home/check_app";
    }

    public static String appealRevokeUrl() {
        return root() + "zb/appeal/revoke";
    }

    public static String appealPlatformUrl() {
        return root() + "zb/appeal/platform";
    }

    public static String getHistoryUrl() {
        return root() + "zb/message/history";
    }

    public static String getSendUrl() {
        return root() + "zb/message/send";
    }

    public static String getUploadUrl() {
        return root() + "zb/upload/image";
    }

    public static String getPollUrl() {
        return root() + "zb/message/poll";
    }

    public static String discussListUrl() {
        // Like the other paths ending in "/", an id is meant to be appended.
        return root() + "zb/task/discuss/";
    }

    public static String getUserPageUrl() {
        return root() + "zb/user/page/";
    }

    public static String getMyAttentionListUrl() {
        return root() + "zb/user/attention";
    }

    public static String getMyFansListUrl() {
        return root() + "zb/user/fans";
    }

    public static String myTaskListUrl() {
        return root() + "zb/task/my";
    }

    public static String giveUpTaskUrl() {
        return root() + "zb/task/give_up";
    }

    public static String getUrl() {
        return root() + "zb/message/system";
    }

    public static String systemMessageListUrl() {
        return root() + "zb/notice/system";
    }

    public static String initUrl() {
        return root() + "zb/init";
    }

    public static String apiTaskListUrl() {
        return root() + "zb/api/tasks";
    }

    public static String zbTaskListUrl() {
        return root() + "zb/task/list";
    }

    /** One crowd task with its steps and the user's state on it; the task (or order) id is appended. */
    public static String zbTaskDetailUrl() {
        return root() + "zb/task/detail/";
    }

    public static String zbApplyUrl() {
        return root() + "zb/task/apply";
    }

    public static String zbSubmitUrl() {
        return root() + "zb/task/submit";
    }

    public static String asoTaskListUrl() {
        return root() + "zb/aso/list";
    }

    public static String asoTaskDetailUrl() {
        return root() + "zb/aso/detail/";
    }

    public static String asoApplyUrl() {
        return root() + "zb/aso/apply";
    }

    public static String asoOngoingUrl() {
        return root() + "zb/aso/ongoing";
    }

    /** Web pages of the task kinds that have no native screen here; the task id is appended. */
    public static String taskPageUrl(String kind) {
        // For example, kind "aso" gives root + "zb/page/aso/", to which the task id is added.
        return root() + "zb/page/" + kind + "/";
    }

    public static String rankPageUrl() {
        return root() + "zb/page/rank";
    }

    public static String servicePageUrl() {
        return root() + "zb/page/service";
    }

    public static String createOrderUrl() {
        return root() + "zb/vip/order";
    }

    public static String claimVipUrl() {
        return root() + "zb/vip/claim";
    }

    public static String vipInfoUrl() {
        return root() + "zb/vip/info";
    }

    public static String sendVipUrl() {
        return root() + "zb/vip/send";
    }
}
