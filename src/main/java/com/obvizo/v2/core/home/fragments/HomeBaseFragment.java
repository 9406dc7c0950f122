package com.obvizo.v2.core.home.fragments;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

/**
 * Base of the home screens: a section screen with its navbar whose content is the section's
 * widgets.
 */
public abstract class HomeBaseFragment extends SimpleNavbarFragment {
}
