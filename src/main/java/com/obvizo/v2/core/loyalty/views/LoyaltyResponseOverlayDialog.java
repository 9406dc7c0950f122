package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * Dialog showing a loyalty response message with a check icon, dismissed automatically after a delay.
 */
public class LoyaltyResponseOverlayDialog extends BaseLoyaltyOverlayDialog  {
	private static final String TAG = LoyaltyResponseOverlayDialog.class.getSimpleName();

	private String mMessage;
	private static final int ID = R.layout.loyalty_punch_response_overlay;

	private Handler mAutoDismissHandler;
	private Runnable mAutoDismissRunnable;

	public LoyaltyResponseOverlayDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Init and add approriate content to the view
		ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
		setCenterContent(content);

		final GBTextView mMessageTextView = content.findViewById(R.id.tvLoyaltyPunchResponseOverlayMessage);
		// If initUI was not called, the layout's default text stays.
		if(mMessage != null) mMessageTextView.setText(mMessage);

		//Apply style
		mMessageTextView.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensResultTextfont(getSectionId()));
		Bitmap iconBitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
		int color = Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId());
		iconBitmap = UiUtils.createColoredBitmap(iconBitmap, color);
		((ImageView) findViewById(R.id.ivLoyaltyPunchResponseIcon)).setImageBitmap(iconBitmap);

		// The handler is created on the thread running onCreate, normally the main thread, so
		// dismiss() runs there too.
		mAutoDismissHandler = new Handler();
		mAutoDismissRunnable = new Runnable() {
			@Override
			public void run() {
				// The fields are nulled before dismiss(), so a second run, or onStop running
				// later, does nothing.
				if(isShowing() && mAutoDismissHandler != null  && mAutoDismissRunnable != null){
					mAutoDismissRunnable = null;
					mAutoDismissHandler = null;
					dismiss();
				}
			}
		};
		// Auto dismiss after 4 seconds unless onStop removes the callback first.
		mAutoDismissHandler.postDelayed(mAutoDismissRunnable, 4000);
	}

	/**
	 * Init the UI to show and set the approriate content.
	 * Context given in constructor MUST be an Activity
	 */
	public Dialog initUI(Activity activity, String message, String sectionId, OnLoyaltyOverlayDialogFinish finish){
		@ColorInt int backgroundColor = Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId);
		//Init layout
		initUI(activity, sectionId, backgroundColor, finish);
		mMessage = message;
		return this;
	}

	/**
	 * Show the dialog immediately.
	 * Context given in constructor MUST be an Activity
	 */
	public static Dialog showDialog(Activity activity, String message, String sectionId, @Nullable OnLoyaltyOverlayDialogFinish finish){
		// A delay of 0 makes the overloaded method show the dialog right away.
		return LoyaltyResponseOverlayDialog.showDialog(activity, message, sectionId, 0, finish);
	}

	/**
	 * Show the dialog with a delay
	 *
	 * @param activity The activity to show the dialog in
	 * @param message The message shown in the dialog
	 * @param sectionId The section used to apply the settings colors and texts
	 * @param delay 0 to do it immediatly, else the delay in MS to do it
	 * @return the dialog object created and showed to the user.
	 */
	public static Dialog showDialog(final Activity activity, final String message, final String sectionId, long delay,
									@Nullable final OnLoyaltyOverlayDialogFinish finish){
		if(activity == null){
			GBLog.e(TAG, "Impossible to show dialog: no activity attached");
			return null;
		}
		//Init its view
		final Dialog dialog = new LoyaltyResponseOverlayDialog(activity)
				.initUI(activity, message, sectionId, finish);
		if(delay <= 0) dialog.show();
		else new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked again after the delay because the activity may be finishing by then;
				// showing a dialog on a finishing activity can fail.
				if(dialog != null && !dialog.isShowing() && !activity.isFinishing())
					dialog.show();
			}
		}, delay);

		// Returned even when a delay is set, so the dialog may not be showing yet.
		return dialog;
	}

	@Override
	protected void onStop() {
		super.onStop();
		//Avoid memory leaks by removing the handler.callback
		if(mAutoDismissHandler != null && mAutoDismissRunnable != null) {
			mAutoDismissHandler.removeCallbacks(mAutoDismissRunnable);
			mAutoDismissHandler = null;
			mAutoDismissRunnable = null;
		}
	}
}
