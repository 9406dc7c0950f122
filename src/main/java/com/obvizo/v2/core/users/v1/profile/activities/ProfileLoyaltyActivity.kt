/*
 * Hosts a LoyaltyListMainFragment for a section inside the profile_pushs_list_activity layout. The
 * companion startActivity puts the section id and a tab selection into the launching intent.
 * onCreate then reads the "sectionId" extra back and passes it to the fragment's newInstance.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment

/**
 * The loyalty card opened from the profile's gifts and club card buttons, on the tab asked.
 */
class ProfileLoyaltyActivity : FragmentActivity() {

    companion object {
        /**
         * The intent keys "sectionId" and "EXTRA_TAB_SELECTION" are plain strings, so anything
         * that reads these extras must use the same spellings.
         */
        fun startActivity(context: Context, sectionId: String?, tab: LoyaltyListMainFragment.LoyaltyPunchTabSelection) {
            context.startActivity(Intent(context, ProfileLoyaltyActivity::class.java)
                .putExtra("sectionId", sectionId).putExtra("EXTRA_TAB_SELECTION", tab))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_pushs_list_activity)
        // The fragment is added only on a first creation. After a re-creation, the fragment
        // manager restores the fragment already shown, so adding it again would stack a second
        // copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.profile_pushs_list_container, LoyaltyListMainFragment.newInstance(intent.getStringExtra("sectionId")))
                .commit()
        }
    }
}
