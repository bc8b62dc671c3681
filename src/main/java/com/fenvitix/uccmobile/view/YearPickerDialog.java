package com.fenvitix.uccmobile.view;

import android.support.v4.app.FragmentManager;

/**
 * Picks a year only: the month-and-year picker with its month hidden. The listener gets the year,
 * month 0 and day 1.
 */
public class YearPickerDialog extends MonthYearPickerDialog {

    /**
     * Opens on the given year; 0 opens on the current year.
     */
    public void show(FragmentManager manager, String tag, int year) {
        show(manager, tag, 0, year);
    }

    @Override
    boolean showsMonth() {
        return false;
    }
}
