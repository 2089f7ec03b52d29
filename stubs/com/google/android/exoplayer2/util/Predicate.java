// Stands in for ExoPlayer's com.google.android.exoplayer2.util.Predicate: the served ExoPlayer
// versions lack the DefaultHttpDataSource constructor that IceCastHttpDataSource calls (see
// DefaultHttpDataSource here), so the upstream classes it uses are written here.
package com.google.android.exoplayer2.util;

/** Decides whether an input passes. */
public interface Predicate<T> {

    boolean evaluate(T input);
}
