/*
 * Turns each field id into a FieldIndicator. That indicator picks the view class from the field
 * type in Settings, initializes it once with the section and id, and on every refresh only updates
 * whether it is the last field. Reuse is disabled, so each id keeps the view that holds the user's
 * input. The file-field listener is passed only to file fields. setDefaultFieldValues lets a
 * caller reapply the last-field flag to a bound holder.
 */
package com.obvizo.v2.core.forms;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldDatePicker;
import com.obvizo.v2.core.forms.fields.GBFieldDropdown;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.fields.GBFieldPrice;
import com.obvizo.v2.core.forms.fields.GBFieldRadio;
import com.obvizo.v2.core.forms.fields.GBFieldTimePicker;
import com.obvizo.v2.core.forms.fields.GBFormFieldBreak;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per form field id (in the section's fields order), the view chosen by the field type.
 * Each field keeps its own view, so typed values are never moved to another field.
 */
public class GBFormFieldsAdapter extends GBBaseRecyclerAdapter<String> {

    private final String mSectionId;
    private final GBFieldFile.FormFileFieldListener mFileFieldListener;

    public GBFormFieldsAdapter(Context context, String sectionId, GBFieldFile.FormFileFieldListener fileFieldListener) {
        // No adapter configs are passed to the base; the sectionId is also kept here for the
        // indicators.
        super(context, null, sectionId);
        mSectionId = sectionId;
        mFileFieldListener = fileFieldListener;
    }

    @Override
    public void addListData(List<String> fieldIds, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Ids are added in the order given, so cell order is the order of the list passed in.
        for (String fieldId : fieldIds) {
            indicators.add(new FieldIndicator(fieldId));
        }
        addGBListIndicators(indicators, clear);
    }

    /** Brings back the field's own set-up (last-field spacing) after its view state was restored. */
    public void setDefaultFieldValues(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        // Non-field views are skipped. The flag is true only for the holder at the final adapter
        // position, e.g. position 4 of 5 cells.
        if (holder.itemView instanceof GBFieldCommon) {
            ((GBFieldCommon) holder.itemView).setIsLastField(holder.getBindingAdapterPosition() == getItemCount() - 1);
        }
    }

    private class FieldIndicator extends GBRecyclerViewIndicator<GBFieldCommon, String, BaseUIParameters> {

        FieldIndicator(String fieldId) {
            super(fieldId);
        }

        @Override
        public boolean isViewAllowedReuse() {
            return false;
        }

        @Override
        public GBFieldCommon getViewCell(Context context, ViewGroup parent) {
            // The type is looked up per field id on each view creation. Any type not listed,
            // including a plain text one, gets GBFieldBasic.
            switch (Settings.getGbsettingsSectionsFieldsFieldtype(mSectionId, getObjectData())) {
                case RADIO:
                    return new GBFieldRadio(context);
                case DROPDOWN:
                    return new GBFieldDropdown(context);
                case DATE:
                    return new GBFieldDatePicker(context);
                case TIME:
                    return new GBFieldTimePicker(context);
                case PRICE:
                    return new GBFieldPrice(context);
                case FILES:
                    GBFieldFile fileField = new GBFieldFile(context);
                    // Only file fields get the listener passed to the adapter.
                    fileField.setFormFieldListener(mFileFieldListener);
                    return fileField;
                case SECTIONBREAK:
                    // A section break shows texts but takes no input.
                    return new GBFormFieldBreak(context);
                default:
                    return new GBFieldBasic(context);
            }
        }

        @Override
        public void initCell(GBRecyclerViewHolder<GBFieldCommon> holder, BaseUIParameters uiParameters) {
            ((GBFieldCommon) holder.itemView).initField(mSectionId, getObjectData());
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<GBFieldCommon> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int indexInRow) {
            ((GBFieldCommon) holder.itemView).setIsLastField(position == adapter.getItemCount() - 1);
        }

        @Override
        public BaseUIParameters getUIParameters(String id) {
            // No UI parameters; none of these cells read them.
            return null;
        }
    }
}
