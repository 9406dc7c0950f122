/*
 * Shows a dropdown form field whose style, title, helper text, placeholder and choices all come
 * from Settings for the given section and field ids. initField must run before the other
 * overrides, since it finds the GBDropdown view they all use and fills its item list. For an
 * optional field the configured default choice is preselected. getFieldData turns the selected
 * item into a quoted key/value pair keyed by mId.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.dropdown.GBDropdown;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;

public class GBFieldDropdown extends GBFieldCommon {

    // --- Properties
    private GBDropdown mDropdown;

    // --- Constants
    private static final int ID = R.layout.form_field_dropdown;

    /****************************************************************************************************
     * CONSTRUCTOR
     ***************************************************************************************************/

    /**
     * Regular constructors
     */
    public GBFieldDropdown(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }
    public GBFieldDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }
    public GBFieldDropdown(Context context, AttributeSet attrs, int defStyle) {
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
        // Obtain views and set text according to the form content
        mDropdown = findViewById(R.id.form_field_dropdown);
        GBSettingsField dropdownField = Settings.getGbsettingsSectionsDropdown(sectionId);
        String fieldTitle = Settings.getGbsettingsSectionsFieldsTitle(sectionId, fieldId, mIsRequired);
        // The third argument is true when the settings give an empty title; the title text is
        // still set on the next line either way.
        mDropdown.setGBSettingsField(dropdownField, mIsRtl, fieldTitle.isEmpty());
        mDropdown.setTitle(fieldTitle);
        mDropdown.setHelperText(Settings.getGbsettingsSectionsFieldsInstructions(sectionId, fieldId));
        // Set default settings
        mDropdown.setHint(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId));

        // Validators
        if (mIsRequired) {
            // The mandatory validator is added only for required fields, so forceInputValidation
            // in animateFieldError has nothing mandatory to check on optional ones.
            mDropdown.getInputValidators().add(new GBMandatoryFieldInputValidator());
        }

        generateDropdownElements(sectionId, fieldId);
    }

    /**
     * Generate dynamically the dropdown elements
     * @param sectionId
     */
    private void generateDropdownElements(String sectionId, String fieldId) {
        // Wrapping the settings array in a new ArrayList gives the dropdown a resizable list
        // rather than the fixed-size view that Arrays.asList returns.
        ArrayList<String> dropdownElements = new ArrayList(Arrays.asList(Settings.getGbsettingsSectionsFieldsChoices(sectionId, fieldId)));
        mDropdown.setDropdownItemList(dropdownElements);
        // Set default selected element
        if (!mIsRequired) {
            // Only optional fields get the configured default selection, so a required field is
            // not filled by a default.
            mDropdown.setSelectedItem(Settings.getGbsettingsSectionsFieldsDefaultchoice(sectionId, fieldId));
        }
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
        // An optional field always counts as filled, even with nothing chosen; a required one
        // needs Utils.isStringValid to accept the selected item text.
        return !mIsRequired || Utils.isStringValid(mDropdown.getSelectedItem());
    }

    /**
     * Method for animate the field if it's not filled
     */
    @Override
    public void animateFieldError() {
        mDropdown.forceInputValidation();
    }

    /**
     * Method to clean a field
     */
    @Override
    public void cleanField() {
        // Selects position 0 rather than clearing the selection outright.
        mDropdown.setSelectedItem(0);
    }

    /**
     * Format JSON element for POST request
     */
    private String formatToJson(String jsonField) {
        // Runs cleanQuotes on the value first, because it is placed between literal double quotes,
        // e.g. mId "color" and choice Red give "color":"Red".
        jsonField = cleanQuotes(jsonField);
        return "\"" + mId + "\":\"" + jsonField + "\"";
    }

    /**
     * Method to get the value of the field as string
     * @return a string
     */
    @Override
    public String getFieldData() {
        // Both a non-negative selected position and a non-empty item list are required; otherwise
        // the key is still sent with an empty value, as "color":"".
        return mDropdown.getSelectedItemPosition() >= 0 && mDropdown.getDropdownItemList().size() > 0 ? formatToJson(mDropdown.getSelectedItem()) : formatToJson("");
    }

    @Override
    protected void manageLastField() {
        mDropdown.setSpacingEnabled(!mIsLastField);
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

}
