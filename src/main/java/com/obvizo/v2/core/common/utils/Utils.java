package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the whole app: text checks, dates, HTML and CSS for the detail web views,
 * links, intents and Android version checks.
 */
public class Utils {

	private static final String TAG = "Utils";

	/**
	 * Broadcasts the music notification listens to (see MusicNotificationManager): a playing
	 * sound takes "pause", a live stream "stop".
	 */
	private static final String ACTION_MUSIC_PAUSE = "com.obvizo.parghelia.pause";
	private static final String ACTION_MUSIC_STOP = "com.obvizo.parghelia.stop";

	private static final String POLICY_ACTIVITY_CLASS = "com.obvizo.v2.core.policy.activities.RootPrivacyActivity";

	private static final int LOGIN_REQUEST_CODE = 1000;

	private static final String PREF_APP_FIRST_RUN = "appFirstRun";
	private static final String PREF_DISTANCE_UNIT_IS_MILES = "favorite_distance_unit_is_miles";

	/**
	 * The id is exactly 11 characters of letters, digits, "_" and "-". In watch links, "v=" may
	 * come after other parameters, as in "watch?list=x&v=" followed by the id.
	 */
	private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile(
			"(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

	/**
	 * [\s\S]*? matches across line breaks and stops at each iframe's own closing tag. A greedy
	 * match would join every iframe of the page into one.
	 */
	private static final Pattern IFRAME_PATTERN = Pattern.compile("<iframe[\\s\\S]*?</iframe>", Pattern.CASE_INSENSITIVE);

	private static final Pattern YOUTUBE_IFRAME_SRC_PATTERN = Pattern.compile(
			"(<iframe[^>]*\\ssrc=[\"'])((?:https?:)?//(?:www\\.)?youtube(?:-nocookie)?\\.com/embed/[^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);

	private static final String[] DOCUMENT_EXTENSIONS = { ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".odt", ".ods", ".odp", ".rtf" };

	// region Text

	/**
	 * True for a text that is not null and not blank.
	 */
	public static boolean isStringValid(CharSequence text) {
		// trim removes only characters up to U+0020, so a text made only of non-breaking spaces
		// counts as valid.
		return text != null && text.toString().trim().length() > 0;
	}

	/**
	 * True when every text is valid per {@link #isStringValid(CharSequence)}; false for no text at
	 * all.
	 */
	public static boolean areStringValid(String... texts) {
		if (texts == null || texts.length == 0) {
			return false;
		}
		for (String text : texts) {
			if (!isStringValid(text)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True for a text that is not null, not empty and not the text "null" (what String.valueOf
	 * makes of a null value).
	 */
	public static boolean isStringNonNull(String text) {
		return text != null && !text.isEmpty() && !"null".equals(text);
	}

	/**
	 * Whether the whole text matches the pattern, ignoring case. A null text never matches.
	 */
	public static boolean isRegexValid(CharSequence text, String regex) {
		if (text == null || regex == null) {
			return false;
		}
		// The pattern is compiled on each call, and matches() needs the whole text: "[0-9]+"
		// rejects "12a". An invalid pattern throws PatternSyntaxException.
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text).matches();
	}

	public static boolean containsWhiteSpace(CharSequence text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (Character.isWhitespace(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static String upperCaseFirstLetter(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it. Returns an empty text when the stream is
	 * null or cannot be read.
	 */
	public static String getTextFromStream(InputStream inputStream) {
		if (inputStream == null) {
			return "";
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// Whatever was read before the failure is still returned.
			GBLog.e(TAG, "Stream not readable", e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException ignored) {
				// already read what could be read
			}
		}
		// The bytes are decoded only at the end, so a UTF-8 character split between two buffer
		// reads still decodes whole.
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * The text value of a key, or the default when the key is missing or null.
	 */
	public static String retrieveStringValueFromJsonObject(JSONObject jsonObject, String key, String defaultValue) {
		// isNull is also true for a JSON null value, so optString's text "null" is never returned
		// for it.
		if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
			return defaultValue;
		}
		return jsonObject.optString(key, defaultValue);
	}

	/**
	 * Whether two JSON texts hold the same data, whatever the order of the keys.
	 */
	public static boolean jsonEquals(String firstJson, String secondJson) {
		if (firstJson == null || secondJson == null) {
			// Two nulls are equal; one null and one text are not.
			return firstJson == null && secondJson == null;
		}
		try {
			return jsonValuesEqual(new JSONTokener(firstJson).nextValue(), new JSONTokener(secondJson).nextValue());
		} catch (JSONException e) {
			// Texts that are not valid JSON are compared character by character.
			return firstJson.equals(secondJson);
		}
	}

	private static boolean jsonValuesEqual(Object first, Object second) throws JSONException {
		if (first instanceof JSONObject && second instanceof JSONObject) {
			JSONObject firstObject = (JSONObject) first;
			JSONObject secondObject = (JSONObject) second;
			if (firstObject.length() != secondObject.length()) {
				return false;
			}
			Iterator<String> keys = firstObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!secondObject.has(key) || !jsonValuesEqual(firstObject.get(key), secondObject.get(key))) {
					return false;
				}
			}
			return true;
		}
		if (first instanceof JSONArray && second instanceof JSONArray) {
			JSONArray firstArray = (JSONArray) first;
			JSONArray secondArray = (JSONArray) second;
			if (firstArray.length() != secondArray.length()) {
				return false;
			}
			for (int i = 0; i < firstArray.length(); i++) {
				if (!jsonValuesEqual(firstArray.get(i), secondArray.get(i))) {
					return false;
				}
			}
			return true;
		}
		if (first instanceof Number && second instanceof Number) {
			// Numbers are compared as doubles, so 1 and 1.0 are equal.
			return ((Number) first).doubleValue() == ((Number) second).doubleValue();
		}
		// Every other value is compared as text, so the string "1" equals the number 1, and the
		// string "true" equals true.
		return String.valueOf(first).equals(String.valueOf(second));
	}

	/**
	 * A colour text from the settings in the form Color.parseColor reads: "#" is added when it is
	 * missing, and the short forms "#RGB" and "#ARGB" are written out in full.
	 */
	public static String getFinalColorString(String color) {
		if (color == null) {
			return null;
		}
		String value = color.trim();
		if (!value.startsWith("#")) {
			value = "#" + value;
		}
		// Only 4 and 5 characters, with the "#", count as short forms: "F0A" becomes "#FF00AA" and
		// "8F0A" becomes "#88FF00AA". Other lengths pass through unchanged.
		if (value.length() == 4 || value.length() == 5) {
			StringBuilder full = new StringBuilder("#");
			for (int i = 1; i < value.length(); i++) {
				full.append(value.charAt(i)).append(value.charAt(i));
			}
			value = full.toString();
		}
		return value;
	}

	/**
	 * A text with "[TOS]" and "[PRIVACY]" replaced by the given labels, each label opening the
	 * matching policy screen when tapped.
	 */
	public static SpannableStringBuilder getSpannableTerms(String terms, final String tosLabel, final String privacyLabel) {
		String text = terms != null ? terms : "";
		// The flags are taken before the tags are replaced. A label text found elsewhere in the
		// terms gets no link unless its tag was there.
		final boolean hasTos = text.contains("[TOS]") && tosLabel != null;
		final boolean hasPrivacy = text.contains("[PRIVACY]") && privacyLabel != null;
		if (tosLabel != null) {
			text = text.replace("[TOS]", tosLabel);
		}
		if (privacyLabel != null) {
			text = text.replace("[PRIVACY]", privacyLabel);
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (hasTos) {
			addPolicySpan(builder, text, tosLabel, "TOS");
		}
		if (hasPrivacy) {
			addPolicySpan(builder, text, privacyLabel, "PRIVACY");
		}
		return builder;
	}

	/**
	 * The policy screen belongs to the policy part of the app; it is opened by its class name with
	 * the kind of policy to show ("TOS" or "PRIVACY") as the "policyType" extra.
	 */
	private static void addPolicySpan(SpannableStringBuilder builder, String text, String label, final String policyType) {
		// Only the first occurrence of the label becomes a link. An empty label would make an
		// empty span, so it gets none.
		int start = text.indexOf(label);
		if (start < 0 || label.isEmpty()) {
			return;
		}
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Context context = view.getContext();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context.getPackageName(), POLICY_ACTIVITY_CLASS));
				intent.putExtra("policyType", policyType);
				// startActivity throws ActivityNotFoundException when nothing handles the intent,
				// so the tap does nothing in that case.
				if (canResolveIntent(context, intent)) {
					context.startActivity(intent);
				}
			}
		}, start, start + label.length(), 0);
	}

	// endregion

	// region Numbers, distances and durations

	/**
	 * Number of rows needed for the items in a grid of nbColumns columns.
	 */
	public static int calculateTotalNumberRaws(int itemsCount, int nbColumns) {
		if (nbColumns <= 0) {
			return itemsCount;
		}
		// This is a rounded-up division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows. With no
		// columns, each item takes a row.
		return (itemsCount + nbColumns - 1) / nbColumns;
	}

	/**
	 * Zero-based row of the item at the given index in a grid of nbColumns columns.
	 */
	public static int calculateRawPositionOfItem(int itemIndex, int nbColumns) {
		if (nbColumns <= 0) {
			return itemIndex;
		}
		// Index 7 in 3 columns is row 2.
		return itemIndex / nbColumns;
	}

	/**
	 * A duration as a player shows it: "m:ss", or "h:mm:ss" from one hour on.
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		// A negative duration shows as "0:00". 65000 ms gives "1:05"; 3725000 ms gives 3725 s,
		// shown as "1:02:05".
		long totalSeconds = Math.max(0, milliseconds) / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			// Locale.US keeps ASCII digits whatever the device locale.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * Miles are the default unit where they are the usual one (United States, United Kingdom,
	 * Liberia, Myanmar), going by the app locale.
	 */
	public static boolean useMilesByDefault() {
		String country = CommonConstants.getAppLocale().getCountry();
		return "US".equals(country) || "GB".equals(country) || "LR".equals(country) || "MM".equals(country);
	}

	/**
	 * A distance in metres, in the unit the user chose in the settings screen (or the default
	 * one): "850 m" / "1.2 km", or "0.5 mi".
	 */
	public static String getDistanceString(int distanceInMeters) {
		// The unit chosen in the settings screen is read from the stats preferences file with the
		// sandbox prefix. The key must stay the one the settings screen writes.
		SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		boolean useMiles = preferences.getBoolean(PREF_DISTANCE_UNIT_IS_MILES, useMilesByDefault());
		if (useMiles) {
			// Miles never switch to a smaller unit: 800 m gives "0.5 mi".
			double miles = distanceInMeters / 1609.344;
			return String.format(Locale.US, "%.1f mi", miles);
		}
		// 999 gives "999 m"; 1234 gives "1.2 km".
		if (distanceInMeters < 1000) {
			return distanceInMeters + " m";
		}
		return String.format(Locale.US, "%.1f km", distanceInMeters / 1000.0);
	}

	// endregion

	// region Dates

	public static TimeZone getCurrentAppTimeZone() {
		return TimeZone.getDefault();
	}

	/**
	 * Applies the date formats of the settings (hour and the nine text formats) to the app's date
	 * formatters, and makes every formatter take the settings' locale again.
	 */
	public static void reinitFormatters() {
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT9.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt9());

		CommonConstants.CommonFormater[] localeFormatters = {
				CommonConstants.DATE_INPUT_FORMATTER_GMT1, CommonConstants.DATE_INPUT_FORMATTER_GMT2,
				CommonConstants.DATE_INPUT_FORMATTER_GMT3, CommonConstants.DATE_INPUT_FORMATTER_WITHOUT_HOURS,
				CommonConstants.DATE_INPUT_FORMATTER_HHmm, CommonConstants.DATE_OUTPUT_FORMATTER_WITHOUT_HOURS,
				CommonConstants.DATE_OUTPUT_FORMATTER_ddMMyyyy, CommonConstants.DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr,
				CommonConstants.DATE_OUTPUT_FORMATTER_yyyyMMdd, CommonConstants.DATE_OUTPUT_FORMATTER_HHmm,
				CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa, CommonConstants.DATE_OUTPUT_FORMATTER_EEEE,
				CommonConstants.DATE_OUTPUT_FORMATTER_dd, CommonConstants.DATE_OUTPUT_FORMATTER_mmss,
				CommonConstants.DATE_OUTPUT_FORMATTER_HHmmss, CommonConstants.DATE_OUTPUT_FORMATTER_MMM };
		for (CommonConstants.CommonFormater formatter : localeFormatters) {
			formatter.updateCommonFormater(formatter.mPattern);
		}
	}

	/**
	 * Parses the date with the first of the formatters that reads it; null when none does. An
	 * ISO time zone written "Z" or "+01:00" is read like "+0000" or "+0100".
	 */
	public static Date parseDate(String date, CommonConstants.CommonFormater[] formatters) {
		if (!isStringValid(date) || formatters == null) {
			return null;
		}
		String normalized = date.trim();
		// Any text ending in "Z" gets "+0000" in its place, so "T10:00:00Z" becomes
		// "T10:00:00+0000".
		if (normalized.endsWith("Z")) {
			normalized = normalized.substring(0, normalized.length() - 1) + "+0000";
		} else if (normalized.matches(".*T.*[+-]\\d{2}:\\d{2}$")) {
			normalized = normalized.substring(0, normalized.length() - 3) + normalized.substring(normalized.length() - 2);
		}
		for (CommonConstants.CommonFormater formatter : formatters) {
			try {
				// The first formatter that parses wins. DateFormat.parse ignores text after what
				// it reads, so a shorter pattern placed earlier can read a longer date. The order
				// of the array matters.
				return formatter.getDateFormat().parse(normalized);
			} catch (ParseException | RuntimeException e) {
				// next formatter
			}
		}
		GBLog.v(TAG, "Date not readable: " + date);
		return null;
	}

	/**
	 * A date text of the server (any of the input formats) written with the given formatter, or
	 * an empty text when it cannot be read.
	 */
	public static String getFormattedDate(CommonConstants.CommonFormater formatter, String date) {
		Date parsedDate = parseDate(date, CommonConstants.FORMATERS);
		if (parsedDate == null || formatter == null) {
			return "";
		}
		return formatter.getDateFormat().format(parsedDate);
	}

	/**
	 * Replaces the date tags of the given kind (start or end, such as "[DATE_START1]" or
	 * "[DATE_ENDHOUR]") with the date in the tag's format; with no date they are removed.
	 */
	public static String replaceTokensWithFormattedDate(String text, Date date, CommonConstants.DATE_TYPE dateType) {
		if (text == null) {
			return null;
		}
		String result = text;
		for (CommonConstants.DateTagFormatter tagFormatter : CommonConstants.DateTagFormatter.values()) {
			// Each tag of the given kind is formatted once, and all of its occurrences are
			// replaced.
			if (tagFormatter.dateType != dateType || !result.contains(tagFormatter.tag)) {
				continue;
			}
			String value = "";
			if (date != null) {
				try {
					value = tagFormatter.formatter.getDateFormat().format(date);
				} catch (RuntimeException e) {
					GBLog.e(TAG, "Date impossible to format", e);
				}
			}
			result = result.replace(tagFormatter.tag, value);
		}
		return result;
	}

	/**
	 * Replaces the start tags with the start date and the end tags with the end date.
	 */
	public static String replaceTokensWithFormattedDates(String text, Date startDate, Date endDate) {
		// Start tags are done first, then end tags; a null date removes its tags.
		String result = replaceTokensWithFormattedDate(text, startDate, CommonConstants.DATE_TYPE.START);
		return replaceTokensWithFormattedDate(result, endDate, CommonConstants.DATE_TYPE.END);
	}

	/**
	 * The day of the month of the date, without leading zero, or null for no date.
	 */
	public static String getDayOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance(getCurrentAppTimeZone());
		calendar.setTime(date);
		// The day is taken in the app time zone, which is the device's default.
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The English ordinal suffix of a day: "st", "nd", "rd" or "th".
	 */
	public static String getSuffixDateStringForUs(int day) {
		// 11, 12 and 13 take "th" although they end in 1, 2 and 3; 21 gives "st", 22 "nd" and 23
		// "rd".
		if (day >= 11 && day <= 13) {
			return "th";
		}
		switch (day % 10) {
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}

	/**
	 * What the date bullet of an event shows: {day, month, mention}. With the "now" mention, an
	 * event going on today shows the localized "today" text alone; with the current date, an
	 * event that started before today and has not ended shows today's date; with the hour, the
	 * bullet shows the start hour. Otherwise it shows the start date.
	 */
	public static String[] getDateIndicatorsValues(GBEvent event, SettingsConstants.BulletDisplayType bulletDisplay) {
		String[] values = new String[3];
		Date startDate = event != null ? event.getDateObject() : null;
		if (startDate == null) {
			return values;
		}
		Date endDate = event.getEndDateObject();
		Date now = new Date();
		// Ongoing means started at or before now and ending at or after now. With no end date, it
		// means started earlier today: an event that started yesterday with no end is not ongoing.
		boolean ongoing = !startDate.after(now) && (endDate == null ? isSameDay(startDate, now) : !endDate.before(now));

		if (bulletDisplay == SettingsConstants.BulletDisplayType.HOUR) {
			// The hour mode is checked before the "now" mention. An all-day event shows nothing in
			// the bullet.
			values[2] = event.isAllDay() ? null : CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(startDate);
			return values;
		}
		// isSameDay also covers an event later today that has not started yet, so it shows "today"
		// too.
		if (bulletDisplay == SettingsConstants.BulletDisplayType.NOW_MENTION && (ongoing || isSameDay(startDate, now))) {
			values[2] = Languages.getAgoToday();
			return values;
		}
		// An ongoing event of several days shows today's day and month instead of its start.
		Date shownDate = (bulletDisplay == SettingsConstants.BulletDisplayType.CURRENT_DATE && ongoing) ? now : startDate;
		values[0] = CommonConstants.DATE_OUTPUT_FORMATTER_dd.getDateFormat().format(shownDate);
		values[1] = CommonConstants.DATE_OUTPUT_FORMATTER_MMM.getDateFormat().format(shownDate).toUpperCase(CommonConstants.getAppLocale());
		return values;
	}

	/**
	 * Shows the values of {@link #getDateIndicatorsValues} in the date bullet of an event cell:
	 * the day and month texts, or the mention text in their place.
	 */
	public static void setDateIndicatorsText(String[] values, ViewGroup dateContainer, int textColor) {
		if (dateContainer == null || values == null) {
			return;
		}
		// Missing values hide their view, so a mention alone hides the day and month.
		setBulletText(dateContainer.findViewById(R.id.event_date_day), values.length > 0 ? values[0] : null, textColor);
		setBulletText(dateContainer.findViewById(R.id.event_date_month), values.length > 1 ? values[1] : null, textColor);
		setBulletText(dateContainer.findViewById(R.id.event_date_today_bullet), values.length > 2 ? values[2] : null, textColor);
	}

	private static void setBulletText(View view, String text, int textColor) {
		if (!(view instanceof TextView)) {
			return;
		}
		TextView textView = (TextView) view;
		if (isStringValid(text)) {
			textView.setText(text);
			textView.setTextColor(textColor);
			textView.setVisibility(View.VISIBLE);
		} else {
			// The text is cleared as well as hidden, so a recycled cell does not show the previous
			// event's text once it is made visible again.
			textView.setText("");
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * The hours line of an event cell: "10:00 AM - 12:00 PM" (start only without an end on the
	 * same day), empty for an all-day event. When the bullet shows the hour already, the line
	 * shows the event's dates instead.
	 */
	public static String getEventFormattedHour(GBEvent event, SettingsConstants.BulletDisplayType bulletDisplay) {
		if (event == null) {
			return "";
		}
		if (bulletDisplay == SettingsConstants.BulletDisplayType.HOUR) {
			return event.getDates();
		}
		Date startDate = event.getDateObject();
		if (event.isAllDay() || startDate == null) {
			return "";
		}
		String hours = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(startDate);
		Date endDate = event.getEndDateObject();
		// The end hour is added only when it is after the start on the same day in the app time
		// zone. An event ending the next day shows its start hour alone.
		if (endDate != null && endDate.after(startDate) && isSameDay(startDate, endDate)) {
			hours += " - " + CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(endDate);
		}
		return hours;
	}

	private static boolean isSameDay(Date first, Date second) {
		Calendar firstCalendar = Calendar.getInstance(getCurrentAppTimeZone());
		firstCalendar.setTime(first);
		Calendar secondCalendar = Calendar.getInstance(getCurrentAppTimeZone());
		secondCalendar.setTime(second);
		// Dates are compared by calendar day, not by a 24-hour span.
		return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
				&& firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
	}

	// endregion

	// region HTML and CSS of the detail pages

	/**
	 * CSS declarations of a text style: font family, size (px), colour.
	 */
	public static String fontCss(String fontType, float size, int color) {
		StringBuilder css = new StringBuilder();
		if (isStringValid(fontType)) {
			css.append("font-family: '").append(fontType).append("';");
		}
		// A whole size is written without decimals: 14f gives "14px" and 13.5f gives "13.50px".
		css.append(" font-size: ").append(formatCssNumber(size)).append("px;");
		css.append(" color: ").append(UiUtils.colorForCss(color)).append(";");
		return css.toString();
	}

	public static String fontCss(String fontType, int size, int color) {
		return fontCss(fontType, (float) size, color);
	}

	/**
	 * Same as {@link #fontCss(String, float, int)} with a text alignment ("left", "right",
	 * "center").
	 */
	public static String fontCss(String fontType, float size, int color, String align) {
		String css = fontCss(fontType, size, color);
		if (isStringValid(align)) {
			css += " text-align: " + align + ";";
		}
		return css;
	}

	public static String fontCss(String fontType, int size, int color, String align) {
		return fontCss(fontType, (float) size, color, align);
	}

	private static String formatCssNumber(float value) {
		if (value == (long) value) {
			return String.valueOf((long) value);
		}
		// Locale.US keeps "." as the decimal separator CSS needs, whatever the device locale.
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * An @font-face rule loading the font of the given family from its file; empty when there is
	 * no family or no file.
	 */
	public static String fontFaceCss(String fontType, String fontUrl) {
		if (!isStringValid(fontType) || !isStringValid(fontUrl)) {
			return "";
		}
		String source = fontUrl.startsWith("/") ? "file://" + fontUrl : fontUrl;
		return "@font-face { font-family: '" + fontType + "'; src: url('" + source + "'); }";
	}

	/**
	 * CSS giving the images of a detail page (each addressed by its id) the corners of the
	 * section's shape.
	 */
	public static String generateDetailImagesShapeCss(List<GBItemPhoto> images, GBSettingsShape shape) {
		if (images == null || images.isEmpty() || shape == null) {
			return "";
		}
		String radius;
		// "50%" makes square images round and other images oval. Other shape types use the shape's
		// own radius in px.
		if (shape.getType() == GBUIShape.ShapeType.ROUND) {
			radius = "50%";
		} else if (shape.getType() == GBUIShape.ShapeType.SHARP) {
			radius = "0px";
		} else {
			radius = shape.getRadiusBasedOnType(true) + "px";
		}
		StringBuilder css = new StringBuilder();
		for (GBItemPhoto image : images) {
			if (image != null && isStringValid(image.getId())) {
				// The rule only applies if the page's HTML gives the image element the photo's id.
				// Photos without an id get no rule.
				css.append("\n#").append(image.getId()).append(" { border-radius: ").append(radius).append("; overflow: hidden; }");
			}
		}
		return css.toString();
	}

	/**
	 * Blockquote style of left-to-right pages: a bar on the left.
	 */
	public static String getLTRBlockquoteFormat() {
		return "margin: 10px 0px 10px 0px; padding: 0px 0px 0px 12px; border-left: 3px solid rgba(128,128,128,0.5); font-style: italic;";
	}

	/**
	 * Blockquote style of right-to-left pages: a bar on the right.
	 */
	public static String getRTLBlockquoteFormat() {
		return "margin: 10px 0px 10px 0px; padding: 0px 12px 0px 0px; border-right: 3px solid rgba(128,128,128,0.5); font-style: italic;";
	}

	/**
	 * Plain text gets its line breaks as HTML line breaks; text that is HTML already is kept as it
	 * is.
	 */
	public static String formatNewLinesInContent(String content) {
		if (content == null) {
			return "";
		}
		String lower = content.toLowerCase(Locale.US);
		// This is a plain substring test: any "<br", "<p" or "<div" keeps the whole text as it is,
		// and "<pre" counts as "<p".
		if (lower.contains("<br") || lower.contains("<p") || lower.contains("<div")) {
			return content;
		}
		// "\r\n" is replaced first so that a Windows line break leaves no stray "\r".
		return content.replace("\r\n", "<br />").replace("\n", "<br />");
	}

	/**
	 * Puts each iframe of the HTML in a "gb-iframe-container" div, so its width and video ratio
	 * can be set by the page's script.
	 */
	public static String encapsulateIframes(String html) {
		if (html == null) {
			return null;
		}
		Matcher matcher = IFRAME_PATTERN.matcher(html);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement is needed because "$" and "\" in the iframe HTML would otherwise be
			// read as group references. Each call wraps again, so HTML passed twice gets two divs.
			matcher.appendReplacement(result, Matcher.quoteReplacement("<div class=\"gb-iframe-container\">" + matcher.group() + "</div>"));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * Turns on the YouTube iframe API (enablejsapi=1) in the YouTube embeds of the HTML, so the
	 * page can pause them; sections that manage their iframes themselves are left as they are.
	 */
	public static String handleYoutubeIframe(String html, String sectionId) {
		if (html == null || Settings.getGBSettingsSectionsDisableiframemanagement(sectionId, false)) {
			return html;
		}
		Matcher matcher = YOUTUBE_IFRAME_SRC_PATTERN.matcher(html);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String source = matcher.group(2);
			// An existing enablejsapi parameter is kept, whatever its value. "/embed/ID" becomes
			// "/embed/ID?enablejsapi=1", and "/embed/ID?rel=0" becomes
			// "/embed/ID?rel=0&enablejsapi=1".
			if (!source.contains("enablejsapi=")) {
				source += (source.contains("?") ? "&" : "?") + "enablejsapi=1";
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1) + source + matcher.group(3)));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	public static void handleDetailIframes(WebView webView, String sectionId) {
		// Here, iframe management is on when the section says nothing.
		handleDetailIframes(webView, sectionId, false);
	}

	/**
	 * Makes each iframe of the loaded page as wide as the page and as high as its video ratio
	 * (its width and height attributes, 16:9 without them), unless the section turns iframe
	 * management off ("disableIframeManagement"; disabledByDefault when the section says
	 * nothing).
	 */
	public static void handleDetailIframes(WebView webView, String sectionId, boolean disabledByDefault) {
		if (webView == null || Settings.getGBSettingsSectionsDisableiframemanagement(sectionId, disabledByDefault)) {
			return;
		}
		// This only changes the iframes present when it runs, so call it after the page has
		// loaded. For example, width 560 and height 315 give a ratio of 0.5625; in a parent 360 px
		// wide, the iframe becomes 360 by 203 px.
		webView.loadUrl("javascript:(function(){"
				+ "var frames=document.getElementsByTagName('iframe');"
				+ "for(var i=0;i<frames.length;i++){"
				+ "var f=frames[i];"
				+ "var w=parseFloat(f.getAttribute('width'));var h=parseFloat(f.getAttribute('height'));"
				+ "var ratio=(w>0&&h>0)?h/w:9/16;"
				+ "var parentWidth=f.parentNode?f.parentNode.clientWidth:0;"
				+ "var width=parentWidth>0?parentWidth:document.body.clientWidth;"
				+ "f.style.width=width+'px';f.style.height=Math.round(width*ratio)+'px';f.style.maxWidth='100%';"
				+ "}})();");
	}

	/**
	 * Pauses the HTML5 videos and the YouTube embeds of the page (when coming back to it).
	 */
	public static void resetWebViewVideosState(WebView webView) {
		if (webView == null) {
			return;
		}
		// The pauseVideo message only reaches YouTube embeds loaded with enablejsapi=1, as
		// handleYoutubeIframe sets. Each call is in its own try, so one failing element does not
		// stop the rest.
		webView.loadUrl("javascript:(function(){"
				+ "var videos=document.getElementsByTagName('video');"
				+ "for(var i=0;i<videos.length;i++){try{videos[i].pause();}catch(e){}}"
				+ "var frames=document.getElementsByTagName('iframe');"
				+ "for(var j=0;j<frames.length;j++){try{frames[j].contentWindow.postMessage('{\"event\":\"command\",\"func\":\"pauseVideo\",\"args\":\"\"}','*');}catch(e){}}"
				+ "})();");
	}

	/**
	 * Removes the download button from the controls of the page's HTML5 videos.
	 */
	public static void setWebViewVideosControlsList(WebView webView) {
		if (webView == null) {
			return;
		}
		webView.loadUrl("javascript:(function(){"
				+ "var videos=document.getElementsByTagName('video');"
				+ "for(var i=0;i<videos.length;i++){videos[i].setAttribute('controlsList','nodownload');}"
				+ "})();");
	}

	// endregion

	// region URLs

	/**
	 * The first group the pattern finds in the URL, or the default.
	 */
	public static String findParamInUrl(String url, String pattern, String defaultValue) {
		if (url == null || pattern == null) {
			return defaultValue;
		}
		Matcher matcher = Pattern.compile(pattern).matcher(url);
		if (matcher.find()) {
			// The pattern needs a capture group; without one, group(1) throws. When group 1 takes
			// no part in the match, null is returned instead of the default.
			return matcher.group(1);
		}
		return defaultValue;
	}

	/**
	 * The video id of a YouTube link (watch, youtu.be, embed, shorts, live), or null for any other
	 * link.
	 */
	public static String getYoutubeIdFromUrl(String url) {
		if (!isStringValid(url)) {
			return null;
		}
		Matcher matcher = YOUTUBE_ID_PATTERN.matcher(url);
		// find() lets the id sit anywhere in the text, and the first match wins.
		return matcher.find() ? matcher.group(1) : null;
	}

	public static String getHostnameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			return Uri.parse(url).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Whether the URL leads to an office document or a PDF (by its extension, query left aside).
	 */
	public static boolean isDocFile(String url) {
		if (!isStringValid(url)) {
			return false;
		}
		// The query and fragment are cut before the extension test, so "File.PDF?dl=1" is read as
		// "file.pdf".
		String path = url.split("[?#]")[0].toLowerCase(Locale.US);
		for (String extension : DOCUMENT_EXTENSIONS) {
			if (path.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the URL is already the Google Docs viewer showing a document.
	 */
	public static boolean isDocEmbedded(String url) {
		return url != null && (url.startsWith("https://docs.google.com/gview") || url.startsWith("https://docs.google.com/viewer"));
	}

	/**
	 * The app's page in the Play Store.
	 */
	public static String getAppUrlInStore() {
		return "https://play.google.com/store/apps/details?id=" + GBApplication.getApplicationPackageNameForPlayStore();
	}

	/**
	 * User agent of the app's own HTTP streams: "AppName/version (Linux;Android release)".
	 */
	public static String getUserAgent(Context context) {
		String versionName = "?";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GBLog.w(TAG, "Version name not found");
		}
		// The version is "?" when the package info cannot be read.
		return CommonConstants.APP_NAME + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}

	// endregion

	// region Sections

	/**
	 * The detail template of article sections that set none.
	 */
	public static SettingsConstants.ContentTemplateType getArticleContentTypeByDefault(String sectionId) {
		return SettingsConstants.ContentTemplateType.CLASSIC;
	}

	/**
	 * The detail template of sound sections that set none: podcasts open with the banner player,
	 * other sounds with the classic one.
	 */
	public static SettingsConstants.ContentTemplateType getSoundContentTypeByDefault(String sectionId) {
		if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.PODCAST) {
			return SettingsConstants.ContentTemplateType.BANNER;
		}
		return SettingsConstants.ContentTemplateType.CLASSIC;
	}

	/**
	 * Whether a section's page manages its own iframes unless it says otherwise: pages that are
	 * not content of a known service (custom web pages, plugins).
	 */
	public static boolean isServiceWithDisableIframeManagementByDefault(String sectionId) {
		// A section with no service in the settings counts as a custom page.
		return Settings.getGbsettingsSectionsService(sectionId) == null;
	}

	/**
	 * Whether the first cell of the list starts at the very top, under a transparent navigation
	 * bar.
	 */
	public static boolean shouldFirstcellTopWithTransparency(String sectionId) {
		return NavbarUtils.isNavbarTransparent(sectionId);
	}

	// endregion

	// region Users

	/**
	 * For screens of a restricted section: a visitor who is not logged in is sent to the login
	 * screen, which reopens this screen once logged in, and this screen closes.
	 */
	public static void startingLoggedinUsersActivity(Activity activity, String sectionId) {
		// Nothing happens for a missing section id or a section that is not restricted.
		if (activity == null || !isStringValid(sectionId) || !Settings.getGbsettingsSectionsIsrestricted(sectionId)) {
			return;
		}
		if (!GBApiUserHelper.INSTANCE.isLoggedIn()) {
			GBLoginActivity.startActivity(activity, LOGIN_REQUEST_CODE, true, null, sectionId, false);
			// The screen closes after the login screen starts, so going back from the login does
			// not show the restricted content.
			activity.finish();
		}
	}

	/**
	 * For screens that only a logged-in user can see: anyone else is sent to the login screen,
	 * which reopens this screen once logged in, and this screen closes.
	 */
	public static void startActivityOnlyIfLoggedIn(Activity activity, String sectionId) {
		if (activity == null) {
			return;
		}
		// Unlike startingLoggedinUsersActivity, this applies whatever the section's restriction.
		if (!GBApiUserHelper.INSTANCE.isLoggedIn()) {
			GBLoginActivity.startActivity(activity, LOGIN_REQUEST_CODE, true, null, sectionId, false);
			activity.finish();
		}
	}

	// endregion

	// region App

	/**
	 * True on the first launch of the app only (the first call of a launch records that the app
	 * has run).
	 */
	public static boolean getIsAppFirstRun() {
		SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// A missing key counts as the first run, for example after a new install or cleared data.
		// apply() updates the in-memory value at once, so any later call, even in the same launch,
		// returns false.
		boolean firstRun = preferences.getBoolean(PREF_APP_FIRST_RUN, true);
		if (firstRun) {
			preferences.edit().putBoolean(PREF_APP_FIRST_RUN, false).apply();
		}
		return firstRun;
	}

	/**
	 * In the preview (sandbox) app some features are turned off; this tells the user.
	 */
	public static void showSandboxDisableFeatureToast() {
		Toast.makeText(GBApplication.getAppContext(), "This feature is not available in the preview app.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops the sound the music player plays, if any (a video is about to start).
	 */
	public static void stopMusicService() {
		Context context = GBApplication.getAppContext();
		// Both broadcasts are sent, so whatever is playing stops, sound or live stream. setPackage
		// keeps them inside this app.
		context.sendBroadcast(new Intent(ACTION_MUSIC_PAUSE).setPackage(context.getPackageName()));
		context.sendBroadcast(new Intent(ACTION_MUSIC_STOP).setPackage(context.getPackageName()));
	}

	public static void showAlert(Context context, String title, String message, Drawable icon,
	                             DialogInterface.OnClickListener positiveListener, String positiveText,
	                             DialogInterface.OnClickListener negativeListener, String negativeText) {
		if (context == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (icon != null) {
			builder.setIcon(icon);
		}
		// A button is only added when it has a text; a listener without a text is dropped.
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}

	// endregion

	// region Android

	public static boolean canResolveIntent(Intent intent) {
		return canResolveIntent(GBApplication.getAppContext(), intent);
	}

	/**
	 * Whether an installed app can handle the intent.
	 */
	public static boolean canResolveIntent(Context context, Intent intent) {
		if (context == null || intent == null) {
			return false;
		}
		// MATCH_DEFAULT_ONLY keeps the activities that accept CATEGORY_DEFAULT, as startActivity
		// needs for implicit intents. From Android 11, apps not visible to this package are not
		// listed.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * The activity a context belongs to (through context wrappers), or null.
	 */
	public static Activity getActivityFromContext(Context context) {
		Context current = context;
		// The walk ends at the first base context that is not a wrapper. An application context
		// gives null.
		while (current instanceof ContextWrapper) {
			if (current instanceof Activity) {
				return (Activity) current;
			}
			current = ((ContextWrapper) current).getBaseContext();
		}
		return null;
	}

	public static boolean hasNougat_API25() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	}

	public static boolean hasOreo_API26() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static boolean hasPie_API28() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static boolean has_API29() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean has_API30() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	public static boolean has_API31() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public static boolean has_API33() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
	}

	public static boolean has_API34() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

	// endregion
}
