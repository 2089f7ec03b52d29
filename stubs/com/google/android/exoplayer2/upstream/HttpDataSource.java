// Stands in for ExoPlayer's com.google.android.exoplayer2.upstream.HttpDataSource: the served
// ExoPlayer versions lack the DefaultHttpDataSource constructor that IceCastHttpDataSource calls,
// so the upstream classes it uses are written here.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A source read over HTTP. */
public interface HttpDataSource {

    /** Opens the source; returns the length to read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws HttpDataSourceException;

    /** Reads up to readLength bytes; -1 at the end of the body. */
    int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException;

    void close() throws HttpDataSourceException;

    /** The response's headers (names in any case), null while not open. */
    Map<String, List<String>> getResponseHeaders();

    /** The request headers sent with every request. */
    final class RequestProperties {

        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        public synchronized Map<String, String> getSnapshot() {
            return new HashMap<>(properties);
        }
    }

    /** A failure while opening, reading or closing. */
    class HttpDataSourceException extends IOException {

        /**
         * No open, read or close type is kept; ExoPlayer's exception carries one.
         */
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec dataSpec) {
            super(message);
            this.dataSpec = dataSpec;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec) {
            super(cause);
            this.dataSpec = dataSpec;
        }
    }
}
