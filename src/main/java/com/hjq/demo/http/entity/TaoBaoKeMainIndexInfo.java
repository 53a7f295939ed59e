/*
 * Models the home page as groups of entries: banners, bars, floors, format demos, icons, specials
 * and other bar sorts, each held in its own list of a nested bean type, plus one untyped newPeople
 * value. The outer class only stores and returns these references. Its one piece of logic is
 * BannerVoListBean.isClickable, which reads bannerType. Each class in this file implements
 * Serializable, so Java serialization of the whole graph works only if the concrete list objects
 * and whatever newPeople holds are serializable too.
 */
package com.hjq.demo.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页实体
 */

public class TaoBaoKeMainIndexInfo implements Serializable {

    /**
     * Each list field holds the reference passed to its setter, and its getter returns that same
     * reference. A caller that edits a returned list therefore edits this object, and nothing
     * replaces null with an empty list.
     */
    private List<BannerVoListBean> bannerVoList;

    /**
     * barList reuses the top-level TaoBaoKeMainBar type rather than a nested bean, so changes to
     * that class change what this list holds.
     */
    private List<TaoBaoKeMainBar> barList;

    private List<FloorVoListBean> floorVoList;

    /**
     * Each element of formatDemoVoList carries its own list of
     * FormatDemoVoListBean.SpecialVoListBean, which is a different type from the elements of
     * specialVoList below.
     */
    private List<FormatDemoVoListBean> formatDemoVoList;

    private List<IconVoListBean> iconVoList;

    /**
     * newPeople is typed Object, so its getter gives no type information. Callers must check and
     * cast it, and a cast to the wrong type throws ClassCastException at the point of use.
     */
    private Object newPeople;

    private List<OtherBarSortVoListBean> otherBarSortVoList;

    private List<SpecialVoListBean> specialVoList;

    public List<BannerVoListBean> getBannerVoList() {
        return bannerVoList;
    }

    public List<TaoBaoKeMainBar> getBarList() {
        return barList;
    }

    public List<FloorVoListBean> getFloorVoList() {
        return floorVoList;
    }

    public List<FormatDemoVoListBean> getFormatDemoVoList() {
        return formatDemoVoList;
    }

    public List<IconVoListBean> getIconVoList() {
        return iconVoList;
    }

    /**
     * Returns whatever object was last set, unchanged, or null if none was set.
     */
    public Object getNewPeople() {
        return newPeople;
    }

    public List<OtherBarSortVoListBean> getOtherBarSortVoList() {
        return otherBarSortVoList;
    }

    public List<SpecialVoListBean> getSpecialVoList() {
        return specialVoList;
    }

    /**
     * Setters store the argument as is, including null, and replace any earlier list without
     * merging.
     */
    public void setBannerVoList(List<BannerVoListBean> bannerVoList) {
        this.bannerVoList = bannerVoList;
    }

    public void setBarList(List<TaoBaoKeMainBar> barList) {
        this.barList = barList;
    }

    public void setFloorVoList(List<FloorVoListBean> floorVoList) {
        this.floorVoList = floorVoList;
    }

    public void setFormatDemoVoList(List<FormatDemoVoListBean> formatDemoVoList) {
        this.formatDemoVoList = formatDemoVoList;
    }

    public void setIconVoList(List<IconVoListBean> iconVoList) {
        this.iconVoList = iconVoList;
    }

    /**
     * Accepts any object, including one that is not Serializable; storing such a value makes
     * serializing this page throw NotSerializableException.
     */
    public void setNewPeople(Object newPeople) {
        this.newPeople = newPeople;
    }

    public void setOtherBarSortVoList(List<OtherBarSortVoListBean> otherBarSortVoList) {
        this.otherBarSortVoList = otherBarSortVoList;
    }

    public void setSpecialVoList(List<SpecialVoListBean> specialVoList) {
        this.specialVoList = specialVoList;
    }

    /**
     * One banner entry: picture, position, title, a type with its type value, an id and a platform
     * code, all held as strings.
     */
    public static class BannerVoListBean implements Serializable {

        private String bannerPic;
        private String bannerPosition;
        private String bannerTitle;
        /**
         * bannerType alone decides isClickable; the other fields play no part in that check.
         */
        private String bannerType;
        private String bannerTypeValue;
        private String id;
        /**
         * platformCode is stored, but nothing in this bean reads it.
         */
        private String platformCode;

        public String getBannerPic() {
            return bannerPic;
        }

        public String getBannerPosition() {
            return bannerPosition;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerType() {
            return bannerType;
        }

        public String getBannerTypeValue() {
            return bannerTypeValue;
        }

        public String getId() {
            return id;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        //判断是否可跳转
        public boolean isClickable(){
            // A banner is clickable unless bannerType is exactly "without". The match is
            // case-sensitive, so "Without" counts as clickable. A null bannerType also yields
            // true, because "without".equals(null) is false, and calling equals on the literal is
            // what keeps a null type from throwing.
            return !"without".equals(bannerType);
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public void setBannerPosition(String bannerPosition) {
            this.bannerPosition = bannerPosition;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public void setBannerType(String bannerType) {
            this.bannerType = bannerType;
        }

        public void setBannerTypeValue(String bannerTypeValue) {
            this.bannerTypeValue = bannerTypeValue;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }
    }

    /**
     * One floor entry with picture, title, type, type value, id and an Integer sort.
     */
    public static class FloorVoListBean implements Serializable {

        private String floorPic;
        private String floorTitle;
        private String floorType;
        private String floorTypeValue;
        private String id;
        /**
         * sort is a boxed Integer and may be null, so unboxing it, for example in a comparator
         * written as a - b, throws NullPointerException when it is unset.
         */
        private Integer sort;

        public String getFloorPic() {
            return floorPic;
        }

        public String getFloorTitle() {
            return floorTitle;
        }

        public String getFloorType() {
            return floorType;
        }

        public String getFloorTypeValue() {
            return floorTypeValue;
        }

        public String getId() {
            return id;
        }

        public Integer getSort() {
            return sort;
        }

        public void setFloorPic(String floorPic) {
            this.floorPic = floorPic;
        }

        public void setFloorTitle(String floorTitle) {
            this.floorTitle = floorTitle;
        }

        public void setFloorType(String floorType) {
            this.floorType = floorType;
        }

        public void setFloorTypeValue(String floorTypeValue) {
            this.floorTypeValue = floorTypeValue;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }
    }

    /**
     * One special-section entry: colour, header and display images, id, sort, title, and a type
     * with its type value. It lacks the platformCode field that the bean nested in
     * FormatDemoVoListBean has.
     */
    public static class SpecialVoListBean implements Serializable{

        /**
         * color is kept as raw text and is not checked for format.
         */
        private String color;
        private String headImg;
        private String id;
        private String showImg;
        /**
         * sort may be null; sorting these with Comparator.comparing on getSort throws
         * NullPointerException on a null sort unless nullsFirst or nullsLast wraps the key
         * comparator.
         */
        private Integer sort;
        private String specialType;
        private String specialTypeValue;
        private String title;

        public String getColor() {
            return color;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getShowImg() {
            return showImg;
        }

        public Integer getSort() {
            return sort;
        }

        public String getSpecialType() {
            return specialType;
        }

        public String getSpecialTypeValue() {
            return specialTypeValue;
        }

        public String getTitle() {
            return title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }

        public void setSpecialTypeValue(String specialTypeValue) {
            this.specialTypeValue = specialTypeValue;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One icon entry: picture, title, type and type value, id, platform code and an Integer sort
     * that may be null.
     */
    public static class IconVoListBean implements Serializable{

        private String iconPic;
        private String iconTitle;
        private String iconType;
        private String iconTypeValue;
        private String id;
        private String platformCode;
        private Integer sort;

        public String getIconPic() {
            return iconPic;
        }

        public String getIconTitle() {
            return iconTitle;
        }

        public String getIconType() {
            return iconType;
        }

        public String getIconTypeValue() {
            return iconTypeValue;
        }

        public String getId() {
            return id;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        public Integer getSort() {
            return sort;
        }

        public void setIconPic(String iconPic) {
            this.iconPic = iconPic;
        }

        public void setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public void setIconTypeValue(String iconTypeValue) {
            this.iconTypeValue = iconTypeValue;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }
    }

    /**
     * One entry of the other-bar-sort group, with logo, bar type and value, cid, id, platform
     * code, sort and title.
     */
    public static class OtherBarSortVoListBean implements Serializable{

        private String barSortLogo;
        private String barType;
        private String barTypeValue;
        /**
         * cid is held as a String like the other ids, and no numeric form is assumed here.
         */
        private String cid;
        private String id;
        private String platformCode;
        /**
         * Unlike the other beans here, sort is a String, so ordering by it compares text: "10"
         * sorts before "9". Turning it into a number with Integer.parseInt throws
         * NumberFormatException for null or non-numeric text.
         */
        private String sort;
        private String title;

        public String getBarSortLogo() {
            return barSortLogo;
        }

        public String getBarType() {
            return barType;
        }

        public String getBarTypeValue() {
            return barTypeValue;
        }

        public String getCid() {
            return cid;
        }

        public String getId() {
            return id;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setBarSortLogo(String barSortLogo) {
            this.barSortLogo = barSortLogo;
        }

        public void setBarType(String barType) {
            this.barType = barType;
        }

        public void setBarTypeValue(String barTypeValue) {
            this.barTypeValue = barTypeValue;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One format demo: demo id, format id, a user-limit string and its own list of special
     * entries.
     */
    public static class FormatDemoVoListBean implements Serializable{

        private String demoId;
        private String formatId;
        /**
         * Inside this class the simple name SpecialVoListBean resolves to the nested
         * FormatDemoVoListBean.SpecialVoListBean, which shadows the outer class of the same name.
         * The two are unrelated types, so a list of one cannot be assigned to a field of the
         * other.
         */
        private List<SpecialVoListBean> specialVoList;
        /**
         * userLimit is plain text and is not interpreted anywhere in this class.
         */
        private String userLimit;

        public String getDemoId() {
            return demoId;
        }

        public String getFormatId() {
            return formatId;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this demo.
         */
        public List<SpecialVoListBean> getSpecialVoList() {
            return specialVoList;
        }

        public String getUserLimit() {
            return userLimit;
        }

        public void setDemoId(String demoId) {
            this.demoId = demoId;
        }

        public void setFormatId(String formatId) {
            this.formatId = formatId;
        }

        public void setSpecialVoList(List<SpecialVoListBean> specialVoList) {
            this.specialVoList = specialVoList;
        }

        public void setUserLimit(String userLimit) {
            this.userLimit = userLimit;
        }

        /**
         * Special entry held in a format demo's list, with the same fields as the outer
         * SpecialVoListBean plus platformCode.
         */
        public static class SpecialVoListBean implements Serializable{

            private String color;
            private String headImg;
            private String id;
            private String platformCode;
            private String showImg;
            /**
             * sort may be null, as with the other Integer sort fields.
             */
            private Integer sort;
            private String specialType;
            private String specialTypeValue;
            private String title;

            public String getColor() {
                return color;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getId() {
                return id;
            }

            public String getPlatformCode() {
                return platformCode;
            }

            public String getShowImg() {
                return showImg;
            }

            public Integer getSort() {
                return sort;
            }

            public String getSpecialType() {
                return specialType;
            }

            public String getSpecialTypeValue() {
                return specialTypeValue;
            }

            public String getTitle() {
                return title;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPlatformCode(String platformCode) {
                this.platformCode = platformCode;
            }

            public void setShowImg(String showImg) {
                this.showImg = showImg;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public void setSpecialType(String specialType) {
                this.specialType = specialType;
            }

            public void setSpecialTypeValue(String specialTypeValue) {
                this.specialTypeValue = specialTypeValue;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
