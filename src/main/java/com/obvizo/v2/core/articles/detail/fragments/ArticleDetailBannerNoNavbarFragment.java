package com.obvizo.v2.core.articles.detail.fragments;

import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Banner detail whose header image starts at the top of the screen, under the navbar (the banner
 * fragment leaves no navbar margin above it for this class).
 */
public class ArticleDetailBannerNoNavbarFragment extends ArticleDetailBannerFragment {

    /**
     * Builds the same argument bundle as the banner detail, passing null as its fourth argument.
     * Only the subclass type differs.
     */
    public static ArticleDetailBannerNoNavbarFragment newInstance(String sectionId, GBArticle article, int textSize, int index) {
        ArticleDetailBannerNoNavbarFragment fragment = new ArticleDetailBannerNoNavbarFragment();
        fragment.setArguments(fragment.buildArgumentsBundle(sectionId, article, textSize, null, index));
        return fragment;
    }
}
