package com.obvizo.v2.classicV3.core.utils

/**
 * An ISO 8601 period of one unit ("P1M", "P7D", "P1W", "P1Y"); anything else gives 0 days.
 */
class SimplePeriodParser(period: String?) {

    enum class PeriodUnit { DAY, WEEK, MONTH, YEAR }

    var duration = 0
        private set
    var unit = PeriodUnit.DAY
        private set

    init {
        // The whole string must match. Lowercase or combined periods such as P1Y2M leave 0 and
        // DAY.
        Regex("^P(\\d+)([DWMY])$").find(period ?: "")?.let {
            duration = it.groupValues[1].toInt()
            unit = PeriodUnit.values().first { u -> u.name[0] == it.groupValues[2][0] }
        }
    }
}
