/*
 * Shows one picture full-screen over a dimmed background, animating it out of and back into the
 * screen rectangle of the thumbnail that launched it. startActivity passes that rectangle and the
 * image URL as extras. onCreate reads them, loads the image, and on the first pre-draw pass stores
 * offsets and scale factors in fields that both runEnterAnimation and runExitAnimation read. A tap
 * or Back plays the exit animation and finishes only when it ends; a long press may offer to save
 * the picture, which may first ask for storage permission and resume in
 * onRequestPermissionsResult.
 */
package com.obvizo.v2.core.common.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.TouchImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

public class PictureDetailWithAnimationActivity extends Activity
{
    private TouchImageView mImageView;
    /**
     * Horizontal offset from the full-size view's screen position to the thumbnail's, set once in
     * the pre-draw listener; e.g. thumbnail left 100 and view left 0 give 100.
     */
    private int mLeftDelta;
    private int mTopDelta;
    /**
     * Thumbnail width over view width, e.g. 200 / 1000 = 0.2: the start X scale of the enter
     * animation and the end X scale of the exit one.
     */
    private float mWidthScale;
    private float mHeightScale;
    /**
     * Shared with the main container so animating its alpha fades the whole backdrop.
     */
    private ColorDrawable mBackground;
    /**
     * Drives both the save-image setting lookup and the page-view tracking in onResume.
     */
    private String mSectionId;

    /**
     * The rectangle must be in screen coordinates, since onCreate compares it with
     * getLocationOnScreen. Suppressing the default transition leaves the custom animation as the
     * only motion.
     */
    public static void startActivity(Activity activity, String sectionId, int top, int left, int width, int height,
                                     String imageUrl)
    {
        Intent intent = new Intent(activity, PictureDetailWithAnimationActivity.class);
        intent.putExtra("image_url", imageUrl)
                .putExtra("left", left)
                .putExtra("top", top)
                .putExtra("width", width)
                .putExtra("height", height)
                .putExtra("sectionId", sectionId);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail_with_animation);
        mImageView = findViewById(R.id.photo_image);
        View mainContainer = findViewById(R.id.main_container);

        Bundle bundle = getIntent().getExtras();
        String imageUrl = bundle.getString("image_url");
        final int thumbnailTop = bundle.getInt("top");
        final int thumbnailLeft = bundle.getInt("left");
        final int thumbnailWidth = bundle.getInt("width");
        final int thumbnailHeight = bundle.getInt("height");
        mSectionId = bundle.getString("sectionId");

        DataManager.instance().loadItemImage(imageUrl, mImageView, null);

        // 70% opaque black. ColorDrawable multiplies its alpha into this base opacity, so
        // animating alpha to 255 still ends at 70% black.
        mBackground = new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.7f));
        mainContainer.setBackground(mBackground);

        // Only on a fresh launch. After recreation the deltas and scales keep their default zero,
        // so the exit animation then shrinks the image toward its top-left corner without moving
        // it.
        if (savedInstanceState == null)
        {
            // Measure the full-size image position once laid out, relative to the thumbnail
            mImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removed first so the measuring runs just once. Returning true lets this
                    // first frame draw.
                    mImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    int[] screenLocation = new int[2];
                    mImageView.getLocationOnScreen(screenLocation);
                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];
                    mWidthScale = (float) thumbnailWidth / mImageView.getWidth();
                    mHeightScale = (float) thumbnailHeight / mImageView.getHeight();

                    runEnterAnimation();

                    return true;
                }
            });
        }

        TouchImageView.ImageTouchListener imageTouchListener = new TouchImageView.ImageTouchListener()
        {
            @Override
            public void setOnLongPress()
            {
                // Long press does nothing unless saving images is enabled for this section.
                if (Settings.getGbsettingsSectionsSaveimageenabled(mSectionId)) {
                    showAlertDialog(PictureDetailWithAnimationActivity.this);
                }
            }

            @Override
            public void setOnClick()
            {
                // Finishing is deferred to the end of the exit animation so the image is seen
                // returning to the thumbnail.
                runExitAnimation(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                });
            }
        };

        mImageView.setListener(imageTouchListener);
    }

    /**
     * Scaling has no pivot, so it acts around the view's top-left corner, and translation moves
     * that corner. Example: view at (0,200) sized 1000x750, thumbnail at (100,300) sized 200x150,
     * give delta (100,100) and scale 0.2, so the image starts as a 200x150 box exactly over the
     * thumbnail. The true argument makes all three animations share the single decelerate
     * interpolator set below.
     */
    public void runEnterAnimation()
    {
        AnimationSet set = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(mWidthScale, 1, mHeightScale, 1);
        scaleAnim.setDuration(300);
        Animation translationAnim = new TranslateAnimation(mLeftDelta, 0, mTopDelta, 0);
        translationAnim.setDuration(300);

        Animation fadeInAnim = new AlphaAnimation(0.2f, 1.0f);
        fadeInAnim.setDuration(300);

        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(scaleAnim);
        set.addAnimation(translationAnim);
        set.addAnimation(fadeInAnim);

        mImageView.startAnimation(set);

        // Fades the backdrop in over the same 300 ms as the image.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setDuration(300);
        bgAnim.start();
    }

    /**
     * The mirror of runEnterAnimation: it ends on the thumbnail rectangle at 20% opacity, then
     * runs endAction from the set's end callback.
     */
    public void runExitAnimation(final Runnable endAction)
    {
        AnimationSet set = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(1, mWidthScale, 1, mHeightScale);
        scaleAnim.setDuration(300);
        Animation translationAnim = new TranslateAnimation(0, mLeftDelta, 0, mTopDelta);
        translationAnim.setDuration(300);

        Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.2f);
        fadeOutAnim.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(scaleAnim);
        set.addAnimation(translationAnim);
        set.addAnimation(fadeOutAnim);

        set.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                endAction.run();
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        mImageView.startAnimation(set);

        // With a single value the animator starts from the drawable's current alpha.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        bgAnim.setDuration(300);
        bgAnim.start();
    }

    @Override
    public void onStart()
    {
        // The application counter counts started activities; it is incremented here and
        // decremented in onStop.
        super.onStart();
        GBApplication.incrementCounter();

        // Stats tracking is started only if not already running, so switching between activities
        // doesn't restart it.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    @Override
    public void onStop()
    {
        // Decrementing before the check means a result of zero tells that no counted activity is
        // still started, so tracking stops.
        GBApplication.decrementCounter();

        if (GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default immediate finish so Back plays the same exit animation as a tap.
        runExitAnimation(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    @Override
    public void finish()
    {
        // Suppressing the close transition after super.finish keeps the default window animation
        // from running after the custom exit, on both the tap and Back paths.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * OK dismisses the dialog and then saves; cancel, or touching outside since the dialog is
     * cancelable, only closes it.
     */
    private void showAlertDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(true);
        builder.setMessage(Languages.getSavePictureInGallery());
        builder.setPositiveButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                        saveImageToGallery();
                    }
                });
            builder.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });

        builder.show();
    }

    /**
     * A BitmapDrawable's bitmap is saved directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size, and if there is no drawable or no positive intrinsic
     * size nothing is saved. Title and description are both the current time in milliseconds.
     * Without permission it only requests it, and the save is retried in
     * onRequestPermissionsResult.
     */
    private void saveImageToGallery()
    {
        if (PermissionsUtils.isStoragePermissionForMediaGranted())  {
            Bitmap bitmapToSave;
            if (mImageView.getDrawable() instanceof BitmapDrawable) {
                bitmapToSave = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
            } else {
                Drawable drawable = mImageView.getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    return;
                }
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                bitmapToSave = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapToSave);
                drawable.draw(canvas);
            }

            long now = System.currentTimeMillis();
            ImageUtils.insertImage(getContentResolver(), bitmapToSave, String.valueOf(now), String.valueOf(now));
        } else {
            PermissionsUtils.requestStoragePermissionFromActivity(this);
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the storage permission request code
        if (requestCode == 2) {
            // The permission is checked again rather than read from grantResults. If granted, the
            // save that the request interrupted is run again.
            if (PermissionsUtils.isStoragePermissionForMediaGranted()) {
                saveImageToGallery();
            } else {
                PermissionsUtils.showToastForStoragePermission();
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
