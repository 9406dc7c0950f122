/*
 * Turns an article's JSON into fields in the constructor, setting the thumbnail fields inherited
 * from GBItem alongside its own, and carries the article between Android components as a Parcel.
 * writeToParcel writes GBItem's part first and then each field in a fixed order that getFromParcel
 * reads back, so a new field must go in at the same place in both. For display, formatSubtitle
 * picks a template and replaceTagsInString fills its bracketed tags from the item, the article and
 * Languages strings.
 */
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
 * An article: HTML content, summary, images (one of them may be the featured one), comments.
 */
public class GBArticle extends GBItem {

	private String content;
	private String summary;
	private String featuredImageId;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String contentTemplate;
	private String disqusIdentifier;
	private String disqusUrl;
	private List<GBItemPhoto> images;

	public GBArticle(JSONObject articleObject) {
		super(articleObject);
		this.content = articleObject.optString("content", "");
		this.summary = articleObject.optString("summary", "");
		// The id of the image (in "images") shown as the article's header.
		this.featuredImageId = GBItem.retrieveStringValueFromJsonObject(articleObject, "isFeatured", null);
		// These thumbnail fields belong to GBItem; each size defaults to null when its key is
		// missing.
		smallThumbnail = articleObject.optString("smallThumbnail", null);
		thumbnail = articleObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(articleObject, "largeThumbnail", null);
		xLargeThumbnail = articleObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = articleObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(articleObject, "originalThumbnail", null);
		// Without defaults, optBoolean gives false and optInt gives 0 when the key is missing or
		// unreadable.
		this.commentsEnabled = articleObject.optBoolean("commentsEnabled");
		this.commentsUrl = GBItem.retrieveStringValueFromJsonObject(articleObject, "commentsUrl", null);
		this.commentsPostUrl = GBItem.retrieveStringValueFromJsonObject(articleObject, "commentsPostUrl", null);
		this.nbComments = articleObject.optInt("nbcomments");
		// A literal "null" template counts as none, as for events.
		this.contentTemplate = GBItem.retrieveStringValueFromJsonObject(articleObject, "contentTemplate", null);
		if ("null".equals(this.contentTemplate)) {
			this.contentTemplate = null;
		}
		this.disqusIdentifier = GBItem.retrieveStringValueFromJsonObject(articleObject, "disqusIdentifier", null);
		this.disqusUrl = GBItem.retrieveStringValueFromJsonObject(articleObject, "disqusUrl", null);
		// fromJsonArray returns an empty list for a missing array, so images is never null after
		// this constructor.
		this.images = GBItemPhoto.fromJsonArray(articleObject.optJSONArray("images"));
	}

	protected GBArticle(Parcel in) {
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
		this.featuredImageId = in.readString();
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		// Only the byte 1 counts as true, matching the 1 or 0 that writeToParcel writes.
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.contentTemplate = in.readString();
		this.disqusIdentifier = in.readString();
		this.disqusUrl = in.readString();
		// A null list written by writeTypedList comes back as null, so it is replaced by an empty
		// list here.
		this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
		if (this.images == null) {
			this.images = new ArrayList<GBItemPhoto>();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// GBItem's fields go first, because getFromParcel reads them first through
		// super.getFromParcel.
		super.writeToParcel(dest, flags);
		dest.writeString(this.content);
		dest.writeString(this.summary);
		dest.writeString(this.featuredImageId);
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
		dest.writeTypedList(this.images);
	}

	public static final Parcelable.Creator<GBArticle> CREATOR = new Parcelable.Creator<GBArticle>() {
		public GBArticle createFromParcel(Parcel in) {
			return new GBArticle(in);
		}

		public GBArticle[] newArray(int size) {
			return new GBArticle[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.ARTICLE;
	}

	/**
	 * The section's article info template ("[DATE]" when unset), "<br/>" giving a line break,
	 * with the article's tags filled in.
	 */
	public String formatSubtitle(String sectionId) {
		String subtitleFormat = Settings.getGbsettingsSectionsArticleinfoscontenttype(sectionId);
		if (subtitleFormat == null) {
			subtitleFormat = Languages.getArticleSubtitle();
		}
		// "<br/>" is swapped before the tags are filled, so breaks inside tag values stay as they
		// are; e.g. "[DATE]<br/>[COMMENTS]" becomes the date, a newline, then the comment count
		// phrase.
		return replaceTagsInString(subtitleFormat.replace("<br/>", "\n"));
	}

	/**
	 * Adds [CONTENT], [SUMMARY], [AUTHOR_AVATAR] (an img of the author's avatar) and the comment
	 * tags to the item tags; a null or empty value gives "".
	 */
	@Override
	public String replaceTagsInString(String value) {
		if (Utils.isStringValid(value)) {
			// Each replace runs on the result of the one before, so text brought in by a value
			// that contains a later tag, such as "[NBCOMMENTS]" inside the summary, is replaced as
			// well.
			value = super.replaceTagsInString(value);
			value = value.replace("[CONTENT]", content != null ? content : "");
			value = value.replace("[SUMMARY]", summary != null ? summary : "");
			// The avatar becomes an img element with class author_avatar, or nothing when
			// isStringValid rejects the url.
			value = value.replace("[AUTHOR_AVATAR]", Utils.isStringValid(getAuthorAvatarUrl()) ? "<img class=\"author_avatar\" src=\"" + getAuthorAvatarUrl() + "\"/>" : "");
			value = value.replace("[COMMENTS]", getCommentsTagValue());
			value = value.replace("[NBCOMMENTS]", String.valueOf(nbComments));
			return value;
		}
		return "";
	}

	private String getCommentsTagValue() {
		// Only exactly 1 takes the singular string; 0, 2 and more take the plural, and [X] in it
		// becomes the number, e.g. 3 gives the plural phrase with "3".
		String comments = nbComments != 1 ? Languages.getXComments() : Languages.getXComment();
		return comments.replace("[X]", String.valueOf(nbComments));
	}

	/**
	 * The summary cut to about offset characters at the last space before it, with "..." added;
	 * the whole summary when it is short enough or offset is not positive.
	 */
	public String getSummaryWithCesure(int offset) {
		if (summary == null || offset <= 0 || summary.length() <= offset) {
			return summary;
		}
		// Searches backwards from index offset, inclusive; e.g. "Hello brave world" with offset 10
		// finds the space at 5, giving "Hello...".
		int cut = summary.lastIndexOf(' ', offset);
		// With no space before offset, or only one at index 0, the cut falls exactly at offset:
		// "Supercalifragilistic" with 5 gives "Super...".
		if (cut <= 0) {
			cut = offset;
		}
		// trim drops spaces at either end, such as the first of two spaces in a row before the
		// cut.
		return summary.substring(0, cut).trim() + "...";
	}

	public String getContent() {
		return content;
	}

	public String getIsfeatured() {
		return featuredImageId;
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
