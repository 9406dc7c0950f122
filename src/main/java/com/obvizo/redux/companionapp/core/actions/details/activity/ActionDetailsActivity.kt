/*
 * Hosts an ActionDetailsFragment for a single action. startActivity puts the action ID into the
 * launch intent as an extra. onCreate reads that extra back, builds the fragment from it and
 * places the fragment into the container view.
 */
package com.obvizo.redux.companionapp.core.actions.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.fragments.ActionDetailsFragment

class ActionDetailsActivity : FragmentActivity() {

    companion object {
        val EXTRA_ACTION_ID = "EXTRA_ACTION_ID"

        fun startActivity(context: Context, actionID: String) {
            val intent = Intent(context, ActionDetailsActivity::class.java)
            intent.putExtra(EXTRA_ACTION_ID, actionID)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_action_details_activity)
        // The !! throws if the activity was launched without the extra, so it should be started
        // through startActivity.
        val fragment = ActionDetailsFragment.newInstance(intent.getStringExtra(EXTRA_ACTION_ID)!!)
        supportFragmentManager.beginTransaction()
            .replace(R.id.action_fragment_container, fragment).commit()

    }
}
