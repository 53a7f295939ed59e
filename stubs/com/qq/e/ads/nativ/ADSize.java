// Stand-in for the GDT ad SDK: no ad is ever filled.
package com.qq.e.ads.nativ;

/** Requested size of an express ad, in dp. */
public class ADSize {
    /** Height that follows the ad's content. */
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
