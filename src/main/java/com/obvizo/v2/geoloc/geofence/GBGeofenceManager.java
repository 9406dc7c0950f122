/*
 * Fetches the app's geopushes from the push service and turns each into an enter-only geofence
 * around its point. initGeofenceManager downloads the list off the main thread, then posts
 * register to the main thread. register drops every earlier geofence and stored geopush before
 * adding the new set. Each geopush's JSON is saved in preferences under its id, which is also the
 * geofence request id, so GeofenceBroadcastReceiver can find the message through getGeopush. One
 * PendingIntent serves both adding and removing, which lets resetGeofences remove everything added
 * earlier.
 */
package com.obvizo.v2.geoloc.geofence;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The geopushes of the push service as geofences: each one's region is watched, and entering it
 * shows its message as a notification (GeofenceBroadcastReceiver). Registered geopushes are kept
 * in preferences, by id.
 */
public class GBGeofenceManager implements IGeofenceModuleManager {

	private static final String TAG = GBGeofenceManager.class.getSimpleName();
	private static final String GEOPUSH_LIST_URL = "https://api.pushservice.example/pushapi/geopush/list/";
	/**
	 * Base name of the preferences file, and preferences() puts the sandbox prefix in front of it.
	 */
	private static final String PREFERENCES = "geofences";

	private static GBGeofenceManager sInstance;

	public static synchronized GBGeofenceManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBGeofenceManager();
		}
		return sInstance;
	}

	@Override
	public void initGeofenceManager() {
		// Read on the calling thread before the background task starts.
		final String webzineId = Settings.getWebzineid();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			// The request runs on a pool thread because the call returns its result directly. It
			// is sent with the push API's auth headers and the default timeout.
			HttpResult result = GBNetworkManager.instance().get(GEOPUSH_LIST_URL, Collections.singletonMap("webzine_id", webzineId),
					PushAPIUtils.getAuthHeaders(), GBNetworkManager.DEFAULT_TIMEOUT);
			try {
				// A non-2XX answer is dropped without a log, leaving the geofences already
				// registered in place.
				if (result.is2XX()) {
					JSONArray geopushs = new JSONObject(result.getBody()).optJSONArray("geopushs");
					// A body without a "geopushs" array registers an empty list, which clears
					// every geofence and stored geopush.
					new Handler(Looper.getMainLooper()).post(() -> register(geopushs != null ? geopushs : new JSONArray()));
				}
			} catch (Exception e) {
				// An unreadable body is only logged, and nothing is registered or removed.
				GBLog.e(TAG, "Geopushes unreadable", e);
			}
		});
	}

	private void register(JSONArray geopushs) {
		// Resetting first makes the result match the latest list, so geopushes that left the list
		// are no longer watched.
		resetGeofences();
		SharedPreferences.Editor editor = preferences().edit();
		List<Geofence> geofences = new ArrayList<>();
		for (int i = 0; i < geopushs.length(); i++) {
			JSONObject geopush = geopushs.optJSONObject(i);
			// The id is both the geofence request id and the preferences key, so two entries with
			// the same id leave only the later JSON stored.
			String id = geopush.optString("id");
			// The radius falls back to 100 metres when absent. The geofence never expires and
			// fires only on entering.
			geofences.add(new Geofence.Builder().setRequestId(id)
					.setCircularRegion(geopush.optDouble("latitude"), geopush.optDouble("longitude"), (float) geopush.optDouble("radius", 100))
					.setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build());
			editor.putString(id, geopush.toString());
		}
		editor.apply();
		// An empty list sends no request, since a geofencing request must hold at least one
		// geofence.
		if (!geofences.isEmpty()) {
			// INITIAL_TRIGGER_ENTER gives a device that is already inside a region its
			// notification as soon as the geofence is added.
			GeofencingRequest request = new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofences).build();
			LocationServices.getGeofencingClient(GBApplication.getAppContext()).addGeofences(request, pendingIntent());
		}
	}

	@Override
	public boolean hasGeofences() {
		// Counts the stored geopushes, not what Play services currently holds.
		return !preferences().getAll().isEmpty();
	}

	@Override
	public void resetGeofences() {
		// Removing by the shared PendingIntent takes away every geofence added with it, then the
		// stored geopushes are cleared.
		LocationServices.getGeofencingClient(GBApplication.getAppContext()).removeGeofences(pendingIntent());
		preferences().edit().clear().apply();
	}

	@Override
	public void initBackgroundLocationPopup(Activity activity, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(R.string.background_location_message)
				.setPositiveButton(Languages.getOk(), listener).setCancelable(false).show();
	}

	/** The registered geopush of that id, or null. */
	Geopush getGeopush(String id) {
		// An unparseable entry gives null, the same as an unknown id, so the receiver skips it.
		try {
			String json = preferences().getString(id, null);
			return json != null ? new Geopush(new JSONObject(json)) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static PendingIntent pendingIntent() {
		Context context = GBApplication.getAppContext();
		// Request code 0 and the same intent give back an equal PendingIntent on each call, which
		// is what lets removal match registration. FLAG_MUTABLE lets Play services add the
		// geofencing event to the intent.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceBroadcastReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	private static SharedPreferences preferences() {
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
	}
}
