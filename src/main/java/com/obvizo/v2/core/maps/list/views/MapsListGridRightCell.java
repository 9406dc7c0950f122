/*
 * Builds the right-hand grid variant of the maps cell. It uses its own layout, but otherwise the
 * flow matches the left cell: the constructors inflate into CommonCell2's mContent, initUI
 * resolves and styles the text, distance and icon views and stores the section id, and refresh
 * fills them from a GBMaps item. refresh depends on the fields that initUI assigns, so initUI has
 * to be called first.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsListGridRightCell extends CommonCell2 {
    /**
     * The tag is built from MapsListGridLeftCell's simple name, so log lines from both grid cells
     * carry the same tag.
     */
    private static final String TAG = MapsListGridLeftCell.class.getSimpleName();
    private static final int ID = R.layout.maps_list_grid_right_cell;

    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mMapInfos;
    public ImageView mIcon;
    private TextView mDistance;

    /**
     * Kept from initUI so that refresh can format the subtitle for the same section.
     */
    private String mSectionId;

    public MapsListGridRightCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListGridRightCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListGridRightCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(int height, Typeface typefaceTitle, int sizeTitle, int colorTitle, Typeface typefaceSubtitle, int sizeSubtitle, int colorSubtitle, Typeface typefaceInfos,
                       int sizeInfos, int colorInfos, int padding, ThumbFormat thumbFormat, ThumbPosition thumbPosition, int backgroundRadius, boolean showInfos, boolean showSeparator,
                       SeparatorType separatorType, int separatorColor, String sectionId, boolean rtl) {
        super.initUI(backgroundRadius, separatorType, separatorColor, sectionId, padding);
        mSectionId = sectionId;

        // Forces the content container to the given height, so every cell in the grid matches.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();

        params.height = height;
        mContent.setLayoutParams(params);

        mTitle = (TextView) findViewById(R.id.map_title);
        mDistance = (TextView) findViewById(R.id.map_distance);
        mSubtitle = (TextView) findViewById(R.id.map_subtitle);
        mMapInfos = (TextView) findViewById(R.id.map_infos);

        // In right-to-left mode this right variant sets all four text views to right gravity.
        if (rtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mMapInfos.setGravity(Gravity.RIGHT);
            mDistance.setGravity(Gravity.RIGHT);
        }

        // Made visible first, then set to INVISIBLE below when showInfos is false, which keeps the
        // label's space.
        mMapInfos.setVisibility(View.VISIBLE);

        mIcon = (ImageView) findViewById(R.id.map_icon);

        mTitle.setTextColor(colorTitle);
        mTitle.setTypeface(typefaceTitle);
        // Sizes are passed as ints to setTextSize(float), which treats them as scaled pixels; for
        // example, 12 becomes 12sp.
        mTitle.setTextSize(sizeTitle);

        mDistance.setTextColor(colorInfos);
        mDistance.setTypeface(typefaceInfos);
        mDistance.setTextSize(sizeInfos);

        mSubtitle.setTextColor(colorSubtitle);
        mSubtitle.setTypeface(typefaceSubtitle);
        mSubtitle.setTextSize(sizeSubtitle);

        mMapInfos.setTextColor(colorInfos);
        mMapInfos.setTypeface(typefaceInfos);
        mMapInfos.setTextSize(sizeInfos);

        if (!showInfos)
            mMapInfos.setVisibility(View.INVISIBLE);
    }

    /**
     * Casts the item to GBMaps, so passing any other GBItem throws ClassCastException.
     */
    public void refresh(GBItem cat, Bitmap defBitmap, int pos) {
        GBMaps map = (GBMaps) cat;
        mTitle.setText(map.getTitle());
        mSubtitle.setText(map.formatSubtitle(mSectionId));

        // A null filtering object, or a missing "type" key (whose JSONException is only logged),
        // leaves type null.
        JSONObject filtering = map.getFiltering();
        String type = null;
        if (filtering != null) {
            try {
                type = filtering.getString("type");
            } catch (JSONException e) {
                GBLog.e("error parsing filtering", e.toString());
            }
        }
        // Null, empty or the text "null" gives an empty label; any other value, such as "park", is
        // shown upper-cased as "PARK".
        if (type != null && !type.equals("") && !type.equals("null"))
            mMapInfos.setText(type.toUpperCase());
        else
            mMapInfos.setText("");

        // A valid distance string is always shown here; there is no section or subscription check
        // as in the classic list.
        if (Utils.isStringValid(map.getDistanceString())) {
            GBLog.d(TAG, map.getDistanceString());
            mDistance.setVisibility(View.VISIBLE);
            mDistance.setText(map.getDistanceString());
        } else {
            GBLog.d(TAG, "NO GEOLOC");
            mDistance.setVisibility(View.GONE);
        }

        // The headline marker's visibility follows isHeadLine and is looked up by id on each call.
        if (map.isHeadLine()) {
            findViewById(R.id.map_headline).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_headline).setVisibility(View.GONE);
        }

        // Loads the plain thumbnail on every refresh, with defBitmap handed to the loader.
        DataManager.instance().loadItemImage(map.getThumbnail(), mIcon, defBitmap);
    }

}
