package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The content side of the data manager: a content source's item list, fetched in the background
 * and handed to a listener on the main thread.
 */
public interface IDataManager {

    /** One page of a content list. */
    class ItemsContainer {
        /**
         * Starts empty, and getItems only ever adds items that were read.
         */
        public List<GBItem> items = new ArrayList<>();
        /** What the list shows besides its items (a SoundCloud page's GBSoundCloudPageinfo), or null. */
        public Object infos;
        /** The request of the next page, null on the last page. */
        public String nextPage;
    }

    /**
     * DataManager calls exactly one of the two per request, on the main thread.
     */
    interface ItemsListener {
        void itemsRetrieved(ItemsContainer itemsContainer);

        void itemsNotRetrieved();
    }

    /**
     * Fetches the items of the request (with the device's location when useGeoloc, past any cache
     * when refresh) and calls the listener back on the main thread.
     */
    void retrieveItems(String request, boolean useGeoloc, boolean refresh, ItemsListener listener);
}
