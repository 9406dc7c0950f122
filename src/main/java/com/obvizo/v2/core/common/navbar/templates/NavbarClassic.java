/*
 * Builds the classic navbar for one app section from its per-section settings. inflateViews binds
 * the fields to views in the navbar_classic layout, and it must run before initNavbarUI, which
 * uses them without null checks. initNavbarUI chooses between a text title and a logo image and
 * applies alignment, height, background, effect, bottom border and tap listeners. Positions that
 * depend on measured sizes are set in pre-draw listeners, after layout has measured the views.
 * centerTitle and the notify callbacks rewrite the title container's RelativeLayout params later,
 * on top of what initNavbarUI set.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Navbar Classic
 */
public class NavbarClassic extends CommonNavbar {

    /**
     * Root RelativeLayout of the template. getContainer returns it, and setBackgroundOverlayColor
     * paints it.
     */
    private RelativeLayout container;
    /**
     * Holds the title text and the logo. Its own params are RelativeLayout params, but its
     * children use ConstraintLayout params, so the alignment code casts to a different type for
     * each level.
     */
    private ConstraintLayout mTitleContainer;

    public NavbarClassic(Context context) {
        super(context);
    }

    public NavbarClassic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarClassic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getTemplate() {
        // Template identifier for this layout. NavbarHuge returns 3 for its own.
        return 0;
    }

    @Override
    protected void inflateViews() {
        // Every lookup is by id inside the inflated navbar_classic layout. An id missing from that
        // layout leaves the field null and fails later in initNavbarUI.
        mBackground = findViewById(R.id.template_navbar_banner);
        mTitle = findViewById(R.id.template_navbar_title);
        mTitleImage = findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = findViewById(R.id.template_navbar_buttons_right);
        container = findViewById(R.id.containerNavBar);
        mCircleBandArrow = findViewById(R.id.template_navbar_arrow);
        mTitleContainer = findViewById(R.id.navbar_title_container);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_classic;
    }

    @Override
    protected void initNavbarUI(String sectionId, int position) {
        // Stored first because initBottomBorder reads the section id from this field rather than
        // from a parameter.
        mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);

        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);
        // Apply the gradient color to the title when enabled
        final GBSettingsGradient titleGradientSettings = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        if (titleGradientSettings.isEnabled()) {
            mTitle.setGBSettingsGradient(titleGradientSettings);
        }

        String titleImage = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        // Text mode is used when logos are disabled or the image URL is null or empty, and logo
        // mode only otherwise. The hidden view is set INVISIBLE, not GONE, so it still takes up
        // its space in the title container's layout.
        if (!shouldDisplayLogoImage() || titleImage == null || "".equals(titleImage)) {
            titleImageMode = false;
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.INVISIBLE);
            setNavbarTitle(position);
        } else {
            titleImageMode = true;
            mTitle.setVisibility(View.INVISIBLE);
            mTitleImage.setVisibility(View.VISIBLE);
            Drawable drawable = DataManager.instance().getSettingsDrawable(titleImage);
            mTitleImage.setImageDrawable(drawable);
        }
        // Any alignment other than LEFT, including right alignment, falls through to centering.
        if (NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(sectionId) == SettingsConstants.HorizontalAlign.LEFT) {
            // Specific code to align the title/logo to the start
            alignLogoAndTitleToLeft();
        } else {
            // Specific code to align the title/logo to the center of the navbar
            alignLogoAndTitleToCenter();
        }

        // Replaces the params with full width and the inherited navbarHeight as the height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));
        String backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarBackgroundimageImageUrl(sectionId);
        // Background precedence: image first, drawn over the plain color; otherwise the gradient
        // if it is enabled; otherwise the plain color alone. For example, an empty image URL with
        // the gradient disabled leaves only backgroundColor.
        if (Utils.isStringValid(backgroundImage)) {
            mBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(backgroundImage));
            mBackground.setBackgroundColor(backgroundColor);
        } else if (gradientBackground.isEnabled()) {
            mBackground.setBackground(gradientBackground.generateDrawable());
        } else {
            mBackground.setBackgroundColor(backgroundColor);
        }


        setNavbarEffect(NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId));

        initBottomBorder();

        // The text and the logo share one listener, so a tap behaves the same in either mode.
        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);

        /**
         * Resize the title height to fit its font metrics
         */
        mTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Any exception thrown while removing the listener is ignored, so the resize
                    // below still runs.
                    mTitleContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception ignore) {
                }

                Paint.FontMetrics fontMetrics = mTitle.getPaint().getFontMetrics();
                mTitle.getLayoutParams().height = (int) (Math.max(fontMetrics.bottom, fontMetrics.descent) - Math.min(fontMetrics.top, fontMetrics.ascent));
                mTitle.requestLayout();
                mTitle.invalidate();

                // Returning false cancels this draw pass, so the new height is laid out before the
                // title is drawn.
                return false;
            }
        });

    }

    /**
     * Casts to RelativeLayout params, so the border view's parent in the layout must be a
     * RelativeLayout. The height comes directly from the section's border-height setting.
     */
    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = (NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId));
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    public View getContainer() {
        return container;
    }

    /**
     * Puts equal margins on both sides of the title container so it stays centered even when the
     * button groups differ in width. With a left width of 120, a right width of 80 and a dimension
     * of 16: left = 120 - 16 = 104, margin = max(104, 80) = 104, and each side gets 104 + 16 =
     * 120.
     */
    private void alignLogoAndTitleToCenter() {
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    mTitleContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception ignore) {
                }

                // When both button groups measure zero (no buttons, or not measured yet), the
                // margins are left as they were.
                if (mButtonsLeftContainer.getMeasuredWidth() != 0 || mButtonsRightContainer.getMeasuredWidth() != 0) {
                    int leftButtonMargin = mButtonsLeftContainer.getMeasuredWidth() - getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
                    int rightButtonMargin = mButtonsRightContainer.getMeasuredWidth();
                    int margin = Math.max(leftButtonMargin, rightButtonMargin);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();

                    params.leftMargin = margin + getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
                    params.rightMargin = margin + getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
                    mTitleContainer.setLayoutParams(params);
                }
                // Returns true so this draw continues, unlike the title resize listener, which
                // cancels the pass.
                return true;
            }
        };

        mTitleContainer.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    // Leftbuttons ----- leftmargintopmargin ----- LogoImage    rightbuttons
    private void alignLogoToLeft() {
        // A horizontal bias of 0 pins the logo to the start of its constraints instead of
        // centering it.
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mTitleImage.getLayoutParams();
        params.horizontalBias = 0;
        mTitleImage.setLayoutParams(params);
    }

    protected void alignLogoAndTitleToLeft() {
        /**
         * Align the logoandtitlecontainer to the start
         */

        RelativeLayout.LayoutParams logoTitleContainerlayoutParams = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        // Passing 0 to addRule clears horizontal centering. The container is then stretched
        // between the two button groups, which the RIGHT_OF and LEFT_OF rules require to have ids.
        logoTitleContainerlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        logoTitleContainerlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        logoTitleContainerlayoutParams.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        logoTitleContainerlayoutParams.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
        mTitleContainer.setLayoutParams(logoTitleContainerlayoutParams);

        alignLogoToLeft();
        alignTitleToLeft();
    }

    private void alignTitleToLeft() {
        /**
         * Title alignment and position
         */
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        // Sets a start margin, and bias 0 plus left gravity place both the text and its view at
        // the start.
        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_leftmargin);
        params.horizontalBias = 0f;
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitle.setLayoutParams(params);
    }


    @Override
    public boolean isNavbarTranslucent() {
        // Translucent when the base class says so or when the effect value is 2.
        return super.isNavbarTranslucent() || mNavbarEffect == 2;
    }


    @Override
    protected void centerTitle() {
        /**
         * Logotitlecontainer is now center in the navbar
         */

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        mTitleContainer.setLayoutParams(params);

        // Align logo and title to the center of the navbar
        alignLogoAndTitleToCenter();

        /**
         * Align the title in the navbar
         */

        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams titleConstraintLayoutparams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        // A bias of 0.5 centers the title, undoing the 0 set by alignTitleToLeft.
        titleConstraintLayoutparams.horizontalBias = 0.5f;
        mTitle.setLayoutParams(titleConstraintLayoutparams);
    }

    @Override
    public void notifyLeftButtonShown() {
        // Keep the title/logo container away from the left buttons
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        // Only the left margin changes, so a right margin set earlier by the centering listener or
        // notifyRightButtonShown stays.
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_leftmargin);
        mTitleContainer.setLayoutParams(layoutParams);

        // Add horizontal padding around the left buttons
        int padding = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
        mButtonsLeftContainer.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void notifyRightButtonShown() {
        // Keep the title/logo container away from the right buttons
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin);
        mTitleContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshNavbarState(int scrollValue) {
        // With effect value 1, a negative top margin means the navbar is at least partly shifted
        // above its parent, so it is animated back into view. The cast requires FrameLayout params
        // at that point.
        if (mNavbarEffect == 1) {
            if ((((FrameLayout.LayoutParams) getLayoutParams()).topMargin < 0)) {
                animateApparition();
            }
        }
    }


    @Override
    public void setBackgroundOverlayColor(int color) {
        // The overlay color goes on the inner container, not on the navbar view itself.
        container.setBackgroundColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the title shader for the new navbar width and height, so the gradient spans the
        // current size.
        if (gradientTitle != null && gradientTitle.isEnabled()) {
            mTitle.getPaint().setShader(gradientTitle.getLinearGradient(w, h));
        }
    }

}
