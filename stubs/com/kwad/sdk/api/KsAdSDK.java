// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

/** Entry point: hands out the one ad loader. */
public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
