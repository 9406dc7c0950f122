/*
 * Binds one article to an immersive list cell. getViewCell creates the cell and initCell passes
 * the section's UI parameters to the cell's initUI. refreshCell fills the cell from the article
 * held in objectData: a large background image, the title, the top and bottom info lines built
 * from section templates, and the author block. It also adds text line-limit rules and, when the
 * section shows a toolbar, wires the favorite, comment and share buttons. Every step reads the
 * parameters that getUIParameters builds for a section id.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.views.ArticleListImmersiveCell
import com.obvizo.v2.core.articles.list.views.ArticleListImmersiveCell.ArticleListImmersiveCellUIParameters
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class ArticleListImmersiveIndicator(item: GBArticle) : GBRecyclerViewIndicator<ArticleListImmersiveCell, GBArticle, ArticleListImmersiveCellUIParameters>(item) {

    override fun getViewCell(context: Context, parent: ViewGroup): ArticleListImmersiveCell = ArticleListImmersiveCell(context)

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<ArticleListImmersiveCell>, uiParameters: ArticleListImmersiveCellUIParameters) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    /**
     * Recycled cells may still show a previous article, so each optional element gets an explicit
     * VISIBLE or GONE on every branch rather than relying on an earlier state.
     */
    override fun refreshCell(viewHolder: GBRecyclerViewHolder<ArticleListImmersiveCell>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: ArticleListImmersiveCellUIParameters, position: Int, count: Int) {
        val view = viewHolder.view

        // The background takes the XXLarge thumbnail for the screen density, uses the cache and
        // skips resizing; mDefaultBitmap from the parameters is passed as the default bitmap.
        GBImageLoader.init().url(objectData.getXXLargeThumbnailByDensity())
                .displayInto(view.mBackgroundImage)
                .defaultBitmap(uiParameters.mDefaultBitmap)
                .useCache().noResize().loadImage()

        //title
        if (Utils.isStringNonNull(objectData.getTitle())) {
            view.mItemTitleView.visibility = View.VISIBLE
            // Items available for subscription call the overload that also takes the title font
            // size, while other items call the overload that takes only the title.
            if (objectData.isAvailableForSubscription) {
                view.mItemTitleView
                        .configurePremiumItem(uiParameters.mTitleFont.size, objectData.title)
            } else {
                view.mItemTitleView.configurePremiumItem(objectData.getTitle())
            }
        } else {
            view.mItemTitleView.visibility = View.GONE
        }

        //subtitle
        val subtitleTemplate = Settings.getGbsettingsSectionsImmersiveinfosBottomtemplate(uiParameters.mSectionId)
        // The bottom line needs both the section flag and a valid template. The article's values
        // replace the template tags, and the result is checked again, so a template that yields no
        // valid text also hides the line.
        if (uiParameters.mShowInfosBottom && Utils.isStringValid(subtitleTemplate)) {
            val formattedSubtitle = objectData.replaceTagsInString(subtitleTemplate)
            if (Utils.isStringValid(formattedSubtitle)) {
                view.mSubtitleView.visibility = View.VISIBLE
                view.mSubtitleView.text = formattedSubtitle
            } else {
                view.mSubtitleView.visibility = View.GONE
            }
        } else {
            view.mSubtitleView.visibility = View.GONE
        }

        //top info
        val topInfoTemplate = Settings.getGbsettingsSectionsImmersiveinfosToptemplate(uiParameters.mSectionId)
        // This follows the same two-step rule as the bottom line, but uses the top template and
        // the top flag.
        if (uiParameters.mShowInfosTop && Utils.isStringValid(topInfoTemplate)) {
            val formattedTopInfo = objectData.replaceTagsInString(topInfoTemplate)
            if (Utils.isStringValid(formattedTopInfo)) {
                view.mTopInfoTextView.visibility = View.VISIBLE
                view.mTopInfoTextView.text = formattedTopInfo
            } else {
                view.mTopInfoTextView.visibility = View.GONE
            }
        } else {
            view.mTopInfoTextView.visibility = View.GONE
        }

        //author
        // if disabled, the whole author container is hidden
        if (uiParameters.mShowAuthor) {
            view.mAuthorContainer.visibility = View.VISIBLE
            // The avatar is set only when the avatar option is on, but the author name is set
            // whenever the author block is shown.
            if (uiParameters.mAuthorAvatarEnabled) {
                view.mAuthorAvatar.setAvatarUI(objectData.getAuthorAvatarUrl(), objectData.getAuthor())
            }
            view.mAuthorNameView.text = objectData.getAuthor()
        } else
            view.mAuthorContainer.visibility = View.GONE

        // The title always gets a rule with arguments 0 and 4, and the whole observed cell is
        // capped at 7 lines.
        val builder = TextLinesLimiterHandler.TextLinesLimiterBuilder()
        builder.setObservedView(view)
        builder.addRule(view.mItemTitleView.titleView, 0, 4)
        builder.setMaxLines(7)

        // These rules follow the section flags. A row that is turned off for the section gets no
        // rule, even though the bottom or top line can also be hidden at run time by an invalid
        // template.
        if (uiParameters.mShowInfosBottom) builder.addRule(view.mSubtitleView, 1, 2)
        if (uiParameters.mShowInfosTop) builder.addRule(view.mTopInfoTextView, 2, 1)
        if (uiParameters.mShowAuthor) builder.addRule(view.mAuthorNameView, 3, 1)

        if (uiParameters.mShowToolbar) {
            // The icon colors from the parameters are converted with toInt before they go to the
            // toolbar. The lambda runs with the tapped toolbar item.
            view.mIconContainer.initUI(uiParameters.mSectionId, uiParameters.mIconColor.toInt(), uiParameters.mSelectedIconColor.toInt()) { commonToolbarItem ->
                when (commonToolbarItem.type) {
                    CommonToolbarItem.ItemType.FAVORITE -> {
                        // A selected favorite is deleted. An unselected one is added for this
                        // section and tracked in stats along with the article thumbnail.
                        if (commonToolbarItem.isSelected) DataManager.instance().deleteFavorite(objectData) else {
                            DataManager.instance().addFavorite(objectData, uiParameters.mSectionId)
                            StatsManager.getInstance().trackItemFavorite(objectData, uiParameters.mSectionId, objectData.getThumbnail())
                        }
                        // Selection is read back from DataManager, so the button shows the stored
                        // state rather than simply flipping.
                        commonToolbarItem.isSelected = DataManager.instance().isFavorite(objectData)
                    }
                    CommonToolbarItem.ItemType.COMMENT ->
                        if (viewHolder.view.context is Activity) {
                            if (Settings.getGbsettingsSectionsDisqusenabled(uiParameters.mSectionId)) {
                                // Disqus uses the article's Disqus URL when it is valid and falls
                                // back to the article URL otherwise.
                                val url = if (Utils.isStringValid(objectData.getDisqusUrl())) objectData.getDisqusUrl() else objectData.getUrl()
                                DisqusCommentsActivity.startActivity(viewHolder.view.context as Activity, uiParameters.mSectionId, Settings.getGbsettingsSectionsDisqusshortname(uiParameters.mSectionId), url, objectData.getTitle(), objectData.getDisqusIdentifier())
                            } else {
                                CommentListActivity.startActivity(viewHolder.view.context as Activity, uiParameters.mSectionId, objectData.commentsUrl, objectData.commentsPostUrl, objectData.id, objectData.title)
                            }
                        }

                    CommonToolbarItem.ItemType.SHARE ->
                        if (viewHolder.view.context is Activity) {
                            IntentUtils.share(viewHolder.view.context as Activity, objectData.getTitle(), objectData.getUrl(), objectData.getId(), uiParameters.mSectionId)
                        }
                    else -> {}
                }
            }

            // On each refresh the favorite state comes from DataManager. The comment button is
            // shown only for a full-version article with comments enabled and a valid comments
            // URL, and it receives the comment count.
            view.mIconContainer.setFavoriteSelected(DataManager.instance().isFavorite(objectData))
            view.mIconContainer.showCommentButton(objectData.isFullVersion && objectData.isCommentsEnabled && Utils.isStringValid(objectData.getCommentsUrl()), objectData.nbComments)
        }
    }

    override fun getUIParameters(sectionId: String) = ArticleListImmersiveCellUIParameters().generateParameters(sectionId)

}
