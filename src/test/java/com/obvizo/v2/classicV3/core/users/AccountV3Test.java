/*
 * Drives the v3 account screens under Robolectric against the StandInServer, which issues and
 * checks signed tokens. The tests cover login with a wrong and then a right password, token
 * refresh after a refused request, sign-up, profile editing, password reset through the mailed
 * link, recreation of the login screen and the app's count of started screens. Each test starts
 * from reset server data, the v3 settings and empty token and user stores. Outcomes that come
 * after a click returns are awaited with Sections.waitFor.
 */
package com.obvizo.v2.classicV3.core.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.classicV3.R;
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions;
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement;
import com.obvizo.v2.classicV3.core.users.data.store.Actions;
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement;
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity;
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity;
import com.obvizo.v2.classicV3.core.users.profile.views.GBUserV3ProfileField;
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity;
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The v3 account against the stand-in API (signed tokens it issues and checks). */
@RunWith(RobolectricTestRunner.class)
public class AccountV3Test {

    /**
     * Order matters: the server is started before reset and useSettings act on it, and the
     * settings are loaded only once the v3 ones are served. Both stores are then emptied, so a
     * login left by an earlier test cannot leak into this one.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        StandInServer.useSettings("v3.json");
        Sections.loadSettings();
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.ClearUserTokensAction());
        UserV3StoreManagement.INSTANCE.dispatchSynchAction(new Actions.Logout());
    }

    /** The login screen the profile's login button opens (ProfileLoginV3Activity, settings' social template). */
    private static Activity loginScreen() {
        // The sectionId extra names the account section of the loaded settings. The screen's
        // content arrives later, so the helper waits until the login button exists before
        // returning the screen.
        Intent intent = new Intent().putExtra("sectionId", "account");
        Activity login = Robolectric.buildActivity(ProfileLoginV3Activity.class, intent).setup().get();
        Sections.waitFor(() -> login.findViewById(R.id.view_login_button) != null);
        return login;
    }

    /**
     * The cast is unchecked, so field must be the id of a GBTextField on that screen or a
     * ClassCastException is thrown.
     */
    private static void fill(Activity screen, int field, String text) {
        ((GBTextField) screen.findViewById(field)).setText(text);
    }

    /**
     * Null until a login or sign-up stores an access token; setUp's ClearUserTokensAction brings
     * it back to null.
     */
    private static String jwt() {
        return JWTStoreManagement.INSTANCE.getStateData().getJwt();
    }

    @Test
    public void wrongPasswordIsRefusedThenLoginStoresTokensWhichAreRefreshed() {
        Activity login = loginScreen();
        fill(login, R.id.view_login_edit, "anna@example.org");
        fill(login, R.id.view_login_password_edit, "not-her-password");
        assertTrue("password masked", ((GBTextField) login.findViewById(R.id.view_login_password_edit)).getSimpleEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.view_login_button).performClick();
        assertTrue(Sections.waitFor(() -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn());
        assertEquals(null, jwt());

        fill(login, R.id.view_login_password_edit, "secret123");
        login.findViewById(R.id.view_login_button).performClick();
        assertTrue("logged in, the login screen closes", Sections.waitFor(login::isFinishing));
        assertEquals("Anna Berg", UserV3StoreManagement.INSTANCE.getSelectorStore().getUser().getDisplayName());
        String refreshToken = JWTStoreManagement.INSTANCE.getStateData().getRefreshToken();
        assertNotNull(jwt());
        assertNotNull(refreshToken);

        // An access token the server no longer takes: the request is answered 401, the tokens are refreshed, the request sent again.
        JWTStoreManagement.INSTANCE.dispatchSynchAction(new JWTActions.SetJWTokenAction("expired.token.x"));
        // Cleared so the counts below cover only the getUserDetails call: two requests to the me
        // endpoint (the refused one and the retry) around exactly one refresh.
        StandInServer.clearRequests();
        ClassicUserAuthenticationManager.INSTANCE.getUserDetails();
        assertTrue(Sections.waitFor(() -> StandInServer.requests("/front/users/1001/me").size() == 2));
        assertEquals(1, StandInServer.requests("/front/users/1001/token/refresh").size());
        // The retry must carry the access token now in the store, the refreshed one, not the
        // forced one.
        assertEquals("Bearer " + jwt(), StandInServer.requests("/front/users/1001/me").get(1).header("Authorization"));
        assertNotEquals("expired.token.x", jwt());
        // The refresh also replaced the refresh token, so the old one is not kept.
        assertNotEquals(refreshToken, JWTStoreManagement.INSTANCE.getStateData().getRefreshToken());
        assertTrue(UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn());
    }

    @Test
    public void theLoginScreenTurnedShowsOneLoginForm() {
        ActivityController<ProfileLoginV3Activity> controller = Robolectric.buildActivity(ProfileLoginV3Activity.class,
                new Intent().putExtra("sectionId", "account")).setup();
        Sections.waitFor(() -> controller.get().findViewById(R.id.view_login_button) != null);
        // recreate destroys and rebuilds the activity, so controller.get() now returns the new
        // instance, and the wait for its login button starts again.
        controller.recreate();
        Activity login = controller.get();
        Sections.waitFor(() -> login.findViewById(R.id.view_login_button) != null);
        assertEquals("one login form", 1, ((ViewGroup) login.findViewById(R.id.view_login_fragment_container)).getChildCount());
    }

    @Test
    public void signUpFromTheLoginScreenCreatesTheAccountAndLogsIn() {
        Activity login = loginScreen();
        // The click only records the start of SignupV3Activity; Robolectric does not launch it, so
        // the test builds the screen from the recorded intent.
        login.findViewById(R.id.view_login_signup_button).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupV3Activity.class.getName(), started.getComponent().getClassName());
        Activity signup = Robolectric.buildActivity(SignupV3Activity.class, started).setup().get();
        Sections.waitFor(() -> signup.findViewById(R.id.view_signup_button) != null);
        fill(signup, R.id.view_signup_email_edit, "new.reader@example.org");
        fill(signup, R.id.view_signup_password_edit, "longenough1");
        ((CheckBox) signup.findViewById(R.id.view_signup_terms_checkbox)).setChecked(true);
        // With the terms box checked, the click must create exactly one account on the server, log
        // the new user in with a token and close the screen.
        signup.findViewById(R.id.view_signup_button).performClick();

        assertTrue(Sections.waitFor(signup::isFinishing));
        assertEquals("new.reader@example.org", UserV3StoreManagement.INSTANCE.getSelectorStore().getUser().getEmail());
        assertNotNull(jwt());
        assertEquals(1, StandInServer.stored("v3accounts").size());
    }

    @Test
    public void profileSectionShowsTheUserWhoseDetailsAreEditedOnTheServer() {
        Activity login = loginScreen();
        fill(login, R.id.view_login_edit, "anna@example.org");
        fill(login, R.id.view_login_password_edit, "secret123");
        login.findViewById(R.id.view_login_button).performClick();
        assertTrue(Sections.waitFor(login::isFinishing));

        // Opened after the login, so the account section shows the profile, which lists the user's
        // e-mail.
        Activity profile = Sections.open("account");
        assertTrue(Sections.waitFor(() -> Sections.find(profile.getWindow().getDecorView(), "anna@example.org") != null));
        profile.findViewById(R.id.profile_edit_btn).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditAdvancedProfileActivity.class, started).setup().get();
        fill(edit, R.id.first_name_edit, "Annika");
        // Save is found by its text in the current language. The new first name must then reach
        // the store and be in the first_name field of the body sent to the me endpoint.
        Sections.tap(edit.getWindow().getDecorView(), Languages.getProfileV3EditSave());
        assertTrue(Sections.waitFor(() -> "Annika".equals(UserV3StoreManagement.INSTANCE.getSelectorStore().getUser().getFirstName())));
        assertEquals("Annika", StandInServer.requests("/front/users/1001/me").get(0).json().path("first_name").asText());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedLink() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.view_login_forgot_pass_button).performClick();
        Activity forgot = Robolectric.buildActivity(LoginForgotPasswordV3Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Sections.waitFor(() -> forgot.findViewById(R.id.view_btn_send) != null);
        fill(forgot, R.id.view_email_edit, "anna@example.org");
        forgot.findViewById(R.id.view_btn_send).performClick();
        // Sending asks the server to mail a reset link. The mail is read back from the server's
        // stored v3mails to take the link out of its JSON.
        assertTrue(Sections.waitFor(() -> StandInServer.stored("v3mails").size() == 1));

        String link = new ObjectMapper().readTree(StandInServer.stored("v3mails").get(0)).path("link").asText();
        // Processing the link with the login screen as context records the start of
        // GBLoginActivity, which the test builds from that intent to show the change-password
        // form.
        GBLinksManager.instance().processLink(login, link, null);
        Activity reset = Robolectric.buildActivity(GBLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Sections.waitFor(() -> reset.findViewById(R.id.view_btn_change_pass) != null);
        fill(reset, R.id.view_password_edit, "newsecret9");
        fill(reset, R.id.view_confirm_password_edit, "newsecret9");
        reset.findViewById(R.id.view_btn_change_pass).performClick();
        assertTrue(Sections.waitFor(reset::isFinishing));

        // A login with the new password succeeding shows the reset changed it on the server.
        ClassicUserAuthenticationManager.INSTANCE.doLogin("anna@example.org", "newsecret9", false);
        assertTrue(Sections.waitFor(() -> UserV3StoreManagement.INSTANCE.getSelectorStore().getIsLoggedIn()));
    }

    @Test
    public void theShownLoginScreenCountsAsAStartedScreen() {
        int before = GBApplication.getCounterStateForBackground();
        ActivityController<LoginV3Activity> login = Robolectric.buildActivity(LoginV3Activity.class).setup();
        assertEquals("the app is in front while the login screen shows", before + 1, GBApplication.getCounterStateForBackground());
        login.pause().stop();
        assertEquals(before, GBApplication.getCounterStateForBackground());
    }

    @Test
    public void aProfileFieldShowsItsLabelAndTakesText() {
        // The login screen serves only as the context for the field; the label and text set on it
        // are read back from the label view and the field's data.
        GBUserV3ProfileField field = new GBUserV3ProfileField(loginScreen());
        field.setLabel("Job");
        field.setText("Baker");
        assertEquals("Job", field.getMFieldLabel().getText().toString());
        assertEquals("Baker", field.getFieldData());
    }
}
