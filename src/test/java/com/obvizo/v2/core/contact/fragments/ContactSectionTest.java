package com.obvizo.v2.core.contact.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact section shows its name and buttons, and each button sends its intent. */
@RunWith(RobolectricTestRunner.class)
public class ContactSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void buttonsSendTheirCallMailAndWebIntents() {
        Sections.loadSettings();
        Activity activity = Sections.open("contact");
        // Each intent must equal the one the matching button builds, data included, or the
        // registered app does not answer it.
        installApp(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100")), "dialer");
        installApp(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/riverside")), "browser");
        installApp(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:desk@riverside.example?subject=&body=")), "mail");
        View screen = activity.getWindow().getDecorView();
        assertNotNull("the contact title shows", Sections.find(screen, "Riverside News"));
        assertNotNull(Sections.find(screen, "12 Harbour Street"));

        Sections.tap(screen, "Call us");
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The dial intent carries the section's phone number as its data.
        assertEquals("tel:+15550100", call.getData().toString());

        Sections.tap(screen, "Write to us");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail button's intent wraps the mailto intent in EXTRA_INTENT, as a chooser does, so
        // the address is checked on the inner intent.
        Intent mailTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:desk@riverside.example?subject=&body=", mailTo.getData().toString());

        Sections.tap(screen, "Our website");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.org/riverside", web.getData().toString());
    }

    /** A device app answering the intent (Robolectric's device has none). */
    private static void installApp(Activity activity, Intent intent, String name) {
        // A ResolveInfo with only a package and class name is enough for the shadow package
        // manager to return it for an intent equal to the given one.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
