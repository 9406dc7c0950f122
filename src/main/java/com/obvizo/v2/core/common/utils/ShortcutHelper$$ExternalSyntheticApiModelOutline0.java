/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.obvizo.v2.core.common.utils;

public final class ShortcutHelper$$ExternalSyntheticApiModelOutline0 {}
