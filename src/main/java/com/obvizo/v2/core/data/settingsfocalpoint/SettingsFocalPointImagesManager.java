package com.obvizo.v2.core.data.settingsfocalpoint;

import android.graphics.Bitmap;

import com.obvizo.v2.core.data.content.DataManager;

/**
 * Settings images cut to the size of the view that shows them, around their centre (the settings
 * give no focal point here).
 */
public class SettingsFocalPointImagesManager {

    private static SettingsFocalPointImagesManager sInstance;

    public static synchronized SettingsFocalPointImagesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsFocalPointImagesManager();
        }
        return sInstance;
    }

    public Bitmap getFocalPointBitmap(String imageName, int width, int height) {
        Bitmap bitmap = DataManager.instance().getSettingsBitmap(imageName, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
