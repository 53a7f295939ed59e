package com.hjq.demo.manager.type;

/**
 * The two halves of the home page's recommendations: games and apps.
 */
public enum RecommendType {

    GAME("game"),
    APP("app");

    private final String code;

    RecommendType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Compares with the code, not the enum name; null gives false.
     */
    public static boolean isGame(String code) {
        return GAME.code.equals(code);
    }

    public static boolean isApp(String code) {
        return APP.code.equals(code);
    }
}
