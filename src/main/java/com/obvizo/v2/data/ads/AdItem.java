package com.obvizo.v2.data.ads;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;
import com.obvizo.v2.data.ads.dfp.DfpAdItem;
import com.obvizo.v2.data.ads.facebook.FacebookItem;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxAdItem;
import com.obvizo.v2.data.ads.smaato.SmaatoItem;
import com.obvizo.v2.data.ads.swelen.SwelenItem;

import java.util.Locale;

/**
 * One entry of the ads strategy (settings "ads"/"strategy"): its network, in the entry's "type"
 * key as the AdType's name in lower or upper case ("admob", "mobpartner", "internal" ...).
 */
public class AdItem {

    /**
     * Each subclass constructor sets this. AdsBannerManager switches on it and casts the item to
     * the matching subclass, so the type and the class must agree.
     */
    protected SettingsConstants.AdType mType;

    /**
     * The typed item of a strategy entry, or null for a missing entry or an unknown network.
     */
    public AdItem getAdItemsWithJson(JsonNode node) {
        // A missing key gives "", which falls to default. Locale.US keeps the upper-casing fixed:
        // under a Turkish locale "internal" would become "İNTERNAL" and miss its case.
        String type = Settings.getString(node, "type", "").toUpperCase(Locale.US);
        switch (type) {
            case "INTERNAL":
                return new InternalAdItem(node);
            case "ADMOB":
                return new AdmobAdItem(node);
            case "SWELEN":
                return new SwelenItem(node);
            case "DFP":
                return new DfpAdItem(node);
            // The "mobpartner" word is served by the Cheetah classes.
            case "MOBPARTNER":
                return new CheetahAdItem(node);
            case "MOBFOX":
                return new MobfoxAdItem(node);
            case "SMAATO":
                return new SmaatoItem(node);
            case "FACEBOOK":
                return new FacebookItem(node);
            default:
                return null;
        }
    }
}
