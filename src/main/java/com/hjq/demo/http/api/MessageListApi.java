/*
 * Fetches a page of messages. A page index, page size and type are set through chained setters and
 * sent to the message path, and each item in the reply maps onto Bean. Bean is Serializable, so an
 * item can be placed in a Bundle or written with Java serialization. Flags such as hasImage,
 * isRead and isUrl are stored as ints rather than booleans.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class MessageListApi implements IRequestApi {

    /**
     * The paging values are primitive ints, so any that is never set is 0 rather than absent.
     */
    private int pageIndex;
    private int pageSize;
    private String type;

    public MessageListApi setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public MessageListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * This is the only setter that writes the type field, and it returns this for chaining.
     */
    public MessageListApi setType2(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "base/message/";
    }

    public static final class Bean implements Serializable {

        /**
         * createTime stays a server-formatted string and is not parsed here.
         */
        private String createTime;
        /**
         * The flag-like fields are ints, so a value missing from the reply reads as 0. Callers
         * cannot tell that apart from an explicit 0.
         */
        private int hasImage;
        private int id;
        private String imageUrl;
        private int isRead;
        private int isUrl;
        private String message;
        private String msgClass;
        private int status;
        private String title;
        private int type;
        private String url;

        public String getCreateTime() {
            return createTime;
        }

        public int getHasImage() {
            return hasImage;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getIsUrl() {
            return isUrl;
        }

        public String getMessage() {
            return message;
        }

        public String getMsgClass() {
            return msgClass;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHasImage(int hasImage) {
            this.hasImage = hasImage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setIsUrl(int isUrl) {
            this.isUrl = isUrl;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsgClass(String msgClass) {
            this.msgClass = msgClass;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
