package com.obvizo.v2.core.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The models of issue 6: each section's items, fetched by the app from the stand-in server, come out
 * of GBItemFactory as the class of their type with their fields; a section's navbar is built from
 * the settings' navBar node.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsAndNavbarTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void eachSectionsItemsAreParsedIntoTheirTypesClass() {
        Sections.loadSettings();
        Map<String, Class<? extends GBItem>> types = new LinkedHashMap<>();
        types.put("articles", GBArticle.class);
        types.put("videos", GBVideo.class);
        types.put("photos", GBPhoto.class);
        types.put("sounds", GBSound.class);
        types.put("events", GBEvent.class);
        types.put("maps", GBMaps.class);
        types.put("users", GBUser.class);
        types.put("twitter", GBTwitter.class);
        for (Map.Entry<String, Class<? extends GBItem>> type : types.entrySet()) {
            List<GBItem> items = fetch(type.getKey());
            assertTrue(type.getKey(), !items.isEmpty());
            for (GBItem item : items) {
                assertEquals(type.getKey(), type.getValue(), item.getClass());
                assertEquals(type.getKey(), item.getParentSectionId());
            }
        }
        GBArticle article = (GBArticle) fetch("articles").get(0);
        assertEquals("Harbour bridge reopens after repairs", article.getTitle());
        assertTrue(article.getContent().contains("<p>"));
    }

    @Test
    public void navbarShowsTheSectionTitleInTheSettingsColours() {
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        CommonNavbar navbar = NavbarUtils.generateNavbar(activity, "articles", -1, false, false, container);
        assertTrue(navbar instanceof NavbarClassic);
        assertEquals("Articles", navbar.getTitle().getText().toString());
        assertEquals(Color.WHITE, navbar.getTitle().getCurrentTextColor());
    }

    private static List<GBItem> fetch(String sectionId) {
        final IDataManager.ItemsContainer[] result = {null};
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
                result[0] = itemsContainer;
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, sectionId, -1, false);
        Sections.waitFor(() -> result[0] != null);
        assertNotNull(sectionId, result[0]);
        return result[0].items;
    }
}
