/*
 * Feeds a pager in a user list section, deciding both how many pages exist and which list fragment
 * each page holds. When the section configures more than one sorting target, each page is one sort
 * order, and the subsection comes from the index stored by refreshPagerWithTabs. Otherwise each
 * page is a subsection with a single fixed sort. Pages are grid or classic lists depending on the
 * template type, and they share one map listener so that loaded items can be plotted. With several
 * sorting targets, the pager is told on every position check that existing pages are gone, so
 * pages are rebuilt rather than reused.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListClassicFragment;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListGridFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class UsersListPagerAdapter extends GBFragmentStatePagerAdapter {

    //##############################################################################################################################
    //########################################## INTERFACES #####################################################################
    //##############################################################################################################################

    /**
     * Used to send the message to the activity to refresh the map points
     */
    public interface UsersListMapListener{
        /**
         * Called by the list fragments each time items arrive, with the loaded items, the
         * subsection index (-1 for none) and the sort name used for the request.
         */
        void refreshMapPoints(ArrayList<GBItem> items, int subsectionIndex, String sortingName);
    }
    //##############################################################################################################################
    //########################################### ATTRIBUTES #######################################################################
    //##############################################################################################################################

    private UsersListMapListener mUserListMapListener;
    /**
     * Subsection shown under the sorting tabs. It starts at 0 and is forced to -1 by
     * createFragmentTemplate when the section has no subsections.
     */
    private int mCurrentSubsection;
    /**
     * Read once from settings in the constructor. size() is called on it without a null check, so
     * settings must return a list, possibly an empty one.
     */
    private List<String> mSortingTargets;

    //##############################################################################################################################
    //######################################## CONSTRUCTOR & CO ####################################################################
    //##############################################################################################################################


    /**
     * Public constructor
     * @param mgr The {@link FragmentManager} linked to the activity
     * @param sectionId The id of the section
     * @param templateType the template type
     * @param listener the listener notified to refresh the map points
     */
    public UsersListPagerAdapter(FragmentManager mgr, String sectionId, SettingsConstants.TemplateType templateType, UsersListMapListener listener) {
        super(mgr, sectionId, templateType, SettingsConstants.ModuleType.USERLIST);
        mUserListMapListener = listener;
        mSortingTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
    }

    /**
     * Re-init the current subsection index
     * @param subsectionIndex the subsection index to use
     */
    public void refreshPagerWithTabs(int subsectionIndex){
        // Only stores the index; fragments created afterwards through createFragmentTemplate or
        // getItem use it.
        mCurrentSubsection = subsectionIndex;
    }

    //##############################################################################################################################
    //######################################## SUPER CLASS OVERRIDE OBLIGATIONS ####################################################
    //##############################################################################################################################


    /**
     * The number of subsections to display
     * In case there are various sorting modes, then this methods need to return
     * the number of sorting modes
     */
    @Override
    public int getCount() {
        // With two or more sorting targets, the page count is the number of targets: three targets
        // give three pages even if the section has five subsections. With one target or none, the
        // count falls back to the subsection count.
        return mSortingTargets.size() > 1 ? mSortingTargets.size() : mSubsectionsCount;
    }


    @Override
    public Fragment createFragmentTemplate(String sectionId, int position, SettingsConstants.TemplateType templateType, int pagerPosition) {
        // The list fragments treat -1 as "use the section's own content source", so no subsection
        // index reaches them when the section has none.
        if(!hasSubsections)
            mCurrentSubsection = -1;

        // Three cases, driven by pagerPosition and the adapter's own mSectionId and mTemplateType.
        // Several targets: the subsection is mCurrentSubsection and the sort is the target at
        // pagerPosition. One target: every page uses it, and pagerPosition is the subsection when
        // subsections exist. No target: the same as one target, with "alpha" as the sort. For
        // instance, with subsections and a single target, page 2 loads subsection 2 with that
        // target.
        return mSortingTargets.size() > 1 ?
                createUserFragment(mSectionId, mCurrentSubsection, mSortingTargets.get(pagerPosition), mTemplateType, pagerPosition) :
                mSortingTargets.size() == 1?
                        createUserFragment(mSectionId, hasSubsections ? pagerPosition : -1,  mSortingTargets.get(0), mTemplateType, pagerPosition) :
                        createUserFragment(mSectionId, !hasSubsections ? -1 : pagerPosition,  "alpha", mTemplateType, pagerPosition);
    }

    /**
     * USER_LIST_GRID gives the grid fragment and every other template type falls back to the
     * classic list. Both receive the same arguments and the shared map listener.
     */
    private Fragment createUserFragment(String sectionId, int pos, String orderPoint, SettingsConstants.TemplateType templateType, int pagerPosition) {
        AbsBaseListFragment fragment;

        switch(templateType){

            case USER_LIST_GRID:
                fragment = UsersListGridFragment.newInstance(sectionId, pos, orderPoint, mUserListMapListener, pagerPosition);
                break;
            default:
                fragment = UsersListClassicFragment.newInstance(sectionId, pos, orderPoint, mUserListMapListener, pagerPosition);
                break;
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter's fragment is kept unless all four checks below hold.
        Fragment vw =  super.getItem(position);

        // In case there are multiple sorting targets
        if(hasSubsections && mSortingTargets.size() > 1 && mCurrentSubsection >= 0 && vw instanceof SimpleMulticatListFragment){
            // A SimpleMulticatListFragment returned by the base is swapped for a user fragment for
            // mCurrentSubsection, sorted by the target at this position.
            vw = createFragmentTemplate(mSectionId, mCurrentSubsection, mTemplateType, position);
        }
        return vw;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate each page whenever it re-checks
        // positions, so a changed mCurrentSubsection reaches every sorting tab. With one target or
        // none, the base policy applies.
        if(mSortingTargets.size() > 1)
            return  POSITION_NONE;
        else
            return super.getItemPosition(object);
    }
}
