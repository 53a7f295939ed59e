package com.hjq.common.constant.order;

/**
 * Settlement state of a shopping order, as the server writes it in settlementStatus (the same
 * keys the order list takes as its status filter).
 */
public enum SettlementStatus {

    /** Not settled yet: the reward arrives soon. */
    NOHANDLE("no_handle"),
    /** Settled: the reward has arrived. */
    FINISH("finish"),
    /** The order was cancelled or refunded. */
    CANCEL("cancel"),
    /** The order broke the platform's rules. */
    VIOLATION("violation"),
    /** A rights-protection (refund) claim is open. */
    INRIGHTSPROTECTION("in_rights_protection");

    private final String value;

    /**
     * value is the server key, not the constant's name; for example NOHANDLE is "no_handle", so
     * send getValue(), never name().
     */
    SettlementStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
