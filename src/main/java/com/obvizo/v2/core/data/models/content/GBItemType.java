package com.obvizo.v2.core.data.models.content;

/** The kind of a content item, named by the "type" key of each item the server sends. */
public enum GBItemType {
    /**
     * GBSound gives SOUND and GBUser gives USER from getItemType.
     */
    ARTICLE, EVENT, SOUND, USER
}
