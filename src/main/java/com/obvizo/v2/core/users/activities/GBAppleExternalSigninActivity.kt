/*
 * Runs both halves of Sign in with Apple. Launched with a section id, it opens the OAuth URL from
 * GBAppleSigninManager in a Custom Tab. Launched again with a redirect URI whose path starts with
 * /signinwithapple/redirect, it passes that URI to the same manager and closes. Both launchers
 * start it from the application context.
 */
package com.obvizo.v2.core.users.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.users.data.GBAppleSigninManager

class GBAppleExternalSigninActivity : FragmentActivity() {

    companion object {

        fun startActivity(sectionId: String) {
            val intent = Intent(GBApplication.getAppContext(), GBAppleExternalSigninActivity::class.java).apply {
                // NEW_TASK is needed because the launch goes through the application context, not
                // an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("sectionId", sectionId)
            }
            GBApplication.getAppContext().startActivity(intent)
        }

        fun startActivity(uri: Uri) {
            val intent = Intent(GBApplication.getAppContext(), GBAppleExternalSigninActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The URI launch carries no sectionId extra, so onCreate falls back to an empty id
                // for it.
                data = uri
            }
            GBApplication.getAppContext().startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sectionId = intent.getStringExtra("sectionId") ?: ""

        intent.data?.let { uri ->
            //Wait for call back from Apple with access code.
            if (uri.path?.startsWith("/signinwithapple/redirect") == true) {
                // The whole URI string, query included, is passed on to the manager.
                GBAppleSigninManager.getInstance().onInterceptUrlRequest(uri.toString())
                // Returning right after finish stops the redirect launch from reopening the
                // sign-in tab below.
                finish()
                return
            }
        }

        // Any other launch reaches this line and opens the OAuth URL, including one whose URI has
        // a different path.
        IntentUtils.startCustomChromeTab(this, GBAppleSigninManager.getInstance().generateAppleSigninOAuthUrl(), sectionId, true)
    }
}
