/* Stand-in for ExoPlayer 2.x's util.Predicate (removed before the served 2.19.1), used by the IceCast data source. */
package com.google.android.exoplayer2.util;

public interface Predicate<T> {

    boolean evaluate(T input);
}
