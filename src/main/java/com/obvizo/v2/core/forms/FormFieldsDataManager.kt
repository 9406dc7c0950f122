package com.obvizo.v2.core.forms

import androidx.lifecycle.MutableLiveData

/** Hands the filled form to the preview screen and its send result back to the form. */
object FormFieldsDataManager {
    /**
     * Held only in process memory: a new process starts with null.
     */
    var mCurrentFormData: GBFormData? = null
    /**
     * Holds a nullable Boolean, so observers may receive null.
     */
    val mFormSentLiveData = MutableLiveData<Boolean?>()
}
