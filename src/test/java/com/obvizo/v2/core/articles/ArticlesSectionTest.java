/*
 * Runs the article section and its detail under Robolectric against the StandInServer, which is
 * started once for the class and never reset between tests. The first test follows one path: the
 * fragment in a plain activity, the list, a tap on the second row, and the detail built from the
 * recorded intent. The comments, favourite and font buttons are then driven through
 * notifyToolbarButtonClicked. The second test checks that ItemTitleView, once taken out of its
 * window, holds back at most one frame.
 */
package com.obvizo.v2.core.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The article section of the stand-in settings: its articles listed in the section's
 * template, a tap opens the detail of the section's detail template, which shows the article's
 * title and body; the toolbar's comments button opens the article's comments, the favourite button
 * puts the article in the bookmarks, the font buttons stop at their limits.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesSectionTest {

    /**
     * Only started here: the tests read the settings and data the server starts with.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void sectionListsItsArticlesAndTheDetailShowsTitleAndBody() {
        // Loaded before the fragment for the articles section is created.
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views are in the decor view before the
        // wait.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("articles", -1, true)).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(Sections.waitFor(() -> Sections.find(root, "Harbour bridge reopens after repairs") != null));
        assertTrue(Sections.find(root, "Summer festival line-up announced") != null);
        // getLocationInWindow fills x then y. The first title's y must be at or below the band's y
        // plus its height, that is, under the band's bottom edge.
        int[] title = new int[2], band = new int[2];
        Sections.find(root, "Harbour bridge reopens after repairs").getLocationInWindow(title);
        View circleBand = activity.findViewById(R.id.circleband);
        circleBand.getLocationInWindow(band);
        assertTrue("the first article starts under the navbar and the category band", title[1] >= band[1] + circleBand.getHeight());

        GBRecyclerView list = activity.findViewById(R.id.list);
        // Child 1 is the second article. The intent carries its index 1 and all six article ids in
        // list order, the ids the detail pages through.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals(Arrays.asList("article1", "article2", "article3", "article4", "article5", "article6"), detail.getStringArrayListExtra("items_ids"));

        // The detail gives its web view the article as HTML; page() stays null until that has
        // happened, so the wait polls it.
        ArticleDetailClassicActivity detailActivity = Robolectric.buildActivity(ArticleDetailClassicActivity.class, detail).setup().get();
        assertTrue(Sections.waitFor(() -> page(detailActivity) != null));
        assertTrue(page(detailActivity).contains("Summer festival line-up announced"));
        assertTrue(page(detailActivity).contains("Twelve bands will play in Riverside Park"));

        ArrayList<View> comments = new ArrayList<>();
        // The comments button is found by its content description in the current language, and the
        // click is made on its parent view. The comments URL must end in articles-2 for article2.
        detailActivity.findViewById(R.id.toolbar).findViewsWithText(comments, Languages.getAccessibilityToolbarCommentButton(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((View) comments.get(0).getParent()).performClick();
        Intent commentList = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), commentList.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/comments/articles-2", commentList.getStringExtra("commentsUrl"));

        // Index 1 of the cached items, taken in intent order, is the shown article; it starts
        // outside the favourites.
        GBItem article = DataManager.instance().getItemsFromCacheForDetails(detail.getStringArrayListExtra("items_ids")).get(1);
        assertFalse(DataManager.instance().isFavorite(article));
        // Toolbar items are made here and handed to notifyToolbarButtonClicked, so the detail's
        // handling is run directly. The favourite click must store the article and mark the button
        // selected.
        ClassicToolbarItem favourite = new ClassicToolbarItem(detailActivity);
        favourite.initUI("articles", detailActivity, "bookmark_remove", null, CommonToolbarItem.ItemType.FAVORITE);
        detailActivity.notifyToolbarButtonClicked(favourite);
        assertTrue(DataManager.instance().isFavorite(article));
        assertTrue(favourite.isSelected());
        assertTrue(DataManager.instance().getFavorites().containsKey(article));

        ClassicToolbarItem plus = new ClassicToolbarItem(detailActivity);
        plus.initUI("articles", detailActivity, "text_increase", null, CommonToolbarItem.ItemType.FONT_PLUS);
        // One click leaves plus enabled; five more reach the largest size, after which the button
        // is disabled.
        detailActivity.notifyToolbarButtonClicked(plus);
        assertTrue(plus.isEnabled());
        for (int i = 0; i < 5; i++) {
            detailActivity.notifyToolbarButtonClicked(plus);
        }
        assertFalse("the plus button stops at the largest size", plus.isEnabled());
    }

    @Test
    public void titleWithAnIconTakenOutOfItsWindowLetsTheWindowDrawAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        ItemTitleView title = new ItemTitleView(activity);
        row.addView(title, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Run so the row is laid out in the window before the icon is set.
        shadowOf(Looper.getMainLooper()).idle();
        title.configureCustomItem(14, Bitmap.createBitmap(14, 14, Bitmap.Config.ARGB_8888), "Harbour bridge reopens after repairs");
        // the row leaves the window and is measured on its own before the window's next frame
        row.removeView(title);
        title.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The row is still in the window, so its observer is the window's.
        ViewTreeObserver window = row.getViewTreeObserver();
        // dispatchOnPreDraw returns true when a listener cancels the frame. The first call is
        // cancelled once for the icon; the second must draw, proving no listener stays behind to
        // block every frame.
        assertTrue("the frame that places the icon is cancelled", window.dispatchOnPreDraw());
        assertFalse("the window's next frame is drawn", window.dispatchOnPreDraw());
    }

    /** The HTML the detail's web view was given, or null. */
    private static String page(ArticleDetailClassicActivity activity) {
        // Returns null both when the web view is not there yet and when it has not been given any
        // data.
        PluginWebView webView = activity.findViewById(R.id.article_webview);
        if (webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null) {
            return null;
        }
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
