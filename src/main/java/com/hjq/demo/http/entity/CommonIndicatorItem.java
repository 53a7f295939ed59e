/*
 * Pairs a name with an int count; the constructor sets both, and setters can change them later.
 */
package com.hjq.demo.http.entity;

public class CommonIndicatorItem {

    private String name;
    private int count;

    /**
     * There is no no-argument constructor, so every instance needs a name and a count up front.
     */
    public CommonIndicatorItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
