package com.google.android.exoplayer2.util;

/**
 * Stand-in for the Predicate interface of older ExoPlayer 2 releases (not in the served 2.19.1, which
 * uses Guava's): only named by IceCastHttpDataSource's constructor.
 */
public interface Predicate<T> {
    boolean evaluate(T input);
}
