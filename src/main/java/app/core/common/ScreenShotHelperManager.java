package app.core.common;

/**
 * Handle of the screenshot-step helper window (the window itself lives in ScreenShotHelperService).
 */
public class ScreenShotHelperManager {
}
