package com.obvizo.v2.classicV3.core.subscriptions.utils

import android.app.AlertDialog
import android.app.Dialog
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.data.languages.Languages

/**
 * Permet d'afficher une popup native de l'os avec la langue de l'application
 */
object SubscriptionAlertPopup {
    /**
     * Uses the foreground activity as context, so it must be called while an activity is showing.
     */
    fun displayAlertPopup(
        message: String,
        listener: OnAlertDialogClickListener? = null,
        cancelable: Boolean = false
    ) {
        // Building alertdialog
        val alertDialog = AlertDialog.Builder(GBApplication.getForegroundActivity()).apply {
            setMessage(message)
            setCancelable(cancelable)
            setPositiveButton(Languages.getOk()) { dialogInterface, which ->
                dialogInterface.dismiss()
                // The dialog is dismissed before the listener runs, so onDismiss is delivered as
                // well.
                listener?.onOkButtonClick()
            }
            // Affichage du bouton annulé s'il exite un listener et que l'alertdialog n'est pas cancelable
            if (listener != null && !cancelable) {
                // Adding negative / cancel button if there is no cancelable and a listener
                setNegativeButton(Languages.getCancel()) { dialogInterface, which ->
                    dialogInterface.dismiss()
                    // A cancel button only appears when a listener exists and the dialog cannot be
                    // cancelled, so the user always has a way out.
                    listener.onCancelButtonClick()
                }
            }
            setOnDismissListener {
                listener?.onDismiss()
            }
        }
        //Turning on / off the ability to dismiss the alertdialog if there is a listener or not
        alertDialog.create().run {
            // With a listener, touching outside never closes the dialog, so the user must pick a
            // button.
            setCanceledOnTouchOutside(listener == null)
            show()
        }
    }
}
