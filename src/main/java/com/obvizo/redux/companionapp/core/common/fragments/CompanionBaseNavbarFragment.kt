/*
 * Base of companion app screens: inflates a layout holding a navbar and a content container and
 * keeps both for subclasses, which add their own views into the container.
 */
package com.obvizo.redux.companionapp.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.common.views.CompanionNavbarView

/**
 * Companion app screen with a navbar on top: subclasses inflate their content into [mContent].
 */
abstract class CompanionBaseNavbarFragment : Fragment() {

    /**
     * Both fields are lateinit: reading either before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mNavbarView: CompanionNavbarView
    protected lateinit var mContent: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.companion_base_navbar_fragment, container, false)
        mNavbarView = view.findViewById(R.id.companion_navbar)
        mContent = view.findViewById(R.id.companion_content)
        return view
    }
}
