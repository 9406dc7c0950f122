package com.obvizo.gbuikit.components.calendar

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * GBUICalendar
 * Date picker dialog (material date picker) reporting the chosen date, in UTC milliseconds, or
 * its cancellation to a [GBUICalendarListener].
 */
class GBUICalendar {

    interface GBUICalendarListener {
        fun onDateSelected(date: Long?)
        fun onCancel()
    }

    /** Picker shown by the last [showCalendar], null before */
    var materialDatePicker: MaterialDatePicker<Long>? = null
        private set

    private var date: Long? = null
    private var calendarListener: GBUICalendarListener? = null

    /**
     * Date selected when the picker opens, in UTC milliseconds.
     */
    fun setDate(date: Long) {
        this.date = date
    }

    fun setCalendarListener(listener: GBUICalendarListener) {
        calendarListener = listener
    }

    /**
     * Shows the picker.
     *
     * @param themeResId theme of the picker, -1 for the default one
     */
    fun showCalendar(fragmentManager: FragmentManager, themeResId: Int) {
        val builder = MaterialDatePicker.Builder.datePicker()
        // With no date set, the picker opens with the builder's own default selection.
        date?.let { builder.setSelection(it) }
        // A value of -1 keeps the builder's default theme.
        if (themeResId != -1) {
            builder.setTheme(themeResId)
        }
        val picker = builder.build()
        // The selection type is nullable and is passed to the listener as is.
        picker.addOnPositiveButtonClickListener { selection -> calendarListener?.onDateSelected(selection) }
        picker.addOnNegativeButtonClickListener { calendarListener?.onCancel() }
        // Both the negative button and a cancel (back or outside tap) report onCancel, so the
        // listener cannot tell them apart.
        picker.addOnCancelListener { calendarListener?.onCancel() }
        // Replaced on every call; a picker shown earlier is not closed here.
        materialDatePicker = picker
        picker.show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "GBUICalendar"
    }
}
