/*
 * Receives player broadcasts carrying either metadata or an error and forwards them to the
 * listener only when the intent's sectionId matches the one given at construction, so each
 * section's receiver ignores the others. A metadata intent carries a count under "size" and each
 * item as a parcelable under its index written as a string.
 */
package com.obvizo.v2.core.common.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MetadataBroadcastReceiver extends BroadcastReceiver {

    private String mSectionId;
    private IMetadataListener metadataListener;

    public MetadataBroadcastReceiver(IMetadataListener pMetadataListener, String pSectionId) {

        this.metadataListener = pMetadataListener;
        this.mSectionId = pSectionId;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without an action carry nothing to dispatch.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "com.obvizo.v2.core.common.music.player.METADATA_ACTION":
                // A missing size counts as 0, giving an empty list.
                int size = intent.getIntExtra("size", 0);
                MetadataList metadataList = new MetadataList(size);
                for(int i = 0 ; i < size ; i++) {
                    // Items sit under keys "0" to "size-1"; a missing key adds null to the list.
                    IceCastMetadata metadata = intent.getParcelableExtra(String.valueOf(i));
                    metadataList.add(metadata);
                }

                    String sectionId = intent.getStringExtra("sectionId");
                    if (this.mSectionId.contentEquals(sectionId)) {
                        this.metadataListener.onIceCastMetadata(metadataList);
                    }

                break;
            case "com.obvizo.v2.core.common.music.player.ERROR_ACTION":
                String errorMessage = intent.getStringExtra("error");
                // An error without the flag is treated as fatal.
                boolean isFatal = intent.getBooleanExtra("isFatal", true);

                String sectionId_ = intent.getStringExtra("sectionId");
                if (this.mSectionId.contentEquals(sectionId_)) {
                    this.metadataListener.onError(errorMessage, isFatal);
                }

                break;

        }
    }
}
