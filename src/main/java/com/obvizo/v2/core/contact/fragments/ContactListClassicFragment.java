/*
 * Builds a section's contact screen: a header with a logo, a title and a subtitle, followed by a
 * vertical list of link buttons, all styled from per-section Settings. newInstance stores the
 * section id, and onCreateView inflates the contact layout into the navbar parent's content view.
 * It then loads the margins through generateParameters, paints the background and adds one
 * ContactClassicCell per configured link through createButton. onScreenStateChanged later resets
 * the scroll view's bottom padding from the insets, so it depends on contactScrollView having been
 * set in onCreateView.
 */
package com.obvizo.v2.core.contact.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2;
import com.obvizo.v2.core.contact.views.ContactBaseCell;
import com.obvizo.v2.core.contact.views.ContactClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;

public class ContactListClassicFragment extends SimpleNavbarFragment {

	
	/*
	 * Margin
	 */
	private int mMarginLeft;
	/**
	 * Section margins filled by generateParameters; hasMargins treats only values above zero as a
	 * margin, so zero or negative means none on that side.
	 */
	private int mMarginTop;
	private int mMarginRight;
	private int mMarginBottom;

	
	/**
	 * Scroll view kept after onCreateView so onScreenStateChanged can adjust its bottom padding
	 * later.
	 */
	private ObservableScrollView contactScrollView;
	
	/**
	 * Generate parameters
	 */
	public void generateParameters() {
		// Copies the four margins for mSectionId into fields, passing true as the second argument
		// of each Settings getter.
		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId,true);
		mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId,true);
		
	}
	
    public static ContactListClassicFragment newInstance(String id) {

    	ContactListClassicFragment fragment = new ContactListClassicFragment();
        // Stores the section id in the fragment's arguments, with -1 as the second argument, so
        // the base class can supply mSectionId later.
        fragment.createBundle(id, -1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// The parent builds the root with its navbar; the contact layout is attached to
    	// getContentView(), so lookups on rootView also find the contact views.
    	View rootView = super.onCreateView(inflater, container, savedInstanceState);
    	View contactView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);

        LinearLayout contactContainer = (LinearLayout) rootView.findViewById(R.id.contact_container);
		contactScrollView = (ObservableScrollView) rootView.findViewById(R.id.contact_scroll_container);
        
        int listBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

		// Must run before the padding below and before hasMargins(), which read the margin fields;
		// otherwise every margin reads as zero.
		generateParameters();
		GBBackgroundViewV2 backgroundView = (GBBackgroundViewV2) rootView.findViewById(R.id.contact_bkg_view);
		// The top padding adds the navbar height so the content starts under the bar, e.g. a top
		// margin of 10 and a navbar of 56 give 66.
		backgroundView.setPadding(mMarginLeft, mMarginTop + NavbarUtils.getNavbarHeight(mSectionId), mMarginRight, mMarginBottom);
		
        Typeface titleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));;
		int titleTextSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		int titleTextColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		
        Typeface subtitleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));;
		int subtitleTextSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		int subtitleTextColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

		// Turning off clipping lets rows scroll through the padded area, including the bottom
		// inset padding added in onScreenStateChanged.
		contactScrollView.setClipToPadding(false);
		attachNavbarToScroll(contactScrollView);
		
        // With any margin, the list color fills only the inner container and the background view
        // gets the section shape and border; with all margins at zero the whole scroll view takes
        // the color.
        if(hasMargins()) {
        	contactContainer.setBackgroundColor(listBackgroundColor);
            backgroundView.setSettingsShape(Settings.getGbsettingsSectionsShape(mSectionId));
            backgroundView.setBorderColor(Settings.getGbsettingsSectionsBordercolor(mSectionId));
        }
        else {
        	contactScrollView.setBackgroundColor(listBackgroundColor);
        }
        
        int dividerColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(mSectionId, "typelist");
        
        Bitmap iconBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));
        // Falls back to the application icon when the section has no logo bitmap, so the rounding
        // below always has an image.
        if(iconBitmap == null) {
        	iconBitmap = GBApplication.getAppIcon();
        }
        
        float cornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
        // The radius is the bitmap width times the setting, e.g. a width of 200 and 0.1 give a
        // 20-pixel radius.
        Bitmap iconRoundedBitmap = ImageUtils.getRoundedCornerBitmap(iconBitmap,(int)(iconBitmap.getWidth()*cornerRadius));
        
        ImageView iconImageView = (ImageView) contactView.findViewById(R.id.contact_icon);
        if(Settings.getGbsettingsSectionShowLogo(mSectionId)) {
        	iconImageView.setImageBitmap(iconRoundedBitmap);
        } else {
        	// GONE rather than INVISIBLE, so a hidden logo takes no space in the header.
        	iconImageView.setVisibility(View.GONE);
        }
        
        String title = Settings.getGbsettingsSectionsContenttitle(mSectionId);
        
        TextView titleTv = (TextView) contactView.findViewById(R.id.contact_title);
        titleTv.setTextSize(titleTextSize);
        titleTv.setTypeface(titleFont);
        titleTv.setTextColor(titleTextColor);
        titleTv.setText(title);
        
        String subtitle = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
        TextView subtitleTv = (TextView) contactView.findViewById(R.id.contact_subtitle);
        subtitleTv.setTextSize(subtitleTextSize);
        subtitleTv.setTypeface(subtitleFont);
        subtitleTv.setTextColor(subtitleTextColor);
        subtitleTv.setText(subtitle);

        LinearLayout buttonsContainer = (LinearLayout) contactView.findViewById(R.id.contact_buttons_container);


		ContactClassicCell.DividerPosition dividerPosition = ContactClassicCell.DividerPosition.TOP;
        // Adds one cell per link index from 0 to count minus one, with no buttons when the count
        // is 0; every cell gets TOP dividers in the same color.
        for(int i = 0; i< Settings.getGbsettingsSectionsLinksCount(mSectionId); i++) {

        	ContactBaseCell button = createButton(mSectionId, i);
        	
			button.setDividers(dividerPosition, dividerColor);

			buttonsContainer.addView(button);

        }
        
        return rootView;
    }

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
		// Reads this section's bottom inset using the flag combination shown.
		int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);

		// Only the bottom padding changes; the other three sides are kept as they are.
		contactScrollView.setPadding(contactScrollView.getPaddingLeft(),contactScrollView.getPaddingTop(), contactScrollView.getPaddingRight(), bottomInset);
	}

	/**
	 * Builds the cell for one link index, taking its style from the "typelist" template tokens of
	 * that index and its icon, title and target from the section's links.
	 */
	protected ContactBaseCell createButton(final String sectionId, final int buttonIndex) {

		ContactClassicCell button = new ContactClassicCell(getActivity());

		int buttonBackgroundColor = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(sectionId, "typelist", buttonIndex);
		// The same color is passed twice, together with the border-width dimension resource.
		button.setBackgroundColor(buttonBackgroundColor, buttonBackgroundColor, R.dimen.contacts_button_border_width);

		button.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, "typelist", buttonIndex)));
		
		
		
		Bitmap buttonIconBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, buttonIndex));
		int buttonIconColor = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typelist", buttonIndex);
		
		// The link icon is tinted with the configured color and wrapped as a drawable before it is
		// handed to the cell.
		button.setIcon(new BitmapDrawable(GBApplication.getAppResources(),UiUtils.createColoredBitmap(buttonIconBitmap, buttonIconColor)));
		
		button.setTextColor(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typelist", buttonIndex));

		int buttonTextSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId, "typelist", buttonIndex);
		// A configured size of 0 falls back to 16.
		button.setTextSize(buttonTextSize!=0?buttonTextSize:16);
		
		button.setTitle(Settings.getGbsettingsSectionsLinksTitle(mSectionId,buttonIndex));

		// The link is captured once; a tap passes it to GBLinksManager with the current activity.
		final String buttonLink = Settings.getGbsettingsSectionsLinksLink(mSectionId, buttonIndex);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GBLinksManager.instance().manageContactLink(getActivity(), buttonLink);
			}
		});
		
		return button;
	}
	
	/*
     * Methods to check margins
     */
    /**
     * Method to know if list has margins
     * @return has margins
     */
    public boolean hasMargins() {
        // True when any side is above zero, e.g. margins of 0, 0, 0 and 8 give true.
        return hasHorizontalMargins() || mMarginTop > 0 || mMarginBottom > 0;
    }

    /**
     * Method to know if list has margins on right and/or left
     * @return has horizontal margins
     */
    public boolean hasHorizontalMargins() {
        return mMarginLeft > 0 || mMarginRight > 0;
    }



}
