/*
 * Shows a settings row whose trailing text names the current distance unit and moves to the next
 * unit on demand. The base cell inflates its layout before this constructor body runs, so the
 * extra text view can go into the shared container. Callers pass colour and a click handler
 * through initDistanceUnit, and that handler calls nextUnitValue.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages
import java.util.Objects

class SettingsListDistanceUnitCell : SettingsListV3Cell {

    /**
     * Each label is read once, when the enum is first loaded, and a null label throws at that
     * moment with the given message.
     */
    enum class DistanceUnit(val languageString: String) {
        KILOMETERS(Objects.requireNonNull(Languages.getProfileV3SettingsDistanceKm(), "getProfileV3SettingsDistanceKm() must not be null")),
        MILES(Objects.requireNonNull(Languages.getProfileV3SettingsDistanceMiles(), "getProfileV3SettingsDistanceMiles() must not be null"))
    }

    /**
     * The initializer writes the field directly without running the setter, so the label stays
     * empty until a unit is assigned.
     */
    var distanceUnit = DistanceUnit.KILOMETERS
        set(distanceUnit) {
            field = distanceUnit
            distanceUnitTextView.setText(distanceUnit.languageString)
        }

    val distanceUnitTextView: GBTextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        distanceUnitTextView = GBTextView(context)
        val unitSelectionLayoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        distanceUnitTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        findViewById<LinearLayout>(R.id.settings_cell_additional_container).addView(distanceUnitTextView, unitSelectionLayoutParams)
    }

    fun initDistanceUnit(textColor: Int, clickListener: View.OnClickListener) {
        distanceUnitTextView.setTextColor(textColor)
        setOnClickListener(clickListener)
    }

    /**
     * Cycles in declaration order: KILOMETERS at index 0 gives 1, MILES; MILES gives 2, which
     * equals the size and wraps to 0. Assigning through the setter also redraws the text.
     */
    fun nextUnitValue(): DistanceUnit {
        val values = DistanceUnit.values()
        var index = values.indexOf(distanceUnit) + 1
        if (index >= values.size)
            index = 0
        distanceUnit = values[index]
        return distanceUnit
    }
}
