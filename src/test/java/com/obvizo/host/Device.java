package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part for the start host: camera and gallery. The host has a back camera (its system feature;
 * the permission is granted when asked, as every permission is); a tap "camera=TEXT" shows the code scanner
 * on screen a frame holding TEXT as a QR code, as a camera pointed at that code does. A pick or capture the
 * app starts (ACTION_GET_CONTENT, a chooser holding one, ACTION_PICK, ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT)
 * is answered as the phone's gallery or camera app does: RESULT_OK with the stand-in's photo
 * (stubs/server/data/files/items/photo1.png), which the gallery holds in the app's cache. The host's
 * MediaStore reads a picture's bitmap from its Uri (Images), where Robolectric's gives a blank square.
 */
public final class Device {

    /** Size of the camera frame, in pixels. */
    private static final int FRAME = 480;

    private Device() {
    }

    /** Declares the back camera; called before the launcher starts. */
    static void setUp(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** Shows the code scanner of the window in front a frame holding the text as a QR code; false when none is shown. */
    static boolean showCode(List<View> roots, String text) throws WriterException {
        // Only the first root, the window in front, is searched.
        CodeScannerView view = roots.isEmpty() ? null : StartHost.firstShown(roots.get(0), CodeScannerView.class);
        CodeScanner scanner = view == null ? null : view.getCodeScanner();
        if (scanner == null) {
            return false;
        }
        // Encoded at the frame's size, so each matrix bit maps to one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, FRAME, FRAME);
        int[] pixels = new int[FRAME * FRAME];
        for (int y = 0; y < FRAME; y++) {
            for (int x = 0; x < FRAME; x++) {
                // BitMatrix.get takes (x, y); the pixel array is row-major, index y * 480 + x.
                pixels[y * FRAME + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The decode result is only printed; a frame the scanner cannot read still returns true.
        boolean decoded = scanner.decodeFrame(Bitmap.createBitmap(pixels, FRAME, FRAME, Bitmap.Config.ARGB_8888));
        System.out.println(decoded ? "(camera: the scanner read \"" + text + "\")" : "(camera: the scanner is not reading)");
        return true;
    }

    /**
     * Answers a pick or capture that the activity started, as the gallery (or the camera app) does;
     * false for any other intent.
     */
    static boolean answer(Activity activity, Intent started) {
        Intent intent = started;
        // A chooser is unwrapped to the intent it offers, but the result still goes to the started
        // chooser intent.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = intent.getAction();
        // The photo path is relative to the working directory unless standin.data is set.
        File photo = new File(System.getProperty("standin.data", "stubs/server/data"), "files/items/photo1.png");
        Intent result;
        if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
            if (intent.getType() != null && !intent.getType().startsWith("image/") && !intent.getType().equals("*/*")) {
                return false;
            }
            File picked = new File(activity.getCacheDir(), "gallery/" + photo.getName());
            picked.getParentFile().mkdirs();
            try {
                Files.copy(photo.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            result = new Intent().setData(Uri.fromFile(picked));
            System.out.println("(gallery: picked " + photo.getName() + ")");
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                Files.copy(photo.toPath(), out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // With EXTRA_OUTPUT the answer carries no data; the app reads the picture from its own
            // Uri.
            result = null;
            System.out.println("(camera: took a picture into " + output + ")");
        } else {
            return false;
        }
        // Answered on the started intent, not the unwrapped one, so the app's pending request
        // matches.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        return true;
    }

    /** MediaStore.Images.Media as on a device: getBitmap decodes the picture the Uri opens. */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {

        /**
         * Replaces Robolectric's getBitmap; decodeStream returns null for data it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
