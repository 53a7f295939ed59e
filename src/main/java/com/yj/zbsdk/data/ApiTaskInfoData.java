package com.yj.zbsdk.data;

/** One task of the API task list the host app shows in its own grids. Public fields, filled from JSON by JSONObjectInUtils. */
public class ApiTaskInfoData implements java.io.Serializable {
    /**
     * The "" defaults stay when a key is absent or null, so the getters do not return null;
     * numbers such as price arrive as their text.
     */
    public String task_id = "";
    public String title = "";
    public String icon = "";
    public String kind = "";
    public String price = "";
    public String description = "";
    public String balance_count = "";
    public String market_name = "";

    public String getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getKind() {
        return kind;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getBalance_count() {
        return balance_count;
    }

    public String getMarket_name() {
        return market_name;
    }
}
