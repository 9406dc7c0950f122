/*
 * A widget cell that holds a single search text field inflated into the base cell's content area.
 * initUI styles the field, gives it a clear icon that shows only while there is text, and stores
 * the section id for the indicator to read. The indicator then uses getSearchField and
 * getSectionId to attach the search action and build the search screen's extras.
 */
package com.obvizo.v2.core.widgets.search.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSearchCell extends WidgetCommonCell {

    private String mSectionId;
    private static final int ID = R.layout.widget_search_cell;
    private LinearLayout mSearchContainer;
    private GBTextField mSearchField;

    public WSearchCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor inflates the same layout into mContent, so findViews can find the field
        // whichever constructor the cell was built with.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WSearchCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mSearchContainer = (LinearLayout) findViewById(R.id.search_field_container);
        mSearchField = (GBTextField) findViewById(R.id.search_field);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // The cast requires the caller to pass WSearchUIParameters; other parameter types throw
        // ClassCastException.
        WSearchUIParameters wSearchUIParameters = (WSearchUIParameters) uiParameters;

        mContent.setBackgroundColor(wSearchUIParameters.mCellBackgroundColor);

        GBSettingsField gbsettingsWidgetsField = WidgetsSettings.getGbsettingsWidgetsField(uiParameters.mWidgetId);
        // The same "search"/"close" icon keys go on the default, focus and complete states, so the
        // icons stay the same as the field changes state.
        gbsettingsWidgetsField.setIconsKey("search", "close");
        gbsettingsWidgetsField.getFocus().setIconsKey("search", "close");
        gbsettingsWidgetsField.getComplete().setIconsKey("search", "close");
        mSearchField.setHideHelperView(true);
        mSearchField.setGBSettingsField(gbsettingsWidgetsField, false, true);
        mSearchField.setLayoutDirection(wSearchUIParameters.mIsRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        mSearchField.setHint(wSearchUIParameters.mPlaceHolder);
        // Keywords are capped at 35 characters.
        mSearchField.setMaxLength(35);
        mSearchField.setSingleLine(true);
        // The left indicator is the search button, so it gets the search accessibility label.
        mSearchField.getLeftIndicator().setContentDescription(Languages.getAccessibilityWidgetSearchButton());
        // Automatic indicator visibility is turned off so that the watcher below and the
        // indicator's refreshCell alone decide when the clear icon shows.
        mSearchField.getEditText().setDisableIndicatorsAutoVisibilitySet(true);

        mSearchField.getTextWatcherQueue().add(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon with INVISIBLE rather than GONE, so the
                // field keeps its layout width.
                mSearchField.getRightIndicator().setVisibility(s.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mSearchField.getRightIndicator().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher above, which hides this icon again.
                mSearchField.setText("");
            }
        });

        // The field starts without focus; clearing it before changing focusability keeps a
        // restyled cell from keeping focus left over from before.
        mSearchField.clearFocus();
        mSearchField.setFocusable(false);
        mSearchField.setFocusableInTouchMode(true);

        // Copied last from the parameters; while this is empty or invalid, the indicator won't
        // open the search screen.
        mSectionId = wSearchUIParameters.mSectionId;
    }

    public GBTextField getSearchField() {
        return mSearchField;
    }

    public LinearLayout getSearchContainer() {
        return mSearchContainer;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public static class WSearchUIParameters extends WidgetCommonBaseUIParameters {

        public String mPlaceHolder;

        public int mFieldBorderColor;

        public int mActionButtonColor;

        @Override
        public WSearchUIParameters generateWidgetParameters(String cellStyle, String justwidgetid) {
            super.generateWidgetParameters(cellStyle, justwidgetid);
            // Section id, placeholder and colours are read per widget id after the base call has
            // set mWidgetId.
            mSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
            mPlaceHolder = Languages.getWidgetSearchPlaceholder();
            mFieldBorderColor = WidgetsSettings.getGbsettingsWidgetsFieldbordercolor(mWidgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(mWidgetId);
            return this;
        }
    }


}
