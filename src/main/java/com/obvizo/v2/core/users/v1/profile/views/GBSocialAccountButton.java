/*
 * Shows a round icon button for one social account, in a view mode or an edit mode. mAccountUrl
 * holds the account text, and whether Utils.isStringValid accepts it drives the selected state.
 * The selected state in turn switches the StateListDrawable background between its "on" and "off"
 * looks. In view mode a click hands the account to the SocialButtonListener, and a button with no
 * account is hidden. In edit mode a click clears an existing account or opens a dialog that checks
 * the entered username or phone number before storing it. Callers read the result through
 * getAccountUrl.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBSocialAccountButton extends FrameLayout {

    /**
     * Layout holding the service icon and the add/remove badge.
     */
    private static final int LAYOUT_ID = R.layout.profile_social_account_button;

    private ImageView mAccountIcon;
    private ImageView mAddOrDeleteAccountIcon;

    /**
     * Service key; "youtube", "tiktok", "snapchat" and "whatsapp" get their own dialog text, and
     * "whatsapp" also gets phone input and its own check.
     */
    private String mSocialService;
    private boolean mIsEditMode;

    private SocialButtonListener mListener;
    /**
     * Current account text as entered or set by initUI; null after the user clears it in edit
     * mode.
     */
    private String mAccountUrl;

    public GBSocialAccountButton(Context context) {
        super(context);
        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public GBSocialAccountButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews();
    }

    private void inflateViews() {
        // Inflating with this as the root attaches the layout directly to the frame.
        View root = View.inflate(getContext(), LAYOUT_ID, this);
        mAccountIcon = (ImageView) root.findViewById(R.id.social_icon);
        mAddOrDeleteAccountIcon = (ImageView) root.findViewById(R.id.social_add_or_remove_icon);
    }

    /**
     * Order matters below: mIsEditMode must be set before setRightClickListener and
     * setAccountAndManageUI, since both read it to choose the listener and the content
     * description.
     */
    public void initUI(String iconId, String iconBackgroundId, int selectedIconBackgroundColor, int deselectedIconBackgroundColor,
                       String accountInformation, boolean isEditMode, String socialService, SocialButtonListener listener) {

        mListener = listener;

        mAccountIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(iconId));
        // Use the background image when one is set, plain colors otherwise
        if (Utils.isStringNonNull(iconBackgroundId)) {
            // With a background image, selectedIconBackgroundColor is not used; the image is shown
            // only in the selected state.
            mAccountIcon.setBackground(createBackgroundButton(iconBackgroundId, deselectedIconBackgroundColor));
        } else {
            mAccountIcon.setBackground(createBackgroundButton(selectedIconBackgroundColor, deselectedIconBackgroundColor));
        }

        // Runs once before the next draw, when the height is known. It sets the width equal to the
        // height so the oval background draws as a circle, then removes itself so it does not run
        // again. Returning true lets that frame draw.
        mAccountIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mAccountIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams layoutParams = mAccountIcon.getLayoutParams();
                layoutParams.width = mAccountIcon.getHeight();
                layoutParams.height = mAccountIcon.getHeight();
                mAccountIcon.setLayoutParams(layoutParams);
                return true;
            }
        });


        mIsEditMode = isEditMode;
        mSocialService = socialService;
        setRightClickListener();

        setAccountAndManageUI(accountInformation);

        // In edit mode the content description was already set by setAccountAndManageUI; view mode
        // sets the "open" description here.
        if (isEditMode) {
            mAddOrDeleteAccountIcon.setVisibility(VISIBLE);
        } else {
            setContentDescription(Languages.getAccessibilityUserProfileOpenSocialMediaButton(mSocialService != null ? mSocialService : ""));
        }
    }

    private void setAccountAndManageUI(String account) {
        mAccountUrl = account;

        // A valid account selects both icons, which shows the "on" background; anything else shows
        // the "off" look.
        if (Utils.isStringValid(account)) {
            updateUIWithOnColor();
        } else {
            updateUIWithOffColor();
        }
    }

    private void updateUIWithOnColor() {
        mAccountIcon.setSelected(true);
        mAddOrDeleteAccountIcon.setSelected(true);

        if (mIsEditMode) {
            setContentDescription(Languages.getAccessibilityUserProfileRemoveSocialMediaButton(mSocialService != null ? mSocialService : ""));
        }
    }

    private void updateUIWithOffColor() {
        mAccountIcon.setSelected(false);
        mAddOrDeleteAccountIcon.setSelected(false);

        // In view mode a button without an account is hidden entirely; in edit mode it stays
        // visible so the user can add one.
        if (!mIsEditMode) {
            setVisibility(GONE);
        } else {
            setContentDescription(Languages.getAccessibilityUserProfileAddSocialMediaButton(mSocialService != null ? mSocialService : ""));
        }
    }

    private void setRightClickListener() {
        setOnClickListener(mIsEditMode ? mEditModeOnClickListener : mViewModeOnClickListener);
    }

    /**
     * In edit mode a click toggles: an existing account is cleared to null and the button goes to
     * the off state; with no account, the dialog asks for one.
     */
    private OnClickListener mEditModeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isStringValid(mAccountUrl)) {
                setAccountAndManageUI(null);
            } else {
                showFillAccountUrlAlertDialog();
            }
        }
    };

    /**
     * In view mode a click does nothing unless an account is set and a listener was given.
     */
    private OnClickListener mViewModeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isStringValid(mAccountUrl)) {
                if (mListener != null)
                    mListener.onSocialButtonClick(mAccountUrl);
            }
        }
    };

    /**
     * Creates a selected drawable.
     * <p>
     * A selected drawable is like a on/off button. When it is selected,
     * it gets selected background color (on color) and when not, it gets
     * default/not selected color (off color).
     * <p>
     * The shape of the drawable is an oval.
     *
     * @param selectedColor    color when selected
     * @param deselectedColor default color
     * @return
     */
    private static StateListDrawable createBackgroundButton(int selectedColor, int deselectedColor) {
        // The selected state is added first because StateListDrawable uses the first entry whose
        // states match; the empty state set matches everything, so it must come last as the
        // fallback.
        StateListDrawable listDrawable = new StateListDrawable();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selectedColor);
        listDrawable.addState(new int[]{android.R.attr.state_selected}, shape);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(deselectedColor);
        listDrawable.addState(new int[]{}, shape);

        return listDrawable;
    }

    /**
     * Creates a selected drawable whose selected state is a rounded drawable made
     * from the settings bitmap referenced by iconBackgroundId, and whose default
     * state is an oval filled with the deselected color.
     *
     * @param iconBackgroundId          The id of the settings bitmap to create the drawable from
     * @param deselectedColor     default/not selected color
     * @return
     */
    private StateListDrawable createBackgroundButton(String iconBackgroundId, int deselectedColor) {
        StateListDrawable listDrawable = new StateListDrawable();

        // The selected look is the settings bitmap drawn rounded with padding; the deselected look
        // is a plain oval like the colour-only variant.
        Bitmap shapeBmp = DataManager.instance().getSettingsBitmap(iconBackgroundId);
        Drawable shape = UiUtils.bitmapToRoundedDrawable(shapeBmp, getResources(), UiUtils.convertDpToPixel(
                getResources().getDimension(R.dimen.userprofile_socialbutton_padding)));
        listDrawable.addState(new int[]{android.R.attr.state_selected}, shape);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.OVAL);
        shape2.setColor(deselectedColor);
        listDrawable.addState(new int[]{}, shape2);

        return listDrawable;
    }

    /**
     * Displays an AlertDialog allowing user to enter account URL or username.
     */
    private void showFillAccountUrlAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        String message;
        switch (mSocialService) {
            case "youtube":
                message = Languages.getProfileYoutube();
                break;
            case "tiktok":
                message = Languages.getProfileTiktok();
                break;
            case "snapchat":
                message = Languages.getProfileSnapchat();
                break;
            case "whatsapp":
                message = Languages.getProfileWhatsapp();
                break;
            default:
                message = Languages.getProfileAccountWithType(mSocialService);

        }
        dialogBuilder.setMessage(message);
        // Not cancellable, so the dialog closes only through Cancel or a valid OK.
        dialogBuilder.setCancelable(false);

        // Requires the view's context to be an Activity; the cast throws otherwise.
        LinearLayout dialogLayout = (LinearLayout) ((Activity) getContext()).getLayoutInflater().inflate(
                R.layout.dialog_social_username, null);

        final EditText usernameInput = (EditText) dialogLayout.findViewById(R.id.username_input);

        // For WhatsApp, the input uses the phone keyboard and is prefilled with "+", with the
        // cursor placed after it, which matches the leading plus the check requires.
        if (mSocialService.equals("whatsapp")) {
            usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);
            usernameInput.setText("+");
            usernameInput.setSelection(usernameInput.getText().length());
        }

        final GBTextView errorMessage = (GBTextView) dialogLayout.findViewById(R.id.error_message);
        errorMessage.setTextColor(Color.RED);

        // The error text is set up front and only shown after a failed OK.
        switch (mSocialService) {
            case "whatsapp":
                errorMessage.setText(Languages.getProfileWhatsappError());
                break;
            default:
                errorMessage.setText(Languages.getNoSpecialCharactersAndSpacesAllowed());
        }
        dialogBuilder.setView(dialogLayout);
        // The OK listener is null here and replaced in onShow. AlertDialog's own button handling
        // dismisses the dialog on any click, while the replacement keeps it open when the input is
        // invalid.
        dialogBuilder.setPositiveButton(Languages.getOk(), null);
        dialogBuilder.setNegativeButton(Languages.getCancel(),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog mDialog = dialogBuilder.create();

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnOK = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On valid input, the account is stored and the on state applied before
                        // closing; otherwise the error line stays visible and the dialog stays
                        // open.
                        if (isInputValid(usernameInput.getText().toString())) {
                            setAccountAndManageUI(usernameInput.getText().toString());
                            errorMessage.setVisibility(GONE);
                            mDialog.dismiss();
                        } else {
                            errorMessage.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        });

        mDialog.show();
    }

    /**
     * Check if input is valid. Depending on the social service, a specific check is done.
     * For Whatsapp it's checking the format, and for others, checking that there are no
     * special characters
     *
     * @param input
     * @return true if input is valid. False, otherwise.
     */
    private boolean isInputValid(String input) {
        boolean isValid;
        switch (mSocialService) {
            case "whatsapp":
                // The pattern expects one or more "+" followed by digits, spaces, hyphens or
                // parentheses.
                isValid = Utils.isRegexValid(input, "[+]+[0-9 \\-()]+$");
                break;
            default:
                try {
                    // Input is accepted only when URL encoding leaves it unchanged, so only
                    // letters, digits and the characters URLEncoder keeps (dot, hyphen, asterisk,
                    // underscore) pass. For example, "user_1" passes, "user 1" becomes "user+1"
                    // and fails, and "a@b" becomes "a%40b" and fails. An empty string encodes to
                    // itself and passes.
                    isValid = input.equals(URLEncoder.encode(input, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    isValid = false;
                }
        }
        return isValid;
    }

    public String getSocialService() {
        return mSocialService;
    }

    /**
     * Reflects the latest edit: text entered in the dialog, or null after a clearing click.
     */
    public String getAccountUrl() { return mAccountUrl; }

    /**
     * Receives the stored account text when a view-mode button with a valid account is clicked.
     */
    public interface SocialButtonListener {
        void onSocialButtonClick(String url);
    }
}
