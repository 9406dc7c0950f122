package com.obvizo.v2.core.common.utils.ui;

/**
 * A pair of activity transition animations (resource ids for overridePendingTransition): the one
 * for the activity coming in and the one for the activity going out.
 */
public class NavigationAnimation {

	/**
	 * Both ids stay 0 until set, and overridePendingTransition takes 0 as no animation.
	 */
	private int enterAnimation;
	private int exitAnimation;

	public int getEnterAnimation() {
		return enterAnimation;
	}

	public void setEnterAnimation(int enterAnimation) {
		this.enterAnimation = enterAnimation;
	}

	public int getExitAnimation() {
		return exitAnimation;
	}

	public void setExitAnimation(int exitAnimation) {
		this.exitAnimation = exitAnimation;
	}
}
