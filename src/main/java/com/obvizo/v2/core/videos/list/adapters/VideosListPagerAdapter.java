/*
 * Builds the pages of a video list section: one page per subsection when subsections are enabled
 * and their count is non-zero, otherwise a single page. Each requested page gets a list fragment
 * chosen by template type. Fragments are cached by weak reference under their subsection index, so
 * a fragment that is still alive is returned instead of rebuilt. Every request also publishes the
 * raw pager position through LiveData for observers.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListClassicUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListGridUneFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListSlideshowFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListVisuelsFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;

public class VideosListPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Keyed by subsection index, or -1 when there are no subsections. Weak references let a
	 * fragment be collected once nothing else holds it.
	 */
	protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();
	/**
	 * Receives the raw pager position on every getItem call, before that position is remapped to
	 * -1.
	 */
	protected MutableLiveData<Integer> mCreatedFragmentIndexLiveData;

	private boolean hasSubsections = false;
	private int mSubsectionsCount;
	private String mSectionId;
	private SettingsConstants.TemplateType mTemplateType;

	private static final String TAG = "VideosListPagerAdapter";

	public VideosListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
		super(fm);
		mTemplateType = templateType;
		mSectionId = sectionId;

		// If no subsections (or invalid parameters), then a subsection count of 1 means a single page is shown
		if (Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0 && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)) {
			mSubsectionsCount = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		} else {
			mSubsectionsCount = 1;
		}

		// Uses the same condition as the count above, so this flag is true exactly when
		// mSubsectionsCount was read from settings.
		hasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) != 0;
		mCreatedFragmentIndexLiveData = new MutableLiveData<>();
	}

	@Override
	public int getCount() {
		return mSubsectionsCount;
	}

	@Override
	public Fragment getItem(int position) {
		mCreatedFragmentIndexLiveData.setValue(position);
		//Reinitialize position to be understandable by the createVideoList
		if (!hasSubsections) {
			// The single page uses index -1. That index serves both as the cache key in mFragList
			// and as the subsection index passed to the fragment factory.
			position = -1;
		}

		//If the fragment has already been created previously, we return it Instead of recreating it.
		//The weak references are usually kept when instatiated, so when recreated again (rotation) it just fetches it again and not creating it from scratch.
		if (mFragList.get(position) != null && mFragList.get(position).get() != null) {
			return mFragList.get(position).get();
		}

		Fragment fragment = createVideoFragment(mSectionId, position, mTemplateType);
		mFragList.put(position, new WeakReference<>(fragment));
		return fragment;
	}

	/**
	 * Video and article template types with the same layout map to the same fragment. Any other
	 * type logs a warning and falls back to the classic list.
	 */
	private Fragment createVideoFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType) {
		AbsBaseListFragment fragment;
		switch (templateType) {
			case VIDEO_LIST_CLASSIC:
			case ARTICLE_LIST_CLASSIC:
				fragment = VideosListClassicFragment.newInstance(sectionId, subsectionIndex);
				break;
			case VIDEO_LIST_CLASSIC_UNE:
			case ARTICLE_LIST_CLASSIC_UNE:
				fragment = VideosListClassicUneFragment.newInstance(sectionId, subsectionIndex);
				break;
			case VIDEO_LIST_GRID_CLASSIC:
			case ARTICLE_LIST_GRID_CLASSIC:
				fragment = VideosListGridFragment.newInstance(sectionId, subsectionIndex);
				break;
			case VIDEO_LIST_VISUELS:
			case ARTICLE_LIST_VISUELS:
				fragment = VideosListVisuelsFragment.newInstance(sectionId, subsectionIndex);
				break;
			case VIDEO_LIST_SLIDESHOW:
			case ARTICLE_LIST_SLIDESHOW:
				fragment = VideosListSlideshowFragment.newInstance(sectionId, subsectionIndex);
				break;
			case VIDEO_LIST_UNEGRID:
			case ARTICLE_LIST_UNEGRID:
				fragment = VideosListGridUneFragment.newInstance(sectionId, subsectionIndex);
				break;
			default:
				GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
				fragment = VideosListClassicFragment.newInstance(sectionId, subsectionIndex);
				break;
		}
		return fragment;
	}

	public LiveData<Integer> getCreatedFragmentIndexLiveData() {
		return mCreatedFragmentIndexLiveData;
	}
}
