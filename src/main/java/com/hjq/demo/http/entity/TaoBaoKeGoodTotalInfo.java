/*
 * Holds one page of goods results: a list of TaoBaoKeGoodInfo entries plus paging figures (page
 * number, page size, total, an end flag and a minimum id), each kept as given with no checks.
 * Every field is a boxed Integer or a reference, so any field that was never set reads as null.
 */
package com.hjq.demo.http.entity;

import java.util.List;

/**
 * 商品总信息实体对象
 */

public class TaoBaoKeGoodTotalInfo {

    private Integer isEnd;      //是否请求到规定条数

    /**
     * The list is stored and returned by reference, with no copy made in either direction, so
     * edits through getList change this object.
     */
    private List<TaoBaoKeGoodInfo> list;

    private Integer minId;

    //当前页面的页码
    private Integer pageNum;

    //每页条数
    private Integer pageSize;

    private Integer total;

    public Integer getIsEnd() {
        return isEnd;
    }

    public List<TaoBaoKeGoodInfo> getList() {
        return list;
    }

    public Integer getMinId() {
        return minId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    public void setIsEnd(Integer isEnd) {
        this.isEnd = isEnd;
    }

    public void setList(List<TaoBaoKeGoodInfo> list) {
        this.list = list;
    }

    public void setMinId(Integer minId) {
        this.minId = minId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
