package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * One shopping-platform authorisation of the user.
 */
public class TaoBaoKeRelationInfo implements Serializable {

    /** The platform: "tb", "pdd", ... */
    private String relationType;
    private String accountName;
    /** "F" = no longer in force. */
    private String status;
    /**
     * Times stay as the server's text and are not parsed.
     */
    private String authTime;
    private String unbindTime;
    /**
     * A primitive, so it reads false when the answer omits it.
     */
    private boolean unbindable;

    public String getRelationType() {
        return relationType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getUnbindTime() {
        return unbindTime;
    }

    public boolean isUnbindable() {
        return unbindable;
    }
}
