package app.core.main.util;

/**
 * Platform codes of the shopping part: "0" Taobao, "1" Tmall, "2" JD, "3" PDD, "6" WPH, "7" DY.
 */
public final class AppJumper {

    private AppJumper() {}

    public static boolean isJd(String platform) {
        return "2".equals(platform);
    }

    public static boolean isPdd(String platform) {
        return "3".equals(platform);
    }

    public static boolean isWph(String platform) {
        return "6".equals(platform);
    }

    public static boolean isDy(String platform) {
        return "7".equals(platform);
    }
}
