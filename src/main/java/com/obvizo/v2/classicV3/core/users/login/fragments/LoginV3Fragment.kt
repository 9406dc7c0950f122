/*
 * Hosts a LoginV3SocialFragment form as a child fragment. newInstance builds another fragment
 * carrying the optional-login flag in its arguments, onCreateView supplies an empty frame with a
 * generated id, and onViewCreated adds the form into that frame. The form is added only on first
 * creation.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.data.languages.Languages

/**
 * The login form of LoginV3Activity (opened from the long and short login screens): the e-mail and
 * password form of LoginV3SocialFragment, without its own navbar.
 */
class LoginV3Fragment : Fragment() {

    private val IS_OPTIONAL_LOGIN = "is_optional_login"

    fun newInstance(isOptionalLogin: Boolean) = LoginV3Fragment().apply {
        arguments = Bundle().apply { putBoolean(IS_OPTIONAL_LOGIN, isOptionalLogin) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the form by itself, so adding it again
        // would stack a second form over the first.
        if (savedInstanceState == null) {
            // A missing argument reads as false; the second argument is false, the navbar flag in
            // the order GBClassicV3UserLogin uses.
            val form = LoginV3SocialFragment().newInstance(Languages.getLoginV3Connect(), false,
                arguments?.getBoolean(IS_OPTIONAL_LOGIN) ?: false)
            childFragmentManager.beginTransaction().add(view.id, form).commit()
        }
    }
}
