package com.obvizo.v2.core.common.utils

import com.obvizo.v2.data.Settings

object ContentSourceUtils {

    /** The content source of the section, or of its subsection when subsectionIndex is not -1. */
    fun getContentSource(sectionId: String?, subsectionIndex: Int): GBContentSource =
        if (subsectionIndex == -1) Settings.getGbsettingsSectionsContentsourceObject(sectionId)
        else Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, subsectionIndex)
}
