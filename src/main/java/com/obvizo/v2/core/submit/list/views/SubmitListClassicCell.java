/*
 * A clickable cell for one submission service. The constructor inflates the cell layout into
 * cell_content, and initUI styles it and fills the title, instructions and icon from the section
 * settings for the given service index. setUpTheRightOnClickListener opens
 * SubmitDetailClassicActivity with the type, index and section that initUI stored. Because of
 * this, initUI must run before the cell is clicked, or the extras carry unset fields.
 */
package com.obvizo.v2.core.submit.list.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.submit.detail.activities.SubmitDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SubmitListClassicCell extends CommonCell2 {
    /**
     * Instance tag for log messages, holding the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();

    private static final int ID = R.layout.submit_list_cell;

    private String mSectionId;
    
    private String mServiceType;
    private int mServiceIndex;
    
    private TextView mTitle;
    private TextView mInstructions;
    private ImageView mIcon;
    
    public SubmitListClassicCell (Context context) {
        super(context);
        // Looks up cell_content among the views already set up by super(context) and inflates the
        // submit layout into it.
        ViewGroup v = findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, v, true);
    }
    
    public void initUI(Typeface titleTF, int titleSize, int titleColor, Typeface subtitleTF, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor,
                       String serviceType, SettingsConstants.SeparatorType dividerType, int dividerColor, String sectionId, int serviceIndex, Bitmap bitmapIcon, int headerColor, boolean isRtl) {
        // The base class gets the border and divider settings before this cell's own views are
        // styled.
        super.initUI(borderColor, dividerType, dividerColor);

        GBRelativeLayout container = findViewById(R.id.submit_cell_container);
        container.setIsRtl(isRtl);

        mTitle = findViewById(R.id.submit_action_title);
        mInstructions = findViewById(R.id.submit_action_instruction);
        mIcon = findViewById(R.id.submit_icon);


        // A value of 0, as the fragment passes when there are no margins, leaves the cell
        // transparent.
        setBackgroundColor(backgroundColor);
        
        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTF);
        // TextView.setTextSize with one argument treats the value as scaled pixels (sp).
        mTitle.setTextSize(titleSize);
        
        mInstructions.setTextColor(subtitleColor);
        mInstructions.setTypeface(subtitleTF);
        mInstructions.setTextSize(subtitleSize);

        mSectionId = sectionId;
        mServiceIndex = serviceIndex;

        // Gravity is only changed for RTL; otherwise the layout's own gravity stays.
        if(isRtl){
            mTitle.setGravity(Gravity.RIGHT);
            mInstructions.setGravity(Gravity.RIGHT);

            LinearLayout submitTextContainer = findViewById(R.id.submit_text_container);
            submitTextContainer.setGravity(Gravity.RIGHT);
        }

        String iconUrl = Settings.getGbsettingsSectionsServicesIconImageurl(sectionId, serviceIndex);

        // When no bitmap is found for the icon URL, the icon is hidden; otherwise it is rebuilt
        // from the texture or header colour passed in.
        Bitmap iconSrc = DataManager.instance().getSettingsBitmap(iconUrl);
        if(iconSrc != null) {
            mIcon.setImageDrawable(new BitmapDrawable(GBApplication.getAppResources(),
                    UiUtils.createTexturedOrColoredBitmap(iconSrc, bitmapIcon, headerColor)));
        } else {
            mIcon.setVisibility(View.GONE);
        }
        
        // Set service type
        mServiceType = Utils.isStringValid(serviceType) ? serviceType : "article"; // Keys from Section Settings
        // These stay empty for an unknown type, so the settings getters below receive empty
        // strings.
        String keyName = "";
        String keyDescription = "";

        // Set title and description
        if(mServiceType.contentEquals("photo")){
            keyName = Languages.getSubmitPhoto();
            keyDescription = Languages.getUsePhotoInstructions();
        } else if(mServiceType.contentEquals("video")){
            keyName = Languages.getSubmitVideo();
            keyDescription = Languages.getUseVideoInstructions();
        } else if(mServiceType.contentEquals("article")){
            keyName = Languages.getSubmitText();
            keyDescription = Languages.getWriteTextInApp();
        } else {
            GBLog.w(TAG, "can't catch the submission type");
        }
        // The localized label picked above is passed to the settings getter together with the
        // section and service index.
        mTitle.setText(Settings.getGbsettingsSectionsServicesTitle(sectionId, serviceIndex, keyName));
        mInstructions.setText(Settings.getGbsettingsSectionsServicesDescription(sectionId, serviceIndex, keyDescription));
    }

    public String getServiceType() {
        return mServiceType;
    }
    
    public void setUpTheRightOnClickListener() {
        // Setting the listener replaces any earlier one, so calling this more than once leaves a
        // single handler.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {            	
                Intent intent = new Intent(getContext(), SubmitDetailClassicActivity.class);
                intent.putExtra("submitServiceType", mServiceType);
                intent.putExtra("serviceIndex", mServiceIndex);
                intent.putExtra("sectionId", mSectionId);
                getContext().startActivity(intent);
                
                // The cast requires the cell's context to be an Activity.
                NavigationAnimationUtils.overrideForwardAnimation((Activity) getContext(), mSectionId);
            }
        });
    }
}
