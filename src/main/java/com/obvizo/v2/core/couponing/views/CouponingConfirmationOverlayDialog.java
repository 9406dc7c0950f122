/*
 * Shows a confirmation overlay that asks the user to confirm redeeming a coupon, built on the
 * shared loyalty overlay base. Callers use showDialog, or initUI followed by show. initUI stores
 * the section id, coupon and listener, and the layout is built only in onCreate on first show, so
 * those fields must be set before that. The Yes button forwards to listener.onClickYes, while No,
 * a dismiss or the base's end-of-animation callback report onCancelled.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

/**
 * Gère l'affichage du dialog de confirmation de validation d'un coupon
 */
public class CouponingConfirmationOverlayDialog extends BaseLoyaltyOverlayDialog implements BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish {
    private static final String TAG = CouponingConfirmationOverlayDialog.class.getSimpleName();
    private static final int ID = R.layout.couponing_popup_confirmation_overlay;

    /**
     * Section whose settings supply the fonts, default thumbnail and button style; onCreate reads
     * it, so it must be set through initUI before show.
     */
    private String sectionId;

    /**
     * Coupon to confirm; when it is null, onCreate hides the message and the thumbnail.
     */
    private GBCoupon gbCoupon;
    private OnCouponingConfirmationListener listener;

    /**
     * Receives the user's choice: onClickYes from the Yes button, and onCancelled from a dismissal
     * or from the end-of-animation callback.
     */
    public interface OnCouponingConfirmationListener {
        void onClickYes();
        void onCancelled();
    }
    public CouponingConfirmationOverlayDialog(final @NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(viewGroup);

        ImageView viewIVThumbnail = (ImageView) viewGroup.findViewById(R.id.ivCouponingOverlayConfirmationThumbnail);
        GBTextView tvMessage = (GBTextView) viewGroup.findViewById(R.id.tvCouponingOverlayConfirmationMessage);
        GBButton btnYes = (GBButton) viewGroup.findViewById(R.id.btnCouponingOverlayConfirmationYes);
        GBButton btnNo = (GBButton) viewGroup.findViewById(R.id.btnCouponingOverlayConfirmationNo);

        tvMessage.setGBSettingsFont(Settings.getGbsettingsSectionsActionScreensConfirmationTextFont(sectionId));

        if (gbCoupon != null) {
            // Section-wide default thumbnail, passed to the image loader as the fallback when the
            // coupon has no image of its own.
            Bitmap communBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));

            // The image view is shown if the coupon thumbnail passes Utils.isStringNonNull or a
            // default bitmap exists; with neither, it is removed from the layout with GONE.
            if (Utils.isStringNonNull(gbCoupon.getThumbnail()) || communBitmap != null) {
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, communBitmap);
            } else {
                viewIVThumbnail.setVisibility(View.GONE);
            }

            // Set message
            tvMessage.setText(getSpannableRedeemText(Languages.getRedeemNow(), gbCoupon.getTitle()), TextView.BufferType.SPANNABLE);

            //Set buttons title
            btnYes.setText(Languages.getYes());
            btnNo.setText(Languages.getNo());

            // Style Button
            try {
                GBSettingsButton button = Settings.getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(sectionId);
                GBButtonGlobalStyleHelper.startHelperButton(btnYes).styleButtonWithLevel(1, button);
                GBButtonGlobalStyleHelper.startHelperButton(btnNo).styleButtonWithLevel(1, button);
            } catch (Exception e){
                GBLog.e(TAG, e.getMessage());
            }

            // Set click actions
            btnYes.setOnClickListener(this);
            btnNo.setOnClickListener(this);
        } else {
            tvMessage.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }

    }

    /**
     * Passes this dialog to the base as its finish listener, so onDialogAnimFinished below gets
     * called, then stores the fields that onCreate reads later. Returns this dialog without
     * showing it.
     */
    public Dialog initUI(final @NonNull Activity activity, final GBCoupon coupon, final @NonNull String sectionId, final @NonNull OnCouponingConfirmationListener onCouponingConfirmationListener) {
        initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId), this);
        this.sectionId = sectionId;
        this.gbCoupon = coupon; // Can be null
        this.listener = onCouponingConfirmationListener;

        return this;
    }

    /**
     * Returns null after logging when activity is null; otherwise it builds, configures and shows
     * the dialog in that order, because onCreate reads what initUI stores.
     */
    public static Dialog showDialog(final Activity activity, final GBCoupon coupon, final @NonNull String sectionId, final @NonNull OnCouponingConfirmationListener onCouponingConfirmationListener) {
        if (activity == null) {
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
            return null;
        }

        CouponingConfirmationOverlayDialog confirmationOverlayDialog = new CouponingConfirmationOverlayDialog(activity);
        confirmationOverlayDialog.initUI(activity, coupon, sectionId, onCouponingConfirmationListener);
        confirmationOverlayDialog.show();
        return confirmationOverlayDialog;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then checks which of its two buttons
        // was pressed.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnCouponingOverlayConfirmationYes) {
            if (listener != null) {
                // This method does not dismiss the dialog on Yes; it only notifies the listener.
                listener.onClickYes();
            }
        } else if (id == R.id.btnCouponingOverlayConfirmationNo) {
            // Dismissing runs onDismiss, which reports onCancelled to the listener.
            dismiss();
        }
    }

    @Override
    public void onDialogAnimFinished(final boolean visible) {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The base's dismiss handling runs first, then the listener is notified.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
