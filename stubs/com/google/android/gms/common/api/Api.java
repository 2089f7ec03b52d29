/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api): Play services cannot be
 * had here (no served version fits beside the others, and it is not on a Robolectric device). Only
 * what the app calls. An Api names a service that a GoogleApiClient connects to.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    /**
     * The real Api also needs a client builder and key.
     */
    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
