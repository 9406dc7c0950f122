/*
 * Renders dropdown rows for a list of strings with a custom layout. Row 0 uses the given color and
 * every other row is black; each row's image is tinted with that color. An item equal to the
 * localized "all" tab text is shown as the placeholder instead.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.List;

public class SearchDropdownAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private int mTextColor;
    private String mPlaceholder;

    public SearchDropdownAdapter(Context context, int textViewResourceId,
                                 List<String> objects, int color, String placeholder) {
              super(context, textViewResourceId, objects);
              mTextColor = color;
              mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              mPlaceholder = placeholder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused; only a null one is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_custom_dropdown, parent, false);
        }
        TextView text = convertView.findViewById(R.id.spinner_dropdown_text);

        // Only position 0 takes mTextColor: position 0 gets the given color, and position 3 gets
        // black.
        if (position > 0) {
            text.setTextColor(Color.BLACK);
        } else {
            text.setTextColor(mTextColor);
        }

        String currentItem = getItem(position);
        // The match is on the item's text, so the placeholder replaces the "all" entry at whatever
        // position it sits.
        text.setText(currentItem.equals(Languages.getTabText("all")) ? mPlaceholder : currentItem);
        ImageView image = convertView.findViewById(R.id.spinner_dropdown_image);
        // SRC_IN keeps the image's shape and fills it with mTextColor on every row.
        image.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);

        return convertView;
    }

}
