/*
 * Gives the core the commerce module's forgot-password screen, built for a user id and token.
 */
package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

/**
 * The commerce login screens.
 */
public interface ICommerceUserLogin {

	SimpleNavbarFragment createForgotPasswordFragment(String userId, String token);
}
