/*
 * Builds the ad request URL by appending pool, device and locale details as query parameters,
 * keeping the stored device id in a static field across calls.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;

import java.util.Locale;

public class CheetahUtils {

    /**
     * Filled by the first non-null read from preferences; while no id is stored it stays null and
     * the lookup repeats on every call.
     */
    private static String udid = null;

    public static String buildUri(Context context, String url, String poolId) {

        if (udid == null) {
            SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                            Context.MODE_PRIVATE);

            udid = preferences.getString("UDID", null);
        }

        // appendQueryParameter encodes each value and keeps the existing query, so a base with
        // query a=1 and pool 42 gives a URL whose query starts a=1&pool=42&os_name=Android.
        Uri url_uri = Uri.parse(url);
        Uri.Builder url_builder = url_uri.buildUpon();

        url_builder.appendQueryParameter("pool", poolId);
        url_builder.appendQueryParameter("os_name", "Android");
        url_builder.appendQueryParameter("osversion_name", Build.VERSION.RELEASE);
        url_builder.appendQueryParameter("brand_name", Build.BRAND);
        url_builder.appendQueryParameter("model_name", Build.MODEL);
        url_builder.appendQueryParameter("androidid",
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // deviceid is added only when a stored id exists.
        if (udid != null) {
            url_builder.appendQueryParameter("deviceid", udid);
        }

        url_builder.appendQueryParameter("macadress", getMacAddress(context));
        url_builder.appendQueryParameter("referrer", context.getApplicationContext().getPackageName());
        url_builder.appendQueryParameter("lang", Locale.getDefault().getLanguage());

        return url_builder.build().toString();
    }

    public static String getMacAddress(Context context) {
        // Returns whatever the current Wi-Fi connection info reports as the MAC address.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        return wInfo.getMacAddress();
    }

}
