/*
 * A single text-input form field built on GBTextField and set up from Settings for one section and
 * field id. initField first lets super.initField fill the id, type and required flag. It then sets
 * the title, helper text and hint, adds validators only for required fields, and picks keyboard
 * and line behaviour from the field type. When the form is submitted,
 * GBFieldCommon.isFieldReadyToBeSent calls isFieldFilled and isRegexOK here. getFieldData then
 * writes the typed text as an "id":"value" JSON pair with backslashes and quotes escaped.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBWebsiteInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.data.Settings;

/**
 * Basic field containing an input with a label
 * Ex. : Input, mail, name, number, phone, paragraph
 */

public class GBFieldBasic extends GBFieldCommon {

    /**
     * This is only assigned in initField, and the other methods here use it, so initField must run
     * before them.
     */
    private GBTextField mBasicEditText;
    private GBSettingsField gbSettingsField;

    private static final int ID = R.layout.form_field_singleline;

    public GBFieldBasic(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    @Override
    public void initField(String sectionId, String id) {
        // super.initField must come first, because it sets mId, mIsRequired, mIsRtl and
        // mFieldType, which every following step reads.
        super.initField(sectionId, id);

        // This lookup takes only the section id, unlike the field-level lookups that follow.
        gbSettingsField = Settings.getGbsettingsSectionsField(sectionId);

        mBasicEditText = (GBTextField) findViewById(R.id.form_field_singleline_edittext);

        String title = Settings.getGbsettingsSectionsFieldsTitle(sectionId, mId, mIsRequired);

        // The third argument tells the text field whether the title is empty.
        mBasicEditText.setGBSettingsField(gbSettingsField, mIsRtl, title.isEmpty());
        mBasicEditText.setTitle(title);

        String instruction = Settings.getGbsettingsSectionsFieldsInstructions(sectionId, mId);
        mBasicEditText.setHelperText(instruction);

        String placeholder = Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, mId);
        mBasicEditText.setHint(placeholder);

        if (mIsRequired) {
            setValidators();
        }

        setEditTextInput();

    }

    /**
     * Email fields get only the email validator. Website fields are checked for both presence and
     * format, and every other type only for presence.
     */
    private void setValidators() {
        switch (mFieldType) {
            case MAIL:
                mBasicEditText.getInputValidators().add(new GBEmailInputValidator());
                break;
            case WEBSITE:
                mBasicEditText.getInputValidators().add(new GBMandatoryFieldInputValidator());
                mBasicEditText.getInputValidators().add(new GBWebsiteInputValidator());
                break;
            default:
                mBasicEditText.getInputValidators().add(new GBMandatoryFieldInputValidator());
                break;
        }
    }

    /**
     * Types with no case here, such as UNKNOWN, keep the layout's default input type and line
     * mode. For NUMBER, the class and flags are combined so decimals and a leading sign can be
     * typed.
     */
    private void setEditTextInput() {
        switch (mFieldType) {
            case MAIL:
                mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mBasicEditText.setSingleLine(true);
                break;
            case WEBSITE:
                mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                mBasicEditText.setSingleLine(true);
                break;
            case NAME:
                mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                mBasicEditText.setSingleLine(true);
                break;
            case NUMBER:
                mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                mBasicEditText.setSingleLine(true);
                break;
            case PHONE:
                mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                mBasicEditText.setSingleLine(true);
                break;
            case PARAGRAPH:
                mBasicEditText.setSingleLine(false);
                // IME_FLAG_NO_ENTER_ACTION stops the keyboard's enter key from running an editor
                // action, so it adds a new line. At least three lines are shown.
                mBasicEditText.getSimpleEditText().setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                mBasicEditText.setMinLines(3);
                break;
            case SINGLE_LINE:
                mBasicEditText.setSingleLine(true);
                break;
        }
    }

    /**
     * isFieldReadyToBeSent calls this only for filled fields. Types without a case here, such as
     * NAME, PARAGRAPH and SINGLE_LINE, always pass.
     */
    @Override
    protected boolean isRegexOK() {
        String text = mBasicEditText.getText().toString();

        boolean result = true;
        switch (mFieldType) {
            case MAIL:
                // The pattern rejects a leading dot. It requires an "@" and a final part of 2 to
                // 10 letters after the last dot.
                result = Utils.isRegexValid(text, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$");
                break;
            case WEBSITE:
                result = Utils.isRegexValid(text, "(([hH][tT][tT][pP][sS]?):\\/\\/|[wW][wW][wW])[^ ,'\">\\]\\)<>?«»“”‘’\\n\\r]*[^\\. ,'\">\\]\\)«»“”‘’\\n\\r]*");
                break;
            case NUMBER:
                // A comma decimal separator is accepted: "3,5" becomes "3.5" and parses.
                // Float.parseFloat also accepts forms such as "-2" or "1e3".
                text = text.replace(",", ".");
                try {
                    Float.parseFloat(text);
                } catch (Exception e) {
                    result = false;
                }
                break;
            case PHONE:
                // Only digits, spaces and the characters , . - ( ) + * # are allowed. So "+33 (0)1
                // 23-45" passes, and any letter makes it fail.
                result = Utils.isRegexValid(text, "^[0-9,. \\-()+*#]+$");
                break;
        }

        return result;
    }

    @Override
    protected boolean isFieldFilled() {
        String text = mBasicEditText.getText().toString();
        // isFieldReadyToBeSent uses this to choose between the format check and the required
        // check.
        return Utils.isStringValid(text);
    }

    @Override
    public void animateFieldError() {
        mBasicEditText.forceInputValidation();
    }

    @Override
    public void cleanField() {
        mBasicEditText.setText("");
    }

    /**
     * The result is a key/value pair with no enclosing braces. For example, id "note" with text
     * say "hi" gives "note":"say \"hi\"".
     */
    private String formatToJson(String value) {
        String cleanedValue = cleanQuotes(value);
        return "\"" + mId + "\":\"" + cleanedValue + "\"";
    }

    @Override
    public String getFieldData() {
        switch (mFieldType) {
            case NUMBER:
                // This uses the same comma-to-dot change as isRegexOK, so "3,5" is sent as "3.5".
                return formatToJson(mBasicEditText.getText().toString().replace(",", "."));
            default:
                return formatToJson(mBasicEditText.getText().toString());
        }
    }

    @Override
    protected void manageLastField() {
        // The last field of a form has its trailing spacing turned off.
        mBasicEditText.setSpacingEnabled(!mIsLastField);
    }

    public void setText (String text){
        mBasicEditText.setText(text);
    }

    public GBTextField getBasicEditText() {
        return mBasicEditText;
    }
}
