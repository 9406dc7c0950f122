/*
 * Abstract article detail screen for a swipe pager. It reads the section id and selected index
 * from the intent extras, loads a persisted text size and a section-level content template, then
 * builds a fragment per article on demand and picks the fragment class from each article's own
 * template. Toolbar clicks step the font size by 3 within 12..25, save it and push it to live
 * fragments, or else open comments, toggle the favorite or share the article under the pager.
 * Subclasses must assign the inherited mPager and mNavbar, and may assign mAdView, before toolbar,
 * scroll or ad calls run.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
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
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Abstract template of the article detail screen
 */
public abstract class ArticleDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    /**
     * Same list object as the inherited mItems, viewed as articles; refreshContent reassigns it
     * after the base list changes.
     */
    protected List<GBArticle> mArticles;
    /**
     * Pager position taken from the "selectedItem" extra and handed to the view model; subclasses
     * update it on page change.
     */
    protected int mSelectedIndex;
    /**
     * Current article font size, saved under "textSize"; the toolbar buttons keep it between 12
     * and 25.
     */
    protected int mArticleTextSize;
    /**
     * Last font button pressed; it is re-enabled when either button is pressed next, so a button
     * disabled at a limit becomes usable again.
     */
    protected CommonToolbarItem mLastFontItem;

    /**
     * Preferences file whose name carries the application's sandbox prefix, holding only the
     * "textSize" key.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Stays null unless a subclass finds it in its layout; handleAdDisplay returns early in that
     * case.
     */
    protected GBAdBannerContainerView mAdView;
    protected ContentTemplateType mContentTemplateType = ContentTemplateType.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Get the extras
        Bundle extras = getIntent().getExtras();

        // Extras must be present: a null bundle here throws before anything else is read.
        mSectionId = extras.getString("sectionIndex");
        mSelectedIndex = extras.getInt("selectedItem");

        // Raw cast reuses the inherited list without copying, so both fields see the same items.
        mArticles = (List<GBArticle>) (List) mItems;

        // Get the saved text size from shared preferences
        mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
        // -1 marks a size that was never saved.
        mArticleTextSize = mSharedPreferences.getInt("textSize", -1);

        // If not, get the default value from settings
        if (mArticleTextSize == -1) {
            // Falls back to the section setting, and a setting of 0 becomes 18; for example no
            // saved size and no setting gives 18, which is then saved.
            mArticleTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
            mArticleTextSize = mArticleTextSize == 0 ? 18 : mArticleTextSize;

            // Save the default text size in shared preference
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("textSize", mArticleTextSize);
            // commit writes synchronously, so the next screen finds a saved size and skips this
            // branch.
            editor.commit();
        }

        mContentTemplateType = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);

        // Section template UNKNOWN is replaced by the default Utils picks for the section;
        // newFragment and manageNavbarCustomization read the result.
        if (mContentTemplateType == ContentTemplateType.UNKNOWN) {
            mContentTemplateType = Utils.getArticleContentTypeByDefault(mSectionId);
        }
        mViewModel.setSelectedItemIndex(mSelectedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Instantiates the fragment for a specific position. This position corresponds to a
     * "GBArticle" in the array mArticles.
     *
     * @note : Trying to instanciate a fragment outside created/loaded items will return a null fragment
     *
     */
    @Override
    protected Fragment newFragment(int position) {
        // Positions outside the loaded articles give a null fragment instead of an index error.
        if (position < mArticles.size() &&  position > -1) {
            // A valid template string on the article wins over the section template; an empty or
            // invalid one keeps the section value.
            ContentTemplateType currentTemplateType = Utils.isStringValid(mArticles.get(position).getContentTemplate()) ? getArticleContentTemplateType(mArticles.get(position).getContentTemplate()) : mContentTemplateType;
            switch (currentTemplateType) {
            case BANNER:
                return ArticleDetailBannerFragment.newInstance(mSectionId, mArticles.get(position), mArticleTextSize, null, position);
            case BANNER_INFOS:
                return ArticleDetailBannerInfosFragment.newInstance(mSectionId, mArticles.get(position), mArticleTextSize, position);
            case BANNER_NO_NAVBAR:
                return ArticleDetailBannerNoNavbarFragment.newInstance(mSectionId, mArticles.get(position), mArticleTextSize, position);
            // Any other template, CLASSIC included, logs a warning and builds the classic
            // fragment.
            default:
                GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
                return ArticleDetailClassicFragment.newInstance(mSectionId, mArticles.get(position), mArticleTextSize, position);
            }
        }
        return null;
    }

    @Override
    protected int nbFragments() {
        // Reports zero pages while the list is still null.
        return mArticles != null ? mArticles.size() : 0;
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // The pager's current position indexes mArticles directly, so an empty list skips every
        // action.
        if (!mArticles.isEmpty()) {
            GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());    
            switch (item.getType()) {
            case FONT_PLUS:
                if (mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }
                mLastFontItem = item;
                // Example: 18 becomes 21, then 24, then 27 which is clamped to 25 and disables
                // this button; the previous press re-enables the other one.
                mArticleTextSize += 3;
                if (mArticleTextSize >= 25) {
                    mArticleTextSize = 25;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                StatsManager.getInstance().trackEvent("article_font", "Increased", currentArticle.getTitle());
                
                setFontSizeInFragments();
                
                GBLog.d(TAG, "New font size is " + mArticleTextSize);
                break;
            case FONT_MINUS:
                if (mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }
                mLastFontItem = item;
                // Example: 18 becomes 15, then 12, which reaches the floor and disables this
                // button.
                mArticleTextSize -= 3;
                if (mArticleTextSize <= 12) {
                    mArticleTextSize = 12;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                StatsManager.getInstance().trackEvent("article_font", "Decreased", currentArticle.getTitle());
                setFontSizeInFragments();
                GBLog.d(TAG, "New font size is " + mArticleTextSize);
                break;
            case COMMENT:
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    // The Disqus thread URL falls back to the article URL when the article has no
                    // valid Disqus URL.
                    DisqusCommentsActivity.startActivity(this, mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mSectionId), Utils.isStringValid(currentArticle.getDisqusUrl())  ?  currentArticle.getDisqusUrl() : currentArticle.getUrl()  , currentArticle.getTitle(), currentArticle.getDisqusIdentifier());
                } else {
                    CommentListActivity.startActivity(this, mSectionId, currentArticle.getCommentsUrl(), currentArticle.getCommentsPostUrl(), currentArticle.getId(), currentArticle.getTitle());
                }
                break;
            case FAVORITE:
                // The button's selected state stands for "is favorite", so a press removes or adds
                // accordingly; only additions are tracked.
                if (item.isSelected()) {
                    DataManager.instance().deleteFavorite(currentArticle);
                } else {
                    DataManager.instance().addFavorite(currentArticle, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(currentArticle, mSectionId, currentArticle.getThumbnail());
                }
                // Re-reads the stored state so the button matches what DataManager actually holds.
                item.setSelected(DataManager.instance().isFavorite(currentArticle));
                break;
            case SHARE:
                IntentUtils.share(this, currentArticle.getTitle(), currentArticle.getUrl(), currentArticle.getId(), mSectionId);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Walks the inherited sparse array of weak fragment references, skips entries already
     * collected, and pushes the new size to classic fragments and, through
     * ArticleDetailBannerFragment, to every other live fragment; then saves the size.
     */
    private void setFontSizeInFragments() {
        for (int i = 0; i < mFragList.size(); i++) {
            final int key = mFragList.keyAt(i);
            WeakReference<Fragment> fragmentWeakReference = mFragList.get(key);
            if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
                if (fragmentWeakReference.get() instanceof ArticleDetailClassicFragment) {
                    ((ArticleDetailClassicFragment) fragmentWeakReference.get()).updateFontSize(mArticleTextSize);
                } else {
                    ((ArticleDetailBannerFragment) fragmentWeakReference.get()).updateFontSize(mArticleTextSize);
                }
            }
            
        }
        
        // Save the new text size in shared preference
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Saving here means the next onCreate reads the new size instead of the section default.
        editor.putInt("textSize", mArticleTextSize);
        editor.commit();
    }

    public int getmArticleTextSize() {
        return  mArticleTextSize;
    }

    public void onScroll(float y, float oldY)  {
        // Coordinates are truncated to ints and passed old value first, then new value.
        mNavbar.notifyScrollChanged((int)oldY, (int)y, 0);

    }

    /**
     * Call after onCreate has set mContentTemplateType and after mNavbar exists; the back button
     * is always added, and only BANNER_NO_NAVBAR makes the navbar transparent.
     */
    public void manageNavbarCustomization() {
        addBackButtonToNavbar();
        switch (mContentTemplateType) {
            case BANNER_NO_NAVBAR: {
                mNavbar.setNavbarTransparent();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Maps an article's template string: the banner string gives BANNER, or BANNER_NO_NAVBAR when
     * the section uses that template; the banner-infos string gives BANNER_INFOS; anything else,
     * and any exception, gives CLASSIC.
     */
    private ContentTemplateType getArticleContentTemplateType(String articleContentString) {
        try {
            ContentTemplateType returnedTemplateType = ContentTemplateType.CLASSIC;
            if ("GBArticleContentTemplateTypeBanner".equals(articleContentString)) {
                ContentTemplateType templateType = ContentTemplateType.BANNER;
                if (mContentTemplateType == ContentTemplateType.BANNER_NO_NAVBAR) {
                    templateType = ContentTemplateType.BANNER_NO_NAVBAR;
                }
                return templateType;

            } else if ("GBArticleContentTemplateTypeBannerInfos".equals(articleContentString)) {
                returnedTemplateType = ContentTemplateType.BANNER_INFOS;
            }
            return returnedTemplateType;
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + articleContentString);
            return ContentTemplateType.CLASSIC;
        }
    }

    /**
     * The banner is asked to show ads only when the current page's article is a full version and
     * ads are not disabled for the user; that flag is passed to refreshAdBanner.
     */
    public void handleAdDisplay() {
        if (mAdView == null) {
            return;
        }
        mAdView.refreshAdBanner(mSectionId, mArticles.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser());
    }

    @Override
    protected void refreshContent() {
        // Re-casts after the base class replaces mItems so the article view stays in step.
        mArticles = (List<GBArticle>) (List) mItems;
    }
}
