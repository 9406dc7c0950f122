/*
 * Supplies one page per subsection of a section, with the count and enabled flag read from
 * Settings at construction. getItem returns a cached fragment while its weak reference still
 * resolves. Otherwise it builds one from the subclass's createFragmentTemplate, wrapped by
 * PrivateFragmentFactory with the module type, and caches it by position. Each getItem call also
 * publishes the requested position on a LiveData for observers.
 */
package com.obvizo.v2.core.common.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.routes.PrivateFragmentFactory;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

/**
 * Used to paginate the subsections of a section.
 * Created fragments are kept through weak references.
 */
public abstract class GBFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by page position; a collected fragment leaves a cleared reference, which getItem
     * treats as a miss and rebuilds.
     */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();

    protected boolean hasSubsections = false;
    protected SettingsConstants.ModuleType mModuleType;
    protected SettingsConstants.TemplateType mTemplateType;
    protected String mSectionId;

    protected MutableLiveData<Integer> mCreatedFragmentIndexLiveData;

    protected int mSubsectionsCount;

    public GBFragmentStatePagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, SettingsConstants.ModuleType moduleType) {
        super(fm);
        this.mModuleType = moduleType;
        this.mTemplateType = templateType;
        this.mSectionId = sectionId;
        // Falls back to one page unless subsections are enabled with a nonzero count: enabled with
        // 4 gives 4, enabled with 0 gives 1, disabled with 4 gives 1.
        this.mSubsectionsCount = (Settings.getGbsettingsSectionsSubsectionsCount(sectionId) == 0 || !Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)) ? 1 : Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        // True exactly when the count above comes from Settings rather than the single-page
        // fallback.
        this.hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0;
        mCreatedFragmentIndexLiveData = new MutableLiveData<>();
    }

    @Override
    public int getCount() {
        return mSubsectionsCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Posted on every call, cache hits included; setValue must run on the main thread.
        mCreatedFragmentIndexLiveData.setValue(position);
        // Passes -1 as the subsection index when the section is shown as a single page.
        int subsectionIndex = !hasSubsections ? -1 : position;
        // A hit needs both a stored entry and a referent that has not been collected.
        if (mFragList.get(position) != null && mFragList.get(position).get() != null) {
            return mFragList.get(position).get();
        } else {
            Fragment fragment = createFinalFragment(mSectionId, subsectionIndex, mTemplateType, position);
            mFragList.put(position, new WeakReference<>(fragment));
            return fragment;
        }
    }

    public abstract Fragment createFragmentTemplate(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType, int position);

    /**
     * Final, so subclasses change only the inner template while the wrapping step always applies.
     */
    protected final Fragment createFinalFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType, int position) {
        Fragment fragment = createFragmentTemplate(sectionId, subsectionIndex, templateType, position);
        return PrivateFragmentFactory.createFinalFragment(sectionId, subsectionIndex, mModuleType, templateType, fragment);
    }

    public LiveData<Integer> getCreatedFragmentIndexLiveData() {
        return mCreatedFragmentIndexLiveData;
    }
}
