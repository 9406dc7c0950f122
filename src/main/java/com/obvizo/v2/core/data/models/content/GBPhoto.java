package com.obvizo.v2.core.data.models.content;

import java.util.List;
import java.util.Collections;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * A photo of a photo section: the photo's url ("urlPhoto"), its very large and original
 * versions ("verylargeImage", "originalImage"), its description ("content") and comments.
 */
public class GBPhoto extends GBItem {

	private String urlPhoto;
	private String verylargeUrl;
	private String originalUrl;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String content;

	public GBPhoto(JSONObject photoObject) {
		super(photoObject);
		smallThumbnail = photoObject.optString("smallThumbnail", null);
		thumbnail = photoObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(photoObject, "largeThumbnail", null);
		xLargeThumbnail = photoObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = photoObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(photoObject, "originalThumbnail", null);
		// Without its own url the photo is its largest thumbnail.
		this.urlPhoto = GBItem.retrieveStringValueFromJsonObject(photoObject, "urlPhoto", getOriginalThumbnail());
		this.verylargeUrl = GBItem.retrieveStringValueFromJsonObject(photoObject, "verylargeImage", null);
		this.originalUrl = GBItem.retrieveStringValueFromJsonObject(photoObject, "originalImage", null);
		this.commentsEnabled = photoObject.optBoolean("commentsEnabled");
		this.commentsUrl = GBItem.retrieveStringValueFromJsonObject(photoObject, "commentsUrl", null);
		this.commentsPostUrl = GBItem.retrieveStringValueFromJsonObject(photoObject, "commentsPostUrl", null);
		this.nbComments = photoObject.optInt("nbcomments");
		this.content = photoObject.optString("content", "");
	}

	protected GBPhoto(Parcel in) {
		super(in);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	@Override
	public void getFromParcel(Parcel in) {
		// Reads in the order writeToParcel writes. Moving or adding a field means changing both
		// methods.
		super.getFromParcel(in);
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		this.urlPhoto = in.readString();
		this.verylargeUrl = in.readString();
		this.originalUrl = in.readString();
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.content = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.thumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeString(this.xxLargeThumbnail);
		dest.writeString(this.originalThumbnail);
		dest.writeString(this.urlPhoto);
		dest.writeString(this.verylargeUrl);
		dest.writeString(this.originalUrl);
		dest.writeByte((byte) (this.commentsEnabled ? 1 : 0));
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		dest.writeInt(this.nbComments);
		dest.writeString(this.content);
	}

	public static final Parcelable.Creator<GBPhoto> CREATOR = new Parcelable.Creator<GBPhoto>() {
		public GBPhoto createFromParcel(Parcel in) {
			return new GBPhoto(in);
		}

		public GBPhoto[] newArray(int size) {
			return new GBPhoto[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.PHOTO;
	}

	public String getUrlPhoto() {
		return urlPhoto;
	}

	/**
	 * The photo, with its very large version as the large one.
	 */
	public GBItemPhoto getPhotoImage() {
		// verylargeUrl may be null. In that case GBItemPhoto.getLargeUrl returns urlPhoto.
		return new GBItemPhoto(getUnformattedId(), urlPhoto, verylargeUrl);
	}

	/**
	 * The very large version, or the photo itself when there is none.
	 */
	public GBItemPhoto getVerylargeImage() {
		String url = Utils.isStringValid(verylargeUrl) ? verylargeUrl : urlPhoto;
		// The same url serves as both the image and its large version.
		return new GBItemPhoto(getUnformattedId(), url, url);
	}

	/**
	 * The original version, or null when there is none.
	 */
	public GBItemPhoto getOriginalImage() {
		return Utils.isStringValid(originalUrl) ? new GBItemPhoto(getUnformattedId(), originalUrl, originalUrl) : null;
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

	public int getNbComments() {
		return nbComments;
	}

	/** The photo as the item's only image. */
	public List<GBItemPhoto> getImages() {
		// The list is immutable, so adding to it throws UnsupportedOperationException.
		return Collections.singletonList(getPhotoImage());
	}

	/** The subtitle of the photo: the widget's infos template with the photo's values, else its date. */
	public String formatSubtitleWithInfosContentType(String infosContentType) {
		// A null or empty template gives the formatted date instead.
		return Utils.isStringValid(infosContentType) ? replaceTagsInString(infosContentType) : getFormattedDate();
	}

	/** Adds [CONTENT], the photo's description, to the item tags. */
	@Override
	public String replaceTagsInString(String value) {
		// content is "" when the JSON had none, so [CONTENT] then simply disappears.
		return super.replaceTagsInString(value).replace("[CONTENT]", content);
	}
}
