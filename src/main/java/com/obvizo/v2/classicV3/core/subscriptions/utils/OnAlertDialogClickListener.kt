/*
 * Dialog callback whose only abstract method is OK, so a lambda can implement it.
 */
package com.obvizo.v2.classicV3.core.subscriptions.utils

fun interface OnAlertDialogClickListener {
    fun onOkButtonClick()
    fun onCancelButtonClick() {}
    fun onDismiss() {}
}
