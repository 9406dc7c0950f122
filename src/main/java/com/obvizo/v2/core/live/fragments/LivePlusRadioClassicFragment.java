/*
 * Shows a live radio section: a swipeable pager of recent tracks, a volume slider, buy and share
 * buttons, a blurred cover background, an equalizer animation, a sleep-timer icon, and an HTML
 * off-air description shown in a plugin web view. Per-section settings are read in loadSettings,
 * written to the fragment arguments by saveBundle, and read back by recoverBundle. After
 * onCreateView builds the views, the player's LiveData drives updatePlayerStatus and passes track
 * metadata through onIceCastMetadata into itemsRetrieved, which refills the bounded item list and
 * selects its last entry. setSelection then updates the title, author, buttons and background. A
 * content observer, registered in onStart and removed in onStop, keeps the slider in step with the
 * system music volume, and the slider writes its value back to that volume.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.sleepmode.SleepModePopupManager;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement;
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.SleepModeIconView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Acts as the seek-bar listener for the volume slider, the metadata listener for the player, the
 * image listener for description pictures, and the ads listener that moves the sleep icon when a
 * banner appears or closes.
 */
public class LivePlusRadioClassicFragment extends LiveClassicFragment implements SeekBar.OnSeekBarChangeListener, IMetadataListener, IDataManager.ImageListener, AdsManagerListener {

    private static final String TAG = "LivePlusRadioClassicFragment";
    /**
     * Created anew in each onStart and unregistered in the matching onStop, so registrations never
     * pile up across start and stop cycles.
     */
    private VolumeObserver mVolumeObserver;

    protected boolean mIsLivePlus;
    /**
     * Written into the shared preferences by setParamsFilenameOfPlayingLive, and only while a live
     * launched from a plugin is playing.
     */
    private String mParamsFilename = "";
    private String mSubtitlefont;
    private int mSubtitleColor;
    private int mSubtitleSize;
    private String mTextfont;
    private int mTextFontColor;
    private int mTextSize;
    private String mContentUrl;

    protected int mTitleColor;
    protected int mTitleSize;
    protected String mTitlefont;
    protected String mTitleFontName;
    private String mLiveTitleString;

    private String mLiveOffDescription;
    private String mLiveOffBackgroundImage;

    private RelativeLayout mLivePlusContent;
    private CustomViewPager mPager;
    private LiveplusClassicInfosCellAdapter mPagerAdapter;
    private AudioManager mAudioManager;
    private SeekBar mVolumeBar;
    public int currentIndex;
    private TextView mTitle;
    private TextView mAuthor;
    private ImageView mBlurredBackground;
    private ImageView mPurchaseButton;
    private ImageView mShareButton;
    private ImageView mOffImage;
    private int mOverlayColor;
    private PluginWebView mLiveDescription;
    private SleepModeIconView mSleepModeIconView;

    private EqualizatorLayout mEqualizatorLayout;

    private Handler mHandler;
    private Runnable mRunnable;

    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;
    private int mMarginLeft;
    private int mPlayerTintColor;

    private boolean mHistoryEnabled;
    private float mEquilizerOpacity;
    private int mEquilizerColor;
    private boolean mEquilizerEnabled;

    private String mLiveDefaultThumb;
    /**
     * Starts at 5 and is replaced by the section's item count in loadSettings, or by the "nbItems"
     * argument in recoverBundle. The adapter receives the replaced value.
     */
    private int mMaxItemsAllowedInSlidePager = 5;

    private boolean mBlurEffectDisabled;

    /**
     * Field initializers run in textual order before the constructor body. This list is therefore
     * built with the value 5 that the line above holds at that moment, before loadSettings can
     * change it.
     */
    private MetadataList mLiveItems = new MetadataList(mMaxItemsAllowedInSlidePager);

    /**
     * The Handler binds to the Looper of the constructing thread, and onStop uses it to remove
     * mRunnable. Arguments are recovered here as well as in the factories.
     */
    public LivePlusRadioClassicFragment() {
        mHandler = new Handler();
        recoverBundle(getArguments());
    }

    /**
     * The order matters: createBundle prepares the section id, loadSettings fills the fields from
     * that id, and saveBundle copies the loaded fields into the arguments. Swapping the last two
     * steps would store default values.
     */
    public static LivePlusRadioClassicFragment newInstance(String sectionId) {

        LivePlusRadioClassicFragment fragment = new LivePlusRadioClassicFragment();
        fragment.createBundle(sectionId, -1);
        fragment.loadSettings();
        fragment.saveBundle();
        return fragment;
    }

    /**
     * Same sequence as the other factory, with the property flags applied after the settings and
     * before saveBundle, so they are set when the arguments are written.
     */
    public static LivePlusRadioClassicFragment newInstance(String sectionId, Properties properties) {

        LivePlusRadioClassicFragment fragment = new LivePlusRadioClassicFragment();
        fragment.createBundle(sectionId, -1);
        fragment.loadSettings();
        fragment.loadProperties(properties);
        fragment.saveBundle();
        return fragment;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();

        // Replaces the default of 5 with the configured number of cells in the track pager.
        mMaxItemsAllowedInSlidePager = Settings.getGbsettingsSectionsNbitems(mSectionId);

        mSubtitlefont = Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);

        mTextfont = Settings.getGbsettingsSectionsTextfontUrl(mSectionId);
        mTextFontColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
        mTextSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);

        // Keeps only the request string of the section's content source object.
        mContentUrl = Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getRequestString();

        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);
        mOverlayColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        // The list background color is stored already faded, with opacity 0.6 applied through
        // UiUtils.addOpacity. It is saved under "listBackgroundColor" in that faded form, so a
        // recovered value is not faded a second time.
        mOverlayColor = UiUtils.addOpacity(mOverlayColor, 0.6f);

        mLiveDefaultThumb = Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(mSectionId);

        mHistoryEnabled = Settings.getGbsettingsSectionsHistoryenabled(mSectionId);

        mEquilizerOpacity = Settings.getGbsettingsSectionsEqualizeropacity(mSectionId);
        mEquilizerColor = Settings.getGbsettingsSectionsEqualizercolor(mSectionId);
        mEquilizerEnabled = Settings.getGbsettingsSectionsEqualizerenabled(mSectionId);

        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
        mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
        mLiveTitleString = Settings.getGbsettingsSectionsLivetitle(mSectionId);

        mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
        mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);

        mBlurEffectDisabled = Settings.getGbsettingsSectionsBlurEffectEnabled(mSectionId);
    }

    public void loadProperties(Properties properties) {

        // Absent keys default to "false", which leaves scheduling off and the HTML flag unset. The
        // properties object itself must be non-null.
        String schedulingEnabled = properties.getProperty("schedulingEnabled", "false");
        String liveOffDescriptionForHtmlEnabled = properties.getProperty("liveOffDescriptionHtmlEnabled", "false");
        // The two keys are compared with different literals: "true" for scheduling and "1" for the
        // HTML flag; the HTML flag allows HTML in the off description.
        mSchedulingEnabled = schedulingEnabled.contentEquals("true");
        // This line can only turn the HTML flag on. Any value other than "1" leaves the flag's
        // earlier value in place. formatOffDescription skips HTML escaping when the flag is true.
        if (liveOffDescriptionForHtmlEnabled.contentEquals("1"))
            mLiveOffDescriptionEnabled = true;
    }

    @Override
    public void onIceCastMetadata(MetadataList metadata) {
        itemsRetrieved(metadata);
    }

    @Override
    public void onError(String message, boolean itemsNotRetrieved) {
        if (itemsNotRetrieved)
            itemsNotRetrieved();
        else
            GBLog.e(TAG, message);
    }

    @Override
    protected void recoverBundle(Bundle bundle) {

        super.recoverBundle(bundle);

        if (bundle != null) {
            mMaxItemsAllowedInSlidePager = bundle.getInt("nbItems", 5);
            mSubtitlefont = bundle.getString("subtitleFont");
            mSubtitleSize = bundle.getInt("subtitleSize", 16);
            mSubtitleColor = bundle.getInt("subtitleColor", Color.BLACK);
            mTextfont = bundle.getString("textFont");
            mTextSize = bundle.getInt("textSize", 16);
            mTextFontColor = bundle.getInt("textColor", Color.BLACK);
            mContentUrl = bundle.getString("contentUrl");
            mMarginBottom = bundle.getInt("margin-bottom");
            mMarginTop = bundle.getInt("margin-top");
            mMarginRight = bundle.getInt("margin-right");
            mMarginLeft = bundle.getInt("margin-left");

            mIsLivePlus = bundle.getBoolean("isLivePLus");
            mTitlefont = bundle.getString("titleFont");
            mTitleSize = bundle.getInt("titleSize", 16);
            mTitleColor = bundle.getInt("titleColor", Color.BLACK);
            mTitleFontName = bundle.getString("titleFontName");
            mLiveTitleString = bundle.getString("liveTitle");
            mLiveOffDescription = bundle.getString("liveOffDescription");
            mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");

            mPlayerTintColor = bundle.getInt("playerTintColor");
            mOverlayColor = bundle.getInt("listBackgroundColor");
            mLiveDefaultThumb = bundle.getString("liveDefaultThumb");
            mHistoryEnabled = bundle.getBoolean("historyEnabled");

            mEquilizerOpacity = bundle.getFloat("equalizerOpacity");
            mEquilizerColor = bundle.getInt("equalizerColor");
            mEquilizerEnabled = bundle.getBoolean("equalizerEnabled");
        }
    }

    @Override
    protected void saveBundle() {
        super.saveBundle();

        // Reuses the existing argument bundle when there is one, so keys written by
        // super.saveBundle just above are kept.
        Bundle bundle = createOrGetBundle();
        bundle.putInt("nbItems", mMaxItemsAllowedInSlidePager);
        bundle.putString("subtitleFont", mSubtitlefont);
        bundle.putInt("subtitleSize", mSubtitleSize);
        bundle.putInt("subtitleColor", mSubtitleColor);
        bundle.putString("textFont", mTextfont);
        bundle.putInt("textSize", mTextSize);
        bundle.putInt("textColor", mTextFontColor);
        bundle.putString("contentUrl", mContentUrl);
        bundle.putInt("margin-bottom", mMarginBottom);
        bundle.putInt("margin-top", mMarginTop);
        bundle.putInt("margin-left", mMarginLeft);
        bundle.putInt("margin-right", mMarginRight);

        bundle.putBoolean("isLivePLus", mIsLivePlus);
        bundle.putString("titleFont", mTitlefont);
        bundle.putInt("titleSize", mTitleSize);
        bundle.putInt("titleColor", mTitleColor);
        bundle.putString("titleFontName", mTitleFontName);
        bundle.putString("liveTitle", mLiveTitleString);
        bundle.putString("liveOffDescription", mLiveOffDescription);
        bundle.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);

        bundle.putInt("playerTintColor", mPlayerTintColor);
        bundle.putInt("listBackgroundColor", mOverlayColor);
        bundle.putString("liveDefaultThumb", mLiveDefaultThumb);
        bundle.putBoolean("historyEnabled", mHistoryEnabled);

        bundle.putFloat("equalizerOpacity", mEquilizerOpacity);
        bundle.putInt("equalizerColor", mEquilizerColor);
        bundle.putBoolean("equalizerEnabled", mEquilizerEnabled);

        // The framework rejects setArguments once the fragment's state has been saved. In this
        // class it is called from the factories, before the fragment is added.
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the screen. The live layout is then inflated into its content
        // view, and because a root is given, inflate returns that content view, so v is the
        // container.
        View screenView = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.live_plus_fragment, getContentView());

        mMarginTop += mNavbar.getNavBarHeight();

        mLivePlusContent = (RelativeLayout) screenView.findViewById(R.id.live_plus_content);

        mAdView = (GBAdBannerContainerView) screenView.findViewById(R.id.ad_view_top);

        // The banner is only initialized for users whose ads are not disabled. The fragment is
        // passed as the ads listener so that onAdExists and onCloseAd can move the sleep icon.
        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser())
            mAdView.initializeAdBanner(mSectionId, this);

        // Applied whether or not the banner was initialized, so the banner slot always starts
        // below the navigation bar. The cast requires the banner to sit in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams) mAdView.getLayoutParams();
        layoutParam.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(layoutParam);

        //initialize views
        screenView.findViewById(R.id.liveplus_soundseparator).setBackgroundColor(mPlayerTintColor);

        ImageView volumeMin = (ImageView) screenView.findViewById(R.id.liveplus_soundicon_minus);
        volumeMin.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

        ImageView volumeMax = (ImageView) screenView.findViewById(R.id.liveplus_soundicon_max);
        volumeMax.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

        mTitle = (TextView) screenView.findViewById(R.id.liveplus_cell_title);
        mTitle.setTextColor(mTitleColor);
        mTitle.setTypeface(DataManager.instance().getTypeface(mTitlefont));
        mTitle.setTextSize(mTitleSize);

        mAuthor = (TextView) screenView.findViewById(R.id.liveplus_cell_autor);
        mAuthor.setTextColor(mTextFontColor);
        mAuthor.setTypeface(DataManager.instance().getTypeface(mTextfont));
        mAuthor.setTextSize(mTextSize);

        mBlurredBackground = (ImageView) screenView.findViewById(R.id.blurred_cover);

        mPurchaseButton = (ImageView) screenView.findViewById(R.id.liveplus_cell_buy);
        // The icon bitmaps are drawn by DataManager already tinted, so no color filter is needed
        // on these ImageViews.
        GBIcon gbIconPurchase = new GBIcon("shopping_cart", mPlayerTintColor);
        Bitmap bmPurchase = DataManager.instance().getSettingsIcon(gbIconPurchase);
        mPurchaseButton.setImageBitmap(bmPurchase);
        mPurchaseButton.setContentDescription(Languages.getAccessibilityLiveplusBuyButton());

        mShareButton = (ImageView) screenView.findViewById(R.id.liveplus_cell_share);
        GBIcon gbIconShare = new GBIcon("share", mPlayerTintColor);
        Bitmap bmShare = DataManager.instance().getSettingsIcon(gbIconShare);
        mShareButton.setImageBitmap(bmShare);
        mShareButton.setContentDescription(Languages.getAccessibilityLiveplusShareButton());

        mOffImage = (ImageView) screenView.findViewById(R.id.live_off_image);
        Drawable drawable = DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage);
        mOffImage.setImageDrawable(drawable);

        screenView.findViewById(R.id.overlay_color).setBackgroundColor(mOverlayColor);

        // Description
        mLiveDescription = (PluginWebView) screenView.findViewById(R.id.live_off_description);
        // Grants the description page access to every plugin method. The -1 passed to
        // PluginSettings goes in the same position as the -1 given to createBundle.
        PluginParams params = new PluginParams();
        params.setAllMethodsAccess(true);
        mLiveDescription.init(new PluginWebView.PluginSettings(mSectionId, -1, params));

        //set URL querystring params
        if (getActivity().getIntent().getExtras() != null) {
            GBLinkScheme linkScheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (linkScheme != null && !linkScheme.getqFullparams().isEmpty()) {
                mLiveDescription.setPageParams(linkScheme.getqFullparams());
            }
        }

        // JavaScript must stay enabled: imageRetrieved calls fadeIn through a javascript URL, and
        // the page can use the "VideoHTML5" interface registered on the next line.
        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.getSettings().setAllowFileAccess(true);
        mLiveDescription.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");

        mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // An alpha of zero makes the web view background fully transparent, so only the page
        // content draws over the views beneath it.
        mLiveDescription.setBackgroundColor(0x00000000);
        mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mLiveDescription.setWebViewClient(new CustomWebViewClient() {
            /**
             * Event triggered when the rendering is finished
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Notify the plugin web view that the page is loaded
                mLiveDescription.onPageFinish();

                // Runs after the plugin web view has been told the page finished.
                super.onPageFinished(view, url);
            }

            /**
             * Event triggered when a link is loaded in WebView.
             */
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Check sanity of url : url must not be null and not empty.
                if (url != null && url.length() > 0) {
                    // Forward the event to the plugin web view.
                    return mLiveDescription.interpretUrl(url);
                }

                // A null or empty URL is not interpreted and goes to the default client handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // These names must match the interfaces added to the web view: the plugin post
                // interface and the "VideoHTML5" object registered above.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "VideoHTML5"};
            }
        });

        // Compatibility mode lets the page load some insecure subresources, such as images,
        // without blocking them all.
        mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The HTML is built once, when the view is created, using the app base URL so relative
        // references in the description resolve against it.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);

        mVolumeBar = (SeekBar) screenView.findViewById(R.id.liveplus_volume_bar);
        Drawable thumb = getResources().getDrawable(R.drawable.sound_podcast_player_thumb);
        thumb.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);
        mVolumeBar.setThumb(thumb);

        LayerDrawable progressDrawable = (LayerDrawable) mVolumeBar.getProgressDrawable();
        progressDrawable.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

        // initialize Data for Bar
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The slider range is the music stream's own index range, so progress maps one to one to
        // the volume index. For example, with a maximum of 15, progress 7 is volume index 7.
        mVolumeBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The listener is attached after the first setProgress. That first programmatic update
        // therefore does not reach onProgressChanged and write the volume back.
        mVolumeBar.setOnSeekBarChangeListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        // The height in dp is the pixel height divided by density. For example, 1000 px at density
        // 2.0 gives 500 dp, which takes the small-screen branch below, while 1280 px at density
        // 2.0 gives 640 dp, which does not.
        float dpHeight = outMetrics.heightPixels / density;

        int margin = getResources().getDimensionPixelOffset(R.dimen.live_player_size);

        mPager = (CustomViewPager) screenView.findViewById(R.id.liveplus_viewpager);
        // Negative page margin so that the neighbouring cells stay visible
        int offsetscreen = (int) ((outMetrics.widthPixels - margin) * 0.75f);
        // Example: with a 1080 px wide screen and a 300 px player size, (1080 - 300) * 0.75 = 585,
        // so the page margin becomes -585 px and pages overlap.
        mPager.setPageMargin(-offsetscreen);
        // Keeps up to five pages on each side of the current one alive, so the overlapping
        // neighbours stay drawn.
        mPager.setOffscreenPageLimit(5);
        mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Shows the default thumbnail as background before any metadata arrives. Blur is applied
        // unless mBlurEffectDisabled is set.
        if (Utils.isStringValid(mLiveDefaultThumb)) {
            Bitmap defaultThumbBitmap = DataManager.instance().getSettingsBitmap(mLiveDefaultThumb);
            DataManager.instance().loadItemImage(null, mBlurredBackground, defaultThumbBitmap, true, false, !mBlurEffectDisabled);
        }
        // The adapter gets the item limit from the settings, while mLiveItems keeps the capacity
        // it was built with.
        mPagerAdapter = new LiveplusClassicInfosCellAdapter(this, mSectionId, mPlayerTintColor, mTextSize, DataManager.instance().getTypeface(mTextfont), mHistoryEnabled, mLiveDefaultThumb, mMaxItemsAllowedInSlidePager);

        // 600 dp is the threshold for the compact layout, which shrinks the pager and moves the
        // buy and share row closer to it.
        if (dpHeight < 600) { // Small screens

            // Reduce the pager height
            int liveplusHeightSmallScreen = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            layoutParams.height = liveplusHeightSmallScreen;
            mPager.setLayoutParams(layoutParams);
            mPager.invalidate();

            // The adapter is notified again after the resize so its cells lay out at the new
            // height.
            mPagerAdapter.notifyDataSetChanged();

            // Looked up in the inflated content view v. Its parent must be a RelativeLayout for
            // this cast to hold.
            ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.layoutLivePlusFragmentBuyShareContainer);
            RelativeLayout.LayoutParams layoutParamsDown = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParamsDown.setMargins(0, getResources().getDimensionPixelSize(R.dimen.buy_and_share_pager_small_margin), 0, 0);
            viewGroup.setLayoutParams(layoutParamsDown);

            v.invalidate();
        }

        // Attach the adapter to the view
        mAuthor.setText("");
        mPager.setAdapter(mPagerAdapter);
        // Every page change goes through setSelection, which updates the title, author, buttons
        // and background for that page.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LivePlusRadioClassicFragment.this.setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The color and opacity are read from Settings here rather than from the mEquilizer
        // fields. updatePlayerStatus checks the same setting before it starts or stops the
        // animation.
        mEqualizatorLayout = (EqualizatorLayout) screenView.findViewById(R.id.equalizator_layout);
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId), Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId)));
        if (!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.setVisibility(View.GONE);
        }

        // Puts the UI in the stopped state before the LiveData delivers its first value. This
        // needs mPagerAdapter and mAudioManager, which are both set above.
        updatePlayerStatus(PlayerStatus.STOPPED);


        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. If
        // there is no state, or another section owns the current playlist, this screen shows
        // stopped.
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(@Nullable PlayerState playerState) {
                if (playerState == null || !GBSoundPlayerManager.INSTANCE.isSectionCurrentPlaylist(mSectionId)) {
                    updatePlayerStatus(PlayerStatus.STOPPED);
                } else {
                    LivePlusRadioClassicFragment.this.updatePlayerStatus(playerState.getStatus());

                    // Only a MetadataList stored under the live-plus key is used. Anything else
                    // passes null, which ends in itemsNotRetrieved. The metadata map itself is
                    // assumed non-null.
                    Object metadataObject = playerState.getMetadata().get(GBSoundPlayerManager.INSTANCE.getMETADATA_LIVEPLUS_LIST());
                    if (metadataObject != null && metadataObject instanceof MetadataList) {
                        LivePlusRadioClassicFragment.this.onIceCastMetadata((MetadataList) metadataObject);
                    } else {
                        LivePlusRadioClassicFragment.this.onIceCastMetadata(null);
                    }

                }
            }
        });


        // Shown only when sleep mode is enabled globally, and brought to the front so the pager
        // does not cover it.
        mSleepModeIconView = (SleepModeIconView) screenView.findViewById(R.id.sleep_mode_icon_view);
        mSleepModeIconView.initUI(mPlayerTintColor);
        mSleepModeIconView.setVisibility(Settings.getGbsettingsSleepModeEnabled() ? View.VISIBLE : View.GONE);
        mSleepModeIconView.bringToFront();
        mSleepModeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stopped timer opens the time picker. A running timer opens the remaining-time
                // popup instead.
                if (SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus() == TimerStatus.STOPPED) {
                    SleepModePopupManager.INSTANCE.initializeTimePickerPopup(getContext(), mSectionId, mSectionId);
                } else {
                    SleepModePopupManager.INSTANCE.initializeTimeRemainingPopup(getContext(), mSectionId);
                }
            }
        });
        // Must run after mSleepModeIconView is assigned, because both of its observers write to
        // that view.
        handleSleepModeStoreState();

        return screenView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // The inset becomes the bottom margin of the content container, so the player controls
        // stay clear of the system bars.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);
        ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) mLivePlusContent.getLayoutParams());
        marginLayoutParams.bottomMargin = bottomInset;
        mLivePlusContent.setLayoutParams(marginLayoutParams);
    }

    private void handleSleepModeStoreState() {
        SleepModeStoreManagement.INSTANCE.getSelectorStore()
                .selectorTimerStatus()
                .observe(getViewLifecycleOwner(), new Observer<TimerStatus>() {
                    @Override
                    public void onChanged(@NonNull TimerStatus timerStatus) {
                        // When stopped, the icon shows its idle state and the default label. When
                        // running, the label is left to the remaining-time observer below.
                        if (timerStatus == TimerStatus.STOPPED) {
                            mSleepModeIconView.setIconState(false);
                            mSleepModeIconView.setText(Languages.getLivePlusSleepModeText());
                        } else {
                            mSleepModeIconView.setIconState(true);
                        }
                    }
                });

        SleepModeStoreManagement.INSTANCE.getSelectorStore()
                .selectorRemainingTimeString()
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String remainingTime) {
                        // The time string is applied only while the timer is STARTED, so a value
                        // that arrives after a stop cannot overwrite the default label.
                        if (SleepModeStoreManagement.INSTANCE.getStateData().getTimerStatus() == TimerStatus.STARTED) {
                            mSleepModeIconView.setText(remainingTime);
                        }
                    }
                });
    }

    /**
     * Delegates to the superclass play handling for this section.
     */
    public void onPlayClicked() {
        handlePlayButton(mSectionId);
    }

    /**
     * The current cell shows the playing or loading state, and the slider is resynced to the
     * system volume. PLAYING saves the params filename and starts the equalizer. Any other status
     * stops the equalizer, and only non-LOADING statuses clear the saved filename, so buffering
     * keeps it.
     */
    private void updatePlayerStatus(PlayerStatus playerStatus) {
        mPagerAdapter.refreshCurrentSongCellUI(
                playerStatus == PlayerStatus.PLAYING, playerStatus == PlayerStatus.LOADING);
        setVolumeBarProgress(this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        if (playerStatus == PlayerStatus.PLAYING) {
            setParamsFilenameOfPlayingLive();

            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.start();
            }

        } else {
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.stop();
            }

            if (playerStatus != PlayerStatus.LOADING) {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The Handler is created on the calling thread, the main thread during onStart, so
        // onChange runs there and can touch the slider.
        mVolumeObserver = new VolumeObserver(mAudioManager, new Handler());
        // Watches Settings.System and its descendants, so any system setting change, including
        // volume, triggers a slider resync.
        getContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mVolumeObserver);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the UI reflects a status that may have changed while the
        // fragment was paused.
        updatePlayerStatus(GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus(mSectionId));
        super.onResume();

        mLiveDescription.onResume();
    }

    @Override
    public void onPause() {
        mLiveDescription.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clears the playing indicator in the current cell and removes any pending runnable before
        // unregistering the volume observer that onStart added.
        mPagerAdapter.refreshCurrentSongCellUI(false, false);
        mHandler.removeCallbacks(mRunnable);

        getContext().getContentResolver().unregisterContentObserver(mVolumeObserver);

        super.onStop();
    }

    /**
     * A non-empty list replaces mLiveItems wholesale and selects the last index. For example,
     * three items give currentIndex 2. setCurrentItem can also fire onPageSelected, which repeats
     * setSelection with the same index.
     */
    private void itemsRetrieved(MetadataList metadataList) {
        if (metadataList != null && !metadataList.isEmpty()) {
            mPager.setVisibility(View.VISIBLE);

            mLiveItems.clear();
            mLiveItems.addAll(metadataList);
            mPagerAdapter.refresh(mLiveItems);
            mPagerAdapter.notifyDataSetChanged();

            currentIndex = mLiveItems.size() - 1;
            setSelection(currentIndex);

            mPager.setCurrentItem(currentIndex);
        } else {
            itemsNotRetrieved();
        }
    }

    /**
     * An index of -1 is ignored. Any other index must be below the list size, because get(index)
     * is not bounds-checked here. With an empty list, both buttons become INVISIBLE and keep their
     * layout space.
     */
    public void setSelection(int index) {

        if (index == -1) return;

        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        this.currentIndex = index;

        if (mLiveItems != null && !mLiveItems.isEmpty()) {
            final IceCastMetadata song = mLiveItems.get(index);

            mAuthor.setText(song.getArtist());
            mTitle.setText(song.getTitle());

            final String url = song.getPurchaseUrl();

            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))

            {
                mPurchaseButton.setVisibility(View.VISIBLE);
                mPurchaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(intent);

                    }
                });
            } else {
                mPurchaseButton.setVisibility(View.GONE);
            }

            boolean showShare = Settings.getGbsettingsSectionsShowshare(mSectionId);
            if (showShare) {
                mShareButton.setVisibility(View.VISIBLE);
                mShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shares the purchase URL when it is valid, otherwise the section's
                        // Android stream URL, with "artist title" as the text.
                        String shareUrl = Utils.isStringValid(song.getPurchaseUrl()) ? song.getPurchaseUrl() : Settings.getGbsettingsSectionsStreamurlandroid(mSectionId);
                        IntentUtils.share(getActivity(), song.getArtist() + " " + song.getTitle(), shareUrl , "", mSectionId);

                    }
                });

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShareButton.getLayoutParams();
                // Must run after the purchase button's visibility is settled: the left gap is
                // applied only when the purchase button is visible, so otherwise the share button
                // sits flush.
                params.leftMargin = (mPurchaseButton.getVisibility() == View.VISIBLE) ? mShareButton.getResources().getDimensionPixelOffset(R.dimen.liveplus_infos_cell_margin_title_left) : 0;
                mShareButton.setLayoutParams(params);
            } else {
                mShareButton.setVisibility(View.GONE);
            }

            String coverArt = null;
            // Cover art is used only when covers are enabled. Otherwise coverArt stays null and
            // only the default thumbnail can be shown.
            if (Settings.getGbsettingsSectionsShowCovers(mSectionId)) {
                coverArt = mLiveItems.get(index).getCoverartUrl();
            }
            // The default thumbnail bitmap is passed along with the cover URL. When neither is
            // set, the background image is removed.
            if (Utils.isStringValid(coverArt) || Utils.isStringValid(mLiveDefaultThumb))
                DataManager.instance().loadItemImage(coverArt, mBlurredBackground, DataManager.instance().getSettingsBitmap(mLiveDefaultThumb), true, false, !mBlurEffectDisabled);
            else {
                mBlurredBackground.setImageDrawable(null);
            }
        } else {
            mPurchaseButton.setVisibility(View.INVISIBLE);
            mShareButton.setVisibility(View.INVISIBLE);
        }
    }

    public void itemsNotRetrieved() {
        // mLiveItems is not cleared here, so the adapter is refreshed with whatever items it
        // already held. The title reverts to the configured live title.
        mPagerAdapter.refresh(mLiveItems);
        mPagerAdapter.notifyDataSetChanged();
        mTitle.setText(Settings.getGbsettingsSectionsLivetitle(mSectionId));
        mAuthor.setText("");

        // The getActivity() check matters because this can run from a player callback without an
        // activity. The blurred version uses radius 20 over the full image, from 0.0 to 1.0 on
        // both axes.
        if (mLiveDefaultThumb != null && mLiveDefaultThumb.length() != 0 && getActivity() != null) {
            if (mBlurEffectDisabled) {
                mBlurredBackground.setImageBitmap(DataManager.instance().getSettingsBitmap(mLiveDefaultThumb));
            } else {
                mBlurredBackground.setImageDrawable(DataManager.instance().getSettingsDrawableWithBlur(getActivity(), mLiveDefaultThumb, 20, 0.0, 0.0, 1.0, 1.0));
            }
        }

        mPurchaseButton.setVisibility(View.INVISIBLE);
        mShareButton.setVisibility(View.INVISIBLE);
    }

    private void resetParamsFilenameOfPlayingLive() {
        // Uses the application context, so the preference can be cleared even without an activity.
        // commit writes synchronously.
        SharedPreferences currentPlayerPrePlaying = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = currentPlayerPrePlaying.edit();
        editor.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, "");
        editor.commit();
    }

    private void setParamsFilenameOfPlayingLive() {

        // Only lives opened from a plugin record their params filename. A null filename clears the
        // stored value instead.
        if (mIsFromPlugin) {
            if (mParamsFilename != null) {
                // Needs an attached activity, unlike the reset, which uses the application
                // context.
                SharedPreferences currentPlayerPrePlaying = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = currentPlayerPrePlaying.edit();
                editor.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, mParamsFilename);
                editor.commit();
            } else {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    private void setVolumeBarProgress(int progress) {
        mVolumeBar.setProgress(progress);
    }

    /**
     * The parent must be a RelativeLayout for this cast to hold.
     */
    private void setSleepModeIconTopMargin(int height) {
        RelativeLayout.LayoutParams iconSetLayoutParams = (RelativeLayout.LayoutParams)mSleepModeIconView.getLayoutParams();
        iconSetLayoutParams.topMargin = height;
        mSleepModeIconView.setLayoutParams(iconSetLayoutParams);
    }

    @Override
    protected void manageIsLiveUI(boolean isLive) {
        // INVISIBLE rather than GONE keeps the layout stable when switching between the live and
        // off-air states.
        if (isLive) {
            mPager.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
        } else {
            mPager.setVisibility(View.INVISIBLE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Writes on every progress change, including programmatic ones. In those cases the value
        // was just read from the music stream, so the volume stays the same. Flag 0 shows no
        // system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                0);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onAdExists(View banner) {
        // With a banner present, the sleep icon drops by the banner height added to its base top
        // margin.
        int sleepModeTopMargin = getResources().getDimensionPixelOffset(R.dimen.live_player_sleep_mode_margin_top) + getResources().getDimensionPixelOffset(R.dimen.ad_view_height);
        setSleepModeIconTopMargin(sleepModeTopMargin);
    }

    @Override
    public void onAdFailed() {

    }

    @Override
    public void onCloseAd() {
        // Restores the base top margin once the banner is closed. onAdFailed leaves the margin
        // unchanged.
        setSleepModeIconTopMargin(getResources().getDimensionPixelOffset(R.dimen.live_player_sleep_mode_margin_top));
    }

    /**
     * An inner class, so onChange can call the fragment's setVolumeBarProgress. It keeps its own
     * reference to the audio manager.
     */
    public class VolumeObserver extends ContentObserver {
        private final AudioManager mAudioManager;

        public VolumeObserver(AudioManager audioManager, Handler hander) {
            super(hander);
            this.mAudioManager = audioManager;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Re-reads the music stream volume on every observed settings change, whichever
            // setting changed.
            setVolumeBarProgress(this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        }
    }

    private String formatOffDescription() {
        String liveDescription = mLiveOffDescription;
        // Plain-text descriptions are HTML-escaped unless the HTML flag from loadProperties is
        // set. escapeHtml4 returns null for null input, so the null check below covers both paths.
        if (!mLiveOffDescriptionEnabled) {
            liveDescription = StringEscapeUtils.escapeHtml4(liveDescription);
        }

        if (liveDescription == null) return "";

        String template = DataManager.instance().getStringFromResources(R.raw.live_html);

        //** Viewport : device width, zoom disabled.
        String viewPort = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");
        // Fills the viewport placeholder with device width and zoom locked at scale 1.
        template = template.replace("[VIEWPORT]", viewPort);

        //** Custom CSS
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (customCss != null) {
            // String.replace substitutes every "</style>", so a template with two style blocks
            // gets the custom CSS after each of them.
            template = template.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        // Font face
        String fontName = mTitleFontName;
        String description = liveDescription;
        // The description font is the title font, loaded from an absolute URL. Its face and style
        // fill the [FONT-FACE] and [TITLEFONT] placeholders.
        String fontUrl = DataManager.instance().getItemsAbsoluteUrl(mTitlefont);

        String fontFaceTag = Utils.fontFaceCss(fontName, fontUrl);
        String font = Utils.fontCss(fontName, mTitleSize, mTitleColor);

        String html = template.replace("[FONT-FACE]", String.format("%s\n", fontFaceTag))
                .replaceAll(Pattern.quote("[TITLEFONT]"), font);

        // Lazy groups stop at the first closing quote, and DOTALL lets a tag span lines. For
        // example, in an img tag with class "a" and src "pic.png", group 2 is pic.png and group 0
        // ends just after its closing quote.
        Pattern p = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.MULTILINE | Pattern.DOTALL);

        Matcher m = p.matcher(description);
        // The matcher scans the original text while description is rewritten. Each match gets an
        // id attribute after the src quote, and the first occurrence of its URL is replaced by the
        // MD5 id.
        while (m.find()) {
            String previousImgTag = m.group(0);

            String imageUrl = m.group(2);
            // The same URL always gives the same id. getItemPhoto fetches the picture
            // asynchronously and reports back to imageRetrieved, which fades it into the page.
            String imageId = CryptoHelper.toMD5(imageUrl);
            DataManager.instance().getItemPhoto(imageId, imageUrl, this, -1, -1);
            String newImgTag = previousImgTag + " id=\"" + imageId + "\"";
            description = description.replaceFirst(Pattern.quote(previousImgTag), Matcher.quoteReplacement(newImgTag));
            description = description.replaceFirst(Pattern.quote(imageUrl), Matcher.quoteReplacement(imageId));
        }

        // With global margins disabled the placeholder becomes empty. Otherwise it becomes "0
        // !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        //** Description
        html = html.replace("[CONTENT]", description);

        return html;
    }

    @Override
    public void imageRetrieved(final String tag, final String imagePath) {
        // The check covers callbacks that arrive before the web view exists.
        if (mLiveDescription != null) {
            final String args = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", tag, "file://" + imagePath, LiveClassicFragment.FADE_IN_TIME, -1);
            mLiveDescription.loadUrl(args);
        }
    }
}
