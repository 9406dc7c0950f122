/*
 * Hosts a section's ChatListClassicFragment in a plain FragmentActivity. startActivity puts the
 * section id into the "sectionId" extra, and onCreate reads it back for the fragment.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment

/**
 * The chat conversations opened from the profile's "my messages" button.
 */
class ProfileChatListActivity : FragmentActivity() {

    companion object {
        fun startActivity(context: Context, sectionId: String?) {
            context.startActivity(Intent(context, ProfileChatListActivity::class.java).putExtra("sectionId", sectionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_pushs_list_activity)
        // After a re-creation the fragment manager restores the existing fragment, so adding only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.profile_pushs_list_container, ChatListClassicFragment.newInstance(intent.getStringExtra("sectionId"), -1))
                .commit()
        }
    }
}
