package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.GhostRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.ScratchRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.core.roots.floatingtabbar.FloatingTabBarRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Where the app goes: the root activity of the browsing mode named by the settings, the screen of
 * a section, the detail screen of an item. It also keeps the navigation path of each section, from
 * the root ("root/&lt;target&gt;/&lt;child&gt;..."), which the access rules walk.
 *
 * Detail screens belong to the content parts (articles, videos...): they are named here by class
 * name, so this factory does not depend on parts that have not joined the app.
 */
public class NavigationAndDetailsFactory {

    private static final String ROOT_PATH = "root";

    private static NavigationAndDetailsFactory sInstance;

    private final Map<String, String> mPathsToSections = new HashMap<>();

    /**
     * Created lazily. synchronized so that concurrent first calls still make a single instance.
     */
    public static synchronized NavigationAndDetailsFactory instance() {
        if (sInstance == null) {
            sInstance = new NavigationAndDetailsFactory();
        }
        return sInstance;
    }

    /*
     * Navigation paths
     */

    /**
     * Walks the sections from root/targets down through each section's targets and keeps, for every
     * section, the shortest path that reaches it.
     */
    public synchronized void createNavigationPathForEachSection() {
        // Rebuilt from scratch on every call, so sections no longer in the settings lose their
        // path. Call this again after the settings change.
        mPathsToSections.clear();

        // Entries are {sectionId, path of the parent}. A FIFO queue (add at the end, removeFirst)
        // keeps the walk breadth-first, which the shortest-path rule below relies on.
        LinkedList<String[]> queue = new LinkedList<>();
        for (String target : Settings.getGbsettingsRootTargets()) {
            queue.add(new String[]{target, ROOT_PATH});
        }

        while (!queue.isEmpty()) {
            String[] next = queue.removeFirst();
            String sectionId = next[0];
            // Breadth-first order means the first time a section is dequeued it comes by the
            // fewest steps from the root, so later, longer routes are skipped. Between routes of
            // equal length, the earlier one in target order wins. The containsKey check also stops
            // target cycles from looping forever. Example: root targets [12], 12 targets [34, 12]
            // gives 12 -> "root/12" and 34 -> "root/12/34", and the second 12 is dropped. Blank
            // ids are skipped along with their children.
            if (!Utils.isStringValid(sectionId) || mPathsToSections.containsKey(sectionId)) {
                continue;
            }
            String path = next[1] + "/" + sectionId;
            mPathsToSections.put(sectionId, path);

            String[] children = Settings.getGbsettingsSectionsTargets(sectionId);
            if (children != null) {
                for (String child : children) {
                    queue.add(new String[]{child, path});
                }
            }
        }
    }

    /**
     * The navigation path of the section, e.g. "root/12/34" for section 34 under the root target 12;
     * null when the section cannot be reached from the root.
     */
    public synchronized String getPathToSection(String sectionId) {
        // A null id has no path.
        if (sectionId == null) {
            return null;
        }
        return mPathsToSections.get(sectionId);
    }

    /*
     * Root and sections
     */

    /**
     * The root activity of a browsing mode; an unknown mode opens the tab bar root.
     */
    private static Class<? extends Activity> getRootActivityClass(BrowsingSettings.GBBrowsingModeType rootType) {
        // Null mode falls back to the tab bar root, the same as the default branch.
        if (rootType == null) {
            return TabBarRootBrowsingActivity.class;
        }
        switch (rootType) {
            case BROWSING_MODE_FLOATINGTABBAR:
                return FloatingTabBarRootBrowsingActivity.class;
            case BROWSING_MODE_GHOST:
                return GhostRootBrowsingActivity.class;
            case BROWSING_MODE_OLDGRID:
                return OldGridRootBrowsingActivity.class;
            case BROWSING_MODE_SLATE:
                return SlateRootBrowsingActivity.class;
            case BROWSING_MODE_SWIPE:
                return SwipeRootBrowsingActivity.class;
            case BROWSING_MODE_LITTLE_SWIPE:
                return LittleSwipeRootBrowsingActivity.class;
            case BROWSING_MODE_SCRATCH:
                return ScratchRootBrowsingActivity.class;
            case BROWSING_MODE_TABBAR:
            default:
                return TabBarRootBrowsingActivity.class;
        }
    }

    /**
     * Intent to the root activity of the browsing mode in the settings; with a section id, the root
     * opens that section first.
     */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, getRootActivityClass(Settings.getGbsettingsRootType()));
        if (Utils.isStringValid(sectionId)) {
            intent.putExtra("sectionId", sectionId);
        }
        // Starting an activity from a non-Activity context (application, service) requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Intent to a screen showing the section on its own; null without a section id.
     */
    public static Intent createSectionIntent(Context context, String sectionId) {
        if (!Utils.isStringValid(sectionId)) {
            return null;
        }
        Intent intent = new Intent(context, HomeRootActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /*
     * Details
     */

    /**
     * Intent to the detail screen of the section's type, showing items[position] with the other
     * items reachable by swiping; null for a section type without detail screen.
     */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, int position) {
        // -1 means no subsection; only sound detail screens read it.
        return createDetailActivityIntentToDisplayItem(context, sectionId, items, position, -1);
    }

    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, int position, int subsectionIndex) {
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(sectionId);
        // Unknown section: no detail screen, so callers must handle a null intent.
        if (moduleType == null) {
            return null;
        }
        switch (moduleType) {
            case ARTICLE:
                return createArticleDetailIntent(sectionId, items, position, context);
            case VIDEO:
                return createVideoDetailIntent(sectionId, items, position, context);
            case PHOTO:
                return createPhotoDetailIntent(sectionId, items, position, context);
            case TWITTER:
                return createTweetDetailIntent(sectionId, items, position, context);
            case MAP:
            case MAPS_DISTANT:
                return createMapDetailIntent(sectionId, items, position, context);
            case EVENT:
                return createEventDetailIntent(sectionId, items, position, context);
            case SOUND:
                return createSoundDetailIntent(sectionId, items, position, context, Settings.getGbsettingsSectionsService(sectionId), subsectionIndex);
            case USERLIST:
                return createUserDetailIntent(sectionId, items, position, context);
            default:
                return null;
        }
    }

    public static Intent createArticleDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        String activity;
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(sectionId);
        if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            activity = "com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity";
        } else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            activity = "com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity";
        } else if (template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            activity = "com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity";
        } else {
            activity = "com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity";
        }
        return createDetailIntent(context, activity, sectionId, items, position);
    }

    public static Intent createVideoDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        String activity;
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(sectionId);
        if (template == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
            activity = "com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity";
        } else if (template == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
            activity = "com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarSwipeActivity";
        } else if (template == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
            activity = "com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarAndroidActivity";
        } else {
            activity = "com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity";
        }
        return createDetailIntent(context, activity, sectionId, items, position);
    }

    public static Intent createPhotoDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        return createDetailIntent(context, "com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity", sectionId, items, position);
    }

    public static Intent createTweetDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        return createDetailIntent(context, "com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity", sectionId, items, position);
    }

    public static Intent createMapDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        return createDetailIntent(context, "com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity", sectionId, items, position);
    }

    public static Intent createEventDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        return createDetailIntent(context, "com.obvizo.v2.core.events.detail.activities.EventDetailActivity", sectionId, items, position);
    }

    public static Intent createUserDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        return createDetailIntent(context, "com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity", sectionId, items, position);
    }

    /**
     * SoundCloud sounds have their own detail screen; podcasts use the toolbar template of the
     * section.
     */
    public static Intent createSoundDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context, SettingsConstants.Service service, int subsectionIndex) {
        String activity;
        // SoundCloud wins over the detail template; for other services only TOOLBAR_SWIPE changes
        // the screen, every other template uses the toolbar-up one.
        if (service == SettingsConstants.Service.SOUNDCLOUD) {
            activity = "com.obvizo.v2.core.sounds.detail.activities.SoundCloudDetailActivity";
        } else if (Settings.getGbsettingsSectionDetailTemplate(sectionId) == SettingsConstants.TemplateType.SOUND_DETAIL_TOOLBAR_SWIPE) {
            activity = "com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarSwipeActivity";
        } else {
            activity = "com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity";
        }
        Intent intent = createDetailIntent(context, activity, sectionId, items, position);
        // -1 when called through the overload without a subsection.
        intent.putExtra("subsection_index", subsectionIndex);
        return intent;
    }

    /**
     * The detail screens read the section ("sectionIndex"), the ids of the items to swipe through
     * ("items_ids") and the one to show first ("selectedItem").
     */
    private static Intent createDetailIntent(Context context, String activityClassName, String sectionId, List<? extends GBItem> items, int position) {
        ArrayList<String> itemIds = new ArrayList<>();
        // Null items gives an empty id list, never a null extra.
        if (items != null) {
            for (GBItem item : items) {
                itemIds.add(item.getId());
            }
        }

        Intent intent = new Intent();
        // The class is named by string, so nothing is checked here. If no activity of that name is
        // declared, the failure (ActivityNotFoundException) only comes when the intent is started.
        intent.setClassName(context, activityClassName);
        // Both keys carry the section id, so detail screens reading either one find it.
        intent.putExtra("sectionIndex", sectionId);
        intent.putExtra("sectionId", sectionId);
        // The index into items_ids of the item shown first. It is not checked against the list
        // size here.
        intent.putExtra("selectedItem", position);
        intent.putStringArrayListExtra("items_ids", itemIds);
        // Same rule as for the root intents: a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
