/*
 * Builds one row view per target of a node section for a ListView. The constructor reads the
 * section-wide and template-wide style once, keyed by the section id and its template token.
 * getView reads each target's own title, title colour and icon every time a row is bound. New
 * cells get the cached style a single time when they are created; recycled cells are only
 * refreshed. In colour mode the adapter builds the icon drawable itself, otherwise it hands the
 * icon URL to the cell.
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
import com.obvizo.v2.core.nodes.views.NodeListClassicCell;
import com.obvizo.v2.data.Settings;

/**
 * List of a node section's targets, one row per target (its icon and title); each row is tagged
 * with its target id, which the fragment opens on a tap.
 */
public class NodeListClassicAdapter extends BaseAdapter {

    private final String mSectionId;
    private final String mTemplateToken;
    private final String[] mTargets;
    private final boolean mIsColorMode;
    private final boolean mShowIcon;
    private final boolean mShowTitle;
    private final boolean mIsRtl;
    private final Typeface mTitleTypeface;
    private final int mTitleSize;
    private final int mSeparatorColor;

    public NodeListClassicAdapter(String sectionId, SimpleNavbarFragment fragment, boolean isColorMode) {
        mSectionId = sectionId;
        // The template token is the second key of every template-level lookup below and in
        // getView.
        mTemplateToken = Settings.getGbsettingsSectionsTemplateString(sectionId);
        String[] targets = Settings.getGbsettingsSectionsTargets(sectionId);
        // A section without targets gets an empty array, so the list shows zero rows instead of
        // failing.
        mTargets = targets != null ? targets : new String[0];
        mIsColorMode = isColorMode;
        mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(sectionId, mTemplateToken, true);
        mShowTitle = Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, mTemplateToken);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, mTemplateToken));
        mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(sectionId, mTemplateToken);
        mSeparatorColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(sectionId, mTemplateToken);
    }

    @Override
    public int getCount() {
        return mTargets.length;
    }

    @Override
    public String getItem(int position) {
        return mTargets[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; the row's tag carries the target id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the adapter having a single view type, so any recycled view is a
        // NodeListClassicCell.
        NodeListClassicCell cell = (NodeListClassicCell) convertView;
        if (cell == null) {
            cell = new NodeListClassicCell(parent.getContext());
            // Style is applied only to new cells; a recycled cell keeps the style it was created
            // with.
            cell.initUI(mTitleTypeface, mTitleSize, mSeparatorColor, mShowIcon, mShowTitle, mIsRtl, false);
        }
        String target = mTargets[position];
        // Per-target settings are read on every bind rather than cached, keyed by section,
        // template token and target.
        int titleColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(mSectionId, mTemplateToken, target);
        String iconUrl = Settings.getGbsettingsSectionsIconImageImageUrl(target);
        if (mIsColorMode) {
            Drawable icon = null;
            // A target without an icon URL gets a null drawable.
            if (iconUrl != null) {
                int iconColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(mSectionId, mTemplateToken, target);
                // Icons flagged as coloured are used as loaded; the rest are tinted with the
                // target's icon colour.
                icon = new BitmapDrawable(GBApplication.getAppResources(), Settings.getGbsettingsSectionsIconImageIscolored(target)
                        ? DataManager.instance().getSettingsBitmap(iconUrl)
                        : UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(iconUrl), iconColor));
            }
            cell.refreshColorMode(Settings.getGbsettingsSectionsPrettytitle(target), titleColor, icon);
        } else {
            cell.refresh(Settings.getGbsettingsSectionsPrettytitle(target), titleColor, iconUrl);
        }
        // The tag is how a tapped row yields its target id, since getItem and getItemId only work
        // with the position.
        cell.setTag(target);
        return cell;
    }
}
