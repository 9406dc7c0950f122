package com.obvizo.v2.core.widgets.social.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBMargin;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A Cell that holds the social link cells in a {@link LinearLayout}.
 *
 */
public class WSocialCell extends WidgetCommonCell {

    /******************************************* FIELDS *******************************************/

    /* ****** Layout ****** */

    private static final int LAYOUT_ID = R.layout.widget_social_layout;

    /* ****** UI ****** */

    // The container for the Social links cells.
    private LinearLayout mContainer;

    /****************************************** METHODS *******************************************/

    /******* Constructors *******/

    /**
     * @see ViewGroup#ViewGroup(Context, AttributeSet, int)
     */
    public WSocialCell(final Context context, final AttributeSet attrs, final int defStyle) {
        // Each constructor inflates the social layout into mContent after super has run, since
        // mContent must already exist to receive it.
        super(context, attrs, defStyle);

        // Inflate layout
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    /**
     * @see ViewGroup#ViewGroup(Context, AttributeSet)
     */
    public WSocialCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    /**
     * @see ViewGroup#ViewGroup(Context)
     */
    public WSocialCell(final Context context) {
        super(context);

        // Inflate layout
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    /********* UI methods ********/

    @Override
    protected void findViews() {
        // Find the inner views
        mContainer = (LinearLayout) findViewById(R.id.wsocial_link_container);
    }

    /**
     * Init the UI of the cell.
     *
     * @param baseParams The top level common UI parameters for the cells of the Social widget.
     */
    @Override
    public void initUI(final WidgetCommonBaseUIParameters baseParams) {
        // The superclass sets up the shared cell UI first, so the background and border colors set
        // below take precedence over anything it applied.
        super.initUI(baseParams);

        // Only WSocialUIParameters instances may be passed here; any other subtype throws
        // ClassCastException at this cast.
        final WSocialUIParameters params = (WSocialUIParameters) baseParams;
        // Override top level UI method to set the custom background color
        mContent.setBackgroundColor(params.mCellBackgroundColor);

        // Set the border color
        mLeftBorder.setBackgroundColor(params.mBorderColor);
        mTopBorder.setBackgroundColor(params.mBorderColor);
        mRightBorder.setBackgroundColor(params.mBorderColor);
        mBottomBorder.setBackgroundColor(params.mBorderColor);
    }

    /*********** Getters **********/

    /**
     * @return the link container.
     */
    public LinearLayout getContainer() {
        // Holds the view found in findViews, so it is null until that method has run.
        return mContainer;
    }

    /***********************************************************************************************
     * WSocialUIParameters
     **********************************************************************************************/

    /**
     * Class to store the UI parameters for the widget cell.
     *
     * This class contains all the UI parameters and the methods to retrieve them from the settings.
     */
    public static class WSocialUIParameters extends WidgetCommonBaseUIParameters {

        @Override
        public WSocialUIParameters generateWidgetParameters(final String sectionSettings,
                final String widgetSettings) {
            super.generateWidgetParameters(sectionSettings, widgetSettings);

            // Combines the widget background color with its separate opacity setting into a single
            // color value for the content view.
            mCellBackgroundColor = UiUtils.addOpacity(
                    WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetSettings),
                    WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetSettings));

            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetSettings);

            // The second argument is true here; only the top and bottom values are kept from the
            // returned margin, left and right are ignored.
            final GBMargin margin = WidgetsSettings.getGbsettingsWidgetsMargin(widgetSettings,
                    true);

            mMarginTop = margin.getMarginTop();
            mMarginBottom = margin.getMarginBottom();

            // Returns this so the call can be chained after construction, matching the covariant
            // return type.
            return this;
        }
    }
}
