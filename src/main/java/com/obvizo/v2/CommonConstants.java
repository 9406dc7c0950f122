/*
 * Collects app-wide settings that are read from Android resources once, when the class is first
 * initialized, along with shared-preference names and a set of date formatters. Those formatters
 * parse server and network dates and render dates for the user. Each CommonFormater keeps a
 * pattern and, optionally, a fixed locale. The first time getDateFormat is called it builds a
 * SimpleDateFormat, taking its locale from the date-localisation setting or, failing that, from
 * the language setting through getLocale; it then re-applies the app time zone on every call. The
 * DateTag and DateTagFormatter enums pair bracketed placeholder tags with these shared formatter
 * instances, so resetting a formatter through updateCommonFormater changes the output of every tag
 * that points at it.
 */
package com.obvizo.v2;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * "nls" is the warning token for string literals that are not externalized; it is suppressed for
 * the whole class.
 */
@SuppressWarnings("nls")
public final class CommonConstants {

    /**
     * Every resource-backed field is read in the static initializer, so GBApplication's context
     * must be ready before anything first touches this class. That includes DateTag and
     * DateTagFormatter, because their constants read this class's formatter fields and so trigger
     * its initialization.
     */
    public static final String BASE_URL = GBApplication.getAppContext().getString(R.string.base_url);
    public static final String APP_DOMAIN = GBApplication.getAppContext().getString(R.string.app_domain);
    public static final String SECONDARY_APP_DOMAIN = GBApplication.getAppContext().getString(R.string.secondary_app_domain);
    public static final String CUSTOM_SETTINGS_URL = GBApplication.getAppContext().getString(R.string.custom_settings_url);

    public static final String WM_API_KEY = GBApplication.getAppContext().getString(R.string.wm_api_key);

    public static final String WM_API_SECRET = GBApplication.getAppContext().getString(R.string.wm_api_secret);

    public static final String APP_NAME = GBApplication.getAppContext().getString(R.string.app_name);

    public static final String APP_ID = GBApplication.getAppContext().getString(R.string.wm_webzine);

    public static final int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(R.integer.nb_connection_retry);

    /**
     * "://" is appended here, so values built from this one, such as APP_ARTICLE_INDEXING_BASE,
     * already carry the separator.
     */
    public static String DEEP_LINKING_CUSTOM_SCHEME = GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "://";

    public static String DEEP_LINKING_CUSTOM_SCHEME_REGEX = "([a-zA-Z0-9]+):\\/\\/([\\S]+)";

    public static final String APP_ARTICLE_INDEXING_BASE = DEEP_LINKING_CUSTOM_SCHEME + "article/";

    /**
     * The two %s slots are filled with String.format. The scheme name goes in as a plain path
     * segment, without the "://" that DEEP_LINKING_CUSTOM_SCHEME adds.
     */
    public static final String APP_ARTICLE_INDEXING_URI = "android-app://com.example.app/"
                + GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme)
                + "/article/%s/%s/";

    // #### SHARED PREFERENCE AREA ####
    public static String SOCIAL_NETWORK_SHARED_PREFERENCES = "GB_social_network_preferences";

    public static String APP_GENERAL_SHARED_PREFERENCES = "GB_app_general_preferences";
    public static String APP_START_SHARED_PREFERENCES = "GB_app_start_preferences";
    public static String STAT_SHARED_PREFERENCES = "GB_stat_preferences";

    public static String FACEBOOK_SHARED_PREFERENCES = "facebook_had_been_logged";
    public static String TWITTER_SHARED_PREFERENCES = "twitter_had_been_logged";
    public static String LOGIN_LAST_VALID_SHARED_PREFERENCES = "last_valid_login";
    public static String LOGIN_SECRET_SHARED_PREFERENCES = "secret_valid_login";
    public static String LOGIN_LAST_CONNECTION_TIMESTAMP = "last_connection_timestamp";

    // ###################################

    public static String CURRENT_PLAYING_SHARED_PREFERENCES = "currentPlaying";

    public enum ImageSize
    {
        ORIGINAL,FULLSCREEN_WIDTH, HALFSCREEN_WIDTH, QUARTERSCREEN_WIDTH
    }

    public enum MinimalMode
    {
        COLOR, PICTURE;
    }

    // ####### DATE FORMATER AREA #######

    // Pattern used in network date format and parsing

    private static final CommonFormater DATE_INPUT_PATTERN_ASCTIME = new CommonFormater(
                    "EEE' 'MMM' 'd' 'HH':'mm':'ss' 'yyyy", Locale.US); // ASCTIME

    /**
     * Locale.US is fixed for the network patterns so that English day and month names parse
     * whatever locale the user has chosen.
     */
    private static final CommonFormater DATE_INPUT_PATTERN_RFC1036 = new CommonFormater(
                    "EEEE', 'dd'-'MMM'-'yy' 'HH':'mm':'ss' 'zzz", Locale.US); // RFC1036

    private static final CommonFormater DATE_INPUT_PATTERN_RFC1123 = new CommonFormater(
                    "EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' 'zzz", Locale.US); // RFC1123

    /**
     * Formatters built without a locale resolve it from the settings on their first getDateFormat
     * call and keep it until updateCommonFormater clears the cache. Z accepts numeric offsets such
     * as +0100.
     */
    public static CommonFormater DATE_INPUT_FORMATTER_GMT1 = new CommonFormater(
                    "yyyy'-'MM'-'dd'T'HH':'mm':'ssZ");

    public static CommonFormater DATE_INPUT_FORMATTER_GMT2 = new CommonFormater(
                    "yyyy'-'MM'-'dd' 'HH':'mm':'ss");

    public static CommonFormater DATE_INPUT_FORMATTER_GMT3 = new CommonFormater(
                    "yyyy'-'MM'-'dd' 'HH':'mm':'ss.SSSSSSZ");

    public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS = new CommonFormater(
                    "yyyy'-'MM'-'dd");

    public static CommonFormater DATE_INPUT_FORMATTER_HHmm = new CommonFormater("HH':'mm");

    public static CommonFormater DATE_OUTPUT_FORMATTER_WITHOUT_HOURS = new CommonFormater(
                    "yyyy'-'MM'-'dd");

    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyyyy = new CommonFormater(
                    "dd'/'MM'/'yyyy");

    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr = new CommonFormater(
                    "dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'");

    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd = new CommonFormater(
                    "yyyy'/'MM'/'dd");

    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmm = new CommonFormater("HH':'mm");

    /**
     * This is 12-hour time with the AM/PM marker joined directly to the minutes, for example
     * "9:05PM" in the US locale.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_hmmaa = new CommonFormater("h':'mmaa");

    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEE = new CommonFormater("EEEE");

    public static CommonFormater DATE_OUTPUT_FORMATTER_dd = new CommonFormater("dd");

    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss = new CommonFormater("mm:ss");

    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss_LOCALE_US = new CommonFormater("mm:ss",
                    Locale.US);

    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss = new CommonFormater("HH:mm:ss");

    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss_LOCALE_US = new CommonFormater(
                    "HH:mm:ss", Locale.US);

    public static CommonFormater DATE_OUTPUT_FORMATTER_MMM = new CommonFormater("MMM");

    // ObviZo formater
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("hh':'mm' 'a");

    /**
     * The full day and month names come out in whatever locale getDateFormat resolves, so the same
     * pattern can render in any supported language.
     */
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("EEEE, MMMM d yyyy");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater("MMMM d yyyy");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("EEEE, MMMM d");

    /**
     * DATE, DATE_START, DATE_START4, DATE_END and DATE_END4 all render through this single
     * instance.
     */
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater("MM'/'dd'/'yyyy");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater("MM'/'dd");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater("MM'/'yyyy");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater("MMMM' 'yyyy");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("MMMM' 'dd");

    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT9 = new CommonFormater("dd' 'MMM");

    // ################### DATE FORMATER AREA ###################

    /**
     * Mapping entre les lang : lang de la langues , locale associ lang dans
     * java.util.Locale
     */
    private static Locale getLocale(String lang)
    {
        // A null lang falls through every branch, because "us".equals(null) is false, and ends
        // with Locale.US.
        if("us".equals(lang))
            return Locale.US;
        else if("fr".equals(lang))
            return Locale.FRANCE;
        else if("it".equals(lang))
            return Locale.ITALY;
        else if("no".equals(lang))
            return new Locale("no", "NO");
        else if("es".equals(lang))
            return new Locale("es", "ES");
        else if("nl".equals(lang))
            return new Locale("nl", "NL");
        else if("de".equals(lang)) return Locale.GERMANY;
        else if("jp".equals(lang)) return Locale.JAPAN;
        else if("pt".equals(lang)) return new Locale("pt", "PT");
        else if("zh1".equals(lang)) return Locale.TAIWAN;
        else if("zh2".equals(lang)) return Locale.CHINA;
        // Any code not listed above, including "en", maps to Locale.US.
        return Locale.US;
    }

    public static Locale getAppLocale()
    {
        try
        {
            String localeString = Settings.getGbsettingsDatelocalisationLocale();

            // Only a five-character value with an underscore counts as language plus country. For
            // example, "fr_FR" becomes Locale("fr", "FR"), taking characters 0–1 and everything
            // from index 3.
            if(localeString.length() == 5 && localeString.contains("_"))
            {
                return new Locale(localeString.substring(0, 2), localeString.substring(3));
            }
            else
            {
                // Other values, including a bare two-letter code, fall back to the language
                // setting. getDateFormat instead uses a two-letter value directly, so for a
                // setting of "de" the two methods can resolve different locales.
                return getLocale(Settings.getLang());
            }
        } catch (Exception e)
        {
            // Any exception, for example a null setting reaching length(), is logged, and the
            // device default locale is returned rather than Locale.US.
            GBLog.e("LOCALE", "Problem on getting app Locale", e);
            return Locale.getDefault();
        }

    }

    /**
     * Use to format the output date for the user
     */
    public static class CommonFormater
    {
        /**
         * The pattern is public and can be changed directly, but only updateCommonFormater also
         * drops the cached DateFormat.
         */
        public String mPattern;

        /**
         * The DateFormat is built lazily and cached. Null means the next getDateFormat call
         * rebuilds it from mPattern and the current locale settings.
         */
        DateFormat mFormat;

        /**
         * When this is null, the locale is taken from the settings at build time rather than at
         * construction.
         */
        Locale mCustomLocale;

        public CommonFormater(String pattern)
        {
            mPattern = pattern;
        }

        public CommonFormater(String pattern, Locale locale)
        {
            mPattern = pattern;
            mCustomLocale = locale;
        }

        private void setPattern(String pattern)
        {
            mPattern = pattern;
        }

        /**
         * Each time pattern is changed, we must create a new dateformat
         *
         * @param pattern the new pattern
         */
        public void updateCommonFormater(String pattern)
        {
            setPattern(pattern);
            // Clearing the cache forces a rebuild with the new pattern, and the locale settings
            // are read again at the same time.
            mFormat = null;
        }

        public DateFormat getDateFormat()
        {
            if(mFormat == null)
            {
                if(mCustomLocale == null)
                {
                    // There is no exception handling here, so a failure from Settings, including a
                    // null value, propagates to the caller.
                    String localeString = Settings.getGbsettingsDatelocalisationLocale();

                    // "de_DE" gives language plus country, "de" gives language only, and anything
                    // else is mapped from Settings.getLang() through getLocale.
                    if(localeString.length() == 5 && localeString.contains("_"))
                        mFormat = new SimpleDateFormat(mPattern, new Locale(localeString.substring(0,  2), localeString.substring(3)));
                    else if(localeString.length() == 2)
                        mFormat = new SimpleDateFormat(mPattern, new Locale(localeString));
                    else
                        mFormat = new SimpleDateFormat(mPattern, getLocale(Settings.getLang()));
                }
                else
                {
                    mFormat = new SimpleDateFormat(mPattern, mCustomLocale);
                }
            }
            // The time zone is set on every call, even when the format is cached, so a change to
            // the app time zone takes effect without a rebuild. The returned object is the shared
            // cached instance.
            mFormat.setTimeZone(Utils.getCurrentAppTimeZone());
            return mFormat;
        }

    }

    /**
     * Server-side input formats, grouped in this order: offset timestamp, space-separated
     * timestamp, timestamp with fractional seconds, date only, then time only.
     */
    public static final CommonFormater[] FORMATERS = { DATE_INPUT_FORMATTER_GMT1, DATE_INPUT_FORMATTER_GMT2,
            DATE_INPUT_FORMATTER_GMT3, DATE_INPUT_FORMATTER_WITHOUT_HOURS, DATE_INPUT_FORMATTER_HHmm };

    /**
     * Network formats: RFC 1123 first, then asctime, then RFC 1036, all fixed to Locale.US.
     */
    public static final CommonFormater[] NETWORK_FORMATERS = { DATE_INPUT_PATTERN_RFC1123,
            DATE_INPUT_PATTERN_ASCTIME, DATE_INPUT_PATTERN_RFC1036 };

    @Deprecated
    public static String FAVORITES_MIGRATED_FROM_V3_TO_V4 = "favorites_v3_to_v4";
    
    /**
     * Each constant links a placeholder tag, the formatter that renders it, and whether the start
     * or the end date fills it. Unnumbered and number-4 tags share
     * DATE_OUTPUT_FORMATTER_GB_DATETXT4, and the HOUR and HEURE variants share
     * DATE_OUTPUT_FORMATTER_GB_DATEHOUR, so each pair renders identically.
     */
    public static enum DateTagFormatter
    {
        DATE_START(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_START]", DATE_TYPE.START),
        DATE_STARTHOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_STARTHOUR]", DATE_TYPE.START),
        DATE_STARTHEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_STARTHEURE]", DATE_TYPE.START),
        DATE_START1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATE_START1]", DATE_TYPE.START),
        DATE_START2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_START2]", DATE_TYPE.START),
        DATE_START3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATE_START3]", DATE_TYPE.START),
        DATE_START4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_START4]", DATE_TYPE.START),
        DATE_START5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATE_START5]", DATE_TYPE.START),
        DATE_START6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATE_START6]", DATE_TYPE.START),
        DATE_START7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATE_START7]", DATE_TYPE.START),
        DATE_START8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATE_START8]", DATE_TYPE.START),
        DATE_START9(DATE_OUTPUT_FORMATTER_GB_DATETXT9, "[DATE_START9]", DATE_TYPE.START),

        DATE_END(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_END]", DATE_TYPE.END),
        DATE_ENDHOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_ENDHOUR]", DATE_TYPE.END),
        DATE_ENDHEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_ENDHEURE]", DATE_TYPE.END),
        DATE_END1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATE_END1]", DATE_TYPE.END),
        DATE_END2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_END2]", DATE_TYPE.END),
        DATE_END3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATE_END3]", DATE_TYPE.END),
        DATE_END4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_END4]", DATE_TYPE.END),
        DATE_END5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATE_END5]", DATE_TYPE.END),
        DATE_END6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATE_END6]", DATE_TYPE.END),
        DATE_END7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATE_END7]", DATE_TYPE.END),
        DATE_END8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATE_END8]", DATE_TYPE.END),
        DATE_END9(DATE_OUTPUT_FORMATTER_GB_DATETXT9, "[DATE_END9]", DATE_TYPE.END);

        //////////////////////////////////////////////////////////
        public final CommonFormater formatter;
        public final String         tag;
        public final DATE_TYPE      dateType;

        /**
         * The formatter is stored by reference rather than copied, so any pattern change made on
         * the shared CommonFormater shows up through this constant as well.
         */
        private DateTagFormatter(CommonFormater formatter, String tag, DATE_TYPE dateType)
        {
            this.formatter = formatter;
            this.tag       = tag;
            this.dateType  = dateType;
        }

    }

    /**
     * DateTagFormatter constants use only START and END.
     */
    public static enum DATE_TYPE
    {
        START,
        END,
        GENERIC
    }

    /**
     * These are the same placeholder styles as DateTagFormatter, but without a start or end
     * distinction. DATE and DATETXT4 render alike, as do HOUR and HEURE.
     */
    public static enum DateTag
    {
        DATE(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE]"),
        HOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HOUR]"),
        HEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HEURE]"),
        DATETXT1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATETXT1]"),
        DATETXT2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATETXT2]"),
        DATETXT3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATETXT3]"),
        DATETXT4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATETXT4]"),
        DATETXT5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATETXT5]"),
        DATETXT6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATETXT6]"),
        DATETXT7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATETXT7]"),
        DATETXT8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATETXT8]"),
        DATETXT9(DATE_OUTPUT_FORMATTER_GB_DATETXT9, "[DATETXT9]");

        //////////////////////////////////////////////////////////
        public final String         tag;
        public final CommonFormater formater;

        /**
         * The constructor takes the formatter first and the tag second, the reverse of the field
         * declaration order, so keep that order when adding constants.
         */
        private DateTag(CommonFormater formater, String tag)
        {
            this.tag = tag;
            this.formater = formater;
        }

    }

}
