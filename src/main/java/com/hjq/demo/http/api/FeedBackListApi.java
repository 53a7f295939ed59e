package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * The user's own feedback records, newest first as the server sends them.
 */
public final class FeedBackListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "base/feedback/list";
    }

    /**
     * One feedback record; passed to the detail screen as an intent extra.
     */
    public static final class Bean implements Serializable {

        private String createTime;
        private String content;
        /** The platform's answer; empty while unanswered. */
        private String replyContent;
        private String replyTime;
        /** Image addresses joined with commas. */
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

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
