/*
 * Lets the user pick a duration with three NumberPickers, each followed by a label, joined by
 * separators in one centered horizontal row. updateRanges holds the shared rule: the hours picker
 * stops at maxTime's hour, and minutes and seconds stop at maxTime's values only while every
 * higher unit sits at its own maximum. This rule is rerun after each hour or minute change, in
 * setMaxTime, and between the steps of setCurrentTime. The seconds column can be hidden, and
 * getSelectedTime then reports 0 seconds. onDraw paints a rounded band behind the middle row,
 * which stays invisible until a highlight color is set.
 */
package com.obvizo.gbuikit.components.pickers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import java.util.Locale

/**
 * GBUITimePicker
 * Picks a duration as hours, minutes and (optionally) seconds, up to a maximum time. The row of the
 * selected values is drawn over a highlight band.
 */
class GBUITimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A time of the picker.
     */
    class GBUITime(val hours: Int, val minutes: Int, val seconds: Int) {

        companion object {
            @JvmStatic
            fun newFromMinutes(minutes: Int): GBUITime {
                // For example, 135 gives 2 h 15 min 0 s. Hours are not capped, so 1500 gives 25 h
                // 0 min. Kotlin truncates the division, so -75 gives -1 h -15 min.
                return GBUITime(minutes / 60, minutes % 60, 0)
            }

            @JvmStatic
            fun newFromHours(hours: Int): GBUITime {
                return GBUITime(hours, 0, 0)
            }
        }
    }

    private val hoursPicker = NumberPicker(context)
    private val minutesPicker = NumberPicker(context)
    private val secondsPicker = NumberPicker(context)
    private val hoursLabel = TextView(context)
    private val minutesLabel = TextView(context)
    private val secondsLabel = TextView(context)
    private val minutesSeparator = TextView(context)
    private val secondsSeparator = TextView(context)

    /**
     * The band stays transparent, and so invisible, until setHighlightColor is called.
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    private var secondsEnabled = true
    private var maxTime = GBUITime(23, 59, 59)

    init {
        // A FrameLayout skips onDraw by default, so without this call the highlight band would
        // never be drawn.
        setWillNotDraw(false)

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER

        hoursLabel.text = context.getString(R.string.gb_ui_time_picker_hours)
        minutesLabel.text = context.getString(R.string.gb_ui_time_picker_minutes)
        secondsLabel.text = context.getString(R.string.gb_ui_time_picker_seconds)
        minutesSeparator.text = context.getString(R.string.gb_ui_time_picker_separator)
        secondsSeparator.text = context.getString(R.string.gb_ui_time_picker_separator)

        // Minutes and seconds are padded to two digits, so 5 shows as "05". Hours keep the
        // picker's plain format. Locale.US keeps the digits ASCII.
        val twoDigits = NumberPicker.Formatter { value -> String.format(Locale.US, "%02d", value) }
        minutesPicker.setFormatter(twoDigits)
        secondsPicker.setFormatter(twoDigits)
        hoursPicker.minValue = 0
        minutesPicker.minValue = 0
        secondsPicker.minValue = 0
        updateRanges()

        // Changing the seconds cannot change any maximum, so only the hours and minutes pickers
        // trigger updateRanges.
        hoursPicker.setOnValueChangedListener { _, _, _ -> updateRanges() }
        minutesPicker.setOnValueChangedListener { _, _, _ -> updateRanges() }

        for (view in listOf(hoursPicker, hoursLabel, minutesSeparator, minutesPicker, minutesLabel, secondsSeparator, secondsPicker, secondsLabel)) {
            row.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                // The 4 dp margin becomes pixels on both sides of every view; at density 2.0 that
                // is 8 px per side.
                val margin = (LABEL_MARGIN_DP * resources.displayMetrics.density).toInt()
                marginStart = margin
                marginEnd = margin
            })
        }
        addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun enableSeconds(enabled: Boolean) {
        secondsEnabled = enabled
        // GONE frees the space taken by the seconds views. The picker keeps its value, but
        // getSelectedTime ignores it while seconds are disabled.
        val visibility = if (enabled) VISIBLE else GONE
        secondsSeparator.visibility = visibility
        secondsPicker.visibility = visibility
        secondsLabel.visibility = visibility
    }

    /**
     * Each unit is set only after the ranges are refreshed for the units above it. With a max of
     * 2:30:00 and an input of 5:45:10, hours clamps to 2 and the minute limit becomes 30. Minutes
     * then clamps to 30, which drops the second limit to 0, so the result is 2:30:00.
     */
    fun setCurrentTime(time: GBUITime) {
        hoursPicker.value = time.hours.coerceIn(0, maxTime.hours)
        updateRanges()
        minutesPicker.value = time.minutes.coerceIn(0, minutesPicker.maxValue)
        updateRanges()
        secondsPicker.value = time.seconds.coerceIn(0, secondsPicker.maxValue)
    }

    /**
     * Longest time that can be picked; at its hour, minutes and seconds stop at its own.
     */
    fun setMaxTime(time: GBUITime) {
        maxTime = time
        updateRanges()
    }

    fun getSelectedTime(): GBUITime {
        return GBUITime(hoursPicker.value, minutesPicker.value, if (secondsEnabled) secondsPicker.value else 0)
    }

    fun setPickersFont(font: GBUIFont) {
        for (picker in listOf(hoursPicker, minutesPicker, secondsPicker)) {
            // The NumberPicker textColor and textSize setters exist only from API 29. On older
            // versions only the EditText children found below get the font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.textColor = font.color.toInt()
                // textSize takes pixels, so the font's sp size is converted first.
                picker.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, font.size, resources.displayMetrics)
            }
            for (i in 0 until picker.childCount) {
                val child = picker.getChildAt(i)
                if (child is EditText) {
                    applyFont(child, font)
                }
            }
        }
    }

    fun setSeparatorsFont(font: GBUIFont) {
        applyFont(minutesSeparator, font)
        applyFont(secondsSeparator, font)
    }

    fun setLabelsFont(font: GBUIFont) {
        applyFont(hoursLabel, font)
        applyFont(minutesLabel, font)
        applyFont(secondsLabel, font)
    }

    /**
     * Color of the band behind the selected values.
     */
    fun setHighlightColor(color: GBUIColor) {
        highlightPaint.color = color.toInt()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The pickers show three rows: the band covers the middle one
        val bandHeight = hoursPicker.height / 3f
        val top = (height - bandHeight) / 2f
        val radius = bandHeight / 4f
        canvas.drawRoundRect(0f, top, width.toFloat(), top + bandHeight, radius, radius, highlightPaint)
    }

    /**
     * Each maximum is set before the matching value is read, so every check sees the value after
     * it fits its new maximum. With a max of 1:20:30, hour 0 allows 59 minutes and 59 seconds.
     * Hour 1 allows 20 minutes. Hour 1 with minute 20 allows only 30 seconds.
     */
    private fun updateRanges() {
        hoursPicker.maxValue = maxTime.hours
        val atMaxHour = hoursPicker.value == maxTime.hours
        minutesPicker.maxValue = if (atMaxHour) maxTime.minutes else 59
        val atMaxMinute = atMaxHour && minutesPicker.value == maxTime.minutes
        secondsPicker.maxValue = if (atMaxMinute) maxTime.seconds else 59
    }

    /**
     * A null typeface or a size of zero or below keeps the view's current value, while the color
     * is always applied.
     */
    private fun applyFont(textView: TextView, font: GBUIFont) {
        font.typeface?.let { textView.typeface = it }
        textView.setTextColor(font.color.toInt())
        if (font.size > 0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
        }
    }

    companion object {
        private const val LABEL_MARGIN_DP = 4
    }
}
