/*
 * A custom top bar that inflates its own layout into itself and exposes the back button and title
 * views, so screens can set the click action and text.
 */
package com.obvizo.redux.companionapp.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.redux.R

/**
 * Top bar of the companion app screens: a back button and a title.
 */
class CompanionNavbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    val backButton: TextView
    val titleView: TextView

    init {
        // Passing this with attachToRoot true makes this view the parent, so both findViewById
        // calls below search the inflated children and must run after it.
        LayoutInflater.from(context).inflate(R.layout.companion_navbar_view, this, true)
        backButton = findViewById(R.id.companion_navbar_back)
        titleView = findViewById(R.id.companion_navbar_title)
    }
}
