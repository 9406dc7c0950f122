/*
 * Declares a final class with no fields or methods.
 */
package com.obvizo.v2.core.common.activities;

public final class VideoPlayerActivityApiHelper0 {
}
