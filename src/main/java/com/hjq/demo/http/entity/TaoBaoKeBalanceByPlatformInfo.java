/*
 * Holds one platform's order count, paid income and settlement income as Strings. It also holds
 * the platform type and an int queryType that tells which kind of figure the totals describe.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeBalanceByPlatformInfo {

    private String platformType;
    /**
     * 查询类型，1 为平台周期内对应收益，2 为平台周期内对应效果，4 为平台增长收益，5 为平台增长效果
     */
    private int queryType;
    private String totalOrderNum;
    private String totalPaidIncome;
    private String totalSettlementIncome;

    public String getPlatformType() {
        return platformType;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public String getTotalPaidIncome() {
        return totalPaidIncome;
    }

    public String getTotalSettlementIncome() {
        return totalSettlementIncome;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * queryType is a primitive int, so it reads 0 until it is set, which matches none of the
     * listed types 1, 2, 4 or 5; setQueryType stores any value without checking it.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setTotalOrderNum(String totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public void setTotalPaidIncome(String totalPaidIncome) {
        this.totalPaidIncome = totalPaidIncome;
    }

    public void setTotalSettlementIncome(String totalSettlementIncome) {
        this.totalSettlementIncome = totalSettlementIncome;
    }
}
