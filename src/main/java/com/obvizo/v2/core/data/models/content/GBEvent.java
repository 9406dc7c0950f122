/*
 * Builds an event model from a JSON object, keeps it through Android parceling, and produces
 * display strings for its dates, subtitle and comment count. The JSON constructor reads the event
 * fields and the photo list, rewrites all-day dates into a single format, and finally expands tags
 * in the shop and event URLs. Those URLs depend on the comment count, so that count has to be read
 * first. getFromParcel and writeToParcel mirror each other field by field, including the inherited
 * thumbnail fields. Sorting and grouping go through compareTo, getSortDate and getGroupDate, which
 * fall back to the main date when no sort date was given.
 */
package com.obvizo.v2.core.data.models.content;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBEvent extends GBItem implements Comparable<GBEvent>
{
	private String address;
	private String unformattedEndDate;
	private boolean allDay;
	private String content;
	private String phoneNumber;
	private String latitude;
	private String longitude;
	private String infosTrip;
	private String eventUrl;	
	private String urlShop;
	private String sortDate;
	private String pinIconUrl;
	private int pinIconColor;
	private String email;
	private String website;
	private boolean commentsEnabled;
	private String commentsUrl;
	private String commentsPostUrl;
	private int nbComments;
	private String contentTemplate;
	private String summary;
	
	private List<GBItemPhoto> images;
	
	public GBEvent(JSONObject eventObject)
	{
		super(eventObject);
		this.address = eventObject.optString("address", null);
		// Both an integer 1 and a JSON boolean true mark an event as all-day; a missing key or any
		// other value leaves it false.
		this.allDay = eventObject.optInt("allDay") == 1 || eventObject.optBoolean("allDay");
		this.content = eventObject.optString("content", null);
        // The raw end-date string is kept here as received, so formatAllDayDates never changes it.
        this.unformattedEndDate = eventObject.optString("endDate", null);
		this.latitude = eventObject.optString("latitude", null);
		this.longitude = eventObject.optString("longitude", null);
		// These thumbnail fields are inherited, and the values read here replace whatever the
		// superclass constructor set.
		smallThumbnail = eventObject.optString("smallThumbnail", null);
		thumbnail = eventObject.optString("thumbnail", null);
		largeThumbnail = GBItem.retrieveStringValueFromJsonObject(eventObject, "largeThumbnail", null);
		xLargeThumbnail = eventObject.optString("xLargeThumbnail", null);
		xxLargeThumbnail = eventObject.optString("xxLargeThumbnail", null);
		originalThumbnail = GBItem.retrieveStringValueFromJsonObject(eventObject, "originalThumbnail", null);
		this.phoneNumber = eventObject.optString("phoneNumber", null);
		this.infosTrip = eventObject.optString("infosTrip", null);
		this.sortDate = eventObject.optString("sortDate", null);
		this.pinIconUrl = eventObject.optString("pinIconUrl", null);
		// "transparent", an empty string, or a missing key, maps to 0. Any other value goes to
		// Color.parseColor; a string it cannot parse also maps to 0.
		String c = eventObject.optString("pinIconColor", "transparent");
		if(c.length() == 0 || c.contentEquals("transparent"))
		{
			this.pinIconColor = 0;
		}else
		{
			try
			{
				this.pinIconColor = Color.parseColor(c);
			} catch (IllegalArgumentException e)
			{
				this.pinIconColor = 0;
			}
		}

		this.email = eventObject.optString("email", null);
		this.website = eventObject.optString("website", null);

		this.commentsEnabled = eventObject.optBoolean("commentsEnabled");
		this.commentsUrl = eventObject.optString("commentsUrl", null);
		this.commentsPostUrl = eventObject.optString("commentsPostUrl", null);
		// A missing "nbcomments" key gives 0. The count must be set before the URL tag replacement
		// at the end of the constructor, because [NBCOMMENTS] and [COMMENTS] read it.
		this.nbComments = eventObject.optInt("nbcomments");;

        this.contentTemplate = eventObject.optString("contentTemplate", null);
	 
        // The literal text "null" counts as no template, so callers only have to check for a Java
        // null.
        if ((this.contentTemplate != null) && (this.contentTemplate.contentEquals("null")))
        {
        	this.contentTemplate = null;
        }
        
		// Unlike most fields here, the summary defaults to an empty string rather than null.
		this.summary= eventObject.optString("summary", "");
		
		this.images = new ArrayList<GBItemPhoto>();
		JSONArray arrayPhotos = eventObject.optJSONArray("images");
       
        if (arrayPhotos != null)
        {
            // Entries that are not JSON objects are skipped. Each remaining entry becomes a photo
            // whose caption is taken from its "id" key, and whose large URL comes from
            // otherImagesUrl.large when that object exists.
            for (int k =0 ; k < arrayPhotos.length() ; k++)
            {
                JSONObject jsonPhoto = arrayPhotos.optJSONObject(k);
               

                if (jsonPhoto != null)
                {
                	String url = jsonPhoto.optString("url", null);
                    String caption = jsonPhoto.optString("id", null);
                    String largeUrl = null;
                    
                    if (jsonPhoto.optJSONObject("otherImagesUrl") != null)
                    	largeUrl = jsonPhoto.optJSONObject("otherImagesUrl").optString("large", null);
                    
                    GBItemPhoto fullPhoto = new GBItemPhoto(caption, url, largeUrl);
                    images.add(fullPhoto);
                }
            }
        }
			
		// This runs after all fields are read, since it rewrites sortDate as well as the inherited
		// date and endDate.
		formatAllDayDates();
		
		// replaceTagsInString returns "" for an invalid value, so both URLs end up non-null after
		// construction even when the keys are absent.
		this.urlShop = replaceTagsInString(eventObject.optString("urlShop", null));
		this.eventUrl = replaceTagsInString(eventObject.optString("urlEvent", null));
	}

    /**
     * For all-day events, each valid date string is parsed with the date-only input format and
     * written back in the GMT1 input format. The inherited date, the inherited endDate and
     * sortDate are all overwritten in place. Events that are not all-day keep their strings
     * untouched.
     */
    private void formatAllDayDates() {
		if(allDay) {
			// All-day dates are parsed without hours and reformatted with the GMT1 input formatter
			CommonConstants.CommonFormater[] inputFormaters = new CommonConstants.CommonFormater[1];
			inputFormaters[0] = CommonConstants.DATE_INPUT_FORMATTER_WITHOUT_HOURS;

			if(Utils.isStringValid(date)) {
				date = CommonConstants.DATE_INPUT_FORMATTER_GMT1.getDateFormat().format(Utils.parseDate(date, inputFormaters));
			}
			if(Utils.isStringValid(sortDate)) {
				sortDate = CommonConstants.DATE_INPUT_FORMATTER_GMT1.getDateFormat().format(Utils.parseDate(sortDate, inputFormaters));
			}
			if(Utils.isStringValid(endDate)) {
				endDate = CommonConstants.DATE_INPUT_FORMATTER_GMT1.getDateFormat().format(Utils.parseDate(endDate, inputFormaters));
			}
		}
	}
	
	@Override
	public void getFromParcel(Parcel in)
	{
		// The read order must match writeToParcel exactly, since Parcel values carry no field
		// names; moving or adding a field on only one side shifts every later value.
		super.getFromParcel(in);
		this.address = in.readString();
		this.allDay = in.readByte() == 1;
		this.content = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.smallThumbnail = in.readString();
		this.thumbnail = in.readString();
		this.largeThumbnail = in.readString();
		this.xLargeThumbnail = in.readString();
		this.xxLargeThumbnail = in.readString();
		this.originalThumbnail = in.readString();
		this.phoneNumber = in.readString();
		this.infosTrip = in.readString();
		this.eventUrl = in.readString();
		this.sortDate = in.readString();
		this.pinIconUrl = in.readString();
		this.pinIconColor = in.readInt();
		this.email = in.readString();
		this.urlShop = in.readString();
		this.website = in.readString();
		this.commentsEnabled = in.readByte() == 1;
		this.commentsUrl = in.readString();
		this.commentsPostUrl = in.readString();
		this.nbComments = in.readInt();
		this.contentTemplate = in.readString();
		this.summary = in.readString();
		this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
		// Keeps the invariant that images is never null, which the JSON constructor also
		// guarantees.
		if(images == null)
		{
			this.images = new ArrayList<GBItemPhoto>();
		}
		this.unformattedEndDate = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.address);
		dest.writeByte((byte) (this.allDay ? 1 : 0));
		dest.writeString(this.content);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.smallThumbnail);
		dest.writeString(this.thumbnail);
		dest.writeString(this.largeThumbnail);
		dest.writeString(this.xLargeThumbnail);
		dest.writeString(this.xxLargeThumbnail);
		dest.writeString(this.originalThumbnail);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.infosTrip);
		dest.writeString(this.eventUrl);
		dest.writeString(this.sortDate);
		dest.writeString(this.pinIconUrl);
		dest.writeInt(pinIconColor);
		dest.writeString(this.email);
		dest.writeString(this.urlShop);
		dest.writeString(this.website);
		dest.writeByte((byte) (this.commentsEnabled ? 1 : 0));
		dest.writeString(this.commentsUrl);
		dest.writeString(this.commentsPostUrl);
		dest.writeInt(nbComments);
		dest.writeString(this.contentTemplate);
		dest.writeString(this.summary);
		// images and unformattedEndDate come last, so getFromParcel must read them in this same
		// final order.
		dest.writeTypedList(this.images);
		dest.writeString(this.unformattedEndDate);
	}
	
	protected GBEvent(Parcel in){
		super(in);
	}
	
	public static final Parcelable.Creator<GBEvent> CREATOR = new Parcelable.Creator<GBEvent>()
	{
		public GBEvent createFromParcel(Parcel in)
		{
			return new GBEvent(in);
		}

		public GBEvent[] newArray(int size)
		{
			return new GBEvent[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Deprecated
	public String getSubtitle()
	{
		String subTitle;
		// Only the "us" language uses the 12-hour h:mm AM/PM formatter; every other language uses
		// the 24-hour formatter.
		if("us".equals(Settings.getLang())){
			subTitle = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa, getDate());
		}else{
			subTitle = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_HHmm, getDate());
		}
		
		// An all-day event shows only its address pattern, or nothing when there is no address. A
		// timed event with an address gets both [ADDRESS] and [HOUR] filled in, and a timed event
		// without an address shows just the time.
		if (allDay)
		{
			if (address != null && address.length() > 0)
			{
				subTitle = Languages.getEventSubtitlePatternAdressOnly().replace(
						"[ADDRESS]", address);
			} else
			{
				subTitle = "";
			}
		} else
		{
			if (address != null && address.length() > 0)
			{
				subTitle = Languages.getEventSubtitlePattern().replace(
						"[ADDRESS]", address).replace("[HOUR]", subTitle);
			}
		}

		return subTitle;
	}
	
	public String getAddress()
	{
		return address;
	}

	@Override
	public int compareTo(GBEvent another)
	{
		// Events are ordered by date first. On a tie, the numeric ids break it: ids "12" and "7"
		// give 12 - 7 = 5, so the event with id 12 sorts after. When either id is not an integer,
		// the tie stays 0.
		int res = getDateObject().compareTo(another.getDateObject());
		
		if (res == 0)
		{
			try
			{
				res = Integer.parseInt(this.getUnformattedId()) - Integer.parseInt(another.getUnformattedId());
			} catch (NumberFormatException e)
			{
			}
		}
		
		return res;
	}

	public String getDates()
	{
		String dates = "";
		String startDateString = getLocalizedFormatter(getDate());
		// A missing or empty end date, or one whose text equals the start date, is treated as a
		// single point in time and uses the start-only patterns.
		if(endDate == null || endDate.length() == 0 || endDate.contentEquals(getDate()))
		{
			if(allDay)
			{
				dates = Utils.replaceTokensWithFormattedDate(Languages.getEventStartDatePattern(), getDateObject(date), CommonConstants.DATE_TYPE.START);
			}else
			{
				dates = Utils.replaceTokensWithFormattedDate(Languages.getEventStartDateAndTimePattern(), getDateObject(date), CommonConstants.DATE_TYPE.START);
			}			
		}else
		{
			String endDateString = getLocalizedFormatter(endDate);
			if (allDay)
			{
				dates = Utils.replaceTokensWithFormattedDates(Languages.getEventPeriodesPatternWithoutHour(), getDateObject(date), getDateObject(endDate));
			} else if(startDateString.equals(endDateString))
			{
				dates = Utils.replaceTokensWithFormattedDates(Languages.getEventStartsEndsSameDayPattern(), getDateObject(date), getDateObject(endDate));
			}else
			{
				dates = Utils.replaceTokensWithFormattedDates(Languages.getEventStartsEndsDifferentDaysPattern(), getDateObject(date), getDateObject(endDate));
			}
		}
		return dates;
	}
	
	/**
	 * Formats a date string with the GB_DATETXT1 output formatter. getDates uses it for day
	 * comparison and getWhenString for its fallback text.
	 */
	private String getLocalizedFormatter(String date)
	{
		String localizedDate;
		
		localizedDate = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1, date);
		return localizedDate;
	}

	@Override
	public String replaceTagsInString(String value)
	{
		// Invalid input becomes "" rather than passing through. Superclass tags are replaced
		// first, then the comment tags.
		if(Utils.isStringValid(value))
		{
			value = super.replaceTagsInString(value);
			value = value.replace("[COMMENTS]", getCommentsTagValue());
			value = value.replace("[NBCOMMENTS]", String.valueOf(nbComments) );
			return value;
		}
		return ""; 
	}
	
	private String getCommentsTagValue()
	{
		String comments;
		// The singular form is chosen only for exactly one comment, so zero uses the plural. For a
		// count of 3, the plural pattern has its [X] replaced with "3".
		if(nbComments != 1)
		{
			comments = Languages.getXComments();
		}else
		{
			comments = Languages.getXComment();
		}
		return comments.replace("[X]", String.valueOf(nbComments));
	}

	public String getContent() {
		return content;
	}
	
	public String getPhoneNumber() 
	{
		return phoneNumber;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getPhoneNumberUrl() 
	{
		StringBuffer url = new StringBuffer("tel:");
		// Every non-digit is stripped, including a leading plus sign, so "+33 1 23" becomes
		// "tel:33123".
		url.append(phoneNumber.replaceAll("\\D", ""));
		return url.toString();
	}

	public boolean isAllDay() {
		return allDay;
	}

	public String getUnformattedEndDate() {
		return unformattedEndDate;
	}

	public String getWhenString()
	{
		Date postDate = getDateObject();
		Date now = new Date();
		// "Tomorrow" is the moment exactly 24 hours from now, and only its calendar day is used.
		Date tomorrow = new Date(now.getTime() + (24L * 60L * 60L * 1000L));

		if (postDate == null)
			return "";

		// Two dates are equal when their day of month, month and year match, as read by the
		// deprecated Date getters in the default time zone, so times of day are ignored.
		String when = String.format("%s %s %s", postDate.getDate(), postDate.getMonth(), postDate.getYear());
		if (when.contentEquals(String.format("%s %s %s", now.getDate(), now.getMonth(), now.getYear())))
		{
			return Languages.getAgoToday();
		} else if (when.contentEquals(String.format("%s %s %s", tomorrow.getDate(), tomorrow.getMonth(), tomorrow.getYear())))
		{
			return Languages.getAgoTomorrow();
		}
		else
		{
			return getLocalizedFormatter(getDate());
		}
	}

	public String getEventUrl()
	{
		return eventUrl;
	}

	public String getSortDate()
	{
		// Falls back to the main date string when no sort date was supplied.
		if (sortDate == null)
		{
			return getDate();
		}
		return sortDate;
	}

	public Date getSortDateObject()
	{
		if(sortDate != null)
		{
			return getDateObject(sortDate);
		}else
		{
			return getDateObject();
		}
	}
	
	/**
	 * Any event whose sort date is already before the current moment is grouped under today's date
	 * as yyyy-MM-dd. Events still in the future keep their own sort-date string as the group key.
	 */
	public String getGroupDate()
	{
		String groupDate = getSortDate();
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd");
		
		if (getDateObject(groupDate).before(now))
		{
			String today = sdf.format(now);
			
			groupDate = today;
		}
		
		return groupDate;
	}
	
	public String getPinIconUrl() {
		return pinIconUrl;
	}

	public int getPinIconColor() {
		return pinIconColor;
	}

	public String getShopUrl() {
		return urlShop;
	}

	public String getEmail() {
		return email;
	}

	public List<GBItemPhoto> getImages()
	{
		return images;
	}

	public int getNbComments()
	{
		return nbComments;
	}
	
	public boolean isCommentsEnabled()
	{
		return commentsEnabled;
	}

	public String getCommentsUrl()
	{
		return commentsUrl;
	}

	public String getCommentsPostUrl()
	{
		return commentsPostUrl;
	}

	public String getContentTemplate() {
		return contentTemplate;
	}
	
	@Override
	public GBItemType getItemType()
	{
		return GBItemType.EVENT;
	}

}
