/*
 * A RelativeLayout that pairs a title text with a floating button for one entry of the secondary
 * menu. Every constructor inflates the layout, keeps both children, and adds equal top and bottom
 * padding from a dimension resource. startAnimation is overridden so an animation plays on the two
 * children instead of the container. The nested parameters class holds the title settings and the
 * button parameters that the indicator reads when it binds the view.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class FloatingButtonSecondaryContainerView extends RelativeLayout {

    private GBTextView viewTextTitle;
    private FloatingButtonView viewFloatingButton;

    /**
     * Exposed so the indicator can style the title on each bind.
     */
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public FloatingButtonView getViewFloatingButton() {
        return viewFloatingButton;
    }

    public FloatingButtonSecondaryContainerView(Context context) {
        super(context);
        inflateLayout();
    }

    public FloatingButtonSecondaryContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public FloatingButtonSecondaryContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.floating_secondary_buttons_container, this, true);

        viewTextTitle = findViewById(R.id.tv_floating_title);
        viewFloatingButton = findViewById(R.id.btn_floating_button);

        int paddingValue = getResources().getDimensionPixelSize(R.dimen.floating_button_bottom_margin);
        // The same dimension is used top and bottom, with no side padding. Example: if it resolves
        // to 12 pixels, the padding is (0, 12, 0, 12).
        setPadding(0, paddingValue, 0, paddingValue);
    }

    @Override
    public void startAnimation(Animation animation) {
        viewTextTitle.startAnimation(animation);
        viewFloatingButton.startAnimation(animation);
    }

    public static class FloatingButtonSecondaryUIParameters extends BaseUIParameters {

        /**
         * Public fields read directly by the indicator in refreshCell.
         */
        public String mTitle;
        public int mTitleColor;
        public boolean isTitleWithBackground;
        public boolean isTitleEnabled;
        public FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams;

        /**
         * With this constructor the title is disabled, mTitle stays null and mTitleColor stays 0,
         * so the bound view hides its title.
         */
        public FloatingButtonSecondaryUIParameters(FloatingButtonView.FloatingButtonUIParameters pFloatingButtonUIParams) {
            mFloatingButtonUIParams = pFloatingButtonUIParams;
            isTitleEnabled = false;
            isTitleWithBackground = false;
        }

        public FloatingButtonSecondaryUIParameters(String pTitle,
                                                   int pTitleColor,
                                                   FloatingButtonView.FloatingButtonUIParameters pFloatingButtonUIParams) {
            mFloatingButtonUIParams = pFloatingButtonUIParams;
            setupTitle(pTitle, pTitleColor);
        }

        /**
         * Enabling the title always resets isTitleWithBackground to false, so that flag must be
         * set after this call if a title background is wanted.
         */
        public void setupTitle(String pTitle, int pTitleColor) {
            mTitle = pTitle;
            mTitleColor = pTitleColor;
            isTitleEnabled = true;
            isTitleWithBackground = false;
        }
    }
}
