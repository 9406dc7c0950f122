/*
 * Renders a numeric price input with a title/helper header and currency glyph and code labels, and
 * reports its value as a JSON key/value fragment. initField looks up the views, applies the
 * branch's field settings, wires validation and state listeners, fills the currency labels and
 * header, and must run before any other method because every view field is assigned there. Error
 * state is shown by recoloring the header and bouncing it, and the first edit after an error
 * restores the normal colors. Validation accepts any text that parses as a float once commas
 * become dots.
 */
package com.obvizo.v2.core.forms.fields;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.gbuikit.animations.GBUIViewAnimator;
import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class GBFieldPrice extends GBFieldCommon {

    private static final int ID = R.layout.form_field_price;

    private GBTextField mBasicEditText;

    /**
     * Header color used in the error state, read from the branch's field settings in initField.
     */
    private int errorColor = 0;
    private LinearLayout mPriceContainer;
    /**
     * Header view holding the title and helper texts; it is recolored and bounced to signal
     * errors.
     */
    private GBFormFieldBreak mPriceFieldBreak;
    private GBSettingsFont titleBreakTitleFont;
    private GBSettingsFont titleBreakHelperFont;
    private GBSettingsField gbSettingsField;


    public GBFieldPrice(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    @Override
    public void initField(String branch, String key) {
        super.initField(branch, key);

        mPriceContainer = findViewById(R.id.form_field_price_container);
        // In RTL layouts the whole price row is aligned to the end so the currency labels sit on
        // the reading side.
        mPriceContainer.setGravity(mIsRtl ? Gravity.END : Gravity.START);

        mBasicEditText = findViewById(R.id.form_field_price_edittext);
        gbSettingsField = Settings.getGbsettingsSectionsField(branch);
        errorColor = gbSettingsField.getErrorColor();
        // The true flag is passed along with the settings and RTL flag; its effect lives inside
        // the text field.
        mBasicEditText.setGBSettingsField(gbSettingsField, mIsRtl, true);

        // We just want to have numbers
        mBasicEditText.getSimpleEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        titleBreakTitleFont = gbSettingsField.getHeaderTitleFont();
        titleBreakHelperFont = gbSettingsField.getHeaderHelperFont();
        // Required message
        if (mIsRequired) {
            // A required price gets the mandatory validator, so forceInputValidation on an empty
            // field drives the text field into its error state.
            mBasicEditText.getInputValidators().add(new GBMandatoryFieldInputValidator());
        }

        mBasicEditText.setGravity(mIsRtl ? Gravity.RIGHT : Gravity.LEFT);
        mBasicEditText.setTitle("");
        // Any typing while the field shows an error resets the header to its normal colors, so the
        // error clears as soon as the user corrects the value.
        mBasicEditText.getTextWatcherQueue().add(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mBasicEditText.isError()) {
                    setNormalState();
                }
            }
        });

        // Only transitions that end in the error state are acted on: the header turns red and
        // bounces. Other transitions leave the header alone; normal colors are restored by the
        // text watcher instead.
        mBasicEditText.setOnStateChangeListener(new GBUITextField.OnStateChangeListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                if (mBasicEditText.isError()) {
                    setErrorState();
                }
            }
        });

        GBTextView currencyLetter = findViewById(R.id.form_field_price_glyph);
        currencyLetter.setGBSettingsFont(titleBreakHelperFont);
        GBTextView currencyCode = findViewById(R.id.form_field_price_code);
        currencyCode.setGBSettingsFont(titleBreakHelperFont);
        // In RTL the two labels swap contents: the first label shows the currency code and the
        // second shows the glyph. The first label also gets a right margin of forms_padding so it
        // does not touch its neighbor.
        if (mIsRtl) {
            currencyLetter.setText(Settings.getGbsettingsSectionsFieldsCurrencycode(branch, key));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) getContext().getResources().getDimension(R.dimen.forms_padding);
            params.gravity = Gravity.CENTER_VERTICAL;
            currencyLetter.setLayoutParams(params);
            currencyCode.setText(Settings.getGbsettingsSectionsFieldsCurrencyglyph(branch, key));
        } else {
            currencyLetter.setText(Settings.getGbsettingsSectionsFieldsCurrencyglyph(branch, key));
            currencyCode.setText(Settings.getGbsettingsSectionsFieldsCurrencycode(branch, key));
        }

        // title & helper
        mPriceFieldBreak = findViewById(R.id.form_price_field_break);
        mPriceFieldBreak.initField(branch, key);
        mPriceFieldBreak.updateTitleFont(titleBreakTitleFont);
        mPriceFieldBreak.updateHelperFont(titleBreakHelperFont);
        String title = Settings.getGbsettingsSectionsFieldsTitle(branch, key, mIsRequired);
        // An empty or invalid title hides the title view, which also keeps changeTitleBreakColors
        // from recoloring it.
        if (Utils.isStringValid(title)) {
            mPriceFieldBreak.getTitleTextView().setVisibility(VISIBLE);
            mPriceFieldBreak.getTitleTextView().setText(title);
        } else {
            mPriceFieldBreak.getTitleTextView().setVisibility(GONE);
        }

        if (Utils.isStringValid(mInstructions)) {
            mPriceFieldBreak.getHelperTextView().setText(mInstructions);
            mPriceFieldBreak.getHelperTextView().setVisibility(VISIBLE);
        } else {
            mPriceFieldBreak.getHelperTextView().setVisibility(GONE);
        }
        mPriceFieldBreak.setPadding(0, 0, 0, UiUtils.convertDpToPixel(14, getContext()));

        // Posted so it runs after layout, when the bottom container has a real height; before
        // layout the height is 0 and the margin would be 0. Both labels are raised by half that
        // height, for example a 40 px container gives a top margin of -20 px, so they line up with
        // the input line rather than its helper area.
        mBasicEditText.getBottomContainer().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams currencyLayoutParams = (ViewGroup.MarginLayoutParams) currencyLetter.getLayoutParams();
                currencyLayoutParams.topMargin = -mBasicEditText.getBottomContainer().getHeight() / 2;
                currencyLetter.setLayoutParams(currencyLayoutParams);

                ViewGroup.MarginLayoutParams currencyLayoutParams2 = (ViewGroup.MarginLayoutParams) currencyCode.getLayoutParams();
                currencyLayoutParams2.topMargin = -mBasicEditText.getBottomContainer().getHeight() / 2;
                currencyCode.setLayoutParams(currencyLayoutParams2);
            }
        });


        // Runs last, after the title and helper visibility is set, because changeTitleBreakColors
        // only colors views that are visible.
        setNormalState();
    }

    @Override
    protected boolean isRegexOK() {
        // We try to see if the current inputed text has the right format
        try {
            // A comma is treated as the decimal separator, so "12,5" parses as 12.5 and passes.
            // Empty text throws and fails, as does "1,2,3", which becomes "1.2.3".
            Float.parseFloat(mBasicEditText.getText().toString().replace(",", "."));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean isFieldFilled() {
        return Utils.isStringValid(mBasicEditText.getText().toString());
    }

    @Override
    public void animateFieldError() {
        // Forces the validators to run so the text field shows its own error, then marks the
        // header in red and bounces it.
        mBasicEditText.forceInputValidation();
        setErrorState();

    }

    @Override
    public void cleanField() {
        mBasicEditText.setText("");
    }

    private void setErrorState() {
        changeTitleBreakColors(errorColor, errorColor);
        playErrorAnimation();
    }

    private void playErrorAnimation() {
        // The bounce offset is 5 dp converted to pixels, negated in RTL so the shake starts toward
        // the reading direction.
        float direction = mIsRtl ? -1.f : 1.f;
        GBUIViewAnimator animator = GBUIViewAnimator.Companion.init(mPriceFieldBreak)
                .bounce(UiUtils.convertDpToPixel(5.f, getContext()) * direction, 0)
                .duration(300)
                .build(false);
        AnimatorSet animatorSet = new AnimatorSet();
        // The built animation is wrapped in a new set that again fixes the duration at 300 ms
        // before it starts.
        animatorSet.playTogether(animator.getAnimatorSet());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private void setNormalState() {
        // Normal colors come from the header view itself, so they match whatever fonts were
        // applied to it in initField.
        changeTitleBreakColors(mPriceFieldBreak.getTitleTextColor(), mPriceFieldBreak.getHelperTextColor());
    }

    private void changeTitleBreakColors(int titleColor, int helperColor) {
        if (mPriceFieldBreak.getTitleTextView().getVisibility() == VISIBLE) {
            mPriceFieldBreak.getTitleTextView().setTextColor(titleColor);
        }
        if (mPriceFieldBreak.getHelperTextView().getVisibility() == VISIBLE) {
            mPriceFieldBreak.getHelperTextView().setTextColor(helperColor);
        }
    }

    private String formatToJson(String content) {
        // Builds a quoted key/value fragment without braces, for example mId "price" and text
        // "12,5" give "price":"12,5". The raw text is used as typed, not the parsed float.
        return "\"" + mId + "\":" + "\"" + content + "\"";
    }

    @Override
    public String getFieldData() {
        return formatToJson(mBasicEditText.getText().toString());
    }

    @Override
    protected void manageLastField() {
        // The last field in a form drops the text field's trailing spacing.
        mBasicEditText.setSpacingEnabled(!mIsLastField);
    }

}
