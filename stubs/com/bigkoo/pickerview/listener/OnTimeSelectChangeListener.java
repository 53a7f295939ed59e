// A small replacement of the wheel date-picker library, written for this project.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time a wheel changes the picked time. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
