/*
 * Root home screen that keeps at most one overlay fragment, tagged "OVERLAY", over its root
 * container. The overlay is a login screen when a restricted app needs a root login, or a
 * not-authorized screen when the user may not see the root. manageOverlayFragments decides whether
 * to show, replace or remove it, and runs on every resume, after login, after logout, and on
 * classic V3 login or skipped-login events. onStart and onStop tie stats tracking to a shared
 * application counter and may open a launch interstitial ad, and activity results go to the
 * Facebook callback manager.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.Set;

public class HomeBaseActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener,
		UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {

	/**
	 * Root container from the layout; overlay fragments are placed into it by its id.
	 */
	protected ViewGroup mMainContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.relative_root_view);
		mMainContainer = (ViewGroup) findViewById(R.id.root_container);

		// Only logs the restored keys; nothing from the saved state is reused.
		if (savedInstanceState != null) {
			Set<String> keys = savedInstanceState.keySet();
			for (String key: keys) {
				GBLog.w("testeNotificacao", "HomeBase: " + key + " content :" + savedInstanceState.get(key));
			}
		}
		// In classic V3 mode, a true value from either the logged-in or the skipped-login stream
		// counts as a successful login and re-runs the overlay decision; false values are ignored.
		if (GBApiUserHelper.INSTANCE.isClassicV3()){
			GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserLoggedInLiveData().observe(this, new Observer<Boolean>() {
				@Override
				public void onChanged(Boolean isUserLoggedIn) {
					if (isUserLoggedIn) {
						HomeBaseActivity.this.loginSuccessful();
					}
				}
			});

			GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserSkippedLoginLiveData().observe(this, new Observer<Boolean>() {
				@Override
				public void onChanged(Boolean isUserSkippedLogin) {
					if (isUserSkippedLogin) {
						HomeBaseActivity.this.loginSuccessful();
					}
				}
			});
		}
	}

	public void onStart() {
		// Paired with the decrement in onStop; tracking stops there only when the application
		// reports a count of 0.
		GBApplication.incrementCounter();
		// The interstitial is considered only when tracking was not already running. Example: a
		// saved time 15000 ms in the past gives 15000 > 10000, so with the other conditions met
		// the ad opens.
		if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
			StatsManager.getInstance().startTracking();
			final long timeLastSaved = StatsManager.getInstance().getTimeInBackground();
			// With ads on, the interstitial shows on first launch (no saved background time) or after
			// more than 10 s in the background. It also needs launch interstitials enabled, ads
			// allowed for the user, and no app-open ad already shown.
			if ((timeLastSaved == 0 || System.currentTimeMillis() - timeLastSaved > 10000) && AdsModuleManager.getInstance().isModuleActivated()
					&& Settings.getGbsettingsInterstitialAtLaunch()
					&& !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser() && Boolean.FALSE.equals(AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdShownAtLaunch())) {
				AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(getBaseContext());
				overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
			}
		}
		// External stats start and stop on every start and stop, regardless of the counter.
		StatsManager.getInstance().startTrackingExternStats(this);
		super.onStart();
	}

	public void onStop() {
		GBApplication.decrementCounter();
		if (GBApplication.getCounterStateForBackground() == 0) {
			StatsManager.getInstance().stopTracking();
		}
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts a HomeMenu page view on every resume and re-evaluates the overlay, since login
		// state may have changed while the screen was away.
		StatsManager.getInstance().trackPageView("HomeMenu");
		FacebookManager.getInstance().activateInstallTracker(this);
		this.manageOverlayFragments();
	}

	public void manageOverlayFragments() {
		Fragment replacementFragment = null;
		Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("OVERLAY");

		// If we need to show an OverlayFragment...
		if (GBApiUserManager.instance().showRootLoginView() && Settings.getGbsettingsIsrestricted()) {
			// Login takes precedence: the not-authorized screen is chosen only when no root login
			// is needed or the app is not restricted.
			replacementFragment = FragmentFactory.createLoginFragment("none", this, false);
		} else if (GBApiUserManager.instance().showUnauthorizedScreen("root")) {
			replacementFragment = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false,
					this);
		}

		if (currentFragment != null) {
			// An existing overlay is changed only when it no longer matches what is needed. A
			// login overlay while login is still required, or a not-authorized overlay while still
			// unauthorized, is left as is even if a replacement was computed, and any other
			// fragment under the tag is also left alone.
			if ((currentFragment instanceof UserLoginFragment
                    || ((GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(currentFragment)))) && !GBApiUserManager.instance().showRootLoginView()) {
				// If a LoginFragment already exists but we locked ourselves out
				// manually through the API, swap it for
				// an UnavailableOverlayFragment
				if (null != replacementFragment) {
					showOverlayFragment(replacementFragment);
				} else {
					// If a LoginFragment already exists but we no longer need it,
					// remove it
					removeOverlayFragment(currentFragment);
				}
			} else if (currentFragment instanceof UserNotAuthorizedClassicFragment&& !GBApiUserManager.instance().showUnauthorizedScreen("root")) {
				// An UnavailableOverlayFragment exists but should no longer be
				// displayed, remove it
				if (null != replacementFragment) {
					showOverlayFragment(replacementFragment);
				} else {
					removeOverlayFragment(currentFragment);
				}
			}
		} else if (null != replacementFragment) {
			// No overlay yet: show the computed one, if any.
			showOverlayFragment(replacementFragment);
		}
	}

	@Override
	public void loginSuccessful() {
		manageOverlayFragments();
	}

	@Override
	public void onLogoutDone() {
		manageOverlayFragments();
	}

	public void showOverlayFragment(Fragment fragment) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// replace removes whatever is in the root container and adds the new fragment under the
		// tag that manageOverlayFragments looks up; commit schedules the change rather than
		// applying it immediately.
		fragmentTransaction.replace(mMainContainer.getId(), fragment, "OVERLAY");
		fragmentTransaction.commit();
	}

	public void removeOverlayFragment(Fragment fragment) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.remove(fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on so that Facebook SDK flows started from this screen receive their
		// outcome.
		FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);

	}

}
