package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A video: HTML content with the player, images, length (seconds), comments.
 */
public class GBVideo extends GBItem {

	private String content;
	private String summary;
	private int length;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String contentTemplate;
	private String disqusIdentifier;
	private String disqusUrl;
	private List<GBItemPhoto> images;

	public GBVideo(JSONObject videoObject) {
		super(videoObject);
		this.content = videoObject.optString("content", "");
		this.summary = videoObject.optString("summary", "");
		// The length in seconds; 0 when unknown.
		this.length = videoObject.optInt("duration");
		// Sets the inherited image fields from this object's keys; a missing key gives null.
		smallThumbnail = videoObject.optString("smallThumbnail", null);
		thumbnail = videoObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(videoObject, "largeThumbnail", null);
		xLargeThumbnail = videoObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = videoObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(videoObject, "originalThumbnail", null);
		this.commentsEnabled = videoObject.optBoolean("commentsEnabled");
		this.commentsUrl = GBItem.retrieveStringValueFromJsonObject(videoObject, "commentsUrl", null);
		this.commentsPostUrl = GBItem.retrieveStringValueFromJsonObject(videoObject, "commentsPostUrl", null);
		this.nbComments = videoObject.optInt("nbcomments");
		// A literal "null" template counts as none, as for events.
		this.contentTemplate = GBItem.retrieveStringValueFromJsonObject(videoObject, "contentTemplate", null);
		if ("null".equals(this.contentTemplate)) {
			this.contentTemplate = null;
		}
		this.disqusIdentifier = GBItem.retrieveStringValueFromJsonObject(videoObject, "disqusIdentifier", null);
		this.disqusUrl = GBItem.retrieveStringValueFromJsonObject(videoObject, "disqusUrl", null);
		// The list of photos read from "images".
		this.images = GBItemPhoto.fromJsonArray(videoObject.optJSONArray("images"));
	}

	protected GBVideo(Parcel in) {
		super(in);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.content = in.readString();
		this.summary = in.readString();
		this.length = in.readInt();
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.contentTemplate = in.readString();
		this.disqusIdentifier = in.readString();
		this.disqusUrl = in.readString();
		// The list written was null, so null is read back; it is replaced with an empty list so
		// that getImages never gives null after unparcelling.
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
		dest.writeInt(this.length);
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
		dest.writeString(this.contentTemplate);
		dest.writeString(this.disqusIdentifier);
		dest.writeString(this.disqusUrl);
		// Must stay last, matching the read order in getFromParcel.
		dest.writeTypedList(this.images);
	}

	public static final Parcelable.Creator<GBVideo> CREATOR = new Parcelable.Creator<GBVideo>() {
		public GBVideo createFromParcel(Parcel in) {
			return new GBVideo(in);
		}

		public GBVideo[] newArray(int size) {
			return new GBVideo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.VIDEO;
	}

	/**
	 * The section's video info template ("[DATE]" when unset), "<br/>" giving a line break, with
	 * the video's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		// The template comes from the section's settings; when it is null, the default video
		// subtitle is used.
		return formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionsVideoinfoscontenttype(sectionId));
	}

	/**
	 * The given info template, or the default video subtitle when it is null, with "<br/>" giving a
	 * line break and the video's tags filled in.
	 */
	public String formatSubtitleWithInfosContentType(String infosContentType) {
		String subtitleFormat = infosContentType != null ? infosContentType : Languages.getVideoSubtitle();
		// "<br/>" is replaced before the tags are filled in, so any "<br/>" inside a tag value
		// stays as HTML.
		return replaceTagsInString(subtitleFormat.replace("<br/>", "\n"));
	}

	/**
	 * Adds [CONTENT], [SUMMARY], [AUTHOR_AVATAR] (an img of the author's avatar), the comment tags
	 * and [DURATION] to the item tags, [EMBEDHTML] empty (the JSON gives no embed: the player is in
	 * the content); a null or empty value gives "".
	 */
	@Override
	public String replaceTagsInString(String value) {
		if (Utils.isStringValid(value)) {
			// The item tags are filled in first; the video's own tags follow.
			value = super.replaceTagsInString(value);
			value = value.replace("[CONTENT]", content != null ? content : "");
			value = value.replace("[SUMMARY]", summary != null ? summary : "");
			value = value.replace("[AUTHOR_AVATAR]", Utils.isStringValid(getAuthorAvatarUrl()) ? "<img class=\"author_avatar\" src=\"" + getAuthorAvatarUrl() + "\"/>" : "");
			value = value.replace("[COMMENTS]", getCommentsTagValue());
			value = value.replace("[NBCOMMENTS]", String.valueOf(nbComments));
			// An unknown length (0) leaves the tag empty instead of showing "0:00".
			value = value.replace("[DURATION]", length > 0 ? getDuration() : "");
			value = value.replace("[EMBEDHTML]", "");
			return value;
		}
		return "";
	}

	private String getCommentsTagValue() {
		// Plural unless there is exactly one comment, so 0 also takes the plural form.
		String comments = nbComments != 1 ? Languages.getXComments() : Languages.getXComment();
		return comments.replace("[X]", String.valueOf(nbComments));
	}

	/**
	 * The length in seconds (0 when unknown).
	 */
	public int getLength() {
		return length;
	}

	/**
	 * The length as a player shows it, e.g. "2:05".
	 */
	public String getDuration() {
		// Seconds to milliseconds as a long so that a large length cannot overflow an int, e.g.
		// 125 s gives 125000 ms, shown as "2:05".
		return Utils.milliSecondsToTimer(length * 1000L);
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
