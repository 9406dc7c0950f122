/*
 * Builds a sound item from a JSON object and carries it across a Parcel. The constructor fills the
 * thumbnail fields declared in GBItem along with the sound's own text, url, comment and image
 * fields. writeToParcel and getFromParcel handle the same fields in the same order, after the
 * superclass's fields, because a Parcel is read back by position. replaceTagsInString first lets
 * the superclass fill its tags and then fills the sound's tags; formatSubtitleWithInfosContentType
 * uses it for the subtitle and otherwise shows the date. getImageIdFromThumbnail matches the
 * thumbnail url against the parsed images.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A sound (podcast episode): HTML content, download and purchase urls, images, comments.
 */
public class GBSound extends GBItem {

	private String content;
	private String summary;
	private String downloadUrl;
	private String purchaseUrl;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String disqusIdentifier;
	private String disqusUrl;
	private List<GBItemPhoto> images;

	public GBSound(JSONObject soundObject) {
		super(soundObject);
		// A missing content or summary becomes an empty string rather than null.
		this.content = soundObject.optString("content", "");
		this.summary = soundObject.optString("summary", "");
		this.downloadUrl = GBItem.retrieveStringValueFromJsonObject(soundObject, "downloadUrl", null);
		this.purchaseUrl = GBItem.retrieveStringValueFromJsonObject(soundObject, "purchaseUrl", null);
		// These thumbnail fields are declared in GBItem and are set here from the sound's own
		// JSON.
		smallThumbnail = soundObject.optString("smallThumbnail", null);
		thumbnail = soundObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(soundObject, "largeThumbnail", null);
		xLargeThumbnail = soundObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = soundObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(soundObject, "originalThumbnail", null);
		// When a key is missing, optBoolean gives false and optInt gives 0, so a sound without
		// comment data reads as disabled with zero comments.
		this.commentsEnabled = soundObject.optBoolean("commentsEnabled");
		this.commentsUrl = GBItem.retrieveStringValueFromJsonObject(soundObject, "commentsUrl", null);
		this.commentsPostUrl = GBItem.retrieveStringValueFromJsonObject(soundObject, "commentsPostUrl", null);
		this.nbComments = soundObject.optInt("nbcomments");
		this.disqusIdentifier = GBItem.retrieveStringValueFromJsonObject(soundObject, "disqusIdentifier", null);
		this.disqusUrl = GBItem.retrieveStringValueFromJsonObject(soundObject, "disqusUrl", null);
		this.images = GBItemPhoto.fromJsonArray(soundObject.optJSONArray("images"));
	}

	protected GBSound(Parcel in) {
		super(in);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	@Override
	public void getFromParcel(Parcel in) {
		// The superclass read comes first, as in writeToParcel; moving any read out of that order
		// would shift every field after it.
		super.getFromParcel(in);
		this.content = in.readString();
		this.summary = in.readString();
		this.downloadUrl = in.readString();
		this.purchaseUrl = in.readString();
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		// The boolean travels as a byte, written as 1 or 0, so only 1 reads back as true.
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.disqusIdentifier = in.readString();
		this.disqusUrl = in.readString();
		// createTypedArrayList gives null when a null list was written; the empty list below keeps
		// getImages and getImageIdFromThumbnail from getting null after unparcelling.
		this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
		if (this.images == null) {
			this.images = new ArrayList<GBItemPhoto>();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.content);
		dest.writeString(this.summary);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.purchaseUrl);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.thumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeString(this.xxLargeThumbnail);
		dest.writeString(this.originalThumbnail);
		dest.writeByte((byte) (this.commentsEnabled ? 1 : 0));
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		dest.writeInt(this.nbComments);
		dest.writeString(this.disqusIdentifier);
		dest.writeString(this.disqusUrl);
		// Each image is written with its own writeToParcel and rebuilt through GBItemPhoto.CREATOR
		// in getFromParcel.
		dest.writeTypedList(this.images);
	}

	public static final Parcelable.Creator<GBSound> CREATOR = new Parcelable.Creator<GBSound>() {
		public GBSound createFromParcel(Parcel in) {
			return new GBSound(in);
		}

		public GBSound[] newArray(int size) {
			return new GBSound[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.SOUND;
	}

	/**
	 * Adds [CONTENT], [SUMMARY] and the comment tags to the item tags; a null or empty value gives
	 * "".
	 */
	@Override
	public String replaceTagsInString(String value) {
		// A null or empty template returns "" at once, without calling the superclass.
		if (Utils.isStringValid(value)) {
			// The base item tags are replaced first, and then the sound-specific ones.
			value = super.replaceTagsInString(value);
			value = value.replace("[CONTENT]", content != null ? content : "");
			value = value.replace("[SUMMARY]", summary != null ? summary : "");
			// The plural template is chosen for every count except 1, and its [X] becomes the
			// number: 0 gives the plural with "0", 1 gives the singular with "1", and 5 gives the
			// plural with "5".
			value = value.replace("[COMMENTS]", (nbComments != 1 ? Languages.getXComments() : Languages.getXComment()).replace("[X]", String.valueOf(nbComments)));
			value = value.replace("[NBCOMMENTS]", String.valueOf(nbComments));
			return value;
		}
		return "";
	}

	/**
	 * The id of the image (in "images") that is the sound's thumbnail, or null when the thumbnail
	 * is none of them.
	 */
	public String getImageIdFromThumbnail() {
		// With no thumbnail the result is null; otherwise the first image whose url or large url
		// equals the thumbnail gives its id.
		if (Utils.isStringValid(thumbnail)) {
			for (GBItemPhoto image : images) {
				if (thumbnail.equals(image.getUrl()) || thumbnail.equals(image.getLargeUrl())) {
					return image.getId();
				}
			}
		}
		return null;
	}

	public String getContent() {
		return content;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPurchaseUrl() {
		return purchaseUrl;
	}

	public List<GBItemPhoto> getImages() {
		return images;
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public String getCommentsPostUrl() {
		return commentsPostUrl;
	}

	public int getNbcomments() {
		return nbComments;
	}

	public String getDisqusIdentifier() {
		return disqusIdentifier;
	}

	public String getDisqusUrl() {
		return disqusUrl;
	}

	/** The subtitle of the sound: the widget's infos template with the sound's values, else its date. */
	public String formatSubtitleWithInfosContentType(String sectionId, String infosContentType) {
		// A null or empty template falls back to the formatted date.
		return Utils.isStringValid(infosContentType) ? replaceTagsInString(infosContentType) : getFormattedDate();
	}
}
