package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavigationAnimationUtils {


	public static enum NavigationAnimationType {
		/**
		 * Lateral navigation
		 */
		LATERAL,
		/**
		 * Modal Navigation
		 */
		VERTICAL,
		/**
		 * No Animation
		 */
		NONE;
	}

	/**
	 * Get Lateral forward navigation
	 * @return {@link NavigationAnimation}
	 */
	public static NavigationAnimation getLateralForwardNavigation() {
		NavigationAnimation lateralForwardAnimation = new NavigationAnimation();
		lateralForwardAnimation.setEnterAnimation(R.anim.activity_forward_enter_lateral_animation);
		lateralForwardAnimation.setExitAnimation(R.anim.activity_forward_exit_lateral_animation);
		return lateralForwardAnimation;
	}

	/**
	 * Get Lateral back navigation
	 * @return {@link NavigationAnimation}
	 */
	public static NavigationAnimation getLateralBackNavigation() {
		NavigationAnimation lateralBackAnimation = new NavigationAnimation();
		lateralBackAnimation.setEnterAnimation(R.anim.activity_back_enter_lateral_animation);
		lateralBackAnimation.setExitAnimation(R.anim.activity_back_exit_lateral_animation);
		return lateralBackAnimation;
	}

	/**
	 * Get Vertical Forward Navigation
	 * @return {@link NavigationAnimation}
	 */
	public static NavigationAnimation getVerticalForwardNavigation() {
		NavigationAnimation verticalForwardAnimation = new NavigationAnimation();
		verticalForwardAnimation.setEnterAnimation(R.anim.swipe_in_bottom_to_top);
		verticalForwardAnimation.setExitAnimation(R.anim.stay_animation);
		return verticalForwardAnimation;
	}

	/**
	 * Get Vertical Back Navigation
	 * @return {@link NavigationAnimation}
	 */
	public static NavigationAnimation getVerticalBackNavigation() {
		NavigationAnimation verticalBackAnimation = new NavigationAnimation();
		// Zero means no enter animation for the activity shown underneath.
		verticalBackAnimation.setEnterAnimation(0);
		verticalBackAnimation.setExitAnimation(R.anim.swipe_out_top_to_bottom);
		return verticalBackAnimation;
	}

	/**
	 * Get Animation from type
	 * @param type {@link NavigationAnimationType}
	 * @return {@link NavigationAnimation} 
	 */
	public static NavigationAnimation getForwardAnimation(NavigationAnimationType type) {
		// For NONE the fresh object is returned with no animations set by this method.
		NavigationAnimation forwardAnimation = new NavigationAnimation();
		switch (type) {
		case LATERAL:
			forwardAnimation = getLateralForwardNavigation();
			break;
		case VERTICAL:
			forwardAnimation = getVerticalForwardNavigation();
			break;
		case NONE:
			break;
		default:
			break;
		}
		return forwardAnimation;
	}

	/**
	 * Get Animation from type
	 * @param type {@link NavigationAnimationType}
	 * @return {@link NavigationAnimation} 
	 */
	public static NavigationAnimation getBackAnimation(NavigationAnimationType type) {
		// For NONE the fresh object is returned with no animations set by this method.
		NavigationAnimation backAnimation = new NavigationAnimation();
		switch (type) {
		case LATERAL:
			backAnimation = getLateralBackNavigation();
			break;
		case VERTICAL:
			backAnimation = getVerticalBackNavigation();
			break;
		case NONE:
			break;
		default:
			break;
		}
		return backAnimation;
	}

	/**
	 * Retrieve the type of the animation we need to apply according to the context
	 */
	public static NavigationAnimationType getAnimationType(GBLinkContextBundle gbLinkContextBundle) {
		// Lateral is the default when there is no bundle or no link scheme.
		NavigationAnimationType type = NavigationAnimationType.LATERAL;
		if ((gbLinkContextBundle == null) || (gbLinkContextBundle.getGbLinkScheme() == null)) {
			return type;
		}
		// switch on the link type position in its enum
		switch (gbLinkContextBundle.getGbLinkScheme().getType().ordinal()) {
		case 2:
		case 3:
		case 15:
			// These link types open vertically only in browsing mode.
			type = gbLinkContextBundle.isFromBrowsingMode() ? NavigationAnimationType.VERTICAL : type;
			break;
		case 24:
			// This link type opens vertically only when it comes from a detail.
			type = gbLinkContextBundle.isFromDetail() ? NavigationAnimationType.VERTICAL : type;
			break;
		// These types keep the lateral default, the same as any unlisted type.
		case 0:
		case 4:
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Get forward animation from a {@link com.obvizo.v2.core.data.links.GBLinkContextBundle}
	 * @return {@link NavigationAnimation}
	 */
	public static NavigationAnimation getForwardAnimationFromContext(GBLinkContextBundle gbLinkContextBundle) {
		return getForwardAnimation(getAnimationType(gbLinkContextBundle));
	}

	/**
	 * Override back animation from an activity.
	 */
	public static void overrideBackAnimation(Activity activity) {
		// With NONE as default, the transition is overridden only when the intent holds an
		// animation type.
		overrideBackAnimation(activity, NavigationAnimationType.NONE);
	}

	/**
	 * Override back animation from an activity.
	 * The animation stored in the intent, if any, takes precedence over defaultAnim.
	 */
	public static void overrideBackAnimation(Activity activity, NavigationAnimationType defaultAnim) {
		NavigationAnimationType typeAnim = NavigationAnimationType.NONE;
		if (activity.getIntent().hasExtra("navigationAnimation")) {
			// This cast throws if the extra holds a different serializable type, and a null extra
			// is treated the same as NONE.
			typeAnim = (NavigationAnimationType) activity.getIntent().getSerializableExtra("navigationAnimation");
		}
		if (typeAnim != NavigationAnimationType.NONE) {
			defaultAnim = typeAnim;
		}
		// NONE leaves the system's default back transition in place.
		if (defaultAnim == NavigationAnimationType.NONE) {
			return;
		}
		NavigationAnimation backAnim = getBackAnimation(defaultAnim);
		activity.overridePendingTransition(backAnim.getEnterAnimation(), backAnim.getExitAnimation());

	}

	/**
	 * Override forward animation
	 */
	public static void overrideForwardAnimation(Activity activity, NavigationAnimationType defaultAnim) {
		// NONE leaves the system's default forward transition in place.
		if (defaultAnim == NavigationAnimationType.NONE) {
			return;
		}
		NavigationAnimation backAnim = getForwardAnimation(defaultAnim);
		activity.overridePendingTransition(backAnim.getEnterAnimation(), backAnim.getExitAnimation());

	}

	/**
	 * Override forward animation according to the detail opening animation of the section
	 */
	public static void overrideForwardAnimation(Activity activity, String sectionId) {
		SettingsConstants.DetailOpeningAnimationType typeAnim = Settings.getGbsettingsSectionsDetailopeninganimation(sectionId);

		// Every type other than HORIZONTAL, and a null result, falls back to the stay animation on
		// both sides.
		if (typeAnim == SettingsConstants.DetailOpeningAnimationType.HORIZONTAL) {
			activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		} else {
			activity.overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);

		}
	}
}
