/*
 * Static helpers that check and request Android runtime permissions for the camera, notifications,
 * storage and foreground media playback, built on ContextCompat and ActivityCompat. Checks use the
 * application context, so they need no screen. Requests need an Activity or Fragment and use fixed
 * request codes (0 camera, 7 notifications, 2 storage), which the caller's result handler must
 * match. Storage helpers do nothing from API 29 up. The camera settings popup is shown only when
 * the system would not show a rationale.
 */
package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.languages.Languages;

public class PermissionsUtils {

    private static final String TAG = "PermissionsUtils";
  
  /**
   * Gets the popup's outcome: onCancel when the dialog is cancelled, including by its Cancel
   * button, and onSettingsRedirectionClicked just before app settings open.
   */
  public interface CameraPermissionSettingsPopupListener {
    void onCancel();

    void onSettingsRedirectionClicked();
  }

  public interface PermissionResultCallback {
    void onPermissionResult(boolean granted);
  }

  /**
   * Checked against the application context, so the result is the app-wide grant state, whichever
   * screen asks.
   */
  public static boolean isPermissionGranted(String permission) {
    return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean isCameraPermissionGranted() {
    return isPermissionGranted(Manifest.permission.CAMERA);
  }

  /**
   * The result arrives in the fragment's onRequestPermissionsResult with request code 0, the same
   * code the activity variant uses.
   */
  public static void requestCameraPermissionFromFragment(Fragment fragment) {
    fragment.requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
  }

  public static void requestCameraPermissionFromActivity(Activity context) {
    ActivityCompat.requestPermissions(context, new String[] {Manifest.permission.CAMERA}, 0);
  }

  /**
   * Uses request code 7.
   */
  public static void requestNotificationsPermissionFromActivity(Activity context) {
    ActivityCompat.requestPermissions(context,
            new String[] {Manifest.permission.POST_NOTIFICATIONS}, 7);
  }

  /**
   * On API level 29 and above, always returns true.
   */
  public static boolean isStoragePermissionForMediaGranted() {
    if (Utils.has_API29()) { return true; }

    // Below API 29, both read and write must be granted; either one alone gives false.
    return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
        isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /**
   * On API level 29 and above, nothing is requested.
   */
  public static void requestStoragePermissionFromActivity(Activity context) {
    if (Utils.has_API29()) { return; }

    ActivityCompat.requestPermissions(context,
        new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        2);
  }

  /**
   * Fragment variant of the storage request, with the same code 2 and the same API 29 cutoff.
   */
  public static void requestStoragePermissionFromFragment(Fragment fragment) {
    if (Utils.has_API29()) { return; }

    fragment.requestPermissions(
        new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        2);
  }

  /**
   * @see #requestStoragePermissionFromFragment
   */
  public static void showToastForStoragePermission(){
    Toast.makeText(GBApplication.getAppContext(), Languages.getStoragePermissionMustBeGranted(),
            Toast.LENGTH_LONG).show();
  }

  /**
   * Checks the permission that matches the platform level: FOREGROUND_SERVICE_MEDIA_PLAYBACK from
   * API 34, FOREGROUND_SERVICE from 28 to 33, and none below 28.
   */
  public static boolean isBackgroundPlaybackPermissionGranted() {
    if (Utils.has_API34()) {
      return isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK);
    }

    if (Utils.hasPie_API28()) {
      return isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE);
    }

    // No extra permission necessary
    return true;
  }

  public static boolean isCameraPermissionForCaptureMediaGranted() {
    // Declared in the manifest but not granted is the only case that returns false.
    return !isPermissionDeclaredInManifest(Manifest.permission.CAMERA) || isCameraPermissionGranted();
  }

  public static boolean shouldRedirectUserToSettingsForCamera(Activity activity) {
    // The system answers false both before the first request and after the user chose not to be
    // asked again, so this returns true in both cases.
    return !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
  }

  
  /**
   * Returns true only when the dialog was actually shown. It returns false for a non-Activity
   * context, when a rationale can still be shown, or when building or showing the dialog throws.
   */
  public static boolean showPermissionCameraOnSettingsPopupIfNeeded(
      Context context,
      CameraPermissionSettingsPopupListener listener) {

    if (context instanceof Activity) {
      if (!PermissionsUtils.shouldRedirectUserToSettingsForCamera((Activity) context)) {
        return false;
      }

      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Languages.getCameraPermissionPopupDescription());

        // cancel() fires the cancel listener set below, so this button also reports onCancel.
        builder.setNegativeButton(Languages.getCancel(), (dialog, which) -> dialog.cancel());

        // dismiss() does not fire the cancel listener, so this path reports only
        // onSettingsRedirectionClicked, before the settings screen opens.
        builder.setPositiveButton(Languages.getUpdateSettings(), (dialog, which) -> {
          dialog.dismiss();
          listener.onSettingsRedirectionClicked();
          IntentUtils.openAppSettingsSystem(context);
        });

        builder.setOnCancelListener(dialog -> listener.onCancel());

        builder.create().show();
        return true;
      } catch (Exception e) {
        GBLog.e(TAG, e.getMessage());
      }
    }

    return false;
  }

  /**
   * Scans the permissions requested in this app's own package info; any lookup failure is logged
   * and counts as not declared.
   */
  public static boolean isPermissionDeclaredInManifest(String permissionToSearchFor) {
    try {
      PackageManager packageManager = GBApplication.getApplication().getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(
          GBApplication.getApplicationPackageName(),
          PackageManager.GET_PERMISSIONS
      );

      String[] declaredPermissions = packageInfo.requestedPermissions;
      // requestedPermissions is null when the manifest requests none, which counts as not
      // declared.
      if (declaredPermissions != null) {
        for (String permission : declaredPermissions) {
          if (permission.contentEquals(permissionToSearchFor)) {
            return true;
          }
        }
      }
    } catch (Exception e) {
      GBLog.e(TAG, "Impossible to search for permissions in manifest", e);
    }

    return false;
  }

}
