package com.obvizo.v2.core.common.music.utils;

import java.util.ArrayList;

/** The metadata handed to a listener, newest first. */
public class MetadataList extends ArrayList<IceCastMetadata> {

    /**
     * Empty, with room for size entries.
     */
    public MetadataList(int size) {
        super(size);
    }

    /**
     * Holds just this one entry.
     */
    public MetadataList(IceCastMetadata metadata) {
        super(1);
        add(metadata);
    }
}
