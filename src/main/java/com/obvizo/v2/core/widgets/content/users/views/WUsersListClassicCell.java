/*
 * A cell view for one user row in the vertical list. Each constructor inflates the row layout into
 * mContent, and findViews caches the profile image, title, address container, address text and
 * distance text. initUI applies fonts from its own parameter type, shows or hides the thumbnail
 * and the address block, and styles the image with a radius and an oval background. The getters
 * give binding code access to these views. The nested parameters class adds a distance font and a
 * placeholder bitmap to the base parameters.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WUsersListClassicCell extends WidgetCommonCell {

    private GBTextView viewTextTitle;
    private RoundedImageView viewImageProfile;
    private ViewGroup viewAddressContainer;
    private GBTextView viewTextAddress;
    private GBTextView viewTextDistance;
    private static final int LAYOUT_ID = R.layout.widget_users_list_classic_layout;

    public WUsersListClassicCell(final Context context, final AttributeSet attrs, final int defstyle) {
        super(context, attrs, defstyle);
        // The row layout goes into mContent, so the views looked up in findViews sit inside it.
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WUsersListClassicCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WUsersListClassicCell(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        // The ids come from the row layout inflated in the constructors; any id that is absent
        // there leaves its field null.
        viewImageProfile = (RoundedImageView)findViewById(R.id.ivWUsersListClassicProfileImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWUsersListClassicTitle);
        viewTextAddress = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressText);
        viewTextDistance = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressDistance);
        viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWUsersListClassicAddressContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // Callers must pass a WUsersListClassicCellUIParameters; any other subclass of the base
        // parameters throws ClassCastException here.
        final WUsersListClassicCellUIParameters wUsersListClassicCellUIParameters = (WUsersListClassicCellUIParameters) params;
        getViewTextTitle().setGBSettingsFont(wUsersListClassicCellUIParameters.mTitleFont);
        getViewTextAddress().setGBSettingsFont(wUsersListClassicCellUIParameters.mSubtitleFont);
        // Unlike the banner cell, the distance text here uses mDistanceFont from this class's own
        // parameters.
        getViewTextDistance().setGBSettingsFont(wUsersListClassicCellUIParameters.mDistanceFont);


        // GONE rather than INVISIBLE, so a hidden thumbnail gives up its space in the row.
        if(wUsersListClassicCellUIParameters.mShowThumb)
            getViewImageProfile().setVisibility(VISIBLE);
        else
            getViewImageProfile().setVisibility(GONE);
        // Hiding the container hides everything inside it in one step, again without keeping its
        // space.
        if(wUsersListClassicCellUIParameters.mShowInfos)
            getViewAddressContainer().setVisibility(VISIBLE);
        else
            getViewAddressContainer().setVisibility(GONE);

        // Radius and background are applied on every initUI call, whether or not the thumbnail is
        // visible.
        viewImageProfile.setImageRadius(1.0f);
        // Color.parseColor turns the hex string into an ARGB int, which is used as the fill of the
        // oval drawn behind the image.
        viewImageProfile.setBackground(UiUtils.createOvalBackground(Color.parseColor("#f1f1f1")));
    }

    /**
     * Returned as GBImageView, a type RoundedImageView can be assigned to, so callers see only the
     * base type's methods.
     */
    public GBImageView getViewImageProfile() {
        return viewImageProfile;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public GBTextView getViewTextDistance() {
        return viewTextDistance;
    }

    /**
     * Built by generateWidgetParameters and then passed to initUI, which casts the base parameters
     * back to this type.
     */
    public static class WUsersListClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;

        public WUsersListClassicCellUIParameters() {
        }

        @Override
        public WUsersListClassicCellUIParameters generateWidgetParameters(String parseForegroundColor, String widgetId) {
            super.generateWidgetParameters(parseForegroundColor, widgetId);
            // Read per widget id, so each list widget can carry its own distance font.
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // The placeholder is loaded only when no bitmap is set yet, so repeated calls reuse
            // the same one.
            if (mDefaultBitmap == null) {
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }
            // Returns the same instance so the call can be chained.
            return this;
        }
    }

}
