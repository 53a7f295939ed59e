/*
 * Holds the full detail of one product as Strings plus two Object fields, and turns three packed
 * String fields into lists. formatBanner splits smallImages on a comma or a pipe depending on
 * userType. getPcDescContentList and getPictUrlList split pcDescContent and pictUrl on pipes and
 * drop every piece ending in .gif. hasCoupon reduces couponStatus to a boolean, and the class is
 * Serializable.
 */
package com.hjq.demo.http.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaoBaoKeGoodDetailInfo implements Serializable {
    private String couponEndTime;
    private String couponInfoMoney;
    private String couponStartTime;
    private String couponStatus;
    private String discount;
    private String jianjie;
    private String linkUrl;
    private String materialId;
    private String nick;
    private String pcDescContent;
    private String pictUrl;
    /**
     * Spelled quanhouJiage with a capital J here, while TaoBaoKeGoodInfo and
     * TaoBaoKeFavoritesFootprintInfo use quanhoujiage.
     */
    private String quanhouJiage;
    private String score1;
    private String score2;
    private String score3;
    private String sellerId;
    private String shopIcon;
    private String shopTitle;
    private String size;
    private String tkrate3;
    private String userType;
    private String volume;
    private String smallImages;
    private String profit;
    private String taoId;
    private String title;
    private String platform;
    private String typeOneId;
    /**
     * videoPic and zhiboUrl are typed Object, so they hold whatever was assigned, and callers must
     * check the runtime type before using them. Because this class is Serializable, serializing it
     * works only when both hold serializable values or null.
     */
    private Object videoPic;
    private Object zhiboUrl;
    private String whiteImage;

    /**
     * Returns null, not an empty list, when smallImages is null or empty, unlike the two list
     * getters below. When userType equals "3" the string is split on commas, otherwise on a
     * literal pipe. So "a.jpg,b.jpg" gives [a.jpg, b.jpg] for userType "3" and a single element
     * for any other type. The list from Arrays.asList is fixed size, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<String> formatBanner() {
        if (TextUtils.isEmpty(smallImages)) {
            return null;
        }
        return Arrays.asList(
                "3".equals(userType) ? smallImages.split(",") : smallImages.split("\\" + "|"));
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponInfoMoney() {
        return couponInfoMoney;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getDiscount() {
        return discount;
    }

    public String getJianjie() {
        return jianjie;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getNick() {
        return nick;
    }

    public String getPcDescContent() {
        return pcDescContent;
    }

    /**
     * Returns a new mutable ArrayList, which is empty when pcDescContent is null. An empty string
     * is not treated like null: splitting "" gives one empty piece, so the result holds a single
     * empty element.
     */
    public ArrayList<String> getPcDescContentList() {
        ArrayList<String> pcDescContentArray = new ArrayList<>();
        if (pcDescContent == null) {
            return pcDescContentArray;
        }

        // The pattern is a backslash then a pipe, which the regex engine reads as a literal pipe.
        // A bare "|" would be an empty alternation and split between every character. Trailing
        // empty pieces are dropped by split.
        pcDescContentArray.addAll(Arrays.asList(pcDescContent.split("\\" + "|")));

        // gif entries are gathered first and removed in a second pass, so the indexed loop never
        // runs over a list that is shrinking. Matching is case-sensitive, so a piece ending in
        // .GIF stays.
        ArrayList<String> unusedImgUrlList = new ArrayList<>();
        for (int i = 0; i < pcDescContentArray.size(); i++) {
            String pcDesc = pcDescContentArray.get(i);
            if (pcDesc.endsWith(".gif")) {
                unusedImgUrlList.add(pcDesc);
            }
        }
        // 删除所有 gif 结尾的图片
        for (int i = 0; i < unusedImgUrlList.size(); i++) {
            // remove(Object) drops only the first equal element, but a duplicate gif is collected
            // once per occurrence, so every copy goes. For example, "a.jpg|b.gif|b.gif" becomes
            // [a.jpg].
            pcDescContentArray.remove(unusedImgUrlList.get(i));
        }
        return pcDescContentArray;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    /**
     * Same split and gif filter as getPcDescContentList, applied to pictUrl. It returns an empty
     * list when pictUrl is null and a list holding one empty string when pictUrl is empty.
     */
    public ArrayList<String> getPictUrlList() {
        ArrayList<String> pictUrlArray = new ArrayList<>();
        if (pictUrl == null) {
            return pictUrlArray;
        }

        pictUrlArray.addAll(Arrays.asList(pictUrl.split("\\" + "|")));

        ArrayList<String> unusedImgUrlList = new ArrayList<>();
        for (int i = 0; i < pictUrlArray.size(); i++) {
            String pcDesc = pictUrlArray.get(i);
            if (pcDesc.endsWith(".gif")) {
                unusedImgUrlList.add(pcDesc);
            }
        }
        // 删除所有 gif 结尾的图片
        for (int i = 0; i < unusedImgUrlList.size(); i++) {
            pictUrlArray.remove(unusedImgUrlList.get(i));
        }
        return pictUrlArray;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProfit() {
        return profit;
    }

    public String getQuanhouJiage() {
        return quanhouJiage;
    }

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public String getScore3() {
        return score3;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getSize() {
        return size;
    }

    public String getSmallImages() {
        return smallImages;
    }

    public String getTaoId() {
        return taoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTkrate3() {
        return tkrate3;
    }

    public String getTypeOneId() {
        return typeOneId;
    }

    public String getUserType() {
        return userType;
    }

    public Object getVideoPic() {
        return videoPic;
    }

    public String getVolume() {
        return volume;
    }

    public String getWhiteImage() {
        return whiteImage;
    }

    public Object getZhiboUrl() {
        return zhiboUrl;
    }

    /**
     * True only when couponStatus equals "F" exactly. null, any other value or a lowercase "f" all
     * give false.
     */
    public boolean hasCoupon() {
        return "F".equals(couponStatus);
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponInfoMoney(String couponInfoMoney) {
        this.couponInfoMoney = couponInfoMoney;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPcDescContent(String pcDescContent) {
        this.pcDescContent = pcDescContent;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setQuanhouJiage(String quanhouJiage) {
        this.quanhouJiage = quanhouJiage;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSmallImages(String smallImages) {
        this.smallImages = smallImages;
    }

    public void setTaoId(String taoId) {
        this.taoId = taoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkrate3(String tkrate3) {
        this.tkrate3 = tkrate3;
    }

    public void setTypeOneId(String typeOneId) {
        this.typeOneId = typeOneId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVideoPic(Object videoPic) {
        this.videoPic = videoPic;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWhiteImage(String whiteImage) {
        this.whiteImage = whiteImage;
    }

    public void setZhiboUrl(Object zhiboUrl) {
        this.zhiboUrl = zhiboUrl;
    }
}
