/*
 * Builds one row of a classic settings list: a single-line title and a checkbox on a colored
 * background that darkens while pressed, inflated from a layout resource. After construction, one
 * of the two init methods styles the row. Both share the title styling in initTextViewText and
 * give the row full width, a minimum height and the pressable background; initUIWithoutCheckBox
 * also hides the checkbox. setOnPressPushButtonListener wires both the row and its checkbox so
 * that the checked state registers or unregisters the device for push messages, and
 * getServiceCheckBox lets callers set the checkbox's initial state.
 */
package com.obvizo.v2.core.settings.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;

public class SettingsListClassicCell extends RelativeLayout {

    private TextView mTextView;
    private CheckBox mCheckBox;
    private GBRelativeLayout mSettingsContainer;
    /**
     * Layout inflated into this row; it must contain the title text view, the checkbox and the
     * container that the constructor looks up by id.
     */
    private static final int ID = R.layout.settings_list_classic_extern_services_cell;

    
    public SettingsListClassicCell (Context context, Activity activity) {
        super(context);

        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search inside this row.
        View.inflate(context, ID, this);

        //On recupere nos widgets
        mTextView = (TextView) findViewById(R.id.settings_classic_textview);
        mCheckBox = (CheckBox) findViewById(R.id.settings_classic_checkbox);
        mSettingsContainer = (GBRelativeLayout) findViewById(R.id.settings_classic_container);
    }

    public void initUIWithoutCheckBox (String title, int textColor, Typeface font, int size, int bgColor, Boolean isRtl) {
        mSettingsContainer.setIsRtl(isRtl);
        mTextView = initTextViewText(mTextView, title, textColor, font, size);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setMinimumHeight((int) (getResources().getDimension(R.dimen.settings_list_classic_buttons_height)));

        this.setLayoutParams(params);

        // StateListDrawable uses the first entry whose states match, so the not-pressed color must
        // come first. The empty state set matches anything and so supplies the darkened color only
        // while pressed; swapping the two entries would show the darkened color at all times.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                new ColorDrawable(bgColor));
        stateListDrawable.addState(new int[]{},
                new ColorDrawable(UiUtils.getDarkenColor(bgColor)));
        setBackground(stateListDrawable);
        setGravity(Gravity.CENTER_VERTICAL);
        mCheckBox.setVisibility(GONE);
    }

    public void initUIForSimpleCheckBoxes (String title, int textColor, Typeface font, int size, int bgColor, boolean isRtl) {
        mSettingsContainer.setIsRtl(isRtl);
        mTextView = initTextViewText(mTextView, title, textColor, font, size);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                new ColorDrawable(bgColor));
        stateListDrawable.addState(new int[]{},
                new ColorDrawable(UiUtils.getDarkenColor(bgColor)));
        setBackground(stateListDrawable);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setMinimumHeight((int) (getResources().getDimension(R.dimen.settings_list_classic_buttons_height)));

        this.setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView initTextViewText (TextView textView, String title, int textColor, Typeface font, int size) {
        // The cast needs the text view's parent in the inflated layout to be a RelativeLayout. The
        // margin indents the title from the left by the dimension resource and leaves the other
        // sides at zero.
        LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.settings_title_left_padding), 0, 0, 0);
        textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setText(title);
        textView.setTextColor(textColor);
        // setTextSize with one argument reads the value as scaled pixels, so size 16 gives a 16sp
        // title.
        textView.setTextSize(size);
        textView.setTypeface(font);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }


    public void setOnPressPushButtonListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row does not toggle the checkbox by itself, so it is flipped here
                // first and its new state picks the push call: checked registers, unchecked
                // unregisters.
                mCheckBox.toggle();

                if(mCheckBox.isChecked()) {
                    StatsManager.getInstance().registerDeviceForPush(false);
                    
                } else {
                    StatsManager.getInstance().unregisterDeviceForPush();
                }
                Toast.makeText(v.getContext(), Languages.getChangeWillTakeEffect(), Toast.LENGTH_SHORT).show();
            }
        });

        mCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the checkbox itself has already toggled it before this listener runs,
                // so the new state is read without toggling again; toggling here would undo the
                // user's change.
                if(mCheckBox.isChecked()) {
                    StatsManager.getInstance().registerDeviceForPush(false);
                    
                } else {
                    StatsManager.getInstance().unregisterDeviceForPush();
                }
                Toast.makeText(v.getContext(), Languages.getChangeWillTakeEffect(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public CheckBox getServiceCheckBox () { return mCheckBox; }
}
