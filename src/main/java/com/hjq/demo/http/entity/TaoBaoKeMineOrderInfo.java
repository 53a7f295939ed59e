/*
 * Holds one page of orders: a list of ListBean rows with the page number, page size and total
 * count. Each row carries an order's item details, times, amounts, statuses and a few int flags.
 * Both classes implement Serializable, so instances can go through Java serialization as long as
 * the concrete list is serializable. There is no logic beyond the getters and setters.
 */
package com.hjq.demo.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单实体
 */

public class TaoBaoKeMineOrderInfo implements Serializable {

    /**
     * list is returned by reference and may be null. The paging fields are boxed Integers, so
     * unboxing an unset one throws NullPointerException.
     */
    private List<ListBean> list;
    private Integer pageNum;
    private Integer pageSize;
    /**
     * Nothing here keeps total, pageNum, pageSize and list.size() consistent with one another.
     */
    private Integer total;

    public List<ListBean> getList() {
        return list;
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

    public void setList(List<ListBean> list) {
        this.list = list;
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

    /**
     * One order row. String fields are null until set, while openClickEvent, orderLabel and
     * violationTag are primitive ints that read 0 when never set, so 0 cannot be told apart from
     * absent.
     */
    public static class ListBean implements Serializable {

        /**
         * clickTime, createTime and settleTime are kept as unparsed strings.
         */
        private String clickTime;
        private String createTime;
        private String itemId;
        private String itemImg;
        private String itemTitle;
        private String itemUrl;
        /**
         * openClickEvent is an int flag whose values are not interpreted in this class.
         */
        private int openClickEvent;
        private int orderLabel;
        private String orderType;
        /**
         * orderTypeCode and orderType are separate fields, and neither is derived from the other
         * here.
         */
        private String orderTypeCode;   //订单对应的平台编码
        /**
         * payPrice and returnFee are text, so arithmetic needs parsing, which fails on missing or
         * malformed values; for example, Double.parseDouble(null) throws NullPointerException.
         */
        private String payPrice;
        private String remark;
        private String returnFee;
        private String sellerShopTitle;
        private String settleTime;      //结算时间
        /**
         * settlementStatus and tkStatus are two separate status strings, stored as given.
         */
        private String settlementStatus;
        private String taoId;
        private String tkStatus;
        private String tradeId;
        /**
         * violationTag is a primitive int, so an unset value reads as 0.
         */
        private int violationTag;

        public String getClickTime() {
            return clickTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemImg() {
            return itemImg;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public int getOpenClickEvent() {
            return openClickEvent;
        }

        public int getOrderLabel() {
            return orderLabel;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderTypeCode() {
            return orderTypeCode;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getReturnFee() {
            return returnFee;
        }

        public String getSellerShopTitle() {
            return sellerShopTitle;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public String getSettlementStatus() {
            return settlementStatus;
        }

        public String getTaoId() {
            return taoId;
        }

        public String getTkStatus() {
            return tkStatus;
        }

        public String getTradeId() {
            return tradeId;
        }

        public int getViolationTag() {
            return violationTag;
        }

        public void setClickTime(String clickTime) {
            this.clickTime = clickTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemImg(String itemImg) {
            this.itemImg = itemImg;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }

        /**
         * Setters for the int flags take any int, including negatives, and no range is enforced.
         */
        public void setOpenClickEvent(int openClickEvent) {
            this.openClickEvent = openClickEvent;
        }

        public void setOrderLabel(int orderLabel) {
            this.orderLabel = orderLabel;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOrderTypeCode(String orderTypeCode) {
            this.orderTypeCode = orderTypeCode;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReturnFee(String returnFee) {
            this.returnFee = returnFee;
        }

        public void setSellerShopTitle(String sellerShopTitle) {
            this.sellerShopTitle = sellerShopTitle;
        }

        public void setSettleTime(String settleTime) {
            this.settleTime = settleTime;
        }

        public void setSettlementStatus(String settlementStatus) {
            this.settlementStatus = settlementStatus;
        }

        public void setTaoId(String taoId) {
            this.taoId = taoId;
        }

        public void setTkStatus(String tkStatus) {
            this.tkStatus = tkStatus;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public void setViolationTag(int violationTag) {
            this.violationTag = violationTag;
        }
    }
}
