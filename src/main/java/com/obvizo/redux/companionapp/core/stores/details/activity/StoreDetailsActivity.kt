/*
 * Opens a screen that holds StoreDetailsFragment for a single store id. Callers use startActivity,
 * which puts the id into the intent extra. onCreate reads the id back and passes it to the
 * fragment as an argument.
 */
package com.obvizo.redux.companionapp.core.stores.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.fragment.StoreDetailsFragment

class StoreDetailsActivity: FragmentActivity() {

    companion object {
        val EXTRA_STORE_ID = "EXTRA_STORE_ID"

        fun startActivity(context: Context, storeId: String) {
            val intent = Intent(context, StoreDetailsActivity::class.java)
            intent.putExtra(EXTRA_STORE_ID, storeId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_store_details_activity)

        // The !! throws if the activity was started without the extra, so startActivity is the
        // expected entry point.
        val storeIdId = intent.getStringExtra(EXTRA_STORE_ID)!!
        val fragment = StoreDetailsFragment.newInstance(storeIdId)

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
