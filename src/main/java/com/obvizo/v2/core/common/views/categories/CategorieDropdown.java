/*
 * Builds a collapsible subsection picker for one section. initUI reads fonts, colors and titles
 * from Settings, wires the header and the two side arrows, and fills a hidden scrollable list with
 * one TextView per subsection. Tapping the header opens or closes the list with animations.
 * Tapping an item or an arrow moves the selection, updates the header title and arrow tints, and
 * calls the shared listener whenever the index changes. selectSubsection sets the selection from
 * outside without calling the listener. mItems, the arrow views and the listener are only set in
 * initUI, so initUI has to run before any other method or click handler uses them.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CategorieDropdown extends RelativeLayout {
	private static final String TAG = "CategorieDropdown";
	/**
	 * Every constructor inflates this layout into the view itself, so the child views exist before
	 * initUI looks them up by id.
	 */
	private static final int ID = R.layout.categorie_dropdown;

	private TextView mCurrentSubsectionTitle;
	private String mSectionId;
	/**
	 * -1 means nothing selected yet. In that state a tap on the right arrow selects the first
	 * subsection.
	 */
	private int mCurrentSubsectionIndex = -1;
	/**
	 * Titles in index order, so position i matches subsection i in Settings; the arrow methods and
	 * selectSubsection rely on this.
	 */
	private List<TextView> mItems;
	private ImageView mRightArrow, mLeftArrow, mCenteredArrow;
	private ScrollView mSubsectionsScrollView;
	/**
	 * Full arrow tint for a move that is possible, and the faded form for a blocked move;
	 * checkArrowsState picks between them.
	 */
	private int mTitleSelectedColorWithOpacity, mTitleSelectedColor;
	/**
	 * Set as the last step of initUI, so it only reads true after every view has been configured.
	 */
	private boolean hasBeenInitialized = false;

	private RootActivity.SubsectionChangeListener mListener;

	/**
	 * All three constructors leave the inflated children unstyled and without listeners until
	 * initUI is called.
	 */
	public CategorieDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public CategorieDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);

	}

	public CategorieDropdown(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	/**
	 * Each call appends a new TextView per subsection to the container without removing earlier
	 * ones, so callers should check hasBeenInitialized first.
	 */
	public void initUI(Context context, String sectionId,
			RootActivity.SubsectionChangeListener listener) {
		mSectionId = sectionId;
		mListener = listener;

		RelativeLayout topContainer = (RelativeLayout) findViewById(R.id.categorie_dropdown_top_container);
		LinearLayout subsectionsContainer = (LinearLayout) findViewById(R.id.categorie_dropdown_subsections_container);
		mSubsectionsScrollView = (ScrollView) findViewById(R.id.categorie_dropdown_scrollview);
		mRightArrow = (ImageView) findViewById(R.id.categorie_dropdown_right_arrow);
		mLeftArrow = (ImageView) findViewById(R.id.categorie_dropdown_left_arrow);
		mCenteredArrow = (ImageView) findViewById(R.id.categorie_dropdown_centered_arrow);

		mCurrentSubsectionTitle = (TextView) findViewById(R.id.categorie_dropdown_title);

		int titleFontSize = Settings
				.getGbsettingsSectionsCategoriesDropdownTitlefontSize(sectionId);
		Typeface titleFont = DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsCategoriesDropdownTitlefontUrl(sectionId));
		int titleColor = Settings
				.getGbsettingsSectionsCategoriesDropdownTitlefontColor(sectionId);
		mTitleSelectedColor = Settings
				.getGbsettingsSectionsCategoriesDropdownTitleselectedcolor(sectionId);
		// Faded tint for arrows that cannot move further, built with UiUtils.addOpacity and a
		// factor of 0.5f.
		mTitleSelectedColorWithOpacity = UiUtils.addOpacity(mTitleSelectedColor, 0.5f);

		int drawerBackground = Settings
				.getGbsettingsSectionsCategoriesDropdownBackgroundcolor(sectionId);
		// The drawer color takes its alpha from the per-section opacity setting, and the header
		// and the item list both use this same color.
		drawerBackground = UiUtils.addOpacity(drawerBackground,
				Settings.getGbsettingsSectionsCategoriesDropdownOpacity(sectionId));

		topContainer.setBackgroundColor(drawerBackground);
		topContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleCategories();

			}
		});

		mRightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToNextSubsection();
			}
		});
		// SRC_IN replaces the arrow drawable's own color with the tint while keeping its shape.
		mRightArrow.setColorFilter(mTitleSelectedColor, PorterDuff.Mode.SRC_IN);
		mLeftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPreviousSubsection();
			}
		});
		mLeftArrow.setColorFilter(mTitleSelectedColor, PorterDuff.Mode.SRC_IN);

		mCenteredArrow.setColorFilter(mTitleSelectedColor, PorterDuff.Mode.SRC_IN);
		mCurrentSubsectionTitle.setTextSize(titleFontSize);
		mCurrentSubsectionTitle.setTypeface(titleFont);
		mCurrentSubsectionTitle.setTextColor(mTitleSelectedColor);

		subsectionsContainer.setBackgroundColor(drawerBackground);

		// With a count of zero, mItems stays empty and neither arrow can move, because -1 < -1 and
		// -1 > 0 are both false.
		int subsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		mItems = new ArrayList<TextView>(
				subsectionsCount);
		// Items color state list
		int[][] states = new int[][] { new int[] { android.R.attr.state_selected },
				new int[] {} };

		// ColorStateList uses the first state set that matches, and an empty set matches
		// everything, so the selected entry must come first. Selected items get
		// mTitleSelectedColor and all others get titleColor.
		int[] colors = new int[] { mTitleSelectedColor, titleColor };
		ColorStateList itemsTextColors = new ColorStateList(
				states, colors);
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		for (int i = 0; i < subsectionsCount; i++) {
			TextView categoryTitle = new TextView(context);
			categoryTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			categoryTitle.setGravity(Gravity.CENTER);
			categoryTitle.setPadding(padding, padding, padding, padding);
			categoryTitle.setTextSize(titleFontSize);
			categoryTitle.setTypeface(titleFont);
			categoryTitle.setTextColor(itemsTextColors);
			// Each listener keeps its own index i, so a tap reports the item's position, whatever
			// its text is.
			categoryTitle
					.setOnClickListener(new CategorieDropdownClickListener(i, mListener));
			categoryTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
			subsectionsContainer.addView(categoryTitle);
			mItems.add(categoryTitle);
		}

		// The list starts hidden, and toggleCategories reads its isShown state to choose between
		// expanding and collapsing.
		mSubsectionsScrollView.setVisibility(View.GONE);

		hasBeenInitialized = true;

	}

	/**
	 * The index must be stored before checkArrowsState runs and before the title is looked up,
	 * because both read mCurrentSubsectionIndex.
	 */
	private class CategorieDropdownClickListener implements OnClickListener {
		int mSubsectionIndex;

		public CategorieDropdownClickListener(
				int subsectionIndex, RootActivity.SubsectionChangeListener listener) {
			mSubsectionIndex = subsectionIndex;
		}

		@Override
		public void onClick(View v) {
			// The reference comparison with the clicked view leaves exactly the tapped item
			// selected.
			for (TextView item : mItems) {
				item.setSelected(item == v ? true : false);
			}

			mCurrentSubsectionIndex = mSubsectionIndex;

			collapseDropdown();

			checkArrowsState();

			mCurrentSubsectionTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(
					mSectionId, mCurrentSubsectionIndex));
			mListener.notifyChangeSubsection(mSubsectionIndex);
		}
	}

	/**
	 * Sets the selection from outside without notifying the listener. With 3 items,
	 * selectSubsection(5) first stores 5 and deselects all items, then mItems.get(5) throws. The
	 * warning is logged, the title is left unchanged, and checkArrowsState then runs with index 5,
	 * so the left arrow is full and the right arrow is faded.
	 */
	public void selectSubsection(int subsectionIndex) {
		mCurrentSubsectionIndex = subsectionIndex;
		try {

			for (TextView item : mItems) {
				if (item.isSelected()) {
					item.setSelected(false);
				}
			}
			mItems.get(subsectionIndex).setSelected(true);
			mCurrentSubsectionTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(
					mSectionId, subsectionIndex));
		} catch (Exception ex) {
			GBLog.w(TAG, "Impossible to select category " + subsectionIndex);
		}
		checkArrowsState();
	}

	public boolean hasBeenInitialized() {
		return hasBeenInitialized;
	}

	/**
	 * With 4 items, index 0 fades the left arrow and index 3 fades the right one (3 < 3 is false),
	 * while 1 or 2 leave both arrows full. At -1 the left arrow stays full, and the right arrow is
	 * full whenever at least one item exists.
	 */
	private void checkArrowsState() {
		mLeftArrow.setColorFilter(mCurrentSubsectionIndex == 0 ? mTitleSelectedColorWithOpacity
				: mTitleSelectedColor, PorterDuff.Mode.SRC_IN);
		mRightArrow.setColorFilter(
				mCurrentSubsectionIndex < mItems.size() - 1 ? mTitleSelectedColor
						: mTitleSelectedColorWithOpacity, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Moves one step forward only when the index is below the last position. On the last item it
	 * just refreshes the tints, and the listener is called only when the index actually changes.
	 */
	private void goToNextSubsection() {
		// With the index at -1, nothing is deselected and the first item becomes selected.
		if (mCurrentSubsectionIndex < mItems.size() - 1) {
			if (mCurrentSubsectionIndex >= 0) {
				mItems.get(mCurrentSubsectionIndex).setSelected(false);
			}
			mCurrentSubsectionIndex++;
			mItems.get(mCurrentSubsectionIndex).setSelected(true);
			mCurrentSubsectionTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(
					mSectionId, mCurrentSubsectionIndex));
			mListener.notifyChangeSubsection(mCurrentSubsectionIndex);
		}
		checkArrowsState();
	}

	/**
	 * Stops at 0, so from -1 or 0 only the arrow tints are refreshed; otherwise it mirrors
	 * goToNextSubsection one step back.
	 */
	private void goToPreviousSubsection() {
		if (mCurrentSubsectionIndex > 0) {
			mItems.get(mCurrentSubsectionIndex).setSelected(false);
			mCurrentSubsectionIndex--;
			mItems.get(mCurrentSubsectionIndex).setSelected(true);
			mCurrentSubsectionTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(
					mSectionId, mCurrentSubsectionIndex));
			mListener.notifyChangeSubsection(mCurrentSubsectionIndex);
		}
		checkArrowsState();
	}

	private void toggleCategories() {
		// isShown is also false when this view or one of its ancestors is hidden, and in that case
		// a tap leads to expandDropdown.
		if (mSubsectionsScrollView.isShown()) {
			collapseDropdown();
		} else {
			expandDropdown();
		}
	}

	protected void expandDropdown() {

		// The guard keeps a second expand from restarting the animations while the list is already
		// visible.
		if (!mSubsectionsScrollView.isShown()) {

			mSubsectionsScrollView.setVisibility(VISIBLE);
			// Turns the centered arrow half a turn around its own center in 300 ms. setFillAfter
			// keeps it at -180 degrees afterwards, which is where collapseDropdown starts its
			// reverse turn.
			Animation mDropDownArrowAnim = new RotateAnimation(0f, -180f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mDropDownArrowAnim.setDuration(300);
			mDropDownArrowAnim.setFillAfter(true);
			mCenteredArrow.startAnimation(mDropDownArrowAnim);

			Animation dropDownAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.categories_dropdown_animation_in);
			// Any animation still running on the list, such as an unfinished out-animation, is
			// dropped before the in-animation starts.
			mSubsectionsScrollView.clearAnimation();
			mSubsectionsScrollView.setVisibility(VISIBLE);
			mSubsectionsScrollView.startAnimation(dropDownAnim);
		}
	}

	/**
	 * The list stays visible during the out-animation, so isShown keeps reporting true until
	 * onAnimationEnd sets it to GONE.
	 */
	protected void collapseDropdown() {
		if (mSubsectionsScrollView.isShown()) {

			Animation mDropDownArrowAnim = new RotateAnimation(-180f, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mDropDownArrowAnim.setDuration(300);
			mDropDownArrowAnim.setFillAfter(true);
			mCenteredArrow.startAnimation(mDropDownArrowAnim);

			Animation dropDownAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.categories_dropdown_animation_out);
			dropDownAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mSubsectionsScrollView.setVisibility(GONE);
				}
			});
			mSubsectionsScrollView.startAnimation(dropDownAnim);
		}

	}

}
