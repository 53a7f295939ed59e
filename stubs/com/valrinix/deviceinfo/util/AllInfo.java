// Stand-in for the device-info SDK: gathers the device and network facts, and any infos the caller
// adds, into one list.
package com.valrinix.deviceinfo.util;

import android.content.Context;

import com.valrinix.deviceinfo.BaseInfo;
import com.valrinix.deviceinfo.DeviceInfo;
import com.valrinix.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;

public final class AllInfo {

    private AllInfo() {
    }

    public static class InfoBuilder {
        private final Context context;
        private final List<BaseInfo> added = new ArrayList<>();
        private String clientId = "";

        public InfoBuilder(Context context) {
            this.context = context;
        }

        public InfoBuilder addClientId(String clientId) {
            this.clientId = clientId == null ? "" : clientId;
            return this;
        }

        public InfoBuilder addInfo(BaseInfo info) {
            if (info != null) {
                added.add(info);
            }
            return this;
        }

        /**
         * A new, changeable list read afresh on every call: device info, network info, then the
         * infos added so far.
         */
        public List<BaseInfo> getAllInfo() {
            List<BaseInfo> infos = new ArrayList<>();
            infos.add(new DeviceInfo(context, clientId));
            infos.add(new NetInfo(context));
            infos.addAll(added);
            return infos;
        }
    }
}
