package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;

/**
 * Base dialog for the loyalty overlays.
 * Contains the common code for the background, effects etc.
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	private static final String TAG = BaseLoyaltyOverlayDialog.class.getSimpleName();

	// Placeholder replaced by the title in the redeem text
	private static final String RESPONSE_FORMAT = "[TITLE]";

	private Bitmap mBlurredBackgroundBitmap;
	private int mBackgroundColor = Color.WHITE;

	private ViewGroup mCenterContainer;
	private ViewGroup mBackgroundContainer;

	private Activity mActivity;
	private String mSectionId;
	private OnLoyaltyOverlayDialogFinish mOnLoyaltyOverlayDialogFinish;

	/**
	 * Only an Activity context is kept here; with any other context no screenshot can be taken for
	 * the blurred background until initUI supplies an activity.
	 */
	public BaseLoyaltyOverlayDialog(Context context){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		if(context instanceof Activity){
			mActivity = (Activity) context;
		}

		// Window animations are set here, before the dialog is shown, so they apply to both the
		// show and the dismiss transition.
		getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loyalty_overlay_popup_base);
		setOnDismissListener(this);

		mBackgroundContainer = findViewById(R.id.layoutLoyaltyOverlayPopupBackground);
		mCenterContainer = findViewById(R.id.layoutLoyaltyOverlayPopupCenterContainer);

		//Generate blurred Screenshot for background
		if(mBlurredBackgroundBitmap == null && mActivity != null)
			mBlurredBackgroundBitmap = generateBlurBackground(mActivity);
		else GBLog.e(TAG, "Cannot generate blurred background because the context is not an activity");

		//Add blurred screenshot to the view
		if(mBlurredBackgroundBitmap != null){
			BitmapDrawable background = new BitmapDrawable(getContext().getResources(), mBlurredBackgroundBitmap);
			findViewById(R.id.layoutLoyaltyOverlayBaseRoot).setBackground(background);
		}

		//Set the section background color over the blurred screenshot
		mBackgroundContainer.setBackgroundColor(mBackgroundColor);
		//Fade the background
		mBackgroundContainer.setAlpha(0.7f);

		//Dismiss on click
		findViewById(R.id.layoutLoyaltyOverlayBaseRoot).setOnClickListener(this);
	}

	/**
	 * This method must always be called before {@link #show()}.
	 * The background Bitmap is generated to have a smooth transition
	 * @param activity the activity where the layout will be shown to
	 * @param sectionId the section used for this activity
	 * @param backgroundColor the color chosen under the section
	 * @param finish listener to get the callback when the animation for the dialog is finished.
	 */
	protected Dialog initUI(Activity activity, String sectionId, @ColorInt int backgroundColor, OnLoyaltyOverlayDialogFinish finish){
		// Takes the screenshot now, while the calling screen is still visible, so onCreate finds
		// the bitmap ready and skips its own capture.
		mActivity = activity;
		mSectionId = sectionId;
		mBackgroundColor = backgroundColor;
		mOnLoyaltyOverlayDialogFinish = finish;
		// Replaces any bitmap captured earlier, so calling initUI twice keeps only the latest
		// screenshot.
		mBlurredBackgroundBitmap = generateBlurBackground(mActivity);
		return this;
	}

	private Bitmap generateBlurBackground(Activity activity){
		Bitmap background = Blur.takeScreenshot(activity);

		// Blurring twice at radius 25 gives a stronger blur than one pass; each pass works on the
		// output of the previous one.
		background = Blur.fastblur(background, 25);
		background = Blur.fastblur(background, 25);

		return background;
	}

	/**
	 * Set dynamic content (subviews) to the dialog
	 * @param view view to set as CONTENT. Ignored if null
	 */
	protected void setCenterContent(View view){
		if(view != null){
			// Only one content view is kept: any earlier one is removed before the new one is
			// added.
			mCenterContainer.removeAllViews();
			mCenterContainer.addView(view);
		}
	}

	public String getSectionId() {
		return mSectionId;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		//Notify that the dismiss animation is finished and the dialog is now dismissed
		if(mOnLoyaltyOverlayDialogFinish != null){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked again because the listener could be cleared during the 400 ms wait.
					if(mOnLoyaltyOverlayDialogFinish != null) mOnLoyaltyOverlayDialogFinish.onDialogAnimFinished(true);
				}
			}, 400);
		}
	}

	/**
	 * Description text has three modes
	 * CASE 1 : String with both Title and Subtitle  -   Title should be bolded and a new line is added for Subtitle
	 * CASE 2 : String with only title (not containing [TITLE])  -   entire string will be bolded
	 * CASE 3 - No description is added,  Title will be shown as bolded and new line
	 */
	protected SpannableStringBuilder getSpannableRedeemText(String desc, String title){
		final SpannableStringBuilder spn = new SpannableStringBuilder();
		// Example: desc "Well done [TITLE] enjoy" with title "Coffee" gives "Well done \nCoffee\n
		// enjoy" with only "Coffee" bold. The spaces around the placeholder are kept.
		if(desc != null && desc.contains(RESPONSE_FORMAT)) { // Case 1, in this case [TITLE] will be used to replace title
			// Only the first "[TITLE]" is replaced; any later occurrence stays in the suffix as
			// plain text.
			String descPrefix = desc.substring(0, desc.indexOf(RESPONSE_FORMAT));
			String descSuffix = desc.substring(desc.indexOf(RESPONSE_FORMAT) + RESPONSE_FORMAT.length());
			if (!descPrefix.isEmpty()) {
				spn.append(descPrefix).append("\n");  // prefix is being used - So use next line
			}
			// Start of the bold span is taken after the optional prefix and newline, so only the
			// title gets bolded.
			int startAt = spn.length();
			spn.append(title);
			spn.setSpan(new StyleSpan(Typeface.BOLD), startAt, spn.length(), 0);  // Bold just Title part
			if (!descSuffix.isEmpty()) {
				spn.append("\n").append(descSuffix);  // suffix present , so use new line
			}
		}else if (Utils.isStringValid(desc)) { // Case 2
			spn.append(desc);
			spn.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), 0);
		} else {    // Case 3, show Just Title
			// title must not be null here, since title.length() is used for the span.
			spn.append(title);
			spn.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
		}
		return spn;
	}

	/**
	 * Interface to get callback when the the dialog is actually dismissed.
	 * Since the animation starts when dismiss() is called, callback
	 * is done once the animation is finished
	 */
	public interface OnLoyaltyOverlayDialogFinish {
		void onDialogAnimFinished(boolean fromAnimation);	//when called, fromAnimation is always true
	}
}
