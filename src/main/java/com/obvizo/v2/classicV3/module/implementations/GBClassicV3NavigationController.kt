/*
 * Starts the push history or push settings activity by class name, resolved in the calling
 * context's package, with the section id under the extra key sectionId.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import android.content.Intent
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3NavigationController

/**
 * Opens the v3 push screens (history, settings) with the section id.
 */
class GBClassicV3NavigationController : IClassicV3NavigationController {

    override fun openPushHistoryActivity(context: Context, sectionId: String) =
        open(context, "com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity", sectionId)

    override fun openPushSettingsActivity(context: Context, sectionId: String) =
        open(context, "com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity", sectionId)

    private fun open(context: Context, className: String, sectionId: String) {
        // The class is resolved only when startActivity runs, so a class missing from the package
        // fails at that point rather than at build time.
        context.startActivity(Intent().setClassName(context, className).putExtra("sectionId", sectionId))
    }
}
