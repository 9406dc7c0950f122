/*
 * Slate logo row with an image and a text inside a container. As in the login row, the
 * constructors only inflate the layout and the children are looked up in initUI, so both getters
 * return null before it runs.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class SlateMenuELogoView extends RelativeLayout {
    private static final int LAYOUT_ID = R.layout.browsing_slate_logo_layout;

    private LinearLayout viewsContainer;
    private ImageView viewImageLogo;
    private GBTextView viewTextLogo;

    public SlateMenuELogoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
    }

    public void initUI(SlateBaseElementUIParams uiParams) {
        viewImageLogo = (ImageView) findViewById(R.id.iv_browsing_element_image_logo);
        viewTextLogo = (GBTextView) findViewById(R.id.tv_browsing_element_logo_title);
        viewsContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
        // Only the horizontal gravity is applied here, without the vertical flag that the link and
        // login rows add.
        viewsContainer.setGravity(uiParams.horizontalAlignGravity);

        final int paddingRegular = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        // Top and bottom padding come from the shared default element padding, with 0 on the
        // sides.
        setPadding(0, paddingRegular, 0, paddingRegular);
        // The minimum height comes from the params. For the BODY location that is the configured
        // cell height; for any other location it is the default dimen.
        setMinimumHeight(uiParams.cellHeight);
    }

    public GBTextView getViewTextLogo() {
        return viewTextLogo;
    }

    public ImageView getViewImageLogo() {
        return viewImageLogo;
    }
}
