/*
 * Shows a section's chat conversations in a ListView and keeps one swipe state per other user id,
 * so a swiped row is remembered across view recycling. getView builds and styles a cell only when
 * no recycled one is given, then hands it the conversation and its state. Each cell reports swipes
 * back through onCellSwipeChange, which closes every other row, and asks isTouchEventAllowed
 * before taking a touch. The owner of the list view must call setIsListItemDragging so that rows
 * do not swipe while the list itself is being dragged.
 */
package com.obvizo.v2.core.chat.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open conversations of a chat section, one swipeable ChatListClassicCell each; the swipe state of
 * every conversation is kept here so that an opened row survives recycling.
 */
public class ChatListClassicAdapter extends BaseAdapter implements ChatListClassicCell.OnMessageCellSwipe {

    public interface OnMessageClickedListener {
        void onMessageClicked(int position);

        void onDeleteClicked(int position, View viewToDelete);

        void onMarkAsRead(int position);

        void onBlockUserClicked(int position);

        void onSwipeStateChange(boolean isSwiping);
    }

    private final String mSectionId;
    private final OnMessageClickedListener mListener;
    private final Bitmap mDefaultIcon;
    /**
     * Holds the very list object given to updateListItems, not a copy, so removeItem changes the
     * caller's list too; never null after construction.
     */
    private List<GBChatConversation> mItems = new ArrayList<>();
    /**
     * Swipe states keyed by the other user's id, filled lazily by getCellState and kept across
     * updateListItems, so a conversation still listed after an update keeps its opened or closed
     * row.
     */
    private final Map<String, ChatListClassicCell.MessageListCellState> mCellStates = new HashMap<>();
    private boolean mIsListItemDragging = false;

    public ChatListClassicAdapter(String sectionId, List<GBChatConversation> items, OnMessageClickedListener listener) {
        mSectionId = sectionId;
        mListener = listener;
        mDefaultIcon = ChatUtils.INSTANCE.getDefaultIcon(sectionId);
        updateListItems(items);
    }

    public void updateListItems(List<GBChatConversation> items) {
        // A null list becomes an empty one, so getCount and getView need no null checks.
        mItems = items != null ? items : new ArrayList<GBChatConversation>();
        notifyDataSetChanged();
    }

    /**
     * A position out of range changes nothing; the same list object is returned either way, so the
     * caller can keep its own copy in step.
     */
    public List<GBChatConversation> removeItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            // The state is dropped before the item, while the other user id can still be read from
            // it.
            mCellStates.remove(mItems.get(position).getOtherUserId());
            mItems.remove(position);
            notifyDataSetChanged();
        }
        return mItems;
    }

    public void setIsListItemDragging(boolean isDragging) {
        mIsListItemDragging = isDragging;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the other user's id so that, with hasStableIds, a row keeps its id when
        // rows above it are removed; an out-of-range position or a missing user id falls back to
        // the position itself.
        if (position < 0 || position >= mItems.size() || mItems.get(position).getOtherUserId() == null) {
            return position;
        }
        return mItems.get(position).getOtherUserId().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListClassicCell cell;
        if (convertView instanceof ChatListClassicCell) {
            cell = (ChatListClassicCell) convertView;
        } else {
            cell = new ChatListClassicCell(parent.getContext());
            GBSettingsFont dateFont = Settings.getGbsettingsSectionsDatefont(mSectionId);
            int background = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            // A list background of 0 in the settings is replaced by white.
            if (background == 0) {
                background = Color.WHITE;
            }
            cell.initUI(mListener,
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsNamefontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsNamefontSize(mSectionId), Settings.getGbsettingsSectionsNamefontColor(mSectionId),
                    DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)),
                    Settings.getGbsettingsSectionsTextfontSize(mSectionId), Settings.getGbsettingsSectionsTextfontColor(mSectionId),
                    DataManager.instance().getTypeface(dateFont.getUrlFont()), dateFont.getSize(), dateFont.getColor(),
                    background, Settings.getGbsettingsSectionsCesuresummary(mSectionId),
                    Settings.getGbsettingsSectionsBordercolor(mSectionId), Settings.getGbsettingsSectionsSeparatortype(mSectionId),
                    Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId, Settings.getGbsettingsSectionsTemplate(mSectionId),
                    Color.RED, Color.DKGRAY, Color.rgb(0x21, 0x96, 0xF3), Color.WHITE);
            // The adapter itself receives the swipe changes and touch checks of every cell it
            // creates.
            cell.setOnMessageCellSwipe(this);
        }
        GBChatConversation conversation = mItems.get(position);
        // Each bind, recycled or not, gets this conversation's own state, so an opened row shows
        // opened again when its conversation scrolls back into view.
        cell.refresh(position, conversation, mDefaultIcon, getCellState(conversation));
        return cell;
    }

    private ChatListClassicCell.MessageListCellState getCellState(GBChatConversation conversation) {
        // A conversation whose other user id is null still gets a state, stored under the null key
        // that HashMap allows and shared by all such conversations.
        ChatListClassicCell.MessageListCellState state = mCellStates.get(conversation.getOtherUserId());
        if (state == null) {
            state = new ChatListClassicCell.MessageListCellState(conversation);
            mCellStates.put(conversation.getOtherUserId(), state);
        }
        return state;
    }

    @Override
    public void onCellSwipeChange(boolean isOpened, boolean anim, GBChatConversation conversation) {
        if (conversation != null) {
            // one opened row at a time
            for (ChatListClassicCell.MessageListCellState state : mCellStates.values()) {
                state.setIsCellOpened(false);
            }
            // The swiped conversation's state is set last, so a close (isOpened false) leaves
            // every row closed and an open leaves exactly this one opened.
            getCellState(conversation).setIsCellOpened(isOpened);
        }
    }

    @Override
    public boolean isTouchEventAllowed(MotionEvent ev, GBChatConversation conversation) {
        // The event and the conversation are not inspected: a cell may take touches only while the
        // list is not being dragged.
        return !mIsListItemDragging;
    }
}
