// Stand-in for the GDT ad SDK: no ad is ever filled.
package com.qq.e.comm.util;

/** Why a load did not happen: a code and a readable message. */
public class AdError {
    /** The stand-in's code for "no ad to fill this request". */
    public static final int NO_FILL = 1000;

    private final int code;
    private final String message;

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
