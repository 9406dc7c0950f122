/*
 * Builds a form screen for one section: an HTML header shown in a web view, a list of input fields
 * and a submit button, all configured from Settings for mSectionId. The header page is built in
 * onCreate by formatHtml, which also creates the photo JavaScript bridge; configureWebView
 * registers that bridge later in onCreateView, so this order matters. On submit, the bound field
 * views are validated. The form is then sent at once, sent after a yes/no dialog, or handed to a
 * preview activity through the FormFieldsDataManager singleton, whose sent-state LiveData this
 * fragment observes. File fields call startActivityPicker, which remembers the requesting field so
 * picker, permission and media results reach it. Both completion paths end in handleFormFinished.
 */
package com.obvizo.v2.core.forms.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.MediaUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.activityresult.ActivityResultManager;
import com.obvizo.v2.core.common.utils.activityresult.GBActivityResultContracts;
import com.obvizo.v2.core.common.utils.activityresult.PickOrCaptureMediaRequest;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableNestedScrollView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBLink;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.forms.FormFieldsDataManager;
import com.obvizo.v2.core.forms.GBFormData;
import com.obvizo.v2.core.forms.GBFormFieldData;
import com.obvizo.v2.core.forms.GBFormFieldsAdapter;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.preview.activity.FormPreviewClassicActivity;
import com.obvizo.v2.core.forms.utils.FormSendAsyncTask;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the listener for file fields, which ask it to open pickers, and for the send task, which
 * reports its result back through onSendFormFinished.
 */
public class FormsListClassicFragment extends SimpleNavbarFragment implements GBFieldFile.FormFileFieldListener, FormSendAsyncTask.OnSendFormListener {

	private static final String TAG = FormsListClassicFragment.class.getSimpleName();
	private static final int ID = R.layout.form_list_classic;

	/**
	 * Field list whose bound holders are the only source for the validate, send, clean and preview
	 * passes, so only fields with a bound holder take part in them.
	 */
	private GBRecyclerView mRecyclerView;

	/**
	 * Outer container that gets the configured padding and, when side margins exist, the section
	 * shape, shadow and border.
	 */
	private GBBackgroundViewV2 mMainContainer;
	/**
	 * Inner container holding the title, web view and field list; the submit button is appended to
	 * it last during view creation.
	 */
	private LinearLayout mFormContainer;

	/**
	 * Full header page, built once in onCreate and loaded by loadWV.
	 */
	private String htmlContent;

	/**
	 * Read in onCreate before formatHtml, which uses it for text side, blockquote format and the
	 * rtl attribute.
	 */
	private boolean mIsRtl;
	/**
	 * Configured bottom margin kept apart so keyboard and screen insets are added to it fresh each
	 * time instead of piling onto the current padding.
	 */
	private int mMarginBottom;
	/**
	 * True when a left or right margin is set; decides which container receives the bottom inset
	 * padding.
	 */
	private boolean mHasMargin = false;

	/**
	 * Used only to repeat iframe handling one second after the page finishes loading.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Created at the end of formatHtml together with the gallery map, then registered on the web
	 * view in configureWebView; onCreate runs before onCreateView, so it exists by then.
	 */
	private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
	/**
	 * Scroll view hosting the whole form; HTML anchors and validation errors scroll it.
	 */
	private ObservableNestedScrollView mFormScrollView;
	/**
	 * Header web view showing the section's info content and gallery images.
	 */
	private PluginWebView mSubtitleWebview;

	/**
	 * Built from the section's ordered field ids; it stays null until the first onCreateView,
	 * which is why every field loop checks it.
	 */
	private GBFormFieldsAdapter mAdapter;

	/**
	 * Field that last asked for a file; picker, permission and media results are all routed to it,
	 * so a newer request replaces an older one.
	 */
	private GBFieldFile tempGBFieldFieldFile;
	/**
	 * Root cached after the first inflation so later onCreateView calls return the same hierarchy,
	 * with the entered values kept, instead of rebuilding it.
	 */
	private ViewGroup containerView;

	// Stored all fields data for passing it in Preview
	private ArrayList<GBFormFieldData> mFieldsContent;

	/**
	 * Stores the section id through createBundle; every setting in this class is looked up by
	 * mSectionId.
	 */
	public static FormsListClassicFragment newInstance(String sectionId) {
		FormsListClassicFragment f = new FormsListClassicFragment();
		f.createBundle(sectionId, -1);
		return f;
	}

	@Override
	public void onCreate(Bundle svdis) {
		super.onCreate(svdis);
		// Must be set before formatHtml on the next line, because formatHtml reads it.
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		// Builds the page once per fragment instance; formatHtml also creates
		// mOpenPhotoJavascriptInterface, which configureWebView needs during onCreateView.
		htmlContent = formatHtml();
		GBLog.bigString(TAG, new StringBuilder(htmlContent));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hierarchy is built only on the first call; later calls skip straight to registering
		// the observers again, because they are bound to the new view lifecycle.
		if (containerView == null) {
			containerView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
			// With attachToRoot true, inflate returns the root, so fView is the content view
			// itself and the lookups below search all of it.
			View fView = inflater.inflate(ID, getContentView(), true);

			int mLeftMargin = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
			int mTopMargin = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
			int mRightMargin = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
			int mBottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
			int mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
			mMarginBottom = mBottomMargin;
			// Only side margins count here; a top or bottom margin alone keeps the plain
			// container, with no shape, shadow or border.
			mHasMargin = (mLeftMargin > 0) || (mRightMargin > 0) ;

			// Content starts below the navigation bar: a top margin of 10 and a bar height of 56
			// give a top padding of 66.
			mTopMargin += NavbarUtils.getNavbarHeight(mSectionId);

			mMainContainer = fView.findViewById(R.id.main_container);
			mMainContainer.setPadding(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
			if (mHasMargin) {
				mMainContainer.setSettingsShape(Settings.getGbsettingsSectionsShape(mSectionId));
				mMainContainer.setSettingsShadow(Settings.getGbsettingsSectionsShadowWithFallback(mSectionId), Settings.getGbsettingsSectionsShape(mSectionId));
				mMainContainer.setBorderColor(mBorderColor);
			}
			mFormContainer = fView.findViewById(R.id.form_container);

			// Background is the list colour with the configured opacity applied to it.
			mMainContainer.setBgColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));

			mRecyclerView = fView.findViewById(R.id.form_field_list);
			mFormScrollView = (ObservableNestedScrollView) containerView.findViewById(R.id.scrollview_container);
			// Clip-to-padding is off so the content can scroll into the padding added for the bar
			// and the insets.
			mFormScrollView.setClipToPadding(false);
			// Lets the navigation bar react to this scroll view's scrolling.
			attachNavbarToScroll(mFormScrollView);

			// -----------------------------------------------------
			// HEADER : Title and description
			// -----------------------------------------------------
			GBTextView formTitle = mFormContainer.findViewById(R.id.form_title);
			formTitle.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
			// The title view is hidden when the setting holds no valid string.
			if (Utils.isStringValid(Settings.getGbsettingsSectionsInfosTitle(mSectionId))) {  // display title or not
				formTitle.setText(Settings.getGbsettingsSectionsInfosTitle(mSectionId));
			} else {
				formTitle.setVisibility(View.GONE);
			}
			// Gravity and text alignment both follow the section direction, so right-to-left
			// sections align to the end.
			formTitle.setGravity(mIsRtl ? Gravity.END : Gravity.START);
			formTitle.setTextAlignment(mIsRtl ? View.TEXT_ALIGNMENT_TEXT_END : View.TEXT_ALIGNMENT_TEXT_START);

			mSubtitleWebview = (PluginWebView) fView.findViewById(R.id.form_webview);
			PluginParams params = new PluginParams();
			// Gives the header page access to every plugin method before init applies the
			// settings.
			params.setAllMethodsAccess(true);
			mSubtitleWebview.init(new PluginWebView.PluginSettings(mSectionId, -1, params));

			// Query parameters from a link scheme in the activity's intent extras are passed to
			// the page, but only when the scheme exists and its parameter string is not empty.
			if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
				GBLinkScheme mLinkSheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
				if (mLinkSheme != null && !mLinkSheme.getqFullparams().isEmpty()) {
					mSubtitleWebview.setPageParams(mLinkSheme.getqFullparams());
				}
			}

			// Runs after init and setPageParams above, and ends by loading the HTML.
			configureWebView();

			// -----------------------------------------------------
			// FIELDS initialisation
			// -----------------------------------------------------
			// Fill-In Form fields
			int nbrFields;
			// One id per field in display order; the count sizes mFieldsContent, which
			// getFormFieldsData later fills.
			String[] fieldsArray = Settings.getGbsettingsSectionsFieldsorder(mSectionId);
			nbrFields=fieldsArray.length;
			mFieldsContent = new ArrayList<>(nbrFields);
			mAdapter = new GBFormFieldsAdapter(getContext(), mSectionId, this);
			mAdapter.addListData(Arrays.asList(fieldsArray), true);
			mRecyclerView.setGBAdapter(mAdapter);
			// With nested scrolling off, the outer scroll view handles all scrolling of the list.
			mRecyclerView.setNestedScrollingEnabled(false);

			// -----------------------------------------------------
			// SUBMIT BUTTON
			// -----------------------------------------------------
			mFormContainer.addView(createSubmitButton());
		}

		// -----------------------------------------------------
		//  OBSERVE FORM SUBMISSION
		// -----------------------------------------------------
		FormFieldsDataManager.INSTANCE.getMFormSentLiveData().observe(getViewLifecycleOwner(), isSent -> {
			// A null value means no pending result; the value is reset to null after handling so
			// the same result is not handled again when a new view registers the observer.
			if(isSent != null) {
				handleFormFinished(isSent);
				FormFieldsDataManager.INSTANCE.getMFormSentLiveData().setValue(null);
			}
		});

		// -----------------------------------------------------
		// OBSERVE KEYBOARD STATE
		// -----------------------------------------------------
		InsetsManager.INSTANCE.getKeyboardVisibility().observe(getViewLifecycleOwner(), keyboardState -> {
			// Bottom padding is recomputed on each keyboard change; the second argument is true
			// whenever the keyboard is not visible.
			applyTemplateBottomPadding(InsetsManager.INSTANCE.getInsetValue(mSectionId, keyboardState != InsetsManager.OnScreenVisibility.VISIBLE, true, false, true));
		});

		// Later calls return this same cached root.
		return containerView;
	}

	/**
	 * Sets up the header web view with its page client, JavaScript and storage settings and two
	 * JavaScript bridges, then loads the HTML.
	 */
	private void configureWebView() {
		mSubtitleWebview.setWebViewClient(new CustomWebViewClient() {
			@Override
			protected String[] getJavascriptInterfaceNames() {
				// Lists the bridge names the client knows about; the second matches the anchors
				// bridge added below.
				return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "AnchorsInterface"};
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// build a gallery field
				int imagesCount = Settings.getGbsettingsSectionsInfosImagesCount(mSectionId);
				// Large URLs are left empty here because only the small image URL is injected into
				// the page.
				ArrayList<GBItemPhoto> albums = new ArrayList<GBItemPhoto>(imagesCount);
				for (int i = 0; i < imagesCount; ++i) {
					albums.add(new GBItemPhoto(Settings.getGbsettingsSectionsInfosImagesId(mSectionId, i),
							Settings.getGbsettingsSectionsInfosImagesImageurl(mSectionId, i), ""));
				}

				Utils.handleDetailIframes(mSubtitleWebview, mSectionId);
				mSubtitleWebview.handleAnchors();

				for (GBItemPhoto photo : albums) {
					if (mSubtitleWebview != null) {
						String format = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);",
								photo.getId(), "file://" + DataManager.instance().getItemsAbsoluteUrl(photo.getUrl()), 100, -1);
						GBLog.d(TAG, "Load image in Webview : " + format);
						mSubtitleWebview.loadUrl(format);
					}
				}

				// Iframe handling runs a second time one second after the first pass.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Utils.handleDetailIframes(mSubtitleWebview, mSectionId);
					}
				}, 1000);
				// The plugin web view is notified before the base client's own handling.
				mSubtitleWebview.onPageFinish();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Null or empty URLs and exceptions return true and are dropped. The web view
				// navigates by itself only when interpretUrl returns false.
				if (url != null && url.length() > 0) {
					try {
						// Internal app links get the first chance, with a web view context for
						// this section; otherwise the plugin web view's own interpreters decide.
						if (GBLinksManager.instance().processInternalLink(url,
								GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
							return true;
						} else {
							// Customer interpreters
							return mSubtitleWebview.interpretUrl(url);
						}
					} catch (Exception e) {
						GBLog.w(TAG, e.getMessage());
					}
					return true;
				}
				return true;
			}
		});

		mSubtitleWebview.getSettings().setJavaScriptEnabled(true);
		mSubtitleWebview.getSettings().setDomStorageEnabled(true);
		mSubtitleWebview.getSettings().setLoadWithOverviewMode(true);
		// Both bridges are exposed to page scripts; the anchors bridge scrolls the outer form
		// scroll view to the anchor's vertical position.
		mSubtitleWebview.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
		mSubtitleWebview.addJavascriptInterface(new AnchorsJavascriptInterface(anchorPos -> mFormScrollView.smoothScrollTo(0, anchorPos)), "AnchorsInterface");
		mSubtitleWebview.getSettings().setAllowFileAccess(true);
		mSubtitleWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Same colour that formatHtml writes into the page's background placeholder.
		mSubtitleWebview.setBackgroundColor(Color.parseColor("#01FFFFFF"));
		// Compatibility mode lets the page load some insecure content inside secure pages, as the
		// platform decides.
		mSubtitleWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		loadWV();
	}

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
		applyTemplateBottomPadding(InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true));
	}

	/**
	 * Bottom padding is the configured margin plus the inset: margin 20 and inset 48 give 68. The
	 * other sides keep their current padding.
	 */
	private void applyTemplateBottomPadding(int insetValue) {
		// With side margins, the shaped outer container grows; otherwise the inner form container
		// does, and the outer bottom padding stays at the margin.
		if (mHasMargin) {
			mMainContainer.setPadding(mMainContainer.getPaddingLeft(), mMainContainer.getPaddingTop(), mMainContainer.getPaddingRight(), mMarginBottom + insetValue);
		} else {
			mFormContainer.setPadding(mFormContainer.getPaddingLeft(), mFormContainer.getPaddingTop(), mFormContainer.getPaddingRight(), mMarginBottom  + insetValue);
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// The header web view follows the fragment's resume and pause.
		mSubtitleWebview.onResume();
	}

	@Override
	public void onPause() {
		// The keyboard is hidden before the fragment pauses.
		hideSoftKeyboard();
		super.onPause();
		mSubtitleWebview.onPause();
	}

	/*
	 * After change the orientation, due to the screen rotation,
	 * this is allow to keep filling all fields
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		setDefaultFieldsValues();
	}

	/**
	 * Reapplies default values through the adapter for each position that has a bound holder;
	 * unbound positions are skipped.
	 */
	private void setDefaultFieldsValues() {
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			for (int i=0; i < mAdapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null) {
					mAdapter.setDefaultFieldValues(holder);
				}
			}
		}
	}

	/**
	 * Does nothing when no view in the activity has focus; otherwise it closes the keyboard using
	 * the focused view's window token. Requires an attached activity.
	 */
	public void hideSoftKeyboard() {
		if ((getActivity().getCurrentFocus()) == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Creates a full-width submit button with 15 dp above and below it, styled from the section's
	 * button settings.
	 */
	private GBButton createSubmitButton() {
		GBButton buttonLayout = new GBButton(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiUtils.convertDpToPixel(15, getActivity());
		layoutParams.bottomMargin = UiUtils.convertDpToPixel(15, getActivity());

		buttonLayout.setLayoutParams(layoutParams);
		buttonLayout.setText(Settings.getGbsettingsSectionsSubmitbuttontext(mSectionId));
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setMaxLines(1);

		// Configure the button
		GBSettingsButton buttonSettings = Settings.getGbsettingsSectionsSubmitbutton(mSectionId);
		// A styling failure is only logged; the button is still returned with its text and layout.
		try {
			GBButtonGlobalStyleHelper.startHelperButton(buttonLayout).styleButtonWithLevel(1, buttonSettings);
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage());
		}

		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when validation fails. Otherwise the confirmation type chooses a
				// dialog, a preview screen, or sending at once for any other value.
				if (checkAllFields()) {
					switch (Settings.getGbsettingsSectionsConfirmationtype(mSectionId)) {
						case POPUP:
							showConfirmationDialog();
							break;
						case PREVIEW:
							startPreview();
							break;
						default:
							sendForm();
							break;
					}
				}
			}
		});
		return buttonLayout;
	}

	/**
	 * Checks every bound field and returns false if any is not ready. Every failing field
	 * animates, but the scroll view moves only to the first one, placed just below the navigation
	 * bar.
	 */
	private boolean checkAllFields() {
		boolean isDataValid = true;
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			for (int i=0; i< mAdapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null && holder.itemView instanceof GBFieldCommon) {
					if (!((GBFieldCommon) holder.itemView).isFieldReadyToBeSent()) {
						if (isDataValid) {
							// The target is the field's top within the scroll view minus the bar
							// height: 800 minus 56 scrolls to 744.
							mFormScrollView.smoothScrollTo(0, UiUtils.calculateTopOffsetChildToParent((GBFieldCommon) holder.itemView, mFormScrollView) - mNavbar.getNavBarHeight());
						}
						((GBFieldCommon) holder.itemView).animateFieldError();
						// Set after the scroll, so later failing fields do not scroll again.
						isDataValid = false;
					}
				}
			}
		}
		return isDataValid;
	}

	/**
	 * Sends only on yes; no just closes the dialog and keeps the entered values.
	 */
	private void showConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(Settings.getGbsettingsSectionsConfirmationmessage(mSectionId));
		builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				sendForm();
			}
		});

		builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Collects bound fields into one brace-wrapped text object plus a map of files, then starts
	 * the async send, which reports back through onSendFormFinished.
	 */
	private void sendForm() {
		Map<String, GBFileToUpload> fieldsIdToSend = new HashMap<>();
		// Each regular field adds its own fragment, with commas between them: fragments A and B
		// give {A,B}, and with no regular field the text is {}.
		StringBuilder query = new StringBuilder("{");
		boolean alreadyData = false;
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			for (int i=0; i< mAdapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null && holder.itemView instanceof GBFieldCommon) {
					switch (((GBFieldCommon) holder.itemView).getFormsFieldType()) {
						// Section breaks and unknown types send nothing. File fields go into the
						// map, keyed by field id, and only when a file was chosen.
						case SECTIONBREAK:
						case UNKNOWN:
							break;
						case FILES:
							GBFileToUpload fileDataToUpload = ((GBFieldFile) holder.itemView).getFieldDataToUpload();
							if(fileDataToUpload != null){
								fieldsIdToSend.put(((GBFieldCommon) holder.itemView).getFieldId(), fileDataToUpload);
							}
							break;
						default:
							if (alreadyData) {
								query.append(",");
							} else {
								alreadyData = true;
							}
							query.append(((GBFieldCommon) holder.itemView).getFieldData());
							break;
					}
				}
			}
		}
		query.append("}");
		FormSendAsyncTask task = new FormSendAsyncTask(getActivity(), mSectionId, fieldsIdToSend, this);
		// Raw line breaks become the two-character escape backslash n before sending, so
		// multi-line answers stay on one line of the text.
		task.execute(query.toString().replace("\n", "\\n"));
	}

	/**
	 * Clears each bound field; it runs after a successful send.
	 */
	private void cleanAllFields() {
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			for (int i=0; i< mAdapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null && holder.itemView instanceof GBFieldCommon) {
					((GBFieldCommon) holder.itemView).cleanField();
				}
			}
		}
	}

	private void loadWV() {
		// The HTML is loaded against the app base URL, so relative links and resources resolve
		// against it.
		mSubtitleWebview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
	}

	/**
	 * Builds the header page from the about template by replacing bracketed placeholders with
	 * section values, and prepares the gallery map for the photo bridge.
	 */
	private String formatHtml() {

		GBLog.i(TAG, "formatHtml ");
		//Get raw content of the template file


		String content = "<div class=\"content\">" + Utils.formatNewLinesInContent(Settings.getGbsettingsSectionsInfosContent(mSectionId)) + "</div>";
		// Every img and iframe start tag gets width and height attributes added to its text.
		content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
		content = content.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
		String somCoreHtml = DataManager.instance().getStringFromResources(R.raw.about_html);

		// Add custom CSS if any
		String cssCustom = Settings.getGbsettingsSectionsCustomcss(mSectionId);
		// The custom CSS goes into its own style block right after each closing style tag of the
		// template.
		if (cssCustom != null) {
			somCoreHtml = somCoreHtml.replace("</style>", "</style><style type=\"text/css\">" + cssCustom + "</style>");
		}

		// The viewport is fixed to the device width, with zoom disabled.
		String html = somCoreHtml.replace("[VIEWPORT]",
				String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
		// Pattern.quote makes the square brackets match literally instead of as a regex character
		// class.
		html = html.replaceAll(Pattern.quote("[PADDINGLEFT]"), "0px");
		html = html.replaceAll(Pattern.quote("[PADDINGRIGHT]"), "0px");
		html = html.replaceAll(Pattern.quote("[PADDINGTOP]"), "0px");
		html = html.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), "0px");

		// Each of the four text styles yields a CSS rule from its type, size, colour and side, and
		// a font-face rule from its absolute font URL; all four faces fill FONT-FACE, one per
		// line.
		String titleFont = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
		String newTitleFont = Utils.fontCss(titleFont,
				Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
				Settings.getGbsettingsSectionsTitlefontColor(mSectionId), (mIsRtl) ? "right" : "left");
		String newTitleFontFace = Utils.fontFaceCss(titleFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

		String subtitleFont = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
		String newSubtitleFont = Utils.fontCss(subtitleFont,
				Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId),
				Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId), (mIsRtl) ? "right" : "left");
		String newSubtitleFontFace = Utils.fontFaceCss(subtitleFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));

		// Apply Text font,
		String text = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
		int textColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
		int textSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
		String newTextFont = Utils.fontCss(text, textSize, textColor, (mIsRtl) ? "right" : "left");
		String newTextFontFace = Utils.fontFaceCss(text, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));

		String infos = Settings.getGbsettingsSectionsInfosfontFonttype(mSectionId);
		int infoColor = Settings.getGbsettingsSectionsInfosfontColor(mSectionId);
		int infoSize = Settings.getGbsettingsSectionsInfosfontSize(mSectionId);
		String newInfosFont = Utils.fontCss(infos, infoSize, infoColor, (mIsRtl) ? "right" : "left");
		String newInfosFontFace = Utils.fontFaceCss(infos, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsInfosfontUrl(mSectionId)));

		html = html.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n%s\n", newTitleFontFace, newSubtitleFontFace, newTextFontFace, newInfosFontFace));
		html = html.replaceAll(Pattern.quote("[TITLEFONT]"), newTitleFont);
		html = html.replaceAll(Pattern.quote("[SUBTITLEFONT]"), newSubtitleFont);
		html = html.replaceAll(Pattern.quote("[TEXTFONT]"), newTextFont);
		html = html.replaceAll(Pattern.quote("[INFOSFONT]"), newInfosFont);
		// FONTSIZE uses the body text size, so 14 becomes 14px.
		html = html.replaceAll(Pattern.quote("[FONTSIZE]"), ""+textSize + "px");

		int linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId);
		// A zero colour from settings is replaced by this fixed fallback.
		if (linkColor == 0) linkColor = 0xff0000ff;
		html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

		// Here, we add a nearly transparent color for the background
		html = html.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.parseColor("#01FFFFFF")));
		// BORDERCOLOR receives colour 0, and BORDER_WIDTH a fixed width.
		html = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(0));
		html = html.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "1px");

		int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		html = html.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
		String separatorType = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
		html = html.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorType);

		// Global margins stay empty when disabled; otherwise they are forced to 0 with !important.
		if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId))
			html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
		else
			html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");

		html = html.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());
		// The rtl attribute is added only if the template contains this exact body and div text,
		// line break included.
		html = mIsRtl ? html.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">") : html;

		// Append HTML content
		html = html.replace("[CONTENT]", content);


		// build a gallery field
		int imagesCount = Settings.getGbsettingsSectionsInfosImagesCount(mSectionId);
		// Same photo list as in onPageFinished, but here with large URLs for the gallery map.
		ArrayList<GBItemPhoto> albums = new ArrayList<GBItemPhoto>(imagesCount);
		for (int i = 0; i < imagesCount; ++i) {
			albums.add(new GBItemPhoto(Settings.getGbsettingsSectionsInfosImagesId(mSectionId, i),
					Settings.getGbsettingsSectionsInfosImagesImageurl(mSectionId, i), Settings.getGbsettingsSectionsInfosLargeImageUrl(mSectionId, i)));
		}
		// Keyed by photo id, in insertion order.
		LinkedHashMap<String, GBPhotoGalleryContent> mediaUrls = new LinkedHashMap<String, GBPhotoGalleryContent>();

		// Remove the image URLs from the html content
		for (GBItemPhoto photo : albums) {
			// Photos without a valid URL are left out of the map and left in the page. For the
			// others, every occurrence of the small URL is removed from the page text;
			// onPageFinished injects the images by id afterwards.
			if (Utils.isStringValid(photo.getUrl())) {
				mediaUrls.put(photo.getId(), new GBPhotoGalleryContent(photo.getUrl(), photo.getLargeUrl()));
				html = html.replaceAll(Pattern.quote(photo.getUrl()), "");
			}
		}

		// Update user-defined CSS so as to display detail images in the selected shape
		String generateDetailImagesShapeCss = Utils.generateDetailImagesShapeCss(albums, Settings.getGbsettingsSectionsShape(mSectionId));
		// The shape CSS is inserted before every closing style tag, including that of the custom
		// block added earlier.
		html = html.replaceAll("</style>", generateDetailImagesShapeCss + "\n </style>");

		// Created here because it needs mediaUrls built above.
		mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), mediaUrls, this);
		return html;
	}

	// -----------------------------------------------------------------------------------------
	// IMAGE/VIDEO/FILE SELECTION
	// -----------------------------------------------------------------------------------------


	@Override
	public void startActivityPicker(GBFieldFile gbFieldFile) {
		// The requesting field is stored first so every later result reaches it. With camera
		// permission, photo and video open the pick-or-capture chooser, and PDF opens the document
		// picker with request code 1003; a PDF field never fails the permission check.
		tempGBFieldFieldFile = gbFieldFile;
		if(hasPermissionByType(tempGBFieldFieldFile.getFormsFieldFileType(), true)) {
			switch (gbFieldFile.getFormsFieldFileType()) {
				case PHOTO:
				case VIDEO:
					startGetPickOrCaptureMediaChooser(tempGBFieldFieldFile.getFormsFieldFileType());
					break;
				case PDF:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("application/pdf");
					intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, 1003);
					break;
				default:
					break;
			}
		} else {
			// Without camera permission, photo and video first ask for a source. Choosing the
			// camera requests the permission, and any other choice opens the chooser without a
			// capture URI.
			switch (gbFieldFile.getFormsFieldFileType()) {
				case PHOTO:
				case VIDEO:
					MediaUtils.INSTANCE.showMediaTypeChoicePopup(gbFieldFile.getContext(), MediaUtils.MediaType.PICTURE, new MediaUtils.MediaGetterListener() {
						@Override
						public void onMediaGetterSelected(MediaUtils.MediaGetterType mediaGetter) {
							if(mediaGetter == MediaUtils.MediaGetterType.CAMERA) {
								if(PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
									startGetPickOrCaptureMediaChooser(gbFieldFile.getFormsFieldFileType());
								} else {
									PermissionsUtils.requestCameraPermissionFromFragment(FormsListClassicFragment.this);
								}
							} else {
								startGetPickOrCaptureMediaChooser(gbFieldFile.getFormsFieldFileType());
							}
						}

						@Override
						public void onMediaGetterDismissed() {

						}
					});
					break;
				default:
					break;
			}
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1003 that returns a Uri, with a pending field, sets
		// a file; cancelled or empty results leave the field unchanged.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (tempGBFieldFieldFile != null) {
					if (data != null) {
						switch (requestCode) {
							case 1003:
								if ((data.getData() != null)) {
									Uri fileUri = data.getData();
									try {
										GBFileToUpload gbFileToUpload = new GBFileToUpload(fileUri);
										tempGBFieldFieldFile.setFileToUpload(gbFileToUpload);
									} catch (Exception e) {
										// If the Uri cannot be wrapped, an error toast appears and
										// the field keeps its previous file.
										Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
										GBLog.e(TAG, e.getMessage(), e);
									}
								}
								break;
							default:
								break;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSendFormFinished(boolean isSent, String error) {
		String message;
		if(isSent){
			message = Settings.getGbsettingsSectionsEndingmessage(mSectionId);
		} else if (Utils.isStringValid(error) && error.equals("You have already answered several times")) {
			message = Languages.getFormUserMaxAnswers();
		} else {
			message = Settings.getGbsettingsSectionsErrormessage(mSectionId);
		}

		Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
		handleFormFinished(isSent);
	}

	/**
	 * Only a successful send changes anything; after a failure the entered values stay.
	 */
	private void handleFormFinished(boolean isSent) {
		if (isSent) {
			cleanAllFields();
			String endingUrl = Settings.getGbsettingsSectionEndingurl(mSectionId);
			GBLink redirectionLink = Settings.getGbsettingsSectionRedirectionlink(mSectionId);
			// A valid redirection link takes priority; the ending URL is used only when there is
			// none.
			if (redirectionLink.getLinkNavigation() != null && redirectionLink.getLinkNavigation().isLinkValid()) {
				GBLinkNavigationController.openLinkNavigation(getContext(), redirectionLink.getLinkNavigation());
			} else if (Utils.isStringNonNull(endingUrl)) {
				try {
					// The ending URL is first offered as an internal link and opens in the in-app
					// browser only when unhandled; exceptions are only logged.
					if (!GBLinksManager.instance().processInternalLink(endingUrl, GBLinkContextBundle.createWebviewContext(getActivity(), endingUrl, mSectionId))) {
						IntentUtils.startInternalBrowser(getActivity(), endingUrl, mSectionId);
					}
				} catch (Exception e) {
					GBLog.w(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Wraps the picked or captured media Uri and attaches it to the pending field; any failure
	 * shows a generic error toast.
	 */
	private void processMediaReceived(Uri data) {
		try {
			GBFileToUpload gbFileToUpload = new GBFileToUpload(data);
			tempGBFieldFieldFile.setFileToUpload(gbFileToUpload);
		} catch (Exception ex) {
			GBLog.e(TAG, "IMPOSSIBLE TO RETRIEVE PHOTO");
			Toast.makeText(GBApplication.getAppContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Request code 0 with a pending field is handled here; every other case goes to the
		// superclass.
		switch (requestCode) {
			case 0: {
				if ((tempGBFieldFieldFile != null)) {
					// If granted, the picker for the pending field's type opens again. If denied,
					// the settings popup is shown when needed, and both of its callbacks do
					// nothing.
					if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
						switch (tempGBFieldFieldFile.getFormsFieldFileType()) {
							case PHOTO:
							case VIDEO:
								startGetPickOrCaptureMediaChooser(tempGBFieldFieldFile.getFormsFieldFileType());
								break;
							case PDF:
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("application/pdf");
								intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
								startActivityForResult(intent, 1003);
								break;
							default:
								break;
						}
					} else {
						PermissionsUtils.showPermissionCameraOnSettingsPopupIfNeeded(getActivity(), new PermissionsUtils.CameraPermissionSettingsPopupListener() {
							@Override
							public void onCancel() {
							}

							@Override
							public void onSettingsRedirectionClicked() {
							}
						});
					}
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			} break;

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Know if the field file types have related permission
	 * @param fileType the field file type 
	 * @param checkCameraOnly default true. If false, no permission is checked
	 * @return true if permission granted
	 */
	private boolean hasPermissionByType(SettingsConstants.FormsFieldFileType fileType, boolean checkCameraOnly) {
		// Starts true, so PDF and any other type always pass; with checkCameraOnly false, photo
		// and video pass too.
		boolean hasPermission = true;
		switch (fileType) {
			case PHOTO:
			case VIDEO:
				if(checkCameraOnly && !PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
					hasPermission = false;
				}
				break;
			case PDF:
			default:
				break;
		}
		return hasPermission;
	}

	private void startGetPickOrCaptureMediaChooser(SettingsConstants.FormsFieldFileType fileType) {
		// Pictures are the default; only video fields switch to video.
		GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType visualMediaType = GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.PICTURE;
		if (fileType == SettingsConstants.FormsFieldFileType.VIDEO) {
			visualMediaType = GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.VIDEO;
		}
		// A capture URI is offered only when camera permission is granted at launch time.
		ActivityResultManager.INSTANCE.launchPickOrCaptureMedia(
				new PickOrCaptureMediaRequest.Builder()
						.setProvideCaptureUri(PermissionsUtils.isCameraPermissionForCaptureMediaGranted())
						.setMediaType(visualMediaType)
						.build(),
				(uri) -> {
					// A null Uri is ignored; the callback returns null as its result.
					if (uri != null) {
						processMediaReceived(uri);
					}
					return null;
				}
		);
	}

	/**
	 * Clears any earlier sent value so the observer does not act on an old result, stores the
	 * collected data in the shared manager, then opens the preview activity for this section.
	 */
	private void startPreview() {
		FormFieldsDataManager formFieldsDataManager = FormFieldsDataManager.INSTANCE;
		formFieldsDataManager.getMFormSentLiveData().setValue(null);
		formFieldsDataManager.setMCurrentFormData(getFormFieldsData());
		FormPreviewClassicActivity.Companion.startActivity(getContext(), mSectionId);
	}

	/**
	 * Walks the fields like sendForm, and also adds a record for every bound field of any type,
	 * section breaks included, each wrapped in braces: fragment A becomes {A}.
	 */
	public GBFormData getFormFieldsData(){
		// Cleared so repeated previews do not duplicate entries; this same list instance is passed
		// to GBFormData.
		if(!mFieldsContent.isEmpty()) {
			mFieldsContent.clear();
		}
		Map<String, GBFileToUpload> fieldsIdToSend = new HashMap<>();
		StringBuilder query = new StringBuilder("{");
		boolean alreadyData = false;
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			for (int i=0; i< mAdapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null && holder.itemView instanceof GBFieldCommon) {
					GBFieldCommon gbField = ((GBFieldCommon) holder.itemView);
					GBFormFieldData formFieldData = new GBFormFieldData(mSectionId, gbField.getFormsFieldType(), "{" + gbField.getFieldData() + "}");
					mFieldsContent.add(formFieldData);
					switch (((GBFieldCommon) holder.itemView).getFormsFieldType()) {
						case SECTIONBREAK:
						case UNKNOWN:
							break;
						case FILES:
							GBFileToUpload fileDataToUpload = ((GBFieldFile) holder.itemView).getFieldDataToUpload();
							if(fileDataToUpload != null){
								fieldsIdToSend.put(((GBFieldCommon) holder.itemView).getFieldId(), fileDataToUpload);
							}
							break;
						default:
							if (alreadyData) {
								query.append(",");
							} else {
								alreadyData = true;
							}
							query.append(((GBFieldCommon) holder.itemView).getFieldData());
							break;
					}
				}
			}
		}
		query.append("}");
		// The query text gets the same newline escaping as in sendForm.
		return new GBFormData(mFieldsContent,
				fieldsIdToSend,
				query.toString().replace("\n", "\\n")
		);
	}

}
