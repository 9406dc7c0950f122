/*
 * Scans QR codes with the back camera and acts on the decoded text, styled and configured from the
 * settings of the section whose id newInstance stores. onCreateView reads those settings and
 * builds the scan button and message text. It then starts the scanner, asks for camera permission,
 * or shows a no-camera message; onRequestPermissionsResult finishes the permission path the same
 * way. Each decode reaches onDecoded, which latches mCaughtQr, stops the preview, and then hands
 * the text to the link manager, opens it as a URL, or first asks the user in a dialog. onResume,
 * onPause and onDestroyView restart, release and drop the scanner.
 */
package com.obvizo.v2.core.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.google.zxing.Result;

import java.lang.ref.WeakReference;

public class QRCodeReaderFragment extends SimpleNavbarFragment implements DecodeCallback {

	private static final String TAG = QRCodeReaderFragment.class.getSimpleName();
	
	private static final int ID = R.layout.qr_code_reader_fragment_layout;
	

	/**
	 * Created only once the camera can be used; it is set to null when there is no camera or
	 * permission is refused, and again in onDestroyView, so the lifecycle methods check it before
	 * use.
	 */
	private CodeScanner mCodeScanner;
	private CodeScannerView mCodeScannerView;
	private WeakReference<Activity> mActivityRef;
	
	private TextView myTextView;
	private int mTextColor;
	private int mTextSize;
	private Typeface mTextFont;
	private int mButtonBackgroundColor;
	private GBSettingsGradient mButtonBackgroundColorGradient;
	private int mButtonColor;
	private ImageButton mScanButton;
	
	/**
	 * When true, a decoded link that is not internal opens at once; otherwise the user confirms it
	 * in a dialog built from mPopupText.
	 */
	private Boolean mIsPopupDisabled = false; 
	private String mPopupText;
	/**
	 * Keeps the grow animation from restarting on every touch event of a single press; the click
	 * handler clears it.
	 */
	private Boolean mIsButtonPushed = false;
	
	/**
	 * Only one prompt exists at a time: any previous prompt is dismissed before a new one is
	 * shown, and onResume and onPause dismiss it too.
	 */
	private AlertDialog mOpenPromptURL = null;

	private ScaleAnimation mButtonScaleAnimation;
	private ScaleAnimation mButtonScaleAnimationRevert;
	
	/**
	 * Latched to true on the first non-empty decode, so later decode callbacks are ignored until
	 * No is tapped or onResume runs.
	 */
	private Boolean mCaughtQr = false;
	
	//Constructor - Instance
	public QRCodeReaderFragment(){
		this.recoverBundle( getArguments());
	}
	
	public static QRCodeReaderFragment newInstance(String sectionId) {
		QRCodeReaderFragment fragment = new QRCodeReaderFragment();
	    fragment.createBundle(sectionId, -1);
	    return fragment;
	}
	
	
	//Create view
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)	{
		
		mButtonColor = Settings.getGbsettingsSectionsButtoncolor(mSectionId);
		
		mButtonBackgroundColor = Settings.getGbsettingsSectionsButtonbackgroundcolor(mSectionId);
		mButtonBackgroundColorGradient = Settings.getGbsettingsSectionsButtonbackgroundcolorgradient(mSectionId);
		
		mTextFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrlfont(mSectionId));
		mTextSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTextColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		mIsPopupDisabled = Settings.getGbsettingsSectionsPopupdisabled(mSectionId);
		mPopupText = Settings.getGbsettingsSectionsPopuptext(mSectionId);
		
		
		// The base fragment builds the root and the navbar. This layout is inflated into its
		// content view, and the root is what gets returned.
		View rootView = super.onCreateView(inflater,container,savedInstanceState);
		View view = inflater.inflate(ID,getContentView(),true);

		view.setBackgroundColor(Color.BLACK);

		//Animation to show the touch of the button
		mButtonScaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Grows the button to 1.2x around its centre over 200 ms. Fill-after keeps it enlarged
		// until the revert animation, 1.2x back to 1x in 100 ms, runs on click.
		mButtonScaleAnimation.setFillAfter(true);
		mButtonScaleAnimation.setDuration(200);


		//Animation inversed to return to normal size
		mButtonScaleAnimationRevert = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mButtonScaleAnimationRevert.setFillAfter(true);
		mButtonScaleAnimationRevert.setDuration(100);

		//Affect UI
		mScanButton = (ImageButton)view.findViewById(R.id.qr_code_reader_fragment_layout_button);

		mScanButton.setEnabled(true);

		// The oval background uses the section's gradient when that is enabled, otherwise its
		// solid button colour.
		if(mButtonBackgroundColorGradient.isEnabled())
			mScanButton.setBackground(mButtonBackgroundColorGradient.generateOvalDrawable());
		else
			mScanButton.setBackground(UiUtils.createOvalBackground(mButtonBackgroundColor));

		mScanButton.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.bt_qr_code_reader_drawing));
		mScanButton.setColorFilter(mButtonColor, PorterDuff.Mode.SRC_IN);

		// The click arrives after the touch sequence ends, so it resets the press flag and shrinks
		// the button back; no scan action is attached here.
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsButtonPushed = false;
				mScanButton.startAnimation(mButtonScaleAnimationRevert);
			}
		});


		mScanButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!mIsButtonPushed){
					mIsButtonPushed = true;
					mScanButton.startAnimation(mButtonScaleAnimation);	    
				}

				// Returning false leaves the event unconsumed, so the button still produces its
				// click.
				return false;
			}
		});


		// A faint copy of the same drawing: 40% opacity at 60% scale.
		ImageView scanDrawing = (ImageView)view.findViewById(R.id.qr_code_reader_fragment_layout_decoration);

		scanDrawing.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.bt_qr_code_reader_drawing));
		scanDrawing.setAlpha(.4f);
		scanDrawing.setScaleY(0.6f);
		scanDrawing.setScaleX(0.6f);



		myTextView = (TextView)view.findViewById(R.id.qr_code_reader_fragment_layout_text);
				
		//Update UI
		myTextView.setTypeface(mTextFont);
		myTextView.setTextColor(mTextColor);
		myTextView.setTextSize(mTextSize);
		
		mCodeScannerView = view.findViewById(R.id.code_scanner_view);
		RelativeLayout scanterViewContainer = view.findViewById(R.id.scanner_view_container);
		// Top padding equal to the navbar height keeps the scanner view below the navbar.
		scanterViewContainer.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

		// Three outcomes: with camera and permission, scan now; with camera but no permission, ask
		// and continue in onRequestPermissionsResult; without a camera, show the message.
		boolean hasCameraFeature = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if(hasCameraFeature){
			if(PermissionsUtils.isCameraPermissionGranted()){
				initializeCamera();
			} else{
				PermissionsUtils.requestCameraPermissionFromFragment(this);
			}
		} else{
			initializeNoCameraAvailable();
		}

		return rootView;
	}
	
	private void initializeCamera(){
		// The message text is hidden while the camera preview is shown.
		myTextView.setVisibility(View.INVISIBLE);
		initializeQRCodeReaderView(getContentView());
	}
	
	private void initializeNoCameraAvailable(){
		myTextView.setVisibility(View.VISIBLE);
		
		// If the camera feature is present here, permission was refused, so the message speaks of
		// authorization rather than a missing camera.
		boolean hasCameraFeature = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if(hasCameraFeature){
			myTextView.setText(Languages.getQRCodeNoCameraAuthorization());
		}else{
			myTextView.setText(Languages.getQRCodeNoCamera());
		}
		
		mCodeScanner = null;
	}
	
	//QRCodeReaderView
	private void initializeQRCodeReaderView(View view){			
			// This guard stops a second call from creating another scanner over the same view.
			if (mCodeScanner != null) return;

			// Continuous mode keeps decoding frames; focus comes from the user's taps, since
			// autofocus is off.
			mCodeScanner = new CodeScanner(view.getContext(), mCodeScannerView);
			mCodeScanner.setCamera(CodeScanner.CAMERA_BACK);
			mCodeScanner.setFormats(CodeScanner.TWO_DIMENSIONAL_FORMATS);
			mCodeScanner.setScanMode(ScanMode.CONTINUOUS);
			mCodeScanner.setAutoFocusEnabled(false);
			mCodeScanner.setTouchFocusEnabled(true);
			mCodeScanner.setAutoFocusInterval(2000);
			mCodeScanner.setDecodeCallback(this);
			mCodeScanner.startPreview();
	}

	@Override
	public void onDecoded(final Result result) {
		
		if(!mCaughtQr) {
			// Empty text is dropped before the latch is set, so scanning simply continues.
			if (result.getText() == null || result.getText().isEmpty()) {
				// Empty QR, do nothing
				return;
			}
			
			// Captured for openInternalBrowser, which takes the activity through a WeakReference.
			mActivityRef = new WeakReference<>(getActivity());
	
			mCaughtQr = true;
			mCodeScanner.stopPreview();
	
			try {
				// Links the link manager recognises as internal are handled by it first; only
				// otherwise is the text treated as a URL.
				if (GBLinksManager.instance().processInternalLink(result.getText(), GBLinkContextBundle.createWebviewContext(getActivity(), result.getText(), mSectionId))) {
					GBLog.i(TAG, "Internal Link From QR");
				} else if (mIsPopupDisabled) {
					String openURL = result.getText();
					if (!openURL.contains("://")) {
						openURL = "https://" + openURL;
					}
	
					if (openURL.startsWith("http://") || openURL.startsWith("https://")) {
						// The section setting chooses between the in-app browser and an external
						// view intent for http(s) links.
						if(!Settings.getGbsettingsSectionsOpenexternal(mSectionId)){
							IntentUtils.openInternalBrowser(mSectionId, openURL, mActivityRef);
						} else {
							IntentUtils.doActionView(getActivity(), openURL);
						}
					} else {
						IntentUtils.doActionView(getActivity(), openURL);
					}
				} else {
					// The dialog is built and shown inside runOnUiThread.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
	
							// The [URL] placeholder takes the decoded text: "Open [URL]?" with
							// "example.com" gives "Open example.com?".
							String message = mPopupText.replace("[URL]", result.getText());
							
							if (mOpenPromptURL != null) mOpenPromptURL.dismiss();
							
							mOpenPromptURL = new AlertDialog.Builder(QRCodeReaderFragment.this.getActivity())
							.setIcon(null)
							.setMessage(message)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String openURL = result.getText();
									if (!openURL.contains("://")) {
										openURL = "https://" + openURL;
									}
	
									if (openURL.startsWith("http://") || openURL.startsWith("https://")) {
										if(!Settings.getGbsettingsSectionsOpenexternal(mSectionId)){
											IntentUtils.openInternalBrowser(mSectionId, openURL, mActivityRef);
										} else {
											IntentUtils.doActionView(getActivity(), openURL);
										}
									} else {
										IntentUtils.doActionView(getActivity(), openURL);
									}
									
									// After opening, mCaughtQr stays true, so decodes remain
									// ignored until onResume runs, for instance when the fragment
									// returns to the foreground.
									mOpenPromptURL.dismiss();
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Declining clears the latch and restarts the preview so that
									// the next code can be caught.
									mCaughtQr = false;
									dialog.dismiss();
									mCodeScanner.startPreview();
								}
							}).setCancelable(false).show();
							
							// Add a 1.5s delay before resume the scan
							resumePreviewWithDelay(1500);
						}
					});
				}
			} catch (Exception e) {
				// On any exception the latch stays set and only a log line is written.
				GBLog.e(TAG, e.toString());
			}
		} 
	}
	
	/**
	 * Restart the preview after a certain time, stop the preview first, if it was canceled before
	 */
	private void resumePreviewWithDelay(long milliseconds) {
		// Stops first so that a running preview is restarted cleanly. The delayed restart checks
		// for null again, since onDestroyView may have cleared the scanner during the wait. With
		// the prompt open, mCaughtQr is still true, so the restarted preview's results are
		// ignored.
		if (mCodeScanner != null) {
			mCodeScanner.stopPreview();
		}
		
		// Created without a looper argument, so it posts to the calling thread; the only caller
		// here runs inside runOnUiThread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					if (mCodeScanner != null) {
						mCodeScanner.startPreview();
					}
				} catch (Exception e) {
					GBLog.e(TAG, e.getMessage(), e);
				}
			}
		}, milliseconds);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the preview released in onPause, and resets the latch and any open prompt so
		// that a fresh scan can be caught.
		if (mCodeScanner != null) {
			mCodeScanner.startPreview();
			mCaughtQr = false;
			if (mOpenPromptURL != null) mOpenPromptURL.dismiss();
		}
	}

	@Override
	public void onPause() {
		// The scanner's resources are released whenever the fragment leaves the foreground.
		if (mCodeScanner != null) {
			mCodeScanner.releaseResources();
			if (mOpenPromptURL != null) mOpenPromptURL.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Nulling the scanner makes later lifecycle calls skip it and lets
		// initializeQRCodeReaderView build a new one.
		if (mCodeScanner != null) {
			mCodeScanner.releaseResources();
			mCodeScanner = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 is handled as the camera request. An empty (cancelled) or denied result
		// shows the no-camera message instead.
		if(requestCode == 0){
			// if request is cancelled, the result arrays are empty
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initializeCamera();
			} else {
				initializeNoCameraAvailable();
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Tells SimpleNavbarFragment to keep the navbar collapsed on this screen.
	 */
	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}
}
