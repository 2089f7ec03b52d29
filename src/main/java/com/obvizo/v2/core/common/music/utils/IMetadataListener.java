package com.obvizo.v2.core.common.music.utils;

/** Told of a stream's "now playing" metadata and of the errors met while reading it. */
public interface IMetadataListener {

    /**
     * Called for each new block; MetadataRetriever keeps the first entry.
     */
    void onIceCastMetadata(MetadataList metadataList);

    /**
     * MetadataRetriever stops reading at the first error.
     */
    void onError(String message, boolean isFatal);
}
