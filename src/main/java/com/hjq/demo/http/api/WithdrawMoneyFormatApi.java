/*
 * Names the "withdraw/cash/config" request, which takes no parameters, and holds in Bean a
 * description, the firstWithdrawLimit value, a type and a list of values.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class WithdrawMoneyFormatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "withdraw/cash/config";
    }

    public final static class Bean{

        private String description;
        /**
         * A boxed Integer, so it is null when absent, and unboxing it then throws
         * NullPointerException.
         */
        private Integer firstWithdrawLimit;
        /**
         * The values are strings, and the getter returns the stored list itself, so edits through
         * it change the Bean; it is null until set.
         */
        private List<String> practicalValueList;
        private Integer type;

        public String getDescription() {
            return description;
        }

        public Integer getFirstWithdrawLimit() {
            return firstWithdrawLimit;
        }

        public List<String> getPracticalValueList() {
            return practicalValueList;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirstWithdrawLimit(Integer firstWithdrawLimit) {
            this.firstWithdrawLimit = firstWithdrawLimit;
        }

        public void setPracticalValueList(List<String> practicalValueList) {
            this.practicalValueList = practicalValueList;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }
    }
}
