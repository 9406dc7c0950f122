/*
 * Picks the fragment that renders an article list page for a section, based on the section's list
 * template type. The constructor hands the section, the template and the fixed ARTICLE module type
 * to the shared state pager adapter. createFragmentTemplate overrides that adapter's factory hook
 * and returns a new list fragment built from the section and subsection indexes. Each known
 * template has its own fragment class. Any other template value logs a warning and falls back to
 * the classic list, so a non-null template always yields a fragment.
 */
package com.obvizo.v2.core.articles.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.articles.list.fragments.ArticleListCheckerboardFragmentRecycler;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicEnrichedGrenadineFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicUneFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListCondensedFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListGridFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListGridUneFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListImmersiveFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListVisuelsFragment;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;

public class ArticlesListPagerAdapter extends GBFragmentStatePagerAdapter {

    private static final String TAG = ArticlesListPagerAdapter.class.getSimpleName();

    /**
     * The module type is fixed to ARTICLE here, while the section index and template type are
     * passed through unchanged.
     */
    public ArticlesListPagerAdapter(FragmentManager fm, String sectionIndex, SettingsConstants.TemplateType templateType) {
        super(fm, sectionIndex, templateType, SettingsConstants.ModuleType.ARTICLE);
    }

    /**
     * The page index argument is never read, so the template type alone decides the fragment class
     * and the subsection index alone tells pages apart.
     */
    @Override
    public Fragment createFragmentTemplate(String sectionIndex, int subsectionIndex, SettingsConstants.TemplateType templateType, int index) {

        AbsBaseListFragment templateFragment;
        // Switching on a null enum throws a NullPointerException before any case runs, so only
        // non-null template types reach the fallback below.
        switch (templateType) {
            case ARTICLE_LIST_CLASSIC:
                templateFragment = ArticleListClassicFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_CONDENSED:
                // Condensed, immersive and enriched fragments expose their factory through a
                // Companion object, which is how Kotlin companion methods are reached from Java.
                templateFragment = ArticleListCondensedFragment.Companion.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_CLASSIC_UNE:
                templateFragment = ArticleListClassicUneFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_GRID_CLASSIC:
                templateFragment = ArticleListGridFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_VISUELS:
                templateFragment = ArticleListVisuelsFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_SLIDESHOW:
                templateFragment = ArticleListSlideshowFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_UNEGRID:
                templateFragment = ArticleListGridUneFragment.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_CHECKERBOARD:
                templateFragment = ArticleListCheckerboardFragmentRecycler.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_IMMERSIVE:
                templateFragment = ArticleListImmersiveFragment.Companion.newInstance(sectionIndex, subsectionIndex);
                break;
            case ARTICLE_LIST_ENRICHED:
                templateFragment = ArticleListClassicEnrichedGrenadineFragment.Companion.newInstance(sectionIndex, subsectionIndex);
                break;
            default:
                // Template types meant for other modules also land here, so they show as a classic
                // list with a warning instead of failing.
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionIndex + ". Fallback on classic template.");
                templateFragment = ArticleListClassicFragment.newInstance(sectionIndex, subsectionIndex);
                break;
        }

        return templateFragment;
    }
}
