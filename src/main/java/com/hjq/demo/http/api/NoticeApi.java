/*
 * Requests inner notices for the position code set through setPositionCode, its only parameter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class NoticeApi implements IRequestApi {
    //公告栏位父级ID（1首页）


    private  String positionCode;

    @Override
    public String getApi() {
        return "base/notice/inner";
    }

    /**
     * The code is sent as text, so the home position noted above is passed as "1".
     */
    public  NoticeApi setPositionCode(String positionCode){
        this.positionCode = positionCode;
        return this;
    }


}
