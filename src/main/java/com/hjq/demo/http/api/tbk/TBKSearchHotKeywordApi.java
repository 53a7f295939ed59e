/*
 * Fetches the hot search keyword list. It carries no fields and uses the library's default body
 * type.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKSearchHotKeywordApi
        implements IRequestApi {

    @Override
    public String getApi() {
        return "taoke/v2/appIndex/hotSearchList";
    }
}
