/*
 * Reads a tweet item from JSON and keeps its text as content on top of GBItem's fields. It carries
 * the tweet through a Parcel by writing and reading that text after the superclass's fields.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A tweet: its text is the content.
 */
public class GBTwitter extends GBItem {

	private String content;

	public GBTwitter(JSONObject twitterObject) {
		super(twitterObject);
		// A tweet without "content" gets an empty string.
		this.content = twitterObject.optString("content", "");
	}

	protected GBTwitter(Parcel in) {
		super(in);
	}

	@Override
	public void getFromParcel(Parcel in) {
		// The superclass fields are read first, in the order writeToParcel writes them.
		super.getFromParcel(in);
		this.content = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.content);
	}

	public static final Parcelable.Creator<GBTwitter> CREATOR = new Parcelable.Creator<GBTwitter>() {
		public GBTwitter createFromParcel(Parcel in) {
			return new GBTwitter(in);
		}

		public GBTwitter[] newArray(int size) {
			return new GBTwitter[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.TWITTER;
	}

	public String getContent() {
		return content;
	}
}
