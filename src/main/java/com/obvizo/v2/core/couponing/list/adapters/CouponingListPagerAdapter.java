/*
 * Builds the pages of a couponing list pager. Each page is a visual or a classic coupon list
 * fragment, picked by template type, and each gets the same navbar. The base pager adapter
 * receives the section id, the default template and the COUPONING module type.
 * createFragmentTemplate is its per-page hook. destroyItem keeps an IllegalStateException during
 * page teardown from reaching the caller.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListClassicFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListVisualFragment;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListPagerAdapter extends GBFragmentStatePagerAdapter {

    private static final String TAG = CouponingListPagerAdapter.class.getSimpleName();
    /**
     * Navbar handed to every fragment this adapter creates. It is held for the adapter's lifetime.
     */
    private CommonNavbar commonNavbar;

    public CouponingListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType defaultTemplate, CommonNavbar commonNavbar) {
        super(fm, sectionId, defaultTemplate, SettingsConstants.ModuleType.COUPONING);
        this.commonNavbar = commonNavbar;
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int currentSubsectionIndex, SettingsConstants.TemplateType templateType, int itemPosition) {
        SimpleMulticatListFragment fragment;
        // A null templateType throws NullPointerException at this switch instead of reaching the
        // default branch.
        switch (templateType) {
            case COUPONING_LIST_VISUAL:
                fragment = CouponingListVisualFragment.newInstance(sectionId, currentSubsectionIndex);
                ((CouponingListVisualFragment) fragment).setNavbar(commonNavbar);
                break;
            case COUPONING_LIST_CLASSIC:
                fragment = CouponingListClassicFragment.newInstance(sectionId, currentSubsectionIndex);
                ((CouponingListClassicFragment) fragment).setNavbar(commonNavbar);
                break;
            // Any other template type, including one from another module, falls back to the
            // classic list and logs a warning. Every branch sets the navbar, so each page has one
            // whatever the template.
            default:
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
                fragment = CouponingListClassicFragment.newInstance(sectionId, currentSubsectionIndex);
                ((CouponingListClassicFragment) fragment).setNavbar(commonNavbar);
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the superclass teardown is printed and swallowed, so
        // removing the page does not crash the pager. Other exceptions still propagate.
        try{
            super.destroyItem(container, position, object);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

}
