/*
 * Opens a screen whose whole content is a FormsPreviewClassicFragment for the section id passed to
 * startActivity. The id travels as the "sectionId" intent extra and is handed to the fragment
 * once, when the activity is first created.
 */
package com.obvizo.v2.core.forms.preview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvizo.v2.core.common.activities.GBBaseActivity
import com.obvizo.v2.core.forms.preview.fragment.FormsPreviewClassicFragment

/** Shows the answers of the form being sent (FormFieldsDataManager) before the user confirms. */
class FormPreviewClassicActivity : GBBaseActivity() {

    companion object {
        private const val EXTRA_SECTION_ID = "sectionId"

        fun startActivity(context: Context?, sectionId: String?) {
            // A null context starts nothing and throws nothing.
            context ?: return
            context.startActivity(Intent(context, FormPreviewClassicActivity::class.java).putExtra(EXTRA_SECTION_ID, sectionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy over android.R.id.content.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FormsPreviewClassicFragment.newInstance(intent.getStringExtra(EXTRA_SECTION_ID)))
                .commit()
        }
    }
}
