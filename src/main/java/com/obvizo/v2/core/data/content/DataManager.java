package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.geofence.GBGeofence;
import com.obvizo.v2.data.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's data: fonts, drawables and the content that the sections and widgets show.
 */
public class DataManager implements IDataManager {

    private static final String TAG = "DataManager";

    /**
     * Created on first use, under the class lock of instance().
     */
    private static DataManager instance;

    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    private final Map<String, Bitmap> mSettingsBitmaps = new HashMap<>();
    /**
     * Runs the bitmap and item fetches. Threads are created as needed and reused when idle.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized DataManager instance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
    }

    /**
     * The typeface of a font file: a URL is downloaded once into the cache folder, any other name
     * is a file of the assets. Null (the default typeface) when there is none or it can't be read.
     */
    public synchronized Typeface getTypeface(String urlFont) {
        if (!Utils.isStringValid(urlFont)) {
            return null;
        }
        // A failure is cached as null too, so a font that can't be loaded is tried once per
        // process only.
        if (!mTypefaces.containsKey(urlFont)) {
            Context context = GBApplication.getAppContext();
            Typeface typeface = null;
            try {
                if (urlFont.startsWith("http")) {
                    // Named after the URL's hash code, so the same URL finds its file again on
                    // later runs.
                    File file = new File(context.getCacheDir(), "font_" + Integer.toHexString(urlFont.hashCode()));
                    if (!file.exists()) {
                        // Downloads while holding the instance lock, so fonts, bitmaps and
                        // geofences wait meanwhile. This must not run on the main thread.
                        HttpResult result = GBNetworkManager.instance().get(urlFont, null);
                        try (InputStream input = result.getDownloadStream(); FileOutputStream output = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = input.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }
                        }
                    }
                    typeface = Typeface.createFromFile(file);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), urlFont);
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Font impossible to load: " + urlFont, e);
            }
            mTypefaces.put(urlFont, typeface);
        }
        return mTypefaces.get(urlFont);
    }

    public static Drawable getVectorDrawableFromResource(int resId) {
        return GBApplication.getAppContext().getDrawable(resId);
    }

    /**
     * The image of a settings URL (an icon), downloaded once and kept; an asset file for any other
     * name. Null when there is none or it can't be read.
     */
    public synchronized Bitmap getSettingsBitmap(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        // A null result is cached too, so a URL that failed is not fetched again while the process
        // lives.
        if (!mSettingsBitmaps.containsKey(url)) {
            Bitmap bitmap = null;
            // The stream is closed whichever source it came from.
            try (InputStream input = url.startsWith("http") ? GBNetworkManager.instance().get(url, null).getDownloadStream()
                    : GBApplication.getAppContext().getAssets().open(url)) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                GBLog.e(TAG, "Image impossible to load: " + url, e);
            }
            mSettingsBitmaps.put(url, bitmap);
        }
        return mSettingsBitmaps.get(url);
    }

    /**
     * Shows the settings bitmap of the URL in the view, fetched off the main thread; the view shows
     * nothing meanwhile, and keeps nothing if it was given another URL since.
     */
    public void retrieveSettingsBitmap(final String url, final ImageView imageView) {
        // The tag marks the URL the view wants now. It is set before anything else, so a slower,
        // older fetch finds another tag and is dropped.
        imageView.setTag(url);
        // Cleared at once, so a reused view doesn't show its previous image while the new one
        // loads.
        imageView.setImageBitmap(null);
        if (!Utils.isStringValid(url)) {
            return;
        }
        // getSettingsBitmap blocks on the network, so it runs on the pool.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getSettingsBitmap(url);
                // Views may only be touched on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // url is the receiver because the tag may be null.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void retrieveItems(final String request, final boolean useGeoloc, final boolean refresh, final ItemsListener listener) {
        // The request runs on the pool, and the listener is called on the main thread in both
        // outcomes.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ItemsContainer container = getItems(request, useGeoloc, refresh);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Null covers both a failed request and an answer that can't be read.
                        if (container != null) {
                            listener.itemsRetrieved(container);
                        } else {
                            listener.itemsNotRetrieved();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the section's item of that id (an item link's item) from the section's content
     * source: the listener gets a list that holds it, or none when the source has no such item.
     */
    public void retrieveItem(String sectionId, String itemId, ItemsListener listener) {
        GBContentSource source = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
        String request = source.getRequestStringWithSortReplacement();
        // The id is encoded and joined with & when the request already has a query, so
        // list?sort=date gives list?sort=date&id=42. A null request is passed on as it is.
        if (request != null) {
            request += (request.contains("?") ? "&" : "?") + "id=" + Uri.encode(itemId);
        }
        retrieveItems(request, source.useGeoloc(), false, listener);
    }

    /**
     * Fetches and reads one page of a content list, blocking: the server answers
     * {"items": [{"type": "article"|"event"|"sound", "id", "title", "date", ...}], "nextPage": url,
     * "pageInfos": {...}}. Null when the request fails or its answer can't be read.
     */
    public ItemsContainer getItems(String request, boolean useGeoloc, boolean refresh) {
        if (!Utils.isStringValid(request)) {
            return null;
        }
        // On refresh, Cache-Control: no-cache asks for a fresh answer. The position is sent only
        // when useGeoloc.
        HttpResult result = GBNetworkManager.instance().get(request, useGeoloc ? getLocationParams() : null,
                refresh ? Collections.singletonMap("Cache-Control", "no-cache") : null, -1);
        if (!result.is2XX() || result.getDownloadStream() == null) {
            GBLog.w(TAG, "Items not retrieved (" + result.getHTTPCode() + "): " + request);
            return null;
        }
        try {
            JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
            ItemsContainer container = new ItemsContainer();
            JSONArray items = json.optJSONArray("items");
            // A missing "items" array gives an empty page, not null.
            for (int i = 0; items != null && i < items.length(); i++) {
                GBItem item = createItem(items.getJSONObject(i));
                // Entries of an unknown type are dropped, so the page may hold fewer items than
                // the array.
                if (item != null) {
                    container.items.add(item);
                }
            }
            // Null when the key is absent, which marks the last page.
            container.nextPage = json.optString("nextPage", null);
            JSONObject pageInfos = json.optJSONObject("pageInfos");
            container.infos = pageInfos == null ? null : new GBSoundCloudPageinfo(pageInfos);
            return container;
        } catch (Exception e) {
            GBLog.e(TAG, "Items impossible to read: " + request, e);
            return null;
        }
    }

    /** The item of one entry of an "items" array, by its type; null for an unknown type. */
    public static GBItem createItem(JSONObject json) {
        // A missing type gives the empty string, which falls to the default. Besides the
        // documented types, "user" entries are read too.
        String type = json.optString("type", "");
        switch (type) {
            case "article":
                return new GBArticle(json);
            case "event":
                return new GBEvent(json);
            case "sound":
                return new GBSound(json);
            case "user":
                return new GBUser(json);
            default:
                GBLog.w(TAG, "Item of unknown type skipped: " + type);
                return null;
        }
    }

    /** The device's last known position as "lat" and "lng", empty when there is none or no permission. */
    private static Map<String, String> getLocationParams() {
        Map<String, String> params = new HashMap<>();
        try {
            LocationManager manager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            // The passive provider gives only a position some other request already obtained, and
            // asks for no new fix.
            Location location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (location != null) {
                params.put("lat", String.valueOf(location.getLatitude()));
                params.put("lng", String.valueOf(location.getLongitude()));
            }
        } catch (SecurityException e) {
            // Without location permission the request goes out with no position.
            GBLog.w(TAG, "Location not permitted");
        }
        return params;
    }

    private static File getGeofencesFile() {
        // Kept in the app's files folder, not the cache, so the system does not clear it.
        return new File(GBApplication.getAppContext().getFilesDir(), "geofences.cache");
    }

    /** The geofences saved last, or null when none were saved. */
    @SuppressWarnings("unchecked")
    public synchronized List<GBGeofence> getGeofences() {
        // Reading holds the same lock as saveGeofences, so within the process a read never meets a
        // half-written file.
        File file = getGeofencesFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            // Unchecked cast of the ArrayList that saveGeofences wrote. A file holding anything
            // but a List throws here and gives null.
            return (List<GBGeofence>) input.readObject();
        } catch (Exception e) {
            GBLog.e(TAG, "geofences impossible to read", e);
            return null;
        }
    }

    /**
     * The list is copied into an ArrayList, so a serializable list is written whichever List was
     * given. Each geofence must be serializable as well, or nothing is saved and the error is only
     * logged.
     */
    public synchronized void saveGeofences(List<GBGeofence> geofences) {
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getGeofencesFile()))) {
            output.writeObject(new ArrayList<>(geofences));
        } catch (Exception e) {
            GBLog.e(TAG, "geofences impossible to save", e);
        }
    }
}
