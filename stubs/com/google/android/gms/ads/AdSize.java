// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize: Play services ads cannot be
// served beside this app's other libraries (see README, stubs). A banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no width or height, unlike the real AdSize.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
