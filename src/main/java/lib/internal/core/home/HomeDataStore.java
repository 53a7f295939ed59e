package lib.internal.core.home;

import com.obrevel.sdk.home_page.SdkHomeModelBean;

/**
 * The hall's last loaded home data, shared by the hall's screens.
 */
public class HomeDataStore {

    /**
     * Null until the first successful home load; screens treat null as no data yet.
     */
    public static SdkHomeModelBean model;
}
