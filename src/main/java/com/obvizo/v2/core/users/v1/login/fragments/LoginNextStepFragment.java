/*
 * Runs the second sign-up step, which collects a user's required profile fields and an optional
 * photo, then creates the account by email/password or finishes a social login. A factory method
 * stores the step's inputs in the arguments bundle, and onCreate reads them back into fields. That
 * read also picks the mode: intern sign-up when name, email and password are all valid, social
 * otherwise. onCreateView builds the UI from the profile section's settings: photo picker,
 * required fields, terms checkbox and register button. Tapping register gathers the field values
 * into JSON and sends them through GBApiUserManager, which reports to the host activity's listener
 * captured in onAttach.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.MediaUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.activityresult.ActivityResultManager;
import com.obvizo.v2.core.common.utils.activityresult.GBActivityResultContracts;
import com.obvizo.v2.core.common.utils.activityresult.PickOrCaptureMediaRequest;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * The host activity is expected to implement GBApiUserManager.GBApiUserListener; otherwise the
 * listener handed to the user manager stays null.
 */
public class LoginNextStepFragment extends Fragment {

    private static final String TAG = "LoginNextStepFragment";

    private static final int ID = R.layout.login_second_step_fragment;

    private LinearLayout mFieldsContainer;
    private CheckBox mTermsCheckBox;

    private RoundedImageView mProfilePicture;
    /**
     * Set only by the picker callback; null means no photo was chosen, and both the thumbnail and
     * the uploaded Base64 image are read from it.
     */
    private Uri mPhotoUri = null;

    /**
     * Assigned in onAttach by casting the host activity, and stays null when that cast fails.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;

    /**
     * Chooses between the intern and social paths in both initUI and registerUser.
     */
    private boolean mIsInternSignup = false;
    /**
     * Key into Settings for avatar permission, field count, required flags and field UI parameters
     * of the profile section.
     */
    private String mProfileSectionId;

    private String mName; //extracted from bundle
    private String mLogin; //extracted from bundle
    private String mPassword; //extracted from bundle

    //social fields
    private String mSocialCredentials;
    private String mSocialDisplayName;
    private String mSocialMail;
    private String mSocialPictureUrl;
    private String mSocialLocation;

    //==============================================================================================
    //CONSTRUCTORS & NEW INSTANCES
    //==============================================================================================

    public LoginNextStepFragment() {
        this.recoverBundle(getArguments());
    }

    /**
     * Intern variant: the email is stored under "email" and later becomes mLogin; no social keys
     * are written, so the social fields read back as null.
     */
    public static LoginNextStepFragment newInstance(String profileSectionId, String name, String email, String password){
        LoginNextStepFragment f = new LoginNextStepFragment();

        Bundle bundle = f.createOrGetBundle();
        bundle.putString("profileSectionId", profileSectionId);

        bundle.putString("name", name);
        bundle.putString("email", email);
        bundle.putString("password", password);
        f.setArguments(bundle);
        return f;
    }

    //args are for social login
    public static LoginNextStepFragment newInstance(String profileSectionId, GBAppUser user){
        // Social variant: string concatenation makes the credential a non-null string even when
        // getLogin returns null, and getClassicUser must return a user for the picture and
        // location lookups.
        LoginNextStepFragment f = new LoginNextStepFragment();

        Bundle bundle = f.createOrGetBundle();
        bundle.putString("profileSectionId", profileSectionId);

        bundle.putString("socialCredentials", user.getLogin()+"");
        bundle.putString("socialEmail", user.getEmail());
        bundle.putString("socialName", user.getDisplayName());
        bundle.putString("socialPictureUrl", user.getClassicUser().getProfilePictureUrl());
        bundle.putString("socialLocation", user.getClassicUser().getLocalization());
        f.setArguments(bundle);
        return f;
    }

    /**
     * Keys absent from the bundle yield null, so each mode reads only the keys its factory wrote
     * and leaves the other group null.
     */
    protected void recoverBundle(Bundle bundle) {
        if(bundle != null) {
            mProfileSectionId = bundle.getString("profileSectionId");
            mName = bundle.getString("name");
            mLogin = bundle.getString("email");
            mPassword = bundle.getString("password");

            mSocialCredentials = bundle.getString("socialCredentials");
            mSocialMail = bundle.getString("socialEmail");
            mSocialDisplayName = bundle.getString("socialName");
            mSocialPictureUrl = bundle.getString("socialPictureUrl");
            mSocialLocation = bundle.getString("socialLocation");

            // Example: a bundle from the social factory has no "name", so mName is null, the check
            // fails and the fragment runs in social mode.
            mIsInternSignup = Utils.areStringValid(mName, mLogin, mPassword);
        }
    }

    /**
     * Reusing existing arguments means the factories add keys to them instead of replacing them.
     */
    public Bundle createOrGetBundle() {
        Bundle bundle = getArguments();
        return (bundle != null) ? bundle : new Bundle();
    }
    
    
    //==============================================================================================
    // Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are kept across recreation, so they are always read with the keys written
        // in newInstance.
        this.recoverBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(ID, container, false);
        this.initUI(view);
        UiUtils.hideSoftKeyboard(getActivity());
        GBApiUserManager.instance().doLocalLogout();   // clear any local user session before signing up
        return view;
    }

    /**
     * The capture URI is offered only when camera permission is already granted, so without it the
     * chooser can only pick; a null uri means the user cancelled and is ignored.
     */
    private void startGetPickOrCapturePhotoChooser(){
        ActivityResultManager.INSTANCE.launchPickOrCaptureMedia(new PickOrCaptureMediaRequest.Builder()
                .setProvideCaptureUri(PermissionsUtils.isCameraPermissionForCaptureMediaGranted())
                .setMediaType(GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.PICTURE)
                .build(), (uri)-> {
                    if(uri != null) processPictureReceived(uri);
                    return null;
                });
    }

    private void initUI(final View v) {
        final View picContainer = v.findViewById(R.id.nextstep_photo_container);

        final boolean withUserPhoto = Settings.getGbsettingsSectionsAllowavatar(mProfileSectionId);
        final boolean withDoubleOptin = Settings.getGbsettingsLogindoubleOptin();

        // The photo picker appears only when the section allows avatars and double opt-in is off;
        // otherwise mProfilePicture stays null, which the social branch checks before loading a
        // picture.
        if (withUserPhoto && !withDoubleOptin) {
            picContainer.setVisibility(View.VISIBLE);
            picContainer.setBackground(UiUtils.createOvalBackground(Color.WHITE));

            final TextView addPhotoText = v.findViewById(R.id.nextstep_add_photo_textview);
            addPhotoText.setText(Languages.getAddYourPhoto());

            picContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    if (getActivity() == null) return;

                    // With camera permission already granted the chooser opens directly; otherwise
                    // a popup asks for camera or gallery, and picking the camera without
                    // permission requests it, with the answer handled in
                    // onRequestPermissionsResult.
                    if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
                        startGetPickOrCapturePhotoChooser();
                    } else {
                        MediaUtils.INSTANCE.showMediaTypeChoicePopup(v.getContext(), MediaUtils.MediaType.PICTURE, new MediaUtils.MediaGetterListener() {
                            @Override public void onMediaGetterSelected(MediaUtils.MediaGetterType selectedMediaType) {
                                if(selectedMediaType == MediaUtils.MediaGetterType.CAMERA){
                                    if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
                                        startGetPickOrCapturePhotoChooser();
                                    }else{
                                        PermissionsUtils.requestCameraPermissionFromFragment(LoginNextStepFragment.this);
                                    }
                                }else{
                                    startGetPickOrCapturePhotoChooser();
                                }
                            }
                            @Override public void onMediaGetterDismissed() {}
                        });
                    }
                }
            });

            mProfilePicture = v.findViewById(R.id.nextstep_photo);
            mProfilePicture.setImageRadius(1);
        } // else takes up place

        final GBTextView nameTitle = v.findViewById(R.id.next_step_name);
        nameTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
        GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
        // The gradient is applied only when enabled in settings.
        if(gradient.isEnabled()) {
            nameTitle.setGBSettingsGradient(gradient);
        }

        mFieldsContainer = v.findViewById(R.id.nextstep_fields_container);

        final int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(mProfileSectionId);
        final GBProfileFieldBaseUIParemeters basicParams = GBProfileFieldBaseUIParemeters.generateParametersForSection(mProfileSectionId);

        // Intern path: only required, non-hidden fields are built; a basic NAME field is not added
        // as an input, and instead the title shows the name already given in the first step.
        if (mIsInternSignup) {
            for(int i = 0; i < fieldsCount; i++) {
                boolean requiredField = Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i);
                if( requiredField ) {
                    GBProfileFieldCommon field = GBProfileUtils.createNextStepField(v.getContext(), mProfileSectionId, i, basicParams);
                    if (field.getFieldState() == SettingsConstants.ProfileFieldState.HIDDEN) {
                        continue;
                    }
                    if (field instanceof GBNextstepFieldBasic) {
                        if (field.getFieldType() == SettingsConstants.ProfileFieldType.NAME) {
                            nameTitle.setText(mName);
                        } else {
                            mFieldsContainer.addView(field);
                        }
                    } else {
                        mFieldsContainer.addView(field);
                    }
                }
            }
        } else {
            // Social path: the account's picture URL is loaded into the avatar view, when that
            // view exists.
            if(mProfilePicture != null) {
                DataManager.instance().loadItemImage(mSocialPictureUrl, mProfilePicture, null);
            }
            // Same filtering as the intern path, but basic MAIL and LOCATION fields are prefilled
            // from the social account, and a basic NAME field only sets the title and is skipped.
            for(int i = 0; i < fieldsCount; i++) {
                boolean requiredField = Settings.getGbsettingsSectionsFieldsRequired(mProfileSectionId, i);
                if( !requiredField ) {
                    continue;
                }

                GBProfileFieldCommon field = GBProfileUtils.createNextStepField(v.getContext(), mProfileSectionId, i, basicParams);
                if (field.getFieldState() == SettingsConstants.ProfileFieldState.HIDDEN) {
                    continue;
                }
                if (field instanceof GBNextstepFieldBasic) {
                    if (field.getFieldType() == SettingsConstants.ProfileFieldType.NAME) {
                        nameTitle.setText(mSocialDisplayName);
                        continue;
                    } else if (field.getFieldType() == SettingsConstants.ProfileFieldType.MAIL) {
                        field.initFieldWithData(mSocialMail, true);
                    } else if (field.getFieldType() == SettingsConstants.ProfileFieldType.LOCATION) {
                        field.initFieldWithData(mSocialLocation, true);
                    }

                }
                mFieldsContainer.addView(field);
            }
        }

        // The terms checkbox exists only when terms must be accepted; otherwise mTermsCheckBox
        // stays null.
        if (LoginUtils.mustAcceptTerms()) {
            addAgreeTermsCheckBox(v);
        }

        AppCompatImageView closeBtn = v.findViewById(R.id.cross_iv);
        closeBtn.setImageBitmap(UiUtils.generateSettingsIconBitmap("close_big"));

        // The register button is set up last, after every field has been added to the container it
        // reads from.
        initRegisterButton(v);
    }

    private void addAgreeTermsCheckBox(View v) {
        v.findViewById(R.id.nextstep_terms_container).setVisibility(View.VISIBLE);

        // 25 dp converted to pixels for the current screen density, used as the size unit of the
        // checkbox drawable.
        final int dpUnit = UiUtils.convertDpToPixel(25, GBApplication.getAppContext());
        mTermsCheckBox = v.findViewById(R.id.nextstep_terms_checkbox);

        int textColor = Settings.getGbsettingsLoginTextfontColor();
        int borderColor = Color.parseColor("#333333");
        // a white text color is replaced by the border color for the checkbox only
        int checkboxColor = textColor;
        if(checkboxColor == Color.WHITE) {
            checkboxColor = borderColor;
        }
        mTermsCheckBox.setButtonDrawable(LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), checkboxColor, borderColor, dpUnit));

        final TextView termsText = v.findViewById(R.id.nextstep_terms_text);
        termsText.setText(Languages.getAgreeWithTermsOfService());
        termsText.setTextSize(10);
        termsText.setTextColor(textColor);
        // Tapping the terms text opens the terms detail screen, provided the fragment is still
        // attached to an activity.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivity() != null) {
                    TermsDetailClassicActivity.startActivity(getActivity());
                }
            }
        });
    }

    private void initRegisterButton(View v) {
        final GBButton registerButton = v.findViewById(R.id.nextstep_register_button);
        registerButton.setText(Languages.getRegister());
        // A styling failure is only logged, and the button still gets its text and click listener.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(registerButton)
                    .styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Registration is blocked only when terms are required, the checkbox exists and it
                // is unchecked; a toast explains why and nothing is sent.
                if( LoginUtils.mustAcceptTerms() && (mTermsCheckBox != null) && !mTermsCheckBox.isChecked() ) {
                    Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                } else {
                    registerUser();
                }
            }
        });
    }



    //==============================================================================================
    // Activity related callbacks

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener only produces a log entry here, not a
            // crash.
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;
        } catch (ClassCastException e) {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }
    }


    /**
     * The URI is stored before the thumbnail is drawn, so it stays set for the upload even when
     * showing the thumbnail throws.
     */
    private void processPictureReceived(Uri pictureUri) {
        try {
            mPhotoUri = pictureUri;
            showNewThumbnail();
        } catch (Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
            Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showNewThumbnail() {
        final int targetW = mProfilePicture.getWidth();
        final int targetH = mProfilePicture.getHeight();
        // Before layout the view measures 0 by 0; returning here also prevents dividing by zero in
        // the scale factor below.
        if(targetW == 0 || targetH == 0) return;

        Bitmap bitmap = null;
        try {
            if (mPhotoUri != null) {
                ParcelFileDescriptor parcelFileDescriptor =
                        getActivity().getContentResolver().openFileDescriptor(mPhotoUri, "r");
                if (parcelFileDescriptor != null) {
                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions without allocating pixels.
                    bmOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, bmOptions);
                    int photoW = bmOptions.outWidth;
                    int photoH = bmOptions.outHeight;

                    // Determine how much to scale down the image
                    int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                    // Decode the image file into a Bitmap sized to fill the view
                    bmOptions.inJustDecodeBounds = false;
                    bmOptions.inSampleSize = scaleFactor;
                    bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, bmOptions);
                }
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Impossible to retrive photo");
        }

        if(bitmap != null) {
            // The decoded bitmap is corrected for rotation using the source URI before being
            // displayed.
            bitmap = UiUtils.imageFileRotationFix(mPhotoUri, bitmap);
            mProfilePicture.setImageBitmap(bitmap);
        }
    }


    //==============================================================================================

    /* Register items in the mFieldsContainer to usual intern or social sign up */
    private void registerUser() {
        // Fields are read in container order, and non-field views are skipped. A description is
        // taken without validation, while location and every other field must be ready to send.
        // The first field that is not ready plays its error animation and ends the method, so no
        // request is made. Remaining fields go into attribs keyed by field id, and a JSON failure
        // there is only logged.
        JSONObject attribs = new JSONObject();
        String description = null;
        String location = null;
        // The count covers only views added in initUI, so a NAME field shown in the title is never
        // read here.
        final int fieldsCount = mFieldsContainer.getChildCount();
        for(int i = 0; i < fieldsCount; i++) {
            View item = mFieldsContainer.getChildAt(i);
            if( ! (item instanceof GBProfileFieldCommon)) {
                continue;
            }
            final GBProfileFieldCommon field = (GBProfileFieldCommon) item;
            final SettingsConstants.ProfileFieldType fieldType = field.getFieldType();
            switch (fieldType) {
                case DESCRIPTION:
                    description = field.getFieldDataAsSimpleString();
                    break;
                case LOCATION: {
                    if( field.isFieldReadyToBeSent() ) {
                        location = field.getFieldDataAsSimpleString();
                    } else {
                        field.animateFieldError();
                        return;
                    }
                } break;
                default : {
                    if( field.isFieldReadyToBeSent() ) {
                        try {
                            attribs.put(field.getFieldId(), field.getFieldDataAsJson());
                        } catch (Exception e) {
                            GBLog.e(TAG, "Problem adding info fields");
                        }
                    } else {
                        field.animateFieldError();
                        return;
                    }
                } break;
            }
        }

        // Intern mode creates the account from the first-step credentials; social mode completes
        // the login only when credentials are valid, and when neither applies the tap does
        // nothing.
        if(mIsInternSignup) {
            // The photo is encoded at this point, and an empty string is sent when no photo was
            // chosen.
            GBApiUserManager.instance().doInternCreateWithAttribs(getActivity(), mName, mLogin, mPassword, attribs, getProfileBase64Image(), description, location, mInternLoginListener);
        } else if(Utils.isStringValid(mSocialCredentials)) {
            GBApiUserManager.instance().doSocialLoginWithMandatoryFieldsSecondStep(getActivity(), mSocialCredentials, description, location, attribs, getProfileBase64Image(), mInternLoginListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera request made from the media popup. If permission is now
        // granted the chooser opens; if not, a popup pointing to settings may appear, and both of
        // its callbacks do nothing.
        if ( requestCode == 0 ) { //open camera
            if ( PermissionsUtils.isCameraPermissionForCaptureMediaGranted() ) {
                startGetPickOrCapturePhotoChooser();
            }else{
                PermissionsUtils.showPermissionCameraOnSettingsPopupIfNeeded(getActivity(), new PermissionsUtils.CameraPermissionSettingsPopupListener() {
                    @Override public void onCancel() { }
                    @Override public void onSettingsRedirectionClicked() { }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Encodes the chosen photo as a JPEG at quality 100, then Base64 with flag 0 (Base64.DEFAULT,
     * which inserts line breaks); an empty string is returned when no bitmap is obtained.
     */
    private String getProfileBase64Image() {
        final Bitmap bitmap = (Utils.has_API29() || mPhotoUri != null) ? ImageUtils.getImageFromUri(mPhotoUri) : null;
        if( bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            return Base64.encodeToString(byteArray, 0);
        }
        return "";
    }
}
