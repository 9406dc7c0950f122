/*
 * Drives app launch from a splash screen through a chain of callbacks: an update check, content
 * loading, an optional consent popup and walkthrough, notification and location permission
 * prompts, and finally the launch of the next screen. onCreate starts the update check, whose
 * listener either shows an update dialog or calls onCheckUpdateDone, which starts data loading
 * reported back through onInitProgress and onInitDone. Each later step hands off only after its
 * popup, observer or permission result comes back, so control ends in finishInitialization. That
 * method builds the destination intent in initializeModulesIntent, may wait for an open ad, then
 * starts that screen and finishes this one.
 */
package com.obvizo.v2.core.common.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ShortcutHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.data.stats.UTMParamsManager;
import com.obvizo.v2.core.data.update.AppUpdateManager;
import com.obvizo.v2.core.data.update.GBAppVersion;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.walkthrough.WalkthroughDisplayManager;
import com.obvizo.v2.core.walkthrough.fragments.WalkthroughFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

/**
 * Main Activity
 *
 */
public class SplashscreenActivity extends AppCompatActivity implements IDataManager.InitListener,
		AppUpdateManager.UpdateListener, WalkthroughFragment.WalkthroughDismissListener {

	/**
	 * Hidden until onInitProgress first reports a percentage, which also makes it visible.
	 */
	private ProgressBar mProgress;

	/**
	 * Set when the user taps Download in the update dialog; onResume then shows the dialog again
	 * on return, and showUpdateVersionDialog clears it each time it shows the dialog.
	 */
	private boolean shouldResumeDialog = false;
	/**
	 * Last version info received in onUpdateAvailable, kept so onResume can rebuild the dialog.
	 */
	private GBAppVersion gbAppVersion;
	/**
	 * Created once by onLocationAlertPopupObserver() so that the same instance can later be passed
	 * to removeObserver.
	 */
	private Observer<Boolean> onLocationAlertPopupObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashcreen_activity);

		if (GBApplication.isSandboxApp()) {
			// Change Splashscreen Image
            final Bitmap splashImage = GBApplication.getAppSplashscreen();
			((ImageView) findViewById(R.id.splashcreen_image)).setImageBitmap(splashImage);
		}

		// Progress bar
        mProgress = findViewById(R.id.progress);

        // Add a top margin according to the height of the status bar
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgress.getLayoutParams();
        layoutParams.topMargin = UiUtils.getStatusBarHeight(this);

        mProgress.setLayoutParams(layoutParams);

        // Check for update
		new AppUpdateManager(this).init();
	}

	/**
	 * Keeps a launch counter that cycles from 0 to the launching rate, then wraps. With rate 3 the
	 * stored values go 1, 2, 3, 0, 1 and so on: a stored 3 becomes 4 % 4 = 0. With rate 0 the
	 * modulus is 1, so the stored value is always 0. A missing key counts as 0.
	 */
	private void updateRateDialogPreferences(){
		// Calculate shared Preferences Count
		// only if the gbSettings is enabled
		if(Settings.getGbsettingsRatingpopupEnabled()){
			final SharedPreferences appStartSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			int gbStartCount = appStartSharedPreferences.getInt("GB_START_COUNT", 0);
			gbStartCount++;
			int gbSettingsLunchingRate = Settings.getGbsettingsRatingpopupLaunchingrate();
			gbStartCount = gbStartCount % (gbSettingsLunchingRate+1);
			// commit() writes synchronously, so the new count is stored before the next step runs.
			appStartSharedPreferences.edit().putInt("GB_START_COUNT", gbStartCount).commit();
		}
	}

	@Override
	public void onInitDone(boolean success) {
		if (success) {
			// Stats are started before any popup or walkthrough so those screens can be tracked.
			StatsManager.getInstance().initStats(this);
			// With ads active, show the TCF consent popup before the walkthrough
			if (AdsModuleManager.getInstance().isModuleActivated() && !GBApiUserManager.isCommerceAPI()) {
				// On dismissal of the consent popup, the listener makes the same
				// walkthrough-or-continue choice as the branches below.
				AdsModuleManager.getInstance().getBridgeImplementation()
						.getTcfv2PopupManager().initTcfv2Popup(this, false, new ITcfv2PopupManager.TcfPopupDismissListener() {
					@Override
					public void onPopupDismissed() {
						if (WalkthroughDisplayManager.INSTANCE.shouldDisplayWalkthrough()) {
							// External tracking starts before the walkthrough and is stopped in
							// onWalkthroughDismissed.
							startTracking();
							WalkthroughDisplayManager.INSTANCE.initializeWalkthrough(SplashscreenActivity.this);
						} else {
							secondPartInit();
						}
					}
				});
			} else if (WalkthroughDisplayManager.INSTANCE.shouldDisplayWalkthrough()) {
				startTracking();
				WalkthroughDisplayManager.INSTANCE.initializeWalkthrough(SplashscreenActivity.this);
			} else {
				// Else, Geolocation
				secondPartInit();
			}
		} else {
			// Uses the application context because this activity is finished right after the toast
			// is queued.
			Toast.makeText(GBApplication.getAppContext(), "A problem occured on the first launch. Please retry.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Runs once the walkthrough is skipped or dismissed; from here on, control passes to the
	 * permission steps.
	 */
	private void secondPartInit() {
		Utils.reinitFormatters();
		// Calculate rating logic shared preferences value
		updateRateDialogPreferences();
        // Create each navigation path, from categories or posts
        NavigationAndDetailsFactory.instance().createNavigationPathForEachSection();
		// start UTM params logic
		UTMParamsManager.getInstance().startSession(getIntent(), this);
		// Notifications permission first on API 33+, then geolocation
		if(Utils.has_API33() && !GBApplication.isSandboxApp()) {
			// The chain continues from onRequestPermissionsResult rather than from here.
			PermissionsUtils.requestNotificationsPermissionFromActivity(SplashscreenActivity.this);
		} else {
			askGeolocPermissions();
		}
	}

	/**
	 * With the geolocation module off, the location alert popup is skipped and the code goes
	 * straight to initLocationPermissions.
	 */
	private void askGeolocPermissions() {
		// If geolocation is enabled, wait for the location alert popup
		if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
			GBGeolocModuleManager.getInstance().getBridgeImplementation().initLocationAlertPopup(this);
			// observeForever is not tied to the activity lifecycle, so the observer removes itself
			// when its value first turns true.
			GBGeolocModuleManager.getInstance().getBridgeImplementation().isPopupInitialized()
					.observeForever(onLocationAlertPopupObserver());
		} else {
			initLocationPermissions();
		}
	}

	private Observer<Boolean> onLocationAlertPopupObserver() {
		if (onLocationAlertPopupObserver == null) {
			onLocationAlertPopupObserver = new Observer<Boolean>() {
				@Override
				public void onChanged(Boolean initPopup) {
					// A false value leaves the observer registered, waiting for the popup to be
					// ready.
					if (initPopup) {
						initLocationPermissions();
						(GBGeolocModuleManager.getInstance().getBridgeImplementation().isPopupInitialized())
								.removeObserver(onLocationAlertPopupObserver);
					}
				}
			};
		}
		return onLocationAlertPopupObserver;
	}

	/**
	 * The AppWasKilled flag defaults to true when absent, so a first run counts as a cold start.
	 * When the flag is false, all prompts are skipped and initialization finishes directly.
	 */
	private void initLocationPermissions() {
		// Only when the app was killed before this start
		if (getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).getBoolean("AppWasKilled", true)) {
			// Ask permissions
			if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
				if (GBGeolocModuleManager.getInstance().getBridgeImplementation().isLocationPermissionGranted()) {
					finishInitialization();
				} else {
					// The answer arrives in onRequestPermissionsResult, which decides whether to
					// finish initialization.
					GBGeolocModuleManager.getInstance().getBridgeImplementation().requestLocationPermissionFromActivity(this);
				}
			} else {
				finishInitialization();
			}
		} else {
			finishInitialization();
		}
	}

	/**
	 * Starts the geofence, commerce or app-info and user-location work, then returns the intent
	 * for the first screen. Launch extras can replace that intent with a notification or deep link
	 * screen.
	 */
	private Intent initializeModulesIntent() {
		// Geofence
		if (GBGeolocModuleManager.getInstance().isModuleActivated()
				&& GBGeolocModuleManager.getInstance().getBridgeImplementation().isLocationPermissionGranted()) {
			if (GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule()) {
				// When geofencing is disabled in settings, any geofences already registered are
				// reset instead of being left active.
				if (!Settings.getGbsettingsGeofenceDisabled()) {
					GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initGeofenceManager();
				} else if (GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().hasGeofences()) {
					GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().resetGeofences();
				}
			}
		}
		// App Data
		if (Settings.getSectionIdForModule(SettingsConstants.ModuleType.PROFILE_COMMERCE) != null && GBCommerceModuleManager.getInstance().isModuleActivated()) {
			GBCommerceModuleManager.getInstance().getBridgeImplementation().initCommerceModule();
		} else {
			ClassicAppInfoManager.INSTANCE.loadAppInfo();
		}
		// Update user's geolocation
		if (GBAppUser.instance().isValidClassicUser() || GBAppUser.instance().isValidCustomer()) {
			GBApiUserManager.instance().doUpdateGeolocAsync();
		}

		final BrowsingSettings.GBBrowsingModeType rootType = Settings.getGbsettingsRootType();
        Intent intent = null;
        // rootSectionID is never assigned, so getNavigationIntent always receives null.
        String rootSectionID = null;
		GBLog.i(TAG, "RootType " + rootType.toString());

		// Create Intent to the Root's section
        intent = NavigationAndDetailsFactory.getNavigationIntent(SplashscreenActivity.this, rootSectionID);

        // A null navigation intent skips all launch-extra handling and shortcut setup, and null is
        // returned.
        if (intent != null) {

			// Check if we started with a Notification or deep linking
			final String dataString = getIntent().getDataString();
			final String notificationId = getIntent().getStringExtra("notif_id");
			final String sectionId = getIntent().getStringExtra("sectionId");

			// splashscreen started from a notification
			if (notificationId != null) {
				// A missing notifType extra reads as 0, which takes the normal push branch.
				final int notificationType = getIntent().getIntExtra("notifType", 0);
				// Geopush
				if (notificationType == 101 || notificationType == 102) {
					GeopushManager.getInstance().doGeopushPing(notificationId, "opened");
				}
				// Normal push
				else {
					doPushPing(notificationId);
				}

				String url = getIntent().getStringExtra("url");
				// A url extra replaces the root intent with NotificationActivity, so any sectionId
				// below is added to that intent.
				if (url != null) {
					intent = new Intent(this, NotificationActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("notifType", notificationType);
				}

				if (sectionId != null) {
					// When isNotification is true, every extra of the launching intent is copied
					// rather than only sectionId.
					if (getIntent().getBooleanExtra("isNotification", false)) {
						intent.putExtras(getIntent());
					} else {
						intent.putExtra("sectionId", sectionId);
					}
				}
			}
			// no notification
			else {
				// A valid sectionId takes priority over deep link data when there is no
				// notification.
				if (Utils.isStringValid(sectionId)) {
					intent.putExtra("sectionId", sectionId);
				}
				// external link from a referring app
				else if (dataString != null && (dataString.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) ||
						dataString.startsWith(getString(R.string.deep_link_custom_scheme)) ||
						dataString.startsWith("http"))) {
					intent = new Intent(this, DeepLinkActivity.class);
					// start DeeplinkActivity with previous intent data
					intent.putExtra("externalLinkIntentData", dataString);
				}
			}

			ShortcutHelper.addShortcuts(getBaseContext());

		}
		return intent;
	}

	/**
	 * Reached from several permission paths; if the app is not active, GoneFishingActivity opens
	 * instead of the normal flow.
	 */
	private void finishInitialization() {
		if (GBApplication.isAppActive()) {
			StatsManager.getInstance().setAppHasStarted();
			StatsManager.getInstance().getLocation();
			Intent roadIntent = initializeModulesIntent();
			// Stays false unless an open ad is actually fetched for display, in which case the
			// observer below takes over starting the next screen.
			boolean isFadDisplaying = false;
			if (AdsModuleManager.getInstance().isModuleActivated()) {
				AdsModuleManager.getInstance().getBridgeImplementation().initAdsModule();
				// Check if an open ad can be shown
				if (AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance()
						.checkOpenAdAvailability()) {
					// If app is not first time launched and ads are not disabled for the cached user
					if (!Utils.getIsAppFirstRun() && !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser()) {
						isFadDisplaying = true;
						AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().fetchAd(true);
						AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance()
								.getOpenAdStateLive().observe(this, new Observer<OpenAdState>() {
									@Override
									public void onChanged(OpenAdState openAdState) {
										// DISMISSED, LOAD_FAILED and TIMEOUT all end the wait and
										// start the next screen; only DISMISSED records that an ad
										// was shown at launch.
										if (openAdState == OpenAdState.DISMISSED
												|| openAdState == OpenAdState.LOAD_FAILED
												|| openAdState == OpenAdState.TIMEOUT) {
											if (openAdState == OpenAdState.DISMISSED) {
												AdsModuleManager.getInstance().getBridgeImplementation()
														.getAppOpenAdManagerInstance().setOpenAdShownAtLaunch(true);
											}
											startActivity(roadIntent);
											finish();

											// Remove observer
											AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance()
													.getOpenAdStateLive().removeObserver(this);
										}
									}
								});
					} else {
						// Preload ad for the next time the app will be launched
						AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().fetchAd(false);
					}
				}
			}
			// If there is no ad to display
			if (!isFadDisplaying) {
				startActivity(roadIntent);
				finish();
			}
		} else {
			startActivity(new Intent(this, GoneFishingActivity.class));
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		// With a foreground location grant on API 30+, the geofence module asks for background
		// location. It shows a rationale popup, whose click finishes initialization, or else makes
		// a direct request.
		if (requestCode == 1 && Utils.has_API30()
				&& GBGeolocModuleManager.getInstance().isModuleActivated()
				&& GBGeolocModuleManager.getInstance().getBridgeImplementation().hasGeofenceModule()
				&& GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
				GBGeolocModuleManager.getInstance().getBridgeImplementation().getGeofenceModuleManager().initBackgroundLocationPopup(this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishInitialization();
					}
				});
			} else {
				GBGeolocModuleManager.getInstance().getBridgeImplementation().requestBackgroundLocationPermissionFromActivity(this);
			}
		} else if (Utils.has_API33() && requestCode == 7) {
			askGeolocPermissions();
		} else if (requestCode != 6 && requestCode != 7) {
			finishInitialization();
		}
	}

	@Override
	public void onInitProgress(final int percentage) {
		// Posts to the UI thread because views may only be changed there; runOnUiThread runs the
		// task at once when already on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(percentage);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both checks are needed because the flag can be set while no version info has been kept.
		if (shouldResumeDialog && gbAppVersion != null) {
			showUpdateVersionDialog(gbAppVersion);
		}
	}

	private void doPushPing(String notifId) {
		new doPushAsync().execute(notifId);
	}

	/**
	 * Runs the push ping off the main thread; any exception is logged and discarded, so a failed
	 * ping never stops navigation.
	 */
	private class doPushAsync extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				PushAPIUtils.doPushPing(params[0]);
			} catch (Exception err) {
				GBLog.e(TAG, "Error while doing doPing", err);
			}
			return null;
		}
	}

	@Override
	public void onCheckUpdateDone() {
		// Content loading reports back through onInitProgress and onInitDone.
		DataManager.instance().init(this);
	}

	public void showUpdateVersionDialog(final GBAppVersion gbAppVersion) {

		// A null version means no dialog and the flow continues directly.
		if (gbAppVersion != null) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// APP HAS A MANDATORY UPDATE
			if (gbAppVersion.needsUpdate()) {
				// Set Dialog Message
				alertDialog.setMessage(Html.fromHtml(Languages.getAppMandatoryUpdateMessage()));
				// On pressing Download button
				alertDialog.setPositiveButton(Languages.getAppHasUpdateDownloadButton(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								shouldResumeDialog = true;
								if (!GBLinksManager.instance().processLink(SplashscreenActivity.this, gbAppVersion.getStoreUrl(), null)) {
									GBLog.e(TAG, "Couldn't open the link: from AppVersion " + gbAppVersion.getStoreUrl());
								}
							}
						});
			} else if (gbAppVersion.hasSuggestedUpdate()) {
				// Set Dialog Message
				alertDialog.setMessage(Html.fromHtml(Languages.getAppSuggestedUpdateMessage()));
				// On pressing Later button
				alertDialog.setPositiveButton(Languages.getAppHasUpdateLaterButton(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								onCheckUpdateDone();
							}
						});
				// On pressing Download button
				alertDialog.setNegativeButton(Languages.getAppHasUpdateDownloadButton(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								shouldResumeDialog = true;
								// If the store link cannot be opened, the flow continues as though
								// Later had been pressed.
								if (!GBLinksManager.instance().processLink(SplashscreenActivity.this, gbAppVersion.getStoreUrl(), null)) {
									onCheckUpdateDone();
								}
							}
						});
			}

			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// For a suggested update any key dismisses the dialog and continues. For a
					// mandatory one, releasing Back closes the activity, and every key event is
					// consumed.
					if (gbAppVersion == null || !gbAppVersion.needsUpdate()) {
						dialog.dismiss();
						onCheckUpdateDone();
					} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						finish();
					}
					return true;
				}
			});

			// Touching outside the dialog cannot close it, so only the buttons and the key
			// listener end it.
			alertDialog.setCancelable(false);

			alertDialog.create();
			alertDialog.show();

			// Cleared after showing, so onResume re-shows the dialog only after another Download
			// tap.
			shouldResumeDialog = false;

		} else {
			onCheckUpdateDone();
		}
	}

	@Override
	public void onUpdateAvailable(GBAppVersion gbAppVersionP) {
		this.gbAppVersion = gbAppVersionP;
		// An inactive version sends the user to GoneFishingActivity. A null version goes to
		// showUpdateVersionDialog, which simply continues the flow.
		if (gbAppVersionP != null && !gbAppVersionP.isActive()) {
			GoneFishingActivity.startGoneFishingActivity(this);
			finish();
		} else {
			showUpdateVersionDialog(gbAppVersionP);
		}
	}

	@Override
	public void onWalkthroughDismissed() {
		stopTracking();
		// Clearing the flag before secondPartInit prevents the walkthrough from being offered
		// again in the same flow.
		WalkthroughDisplayManager.INSTANCE.setShouldDisplayWalkthrough(false);
		secondPartInit();
	}

	private void stopTracking() {
		StatsManager.getInstance().stopTrackingExternStats(this);
	}

	private void startTracking() {
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	private final static String TAG = "SplashscreenActivity";
}
