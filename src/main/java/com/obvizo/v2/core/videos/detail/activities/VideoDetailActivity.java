/*
 * Shared behavior of the swipeable video detail screens. onCreate reads the section id and
 * starting page from the intent, treats the inherited item list as videos, and settles the text
 * size and the section-wide content template. The pager asks newFragment for each page, which
 * picks a banner or classic fragment per video, and toolbar clicks act on the video at the pager's
 * current position. The text size is shared state: it is kept in a preferences file, changed in
 * steps of 3 and clamped to 12..25 on each font click, then pushed to every live fragment.
 * Subclasses set mPager, mNavbar, mAdView and mFullscreenVideo after calling super.onCreate, and
 * the toolbar, scroll and ad methods depend on them.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.List;

abstract public class VideoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Text size applied to every fragment. A stored value of -1 means no size has been saved yet.
     */
    protected int mArticleTextSize;
    private SharedPreferences mSharedPreferences;
    protected GBAdBannerContainerView mAdView;
    protected RelativeLayout mFullscreenVideo;
    /**
     * Same list object as the inherited mItems. It is cast through Object because the element
     * types differ, and refreshContent re-reads it.
     */
    protected List<GBVideo> mVideos;
    protected SettingsConstants.ContentTemplateType mContentTemplateType = SettingsConstants.ContentTemplateType.UNKNOWN;

    protected int mSelectedIndex;
    /**
     * The font button pressed last. It is re-enabled before the next font click is handled, so a
     * button disabled at a limit becomes usable again once the opposite button is pressed.
     */
    protected CommonToolbarItem mLastFontItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras supply the section id under "sectionIndex" and the starting page under
        // "selectedItem".
        Bundle bundle = getIntent().getExtras();
        mSectionId = bundle.getString("sectionIndex");
        mSelectedIndex = bundle.getInt("selectedItem");

        // Must run after super.onCreate, which leaves mItems in place for this cast.
        mVideos = (List<GBVideo>)(Object)mItems;

        // The size is stored under key "textSize" in a preferences file whose name starts with the
        // sandbox prefix.
        mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
        mArticleTextSize = mSharedPreferences.getInt("textSize", -1);

        // No stored size yet: the section setting is used, with 0 treated as unset. For example, a
        // setting of 0 gives 15. The result is saved so later screens read it directly.
        if(mArticleTextSize == -1) {
            mArticleTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
            mArticleTextSize = mArticleTextSize != 0 ? mArticleTextSize : 15;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("textSize", mArticleTextSize);
            editor.commit();
        }

        //Determine which content template type to apply to all display
        mContentTemplateType = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);

        // Sections without a configured template fall back to a default chosen by the concrete
        // subclass.
        if(mContentTemplateType == SettingsConstants.ContentTemplateType.UNKNOWN) {
            mContentTemplateType = getContentTypeByDefault();
        }

        // Tells the view model which page the screen opens on.
        mViewModel.setSelectedItemIndex(mSelectedIndex);
    }

    @Override
    protected Fragment newFragment(int position) {

        Fragment fragment = null;
        // A position outside the list gets a null fragment.
        if(position < mVideos.size() && position > -1) {

            //Display detail possibly with an other ContentTemplateType if the one of the detail article is different from the global one
            SettingsConstants.ContentTemplateType contentTemplateType;
            // A non-empty template string on the video overrides the section-wide type. Any value
            // other than the two banner names gives CLASSIC.
            if(Utils.isStringValid(mVideos.get(position).getContentTemplate()))
                contentTemplateType = getVideoContentTemplateType(mVideos.get(position).getContentTemplate());
            else
                contentTemplateType = mContentTemplateType;

            switch (contentTemplateType) {
                case BANNER:
                    fragment = VideoDetailBannerFragment.newInstance(mSectionId, mVideos.get(position), mArticleTextSize, mFullscreenVideo, position);
                    break;
                // Covers CLASSIC as well as every other non-banner type, so the warning is logged
                // even for CLASSIC pages.
                default :
                    GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
                    fragment = VideoDetailClassicFragment.newInstance(mSectionId, mVideos.get(position), mArticleTextSize, mFullscreenVideo, position);
                    break;
            }
        }
        return fragment;
    }

    @Override
    protected int nbFragments() {
        return mVideos.size();
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // Guards the lookup by the pager's current position, which would fail on an empty list.
        if(mVideos.isEmpty()) {
            return;
        }

        GBVideo currentVideo = mVideos.get(mPager.getCurrentItem());

        switch (item.getType()) {
            case FONT_MINUS:
                if (mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }
                mLastFontItem = item;

                // Subtracts 3 and clamps at 12. For example, 18 becomes 15 and the button stays
                // enabled, while 13 becomes 10, is raised to 12, and the button is disabled.
                if((mArticleTextSize = mArticleTextSize - 3) <= 12) {
                    mArticleTextSize = 12;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }

                StatsManager.getInstance().trackEvent("article_font", "Decreased", currentVideo.getTitle());
                //Update the view
                setFontSizeInFragments();
                break;
            case FONT_PLUS :
                if (mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }
                mLastFontItem = item;

                // Adds 3 and clamps at 25. For example, 19 becomes 22 and the button stays
                // enabled, while 23 becomes 26, is lowered to 25, and the button is disabled.
                if((mArticleTextSize = mArticleTextSize + 3) >= 25) {
                    mArticleTextSize = 25;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                StatsManager.getInstance().trackEvent("article_font", "Increased", currentVideo.getTitle());
                //Update the view
                setFontSizeInFragments();
                break;

            // A selected button means the video is already a favorite. A downloaded or downloading
            // video first asks whether to remove the favorite or only the file.
            case FAVORITE :
                if(item.isSelected()) {
                    if(GBDownloadManager.instance().isItemDownloadedOrDownloading(currentVideo)) {
                        AlertDialog.Builder downloadedAlertDialog = buildAlertDialogToRemoveVideo(this, item, currentVideo);
                        downloadedAlertDialog.show();
                    }
                    else {
                        DataManager.instance().deleteFavorite(currentVideo);
                    }
                }
                else {
                    DataManager.instance().addFavorite(currentVideo, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(currentVideo, mSectionId, currentVideo.getThumbnail());
                }

                // The button follows the stored favorite state rather than flipping. While the
                // dialog is open the video is still a favorite here, and the dialog's own listener
                // updates the button afterwards.
                item.setSelected(DataManager.instance().isFavorite(currentVideo));
                break;

            case COMMENT :
                // With Disqus enabled, the thread is keyed by the video's Disqus URL when valid,
                // otherwise by its page URL. Otherwise the built-in comment list opens with the
                // video's comment URLs.
                if(Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    DisqusCommentsActivity.startActivity(	this,
                            mSectionId,
                            Settings.getGbsettingsSectionsDisqusshortname(mSectionId),
                            (Utils.isStringValid(currentVideo.getDisqusUrl()) ? currentVideo.getDisqusUrl() : currentVideo.getUrl()),
                            currentVideo.getTitle(),
                            currentVideo.getDisqusIdentifier());
                }
                else {
                    CommentListActivity.startActivity(this, mSectionId, currentVideo.getCommentsUrl(), currentVideo.getCommentsPostUrl(), currentVideo.getId(), currentVideo.getTitle());
                }
                break;

            case SHARE :
                // The subclass disables sharing for videos without a URL, so disabled clicks are
                // ignored.
                if(item.isEnabled()) {
                    IntentUtils.share(this, currentVideo.getTitle(), currentVideo.getUrl(), currentVideo.getId(), mSectionId);
                }
                break;
            default :
                break;
        }
    }

    @Override
    protected void refreshContent() {
        // mItems may have been replaced, so the typed view is taken again.
        mVideos = (List<GBVideo>)(Object)mItems;
    }

    /**
     * Update text size of fragments
     */
    private void setFontSizeInFragments() {
        // update font for all views in fragment
        for (int i = 0; i < mFragList.size(); i++)
        {
            // mFragList is keyed by page and holds weak references. Collected or missing fragments
            // are skipped, and any fragment that is not classic is cast to the banner type.
            int key = mFragList.keyAt(i);
            WeakReference<Fragment> fragRef = mFragList.get(key);

            Fragment frag = null;
            if(fragRef != null)
                frag = fragRef.get();

            if(frag != null) {
                if(frag instanceof VideoDetailClassicFragment)
                    ((VideoDetailClassicFragment) frag).updateFontSize(mArticleTextSize);
                else
                    ((VideoDetailBannerFragment) frag).updateFontSize(mArticleTextSize);
            }
        }

        // Saving after every change makes the next detail screen open at the same size. commit
        // writes synchronously.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("textSize", mArticleTextSize);
        editor.commit();
    }

    public int getmArticleTextSize() {
        return mArticleTextSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1 go to the fragment of the current page, and are dropped if
        // that fragment is gone. Other codes go to the superclass.
        if(requestCode == 1) {
            Fragment frag = null;
            WeakReference<Fragment> fragRef = mFragList.get(mPager.getCurrentItem());
            if(fragRef != null) {
                frag = fragRef.get();
            }

            if(null == frag) {
                return;
            }

            frag.onActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the scroll to the navbar with dy first and dx second, each truncated to int.
     */
    public void onScroll(float dx, float dy) {
        mNavbar.notifyScrollChanged((int)dy, (int)dx, 0);
    }

    /**
     * v is the favorite button. The negative (favorites) choice removes both the favorite and the
     * downloaded file, then updates the button. The positive choice deletes only the file and
     * keeps the favorite.
     */
    private AlertDialog.Builder buildAlertDialogToRemoveVideo(final Context ctx, final View v, final GBVideo currentVideo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setMessage(Languages.getRemoveFileOrFavorite());
        builder.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DataManager.instance().deleteFavorite(currentVideo);
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentVideo);
                v.setSelected(DataManager.instance().isFavorite(currentVideo));
            }
        });

        builder.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentVideo);
            }
        });

        return builder;
    }

    /**
     * Each of the three named subclasses defaults to BANNER. Any other subclass defaults to
     * CLASSIC.
     */
    private SettingsConstants.ContentTemplateType getContentTypeByDefault() {
        //Default content template type depends on the concrete detail activity
        if(this instanceof VideoDetailClassicActivity)
            return SettingsConstants.ContentTemplateType.BANNER;
        else if(this instanceof VideoDetailToolbarUpActivity)
            return SettingsConstants.ContentTemplateType.BANNER;
        else if(this instanceof VideoDetailToolbarSwipeActivity)
            return SettingsConstants.ContentTemplateType.BANNER;
        else
            return SettingsConstants.ContentTemplateType.CLASSIC;
    }

    //Return the content template type of the current article matching the back string
    private static SettingsConstants.ContentTemplateType getVideoContentTemplateType(String contentTemplate) {
        // Both banner template names map to BANNER. Every other string, and the exception path,
        // maps to CLASSIC.
        try {
            if("GBArticleContentTemplateTypeBanner".equals(contentTemplate)) {
                return SettingsConstants.ContentTemplateType.BANNER;
            } else if("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate)) {
                return SettingsConstants.ContentTemplateType.BANNER;
            } else {
                return SettingsConstants.ContentTemplateType.CLASSIC;
            }
        } catch(Exception ex) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
            return SettingsConstants.ContentTemplateType.CLASSIC;
        }
    }

    /**
     * The ad is shown only when the list is non-empty, the current video is a full version and ads
     * are not disabled for the user. The banner is refreshed with that flag either way.
     */
    public void handleAdDisplay() {
        if(mAdView == null)
            return;

        boolean isAdVisible = !mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser();
        mAdView.refreshAdBanner(mSectionId, isAdVisible);
    }
}
