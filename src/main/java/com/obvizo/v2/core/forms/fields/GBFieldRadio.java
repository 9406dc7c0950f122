/*
 * Builds a radio-button group from the choices configured for a section field and reports the
 * checked choice's text as a JSON key/value fragment. initField sets the title and instructions,
 * colors them, and adds one button per choice, preselecting the configured default only when the
 * field is optional. An error is shown by turning the title and instructions red and shaking the
 * view, and normal colors come back after 2.5 seconds.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

public class GBFieldRadio extends GBFieldCommon {

    private static final int ID = R.layout.form_field_radio;

    private RadioGroup mRadioGroup;
    private TextView mTopPlaceHolder;
    private TextView mInstructionsTextView;


    public GBFieldRadio(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    @Override
    public void initField(String sectionId, String id) {
        super.initField(sectionId, id);
        mRadioGroup = findViewById(R.id.form_field_radio_group);
        mTopPlaceHolder = findViewById(R.id.form_field_radio_title);
        mInstructionsTextView = findViewById(R.id.form_field_radio_instructions);
        mTopPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsTitle(sectionId, id, mIsRequired));
        mInstructionsTextView.setText(mInstructions);
        setNormalState();
        // Required fields start with nothing selected (-1 matches no index) so the user must
        // choose. Optional fields preselect the configured zero-based default index.
        int defaultChoice = mIsRequired ? -1 : Settings.getGbsettingsSectionsFieldsDefaultchoice(sectionId, id);
        String[] choices = Settings.getGbsettingsSectionsFieldsChoices(sectionId, id);
        for (int i = 0; i < choices.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button gets a generated id because the RadioGroup tracks its selection by view
            // id. isFieldFilled relies on that id being something other than -1 once a button is
            // checked.
            button.setId(View.generateViewId());
            button.setText(choices[i]);
            button.setTextColor(mFieldTextColor);
            mRadioGroup.addView(button);
            // The check is set after the button joins the group, so the group enforces a single
            // checked button.
            button.setChecked(i == defaultChoice);
        }
    }

    @Override
    protected boolean isRegexOK() {
        // There is nothing to check for the regex here (we check to have one element checked maximum in the view)
        return true;
    }

    @Override
    protected boolean isFieldFilled() {
        return mRadioGroup.getCheckedRadioButtonId() != -1;
    }

    @Override
    protected void manageLastField() {
        // nothing to do here
    }

    @Override
    public void animateFieldError() {
        setErrorState();
        processErrorTranslateAnimationWithView(this);
        // The Handler is bound to the calling thread's looper, so the reset to normal colors runs
        // on that thread 2500 ms later, even if the field was corrected sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNormalState();
            }
        }, 2500);
    }

    @Override
    public void cleanField() {
        // Only required fields get their selection cleared
        if (mIsRequired) {
            mRadioGroup.clearCheck();
        }
    }

    private void setErrorState() {
        // The null checks let the state methods run before initField has looked up the text views.
        if (mTopPlaceHolder != null) {
            mTopPlaceHolder.setTextColor(Color.RED);
        }
        if (mInstructionsTextView != null) {
            mInstructionsTextView.setTextColor(Color.RED);
        }
    }

    private void setNormalState() {
        if (mTopPlaceHolder != null) {
            mTopPlaceHolder.setTextColor(mFieldTextColor);
        }
        if (mInstructionsTextView != null) {
            mInstructionsTextView.setTextColor(mFieldSubtitleColor);
        }
    }


    private String formatToJson(String content) {
        // The choice text goes through cleanQuotes before it is wrapped in quotes as the value.
        content = cleanQuotes(content);
        return "\"" + mId + "\":\"" + content + "\"";
    }

    @Override
    public String getFieldData() {
        int radioCount = mRadioGroup.getChildCount();
        // Returns the text of the first checked button, for example mId "size" with "Large"
        // checked gives "size":"Large". With no button checked it falls through to an empty string
        // value.
        for (int i = 0; i < radioCount; i++) {
            RadioButton child = (RadioButton) mRadioGroup.getChildAt(i);
            if (child.isChecked()) {
                return formatToJson(((RadioButton) mRadioGroup.getChildAt(i)).getText().toString());
            }
        }
        return "\"" + mId + "\":\"\"";
    }

}
