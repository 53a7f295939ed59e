// Stand-in for the Moku offer-wall SDK: startSdk keeps the options for the list requests; the
// SDK's own screens are not available, so opening one throws MokuException.
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;

public final class MokuHelper {

    private static volatile MokuOptions options;

    private MokuHelper() {
    }

    public static void startSdk(Context context, MokuOptions mokuOptions) throws MokuException {
        if (mokuOptions == null) {
            throw new MokuException("no options");
        }
        options = mokuOptions;
    }

    /**
     * The options of the last startSdk, or null before it.
     */
    public static MokuOptions getOptions() {
        return options;
    }

    public static void startMokuDetailActivity(Context context, int taskType, int taskDataId) throws MokuException {
        throw new MokuException("task detail not available");
    }
}
