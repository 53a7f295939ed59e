/*
 * Holds paging values for the list and search requests. It starts at page 1 with 20 items per page
 * until a setter overrides them, and each setter returns this for chaining.
 */
package com.hjq.demo.http.api.tbk;

public class TBKPageBean {

    /** 页码 */
    private Integer pageIndex = 1;

    /** 每页数量 */
    private Integer pageSize = 20;

    public TBKPageBean setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public TBKPageBean setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

}
