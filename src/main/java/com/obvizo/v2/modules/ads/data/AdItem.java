package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.data.SettingsConstants;

/**
 * One ad campaign of the settings' strategy, for the network its type names.
 */
public abstract class AdItem {

	protected SettingsConstants.AdType mType;

	public SettingsConstants.AdType getType() {
		return mType;
	}

	/**
	 * Identifies the campaign: its network unless the provider has its own id.
	 */
	public String getIdentifier() {
		// Null while the type is unset; subclasses override it with the provider's own id.
		return mType != null ? mType.name() : null;
	}
}
