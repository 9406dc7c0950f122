package com.obvizo.v2.core.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.data.Settings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One message of a one-to-one chat conversation, read from the chat API as
 * {"id": 12, "from": "<user id>", "message": "...", "date": <epoch seconds>}. A message is
 * incoming when it comes from the other user of the conversation. Messages sort by date, then by
 * id.
 */
public class GBChatMessage implements Parcelable, Serializable, Comparable<GBChatMessage> {

    /**
     * Changing this value makes copies serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 3124851960322408757L;

    private static final long ONE_HOUR_MS = 60L * 60L * 1000L;

    private int mMsgID = -1;
    private String mFrom;
    private String mOtherUserId;
    private String mMessage;
    private long mTimestamp;
    private boolean mIsIncomingMessage;
    private boolean mIsInError;

    public GBChatMessage(JSONObject json, String otherUserId) {
        mOtherUserId = otherUserId;
        // -1 marks a message without a server id, such as one written on this device.
        mMsgID = json.optInt("id", -1);
        mFrom = json.optString("from", null);
        mMessage = json.optString("message", "");
        // The API gives seconds
        mTimestamp = json.optLong("date", 0L) * 1000L;
        // A message is incoming only when "from" equals the other user's id, ignoring case. With a
        // null other user, every message is outgoing.
        mIsIncomingMessage = otherUserId != null && otherUserId.equalsIgnoreCase(mFrom);
    }

    /**
     * A message written on this device, not sent yet (timestamp in milliseconds).
     */
    public GBChatMessage(String message, long timestamp, boolean isIncomingMessage, String otherUserId) {
        mMessage = message;
        mTimestamp = timestamp;
        mIsIncomingMessage = isIncomingMessage;
        mOtherUserId = otherUserId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side alone shifts every later
     * field.
     */
    protected GBChatMessage(Parcel in) {
        mMsgID = in.readInt();
        mFrom = in.readString();
        mOtherUserId = in.readString();
        mMessage = in.readString();
        mTimestamp = in.readLong();
        // Each boolean takes one byte: 1 for true, 0 for false.
        mIsIncomingMessage = in.readByte() != 0;
        mIsInError = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMsgID);
        dest.writeString(mFrom);
        dest.writeString(mOtherUserId);
        dest.writeString(mMessage);
        dest.writeLong(mTimestamp);
        dest.writeByte((byte) (mIsIncomingMessage ? 1 : 0));
        dest.writeByte((byte) (mIsInError ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GBChatMessage> CREATOR = new Creator<GBChatMessage>() {
        @Override
        public GBChatMessage createFromParcel(Parcel in) {
            return new GBChatMessage(in);
        }

        @Override
        public GBChatMessage[] newArray(int size) {
            return new GBChatMessage[size];
        }
    };

    public int getMsgID() {
        return mMsgID;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getOtherUserId() {
        return mOtherUserId;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Null when the message came without a date.
     */
    public Date getDate() {
        // A missing "date" gives 0, which counts as no date here. A negative timestamp counts as
        // no date too.
        return mTimestamp > 0 ? new Date(mTimestamp) : null;
    }

    /**
     * The hour of the message, in the settings' hour format; empty without a date.
     */
    public String getDateMsg() {
        Date date = getDate();
        // The pattern is read from the settings on every call, so a change applies to the next
        // call.
        return date != null ? new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormathour(), Locale.getDefault()).format(date) : "";
    }

    /**
     * The day of the message, in the settings' txt4 format: messages of the same day share it and
     * are shown under one separator. Empty without a date.
     */
    public String getTimeSeparator() {
        Date date = getDate();
        return date != null ? new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormattxt4(), Locale.getDefault()).format(date) : "";
    }

    public boolean isIncomingMessage() {
        return mIsIncomingMessage;
    }

    public boolean isMessageInError() {
        return mIsInError;
    }

    public void setMessageInErrorState() {
        mIsInError = true;
    }

    /**
     * The message waits to be sent: it is no longer in error.
     */
    public void setMessageInWaitingState() {
        mIsInError = false;
    }

    /**
     * Dates a message written on this device one hour after now, so that it sorts after every
     * message the server already gave until the server's own copy replaces it.
     */
    public void setCurrentTimestampMoreAnOur() {
        // The result is now plus 3 600 000 ms.
        mTimestamp = System.currentTimeMillis() + ONE_HOUR_MS;
    }

    @Override
    public int compareTo(GBChatMessage another) {
        // Equal timestamps fall back to the id. A message without a server id (-1) then comes
        // before server messages of the same time.
        int res = Long.compare(mTimestamp, another.mTimestamp);
        return res != 0 ? res : Integer.compare(mMsgID, another.mMsgID);
    }
}
