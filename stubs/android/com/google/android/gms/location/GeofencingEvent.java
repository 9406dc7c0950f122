/* Stand-in for Play services location's GeofencingEvent (not served): read from the intent the stand-in client sends. */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {

    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_IDS = "com.google.android.location.intent.extra.geofence_list";

    private final int transition;
    private final List<Geofence> triggering = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        for (String id : ids != null ? ids : new ArrayList<String>()) {
            triggering.add(new Geofence.Builder().setRequestId(id).build());
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_TRANSITION) ? new GeofencingEvent(intent) : null;
    }

    /**
     * Always false in this stub, while Play services reports an error when the intent carries an
     * error code.
     */
    public boolean hasError() {
        return false;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
