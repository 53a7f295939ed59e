package com.obrevel.sdk.everyday_188;

/**
 * A red packet of the everyday-188 page. type: "initial", "reward", "limited" (type 2),
 * "rain" (type 3) or "fortune" (type 4). countdown is the seconds until it opens (0 = openable).
 */
public class DialogBean {

    public String id;
    public String type;
    public String title;
    public String reward;
    public float balance;
    public long countdown;

    /**
     * Constant-first equals: a null type matches none of these checks instead of throwing.
     */
    public boolean isInitialRedPackage() {
        return "initial".equals(type);
    }

    public boolean isRewardType() {
        return "reward".equals(type);
    }

    public boolean isTimeLimitedRedPackage() {
        return "limited".equals(type);
    }

    public boolean isRedPackageRainType() {
        return "rain".equals(type);
    }

    public boolean isFortuneType() {
        return "fortune".equals(type);
    }
}
