package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.obvizo.v2.R;

/**
 * CustomSelectionSpinner
 * <p></p>
 * Calls the item selection listener on every setSelection call, even when the position does not change.
 *
 */
public class CustomSelectionSpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener listener;

    public CustomSelectionSpinner(Context context, AttributeSet attrs) {
        // Always applies the dropdown style, whatever style attribute the layout supplies.
        super(context, attrs, R.style.DropdownStyle);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (listener != null) {
            // Fires even when the position is unchanged, which the base spinner does not do. The
            // parent and view passed are null, so listeners must not use them.
            listener.onItemSelected(null, null, position, 0);
        }
    }

    /**
     * This listener is separate from setOnItemSelectedListener and is triggered only by
     * setSelection.
     */
    public void setOnItemSelectedEventListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
