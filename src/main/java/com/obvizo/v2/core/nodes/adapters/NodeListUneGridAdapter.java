/*
 * Lays out a node section's targets as grid rows for a ListView. Row 0 holds the first target at
 * full width, and each later row holds the next pair. The constructor reads the section and
 * template style once. getView maps a row position to a left and a right target, then fetches each
 * target's title, colours, opacity and icon through small helpers. These helpers return neutral
 * values for an empty right slot. Two view types keep full-width and paired cells apart, because a
 * cell's column mode is fixed when it is created. Taps reach NodeGridUneListener through the cells
 * it is given.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.nodes.views.NodeListUneGridCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Front-page grid of a node section's targets: the first target alone on a full-width row, then
 * two targets a row. Taps go to the listener with the target id.
 */
public class NodeListUneGridAdapter extends BaseAdapter {

    /**
     * Told which target of the grid was tapped.
     */
    public interface NodeGridUneListener {
        /**
         * Receives the id of the tapped target, as listed in the section's targets.
         */
        void onClickItem(String targetId);
    }

    private final NodeGridUneListener mClickListener;
    private final String mSectionId;
    private final String mTemplateToken;
    private final String[] mTargets;
    private final boolean mIsColorMode;
    private final boolean mShowIcon;
    private final boolean mShowTitle;
    private final Typeface mTitleTypeface;
    private final int mTitleColor;
    private final int mSeparatorColor;
    private final int mMargin;
    private final SettingsConstants.EffectImage mEffectImage;
    private final SettingsConstants.VerticalAlign mVerticalAlign;
    private final SettingsConstants.HorizontalAlign mHorizontalAlign;
    private final GBSettingsShape mShape;

    public NodeListUneGridAdapter(NodeGridUneListener listener, String sectionId, SimpleNavbarFragment fragment, boolean isColorMode) {
        mClickListener = listener;
        mSectionId = sectionId;
        mTemplateToken = Settings.getGbsettingsSectionsTemplateString(sectionId);
        String[] targets = Settings.getGbsettingsSectionsTargets(sectionId);
        // With no targets the array is empty and getCount returns 0.
        mTargets = targets != null ? targets : new String[0];
        mIsColorMode = isColorMode;
        mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(sectionId, mTemplateToken, true);
        mShowTitle = Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, mTemplateToken);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, mTemplateToken));
        mTitleColor = Settings.getGbsettingsSectionsTemplatetokenTitlefontColor(sectionId, mTemplateToken);
        mSeparatorColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(sectionId, mTemplateToken);
        // The same margin is passed to the cells for both sides.
        mMargin = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
        mEffectImage = Settings.getGbsettingsSectionsTemplatetokenEffectImage(sectionId, mTemplateToken);
        mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(sectionId, mTemplateToken);
        mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, mTemplateToken);
        mShape = Settings.getGbsettingsSectionsShape(sectionId);
    }

    /**
     * One row for the first target, then one per pair: 5 targets give 1 + 2 = 3 rows.
     */
    @Override
    public int getCount() {
        // Zero targets give zero rows rather than one. With an even count the last row is half
        // full: 4 targets give 1 + 2 = 3 rows, and row 2 holds only the fourth target.
        return mTargets.length == 0 ? 0 : 1 + mTargets.length / 2;
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed; getView derives a row's targets from its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the full-width first row and type 1 is every paired row, so recycling never
        // mixes the two.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean singleColumn = position == 0;
        NodeListUneGridCell cell = (NodeListUneGridCell) convertView;
        if (cell == null) {
            cell = new NodeListUneGridCell(parent.getContext());
            // singleColumn is baked into the cell here, only at creation; the view types guarantee
            // a recycled cell already has the matching mode.
            if (mIsColorMode) {
                cell.initUIColorMode(mClickListener, mTitleTypeface, mTitleColor, mSeparatorColor, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, singleColumn, false, mMargin, mMargin);
            } else {
                cell.initUI(mClickListener, mTitleTypeface, mTitleColor, mSeparatorColor, mEffectImage, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, singleColumn, false, mMargin, mMargin);
            }
        }
        // Row p of 1 or more takes the targets at 2p - 1 and 2p: row 2 takes the fourth and fifth
        // targets.
        String left = singleColumn ? mTargets[0] : mTargets[position * 2 - 1];
        // The right slot is null on the first row and when 2p runs past the end, such as row 2 of
        // 4 targets.
        String right = singleColumn || position * 2 >= mTargets.length ? null : mTargets[position * 2];
        if (mIsColorMode) {
            cell.refreshColorMode(title(left), titleColor(left), cellColor(left), opacity(left), icon(left),
                    title(right), titleColor(right), cellColor(right), opacity(right), icon(right), left, right, mShape);
        } else {
            // Outside colour mode no cell background colour is passed, and neither is the opacity.
            cell.refresh(title(left), titleColor(left), null, icon(left), title(right), titleColor(right), null, icon(right), left, right, mShape);
        }
        return cell;
    }

    private String title(String target) {
        return target != null ? Settings.getGbsettingsSectionsPrettytitle(target) : null;
    }

    private int titleColor(String target) {
        // An empty slot gets colour 0.
        return target != null ? Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(mSectionId, mTemplateToken, target) : 0;
    }

    private int cellColor(String target) {
        return target != null ? Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(mSectionId, mTemplateToken, target) : 0;
    }

    private float opacity(String target) {
        // An empty slot gets full opacity, 1.
        return target != null ? Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(mSectionId, mTemplateToken, target) : 1;
    }

    /**
     * The target's icon, tinted with its icon colour unless it is a coloured icon.
     */
    private Drawable icon(String target) {
        // A null target and a target without an icon URL both give a null icon.
        String iconUrl = target != null ? Settings.getGbsettingsSectionsIconImageImageUrl(target) : null;
        if (iconUrl == null) {
            return null;
        }
        int iconColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(mSectionId, mTemplateToken, target);
        // Coloured icons are used as loaded; the others are tinted with the target's icon colour.
        return new BitmapDrawable(GBApplication.getAppResources(), Settings.getGbsettingsSectionsIconImageIscolored(target)
                ? DataManager.instance().getSettingsBitmap(iconUrl)
                : UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(iconUrl), iconColor));
    }
}
