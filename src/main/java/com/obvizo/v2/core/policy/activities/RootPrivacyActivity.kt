/*
 * Opens a single screen that holds either the privacy policy or the terms of service fragment.
 * startActivity packs the choice and two flags into intent extras. onCreate reads them back,
 * builds the matching fragment with its back button shown, and adds it to the content container of
 * home_root_activity, but only on a first creation.
 */
package com.obvizo.v2.core.policy.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.obvizo.v2.R
import com.obvizo.v2.core.common.activities.GBBaseActivity
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Shows the terms of service or the privacy policy of the app (extra "policyType": TOS or PRIVACY).
 */
class RootPrivacyActivity : GBBaseActivity() {

    enum class PolicyFragmentType { TOS, PRIVACY }

    companion object {
        private const val EXTRA_POLICY_TYPE = "policyType"
        private const val EXTRA_SINGLE_SECTION = "singleSectionMode"
        private const val EXTRA_TRANSLUCENT = "statusBarTranslucent"

        @JvmStatic
        fun startActivity(context: Context, type: PolicyFragmentType, singleSectionMode: Boolean, statusBarTranslucent: Boolean) {
            val intent = Intent(context, RootPrivacyActivity::class.java)
            // The type travels as its enum name, and onCreate compares that string against
            // PRIVACY.name.
            intent.putExtra(EXTRA_POLICY_TYPE, type.name)
            intent.putExtra(EXTRA_SINGLE_SECTION, singleSectionMode)
            intent.putExtra(EXTRA_TRANSLUCENT, statusBarTranslucent)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_root_activity)
        // After a recreation the fragment manager restores the fragment it added before, so adding
        // one here would stack a second copy on top.
        if (savedInstanceState != null) {
            return
        }
        // Any value other than "PRIVACY", a missing extra included, gives TOS.
        val type = if (PolicyFragmentType.PRIVACY.name == intent.getStringExtra(EXTRA_POLICY_TYPE)) PolicyFragmentType.PRIVACY else PolicyFragmentType.TOS
        // Both fragments use the section id of the TOS module, or "root" when Settings returns
        // null for it.
        val sectionId = Settings.getSectionIdForModule(SettingsConstants.ModuleType.TOS) ?: "root"
        val forceTitle = intent.getBooleanExtra(EXTRA_SINGLE_SECTION, false)
        val fragment = if (type == PolicyFragmentType.PRIVACY) PrivacyPolicyFragment.newInstance(sectionId, forceTitle)
                else TermsOfServiceFragment.newInstance(sectionId, forceTitle)
        fragment.showBackButton(true)
        supportFragmentManager.beginTransaction()
                .add(findViewById<ViewGroup>(R.id.root_home_content).id, fragment)
                .commit()
    }
}
