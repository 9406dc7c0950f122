/*
 * A vertical pair of text views, a title and a helper. initField fills them from Settings and the
 * inherited field state, and hides whichever text is empty. The update font methods let host
 * fields restyle the texts and record the font colour, which the getters then return. Validation
 * always passes. The field contributes an empty JSON entry, so a break never blocks or alters a
 * send.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Section break of a form: a title and a helper text, no input. Also the header of file and
 * price fields, which set its texts themselves.
 */
public class GBFormFieldBreak extends GBFieldCommon {

    private GBTextView mTitleTextView;
    private GBTextView mHelperTextView;
    /**
     * The base colors first, replaced by the font color when an update font method receives a
     * font.
     */
    private int mTitleTextColor, mHelperTextColor;

    public GBFormFieldBreak(Context context) {
        super(context);
        init(context);
    }

    public GBFormFieldBreak(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTitleTextView = new GBTextView(context);
        mHelperTextView = new GBTextView(context);
        addView(mTitleTextView);
        addView(mHelperTextView);
    }

    @Override
    public void initField(String sectionId, String id) {
        // The base set-up runs first; the lines below then read the inherited colors, required
        // flag and instructions.
        super.initField(sectionId, id);
        mTitleTextColor = mFieldTextColor;
        mHelperTextColor = mFieldSubtitleColor;
        mTitleTextView.setTextColor(mTitleTextColor);
        mHelperTextView.setTextColor(mHelperTextColor);
        // The title text depends on whether the field is required.
        String title = Settings.getGbsettingsSectionsFieldsTitle(sectionId, id, mIsRequired);
        mTitleTextView.setText(title);
        // GONE rather than INVISIBLE, so an empty title takes no space.
        mTitleTextView.setVisibility(Utils.isStringValid(title) ? VISIBLE : GONE);
        mHelperTextView.setText(mInstructions);
        mHelperTextView.setVisibility(Utils.isStringValid(mInstructions) ? VISIBLE : GONE);
    }

    public void updateTitleFont(GBSettingsFont font) {
        // A null font keeps the current font and recorded color.
        if (font != null) {
            mTitleTextView.setGBSettingsFont(font);
            // The color is only recorded for getTitleTextColor; this method does not call
            // setTextColor itself.
            mTitleTextColor = font.getColor();
        }
    }

    public void updateHelperFont(GBSettingsFont font) {
        if (font != null) {
            mHelperTextView.setGBSettingsFont(font);
            mHelperTextColor = font.getColor();
        }
    }

    public GBTextView getTitleTextView() {
        return mTitleTextView;
    }

    public GBTextView getHelperTextView() {
        return mHelperTextView;
    }

    public int getTitleTextColor() {
        return mTitleTextColor;
    }

    public int getHelperTextColor() {
        return mHelperTextColor;
    }

    @Override
    protected boolean isRegexOK() {
        // Always valid, so a break never fails the form's regex check.
        return true;
    }

    @Override
    protected boolean isFieldFilled() {
        // Always counts as filled, so a required break never blocks sending.
        return true;
    }

    @Override
    public void animateFieldError() {
    }

    @Override
    public void cleanField() {
    }

    @Override
    public String getFieldData() {
        // An empty string entry keyed by the id, e.g. id b1 gives "b1":"", for the form's JSON.
        return "\"" + mId + "\":\"\"";
    }

    @Override
    protected void manageLastField() {
    }
}
