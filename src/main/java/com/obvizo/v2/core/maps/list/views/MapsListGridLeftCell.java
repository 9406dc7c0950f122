/*
 * Builds a grid-style maps cell. The constructors inflate its layout into CommonCell2's mContent,
 * and initUI resolves the title, subtitle, info, distance and icon views and styles them from
 * explicit typefaces, sizes and colors. refresh then fills those views from a GBMaps item. initUI
 * also stores the section id that refresh passes to formatSubtitle and assigns the view fields
 * that refresh writes to, so initUI must come first.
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

public class MapsListGridLeftCell extends CommonCell2 {
    private static final String TAG = MapsListGridLeftCell.class.getSimpleName();
    private static final int ID = R.layout.maps_list_grid_left_cell;

    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mMapInfos;
    public ImageView mIcon;
    private TextView mDistance;

    /**
     * Set in initUI and read by refresh to format the subtitle for this section.
     */
    private String mSectionId;

    public MapsListGridLeftCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListGridLeftCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListGridLeftCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(int height, Typeface typefaceTitle, int sizeTitle, int colorTitle, Typeface typefaceSubtitle, int sizeSubtitle, int colorSubtitle, Typeface typefaceInfos,
                       int sizeInfos, int colorInfos, int padding, ThumbFormat thumbFormat, ThumbPosition thumbPosition, int backgroundRadius, boolean showInfos, boolean showSeparator,
                       SeparatorType separatorType, int separatorColor, String sectionId, boolean rtl) {
        super.initUI(backgroundRadius, separatorType, separatorColor, sectionId, padding);
        mSectionId = sectionId;

        // The content container is given the passed height, so every grid cell built with the same
        // value has the same height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();

        params.height = height;
        mContent.setLayoutParams(params);

        mTitle = (TextView) findViewById(R.id.map_title);
        mDistance = (TextView) findViewById(R.id.map_distance);
        mSubtitle = (TextView) findViewById(R.id.map_subtitle);
        mMapInfos = (TextView) findViewById(R.id.map_infos);

        // In right-to-left mode this left variant sets all four text views to left gravity.
        if (rtl) {
            mTitle.setGravity(Gravity.LEFT);
            mSubtitle.setGravity(Gravity.LEFT);
            mMapInfos.setGravity(Gravity.LEFT);
            mDistance.setGravity(Gravity.LEFT);
        }

        // The info label starts visible and becomes INVISIBLE, not GONE, when showInfos is false,
        // so the hidden label still takes its space in the layout.
        mMapInfos.setVisibility(View.VISIBLE);

        mIcon = (ImageView) findViewById(R.id.map_icon);

        mTitle.setTextColor(colorTitle);
        mTitle.setTypeface(typefaceTitle);
        // TextView.setTextSize(float) reads the value as scaled pixels, so a size of 14 renders as
        // 14sp.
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
     * The item is cast to GBMaps, so any other GBItem subtype throws ClassCastException here.
     */
    public void refresh(GBItem cat, Bitmap defBitmap, int pos) {
        GBMaps map = (GBMaps) cat;
        mTitle.setText(map.getTitle());
        mSubtitle.setText(map.formatSubtitle(mSectionId));

        // The info label shows the filtering object's type. A missing object leaves type null.
        // getString throws JSONException for a missing key, and that error is only logged, so type
        // also stays null in that case.
        JSONObject filtering = map.getFiltering();
        String type = null;
        if (filtering != null) {
            try {
                type = filtering.getString("type");
            } catch (JSONException e) {
                GBLog.e("error parsing filtering", e.toString());
            }
        }
        // Null, empty text and the literal string "null" all clear the label. Otherwise, for
        // example, type "museum" becomes "MUSEUM", using the default locale's case rules.
        if (type != null && !type.equals("") && !type.equals("null"))
            mMapInfos.setText(type.toUpperCase());
        else
            mMapInfos.setText("");

        // Unlike the classic list, this cell has no section setting or subscription check that can
        // hide a valid distance.
        if (Utils.isStringValid(map.getDistanceString())) {
            GBLog.d(TAG, map.getDistanceString());
            mDistance.setVisibility(View.VISIBLE);
            mDistance.setText(map.getDistanceString());
        } else {
            GBLog.d(TAG, "NO GEOLOC");
            mDistance.setVisibility(View.GONE);
        }

        // The headline marker is looked up by id on every refresh rather than kept in a field.
        if (map.isHeadLine()) {
            findViewById(R.id.map_headline).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_headline).setVisibility(View.GONE);
        }

        // Loads the plain thumbnail on every refresh, with defBitmap passed through to the loader;
        // this cell has no thumbnail toggle.
        DataManager.instance().loadItemImage(map.getThumbnail(), mIcon, defBitmap);
    }
}
