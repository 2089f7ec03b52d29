// Stands in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSpec: the served ExoPlayer
// versions lack the DefaultHttpDataSource constructor that IceCastHttpDataSource calls, so the
// upstream classes it uses are written here.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** The region of data to read: its URI, from the start to the end. */
public final class DataSpec {

    public final Uri uri;

    /**
     * Holds only the URI, unlike ExoPlayer's, which also has position and length.
     */
    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
