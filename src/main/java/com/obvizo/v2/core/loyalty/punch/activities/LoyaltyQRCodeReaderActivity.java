/*
 * Scans a QR code for a punch card and asks the loyalty service to punch the card when the code
 * matches the reward's validation URL. The camera decoder keeps storing the latest decoded text,
 * and tapping the scan button pauses the preview, checks that text against the card's reward and
 * sends the punch request. Replies come back through the LoyaltyManager listener callbacks. On
 * success, or on the back button, the activity finishes and broadcasts a result intent inside the
 * app package. Camera resources follow the activity lifecycle: preview starts in onResume,
 * resources are released in onPause and dropped in onDestroy.
 */
package com.obvizo.v2.core.loyalty.punch.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;
import com.google.zxing.Result;

import java.util.List;

public class LoyaltyQRCodeReaderActivity extends GBNavbarActivity implements DecodeCallback, View.OnClickListener, LoyaltyManager.GBLoyaltyApiListener {
    private final static String TAG = LoyaltyQRCodeReaderActivity.class.getSimpleName();

    /**
     * Both extras are required by onCreate; startActivity is the helper that supplies them.
     */
    public final static String EXTRA_SECTION_ID = LoyaltyQRCodeReaderActivity.class.getName() + ".EXTRA_SECTION_ID";
    public final static String EXTRA_PUNCHARD_OBJ = LoyaltyQRCodeReaderActivity.class.getName() + ".EXTRA_PUNCHARD_OBJ";

    public final static String RECEIVER_RESULT_QRCODE_ACTION = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_QRCODE_ACTION";
    public final static String RECEIVER_RESULT_EXTRA_KEY = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_EXTRA_KEY";
    /**
     * Shares its key with EXTRA_PUNCHARD_OBJ, so the card goes in and the updated card comes out
     * under the same extra name.
     */
    public final static String RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ = EXTRA_PUNCHARD_OBJ;

    private final static int LAYOUT_ID = R.layout.loyalty_qrcode_reader_activity;

    private String mSectionId;
    private GBPunchCard mGBPunchCard;

    private CodeScannerView mCodeScannerView;
    private CodeScanner mCodeScanner;
    private TextView mTextViewInfo;
    private ImageButton mButtonScan;
    private ImageView mImageViewCenterFrame;

    /**
     * Latest non-empty text from the decoder; it is overwritten by each later scan and is what the
     * scan button submits.
     */
    private String mLastTextReaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read without a null check, so the intent must carry them; startActivity only
        // launches when section id and punch card are both non-null.
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString(EXTRA_SECTION_ID);
        mGBPunchCard = (GBPunchCard) extras.getSerializable(EXTRA_PUNCHARD_OBJ);

        getLayoutInflater().inflate(LAYOUT_ID, mContent, true);

        // Navigation Bar
        mNavBar.setTitle(Languages.getQRCodeScan(), true);
        CommonNavbarButton btnBack = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        mNavBar.addLeftButton(btnBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 2 is broadcast without URL or card extras, since only code 3
                // attaches them.
                LoyaltyQRCodeReaderActivity.this.finishWithResult(2,null,null);
                overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
            }
        });

        // Views
        mTextViewInfo = (TextView) findViewById(R.id.tvLoyaltyQRCodeReaderTextInfo);
        mButtonScan= (ImageButton) findViewById(R.id.ibLoyaltyQRCodeReaderScanButton);

        mCodeScannerView = findViewById(R.id.code_scanner_view);

        RelativeLayout layoutCodeScannerContainer = (RelativeLayout) findViewById(R.id.scanner_view_container);
        // Top padding equal to the navbar height keeps the scanner view from sitting under the
        // navbar.
        layoutCodeScannerContainer.setPadding(0, getNavbarView().getNavBarHeight(), 0, 0);

        mImageViewCenterFrame = findViewById(R.id.ivLoyaltyQRCodeReaderFrameImage);
        mImageViewCenterFrame.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.bt_qr_code_reader_drawing));
        mImageViewCenterFrame.setAlpha(0.4f);
        mImageViewCenterFrame.setScaleY(0.6f);
        mImageViewCenterFrame.setScaleX(0.6f);

        mButtonScan.setEnabled(true);
        mButtonScan.setContentDescription(Languages.getAccessibilityLoyaltyScanButton());

        int colorQRCodeBtnBgColor = Settings.getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolor(mSectionId);
        GBSettingsGradient qrCodeBtnBgGradient = Settings.getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolorgradient(mSectionId);
        int colorQRCodeIconColor = Settings.getGbsettingsSectionsActionscreensQrcodeButtoncolor(mSectionId);

        // The gradient takes precedence; the plain background colour is used only when the
        // gradient is disabled.
        if (qrCodeBtnBgGradient.isEnabled()) {
            mButtonScan.setBackground(qrCodeBtnBgGradient.generateOvalDrawable());
        } else {
            mButtonScan.setBackground(UiUtils.createOvalBackground(colorQRCodeBtnBgColor));
        }

        mButtonScan.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.bt_qr_code_reader_drawing));
        mButtonScan.setColorFilter(colorQRCodeIconColor, PorterDuff.Mode.SRC_IN);

        // Scales the button to 1.2 while pressed and back to 1.0 on release; returning false lets
        // the click listener still receive the tap.
        mButtonScan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mButtonScan.setScaleX(1.2f);
                        mButtonScan.setScaleY(1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mButtonScan.setScaleX(1.0f);
                        mButtonScan.setScaleY(1.0f);
                        break;
                }

                return false;
            }
        });

        mButtonScan.setOnClickListener(this);

        // A device without a camera gets the info text; a device with one either starts scanning
        // or waits for onRequestPermissionsResult.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (PermissionsUtils.isCameraPermissionGranted()) {
                setupQRCodeReaderCameraLayout(true);
            } else {
                PermissionsUtils.requestCameraPermissionFromActivity(this);
            }
        } else {
            initializeNoCameraAvailable();
        }
    }

    @Override
    public void onStart() {
        // The application-wide counter goes up before tracking starts so onStop in any activity
        // can tell whether the app still has a started screen.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }

        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }


    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Stats tracking stops only when the shared counter drops back to zero.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ibLoyaltyQRCodeReaderScanButton) {

            // Freezes the preview while the stored text is judged; every branch below either
            // resumes it after 1.5 seconds or waits for the punch reply.
            if (mCodeScanner != null) {
                mCodeScanner.stopPreview();
            }

            if (mLastTextReaded != null && !mLastTextReaded.isEmpty()) {
                if (validateUrlReaded(mLastTextReaded)) {
                    // Disabling the button blocks a second punch request until onRequestFailed
                    // re-enables it or onRequestSuccess finishes the activity.
                    mButtonScan.setEnabled(false);
                    LoyaltyManager.instance().doPunchRequest(getBaseContext(), this, mGBPunchCard, mLastTextReaded, mSectionId);
                } else {
                    Toast.makeText(getBaseContext(), Languages.getQRCodeIsInvalid(), Toast.LENGTH_SHORT).show();
                    resumePreviewWithDelay(1500L);
                }
            } else {
                Toast.makeText(getBaseContext(), Languages.getNoQrCodeFound(), Toast.LENGTH_SHORT).show();
                resumePreviewWithDelay(1500L);
            }
        }
    }

    private boolean validateUrlReaded(String urlToRead) {
        boolean isValidResult = false;

        if (urlToRead != null && mGBPunchCard.getGBReward().getQrcodeValidationUrl() != null) {
            String urlQRCodeTocheck = mGBPunchCard.getGBReward().getQrcodeValidationUrl();
            // startsWith is case-sensitive, so an uppercase scheme on either side skips the
            // stripping and the raw strings are compared.
            if (urlQRCodeTocheck.startsWith("http") && (urlToRead.startsWith("http"))) {
                urlQRCodeTocheck = urlQRCodeTocheck.replaceAll("([hH][tT][tT][pP][sS]?)\\:\\/\\/", "");
                urlToRead = urlToRead.replaceAll("([hH][tT][tT][pP][sS]?)\\:\\/\\/", "");

                urlQRCodeTocheck = urlQRCodeTocheck.replace(".obvizo.com", "").replace(".obvizo.app", "");
                urlToRead = urlToRead.replace(".obvizo.com", "").replace(".obvizo.app", "");
            }

            isValidResult = urlToRead.equalsIgnoreCase(urlQRCodeTocheck);

            return isValidResult;
        }

        return isValidResult;
    }

    private void responseWithNoPunchCardAvailable() {
        Toast.makeText(getBaseContext(), Languages.getNoPunchCardAvailable(), Toast.LENGTH_SHORT).show();
        resumePreviewWithDelay(1500L);
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel GBBaseModel, boolean isFromDb) {
        // Only punch replies are handled; a reply that is not a GBPunchCard leaves the activity
        // open with the scan button still disabled.
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH) {
            if (GBBaseModel instanceof GBPunchCard) {
                GBPunchCard punchCardReturned = (GBPunchCard) GBBaseModel;
                // Result code 3 carries both the scanned text and the card returned by the server.
                finishWithResult(3,mLastTextReaded,punchCardReturned);
            }
        }
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> GBBaseModels, boolean isFromDb) {

    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType apiType, String errorMessage) {
        if (apiType == LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH) {
            GBLog.e(TAG, "Error Message: " + errorMessage);
            mButtonScan.setEnabled(true);
            // A server message is shown as is; without one the user sees the
            // no-punch-card-available message.
            if (Utils.isStringNonNull(errorMessage)) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                resumePreviewWithDelay(1500L);
            } else {
                responseWithNoPunchCardAvailable();
            }
        }
    }

    /**
     * Stops the preview now and posts a restart on the main-thread looper after the delay. The
     * null check inside run covers a scanner released and nulled by onDestroy before the delay
     * ends.
     */
    private void resumePreviewWithDelay(long delayInMsec) {
        if (mCodeScanner != null) {
            mCodeScanner.stopPreview();
        }

        final Handler startHandler = new Handler();
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCodeScanner != null) {
                        mCodeScanner.startPreview();
                    }
                } catch (Exception e) {
                    GBLog.e(TAG,e.getMessage(),e);
                }
            }
        }, delayInMsec);
    }


    private void setupQRCodeReaderCameraLayout(boolean isUserAuthorizedToUseCamera) {
        if (isUserAuthorizedToUseCamera) {
            initializeCamera();
        } else {
            initializeNoCameraAvailable();
        }
    }

    private void initializeCamera(){
        mTextViewInfo.setVisibility(View.GONE);

        // Continuous mode keeps decoding while the preview runs, so onDecoded can fire many times
        // before the user taps the scan button.
        mCodeScanner = new CodeScanner(this, mCodeScannerView);
        mCodeScanner.setCamera(-1);
        mCodeScanner.setFormats(CodeScanner.TWO_DIMENSIONAL_FORMATS);
        mCodeScanner.setScanMode(ScanMode.CONTINUOUS);
        mCodeScanner.setAutoFocusEnabled(false);
        mCodeScanner.setTouchFocusEnabled(true);

        // Decoded results arrive in onDecoded, which only stores the text; submitting waits for
        // the button.
        mCodeScanner.setDecodeCallback(this);

        mCodeScanner.startPreview();
    }

    private void initializeNoCameraAvailable(){
        mTextViewInfo.setVisibility(View.VISIBLE);
        // Tells apart a device that has a camera but refused permission from one with no camera at
        // all.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mTextViewInfo.setText(Languages.getQRCodeNoCameraAuthorization());
        } else {
            mTextViewInfo.setText(Languages.getQRCodeNoCamera());
        }
    }

    @Override
    public void onDecoded(Result result) {
        // Empty or null results are ignored, so an earlier valid scan stays stored.
        if (result.getText() != null && !result.getText().isEmpty()) {
            mLastTextReaded = result.getText();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled here as the camera request; only a single granted result
        // starts the camera.
        if (requestCode == 0) {
            setupQRCodeReaderCameraLayout(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        } else {
            // Other permissions are handled by the super class GBNavbarActivity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Calls finish and then broadcasts the result. setPackage limits delivery to receivers in this
     * app. The broadcast always includes the result code under RECEIVER_RESULT_EXTRA_KEY, and the
     * URL and card are added only for code 3.
     */
    private void finishWithResult(int resultCode, String readedResult, GBPunchCard punchCard) {
        finish();

        Intent resultIntent = new Intent(RECEIVER_RESULT_QRCODE_ACTION);
        resultIntent.setPackage(GBApplication.getApplicationPackageName());

        resultIntent.putExtra(RECEIVER_RESULT_EXTRA_KEY, resultCode);

        if (resultCode == 3) {
            resultIntent.putExtra("RESULT_URL_KEY", readedResult);
            resultIntent.putExtra(RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ, punchCard);
        }

        getBaseContext().sendBroadcast(resultIntent);
    }

    @Override
    protected void  onResume() {
        // On the first resume this runs after initializeCamera has already started the preview;
        // after a pause it restarts the preview on the released scanner.
        if (mCodeScanner != null) {
            mCodeScanner.startPreview();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mCodeScanner != null) {
            // Resources are released while paused but the scanner object is kept, so onResume can
            // start it again.
            mCodeScanner.releaseResources();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mCodeScanner != null) {
            mCodeScanner.releaseResources();
            // Clearing the field makes pending delayed restarts and later callbacks skip the
            // scanner.
            mCodeScanner = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Does nothing if either argument is null, so onCreate never receives missing extras from this
     * path. FLAG_ACTIVITY_NEW_TASK is set on every launch.
     */
    public static void startActivity(Activity activity, String sectionId, GBPunchCard punchCard) {
        if (sectionId != null && punchCard != null) {
            Intent startIntent = new Intent(activity, LoyaltyQRCodeReaderActivity.class);
            startIntent.putExtra(LoyaltyQRCodeReaderActivity.EXTRA_SECTION_ID, sectionId);
            startIntent.putExtra(LoyaltyQRCodeReaderActivity.EXTRA_PUNCHARD_OBJ, punchCard);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(startIntent);
        }
    }
}
