// Stand-in for the Moku offer-wall SDK: one task of the list, as the server sends it.
package com.fendasz.moku.planet.source.bean;

import java.util.List;

public class ClientSampleTaskData {

    private Integer taskDataId;
    private Integer taskType;
    /**
     * The kind of task, e.g. "keyword".
     */
    private String classify;
    private String icon;
    private String showName;
    private String desc;
    private String showMoney;
    private String cybermoneyName;
    private List<TaskDataTag> tagNameStr;

    public Integer getTaskDataId() {
        return taskDataId;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public String getClassify() {
        return classify;
    }

    public String getIcon() {
        return icon;
    }

    public String getShowName() {
        return showName;
    }

    public String getDesc() {
        return desc;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public String getCybermoneyName() {
        return cybermoneyName;
    }

    public List<TaskDataTag> getTagNameStr() {
        return tagNameStr;
    }
}
