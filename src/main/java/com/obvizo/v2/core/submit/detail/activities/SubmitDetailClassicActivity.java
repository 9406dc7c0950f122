/*
 * Builds a submission form for one section: an author email field, a message field, an optional
 * media preview and a terms line, all styled from settings keyed by mSectionId. The navbar's right
 * button runs field validation, which fills mPostAuthor and mPostContent, and calls doSubmission
 * only when both fields pass. When the section opens with the COVER animation, the window becomes
 * transparent, the drag layout plays its enter animation and the navbar fades in, and drag
 * progress then drives the navbar's alpha. The overridden finish routes COVER screens through a
 * navbar fade and a forced close of the drag layout, and the real Activity finish runs only when
 * that fade ends.
 */
package com.obvizo.v2.core.submit.detail.activities;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout.DragType;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout.DragType.BottomToTopDrag;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType;

public class SubmitDetailClassicActivity extends AbstractSubmitDetailActivity
{

    private CommonNavbar mNavbar;
    private GBTextField emailEditText;
    private GBTextField messageEditText;
    private ImageView mediaImageView;
    private GBTextView termsTextView;
    private VerticalDragLayout mDragLayout;
    /**
     * Set to true only when a drag completes. finishWithSwipeAnimation reads it to skip forcing
     * the drag layout's close animation after the drag has already ended.
     */
    private boolean mIsDragFinish = false;

    // ==========================================================================
    // Life cycle
    // ==========================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.submit_classic_detail_activity);
        super.onCreate(savedInstanceState);

        // mSectionId, mServiceIndex and mSubmitType are read only after super.onCreate returns, so
        // the parent's onCreate must have set them by then.
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false,
                (ViewGroup) findViewById(R.id.navbar_container));
        mNavbar.removeClickOnNavbarLogo();

        // The same right-to-left flag is passed to both text fields.
        final boolean isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        CommonNavbarButton backButton = CommonNavbarButton.createDetailsBackButton(this, mSectionId);
        mNavbar.addLeftButton(backButton, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        CommonNavbarButton submitButton = new CommonNavbarButton(this);
        submitButton.initUI(Settings.getGbsettingsSectionsPostbuttontitle(mSectionId),
                NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // If validation fails, nothing is sent. The fields with errors show their messages through
        // forceInputValidation.
        mNavbar.addRightButton(submitButton, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (prepareAndCheckFieldsForSubmission())
                {
                    doSubmission();
                }
            }
        });

        ImageView backgroundImageView = (ImageView) findViewById(R.id.main_background);
        backgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        // The settings image is drawn over a gradient or a plain colour, whichever the section
        // settings supply.
        backgroundImageView.setBackground(UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        LinearLayout layout = (LinearLayout) findViewById(R.id.submit_detail_classic_container_2);
        // Section margins are applied as padding on the container, so the tinted background below
        // still fills the whole container.
        layout.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        int color = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        layout.setBackgroundColor(UiUtils.addOpacity(color, opacity));

        emailEditText = (GBTextField) findViewById(R.id.submit_detail_classic_email_edittext);
        // The email field takes its styling from the section's name-field settings and its hint
        // from the current service's author placeholder.
        emailEditText.setGBSettingsField(Settings.getGbsettingsSectionsDetailNameField(mSectionId), isRTL, true);

        emailEditText.setHint(Settings.getGbsettingsSectionsServicesAuthorplaceholder(mSectionId, mServiceIndex));
        emailEditText.getSimpleEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        GBUIInputValidator emailValidator = new GBEmailInputValidator();
        emailValidator.setErrorMessage(Languages.getFieldErrorEmail());
        // The localized email error message is attached to this validator. It is shown when
        // forceInputValidation runs on bad input.
        emailEditText.getInputValidators().add(emailValidator);

        // A valid signed-in user's email is pre-filled, and the field stays editable.
        if (GBAppUser.instance().isValid())
        {
            emailEditText.setText(GBAppUser.instance().getEmail());
        }

        messageEditText = (GBTextField) findViewById(R.id.submit_detail_classic_text_edittext);
        messageEditText.setGBSettingsField(Settings.getGbsettingsSectionsDetailTextField(mSectionId), isRTL, true);

        messageEditText.setHint(Settings.getGbsettingsSectionsServicesYourtextplaceholder(mSectionId, mServiceIndex));
        messageEditText.setSingleLine(false);
        messageEditText.setMinLines(4);
        // An empty message fails this validator, which blocks submission.
        messageEditText.getInputValidators().add(new GBMandatoryFieldInputValidator());

        mediaImageView = (ImageView) findViewById(R.id.submit_detail_classic_media);

        // Article submissions hide the media preview. A hint that contains the generic "add
        // description" text is swapped for the "enter text" wording.
        if (mSubmitType.contentEquals("article"))
        {
            mediaImageView.setVisibility(View.GONE);
            if (messageEditText.getHint().toString().contains(Languages.getAddDescription()))
            {
                messageEditText.setHint(Languages.getEnterText());
            }
            emailEditText.setSpacingEnabled(true);
        }

        GBSettingsFont gbsettingsSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
        // The size is forced to 14 on the font object returned by Settings before it is applied to
        // the terms text.
        gbsettingsSubtitleFont.setSize(14);
        termsTextView = (GBTextView) findViewById(R.id.submit_terms_of_service);

        termsTextView.setVisibility(View.VISIBLE);
        termsTextView.setGBSettingsFont(gbsettingsSubtitleFont);
        // LinkMovementMethod makes the spans from getSpannableTerms respond to taps. The
        // ViewCompat call below exposes those spans to accessibility services.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setText(Utils.getSpannableTerms(Languages.getCommentTerms(), Languages.getCommentTOS(),
                Languages.getCommentPrivacy()));
        ViewCompat.enableAccessibleClickableSpanSupport(termsTextView);

        RelativeLayout rootBackground = (RelativeLayout) findViewById(R.id.root_background);
        mDragLayout = findViewById(R.id.vertical_drag_layout);

        DetailOpeningAnimationType openingAnimation = Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId);
        // For COVER, the root and the window are made transparent, so the screen beneath stays
        // visible while the drag layout animates over it.
        if (openingAnimation == DetailOpeningAnimationType.COVER)
        {
            rootBackground.setBackgroundColor(Color.TRANSPARENT);
            UiUtils.setActivityTransparent(this);
            manageDragLayout();
        }

        // Dragging is switched off for every opening type, including COVER after its listener has
        // been attached.
        mDragLayout.setIsDragEnabled(false);
    }

    /**
     * The navbar starts fully transparent and fades in over 300 ms while the drag layout runs its
     * enter animation. The listener then ties navbar alpha to drag progress.
     */
    private void manageDragLayout()
    {
        mNavbar.setAlpha(0.0f);
        startNavbarDisplayAnimation();
        mDragLayout.startEnterAnimation();
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener()
        {

            @Override
            public void onDragCancel(DragType dragType)
            {
                // A cancelled drag fades the navbar back to full opacity from whatever alpha the
                // drag left it at.
                startNavbarDisplayAnimation();
            }

            @Override
            public void onDrag(DragType dragType)
            {
                // For a bottom-to-top drag, the navbar fades only once the visible height falls
                // below 20% of the screen. With a 2000 px screen the threshold is 400; with a 1000
                // px layout, an offset of -700 gives 300/400 = 0.75 alpha, while an offset of -500
                // gives 500, which keeps alpha at 1.
                if (dragType instanceof BottomToTopDrag)
                {
                    float offset = dragType.getTranslationY();
                    float defaultHeight = (float) (UiUtils.getScreenHeight(getBaseContext()) * 0.2);

                    if (mDragLayout.getHeight() + offset < defaultHeight)
                    {
                        float alpha = (mDragLayout.getHeight() + offset) / defaultHeight;
                        mNavbar.setAlpha(alpha);
                    }
                    else
                    {
                        mNavbar.setAlpha(1.0f);
                    }
                }
                else
                {
                    // For other drags, alpha falls linearly with distance. With a 1000 px layout
                    // and a translation of 250 (either sign), alpha is 1 - 0.25 = 0.75.
                    float fullOffSet = 1 - Math.abs(dragType.getTranslationY()) / mDragLayout.getHeight();
                    mNavbar.setAlpha(fullOffSet);
                }
            }

            @Override
            public void onDragEnd(DragType dragType)
            {
                // The flag is set before finish, so finishWithSwipeAnimation does not force a
                // second close on a layout the drag already ended.
                mIsDragFinish = true;
                finish();
            }
        });
    }

    private void startNavbarDisplayAnimation()
    {
        // All four listener callbacks are empty. Setting a listener here still replaces any
        // listener left on the navbar's property animator.
        mNavbar.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator arg0)
            {
            }

            @Override
            public void onAnimationRepeat(Animator arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animator arg0)
            {
            }

            @Override
            public void onAnimationCancel(Animator arg0)
            {
            }
        });
    }

    @Override
    public void finish()
    {
        // The opening type is read again on every call. The null check sends a finish made before
        // onCreate assigned mDragLayout straight to the plain Activity finish.
        DetailOpeningAnimationType openingAnimation = Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId);
        if (openingAnimation == DetailOpeningAnimationType.COVER && mDragLayout != null)
        {
            finishWithSwipeAnimation();
        }
        else
        {
            super.finish();
        }
    }

    private void finishWithSwipeAnimation()
    {
        // The fade starts from the navbar's current alpha, so a navbar already partly faded by a
        // drag continues from where it is instead of jumping.
        Animation navbarAnimation = new AlphaAnimation(mNavbar.getAlpha(), 0.0f);
        navbarAnimation.setDuration(300);
        navbarAnimation.setAnimationListener(new AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // An AlphaAnimation does not change the view's own alpha, so the navbar is hidden
                // explicitly to keep it from reappearing at its old alpha when the animation ends.
                mNavbar.setVisibility(View.INVISIBLE);
                // The qualified super call reaches Activity.finish directly. Calling finish here
                // would re-enter this override and start the fade again.
                SubmitDetailClassicActivity.super.finish();
                // Both the enter and exit transitions use stay_animation, so the fade and the
                // drag-layout close are the visible exit.
                overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
            }
        });

        if (!mIsDragFinish)
        {
            // Exits triggered by the back button or by a submission close the drag layout
            // programmatically, because no drag has done it.
            mDragLayout.forceCloseAnimation();
        }
        mNavbar.startAnimation(navbarAnimation);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    // ==========================================================================
    // Interactions
    // ==========================================================================
    protected boolean prepareAndCheckFieldsForSubmission()
    {
        // mPostAuthor is stored before validation, so it holds the typed email even when the check
        // fails. mPostContent is stored only on success.
        mPostAuthor = emailEditText.getText().toString();

        // Both fields are checked before either result is acted on, so both can show their errors
        // at once instead of stopping at the first failure.
        boolean emailValidated = !emailEditText.getInputValidators().hasError(emailEditText.getText());
        boolean messageValidated = !messageEditText.getInputValidators().hasError(messageEditText.getText());

        if (!emailValidated)
        {
            emailEditText.forceInputValidation();
        }

        if (!messageValidated)
        {
            messageEditText.forceInputValidation();
        }

        if (emailValidated && messageValidated)
        {
            mPostContent = messageEditText.getText().toString();
            return true;
        }

        return false;
    }

    // ==========================================================================
    // Activity override
    // ==========================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void takeBitmapAndSetItInImageView()
    {
        // A bitmap already decoded on an earlier call is reused. Otherwise the image at
        // mOutputFileUri is decoded at a size suited to the preview.
        Bitmap output = mSelectedImage;
        if (output == null)
        {
            int targetW = mediaImageView.getWidth();
            int targetH = mediaImageView.getHeight();
            // Before layout the view measures 0 by 0. The method then returns without decoding,
            // and the division below is never reached.
            if (targetW == 0 || targetH == 0)
            {
                return;
            }

            try
            {
                ParcelFileDescriptor mInputPFD = getContentResolver().openFileDescriptor(mOutputFileUri, "r");
                if (mInputPFD != null)
                {
                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, the first pass fills only outWidth and
                    // outHeight and does not allocate pixels.
                    bmOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(mInputPFD.getFileDescriptor(), null, bmOptions);
                    int photoW = bmOptions.outWidth;
                    int photoH = bmOptions.outHeight;

                    // Determine how much to scale down the image
                    int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                    // Decode the image file into a Bitmap sized to fill the
                    // view
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inSampleSize = scaleFactor;

                    mSelectedImage = BitmapFactory.decodeFileDescriptor(mInputPFD.getFileDescriptor(), null, bmOptions);
                }
            }
            catch (Exception e)
            {
                // When decoding fails, mSelectedImage keeps its previous value, null on this path,
                // and that value still goes on to the rotation step.
                GBLog.e(TAG, "Impossible to retrive photo");
            }

            // The rotation fix is read from mFilePath, not the URI. Caching the result in
            // mSelectedImage makes later calls take the reuse branch.
            output = UiUtils.imageFileRotationFix(mFilePath, mSelectedImage);
            mSelectedImage = output;

            mediaImageView.setImageBitmap(output);
        }
        else
        {
            mediaImageView.setImageBitmap(output);
        }
    }
}
