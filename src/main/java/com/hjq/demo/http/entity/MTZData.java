/*
 * Holds a paged order reply in which a code, a message and a system code wrap a ResultBean.
 * ResultBean carries one ApplyOrderBean, the paging values cursor, size, total and hasMore, and a
 * list of OrderListBean entries. ApplyOrderBean and OrderListBean share most field names but not
 * all field types, so values cannot be moved between them without converting.
 */
package com.hjq.demo.http.entity;

import java.util.List;

public class MTZData {

    /**
     * code is a boxed Integer, so compare it with equals rather than ==, and check it for null
     * before unboxing.
     */
    private Integer code;
    private String message;
    /**
     * result is null until it is set, so a chain such as getResult().getOrderList() needs a null
     * check at each step.
     */
    private ResultBean result;
    private String systemCode;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * applyOrder holds a single order kept apart from orderList, and nothing here links it to
         * any entry in the list.
         */
        private ApplyOrderBean applyOrder;
        /**
         * cursor, size and total are boxed Integers and hasMore is a boxed Boolean, so each reads
         * null until it is set; a paging loop that stops on hasMore must handle null as a separate
         * case.
         */
        private Integer cursor;
        private Integer size;
        private Integer total;
        private Boolean hasMore;
        /**
         * orderList is kept and returned as stored, not copied, so edits made through getOrderList
         * change this object.
         */
        private List<OrderListBean> orderList;

        public ApplyOrderBean getApplyOrder() {
            return applyOrder;
        }

        public Integer getCursor() {
            return cursor;
        }

        /**
         * getHasMore returns a Boolean, and using a null value directly in an if condition throws
         * NullPointerException.
         */
        public Boolean getHasMore() {
            return hasMore;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getTotal() {
            return total;
        }

        public void setApplyOrder(ApplyOrderBean applyOrder) {
            this.applyOrder = applyOrder;
        }

        public void setCursor(Integer cursor) {
            this.cursor = cursor;
        }

        public void setHasMore(Boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public static class ApplyOrderBean {

            private Integer countDownSeconds;
            private String detailUrl;
            private String iconUrl;
            private String orderCode;
            private String orderId;
            /**
             * orderPrizePrice is a Double, so decimal amounts may not be exact; pricePrecisionBit
             * is a separate Integer, and nothing here applies it to the price.
             */
            private Double orderPrizePrice;
            /**
             * The unit is stored as text, kept apart from the numeric price.
             */
            private String orderPrizePriceUnit;
            /**
             * orderSurplusTotal and submitTotal are Integers here but Strings in OrderListBean, so
             * code that moves values between the two must convert them.
             */
            private Integer orderSurplusTotal;
            /**
             * orderType is an Integer code and orderTypeDesc is its text form, and the class does
             * not check that the two agree.
             */
            private Integer orderType;
            private String orderTypeDesc;
            private Integer pricePrecisionBit;
            private String showName;
            private Integer submitTotal;

            /**
             * The getters return fields as stored, null included, and the setters follow in the
             * same field order and store their arguments unchanged.
             */
            public Integer getCountDownSeconds() {
                return countDownSeconds;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getOrderId() {
                return orderId;
            }

            public Double getOrderPrizePrice() {
                return orderPrizePrice;
            }

            public String getOrderPrizePriceUnit() {
                return orderPrizePriceUnit;
            }

            public Integer getOrderSurplusTotal() {
                return orderSurplusTotal;
            }

            public Integer getOrderType() {
                return orderType;
            }

            public String getOrderTypeDesc() {
                return orderTypeDesc;
            }

            public Integer getPricePrecisionBit() {
                return pricePrecisionBit;
            }

            public String getShowName() {
                return showName;
            }

            public Integer getSubmitTotal() {
                return submitTotal;
            }

            public void setCountDownSeconds(Integer countDownSeconds) {
                this.countDownSeconds = countDownSeconds;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderPrizePrice(Double orderPrizePrice) {
                this.orderPrizePrice = orderPrizePrice;
            }

            public void setOrderPrizePriceUnit(String orderPrizePriceUnit) {
                this.orderPrizePriceUnit = orderPrizePriceUnit;
            }

            public void setOrderSurplusTotal(Integer orderSurplusTotal) {
                this.orderSurplusTotal = orderSurplusTotal;
            }

            public void setOrderType(Integer orderType) {
                this.orderType = orderType;
            }

            public void setOrderTypeDesc(String orderTypeDesc) {
                this.orderTypeDesc = orderTypeDesc;
            }

            public void setPricePrecisionBit(Integer pricePrecisionBit) {
                this.pricePrecisionBit = pricePrecisionBit;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setSubmitTotal(Integer submitTotal) {
                this.submitTotal = submitTotal;
            }
        }

        /**
         * This list entry uses the same field names as ApplyOrderBean but has no countDownSeconds.
         */
        public static class OrderListBean {

            private String detailUrl;
            private String iconUrl;
            private String orderCode;
            private String orderId;
            /**
             * orderPrizePrice is a String here, so it must be parsed before use as a number, and a
             * null or non-numeric value would fail that parse.
             */
            private String orderPrizePrice;
            private String orderPrizePriceUnit;
            /**
             * orderSurplusTotal and submitTotal are Strings as well, unlike the Integer fields of
             * the same names in ApplyOrderBean.
             */
            private String orderSurplusTotal;
            private Integer orderType;
            private String orderTypeDesc;
            /**
             * orderType and pricePrecisionBit are the only fields that are Integers in both this
             * class and ApplyOrderBean.
             */
            private Integer pricePrecisionBit;
            private String showName;
            private String submitTotal;

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderPrizePrice() {
                return orderPrizePrice;
            }

            public String getOrderPrizePriceUnit() {
                return orderPrizePriceUnit;
            }

            public String getOrderSurplusTotal() {
                return orderSurplusTotal;
            }

            public Integer getOrderType() {
                return orderType;
            }

            public String getOrderTypeDesc() {
                return orderTypeDesc;
            }

            public Integer getPricePrecisionBit() {
                return pricePrecisionBit;
            }

            public String getShowName() {
                return showName;
            }

            public String getSubmitTotal() {
                return submitTotal;
            }

            /**
             * The setters store their arguments unchanged with no parsing or range check, so any
             * text is accepted for the String amounts.
             */
            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderPrizePrice(String orderPrizePrice) {
                this.orderPrizePrice = orderPrizePrice;
            }

            public void setOrderPrizePriceUnit(String orderPrizePriceUnit) {
                this.orderPrizePriceUnit = orderPrizePriceUnit;
            }

            public void setOrderSurplusTotal(String orderSurplusTotal) {
                this.orderSurplusTotal = orderSurplusTotal;
            }

            public void setOrderType(Integer orderType) {
                this.orderType = orderType;
            }

            public void setOrderTypeDesc(String orderTypeDesc) {
                this.orderTypeDesc = orderTypeDesc;
            }

            public void setPricePrecisionBit(Integer pricePrecisionBit) {
                this.pricePrecisionBit = pricePrecisionBit;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setSubmitTotal(String submitTotal) {
                this.submitTotal = submitTotal;
            }
        }
    }
}
