/*
 * Groups a deep link, a password string and a QR code description, which is made of an image url
 * with int width and height. All of them have plain getters and setters.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeDYZhiBoDetail {
    private String dyDeeplink;
    private String dyPassword;
    private QrCodeBean qrCode;

    public String getDyDeeplink() {
        return dyDeeplink;
    }

    public String getDyPassword() {
        return dyPassword;
    }

    public QrCodeBean getQrCode() {
        return qrCode;
    }

    public void setDyDeeplink(String dyDeeplink) {
        this.dyDeeplink = dyDeeplink;
    }

    public void setDyPassword(String dyPassword) {
        this.dyPassword = dyPassword;
    }

    public void setQrCode(QrCodeBean qrCode) {
        this.qrCode = qrCode;
    }

    public static class QrCodeBean {

        /**
         * width and height are ints that read 0 until set, so a size of 0 can mean the setter
         * never ran.
         */
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
