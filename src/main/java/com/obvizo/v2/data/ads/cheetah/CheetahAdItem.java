/*
 * Ad configuration item that marks itself with the MOBPARTNER type and takes its pool id and home
 * pool id from a JSON node.
 */
package com.obvizo.v2.data.ads.cheetah;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

import java.io.Serializable;

public class CheetahAdItem extends AdItem implements Serializable {

    private static final String TAG = CheetahAdItem.class.getSimpleName();

    private String poolId;
    private String homePoolId;

    /**
     * CONSTRUCTORS
     */
    public CheetahAdItem(final JsonNode node) {
        super();
        mType = SettingsConstants.AdType.MOBPARTNER;

        try {
            // A missing key leaves its id null and a non-text value yields null through
            // textValue(); a null node throws into the catch, leaving both ids null.
            if(node.has("poolId")) {
                poolId = node.path("poolId").textValue();
            }
            if(node.has("homePoolId")) {
                homePoolId = node.path("homePoolId").textValue();
            }
        } catch(Exception e) {
            GBLog.w(TAG, "poolId impossible to get, campaign not retrieved");
        }
    }

    /**
     * Get PoolId
     */
    public String getPoolId() {
        return poolId;
    }
    /**
     * Get Home PoolId
     */
    public String getHomePoolId() {
        return homePoolId;
    }
}
