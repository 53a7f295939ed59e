// A small replacement of the wheel date-picker library, written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The picked time, when the picker is confirmed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
