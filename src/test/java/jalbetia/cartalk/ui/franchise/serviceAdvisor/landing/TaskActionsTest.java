/*
 * Exercises the actions a worklist task offers besides a tap: the visit photo screen, the
 * final-inspection photo, changing a visit's source, and opening report links. Most tests log in
 * as msa1 and use visits moved to outlet M1 so the worklist offers those actions. Menu actions are
 * reached through the task's popup menu and invoked through the Robolectric shadow. Photos are
 * seeded into both the server's photos table and its file store so that listing and download both
 * find them. Uploads are checked by the names that appear in the photos table.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.time.Duration;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.AdvisorFlowTest;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class TaskActionsTest extends AdvisorFlowTest {

    /** A visit of msa1, the advisor of the MOEV outlet, that the worklist shows. */
    private JsonObject moevVisit(String jcStatus) {
        // The visit starts at ESTIMATION_APPROVED, and the job-card status passed in is what the
        // final-inspection test varies.
        JsonObject v = visit("ESTIMATION_APPROVED", jcStatus);
        v.addProperty("saId", "msa1");
        v.addProperty("outlet", "M1");
        return v;
    }

    /** A photo already on the server, under the name the upload gives it. */
    private void uploaded(JsonObject visit, String file) {
        // For a visit id V and a file front.jpg, the name is V_front.jpg, the same
        // visitId-underscore prefix that the preview location and uploaded names use.
        String name = visit.get("visitId").getAsString() + "_" + file;
        JsonObject photo = new JsonObject();
        photo.addProperty("VisitId", visit.get("visitId").getAsString());
        photo.addProperty("name", name);
        server.state.add("photos", photo);
        // A one-byte body is enough for the file to exist when the screen downloads it.
        server.state.files.put(name, new byte[]{1});
    }

    /** Picks an item of the task's overflow menu. */
    private void menu(Activity home, int item) {
        home.findViewById(R.id.menuView).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        // The item must be visible for this task, so a menu that hides the action fails here
        // instead of a hidden item being clicked.
        assertTrue(menuItem.isVisible());
        // The popup is never really shown, so its click listener is taken from the shadow and
        // called directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
        drive();
    }

    /** The visit's photos by kind; a new "other" photo is uploaded; a photo opens in the preview. */
    @Test
    public void theVisitPhotosAreShownAddedToAndPreviewed() throws Exception {
        cameraHost();
        Intent homeIntent = loginAs("msa1");
        JsonObject visit = moevVisit("");
        uploaded(visit, "ins20240101.jpg");
        uploaded(visit, "20240101_Front.jpg");
        open(homeIntent).findViewById(R.id.camera_customer).performClick();
        Activity photos = open(nextActivity());
        ViewPager pager = photos.findViewById(R.id.image_pager);
        // Page 2 holds the inspection photos; the preview below shows the ins-prefixed file is
        // placed there.
        assertEquals("Inspection Photos", pager.getAdapter().getPageTitle(2));

        photos.findViewById(R.id.camera_button).performClick();
        answerCamera(photos);
        photos.findViewById(R.id.next_button).performClick(); // Submit
        drive();
        // The screen finishes only after delayed main-looper work, so the clock is moved on six
        // seconds before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(photos.isFinishing());
        // A picture taken with the camera button is uploaded as an others photo of this visit.
        assertTrue(server.state.where("photos", "VisitId", visit.get("visitId").getAsString()).toString().contains("_others"));

        photos = open(new Intent(app, CameraSunMobilityActivity.class).putExtra("visitId", visit.get("visitId").getAsString()));
        pager = photos.findViewById(R.id.image_pager);
        pager.setCurrentItem(2);
        drive();
        // The last vehicle_image view in the pager is taken as the inspection photo that page 2
        // shows.
        View inspection = views(pager, R.id.vehicle_image).get(views(pager, R.id.vehicle_image).size() - 1);
        inspection.performClick();
        Intent preview = nextActivity();
        assertEquals(ContentPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the photo's server URL: the photos base URL followed by the stored
        // name.
        assertEquals(server.url("photos") + visit.get("visitId").getAsString() + "_ins20240101.jpg", preview.getStringExtra("location"));
        Activity shown = open(preview);
        assertTrue(shown.findViewById(R.id.frame_image).isShown());
        shown.findViewById(R.id.btn_back).performClick();
        assertTrue(shown.isFinishing());
    }

    /** A billed-ready MOEV visit takes its final-inspection photo, which is uploaded. */
    @Test
    public void finalInspectionPhotosAreUploaded() throws Exception {
        cameraHost();
        Intent homeIntent = loginAs("msa1");
        JsonObject visit = moevVisit("Ready For Billing");
        // A job-card status of Ready For Billing makes the finalInspectionImage item visible in
        // the menu.
        menu(open(homeIntent), R.id.finalInspectionImage);
        Activity photos = open(nextActivity());
        photos.findViewById(R.id.camera_button).performClick();
        answerCamera(photos);
        photos.findViewById(R.id.next_button).performClick();
        drive();
        assertTrue(photos.isFinishing());
        // Final-inspection pictures are uploaded under names containing _ins, unlike the _others
        // names from the general photo screen.
        assertTrue(server.state.where("photos", "VisitId", visit.get("visitId").getAsString()).toString().contains("_ins"));
    }

    /** The source of a MOEV visit is changed from its menu; a source type must be chosen for it. */
    @Test
    public void theSourceOfAVisitIsChanged() {
        Intent homeIntent = loginAs("msa1");
        JsonObject visit = moevVisit("");
        Activity home = open(homeIntent);
        menu(home, R.id.sourceType);
        // This keeps the source dialog's view. The pickers opened from it are newer dialogs, so
        // they are fetched again with getLatestDialog, while submit is still found on the kept
        // view.
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_source_selection).performClick();
        drive();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OTHER");
        drive();
        dialog.findViewById(R.id.btn_submit).performClick(); // no source type yet: refused
        drive();
        // A source alone is refused, because a source type is required as well.
        assertEquals("Please select source and source type", toast());

        menu(home, R.id.sourceType);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_source_selection).performClick();
        drive();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OTHER");
        drive();
        dialog.findViewById(R.id.tv_source_type_selection).performClick();
        drive();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Referral");
        drive();
        dialog.findViewById(R.id.btn_submit).performClick();
        drive();
        // The chosen OTHER source and Referral type are stored on the visit as these codes.
        assertEquals("2", visit.get("source").getAsString());
        assertEquals("2", visit.get("sourceType").getAsString());
    }

    /** The report links of the menu open in the web view on the visit's page. */
    @Test
    public void theReportLinksOpenInTheWebView() {
        Intent homeIntent = loginAs("sa1");
        JsonObject visit = visit("ESTIMATION_APPROVED", "");
        menu(open(homeIntent), R.id.estimationReport);
        Activity report = open(nextActivity());
        // The web view loads the estimation report page for this visit, with the visit id as the
        // last part of the URL.
        assertEquals("https://reports.example/reporting/vrm/landingpages/estimates/v9/#!/main/" + visit.get("visitId").getAsString(),
                shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
