// A small replacement of the tab-indicator library, written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a {@code CommonNavigator} with its tab count, title views and indicator. */
public abstract class CommonNavigatorAdapter {

    /**
     * No notifyDataSetChanged or observers, unlike the library's adapter; call setAdapter again to
     * rebuild.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
