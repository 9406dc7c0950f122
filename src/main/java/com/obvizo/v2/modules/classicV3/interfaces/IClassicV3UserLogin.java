package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

/**
 * The classic v3 login screens.
 */
public interface IClassicV3UserLogin {

	/**
	 * Whether the fragment is one of the module's login screens.
	 */
	boolean isFragmentInstanceOf(Fragment fragment);

	/**
	 * Opens the login view from a context; createLoginFragment gives the screen as a fragment
	 * instead.
	 */
	void openLoginView(Context context, String sectionId);

	/**
	 * Both the user id and the token are needed for this screen.
	 */
	SimpleNavbarFragment createForgotPasswordFragment(String userId, String token);

	/** The login screen of the settings' template, in front of a section. */
	SimpleNavbarFragment createLoginFragment(String sectionId, boolean showFragmentNavbar, boolean isOptionalLogin);
}
