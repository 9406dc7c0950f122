/*
 * Free-text search row that holds a single EditText inflated from its layout. initField finds that
 * EditText, applies the shared colors and background, sets keyboard and line rules by field type,
 * and sets the hint. Reading the value also stores it in lastValue, and recoverLastSelection
 * writes that stored text back into the box. NUMBER values have commas turned into dots when read.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

public class GBSearchBasic extends GBSearch {
	private static final int ID = R.layout.search_field_basic;


	private EditText mBasicEditText;
    /**
     * Stays null until the first value read, and while it is null recoverLastSelection does
     * nothing.
     */
    private String lastValue;
	
	/********************************* INITIALIZATION ************************************/
	
	public GBSearchBasic(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
        lastValue = null;
	}
	
	public GBSearchBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
        lastValue = null;
	}
	
	public GBSearchBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
        lastValue = null;
	}
	
	@Override
	public void initField(String sectionPosition, String profileSectionPosition, int fieldPosition) {
		super.initField(sectionPosition, profileSectionPosition, fieldPosition);
		
		// The EditText is only looked up here, so every other method that touches mBasicEditText
		// needs initField to have run first.
		mBasicEditText = (EditText) findViewById(R.id.form_field_singleline_edittext);
		mBasicEditText.setTextColor(mFieldTextColor);
		mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));
		setEditTextInput();
		
		// The name is looked up in the profile section, as the id and type are. When it is empty,
		// a type-based fallback is used, which may itself be "".
		String fieldName = Settings.getGbsettingsSectionsFieldsName(profileSectionPosition, fieldPosition);
		// This check runs after setEditTextInput, so mFieldType is already set when
		// getSpecificName switches on it.
		if (!Utils.isStringValid(fieldName)) {
			fieldName = getSpecificName();
		}
		mBasicEditText.setHint(fieldName);
	}

	
	
	/*********************************** STYLES *******************************************/
	
	private void setEditTextInput() {
		// mFieldType is set by super.initField; in Java, a switch on a null enum throws a
		// NullPointerException.
		switch (mFieldType) {
		case PHONE:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		// The box grows to at least two lines with text pinned to the top, and the keyboard gets
		// no enter action. The CENTER_VERTICAL rule is cleared by passing 0, and the row's minimum
		// height is set to 0 so it can grow with its content.
		case PARAGRAPH:
			mBasicEditText.setSingleLine(false);
			mBasicEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			mBasicEditText.setMinLines(2);
			mBasicEditText.setGravity(Gravity.TOP);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams();
			params1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			mBasicEditText.setLayoutParams(params1);

			params1 = (RelativeLayout.LayoutParams)mBasicEditText.getLayoutParams();
			params1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            this.setMinimumHeight(0);
			break;
		case LOCATION:
		// These two types keep the input type from the layout and are only held to one line.
		case TEXT:
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case MAIL:
			// These flags replace whatever input type the layout had.
			mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case NAME:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case NUMBER:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		// DESCRIPTION and any other type land here and keep the layout's settings unchanged.
		default:
			break;
		
		}
	}

		
	/*********************************** VALUE GETTER /SETTER *******************************/
	@Override
	public String getFieldDataAsSimpleString() {
        // Reading the value doubles as the snapshot that recoverLastSelection later restores.
        String value = mBasicEditText.getText().toString();
        lastValue = value;
		switch (mFieldType) {
		case NUMBER:
			// Every comma is replaced, so "3,5" becomes "3.5" and "1,000" becomes "1.000".
			return value.replace(",", ".");
		default :
			return value;
		}
	}

    @Override
    public void recoverLastSelection() {
        // This restores the text from the most recent getFieldDataAsSimpleString call, not any
        // later edit.
        if (lastValue != null ) {
            mBasicEditText.setText(lastValue);
        }
    }
	
	/*********************************** NAME *************************************************/
	
	public String getSpecificName() {
		// For types not listed below the result stays "", and initField then uses that as the
		// hint.
		String ret = "";
		switch (mFieldType) {
		case NAME:
			ret = Languages.getName();
			break;
		case DESCRIPTION:
			ret = Languages.getEventDescriptionTitle();
			break;
		case LOCATION:
			ret = "Location";
			break;
		default:
			break;	
		}
		return ret;
	}
	
}
