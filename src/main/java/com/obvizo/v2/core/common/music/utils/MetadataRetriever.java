package com.obvizo.v2.core.common.music.utils;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

/**
 * Reads a stream once, through IceCastHttpDataSource, until its first "now playing" block.
 */
public class MetadataRetriever implements IMetadataListener {

    private static final String USER_AGENT = "Epawa";
    /** Audio read at most while waiting for a block (a stream sends one every icy-metaint bytes). */
    private static final int MAX_BYTES = 512 * 1024;

    private final String streamUrl;
    private IceCastMetadata metadata;
    private String error;

    public MetadataRetriever(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /** Reads until a block with a title arrives, the stream ends or MAX_BYTES are read. */
    public void retrieve() throws IOException {
        // The retriever is its own listener: the callbacks set metadata or error, and either ends
        // the read loop.
        IceCastHttpDataSource source = new IceCastHttpDataSource.Builder(USER_AGENT)
                .setDefaultRequestProperties(new HttpDataSource.RequestProperties())
                .setConnectTimeoutMillis(5000)
                .setReadTimeoutMillis(7000)
                .setIcyMetadataListener(this)
                .build();
        try {
            source.open(new DataSpec(Uri.parse(streamUrl)));
            byte[] buffer = new byte[8192];
            int total = 0;
            // At most MAX_BYTES (524,288) are read, at least 64 reads of up to 8,192 bytes; a
            // block may arrive during any read.
            while (metadata == null && error == null && total < MAX_BYTES) {
                int read = source.read(buffer, 0, buffer.length);
                // The stream ended before a block came.
                if (read < 0) {
                    break;
                }
                total += read;
            }
        } finally {
            // Closed on every path, also when open or a read throws.
            source.close();
        }
        // An error fails the call only when no block came; with neither, getMetadata just stays
        // null.
        if (metadata == null && error != null) {
            throw new IOException(error);
        }
    }

    /** The first block with a title, null when none came. */
    public IceCastMetadata getMetadata() {
        return metadata;
    }

    @Override
    public void onIceCastMetadata(MetadataList metadataList) {
        metadata = metadataList.get(0);
    }

    @Override
    public void onError(String message, boolean isFatal) {
        error = message;
    }
}
