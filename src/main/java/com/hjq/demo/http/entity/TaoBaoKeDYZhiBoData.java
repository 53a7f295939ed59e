/*
 * Holds a page of DataBean records together with an int total. Each DataBean describes one author
 * with a name, open id, picture, level, location, fan count, average figures, flags, a room id and
 * a list of product categories. Both classes implement Serializable, so the whole structure can
 * pass through Java object serialization. Apart from total and productCategory, every value is a
 * String.
 */
package com.hjq.demo.http.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaoBaoKeDYZhiBoData implements Serializable{

    /**
     * Defaults to 0 when not set. Nothing here keeps it equal to data.size(), so it can count more
     * records than the list holds.
     */
    private int total;
    /**
     * Declared as the List interface, which is not itself Serializable. Serializing this object
     * works only when the list actually stored is a serializable implementation such as ArrayList;
     * DataBean itself is serializable.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static and Serializable, so entries can be created and serialized without an enclosing
     * TaoBaoKeDYZhiBoData instance.
     */
    public static class DataBean implements Serializable {

        private String authorLevel;
        private String authorName;
        private String authorOpenid;
        private String authorPic;
        private String averageCommissionRate;
        private String averageGmv;
        private String buyinId;
        private String city;
        /**
         * fansNum, averageGmv and averageCommissionRate are Strings even where they hold numbers.
         * Sorting them as text would put "9" after "10", so numeric use needs parsing first.
         */
        private String fansNum;
        private String gender;
        /**
         * isEcom and isLive are Strings, not booleans. A check on them has to compare text, and a
         * null value means the setter never ran.
         */
        private String isEcom;
        private String isLive;
        private String livePreviewAuth;
        private String province;
        private String roomId;
        /**
         * Declared as the concrete ArrayList, which is Serializable, so this field does not block
         * serialization of its DataBean. The setter and getter pass the same list object through.
         */
        private ArrayList<String> productCategory;

        public String getAuthorLevel() {
            return authorLevel;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorOpenid() {
            return authorOpenid;
        }

        public String getAuthorPic() {
            return authorPic;
        }

        public String getAverageCommissionRate() {
            return averageCommissionRate;
        }

        public String getAverageGmv() {
            return averageGmv;
        }

        public String getBuyinId() {
            return buyinId;
        }

        public String getCity() {
            return city;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getGender() {
            return gender;
        }

        public String getIsEcom() {
            return isEcom;
        }

        public String getIsLive() {
            return isLive;
        }

        public String getLivePreviewAuth() {
            return livePreviewAuth;
        }

        public ArrayList<String> getProductCategory() {
            return productCategory;
        }

        public String getProvince() {
            return province;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setAuthorLevel(String authorLevel) {
            this.authorLevel = authorLevel;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAuthorOpenid(String authorOpenid) {
            this.authorOpenid = authorOpenid;
        }

        public void setAuthorPic(String authorPic) {
            this.authorPic = authorPic;
        }

        public void setAverageCommissionRate(String averageCommissionRate) {
            this.averageCommissionRate = averageCommissionRate;
        }

        public void setAverageGmv(String averageGmv) {
            this.averageGmv = averageGmv;
        }

        public void setBuyinId(String buyinId) {
            this.buyinId = buyinId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsEcom(String isEcom) {
            this.isEcom = isEcom;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
        }

        public void setLivePreviewAuth(String livePreviewAuth) {
            this.livePreviewAuth = livePreviewAuth;
        }

        public void setProductCategory(ArrayList<String> productCategory) {
            this.productCategory = productCategory;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
