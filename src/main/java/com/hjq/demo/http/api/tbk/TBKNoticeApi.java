/*
 * Requests the in-app notice for a position code, sent as a JSON body. The nested Bean is the type
 * the reply's notice is read into: a content text, an enforce flag and a URL. The setter returns
 * this for chaining.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKNoticeApi
        implements IRequestApi, IRequestType {

    /** 广告位code */
    private String positionCode;

    public TBKNoticeApi setPositionCode(String positionCode) {
        this.positionCode = positionCode;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        // The path is fixed; the position code travels only in the body, not in the path.
        return "taoke/v2/appIndex/innerNotice";
    }

    /** 淘宝客公告实体类 */
    public static final class Bean {

        /** 弹出提示内容 */
        private String content;

        /** 是否强制弹窗 */
        private boolean enforce;

        /** 当前弹出点活动链接 */
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The getter uses the boolean "is" form, so the property it maps to is enforce. The field
         * starts false unless something sets it.
         */
        public boolean isEnforce() {
            return enforce;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnforce(boolean enforce) {
            this.enforce = enforce;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
