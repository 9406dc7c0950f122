package com.obvizo.v2.core.couponing;

import static com.obvizo.v2.core.SocialTestSupport.findText;
import static com.obvizo.v2.core.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvizo.stubs.server.StandInRequest;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A logged-in user's coupons section lists the coupons; a coupon's detail saves it and redeems
 * it through the server, and the redeemed coupon is in the history; an add-on the server reports
 * gone (HTTP 410) shows the gone-fishing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponingListPagerFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void couponSavedRedeemedAndInTheHistory() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        final Activity host = SocialTestSupport.showSection("coupons");
        assertTrue("the coupons are listed", waitFor(() -> findText(host.getWindow().getDecorView(), "Free coffee") != null));

        // Clicks the coupon's cell, not the text view inside it, since the listener sits on the
        // cell.
        clickCell(findText(host.getWindow().getDecorView(), "Free coffee"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponingDetailsActivity.class.getName(), next.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(CouponingDetailsActivity.class, next).setup().get();
        // The add-to-favorites button is found by its accessibility text from Languages, so the
        // test follows the app's own wording.
        assertTrue(waitFor(() -> findDescription(detail.getWindow().getDecorView(), Languages.getAccessibilityToolbarAddFavesButton()) != null));

        findDescription(detail.getWindow().getDecorView(), Languages.getAccessibilityToolbarAddFavesButton()).performClick();
        // Saving must send a POST to the coupon's favorites path; posted ignores other methods on
        // the same path.
        assertTrue("saved", waitFor(() -> posted("/couponapi/favorites/coupons/12/add") != null));
        assertEquals("1", posted("/couponapi/favorites/coupons/12/add").param("coupon_id"));

        detail.findViewById(R.id.btnCouponingDetailsPageRedeem).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // Redeeming asks for confirmation first; only the yes button sends the redeem request.
        confirmation.findViewById(R.id.btnCouponingOverlayConfirmationYes).performClick();
        // The response dialog is told apart from the confirmation by identity: the latest dialog
        // must be a different one, and showing.
        assertTrue("redeemed", waitFor(() -> posted("/couponapi/redeem/coupons/12") != null
                && ShadowDialog.getLatestDialog() != confirmation && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCouponingOverlayResponseMessage))
                .getText().toString().contains("Free coffee"));

        CouponingHistoricalActivity.startActivity(detail, "coupons");
        // startActivity only records the history's intent on the detail, so the history activity
        // is built from that intent.
        final Activity history = Robolectric.buildActivity(CouponingHistoricalActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue("the redeemed coupon is in the history", waitFor(() -> findText(history.getWindow().getDecorView(), "Free coffee") != null));
    }

    @Test
    public void goneAddOnShowsTheGoneFishingScreen() throws InterruptedException {
        SocialTestSupport.loadSettingsAndLogin();
        final Activity host = SocialTestSupport.showSection("oldcoupons");
        // The section's available-coupons request must have reached the server, and the
        // gone-fishing cell must then be present and shown.
        assertTrue(waitFor(() -> !StandInServer.requests("/couponapi/available/oldcoupons").isEmpty()
                && host.findViewById(R.id.viewGoneFishingCell) != null && host.findViewById(R.id.viewGoneFishingCell).isShown()));
    }

    /**
     * Returns the first POST recorded for the path, or null while there is none, which makes it
     * usable as a waitFor condition.
     */
    private static StandInRequest posted(String path) {
        for (StandInRequest request : StandInServer.requests(path)) {
            if ("POST".equals(request.method())) {
                return request;
            }
        }
        return null;
    }

    private static void clickCell(View view) {
        // Climbs from the found view to the first ancestor with a click listener, stopping at the
        // RecyclerView's direct child, which is the cell.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findDescription(View view, String description) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches views whose content description contains the
        // text, ignoring case; the first view found is returned, or null.
        view.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
