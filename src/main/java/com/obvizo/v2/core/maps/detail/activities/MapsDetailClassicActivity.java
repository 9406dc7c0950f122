/*
 * Builds the classic maps detail screen by choosing, for each pager position, a fragment from that
 * map's own content template or from the activity-wide default, and supplies an up-style toolbar.
 */
package com.obvizo.v2.core.maps.detail.activities;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.maps.detail.views.MapsDetailToolbarUp;
import com.obvizo.v2.data.SettingsConstants;

public class MapsDetailClassicActivity extends MapsDetailActivity<MapsDetailToolbarUp>{
	private final static String TAG = MapsDetailClassicActivity.class.getSimpleName();

	@Override
	protected Fragment newFragment(int position) {
		ContentWebViewBaseFragment contentFragment = null;
		// Positions outside the list, including negative ones, return null instead of throwing.
		if(position < mMaps.size() && position > -1) {
			// A non-empty per-map template overrides mContentTemplateType; for example
			// "GBMapsContentTemplateTypeHTML" selects the grid fragment, while any other non-empty
			// string resolves to CLASSIC.
			SettingsConstants.ContentTemplateType template = (Utils.isStringValid(mMaps.get(position).getContentTemplate())) ?
					getArticleContentTemplateType(mMaps.get(position).getContentTemplate()) : mContentTemplateType;
			switch (template) {
				case HTML:
					contentFragment = MapsDetailGridFragment.newInstance(mSectionId, mMaps.get(position), false);
					break;
				case CLASSIC:
				// Classic and unrecognised templates both end here, and only this fragment also
				// receives the position.
				default:
					GBLog.w(TAG, "Cannot instantiate contentTemplate fragment for section" + mSectionId);
					contentFragment = MapsDetailFragment.newInstance(mSectionId, mMaps.get(position), false, position);
				break;
			}
		}
		return contentFragment;
	}

	private static SettingsConstants.ContentTemplateType getArticleContentTemplateType(String contentTemplate) {
		try {
			// Calling equals on the literal means a null template gives CLASSIC without an
			// exception; only an exact match gives HTML.
			if ("GBMapsContentTemplateTypeHTML".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.HTML;
			}
			return SettingsConstants.ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return SettingsConstants.ContentTemplateType.CLASSIC;
		}
	}

	@Override
	public MapsDetailToolbarUp generateToolbar(Context context) {
		MapsDetailToolbarUp toolbarUp = new MapsDetailToolbarUp(context);
		toolbarUp.initUI(this, mSectionId, this);
		return toolbarUp;
	}

	@Override
	public SettingsConstants.ContentTemplateType getContentTypeByDefault(){
		return SettingsConstants.ContentTemplateType.CLASSIC;
	}
}
