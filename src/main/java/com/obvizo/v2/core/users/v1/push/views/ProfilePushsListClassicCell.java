/*
 * Renders one push notification row, showing its message and formatted date, on top of
 * CommonCell2. Each constructor inflates the row layout into the base cell's content view. initUI
 * must run before refresh, because it looks up the two text views, styles them and mirrors the
 * layout for right-to-left sections. refresh then just fills in the text from a push.
 */
package com.obvizo.v2.core.users.v1.push.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ProfilePushsListClassicCell extends CommonCell2 {

    //TAGS
    private static final String TAG       = UsersListClassicCell.class.getSimpleName();
    /**
     * The row layout inflated into mContent by every constructor.
     */
    private static final int    ID        = R.layout.profile_pushs_list_classic_cell;
    
    //UI ELEMENTS
    protected TextView            mMessage;
    protected TextView            mDate;
    
    private String mSectionId;
    
    public ProfilePushsListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(Typeface messageFont, int messageFontSize, int messageFontColor, Typeface dateFont, int dateFontSize,int dateFontColor, 
    		int separatorHeight, int backGroundColor, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId)
    {
        // The base cell receives the background, separator settings and section id. Note that
        // separatorHeight goes last here.
        super.initUI(backGroundColor, separatorType, separatorColor, sectionId, separatorHeight);

        mSectionId = sectionId;

        //UI
        mMessage = (TextView) findViewById(R.id.push_message);
        mDate = (TextView)findViewById(R.id.push_date);

        mMessage.setTextColor(messageFontColor);
        mMessage.setTypeface(messageFont);
        mMessage.setTextSize(messageFontSize);
        mDate.setTextColor(dateFontColor);
        mDate.setTypeface(dateFont);
        mDate.setTextSize(13);

        // The right-to-left choice comes from the section's settings, not from the device locale.
        setupLayoutDirection(Settings.getGbsettingsSectionsIsrtl(mSectionId));
    }

    /**
     * mMessage and mDate are only set in initUI, so calling this first fails on a null view. The
     * date is formatted with the application context.
     */
    public void refresh(GBPush push) {
        mMessage.setText(push.getMessage());
        mDate.setText(push.getFormattedDate(GBApplication.getAppContext()));
    }

    /**
     * Mirrors the row for right-to-left text. In RTL the date sits at the left edge and the
     * message lies to its right, with a 24dp left margin and right gravity. In LTR the positions
     * swap. Passing 0 removes the opposite rule, so applying this again to a reused cell cannot
     * leave conflicting alignments. The casts require both views to sit in a RelativeLayout.
     */
    private void setupLayoutDirection(boolean isRTL) {

        RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) mDate.getLayoutParams();
        dateParams.addRule((isRTL) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        dateParams.addRule((isRTL) ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);
        mDate.setLayoutParams(dateParams);

        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) mMessage.getLayoutParams();
        messageParams.addRule((isRTL) ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.push_date);
        messageParams.addRule((isRTL) ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, 0);
        messageParams.leftMargin = (isRTL) ? UiUtils.convertDpToPixel(24) : 0;
        messageParams.rightMargin = (isRTL) ? 0 : UiUtils.convertDpToPixel(24);
        mMessage.setLayoutParams(messageParams);

        mMessage.setGravity((isRTL) ? Gravity.RIGHT : Gravity.LEFT);
    }
}
