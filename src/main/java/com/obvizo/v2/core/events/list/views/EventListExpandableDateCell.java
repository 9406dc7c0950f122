/*
 * Shows one date row of an expandable event list. Each constructor inflates the row layout into
 * mContent, which comes from CommonCell2. initUI must then be called once to find the three text
 * views and set colours, fonts and padding. After that, refresh can be called any number of times
 * to fill the texts from a formatted date string. Selection is shown two ways at once: the text
 * views' selected state drives their ColorStateLists, and the cell background switches between the
 * two colours stored by initUI.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

import org.apache.commons.lang3.text.WordUtils;

public class EventListExpandableDateCell extends CommonCell2 {

    /**
     * Every constructor inflates this layout right after super, so the views exist when initUI
     * looks them up with findViewById.
     */
    private static final int ID = R.layout.event_list_expand_date_cell;

    protected TextView mNumber, mDay, mMonthYear;

    /**
     * These are kept so setSelectedDisplay can switch the background without getting the initUI
     * arguments again.
     */
    private int mCellBackgroundColor, mCellSelectedBackgroundColor;

    public EventListExpandableDateCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public EventListExpandableDateCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public EventListExpandableDateCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    /**
     * This must run before refresh, because refresh uses the three text views that are only looked
     * up here. super.initUI sets up the separator first.
     */
    public void initUI(Typeface numberTypeface, int numberInactiveColor, int numberActiveColor,
                       Typeface monthTypeface, int secondStyleInactiveColor, int secondStyleActiveColor,
                       int cellBackgroundColor, int cellSelectedBackgroundColor,
                       int separatorColor, SettingsConstants.SeparatorType separatorType, int separatorHeight) {
        super.initUI(separatorColor, separatorType, separatorHeight);

        mNumber = (TextView)findViewById(R.id.event_number_day);
        mDay = (TextView)findViewById(R.id.event_day);
        mMonthYear = (TextView)findViewById(R.id.event_month_year);

        int layoutPadding = getResources().getDimensionPixelOffset(R.dimen.event_expandable_date_cell_padding);
        setCustomPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);


        mCellBackgroundColor = cellBackgroundColor;
        mCellSelectedBackgroundColor = cellSelectedBackgroundColor;
        setBackgroundColor(mCellBackgroundColor);

        // The negated state_selected spec matches an unselected view and gets the inactive colour;
        // state_selected gets the active colour. setSelected in setSelectedDisplay then switches
        // between them without setting colours again.
        ColorStateList numberMonthYearColorStateList = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_selected },
                        new int[] { android.R.attr.state_selected }
                },
                new int[] {
                        numberInactiveColor, numberActiveColor
                }
        );

        ColorStateList dayColorStateList = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_selected },
                        new int[] { android.R.attr.state_selected }
                },
                new int[] {
                        secondStyleInactiveColor, secondStyleActiveColor
                }
        );

        // mNumber and mDay both use the second-style colours and the number typeface, while
        // mMonthYear uses the number colours with the month typeface.
        mNumber.setTextColor(dayColorStateList);
        mNumber.setTypeface(numberTypeface);
        mDay.setTextColor(dayColorStateList);
        mDay.setTypeface(numberTypeface);
        mMonthYear.setTextColor(numberMonthYearColorStateList);
        mMonthYear.setTypeface(monthTypeface);
    }

    /**
     * dateFormatted goes through Utils.getFormattedDate three times with different output
     * patterns: day of month, weekday name, and a month/year pattern. WordUtils.capitalize
     * upper-cases the first letter of each word, so a weekday returned as "monday" becomes
     * "Monday".
     */
    public void refresh(String dateFormatted, boolean isCurrentSelection) {

        mNumber.setText(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_dd, dateFormatted));
        mDay.setText(WordUtils.capitalize(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_EEEE, dateFormatted)));
        mMonthYear.setText(WordUtils.capitalize(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7, dateFormatted)));

        setSelectedDisplay(isCurrentSelection);
    }

    /**
     * This runs on every refresh, so a reused cell always gets its selection look reset for the
     * new date instead of keeping an earlier one.
     */
    private void setSelectedDisplay(boolean isCurrentSelection) {
        mNumber.setSelected(isCurrentSelection);
        mDay.setSelected(isCurrentSelection);
        mMonthYear.setSelected(isCurrentSelection);

        setBackgroundColor(isCurrentSelection ? mCellSelectedBackgroundColor : mCellBackgroundColor);
    }
}
