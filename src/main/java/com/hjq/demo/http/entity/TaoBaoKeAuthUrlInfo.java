/*
 * Holds three text values, pid, relationAuthUrl and relationId, each with a plain getter and
 * setter; nothing ties the three together.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeAuthUrlInfo {

    private String pid;
    /**
     * relationAuthUrl is stored as given, and nothing here checks that it is a valid address.
     */
    private String relationAuthUrl;
    private String relationId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRelationAuthUrl() {
        return relationAuthUrl;
    }

    public void setRelationAuthUrl(String relationAuthUrl) {
        this.relationAuthUrl = relationAuthUrl;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
