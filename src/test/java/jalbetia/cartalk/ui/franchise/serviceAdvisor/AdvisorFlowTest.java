/*
 * Screen helpers shared by the flow tests on top of AdvisorTest: typing into fields, picking from
 * dialogs and spinners, finding visible text, touching views, and a fake camera. cameraHost must
 * run before a screen starts a capture. Each answerCamera then takes one capture intent, writes a
 * small JPEG where it points and returns RESULT_OK. Each helper that changes the screen drives the
 * main looper afterwards, so listeners and server replies run before the test looks again.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.KeyValuePair;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the advisor's create-visit and photo tests do on screens: typing, picking from the search
 * lists and spinners, touching, and answering the camera as its app would.
 */
public abstract class AdvisorFlowTest extends AdvisorTest {

    /**
     * Sets the text directly, with no key events; the view must be an EditText.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens a picker and taps the row shown with this text. */
    protected void pick(Activity a, int id, String value) {
        // The picker shows as the latest dialog, and the row is tapped inside its window.
        a.findViewById(id).performClick();
        drive();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), value);
        drive();
    }

    protected void select(Activity a, int id, String value) {
        Spinner spinner = a.findViewById(id);
        // Compares each item, or a KeyValuePair's value, with the text; every match sets the
        // selection, so with duplicates the last stays selected, and with no match the selection
        // is unchanged.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (value.equals(item instanceof KeyValuePair ? ((KeyValuePair) item).getValue() : item)) spinner.setSelection(i);
        }
        drive(); // the screen hears of the choice, and may fill the next list from it
    }

    /** Whether a visible text under the view reads so. */
    protected static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) return false;
        // Matches the whole text exactly, not a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The message of the alert shown last. */
    protected static String alert() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null when no alert has been shown; the cast works on framework AlertDialogs.
        return dialog == null ? null : String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    /** Grants the camera and storage and installs a camera app, as the device has them. */
    protected void cameraHost() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots in a static map, made for an earlier test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Grants the permissions the capture screens ask for, so no permission prompt comes up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager reports a camera
        // app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The camera's answer: a picture written where the app asked, and RESULT_OK. */
    protected void answerCamera(Activity activity) throws Exception {
        // Takes the capture request the screen started for a result; the test fails if none was
        // started.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's first path segment must be external_files, the root that maps to the
        // app's external files directory.
        assertEquals("external_files", output.getPathSegments().get(0)); // provider_paths: the app's external files
        // Strips the /external_files/ prefix, so /external_files/a.jpg becomes a.jpg under
        // getExternalFilesDir.
        File file = new File(app.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 bitmap compressed as JPEG at quality 90 gives the app a real file to
            // read.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes back with the original request intent and no data, since the picture is
        // already in the file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextActivity().getAction()); // taken off the app's list too
        drive();
    }

    protected void next(Activity step) {
        step.findViewById(R.id.next_button).performClick();
        drive();
    }

    /** Opens the screen's "Front" photo category, takes a photo with the camera and closes it. */
    protected void frontPhoto(Activity screen) throws Exception {
        tap(screen, "Front");
        drive();
        // The category opens as a dialog with its own camera and close buttons.
        Dialog category = ShadowDialog.getLatestDialog();
        category.findViewById(R.id.camera_button).performClick();
        // The capture is started on the activity rather than the dialog, so answerCamera is given
        // the screen.
        answerCamera(screen);
        category.findViewById(R.id.close_button).performClick();
        drive();
    }

    /** The inventory step (all in good condition, a front photo from the camera), then one scratch on the car. */
    protected void inventoryAndDent() throws Exception {
        // Each step is opened from the intent the previous step started.
        Activity step = open(nextActivity());
        // Every good-condition button in the whole view tree is clicked, found by id.
        for (View good : views(step.getWindow().getDecorView(), R.id.rb_good_condition)) good.performClick();
        frontPhoto(step);
        next(step);

        step = open(nextActivity());
        tap(step, "Scratch");
        View car = step.findViewById(R.id.image);
        // A down and an up at half width and a quarter height mark the scratch; on a 400 by 200
        // view that is (200, 50).
        touch(car, MotionEvent.ACTION_DOWN, car.getWidth() / 2f, car.getHeight() / 4f);
        touch(car, MotionEvent.ACTION_UP, car.getWidth() / 2f, car.getHeight() / 4f);
        next(step);
    }

    protected static void draw(View pad) {
        // Down, move and up in sequence form one stroke on the pad.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 40, 30);
        touch(pad, MotionEvent.ACTION_UP, 60, 20);
    }

    protected static void touch(View view, int action, float x, float y) {
        // Times and meta state are zero; going through dispatchTouchEvent, the event reaches the
        // view's touch listeners.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    protected static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Depth-first, parent before children; a matching view's children are searched too.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
