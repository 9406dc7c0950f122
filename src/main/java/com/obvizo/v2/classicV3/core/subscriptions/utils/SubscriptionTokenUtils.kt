package com.obvizo.v2.classicV3.core.subscriptions.utils

import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.utils.SimplePeriodParser
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

object SubscriptionTokenUtils {

    /**
     * Method to replace the token used in the subscription main label
     * It uses the data from the google bill sub information to replace the token :
     * # Token : [DURATION_ABO]
     * -- Replaced by localized string representing the duration of the subscription period
     * > 1 month
     * # Token : [DURATION_NUMBER_ABO]
     * -- Replaced by the duration number without the string : 1 or 12
     * # Token : [DURATION_UNIT_ABO]
     * -- Replaced by the unit of the duration according to the language and the number past in the token : day, week...
     * # Token : [PRICE_ABO]
     * -- Replaced by the localized price of the subscription, through sub details.
     * # Token : [TITLE_ABO]
     * -- Replaced by the title of the subscription, through sub details.
     * # Token : [DESC_ABO]
     * -- Replaced by the description of the subscription, through sub details.
     * # Token : [TRIAL_ABO]
     * -- Replaced by the trial period number/unit of the subscription period, depending on the number's value
     */
    fun replaceTokenInSubscriptionString(
        subscriptionString: String,
        subscription: GBProductDetails
    ): String {
        val pricePlain = subscription.price
        val subscriptionPeriod = SimplePeriodParser(subscription.subscriptionPeriod)

        // The title, description and price come from the product details and are inserted as they
        // are.
        var result: String = subscriptionString
            .replace("[TITLE_ABO]", subscription.title)
            .replace("[DESC_ABO]", subscription.description)
            .replace("[PRICE_ABO]", pricePlain)

        result =
            result.replace("[DURATION_ABO]", getSubscriptionDurationString(subscriptionPeriod))

        // If the label has no number token, the unit is singular, e.g. "per [DURATION_UNIT_ABO]"
        // gives "per month" even for a 3 month period.
        if (result.contains("[DURATION_UNIT_ABO]")) {
            // The unit is resolved before the number token is replaced, because the number token
            // is what decides singular or plural.
            if (result.contains("[DURATION_NUMBER_ABO]")) {
                result = result.replace(
                    "[DURATION_UNIT_ABO]",
                    getDateUnitAsString(
                        subscriptionPeriod.duration,
                        subscriptionPeriod.unit
                    )
                )
            } else {
                result = result.replace(
                    "[DURATION_UNIT_ABO]",
                    getDateUnitAsString(
                        1,
                        subscriptionPeriod.unit
                    )
                )
            }
        }

        // A zero duration leaves nothing, so the label does not read "0".
        result = result.replace(
            "[DURATION_NUMBER_ABO]",
            if (subscriptionPeriod.duration > 0) subscriptionPeriod.duration.toString() else ""
        )

        // Trial period
        result = result.replace(
            TRIAL_ABO_TOKEN,
            getTrialPeriodNumberAsString(subscription.trialPeriod)
        )
        return result
    }

    /**
     * Build subscription duration in string : unit alone for 1, number + unit above, or nothing for 0
     */
    private fun getSubscriptionDurationString(subscriptionPeriod: SimplePeriodParser): String {
        // A period of 1 gives the unit alone, e.g. "month"; a period of 12 gives "12 months".
        return if (subscriptionPeriod.duration == 0) {
            ""
        } else {
            if (subscriptionPeriod.duration == 1) {
                getDateUnitAsString(
                    subscriptionPeriod.duration,
                    subscriptionPeriod.unit
                )
            } else {
                "${subscriptionPeriod.duration} ${
                    getDateUnitAsString(
                        subscriptionPeriod.duration,
                        subscriptionPeriod.unit
                    )
                }"
            }
        }
    }

    private fun getTrialPeriodNumberAsString(trialPeriod: String): String {
        // An empty trial period or a zero duration both give an empty string, so the token
        // disappears from the label.
        return if (trialPeriod.isEmpty())
            ""
        else {
            val trPeriod = SimplePeriodParser(trialPeriod)
            if (trPeriod.duration != 0)
                "${trPeriod.duration} ${
                    getDateUnitAsString(
                        trPeriod.duration,
                        trPeriod.unit
                    )
                }"
            else ""
        }
    }

    /**
     * Gets the period unit as a string depending if singular or plural and the language
     * ex : 1/day - 7/days
     */
    private fun getDateUnitAsString(
        durationNumber: Int,
        durationUnit: SimplePeriodParser.PeriodUnit
    ): String {
        // A zero count or an unhandled unit gives an empty string.
        return if (durationNumber == 0)
            ""
        else
            when (durationUnit) {
                SimplePeriodParser.PeriodUnit.DAY -> {
                    if (durationNumber == 1) Languages.getDateDay() else Languages.getDateDays()
                }
                SimplePeriodParser.PeriodUnit.WEEK -> {
                    if (durationNumber == 1) Languages.getDateWeek() else Languages.getDateWeeks()
                }
                SimplePeriodParser.PeriodUnit.MONTH -> {
                    if (durationNumber == 1) Languages.getDateMonth() else Languages.getDateMonths()
                }
                SimplePeriodParser.PeriodUnit.YEAR -> {
                    if (durationNumber == 1) Languages.getDateYear() else Languages.getDateYears()
                }
                else -> {
                    ""
                }
            }
    }

    /**
     * Utility function to display the currency in the preview.
     */
    fun getCurrencyForPreview(): String {
        // The currency depends only on the app language, not on the actual price, so this is only
        // meant for the preview.
        val currencySign = when (Settings.getLang()) {
            //Euro
            "ca",
            "de",
            "el",
            "es",
            "eu",
            "fi",
            "fr",
            "it",
            "lt",
            "nl",
            "pt",
            "si" -> {
                "€"
            }

            else -> {
                "$"
            }
        }
        return currencySign
    }

    val TRIAL_ABO_TOKEN = "[TRIAL_ABO]"
}
