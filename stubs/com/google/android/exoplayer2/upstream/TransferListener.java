// Stands in for ExoPlayer's com.google.android.exoplayer2.upstream.TransferListener (2.8 form,
// generic in the source): the served ExoPlayer versions lack the DefaultHttpDataSource constructor
// that IceCastHttpDataSource calls, so the upstream classes it uses are written here.
package com.google.android.exoplayer2.upstream;

/** Told of a source's transfers: start, bytes moved, end. */
public interface TransferListener<S> {

    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
