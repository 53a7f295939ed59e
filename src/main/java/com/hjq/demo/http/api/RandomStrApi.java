/*
 * Calls the goldTask/random path with no request parameters.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public class RandomStrApi implements IRequestApi{

    @Override
    public String getApi() {
        return "goldTask/random";
    }


}
