// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api;

/** Why a load or show did not happen: a code and a readable message. */
public class AdError {
    /** The stand-in's code for "no ad to fill this request". */
    public static final int NO_FILL = 1000;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error every load of this stand-in reports. */
    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
