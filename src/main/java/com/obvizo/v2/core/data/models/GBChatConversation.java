/*
 * Holds one chat conversation built from a server JSON object or rebuilt from a Parcel, along with
 * its other participant, last message, blacklist flag and read state. Read state is derived: the
 * conversation counts as read when the last message was not sent by the other user or when the
 * last-read id reaches that message's id. refreshLastReadByUserId and setAsRead keep it current.
 * compareTo sorts blacklisted conversations last and the rest newest first.
 */
package com.obvizo.v2.core.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GBChatConversation implements Parcelable, Serializable, Comparable<GBChatConversation> {

    private static final String TAG = "GBChatConversation";

    private static final long serialVersionUID = 7705796849272755421L;

    private int mId;
    private String mOtherUser;
    private GBChatMessage mLastMessage;
    private boolean mIsBlackListed;

    /**
     * -1 means no read marker is known.
     */
    private int mLastIdRead = -1;

    private boolean mIsRead = true;

    /**
     * Set only through setUser and not written to the Parcel, so it is null after unparceling.
     */
    private GBUserChat mUser = null;

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or the values shift into
     * the wrong fields.
     */
    protected GBChatConversation(Parcel in) {
        mOtherUser = in.readString();
        mLastIdRead = in.readInt();
        mId = in.readInt();
        mLastMessage = in.readParcelable(GBChatMessage.class.getClassLoader());
        mIsBlackListed = in.readByte() != 0;
        mIsRead = in.readByte() != 0;
    }

    public GBChatConversation(JSONObject mDataObject){
        mOtherUser = mDataObject.optString("other_user", null);
        
        JSONObject lastReadJson = mDataObject.optJSONObject("last-readed");
        if (lastReadJson != null) {
        	@SuppressWarnings("unchecked")
            Iterator<String> iterator = lastReadJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every key other than the other user and "hide_for" overwrites the marker, so the
                // last one iterated wins; with other user "bob", {"bob":5,"me":9} gives 9.
                if (!key.equalsIgnoreCase(mOtherUser) && !key.equalsIgnoreCase("hide_for")) {
                    mLastIdRead =  lastReadJson.optInt(key, -1);
                }
            }
		}
        
        // optInt yields 0 when "itemId" is missing.
        mId = mDataObject.optInt("itemId");
        
        try {
            // If "last_message" is missing, the error is logged, mLastMessage stays null and
            // mIsRead keeps its default true.
            mLastMessage = new GBChatMessage(mDataObject.getJSONObject("last_message"), mOtherUser);
            // With the last message from the other user and id 10, a marker of 9 or -1 means
            // unread and a marker of 10 means read.
            mIsRead = !mOtherUser.equalsIgnoreCase(mLastMessage.getFrom()) || (mLastIdRead != -1 && mLastIdRead >= mLastMessage.getMsgID() );
        } catch (JSONException e) {
            GBLog.e(TAG, "problem on gettting last message of conversation", e);
        }
    }

    public static final Creator<GBChatConversation> CREATOR = new Creator<GBChatConversation>() {
        @Override
        public GBChatConversation createFromParcel(Parcel in) {
            return new GBChatConversation(in);
        }

        @Override
        public GBChatConversation[] newArray(int size) {
            return new GBChatConversation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOtherUser);
        dest.writeInt(mLastIdRead);
        dest.writeInt(mId);
        // The write order mirrors the Parcel constructor; mUser is not written.
        dest.writeParcelable(mLastMessage, flags);
        dest.writeByte((byte) (mIsBlackListed ? 1 : 0));
        dest.writeByte((byte) (mIsRead ? 1 : 0));
    }

    public boolean isLastMessageRead() {
        return mIsRead;
    }

    public void refreshLastReadByUserId(int lastRead) {
        // Stores the given marker and compares it against the last message id.
        mLastIdRead = lastRead;
        // Needs mOtherUser and mLastMessage to be non-null.
        mIsRead = !mOtherUser.equalsIgnoreCase(mLastMessage.getFrom()) || (mLastIdRead != -1 && mLastIdRead >= mLastMessage.getMsgID() );
    }

    public void setAsRead() {
        // Moving the marker to the last message id keeps a later refresh with that id consistent
        // with being read.
        mLastIdRead = mLastMessage.getMsgID();
        mIsRead  = true;
    }

    public int getId() {
        return mId;
    }

    public String getOtherUserId() {
        return mOtherUser;
    }

    public GBChatMessage getLastMessage() {
        return mLastMessage;
    }

    public boolean isBlacklisted() {
        return mIsBlackListed;
    }

    public void setBlacklisted(boolean isBlacklisted) {
        mIsBlackListed = isBlacklisted;
    }

    @Override
    public int compareTo(GBChatConversation another) {

        // false sorts before true, so non-blacklisted conversations come first, and two
        // blacklisted ones compare equal.
        if (another.isBlacklisted() || mIsBlackListed) {
            return  Boolean.valueOf(mIsBlackListed).compareTo(another.isBlacklisted());
        } else if (another.getLastMessage().getDate() != null && mLastMessage.getDate() != null) {
            if (!another.getLastMessage().getDate().equals(mLastMessage.getDate())) {
                // Comparing the other's date against this one sorts newer dates first.
                return another.getLastMessage().getDate().compareTo(mLastMessage.getDate());
            } else {
                return NumberUtils.compare(another.getLastMessage().getMsgID(), mLastMessage.getMsgID());
            }
        } else {
            // Without both dates, the higher message id comes first; ids 5 and 8 put the 8
            // conversation ahead.
            return NumberUtils.compare(another.getLastMessage().getMsgID(), mLastMessage.getMsgID());
        }
    }

    public GBUserChat getOtherUser() {
        return mUser;
    }

    public void setUser(GBUserChat user) {
        mUser = user;
    }
}
