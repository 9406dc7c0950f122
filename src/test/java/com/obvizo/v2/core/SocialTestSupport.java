package com.obvizo.v2.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Shared steps of the chat, comments, couponing, loyalty and QR code tests (not a test). */
public final class SocialTestSupport {

    private SocialTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most about 15 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are 150 rounds with a 100 ms sleep, so about 15 s plus the idling time. The
        // condition is checked after each idle so that posted tasks have run first.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        // It returns false on timeout instead of throwing, so the caller's assertion gives the
        // message.
        return false;
    }

    /** The settings of the stand-in server, as the start downloads them. */
    public static void loadSettings() throws InterruptedException {
        // The flag takes the init result, so a failed init leaves it false and the assertion below
        // fails after the wait.
        final AtomicBoolean done = new AtomicBoolean();
        DataManager.instance().init(new IDataManager.InitListener() {
            @Override
            public void onInitDone(boolean success) {
                done.set(success);
            }

            @Override
            public void onInitProgress(int percentage) {
            }
        });
        assertTrue("settings loaded", waitFor(done::get));
    }

    /** Settings, then the stand-in's account "tom" (user 12) logged in through the users API. */
    public static void loadSettingsAndLogin() throws InterruptedException {
        loadSettings();
        final AtomicBoolean done = new AtomicBoolean();
        // A failed login leaves the flag false, so it shows up as the "logged in" assertion
        // failing.
        GBApiUserManager.instance().doInternLogin(GBApplication.getAppContext(), "tom", "secret12", new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
                done.set(true);
            }

            @Override
            public void onRequestFailed(String message) {
            }
        });
        assertTrue("logged in", waitFor(done::get));
    }

    /** The section's screen as FragmentFactory makes it for the root navigation, in a plain activity. */
    public static AppCompatActivity showSection(String sectionId) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = FragmentFactory.createSimpleNavbarFragment(sectionId, -1, true);
        // commitNow makes the fragment's views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** A camera frame showing the text as a QR code (what the code scanner stand-in is handed). */
    public static Bitmap qrFrame(String text) throws WriterException {
        // The BitMatrix is read as get(x, y) and the pixels are stored row by row. For example, x
        // = 5, y = 2 goes to index 2 * 240 + 5 = 485.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** The device has a camera and the user allowed it. */
    public static void grantCamera() {
        // Both are set: the feature says the device has a camera, and the permission says the user
        // allowed it.
        shadowOf(GBApplication.getAppContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf((Application) GBApplication.getAppContext()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The shown text view with that text, or null. */
    public static TextView findText(View view, String text) {
        // Hidden views are skipped and any text containing the search text matches. The search
        // goes depth first and returns the first match in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
