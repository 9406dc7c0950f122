/*
 * Base for horizontally paged article lists that open a detail screen and then scroll back to the
 * page the reader ended on. A cell click builds the detail intent from the section's detail
 * template and passes the non-ad item ids, the clicked position and a pageNumberReturn flag. It
 * starts the detail for a result with request code 555. onActivityResult reads any result code
 * other than OK or CANCELED as a page number and moves both the recycler and the dot indicator to
 * that page.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

public abstract class ArticleBaseListHorizontalFragment extends AbsBaseListHorizontalFragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void processOnCellClick(View cellView, GBRecyclerViewIndicator seekbar, int position) {

        // The index is looked up in the full item list, unlike the id list built below. It is -1
        // when the indicator's object is not in the list.
        int pageCurrentIndex = getmItemsList().indexOf(seekbar.getObjectData());

        Intent singleArticleIntent;
        SettingsConstants.TemplateType detailTemplateType = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
        if (detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        } else if (detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        } else if(detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        } else {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
        }

        ArrayList<String> items_ids = new ArrayList<>();
        for (GBItem item : getmItemsList()) {
            if (item != null && !item.getType().equals("facebooknativead")) {
                items_ids.add(item.getId());
            }
        }

        singleArticleIntent.putStringArrayListExtra("items_ids", items_ids);
        singleArticleIntent.putExtra("subsectionIndex", mSubsectionIndex);
        singleArticleIntent.putExtra("selectedItem", pageCurrentIndex);
        singleArticleIntent.putExtra("sectionIndex", mSectionId);
        // This flag travels with the intent, and onActivityResult expects the page number back as
        // the result code.
        singleArticleIntent.putExtra("pageNumberReturn", true);
        FragmentActivity waitForTransitionActivity = getActivity();
        // The activity is started from the fragment, so the result comes back to this fragment's
        // onActivityResult under request code 555.
        startActivityForResult(singleArticleIntent, 555);
        NavigationAnimationUtils.overrideForwardAnimation(waitForTransitionActivity, mSectionId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 555) {
            // RESULT_OK is -1 and RESULT_CANCELED is 0, so page 0 can't be sent as 0 without being
            // read as a cancel. Example: code 3 scrolls to page 3, and -555 scrolls to page 0.
            if(resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
                // The detail returns its current page as result code; -555 stands for page 0
                if(resultCode == -555) {
                    resultCode = 0;
                }

                // The recycler and the dots are moved together so the indicator matches the
                // visible page.
                getRecyclerView().scrollToPosition(resultCode);
                getRecyclerPagerIndicatorDots().selectOnDotPageSelected(resultCode);
            }
        }
    }
}
