/*
 * Turns the basic text field into a date field whose value is set only through a picker. While the
 * field is editable, a tap opens a DatePickerDialog at today's date and writes the chosen day as a
 * zero-padded year-month-day string. setValueEditable keeps the EditText unfocusable, so no
 * keyboard ever appears.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date field (yyyy-MM-dd), picked with a date picker when editable.
 */
public class GBProfileFieldDate extends GBProfileFieldBasic {

    public GBProfileFieldDate(Context context) {
        super(context);
    }

    @Override
    public void initField(String sectionId, int fieldIndex, boolean editable, GBProfileFieldBaseUIParemeters params) {
        super.initField(sectionId, fieldIndex, editable, params);
        mValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read-only fields ignore taps, so the picker opens only while mEditable is true.
                if (!mEditable) {
                    return;
                }
                // The picker always starts at the current day, not at the date already in the
                // field.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1. For example, a month
                        // index of 0 and day 7 give "-01-07" after the year, and %04d pads a
                        // three-digit year to four digits. Locale.US keeps the digits ASCII.
                        mValueView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    protected void setValueEditable(boolean editable) {
        super.setValueEditable(editable);
        // The base call sets focusable from editable. Forcing false afterwards turns taps into
        // clicks for the picker instead of starting text input.
        mValueView.setFocusable(false);
    }
}
