/*
 * Supplies the fragments of a sound section's pager, choosing each page's list fragment from the
 * template type and the section's service. The base adapter is given the section, the template and
 * the SOUND module type. createFragmentTemplate builds one page for a given subsection index.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundCloudListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListGrenadineFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerAdapter extends GBFragmentStatePagerAdapter
{

    private static final String TAG = SoundListPagerAdapter.class.getSimpleName();

    public SoundListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType)
    {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.SOUND);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, SettingsConstants.TemplateType type, int position)
    {
        SoundBaseListFragment fragment;
        switch (type) {
            case SOUND_LIST_CLASSIC:
                // SoundCloud sections get the SoundCloud variant of the classic list, and any
                // other service gets the plain classic list. Both are keyed by section and
                // subsection index.
                if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.SOUNDCLOUD) {
                    fragment = SoundCloudListClassicFragment.newInstance(sectionId, subsectionIndex);
                } else {
                    fragment = SoundListClassicFragment.newInstance(sectionId, subsectionIndex);
                }
                break;
            case SOUND_LIST_GRENADINE:
                // This fragment type exposes its factory through a Kotlin Companion object, so
                // Java reaches it that way.
                fragment = SoundListGrenadineFragment.Companion.newInstance(sectionId, subsectionIndex);
                break;
            default:
                // Any other template type is logged as a warning and handled exactly like
                // SOUND_LIST_CLASSIC, including the SoundCloud check, so every branch yields a
                // fragment.
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
                if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.SOUNDCLOUD) {
                    fragment = SoundCloudListClassicFragment.newInstance(sectionId, subsectionIndex);
                } else {
                    fragment = SoundListClassicFragment.newInstance(sectionId, subsectionIndex);
                }
                break;
        }

        return fragment;
    }

}
