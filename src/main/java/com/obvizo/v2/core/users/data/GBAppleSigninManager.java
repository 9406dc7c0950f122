package com.obvizo.v2.core.users.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Sign in with Apple. The Apple service is not part of this build, so it is not available: the
 * button is never offered, and a sign-in started anyway ends at once in the ERROR state.
 */
public class GBAppleSigninManager {

	private static final String TAG = "GBAppleSigninManager";
	private static final String NOT_AVAILABLE = "Sign in with Apple is not available";

	public enum AppleSigninState {
		SUCCESS, ERROR
	}

	private static GBAppleSigninManager sInstance;

	private final MutableLiveData<String> mAppleSigninErrorLiveData = new MutableLiveData<>();
	/**
	 * This starts at false and is never changed here.
	 */
	private final MutableLiveData<Boolean> mNeedsUpdateLiveData = new MutableLiveData<>(false);

	public static synchronized GBAppleSigninManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBAppleSigninManager();
		}
		return sInstance;
	}

	public boolean hasValidCredentialsAndAuthEnabled() {
		// Always false, so the Apple button is never offered.
		return false;
	}

	public LiveData<AppleSigninState> startAppleSignin(String sectionId, boolean hasNextStep) {
		GBLog.important(TAG, NOT_AVAILABLE);
		// setValue must run on the main thread. onInterceptUrlRequest uses postValue so it can be
		// called from any thread.
		mAppleSigninErrorLiveData.setValue(NOT_AVAILABLE);
		// Each call returns a new LiveData that already holds ERROR.
		return new MutableLiveData<>(AppleSigninState.ERROR);
	}

	public String generateAppleSigninOAuthUrl() {
		// An empty page, since there is no OAuth url to build.
		return "about:blank";
	}

	public void onInterceptUrlRequest(String url) {
		mAppleSigninErrorLiveData.postValue(NOT_AVAILABLE);
	}

	public LiveData<String> getAppleSigninErroLiveData() {
		return mAppleSigninErrorLiveData;
	}

	public LiveData<Boolean> getNeedsUpdateLiveData() {
		return mNeedsUpdateLiveData;
	}
}
