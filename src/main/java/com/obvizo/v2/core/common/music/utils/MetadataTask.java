/*
 * Fetches the current metadata for a stream off the main thread and, when it is new, adds iTunes
 * cover art, duration and purchase URL before handing it to the listener on the main thread. The
 * first execute parameter goes to MetadataRetriever. A retrieval IOException is reported as fatal;
 * a failure during the iTunes step is reported as non-fatal right away, kept in exception, and
 * reported again in onPostExecute.
 */
package com.obvizo.v2.core.common.music.utils;

import android.os.AsyncTask;

import java.io.IOException;

 /***********************************************************************************************************************************
 ********************************************** Display Streaming Metadata ********************************************************
 ****************************** Get songs metadata and iTunes cover art *************************************************************
 ***********************************************************************************************************************************
 **********************************************************************************************************************************/
public class MetadataTask extends AsyncTask<String, Void, IceCastMetadata> {

    /**
     * Metadata already shown; an equal result is not looked up or delivered again.
     */
    private IceCastMetadata lastInstance;

    private IMetadataListener metadataListener;
    private Exception exception = null;


    public MetadataTask(IMetadataListener pMetadataListener, IceCastMetadata lastInstance) {
        this.metadataListener = pMetadataListener;
    	this.lastInstance = lastInstance;
    }
    @Override
    protected IceCastMetadata doInBackground(String... params) {
        MetadataRetriever metadataRetriever = new MetadataRetriever(params[0]);

        try {
            metadataRetriever.retrieve();
        }
        catch(IOException e){
            // Processing goes on after a failure; whether anything is delivered depends on
            // getMetadata below.
            this.metadataListener.onError(e.getMessage(),true);
        }

        // only continue if the retrieved metadata exists and differs from the last instance
        IceCastMetadata metadata = null;

        try {
            // The equality test skips the iTunes lookup when the title has not changed.
            if (metadataRetriever.getMetadata() != null && ! metadataRetriever.getMetadata().equals(lastInstance)) {
                metadata = metadataRetriever.getMetadata();
                ItunesQuery itunesQuery = new ItunesQuery(metadata.getStreamTitle());
                itunesQuery.execute();
                metadata.setCoverartUrl(itunesQuery.getCoverartUrl());
                metadata.setDuration(itunesQuery.getDuration());
                metadata.setPurchaseUrl(itunesQuery.getPurchaseUrl());
                itunesQuery.release();
            }
        }
        catch (Exception e) {
            // Kept so onPostExecute, on the main thread, also sees the failure.
            exception = e;
            this.metadataListener.onError(e.getMessage(), false);
        }
        // If the lookup throws after metadata was set, that metadata is still returned, without
        // the iTunes fields.
        return metadata;

    }

    @Override
    protected void onPostExecute(IceCastMetadata metadata) {

        if(exception != null)
            this.metadataListener.onError(exception.getMessage(), false);

        // Delivered as a one-item list, the same form the other metadata sources use.
        if(metadata != null && this.metadataListener != null) {
            this.metadataListener.onIceCastMetadata(new MetadataList(metadata));
        }

    }

}
