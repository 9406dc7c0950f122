/*
 * Before each test, starts and resets the server and loads settings. The first test passes a data
 * bundle to the messaging service and reads the posted notification. It then replays the
 * notification's content intent into the splashscreen and follows the chain to
 * NotificationActivity and the article detail, checking the ping with its notif_id. A web URL is
 * checked to open in the in-app browser. The second test gives the app a foreground activity and
 * sends a geopush. It then builds the popup from the started intent and clicks its open button,
 * checking the section id and the geopush ping.
 */
package com.obvizo.v2.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.host.Started;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.notifications.services.PushMessagingService;
import com.obvizo.v2.core.walkthrough.WalkthroughDisplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push notifications: a pushed message shows a notification whose tap starts the app on
 * its link (ping sent, item opened; a web page opens in the in-app browser); a geopush received
 * while the app is in front shows the in-app popup, whose open button opens its section.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Sections.loadSettings();
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsItemOrPage() {
        Bundle data = new Bundle();
        data.putString("message", "The bridge is open again");
        data.putString("title", "News");
        data.putString("notif_id", "77");
        data.putString("url", "obvizo://section=articles&item=2");
        // setupService creates the service before the message is handed to onMessageReceived. The
        // RemoteMessage is built directly from the data bundle.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("The bridge is open again", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Turning the walkthrough off lets the splashscreen go straight to NotificationActivity.
        WalkthroughDisplayManager.INSTANCE.setShouldDisplayWalkthrough(false);
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, tap).setup().get();
        Intent next = Started.next(splash);
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        // The ping is sent off the main thread, so it is polled for.
        assertTrue(AppStart.idleUntil(() -> StandInServer.requests("/pushapi/ping").size() == 1));
        assertEquals("77", StandInServer.requests("/pushapi/ping").get(0).param("notif_id"));

        Activity opening = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        Intent detail = Started.next(opening);
        assertNotNull(detail);
        assertTrue(detail.getComponent().getClassName().contains("ArticleDetail"));

        // A plain https URL with no section link is expected to open in CustomBrowserActivity.
        Intent web = new Intent().putExtra("url", "https://www.example.org/offer").putExtra("notif_id", "78");
        Activity webOpening = Robolectric.buildActivity(NotificationActivity.class, web).setup().get();
        assertEquals(CustomBrowserActivity.class.getName(), Started.next(webOpening).getComponent().getClassName());
    }

    @Test
    public void geopushInFrontShowsThePopupWhoseButtonOpensItsSection() {
        // A resumed activity puts the app in front, the case in which a geopush is expected to
        // show the popup.
        Robolectric.buildActivity(Activity.class).setup();
        Bundle data = new Bundle();
        data.putString("geopush", "{\"id\": 5, \"message\": \"Welcome to the harbour\", \"sectionId\": \"videos\"}");
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The popup is started through the application context, so it is read from the
        // application's shadow.
        Intent popupIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotifViewActivity.class.getName(), popupIntent.getComponent().getClassName());
        Activity popup = Robolectric.buildActivity(NotifViewActivity.class, popupIntent).setup().get();
        assertTrue(AppStart.shows(popup.getWindow().getDecorView(), "Welcome to the harbour"));

        popup.findViewById(R.id.open_button).performClick();
        Intent opened = Started.next(popup);
        assertEquals("videos", opened.getStringExtra("sectionId"));
        assertTrue(AppStart.idleUntil(() -> StandInServer.requests("/pushapi/geopush/ping").size() == 1));
        // Pressing the open button reports the action "opened" in the geopush ping.
        assertEquals("opened", StandInServer.requests("/pushapi/geopush/ping").get(0).param("action"));
    }
}
