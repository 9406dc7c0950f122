/*
 * Shows a live radio section with two states: a player (play button, progress circle, loading
 * spinner, equalizer and title) while on air, and an image with an HTML description in a web view
 * while off air. newInstance reads the section settings through loadSettings and stores them in
 * the fragment arguments with saveBundle, and recoverBundle reads the same keys back. onCreateView
 * styles every view from those fields, loads the page built by formatOffDescription, and observes
 * the shared player LiveData so updatePlayerStatus mirrors playback. Images in the description are
 * fetched in the background, and imageRetrieved asks the page to fade each one in.
 */
package com.obvizo.v2.core.live.fragments;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Implements IDataManager.ImageListener so the description's images, requested in
 * formatOffDescription, are reported back to imageRetrieved.
 */
public class LiveRadioClassicFragment extends LiveClassicFragment implements IDataManager.ImageListener {

    private static final String TAG = "LiveRadioClassicFragment";

    //Section specific settings
    protected boolean mIsLivePlus;

    /**
     * Text shown above the player while the section is live.
     */
    private String mLiveTitle;

    /**
     * Raw off-air description, used as HTML, or escaped to plain text when
     * mLiveOffDescriptionEnabled is false.
     */
    private String mLiveOffDescription;
    private String mLiveOffBackgroundImage;

    /**
     * One color shared by the play button, the loading spinner and the three shades of the
     * progress circle.
     */
    private int mPlayerTintColor;

    /**
     * Background of the bordered container; the opacity is stored and restored but not applied to
     * a view here.
     */
    private int mListBackgroundColor;
    private float mListBackgroundOpacity;
    /**
     * Color of the four border strips around the container.
     */
    private int mBorderColor;

    protected String mTitlefont;
    protected int mTitleSize;
    protected int mTitleColor;
    protected String mTitleFontName;

    /**
     * Section margins from settings; onCreateView adds the nav bar height to mMarginTop each time
     * it runs.
     */
    private int mMarginTop;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginBottom;

    // View
    private PluginWebView mLiveDescription;
    private TextView mTitle;

    private View mLivePlayer;
    protected ImageButton mPlayButton;

    private ImageView mOffImage;

    protected ProgressBar mLoadingIndicator;
    private SCProgressCircle mProgressCircle;

    private EqualizatorLayout mEqualizatorLayout;
    private RelativeLayout borderContainer;


    /**
     * Keys must match saveBundle exactly, including the "isLivePLus" spelling. With a null bundle
     * every field keeps its Java default; missing keys fall back to 0, opacity 1, title size 16
     * and black title.
     */
    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            mMarginBottom = bundle.getInt("margin-bottom");
            mMarginTop = bundle.getInt("margin-top");
            mMarginRight = bundle.getInt("margin-right");
            mMarginLeft = bundle.getInt("margin-left");

            mIsLivePlus = bundle.getBoolean("isLivePLus", false);

            mListBackgroundColor = bundle.getInt("listBackgroundColor",0);
            mListBackgroundOpacity = bundle.getFloat("listBackgroundOpacity", 1f);
            mBorderColor = bundle.getInt("borderColor", 0);

            mTitlefont = bundle.getString("titleFont");
            mTitleSize = bundle.getInt("titleSize", 16);
            mTitleColor = bundle.getInt("titleColor", Color.BLACK);
            mTitleFontName = bundle.getString("titleFontName");

            mLiveTitle = bundle.getString("liveTitle");
            mLiveOffDescription = bundle.getString("liveOffDescription");
            mPlayerTintColor = bundle.getInt("playerTintColor");
            mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");
        }

    }

    /**
     * createOrGetBundle keeps the entries the parent class wrote in super.saveBundle, so both sets
     * of values end up in one arguments bundle.
     */
    @Override
    protected void saveBundle() {
        super.saveBundle();
        Bundle args = createOrGetBundle();

        args.putInt("margin-bottom", mMarginBottom);
        args.putInt("margin-top", mMarginTop);
        args.putInt("margin-left", mMarginLeft);
        args.putInt("margin-right", mMarginRight);

        args.putBoolean("isLivePLus", mIsLivePlus);
        args.putInt("listBackgroundColor", mListBackgroundColor);
        args.putFloat("listBackgroundOpacity", mListBackgroundOpacity);
        args.putInt("borderColor", mBorderColor);

        args.putString("titleFont", mTitlefont);
        args.putInt("titleSize", mTitleSize);
        args.putInt("titleColor", mTitleColor);
        args.putString("titleFontName", mTitleFontName);

        args.putString("liveTitle", mLiveTitle);
        args.putString("liveOffDescription", mLiveOffDescription);
        args.putInt("playerTintColor", mPlayerTintColor);
        args.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);

        setArguments(args);
    }

    /**
     * Restores fields from whatever arguments exist at construction; when they are null,
     * recoverBundle changes nothing.
     */
    public LiveRadioClassicFragment() {
        recoverBundle(getArguments());
    }

    /**
     * loadSettings reads every value by mSectionId, so the bundle for sectionId is created first,
     * and saveBundle then writes the loaded values into the arguments.
     */
    public static LiveRadioClassicFragment newInstance(String sectionId) {
        LiveRadioClassicFragment fragment = new LiveRadioClassicFragment();
        fragment.createBundle(sectionId, -1);
        fragment.loadSettings();
        fragment.saveBundle();
        return fragment;
    }

    /**
     * Fills the fields from the section settings; the same values are later persisted by
     * saveBundle.
     */
    @Override
    public void loadSettings() {
        super.loadSettings();
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);

        mListBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        mListBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
        mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);

        mLiveTitle = Settings.getGbsettingsSectionsLivetitle(mSectionId);
        mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
        mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);

    }

    /**
     * The parent builds the outer view; this layout is inflated into its content view and then
     * styled from the loaded fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Pushes the content below the nav bar so it is not drawn underneath it.
        getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        mMarginTop += mNavbar.getNavBarHeight();

        inflater.inflate(R.layout.live_radio_classic_fragment, getContentView());

        mAdView = (GBAdBannerContainerView) view.findViewById(R.id.ad_view_top);
        // The banner is initialized only when ads are not disabled for the current user.
        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }
        borderContainer = view.findViewById(R.id.border_container);
        borderContainer.setBackgroundColor(mListBackgroundColor);

        // The border is drawn as four separate strips, all with the same color.
        view.findViewById(R.id.cell_border_top).setBackgroundColor(mBorderColor);
        view.findViewById(R.id.cell_border_left).setBackgroundColor(mBorderColor);
        view.findViewById(R.id.cell_border_right).setBackgroundColor(mBorderColor);
        view.findViewById(R.id.cell_border_bottom).setBackgroundColor(mBorderColor);

        mTitle = (TextView) view.findViewById(R.id.live_title);
        mTitle.setTextColor(mTitleColor);
        mTitle.setTextSize(mTitleSize);

        // The title font is resolved by its settings URL.
        Typeface typeface = DataManager.instance().getTypeface(mTitlefont);
        mTitle.setTypeface(typeface);
        mTitle.setText(mLiveTitle);

        mOffImage = (ImageView) view.findViewById(R.id.live_off_image);
        Drawable drawable = DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage);
        mOffImage.setImageDrawable(drawable);

        mPlayButton = (ImageButton) view.findViewById(R.id.live_player_play_button);
        // SRC_IN replaces the icon's colors with the tint while keeping its alpha shape.
        mPlayButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

        mProgressCircle = (SCProgressCircle) view.findViewById(R.id.live_progress_circle);
        mLoadingIndicator = (ProgressBar) view.findViewById(R.id.live_player_loading_indicator);
        // mutate() gives this spinner its own drawable state, so the tint does not spread to other
        // progress bars sharing the same drawable.
        mLoadingIndicator.getIndeterminateDrawable().mutate().setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);
        mLiveDescription = (PluginWebView) view.findViewById(R.id.live_off_description);

        // The description page may call every plugin method.
        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings(mSectionId, -1, pluginParams);
        mLiveDescription.init(pluginSettings);

        //Get URL Parameters
        if (getActivity().getIntent().getExtras() != null) {
            // Query parameters from the link that opened the activity are passed to the page; an
            // empty parameter string is skipped.
            GBLinkScheme linkScheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (linkScheme != null && !linkScheme.getqFullparams().isEmpty()) {
                mLiveDescription.setPageParams(linkScheme.getqFullparams());
            }
        }

        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.getSettings().setAllowFileAccess(true);
        mLiveDescription.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");

        mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mLiveDescription.setBackgroundColor(Color.TRANSPARENT);
        // The client routes page links to the plugin and registers both script interface names.
        mLiveDescription.setWebViewClient(new CustomWebViewClient () {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The plugin is told the page finished before the base client handles the
                        // event.
                        mLiveDescription.onPageFinish();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // A non-empty URL goes to interpretUrl, whose return value decides whether
                        // the web view loads it itself; null or empty URLs use the default
                        // behavior.
                        if (url != null && url.length() > 0)
                            return mLiveDescription.interpretUrl(url);
                        else
                            return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    protected String[] getJavascriptInterfaceNames () {
                        // Lists both interfaces added to this web view, the plugin's and
                        // "VideoHTML5".
                        return new String[] {PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "VideoHTML5"};
                    }
                }
        );

        // Three shades of the tint: 15% opacity, 40% opacity, then fully opaque, plus the stroke
        // width.
        mProgressCircle.initUI(UiUtils.addOpacity(mPlayerTintColor,0.15f),
                UiUtils.addOpacity(mPlayerTintColor, 0.4f),
                mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));

        // The description is drawn in software mode. Pages loaded over HTTPS may still pull HTTP
        // images and media, but not HTTP scripts.
        mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mLivePlayer = view.findViewById(R.id.live_player);

        // Taps go to the parent's handlePlayButton; state changes come back through the player
        // observer below.
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayButton(mSectionId);
            }
        });

        // The app base URL becomes the page origin, so relative links and resources resolve
        // against it.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);

        mEqualizatorLayout = (EqualizatorLayout) view.findViewById(R.id.equalizator_layout);
        // Equalizer color and opacity are both per-section settings.
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId), Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId)));

        // INVISIBLE rather than GONE keeps the equalizer's space in the layout.
        if (!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.setVisibility(View.INVISIBLE);
        }

        //If small resolution
        float density = getResources().getDisplayMetrics().density;
        // Guards the division below against a zero density.
        if (density == 0) density = 1;

        Point dim = UiUtils.getScreenDimensions(getActivity());
        // Converts the screen height to dp: 1920 px at density 3 gives 640 dp and keeps the
        // default size, while 480 px at density 1 gives 480 dp, below 530, so the circle is
        // shrunk.
        int heightDp = (int) (dim.y / density);
        if (heightDp < 530) {
            // The dimension is read in pixels and applied directly.
            int playerSizeDp = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();

            // Width and height are set to the same value, so the circle stays round.
            params.height = playerSizeDp;
            params.width = playerSizeDp;

            mProgressCircle.setLayoutParams(params);
        }

        // Shows the real status only when this section's playlist is the one loaded; a null state
        // or another section's playlist shows as STOPPED.
        final Observer<PlayerState> playerObserver = new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState playerState) {
                if (playerState != null && GBSoundPlayerManager.INSTANCE.isSectionCurrentPlaylist(mSectionId)) {
                    updatePlayerStatus(playerState.getStatus());
                } else {
                    updatePlayerStatus(PlayerStatus.STOPPED);
                }
            }
        };

        // LiveData delivers changes only while the fragment is started, and sends the current
        // value on observe, so the UI is synced at once.
        GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(this, playerObserver);

        return view;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        // The bottom margin follows the current screen insets, so the border container clears any
        // bottom bars.
        int newMargin = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) borderContainer.getLayoutParams();
        params.bottomMargin = newMargin;
        borderContainer.setLayoutParams(params);
    }

    @Override
    public void onPause() {

        // The web view is paused before the fragment itself, and resumed after it in onResume.
        mLiveDescription.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        mLiveDescription.onResume();
    }

    /**
     * PLAYING spins the circle, selects the button and starts the equalizer; every other status
     * stops them. LOADING also disables the button and shows the spinner, so taps are blocked
     * until loading ends.
     */
    private void updatePlayerStatus(PlayerStatus playerStatus) {
        if (playerStatus == PlayerStatus.PLAYING) {
            // spin() is called only when not already spinning, so repeated PLAYING updates don't
            // restart the animation.
            if (!mProgressCircle.isSpinning()) {
                mProgressCircle.spin();
            }
            mPlayButton.setSelected(true);
            mPlayButton.setEnabled(true);
            mLoadingIndicator.setVisibility(View.INVISIBLE);
            // Equalizer start and stop follow the setting; when it is disabled the view stays
            // invisible and untouched.
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.start();
            }
            // The accessibility label describes the action a tap will do: pause while playing,
            // play otherwise.
            mPlayButton.setContentDescription(Languages.getAccessibilitySoundPauseButton());
        } else {
            mProgressCircle.stopSpinning();
            mPlayButton.setSelected(false);
            if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.stop();
            }
            mPlayButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
            if (playerStatus == PlayerStatus.LOADING) {
                GBLog.d(TAG, "Is loading");
                mPlayButton.setEnabled(false);
                mLoadingIndicator.setVisibility(View.VISIBLE);
            } else {
                GBLog.d(TAG, "Not loading");
                mPlayButton.setEnabled(true);
                mLoadingIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the full page from the live_html template: viewport, custom CSS, fonts, global
     * margins and finally the description, whose image tags are rewritten to hash ids.
     */
    private String formatOffDescription() {

        String htmlContent = mLiveOffDescription;

        // When the description is disabled as HTML it is escaped, so tags appear as literal text.
        if (!mLiveOffDescriptionEnabled) {
            htmlContent = StringEscapeUtils.escapeHtml4(htmlContent);

        }

        // A missing description (escapeHtml4 passes null through) yields an empty page instead of
        // a template.
        if (htmlContent == null) return "";

        String fullHtml = DataManager.instance().getStringFromResources(R.raw.live_html);

        // Fixed to device width and zoom locked at 1.
        String viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");
        fullHtml = fullHtml.replace("[VIEWPORT]", viewport);

        String gbsettingsSectionDetailCustomcss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);

        if (gbsettingsSectionDetailCustomcss != null) {

            // Each "</style>" in the template is followed by a new style block holding the
            // section's custom CSS, so it overrides earlier rules.
            String customCss = "</style><style type=\"text/css\">" + gbsettingsSectionDetailCustomcss + "</style>";
            fullHtml = fullHtml.replace("</style>", customCss);
        }

        String css = Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor);
        String url = DataManager.instance().getItemsAbsoluteUrl(mTitlefont);
        String fontFaces = String.format("%s\n", Utils.fontFaceCss(mTitleFontName, url));

        // [FONT-FACE] gets the @font-face for the title font and each [TITLEFONT] gets its size
        // and color CSS.
        fullHtml = fullHtml.replace("[FONT-FACE]", fontFaces).replaceAll(Pattern.quote("[TITLEFONT]"), css);

        // Group 1 is the tag up to src=", group 2 the URL, group 3 the closing quote; the lazy
        // match with DOTALL lets tags span lines.
        String patternString = "(<img.*?src=\")(.+?)(\")";
        Pattern pattern = Pattern.compile(patternString, Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(htmlContent);


        while (matcher.find()) {

            String wholeTag = matcher.group(0);
            String imageUrlToReplace = matcher.group(2);

            // The MD5 of the URL serves as both the download key and the element id that
            // imageRetrieved later targets.
            String md5Url = CryptoHelper.toMD5(imageUrlToReplace);

            DataManager.instance().getItemPhoto(md5Url, imageUrlToReplace, this, -1, -1);

            // Tag and URL are matched literally, not as regular expressions
            htmlContent = htmlContent.replaceFirst(Pattern.quote(wholeTag), Matcher.quoteReplacement(wholeTag + " id=\"" + md5Url + "\"")).replaceFirst(Pattern.quote(imageUrlToReplace), md5Url);
        }

        // The [GLOBAL_MARGIN] placeholder is emptied when global margins are disabled, otherwise
        // forced to 0 !important.
        boolean disableGlobalMargins = Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId);

        if (disableGlobalMargins) {
            fullHtml = fullHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            fullHtml = fullHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0" + " !important");
        }

        // The description goes in last, so placeholder text inside it is never replaced.
        return fullHtml.replace("[CONTENT]", htmlContent);
    }

    /**
     * Skipped when the web view is not yet created; otherwise the page's fadeIn script gets the
     * id, the local file URL, the fade time and -1.
     */
    @Override
    public void imageRetrieved(String imageUrl, String imagePath) {

        GBLog.i(TAG, "Image retrieved " + imagePath);
        if (mLiveDescription != null) {

            // Locale.US keeps the %d numbers in ASCII digits that JavaScript can parse.
            String callJs = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", imageUrl, "file://" + imagePath, LiveClassicFragment.FADE_IN_TIME, -1);

            GBLog.d(TAG, "Load image in Webview : " + callJs);

            mLiveDescription.loadUrl(callJs);

        }
    }

    /**
     * Online shows the player and title and hides the off-air image and description; offline does
     * the reverse. INVISIBLE keeps each view's layout space.
     */
    @Override
    protected void manageIsLiveUI(boolean isOnline) {
        if (isOnline) {
            mLivePlayer.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
        } else {
            mLivePlayer.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);
        }
    }
}
