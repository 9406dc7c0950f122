/*
 * Tests of the submit flow against StandInServer, with StandInServer.reset run after every test.
 * Each test opens a service through openService, enters an author and a text with fill, which also
 * taps Send, and then reads the requests the server recorded through waitForRequests. The photo
 * tests hand a picked or captured image back to the detail activity with receiveResult, choose the
 * dialog's negative button, and compare the uploaded byte count with the source file's length.
 */
package com.obvizo.v2.core.submit.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.textfield.GBTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/** The submit section lists its services; a text and a photo, picked from the gallery or taken with the camera, reach the server. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void forgetFileProviderFolders() {
        Singletons.fileProvider();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void textIsSubmittedAndTheReplyShown() {
        Activity detail = openService("Send a text");
        fill(detail, "ann@riverside.example", "The bridge lights are out.");
        // sent.get(0) is the first submit request the server recorded.
        List<StandInRequest> sent = waitForRequests("/apiv3/submitItem/submit");
        assertEquals("The bridge lights are out.", sent.get(0).param("submit_text"));
        assertEquals("ann@riverside.example", sent.get(0).param("submit_user"));
        assertEquals("text", sent.get(0).param("submit_item"));
        // The reply is expected as an alert dialog that is showing. Sections.waitFor's result is
        // asserted so a timeout fails the test.
        assertTrue(Sections.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
    }

    @Test
    public void photoFromTheGalleryIsUploadedThenSubmitted() {
        Activity detail = openService("Send a photo");
        // Idling first lets the choice dialog, when there is one, be shown before the test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog may not appear at all, in which case the picker intent has already been
        // started without it.
        if (choice != null && choice.isShowing()) {
            shadowOf(choice).clickOnItem(1); // without the camera permission: from the gallery
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent pick = Intent.ACTION_CHOOSER.equals(picker.getAction()) ? picker.getParcelableExtra(Intent.EXTRA_INTENT) : picker;
        assertEquals("image/*", pick.getType());
        // The relative path resolves against the working directory. Making it absolute gives
        // Uri.fromFile a full file path.
        File photo = new File("stubs/server/data/files/items/photo1.png").getAbsoluteFile();
        // receiveResult is given the intent that was actually started (picker, not the unwrapped
        // pick), because Robolectric matches the result to its request by that intent.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        fill(detail, "ann@riverside.example", "Market day");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // original size
        // The submit is awaited first. The upload is then read with get(0), which throws if no
        // upload was recorded.
        List<StandInRequest> sent = waitForRequests("/apiv3/submitItem/submit");
        StandInRequest upload = StandInServer.requests("/apiv3/uploadFile").get(0);
        // With the original size chosen, the uploaded file part must have exactly as many bytes as
        // the source file.
        assertEquals(photo.length(), upload.uploads().get("file").data.length);
        assertEquals("photo", sent.get(0).param("submit_item"));
        assertTrue(sent.get(0).param("submit_object_name").startsWith("upload-attachmentsubmit"));
    }

    @Test
    public void photoTakenWithTheCameraOfThePickerIsUploaded() throws Exception {
        Activity detail = openService("Send a photo");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The started intent is a chooser whose first extra initial intent is expected to be the
        // camera capture.
        Parcelable[] offered = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Intent capture = (Intent) offered[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the picture where it is told and answers without a uri
        File photo = new File("stubs/server/data/files/items/photo1.png").getAbsoluteFile();
        // The image is written through the content resolver to the EXTRA_OUTPUT uri of the capture
        // intent, which is the only place the activity can find it.
        try (OutputStream out = detail.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(photo.toPath(), out);
        }
        // The result carries no data intent at all, so the activity must fall back to the output
        // uri it handed to the camera.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);

        fill(detail, "ann@riverside.example", "Market day");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // original size
        waitForRequests("/apiv3/submitItem/submit");
        assertEquals(photo.length(), StandInServer.requests("/apiv3/uploadFile").get(0).uploads().get("file").data.length);
    }

    private static Activity openService(String title) {
        Sections.loadSettings();
        Activity list = Sections.open("submit");
        Sections.tap(list.getWindow().getDecorView(), title);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The detail is built as SubmitDetailClassicActivity from the intent the tap recorded,
        // since Robolectric does not launch it.
        return Robolectric.buildActivity(SubmitDetailClassicActivity.class, intent).setup().get();
    }

    private static void fill(Activity detail, String author, String text) {
        ((GBTextField) detail.findViewById(R.id.submit_detail_classic_email_edittext)).setText(author);
        ((GBTextField) detail.findViewById(R.id.submit_detail_classic_text_edittext)).setText(text);
        // In the photo tests, tapping Send leads to the size dialog, which the callers answer
        // next.
        Sections.tap(detail.getWindow().getDecorView(), "Send");
    }

    private static List<StandInRequest> waitForRequests(String path) {
        // The result of waitFor is ignored. On a timeout the returned list is empty, and the
        // callers' get(0) fails with an IndexOutOfBoundsException.
        Sections.waitFor(() -> !StandInServer.requests(path).isEmpty());
        return StandInServer.requests(path);
    }
}
