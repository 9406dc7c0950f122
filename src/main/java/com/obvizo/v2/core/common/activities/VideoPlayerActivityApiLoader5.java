/*
 * Declares a final class whose static load method has an empty body.
 */
package com.obvizo.v2.core.common.activities;

public final class VideoPlayerActivityApiLoader5 {

    public static void load() {
    }
}
