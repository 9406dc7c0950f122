/*
 * Builds a form field where the user attaches one file, previewed as a PDF file name, a video
 * thumbnail or a photo according to the configured file type. The send button clears the field and
 * asks the host listener to start a picker; the host later hands back the chosen file through
 * setFileToUpload, which stores it and picks the preview. Title and instructions are shown in an
 * embedded GBFormFieldBreak, which also takes the error colours and bounce when validation fails.
 * initField must run first, since it finds every view and reads mFileType. getFieldData sends only
 * the file name, while getFieldDataToUpload returns the file itself for upload.
 */
package com.obvizo.v2.core.forms.fields;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.animations.GBUIViewAnimator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBFieldFile extends GBFieldCommon {

    // --- Properties
    private static final String TAG = GBFieldFile.class.getSimpleName();
    /**
     * Error colour read from the section field settings in initField; it stays 0 until then.
     */
    private int errorColor = 0;
    private GBFormFieldBreak mFileFieldBreak;
    private GBButtonIcon mSendButton;
    private RoundedImageView mFilePreview;
    private SettingsConstants.FormsFieldFileType mFileType;
    private LinearLayout mContainerPdfFilename;
    private GBTextView mTVPdfFilename;
    private Bitmap mThumbnailBitmap;
    /**
     * Path of the picked file's uri; together with fileToUpload it decides whether the field
     * counts as filled.
     */
    private String mMediaFilePath;
    /**
     * While this is null the send button's click does nothing.
     */
    private FormFileFieldListener mFormFieldListener;
    //Listener allowing to handle the start of the activity
    public interface FormFileFieldListener {
        /**
         * Receives this field so the host can later return the picked file to it through
         * setFileToUpload.
         */
        void startActivityPicker(GBFieldFile gbFieldFile);
    }

    private GBFileToUpload fileToUpload;

    // --- Constants
    private static final int ID = R.layout.form_field_file;

    /****************************************************************************************************
     * CONSTRUCTORS
     ***************************************************************************************************/

    public GBFieldFile(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public GBFieldFile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    /****************************************************************************************************
     * FIELD SETUP
     ***************************************************************************************************/

    @Override
    public void initField(String sectionId, String fieldId) {
        super.initField(sectionId, fieldId);

        // Add bottom padding for pdf filename view
        setPadding(0, 0, 0, UiUtils.convertDpToPixel(24f));

        //Add pdf filename section
        mTVPdfFilename = findViewById(R.id.tv_pdf_filename);
        mContainerPdfFilename = findViewById(R.id.container_pdf_file_name);
        // In RTL the PDF file name row lines up at the end instead of the start.
        mContainerPdfFilename.setGravity(mIsRtl ? Gravity.END : Gravity.START);

        // Add send button
        mSendButton = findViewById(R.id.form_field_file_button);
        mSendButton.setText(Settings.getGbsettingsSectionsFieldsSendbuttontext(sectionId, fieldId));
        if (mIsRtl) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSendButton.getLayoutParams();
            // In RTL the send button is pinned to the parent's end.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            mSendButton.setLayoutParams(layoutParams);
        }
        GBSettingsButton sendButtonSettings = Settings.getGbsettingsSectionsFieldsFieldSendfileButton(sectionId, fieldId);
        // Per-field send button settings win; when they are missing or a JSON null, the
        // section-wide send file button settings are used.
        if (sendButtonSettings == null || sendButtonSettings.isJsonNull()) {
            sendButtonSettings = Settings.getGbsettingsSectionsSendfilebutton(sectionId);
        }
        GBButtonGlobalStyleHelper.startHelperButton(mSendButton)
                .styleButtonWithLevel(2, sendButtonSettings);

        // Add click listener on send button to call the picker activity
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call activity and clean field before if file already uploaded
                if (mFormFieldListener != null) {
                    // The old file is dropped before the picker opens, so if no new file is
                    // delivered the field stays empty.
                    cleanField();
                    mFormFieldListener.startActivityPicker(GBFieldFile.this);
                }
            }
        });

        // Add image preview
        mFilePreview = findViewById(R.id.form_field_file_image);
        if (mIsRtl) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFilePreview.getLayoutParams();
            // In RTL the preview sits left of the send button; RIGHT_OF is cleared by anchoring it
            // to 0, and the margin moves from the left side to the right.
            layoutParams.addRule(RelativeLayout.LEFT_OF, mSendButton.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.common_padding);
            mFilePreview.setLayoutParams(layoutParams);
        }
        mFilePreview.setImageRadius(0.15f);

        // Add a break to display title and instructions
        GBSettingsField settingsBlock = Settings.getGbsettingsSectionsField(sectionId);
        // Kept here because setErrorState needs it long after initField has returned.
        this.errorColor = settingsBlock.getErrorColor();
        mFileFieldBreak = findViewById(R.id.form_file_field_break);
        mFileFieldBreak.initField(sectionId, fieldId);
        mFileFieldBreak.updateTitleFont(settingsBlock.getHeaderTitleFont());
        mFileFieldBreak.updateHelperFont(settingsBlock.getHeaderHelperFont());

        String title = Settings.getGbsettingsSectionsFieldsTitle(sectionId, fieldId, mIsRequired);

        // The title row is hidden when the configured title fails Utils.isStringValid, and the
        // helper row is treated the same way below.
        if (Utils.isStringValid(title)) {
            mFileFieldBreak.getTitleTextView().setVisibility(VISIBLE);
            mFileFieldBreak.getTitleTextView().setText(title);
        } else {
            mFileFieldBreak.getTitleTextView().setVisibility(GONE);
        }
        if (Utils.isStringValid(mInstructions)) {
            mFileFieldBreak.getHelperTextView().setText(mInstructions);
            mFileFieldBreak.getHelperTextView().setVisibility(VISIBLE);
        } else {
            mFileFieldBreak.getHelperTextView().setVisibility(GONE);
        }
        // Add bottom padding
        mFileFieldBreak.setPadding(0, 0, 0, UiUtils.convertDpToPixel(14f, getContext()));

        // Add font and color
        mTVPdfFilename.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(sectionId)));
        mTVPdfFilename.setTextColor(Settings.getGbsettingsSectionsTextfontColor(sectionId));
        // Read last; setFileToUpload switches on this value, and a switch on a null enum throws,
        // so setFileToUpload needs initField to have run.
        mFileType = Settings.getGbsettingsSectionsFieldsFiletype(sectionId, fieldId);
    }

    /**
     * Set FormFieldListener (activity)
     */
    public void setFormFieldListener(FormFileFieldListener mFormFieldListener) {
        this.mFormFieldListener = mFormFieldListener;
    }

    /**
     * Get file type
     */
    public SettingsConstants.FormsFieldFileType getFormsFieldFileType() {
        return mFileType;
    }

    /**
     * Add pdf filename into the field
     *
     * @param fileName displayed in textview
     */
    public void refreshPdfPreview(String fileName) {
        // An empty or invalid name leaves both the preview and the file name row as they were.
        if (Utils.isStringValid(fileName)) {
            mFilePreview.setVisibility(GONE);
            mContainerPdfFilename.setVisibility(VISIBLE);
            mTVPdfFilename.setText(fileName);
        }
    }

    /**
     * Store the selected document in property to be able to browse it latter
     */
    public void setFileToUpload(GBFileToUpload fileToUpload) {
        this.fileToUpload = fileToUpload;
        // Set before the preview is built, so even if building the preview fails the path is
        // stored and isFieldFilled returns true.
        mMediaFilePath = fileToUpload.getUri().getPath();

        switch (mFileType) {
            case PDF:
                refreshPdfPreview(this.fileToUpload.getFileName());
                break;
            case VIDEO:
                // If no thumbnail is produced, the preview is still made visible, showing whatever
                // image it already holds.
                mThumbnailBitmap = ImageUtils.createVideoThumbnail(fileToUpload.getUri(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (mThumbnailBitmap != null) {
                    mFilePreview.setImageBitmap(mThumbnailBitmap);
                }
                mFilePreview.setVisibility(View.VISIBLE);
                mContainerPdfFilename.setVisibility(View.GONE);
                break;
            case PHOTO:
                try {
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), this.fileToUpload.getUri());
                    // The decoded bitmap goes through imageFileRotationFix with the same uri
                    // before it is displayed.
                    imageBitmap = UiUtils.imageFileRotationFix(this.fileToUpload.getUri(), imageBitmap);
                    mFilePreview.setImageBitmap(imageBitmap);
                    mFilePreview.setVisibility(VISIBLE);
                    mContainerPdfFilename.setVisibility(GONE);
                } catch (Exception e) {
                    // A decode failure is only logged; the file stays stored and the preview keeps
                    // its previous visibility.
                    GBLog.e(TAG, e.getMessage(), e);
                }

                break;
        }
    }

    /****************************************************************************************************
     * COMMON FIELD METHODS
     ***************************************************************************************************/

    /**
     * Check if the field is filled or not
     * @return a boolean
     */
    @Override
    protected boolean isFieldFilled() {
        // Either a stored path or a stored file is enough to count as filled.
        return Utils.isStringValid(mMediaFilePath) || fileToUpload != null;
    }

    /**
     * Play animation and set error state
     */
    @Override
    public void animateFieldError() {
        // Colours the title and helper in the error colour and bounces the break, shakes the send
        // button, and restores the normal colours 2500 ms later on a Handler.
        setErrorState();
        processErrorTranslateAnimationWithView(mSendButton);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNormalState();
            }
        }, 2500);
    }

    @Override
    public void cleanField() {
        // The preview image is cleared but the view itself is not hidden, while the PDF name row
        // is.
        mFilePreview.setImageBitmap(null);
        mContainerPdfFilename.setVisibility(GONE);;
        mMediaFilePath = null;
        fileToUpload = null;
    }

    private void setErrorState() {
        changeTitleBreakColors(errorColor, errorColor);
        playErrorAnimation();
    }

    private void setNormalState() {
        // Restores the colours that the break reports through getTitleTextColor and
        // getHelperTextColor.
        changeTitleBreakColors(mFileFieldBreak.getTitleTextColor(), mFileFieldBreak.getHelperTextColor());
    }

    private void changeTitleBreakColors(int titleTextColor, int helperTextColor) {
        // Change title and helper color
        if (mFileFieldBreak.getTitleTextView().getVisibility() == VISIBLE) {
            mFileFieldBreak.getTitleTextView().setTextColor(titleTextColor);
        }
        if (mFileFieldBreak.getHelperTextView().getVisibility() == VISIBLE) {
            mFileFieldBreak.getHelperTextView().setTextColor(helperTextColor);
        }
    }

    private void playErrorAnimation() {
        // Play translation animation
        float sign = mIsRtl ? -1 : 1;
        // The bounce moves 5 dp, negated in RTL so it heads toward the reading start, and lasts
        // 300 ms.
        GBUIViewAnimator animator = GBUIViewAnimator.Companion.init(mFileFieldBreak).bounce(sign * UiUtils.convertDpToPixel(5f, getContext()), 0f).duration(300).build(false);
        AnimatorSet animatorSet = new AnimatorSet();
        // The built animator set is wrapped in a new AnimatorSet with the same 300 ms duration and
        // started immediately.
        animatorSet.playTogether(animator.getAnimatorSet());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public String getFieldData() {
        // Only the file name is sent in the form data, as an empty string when no file is stored;
        // the file contents go out separately through getFieldDataToUpload.
        return formatToJson(fileToUpload == null ? "" : fileToUpload.getFileName());
    }

    /**
     * Format JSON element for POST request
     */
    private String formatToJson(String jsonField) {
        // cleanQuotes runs before the name is placed between literal double quotes.
        jsonField = cleanQuotes(jsonField);
        return "\"" + mId + "\":\"" + jsonField + "\"";
    }

    public GBFileToUpload getFieldDataToUpload() {
        // May be null when no file has been picked or after cleanField.
        return fileToUpload;
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

    @Override
    protected void manageLastField() { }
}
