package com.yj.zbsdk.adapter;

import android.content.Context;

import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageDetailData;

import java.util.List;

/** System notices, in the rows of {@link ZB_SystemMessageAdapter}. */
public class ZB_SystemNoticeAdapter extends ZB_SystemMessageAdapter {

    /**
     * Same rows and binding as system messages; only the type differs.
     */
    public ZB_SystemNoticeAdapter(Context context, List<Zb_SystemMessageDetailData> datas) {
        super(context, datas);
    }
}
