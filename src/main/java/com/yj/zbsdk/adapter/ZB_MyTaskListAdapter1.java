package com.yj.zbsdk.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;

import java.util.List;

/** The user's accepted tasks (all kinds): {@link ZB_MyTaskListAdapter} under this list's listener names. */
public class ZB_MyTaskListAdapter1 extends ZB_MyTaskListAdapter {

    public interface OnItemChildClickListener {
        <T> void onItemChildClick(View view, T data, int position);
    }

    public ZB_MyTaskListAdapter1(FragmentActivity context, List<ZbMyTaskData> datas) {
        super(context, datas);
    }

    public void setListener(OnItemChildClickListener listener) {
        // Adapts this list's listener to the parent's interface. Null clears it rather than
        // wrapping a null callback.
        setListener(listener == null ? null : new OnItemViewClickListener() {
            @Override
            public <T> void onViewClick(View view, T data, int position) {
                listener.onItemChildClick(view, data, position);
            }
        });
    }
}
