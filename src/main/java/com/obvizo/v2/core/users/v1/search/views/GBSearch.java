/*
 * Abstract base for one row of the advanced search form, laid out full-width with wrap-content
 * height and a 15dp top padding. initField takes the field's id and type from the profile
 * section's settings and the background from the search section's settings, and fixes the border
 * and text colors. Subclasses call super.initField first and then style their own inner view with
 * these fields. A subclass's plain string value is wrapped by getFieldDataAsJson into a one-key
 * object keyed by the field id, and recoverLastSelection restores whatever the subclass kept from
 * its last read.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

abstract public class GBSearch extends RelativeLayout {
	protected String mId;
	protected SettingsConstants.ProfileFieldType mFieldType;
    protected String mFieldTypeString;
    protected int mFieldBackgroundColor;
	protected int mFieldBorderColor;
	protected int mFieldTextColor;
	
	public GBSearch(Context context) {
		super(context);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The 15dp is converted to pixels for the current display; the same setup is repeated in
		// each constructor, so a change to it must be made in all three.
		this.setPadding(0, UiUtils.convertDpToPixel(15.0F, context),0,0);
	}
	
	public GBSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setPadding(0, UiUtils.convertDpToPixel(15.0F, context),0,0);
	}
	
	public GBSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setPadding(0, UiUtils.convertDpToPixel(15.0F, context),0,0);
	}
	
	public void initField(String sectionPosition, String profileSectionPosition, int fieldPosition) {
		// The id comes from the profile section, while the background comes from sectionPosition,
		// so the two position arguments refer to different sections and must not be swapped.
		mId = Settings.getGbsettingsSectionsFieldsId(profileSectionPosition, fieldPosition);
		// The configured color and opacity are merged into one int by addOpacity, and the result
		// is shared with subclasses for their field backgrounds.
		mFieldBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(sectionPosition), Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(sectionPosition));
		mFieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionPosition, fieldPosition);
        mFieldTypeString = Settings.getGbsettingsSectionsProfileFieldsFieldtypeString(profileSectionPosition, fieldPosition);
		mFieldBorderColor = Color.parseColor("#ededed");
		mFieldTextColor = Color.parseColor("#717171");
	}

	/********************************** GETTERS ***********************************/
	public String getFieldId() {
		return mId;
	}
	
	public SettingsConstants.ProfileFieldType getSearchFieldType() {
		return mFieldType;
	}
	

	
	/********************************* VALUE GETTER *******************************/
	abstract public String getFieldDataAsSimpleString();
	
	/**
	 * The key is mId, so initField must have run first; for example, an id "age" and a value "30"
	 * give {"age":"30"}.
	 */
	public JsonNode getFieldDataAsJson() {
		return JsonNodeFactory.instance.objectNode().put(mId, getFieldDataAsSimpleString());
	}

    abstract public void recoverLastSelection();
}
