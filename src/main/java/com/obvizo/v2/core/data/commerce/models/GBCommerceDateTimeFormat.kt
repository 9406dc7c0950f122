/*
 * Holds a date pattern and an hour pattern read from an optional JSON object and turns them into
 * format strings. getDateTimeFormat joins the raw values. getDateFormat and getHourDateFormat pass
 * each value to Languages together with a format from Settings, or return that Settings format
 * alone when Utils.isStringValid rejects the value.
 */
package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import org.json.JSONObject

class GBCommerceDateTimeFormat(json: JSONObject?) : AbsCommerceBaseModel() {
    private var date: String? = null
    private var hour: String? = null

    companion object {
        const val DATE = "date"
        const val HOUR = "hour"
    }

    fun getDateTimeFormat() : String {
        // A null date is treated like the empty string, so the non-null assertion is only
        // reached for a non-empty date.
        var dateTimeFormat = if(!date.isNullOrEmpty()){date!!} else {""}
        if(!hour.isNullOrEmpty()){
            if (dateTimeFormat != ""){
                // For example, date "dd/MM" and hour "HH:mm" give "dd/MM HH:mm". With no date, the
                // hour stands alone with no leading space.
                dateTimeFormat += " $hour"
            } else {
                dateTimeFormat += hour
            }
        }
        return dateTimeFormat
    }

    fun getDateFormat(): String {
        // Each lowercase c in the Settings date format becomes E, in both branches.
        return if(Utils.isStringValid(date)) {Languages.getLanguageByKey(date, Settings.getGbsettingsDatelocalisationFormattxt4().replace("c","E",false))}
        else Settings.getGbsettingsDatelocalisationFormattxt4().replace("c","E",false)
    }

    fun getHourDateFormat(): String {
        return if(Utils.isStringValid(hour)) {Languages.getLanguageString(hour, Settings.getGbsettingsDatelocalisationFormathour())}
        else Settings.getGbsettingsDatelocalisationFormathour()
    }

    init {
        json?.let {
            // A missing key leaves its field null, and a null json leaves both fields null.
            date = it.optString(DATE, null)
            hour = it.optString(HOUR, null)
        }
    }
}
