/*
 * Stand-in for Play services location's GeofencingClient (not served; on a device Play services
 * watches the regions): keeps the regions, follows the device's location through the
 * LocationManager, and sends a region's PendingIntent when the device comes into it.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GeofencingClient {

    private static final List<Region> REGIONS = new ArrayList<>();
    private static final LocationListener LISTENER = GeofencingClient::onLocation;
    private static Context sContext;

    private static final class Region {
        final Geofence geofence;
        final PendingIntent intent;
        boolean inside;

        Region(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    GeofencingClient(Context context) {
        sContext = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        LocationManager manager = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, LISTENER, Looper.getMainLooper());
        } catch (SecurityException e) {
            return Task.completed(null, e);
        }
        for (Geofence geofence : request.geofences) {
            remove(geofence.requestId, null);
            REGIONS.add(new Region(geofence, intent));
        }
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Regions start outside, so from the last GPS fix only an initial enter fires; Play
        // services' initial exit and dwell triggers have no effect here.
        if (last != null && request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER) {
            onLocation(last);
        }
        return Task.completed(null, null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        remove(null, intent);
        return Task.completed(null, null);
    }

    private static void remove(String id, PendingIntent intent) {
        for (Iterator<Region> it = REGIONS.iterator(); it.hasNext(); ) {
            Region region = it.next();
            if (region.geofence.requestId.equals(id) || region.intent.equals(intent)) {
                it.remove();
            }
        }
    }

    private static void onLocation(Location location) {
        for (Region region : new ArrayList<>(REGIONS)) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), region.geofence.latitude, region.geofence.longitude, distance);
            boolean inside = distance[0] <= region.geofence.radius;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            // Only enter and exit are seen, with one intent per region, whereas Play services also
            // reports dwell and may batch several geofences in one event.
            if (inside != region.inside && (region.geofence.transitions & transition) != 0) {
                Intent fillIn = new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                        .putStringArrayListExtra(GeofencingEvent.EXTRA_IDS, new ArrayList<>(Collections.singletonList(region.geofence.requestId)));
                try {
                    region.intent.send(sContext, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    REGIONS.remove(region);
                }
            }
            region.inside = inside;
        }
    }
}
