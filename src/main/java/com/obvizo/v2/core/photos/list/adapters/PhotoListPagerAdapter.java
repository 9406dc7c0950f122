/*
 * Chooses which photo list fragment a section's pager page shows. The base pager adapter is given
 * the section id, template type and the PHOTO module type. createFragmentTemplate maps the
 * template type to one of five list fragment classes, passing each the section and subsection ids.
 * Any other template type gets the classic grid list and a warning in the log.
 */
package com.obvizo.v2.core.photos.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.photos.list.fragments.PhotoListGridFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotoListInstagramFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotoListPinterestFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotosListEdgeToEdgeFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotosListSquareFragment;
import com.obvizo.v2.data.SettingsConstants;

/*
 * Fragment pager adapter for photos sections
 */
public class PhotoListPagerAdapter extends GBFragmentStatePagerAdapter {
    /************************************ ATTRIBUTES **********************************************/

    private static final String TAG = "PhotoListPagerAdapter";

    /************************************ LIFECYCLE ***********************************************/

    public PhotoListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        // The module type is fixed to PHOTO here, so callers only supply the fragment manager,
        // section and template.
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.PHOTO);
    }

    /************************************ PUBLIC METHODS ******************************************/

    @Override
    public Fragment createFragmentTemplate(String sectionId, int subsectionId, SettingsConstants.TemplateType templateType, int currentPosition) {
        // Declared as the shared base type so every branch can assign its own list fragment
        // subclass before the single return.
        AbsBaseListFragment fragment;

        // Simply create the required list type
        switch (templateType) {
            // For example, PHOTO_LIST_SQUARE with section "s" and subsection 2 yields
            // PhotosListSquareFragment.newInstance("s", 2).
            case PHOTO_LIST_CLASSIC:
                fragment = PhotoListGridFragment.newInstance(sectionId, subsectionId);
                break;
            case PHOTO_LIST_INSTAGRAM:
                fragment = PhotoListInstagramFragment.newInstance(sectionId, subsectionId);
                break;
            case PHOTO_LIST_PINTEREST:
                fragment = PhotoListPinterestFragment.newInstance(sectionId, subsectionId);
                break;
            case PHOTO_LIST_SQUARE:
                fragment = PhotosListSquareFragment.newInstance(sectionId, subsectionId);
                break;
            case PHOTO_LIST_EDGETOEDGE:
                fragment = PhotosListEdgeToEdgeFragment.newInstance(sectionId, subsectionId);
                break;
            // A null templateType never reaches this branch, since switching on a null enum throws
            // NullPointerException; only non-null types not listed above fall back to the grid.
            default:
                // fall on the default classic list.
                fragment = PhotoListGridFragment.newInstance(sectionId, subsectionId);
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
                break;
        }

        return fragment;
    }

}
