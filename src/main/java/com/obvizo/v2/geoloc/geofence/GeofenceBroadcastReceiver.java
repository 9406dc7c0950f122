package com.obvizo.v2.geoloc.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;

/**
 * Entering a geopush's region: its message is shown as a notification of type 101 (a geopush),
 * which opens the app through the splash screen like other pushes.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

	static final int GEOPUSH_NOTIFICATION_TYPE = 101;

	@Override
	public void onReceive(Context context, Intent intent) {
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		// Only an entry raises a notification; a null event, an error, or an exit or dwell
		// transition is dropped here.
		if (event == null || event.hasError() || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
			return;
		}
		// One event may carry several geofences, and each is looked up and notified on its own.
		for (Geofence geofence : event.getTriggeringGeofences()) {
			Geopush geopush = GBGeofenceManager.getInstance().getGeopush(geofence.getRequestId());
			// A request id with no geopush behind it yields null and no notification.
			if (geopush != null) {
				NotificationUtils.generateNotification(context, GEOPUSH_NOTIFICATION_TYPE, geopush.getMessage(), String.valueOf(geopush.getId()),
						null, geopush.getUrl(), geopush.getSectionId(), geopush.getItemId(), null, null, true);
			}
		}
	}
}
