/*
 * Builds a settings screen as a vertical stack of titled sections inside a scroll view: optional
 * general info (credits, contact, recommend), optional consent, push (skipped in sandbox apps),
 * optional distance units, and an always-present cache section. Each section is a
 * SettingsListClassicCellContainer filled through createAndAddCell, which adds a plain or checkbox
 * cell and an optional 1-pixel divider; sections are spaced by invisible spacer views. The click
 * actions are listener fields, created when the fragment is constructed, so they already exist
 * when onCreateView wires them. The km and miles listeners write the
 * "favorite_distance_unit_is_miles" preference, and onResume reads that preference and the stored
 * device token to set the checkbox states.
 */
package com.obvizo.v2.core.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.core.settings.views.SettingsListClassicCellContainer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/**
 * Fragment that displays the setting list screen in classic mode.
 */
public class SettingsListClassicFragment extends SimpleNavbarFragment {

	/**
	 * Scroll view whose bottom padding is replaced by the inset value each time
	 * onScreenStateChanged runs.
	 */
	private ScrollView mSettingsScrollView;

	/**
	 * Color of the 1-pixel lines between cells; it is set in onCreateView before any divider is
	 * built, since createSeparatorButtons reads it.
	 */
	private int mDividerColor;
	/**
	 * Used both for section titles and as the tint of the checked checkbox drawable in
	 * setCheckBox.
	 */
	private int mTitleColor;
	/**
	 * Stays null in sandbox apps because the push section is not built; onResume checks for null
	 * before using it.
	 */
	private CheckBox mPushCheckBox;
	/**
	 * The km and miles boxes are created in the same branch, so they are either both null or both
	 * set; their listeners dereference both.
	 */
	private CheckBox mKmCheckBox;
	private CheckBox mMilesCheckBox;

	/**
	 * Factory that stores the section id through createBundle; the section id then drives every
	 * Settings lookup on this screen.
	 */
	public static SettingsListClassicFragment newInstance(String aSectionId) {
		SettingsListClassicFragment result = new SettingsListClassicFragment();
		result.createBundle(aSectionId, -1);
		return result;
	}

	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The layout is attached to the content view supplied by the navbar fragment, not returned
		// directly; v remains the root returned below.
		inflater.inflate(R.layout.settings_list_classic_fragment, getContentView(), true);

		mSettingsScrollView = v.findViewById(R.id.settings_list_classic_scrollview);
		// Lets content scroll through the bottom padding that onScreenStateChanged applies,
		// instead of clipping it.
		mSettingsScrollView.setClipToPadding(false);

		LinearLayout mainContainer = v.findViewById(R.id.settings_list_classic_linearlayout_main_container);
		// The top padding adds the navbar height to the configured margin, so the first section
		// starts below the navbar.
		mainContainer.setPadding(
			Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
			Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight(),
			Settings.getGbsettingsSectionsMarginRight(mSectionId, true),
			Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));

		//Retrieve settings
		boolean showCredit = (Settings.getGbsettingsSectionsShowcredits(mSectionId) == 1);
		// Contact support is shown only when its flag is 1 and a valid contact email exists, which
		// guarantees a recipient for contactSupportListener.
		boolean showContact = (Settings.getGbsettingsSectionsShowcontact(mSectionId) == 1)
				&& Utils.isStringValid(Settings.getGbsettingsSectionsContactEmail(mSectionId));
		boolean showRecommendApp = (Settings.getGbsettingsSectionsShowrecommend(mSectionId) == 1);

		// The list background combines the configured color, defaulting to white, with the
		// configured opacity.
		int backgroundColor = UiUtils.addOpacity(
				Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Color.WHITE),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		boolean rtlEnabled = Settings.getGbsettingsSectionsIsrtl(mSectionId);

		Typeface divTitleFontTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		int divTitleFontSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitleColor =  Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

		Typeface buttonsFontTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		int buttonsFontSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		int buttonsFontColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

		//General setup
		if (showCredit || showContact || showRecommendApp){
			// The general section is built only if at least one of its three cells will be shown,
			// so an empty titled container never appears.
			SettingsListClassicCellContainer generalSectionContainer = new SettingsListClassicCellContainer(getActivity());
			generalSectionContainer.initContainer(
					backgroundColor,
					Languages.getGeneralInfo(),
					mTitleColor,
					divTitleFontSize,
					divTitleFontTypeFace,
					rtlEnabled);

			mainContainer.addView(generalSectionContainer);

			if (showCredit) {
				// showDivider is true only when another general cell follows, so the last cell has
				// no line under it; with credits and recommend enabled but no contact, credits
				// gets a divider and recommend does not.
				createAndAddCell(generalSectionContainer, 0, Languages.getCredits(), openCreditsActivity,
						buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, showContact || showRecommendApp, null);
			}

			if (showContact) {
				createAndAddCell(generalSectionContainer, 0, Languages.getContactSupport(), contactSupportListener,
						buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, showRecommendApp, null);
			}

			if (showRecommendApp) {
				createAndAddCell(generalSectionContainer, 0, Languages.getRecommendApp(), recommendAppListener,
						buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, false, null);
			}

			// Invisible spacer that separates this section from the next one.
			mainContainer.addView(createSeparatorSubPart());
		}

		//Consent setup
		if (Settings.getGbsettingsTcFormEnabled() && Utils.isStringValid(Settings.getGbsettingsConsentAppId())) {
			// The consent section requires both the TC form setting and a valid consent app id.
			SettingsListClassicCellContainer consentContainer = new SettingsListClassicCellContainer(getActivity());
			consentContainer.initContainer(
					backgroundColor,
					Languages.getConsent(),
					mTitleColor,
					divTitleFontSize,
					divTitleFontTypeFace,
					rtlEnabled);

			mainContainer.addView(consentContainer);

			createAndAddCell(consentContainer,
					0, Languages.getConsentUpdate(), openTcfv2Popup,
					buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor,
					rtlEnabled, false, null);

			mainContainer.addView(createSeparatorSubPart());
		}

		//Push setup
		if (!GBApplication.isSandboxApp()) {
			// Sandbox apps skip the push section, which leaves mPushCheckBox null.
			SettingsListClassicCellContainer pushCellContainer = new SettingsListClassicCellContainer(getActivity());
			pushCellContainer.initContainer(
					backgroundColor,
					Languages.getPush(),
					mTitleColor,
					divTitleFontSize,
					divTitleFontTypeFace,
					rtlEnabled);
			mainContainer.addView(pushCellContainer);
			// A null listener makes createAndAddCell use the cell's own push-button handling
			// rather than a listener from this fragment.
			mPushCheckBox = createAndAddCell(pushCellContainer,
					1, Languages.getAllowPush(), null,
					buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor,
					rtlEnabled, false, mPushCheckBox);

			mainContainer.addView(createSeparatorSubPart());
		}

		/*Distance setup if "show distance" enabled*/
		if (Settings.getGbsettingsSectionsShowDistance(mSectionId)) {
			SettingsListClassicCellContainer distanceCellContainer = new SettingsListClassicCellContainer(getActivity());
			distanceCellContainer.initContainer(
					backgroundColor,
					Languages.getDistances(),
					mTitleColor,
					divTitleFontSize,
					divTitleFontTypeFace,
					rtlEnabled);

			mainContainer.addView(distanceCellContainer);
			// Kilometers gets a divider and miles does not, since miles is the last cell in the
			// section; both return styled checkboxes kept for the listeners and onResume.
			mKmCheckBox = createAndAddCell(distanceCellContainer, 1, Languages.getInKilometers(), kmCellOnClickListener,
					buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, true, mKmCheckBox);
			mMilesCheckBox = createAndAddCell(distanceCellContainer, 1, Languages.getInMiles(), milesCellOnClickListener,
					buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, false, mMilesCheckBox);

			mainContainer.addView(createSeparatorSubPart());
		}

		//Cache setup
		SettingsListClassicCellContainer cacheCellContainer = new SettingsListClassicCellContainer(getActivity());
		// The cache section is added unconditionally, so the screen always has at least this
		// section.
		cacheCellContainer.initContainer(
				backgroundColor, Languages.getCache(),
				mTitleColor,
				divTitleFontSize,
				divTitleFontTypeFace,
				rtlEnabled);
		mainContainer.addView(cacheCellContainer);

		createAndAddCell(cacheCellContainer,
				0, Languages.getCleanCache(), clearCacheListener,
				buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, true, null);

		createAndAddCell(cacheCellContainer,
				0, Languages.getForceUpdate(), forceAppsUpdateListener,
				buttonsFontColor, buttonsFontTypeFace, buttonsFontSize, backgroundColor, rtlEnabled, false, null);

		return v;
	}

	@Override
	protected void onScreenStateChanged(final InsetsManager.OnScreenState screenState) {
		// Only the bottom inset is read; the other three paddings of the scroll view are kept as
		// they are.
		final int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);

		mSettingsScrollView.setPadding(mSettingsScrollView.getPaddingLeft(), mSettingsScrollView.getPaddingTop(), mSettingsScrollView.getPaddingRight(), bottomInset);
	}

	/**
	 * Methode permettant de creer une cellule de parametre(avec ou sans checkbox) et l'ajoute au container
	 * (cellType 0 : simple cell, cellType 1 : cell with a checkbox)
	 */
	private CheckBox createAndAddCell(LinearLayout container, int cellType, String text, View.OnClickListener cellOnClickListener,
									  int fontColor, Typeface fontTypeFace, int textSize, int bgColor, Boolean rtlEnabled, Boolean showDivider, CheckBox checkBox) {
		// cellType 0 adds a plain clickable cell and returns null; cellType 1 adds a checkbox cell
		// and returns its styled CheckBox; any other value adds nothing and returns null.
		if (cellType == 0) {
			SettingsListClassicCell cell = new SettingsListClassicCell(getActivity(), getActivity());
			cell.initUIWithoutCheckBox(text, fontColor, fontTypeFace, textSize, bgColor, rtlEnabled);
			cell.setOnClickListener(cellOnClickListener);
			container.addView(cell);

			if (showDivider) {
				container.addView(createSeparatorButtons());
			}
			return null;
		}
		else if (cellType == 1) {
			SettingsListClassicCell cell = new SettingsListClassicCell(getActivity(), getActivity());
			cell.initUIForSimpleCheckBoxes(text, fontColor, fontTypeFace, textSize, bgColor, rtlEnabled);
			CheckBox cb = cell.getServiceCheckBox();

			// Without a listener the cell handles presses itself; with one, the same listener is
			// set on both the cell and its checkbox, so tapping either one triggers the same
			// action.
			if (cellOnClickListener == null) {
				cell.setOnPressPushButtonListener();
			}
			else {
				cell.setOnClickListener(cellOnClickListener);
				cb.setOnClickListener(cellOnClickListener);
			}

			container.addView(cell);
			if (showDivider) {
				container.addView(createSeparatorButtons());
			}
			// The returned checkbox is restyled with drawables tinted to the font color and title
			// color before callers store it.
			return setCheckBox(cb, fontColor);
		}
		return null;
	}

	/**
	 * Builds a two-state button drawable from vector resources, scaled to three quarters of the
	 * button height; for example, a 48-pixel height gives round(36.0) = 36-pixel squares.
	 */
	private CheckBox setCheckBox(CheckBox cb, int buttonsFontColor){
		StateListDrawable checkBoxStates = new StateListDrawable();
		int checkboxSize =  Math.round(getResources().getDimension(R.dimen.settings_list_classic_buttons_height) * 0.75f);

		// Scaling uses no filtering, so pixels are not smoothed when resized.
		Bitmap bitmapUnchecked = Bitmap.createScaledBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.checkbox_off)), checkboxSize, checkboxSize, false);
		Bitmap bitmapChecked = Bitmap.createScaledBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.checkbox_on)), checkboxSize, checkboxSize, false);

		// UnChecked State Drawable
		checkBoxStates.addState(new int[]{-android.R.attr.state_checked}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(bitmapUnchecked, buttonsFontColor)));

		// Checked State Drawable (default)
		checkBoxStates.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(bitmapChecked, mTitleColor)));

		// Set the CheckBox format
		cb.setButtonDrawable(checkBoxStates);
		// Removing the outline and background leaves only the state drawable visible.
		cb.setOutlineProvider(null);
		cb.setBackground(null);

		return cb;
	}

	/**
	 * Method that creates the separator line between the buttons
	 *
	 * @return View the view that looks like a separator
	 */
	private View createSeparatorButtons() {
		// Height is a fixed 1 pixel, not a density-scaled dimension.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		View divider = new View(getActivity());
		divider.setLayoutParams(params);
		divider.setBackgroundColor(mDividerColor);

		return divider;
	}

	private View createSeparatorSubPart() {
		// The spacer height comes from a dimension resource, and INVISIBLE keeps the space without
		// drawing anything.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.settings_list_classic_subpart_padding));
		View divider = new View(getActivity());
		divider.setLayoutParams(params);
		divider.setVisibility(View.INVISIBLE);

		return divider;
	}

	/**
	 * Listener that repesents action that should
	 * happen when the user taps the force update button
	 */
	private View.OnClickListener forceAppsUpdateListener = new View.OnClickListener() {
		// Only clears the timestamp and shows a toast; the reload itself happens elsewhere,
		// whenever that timestamp is next checked.
		@Override
		public void onClick(View v) {
			/* Setting the application settings timestamp to 0 to force its reload
			 */
			DataManager.instance().setSettingsTimestamp(0);
			Toast.makeText(getActivity(), Languages.getYourAppWillUpdate(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when th user click the clean cache button
	 */
	private View.OnClickListener clearCacheListener = new View.OnClickListener() {
		// Clears each cache in turn and then shows one confirmation toast; the commerce cache is
		// cleared only when that module is activated, so its bridge is not touched otherwise.
		@Override
		public void onClick(View v) {
			// clean RecentSearchPlaces content
			RecentSearchManager.getInstance().cleanCache();

			// clean items cache
			DataManager.instance().clearItemsCache();

			// clear Plugins cahce
			DataManager.instance().clearPluginCache();

			//Clear webview cache (caution - not the webview in itself but the cache)
			CustomWebViewClient.clearCache();

			//Clear commerce cache
			if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
				GBCommerceModuleManager.getInstance().getBridgeImplementation().clearCache();
			}
			Toast.makeText(getActivity(), Languages.getCacheFilesHaveBeenRemoved(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when user presses On/Off Km
	 */
	private View.OnClickListener kmCellOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the same preferences file and key that onResume reads, and commit writes
			// synchronously, so the stored unit is saved before this method returns.
			SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("favorite_distance_unit_is_miles", false);
			prefEditor.commit();

			// Both boxes are set explicitly so they act as a radio pair; a tap on an already
			// checked km box toggles it off first, and this line checks it again.
			mKmCheckBox.setChecked(true);
			mMilesCheckBox.setChecked(false);
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when user presses On/Off Miles
	 */
	private View.OnClickListener milesCellOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("favorite_distance_unit_is_miles", true);
			prefEditor.commit();

			// Mirror of the km listener, storing true for miles and checking only the miles box.
			mMilesCheckBox.setChecked(true);
			mKmCheckBox.setChecked(false);
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when user presses contact
	 */
	private View.OnClickListener contactSupportListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The version name comes from the package manager; if the package cannot be found, the
			// mail shows "unknown" instead.
			String appVersion;
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
				appVersion = "unknown";
			}

			String mobileUrl;
			// When the contact URL is hidden the first mail line is empty; otherwise an empty
			// mobile URL falls back to the app base URL, and the app-name replacement applies only
			// when a non-empty mobile URL exists.
			if (!Settings.getGbsettingsSectionsHidecontacturl(mSectionId)) {
				String url = Settings.getMobileUrl();
				if (url == null || url.length() == 0) {
					url = GBLinksManager.getAppBaseURL();
				} else if (Settings.getGbsettingsSectionsReplacecontacturlbyappname(mSectionId)) {
					url = GBApplication.getAppName();
				}
				mobileUrl = url;
			} else {
				mobileUrl = "";
			}

			// The body holds the URL line, then app version, device model and Android release as
			// label : value lines, a blank line, and a prompt for the issue details.
			String messageBody = String.format("%s\n%s : %s\n%s : %s\n%s : %s\n\n%s : \n", mobileUrl, Languages.getAppVersion(), appVersion, Languages.getModel(), getDeviceName(), Languages.getAndroidVersion(), Build.VERSION.RELEASE, Languages.getWriteDetailsOfIssue());
			String subject = "Support " + GBApplication.getAppName();

			// The recipient is the section contact email, which onCreateView checked as valid
			// before adding this cell.
			IntentUtils.sendMail(getActivity(), subject, messageBody, Settings.getGbsettingsSectionsContactEmail(mSectionId));
		}
	};

	/**
	 * Classic methode that allows to convert the first letter in upper case
	 */
	private String capitalize(String str) {
		// Null or empty input yields an empty string; for example "acme" becomes "Acme", and input
		// that already starts uppercase is returned unchanged.
		if (str == null || str.length() == 0) {
			return "";
		}

		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		} else {
			return Character.toUpperCase(first) + str.substring(1);
		}
	}

	/**
	 * recupere le nom du model du device,
	 * ex : HTC Desire, Samsung Galaxy S
	 */
	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive: manufacturer "acme" with model "acme x1" returns "Acme x1",
		// while model "X1" returns "Acme X1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}

	}

	/**
	 * Listener that represents action that should
	 * happen when user presses recommend the application
	 */
	private View.OnClickListener	recommendAppListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The download path depends on whether sharing is limited to Android downloads; the
			// base URL is prepended below.
			String socureURL = Settings.getGbsettingsSharedownloadandroidonly() ? "/apiv3/download/android" : "/apiv3/download";

			String downLoadUrl = GBLinksManager.getAppBaseURL() + socureURL;

			String appName = GBApplication.getAppName();
			// Every "[APPNAME]" placeholder in the localized text is replaced by the app name.
			String shareContent = Languages.getRecommendAppText().replace("[APPNAME]", appName);

			IntentUtils.share(getActivity(), shareContent, downLoadUrl, "", mSectionId);
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when user presses Consent block
	 */
	private View.OnClickListener	openTcfv2Popup = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If the ads module is not activated, tapping the consent cell does nothing.
			if (AdsModuleManager.getInstance().isModuleActivated()) {
				AdsModuleManager.getInstance().getBridgeImplementation().getTcfv2PopupManager().initTcfv2Popup(getActivity(), true);
			}
		}
	};

	/**
	 * Listener that represents action that should
	 * happen when user presses Credits block
	 */
	private View.OnClickListener	openCreditsActivity = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the detail screen for the same section id, which carries the credits content.
			SettingsDetailClassicActivity.startActivity(getActivity(), mSectionId);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the parent; this fragment adds no result handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		// In non-sandbox apps the push checkbox reflects whether a non-empty device token is
		// stored; an empty default leaves it unchecked.
		if (!GBApplication.isSandboxApp())  {
			SharedPreferences prefs = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			String tok = prefs.getString("deviceToken", "");

			if (mPushCheckBox != null) {
				mPushCheckBox.setChecked(!tok.contentEquals(""));
			}
		}

		// The units are applied only when the distance section was built; with no stored value,
		// Utils.useMilesByDefault decides which box is checked.
		if (mMilesCheckBox != null && mKmCheckBox != null) {
			SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			boolean useMiles = prefs.getBoolean("favorite_distance_unit_is_miles", Utils.useMilesByDefault());

			if (useMiles) {
				mMilesCheckBox.setChecked(true);
				mKmCheckBox.setChecked(false);
			} else {
				mKmCheckBox.setChecked(true);
				mMilesCheckBox.setChecked(false);
			}
		}
	}
}
