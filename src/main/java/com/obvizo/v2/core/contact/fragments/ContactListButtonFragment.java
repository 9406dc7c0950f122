/*
 * A contact screen fragment that lays out a logo, a title, a subtitle and a vertical list of link
 * buttons, all styled from per-section Settings keyed by mSectionId. onCreateView first loads
 * margins and fonts into fields through generateParameters, then uses those margins to choose
 * where the list background, shape and border are drawn. Each button's style starts from a section
 * or global level-1 baseline and is patched with per-position template values before it is built.
 * Tapping a button hands its configured link to GBLinksManager. onScreenStateChanged later adjusts
 * the scroll view's bottom padding to screen insets.
 */
package com.obvizo.v2.core.contact.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ContactListButtonFragment extends SimpleNavbarFragment {

    /**
     * Filled by generateParameters and read when the title and subtitle views are styled.
     */
    private Typeface mTitleTypeface, mSubtitleTypeface;
    private int mMarginLeft, mMarginRight, mMarginTop, mMarginBottom, mSubtitleSize, mSubtitleColor, mTitleSize, mTitleColor;

    /**
     * Assigned in onCreateView and reused by onScreenStateChanged, so inset updates need the view
     * to have been created first.
     */
    private ObservableScrollView contactScrollView ;

	/**
	 * Must run before hasMargins or hasHorizontalMargins is used, because the margin fields stay
	 * at 0 until it is called.
	 */
	public void generateParameters() {

        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
	}
	
	public static ContactListButtonFragment newInstance(String sectionId) {
		ContactListButtonFragment res = new ContactListButtonFragment();
		res.createBundle(sectionId, -1);
		return res;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

    	// With attachToRoot true, inflate returns the content view itself, so lookups on mainView
    	// search the whole content container.
    	final View mainView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);

        LinearLayout contactContainer = (LinearLayout) rootView.findViewById(R.id.contact_container);
        contactScrollView = (ObservableScrollView) rootView.findViewById(R.id.contact_scroll_container);

		int bgColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);

		final int color = UiUtils.addOpacity(bgColor, bgOpacity);

        generateParameters();

        GBBackgroundViewV2 background = (GBBackgroundViewV2) rootView.findViewById(R.id.contact_bkg_view);
        // The top padding adds the navbar height to the top margin, so content starts below the
        // navbar; for example, a 56 px navbar and a 10 px margin give 66 px.
        background.setPadding(mMarginLeft, NavbarUtils.getNavbarHeight(mSectionId) + mMarginTop, mMarginRight, mMarginBottom);

        // With any margin, the color fills the inner container so the shaped, bordered background
        // stays visible around it; without margins, the scroll view itself is colored.
        if (hasMargins()) {
            contactContainer.setBackgroundColor(color);

            com.obvizo.v2.core.data.models.settings.GBSettingsShape shapeId = Settings.getGbsettingsSectionsShape(mSectionId);
            background.setSettingsShape(shapeId);

            int strokeColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            background.setBorderColor(strokeColor);


        } else {
            contactScrollView.setBackgroundColor(color);
        }

		// Content can scroll into the padded area instead of being clipped at the padding edge.
		contactScrollView.setClipToPadding(false);
		attachNavbarToScroll(contactScrollView);

    	Bitmap appImage = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));

    	// If no logo bitmap is available, the app icon is used instead, so appImage is non-null
    	// when its width is read below.
    	if (appImage == null)
    		appImage = GBApplication.getAppIcon();

		float gbsettingsSectionLogoCornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
    	// The radius setting is a fraction of the image width; for example, 0.25 on a 200 px wide
    	// logo gives a 50 px corner radius.
    	Bitmap roundedCornerBitmap = ImageUtils.getRoundedCornerBitmap(appImage, (int) (gbsettingsSectionLogoCornerRadius * appImage.getWidth()));

    	ImageView image = (ImageView) mainView.findViewById(R.id.contact_icon);

    	// When the logo is hidden, GONE removes its space from the layout instead of leaving a
    	// blank area.
    	if(Settings.getGbsettingsSectionShowLogo(mSectionId)) {
		    image.setImageBitmap(roundedCornerBitmap);
	    } else {
		    image.setVisibility(View.GONE);
	    }

    	String appName = Settings.getGbsettingsSectionsContenttitle(mSectionId);
    	TextView textLabel = (TextView) mainView.findViewById(R.id.contact_title);
        textLabel.setTextSize(mTitleSize);
    	textLabel.setTypeface(mTitleTypeface);
        textLabel.setTextColor(mTitleColor);
    	textLabel.setText(appName);

    	String appSubName = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
    	TextView subTextLabel = (TextView) mainView.findViewById(R.id.contact_subtitle);
        subTextLabel.setTextSize(mSubtitleSize);
        subTextLabel.setTypeface(mSubtitleTypeface);
        subTextLabel.setTextColor(mSubtitleColor);
    	subTextLabel.setText(appSubName);

    	LinearLayout buttonsContainer = (LinearLayout) mainView.findViewById(R.id.contact_buttons_container);

		// One button is added per configured link, in link index order.
		for (int i = 0; i < Settings.getGbsettingsSectionsLinksCount(mSectionId); i++) {

			GBLinearLayout buttonLayout = createButton(i);
			// Every button gets the section's RTL flag, so icon and text order follow the section
			// direction.
			buttonLayout.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId));

			buttonsContainer.addView(buttonLayout);
		}
		return rootView;
	}

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState){
		// Only the bottom padding changes; left, top and right keep the values already set on the
		// scroll view.
		final int bottom = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);

		contactScrollView.setPadding(contactScrollView.getPaddingLeft(), contactScrollView.getPaddingTop(),
				contactScrollView.getPaddingRight(), bottom);
	}

	private GBButtonIcon createButton(int position){
		GBButtonIcon button = new GBButtonIcon(getActivity());
		
    	int marginSides = getResources().getDimensionPixelSize(R.dimen.contact_buttons_side_margins);
    	
    	// Buttons span the container width minus equal side margins and are spaced vertically by a
    	// bottom margin.
    	LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	lpp.leftMargin = marginSides;
    	lpp.rightMargin = marginSides;
    	
    	int bottomMargin =  getResources().getDimensionPixelSize(R.dimen.contact_buttons_bottom_margin);
    	lpp.bottomMargin = bottomMargin;
    	button.setLayoutParams(lpp);
		
		button.setText(Settings.getGbsettingsSectionsLinksTitle(mSectionId, position));

		Bitmap buttonIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, position));
		BitmapDrawable iconDrawable = new BitmapDrawable(GBApplication.getAppResources(), buttonIcon);
		
		int iconPadding = getResources().getDimensionPixelSize(R.dimen.contact_buttons_icon_size);
		
		// Long titles stay on a single line and are cut with an ellipsis at the end.
		button.getTextView().setMaxLines(1);
		button.getTextView().setEllipsize(TextUtils.TruncateAt.END);
		// The button is styled as level 1 with the per-position settings built by
		// createSettingsButton.
		GBButtonGlobalStyleHelper.startHelperButton(button).styleButtonWithLevelAndIcon(1, createSettingsButton(position), iconDrawable, iconPadding);
		
		// The link is read once here and captured by the click listener, so later Settings changes
		// don't affect an already built button.
		final String buttonLink = Settings.getGbsettingsSectionsLinksLink(mSectionId, position);
		
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GBLinksManager.instance().manageContactLink(getActivity(), buttonLink);
			}
		});
		
		return button;
	}
	
	private GBSettingsButton createSettingsButton(Integer position) {
		
        GBSettingsButton defaultButton = null;
		
		/**
		 *  Get the default settings as a baseline
		 */
		defaultButton = Settings.getGbsettingsSectionsTypebuttonbutton(mSectionId);
		// The section's own button style is the baseline; if it is absent or not valid, the global
		// level-1 button style replaces it.
		if (defaultButton == null || !defaultButton.isSettingsValid())
			defaultButton = Settings.getGbsettingsButtonLevelObject(1);
		
        JsonNode templateToken = null;
    	// Per-position template values under "typebutton" can override the baseline; without a
    	// token, the baseline is returned unchanged.
    	templateToken = Settings.getGbsettingsSectionsTemplatetokenButtons(mSectionId, "typebutton", position);
		if (templateToken != null) {
		    int backgroundColor = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(mSectionId, "typebutton", position);
		    JsonNode textFontNode = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontNode(mSectionId, "typebutton", position);
		    
	        /**
	         *  Override the background to get a custom color
	         */
	        if(templateToken.has("cellBackgroundColor") && Utils.isStringValid(templateToken.get("cellBackgroundColor").asText())) {
	        	// A custom cell color replaces the gradient with a solid color, applied only when
	        	// the token holds a non-empty "cellBackgroundColor".
	        	defaultButton.getBackground().getGradient().setEnabled(false);
	        	defaultButton.getBackground().setColor(backgroundColor);
	        }
    		/**
             *  Override some properties  only if they are different from null
             */
	    	if (textFontNode != null){
				// The font node is parsed once, and each part is copied only when it is actually
				// given, so missing parts keep the baseline values.
				GBSettingsFont textFont = new GBSettingsFont(textFontNode);
	    		/**
	    		 *  Override font title for defaultButton
	    		 */
	    		if (Utils.isStringValid(textFont.getUrlFont())) {
	    			defaultButton.getTitleFont().setUrlFont(textFont.getUrlFont());
	    		}
	    		// Color and size are checked by key presence in the raw node, not on the parsed
	    		// font, so an absent key never overwrites the baseline.
	    		if (textFontNode.has("color"))
	    			defaultButton.getTitleFont().setColor(textFont.getColor());
	    		if (textFontNode.has("size"))
	    			defaultButton.getTitleFont().setSize(textFont.getSize());
	    	}
        }
        // The overrides are written directly onto the object obtained from Settings, which is the
        // object returned here.
        return defaultButton;
    }


	/**
	 * True when either horizontal margin is positive; for example, left 0 and right 8 gives true,
	 * while left 0 and right -4 gives false.
	 */
	public boolean hasHorizontalMargins() {
		return !(mMarginLeft <= 0 && mMarginRight <= 0);
	}

    /**
     * True when any of the four margins is positive, which decides how onCreateView applies the
     * background color and shape.
     */
    public boolean hasMargins() {
        return hasHorizontalMargins() || mMarginTop > 0 || mMarginBottom > 0;
    }
}
