/*
 * Pairs a display name with an int named drawable and an int type; the constructor sets all three,
 * and setters can change them.
 */
package com.hjq.demo.http.entity;

public class CommonItem {

    private String name;
    private int type;
    private int drawable;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    /**
     * The arguments come in the order name, drawable, type, so callers must pass drawable before
     * type.
     */
    public CommonItem(String name, int drawable, int type) {
        this.name = name;
        this.type = type;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
