/*
 * Shows the forms section, collects its top-level GBFieldCommon views by field id and drives them.
 * The first test presses Send on an empty form and expects no submit request and a required-field
 * message inside each failing field. The second fills the fields, answers the file picker with a
 * PDF through receiveResult, and goes through FormPreviewClassicActivity: Send only opens the
 * preview, and Confirm posts the answers and uploads the file, after which the ending toast shows.
 * collect does every tree walk here, gathering views of one class into the list it is given.
 */
package com.obvizo.v2.core.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.host.AppStart;
import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.preview.activity.FormPreviewClassicActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The form section shows its fields, refuses empty required fields with their message, sends a filled form. */
@RunWith(RobolectricTestRunner.class)
public class FormsSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loadSettings() {
        // The server is reset before the settings load, so each test starts from its recorded
        // state; the assertion makes a failed load fail here rather than later.
        StandInServer.reset();
        assertTrue(Sections.loadSettings());
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void formShowsItsFieldsAndRefusesEmptyRequiredFields() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("forms", -1, true)).commitNow();
        View root = activity.getWindow().getDecorView();
        // Waits until the form's RecyclerView has bound at least six children, one per field id
        // checked below.
        assertTrue(AppStart.idleUntil(() -> collect(root, new ArrayList<>(), RecyclerView.class).get(0).getChildCount() >= 6));
        Map<String, GBFieldCommon> fields = new HashMap<>();
        for (GBFieldCommon field : collect(collect(root, new ArrayList<>(), RecyclerView.class).get(0), new ArrayList<>(), GBFieldCommon.class)) {
            // Only fields that are direct children of the RecyclerView are kept, so a
            // GBFieldCommon nested inside another field does not replace the outer one under the
            // same id.
            if (field.getParent() instanceof RecyclerView) {
                fields.put(field.getFieldId(), field);
            }
        }
        // The message lists the ids found, so a missing field shows what was there instead.
        assertTrue(fields.keySet().toString(), fields.keySet().containsAll(Arrays.asList("name", "email", "topic", "contact", "day", "hour")));
        // collect walks in pre-order, so the first GBButton found is taken to be the send button,
        // as the text check confirms.
        GBButton send = collect(root, new ArrayList<>(), GBButton.class).get(0);
        assertEquals("Send", send.getText().toString());

        send.performClick();
        AppStart.idleUntil(() -> true);
        // An invalid form must not reach the submit endpoint at all.
        assertTrue(StandInServer.requests("/apiv3/submitForm").isEmpty());
        // Each error message is searched only inside its own field, so it proves which field
        // refused the input.
        assertNotNull(Sections.find(fields.get("name"), "This field is required."));
        assertNotNull(Sections.find(fields.get("email"), "Please enter a valid email address."));
    }

    /** A filled form is previewed with its answers, then posted with its file; the ending message shows. */
    @Test
    public void filledFormIsPreviewedThenPostedWithItsFile() throws Exception {
        Activity list = Sections.open("forms");
        View root = list.getWindow().getDecorView();
        // The file field's button is awaited before the fields are collected, so the rows down to
        // it have been bound.
        assertTrue(AppStart.idleUntil(() -> Sections.find(root, "Choose a file") != null));
        Map<String, GBFieldCommon> fields = new HashMap<>();
        // Unlike the first test, this collects from the whole window, still keeping only the
        // RecyclerView's direct children.
        for (GBFieldCommon field : collect(root, new ArrayList<>(), GBFieldCommon.class)) {
            if (field.getParent() instanceof RecyclerView) {
                fields.put(field.getFieldId(), field);
            }
        }
        ((GBFieldBasic) fields.get("name")).setText("Ann Lee");
        ((GBFieldBasic) fields.get("email")).setText("ann@riverside.example");
        ((GBFieldBasic) fields.get("message")).setText("The \"bridge\" lights are out.");
        // The "Phone" option is found inside the contact field and clicked directly.
        Sections.find(fields.get("contact"), "Phone").performClick();
        Sections.tap(root, "Choose a file");
        // The picker is started for a result, and its intent must ask for PDF files only.
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("application/pdf", picker.intent.getType());
        // The path is relative to the working directory of the test run, and getAbsoluteFile makes
        // it a full path for the file URI.
        File pdf = new File("stubs/server/data/files/items/leaflet.pdf").getAbsoluteFile();
        // receiveResult hands the activity a RESULT_OK with the file URI, as if the user had
        // picked the file; the file name then shows in the form.
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        assertNotNull(Sections.find(root, "leaflet.pdf"));

        // Send opens the preview rather than posting, which is why no submit request is recorded
        // before Confirm.
        Sections.tap(root, "Send");
        Intent previewIntent = shadowOf(list).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(FormPreviewClassicActivity.class, previewIntent).setup().get();
        View shown = preview.getWindow().getDecorView();
        // A required field's label is shown in the preview with " *" appended.
        assertNotNull(Sections.find(shown, "Your name *"));
        assertNotNull(Sections.find(shown, "Ann Lee"));
        assertNotNull(Sections.find(shown, "Phone"));
        assertTrue(StandInServer.requests("/apiv3/submitForm").isEmpty());

        Sections.tap(shown, "Confirm");
        // The upload request being recorded and the preview finishing must both be true before the
        // requests are read.
        assertTrue(Sections.waitFor(() -> !StandInServer.requests("/apiv3/submitItemForm/forms").isEmpty() && preview.isFinishing()));
        // The datas parameter is a JSON string of the answers keyed by field id.
        JSONObject datas = new JSONObject(StandInServer.requests("/apiv3/submitForm/forms").get(0).param("datas"));
        assertEquals("Ann Lee", datas.getString("name"));
        assertEquals("The \"bridge\" lights are out.", datas.getString("message"));
        assertEquals("Phone", datas.getString("contact"));
        StandInRequest file = StandInServer.requests("/apiv3/submitItemForm/forms").get(0);
        assertEquals("attachment", file.param("id_field"));
        // The uploaded bytes must have the file's full length, so the whole PDF was sent.
        assertEquals(pdf.length(), file.uploads().get("file").data.length);
        assertEquals("Thank you, your message was sent.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Appends every view of the class to the given list in pre-order, hidden ones included, and
     * returns that same list so calls can be chained.
     */
    private static <T> List<T> collect(View view, List<T> found, Class<T> type) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, type);
            }
        }
        return found;
    }
}
