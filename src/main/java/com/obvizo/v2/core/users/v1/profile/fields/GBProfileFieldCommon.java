/*
 * Shows one profile field as a vertical LinearLayout: a title view above an EditText that holds
 * the value. initField must run first. It reads the field's id, type, state, required flag and
 * name from Settings by section id and index, builds both views, picks the keyboard type, applies
 * the editable state and adds the views. initFieldWithData then fills the value.
 * getFieldDataAsSimpleString and isFieldReadyToBeSent read it back before sending. Subclasses
 * change the behaviour by overriding initField and setValueEditable.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A field of the profile section's "fields" list ({"id", "type", "name", "required", "state",
 * "choices"}): its title and its value, shown or edited.
 */
public abstract class GBProfileFieldCommon extends LinearLayout {

    /**
     * The section passed in by the caller, kept as given even when the field definition is read
     * from the global profile section.
     */
    protected String mSectionId;
    /**
     * Position of the field in the section's "fields" list; Settings looks up every property of
     * the field by this index.
     */
    protected int mFieldIndex;
    protected String mFieldId;
    protected SettingsConstants.ProfileFieldType mFieldType = SettingsConstants.ProfileFieldType.UNKNOWN;
    protected SettingsConstants.ProfileFieldState mFieldState = SettingsConstants.ProfileFieldState.PUBLIC;
    protected boolean mRequired;
    /**
     * Written by setValueEditable. Subclass click listeners read it to ignore taps while the field
     * is read only.
     */
    protected boolean mEditable;
    protected GBTextView mTitleView;
    protected EditText mValueView;

    public GBProfileFieldCommon(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The type and state are those of the profile section's field at this index. */
    public void initField(String sectionId, int fieldIndex, boolean editable, GBProfileFieldBaseUIParemeters params) {
        mSectionId = sectionId;
        mFieldIndex = fieldIndex;
        // When a global profile section id is set, it takes priority over the section passed in. A
        // field shown from another screen therefore still reads its definition from the profile
        // section.
        final String profileSectionId = Settings.getProfileSectionId() != null ? Settings.getProfileSectionId() : sectionId;
        mFieldId = Settings.getGbsettingsSectionsFieldsId(profileSectionId, fieldIndex);
        mFieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, fieldIndex);
        mFieldState = Settings.getGbsettingsSectionsFieldsState(profileSectionId, fieldIndex);
        mRequired = Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, fieldIndex);
        mEditable = editable;

        mTitleView = new GBTextView(getContext());
        mTitleView.setText(Settings.getGbsettingsSectionsFieldsName(profileSectionId, fieldIndex));
        mValueView = new EditText(getContext());
        mValueView.setHint(Settings.getGbsettingsSectionsFieldsName(profileSectionId, fieldIndex));
        // Without params, both views keep the default font and gravity. With params, the gravity
        // follows isRtl for both views, but only the title gets the font.
        if (params != null) {
            mTitleView.setGBSettingsFont(params.titleFont);
            mTitleView.setGravity(params.isRtl ? Gravity.RIGHT : Gravity.LEFT);
            mValueView.setGravity(params.isRtl ? Gravity.RIGHT : Gravity.LEFT);
        }
        // Number and phone fields get a numeric or phone keyboard, and mail fields get a text
        // keyboard with the e-mail variation. Every other type keeps the EditText's default input
        // type.
        if (mFieldType == SettingsConstants.ProfileFieldType.NUMBER || mFieldType == SettingsConstants.ProfileFieldType.PHONE) {
            mValueView.setInputType(mFieldType == SettingsConstants.ProfileFieldType.PHONE ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_NUMBER);
        } else if (mFieldType == SettingsConstants.ProfileFieldType.MAIL) {
            mValueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // Runs before the views are added, through dynamic dispatch. An override in a subclass is
        // therefore already applied while that subclass's initField is still inside the super
        // call.
        setValueEditable(editable);
        addView(mTitleView);
        addView(mValueView);
    }

    /**
     * Read only means no focus, no cursor and no background, so the EditText reads as plain text.
     */
    protected void setValueEditable(boolean editable) {
        mEditable = editable;
        mValueView.setFocusable(editable);
        mValueView.setFocusableInTouchMode(editable);
        mValueView.setCursorVisible(editable);
        if (!editable) {
            mValueView.setBackground(null);
        }
    }

    /**
     * Needs initField first, because mValueView is created there. The editable state is applied
     * again only when it differs from the current one.
     */
    public void initFieldWithData(String data, boolean editable) {
        mValueView.setText(data);
        if (editable != mEditable) {
            setValueEditable(editable);
        }
    }

    public String getFieldId() {
        return mFieldId;
    }

    public SettingsConstants.ProfileFieldType getFieldType() {
        return mFieldType;
    }

    public SettingsConstants.ProfileFieldState getFieldState() {
        return mFieldState;
    }

    /**
     * Trimmed text of the value, or an empty string before initField has built the value view.
     */
    public String getFieldDataAsSimpleString() {
        return mValueView == null ? "" : mValueView.getText().toString().trim();
    }

    /**
     * Here the JSON value is the same trimmed string. A subclass can override this to return a
     * structured value instead.
     */
    public Object getFieldDataAsJson() {
        return getFieldDataAsSimpleString();
    }

    /** A required field needs a value. */
    public boolean isFieldReadyToBeSent() {
        // An optional field always passes. A required field passes only when Utils.isStringValid
        // accepts its trimmed text, so a value of only spaces counts as empty after trimming.
        return !mRequired || Utils.isStringValid(getFieldDataAsSimpleString());
    }

    /**
     * Turns the title red and shakes the whole field 12 pixels sideways. With a repeat count of 3
     * in REVERSE mode, the move runs 4 times at 60 ms each, about 240 ms in all, and ends back at
     * 0 on the backward run. Nothing here resets the red colour.
     */
    public void animateFieldError() {
        mTitleView.setTextColor(Color.RED);
        TranslateAnimation shake = new TranslateAnimation(0, 12, 0, 0);
        shake.setDuration(60);
        shake.setRepeatCount(3);
        shake.setRepeatMode(TranslateAnimation.REVERSE);
        startAnimation(shake);
    }
}
