/*
 * Button subclass that applies styling taken from the settings models. A font setting gives a text
 * colour state list plus an optional size and typeface. A gradient setting can give a background
 * drawable, or a text shader that is rebuilt whenever the view is resized. The older styleButton
 * calls pass the work to GBButtonGlobalStyleHelper, using the global button style by default.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

@Deprecated
public class GBButton extends Button {
    private static final String TAG = GBButton.class.getSimpleName();

    private GBSettingsGradient mLabelGradient;

    public enum IconDim{
        SMALL,
        NORMAL
    }

    public GBButton(Context context) {
        super(context);
        initButton();
    }

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton();
    }

    public GBButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initButton();
    }

    private void initButton(){
        setTypeface(Typeface.DEFAULT);
        // Clearing the state list animator drops the theme's press and elevation animation.
        setStateListAnimator(null);
    }

    public void setGBSettingsFont(GBSettingsFont font){
        if(font != null) {
            // The order matters because ColorStateList uses the first matching state set. The
            // checked and selected entries come first so they take precedence over the enabled
            // and disabled entries.
            int[][] states = new int[][]{
                    new int[]{ android.R.attr.state_checked},  // checked
                    new int[]{ android.R.attr.state_selected}, // selected
                    new int[]{ android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}  // unchecked
            };

            // Colours line up with states by index, so checked or selected text uses the selected
            // colour and all other states use the normal colour. For example, a checked, enabled
            // button matches the first entry and gets the selected colour.
            int[] colors = new int[]{
                    font.getSelectedColor(),
                    font.getSelectedColor(),
                    font.getColor(),
                    font.getColor(),
                    font.getColor()
            };

            ColorStateList myList = new ColorStateList(states, colors);

            this.setTextColor(myList);

            // A size of zero or less keeps the current text size; setTextSize(float) reads the
            // value in scaled pixels.
            if (font.getSize() > 0) {
                this.setTextSize(font.getSize());
            }
            // The typeface is only replaced when the font URL passes Utils.isStringValid.
            if(Utils.isStringValid(font.getUrlFont())){
                setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
            }
        }
    }

    @Override
    public void setAllCaps(boolean allCaps){
        super.setAllCaps(allCaps);
    }

    public void setBackgroundGradient(GBSettingsGradient gradient){
        // A null or disabled gradient leaves the current background unchanged.
        if(gradient != null && gradient.isEnabled()){
            setBackground(gradient.generateDrawable());
        }
    }
    public void setLabelGradient(GBSettingsGradient gradient){
        // The gradient is only stored here and reaches the paint at the next onSizeChanged, so
        // setting it after layout has no effect until the size changes.
        this.mLabelGradient = gradient;
    }
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(mLabelGradient != null){
            TextPaint tp = getPaint();
            // The shader is built for the new width and height so the gradient spans the whole
            // view.
            tp.setShader(mLabelGradient.getLinearGradient(w, h));
        }
    }



    @Deprecated
    public void styleButton(int textSize, GBSettingsGradient gradient, int fontColor){
        // Uses the app-wide button style from Settings.
        styleButton(textSize, gradient, fontColor, Settings.getGbsettingsButtonstyle());
    }

    @Deprecated
    public void styleButton(int textSize, GBSettingsGradient gradient, int fontColor, SettingsConstants.ButtonStyle buttonStyle){
        try {
            GBButtonGlobalStyleHelper.startHelperButton(this).styleButtonOldStyle(textSize, gradient, fontColor, buttonStyle);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }
}
