// Stand-in for Google Ad Manager's com.google.android.gms.ads.doubleclick.PublisherAdRequest: Play
// services ads cannot be served beside this app's other libraries (see README, stubs).
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
