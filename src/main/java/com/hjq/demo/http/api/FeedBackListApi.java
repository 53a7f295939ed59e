package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * The signed-in user's own feedback, newest first, with the platform's replies. Read with GET from
 * the same record path FeedBackAddApi posts new feedback to.
 */
public final class FeedBackListApi implements IRequestApi {

    /**
     * A path relative to the server set on EasyConfig in AppApplication.
     */
    @Override
    public String getApi() {
        return "base/feedback/record";
    }

    /** One feedback entry; passed whole to the detail screen. */
    public static final class Bean implements Serializable {

        /**
         * Gson fills these by field name, so a rename breaks the mapping with the server's JSON.
         */
        private String createTime;
        private String content;
        private String replyContent;
        private String replyTime;
        /** Comma-separated picture URLs, as FeedBackAddApi sends them. */
        private String imgUrl;

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        /**
         * Null when the answer has no such field.
         */
        public String getImgUrl() {
            return imgUrl;
        }
    }
}
