/*
 * Stand-in for the UMP request parameters (not served).
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setAdMobAppId(String appId) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
