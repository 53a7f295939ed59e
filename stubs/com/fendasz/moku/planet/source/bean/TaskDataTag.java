// Stand-in for the Moku offer-wall SDK: one label of a task.
package com.fendasz.moku.planet.source.bean;

public class TaskDataTag {

    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
