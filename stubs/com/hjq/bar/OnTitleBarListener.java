// A small replacement of the title-bar library's listener, written for this project.
package com.hjq.bar;

import android.view.View;

/** Clicks on the three parts of a {@link TitleBar}. */
public interface OnTitleBarListener {

    void onLeftClick(View view);

    default void onTitleClick(View view) {
    }

    void onRightClick(View view);
}
