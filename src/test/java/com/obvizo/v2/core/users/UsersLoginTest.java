/*
 * Walks login and sign-up through the profile section against the StandInServer. Before each test
 * the server, the DataManager and both user singletons are reset, settings are reloaded and any
 * local session is ended, so every test starts on the login screen. The sign-up test checks that a
 * next-step press with empty required fields sends nothing, then fills the fields and checks the
 * create request and the session. It then logs out, logs back in and logs out again through the
 * profile. The other tests cover a screen reopened after its login and a refused password.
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
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Login and sign-up: the profile section, restricted to members, shows the login screen;
 * an e-mail sign-up with the profile's required next-step fields creates the account on the
 * server; its login then opens the profile; a wrong password is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersLoginTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        StandInServer.reset();
        Singletons.reset(DataManager.class, GBApiUserManager.class, GBAppUser.class);
        Sections.loadSettings();
        // Ends any local session after the resets, so the member-only profile section shows its
        // login screen.
        GBApiUserManager.instance().doLocalLogout();
    }

    /**
     * Sets text through the GBUITextField wrapper; an id that is missing or names another view
     * type fails with a NullPointerException or ClassCastException.
     */
    private static void type(View screen, int id, String text) {
        ((GBUITextField) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills in the login form and presses its button; the response arrives asynchronously, so
     * callers poll with idleUntil afterwards.
     */
    private static void logIn(Activity root, String login, String password) {
        View screen = root.findViewById(android.R.id.content);
        type(screen, R.id.login_username_edit, login);
        type(screen, R.id.login_password_edit, password);
        screen.findViewById(R.id.login_login_button).performClick();
    }

    @Test
    public void signUpWithNextStepFieldsThenLoginOpensTheProfile() throws Exception {
        Activity root = Sections.open("profile");
        assertTrue("login screen", idleUntil(() -> root.findViewById(R.id.login_signup_button) != null));
        root.findViewById(R.id.login_signup_button).performClick();
        // The sign-up button starts a separate activity, which is built below from the captured
        // intent.
        Intent started = shadowOf(root).getNextStartedActivity();
        assertEquals(LoginOrSignupActivity.class.getName(), started.getComponent().getClassName());

        Activity signup = Robolectric.buildActivity(LoginOrSignupActivity.class, started).setup().get();
        View screen = signup.findViewById(android.R.id.content);
        type(screen, R.id.login_name_edit, "Lena Brook");
        type(screen, R.id.login_username_edit, "lena@example.org");
        type(screen, R.id.login_password_edit, "longpass1");
        screen.findViewById(R.id.login_login_or_register_button).performClick();
        // Reaching the next-step screen sends no create request yet; the create request comes only
        // from that screen's register button.
        assertTrue("next step", idleUntil(() -> signup.findViewById(R.id.nextstep_register_button) != null));

        ViewGroup fields = signup.findViewById(R.id.nextstep_fields_container);
        // This first press has the required fields still empty and must not reach the server.
        signup.findViewById(R.id.nextstep_register_button).performClick();
        assertTrue("empty required field refused", StandInServer.requests("/userapi/app/create").isEmpty());
        for (int i = 0; i < fields.getChildCount(); i++) {
            GBProfileFieldCommon field = (GBProfileFieldCommon) fields.getChildAt(i);
            // The city field gets one value and every other field gets the job value; the
            // assertions below expect job inside attribs and the city sent as location.
            field.initFieldWithData("city".equals(field.getFieldId()) ? "Riverside" : "Editor", true);
        }
        signup.findViewById(R.id.nextstep_register_button).performClick();
        // The sign-up activity finishing marks a completed registration.
        assertTrue("signed up", idleUntil(signup::isFinishing));
        List<StandInRequest> creates = StandInServer.requests("/userapi/app/create");
        assertEquals(1, creates.size());
        assertEquals("lena@example.org", creates.get(0).param("email"));
        // attribs arrives as a JSON string parameter; getString throws if the job key is absent.
        JSONObject attribs = new JSONObject(creates.get(0).param("attribs"));
        assertEquals("Editor", attribs.getString("job"));
        assertEquals("Riverside", creates.get(0).param("location"));
        assertTrue(GBApiUserManager.instance().isLoggedIn());

        // Only the local session ends, so the login below must go back to the server with the new
        // credentials.
        GBApiUserManager.instance().doLocalLogout();
        Activity again = Sections.open("profile");
        assertTrue(idleUntil(() -> again.findViewById(R.id.login_login_button) != null));
        logIn(again, "lena@example.org", "longpass1");
        assertTrue("profile after login", idleUntil(() -> again.findViewById(R.id.profile_logout_button) != null));
        // The registered name and the next-step job value both appearing show that the profile
        // comes from the new account.
        assertTrue(shows(again.findViewById(android.R.id.content), "Lena Brook"));
        assertTrue(shows(again.findViewById(android.R.id.content), "Editor"));

        // Logging out from the profile must bring back the login form and clear the session.
        again.findViewById(R.id.profile_logout_button).performClick();
        assertTrue("logged out", idleUntil(() -> again.findViewById(R.id.login_login_button) != null));
        assertFalse(GBApiUserManager.instance().isLoggedIn());
    }

    @Test
    public void screenStartedWithoutExtrasOpensAgainAfterItsLogin() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starting a member-only screen while logged out redirects to the login activity instead
        // of the target.
        Utils.startActivityOnlyIfLoggedIn(screen, "profile");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GBLoginActivity.class.getName(), started.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(GBLoginActivity.class, started).setup().get();
        assertTrue("login screen", idleUntil(() -> login.findViewById(R.id.login_login_button) != null));
        logIn(login, "tom", "secret12");
        assertTrue("logged in", idleUntil(login::isFinishing));
        // After login, the originally requested activity is started again, here the bare
        // AppCompatActivity that had no extras.
        assertEquals(AppCompatActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity root = Sections.open("profile");
        assertTrue(idleUntil(() -> root.findViewById(R.id.login_login_button) != null));
        // The inner edit text must mask the password before anything is typed.
        assertTrue("password masked", ((GBUITextField) root.findViewById(R.id.login_password_edit)).getSimpleEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        logIn(root, "tom", "wrongpass");
        assertTrue(idleUntil(() -> !StandInServer.requests("/userapi/app/login").isEmpty()));
        int[] ticks = {0};
        // The lambda first returns true on its twelfth evaluation, when ticks reads 11, so it only
        // bounds how long the looper keeps running for the response to be handled; its result is
        // not asserted.
        idleUntil(() -> ticks[0]++ > 10);
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        // The refusal is reported as a toast carrying this message.
        assertEquals("Wrong login or password.", ShadowToast.getTextOfLatestToast());
        assertTrue(root.findViewById(R.id.login_login_button).isShown());
        // findViewById returns null because the profile layout was never shown.
        assertEquals(null, root.findViewById(R.id.profile_logout_button));
    }
}
