package com.obvizo.v2.core.data.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Facebook sign-in and install tracking. The Facebook SDK is not part of this build, so the
 * service is not available: no Facebook login is offered, a login started anyway fails with a
 * "not available" message, and install tracking does nothing.
 */
public class FacebookManager {

	private static final String TAG = "FacebookManager";
	private static final String NOT_AVAILABLE = "Facebook sign-in is not available";

	private static FacebookManager sInstance;

	/**
	 * Every activity result handed here is refused, since no login runs.
	 */
	private final CallbackManager mCallbackManager = new CallbackManager();

	/**
	 * The user's Facebook profile as a login returns it.
	 */
	public static class GBUserFacebookProfile {
	}

	public interface OnFacebookLoginCallback {
		void onSuccessLogin(GBUserFacebookProfile profile);

		void onFailed(String errorMessage);

		void onCancelled();
	}

	/**
	 * Receives the activity results of a Facebook login; with no login possible it takes none.
	 */
	public static class CallbackManager {
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	}

	private FacebookManager() {
	}

	public static synchronized FacebookManager getInstance() {
		if (sInstance == null) {
			sInstance = new FacebookManager();
		}
		return sInstance;
	}

	/**
	 * Whether Facebook login can be offered: never, the service being unavailable.
	 */
	public static boolean hasValidCredentialsAndAuthEnabled() {
		return false;
	}

	/**
	 * Fails at once, on the calling thread, through onFailed; this class never calls
	 * onSuccessLogin or onCancelled.
	 */
	public void doLogin(Activity activity, OnFacebookLoginCallback callback) {
		GBLog.important(TAG, NOT_AVAILABLE);
		if (callback != null) {
			callback.onFailed(NOT_AVAILABLE);
		}
	}

	/**
	 * Facebook's app-install tracking for the screen being shown; not available here.
	 */
	public void activateInstallTracker(Context context) {
	}

	public CallbackManager getCallbackManager() {
		return mCallbackManager;
	}
}
