/*
 * Renders a sound item's detail page as styled HTML in a web view, with a native audio player bar
 * underneath it. The setup calls run in a fixed order: configureOpenPhotoInterface builds the
 * photo map, configureWebView builds the page with formatHtml and registers the JavaScript
 * bridges, and onStart installs the web view client that loads images once the page finishes.
 * Photos are stripped from the HTML and fetched on their own; each one comes back through
 * imageRetrieved and is faded in by JavaScript. The player buttons and seek bar go through
 * GBSoundPlayerManager, using the playlist that the host activity exposes through SoundContainer.
 * Scroll positions are pushed into the shared DetailsViewModel.
 */
package com.obvizo.v2.core.sounds.detail.fragments;

import android.graphics.Point;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.SoundStatsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Implements ImageListener so fetched photos arrive in imageRetrieved, and the scroll callback so
 * scroll events reach onScroll. The web view, scroll view, player, sound and section id are public
 * fields that must be filled before the configure methods run.
 */
public abstract class BaseSoundDetailFragment  extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    private static final String TAG = BaseSoundDetailFragment.class.getSimpleName();

    /** Padding laterale in dp */
    public int mPaddingLeftDp, mPaddingRightDp;

    public String mSectionId;
    /**
     * Default of -1; this class never reads it.
     */
    public Integer mSubsectionIndex = -1;
    public String htmlContent;
    /**
     * Holds either the image id derived from the thumbnail or the key "header" when no id could be
     * derived.
     */
    public String mHeaderImageId;

    public GBSound mSound;
    public String mSoundId;
    public int mSoundIndex;

    public GBSettingsShape mBackgroundShape;

    /**
     * Passed as the third argument of the page's fadeIn JavaScript call in imageRetrieved.
     */
    public static final Integer FADE_IN_TIME = 100;
    public OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    public SoundPodcastPlayer mPlayer;

    /**
     * Passed as the fontSize argument of formatHtml, so it sets both the text font CSS and the
     * [FONTSIZE] placeholder.
     */
    public Integer mTextFontSize = -1;

    /**
     * Stays null until the first layout change after the page finishes; that first change creates
     * it and registers it on the view model.
     */
    private Observer<Integer> mPageIndexObserver = null;

    public ObservableScrollView mScrollView;

    public PluginWebView mWebView;

    public int getScrollViewScrollY() {
        return mScrollView.getScrollY();
    }

    public int getWebViewTop() {
        // The web view's top is relative to its parent, so the parent's top is added to get a
        // position in scroll-view content coordinates. This cast requires the web view's parent to
        // be a LinearLayout.
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop();
    }

    public void setOnScrollCallListener() {
        mScrollView.addOnScrollChangedCallback(this);
    }

    public void setScrollViewClipPadding() {
        mScrollView.setClipToPadding(false);
    }

    /** Parametre l'objet qui servira dans l'interface javascript pour les photos (ouvrir la galerie photo) */
    public void configureOpenPhotoInterface() {
        // The map keeps insertion order, so the header image comes first and the item images
        // follow in list order. Re-putting an existing id replaces its value but keeps its
        // original position.
        LinkedHashMap<String, GBPhotoGalleryContent> linkedHashMap;
        linkedHashMap = new LinkedHashMap<String, GBPhotoGalleryContent>();

        //Si une image est dispo pour cet item on l'ajoute pour la mettre en header
        if (mSound != null && mSound.getOriginalThumbnail() != null && !mSound.getOriginalThumbnail().isEmpty()) {
            mHeaderImageId = mSound.getImageIdFromThumbnail();
            // The thumbnail only gets its own "header" entry when no image id can be derived from
            // it; otherwise mHeaderImageId refers to an entry among the item images.
            if (!Utils.isStringValid(mHeaderImageId)) {
                linkedHashMap.put("header", new GBPhotoGalleryContent(mSound.getOriginalThumbnail(), mSound.getLargeThumbnail()));
                mHeaderImageId = "header";
            }
        }

        //Ajout des autres images s'il y en a
        if (mSound != null && mSound.getImages() != null && mSound.getImages().size() != 0) {
            int nbImages = mSound.getImages().size();
            for (int i = 0 ; i<nbImages ; i++) {
                // Null entries in the image list are skipped, so the map can hold fewer entries
                // than the list.
                if  (mSound.getImages().get(i) != null) {
                    linkedHashMap.put(mSound.getImages().get(i).getId(),
                            new GBPhotoGalleryContent(mSound.getImages().get(i).getUrl(), mSound.getImages().get(i).getLargeUrl()));
                }
            }
        }
        // Must run before configureWebView, which registers this object as the "GalleryPicture"
        // bridge.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), linkedHashMap, this);
    }

    public void configureWebView() {

        //Settings
        htmlContent = formatHtml(mSectionId, mTextFontSize, isWebViewBorderDisabled());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Each bridge name here must match the names listed in getJavascriptInterfaceNames of the
        // client installed in onStart.
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");

        // Anchor clicks in the page report a y coordinate, and the outer scroll view scrolls there
        // because the web view itself does not scroll the page.
        mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(yCoord -> mScrollView.smoothScrollTo(0, yCoord)), "AnchorsInterface");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(0x01000000);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected void loadWV() {
        // No web view when the sound is no longer in the cache (no view was made)
        if (mWebView == null) {
            return;
        }
        // A missing base URL, or one that is only "/", falls back to the app base URL, so relative
        // resources in the HTML resolve against that URL.
        String url = com.obvizo.v2.data.Settings.getGbsettingsWebviewbaseurl();
        if (!Utils.isStringValid(url) || url.trim().contentEquals("/")) {
            url = GBLinksManager.getAppBaseURL();
        }
        mWebView.loadDataWithBaseURL(url, htmlContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onStart() {
        // When no web view exists, only the base start runs and no client is installed.
        if (mWebView == null) {
            super.onStart();
            return;
        }
        // Read once, here; the screen width becomes the width passed for every photo request.
        final Point screenDimensions = UiUtils.getScreenDimensions(GBApplication.getAppContext());
        mWebView.setWebViewClient(new CustomWebViewClient() {

            // onPageFinished can fire more than once for the same page; this flag makes the photos
            // be requested only on the first call.
            private boolean imagesRequested = false;

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[] { PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface" };
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                List<GBItemPhoto> items = mSound.getImages();
                if (items!=null && !imagesRequested) {
                    for (GBItemPhoto item : items) {
                        // The image is fetched separately and faded in once retrieved
                        htmlContent = htmlContent.replaceAll(Pattern.quote(item.getUrl()), "");
                        DataManager.instance().getItemPhoto(item.getId(), item.getUrl(), BaseSoundDetailFragment.this, screenDimensions.x, 10);
                    }
                    imagesRequested = true;
                }

                Utils.handleDetailIframes(mWebView, mSectionId);
                mWebView.handleAnchors();

                // Every layout change of the scroll view pushes its scroll state to the view
                // model, but only when this fragment's "sound_index" argument equals the selected
                // page index. The first change creates and registers the observer; later changes
                // check the current value directly.
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer index) {
                                    // The observer fires when the selected page changes, so a page
                                    // that becomes selected publishes its current scroll state at
                                    // once.
                                    if (Objects.equals(index, BaseSoundDetailFragment.this.getArguments().get("sound_index"))) {
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else {
                            if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("sound_index"))) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                            }
                        }
                    }
                });

                mWebView.onPageFinish(BaseSoundDetailFragment.this);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the web view from loading the URL. A null or empty URL
                // therefore stays intercepted, because this starts true.
                boolean isIntercepted = true;
                try {
                    if (url!=null && !url.isEmpty()) {
                        // The link manager gets the first try, and the web view's own interpretUrl
                        // is asked only when the link manager declines.
                        isIntercepted = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId));
                        if (!isIntercepted) isIntercepted = mWebView.interpretUrl(url);

                    }
                } catch (Exception e) {
                    GBLog.w(TAG, e.getMessage());
                    // Any exception during link handling is logged, and the URL is still treated
                    // as handled, so the web view never navigates to it.
                    isIntercepted = true;
                }
                return isIntercepted;
            }
        });
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Runs even when mWebView is null.
        Utils.resetWebViewVideosState(mWebView);
    }

    public void configureSoundPlayerView() {
        mPlayer.initUI(getActivity(),  Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId));
        mPlayButton = (ImageButton) mPlayer.findViewById(R.id.player_play);
        mSeekBar = (SeekBar) mPlayer.findViewById(R.id.player_seekbar);
        mProgressBar = (ProgressBar) mPlayer.findViewById(R.id.player_progress);
        mStart = (TextView) mPlayer.findViewById(R.id.player_start);
        mEnd = (TextView) mPlayer.findViewById(R.id.player_end);
        ImageButton rewind = (ImageButton) mPlayer.findViewById(R.id.player_rewind);
        rewind.setContentDescription(Languages.getAccessibilitySoundPreviousButton());

        ImageButton next = (ImageButton) mPlayer.findViewById(R.id.player_forward);
        next.setContentDescription(Languages.getAccessibilitySoundNextButton());
        // Buttons are disabled at the ends of the list. The click handlers below still wrap around
        // if they are triggered.
        rewind.setEnabled(!isFirstSong());
        next.setEnabled(!isLastSong());



        SoundContainer soundContainerActivity = getSoundActivity();

        if (soundContainerActivity != null) {
            if (soundContainerActivity.getAvailableSongs() != null)
                for (int i = 0; i < soundContainerActivity.getAvailableSongs().size(); i++) {
                    // Ids match ignoring case. If no song matches, mSoundIndex keeps its previous
                    // value.
                    if (mSoundId.equalsIgnoreCase(soundContainerActivity.getAvailableSongs().get(i).getId())) {
                        mSoundIndex = i;
                        break;
                    }
                }
        }


        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundContainer soundActivity = getSoundActivity();
                if (soundActivity != null) {
                    // Moving back from the first song wraps to the last one. With 5 songs and
                    // mSoundIndex 0, the index becomes 4.
                    int indexLastSong = mSoundIndex - 1;
                    if (indexLastSong < 0) {
                        indexLastSong = soundActivity.getAvailableSongs().size() - 1;
                    }

                    GBSoundPlayerManager instance = GBSoundPlayerManager.INSTANCE;
                    PlayerSound currentPlayingSong;
                    if (instance.getCurrentSoundPlaying() != null) {
                        currentPlayingSong = instance.getCurrentSoundPlaying();
                    } else {
                        // When nothing is playing, the stats log uses this page's own song as the
                        // current song.
                        currentPlayingSong = soundActivity.getAvailableSongs().get(mSoundIndex);
                    }
                    HashMap<String, String> data = SoundStatsUtils.INSTANCE.buildPreviousNextSoundLog(currentPlayingSong, soundActivity.getAvailableSongs().get(indexLastSong));
                    StatsManager.getInstance().trackEventCustomParams("audio_previous", data);

                    // The last argument marks playback that starts from the bookmarks screen.
                    instance.playByIndexPlaylist(indexLastSong, mSectionId,soundActivity.getPlaylistID(), soundActivity.getAvailableSongs(), getActivity() instanceof BookmarkDetailActivity);

                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundContainer soundActivity = getSoundActivity();
                if (soundActivity != null) {
                    int indexNextSong = mSoundIndex + 1;
                    // Moving forward from the last song wraps to the first one. With 5 songs and
                    // mSoundIndex 4, the index becomes 0.
                    if (indexNextSong >= soundActivity.getAvailableSongs().size()) {
                        indexNextSong = 0;
                    }

                    GBSoundPlayerManager instance = GBSoundPlayerManager.INSTANCE;
                    PlayerSound currentPlayingSong;
                    if (instance.getCurrentSoundPlaying() != null) {
                        currentPlayingSong = instance.getCurrentSoundPlaying();
                    } else {
                        currentPlayingSong = soundActivity.getAvailableSongs().get(mSoundIndex);
                    }
                    HashMap<String, String> data = SoundStatsUtils.INSTANCE.buildPreviousNextSoundLog(currentPlayingSong, soundActivity.getAvailableSongs().get(indexNextSong));
                    StatsManager.getInstance().trackEventCustomParams("audio_next", data);

                    instance.playByIndexPlaylist(indexNextSong, mSectionId,soundActivity.getPlaylistID(), soundActivity.getAvailableSongs(), getActivity() instanceof BookmarkDetailActivity);

                }
            }
        });

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundContainer soundContainer = getSoundActivity();

                if (soundContainer != null) {

                    // Plays the host's whole playlist starting at this page's sound id, so next
                    // and previous follow the same list.
                    GBSoundPlayerManager.INSTANCE.playPlaylist(mSectionId, soundContainer.getPlaylistID(),  soundContainer.getAvailableSongs(), mSoundId, getActivity() instanceof BookmarkDetailActivity);

                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because the maximum is set to the duration in
                // milliseconds. A progress of 125000 shows as 125 seconds, "02:05".
                mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing updates while the thumb is dragged stops updateProgress from moving it
                // back under the user's finger.
                mUpdateSeekbar = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the seek bar's current progress value; updates resume only after the move
                // has been requested.
                GBSoundPlayerManager.INSTANCE.moveToPercentagePlayed(seekBar.getProgress());
                mUpdateSeekbar = true;
            }
        });

    }

    protected String getInsetsId() {
        // For a section id of "news", this returns "newsdetails".
        return mSectionId + "details";
    }

    public ImageButton mPlayButton;
    public SeekBar mSeekBar;
    public ProgressBar mProgressBar;
    public TextView mStart, mEnd;
    public boolean mUpdateSeekbar = true;

    public void updateProgress(long curPos) {
        // Ignored while the user drags the seek bar. curPos is in milliseconds and is narrowed to
        // int for the seek bar.
        if (mUpdateSeekbar) {
            mSeekBar.setProgress((int)curPos);
            mStart.setText(DateUtils.formatElapsedTime((curPos / 1000)));
        }
    }

    public void updateDuration(PlayerSound sound) {
        if (sound != null) {
            // With a duration of 185400 ms, the seek bar maximum becomes 185400 and the end label
            // reads 185 s, "03:05".
            int secondsDuration = (int) (sound.getDuration() / 1000);
            mSeekBar.setMax((int)sound.getDuration());
            mEnd.setText(DateUtils.formatElapsedTime(secondsDuration));
        }
    }

    /**
     * tells if this GBSound is currently played (and maybe paused)
     * @return true if the given sound, or the one currently playing when null, is this sound
     */
    public boolean isSongCurrentlyPlayed(PlayerSound playerSound) {

        // A detached fragment always reports false.
        if ((getActivity() == null)) {
            return false;
        }

        PlayerSound songPlaying = playerSound;
        if (songPlaying == null) songPlaying = GBSoundPlayerManager.INSTANCE.getCurrentSoundPlaying();

        // Ids are compared exactly here, while configureSoundPlayerView matches ids ignoring case.
        return (songPlaying != null  && songPlaying.getId().contentEquals(mSoundId));

    }


    public boolean isSongCurrentlyPlayed() {

        return isSongCurrentlyPlayed(null);

    }

    /**
     * Method that is used to display the image retrieved by the application
     */
    @Override
    public void imageRetrieved(String id, String path) {

        GBLog.i(TAG, "Image retrieved " + path);

        if (mWebView!=null) {
            String realId = id;
            // The path is a local file, so it is turned into a file URL for the page.
            String url = "file://"+path;
            int URL_FALLBACK = -1;
            // Both strings are escaped because they sit inside single-quoted JavaScript literals.
            // The last argument is 1 when the section disables the slideshow, otherwise 0.
            String uri = String.format(Locale.US,"javascript:fadeIn('%s', '%s', %d, %d, %d);",escapeJsString(realId), escapeJsString(url), FADE_IN_TIME, URL_FALLBACK, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : "+uri);
            mWebView.loadUrl(uri);
        }

    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '/' || c == '.' || c == '_' || c == '-' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onScroll(int l, int t) {
        // Scroll events are forwarded to whichever of the three known host activities is showing
        // this fragment, then stored in the view model.
        if (getActivity() instanceof SoundPodcastDetailActivity) ((SoundPodcastDetailActivity)getActivity()).onScroll(l,t);
        if (getActivity() instanceof BookmarkDetailActivity) ((BookmarkDetailActivity)getActivity()).onScroll(l,t);
        if (getActivity() instanceof SearchDetailActivity) ((SearchDetailActivity)getActivity()).onScroll(l,t);
        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
    }

    public boolean isActivityValid() {
        // False when the fragment is detached, or when the host activity does not implement
        // SoundContainer.
        if (getActivity()==null || !(getActivity() instanceof SoundContainer)) {
            return false;
        }
        return true;
    }

    public SoundContainer getSoundActivity() {
        if (isActivityValid()) {
            return (SoundContainer) getActivity();
        }
        return null;
    }

    public GBSound getSound() {
        return mSound;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public boolean isFirstSong() {
        // Compares this sound's id with the first song in the host's list; false when the host is
        // not valid.
        return isActivityValid() && (getSoundActivity().getAvailableSongs().get(0).getId().equals(getSound().getId()));
    }

    public boolean isLastSong() {
        if (isActivityValid()) {
            // Compares this sound's id with the last entry of the host's list; false when the host
            // is not valid.
            int lastSongIndex = getSoundActivity().getAvailableSongs().size() - 1;
            return getSoundActivity().getAvailableSongs().get(lastSongIndex).getId().equals(getSound().getId());
        }
        return false;
    }

    public String formatHtml(final String sectionId, final int fontSize, final boolean disableBorder) {
        String template;
        String content;
        Boolean rtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

        //On met template au debut et a la fin, et on ajoute une div "content"
        template = mSound.replaceTagsInString(Settings.getGbsettingsSectionsDetailContenTopTemplate(sectionId));
        template = template + "<div class=\"content\">[CONTENT]</div>" + mSound.replaceTagsInString(Settings.getGbsettingsSectionsDetailContentBottomTemplate(sectionId));

        // Item tags are replaced once more on the joined template. Every img and iframe tag gets
        // width and height attributes added, then YouTube iframes are processed for the section.
        content = Utils.handleYoutubeIframe(mSound.replaceTagsInString(template).replaceAll("<img ", "<img max-width=\"100%\" height=auto ").replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto "), sectionId);
        String htmlText = DataManager.instance().getStringFromResources(R.raw.sound_html);

        // Custom css for detail Page
        String customcss = Settings.getGbsettingsSectionDetailCustomcss(sectionId);
        if (customcss != null) {
            // String.replace changes every "</style>" in the template, so the custom CSS is added
            // after each closing style tag.
            htmlText = htmlText.replace("</style>", "</style><style type=\"text/css\">" + customcss + "</style>");
        }

        //Viewport HTML declaration
        String viewportTag = "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1";

        int globalMarginLeft = 0; int globalMarginRight = 0;
        int globalMarginTop = 0; int globalMarginBottom = 0;
        // The viewport is fixed to the device width with zoom disabled. All margins are 0px, top
        // and bottom padding are 0px, and only side padding comes from the fields.
        htmlText = htmlText
                .replace("[VIEWPORT]", String.format(viewportTag, "device-width"))
                .replaceAll(Pattern.quote("[MARGINLEFT]"), globalMarginLeft + "px")
                .replaceAll(Pattern.quote("[MARGINRIGHT]"), globalMarginRight + "px")
                .replaceAll(Pattern.quote("[MARGINTOP]"), globalMarginTop + "px")
                .replaceAll(Pattern.quote("[MARGINBOTTOM]"), globalMarginBottom + "px")
                .replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeftDp + "px")
                .replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRightDp + "px")
                .replaceAll(Pattern.quote("[PADDINGTOP]"), "0px")
                .replaceAll(Pattern.quote("[PADDINGBOTTOM]"), "0px");

        //Titre
        String titleFontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(sectionId);
        int titleFontCol = Settings.getGbsettingsSectionDetailTitlefontColor(sectionId);
        // Right-to-left sections force right alignment for the title, subtitle and text, whatever
        // their align setting.
        String titleFontAlign = (rtl) ? "right" : Settings.getGbsettingsSectionDetailTitlefontAlign(sectionId);
        String titleFont = Utils.fontCss(titleFontType, Settings.getGbsettingsSectionDetailTitlefontSize(sectionId), titleFontCol, titleFontAlign);
        String titleUrl = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(sectionId));
        String titleFontFace = Utils.fontFaceCss(titleFontType, titleUrl);

        //Sous titre
        String subtitleFontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(sectionId);
        int subtitleFontCol = Settings.getGbsettingsSectionDetailSubtitlefontColor(sectionId);
        String subtitleFontAlign = (rtl) ? "right" : Settings.getGbsettingsSectionDetailSubtitlefontAlign(sectionId);
        String subTitleFont = Utils.fontCss(subtitleFontType, Settings.getGbsettingsSectionDetailSubtitlefontSize(sectionId), subtitleFontCol, subtitleFontAlign);
        String subtitleUrl = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(sectionId));
        String subtitleFontFace = Utils.fontFaceCss(subtitleFontType, subtitleUrl);

        //Contenu
        String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(sectionId);
        int textFontCol = Settings.getGbsettingsSectionDetailTextfontColor(sectionId);
        String textFontAlign = (rtl) ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(sectionId);
        // Text size comes from the fontSize argument, not from a section setting, so the caller
        // controls it.
        String textFont = Utils.fontCss(textFontType, fontSize, textFontCol, textFontAlign);
        String textUrl = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(sectionId));
        String textFontFace = Utils.fontFaceCss(textFontType, textUrl);

        htmlText = htmlText.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontFace, subtitleFontFace, textFontFace))
                .replaceAll(Pattern.quote("[TITLEFONT]"), titleFont)
                .replaceAll(Pattern.quote("[SUBTITLEFONT]"), subTitleFont)
                .replaceAll(Pattern.quote("[TEXTFONT]"), textFont)
                .replaceAll(Pattern.quote("[FONTSIZE]"), fontSize + "px");

        //Link Color
        int linkColorInt = Settings.getGbsettingsSectionDetailSubtitlefontColor(sectionId);
        String linkColor = UiUtils.colorForCss(linkColorInt);
        htmlText = htmlText.replaceAll(Pattern.quote("[LINKCOLOR]"), linkColor);


        //Background Color
        float listBackgroundGradientStartOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);

        // The background is color 0 with the section's list background opacity applied.
        int backgroundColorInt = UiUtils.addOpacity(0, listBackgroundGradientStartOpacity);
        String backgroundColorHtml = UiUtils.colorForCss(backgroundColorInt);
        htmlText = htmlText.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), backgroundColorHtml);

        // Border Color
        int borderColorInt = Settings.getGbsettingsSectionsBordercolor(sectionId);
        String borderColorHtml = UiUtils.colorForCss(borderColorInt);
        htmlText = htmlText.replaceAll(Pattern.quote("[BORDERCOLOR]"), borderColorHtml);
        // A disabled border is written as 0px; otherwise it is 1px.
        htmlText = htmlText.replaceAll(Pattern.quote("[BORDER_WIDTH]"), ((disableBorder) ? "0" : "1") + "px");

        // Separator color + style
        int separatorColorInt = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        String separatorColorHtml = UiUtils.colorForCss(separatorColorInt);
        htmlText = htmlText.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), separatorColorHtml);


        String separatorTypeHtml = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(sectionId));
        htmlText = htmlText.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorTypeHtml);

        //Global margins
        if (Settings.getGbsettingsSectionDisableGlobalMargins(sectionId)) {
            htmlText = htmlText.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            htmlText = htmlText.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        //Format blockquote
        htmlText = htmlText.replace("[BLOCKQUOTE]",rtl? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        //Support RTL
        if (rtl) {
            // This only matches when the template contains exactly this body and main div
            // sequence, newline included; otherwise no dir attribute is added.
            htmlText = htmlText.replace("<body>\n<div class=\"main\">","<body>\n<div class=\"main\" dir=\"rtl\">");
        }
        //On ajoute le texte dans ce template general
        htmlText = htmlText.replace("[CONTENT]", content);

        //On retire les urls des images, chargees a part
        List<GBItemPhoto> images = mSound.getImages();
        if (images!=null ) {
            for (GBItemPhoto item : images) {
                // Photo URLs are removed from the final HTML, so the page renders without them
                // until imageRetrieved fades each one in.
                htmlText = htmlText.replaceAll(Pattern.quote(item.getUrl()), "");
            }

            //On ajoute le css spécifique pour l'item detail
            htmlText = htmlText.replaceAll("</style>", Utils.generateDetailImagesShapeCss( images, Settings.getGbsettingsSectionsShape(sectionId)) + "\n </style>");
        }

        return htmlText;
    }

    protected boolean isWebViewBorderDisabled() {
        // Subclasses return true to get a 0px page border from formatHtml.
        return false;
    }
    /**
     * Implemented by host activities that own a playlist; positions in getAvailableSongs are the
     * indexes used for mSoundIndex and the previous and next buttons.
     */
    public interface SoundContainer {

        String getPlaylistID();

        List<PlayerSound> getAvailableSongs();

    }

    /**
     * Read for the selected page index and written with scroll states; this class never assigns
     * it.
     */
    protected DetailsViewModel mViewModel;
}
