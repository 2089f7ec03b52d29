// Stand-in for the Smaato SDK's com.smaato.soma.AdSettings, the ids and size of a request.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

public class AdSettings {
    /**
     * Ignored here, unlike the SDK, which stores the id.
     */
    public void setPublisherId(long publisherId) {
    }

    public void setAdspaceId(long adspaceId) {
    }

    public void setAdDimension(AdDimension adDimension) {
    }
}
