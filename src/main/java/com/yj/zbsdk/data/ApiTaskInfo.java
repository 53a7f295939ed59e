package com.yj.zbsdk.data;

import java.util.ArrayList;
import java.util.List;

/** A page of API tasks. Public fields, filled from JSON by JSONObjectInUtils. */
public class ApiTaskInfo implements java.io.Serializable {
    /**
     * JSONObjectInUtils leaves list fields alone, so this stays empty until the caller fills it,
     * and it is never null.
     */
    public List<ApiTaskInfoData> apiTaskInfoData = new ArrayList<>();
    /**
     * Both counts are 0 when their key is missing.
     */
    public int currentPage;
    public int totalPage;

    public List<ApiTaskInfoData> getApiTaskInfoData() {
        return apiTaskInfoData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
