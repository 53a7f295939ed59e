// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

/** How an ad video plays; callers keep the defaults. */
public class KsVideoPlayConfig {

    private KsVideoPlayConfig() {
    }

    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
