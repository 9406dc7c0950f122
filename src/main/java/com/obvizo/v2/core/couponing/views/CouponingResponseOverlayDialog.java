/*
 * Shows the result overlay after a coupon is validated: a thumbnail, a check icon tinted per
 * section and a message chosen by the coupon's validation mode. The overlay then closes itself
 * after four seconds. showDialog creates the dialog and calls initUI, which stores the section and
 * coupon. The layout is built in onCreate on first show, which can happen after a delay. onCreate
 * sets up the auto-dismiss Handler and Runnable, the Runnable clears them when it fires, and
 * onStop cancels the timer.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

/**
 * Gère l'affichage du dialog de retour lors de la validation d'un coupon
 */
public class CouponingResponseOverlayDialog extends BaseLoyaltyOverlayDialog {

    private static final String TAG = CouponingResponseOverlayDialog.class.getSimpleName();
    private static final int ID = R.layout.couponing_popup_response_overlay;

    private String sectionId;
    private ImageView viewIVIcon;
    private ImageView viewIVThumbnail;
    private GBTextView viewTVResponseMessage;

    private GBCoupon gbCoupon;
    /**
     * Both fields are set to null once the auto-dismiss fires or onStop cancels it; null means no
     * dismiss is pending.
     */
    private Handler mAutoDismissHandler;
    private Runnable mAutoDismissRunnable;

    public CouponingResponseOverlayDialog(final @NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(viewGroup);

        viewIVThumbnail = (ImageView) viewGroup.findViewById(R.id.ivCouponingOverlayResponseThumbnail);
        viewIVIcon = (ImageView) viewGroup.findViewById(R.id.ivCouponingOverlayResponseIcon);
        viewTVResponseMessage = (GBTextView) viewGroup.findViewById(R.id.tvCouponingOverlayResponseMessage);

        GBSettingsFont font = Settings.getGbsettingsSectionsActionScreensResultTextFont(sectionId);
        viewTVResponseMessage.setGBSettingsFont(font);
        // Reapplies the current typeface with NORMAL style, which keeps the font family set just
        // above but drops any bold or italic it carried.
        viewTVResponseMessage.setTypeface(viewTVResponseMessage.getTypeface(), Typeface.NORMAL);

        if (gbCoupon != null) {
            // No section default image is used as a fallback here, so a coupon without a thumbnail
            // shows none.
            if (Utils.isStringNonNull(gbCoupon.getThumbnail())) {
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, null);
            } else {
                viewIVThumbnail.setVisibility(View.GONE);
            }

            // REDEEM fills a template with the coupon title and announces it for accessibility,
            // PROMO_CODE says the code was copied to the clipboard, and any other mode leaves the
            // layout's own text.
            switch (gbCoupon.getValidationProcessModeType()) {
                case REDEEM:
                    String template = Languages.getTheCouponHadBeenRedeemed();
                    SpannableStringBuilder spannable = getSpannableRedeemText(template , gbCoupon.getTitle());

                    viewTVResponseMessage.setText(spannable, TextView.BufferType.SPANNABLE);
                    // The spoken text is built apart from the styled message. With template
                    // "[TITLE] redeemed" and title "Coffee", the result is "Coffee redeemed"; a
                    // template without [TITLE] is replaced by the title alone.
                    String transcription;
                    if (template.contains("[TITLE]")) {
                        transcription = template.replace("[TITLE]", gbCoupon.getTitle());
                    } else {
                        transcription = gbCoupon.getTitle();
                    }
                    AccessibilityUtils.Companion.announceAccessibilityEvent(getContext(), transcription);
                    break;
                case PROMO_CODE:
                    viewTVResponseMessage.setText(Languages.getCodeAddedToClipboard());
                    break;
                default:
                    break;
            }
        } else {
            // Without a coupon, the message and thumbnail are hidden, but the check icon and the
            // auto-dismiss below still apply.
            viewTVResponseMessage.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }

        //style vector icon
        viewIVIcon.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        viewIVIcon.setColorFilter(Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId()), PorterDuff.Mode.SRC_IN);

        // The no-argument Handler binds to the looper of the thread running onCreate, so the
        // dismiss is posted back to that same thread.
        mAutoDismissHandler = new Handler();
        mAutoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                // The dismiss runs at most once and never after onStop: the fields are cleared
                // before dismiss, and nothing happens if the dialog is no longer showing.
                if (isShowing() && mAutoDismissHandler != null && mAutoDismissRunnable != null) {
                    mAutoDismissRunnable = null;
                    mAutoDismissHandler = null;
                    CouponingResponseOverlayDialog.this.dismiss();
                }
            }
        };
        // The 4000 ms timer starts when onCreate runs on first show, not when showDialog is
        // called, so a delayed dialog still closes about four seconds after it appears.
        mAutoDismissHandler.postDelayed(mAutoDismissRunnable, 4000);
    }

    /**
     * The listener goes to the base class as its finish callback. Section and coupon are stored
     * for onCreate, so this must run before show.
     */
    public Dialog initUI(final @NonNull Activity activity, final GBCoupon coupon, final @NonNull String sectionId, OnLoyaltyOverlayDialogFinish listener) {
        initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId), listener);
        this.sectionId = sectionId;
        this.gbCoupon = coupon;

        return this;
    }


    /**
     * Shows at once with no finish listener.
     */
    public static Dialog showDialog(final Activity activity, final GBCoupon coupon, final @NonNull String sectionId) {
        return showDialog(activity, coupon, sectionId, 0, null);
    }

    public static Dialog showDialog(final Activity activity, final GBCoupon coupon, final @NonNull String sectionId, OnLoyaltyOverlayDialogFinish listener) {
        return showDialog(activity, coupon, sectionId, 0, listener);
    }

    /**
     * @param activity   L'activité où sera affiché le dialog
     * @param coupon     L'objet gbCoupon validé
     * @param sectionId  L'id de la section couponing
     * @param delay      Un délai avant d'appeler show() sur le dialog
     * @param listener   Listener appelé suite au dialog dismissed
     * @return          L'objet Dialog
     */
    public static Dialog showDialog(final Activity activity, final GBCoupon coupon, final @NonNull String sectionId, long delay, OnLoyaltyOverlayDialogFinish listener) {
        // Returns null after logging when activity is null, so callers must handle a null result.
        if (activity == null) {
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
            return null;
        }

        final CouponingResponseOverlayDialog dialog = new CouponingResponseOverlayDialog(activity);
        dialog.initUI(activity, coupon, sectionId, listener);

        // A delay of 0 or less shows at once. A delay of 500 posts the show about 500 ms later,
        // and the dialog is returned before it appears.
        if (delay <= 0) {
            dialog.show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the delayed show fires, it is skipped if the dialog is already showing
                    // or the activity is finishing.
                    if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                        dialog.show();
                    }
                }
            }, delay);
        }

        return dialog;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAutoDismissHandler != null && mAutoDismissRunnable != null) {
            mAutoDismissHandler.removeCallbacks(mAutoDismissRunnable);
            mAutoDismissHandler = null;
            mAutoDismissRunnable = null;
        }
    }
}
