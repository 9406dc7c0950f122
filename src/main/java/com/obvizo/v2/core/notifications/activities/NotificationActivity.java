/*
 * Handles a notification tap, with the link and context taken from the intent extras `url`,
 * `sectionId` and `notifType`. If the link manager rejects the link, `manageClassicPush` chooses
 * between three routes: an asynchronous item fetch when both a section id and a URL exist, a
 * loyalty gift screen for matching deep links, or the internal browser. A null URL with no other
 * route opens the splash screen. The fetch reports back through the listener methods:
 * `itemsRetrieved` opens the first item's detail, and `itemsNotRetrieved` opens the section's
 * navigation screen, which is also the fallback when no usable detail intent or item exists.
 */
package com.obvizo.v2.core.notifications.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Opens the link passed in the intent: an internal link if possible, otherwise
 * the item detail or the section it belongs to.
 */
public class NotificationActivity extends Activity implements IDataManager.ItemsListener {

    public static final String TAG = "NotificationActivity";

    /**
     * May be null when the intent carries no `sectionId`; this decides whether an item fetch is
     * attempted.
     */
    private String mSectionId;
    /**
     * Cleared and refilled on each `itemsRetrieved` call, so it holds only the latest result.
     */
    private ArrayList<GBItem> mItemsList;

    // for PUSH notifications
    private int mNotifType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItemsList = new ArrayList<GBItem>();
        // The extras bundle is read directly, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.notification_activity);

        String link = bundle.getString("url");
        mSectionId = getIntent().getStringExtra("sectionId");
        // Defaults to -1 when absent; it is forwarded only on the `itemsNotRetrieved` path.
        mNotifType = getIntent().getIntExtra("notifType", -1);

        if (!GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createExternContext(this, link))) {
            // Not an internal link, make a classic deeplink to the section
            manageClassicPush(link);
        }
    }

    private void manageClassicPush(String url) {
        if (mSectionId != null && url != null) {
            // This activity is passed as the listener, so the result arrives later through
            // `itemsRetrieved` or `itemsNotRetrieved`.
            DataManager.instance().getItems(this, url, mSectionId, -1, null, false, false, false, false, false);

        }
        else if (!openScreenBySectionType(url)) {
            // Reached when the section-type routing did not launch a screen.
            if (url != null) {
                NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(this, url, mSectionId));
                IntentUtils.startInternalBrowser(this, url, mSectionId, animationType);
            } else {
                GBLog.important(TAG, "Should not happened... NotificationActivity with url ==null");
                // Last fallback: no URL and no section to fetch from, so the app restarts at the
                // splash screen.
                startActivity(new Intent(this, SplashscreenActivity.class));
            }
        }
    }

    private boolean openScreenBySectionType(String url) {
        if (url == null || (!url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) && !url.startsWith("obvizo://"))) {
            return false;
        }

        final String sectionType = GBLinksManager.instance().getSectionTypeUrl(url);

        if (sectionType == null) {
            return false;
        }

        if (sectionType.equals("loyalty")) {
            // The regex captures the item value up to the next `&`; for example,
            // `"...?x=1&item=5&y=2"` yields `"5"`. A URL with no item yields null.
            String itemId = Utils.findParamInUrl(url, ".*[?&]item=([^&]+)", null);

            if (itemId != null) {
                LoyaltyGiftDetailActivity.startActivity(this, Settings.getLoyaltyCardPunchSectionId(), itemId, true);
                finish();

                return true;
            }

        }

        return false;
    }

    @Override
    public void itemsRetrieved(final IDataManager.ItemsContainer container) {
        GBLog.d(TAG, "item retrieved");
        mItemsList.clear();
        mItemsList.addAll(container.items);
        // The detail intent is built for position 0, the first retrieved item.
        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, mSectionId, mItemsList, 0, -1);

        // An empty result or a null intent goes to the navigation fallback instead of a detail
        // screen.
        if (intent != null && mItemsList.size() > 0) {
            intent.putExtra("isNotification", true);
            intent.putExtra("sectionId", mSectionId);
            startActivity(intent);
        } else {
            itemsNotRetrieved();
        }


    }

    @Override
    public void itemsNotRetrieved() {
        GBLog.important(TAG, "item for notification not retrieved");
        // The navigation intent is copied into a new Intent before the notification extras are
        // added.
        Intent intent = new Intent(NavigationAndDetailsFactory.getNavigationIntent(this, mSectionId));
        intent.putExtra("isNotification", true);
        intent.putExtra("notifType", mNotifType);
        startActivity(intent);

    }

}
