// A small replacement of the wheel date-picker library, written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Lets the caller set up its own picker layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
