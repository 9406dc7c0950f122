/*
 * Shows an article in a banner-style detail fragment whose configurable info line, with the
 * article title inside it, goes into the title_over_image view. newInstance asks the section
 * settings for the HTML template and stores it with the article in the arguments bundle.
 * onCreateView builds the info text from the section's template and styles it through
 * formatInfosFont, so the title part uses the title font settings and the rest uses the subtitle
 * settings. It then aligns the title container and turns on the image gradient overlay. The
 * premium sticker overrides place the sticker by the same alignment setting and by whether a
 * header image is present.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

public class ArticleDetailBannerInfosFragment extends ArticleDetailBannerFragment {

    static final String TAG = "ArticleDetailBannerInfosFragment";

    /**
     * Holds the styled info text set in onCreateView.
     */
    private TextView mTitleOverImage;

    public static ArticleDetailBannerInfosFragment newInstance(String sectionID, GBArticle articleData, int size, int selectedIndex)
    {
        ArticleDetailBannerInfosFragment fragment = new ArticleDetailBannerInfosFragment();

        // Content
        String htmlTemplateBanner = "<div class=\"content\">[CONTENT]</div>";
        String htmlArticleTemplate = Settings.getGbsettingsArticlehtmltemplate();
        String htmlTemplate = Settings.getGbsettingsSectionDetailHtmltemplatebannerinfos(sectionID, htmlTemplateBanner, htmlArticleTemplate);

        fragment.setArguments(fragment.buildArgumentsBundle(sectionID, articleData, size, htmlTemplate, selectedIndex));

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the value is already in place when the parent's creation
        // runs: 40 dp converted to pixels for classic V3 users, otherwise 0.
        mAdditionalImageContainerHeight = GBApiUserHelper.INSTANCE.isClassicV3() ? UiUtils.convertDpToPixel(40.f) : 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView: ");
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mTitleOverImage = v.findViewById(R.id.title_over_image);

        String contentType = Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId);
        // Settings may hold the two characters backslash and n; these become real line breaks
        // before the article's tags are substituted.
        contentType = contentType.replace("\\n", "\n");
        // Without an article the text view keeps its layout text, since formatInfosFont reads the
        // article title.
        if (mArticle != null) {
            String title = mArticle.replaceTagsInString(contentType);
            mTitleOverImage.setText(formatInfosFont(title));
        }

        LinearLayout titleContainer = v.findViewById(R.id.title_container);
        // A bottom padding of cornerViewHeight lifts the text by that height.
        titleContainer.setPadding(0, 0, 0, cornerViewHeight);

        ViewGroup.LayoutParams titleParams = titleContainer.getLayoutParams();
        // A "center" setting centres both the container and the text. Otherwise, RTL sections
        // right-align the text at the container bottom, and other values map to a gravity with
        // LEFT as the fallback.
        if(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            titleContainer.setGravity(Gravity.CENTER);
            mTitleOverImage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if(Settings.getGbsettingsSectionsIsrtl(mSectionId)) {
            mTitleOverImage.setGravity(Gravity.RIGHT);
            titleContainer.setGravity(Gravity.BOTTOM);
        } else {
            int gravity = Settings.convertHorizontalSettingsAlignToGravity(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId), Gravity.LEFT);
            // A horizontal-centre mapping centres the whole container; any other gravity keeps the
            // container bottom-aligned and applies the gravity to the text only.
            if(gravity == Gravity.CENTER_HORIZONTAL){
                titleContainer.setGravity(Gravity.CENTER);
            } else {
                titleContainer.setGravity(Gravity.BOTTOM);
            }
            mTitleOverImage.setGravity(gravity);
        }
        // Reapplies the container's existing layout params unchanged.
        titleContainer.setLayoutParams(titleParams);

        //gradient
        View imageGradient = v.findViewById(R.id.image_gradient);
        imageGradient.setVisibility(View.VISIBLE);

        imageGradient = v.findViewById(R.id.image_gradient);
        // The section's effect-image setting is applied as an overlay on the gradient view, which
        // is made visible both before and after.
        UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsDetailEffectimage(mSectionId), imageGradient);

        imageGradient.setVisibility(View.VISIBLE);

        return v;
    }

    private SpannableStringBuilder formatInfosFont(String title) {
        // start stays -1 and end stays 0 when the article has no title, which skips the title
        // spans below.
        int start = -1;
        String content = mArticle.getTitle();
        if(content != null){
            // Only the first occurrence is found; e.g. title "Hello" in "Hello\nWorld" gives start
            // 0 and end 5. A title that is absent gives start -1, and an empty title gives end 0;
            // both skip the title spans.
            start = title.indexOf(content);
        }

        int end = 0;
        if(content != null){
            end = start + content.length();
        }

        // The true flag makes both font sizes dp values rather than pixels.
        AbsoluteSizeSpan titlefontSize = new AbsoluteSizeSpan(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId), true);

        Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
        CustomTypefaceSpan titlefontType = new CustomTypefaceSpan(titleTypeface);

        ForegroundColorSpan titlefontColor = new ForegroundColorSpan(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));

        int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        AbsoluteSizeSpan subtitlefontSize = new AbsoluteSizeSpan(subtitleFontSize, true);

        Typeface subtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));
        CustomTypefaceSpan subtitlefontType = new CustomTypefaceSpan(subtitleTypeface);

        int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        ForegroundColorSpan subtitlefontColorSpanned = new ForegroundColorSpan(subtitleFontColor);
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);

        // Subtitle size, font and colour cover the whole text first; the title spans are added
        // later over the title range only.
        spannable.setSpan(subtitlefontSize, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(subtitlefontType, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(subtitlefontColorSpanned, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (end != 0 && start != -1) {
            spannable.setSpan(titlefontSize, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(titlefontType, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(titlefontColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    @Override
    protected void configurePremiumSticker() {
        mPremiumStickerView.setVisibility(View.VISIBLE);
        // Centre alignment takes priority. Otherwise the alignment changes only when there is no
        // header image, using right for RTL and the settings value for others. With a header image
        // the sticker keeps its existing alignment.
        if(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
        {
            mPremiumStickerView.setAlignment("center");
        }
        else if (!hasHeaderImage)
        {
            mPremiumStickerView.setAlignment(mIsRtl ? "right"  : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        }
        int leftPadding = UiUtils.convertDpToPixel(mPaddingLeft);
        int rightPadding = UiUtils.convertDpToPixel(mPaddingRight);
        // The left padding is also used as the top padding here.
        mPremiumStickerView.setPadding(leftPadding, leftPadding, rightPadding, 0);

        // Without a header image the top padding becomes 22 dp and the sticker is moved down by
        // navbarHeight so it sits below the navbar.
        if (!hasHeaderImage){
            int topPadding = UiUtils.convertDpToPixel(22.f);
            mPremiumStickerView.setPadding(leftPadding, topPadding, rightPadding, 0);
            mPremiumStickerView.setY(navbarHeight);
        }
    }

    @Override
    protected int getPremiumStickerHeight() {
        // With a header image the sticker reports a height of 0; otherwise the parent's height is
        // used.
        return hasHeaderImage ? 0 : super.getPremiumStickerHeight();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
