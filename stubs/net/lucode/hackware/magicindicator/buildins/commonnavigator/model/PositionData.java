// A small replacement of the tab-indicator library, written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of one tab title inside the navigator's strip. */
public class PositionData {

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
