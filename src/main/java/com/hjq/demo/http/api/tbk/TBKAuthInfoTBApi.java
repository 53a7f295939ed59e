package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;

/**
 * 描述 : 淘宝授权二维码
 */
public final class TBKAuthInfoTBApi implements e {


    /**
     * Fixed relative path; this request carries no fields of its own.
     */
    @Override
    public String c() {
        return "taoke/v2/appIndex/properties";
    }


}
