package app.adlaunch.tag;

/**
 * The kinds of game tasks: new games, top-up tasks, fishing games, and app downloads. The code filters the offer
 * lists; the remark is the list screen's title.
 */
public enum GameTag {

    /**
     * Each code is lowercase and unique, and only the code is used for filtering. The remark is
     * display text and is never matched.
     */
    NEW("new", "新游广告"),
    CZ("cz", "充值改分"),
    DW("dw", "下载任务"),
    FISH("fish", "捕鱼任务");

    private final String code;
    private final String remark;

    GameTag(String code, String remark) {
        this.code = code;
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }
}
