package com.obvizo.v2.ads.core;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The screen of an interstitial: shows the ad a campaign gives, or closes at once when none comes.
 */
public class AdInterstitialActivity extends AppCompatActivity implements AdsHandlerListener {

	private FrameLayout mContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContainer = new FrameLayout(this);
		// This color fills the screen around the ad and stays visible while no ad has come.
		mContainer.setBackgroundColor(Settings.getGbsettingsInterstitialbackgroundcolor());
		setContentView(mContainer);
		// This activity is the listener, so the first campaign that fills reaches didGetSplash and
		// the others are not asked.
		AdsInterstitialManager.getInstance().loadInterstitial(this, this);
	}

	@Override
	public void didGetSplash(View view, boolean clickable, boolean transition, AbstractAdHandler adHandler) {
		if (view == null) {
			// The network shows the ad over this screen itself
			finish();
			return;
		}
		mContainer.addView(view);
		// A tap that the ad view does not consume closes the screen.
		mContainer.setOnClickListener(v -> finish());
	}

	@Override
	public void didFailGetSplash() {
		// Every campaign failed, so the empty screen is not left open.
		finish();
	}

	@Override
	public void didGetBanner(View view) {
	}

	@Override
	public void didFailGetBanner() {
	}
}
