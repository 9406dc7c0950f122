/*
 * Looks up details for a stream title off the UI thread and attaches them to the given metadata
 * object. doInBackground fills a three-slot array with cover-art URL, duration as text and
 * purchase URL; onPostExecute copies them in and notifies the listener. setMetadataListener must
 * be called before execute.
 */
package com.obvizo.v2.core.common.music.utils;

import android.os.AsyncTask;

public class ItunesQueryTask extends AsyncTask<Void, Void, String[]> {
	private IMetadataListener metadataListener;
    private IceCastMetadata metadata;

    public void setMetadataListener(IMetadataListener metadataListener) {
        this.metadataListener = metadataListener;
    }
	
	public ItunesQueryTask(IceCastMetadata metadata) {
        this.metadata = metadata;
	}
	@Override
	protected String[] doInBackground(Void... voids) {
		ItunesQuery query = new ItunesQuery(metadata.getStreamTitle());
		String[] results = new String[]{null, null, null};
		try {
			query.execute();
            results[0] = query.getCoverartUrl();
			results[1] = String.valueOf(query.getDuration());
            results[2] = query.getPurchaseUrl();

		} catch (Exception e) {
            // Slots not yet filled stay null, and the query is released in finally either way.
            metadataListener.onError(e.getMessage(), false);
		} finally {
			query.release();
		}
		return results;
	}
	
	@Override
	protected void onPostExecute(String[] results) {
		
		metadata.setCoverartUrl(results[0]);
		// results[1] is null only when the query failed before the duration was read, so duration
		// becomes 0.
		if (null != results[1])
		{
			metadata.setDuration(Integer.parseInt(results[1]));
		}
		else
		{
			metadata.setDuration(0);
		}

        metadata.setPurchaseUrl(results[2]);
        metadataListener.onIceCastMetadata(new MetadataList(metadata));
	}
}
