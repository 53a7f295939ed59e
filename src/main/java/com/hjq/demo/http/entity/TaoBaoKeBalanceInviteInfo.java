/*
 * Bundles two summary values, already and wait, with a list of ItemsBean entries. Each entry
 * describes one change with its associated user id, status, type, icon, income, time and title.
 * Every scalar is a String that is stored and returned unchanged.
 */
package com.hjq.demo.http.entity;

import java.util.List;

public class TaoBaoKeBalanceInviteInfo {

    /**
     * already and wait are text, not numbers, and nothing here checks them against the incomes in
     * items.
     */
    private String already;
    private String wait;
    /**
     * Null until setItems runs. getItems returns the stored list itself rather than a copy, so a
     * caller that edits it changes this object's state.
     */
    private List<ItemsBean> items;

    public String getAlready() {
        return already;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getWait() {
        return wait;
    }

    public void setAlready(String already) {
        this.already = already;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    /**
     * One entry in items. All seven fields are independent Strings, and a field that was never set
     * reads as null.
     */
    public static class ItemsBean {

        private String associatedUserId;
        private String changeStatus;
        private String changeType;
        private String icon;
        private String income;
        private String time;
        private String title;

        public String getAssociatedUserId() {
            return associatedUserId;
        }

        public String getChangeStatus() {
            return changeStatus;
        }

        public String getChangeType() {
            return changeType;
        }

        public String getIcon() {
            return icon;
        }

        public String getIncome() {
            return income;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setAssociatedUserId(String associatedUserId) {
            this.associatedUserId = associatedUserId;
        }

        public void setChangeStatus(String changeStatus) {
            this.changeStatus = changeStatus;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
