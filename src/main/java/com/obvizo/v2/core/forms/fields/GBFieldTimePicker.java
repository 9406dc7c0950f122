/*
 * Displays a time chosen from a picker dialog in a read-only text field and reports it as a JSON
 * key/value fragment. initField styles the field with the date-picker settings and clock icons,
 * then parses an optional default time into mCurrentDate, which is shared state. A click on the
 * overlay opens the dialog, whose callback updates mCurrentDate and redraws the text. getFieldData
 * reads the hour and minute back from mCurrentDate, and cleanField resets it to null.
 */
package com.obvizo.v2.core.forms.fields;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.dialogs.GBUITimePickerDialog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The time field, which opens a time picker dialog in order
 * to get the value of hour/minutes
 */
public class GBFieldTimePicker extends GBFieldCommon {

    private static final int ID = R.layout.form_field_time_picker;

    private GBTextField mPickerDisplay;
    /**
     * Null means no time has been chosen. refreshTimeDisplay and getFieldData check this before
     * reading it.
     */
    private Calendar mCurrentDate;


    public GBFieldTimePicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    @Override
    public void initField(String branch, String key) {
        super.initField(branch, key);
        // Reuses the branch's date-picker settings and swaps the default, focus and complete icons
        // for a clock.
        GBSettingsField gbsettingsSectionsField = Settings.getGbsettingsSectionsDatePicker(branch);
        gbsettingsSectionsField.setIconsKey("", "clock");
        gbsettingsSectionsField.getFocus().setIconsKey("", "clock");
        gbsettingsSectionsField.getComplete().setIconsKey("", "clock");

        mPickerDisplay = findViewById(R.id.form_time_picker_field_edittext);
        mPickerDisplay.setGBSettingsField(gbsettingsSectionsField, mIsRtl);
        mPickerDisplay.setTitle(Settings.getGbsettingsSectionsFieldsTitle(branch, key, mIsRequired));
        mPickerDisplay.setHelperText(Settings.getGbsettingsSectionsFieldsInstructions(branch, key));
        mPickerDisplay.setHint(Settings.getGbsettingsSectionsFieldsPlaceholder(branch, key));
        // The field cannot take focus or typed input, so a time can only be entered through the
        // overlay click handler.
        mPickerDisplay.setFocusable(false);
        mPickerDisplay.setFocusableInTouchMode(false);
        mPickerDisplay.disableSimpleEditText();

        String defaultDate = Settings.getGbsettingsSectionsFieldsDefaulttime(branch, key);

        // We try to parse the format of the date information (to see if it's not null or something weird)
        if (Utils.isStringValid(defaultDate)) {
            try {
                // The calendar is created before parsing, so if parsing fails it still holds the
                // current time and the display shows that time. It stays null only when no default
                // time is configured.
                mCurrentDate = Calendar.getInstance();
                DateFormat formatter = new SimpleDateFormat(Languages.getGB_DATEHOUR());
                mCurrentDate.setTime(formatter.parse(defaultDate));
            } catch (Exception ignore) {
            }
        }

        if (mIsRequired) {
            mPickerDisplay.getInputValidators().add(new GBMandatoryFieldInputValidator());
        }

        refreshTimeDisplay();
        managePickerButtonClick(branch, key);
    }

    private void refreshTimeDisplay() {
        if (mCurrentDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Languages.getGB_DATEHOUR());
            String date = simpleDateFormat.format(new Date(mCurrentDate.getTimeInMillis()));
            mPickerDisplay.setText(date);
            // Showing a value clears any error state left by an earlier forceInputValidation.
            mPickerDisplay.setError(false);
        }

    }

    private void refreshTime(int hours, int minutes) {
        // Only the hour (24-hour) and minute change; the date part and seconds stay as they were.
        if (mCurrentDate != null) {
            mCurrentDate.set(Calendar.HOUR_OF_DAY, hours);
            mCurrentDate.set(Calendar.MINUTE, minutes);
        }
    }

    private void managePickerButtonClick(String branch, String key) {
        mPickerDisplay.getOverlayView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getContext() instanceof Activity) {
                    GBUiUtils.INSTANCE.hideSoftKeyboard((Activity) getContext());
                }

                // Clears focus from the parent views so no other input stays active while the
                // dialog is open.
                GBUiUtils.INSTANCE.removeAllParentsFocus(GBFieldTimePicker.this);

                GBUITimePickerDialog timePickerDialog = new GBUITimePickerDialog(getContext(), (hours, minutes) -> {
                    // A first pick creates a calendar set to now, then overwrites its hour and
                    // minute with the chosen values.
                    if (mCurrentDate == null) {
                        mCurrentDate = Calendar.getInstance();
                    }
                    refreshTime(hours, minutes);
                    refreshTimeDisplay();
                });
                // The dialog opens on the current choice, or on the current time when nothing has
                // been chosen yet.
                timePickerDialog.setDefaultSelectedTime((mCurrentDate != null ? mCurrentDate : Calendar.getInstance()).getTimeInMillis());
                timePickerDialog.show();
            }
        });
    }

    @Override
    protected boolean isRegexOK() {
        // We don't check this here
        return true;
    }

    @Override
    protected boolean isFieldFilled() {
        // Filled means the displayed text is non-empty, which only refreshTimeDisplay sets.
        return Utils.isStringValid(mPickerDisplay.getText());
    }

    @Override
    public void animateFieldError() {
        // With the mandatory validator added for required fields, this shows the field's own error
        // when it is empty.
        mPickerDisplay.forceInputValidation();
    }

    @Override
    public void cleanField() {
        // Resetting to null makes getFieldData return an empty value and makes the next dialog
        // open on the current time.
        mCurrentDate = null;
        mPickerDisplay.clearTextField();
    }

    private String formatToJson(String content) {
        return "\"" + mId + "\":" + "\"" + content + "\"";
    }

    @Override
    public String getFieldData() {
        // Hour and minute are joined without zero padding, for example 9:05 gives "9:5", so the
        // value is "id":"9:5". With no time chosen the value is "".
        return formatToJson(mCurrentDate != null ?
                (mCurrentDate.get(Calendar.HOUR_OF_DAY) + ":" + mCurrentDate.get(Calendar.MINUTE))
                : "");
    }

    @Override
    protected void manageLastField() {
        // The last field in a form drops the text field's trailing spacing.
        mPickerDisplay.setSpacingEnabled(!mIsLastField);
    }


}
