/*
 * Robolectric tests that drive the photos section against StandInServer, which is started once for
 * the class, with Sections.loadSettings run before every test. The gallery test mounts the
 * section's navbar fragment in a bare activity, reads the photo titles through the list adapter,
 * taps the third row and builds the detail activity from the intent that tap recorded. The
 * slideshow and zoom tests build their activities straight from intents, and the two zoom tests
 * share openZoomView and longPressAndConfirm. The last test works on GBImageCache alone, with no
 * screen. Content that loads asynchronously is awaited through idleUntil, which pumps the main
 * looper.
 */
package com.obvizo.v2.core.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.host.Sections;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.common.activities.PictureDetailWithAnimationActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.TouchImageView;
import com.obvizo.v2.core.data.images.cache.GBImageCache;
import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The photo section of the stand-in settings: the gallery of its photos, a tap opens the
 * photo detail (title, description, place in the section); the slideshow shows the photos in their
 * order, starting on the chosen one; the zoom view saves the photo in the gallery where the section
 * enables it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loadSettings() throws InterruptedException {
        Sections.loadSettings();
    }

    @Test
    public void galleryShowsThePhotosAndATapOpensTheDetail() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the polling
        // below starts.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("photos", -1, true)).commitNow();
        // The findViewById null check comes first because early polls can run before the list is
        // inflated, and the cast and getAdapter would then throw.
        idleUntil(() -> activity.findViewById(R.id.list) != null && ((GBRecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount() == 4);
        GBRecyclerView list = activity.findViewById(R.id.list);
        GBBaseRecyclerAdapter<?> adapter = (GBBaseRecyclerAdapter<?>) list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's data objects, not from the rendered rows, so the
        // order checked is the adapter's own order.
        for (int i = 0; i < adapter.getGBItemsCount(); i++) {
            titles.add(((GBPhoto) adapter.getGBRecycleViewIndicator(i).getObjectData()).getTitle());
        }
        assertEquals(Arrays.asList("Sunrise over the harbour", "Market day", "The park in spring", "Old station"), titles);

        // Child index 2 is the third row. The intent is expected to carry selectedItem 2, and the
        // detail's navbar later reads "3 / 4", which is the one-based position out of four photos.
        list.getChildAt(2).performClick();
        // Under Robolectric the started activity is only recorded, not launched, so the test
        // builds it itself from the captured intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity", detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("selectedItem", -1));
        assertEquals("photos", detail.getStringExtra("sectionIndex"));

        // the detail fills its tags: the navbar counts the photos, the text gives title and description
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        // With a condition that is already true, the loop never runs, so this just idles the main
        // looper once and then passes its assertion.
        idleUntil(() -> true);
        assertEquals("3 / 4", ((TextView) photo.findViewById(R.id.template_navbar_title)).getText().toString());
        ViewPager pages = photo.findViewById(R.id.viewpager);
        List<String> texts = new ArrayList<>();
        // A ViewPager holds only the pages it has created, so the test collects every page's text
        // and uses contains rather than indexing the selected page.
        for (int i = 0; i < pages.getChildCount(); i++) {
            texts.add(((TextView) pages.getChildAt(i).findViewById(R.id.desc_text)).getText().toString());
        }
        // The expected text is the title, a newline, then the description. The list is passed as
        // the failure message.
        assertTrue(texts.toString(), texts.contains("The park in spring\nCherry trees in bloom."));
    }

    @Test
    public void slideshowKeepsTheOrderAndStartsOnTheSelectedPhoto() throws InterruptedException {
        List<String> urls = Arrays.asList("http://127.0.0.1:8765/files/items/photo1.png",
                "http://127.0.0.1:8765/files/items/photo2.png", "http://127.0.0.1:8765/files/items/photo3.png");
        // The second URL is given as the starting photo, so the selected index is 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSlideshowActivity.class).putExtra("EXTRA_SLIDESHOW_INFOS",
                new PhotoSlideshowActivity.PhotoSlideshowInfos("photos", urls, urls.get(1)));
        PhotoSlideshowActivity activity = Robolectric.buildActivity(PhotoSlideshowActivity.class, intent).setup().get();
        idleUntil(() -> true);
        GBRecyclerView pages = activity.findViewById(R.id.cell_recyclerview);
        GBBaseRecyclerAdapter<?> adapter = (GBBaseRecyclerAdapter<?>) pages.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getGBItemsCount(); i++) {
            shown.add(adapter.getGBRecycleViewIndicator(i).getObjectData());
        }
        // The adapter must hold exactly the URLs passed in, in the same order.
        assertEquals(urls, shown);
        RecyclerPagerIndicatorDots dots = activity.findViewById(R.id.layoutPagerIndicatorDotsContainer);
        // Dot position 1 matches the index of the starting URL in the list.
        assertEquals(1, dots.getCurrentDotSelectionPosition());
    }

    @Test
    public void zoomViewSavesThePhotoInTheGalleryOnLongPress() throws InterruptedException {
        PictureDetailWithAnimationActivity zoom = openZoomView("photo2.png");
        TouchImageView image = zoom.findViewById(R.id.photo_image);
        // The test waits for a drawable so the long press happens only once the photo is on
        // screen. The missing-file test deliberately skips this wait.
        idleUntil(() -> image.getDrawable() != null);

        longPressAndConfirm(image);

        // Only the newest insert statement is checked.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(zoom.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
    }

    @Test
    public void zoomViewSavesNothingWhileThePhotoIsNotShown() throws InterruptedException {
        PictureDetailWithAnimationActivity zoom = openZoomView("missing.png");
        TouchImageView image = zoom.findViewById(R.id.photo_image);

        // No drawable wait is done here: the file does not exist, so the press happens without a
        // loaded image, and the dialog is still confirmed.
        longPressAndConfirm(image);

        assertNull(image.getDrawable());
        assertTrue(shadowOf(zoom.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void memoryCacheKeepsItsPhotosWithinItsKilobyteBudget() {
        // the default budget, 5120 KB, holds one 1000 x 1000 photo (about 3900 KB), not two
        GBImageCache cache = new GBImageCache(new GBImageCache.ImageCacheParams());
        for (String url : Arrays.asList("http://127.0.0.1:8765/files/items/photo1.png", "http://127.0.0.1:8765/files/items/photo2.png")) {
            GBImageData photo = new GBImageData();
            // ARGB_8888 uses 4 bytes per pixel, so each bitmap is 4,000,000 bytes, or about 3906
            // KB. Two of them make about 7812 KB, which is over 5120 KB, so only the second URL is
            // expected to remain.
            photo.mBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            cache.addImageDataToCache(url, photo, false);
        }
        assertNull(cache.getImageDataFromCache("http://127.0.0.1:8765/files/items/photo1.png", -1, -1, false));
        assertNotNull(cache.getImageDataFromCache("http://127.0.0.1:8765/files/items/photo2.png", -1, -1, false));
    }

    /** Opens the zoom view as the photo detail does, on the stand-in's file of that name. */
    private static PictureDetailWithAnimationActivity openZoomView(String file) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // startActivity only records an intent on the host activity. The zoom activity is then
        // built from that recorded intent.
        PictureDetailWithAnimationActivity.startActivity(host, "photos", 0, 0, 100, 100, "http://127.0.0.1:8765/files/items/" + file);
        return Robolectric.buildActivity(PictureDetailWithAnimationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** A long press on the image, then the save dialog's positive button. */
    private static void longPressAndConfirm(TouchImageView image) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the press stays held. The arguments are
        // down time 0, event time now, position (10, 10) and meta state 0.
        image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper 100 ms past the long-press timeout lets the long-press
        // callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // If the long press shows no dialog, this is null and the next line throws, which fails
        // the test.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the main-thread work posted by the positive button before
        // the inserts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds in all), idling the main looper each
     * round so posted callbacks can run. A final idle drains work posted by the last round, and
     * the assertion turns a timeout into a test failure.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
