/*
 * Pairs a content item with a download reference and the id of its section, and serializes itself
 * by hand. It writes the section id, the reference and then the item's raw JSON text; readObject
 * reads them back in the same order and rebuilds the item from the JSON through GBItemFactory.
 */
package com.obvizo.v2.core.data.models.content;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GBItemOnDownloadQueue implements Serializable {

    private static final long serialVersionUID = -471705292953031964L;

    /**
     * The GBItemOnDownloadQueue gathers together a sectionId, a GBItem and its download reference.
     * The item is serialized through its JSON representation.
     */

    private static final String TAG = GBItemOnDownloadQueue.class.getSimpleName();

    public GBItem item;
    public long downloadReference;
    public String sectionId;

    public GBItemOnDownloadQueue(final GBItem item, final long downloadReference, final String sectionId) {
        this.item = item;
        this.downloadReference = downloadReference;
        this.sectionId = sectionId;
        GBLog.d(TAG, "new ItemOnDownloadQueue = " + this);
    }

    @Override
    public String toString() {
        // Requires a non-null item.
        return "ITEM " + this.item.toString() + "," +
               "REFERENCE " + this.downloadReference + "," +
               "SECTION_ID " + this.sectionId;

    }


    /**
     * Must read in the order writeObject writes. If the JSON text cannot be parsed, item is left
     * null and only the error is logged.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

        sectionId = aInputStream.readUTF();
        downloadReference = aInputStream.readLong();
        try {
            JSONObject jsonObject = new JSONObject(aInputStream.readUTF());
            item = GBItemFactory.createItem(jsonObject);
        } catch (JSONException e) {
            GBLog.e(TAG, "impossible to read the GBItem");
        }
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

        // writeUTF rejects null and limits each string to 65535 encoded bytes, so sectionId and
        // the item JSON must both meet that.
        aOutputStream.writeUTF(sectionId);
        aOutputStream.writeLong(downloadReference);
        aOutputStream.writeUTF(item.getItemJsonString());
    }
}
