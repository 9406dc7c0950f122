/*
 * Shows one row of the push-notification settings: a label with the title of a section or
 * subsection and a switch, laid out for left-to-right or right-to-left per section settings. The
 * constructor records which section, subsection and push id the row targets. initUI then styles
 * the row, looks up the label and switch, and fills them in. The accessors let a caller read or
 * change the switch and find out which setting the row stands for.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class GBProfilePushSwitch extends CommonCell2 {

    protected TextView mLabel;
    protected Switch mSwitch;

    /**
     * Layout inflated into mContent, the content container provided by CommonCell2.
     */
    private static final int ID = R.layout.profile_push_switch;

    private boolean mIsHeader;
    private String mTargetSectionId;
    /**
     * -1 marks a section-level row; any value above -1 marks a subsection row, which gets an
     * indent and the subsection title.
     */
    private int mTargetSubsectionIndex;

    private String mPushId;

    public GBProfilePushSwitch(Context context, boolean isHeader, String sectionId, int subsectionIndex, String pushId) {
        super(context);

        // Only inflates the layout; mLabel and mSwitch are assigned in initUI, so isChecked,
        // setChecked and toggle need initUI to have run first.
        LayoutInflater.from(context).inflate(ID, mContent, true);

        mIsHeader = isHeader;
        mTargetSectionId = sectionId;
        mTargetSubsectionIndex = subsectionIndex;

        mPushId = pushId;
    }

    public void initUI(String sectionId, OnClickListener listener, boolean clickable, boolean isChecked, boolean isShowingTopBorder, boolean marginLeft, String deviceId) {

        int borderColor = Color.parseColor("#DDDDDD");
        com.obvizo.v2.data.SettingsConstants.SeparatorType borderStyle = Settings.getGbsettingsSectionsSeparatortype(sectionId);

        // Border colour is fixed while the separator style comes from the section settings.
        super.initUI(borderColor, borderStyle, 0, sectionId, -1);

        int fontSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);

        Resources resources = getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.common_padding);
        int paddingStart = padding;
        int paddingEnd = padding;

        // Only subsection rows get the wider subsection padding. In LTR it replaces the first
        // argument to setCustomPadding; in RTL it replaces the third, so the indent moves to the
        // other side along with the label.
        if(mTargetSubsectionIndex > -1) {
            boolean isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
            paddingStart = isRtl ? paddingStart : resources.getDimensionPixelOffset(R.dimen.userprofile_push_settings_subsection_padding);
            paddingEnd = isRtl ? resources.getDimensionPixelOffset(R.dimen.userprofile_push_settings_subsection_padding) : paddingEnd;
        }

        setCustomPadding(paddingStart, padding, paddingEnd, padding);
        showBorders(false, false, false, isShowingTopBorder);

        // Indents only the bottom border by 16dp, converted to pixels.
        if (marginLeft) {
            ((ViewGroup.MarginLayoutParams) mBottomBorder.getLayoutParams()).leftMargin = UiUtils.convertDpToPixel(16.0f,
                    GBApplication.getAppContext());
        }

        mLabel = (TextView) findViewById(R.id.setting_label);
        mSwitch = (Switch) findViewById(R.id.setting_switch);

        mLabel.setTextColor(Color.BLACK);
        mLabel.setTextSize(fontSize);

        if(mTargetSubsectionIndex == -1) {
            mLabel.setText(Settings.getGbsettingsSectionsTitle(mTargetSectionId));
        }else {
            mLabel.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mTargetSectionId, mTargetSubsectionIndex));
        }

        // A clickable row makes the whole cell clickable and shows the given state; otherwise the
        // switch is hidden, isChecked is ignored, and no listener is attached.
        if(clickable) {
            setOnClickListener(listener);
            mSwitch.setChecked(isChecked);
        } else {
            mSwitch.setVisibility(GONE);
        }

        // Runs last because it rewrites the layout params of mLabel and mSwitch, which are only
        // found above.
        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(sectionId));
    }

    private void setupLayoutDirection(boolean isRtl){
        // reversing layout if needed.
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
        // Anchors the label against the switch: to its right in RTL and to its left in LTR.
        labelParams.addRule(isRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.setting_switch);
        // Passing 0 clears the opposite anchor, so no rule left from the layout or an earlier call
        // conflicts with the one just set.
        labelParams.addRule(isRtl ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, 0);
        labelParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);

        mLabel.setLayoutParams(labelParams);
        mLabel.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);

        RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) mSwitch.getLayoutParams();
        switchParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        // Same clearing for the switch: it is pinned to the left edge in RTL and to the right edge
        // otherwise.
        switchParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);

        mSwitch.setLayoutParams(switchParams);
    }

    public boolean isChecked(){
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked){
        mSwitch.setChecked(checked);
    }

    public String getTargetSectionId() {
        return mTargetSectionId;
    }

    public int getTargetSubsectionIndex() {
        return mTargetSubsectionIndex;
    }

    public String getPushId() {
        return mPushId;
    }

    public void toggle(){
        mSwitch.toggle();
    }
}
