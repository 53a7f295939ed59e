/*
 * Holds overall totals for order count, paid income and settlement income. It also holds a list of
 * ChannelIncomesBean entries that repeat those three totals for each platform name and type. All
 * figures are Strings, so any sum or comparison needs parsing first.
 */
package com.hjq.demo.http.entity;

import java.util.List;

public class TaoBaoKeBalanceByDateTypeInfo {
    /**
     * The top-level totals are stored apart from the list, and nothing here sums the list entries
     * or checks that they match these totals.
     */
    private String totalOrderNum;
    private String totalPaidIncome;
    private String totalSettlementIncome;
    /**
     * platformName : 拼多多
     * platformType : 7
     * totalOrderNum : 154
     * totalPaidIncome : 0
     * totalSettlementIncome : 8558
     */

    private List<ChannelIncomesBean> channelIncomes;

    /**
     * getChannelIncomes returns the stored list itself, or null when it was never set.
     */
    public List<ChannelIncomesBean> getChannelIncomes() {
        return channelIncomes;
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

    public void setChannelIncomes(List<ChannelIncomesBean> channelIncomes) {
        this.channelIncomes = channelIncomes;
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

    /**
     * In this static nested entry, platformType is a String even though the example shows it as 7,
     * so compare it as text, not as a number.
     */
    public static class ChannelIncomesBean {
        private String platformName;
        private String platformType;
        /**
         * In the example, totalPaidIncome is 0 while totalSettlementIncome is 8558, so the two
         * amounts are filled independently of each other.
         */
        private String totalOrderNum;
        private String totalPaidIncome;
        private String totalSettlementIncome;

        public String getPlatformName() {
            return platformName;
        }

        public String getPlatformType() {
            return platformType;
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

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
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
}
