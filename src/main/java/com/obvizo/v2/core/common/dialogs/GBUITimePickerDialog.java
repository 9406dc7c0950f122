/*
 * Wraps one GBUITimePicker, set up without seconds, in an AlertDialog. setDefaultSelectedTime may
 * be called before show to preselect an hour and minute; show builds a new dialog around the same
 * picker on each call, and only the OK button reports the selection.
 */
package com.obvizo.v2.core.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.obvizo.gbuikit.components.pickers.GBUITimePicker;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.Calendar;

/**
 * Dialog around gbuikit's time picker (hours and minutes); OK gives the chosen time to the listener.
 */
public class GBUITimePickerDialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hours, int minutes);
    }

    private final Context mContext;
    private final OnTimeSelectedListener mListener;
    private final GBUITimePicker mPicker;

    public GBUITimePickerDialog(Context context, OnTimeSelectedListener listener) {
        mContext = context;
        mListener = listener;
        mPicker = new GBUITimePicker(context);
        mPicker.enableSeconds(false);
    }

    public void setDefaultSelectedTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // Hour and minute are read in the device's default time zone and seconds set to 0; a time
        // of 14:35:20 local preselects 14:35.
        mPicker.setCurrentTime(new GBUITimePicker.GBUITime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0));
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setView(mPicker)
                .setPositiveButton(Languages.getOk(), (dialog, which) -> {
                    GBUITimePicker.GBUITime time = mPicker.getSelectedTime();
                    mListener.onTimeSelected(time.getHours(), time.getMinutes());
                })
                .show();
    }
}
