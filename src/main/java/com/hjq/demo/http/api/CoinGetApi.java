/*
 * Submits a gold task to goldTask/v3/submit with content as the only parameter; the reply maps to
 * Bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CoinGetApi implements IRequestApi {

    private String content;

    /**
     * Returns this so the call can be chained.
     */
    public CoinGetApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "goldTask/v3/submit";
    }

    public static final class Bean {

        /**
         * isContinue and isOpenJlConsole are int flags, not booleans, and read as 0 when the
         * response omits them.
         */
        private int isContinue;
        private int isOpenJlConsole;
        /**
         * jlNumber and lastTaskNumber are strings with no parsing here, and they stay null when
         * absent.
         */
        private String jlNumber;
        private String lastTaskNumber;

        public int getIsContinue() {
            return isContinue;
        }

        public int getIsOpenJlConsole() {
            return isOpenJlConsole;
        }

        public String getJlNumber() {
            return jlNumber;
        }


        public String getLastTaskNumber() {
            return lastTaskNumber;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public void setIsOpenJlConsole(int isOpenJlConsole) {
            this.isOpenJlConsole = isOpenJlConsole;
        }

        public void setJlNumber(String jlNumber) {
            this.jlNumber = jlNumber;
        }

        public void setLastTaskNumber(String lastTaskNumber) {
            this.lastTaskNumber = lastTaskNumber;
        }
    }
}
