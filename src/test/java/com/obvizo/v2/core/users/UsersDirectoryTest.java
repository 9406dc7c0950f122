/*
 * Tests of the users section, its search screen and the public profile against StandInServer.
 * Before every test the server is reset, Singletons.reset(DataManager.class) runs, and the
 * settings are loaded again. Screen text is checked with AppStart.shows, and AppStart.idleUntil's
 * boolean result is wrapped in assertTrue with a message. The parameters of the recorded
 * /items/users requests confirm what each screen asked the server for.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.host.AppStart.idleUntil;
import static com.obvizo.host.AppStart.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The members directory: the USERLIST section lists the members of its content source
 * ([SORT] and [GROUP] filled in per subsection), the search lists the matching members, and a
 * member opens on the public profile with the profile fields he filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersDirectoryTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void settings() {
        StandInServer.reset();
        Singletons.reset(DataManager.class);
        Sections.loadSettings();
    }

    @Test
    public void membersAreListedByGroup() {
        Activity root = Sections.open("users");
        View screen = root.findViewById(android.R.id.content);
        // Both names must be showing before the check continues; the third name is then checked
        // without waiting.
        assertTrue("members listed", idleUntil(() -> shows(screen, "Ana Ruiz") && shows(screen, "Mia Lund")));
        assertTrue(shows(screen, "Tom Keller"));
        // The first users request is expected to carry sort "alpha".
        assertEquals("alpha", StandInServer.requests("/items/users").get(0).param("sort"));
        // The group page may load later, so the test polls until any users request carries group
        // "news".
        assertTrue("the group's page asks for its members", idleUntil(() -> StandInServer.requests("/items/users").stream()
                .anyMatch(r -> "news".equals(r.param("group")))));
    }

    @Test
    public void searchListsTheMatchesAndOpensTheProfile() {
        Intent intent = new Intent().putExtra("sectionId", "users");
        Activity search = Robolectric.buildActivity(UsersSearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.form_field_singleline_edittext);
        field.setText("Mia");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View screen = search.findViewById(android.R.id.content);
        assertTrue("result", idleUntil(() -> shows(screen, "Mia Lund")));
        // A member who does not match the query must not be shown.
        assertFalse(shows(screen, "Ana Ruiz"));
        assertEquals("Mia", StandInServer.requests("/items/users").get(0).param("q"));

        Sections.tap(screen, "Mia Lund");
        // The tap only records the intent, so the profile activity is built from it by hand.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfilPublicDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ProfilPublicDetailActivity.class, started).setup().get();
        View page = profile.findViewById(android.R.id.content);
        assertTrue("public profile", idleUntil(() -> shows(page, "Mia Lund") && shows(page, "Photographer")));
        // the settings give the section no fonts: the name is drawn in the settings' default font
        TextView name = Sections.find(page, "Mia Lund");
        // A positive text size and a non-zero alpha show the name is actually drawn.
        assertTrue("the name is drawn", name.getTextSize() > 0 && Color.alpha(name.getCurrentTextColor()) > 0);
    }

    @Test
    public void aSearchRowIsNamedAfterItsProfileField() {
        Activity search = Robolectric.buildActivity(UsersSearchActivity.class, new Intent().putExtra("sectionId", "users")).setup().get();
        GBSearchBasic row = new GBSearchBasic(search);
        // The row takes its hint from the profile field selected by these arguments. The expected
        // hint is "Job".
        row.initField("users", "profile", 2);
        assertEquals("Job", ((EditText) row.findViewById(R.id.form_field_singleline_edittext)).getHint().toString());
    }
}
