/*
 * Builds the search widget's list cell and sends the typed keyword to a search screen.
 * getUIParameters builds the style for the widget, initCell applies it once, and refreshCell
 * re-syncs the clear icon and wires both the search icon and the field's search action to
 * openSearchSection. The screen opens only when the cell sits in an Activity and has a valid
 * section id; otherwise a tap just drops focus.
 */
package com.obvizo.v2.core.widgets.search.indicators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;

import kotlin.Unit;

public class GBWidgetSearchIndicator extends WidgetBaseIndicator {

    public GBWidgetSearchIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WSearchCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        WSearchCell cell = (WSearchCell) holder.itemView;
        // The cast needs uiParameters to come from getUIParameters, which returns
        // WSearchUIParameters.
        cell.initUI((WSearchCell.WSearchUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int indexLine, int sizeVisibleListInpager) {
        super.refreshCell(holder, adapter, uiParameters, indexLine, sizeVisibleListInpager);
        final WSearchCell cell = (WSearchCell) holder.itemView;
        manageBorders(cell, uiParameters);
        manageMargins(cell, uiParameters, sizeVisibleListInpager, 1, false);

        // Set here because the cell's text watcher reacts only to edits; a reused cell that
        // already holds text would otherwise show a stale clear icon.
        cell.getSearchField().getRightIndicator().setVisibility(cell.getSearchField().getText().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        cell.getSearchField().getLeftIndicator().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchSection(cell);
            }
        });
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE; it runs the
        // same path as tapping the search icon.
        cell.getSearchField().setInputType(GBTextField.InputType.SEARCH, () -> {
            openSearchSection(cell);
            return Unit.INSTANCE;
        });

    }

    private void openSearchSection(final WSearchCell cell) {
        // Focus is dropped first, even when no screen is opened.
        cell.getSearchField().clearFocus();
        if (cell.getContext() instanceof Activity) {
            if (Utils.isStringValid(cell.getSectionId())) {
                final String keyword = cell.getSearchField().getText().toString();
                // The target activity is named by string, so this compiles without a reference to
                // that class; a wrong name fails only when the activity starts.
                final Intent intent = new Intent().setClassName(cell.getContext(), "com.obvizo.v2.core.searchv4.activities.SearchActivityClassic");
                intent.putExtra("sectionId", cell.getSectionId());
                intent.putExtra("keyword", keyword);
                startActivityWithAnim(cell.getContext(), intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    /**
     * A null context returns silently; the transition is applied only to an Activity, right after
     * startActivity, so the lateral slide replaces the default animation.
     */
    private static void startActivityWithAnim(Context context, Intent intent, final int enter, final int exit) {
        if (context == null) {
            return;
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enter, exit);
        }
    }

    @Override
    public WSearchCell.WSearchUIParameters getUIParameters(String cellStyle) {
        // Settings are looked up by the bound widget's id, so each search widget can carry its own
        // section and colours.
        return new WSearchCell.WSearchUIParameters().generateWidgetParameters(cellStyle, getObjectData().getWidgetId());
    }
}
