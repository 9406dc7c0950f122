package com.obvizo.v2.classicV3.core.users.data

import android.widget.Toast
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Messages of the v3 account API's answers.
 */
object GBClassicUserV3ResponseUtils {

    /** The server's "message" (or "error") of a refused request, else the generic error text. */
    fun createLocalizedErrorMessage(json: JSONObject): String {
        // "error" is used only when "message" is absent. {"message":"","error":"x"} gives the
        // generic text, not "x".
        val message = json.optString("message", json.optString("error"))
        return if (Utils.isStringValid(message)) message else getErrorString()
    }

    fun getErrorString(): String = Languages.getSomethingWrongHappened()

    /** A toast on the main thread. */
    fun showMessage(message: String) {
        // Callers run on IO threads, so the toast is shown from Main.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_LONG).show()
        }
    }
}
