package com.fenvitix.uccmobile.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.fenvitix.uccmobile.R;

import java.util.Calendar;

/**
 * Picks a month and a year with two number pickers. Months are 0-based, as in Calendar and
 * DatePicker: show() takes them so and the listener gets them so, with day 1.
 */
public class MonthYearPickerDialog extends DialogFragment {

    static final int MIN_YEAR = 1950;
    /**
     * Years reach this far ahead, for dates still to come such as an expected graduation.
     */
    static final int YEARS_AHEAD = 10;

    private DatePickerDialog.OnDateSetListener listener;
    int month = -1;
    int year;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Opens on the given month (0 to 11) and year; an unset month (below 0) or year (0) opens on
     * the current one.
     */
    public void show(FragmentManager manager, String tag, int month, int year) {
        this.month = month;
        this.year = year;
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_dialog, null);

        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.picker_month);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(getResources().getStringArray(R.array.months));
        monthPicker.setValue(month >= 0 && month <= 11 ? month : now.get(Calendar.MONTH));
        monthPicker.setVisibility(showsMonth() ? View.VISIBLE : View.GONE);

        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + YEARS_AHEAD);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year != 0 ? year : now.get(Calendar.YEAR));

        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateSet(null, yearPicker.getValue(),
                            showsMonth() ? monthPicker.getValue() : 0, 1);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * YearPickerDialog hides the month picker.
     */
    boolean showsMonth() {
        return true;
    }
}
