/*
 * Backs a list of chat users for one section with sorted GBUserChat rows drawn as
 * ChatListClassicSearchCell views. The constructor reads the section's name font, colours, border,
 * separator and template settings once and keeps them in fields. getView hands those fields to
 * each newly created cell through initUI, then binds the row's user with refresh on every call.
 * Callers reach a row's user through getUser, since getItem and getItemId return fixed placeholder
 * values.
 */
package com.obvizo.v2.core.chat.search.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.chat.search.views.ChatListClassicSearchCell;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesUsersListAdapter extends BaseAdapter {


    private String mSectionId;
    private int mNameColor;
    private int mNameSize;
    private int mCellBackgroundColor;
    private Typeface mNameTypeface;
    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private SettingsConstants.TemplateType mTemplateType;


    private List<GBUserChat> items = new ArrayList<>();

    public MessagesUsersListAdapter(final String pSectionId, List<GBUserChat> items) {
        mSectionId = pSectionId;
        mNameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsNamefontUrl(pSectionId));
        mNameSize = Settings.getGbsettingsSectionsNamefontSize(pSectionId);
        mNameColor = Settings.getGbsettingsSectionsNamefontColor(pSectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(pSectionId);
        // A value of 0 counts as unset here, so the colour falls back first to the section
        // background and then to white. A configured fully transparent colour, which is also 0,
        // ends up white too.
        if(mCellBackgroundColor == 0) {
            mCellBackgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(pSectionId);
        } if(mCellBackgroundColor == 0) {
            mCellBackgroundColor = Color.WHITE;
        }
        mDefaultIcon = ChatUtils.INSTANCE.getDefaultIcon(mSectionId);
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(mSectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(pSectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(pSectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(pSectionId);
        mTemplateType = Settings.getGbsettingsSectionsTemplate(pSectionId);
        updateListItems(items);
    }

    /**
     * The list is sorted in place, so the caller's own list is reordered by GBUserChat's natural
     * ordering. A null list is stored as is and shows as an empty list.
     */
    public void updateListItems(final List<GBUserChat> pItems) {
        if (pItems != null) {
            Collections.sort(pItems);
        }
        items = pItems;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Guards against the null list that updateListItems accepts.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are looked up through getUser instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        GBUserChat item = items.get(position);
        // Only newly inflated cells get initUI. Recycled cells keep the styling they already have,
        // which holds because every cell from this adapter uses the same section settings.
        if (convertView == null) {
            convertView = new ChatListClassicSearchCell(parent.getContext());
            ((ChatListClassicSearchCell)convertView).initUI(mNameTypeface, mNameSize, mNameColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSectionId, mTemplateType);
        }
        ((ChatListClassicSearchCell) convertView).refresh(items.get(position), mDefaultIcon);
        ((ChatListClassicSearchCell) convertView).showDivider(true);
        return convertView;
    }
    public GBUserChat getUser(final int pPosition) {
        // Returns null for a null list or a position at or past the end, for example position 5
        // when there are 5 items.
        if(items == null || items.size() <= pPosition) return null;
        return items.get(pPosition);
    }

}
