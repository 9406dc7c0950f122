/*
 * A CommonCell variant whose constructors inflate an extra layout into the parent's content area.
 * initUI applies the parent's styling with a plain separator, adds the common padding, and loads a
 * configured image into the icon. It also gives the content area a minimum height of the screen
 * height minus the navbar height.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GoneFishingCell extends CommonCell {

    private static final int ID = R.layout.gone_fishing_cell;
    /**
     * Public, and assigned only in initUI, so it is null until initUI has run.
     */
    public ImageView mIcon;

    public GoneFishingCell(Context context) {

        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into mContent rather than into this view; the super constructor must already
        // have set mContent.
        inflater.inflate(ID, mContent, true);
    }

    public GoneFishingCell(Context context,
                                   AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }


    public GoneFishingCell(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    /**
     * Initialize the Gone Fishing Cell.
     * @param context
     * @param dividerColor
     */
    public void initUI(Context context, int backgroundColor, int dividerColor, String navbarColor) {
        // The parent takes its arguments in a different order from this method: divider colour,
        // separator type, 0, navbar colour, then background colour.
        super.initUI(context, dividerColor, SettingsConstants.SeparatorType.PLAIN, 0, navbarColor, backgroundColor);

        addCommonPadding();

        mIcon = (ImageView) findViewById(R.id.gone_fishing_imageview);
        String imagepath = Settings.getDisabledimageImageurl();
        Drawable image = DataManager.getDefaultDrawable(imagepath, 0);
        mIcon.setImageDrawable(image);

        //Set the min visible content
        Point screenDimensions = UiUtils.getScreenDimensions(context);
        int navbarHeight = NavbarUtils.getNavbarHeight(navbarColor);
        // Example: a screen height of 1920 and a navbar height of 168 give a minimum content
        // height of 1752.
        int minContentHeight = screenDimensions.y - navbarHeight;
        mContent.setMinimumHeight(minContentHeight);

        // The background colour is also set on the content area directly, after the parent's
        // initUI has run.
        mContent.setBackgroundColor(backgroundColor);

    }
}
