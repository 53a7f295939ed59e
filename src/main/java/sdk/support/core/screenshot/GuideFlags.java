package sdk.support.core.screenshot;

/**
 * Preference keys of the screenshot page's one-time guides.
 */
public class GuideFlags {

    /**
     * Key of the flag that records the upload guide as already shown.
     */
    public static String GUIDE_KEY = "screenshot_task_upload_guide";

    public GuideFlags() {
    }
}
