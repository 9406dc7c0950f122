/*
 * Fetches a stream's current metadata from a URL off the UI thread. If it differs from
 * lastInstance, adds iTunes cover art, duration and purchase URL, then passes it to the listener
 * on the UI thread. A retrieval IOException is reported at once from the background thread with
 * flag true. A failure in the lookup is stored and reported in onPostExecute with flag false.
 * Missing or unchanged metadata yields null, so no notification follows.
 */
package com.obvizo.v2.core.common.music.utils;

import android.os.AsyncTask;

import java.io.IOException;

public class MetadataTask extends AsyncTask<String, Void, IceCastMetadata> {
    private Exception exception=null;
    private IMetadataListener metadataListener;
    private IceCastMetadata lastInstance;

    public MetadataTask(IMetadataListener listener, IceCastMetadata lastInstance) {
        metadataListener = listener;
        this.lastInstance = lastInstance;
    }

    protected IceCastMetadata doInBackground(String... urls) {
        // Only the first URL argument is used.
        MetadataRetriever mRetriever = new MetadataRetriever(urls[0]);
        IceCastMetadata newMetadata = null;
        try {
            mRetriever.retrieve();
        } catch (IOException e) {
            metadataListener.onError(e.getMessage(), true);
        }
        try {
            //query iTunes only if something has changed
            if( mRetriever.getMetadata() != null && !mRetriever.getMetadata().equals(lastInstance)){
                newMetadata = mRetriever.getMetadata();

                ItunesQuery query = new ItunesQuery(newMetadata.getStreamTitle());
                query.execute();

                newMetadata.setCoverartUrl(query.getCoverartUrl());
                newMetadata.setDuration(query.getDuration());
                newMetadata.setPurchaseUrl(query.getPurchaseUrl());

                query.release();
            }
        } catch (Exception e1) {
            exception = e1;
        }
        // If the iTunes query throws, newMetadata is still returned, possibly without the iTunes
        // fields.
        return newMetadata;
    }

    protected void onPostExecute(IceCastMetadata output) {
        if(exception!=null){
            // A failed lookup is reported here, on the UI thread.
            metadataListener.onError(exception.getMessage(), false);
        }
        if(output!=null && metadataListener!=null){
            metadataListener.onIceCastMetadata(new MetadataList(output));
        }
    }
}
