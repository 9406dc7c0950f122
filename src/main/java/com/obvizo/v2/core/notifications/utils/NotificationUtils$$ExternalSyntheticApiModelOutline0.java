/*
 * Declares an empty final class with no fields or methods.
 */
package com.obvizo.v2.core.notifications.utils;

public final class NotificationUtils$$ExternalSyntheticApiModelOutline0 {
}
