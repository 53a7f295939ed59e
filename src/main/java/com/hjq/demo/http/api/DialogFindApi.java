/*
 * Looks up the dialog configured for one screen position. The request sends only position, and the
 * reply maps onto Bean, which holds the dialog's title, text, image, link, display flags, delay
 * and a list of buttons. Buttons reuse Bean itself, so each button has the same fields, including
 * its own nested list. Nothing initializes dialogButtonList, so callers must null-check it before
 * walking it.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class DialogFindApi implements IRequestApi {
    // 1登录页，2首页，3 我的页面，4 阅读任务页（阅读资讯详情页），5 添加提现账号页
    private String position;

    @Override
    public String getApi() {
        return "base/dialog/findByPosition";
    }

    /**
     * The position is a String, although the codes listed above are numbers, so pass it as text
     * such as "2".
     */
    public DialogFindApi setPosition(String position) {
        this.position = position;
        return this;
    }

    public static final class Bean {

        private String buttonName;
        private String title;
        private String url;
        /**
         * Integer fields in Bean stay null when the reply omits them. Unboxing closeButtonId,
         * enforce, id or show without a check can therefore throw NullPointerException.
         */
        private Integer closeButtonId;
        private Integer enforce;
        private Integer id;
        private String imgUrl;
        private String position;
        private Integer show;
        /**
         * The Boolean wrappers can be null in the same way; Boolean.TRUE.equals(getShowText())
         * avoids unboxing a missing flag.
         */
        private Boolean showButtonName;
        private Boolean showText;
        private String text;
        /**
         * Unlike its neighbours, delay is a primitive int, so a delay missing from the reply reads
         * as 0 instead of null.
         */
        private int delay;
        /**
         * The same Bean type is used for each button entry, which makes the structure recursive.
         */
        private List<Bean> dialogButtonList;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public Integer getCloseButtonId() {
            return closeButtonId;
        }

        public int getDelay() {
            return delay;
        }

        public List<Bean> getDialogButtonList() {
            return dialogButtonList;
        }

        public Integer getEnforce() {
            return enforce;
        }

        public Integer getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPosition() {
            return position;
        }

        public Integer getShow() {
            return show;
        }

        public Boolean getShowButtonName() {
            return showButtonName;
        }

        public Boolean getShowText() {
            return showText;
        }

        public String getText() {
            return text;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public void setCloseButtonId(Integer closeButtonId) {
            this.closeButtonId = closeButtonId;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setDialogButtonList(List<Bean> dialogButtonList) {
            this.dialogButtonList = dialogButtonList;
        }

        public void setEnforce(Integer enforce) {
            this.enforce = enforce;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setShow(Integer show) {
            this.show = show;
        }

        public void setShowButtonName(Boolean showButtonName) {
            this.showButtonName = showButtonName;
        }

        public void setShowText(Boolean showText) {
            this.showText = showText;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
