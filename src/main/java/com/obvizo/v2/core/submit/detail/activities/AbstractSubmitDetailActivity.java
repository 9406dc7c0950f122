/*
 * Base screen for submitting a text, photo or video post to a section. On creation it reads the
 * section and submit type from the intent extras and, except for "article", opens a camera chooser
 * or gallery picker. It then hands the picked media to the subclass through
 * takeBitmapAndSetItInImageView. A subclass calls doSubmission; photos first go through a size
 * chooser, and doSubmissionProcess then builds the upload and calls SubmitContentManager. The
 * activity observes the manager's state and progress LiveData to show a progress dialog, then a
 * success or error dialog whose OK button closes the screen. Most fields are static, so they are
 * shared by every instance and outlive recreation.
 */
package com.obvizo.v2.core.submit.detail.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ImageResizer;
import com.obvizo.v2.core.common.utils.MediaUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.activityresult.ActivityResultManager;
import com.obvizo.v2.core.common.utils.activityresult.GBActivityResultContracts;
import com.obvizo.v2.core.common.utils.activityresult.PickOrCaptureMediaRequest;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.submit.manager.SubmitContentManager;
import com.obvizo.v2.core.submit.manager.SubmitStateType;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

import org.apache.commons.io.output.ByteArrayOutputStream;

/**
 * doSubmissionProcess only reads mPostContent and mPostAuthor, so a subclass is expected to set
 * them before calling doSubmission.
 */
public abstract class AbstractSubmitDetailActivity extends AppCompatActivity {

    /**
     * Read from the "serviceIndex" extra on every creation; unlike the other state it belongs to
     * the instance.
     */
    protected int mServiceIndex;
    
    /**
     * Static state: mSectionId and mSubmitType are re-read from the extras on each onCreate, while
     * the media fields keep their values across recreation.
     */
    protected static String mSectionId;
    /**
     * Compared against "article", "photo" and "video"; any type other than "photo" or "video" is
     * sent to the API as "text".
     */
    protected static String mSubmitType;

    protected static String mPostAuthor;
    protected static String mPostContent;
    
    /**
     * Uri of the picked or captured media; null means nothing has been picked yet, which is how
     * onCreate decides whether to open the picker.
     */
    protected static Uri mOutputFileUri;
    
    /**
     * A non-null dialog marks a submission the observer has seen start; the finish handlers show a
     * result dialog only when it is non-null.
     */
    protected static ProgressDialog mProgressDialog;
    protected static String mFilePath;
    
    /**
     * Bound used for both width and height when decoding a resized photo: 800 (small), 2000
     * (medium), or 0 to upload the original file.
     */
    protected static int resizePixel;

    /**
     * Preview shown by the subclass: a decoded photo or a MINI_KIND video thumbnail; it may be
     * null if decoding fails.
     */
    protected static Bitmap mSelectedImage;

    public static final String TAG = "AbstractSubmitDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the media state; on recreation savedInstanceState is non-null,
        // so the earlier pick and size choice are kept.
        if (savedInstanceState == null) {
            resizePixel = 0;
            mOutputFileUri = null;
            mSelectedImage = null;
            mFilePath = null;
        }

        Bundle ext = getIntent().getExtras();
        mSectionId = ext.getString("sectionId");
        mSubmitType = ext.getString("submitServiceType");
        mServiceIndex = ext.getInt("serviceIndex");

    	// Text submissions ("article") skip the picker; any other type opens it as long as no
    	// media has been picked, so a recreated screen keeps the pick.
    	if (mOutputFileUri == null && !mSubmitType.contentEquals("article")) {
            initMediaPickerBehavior();
        }

        // The manager is initialised on every creation, before its LiveData is observed.
        final SubmitContentManager scm = SubmitContentManager.INSTANCE;
        scm.initManager();
        // Observers are bound to this activity's lifecycle, so they detach on destroy and a
        // recreated activity registers new ones.
        scm.submitsStateStatusLiveData().observe(this, new Observer<SubmitStateType>() {
            @Override
            public void onChanged(SubmitStateType state) {
                switch (state) {
                    case IN_PROGRESS:
                        // The null check stops a second dialog from being stacked if IN_PROGRESS
                        // is delivered again, for example to a new observer after recreation.
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(AbstractSubmitDetailActivity.this);
                            mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
                            mProgressDialog.setCancelable(false);
                            // Types not containing "article" get a horizontal bar with its number
                            // text hidden, driven by the progress LiveData; articles keep the
                            // default spinner.
                            if (!mSubmitType.contains("article")) {
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.splash_progress));
                                mProgressDialog.setProgressNumberFormat(null);
                            }
                            mProgressDialog.show();
                        }
                        break;
                    case FINISH_SUCCESS:
                        // A finish state arriving when no dialog exists shows nothing, so a
                        // replayed result on a fresh observer does not reopen a result dialog.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            showSuccessAlertDialog();
                        }
                        break;
                    case FINISH_ERROR:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            showErrorAlertDialog();
                        }
                        break;
                }
            }
        });
        scm.submitsProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                // Progress values arriving before IN_PROGRESS has created the dialog, or after it
                // is dismissed, are dropped.
                if ( mProgressDialog != null ) {
                    mProgressDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * With camera permission already granted, the camera chooser opens at once. Otherwise a popup
     * asks for camera or gallery, using VIDEO only for "video" and PICTURE for every other type;
     * dismissing the popup closes the screen.
     */
    private void initMediaPickerBehavior() {
        if ( PermissionsUtils.isCameraPermissionForCaptureMediaGranted() ) {
            startChooserPickerWithCamera();
        } else {
            MediaUtils.INSTANCE.showMediaTypeChoicePopup(this,
                    mSubmitType.contentEquals("video") ? MediaUtils.MediaType.VIDEO : MediaUtils.MediaType.PICTURE,
                    new MediaUtils.MediaGetterListener() {
                @Override
                public void onMediaGetterSelected(MediaUtils.MediaGetterType type) {
                    if ( type == MediaUtils.MediaGetterType.CAMERA ) {
                        if ( PermissionsUtils.isCameraPermissionForCaptureMediaGranted() ) {
                            startChooserPickerWithCamera();
                        } else {
                            // The answer arrives in onRequestPermissionsResult, which handles
                            // request code 0 by retrying the camera chooser or closing the screen.
                            PermissionsUtils.requestCameraPermissionFromActivity(AbstractSubmitDetailActivity.this);
                        }
                    } else {
                        startChooserPickerInGalleryOnly();
                    }
                }
    
                @Override
                public void onMediaGetterDismissed() {
                    finish();
                }
            });
        }
    }

    private void startChooserPickerWithCamera() {
        // Asks for a capture Uri so the camera can write to it; the media type is PICTURE only for
        // "photo" and VIDEO for any other type. The callback must return a value, which is null
        // here.
        ActivityResultManager.INSTANCE.launchPickOrCaptureMedia(new PickOrCaptureMediaRequest.Builder()
                .setProvideCaptureUri(true)
                .setMediaType(mSubmitType.contentEquals("photo")
                    ? GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.PICTURE
                    : GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.VIDEO)
                .build(), (Uri mediaUri) -> {
            manageMediaPickerCallback(mediaUri);
            return null;
        });
    }

    private void startChooserPickerInGalleryOnly() {
        GBLog.i(TAG, "using the regular picker");

        if (mSubmitType.contentEquals("photo")) {
            ActivityResultManager.INSTANCE.launchGetMediaFromGallery("image/*", (Uri mediaUri) -> {
                manageMediaPickerCallback(mediaUri);
                return null;
            });
        } else {
            ActivityResultManager.INSTANCE.launchGetMediaFromGallery("video/*", (Uri videoUri) -> {
                manageMediaPickerCallback(videoUri);
                return null;
            });
        }
    }

    private void manageMediaPickerCallback(Uri capturedUri) {
        // A null Uri means nothing was picked or captured, so the screen closes instead of showing
        // an empty form.
        if (capturedUri == null) {
            GBLog.e(TAG, "No media have been selected");
            finish();
        } else {
            mOutputFileUri = capturedUri;
            // Photos are decoded at full size for the preview, while other types get a MINI_KIND
            // thumbnail built from the video Uri.
            if (mSubmitType.contentEquals("photo")) {
            	setSelectedImageBitmap();
            } else {
                mSelectedImage = ImageUtils.createVideoThumbnail(mOutputFileUri, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            takeBitmapAndSetItInImageView();
        }
    }

    /**
     * Called after mSelectedImage has been set from a new pick; the bitmap may be null if decoding
     * failed.
     */
    protected abstract void takeBitmapAndSetItInImageView();
   
    @Override
    public void onStart() {
        // The shared counter is raised here and lowered in onStop; tracking starts only if it is
        // not already running.
        GBApplication.incrementCounter();

        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A page view and an appear event are recorded on every resume, including a return from
        // the picker.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        StatsManager.getInstance().trackEvent("submit_detail_view","Did Appear","SubmitDetail");
        
        FacebookManager.getInstance().activateInstallTracker(this);
    }
    
    @Override
    public void onStop() {
        GBApplication.decrementCounter();

        // When the shared counter falls back to zero, stats tracking stops; the next onStart
        // restarts it.
        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static dialog is dismissed and cleared so the window does not outlive the activity.
        // A recreated instance then builds a new dialog when it receives IN_PROGRESS.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Maps the submit type to the API item type and starts the matching upload; text sends only
     * content, author and section.
     */
    private void doSubmissionProcess() {
        String typeItemForAPIRequest = getTypeItemForAPIRequest();
    	switch (typeItemForAPIRequest) {
            case "text":
                SubmitContentManager.INSTANCE.doSubmitText(mPostContent, mPostAuthor, mSectionId);
                break;

    		case "photo": {
    			GBFileToUpload file = null;
    			try {
					// With a size chosen, the upload carries the resized PNG bytes plus the Uri;
					// with 0 it carries only the Uri. Any exception is swallowed and leaves file
					// null.
					file = (resizePixel > 0) ? new GBFileToUpload(getResizedImage(), mOutputFileUri)
                            : new GBFileToUpload(mOutputFileUri);
				} catch (Exception e) {}
    			
    			if (file != null) {
                    SubmitContentManager.INSTANCE.doSubmitPhoto(file, mSectionId, mPostContent, mPostAuthor);
    			} else {
                    // Shown directly without a progress dialog; its OK button closes the screen.
                    showErrorAlertDialog();
    			}
    			break;
            }

    		case "video": {
    			GBFileToUpload file = null;
    			try {
					file = (resizePixel > 0) ? new GBFileToUpload(getResizedImage(), mOutputFileUri)
                            : new GBFileToUpload(mOutputFileUri);
				} catch (Exception e) {}

    			if (file != null) {
                    SubmitContentManager.INSTANCE.doSubmitVideo(file, mSectionId, mPostContent, mPostAuthor);
    			} else {
                    showErrorAlertDialog();
    			}
    			break;
            }
    	}
    }

    protected void doSubmission() {
    	// Only photos get the size chooser; its buttons set resizePixel and then call
    	// doSubmissionProcess.
    	if (!mSubmitType.contentEquals("photo"))
    		doSubmissionProcess();
    	else
    		buildAlertDialogForPictureSizeChooser(this).show();
    }

    /**
     * Opens the Uri read-only through the app's content resolver and decodes a sampled bitmap
     * bounded by resizePixel in both directions. For example, a resizePixel of 800 targets an
     * image no larger than about 800 by 800. Failures are logged, not thrown.
     */
    private byte[] getResizedImage() throws FileNotFoundException {
        ParcelFileDescriptor parcelFileDescriptor = null;
        Bitmap resizedImage = null;
        
        try	{
            parcelFileDescriptor = GBApplication.getApplication().getContentResolver().openFileDescriptor(mOutputFileUri,"r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                resizedImage = ImageResizer.decodeSampledBitmapFromDescriptor(fileDescriptor, resizePixel, resizePixel);
            }
            
            if (parcelFileDescriptor != null)
                parcelFileDescriptor.close();
        }
        catch(Exception e) {
            GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
        }

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

        if (resizedImage != null) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            resizedImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
        }

		// When decoding failed this is an empty array, which is still wrapped into the upload.
		return bos.toByteArray();
	}

    /**
     * The message is set only for the three known types; any other type shows the title alone. OK
     * dismisses the dialog and closes the screen.
     */
    private void showErrorAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Languages.getFailed());

        if (mSubmitType.contentEquals("article")) {
            builder.setMessage(Languages.getTextNotSubmited());
        } else if (mSubmitType.contentEquals("photo")) {
            builder.setMessage(Languages.getPhotoNotSubmited());
        } else if(mSubmitType.contentEquals("video")) {
            builder.setMessage(Languages.getVideoNotSubmited());
        }

        builder.setNeutralButton(GBApplication.getAppResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AbstractSubmitDetailActivity.this.finish();
            }
        });

        builder.show();
    }

    /**
     * Mirrors the error dialog, with success texts; OK also closes the screen.
     */
    private void showSuccessAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Languages.getSuccessfulSend());

        if (mSubmitType.contentEquals("article")) {
            builder.setMessage(Languages.getTextSubmited());
        } else if (mSubmitType.contentEquals("photo")) {
            builder.setMessage(Languages.getPhotoSubmited());
        } else if (mSubmitType.contentEquals("video")) {
            builder.setMessage(Languages.getVideoSubmited());
        }

        builder.setNeutralButton(GBApplication.getAppResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AbstractSubmitDetailActivity.this.finish();

            }
        });
        builder.show();
    }

    private AlertDialog.Builder buildAlertDialogForPictureSizeChooser(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Languages.getChooseSize());

        builder.setPositiveButton(Languages.getSmall(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 800 is the small bound; medium uses 2000, and big uses 0, meaning the original
                // file is sent unresized.
                resizePixel = 800;
                dialog.dismiss();
                doSubmissionProcess();
            }
        });

        builder.setNeutralButton(Languages.getMedium(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resizePixel = 2000;
                dialog.dismiss();
                doSubmissionProcess();
            }
        });

        builder.setNegativeButton(Languages.getBig(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resizePixel = 0;
                dialog.dismiss();
                doSubmissionProcess();
            }
        });

        return builder;
    }
    
    /**
     * Decodes the whole image through MediaStore. On failure it logs and leaves mSelectedImage
     * unchanged, so the preview may be stale or null.
     */
    private void setSelectedImageBitmap() {
    	try { 
    		GBLog.i(TAG, "Uri = "+mOutputFileUri.toString());
    		mSelectedImage = MediaStore.Images.Media.getBitmap(AbstractSubmitDetailActivity.this.getContentResolver(), mOutputFileUri); 
    	} catch(Exception e) { 
    		GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
    	} 
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is treated as the camera permission request; any other code goes to the
        // default handling.
        if ( requestCode == 0 ) {
            if ( PermissionsUtils.isCameraPermissionForCaptureMediaGranted() ) {
                startChooserPickerWithCamera();
            } else {
                // If the permission is still denied, a popup may offer the settings screen, and
                // both of its outcomes close the screen.
                boolean error = !PermissionsUtils.showPermissionCameraOnSettingsPopupIfNeeded(this, new PermissionsUtils.CameraPermissionSettingsPopupListener() {
                    @Override
                    public void onSettingsRedirectionClicked() {
                        finish();
                    }
    
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    
                // A false return from the helper means no popup was shown, so the screen closes
                // right away.
                if ( error ) {
                    finish();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The TypeItem value needed for API request
     * "photo" if the type is "photo"
     * "video" if the type is "video"
     * "text" for all others types
     */
    private static String getTypeItemForAPIRequest() {
        if (mSubmitType.contentEquals("photo"))
            return "photo";
        else if (mSubmitType.contentEquals("video"))
            return "video";
        else
            return "text";
    }

}
