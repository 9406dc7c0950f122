/* Stand-in for Play services location's Geofence (not served): a circular region with its request id. */
package com.google.android.gms.location;

public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final int transitions;

    private Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        transitions = b.transitions;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitions;

        public Builder setRequestId(String id) {
            requestId = id;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Expiry is ignored, so these geofences never expire, unlike Play services' ones.
         */
        public Builder setExpirationDuration(long millis) {
            return this;
        }

        public Builder setTransitionTypes(int types) {
            transitions = types;
            return this;
        }

        /**
         * Unchecked; the real build throws if the id, region, expiry or transitions are unset.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
