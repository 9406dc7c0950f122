/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.obvizo.v2.core.common.music;

public final class MusicNotificationManager$$ExternalSyntheticApiModelOutline0 {}
