/*
 * Container that builds the advanced search form for one section. initUI sets the background color
 * from the section, reads the list of field ids to filter on, and walks the profile section's
 * fields in order. It skips hidden, private or unlisted fields and creates a row whose class
 * depends on the field type. Each row is initialised, added to the fields container, and marks
 * that filters exist. recoverLastValues asks every row to restore its last read value, and resetUI
 * clears the rows and runs initUI again.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Arrays;
import java.util.List;

public class SearchFilter extends RelativeLayout {
	private static final int ID = R.layout.search_filter;
	private LinearLayout mSearchFields;
    /**
     * Only ever set to true, so after resetUI it stays true from an earlier build even if the new
     * build adds no rows.
     */
    private boolean hasFilters = false;


	/****************************************** INITIALIZATION **********************************/
	public SearchFilter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public SearchFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public SearchFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, final String sectionPosition) {
		findViewById(R.id.search_filter_container).setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(sectionPosition), Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(sectionPosition)));
		mSearchFields = (LinearLayout)findViewById(R.id.search_filter_fields_container);
		
		// Each entry is a field id, and it is matched against the profile field ids below.
		List<String> filters = Arrays.asList(Settings.getGbsettingsSectionsSearchAdvancedsearchFilters(sectionPosition));
		
		String profileSectionPosition = Settings.getProfileSectionId();
		// An early return leaves the container empty and leaves hasFilters as it was.
		if (filters.isEmpty() || profileSectionPosition == null) {
			return;
		}
		//Now we have all of the filters we need to display
		int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(profileSectionPosition);
		// Rows appear in profile field order, not in the order of the filter list.
		for (int i = 0; i < fieldsCount; i++) {

			SettingsConstants.ProfileFieldState state =  Settings.getGbsettingsSectionsFieldsState(profileSectionPosition, i);
			if (state == SettingsConstants.ProfileFieldState.HIDDEN || state == SettingsConstants.ProfileFieldState.PRIVATE) {
				continue;
			}
			
			String fieldName = Settings.getGbsettingsSectionsFieldsId(profileSectionPosition, i);
			if (!filters.contains(fieldName)) {
				continue;
			}
			
			GBSearch searchView;
			// A null type would throw here; any type not listed falls to GBSearchEmpty.
			switch (Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionPosition, i)) {
			case NUMBER:
			case TEXT:
			case PARAGRAPH:
			case MAIL:
			case NAME:
			case PHONE:
			case LOCATION:
			case DESCRIPTION:
				searchView = new GBSearchBasic(context);
				break;

			case DROPDOWN:
				searchView = new GBSearchDropdown(context);				
				break;
				
			default:
				searchView = new GBSearchEmpty(context);
				break;
			
			}
			// Both section keys are passed on: sectionPosition for the colors and
			// profileSectionPosition with i for the field itself.
			searchView.initField(sectionPosition, profileSectionPosition, i);
			mSearchFields.addView(searchView);
            hasFilters = true;
		}
	}

    public void recoverLastValues() {
        for (int i = 0; i < mSearchFields.getChildCount(); i++) {
            // The cast holds because initUI only adds GBSearch rows to this container.
            GBSearch f = (GBSearch) mSearchFields.getChildAt(i);
            f.recoverLastSelection();
        }
    }

    public void resetUI(Context context, final String sectionPosition){
        // mSearchFields is null until initUI has run once, and initUI looks it up again anyway.
        if(mSearchFields != null) {
            mSearchFields.removeAllViews();
        }
        initUI(context, sectionPosition);
    }


	public LinearLayout getSearchFields() {
		return mSearchFields;
	}
	
	public boolean hasFilters() {
		return hasFilters;
	}
}
