/*
 * Shows and hides a single progress dialog over the foreground activity, keeping only weak
 * references. Each display first dismisses any earlier dialog, then builds a new one for the
 * current foreground activity. With a null or empty message it shows only the progress_bar layout
 * on a transparent background.
 */
package com.obvizo.v2.store

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import java.lang.ref.WeakReference

object LoadingBarManager {

    private var mActivity: WeakReference<Activity>? = null
    private var progressDialog: WeakReference<ProgressDialog>? = null
    private var progressBar: WeakReference<ProgressBar>? = null


    private fun initProgressDialog() {
        // Dismisses and clears any earlier dialog first, so at most one is tracked.
        dismissProgressDialog()

        // With no foreground activity the references stay cleared, so the null-safe calls below do
        // nothing.
        GBApplication.getForegroundActivity()?.let {
            mActivity = WeakReference(it)
            progressDialog = WeakReference(ProgressDialog(GBApplication.getForegroundActivity()))
            progressBar = WeakReference(ProgressBar(GBApplication.getForegroundActivity()))
        }
    }

    fun displayProgressDialog(message: String? = null, progress: Int? = null) {
        initProgressDialog()

        progressDialog?.get()?.setCancelable(false)
        message?.let { progressDialog?.get()?.setMessage(it) }
        progress?.let { progressDialog?.get()?.setProgress(it) }

        progressDialog?.get()?.show()

        // transparent background for loading bar only

        if (message.isNullOrEmpty()) {
            // The layout replaces the dialog's content after show, so only the bar appears on a
            // transparent window.
            progressDialog?.get()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog?.get()?.setContentView(R.layout.progress_bar)
        }
    }

    /**
     * Dismiss and clean progress dialog.
     */
    fun dismissProgressDialog() {

        // If the activity is still running then this activity can dismiss the dialog.
        if (mActivity?.get() != null && mActivity?.get()?.isFinishing == false) {
            // The dialog is dismissed only while its activity is alive and not finishing.
            progressDialog?.get()?.dismiss()
        }

        // Cleared whether or not the dismiss ran, so a later dismiss does nothing until the next
        // display.
        mActivity?.clear()
        progressDialog?.clear()

    }
}
