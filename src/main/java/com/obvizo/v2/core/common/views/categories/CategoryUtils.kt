package com.obvizo.v2.core.common.views.categories

import android.content.Context
import com.obvizo.v2.R
import com.obvizo.v2.data.SettingsConstants

/**
 * Place taken by the category views of a section (its subsections shown as a circle band, pager
 * dots, tags...) and whether they show in the navbar.
 */
object CategoryUtils {

    /**
     * True for the templates whose current category shows in the navbar: the circle bands and the
     * dropdown are opened from the navbar title.
     */
    fun displayCategoryOnNavbar(template: SettingsConstants.CategoryTemplate?): Boolean {
        // A null template gives false.
        return template == SettingsConstants.CategoryTemplate.CIRCLEBAND
                || template == SettingsConstants.CategoryTemplate.ICON_CIRCLEBAND
                || template == SettingsConstants.CategoryTemplate.DROPDOWN
    }

    /**
     * Height of the category view placed under the navbar, in pixels; 0 for the templates that
     * take no room there (none, ghost, and the ones opened over the content from the navbar).
     */
    fun getCategoryHeight(context: Context, template: SettingsConstants.CategoryTemplate?, sectionId: String?): Int {
        // Null and every template not listed take the else branch and return 0 without reading a
        // resource.
        val dimenId = when (template) {
            SettingsConstants.CategoryTemplate.CIRCLEBAND -> R.dimen.category_circleband_height
            SettingsConstants.CategoryTemplate.PAGER -> R.dimen.category_pager_height
            SettingsConstants.CategoryTemplate.TAGS -> R.dimen.category_tags_height
            SettingsConstants.CategoryTemplate.LABELS -> R.dimen.category_labels_height
            SettingsConstants.CategoryTemplate.FILTERS -> R.dimen.category_filters_height
            else -> return 0
        }
        // getDimensionPixelSize rounds to a whole pixel count.
        return context.resources.getDimensionPixelSize(dimenId)
    }

    /**
     * Top padding the immersive and minimal lists leave for the tags bar.
     */
    fun getImmersiveMinimalTagTopPadding(context: Context, template: SettingsConstants.CategoryTemplate?, sectionId: String?): Int {
        // Only TAGS leaves room; every other template, and null, gives 0.
        return if (template == SettingsConstants.CategoryTemplate.TAGS) {
            context.resources.getDimensionPixelSize(R.dimen.category_tags_height)
        } else {
            0
        }
    }
}
