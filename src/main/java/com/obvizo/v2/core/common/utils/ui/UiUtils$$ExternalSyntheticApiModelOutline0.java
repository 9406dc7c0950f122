/*
 * Empty final class in the UI utilities package, declaring no members.
 */
package com.obvizo.v2.core.common.utils.ui;

public final class UiUtils$$ExternalSyntheticApiModelOutline0 {}
