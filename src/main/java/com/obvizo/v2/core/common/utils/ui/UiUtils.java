/*
 * Static helpers that turn app settings and display metrics into pixel sizes, colors, bitmaps and
 * drawables for the UI. Screen width, the getSize and real heights, and the status bar height are
 * read once and cached in static fields. A shared LiveData of system UI flags decides whether the
 * height methods use the full display or subtract the navigation bar. The height helpers build on
 * each other: getRealScreenHeight feeds getScreenHeightWithoutSystemBars, which feeds the variants
 * that also remove navbar or tab bar heights. Most bitmap helpers draw into a new bitmap, several
 * through PorterDuff SRC_IN so a color, texture or gradient takes the shape of the source's alpha,
 * while the button background builders map style and gradient settings onto StateListDrawables
 * whose state order decides what is shown.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public class UiUtils {

    private static final String TAG = UiUtils.class.getSimpleName();

    /**
     * Holds the latest system UI visibility flags; it is created lazily by either accessor, and
     * the getter seeds it with 0 so the first read has a value.
     */
    private static MutableLiveData<Integer> system_ui_visibility;

    /**
     * Builds a line drawable whose stroke width is 1 pixel, not 1 dp; only the dash pattern scales
     * with density. Separator types other than the three handled here leave the line without a
     * stroke.
     */
    public static Drawable getListSeparator(Context ctx, SettingsConstants.SeparatorType separatorType, int color) {
        int sepWidth = 1;
        int space = 2;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.LINE);
        switch (separatorType) {
            case PLAIN:
                gradientDrawable.setStroke(sepWidth, color);
                break;
            case DASHED:
                // Dash and gap are both 2 dp, e.g. 5 pixels each at density 2.625 after the
                // truncation in convertDpToPixel.
                gradientDrawable.setStroke(sepWidth, color, convertDpToPixel(space, ctx), convertDpToPixel(space, ctx));
                break;
            case POINT:
                // POINT uses 1 dp dashes and gaps, half the length used by DASHED.
                gradientDrawable.setStroke(sepWidth, color, convertDpToPixel(1, ctx), convertDpToPixel(1, ctx));
                break;
        }
        return gradientDrawable;
    }

    /**
     * Uses the application context's display metrics, so it can be called without an Activity.
     */
    public static int convertDpToPixel(float dp) {
        return convertDpToPixel(dp, GBApplication.getAppContext());
    }

    /**
     * Multiplies by the display density and truncates toward zero: 1 dp at density 2.625 gives 2
     * pixels, and 0.3 dp at density 3 gives 0.
     */
    public static int convertDpToPixel(float dp, Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    public static float convertPixelsToDp(float px) {
        return convertPixelsToDp(px, GBApplication.getAppContext());
    }

    /**
     * Inverse of convertDpToPixel without any rounding: 100 pixels at density 2.625 gives about
     * 38.1 dp.
     */
    public static float convertPixelsToDp(float px, Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * Side of the screen returned by getScreenSideWithEnoughSpace for placing content.
     */
    public enum ScreenSide{
        TOP,
        BOTTOM
    }


    /**
     * LiveData.setValue must run on the main thread, so this must be called from the UI thread;
     * observers of getSystemUIVisibility then receive the new flags.
     */
    public static void setSystemUIVisibility(int visibility) {
        if (system_ui_visibility == null)
            system_ui_visibility = new MutableLiveData<>();
        system_ui_visibility.setValue(visibility);
    }

    /**
     * Seeds the LiveData with 0 when nothing was set yet, so isSystemNavigationBarInvisible can
     * unbox the value on its first read.
     */
    public static MutableLiveData<Integer> getSystemUIVisibility() {
        if (system_ui_visibility == null)
            setSystemUIVisibility(0);
        return system_ui_visibility;
    }

    /**
     * True when the stored flags contain SYSTEM_UI_FLAG_HIDE_NAVIGATION; the screen height methods
     * then report the full display height instead of subtracting the navigation bar.
     */
    private static boolean isSystemNavigationBarInvisible(){
       return (getSystemUIVisibility().getValue() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    /**
     * Get a rgba color syntax for css usage
     *
     * @param color
     * @return String inline with css color format
     */
    public static String colorForCss(int color) {
        // Alpha is scaled from 0–255 to 0–1 as CSS expects: 0x80FF0000 becomes
        // rgba(255,0,0,0.5019608).
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + (float) Color.alpha(color) / 255f + ")";
    }

    /**
     * Replaces the alpha channel rather than multiplying it: opacity 0.5 yields alpha 127 whatever
     * the original alpha was. A color of exactly 0, fully transparent black, is returned unchanged
     * so transparent settings stay transparent. Expects opacity between 0 and 1.
     */
    public static int addOpacity(int color, float opacity) {
        if (color != 0) {
            return Color.argb((int) (opacity * 255), Color.red(color), Color.green(color), Color.blue(color));
        } else {
            return color;
        }
    }

    /**
     * Redraws the bitmap into a new ARGB_8888 bitmap through a paint carrying the given alpha,
     * drawing from the input without changing it. Returns null for a null drawable or one without
     * a positive intrinsic size.
     */
    public static BitmapDrawable addOpacity(BitmapDrawable drawable, float opacity) {
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap origin = drawable.getBitmap();
            Bitmap bitmapResult = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapResult);
            Paint paint = new Paint();
            paint.setAlpha((int) (opacity * 255));
            canvas.drawBitmap(origin, 0, 0, paint);
            return new BitmapDrawable(GBApplication.getAppResources(), bitmapResult);
        } else {
            return null;
        }
    }

    /**
     * Returns the drawable's own backing bitmap when there is one, so the result may be shared
     * with that drawable rather than newly created. Otherwise it renders the drawable at its
     * intrinsic size; drawables without positive intrinsic dimensions, such as a ColorDrawable,
     * give null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;

            // For a transition, only the second layer is taken, the one shown once the transition
            // completes; a non-bitmap second layer falls through to the generic rendering below.
            if (transitionDrawable.getDrawable(1) instanceof BitmapDrawable) {
                return ((BitmapDrawable) transitionDrawable.getDrawable(1)).getBitmap();
            }
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;

        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set on the passed drawable itself to cover the new canvas, and the
            // drawable keeps them after this call.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Wraps the bitmap in a RoundedBitmapDrawable with the given corner radius in pixels; a null
     * bitmap gives null.
     */
    public static Drawable bitmapToRoundedDrawable(Bitmap bitmap, Resources resources, float cornerRadius) {
        if (bitmap != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
            roundedBitmapDrawable.setCornerRadius(cornerRadius);
            return roundedBitmapDrawable;
        } else {
            return null;
        }
    }

    /**
     * Every separator type, dashed and point included, maps to the CSS value solid.
     */
    public static String borderTypeForCss(SettingsConstants.SeparatorType type) {
        switch (type) {
            case PLAIN:
            case DASHED:
            case POINT:
            default:
                return "solid";
        }
    }

    /**
     * Display.getSize reports the area available to the app, which can exclude system decorations
     * such as the navigation bar, while getRealScreenDimensions reports the whole display.
     */
    public static Point getScreenDimensions(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealScreenDimensions(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    /**
     * Cached screen width in pixels; 0 means not yet read, so a failed read is retried on the next
     * call.
     */
    private static int screenWidth;

    /**
     * The width is read once and reused for the rest of the process, so later calls return the
     * first value even if the display size changes. On failure the error is logged and the cached
     * value, possibly 0, is returned.
     */
    public static int getScreenWidth(Context context) {
        try {
            if (screenWidth == 0) {
                screenWidth = getScreenDimensions(context).x;
            }
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
        return screenWidth;
    }

    /**
     * Cached heights from getSize and getRealSize; they are shared by getScreenHeight and
     * getRealScreenHeight and stay fixed once non-zero.
     */
    private static int screenHeight;
    private static int screenRealHeight;

    /**
     * Fills both height caches on first use, then returns the real display height when the
     * navigation bar is hidden, otherwise the app-usable height.
     */
    public static int getScreenHeight(Context context) {
        try {
            if (screenHeight == 0) {
                screenHeight = getScreenDimensions(context).y;
            }

            if(screenRealHeight == 0){
                screenRealHeight = getRealScreenDimensions(context).y;
            }

        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        // Falls back to the getSize height if the real height could not be read.
        if (isSystemNavigationBarInvisible() && screenRealHeight != 0) return screenRealHeight;
        return screenHeight;
    }

    /**
     * Subtracts the status bar from getRealScreenHeight, which has already removed the navigation
     * bar unless it is hidden: with real height 2400, a 126-pixel nav bar, getSize height 2274 and
     * a 63-pixel status bar, the result is 2274 minus 63, 2211.
     */
    public static int getScreenHeightWithoutSystemBars(Context context) {
        return getRealScreenHeight(context) - getStatusBarHeight(context);
    }

    /**
     * Derives the usable height from the real display height rather than trusting getSize alone,
     * but never returns less than the getSize height.
     */
    public static int getRealScreenHeight(Context context){
        try {
            if (screenHeight == 0) {
                screenHeight = getScreenDimensions(context).y;
            }

            if(screenRealHeight == 0){
                screenRealHeight = getRealScreenDimensions(context).y;
            }

        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        // With the navigation bar hidden the whole display is usable, so neither the subtraction
        // nor the clamp applies.
        if (isSystemNavigationBarInvisible())
            return screenRealHeight;

        // Example: real height 2400 and a nav bar resource of 126 give 2274; if getSize reported
        // 2200 the result stays 2274, if it reported 2300 the clamp returns 2300.
        int ret = screenRealHeight - getAndroidNavBarHeight(context);

        // Never report less than the display size given by getSize()
        if(ret <= screenHeight){
            ret = screenHeight;
        }
        return ret;
    }

    /**
     * Reads the framework dimension named navigation_bar_height; the value comes from the
     * resource, not from whether a navigation bar is shown right now, and is 0 when the resource
     * is missing.
     */
    public static int getAndroidNavBarHeight(Context c) {
        Resources resources = c.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Subtracts the expanded or collapsed navbar height of the given section from
     * getScreenHeightWithoutSystemBars; the expanded navbar takes precedence when both flags are
     * set.
     */
    public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean isNavbarPresent, boolean isCollapsedNavbarPresent, String currentIdSection) {
        int navbarHeight = 0;
        // Transparency is checked on the root's first section, not on currentIdSection; a
        // transparent navbar overlays the content and so removes nothing from the height.
        boolean navbarIsTransparent = NavbarUtils.isNavbarTransparent(BrowsingSettings.getRootFirstSectionSectionId());
        if (isNavbarPresent && !navbarIsTransparent) {
            navbarHeight = NavbarUtils.getNavbarHeight(currentIdSection);
        } else if (isCollapsedNavbarPresent && !navbarIsTransparent) {
            navbarHeight = NavbarUtils.getCollapsedNavbarHeight(currentIdSection);
        } else {
            // No opaque navbar: the full height below the status bar is returned.
            return getScreenHeightWithoutSystemBars(context);
        }

        return getScreenHeightWithoutSystemBars(context) - navbarHeight;
    }

    /**
     * Like getScreenDimensionsMinusStatusBarHeight, but also removes the bottom tab bar in the tab
     * bar root modes. For the floating tab bar both its default height and its bottom margin
     * dimension are subtracted, for the plain tab bar only its default height, and other root
     * types subtract nothing.
     */
    public static int getScreenDimensionsMinusTabBarAndStatusBarHeight(Context context, boolean isNavbarPresent, boolean isCollapsedNavbarPresent, String currentIdSection) {
        int realScreenHeight = getRealScreenHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        int navbarHeight = 0;
        int screenHeight = realScreenHeight - statusBarHeight;
        if (Settings.getGbsettingsRootType().equals( BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR)) {
            screenHeight = screenHeight - (InsetsManager.INSTANCE.getFLOATING_TABBAR_DEFAULT_HEIGHT() + GBApplication.getAppResources().getDimensionPixelSize(R.dimen.browsing_floatingtabbar_bottom_bottom_margin));
        } else if (Settings.getGbsettingsRootType().equals(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)) {
            screenHeight = screenHeight - InsetsManager.INSTANCE.getTAB_BAR_MENU_DEFAULT_HEIGHT();
        }
        // Same navbar rule as above: transparency comes from the root's first section, the
        // expanded navbar is checked before the collapsed one, and nothing is removed otherwise.
        boolean navbarIsTransparent = NavbarUtils.isNavbarTransparent(BrowsingSettings.getRootFirstSectionSectionId());
        if (isNavbarPresent && !navbarIsTransparent) {
            navbarHeight = NavbarUtils.getNavbarHeight(currentIdSection);
        } else if (isCollapsedNavbarPresent && !navbarIsTransparent) {
            navbarHeight = NavbarUtils.getCollapsedNavbarHeight(currentIdSection);
        } else {
            return screenHeight;
        }
        return screenHeight - navbarHeight;
    }

    /**
     * Cached status bar height; 0 means not read yet, so a resource that resolves to 0 is looked
     * up again on every call.
     */
    private static int statusBarHeight = 0;

    /**
     * Prefers the framework's status_bar_height dimension and falls back to the app's own
     * statusbar_height dimension when the framework identifier is not found.
     */
    public static int getStatusBarHeight(Context ctx) {
        if (statusBarHeight == 0) {
            int statusBarIdentifier = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarIdentifier > 0) {
                statusBarHeight = ctx.getResources().getDimensionPixelSize(statusBarIdentifier);
            } else {
                // getDimensionPixelOffset truncates the dimension, whereas getDimensionPixelSize
                // above rounds it and keeps a non-zero value at least 1 pixel.
                statusBarHeight = ctx.getResources().getDimensionPixelOffset(R.dimen.statusbar_height);
            }
        }

        return statusBarHeight;
    }

    /**
     * This helper function get 9-patch attributes as raw data
     */
    public static NinePatchChunk deserialize(byte[] data) {
        // Layout read here, in native byte order: a non-zero flag byte, three count bytes for X
        // divs, Y divs and colors, 8 skipped bytes, four padding ints, 4 skipped bytes, then the X
        // div, Y div and color int arrays.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (byteBuffer.get() == 0) return null; // is not serialized

        // Chunks
        NinePatchChunk chunk = new NinePatchChunk();
        // Each count is one byte read with ByteBuffer.get(); the arrays are sized here and filled
        // later, once the header has been consumed.
        chunk.mDivX = new int[byteBuffer.get()];
        chunk.mDivY = new int[byteBuffer.get()];
        chunk.mColor = new int[byteBuffer.get()];

        // Both div arrays must hold a non-zero even number of entries, since divs come in start
        // and end pairs; the color count is not checked.
        NinePatchChunk.checkDivCount(chunk.mDivX.length);
        NinePatchChunk.checkDivCount(chunk.mDivY.length);

        // skip 8 bytes
        byteBuffer.getInt();
        byteBuffer.getInt();

        // Padding
        chunk.mPaddings.left = byteBuffer.getInt();
        chunk.mPaddings.right = byteBuffer.getInt();
        chunk.mPaddings.top = byteBuffer.getInt();
        chunk.mPaddings.bottom = byteBuffer.getInt();

        // skip 4 bytes
        byteBuffer.getInt();

        // Div
        NinePatchChunk.readIntArray(chunk.mDivX, byteBuffer);
        NinePatchChunk.readIntArray(chunk.mDivY, byteBuffer);

        // Color
        NinePatchChunk.readIntArray(chunk.mColor, byteBuffer);
        return chunk;
    }

    /**
     * This is helper class to save NinePatch attributes
     */
    public static class NinePatchChunk {
        /**
         * Content padding from the chunk, passed to NinePatchDrawable by getNinePatchColored; the
         * div and color arrays are sized and filled by deserialize.
         */
        public Rect mPaddings = new Rect();
        public int[] mDivX;
        public int[] mDivY;
        public int[] mColor;

        /**
         * Fills the whole array from the buffer's current position, consuming 4 bytes per entry;
         * ByteBuffer.getInt throws BufferUnderflowException if the buffer runs out.
         */
        static void readIntArray(int[] data, ByteBuffer buffer) {
            for (int i = 0, n = data.length; i < n; ++i) {
                data[i] = buffer.getInt();
            }
        }

        /**
         * Accepts only non-zero even lengths: 2 and 4 pass, 0 and 3 throw.
         */
        static void checkDivCount(int length) {
            if (length == 0 || (length & 0x01) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }
    }

    /**
     * Tints a nine-patch bitmap with the given color, or returns a plain color drawable if it is not a nine-patch
     */
    public static Drawable getNinePatchColored(Bitmap originalBitmap, int color) {
        // The chunk embedded in the bitmap picks the path: a valid chunk keeps the stretchable
        // drawable with its paddings and tints it, anything else drops the bitmap's image and
        // returns a flat color drawable.
        byte[] n9p = originalBitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(n9p)) {
            UiUtils.NinePatchChunk chunk = deserialize(n9p);

            NinePatchDrawable patchDrawable = new NinePatchDrawable(GBApplication.getAppResources(), originalBitmap, originalBitmap.getNinePatchChunk(), chunk.mPaddings, null);

            // SRC_IN keeps each pixel's alpha from the bitmap and replaces its color, so the
            // nine-patch shape and transparency survive while every visible pixel becomes the
            // given color.
            ColorFilter cf = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            patchDrawable.setColorFilter(cf);

            return patchDrawable;
        } else {
            return new ColorDrawable(color);
        }
    }

    /**
     * Draws the source, then the texture through SRC_IN, so the texture appears only where the
     * source has alpha and takes that alpha. The texture is first scaled to the size of sourceRect
     * and drawn into that rectangle; outside sourceRect the result keeps the plain source pixels.
     * Any failure is logged and gives null.
     */
    public static Bitmap createTexturedBitmap(Bitmap origin, Bitmap texture, Rect sourceRect) {
        try {
            Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();

            canvas.drawBitmap(origin, 0, 0, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(Bitmap.createScaledBitmap(texture, sourceRect.width(), sourceRect.height(), false), null, sourceRect, paint);

            return result;
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to textured bitmap " + e.getMessage());
        }
        return null;
    }

    /**
     * Textures the whole source area; a null source gives null.
     */
    private static Bitmap createTexturedBitmap(Bitmap origin, Bitmap texture) {
        if (origin != null) {
            Rect sourceRect = new Rect(0, 0, origin.getWidth(), origin.getHeight());
            return createTexturedBitmap(origin, texture, sourceRect);
        }

        return null;
    }

    /**
     * Copies the source into a new bitmap of the same size through a PorterDuff color filter built
     * from color and mode; errors, a null source included, are logged and give null.
     */
    private static Bitmap createColoredBitmap(Bitmap origin, int color, PorterDuff.Mode mode) {
        try {
            Bitmap result = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();

            paint.setColorFilter(new PorterDuffColorFilter(color, mode));
            canvas.drawBitmap(origin, 0, 0, paint);

            return result;
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
        }
        return null;
    }

    /**
     * The linear gradient is sized to the whole bitmap and blended with SRC_IN, so it fills only
     * the source's non-transparent pixels. A null source or gradient throws inside the try, is
     * logged, and gives null.
     */
    public static Bitmap createGradientBitmap(Bitmap origin, GBSettingsGradient gradient) {
        try {
            int width = origin.getWidth();
            int height = origin.getHeight();

            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(origin, 0, 0, null);

            Paint shaderPaint = new Paint();
            shaderPaint.setShader(gradient.getLinearGradient(width, height));
            shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawRect(0, 0, width, height, shaderPaint);

            return result;
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to create gradient bitmap " + e.getMessage());
        }
        return null;
    }

    /**
     * margin is a fraction of each dimension added on every side: 100x50 with 0.1 gives margins of
     * 10 and 5 and a 120x60 result with the source at (10, 5) on a transparent background.
     */
    public static Bitmap createBitmapWithMargins(Bitmap origin, float margin) {
        try {
            int xMargin = (int) (origin.getWidth() * margin);
            int yMargin = (int) (origin.getHeight() * margin);

            Bitmap result = Bitmap.createBitmap(origin.getWidth() + (xMargin * 2), origin.getHeight() + (yMargin * 2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();

            canvas.drawBitmap(origin, xMargin, yMargin, paint);

            return result;
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
        }
        return null;
    }

    public static Bitmap createColoredBitmap(Bitmap origin, int color) {
        return createColoredBitmap(origin, color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * mutate lets this drawable take its own color filter without affecting others loaded from the
     * same resource; the filter is set on the passed drawable, which is also what is returned.
     */
    public static Drawable createColoredDrawable(Drawable drawable, int color) {
        Drawable newDrawable = drawable.mutate();
        newDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return newDrawable;
    }

    /**
     * Renders the drawable to a bitmap first; when it has no bitmap form, for example no intrinsic
     * size, the resulting null is caught inside createColoredBitmap and null is returned.
     */
    public static Bitmap createColoredBitmap(Drawable drawable, int color) {
        return createColoredBitmap(drawableToBitmap(drawable), color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * MULTIPLY with white at alpha 50 of 255 keeps the colors but scales each pixel's opacity to
     * about 20% of its original.
     */
    public static Bitmap createDisabledBitmap(Bitmap origin) {
        return createColoredBitmap(origin, Color.argb(50, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * A texture, when given, is used instead of the color.
     */
    public static Bitmap createTexturedOrColoredBitmap(Bitmap origin, Bitmap alternateTexturedIcon, int color) {
        if (alternateTexturedIcon != null) {
            return createTexturedBitmap(origin, alternateTexturedIcon);
        } else {
            return createColoredBitmap(origin, color);
        }
    }

    /**
     * Fits the bitmap into a screenWidth by screenHeight canvas, keeping its aspect ratio and
     * leaving transparent bands. The input is recycled whenever a new bitmap is returned, so
     * callers must stop using it; a null input gives null, and the input comes back unchanged only
     * when the target size is not positive.
     */
    public static Bitmap resizeScaledBitmap(Bitmap originalBitmap, int screenWidth, int screenHeight) {
        if(originalBitmap == null) return null;
        if (screenWidth <= 0 || screenHeight <= 0) {
            return originalBitmap;
        }

        Bitmap result = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect originRect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        Rect destRect = null;
        // Same width but a taller target: the bitmap is drawn unscaled and centered vertically,
        // e.g. 1080x1500 into 1080x1920 starts at y 210.
        if (originalBitmap.getWidth() == screenWidth && screenHeight > originalBitmap.getHeight()) {
            destRect = new Rect(0, (screenHeight - originalBitmap.getHeight()) / 2,
                    originalBitmap.getWidth(), originalBitmap.getHeight() + (screenHeight - originalBitmap.getHeight()) / 2);
            canvas.drawBitmap(originalBitmap, originRect, destRect, null);
            originalBitmap.recycle();
            return result;
        }
        else if (originalBitmap.getHeight() == screenHeight && screenWidth > originalBitmap.getWidth()) {
            // Same height but a wider target: the bitmap is drawn unscaled and centered
            // horizontally.
            destRect = new Rect((screenWidth - originalBitmap.getWidth()) / 2, 0,
                    originalBitmap.getWidth() + (screenWidth - originalBitmap.getWidth()) / 2, screenHeight);
            canvas.drawBitmap(originalBitmap, originRect, destRect, null);
            originalBitmap.recycle();
            return result;
        }
        else if (originalBitmap.getWidth() < originalBitmap.getHeight()) {
            // Portrait source: scaled to the full target height and centered horizontally.
            // Example: 500x1000 into 1080x1920 gives ratio 1.92, width 960 and a left edge at 60;
            // if the scaled width exceeds the target, the sides are cut off.
            float ratio = (float) screenHeight / originalBitmap.getHeight();
            float w = ratio * originalBitmap.getWidth();
            destRect = new Rect((int) (screenWidth - w) / 2, 0, (int) (w) + (int) (screenWidth - w) / 2, screenHeight);

        } else {
            // Landscape or square source: scaled to the full target width and centered vertically,
            // e.g. 1000x500 into 1080x1920 becomes 1080x540 starting at y 690.
            float ratio = (float) screenWidth / originalBitmap.getWidth();
            float h = ratio * originalBitmap.getHeight();
            destRect = new Rect(0, (int) (screenHeight - h) / 2, screenWidth, (int) (h) + (int) (screenHeight - h) / 2);
        }

        canvas.drawBitmap(originalBitmap, originRect, destRect, null);

        originalBitmap.recycle();
        return result;
    }

    /**
     * Copies the bitmap into a mutable ARGB_8888 bitmap and scales every pixel's alpha by
     * opacity/255, leaving the input as it was; null gives null.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        if(bitmap == null)return null;
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits of opacity become the alpha of a black color; DST_IN keeps the
        // destination scaled by that alpha, so 128 roughly halves each pixel's opacity and 255
        // keeps it.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Turns off clipToPadding so rows scroll into the padding area, removes fading edges and uses
     * a transparent cache color hint.
     */
    public static void reinitListView(ListView lv) {
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setClipToPadding(false);
        lv.setDivider(null); // remove listview default cell separator
        lv.setFadingEdgeLength(0);
        lv.setSelector(new StateListDrawable()); // remove listview default selector
    }

    /**
     * Same padding and fading-edge settings as reinitListView, applied to a RecyclerView.
     */
    public static void reinitRecyclerView(RecyclerView rv) {
        rv.setClipToPadding(false);
        rv.setFadingEdgeLength(0);
    }

    /**
     * Lowers the HSV value to 70%, so a value of 1.0 becomes 0.7. Color.HSVToColor sets alpha to
     * 255, so the result is opaque even for a translucent input; a color of exactly 0 is returned
     * as 0.
     */
    public static int getDarkenColor(int color) {
        if (color == 0)
            return 0;

        float[] colorHSV = new float[3];
        Color.colorToHSV(color, colorHSV);

        colorHSV[2] = colorHSV[2] * 0.7f;

        return Color.HSVToColor(colorHSV);
    }

    /**
     * Adds 0.2 to the HSV value, e.g. 0.5 becomes 0.7; as in getDarkenColor the result is opaque
     * and 0 stays 0.
     */
    public static int getLightenColor(int color) {
        if (color == 0)
            return 0;

        float[] colorHSV = new float[3];
        Color.colorToHSV(color, colorHSV);

        colorHSV[2] = colorHSV[2] + 0.2f;

        return Color.HSVToColor(colorHSV);
    }

    /**
     * Filled oval with no border, sized by whatever bounds the view gives it.
     */
    public static GradientDrawable createOvalBackground(int mainColor) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(mainColor);

        return oval;
    }

    /**
     * The 1 dp border is added only for a non-zero border color.
     */
    public static GradientDrawable createOvalBackground(int mainColor, int borderColor) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(mainColor);

        if (borderColor != 0) {
            oval.setStroke(UiUtils.convertDpToPixel(1, GBApplication.getAppContext()), borderColor);
        }

        return oval;
    }

    /**
     * Corners are 3 dp when requested; the 1 dp stroke is always set, so a border color of 0 gives
     * a transparent border of that width.
     */
    public static GradientDrawable createRoundedBackground(int mainColor, int borderColor, boolean hasRoundedCorners) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setShape(GradientDrawable.RECTANGLE);
        if (hasRoundedCorners) {
            rectangle.setCornerRadius(UiUtils.convertDpToPixel(3));
        }
        rectangle.setStroke(UiUtils.convertDpToPixel(1), borderColor);
        rectangle.setColor(mainColor);
        return rectangle;
    }

    /**
     * radius is used as pixels here, unlike the overload below, which converts it from dp.
     */
    public static GradientDrawable createRectangleBackground(int mainColor, int radius) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setShape(GradientDrawable.RECTANGLE);
        rectangle.setColor(mainColor);
        rectangle.setCornerRadius(radius);
        return rectangle;
    }

    /**
     * radius is in dp and converted to pixels; a zero or negative radius keeps square corners, and
     * a border color of 0 adds no stroke.
     */
    public static GradientDrawable createRectangleBackground(int mainColor, int radius, int borderColor) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setShape(GradientDrawable.RECTANGLE);
        rectangle.setColor(mainColor);
        if (radius > 0)
            rectangle.setCornerRadius(UiUtils.convertDpToPixel(radius));
        if(borderColor != 0)
            rectangle.setStroke(convertDpToPixel(1f), borderColor);
        return rectangle;
    }

    /**
     * Crops a centered square whose side is the shorter dimension and masks it to a circle.
     * Example: 200x100 gives side 100 and x offset 50; a white circle of radius 50 is drawn at the
     * center, the bitmap is drawn through SRC_IN so only the circle's pixels survive, then the
     * 100x100 square around it is cut out.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int cropWidth = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = 0, y = 0;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            y = 0;
        } else {
            y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            x = 0;

        }
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, cropWidth / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return Bitmap.createBitmap(output, x, y, cropWidth, cropWidth);
    }


    /**
     * Does nothing when no view in the activity has focus, because hiding needs the window token
     * of a focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tints through DrawableCompat; callers should use the returned drawable, which may be a
     * wrapper around the one passed in.
     */
    public static Drawable setTintDrawable(Drawable drawable, int color){
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, color);
        return wrapDrawable;
    }

    /**
     * The 2.6 threshold lets densities 2.625 and 3.0 use 3x images while 2.0 does not.
     */
    public static boolean useImages3x() {
        return GBApplication.getAppContext().getResources().getDisplayMetrics().density >= 2.6f;
    }

    /**
     * Method to initialize a rectangle background for a drawable
     */
    public static StateListDrawable createButtonBackgroundWithPressedState(int mainColor, boolean hasRoundedCorners) {
        // pressed state
        GradientDrawable ovalPressed = new GradientDrawable();
        // The pressed shape is filled with the shade from getDarkenColor; both shapes get 3 dp
        // corners when requested.
        ovalPressed.setShape(GradientDrawable.RECTANGLE);
        if (hasRoundedCorners)
            ovalPressed.setCornerRadius(UiUtils.convertDpToPixel(3));
        ovalPressed.setColor(UiUtils.getDarkenColor(mainColor));

        // normal state
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.RECTANGLE);
        if (hasRoundedCorners)
            oval.setCornerRadius(UiUtils.convertDpToPixel(3));
        oval.setColor(mainColor);

        StateListDrawable selectedCreation = new StateListDrawable();
        selectedCreation.setExitFadeDuration(100);
        // The pressed entry must come before the empty state set, since a StateListDrawable uses
        // the first entry whose states match and an empty set matches any state.
        selectedCreation.addState(new int[]{android.R.attr.state_pressed}, ovalPressed);
        selectedCreation.addState(new int[]{}, oval);

        return selectedCreation;
    }

    /**
     * Method to initialize a border background for a drawable
     */
    public static Drawable generateBackgroundBorder(Context ctx, int borderColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(UiUtils.convertDpToPixel(1, ctx), borderColor);

        return shape;
    }

    public static void generateEffectImageOverlay(int effect, View v) {
        generateEffectImageOverlay(effect, v, false);
    }

    public static void generateEffectImageOverlay(int effect, View v, boolean revert) {
        // An opacity of -1 is outside 0–1, so the color effect falls back to 40% black.
        generateEffectImageOverlay(effect, v, revert, -1f);
    }

    /**
     * Set the GBSettings.effect_image on a view
     */
    public static void generateEffectImageOverlay(int effect, View v, boolean revert, float opacity) {
        // effect 1 selects one of two gradient drawables depending on revert, effect 2 a black
        // overlay, and any other value removes the background.
        if (v == null) return;

        switch (effect) {
            case 1: // gradient
                if (revert) {
                    v.setBackground(v.getResources().getDrawable(R.drawable.node_list_visuel_gradient_reversed));
                } else {
                    v.setBackground(v.getResources().getDrawable(R.drawable.node_list_visuel_gradient));
                }
                break;
            case 2: // color
                // Opacity outside 0–1 falls back to 0.4; an in-range value such as 0.25 gives
                // black with alpha 63.
                v.setBackgroundColor(addOpacity(Color.BLACK, (opacity <= 1f && opacity >= 0f ? opacity : 40 / 100f)));
                break;

            default:
                v.setBackground(null);
                break;
        }
    }


    /**
     * Variant whose gradient effect builds the drawable from the given settings gradient and also
     * sets the whole view's alpha to 0.5; the color and default cases leave the view's alpha as it
     * is.
     */
    public static void generateEffectImageOverlay(int effect, View v, ImageView iv, float opacity, GBSettingsGradient gradient) {
        if (v == null) return;

        switch (effect) {
            case 1: // gradient
                v.setBackground(UiUtils.generateGradientBackground(gradient));
                v.setAlpha(0.5f);
                break;
            case 2: // color
                v.setBackgroundColor(addOpacity(Color.BLACK, (opacity <= 1f && opacity >= 0f ? opacity : 40 / 100f)));
                break;

            default:
                v.setBackground(null);
                break;
        }
    }

    /**
     * Type 1 draws the settings gradient with the given corner radius in pixels, type 2 fills with
     * the settings color at the settings opacity, and anything else clears the background. A null
     * effect leaves the view unchanged.
     */
    public static void buildEffectImageOverlay(GBSettingsEffectImage effectImage, View v, int borderRadius) {
        if (effectImage == null) return;
        switch (effectImage.getType()) {
            case 1: // gradient
                v.setBackground(UiUtils.generateGradientBackground(effectImage.getGradient(), borderRadius));
                break;
            case 2: // color
                v.setBackgroundColor(GBUiUtils.INSTANCE.addOpacityOnColor(effectImage.getOpacity().getColor(), effectImage.getOpacity().getValue()).toInt());
                break;

            default:
                v.setBackground(null);
                break;
        }
    }

    /**
     * Fully opaque color with each RGB channel uniformly random in 0–255.
     */
    public static int generateRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Reads the EXIF orientation from the file and returns a rotated copy only for 90, 180 or 270
     * degrees; mirrored orientations and read errors return the input bitmap unchanged. The input
     * is not recycled when a rotated copy is made.
     */
    public static Bitmap imageFileRotationFix(String pathFile, Bitmap bitmap) {
        if (Utils.isStringNonNull(pathFile) && bitmap != null) {
            try {
                ExifInterface exif = new ExifInterface(pathFile);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotate = exifToDegrees(orientation);
                if(rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(rotate);
                    // Creates a new, filtered bitmap through the rotation matrix; width and height
                    // swap for 90 and 270 degrees.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage(), e);
            }
        }
        return bitmap;
    }

    /**
     * Same as the path version, but EXIF is read from a content URI; try-with-resources closes the
     * stream even when reading fails.
     */
    public static Bitmap imageFileRotationFix(Uri imageUri, Bitmap imageBitmap) {
        if (imageUri != null && imageBitmap != null) {
            try (InputStream is = GBApplication.getAppContext().getContentResolver().openInputStream(imageUri)) {
                ExifInterface exif = new ExifInterface(is);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                int rotate = exifToDegrees(orientation);
                if(rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(rotate);
                    imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                }
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage(), e);
            }
        }
        return imageBitmap;
    }

    /**
     * Maps only the three pure rotation orientations to degrees; normal, undefined, flipped and
     * transposed orientations all give 0.
     */
    public static int exifToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Method to generate an icon with the settings set for path fill and stroke fill parameters
     */
    public static Bitmap generateSettingsImageBitmap(GBSettingsImage image, int gBMainColor) {
        // Loads the bitmap for the image URL from DataManager; images flagged as colored keep
        // their own colors, others are tinted entirely with the main color through SRC_IN. A null
        // or invalid image gives null.
        if (image != null && image.isValid()) {
            Bitmap imageBitmap = DataManager.instance().getSettingsBitmap(image.getImageUrl());

            if (image.isColored()) {
                return imageBitmap;
            }
            else {
                return createColoredBitmap(imageBitmap, gBMainColor);
            }
        }
        return null;
    }

    /**
     * Method to generate an icon with the settings (gradient or color) set for path fill and stroke fill parameters
     */
    public static Bitmap generateSettingsImageBitmap(GBSettingsImage image, GBSettingsGradient gradient, int gBMainColor) {
        // Like the overload above, but a non-colored image uses an enabled gradient instead of the
        // main color; a null or disabled gradient falls back to the color.
        if (image != null && image.isValid()) {
            Bitmap imageBitmap = DataManager.instance().getSettingsBitmap(image.getImageUrl());

            if (image.isColored()) {
                return imageBitmap;
            }
            else {
                if (gradient == null || !gradient.isEnabled()) {
                    return createColoredBitmap(imageBitmap, gBMainColor);

                }
                else {
                    return createGradientBitmap(imageBitmap, gradient);
                }
            }
        }
        return null;
    }

    /**
     * Method to generate an icon with the color set for each icon states
     */
    public static Drawable createIconDrawableColorWithPressedState(Drawable drawable, int color) {
        return createIconDrawableColorWithPressedState(drawable, color, true);
    }

    /**
     * Method to generate an icon with the color set for each icon states
     */
    public static Drawable createIconDrawableColorWithPressedState(Drawable drawable, int color, boolean setNormalState) {

        // Builds a StateListDrawable from two separate drawables made from the icon: the pressed
        // one tinted with a darker shade of color, the normal one tinted with color only when
        // setNormalState is true and otherwise keeping its own colors.
        if (drawable == null) {
            return null;
        }

        // wrap and mutate keep the tint off other drawables sharing the same constant state; the
        // pressed drawable is a new one from that state, mutated again so the two tints stay
        // separate.
        Drawable originalCreationDrawable = DrawableCompat.wrap(drawable).mutate();
        Drawable originalCreationDrawablePressed = originalCreationDrawable.getConstantState().newDrawable().mutate();

        if (setNormalState)
            DrawableCompat.setTint(originalCreationDrawable, color);

        // pressed
        DrawableCompat.setTint(originalCreationDrawablePressed, UiUtils.getDarkenColor(color));

        StateListDrawable selectedCreation = new StateListDrawable();
        // Pressed is added before the empty state set, which would otherwise match first.
        selectedCreation.addState(new int[]{android.R.attr.state_pressed}, originalCreationDrawablePressed);
        selectedCreation.addState(new int[]{}, originalCreationDrawable);
        selectedCreation.setExitFadeDuration(100);

        return selectedCreation;
    }

    /**
     * Method to generate a 2x2 px color bitmap
     */
    public static Bitmap generateColorBitmap(int color) {
        // A 2x2 bitmap filled completely with the color, including its alpha.
        Bitmap colorBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colorBitmap);

        Drawable colorDrawable = new ColorDrawable(color);

        colorDrawable.setBounds(0, 0, 2, 2);
        colorDrawable.draw(canvas);

        return colorBitmap;
    }

    /**
     * Method to generate a color state list with a darker color for the pressed state
     */
    public static ColorStateList generateColorStateList(int color) {
        // Pressed maps to the color darkened by getDarkenColor and every other state to the color
        // itself; the pressed entry comes first because ColorStateList picks the first matching
        // state set.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{},
        };

        int[] colors = new int[]{getDarkenColor(color),
                color,
        };

        return new ColorStateList(states, colors);
    }

     /**
      * Scales the source so it covers dstWidth by dstHeight, then shifts it so the anchor, 0 to 1
      * on each axis, decides which part is kept: 0 keeps the left or top edge, 1 the right or
      * bottom, 0.5 the center. A null source returns null.
      */
     public static Bitmap cropAnchorBitmap(Bitmap source, float anchorX, float anchorY, final int dstWidth, final int dstHeight) {
        if (source != null) {
            final int srcWidth = source.getWidth();
            final int srcHeight = source.getHeight();

            final float widthRatio   = dstWidth  / (float) srcWidth;
            final float heightRatio  = dstHeight / (float) srcHeight;
            // The larger ratio makes the scaled image cover the destination on both axes, so one
            // axis fits exactly and the other overflows.
            final float scaleFactor  = Math.max(widthRatio, heightRatio);

            final float scaledWidth  = srcWidth * scaleFactor;
            final float scaledHeight = srcHeight * scaleFactor;

            // These are zero or negative: the amount of scaled image that does not fit.
            // Multiplying by the anchor gives the starting offset, e.g. an overflow of -200 with
            // anchor 0.5 shifts by -100.
            final float arroundWidth  = dstWidth  - scaledWidth;
            final float arroundHeight = dstHeight - scaledHeight;
            float xOffset = arroundWidth * anchorX;
            float yOffset = arroundHeight * anchorY;

            // When upscaling, the offset on the overflowing axis is recomputed to place the anchor
            // point at the destination's center; dstHeight / 2 and dstWidth / 2 use integer
            // division.
            if (scaleFactor > 1f) {
                if (widthRatio == scaleFactor) {
                    // Example: 100x200 into 200x200 scales by 2 to 200x400; anchorY 0.5 gives 100
                    // - 200 = -100, centering the image, while anchorY 0.1 gives 100 - 40 = 60,
                    // which the clamp below turns into 0.
                    yOffset = dstHeight / 2 - (scaledHeight * anchorY);
                } else {
                    xOffset = dstWidth / 2 - (scaledWidth * anchorX);
                }
            }

            // Clamps the offset so the image still covers the destination: a shift past the far
            // edge is replaced by the full overflow, and a positive shift, which would leave a gap
            // at the top, becomes 0.
            if (Math.abs(yOffset) + dstHeight > scaledHeight) { // Check if adding the yOffset would leave an empty area
                yOffset = arroundHeight;
            } else {
                yOffset = yOffset > 0 ? 0 : yOffset;
            }

            if (Math.abs(xOffset) + dstWidth > scaledWidth) { // Check if adding the xOffset would leave an empty area
                xOffset = arroundWidth;
            } else {
                xOffset = xOffset > 0 ? 0 : xOffset;
            }

            // Keeps the source's config when it reports one, falling back to ARGB_8888 otherwise.
            Bitmap bmpResized = Bitmap.createBitmap(dstWidth, dstHeight, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpResized);
            // Translate is applied before scale, so the offsets are in destination pixels while
            // the bitmap is drawn in source pixels.
            canvas.translate(xOffset, yOffset);
            canvas.scale(scaleFactor, scaleFactor);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

            canvas.drawBitmap(source, 0, 0, paint);

            return bmpResized;
        }
        return source;
    }

     /**
      * Content starts under the navbar only when the section's navbar is transparent, the section
      * shows a thumbnail and has no categories; with a sticky search bar margin, the section's top
      * margin must also be 0.
      */
     public static boolean shouldContentStartUnderNavbar(String idSection, boolean marginStickySearchBar) {
        boolean shouldDig = false;

        if (marginStickySearchBar) {
            shouldDig = NavbarUtils.isNavbarTransparent(idSection) && Settings.getGbsettingsSectionsShowthumb(idSection) && !Settings.getGbsettingsSectionsHasCategories(idSection) && Settings.getGbsettingsSectionsMarginTop(idSection, true) == 0;
        } else {
            shouldDig = NavbarUtils.isNavbarTransparent(idSection) && Settings.getGbsettingsSectionsShowthumb(idSection) && !Settings.getGbsettingsSectionsHasCategories(idSection);
        }

        return shouldDig;
    }

     /**
      * Uses a PaintDrawable with the gradient's shader factory, so the shader is rebuilt to fit
      * the drawable's bounds instead of a fixed size.
      */
     public static Drawable generateGradientBackground(GBSettingsGradient gradient) {
        ShapeDrawable.ShaderFactory sf = gradient.getShaderFactory();
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);

        return p;
    }

    // rect
     public static Drawable generateGradientBackground(GBSettingsGradient gradient, int radius) {
        // radius is in pixels; a positive value makes the PaintDrawable draw a rounded rectangle,
        // and zero or less keeps the plain rectangle.
        ShapeDrawable.ShaderFactory sf = gradient.getShaderFactory();
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        if(radius > 0)
            p.setCornerRadius(radius);

        p.setShaderFactory(sf);

        return p;
    }

    // circle
     public static Drawable generateOvalGradientBackground(GBSettingsGradient gradient) {
        // Same gradient shader, drawn in an oval.
        ShapeDrawable.ShaderFactory sf = gradient.getShaderFactory();
        PaintDrawable p = new PaintDrawable();
        p.setShape(new OvalShape());
        p.setShaderFactory(sf);

        return p;
    }

    // Rounded rect
     public static Drawable generateGradientRoundedBackground(GBSettingsGradient gradient) {
        ShapeDrawable.ShaderFactory sf = gradient.getShaderFactory();
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        // Corners are fixed at 3 dp, the same radius as createRoundedBackground's plain fallback.
        p.setCornerRadius(UiUtils.convertDpToPixel(3));

        return p;
    }

    // Gradient or plain background - rect
     public static Drawable generateRectangleGradientBackground(GBSettingsGradient gradient, int mainColor, int radius) {
        // Both branches take radius in pixels; a null or disabled gradient gives a plain rectangle
        // in mainColor.
        if (gradient != null && gradient.isEnabled()) {
            return generateGradientBackground(gradient, radius);
        } else {
            return createRectangleBackground(mainColor, radius);
        }
    }


    // Gradient or plain background - oval
     public static Drawable generateOvalGradientOrPlainBackground(GBSettingsGradient gradient, int mainColor) {
        // A null or disabled gradient gives a plain oval in mainColor.
        if (gradient != null && gradient.isEnabled()) {
            return generateOvalGradientBackground(gradient);
        } else {
            return createOvalBackground(mainColor);
        }
    }

    // Gradient or plain background - rounded rect
     public static Drawable generateRoundedGradientBackground(GBSettingsGradient gradient, int mainColor) {
        if (gradient != null && gradient.isEnabled()) {
            return generateGradientRoundedBackground(gradient);
        } else {
            // Border color 0 makes the fallback's always-present 1 dp stroke transparent, so only
            // the 3 dp rounded fill shows.
            return createRoundedBackground(mainColor, 0, true);
        }
    }

    /**
     * LIGHT styles give a 1 dp outline in mainColor over a transparent fill, an enabled gradient
     * gives gradient fills, and anything else a solid fill. The gradient path always adds a
     * darkened pressed drawable, while the other two add one only when hasPress is true. Normal is
     * registered for activated first, so an activated view keeps it even while pressed.
     */
    public static StateListDrawable createStyledBackground(Context ctx, int mainColor, GBSettingsGradient gradient, boolean hasPress, SettingsConstants.ButtonStyle style) {
        Drawable normalDrawable = null;
        Drawable pressedDrawable = null;

        if (style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT) {
            normalDrawable = generateShape(ctx, style);
            ((GradientDrawable)normalDrawable).setStroke(convertDpToPixel(1f, ctx), mainColor);
            ((GradientDrawable)normalDrawable).setColor(Color.TRANSPARENT);

            if (hasPress) {
                // The pressed outline keeps the same stroke and fills with mainColor at 20%
                // opacity, alpha 51.
                pressedDrawable = generateShape(ctx, style);
                ((GradientDrawable)pressedDrawable).setStroke(convertDpToPixel(1f, ctx), mainColor);
                ((GradientDrawable)pressedDrawable).setColor(addOpacity(mainColor, 0.2f));
            }
        } else if (gradient != null && gradient.isEnabled()) {
            normalDrawable = generateStyledGradientDrawable(ctx, style, gradient, false);
            pressedDrawable = generateStyledGradientDrawable(ctx, style, gradient, true);
        } else {
            normalDrawable = generateShape(ctx, style);
            ((GradientDrawable)normalDrawable).setColor(mainColor);
            if (hasPress) {
                pressedDrawable = generateShape(ctx, style);
                ((GradientDrawable)pressedDrawable).setColor(UiUtils.getDarkenColor(mainColor));
            }
        }

        // The first entry whose states match wins, so activated is checked before pressed and
        // focused, and the empty set comes last to catch every other state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, normalDrawable);
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        }

        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

    /**
     * Rectangle whose corner radius depends on the style: 5 dp for the square-rounded styles, 25
     * dp for the rounded ones and none for SQUARE_LIGHT or any other style. Fill and stroke are
     * left to the caller.
     */
    public static GradientDrawable generateShape(Context ctx, SettingsConstants.ButtonStyle style) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        switch (style) {
            case SQUARE_ROUNDED_NORMAL:
                normal.setCornerRadius(UiUtils.convertDpToPixel(5f, ctx));
                break;
            case ROUNDED_NORMAL:
                normal.setCornerRadius(UiUtils.convertDpToPixel(25f, ctx));
                break;
            case SQUARE_ROUNDED_LIGHT:
                normal.setCornerRadius(UiUtils.convertDpToPixel(5f, ctx));
                break;
            case ROUNDED_LIGHT:
                normal.setCornerRadius(UiUtils.convertDpToPixel(25f, ctx));
                break;
            case SQUARE_LIGHT:
            default:
                break;
        }

        return normal;
    }

    /**
     * Builds the drawable from a new GBSettingsGradient made from the argument, and setColors for
     * the pressed state is called on that object, not on the argument. Corner radii follow
     * generateShape: 5 dp, 25 dp or none.
     */
    private static Drawable generateStyledGradientDrawable(Context ctx, SettingsConstants.ButtonStyle style, GBSettingsGradient gradient, boolean hasPress) {
        GBSettingsGradient gradientModified = new GBSettingsGradient(gradient);
        if (hasPress) {
            int[] colorsModified = gradientModified.getColors();
            int[] colorsPressed = new int[colorsModified.length];
            // Each stop goes through getDarkenColor, which lowers it to 70% HSV value and makes it
            // opaque; a stop of exactly 0 stays 0.
            for (int i = 0 ; i < colorsModified.length ; i++) {
                colorsPressed[i] = UiUtils.getDarkenColor(colorsModified[i]);
            }
            gradientModified.setColors(colorsPressed);
        }

        switch (style) {
            case SQUARE_ROUNDED_NORMAL:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(5f, ctx));
            case ROUNDED_NORMAL:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(25f, ctx));
            case SQUARE_ROUNDED_LIGHT:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(5f, ctx));
            case ROUNDED_LIGHT:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(25f, ctx));
            case SQUARE_LIGHT:
            default:
                return gradientModified.generateDrawable();
        }
    }

     /**
      * An enabled gradient is used when present; otherwise a flat ColorDrawable, which also covers
      * a null gradient.
      */
     public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color) {
        if (gradient != null && gradient.isEnabled()) {
            return gradient.generateDrawable();
        } else {
            return new ColorDrawable(color);
        }
    }

    /**
     * Uses the default V2 shape rule for the corner radii.
     */
    public static StateListDrawable createStyledBackground(Context ctx, GBSettingsButton gbsettingsbutton) {
        return UiUtils.createStyledBackground(ctx, gbsettingsbutton, SettingsConstants.defaultButtonV2ShapeRule);
    }

    /**
     * Builds normal, pressed and optional selected drawables from the button settings. A null
     * button or background gives an empty StateListDrawable that draws nothing.
     */
    public static StateListDrawable createStyledBackground(Context ctx, GBSettingsButton gbsettingsbutton, SettingsConstants.ButtonShapeRule shapeRule) {
        Drawable normalDrawable = null;
        Drawable pressedDrawable = null;
        Drawable selectedDrawable = null;

        if (gbsettingsbutton == null) return new StateListDrawable();

        GBSettingsBackground gbsettingsbackground = gbsettingsbutton.getBackground();
        if (gbsettingsbackground == null) return new StateListDrawable();

        SettingsConstants.ButtonStyleV2 buttonStyle = gbsettingsbutton.getStyle();

        final GBSettingsGradient gradient = gbsettingsbackground.getGradient();

        // Gradient path: normal uses the gradient as is and pressed darkens every stop; here a
        // border goes only on the selected drawable.
        if (gradient != null && gradient.isEnabled()) {
            normalDrawable = generateStyledGradientDrawable(ctx, buttonStyle, gradient, false, shapeRule);
            pressedDrawable = generateStyledGradientDrawable(ctx, buttonStyle, gradient, true, shapeRule);
            // A selected drawable is built only when a selected color or a selected border color
            // is set; with only the border set, its fill is 0, transparent.
            if (gbsettingsbackground.getSelectedColor() != 0 || gbsettingsbutton.getSelectedBorderColor() != 0) {
                selectedDrawable = generateShape(ctx, buttonStyle, shapeRule);
                if (gbsettingsbutton.getSelectedBorderColor() != 0) {
                    ((GradientDrawable) selectedDrawable).setStroke(convertDpToPixel(1f, ctx), gbsettingsbutton.getSelectedBorderColor());
                }
                ((GradientDrawable) selectedDrawable).setColor(gbsettingsbackground.getSelectedColor());
            }
         } else {
            normalDrawable = generateShape(ctx, buttonStyle, shapeRule);
            pressedDrawable = generateShape(ctx, buttonStyle, shapeRule);
            // Normal and pressed both get the same 1 dp border when a border color is set.
            if (gbsettingsbutton.getBorderColor() != 0) {
                ((GradientDrawable) normalDrawable).setStroke(convertDpToPixel(1f, ctx), gbsettingsbutton.getBorderColor());
                ((GradientDrawable) pressedDrawable).setStroke(convertDpToPixel(1f, ctx), gbsettingsbutton.getBorderColor());
            }
            ((GradientDrawable)normalDrawable).setColor(gbsettingsbackground.getColor());
            // With a transparent background, pressed fills with 20% of the border color, or of the
            // title font color when there is no border, and stays transparent when neither exists
            // because addOpacity leaves 0 unchanged. Otherwise pressed is the background darkened
            // by getDarkenColor.
            if (gbsettingsbackground.getColor() == 0) {
                ((GradientDrawable) pressedDrawable).setColor(UiUtils.addOpacity(gbsettingsbutton.getBorderColor() != 0 ? gbsettingsbutton.getBorderColor() : (gbsettingsbutton.getTitleFont() != null ? gbsettingsbutton.getTitleFont().getColor() : 0), 0.2f));
            } else {
                ((GradientDrawable) pressedDrawable).setColor(UiUtils.getDarkenColor(gbsettingsbackground.getColor()));
            }

            if (gbsettingsbackground.getSelectedColor() != 0 || gbsettingsbutton.getSelectedBorderColor() != 0) {
                selectedDrawable = generateShape(ctx, buttonStyle, shapeRule);
                if (gbsettingsbutton.getSelectedBorderColor() != 0) {
                    ((GradientDrawable) selectedDrawable).setStroke(convertDpToPixel(1f, ctx), gbsettingsbutton.getSelectedBorderColor());
                }
                ((GradientDrawable) selectedDrawable).setColor(gbsettingsbackground.getSelectedColor());
            }
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);
        // Same order rule as the other builder: activated first, then pressed and focused, then
        // selected, then the empty set, so a selected view that is pressed shows the pressed
        // drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, normalDrawable);
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        }
        if (selectedDrawable != null && pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

    /**
     * ROUNDED takes its radius from shapeRule.getRound() and SQUARE_ROUNDED from
     * shapeRule.getRounded(), both in dp; other styles stay square.
     */
    private static GradientDrawable generateShape(Context ctx, SettingsConstants.ButtonStyleV2 style, SettingsConstants.ButtonShapeRule shapeRule) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        switch (style) {
            case ROUNDED:
                shape.setCornerRadius(UiUtils.convertDpToPixel(shapeRule.getRound(), ctx));
                break;
            case SQUARE_ROUNDED:
                shape.setCornerRadius(UiUtils.convertDpToPixel(shapeRule.getRounded(), ctx));
                break;
            default:
                break;
        }

        return shape;
    }

    /**
     * Counterpart of the gradient builder above for ButtonStyleV2, taking its corner radii from
     * the shape rule instead of fixed dp values.
     */
    private static Drawable generateStyledGradientDrawable(Context ctx, SettingsConstants.ButtonStyleV2 style, GBSettingsGradient gradient, boolean hasPress, SettingsConstants.ButtonShapeRule shapeRule) {
        GBSettingsGradient gradientModified = new GBSettingsGradient(gradient);
        if (hasPress) {
            int[] colorsModified = gradientModified.getColors();
            int[] colorsPressed = new int[colorsModified.length];
            for (int i = 0 ; i < colorsModified.length ; i++) {
                colorsPressed[i] = UiUtils.getDarkenColor(colorsModified[i]);
            }
            gradientModified.setColors(colorsPressed);
        }

        switch (style) {
            case SQUARE_ROUNDED:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(shapeRule.getRounded(), ctx));
            case ROUNDED:
                return gradientModified.generateDrawable(UiUtils.convertDpToPixel(shapeRule.getRound(), ctx));
            default:
                return gradientModified.generateDrawable();
        }
    }

     /**
      * Sums getTop() of the child and of each ancestor below parent, leaving out parent's own top.
      * Example: a child at top 10 inside a layout at top 40 inside parent gives 50. Null arguments
      * give 0.
      */
     public static int calculateTopOffsetChildToParent(View child, View parent) {
        int ret = 0;
        if (child != null && parent != null) {
            View currentView = child;
            while (currentView.getParent() != null && currentView != parent) {
                ret += currentView.getTop();
                currentView = (View) currentView.getParent();
            }
        }

        return ret;
    }

    /**
     * Default enlargement of 5 dp on every side.
     */
    public static void increaseTouchArea(View v) {
        increaseTouchArea(v, UiUtils.convertDpToPixel(5));
    }

     /**
      * Grows the touchable area by setting the same padding on all four sides, replacing any
      * existing padding, and shrinks the margins by that amount so the view moves outward as
      * little as possible.
      */
     public static void increaseTouchArea(View v, int increaseWith) {
        if (v != null) {

            v.setPadding(increaseWith, increaseWith, increaseWith, increaseWith);

            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams currentParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                // Margins never go below 0: a 3-pixel margin with a 5-pixel increase becomes 0, so
                // the view then grows outward by 2 pixels on that side.
                currentParams.leftMargin = Math.max(currentParams.leftMargin - increaseWith, 0);
                currentParams.topMargin = Math.max(currentParams.topMargin - increaseWith, 0);
                currentParams.rightMargin = Math.max(currentParams.rightMargin - increaseWith, 0);
                currentParams.bottomMargin = Math.max(currentParams.bottomMargin - increaseWith, 0);
            }
        }
    }

     /**
      * Looks the icon up in DataManager by key only, with no color set.
      */
     public static Bitmap generateSettingsIconBitmap(String iconName) {
        GBIcon gbicon = new GBIcon();
        gbicon.setIconKey(iconName);
        return DataManager.instance().getSettingsIcon(gbicon);
    }

    /**
     * Same lookup, with the color also set on the GBIcon passed to DataManager.
     */
    public static Bitmap generateSettingsColoredIconBitmap(String iconName, int color) {
        GBIcon gbicon = new GBIcon();
        gbicon.setIconKey(iconName);
        gbicon.setColor(color);
        return DataManager.instance().getSettingsIcon(gbicon);
    }

    /**
     * Makes the window translucent and its decor background transparent; a null activity is
     * ignored.
     */
    public static void setActivityTransparent(Activity activity) {
        if ((activity == null)) {
            return;
        }

        if (Utils.has_API30()) {
            activity.setTranslucent(true);
        } else {
            // Older APIs: call the hidden convertToTranslucent through reflection
            try {
                // Gets the activity's options through the hidden getActivityOptions method so they
                // can be passed on to convertToTranslucent.
                final Method getOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
                getOptionsMethod.setAccessible(true);
                final Object options = getOptionsMethod.invoke(activity);

                Class<?> listenerClass = null;
                final Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
                // The listener type is found by name among Activity's nested classes; if several
                // match, the last one is used.
                for (Class<?> declaredClass : declaredClasses) {
                    if (declaredClass.getSimpleName().contains("TranslucentConversionListener")) {
                        listenerClass = declaredClass;
                    }
                }

                final Method convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
                convertToTranslucentMethod.setAccessible(true);
                // Passes null as the listener. Any reflection failure is swallowed, and the decor
                // background below is still made transparent.
                convertToTranslucentMethod.invoke(activity, null, options);
            } catch (Throwable t) {
            }
        }

        View view = activity.getWindow().getDecorView();
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Draws the view at its current size into a new bitmap; a view not yet laid out, with zero
     * width or height, makes createBitmap throw, which is logged and gives null.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap ret = null;
        try {
            ret = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            view.draw(canvas);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
            return null;
        }
        return ret;
    }

    /**
     * Bounds in the parent's coordinates, taken from the last layout.
     */
    public static Rect getViewBounds (View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /**
     * Scales by density divided by 3, so density 3 keeps the size and density 2 gives two thirds,
     * e.g. 90 pixels becomes 60. Densities below 1 truncate to 0 and are treated as 1.
     */
    public static Bitmap createScaledPin(Bitmap origin, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if ((int) density == 0) {
            density = 1f;
        }
        int pinWidth = (int) (origin.getWidth() * density / 3);
        int pinHeight = (int) (origin.getHeight() * density / 3);

        return Bitmap.createScaledBitmap(origin, pinWidth, pinHeight, false);
    }

    /**
     * Pairs the chosen side with the space in pixels that getScreenSideWithEnoughSpace measured
     * for it.
     */
    public static class ScreenSideInfo {

        private ScreenSide screenSide;
        private int sideHeight;

        ScreenSideInfo(ScreenSide ss, int sh) {
            screenSide = ss;
            sideHeight = sh;
        }

        public ScreenSide getScreenSide() {
            return screenSide;
        }
    }

    /**
     * BOTTOM is chosen if top + contentHeight stays inside the usable height, otherwise TOP if top
     * - contentHeight is above 0, otherwise whichever side has more room. Example with height 2000
     * and a status bar of 80: top 1500 and content 400 end at 1900 and go BOTTOM with 100, while
     * top 1700 ends at 2100 and, since 1300 is above 0, goes TOP with 1620.
     */
    public static ScreenSideInfo getScreenSideWithEnoughSpace(Context ctx, int top, int contentHeight) {
        int screenHeight = UiUtils.getRealScreenHeight(ctx);
        int howMuchOver = top + contentHeight;
        int bottomSpace = screenHeight - howMuchOver;
        int topSpace = top - UiUtils.getStatusBarHeight(ctx);

        if(howMuchOver < screenHeight) {
            return new ScreenSideInfo(ScreenSide.BOTTOM, bottomSpace);
        } else if(top - contentHeight > 0) {
            return new ScreenSideInfo(ScreenSide.TOP, topSpace);
        } else if(topSpace > bottomSpace) {
            return new ScreenSideInfo(ScreenSide.TOP, topSpace);
        } else {
            return new ScreenSideInfo(ScreenSide.BOTTOM, bottomSpace);
        }
    }

    /**
     * Joins author and infos, styles the whole text with the first font, then layers the small
     * font's size, typeface and color over the infos part. That part starts at the first
     * occurrence of infos in the joined text, e.g. author Ann and infos of ' · 3 min' start at
     * index 3. Infos rejected by Utils.isStringValid leave the whole text in the first font.
     */
    public static SpannableStringBuilder formatAuthorAndInfosBottom2Font(String author, String infos, GBSettingsFont styleFont, GBSettingsFont styleSmallFont) {
        String authorInfosTxt = author + infos;
        int firstTxtWordLength = Utils.isStringValid(infos) ? authorInfosTxt.indexOf(infos) : -1;
        AbsoluteSizeSpan firstTxtFontSize = new AbsoluteSizeSpan(styleFont.getSize(), true);
        CustomTypefaceSpan firstTxtFontType = new CustomTypefaceSpan(DataManager.instance().getTypeface(styleFont.getUrlFont()));
        ForegroundColorSpan firstTxtColorSpan =  new ForegroundColorSpan(styleFont.getColor());
        AbsoluteSizeSpan secondTxtFontSize = new AbsoluteSizeSpan(styleSmallFont.getSize(), true);
        CustomTypefaceSpan secondTxtFontType = new CustomTypefaceSpan(DataManager.instance().getTypeface(styleSmallFont.getUrlFont()));
        ForegroundColorSpan secondTxtColorSpan =  new ForegroundColorSpan(styleSmallFont.getColor());

        SpannableStringBuilder txtStyled = new SpannableStringBuilder(authorInfosTxt);
        // Sizes are in dp because the AbsoluteSizeSpan dip flag is true.
        txtStyled.setSpan(firstTxtFontSize, 0, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStyled.setSpan(firstTxtFontType, 0, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStyled.setSpan(firstTxtColorSpan, 0, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(firstTxtWordLength != -1){
            txtStyled.setSpan(secondTxtFontSize, firstTxtWordLength, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtStyled.setSpan(secondTxtFontType, firstTxtWordLength, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtStyled.setSpan(secondTxtColorSpan, firstTxtWordLength, txtStyled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return txtStyled;
    }
}
