/*
 * Abstract base for form field views: a LinearLayout that fills the width and wraps its height. It
 * holds the id, type, style and required flag that initField reads from Settings for one section
 * and field. Subclasses supply the input-specific checks, serialization, clearing, error display
 * and last-field handling. The base combines the two checks into a single readiness decision and
 * escapes values for the JSON strings subclasses build. It also offers a shared shake animation
 * for error feedback.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public abstract class GBFieldCommon extends LinearLayout {



    protected String mId;
    protected boolean mIsRtl, mIsRequired, mIsFieldRounded, mIsLastField;
    protected int mFieldBackgroundColor, mFieldBorderColor, mFieldTextColor, mFieldInsideTextColor, mFieldSubtitleColor, mFieldTextSize, mFieldSubtitleSize;
    protected Typeface mFieldTextTypeface, mFieldSubtitleTypeface;
    /**
     * The type stays UNKNOWN until initField reads the real type from Settings.
     */
    protected SettingsConstants.FormsFieldType mFieldType = SettingsConstants.FormsFieldType.UNKNOWN;
    protected String mInstructions;

    public GBFieldCommon(Context context) {
        super(context);
        // Every constructor sets these layout params, so a field created in code fills its
        // parent's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GBFieldCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GBFieldCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Get settings from json to prepare the field to be usable
     */
    public void initField(String sectionId, String id) {
        // Subclasses call this before their own setup and read these fields afterwards. Until it
        // runs, mId is null and the type is UNKNOWN.
        mId = id;
        mFieldType = Settings.getGbsettingsSectionsFieldsFieldtype(sectionId, mId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mFieldBackgroundColor = Settings.getGbsettingsSectionsFieldsFieldbackgroundcolor(sectionId, mId);
        mFieldBorderColor = Settings.getGbsettingsSectionsFieldsFieldbordercolor(sectionId, mId);
        mFieldTextColor = Settings.getGbsettingsSectionsFieldsFieldtextfontColor(sectionId, mId);
        // When the configured text colour is exactly Color.WHITE, the inside text colour becomes
        // Color.GRAY. Any other colour is used unchanged.
        mFieldInsideTextColor = mFieldTextColor == Color.WHITE ? Color.GRAY : mFieldTextColor;
        mFieldTextSize = Settings.getGbsettingsSectionsFieldsFieldtextfontSize(sectionId, mId);
        // Both fonts are resolved from their configured URLs through DataManager.
        mFieldTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionFieldsFieldtextfontUrl(sectionId, mId));
        mFieldSubtitleColor = Settings.getGbsettingsSectionsFieldsFieldsubtitlefontColor(sectionId, mId);
        mFieldSubtitleSize = Settings.getGbsettingsSectionsFieldsFieldsubtitlefontSize(sectionId, mId);
        mFieldSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsFieldsFieldsubtitlefontUrl(sectionId, mId));
        mIsFieldRounded = Settings.getGbsettingsSectionsFieldsFieldrounded(sectionId, mId);

        mIsRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, mId);
        mInstructions = Settings.getGbsettingsSectionsFieldsInstructions(sectionId, mId);
    }

    public String getFieldId() {
        return mId;
    }

    public SettingsConstants.FormsFieldType getFormsFieldType() {
        return mFieldType;
    }

    /**
     * A filled field must pass the format check, and an empty one passes only when not required.
     * For example, an empty optional phone field is ready, an empty required one is not, and "abc"
     * in a phone field fails either way.
     */
    public boolean isFieldReadyToBeSent() {
        if (isFieldFilled()) {
            return isRegexOK();
        } else {
            return !mIsRequired;
        }
    }

    protected abstract boolean isRegexOK();

    protected abstract boolean isFieldFilled();

    public abstract void animateFieldError();

    protected void processErrorTranslateAnimationWithView(View view) {
        // 40 dp is converted to pixels for the device's screen density.
        int errorShiftAmount = UiUtils.convertDpToPixel(40, getContext());

        // With true, all child animations share the set's interpolator. Five 100 ms steps start at
        // 0, 100, 200, 300 and 400 ms and shift by 40, -80, 80, -80 and 40 dp. These add up to
        // zero, so the view shakes for 500 ms around where it started.
        AnimationSet animationSet = new AnimationSet(true);

        //push
        TranslateAnimation anim0 = new TranslateAnimation(0, errorShiftAmount, 0, 0);
        anim0.setDuration(100);
        animationSet.addAnimation(anim0);

        //pull
        TranslateAnimation anim1 = new TranslateAnimation(0, -2 * errorShiftAmount, 0, 0);
        anim1.setDuration(100);
        anim1.setStartOffset(100);
        animationSet.addAnimation(anim1);

        TranslateAnimation anim2 = new TranslateAnimation(0, 2 * errorShiftAmount, 0, 0);
        anim2.setDuration(100);
        anim2.setStartOffset(200);
        animationSet.addAnimation(anim2);

        TranslateAnimation anim3 = new TranslateAnimation(0, -2 * errorShiftAmount, 0, 0);
        anim3.setDuration(100);
        anim3.setStartOffset(300);
        animationSet.addAnimation(anim3);

        TranslateAnimation anim4 = new TranslateAnimation(0, errorShiftAmount, 0, 0);
        anim4.setDuration(100);
        anim4.setStartOffset(400);
        animationSet.addAnimation(anim4);

        view.startAnimation(animationSet);
    }

    public abstract void cleanField();

    /**
     * Example: a"b becomes a\"b and c:\d becomes c:\\d. Values that Utils.isStringValid rejects
     * are returned unchanged.
     */
    protected String cleanQuotes(String value) {
        // Backslashes are escaped first so they cannot cancel the quote escaping
        return Utils.isStringValid(value) ? value.replace("\\", "\\\\").replace("\"", "\\\"") : value;
    }

    public abstract String getFieldData();

    /**
     * The flag is stored before the hook runs, so manageLastField reads the new value.
     */
    public void setIsLastField(boolean isLastField) {
        mIsLastField = isLastField;
        manageLastField();
    }

    protected abstract void manageLastField();
}
