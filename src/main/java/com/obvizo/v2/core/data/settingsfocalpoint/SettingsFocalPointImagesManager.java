/*
 * Two maps are filled ahead of use: fetchSettingsImageIds walks the settings tree to map each
 * image url to its id, and preloadFromJsondata maps ids to focal points. getFocalPointBitmap loads
 * the bitmap through DataManager and finds its point through both maps. It then cuts the largest
 * part with the target's aspect ratio around that point and scales it to the target size. The name
 * passed must be the image url for its id to be found; before both loaders run, or on any miss,
 * the centre is used.
 */
package com.obvizo.v2.core.data.settingsfocalpoint;

import android.graphics.Bitmap;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings images cut to the size of the view that shows them, around their focal point: the
 * settings name each image's id ("imageId" beside "imageUrl"), the focal data give the point of an
 * id as {"<imageId>": {"x": 0..1, "y": 0..1}}; the centre when unknown.
 */
public class SettingsFocalPointImagesManager {

    private static SettingsFocalPointImagesManager sInstance;

    private final Map<String, String> mImageIds = new ConcurrentHashMap<>();
    private final Map<String, float[]> mFocalPoints = new ConcurrentHashMap<>();

    public static synchronized SettingsFocalPointImagesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsFocalPointImagesManager();
        }
        return sInstance;
    }

    public Bitmap getFocalPointBitmap(String imageName, int width, int height) {
        Bitmap bitmap = DataManager.instance().getSettingsBitmap(imageName, width, height);
        // A missing bitmap or a non-positive target size is returned without cropping.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Cover fit: for a 1000x500 bitmap and a 200x200 target, scale is max(0.2, 0.4) = 0.4,
        // which gives a 500x500 crop.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        float[] focal = getFocalPoint(imageName);
        // The crop is centred on the focal point and clamped inside the bitmap: with x = 0.8 in
        // the example above, round(800 - 250) = 550 is clamped to 1000 - 500 = 500.
        int left = Math.max(0, Math.min(bitmap.getWidth() - cropWidth, Math.round(focal[0] * bitmap.getWidth() - cropWidth / 2f)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - cropHeight, Math.round(focal[1] * bitmap.getHeight() - cropHeight / 2f)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /**
     * Keeps the id of every image of the settings (nodes with "imageUrl" and "imageId").
     */
    public void fetchSettingsImageIds(JsonNode node) {
        if (node == null) {
            return;
        }
        if (node.isObject() && node.path("imageUrl").isTextual() && node.path("imageId").isTextual()) {
            mImageIds.put(node.get("imageUrl").asText(), node.get("imageId").asText());
        }
        // Object nodes iterate their field values and arrays their elements, so every depth is
        // searched; a url seen again keeps its last id.
        for (JsonNode child : node) {
            fetchSettingsImageIds(child);
        }
    }

    /**
     * Reads the focal points of the images' ids.
     */
    public void preloadFromJsondata(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            Iterator<String> ids = json.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                JSONObject point = json.optJSONObject(id);
                if (point != null) {
                    // Entries that are not objects are skipped, a missing coordinate is 0.5, and a
                    // repeated id keeps its last point.
                    mFocalPoints.put(id, new float[]{(float) point.optDouble("x", 0.5), (float) point.optDouble("y", 0.5)});
                }
            }
        } catch (JSONException e) {
            GBLog.w("SettingsFocalPoint", "Invalid focal point data: " + e.getMessage());
        }
    }

    private float[] getFocalPoint(String imageName) {
        String id = mImageIds.get(imageName);
        float[] point = id != null ? mFocalPoints.get(id) : null;
        return point != null ? point : new float[]{0.5f, 0.5f};
    }
}
