package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.components.calendar.GBUICalendar;
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GBFieldDatePicker extends GBFieldCommon {

    // --- Constants
    private static final int ID = R.layout.form_field_date_picker;

    // --- Properties
    private GBTextField mDateField;
    /**
     * -1 means no date chosen; every read of this field checks for it before formatting or sending
     * a date.
     */
    private long mCurrentDate = -1;

    /****************************************************************************************************
     * CONSTRUCTORS
     ***************************************************************************************************/

    public GBFieldDatePicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    /****************************************************************************************************
     * FIELD SETUP
     ***************************************************************************************************/

    /**
     * Init fields
     * @param sectionId
     * @param fieldId
     */
    @Override
    public void initField(String sectionId, String fieldId) {
        super.initField(sectionId, fieldId);

        // Init views
        mDateField = findViewById(R.id.form_date_field);
        GBSettingsField textField = Settings.getGbsettingsSectionsDatePicker(sectionId);
        // Change field icon
        textField.setIconsKey("", "calendar");
        textField.getFocus().setIconsKey("", "calendar");
        textField.getComplete().setIconsKey("", "calendar");
        mDateField.setGBSettingsField(textField, mIsRtl);
        mDateField.setTitle(Settings.getGbsettingsSectionsFieldsTitle(sectionId, fieldId, mIsRequired));
        mDateField.setHelperText(Settings.getGbsettingsSectionsFieldsInstructions(sectionId, fieldId));

        // Set default settings
        mDateField.setHint(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId));
        // The field is not focusable so a tap reaches the overlay view and opens the calendar
        // instead of a text cursor.
        mDateField.setFocusable(false);
        mDateField.setFocusableInTouchMode(false);
        // Disable virtual keyboard
        mDateField.disableSimpleEditText();

        // Validators
        if (mIsRequired) {
            mDateField.getInputValidators().add(new GBMandatoryFieldInputValidator());
        }

        // If there is a default date
        String defaultDate = Settings.getGbsettingsSectionsFieldsDefaultdate(sectionId, fieldId);
        if (Utils.isStringValid(defaultDate)) {
            // Set it to the datepicker
            Calendar c = Calendar.getInstance();
            try {
                // A default date must be written as year-month-day, for example "2024-03-07"; any
                // other shape throws and is silently ignored, leaving the field empty.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                c.setTime(dateFormat.parse(defaultDate));
                // The parsed date is midnight in UTC, matching refreshDateDisplay, so the shown
                // default reads the configured day in any device time zone.
                mCurrentDate = c.getTimeInMillis();
            } catch (Exception ignored) { }
        }

        refreshDateDisplay();

        // Manage picker button click
        managePickerButtonClick(sectionId, fieldId);
    }

    /**
     * Refresh the date field to display the datepicker modifications
     */
    private void refreshDateDisplay() {
        // Nothing is written while no date is set, so the hint stays visible.
        if (mCurrentDate != -1) {
            DateFormat dateFormat = DateFormat.getDateInstance();
            // Dates picked in the calendar are stored as UTC milliseconds, so formatting in UTC
            // keeps the shown day equal to the picked day in any device time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mDateField.setText(dateFormat.format(new Date(mCurrentDate)));

        }
    }

    /**
     * Method for manage the date picker button
     */
    private void managePickerButtonClick(String sectionId, String fieldId) {
        mDateField.getOverlayView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disable all parent focus to prevent field to be not focused when entering them
                GBUiUtils.INSTANCE.removeAllParentsFocus(GBFieldDatePicker.this);
                // Handle focused color
                mDateField.getStateController().setState(GBUITextFieldState.States.FOCUS.ordinal());

                GBUICalendar calendar = new GBUICalendar();
                // Without a stored date the calendar opens at its own default instead of a stale
                // value.
                if (mCurrentDate != -1) {
                    calendar.setDate(mCurrentDate);
                }
                // The cast assumes this view sits in an AppCompatActivity; any other context
                // throws ClassCastException on tap.
                calendar.showCalendar(((AppCompatActivity) getContext()).getSupportFragmentManager(), -1);

                // Set a listener to catch date selection event
                calendar.setCalendarListener(new GBUICalendar.GBUICalendarListener() {
                    @Override
                    public void onDateSelected(Long aLong) {
                        if (mDateField.isError()) {
                            mDateField.setError(false);
                        }
                        // The value is read from the picker's selection rather than the callback
                        // argument, and is expected to be UTC milliseconds.
                        mCurrentDate = calendar.getMaterialDatePicker().getSelection();
                        refreshDateDisplay();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel the field returns to COMPLETE if it already shows a date,
                        // otherwise to INACTIVE, undoing the FOCUS state set on open.
                        if (Utils.isStringValid(mDateField.getText())) {
                            mDateField.getStateController().setState(GBUITextFieldState.States.COMPLETE.ordinal());
                        } else {
                            mDateField.getStateController().setState(GBUITextFieldState.States.INACTIVE.ordinal());
                        }
                    }
                });
            }
        });
    }

    /****************************************************************************************************
     * COMMON FIELD METHODS
     ***************************************************************************************************/

    /**
     * Method to check if the field is filled or not
     * @return a boolean
     */
    @Override
    protected boolean isFieldFilled() {
        return Utils.isStringValid(mDateField.getText());
    }

    @Override
    public void animateFieldError() {
        mDateField.forceInputValidation();
    }

    @Override
    public void cleanField() {
        // Resetting to -1 makes getFieldData send an empty string and refreshDateDisplay skip
        // writing text.
        mCurrentDate = -1;
        mDateField.clearTextField();
    }

    /**
     * Format JSON element for POST request
     */
    private String formatToJson(String jsonField) {
        // The value is inserted without quote escaping; only the digits and dashes built in
        // getFieldData reach here.
        return "\"" + mId + "\":\"" + jsonField + "\"";
    }

    /**
     * Method to get the value of the field as string
     * @return a string
     */
    @Override
    public String getFieldData() {
        // The date is split in UTC, like the display, and month and day are
        // not zero padded: 7 March 2024 becomes "2024-3-7".
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(new Date(mCurrentDate));
        // With no date the key is still sent, with an empty value.
        return formatToJson(mCurrentDate != -1 ? c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.DAY_OF_MONTH) : "");
    }

    @Override
    protected void manageLastField() {
        mDateField.setSpacingEnabled(!mIsLastField);
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

}
