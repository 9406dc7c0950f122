/*
 * Dropdown search row whose spinner lists an "all" entry followed by the field's configured
 * choices. initField finds the spinner, gives it the shared background and builds its adapter. The
 * value read is the index of the chosen entry within the configured choices, or "" when "all" or
 * nothing is selected. The raw spinner position from the last read is kept so recoverLastSelection
 * can select it again.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.SearchDropdownAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GBSearchDropdown extends GBSearch {
	private static final int ID = R.layout.search_field_dropdown;
	
	private Spinner mSpinner;
	private SearchDropdownAdapter mAdapter;
	/**
	 * Raw spinner position, counting the "all" entry, and -1 until the first value read.
	 */
	private int mLastSelection;
	
	
	/********************************* INITIALIZATION ************************************/
	public GBSearchDropdown(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
        mLastSelection = -1;
	}
	
	public GBSearchDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
        mLastSelection = -1;
	}
	
	public GBSearchDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
        mLastSelection = -1;
	}
	
	@Override
	public void initField(String sectionPosition, String profileSectionPosition, int fieldPosition) {
		super.initField(sectionPosition, profileSectionPosition, fieldPosition);
		mSpinner = (Spinner) findViewById(R.id.form_field_spinner);
		mSpinner.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, false));
		generateSpinnerElements(profileSectionPosition, fieldPosition);
	}
	
	/******************************************** SPINNER INIT ***********************************/
	private void generateSpinnerElements(String profileSectionPosition, int fieldPosition) {
		String[] choices = Settings.getGbsettingsSectionsFieldsChoices(profileSectionPosition, fieldPosition);
        List<String> list = new ArrayList<String>();
        // The "all" entry sits at position 0 and pushes each configured choice down by one, which
        // getFieldDataAsSimpleString undoes.
        list.add(Languages.getTabText("all"));
        Collections.addAll(list, choices);
		mAdapter =
				new SearchDropdownAdapter(getContext(),
						android.R.layout.simple_spinner_dropdown_item,
						list,
						mFieldTextColor, Settings.getGbsettingsSectionsFieldsName(profileSectionPosition, fieldPosition));
		mSpinner.setAdapter(mAdapter);
	}
	
	/********************************* VALUE GETTER ********************************/
	@Override
	public String getFieldDataAsSimpleString() {
        mLastSelection = mSpinner.getSelectedItemPosition();

		// With choices [Red, Blue] the list is [all, Red, Blue], so picking Blue (position 2)
		// gives "1", while picking "all" (0) or having no selection (-1) gives "".
		if (mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 0) {
			return String.valueOf((mSpinner.getSelectedItemPosition()-1));
		}
		return "";
	}

    @Override
    public void recoverLastSelection() {
        if (mLastSelection != -1 ) {
            // setSelection is posted to the spinner's message queue instead of being called right
            // away, and it reuses the position recorded by the last value read.
            mSpinner.post(new Runnable() {
                @Override
                public void run() {
                    mSpinner.setSelection(mLastSelection);
                }
            });
        }
    }
}
