package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.BrowsingSettings;

/**
 * This class corresponds representation of the Logo element in the OldGrid
 * menu.
 */
public class OldGridMenuELogoView extends RelativeLayout {
    /**
     * Specifies the layout resource of this element
     */
    private static final int LAYOUT_ID = R.layout.browsing_oldgrid_logo_layout;

    /**
     * Displays the logo image (assigned in initUI)
     */
    private ImageView viewImageLogo;

    /**
     * Displays the logo name (assigned in initUI)
     */
    private GBTextView viewTextLogo;

    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     */
    public OldGridMenuELogoView(Context context) {
        super(context);

        inflateUI();
    }

    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     */
    public OldGridMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI();
    }

    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public OldGridMenuELogoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        inflateUI();
    }

    /**
     * Inflates the view (called at creation)
     */
    private void inflateUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating into this view makes the logo image and title children of it; they are fetched
        // in initUI, and the getters return null before that.
        inflater.inflate(LAYOUT_ID, this, true);
    }

    /**
     * Initializes the view from the UI parameters
     * 
     * @param oldGridParams
     */
    public void initUI(OldGridBaseElementUIParams oldGridParams) {
        viewImageLogo = (ImageView) findViewById(R.id.iv_browsing_element_image_logo);
        viewTextLogo = (GBTextView) findViewById(R.id.tv_browsing_element_logo_title);

        // On small screens, unless the grid shows 4 icons, the logo height is reduced
        Resources r = getResources();
        // Only grids whose icon count differs from 4 can get the reduced logo; with exactly 4
        // icons the layout's maximum height is kept whatever the screen size.
        if (BrowsingSettings.getGBSettingsRootBrowsingNbicons(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID) != 4) {
            // The screen height in pixels is compared with a pixel threshold from resources; a
            // screen exactly at the threshold is not treated as small.
            if (UiUtils.getScreenHeight(getContext()) < r.getDimensionPixelSize(R.dimen.browsing_old_grid_small_config_thresold)) {
                int newMaxHeight = getResources().getDimensionPixelOffset(R.dimen.browsing_old_grid_logo_height_small_config);
                // The maximum height is only ever lowered here, never restored, so reusing this
                // view on a larger screen keeps the reduced height.
                viewImageLogo.setMaxHeight(newMaxHeight);
            }
        }

    }

    /**
     * @return the viewTextLogo
     */
    public GBTextView getViewTextLogo() {
        return viewTextLogo;
    }

    /**
     * @return the viewImageLogo
     */
    public ImageView getViewImageLogo() {
        return viewImageLogo;
    }
}
