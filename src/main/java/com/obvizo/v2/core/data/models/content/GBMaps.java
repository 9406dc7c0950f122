/*
 * Turns a map place's JSON into fields in the constructor, reading colour, position and filtering
 * into forms that fit a Parcel, and carries the place between Android components with
 * writeToParcel and getFromParcel. Those two handle GBItem's part first and then every field in
 * one shared order, so a new field must be added at the same spot in both. formatSubtitle chooses
 * a template among section and app settings and replaceTagsInString fills its tags, while
 * getDistanceString and getFiltering turn the stored distance and filtering text into display and
 * JSON forms.
 */
package com.obvizo.v2.core.data.models.content;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place of a map section: address, position, contact, map pin, its distance to the user as
 * the server measured it, filtering infos, content, images and comments.
 */
public class GBMaps extends GBItem {

	private static final String TAG = GBMaps.class.getSimpleName();

	private String address;
	private String content;
	private String phoneNumber;
	private float latitude;
	private float longitude;
	private String website;
	private String email;
	private String pinIconUrl;
	private int pinIconColor;
	private boolean headLine;
	private String filtering;
	private int distance;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String contentTemplate;
	private String disqusIdentifier;
	private String disqusUrl;
	private List<GBItemPhoto> images;

	public GBMaps(JSONObject mapsObject) {
		super(mapsObject);
		this.address = GBItem.retrieveStringValueFromJsonObject(mapsObject, "address", null);
		this.content = mapsObject.optString("content", "");
		this.phoneNumber = GBItem.retrieveStringValueFromJsonObject(mapsObject, "phoneNumber", null);
		// The feed may give the position as numbers or as strings.
		this.latitude = (float) mapsObject.optDouble("latitude", 0);
		// optDouble gives 0 for a missing or unreadable value, so such a place sits at 0,0; the
		// cast to float keeps about seven significant digits, e.g. 12.3456789 becomes about
		// 12.345679.
		this.longitude = (float) mapsObject.optDouble("longitude", 0);
		this.website = GBItem.retrieveStringValueFromJsonObject(mapsObject, "website", null);
		this.email = GBItem.retrieveStringValueFromJsonObject(mapsObject, "email", null);
		this.pinIconUrl = GBItem.retrieveStringValueFromJsonObject(mapsObject, "pinIconUrl", null);
		// "transparent", a missing key or an unreadable colour give 0 (no tint).
		String c = mapsObject.optString("pinIconColor", "transparent");
		try {
			// The "transparent" test is exact and case-sensitive; other text goes to
			// Color.parseColor, e.g. "#FF0000" gives 0xFFFF0000, while an unknown name or bad hex
			// throws and lands in the catch.
			this.pinIconColor = c.contentEquals("transparent") ? 0 : Color.parseColor(c);
		} catch (IllegalArgumentException e) {
			GBLog.w(TAG, "Pin color impossible to read " + c);
			this.pinIconColor = 0;
		}
		// optBoolean without a default gives false when the key is missing.
		this.headLine = mapsObject.optBoolean("headLine");
		JSONObject filteringObject = mapsObject.optJSONObject("filtering");
		// Kept as JSON text so writeToParcel can write it as a string; a missing or non-object
		// "filtering" leaves null.
		this.filtering = filteringObject != null ? filteringObject.toString() : null;
		// Metres from the position the list was asked for; -1 when the server gave none.
		this.distance = mapsObject.optInt("distance", -1);
		// Thumbnail fields inherited from GBItem, each null when its key is missing.
		smallThumbnail = mapsObject.optString("smallThumbnail", null);
		thumbnail = mapsObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(mapsObject, "largeThumbnail", null);
		xLargeThumbnail = mapsObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = mapsObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(mapsObject, "originalThumbnail", null);
		this.commentsUrl = GBItem.retrieveStringValueFromJsonObject(mapsObject, "commentsUrl", null);
		this.commentsPostUrl = GBItem.retrieveStringValueFromJsonObject(mapsObject, "commentsPostUrl", null);
		// optInt without a default gives 0 when the key is missing.
		this.nbComments = mapsObject.optInt("nbcomments");
		this.contentTemplate = GBItem.retrieveStringValueFromJsonObject(mapsObject, "contentTemplate", null);
		// A literal "null" template is treated as none.
		if ("null".equals(this.contentTemplate)) {
			this.contentTemplate = null;
		}
		this.disqusIdentifier = GBItem.retrieveStringValueFromJsonObject(mapsObject, "disqusIdentifier", null);
		this.disqusUrl = GBItem.retrieveStringValueFromJsonObject(mapsObject, "disqusUrl", null);
		// fromJsonArray returns an empty list for a missing array, so images is never null after
		// this constructor.
		this.images = GBItemPhoto.fromJsonArray(mapsObject.optJSONArray("images"));
	}

	protected GBMaps(Parcel in) {
		super(in);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.address = in.readString();
		this.content = in.readString();
		this.phoneNumber = in.readString();
		// Latitude and longitude are read as floats right after phoneNumber, matching the order in
		// which writeToParcel writes them.
		this.latitude = in.readFloat();
		this.longitude = in.readFloat();
		this.website = in.readString();
		this.email = in.readString();
		this.pinIconUrl = in.readString();
		this.pinIconColor = in.readInt();
		this.headLine = in.readByte() == 1;
		this.filtering = in.readString();
		// A -1 distance survives the parcel, so getDistanceString still returns "" afterwards.
		this.distance = in.readInt();
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.contentTemplate = in.readString();
		this.disqusIdentifier = in.readString();
		this.disqusUrl = in.readString();
		// A null list written by writeTypedList comes back as null and is replaced by an empty
		// one.
		this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
		if (this.images == null) {
			this.images = new ArrayList<GBItemPhoto>();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// GBItem's part must come first, because getFromParcel reads it first through
		// super.getFromParcel.
		super.writeToParcel(dest, flags);
		dest.writeString(this.address);
		dest.writeString(this.content);
		dest.writeString(this.phoneNumber);
		dest.writeFloat(this.latitude);
		dest.writeFloat(this.longitude);
		dest.writeString(this.website);
		dest.writeString(this.email);
		dest.writeString(this.pinIconUrl);
		dest.writeInt(this.pinIconColor);
		dest.writeByte((byte) (this.headLine ? 1 : 0));
		dest.writeString(this.filtering);
		dest.writeInt(this.distance);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.thumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeString(this.xxLargeThumbnail);
		dest.writeString(this.originalThumbnail);
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		dest.writeInt(this.nbComments);
		dest.writeString(this.contentTemplate);
		dest.writeString(this.disqusIdentifier);
		dest.writeString(this.disqusUrl);
		dest.writeTypedList(this.images);
	}

	public static final Parcelable.Creator<GBMaps> CREATOR = new Parcelable.Creator<GBMaps>() {
		public GBMaps createFromParcel(Parcel in) {
			return new GBMaps(in);
		}

		public GBMaps[] newArray(int size) {
			return new GBMaps[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.MAPS;
	}

	/**
	 * The section's info template (else the app's map template, else "[ADDRESS]"), "<br/>" giving
	 * a line break, with the place's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		String defaultFormat = Settings.getGbsettingsMapinfoscontenttype();
		String subtitleFormat = Settings.getGbsettingsSectionsInfoscontenttype(sectionId, defaultFormat != null ? defaultFormat : "[ADDRESS]");
		// E.g. "[ADDRESS]<br/>[DISTANCE]" becomes the address, a newline, then the distance text,
		// or an empty second line when the server gave no distance.
		return replaceTagsInString(subtitleFormat.replace("<br/>", "\n"));
	}

	/**
	 * Adds [ADDRESS], [DISTANCE], [CONTENT] and the comment tags to the item tags; a null or empty
	 * value gives "".
	 */
	@Override
	public String replaceTagsInString(String value) {
		if (Utils.isStringValid(value)) {
			// Item tags go first, and each replace runs on the previous result, so a later tag
			// appearing inside an inserted value, such as "[NBCOMMENTS]" in the content, is filled
			// too.
			value = super.replaceTagsInString(value);
			value = value.replace("[ADDRESS]", address != null ? address : "");
			value = value.replace("[DISTANCE]", getDistanceString());
			value = value.replace("[CONTENT]", content != null ? content : "");
			// Only exactly 1 comment picks the singular phrase; [X] in the chosen phrase becomes
			// the count.
			value = value.replace("[COMMENTS]", (nbComments != 1 ? Languages.getXComments() : Languages.getXComment()).replace("[X]", String.valueOf(nbComments)));
			value = value.replace("[NBCOMMENTS]", String.valueOf(nbComments));
			return value;
		}
		return "";
	}

	/**
	 * The distance in the user's unit, e.g. "1.2 km"; "" when the server gave no distance.
	 */
	public String getDistanceString() {
		// 0 is a known distance and is formatted; only negative values, such as the -1 default,
		// give "".
		return distance >= 0 ? Utils.getDistanceString(distance) : "";
	}

	/**
	 * The filtering infos of the place (e.g. {"type": "parking"}), or null.
	 */
	public JSONObject getFiltering() {
		// Null when the JSON had no "filtering" object; a parse failure below also gives null.
		if (filtering == null) {
			return null;
		}
		try {
			// A new object is parsed on each call, so changes made to a returned object are not
			// kept.
			return new JSONObject(filtering);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * All non-digits are removed, as for events: "+33 (1) 23-45" becomes "tel:3312345". Throws if
	 * phoneNumber is null.
	 */
	public String getPhoneNumberUrl() {
		return "tel:" + phoneNumber.replaceAll("\\D", "");
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getWebsite() {
		return website;
	}

	public String getEmail() {
		return email;
	}

	public String getPinIconUrl() {
		return pinIconUrl;
	}

	public int getPinIconColor() {
		return pinIconColor;
	}

	public boolean isHeadLine() {
		return headLine;
	}

	public List<GBItemPhoto> getImages() {
		return images;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public String getCommentsPostUrl() {
		return commentsPostUrl;
	}

	public int getNbComments() {
		return nbComments;
	}

	public String getContentTemplate() {
		return contentTemplate;
	}

	public String getDisqusIdentifier() {
		return disqusIdentifier;
	}

	public String getDisqusUrl() {
		return disqusUrl;
	}
}
