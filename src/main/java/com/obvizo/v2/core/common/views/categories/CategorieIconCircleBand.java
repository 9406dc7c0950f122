/*
 * Shows a titled band of icon-and-label items, one per subsection of a section, styled from
 * Settings. initUI builds a CategorieIconCircleBandItem for each subsection with a selected and a
 * normal icon and adds it to the container. The selection lives only in the items' selected flags.
 * Tapping an item selects it alone and reports its index to the listener, while selectSubsection
 * sets the flags from outside without reporting. mItems is created in initUI, so both paths need
 * initUI to have run.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CategorieIconCircleBand extends RelativeLayout {
	private static final String TAG = "CategorieIconCircleBand";
	private static final int ID = R.layout.categorie_icon_circle_band;

	private List<CategorieIconCircleBandItem> mItems;

	private boolean hasBeenInitialized = false;

	public CategorieIconCircleBand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CategorieIconCircleBand(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CategorieIconCircleBand(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public void initUI(final Context context, final String sectionId,
			final RootActivity.SubsectionChangeListener listener) {
		// The flag is set before any view work, so it reads true even if a later step in this
		// method throws.
		this.hasBeenInitialized = true;

		LinearLayout layout = (LinearLayout) findViewById(R.id.categorie_iconcircleband_container);

		int backgroundColor = Settings
				.getGbsettingsSectionsCategoriesIconcircleBackgroundcolor(sectionId);
		setBackgroundColor(backgroundColor);

		TextView textView = (TextView) findViewById(R.id.categorie_iconcircleband_title);
		textView.setTextColor(Settings.getGbsettingsSectionsCategoriesIconcircleTitlefontColor(sectionId));
		textView.setTextSize(Settings.getGbsettingsSectionsCategoriesIconcircleTitlefontSize(sectionId));
		textView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsCategoriesIconcircleTitlefontUrl(sectionId)));
		textView.setText(Settings.getGbsettingsSectionsCategoriesIconcircleTitle(sectionId));

		// This typeface is handed to every item, so the items share the band title's font.
		Typeface titlefont = DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsCategoriesIconcircleTitlefontUrl(sectionId));

		int subsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		mItems = new ArrayList<CategorieIconCircleBandItem>(
				subsectionsCount);

		// A single dimension is used for both width and height of every icon bitmap, which keeps
		// the icons square.
		int iconWidth = getResources()
				.getDimensionPixelSize(R.dimen.categorie_iconcircleband_icon_height);
		for (int i = 0; i < subsectionsCount; i++) {

			String title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i);
			String selectedPersoSrc = Settings
					.getGbsettingsSectionsSubsectionsSelectediconpersoImageurl(sectionId, i);
			String normalPersoSrc = Settings
					.getGbsettingsSectionsSubsectionsNormaliconpersoImageurl(sectionId, i);
			Drawable selectedDrawable, normalDrawable;

			// When Utils.isStringValid accepts the custom image URL, that image is used unchanged.
			// Otherwise the shared subsection icon is loaded and tinted with the band's normal
			// icon color.
			if (Utils.isStringValid(normalPersoSrc)) {
				normalDrawable = DataManager.instance().getSettingsDrawable(normalPersoSrc,
						iconWidth, iconWidth);
			} else {
				String normalIconSrc = Settings.getGbsettingsSectionsSubsectionsIconImageurl(
						sectionId, i);
				Bitmap normalBitmap = DataManager.instance().getSettingsBitmap(normalIconSrc,
						iconWidth, iconWidth);
				int normalColor = Settings
						.getGbsettingsSectionsCategoriesIconcircleNormaliconcolor(sectionId);
				normalBitmap = UiUtils.createColoredBitmap(normalBitmap, normalColor);
				normalDrawable = new BitmapDrawable(getResources(), normalBitmap);
			}
			// Without a custom selected image, this loads the same icon URL as the normal branch,
			// so the two states then differ only in tint.
			if (Utils.isStringValid(selectedPersoSrc)) {
				selectedDrawable = DataManager.instance().getSettingsDrawable(selectedPersoSrc,
						iconWidth, iconWidth);
			} else {
				String selectedIconSrc = Settings.getGbsettingsSectionsSubsectionsIconImageurl(
						sectionId, i);
				Bitmap selectedBitmap = DataManager.instance().getSettingsBitmap(selectedIconSrc,
						iconWidth, iconWidth);
				int selectedColor = Settings
						.getGbsettingsSectionsCategoriesIconcircleSelectediconcolor(sectionId);
				selectedBitmap = UiUtils.createColoredBitmap(selectedBitmap, selectedColor);
				selectedDrawable = new BitmapDrawable(getResources(), selectedBitmap);
			}
			// Every item gets this fixed color and size 8, and the item passes the size to
			// setTextSize, which reads it in scaled pixels.
			int titleColor = -1;
			int titleSize = 8;

			CategorieIconCircleBandItem item = new CategorieIconCircleBandItem(context);
			item.initUI(title,selectedDrawable,normalDrawable,titleColor,titleSize,titlefont);
			// Each listener keeps its own position i and the section's listener.
			item.setOnClickListener(new IconCircleClickListener(i, listener));
			layout.addView(item);
			mItems.add(item);
		}
	}

	/**
	 * No index is stored here. An out-of-range index deselects every item, throws at mItems.get
	 * and only logs a warning.
	 */
	public void selectSubsection(int subsectionIndex) {
		try {
			for (CategorieIconCircleBandItem item : mItems) {
				if (item.isSelected()) {
					item.setSelected(false);
				}
			}
			mItems.get(subsectionIndex).setSelected(true);
		} catch (Exception ex) {
			GBLog.w(TAG, "Impossible to select category " + subsectionIndex);
		}
	}

	public boolean hasBeenInitialized() {
		return hasBeenInitialized;
	}

	private class IconCircleClickListener implements OnClickListener {
		int mSubsectionIndex;
		RootActivity.SubsectionChangeListener mListener;

		public IconCircleClickListener(
				int subsectionIndex, RootActivity.SubsectionChangeListener listener) {
			mSubsectionIndex = subsectionIndex;
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			// The reference comparison leaves only the tapped item selected before the listener is
			// told its index.
			for (CategorieIconCircleBandItem item : mItems) {
				item.setSelected(item == v ? true : false);
			}
			mListener.notifyChangeSubsection(mSubsectionIndex);
		}
	}



}
