/*
 * Hosts a section opened from the home screen. It selects the section's menu entry from the
 * sectionId extra and raises the application's navigation depth for the activity's lifetime. It
 * closes with the stay transition when launched with a cover animation, or with lateral back
 * transitions otherwise. Back presses pop named back-stack entries and close the activity in other
 * cases.
 */
package com.obvizo.v2.core.common.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

public class HomeRootActivity extends RootActivity {

	private boolean isCoverAnimation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and mContent are set before super.onCreate, so they are in place when the
		// inherited setup runs.
		setContentView(R.layout.home_root_activity);
		mContent = (ViewGroup) findViewById(R.id.root_home_content);

		super.onCreate(savedInstanceState);
		GBApplication.incrementNavigationDepth();

		// Requires the launch intent to carry extras; sectionId is read from them without a null
		// check.
		String sectionId = getIntent().getExtras().getString("sectionId");
		isCoverAnimation = getIntent().getBooleanExtra("coverAnimation", false);
		switchMenuEntry(sectionId);
		if(isCoverAnimation){
			mContent.setBackgroundColor(Color.TRANSPARENT);
			UiUtils.setActivityTransparent(this);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Looks at the top back-stack entry: a named entry is popped by the default back
			// handling, while an unnamed entry or any exception from the lookup closes the
			// activity.
			final int count = getSupportFragmentManager().getBackStackEntryCount() - 1;
			FragmentManager.BackStackEntry current = getSupportFragmentManager().getBackStackEntryAt(count);
			if (current != null && Utils.isStringValid(current.getName())) {
				super.onBackPressed();
			} else {
				finish();
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition override comes after super.finish so that it applies to this close.
		if (isCoverAnimation) {
			overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
		} else {
			overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
		}
	}

	@Override
	public void onDestroy() {
		// Balances the increment in onCreate.
		GBApplication.decrementNavigationDepth();
		super.onDestroy();
	}

}
