/*
 * Turns each swipe browsing element into the indicator that renders it, switching on the item type
 * and casting the element to the matching class. A null element, or a type not in the switch,
 * gives null. Only classic links get a second test that can make them an expandable indicator.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.AbsBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.DesignSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SwipeBrowsingIndicatorFactory extends AbsBrowsingIndicatorFactory
{
	public SwipeBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode)
	{
		super(pBrowsingMode);
	}

	@Override
	protected GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject)
	{
		GBBaseBrowsingElementIndicator result = null;

		if(pObject != null)
		{
			switch (pObject.getElementItemType())
			{
			case GBELEMENT_BAG:
				// Bag elements are classic-link elements and get their own bag indicator.
				result = new SwipeBrowsingEBagLinkIndicator((SwipeBrowsingElementClassicLink) pObject);
				break;
			case GBELEMENT_CLASSIC_LINK:
				// A classic link becomes expandable only when every test passes, checked left to
				// right. It must have link navigation, its section must be a commerce collections
				// module using the swipe collection-list template, the section must have targets,
				// and the element must sit in BODY. The null check comes first, so getSectionid is
				// never called without navigation.
				if(pObject.getLinkNavigation() != null && Settings.getGbsettingsSectionsType(pObject.getLinkNavigation().getSectionid()) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS
                        && DesignSettings.getGbsettingsSectionsDesignTemplate(pObject.getLinkNavigation().getSectionid(), DesignSettings.DesignType.COMMERCE_COLLECTIONLIST) == SettingsConstants.TemplateType.COMMERCE_COLLECTIONS_SWIPE
                        && Settings.getGbsettingsSectionsTargets(pObject.getLinkNavigation().getSectionid()) != null
                        && pObject.getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.BODY)
				{
					result = new SwipeBrowsingEExpandableIndicator((SwipeBrowsingElementClassicLink) pObject);
				}
                // result is still null here exactly when the expandable test failed, so every
                // classic link gets an indicator.
                if(result == null)
                    result = new SwipeBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) pObject);
				break;
			case GBELEMENT_COPYRIGHT:
				result = new SwipeBrowsingECopyrightIndicator((SwipeBrowsingElementCopyright) pObject);
				break;
			case GBELEMENT_LOGIN:
				result = new SwipeBrowsingELoginIndicator((SwipeBrowsingElementLogin) pObject);
				break;
			case GBELEMENT_LOGO:
				result = new SwipeBrowsingELogoIndicator((SwipeBrowsingElementLogo) pObject);
				break;
			case GBELEMENT_SEPARATOR:
				result = new SwipeBrowsingESeparatorIndicator((SwipeBrowsingElementSeparator) pObject);
				break;
			case GBELEMENT_SHORTCUTS:
				result = new SwipeBrowsingEShortcutsIndicator((SwipeBrowsingElementShortcuts) pObject);
				break;
			case GBELEMENT_TITLEBREAK:
				result = new SwipeBrowsingETitleBreakIndicator((SwipeBrowsingElementTitleBreak) pObject);
				break;
			}
		}
		return result;
	}
}
