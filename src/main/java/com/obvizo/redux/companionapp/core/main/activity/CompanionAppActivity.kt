/*
 * The two-tab home screen. Each tab's click swaps the fragment in one container through showTab,
 * which also updates both tabs' selected state.
 */
package com.obvizo.redux.companionapp.core.main.activity

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.list.fragments.ActionsListFragment
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment

/**
 * Home of the companion app, opened from its notification: two tabs, the stores seen (shown
 * first) and all the recorded actions.
 */
class CompanionAppActivity : FragmentActivity() {

    private lateinit var mStoresTab: TextView
    private lateinit var mActionsTab: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_app_activity)

        mStoresTab = findViewById(R.id.companion_tab_stores)
        mActionsTab = findViewById(R.id.companion_tab_actions)
        // Each tap asks for a new fragment instance and replaces the shown one, even when that tab
        // is already selected.
        mStoresTab.setOnClickListener { showTab(StoreListFragment.newInstance(), true) }
        mActionsTab.setOnClickListener { showTab(ActionsListFragment.newInstance(), false) }

        // Only on a fresh start. After recreation the fragment manager restores its fragments, and
        // adding the stores tab here would replace the restored one.
        if (savedInstanceState == null) {
            showTab(StoreListFragment.newInstance(), true)
        }
    }

    /**
     * Sets exactly one tab selected before swapping the container's fragment; commit schedules the
     * replacement rather than running it at once.
     */
    private fun showTab(fragment: Fragment, storesSelected: Boolean) {
        mStoresTab.isSelected = storesSelected
        mActionsTab.isSelected = !storesSelected
        supportFragmentManager.beginTransaction()
            .replace(R.id.companion_fragment_container, fragment)
            .commit()
    }
}
