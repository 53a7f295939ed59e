package com.hjq.demo.http.entity.thrid;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One third-party offer (game/app trial) as the offer-list loaders build it from each channel's
 * answer. The list rows read the same values under their display names: introduction = desc,
 * tags = markets, time = expiry, amount = price, accountCount = remark; taskId/adId = id,
 * taskType = type.
 */
public class ThirdTaskData implements Serializable {

    /** The channel's own id of the offer. */
    private String id;
    /** The channel's task type (Moku task type, ZB task kind, CPA task type...). */
    private Integer type;
    private String name;
    private String desc;
    private String icon;
    private String price;
    /**
     * Insertion-ordered, so tags show in the order the loader added them.
     */
    private Set<String> markets = new LinkedHashSet<>();
    private String remark;
    private String expiry;
    private String detailUrl;
    private String channelCode;

    /**
     * Read back by getTaskId() and getAdId(), never by getId(), which returns the type.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The offer's task type, as the detail openers pass it first (taskType, taskId). Read the
     * channel's offer id with {@link #getTaskId()}.
     */
    public Integer getId() {
        return type;
    }

    public String getTaskId() {
        return id;
    }

    public String getAdId() {
        return id;
    }

    /**
     * May be null when the channel gives no type; unboxing the result of getId() or getTaskType()
     * into an int then throws NullPointerException.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTaskType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIntroduction() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return price;
    }

    public void setMarkets(Set<String> markets) {
        // Null becomes an empty set, so getTags() never returns null. A given set is kept, not
        // copied, and its iteration order is the caller's.
        this.markets = markets == null ? new LinkedHashSet<>() : markets;
    }

    public Set<String> getMarkets() {
        return markets;
    }

    /** The offer's tags; never null. */
    public Collection<String> getTags() {
        return markets;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The same value as getRemark().
     */
    public CharSequence getAccountCount() {
        return remark;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTime() {
        return expiry;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /** The channel the offer came from (ChannelInfo code); null when the list has one channel. */
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
