/*
 * Base activity that keeps one fragment stack per menu entry (a section key) and shows the current
 * section's fragment in mContent. switchMenuEntry and switchSwipeCategorieEntry pick what to show,
 * and both hand it to pushFragments. The choice is a not-found screen, a login or unauthorized
 * screen tagged "SECTION_OVERLAY", the section's saved top fragment, or a new navbar fragment. A
 * second layer tagged "APP_OVERLAY" covers android.R.id.content when the whole app needs login or
 * is unauthorized. onResume, the login LiveData observers and the logout callback re-check both
 * layers through refreshSectionsFragment and manageAppOverlayFragments. onStart and onStop keep an
 * application-wide counter so stats tracking starts and stops with the app, and a cold or late
 * return can show a launch interstitial.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.core.roots.floatingtabbar.FloatingTabBarRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Abstract so each subclass supplies its layout and mContent; the login and logout listener
 * callbacks both lead back into re-checking the section and app overlays.
 */
public abstract class RootActivity extends AppCompatActivity
                implements UserLoginFragment.GBUserApiLoginListener, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener{
	final static String TAG = "RootActivity";

    /**
     * Container whose id is the target of every section transaction; a subclass must assign it
     * before any switch or push, or getId() fails.
     */
    public ViewGroup mContent;
    /**
     * Maps a menu entry to its fragment stack; the switch methods create a stack lazily, but
     * pushFragments, popFragments and pushFragment read it with get() and expect it to exist
     * already.
     */
    protected HashMap<String, Stack<Fragment>> mStacks;

    /**
     * "none" until a section is chosen; onBackPressed finishes when this key has no stack, and
     * popFragments may set it to "others".
     */
    protected String mCurrentMenuEntry = "none";

    /**
     * Set only by the two-argument switchMenuEntry; getRootSectionId derives the root id from it.
     */
    protected String mOriginKey = "";

    /**
     * Starts at -1, and popFragments resets it to -1 when a tab-bar section's stack empties; it is
     * compared against 4 when deciding how back navigation behaves.
     */
    private int mTabbarIndex = -1;
    
    @Override
    protected void onDestroy() {
    	// The anonymous listener holds a reference to this activity, so it is detached before
    	// destruction to avoid keeping the decor view tied to a dead activity.
    	getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {

    	// Created first so the stacks exist before any other step of creation.
    	mStacks = new HashMap<>();
		super.onCreate(savedInstanceState);
        final View decorView = getWindow().getDecorView();
        // Force a left-to-right layout
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Forwards every system UI visibility change to UiUtils, so the shared UI state follows
        // the bars.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                UiUtils.setSystemUIVisibility(visibility);
            }
        });

		// Only in classic V3 mode; the observers are bound to this activity's lifecycle, so they
		// stop receiving updates once it is destroyed.
		if (GBApiUserHelper.INSTANCE.isClassicV3()) {
			GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserLoggedInLiveData().observe(this,
					new Observer<Boolean>() {
						@Override
						public void onChanged(Boolean userLoggedIn) {
							// A login re-runs switchMenuEntry for the current section through
							// loginSuccessful; a logout re-checks which gate screens must now
							// cover the content.
							if (userLoggedIn) {
								loginSuccessful();
							} else {
								refreshLoginState();
							}
						}

					});
			GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserSkippedLoginLiveData().observe(this,
					new Observer<Boolean>() {
						@Override
						public void onChanged(Boolean skipLogin) {
							// Skipping login is handled like a login, so the current section is
							// switched again; a false value does nothing.
							if (skipLogin) {
								loginSuccessful();
							}
						}
					});
		}
    }


    /**
     * Optionally records the fragment on the tag's stack, then replaces the content with it. The
     * stack push happens even though the transaction is committed asynchronously, so the stack and
     * the screen only match once the commit runs.
     */
    private void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldSaveFragment) {
    	
    	if(shouldSaveFragment)
    	{
    		mStacks.get(tag).push(fragment);
    		GBLog.d(TAG, "We save fragment");
    	}
    	else
    	{
    		GBLog.d(TAG, "We don't save fragment");
    	}
    	
    	FragmentTransaction ft;
        FragmentManager fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

        if (shouldAnimate) {
            // Argument order is enter, exit, popEnter, popExit; every caller in this class passes
            // false, so only subclasses calling through other paths could get these.
            ft.setCustomAnimations(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
        }

        // Login screens (the classic one, or the classic V3 one when that module is active) and
        // the unauthorized screen are tagged "SECTION_OVERLAY". refreshSectionsFragment finds them
        // by that tag, and they never get a back stack entry, so Back does not return to a gate.
        if (fragment instanceof UserLoginFragment ||
				(GBClassicV3ModuleManager.INSTANCE.isModuleActivated() &&
						GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(fragment))
				|| fragment instanceof UserNotAuthorizedClassicFragment) {
            ft.replace(mContent.getId(), fragment, "SECTION_OVERLAY");
        } else {
            ft.replace(mContent.getId(), fragment);
            // The lookup sees the state before this transaction, so replacing a gate screen with
            // real content adds no back entry. Popping that entry would otherwise bring back a
            // fragment that is no longer the gate.
            if (fm.findFragmentByTag("SECTION_OVERLAY") == null) {
                ft.addToBackStack(null);
            }
        }
        ft.commit();
    }
    
    
    /**
     * Pops the current section's stack and the fragment manager's back stack together to keep them
     * in step. An empty stack makes Stack.pop throw EmptyStackException, which is why
     * onBackPressed checks the size first.
     */
    public void popFragments() {
    	// On pop le bon fragment
        mStacks.get(mCurrentMenuEntry).pop();
		getSupportFragmentManager().popBackStack();
        // For tab-bar activities with an index of at least 4, emptying the section's stack moves
        // navigation to the "others" entry and resets the index to -1.
        if (this instanceof TabBarRootBrowsingActivity || this instanceof FloatingTabBarRootBrowsingActivity) {
            if (mTabbarIndex >= 4) {
                if (mStacks.get(mCurrentMenuEntry).isEmpty()) {
                    // If there are no entries in backstack for this main menu category, we are at the start
                    mTabbarIndex = -1;
                    mCurrentMenuEntry = "others";
                }
            }
        }
    }

    
    /**
     * With no stack or an empty one the activity finishes. With exactly one fragment it also
     * finishes, unless it is a TabBarRootBrowsingActivity whose index is above 4 on an entry other
     * than "others". Example: a stack of 2 pops to 1 on the first Back and finishes on the second.
     */
    @Override
    public void onBackPressed() {
    	// Get the currentEntry
    	if(mStacks.get(mCurrentMenuEntry) == null || mStacks.get(mCurrentMenuEntry).size() == 0) {
    		// Stop app
    		finish();
    		return;
    	}
    	
    	// If there is only one -> stop app (except in a tabbar where abandonned section should be able to go back to its root)
		if (mStacks.get(mCurrentMenuEntry).size() == 1 && (!(this instanceof TabBarRootBrowsingActivity) || mTabbarIndex <= 4 || mCurrentMenuEntry.equals("others"))) {
			finish();
        } else {
            popFragments();
        }  
    }


	/**
	 * Switch the current fragment displayed in the Swipe Category view.
	 * 
	 * @param menuEntry The menuEntry that is launched
	 */
    public void switchSwipeCategorieEntry(String menuEntry, int shownSubsection) {
		boolean shouldAddToRootActivityStacks;
		Fragment fragmentToBeDisplayed;

		// Click-to-call sections are handed to the links manager and return before
		// mCurrentMenuEntry changes, so the displayed section stays as it was.
		if (Settings.getGbsettingsSectionsType(menuEntry) == SettingsConstants.ModuleType.CLICKTO) {
			GBLinksManager.instance().manageClickToCallLink(this, menuEntry);
			return;
		}

		// Recorded before the gates are checked, so a gated request still remembers its entry and
		// the later re-checks in refreshSectionsFragment retry it.
		mCurrentMenuEntry = menuEntry;

		// if the stack does not exist in the stacks collection create it
		if(mStacks.get(mCurrentMenuEntry) == null)
		{
			mStacks.put(mCurrentMenuEntry, new Stack<>());
			GBLog.d(TAG, "Stack for this index doesn't exist. Creation");
		}  

		// If the app requests a locked section
        if (menuEntry != null && GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && !GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().isSectionAccessible(menuEntry)) {
            // A section that classic V3 reports as inaccessible shows a not-found screen that is
            // not saved, so the stack stays empty and a later switch builds the real fragment.
            shouldAddToRootActivityStacks = false;
            fragmentToBeDisplayed = NotFoundFragment.newInstance(menuEntry);
        } else {
            // The login screen appears only when the user manager asks for login and the section
            // is also restricted with a path; otherwise the unauthorized check follows.
            if (GBApiUserManager.instance().showLoginViewForSection(menuEntry) && Settings.getGbsettingsSectionsIsrestrictedWithPath(menuEntry)) {
                // We display the login screen
                shouldAddToRootActivityStacks = false;
                fragmentToBeDisplayed = FragmentFactory.createLoginFragment(menuEntry, this, true);
            } else if (GBApiUserManager.instance().showUnauthorizedScreen(menuEntry)) {
                shouldAddToRootActivityStacks = false;
                fragmentToBeDisplayed = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(menuEntry, true, this);
            } else {
                // An empty stack gets a new navbar fragment, saved as the section's root so later
                // switches reuse it.
                if (mStacks.get(mCurrentMenuEntry).empty() ) {
                    // The stack doesn't have any fragment in it -> creation
                    GBLog.d(TAG, "List fragment creation");

                    shouldAddToRootActivityStacks = true;

                    fragmentToBeDisplayed = FragmentFactory.createSimpleNavbarFragment(menuEntry, shownSubsection, true);

                } else {// We just transfer the last fragment to the actual menu entry
                    GBLog.d(TAG, "Fragment already exists");

                    // Reuses the top fragment and replaces it back into mContent; pager and list
                    // fragments receive the requested subsection, while other types ignore it.
                    fragmentToBeDisplayed = mStacks.get(mCurrentMenuEntry).lastElement();

					if (fragmentToBeDisplayed instanceof SimpleNavbarPagerFragment) {
						((SimpleNavbarPagerFragment) fragmentToBeDisplayed).notifyChangeSubsection(shownSubsection);
					} else if (fragmentToBeDisplayed instanceof SimpleNavbarListFragment) {
						((SimpleNavbarListFragment) fragmentToBeDisplayed).notifyChangeSubsection(shownSubsection);
					}
                    shouldAddToRootActivityStacks = false;
                }
            }
        }

        pushFragments(mCurrentMenuEntry, fragmentToBeDisplayed, false, shouldAddToRootActivityStacks);

        //Stat stuff
        StatsManager.getInstance().trackPageViewForSectionId(menuEntry);
        // Stats are recorded for every switch that is not click-to-call, including those that
        // ended on a gate screen.
        StatsManager.getInstance().trackEvent("section", "Did Appear", Settings.getGbsettingsSectionsTitle(menuEntry));

    }


	/**
	 * Switch the current fragment displayed.
	 *
	 * @param menuEntry The menuEntry to launch
	 */
	public Fragment switchMenuEntry(String menuEntry) {
		// The menu entry doubles as the origin key, so getRootSectionId is derived from the entry
		// itself.
		return switchMenuEntry(menuEntry, menuEntry);
	}

    /**
     * Returns the fragment handed to pushFragments, or null for click-to-call sections, which
     * display nothing here.
     */
    public Fragment switchMenuEntry(String menuEntry, String homeBlocksSectionId) {
		boolean shouldAddToRootActivityStacks;
		Fragment fragmentToBeDisplayed;

		if (Settings.getGbsettingsSectionsType(menuEntry) == SettingsConstants.ModuleType.CLICKTO) {
			GBLinksManager.instance().manageClickToCallLink(this, menuEntry);
			return null;
		}

		mCurrentMenuEntry = menuEntry;
        // Stored even when a gate screen is shown, so the origin stays tied to the request.
        mOriginKey = homeBlocksSectionId;


		if(mStacks.get(mCurrentMenuEntry) == null)
		{
			mStacks.put(mCurrentMenuEntry, new Stack<>());
			GBLog.d(TAG, "Stack for this index doesn't exist. Creation");
		}

        if (menuEntry != null && GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && !GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().isSectionAccessible(menuEntry)) {
			fragmentToBeDisplayed = NotFoundFragment.newInstance(menuEntry);
			shouldAddToRootActivityStacks = false;
		} else {
			if (GBApiUserManager.instance().showLoginViewForSection(menuEntry) && Settings.getGbsettingsSectionsIsrestrictedWithPath(menuEntry)) {
				// We display the login screen
				fragmentToBeDisplayed = FragmentFactory.createLoginFragment(menuEntry, this, true);
				shouldAddToRootActivityStacks = false;
			} else if (GBApiUserManager.instance().showUnauthorizedScreen(menuEntry)) {
				fragmentToBeDisplayed = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(menuEntry, true, this);
				shouldAddToRootActivityStacks = false;
			} else if (mStacks.get(mCurrentMenuEntry).empty() ) {
				// The stack doesn't have any fragment in it -> creation
				GBLog.d(TAG, "List fragment creation");
				// -1 unless subsections are enabled with at least one defined, then 0.
				int subsectionToScrollTo = -1;
				if (Settings.getGbsettingsSectionsSubsectionsEnabled(menuEntry) && Settings.getGbsettingsSectionsSubsectionsCount(menuEntry) >= 1) {
					subsectionToScrollTo = 0;
				}

				// An intent extra such as "2" overrides this to 2. It is removed after the first
				// read, so later switches that rebuild a section do not jump to that subsection
				// again.
				if (getIntent().getStringExtra("EXTRA_CATEGORY_SUBSECTION") != null) {
					String subsectionString = getIntent().getStringExtra("EXTRA_CATEGORY_SUBSECTION");
					if (Utils.isStringNonNull(subsectionString) && NumberUtils.isNumber(subsectionString)) {
						subsectionToScrollTo = Integer.parseInt(subsectionString);
					}
					// Remove the subsection extra from the intent
					getIntent().removeExtra("EXTRA_CATEGORY_SUBSECTION");
				}
				fragmentToBeDisplayed = FragmentFactory.createSimpleNavbarFragment(menuEntry, subsectionToScrollTo, true);
				shouldAddToRootActivityStacks = true;
			} else {
				// We just transfer the last fragment to the actual menu entry
				GBLog.d(TAG, "Fragment already exists");

				// Unlike the swipe variant, the reused fragment keeps whatever subsection it
				// already showed.
				fragmentToBeDisplayed = mStacks.get(mCurrentMenuEntry).lastElement();
				shouldAddToRootActivityStacks = false;
			}
		}

        pushFragments(mCurrentMenuEntry, fragmentToBeDisplayed, false, shouldAddToRootActivityStacks);

        // << Stats management
        //Stat stuff
        StatsManager.getInstance().trackPageViewForSectionId(menuEntry);
        StatsManager.getInstance().trackEvent("section", "Did Appear", Settings.getGbsettingsSectionsTitle(menuEntry));
        // >> Stats management

        return fragmentToBeDisplayed;
    }

	/**
	 * The fragment is always pushed under mCurrentMenuEntry; the menuEntry argument is used only
	 * for the stats calls.
	 */
	public void openFragment(String menuEntry, Fragment fragment, boolean shouldAddToRootActivityStacks) {

		pushFragments(mCurrentMenuEntry, fragment, false, shouldAddToRootActivityStacks);

		// << Stats management
		//Stat stuff
		StatsManager.getInstance().trackPageViewForSectionId(menuEntry);
		StatsManager.getInstance().trackEvent("section", "Did Appear", Settings.getGbsettingsSectionsTitle(menuEntry));
		// >> Stats management
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Facebook's callback manager sees the result first, then every attached fragment gets it
        // as well.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, intent);

		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				// Pass the activity result to each fragment
				fragment.onActivityResult(requestCode, resultCode, intent);
			}
		}
    }
    
	@Override
	public void onStart()
	{		
		// Each started activity raises the shared counter and onStop lowers it, so 0 means no
		// activity of the app is visible.
		GBApplication.incrementCounter();
		
		// Runs only when tracking is off, that is on a cold start or the first activity after the
		// app returned from the background.
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
		{
			StatsManager.getInstance().startTracking();            
			long timeInBackgroundEnd = StatsManager.getInstance().getTimeInBackground();

			//Fullscreen Ad First Call :
			//Display only if this is a cold boot or if the app has been in background for more than 10 seconds.
			boolean isSpecificOpening = (timeInBackgroundEnd == 0 || (System.currentTimeMillis()-timeInBackgroundEnd)>10000);
			// A stored background time of 0 counts as a cold boot; otherwise more than 10000 ms
			// must have passed since it. Example: returning 4 s later gives false and no
			// interstitial.
			if (isSpecificOpening && AdsModuleManager.getInstance().isModuleActivated() && Settings.getGbsettingsInterstitialAtLaunch() && !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser() ) {
				// Only when the app-open ad reports it was not shown at launch, so both ads are
				// not shown; a null value also skips the interstitial.
				if (Boolean.FALSE.equals(AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdShownAtLaunch())) {
					AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(getBaseContext());
					overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
				}
			}
		}

		// External stats are started and stopped per activity, apart from the app-wide tracking
		// above.
		StatsManager.getInstance().startTrackingExternStats(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{	
		GBApplication.decrementCounter();
		// Stops tracking only when the last visible activity stops, which lets the next onStart
		// detect a return from background.
		if(GBApplication.getCounterStateForBackground() == 0)
		{			
			StatsManager.getInstance().stopTracking();
		}

		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();	
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsManager.getInstance().trackPageView("Section");
		FacebookManager.getInstance().activateInstallTracker(this);

		// Both gate layers are re-checked on every resume, so login changes made while another
		// screen was in front take effect.
		refreshSectionsFragment();

		manageAppOverlayFragments();
	}

    /**
     * Use to perform a custom pushfragment into the activity
     */
    public void pushFragment(String tag, Fragment fragment, int enter, int exit, int popEnter, int popExit) {
    	pushFragment(tag, fragment, enter, exit, popEnter, popExit, false);
    }
    /**
     * Hides the current top fragment and adds the new one above it instead of replacing it, so the
     * hidden one keeps its view state. A back entry is always added, named after the fragment's
     * class when requested so it can be popped by name. The tag's stack must be non-empty or
     * lastElement throws.
     */
    public void pushFragment(String tag, Fragment fragment, int enter, int exit, int popEnter, int popExit, boolean addToBacktStack) {
         Fragment currentFragment = mStacks.get(tag).lastElement(); 
         mStacks.get(tag).push(fragment);
         FragmentManager fm = getSupportFragmentManager();
         FragmentTransaction ft = fm.beginTransaction();
         ft.setCustomAnimations(enter, exit, popEnter, popExit);
         ft.hide(currentFragment);
         ft.add(mContent.getId(), fragment); 
         ft.addToBackStack(addToBacktStack ? fragment.getClass().getName() : null);
         ft.commit();
    }
    
	@Override
	public void loginSuccessful() {
		GBLog.i(TAG, "login successful");
		// The app-wide overlay is re-checked only when the whole app is restricted.
		if (Settings.getGbsettingsIsrestricted()) {
			manageAppOverlayFragments();
		}
		// Re-running the switch swaps any login screen for the section's real content.
		switchMenuEntry(mCurrentMenuEntry);
	}

	private void refreshSectionsFragment() {
		GBLog.i(TAG, "refeshing fragment");
		// An existing gate screen is replaced only when its own condition no longer holds; a gate
		// whose condition still holds is left in place.
		Fragment fragmentToActOn = getSupportFragmentManager().findFragmentByTag("SECTION_OVERLAY");
		if (fragmentToActOn != null) {
			if ((fragmentToActOn instanceof UserLoginFragment || (GBClassicV3ModuleManager.INSTANCE.isModuleActivated() &&
					GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(fragmentToActOn)))
					&& !GBApiUserManager.instance().showLoginViewForSection(mCurrentMenuEntry)) {
				switchMenuEntry(mCurrentMenuEntry);
			} else if (fragmentToActOn instanceof UserNotAuthorizedClassicFragment
					&& !GBApiUserManager.instance().showUnauthorizedScreen(mCurrentMenuEntry)) {
				switchMenuEntry(mCurrentMenuEntry);
			}
		} else {
			// Without a gate on screen, the same gate order as the switch methods is applied; the
			// gate is pushed without saving, and nothing changes when no gate applies.
			Fragment overlayFragment = null;

            if (mCurrentMenuEntry != null && GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && !GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().isSectionAccessible(mCurrentMenuEntry)) {
				overlayFragment = NotFoundFragment.newInstance(mCurrentMenuEntry);
			} else if (GBApiUserManager.instance().showLoginViewForSection(mCurrentMenuEntry) && Settings.getGbsettingsSectionsIsrestrictedWithPath(mCurrentMenuEntry)) {
				// Display the screen requiring login
				overlayFragment = FragmentFactory.createLoginFragment(mCurrentMenuEntry, this, true);
			} else if (GBApiUserManager.instance().showUnauthorizedScreen(mCurrentMenuEntry)) {
				overlayFragment = FragmentFactory.createNotAuthorizedFragmentNavbarFragment(mCurrentMenuEntry, true, this);
			}

			if (overlayFragment != null) {
				pushFragments(mCurrentMenuEntry, overlayFragment, false, false);
			}
		}
	}

    protected void manageAppOverlayFragments() {
        GBLog.i(TAG, "Test if we need to display an app overlay");

        Fragment fragmentToActOn = getSupportFragmentManager().findFragmentByTag("APP_OVERLAY");
        Fragment overlayFragment = null;

        // App-level checks use the keys "none" for the login screen and "root" for authorization
        // instead of a section key.
        if (GBApiUserManager.instance().showRootLoginView() && Settings.getGbsettingsIsrestricted()) {
            overlayFragment = FragmentFactory.createLoginFragment("none", this, false);
        } else if (GBApiUserManager.instance().showUnauthorizedScreen("root")) {
            overlayFragment = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this);
        }
        // An existing overlay is acted on only when its own reason is gone. It is then swapped for
        // the other gate if that one applies, or else removed. Example: after a login that is
        // still unauthorized for "root", the login overlay becomes the unauthorized screen.
        if (fragmentToActOn != null) {
            if ((fragmentToActOn instanceof UserLoginFragment || (GBClassicV3ModuleManager.INSTANCE.isModuleActivated() &&
                    GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(fragmentToActOn)))
                    && !GBApiUserManager.instance().showRootLoginView()) {
                if (overlayFragment != null) {
                    showAppOverlayFragment(overlayFragment);
                } else {
                    removeAppOverlayFragment(fragmentToActOn);
                }
            } else if (fragmentToActOn instanceof UserNotAuthorizedClassicFragment
                    && !GBApiUserManager.instance().showUnauthorizedScreen("root")) {
                if (overlayFragment != null) {
                    showAppOverlayFragment(overlayFragment);
                } else {
                    removeAppOverlayFragment(fragmentToActOn);
                }
            }
        } else if (overlayFragment != null) {
            showAppOverlayFragment(overlayFragment);
        }
    }

    public void showAppOverlayFragment(Fragment overlayFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        // Uses the activity's root content view, so this overlay covers mContent and every section
        // fragment.
        ft.replace(android.R.id.content, overlayFragment, "APP_OVERLAY");
        ft.commit();
    }

    public void removeAppOverlayFragment(Fragment overlayFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        // Removing the overlay uncovers the section content left underneath it.
        ft.remove(overlayFragment);
        ft.commit();
    }

    @Override
    public void onLogoutDone() {
        // After a logout both layers are re-checked, so gate screens return wherever login is now
        // required.
        refreshLoginState();
    }

    public void refreshLoginState() {
        refreshSectionsFragment();
        manageAppOverlayFragments();

    }

    public String getCurrentMenuEntry() {
        return mCurrentMenuEntry;
    }

    public String getOriginKey() {
        return mOriginKey;
    }

    /**
     * Takes the text before the first underscore of the origin key. Example: "12_3" gives "12",
     * "12" stays "12", and an invalid key gives an empty string.
     */
    public String getRootSectionId() {
        String rootSectionId = "";

        if (Utils.isStringValid(mOriginKey)) {
            rootSectionId = mOriginKey.split("_")[0];
        }

        return rootSectionId;
    }






    /**
     * Implemented by fragments that can move to a subsection when told, as
     * switchSwipeCategorieEntry does for reused fragments.
     */
    public interface SubsectionChangeListener {
        void notifyChangeSubsection(int newSubsection);
    }

	/**
	 * Callback for fragments whose sort order can be changed from outside.
	 */
	public interface SortingChangeListener {
		void notifyChangeSorting(int newSorting);
	}
}
