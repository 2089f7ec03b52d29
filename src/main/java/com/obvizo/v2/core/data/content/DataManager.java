package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.geofence.GBGeofence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's data: fonts, drawables and the content that the sections and widgets show.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    private static DataManager instance;

    private final Map<String, Typeface> mTypefaces = new HashMap<>();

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
        if (!mTypefaces.containsKey(urlFont)) {
            Context context = GBApplication.getAppContext();
            Typeface typeface = null;
            try {
                if (urlFont.startsWith("http")) {
                    File file = new File(context.getCacheDir(), "font_" + Integer.toHexString(urlFont.hashCode()));
                    if (!file.exists()) {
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

    private static File getGeofencesFile() {
        return new File(GBApplication.getAppContext().getFilesDir(), "geofences.cache");
    }

    /** The geofences saved last, or null when none were saved. */
    @SuppressWarnings("unchecked")
    public synchronized List<GBGeofence> getGeofences() {
        File file = getGeofencesFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
            return (List<GBGeofence>) input.readObject();
        } catch (Exception e) {
            GBLog.e(TAG, "geofences impossible to read", e);
            return null;
        }
    }

    public synchronized void saveGeofences(List<GBGeofence> geofences) {
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getGeofencesFile()))) {
            output.writeObject(new ArrayList<>(geofences));
        } catch (Exception e) {
            GBLog.e(TAG, "geofences impossible to save", e);
        }
    }
}
