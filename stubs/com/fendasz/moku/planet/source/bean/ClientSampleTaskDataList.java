// Stand-in for the Moku offer-wall SDK: one page of tasks.
package com.fendasz.moku.planet.source.bean;

import java.util.ArrayList;
import java.util.List;

public class ClientSampleTaskDataList {

    private List<ClientSampleTaskData> list = new ArrayList<>();

    public List<ClientSampleTaskData> getList() {
        return list;
    }
}
