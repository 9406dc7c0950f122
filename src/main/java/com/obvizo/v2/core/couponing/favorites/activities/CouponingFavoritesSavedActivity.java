/*
 * Hosts the saved-coupons screen for one section. The static startActivity helpers put the section
 * id and a cover-animation flag into the intent and pick the opening transition, and onCreate
 * reads both back, closes when no section id came, and adds the list fragment on first creation
 * only. With the cover flag set, the window is made transparent and the placeholder fades in, and
 * finish hides it again. onStart and onStop share a counter in GBApplication, so stats tracking
 * starts when needed and stops only when the counter drops to zero.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.couponing.favorites.fragments.CouponingFavoritesListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;

public class CouponingFavoritesSavedActivity extends FragmentActivity {

	private static final int LAYOUT_ID = R.layout.couponing_favorites_activity_layout;
	private String mSectionId;
	private boolean isCoverAnimation = false;
	private RelativeLayout mTransversalPlayer;
	private RelativeLayout mRootBackground;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These extra keys must match the ones written in startActivity; the flag falls back to
		// false when absent.
		mSectionId = getIntent().getStringExtra("EXTRA_SECTION_ID");
		isCoverAnimation = getIntent().getBooleanExtra("IS_COVER_ANIMATION", false);
		// A section id is required, so the activity closes before any layout or fragment is set
		// up.
		if (mSectionId == null) {
			finish();
			return;
		}

		Utils.startingLoggedinUsersActivity(this, mSectionId);

		setContentView(LAYOUT_ID);
		// The state bundle is null only on first creation; after recreation the fragment manager
		// restores the fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.frameCouponingFavoritesActivityContainer, CouponingFavoritesListFragment.newInstance(mSectionId, isCoverAnimation)).commit();

		mTransversalPlayer = (RelativeLayout) findViewById(R.id.view_transversal_player_placeholder);
		mRootBackground = (RelativeLayout) findViewById(R.id.root_background);
		if (isCoverAnimation) {
			mRootBackground.setBackgroundColor(Color.TRANSPARENT);
			UiUtils.setActivityTransparent(this);
			mTransversalPlayer.setAlpha(0);
			// Fades the placeholder from alpha 0 to 1 over 300 ms, starting once the window has
			// been made transparent.
			mTransversalPlayer.animate().alpha(1).setDuration(300);
		}
	}

	public static void startActivity(final Context context, final String sectionId) {
		startActivity(context, sectionId, false);
	}

	public static void startActivity(final Context context, final String sectionId, boolean isCoverAnimation) {
		// A null context or section id makes the call a no-op, so callers need not check either
		// one.
		if (context == null || sectionId == null)
			return;

		Intent intent = new Intent(context, CouponingFavoritesSavedActivity.class);
		intent.putExtra("EXTRA_SECTION_ID", sectionId);
		intent.putExtra("IS_COVER_ANIMATION", isCoverAnimation);
		context.startActivity(intent);

		// overridePendingTransition exists only on Activity, so starts from other contexts keep
		// the default transition; cover launches use the stay animation for both sides.
		if (context instanceof Activity) {
			if (!isCoverAnimation)
				((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
			else
				((Activity) context).overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);

            }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}

	@Override
	public void finish() {
		if (isCoverAnimation) {
			// The placeholder is hidden at once instead of staying visible while the activity
			// closes.
			mTransversalPlayer.setAlpha(0);
		}
		super.finish();

		// Called after super.finish so the lateral back animation replaces the default exit, for
		// cover launches as well.
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}

	@Override
	public void onResume() {
		StatsManager.getInstance().trackPageView("CouponsSaved");
		FacebookManager.getInstance().activateInstallTracker(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Start the static stats tracking
		GBApplication.incrementCounter();
		// Tracking is started only if it is not already running, since the tracker is shared.
		if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
			StatsManager.getInstance().startTracking();
		}
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onStop() {
		// Stop the static stats tracking
		GBApplication.decrementCounter();
		// The counter is decremented first, so a zero here means no counted activity is started
		// any more, and only then is tracking stopped.
		if (GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);

		super.onStop();
	}
}
