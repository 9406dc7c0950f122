package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public profile of a user of the app, read as an item:
 * {"type": "user", "id": "...", "displayName": "...", "name": "...", "description": "...",
 *  "location": "...", "urlPhoto": "...", "allowContact": true, "attribs": {"<field id>": "..."},
 *  "socialAccounts": [{"service": "facebook", "url": "..."}]}.
 */
public class GBUser extends GBItem {

	private String displayName;
	private String name;
	private String description;
	private String location;
	private String urlPhoto;
	private boolean allowContact;
	private String attribs;
	private String socialAccounts;
	private int distance;

	public GBUser(JSONObject userObject) {
		super(userObject);
		// The title is the name shown when the user has no display name.
		this.displayName = GBItem.retrieveStringValueFromJsonObject(userObject, "displayName", getTitle());
		// The name falls back to the display name, which falls back to the title, so each level
		// covers a missing key.
		this.name = GBItem.retrieveStringValueFromJsonObject(userObject, "name", this.displayName);
		this.description = GBItem.retrieveStringValueFromJsonObject(userObject, "description", null);
		this.location = GBItem.retrieveStringValueFromJsonObject(userObject, "location", null);
		this.urlPhoto = GBItem.retrieveStringValueFromJsonObject(userObject, "urlPhoto", null);
		this.allowContact = userObject.optBoolean("allowContact");
		JSONObject attribsObject = userObject.optJSONObject("attribs");
		// Kept as JSON text so that it can go into the Parcel as one string; getInternAttribWithId
		// parses it again on every lookup.
		this.attribs = attribsObject != null ? attribsObject.toString() : null;
		JSONArray socialArray = userObject.optJSONArray("socialAccounts");
		this.socialAccounts = socialArray != null ? socialArray.toString() : null;
		// -1 marks an unknown distance; getDistanceString turns it into an empty text.
		this.distance = userObject.optInt("distance", -1);
	}

	protected GBUser(Parcel in) {
		super(in);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	@Override
	public void getFromParcel(Parcel in) {
		super.getFromParcel(in);
		this.displayName = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.location = in.readString();
		this.urlPhoto = in.readString();
		// 1 is written for true, so any other byte reads as false.
		this.allowContact = in.readByte() == 1;
		this.attribs = in.readString();
		this.socialAccounts = in.readString();
		this.distance = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.displayName);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.location);
		dest.writeString(this.urlPhoto);
		dest.writeByte((byte) (this.allowContact ? 1 : 0));
		dest.writeString(this.attribs);
		dest.writeString(this.socialAccounts);
		dest.writeInt(this.distance);
	}

	public static final Parcelable.Creator<GBUser> CREATOR = new Parcelable.Creator<GBUser>() {
		public GBUser createFromParcel(Parcel in) {
			return new GBUser(in);
		}

		public GBUser[] newArray(int size) {
			return new GBUser[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.USER;
	}

	/**
	 * The value of one of the user's profile fields, or null when the user has not filled it.
	 */
	public String getInternAttribWithId(String fieldId) {
		if (attribs == null || !Utils.isStringValid(fieldId)) {
			return null;
		}
		try {
			JSONObject attribsObject = new JSONObject(attribs);
			// isNull is checked first so that a JSON null gives null rather than the text "null".
			return attribsObject.isNull(fieldId) ? null : attribsObject.optString(fieldId, null);
		} catch (JSONException e) {
			// Stored text that does not parse counts as a profile with no fields.
			return null;
		}
	}

	private JSONArray getSocialAccounts() {
		if (socialAccounts != null) {
			try {
				return new JSONArray(socialAccounts);
			} catch (JSONException e) {
				// No accounts then
			}
		}
		// Empty when there are no accounts or the text does not parse, so callers loop zero times.
		return new JSONArray();
	}

	/**
	 * How many social accounts the user linked.
	 */
	public int getSocialAccountCount() {
		// Parses the stored text again on every call.
		return getSocialAccounts().length();
	}

	/**
	 * The service (e.g. "facebook") of the social account at index, or null.
	 */
	public String getSocialService(int index) {
		// An index out of range or an entry that is not an object gives null.
		JSONObject account = getSocialAccounts().optJSONObject(index);
		return account != null ? GBItem.retrieveStringValueFromJsonObject(account, "service", null) : null;
	}

	/**
	 * The url of the user's account on that service, or null when the user has none there.
	 */
	public String getSocialServiceURL(String service) {
		JSONArray accounts = getSocialAccounts();
		// A null service ends the loop at once. When a service appears twice, the first account
		// wins.
		for (int i = 0; service != null && i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account != null && service.equals(account.optString("service"))) {
				return GBItem.retrieveStringValueFromJsonObject(account, "url", null);
			}
		}
		return null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public String getUrlPhoto() {
		return urlPhoto;
	}

	public boolean isAllowContact() {
		return allowContact;
	}

	/** The distance of the user from the asked position ("distance" in metres), empty when unknown. */
	public String getDistanceString() {
		return distance >= 0 ? Utils.getDistanceString(distance) : "";
	}
}
