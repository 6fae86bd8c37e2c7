/*
 * Runs the post-inspection step of a service visit. On start it asks HTTPService for the visit's
 * PRE_INSPECTION report, builds rating cards from the reply into inspectionParent, and adds a
 * diagnostic card based on the task's OBD status. When the proceed button is pressed, uploadJSON
 * walks those cards and turns each row's checked radio button into a value from 0 to 3. It then
 * computes per-card averages and posts everything, with VISIT_STATUS set to
 * POST_INSPECTION_COMPLETED. Server replies arrive through three ServerResultReceiver.Receiver
 * fields, and a successful save or rejection restarts a landing screen on a fresh task. One
 * ProgressDialog is created by fetchInspectionChecklist in onCreate and shared by every later
 * request and reply handler.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryReferenceActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGPastVisitReferenceActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.ManagePreviousRatingViews;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.DialogButtonClick;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the proceed button and as the radio-group listener that records
 * rating edits. It is also the DialogButtonClick target, and a rejection reaches rejectWorkDone
 * only through that target.
 */
public class CGPostInspectionActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogButtonClick {
    /**
     * One static logger shared by all three reply handlers; they log both successes and failures
     * through it.
     */
    static Logger log = Logger.getLogger(CGPostInspectionActivity.class);
    /**
     * KEY and SUBSYSTEM_ID name the entries that uploadJSON reads from the JSON string stored as
     * each checklist row's view tag.
     */
    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    JSONObject dbChecklist;
    /**
     * Holds one child view per card, in display order; uploadJSON reads the cards back from here
     * rather than from any model.
     */
    LinearLayout inspectionParent;
    /**
     * Parsed from the "pdcchecklist" intent extra and sent unchanged as PDChecklist in the save
     * request.
     */
    JSONArray pdcChecklist;
    /**
     * Parsed from the "dentScratch" intent extra and sent unchanged as PDCDentScratch in the save
     * request.
     */
    private JSONArray dentScratch;
    /**
     * Read from preferences and used only to choose which landing activity opens after a
     * successful save or rejection.
     */
    private String dmsCustomerId;
    private DatabaseHandler mDBHandler;
    /**
     * Created once in fetchInspectionChecklist, then reused by rejectWorkDone, uploadJSON and
     * every reply handler, which only change its message, show it or dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * Kept as the raw string from the intent and handed unchanged to CGPastVisitReferenceActivity
     * from the menu.
     */
    private String estimateDetails;
    /**
     * The visit being inspected, taken from the "selectedTask" extra. Its VISIT_ID and OBD status
     * are read by the request builders, populateChecklist and the photo helpers, so the extra must
     * be present.
     */
    private ManagerWorkList task;
    /**
     * Expected view tags on the rating radio buttons. uploadJSON maps red, yellow and green to 1,
     * 2 and 3.
     */
    public static final String RED_RADIO = "RedRadio";
    public static final String YELLOW_RADIO = "YellowRadio";
    public static final String GREEN_RADIO = "GreenRadio";
    /**
     * Row-tag entry that groups rows into subsystems; per-subsystem counts and scores are keyed by
     * its value.
     */
    public static final String SUBSYSTEM_ID = "subsystemID";
    /**
     * Set from the return value of ManagePreviousRatingViews.setupChecklists. Together with
     * isRatingChanged, it decides whether proceeding asks for confirmation.
     */
    private boolean hasRating;
    /**
     * Becomes true only through onCheckedChanged and is never reset while the activity lives.
     */
    boolean isRatingChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpost_inspection);

        // Stays false unless a report reply later builds rating cards, so an empty report never
        // triggers the confirmation prompt.
        hasRating = false;
        mDBHandler = new DatabaseHandler(this);
        dbChecklist = new JSONObject();

        task = (ManagerWorkList) getIntent().getSerializableExtra("selectedTask");
        estimateDetails = getIntent().getStringExtra("estimationJSON");
        dmsCustomerId = PrefUtils.getString(this, "dmsCustomerId");
        try {
            // Both arrays are parsed in one try block. If dentScratch fails to parse, the
            // pdcChecklist assignment is skipped and that field stays null.
            dentScratch = new JSONArray(getIntent().getStringExtra("dentScratch"));
            pdcChecklist = new JSONArray(getIntent().getStringExtra("pdcchecklist"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed this toolbar, so getSupportActionBar returns an
        // action bar backed by it; the up arrow is handled as android.R.id.home below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is blanked because the heading is shown in the toolbar's own tv_title
        // view.
        getSupportActionBar().setTitle("");
        TextView tv_title = toolbar.findViewById(R.id.tv_title);
        tv_title.setText("Post Inspection Checklist");

        inspectionParent = findViewById(R.id.post_inspection_parent);

        Button proceed = findViewById(R.id.button_post_insp_next);
        proceed.setOnClickListener(this);

        // Must run after the views are bound, since replies add cards to inspectionParent. It also
        // creates the shared dialog that later calls rely on.
        fetchInspectionChecklist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow simply finishes this screen; nothing is saved or sent.
            case android.R.id.home:
                finish();
                return true;
            case R.id.approved_estimates:
                // Opens the approved estimates with the estimation JSON exactly as this activity
                // received it.
                Intent estimateIntent = new Intent(CGPostInspectionActivity.this, CGPastVisitReferenceActivity.class);
                estimateIntent.putExtra("estimationJSON", estimateDetails);
                startActivity(estimateIntent);
                return true;
            case R.id.inventory_checklist:
                Intent intent = new Intent(CGPostInspectionActivity.this, InventoryReferenceActivity.class);
                // The reference screen gets the task converted by Utils.convertManagerToSA rather
                // than the ManagerWorkList itself.
                intent.putExtra("selectedTask", Utils.convertManagerToSA(task));
                startActivity(intent);
                return true;
            case R.id.reject_inspection:
                // Only opens the dialog; the rejection request is sent later from onOkClick.
                showRejectDialog();
                return true;
        }
        // Items not handled above fall through to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    void showRejectDialog() {
        // Any fragment already tagged "dialog" is removed in the same transaction, so repeated
        // taps end with a single dialog. addToBackStack lets the back key undo the show.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        RejectionDialogFragment.newInstance().show(ft, "dialog");
    }

    /**
     * Looks up the local job-card status id for "Work In Progress" and, if one is found, posts it
     * with the remarks to updatejcstatus.php. rejectReceiver handles the reply. When the lookup
     * returns nothing, only a toast is shown and no request is made. Any exception is printed and
     * the request is not sent.
     */
    private void rejectWorkDone(String remarks) {
        try {
            DatabaseHandler dbHandler = new DatabaseHandler(CGPostInspectionActivity.this);
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            String jcId = JCStatusDBTable.getJCIDFromStatus(db, "Work In Progress");
            // The database and handler are closed straight after the lookup because only the id
            // string is needed after that.
            db.close();
            dbHandler.close();
            if (Utils.checkNotEmpty(jcId)) {
                JSONObject rejectRequest = new JSONObject();
                rejectRequest.put("UserName", PrefUtils.getString(this, "userid"));
                rejectRequest.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
                rejectRequest.put("qcRejectionMessage", remarks);
                rejectRequest.put("visitId", task.getVISITID());
                rejectRequest.put("jcStatusId", jcId);
                // The status name sent matches the one used for the lookup, so the id and the name
                // describe the same status.
                rejectRequest.put("jcStatusName", "Work In Progress");

                Intent rejectRequestIntent = new Intent(Intent.ACTION_SYNC, null, CGPostInspectionActivity.this,
                        HTTPService.class);
                // The Handler is built on the main thread, so rejectReceiver runs there and can
                // show toasts and change the dialog.
                ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
                mServerResultReceiver.setReceiver(rejectReceiver);
                // Reuses the dialog created in fetchInspectionChecklist; this method relies on
                // that call having already run in onCreate.
                dialog.setMessage("Rejecting the final inspection..");
                dialog.show();
                rejectRequestIntent.putExtra("url", "updatejcstatus.php");
                rejectRequestIntent.putExtra("receiver", mServerResultReceiver);
                rejectRequestIntent.putExtra("response_key", "updateJCStatus");
                rejectRequestIntent.putExtra("json_request", rejectRequest.toString());
                // This request names GetSATaskList as its controller, while the fetch and save
                // requests use GenericController.
                rejectRequestIntent.putExtra("controller_name", GetSATaskList.class.getName());
                startService(rejectRequestIntent);
            } else
                Toast.makeText(CGPostInspectionActivity.this, "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Service Result Receivers*/
    ServerResultReceiver.Receiver rejectReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            // INITIATE_REQUEST only signals that the service started, so the progress dialog stays
            // up until a success or failure code arrives.
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }
            // Placeholder that is logged when the reply bundle carries no RESULT or error_message
            // string.
            String serverResponse = "Null ServerResponse";
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                serverResponse = data.getString("RESULT") != null ? data.getString("RESULT") : serverResponse;
                log.info("Work rejected successfully " + serverResponse);
                Toast.makeText(CGPostInspectionActivity.this, "Final inspection rejected", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                Intent mainActivity;
                // A dmsCustomerId of exactly "3" opens CGServiceAdviserHomeActivity. Any other
                // value, including null, opens ManagerLandingActivity.
                if (TextUtils.equals(dmsCustomerId, "3")) {
                    mainActivity = new Intent(CGPostInspectionActivity.this, CGServiceAdviserHomeActivity.class);
                } else {
                    mainActivity = new Intent(CGPostInspectionActivity.this, ManagerLandingActivity.class);
                }
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK together with NEW_TASK empties the current task before the landing
                // screen starts, so back cannot return to this inspection.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CGPostInspectionActivity.this.startActivity(mainActivity);
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                int error_code = data.getInt("error_code");
                String errorString = data.getString("error_message") != null ? data.getString("error_message") : serverResponse;
                log.info("Failure rejecting work " + error_code);
                log.info("Failure rejecting work " + errorString);
                try {
                    String errorJsonObject = data.getString("error_object");
                    JSONObject errorObject = new JSONObject(errorJsonObject);
                    // Error bodies are read from the "error_object" JSON string; a missing or
                    // unparsable one is printed by the catch, and the code below still runs.
                    if (errorObject.has("ErrorDescription")) {
                        String errorDescription = errorObject.getString("ErrorDescription");
                        // "No results found" closes the dialog with no message to the user.
                        if (TextUtils.equals(errorDescription, "No results found")) {
                            dialog.dismiss();
                            return;
                        }
                        if (errorObject.has("ErrorDescription")) {
                            String errorMassage = "Error rejecting work " + errorObject.getString("ErrorDescription");
                            Toast.makeText(CGPostInspectionActivity.this, errorMassage, Toast.LENGTH_LONG).show();
                            log.info(errorMassage);
                            dialog.dismiss();
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Error code 1000 adds the connect-to-internet toast. The dialog is dismissed
                // whatever the code.
                if (error_code == 1000)
                    Toast.makeText(CGPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                // Any other result code is only logged, and the dialog is closed so the screen
                // does not stay blocked.
                log.info("Failure rejecting work No result Code satisfied");
                dialog.dismiss();
            }
        }
    };

    /**
     * Handles getinspectionreport.php replies. A success builds cards from RESULT, "No results
     * found" builds only the OBD card, and other errors show a toast.
     */
    ServerResultReceiver.Receiver getInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }
            String serverResponse = "Null ServerResponse";
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                // The dialog is dismissed before parsing, so a reply that fails to parse leaves
                // the screen usable but without rating cards.
                dialog.dismiss();
                try {
                    // RESULT is parsed here and serialized again; populateChecklist parses the
                    // string a second time.
                    JSONObject react = new JSONObject(data.getString("RESULT"));
                    serverResponse = data.getString("RESULT") != null ? data.getString("RESULT") : serverResponse;
                    log.info("Success getting inspection report " + serverResponse);
                    populateChecklist(react.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                int error_code = data.getInt("error_code");
                String errorString = data.getString("error_message") != null ? data.getString("error_message") : serverResponse;
                log.info("Failure getting inspection report " + error_code);
                log.info("Failure getting inspection report " + errorString);
                dialog.dismiss();

                try {
                    String errorJsonObject = data.getString("error_object");
                    JSONObject errorObject = new JSONObject(errorJsonObject);
                    if (errorObject.has("ErrorDescription")) {
                        String errorDescription = errorObject.getString("ErrorDescription");
                        // A visit with no earlier report is not treated as a failure.
                        // populateChecklist("") still shows the OBD status card, and hasRating
                        // stays false.
                        if (TextUtils.equals(errorDescription, "No results found")) {
                            errorDescription = "Error while getting inspection report " + errorDescription;
                            log.info(errorDescription);
                            populateChecklist("");
                            return;
                        }
                        // Any other server error description is shown as a toast, and the method
                        // returns before the connectivity check below.
                        errorDescription = "Error while getting inspection report " + errorDescription;
                        Toast.makeText(CGPostInspectionActivity.this, errorDescription, Toast.LENGTH_LONG).show();
                        log.info(errorDescription);
                        return;
                    }
                    String errorMessage = "Error while getting inspection report " + errorObject.getString("ErrorDescription");
                    Toast.makeText(CGPostInspectionActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    log.info(errorMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached when no ErrorDescription toast returned first. Error code 1000 then gets
                // the connect-to-internet toast.
                if (error_code == 1000)
                    Toast.makeText(CGPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                log.info("Failure getting inspection report No result Code satisfied");
            }
        }
    };

    /**
     * Handles saveinspectionreport.php replies. A success without an error body clears this
     * visit's local inventory rows and re-registers its pictures. It then starts the photo upload
     * when online and restarts the landing screen.
     */
    ServerResultReceiver.Receiver saveInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }
            String serverResponse = "Null ServerResponse";
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                try {
                    String resultString = data.getString("RESULT");
                    JSONObject result = new JSONObject(resultString);
                    // A SUCCESS_RESULT whose body carries ErrorDescription counts as a failure.
                    // Local data is left untouched and no navigation happens.
                    if (result.has("ErrorDescription")) {
                        String errorDescription = "Error while saving inspection report " + result.getString("ErrorDescription");
                        Toast.makeText(CGPostInspectionActivity.this, errorDescription, Toast.LENGTH_LONG).show();
                        log.info(errorDescription);
                        dialog.dismiss();
                        return;
                    }
                    // Assigns the shared db field, which populateChecklist also writes to; this
                    // connection is closed right after the delete.
                    db = mDBHandler.getWritableDatabase();
                    // Local inventory rows for the visit are deleted only after the server has
                    // accepted the checklist.
                    InventoryTable.deleteAllInventoryData(task.getVISITID(), db);
                    db.close();

                    // Old picture rows are removed before the new ones are inserted, and the
                    // upload runs after the inserts so it can see them.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    // Offline, the upload is skipped and the inserted rows keep their PENDING
                    // status in pictureTable.
                    if (NetworkUtil.isConnected(CGPostInspectionActivity.this)) {
                        uploadPhoto();
                    }
                    serverResponse = data.getString("RESULT") != null ? data.getString("RESULT") : serverResponse;
                    log.info("Success saving inspection report " + serverResponse);
                    Toast.makeText(CGPostInspectionActivity.this, "Checklist uploaded successfully",
                            Toast.LENGTH_SHORT).show();
                    Intent mainActivity;
                    // Uses the same landing-screen rule as rejectReceiver: "3" selects the service
                    // adviser home, and anything else the manager landing.
                    if (TextUtils.equals(dmsCustomerId, "3")) {
                        mainActivity = new Intent(CGPostInspectionActivity.this, CGServiceAdviserHomeActivity.class);
                    } else {
                        mainActivity = new Intent(CGPostInspectionActivity.this, ManagerLandingActivity.class);
                    }
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    CGPostInspectionActivity.this.startActivity(mainActivity);
                    // Checked with isShowing here, while the failure paths dismiss without
                    // checking.
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                int error_code = data.getInt("error_code");
                String errorString = data.getString("error_message") != null ? data.getString("error_message") : serverResponse;
                log.info("Failure saving inspection report " + error_code);
                log.info("Failure saving inspection report " + errorString);
                // The dialog is closed before the error body is inspected, so every failure path
                // below leaves the screen usable.
                dialog.dismiss();

                try {
                    String errorJsonObject = data.getString("error_object");
                    JSONObject errorObject = new JSONObject(errorJsonObject);
                    // Prefers the server's own description. The generic toast below is shown only
                    // when the error body has none.
                    if (errorObject.has("ErrorDescription")) {
                        String errorMessage = "Error while saving inspection report " + errorObject.getString("ErrorDescription");
                        Toast.makeText(CGPostInspectionActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        log.info(errorMessage);
                        return;
                    }
                    Toast.makeText(CGPostInspectionActivity.this, "Error while saving inspection report ", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Can follow one of the error toasts above when the error body was missing or had
                // no description.
                if (error_code == 1000)
                    Toast.makeText(CGPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
            } else {
                // Unknown result codes are only logged after closing the dialog.
                dialog.dismiss();
                log.info("Failure saving inspection report No result Code satisfied");
            }
        }
    };

    /**
     * Connection handle shared by populateChecklist and saveInspectionReportReceiver; each of them
     * overwrites it when opening the database.
     */
    SQLiteDatabase db = null;

    /**
     * Creates the shared progress dialog and requests this visit's PRE_INSPECTION report. The
     * reply goes to getInspectionReportReceiver. Any exception is printed and no request is sent.
     */
    private void fetchInspectionChecklist() {
        try {
            dialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot touch the screen until a reply handler dismisses
            // it.
            dialog.setCancelable(false);
            dialog.setMessage("Loading data, please wait…");
            dialog.show();
            JSONObject inspectionReportRequest = new JSONObject();
            inspectionReportRequest.put("UserName", PrefUtils.getString(this, "userid"));
            inspectionReportRequest.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            inspectionReportRequest.put("VISIT_ID", task.getVISITID());
            // The post-inspection screen is filled from the PRE_INSPECTION report of the same
            // visit.
            inspectionReportRequest.put("INSPECTION_MODE", "PRE_INSPECTION");

            Intent inspectionReportRequestIntent = new Intent(Intent.ACTION_SYNC, null, CGPostInspectionActivity.this,
                    HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(getInspectionReportReceiver);
            inspectionReportRequestIntent.putExtra("url", "getinspectionreport.php");
            inspectionReportRequestIntent.putExtra("receiver", mServerResultReceiver);
            inspectionReportRequestIntent.putExtra("response_key", "getInspectionReport");
            inspectionReportRequestIntent.putExtra("json_request", inspectionReportRequest.toString());
            // The service is told which controller class to use by its fully qualified name.
            inspectionReportRequestIntent.putExtra("controller_name", GenericController.class.getName());
            startService(inspectionReportRequestIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen from a report JSON string. An empty string yields only the OBD status
     * card. Otherwise the rating cards come from setupChecklists, followed by the OBD card. A
     * JSONException in the report is printed and may leave the cards partly built.
     */
    private void populateChecklist(String jsonResult) {
        try {
            // With no report there are no rating cards, so uploadJSON will send only the visit
            // data and the PDC arrays.
            if (TextUtils.isEmpty(jsonResult)) {
                // An empty OBD status adds no diagnostic card, and so does a status other than the
                // six listed values.
                if (!TextUtils.isEmpty(task.getOBD_STATUS())) {
                    if (TextUtils.equals("DTC_CLEARED", task.getOBD_STATUS())) {
                        handleOBDStatus("DTCs have been cleared");
                    } else if (TextUtils.equals("DTC_NOT_PRESENT", task.getOBD_STATUS())) {
                        handleOBDStatus("No DTCs present");
                    } else if (TextUtils.equals("DTC_REQUESTED", task.getOBD_STATUS())) {
                        handleOBDStatus("DTCs requested");
                    } else if (TextUtils.equals("DTC_UNABLE_TO_READ", task.getOBD_STATUS())) {
                        handleOBDStatus("Unable to read DTCs");
                    } else if (TextUtils.equals("DTC_OBD_COMM_ERROR", task.getOBD_STATUS())) {
                        handleOBDStatus("OBD unable to communicate with ECU");
                    } else if (TextUtils.equals("DTC_READ_FINISHED", task.getOBD_STATUS())) {
                        // With no report there is no OBDChecklist to list, so DTC_READ_FINISHED
                        // shows only a text row.
                        handleOBDStatus("DTC read finished");
                    }
                }
                return;
            }

            JSONObject react = new JSONObject(jsonResult);
            // The writable connection is kept in the db field and passed into setupChecklists.
            db = mDBHandler.getWritableDatabase();
            // Passes the report, the connection, the card container and this activity. The boolean
            // returned decides whether unchanged ratings need confirmation on proceed.
            hasRating = ManagePreviousRatingViews.setupChecklists(react, db, CGPostInspectionActivity.this, inspectionParent, true, this);
            if (!TextUtils.isEmpty(task.getOBD_STATUS())) {
                if (TextUtils.equals("DTC_CLEARED", task.getOBD_STATUS())) {
                    handleOBDStatus("DTCs have been cleared");
                } else if (TextUtils.equals("DTC_NOT_PRESENT", task.getOBD_STATUS())) {
                    handleOBDStatus("No DTCs present");
                } else if (TextUtils.equals("DTC_REQUESTED", task.getOBD_STATUS())) {
                    handleOBDStatus("DTCs requested");
                } else if (TextUtils.equals("DTC_UNABLE_TO_READ", task.getOBD_STATUS())) {
                    handleOBDStatus("Unable to read DTCs");
                } else if (TextUtils.equals("DTC_OBD_COMM_ERROR", task.getOBD_STATUS())) {
                    handleOBDStatus("OBD unable to communicate with ECU");
                } else if (TextUtils.equals("DTC_READ_FINISHED", task.getOBD_STATUS())) {
                    // With a report, DTC_READ_FINISHED lists the codes from OBDChecklist. When
                    // that key is absent, no diagnostic card is added.
                    if (react.has("OBDChecklist")) {
                        JSONArray obdChecklist = react.getJSONArray("OBDChecklist");
                        handleOBDChecklist(obdChecklist);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one collapsible "diagnostic report" card with a single red text row showing message.
     * Exceptions are printed and the card is dropped.
     */
    private void handleOBDStatus(String message) {
        try {
            LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the container for layout parameters but not attached; the card joins
            // inspectionParent only at the end, so a failure adds nothing.
            View cv = vi.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistType = (TextView) cv.findViewById(R.id.text_checklist_type);
            checklistType.setText(getResources().getString(R.string.diagnostic_report));
            LinearLayout checklistLayout = (LinearLayout) cv.findViewById(R.id.checklist_details);
            final ImageView expand_view_image = (ImageView) cv.findViewById(R.id.expand_view);
            final LinearLayout expand_layout = checklistLayout;

            FrameLayout expand_view_layout = (FrameLayout) cv.findViewById(R.id.reference_layout_title);
            // Tapping the card header toggles the row list between GONE and VISIBLE and swaps the
            // arrow icon to match.
            expand_view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A list in the INVISIBLE state matches neither branch, so taps then change
                    // nothing.
                    if (expand_layout.getVisibility() == View.GONE) {
                        expand_layout.setVisibility(View.VISIBLE);
                        expand_view_image.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (expand_layout.getVisibility() == View.VISIBLE) {
                        expand_layout.setVisibility(View.GONE);
                        expand_view_image.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            View rowView3 = vi.inflate(R.layout.estimate_obd_component, checklistLayout, false);
            TextView textObdCode3 = (TextView) rowView3.findViewById(R.id.rating_label_obd);
            // The status text is red and not bold, which sets it apart from the DTC rows built in
            // handleOBDChecklist.
            textObdCode3.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            textObdCode3.setTypeface(null, Typeface.NORMAL);
            textObdCode3.setText(message);

            TextView textDescription3 = (TextView) rowView3.findViewById(R.id.description_obd);
            // Only the label is used here, so the description and severity views are hidden.
            textDescription3.setVisibility(View.GONE);

            TextView severity3 = (TextView) rowView3.findViewById(R.id.severity_obd);
            severity3.setVisibility(View.GONE);

            checklistLayout.addView(rowView3);
            // Appended after any rating cards. uploadJSON skips a card like this only if its title
            // text equals "Diagnostic Report".
            inspectionParent.addView(cv);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Adds one collapsible diagnostic card with one row per DTC entry showing code, description
     * and intensity. The header toggle works as in handleOBDStatus.
     */
    private void handleOBDChecklist(JSONArray obdChecklist) {
        try {
            LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cv = vi.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistType = (TextView) cv.findViewById(R.id.text_checklist_type);
            checklistType.setText(getResources().getString(R.string.diagnostic_report));
            LinearLayout checklistLayout = (LinearLayout) cv.findViewById(R.id.checklist_details);
            final ImageView expand_view_image = (ImageView) cv.findViewById(R.id.expand_view);
            final LinearLayout expand_layout = checklistLayout;

            FrameLayout expand_view_layout = (FrameLayout) cv.findViewById(R.id.reference_layout_title);
            expand_view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expand_layout.getVisibility() == View.GONE) {
                        expand_layout.setVisibility(View.VISIBLE);
                        expand_view_image.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (expand_layout.getVisibility() == View.VISIBLE) {
                        expand_layout.setVisibility(View.GONE);
                        expand_view_image.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            // Each entry must have DTC_CODE, DTC_DESCRIPTION and FAULT_INTENSITY. A missing key
            // throws, and the whole card is dropped because it is added only after the loop.
            for (int i = 0; i < obdChecklist.length(); i++) {
                JSONObject obdObject = obdChecklist.getJSONObject(i);
                View rowView3 = vi.inflate(R.layout.estimate_obd_component, checklistLayout, false);
                TextView textObdCode3 = (TextView) rowView3.findViewById(R.id.rating_label_obd);
                textObdCode3.setText(obdObject.getString("DTC_CODE"));

                TextView textDescription3 = (TextView) rowView3.findViewById(R.id.description_obd);
                textDescription3.setText(obdObject.getString("DTC_DESCRIPTION"));

                TextView severity3 = (TextView) rowView3.findViewById(R.id.severity_obd);
                // For example, FAULT_INTENSITY "High" is shown as "Intensity : High".
                severity3.setText("Intensity : " + obdObject.getString("FAULT_INTENSITY"));
                checklistLayout.addView(rowView3);
            }

            inspectionParent.addView(cv);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Only the proceed button is handled. It either uploads straight away or first asks whether
     * the ratings should stay as they are.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_post_insp_next) {
            // The prompt appears only when rated cards were built and no rating radio group has
            // changed; in every other case the upload starts at once.
            if (hasRating && !isRatingChanged) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Don't want to change any rating?");

                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                uploadJSON();
                            }
                        });

                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // "No" just closes the prompt and leaves the user on this screen
                                // to edit ratings.
                                arg0.dismiss();
                            }
                        });
                alertDialogBuilder.show();
            } else
                uploadJSON();
        }
    }

    /**
     * Builds one save request from every rating card and sends it to saveinspectionreport.php,
     * with replies going to saveInspectionReportReceiver. Any exception, such as a row with a bad
     * tag or a short key, is printed and no request is sent.
     */
    public void uploadJSON() {
        try {
            // Uses the dialog created in fetchInspectionChecklist; this call relies on onCreate
            // having already run that method.
            dialog.setMessage("Saving data, please wait…");
            dialog.show();
            JSONObject checklistDetails = new JSONObject();
            checklistDetails.put("UserName", PrefUtils.getString(this, "userid"));
            checklistDetails.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            checklistDetails.put("VISIT_ID", task.getVISITID());
            JSONObject parent = new JSONObject();
            // The visit is marked POST_INSPECTION_COMPLETED in the same request that carries the
            // ratings.
            parent.put("VISIT_STATUS", "POST_INSPECTION_COMPLETED");
            checklistDetails.put("Parent", parent);
            checklistDetails.put("PDCDentScratch", dentScratch);
            checklistDetails.put("PDChecklist", pdcChecklist);
            // Counts, scores and the ratings object are rebuilt for each card, so averages never
            // mix rows from different cards.
            for (int i = 0; i < inspectionParent.getChildCount(); i++) {
                HashMap<String, Float> categoryCount = new HashMap<>();
                HashMap<String, Float> categoryScore = new HashMap<>();
                JSONArray categoryJsonArray = new JSONArray();
                final JSONObject ratingsJSO = new JSONObject();
                View cv = inspectionParent.getChildAt(i);
                TextView checklistTypeTV = cv.findViewById(R.id.text_checklist_type);
                // Titles are compared as exact strings, so a card whose title text differs in case
                // or spacing is treated as a rating card.
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "Diagnostic Report")
                        || TextUtils.equals(checklistTypeTV.getText().toString(), "CAR RPM Details"))
                    continue;

                final LinearLayout checklistLayout = cv.findViewById(R.id.checklist_details);
                for (int j = 0; j < checklistLayout.getChildCount(); j++) {
                    View view = checklistLayout.getChildAt(j);
                    // Each row's tag must be a JSON string holding SUBSYSTEM_ID and KEY. A missing
                    // tag or entry throws and ends the whole upload.
                    JSONObject secondaryJSONOBject = new JSONObject(view.getTag().toString());

                    RadioGroup radioGroup = view.findViewById(R.id.rating_radio_group);
                    // With no button checked the checked id matches no view, so rb is null and the
                    // row is treated as unrated.
                    RadioButton rb = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    String subSystemId = secondaryJSONOBject.getString(SUBSYSTEM_ID);
                    String key = secondaryJSONOBject.getString(KEY);
                    // param is the key with a fixed number of leading characters removed, chosen
                    // by card title. For example, a 20-character key on an "Everest Checklist"
                    // card keeps its last 12 characters.
                    String param;
                    if (TextUtils.equals(checklistTypeTV.getText().toString(), "Major CV Checklist")) {
                        param = key.substring(13);
                    } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "2W Major Checklist")) {
                        param = key.substring(13);
                    } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "Sun mobility Checklist")) {
                        param = key.substring(7);
                    } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "Sun 3W Checklist")) {
                        param = key.substring(7);
                    } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "Everest Checklist")) {
                        param = key.substring(8);
                    } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "Moeving Checklist")) {
                        param = key.substring(5);
                    } else {
                        // Any other title, including "Minor Checklist" and "Major Checklist",
                        // drops the first 9 characters. A key shorter than its cut throws and ends
                        // the upload.
                        param = key.substring(9);
                    }
                    // A subsystem seen for the first time starts from count 0 and score 0.
                    float count = categoryCount.get(subSystemId) == null ? 0 : categoryCount.get(subSystemId);
                    float score = categoryScore.get(subSystemId) == null ? 0 : categoryScore.get(subSystemId);
                    count = count + 1;
                    // The count is raised and then lowered again, so an unrated row adds nothing
                    // to count or score but is still sent as "0".
                    if (rb == null) {
                        count = count - 1;
                        ratingsJSO.put(param, "0");
                    } else if (TextUtils.equals(rb.getTag().toString(), RED_RADIO)) {
                        score = score + 1;
                        ratingsJSO.put(param, "1");
                    } else if (TextUtils.equals(rb.getTag().toString(), YELLOW_RADIO)) {
                        score = score + 2;
                        ratingsJSO.put(param, "2");
                    } else if (TextUtils.equals(rb.getTag().toString(), GREEN_RADIO)) {
                        score = score + 3;
                        // A checked button with any other tag still raises the count but adds no
                        // score and writes no value for param.
                        ratingsJSO.put(param, "3");
                    }
                    categoryCount.put(subSystemId, count);
                    categoryScore.put(subSystemId, score);
                }
                // Every card's object carries the visit id, the inspection type and the time the
                // upload was built.
                ratingsJSO.put("VISIT_ID", task.getVISITID());
                ratingsJSO.put("INSPECTION_TYPE", Utils.getBuildType(this) + "_INSPECTION");
                // The timestamp is the device's local time in yyyy-MM-dd HH:mm:ss form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                ratingsJSO.put("INSPECTION_PERFORMED_TIME",
                    sdf.format(new Date()));
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "Everest Checklist")) {
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    float total = 0, totalScore = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        total += categoryCount.get(categoryID);
                        totalScore += categoryScore.get(categoryID);
                    }
                    // This is the plain mean over every rated row in the card. Two rows in one
                    // subsystem rated green and yellow give count 2, score 5. One row in another
                    // rated red, plus an unrated row, gives count 1, score 1. That makes 6 / 3 =
                    // "2.0". If no row is rated the value sent is "0.0".
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total > 0 ? totalScore / total : 0));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostEverestChecklist", categoryJsonArray);
                }
                // This block needs the exact title "Moeving Checklist", the same title the
                // key-prefix branch above matches.
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "Moeving Checklist")) {
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    float total = 0, totalScore = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        total += categoryCount.get(categoryID);
                        totalScore += categoryScore.get(categoryID);
                    }
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total > 0 ? totalScore / total : 0));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostMoevChecklist", categoryJsonArray);
                }
                // Same overall mean as the Everest card, sent under PostMinorChecklist.
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "Minor Checklist")) {
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    float total = 0, totalScore = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        total += categoryCount.get(categoryID);
                        totalScore += categoryScore.get(categoryID);
                    }
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total > 0 ? totalScore / total : 0));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostMinorChecklist", categoryJsonArray);
                }
                // Same overall mean again, sent under PostMajor2WChecklist. The continue then
                // moves straight to the next card.
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "2W Major Checklist")) {
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    float total = 0, totalScore = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        total += categoryCount.get(categoryID);
                        totalScore += categoryScore.get(categoryID);
                    }
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total > 0 ? totalScore / total : 0));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostMajor2WChecklist", categoryJsonArray);
                    continue;
                }
                // Major cards send each subsystem's own average as a named field, and an overall
                // figure built from those averages.
                if (TextUtils.equals(checklistTypeTV.getText().toString(), "Major Checklist")) {
                    float total = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        // The per-subsystem average is in the 1..3 range. A subsystem whose rows
                        // are all unrated gives 0.
                        float result = categoryCount.get(categoryID) > 0 ? categoryScore.get(categoryID) / categoryCount.get(categoryID) : 0;
                        total += result;
                        // Subsystem ids "1" to "10" map to named fields. Any other id still adds
                        // its average to total but gets no field of its own.
                        if (TextUtils.equals(categoryID, "1"))
                            ratingsJSO.put("ENGINE_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "2"))
                            ratingsJSO.put("BATTERY_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "3"))
                            ratingsJSO.put("SUSPENSION_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "4"))
                            ratingsJSO.put("TIRE_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "5"))
                            ratingsJSO.put("ELECTRICAL_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "6"))
                            ratingsJSO.put("TRANS_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "7"))
                            ratingsJSO.put("INTERIOR_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "8"))
                            ratingsJSO.put("EXTERIOR_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "9"))
                            ratingsJSO.put("BRAKES_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "10"))
                            ratingsJSO.put("STEERING_RATING", String.valueOf(result));
                    }
                    // The divisor is fixed at 10, so ten subsystems each averaging 2.0 give 20 /
                    // 10 = "2.0".
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total / 10.0));
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostMajorChecklist", categoryJsonArray);
                } else if (TextUtils.equals(checklistTypeTV.getText().toString(), "Major CV Checklist")) {
                    float total = 0;
                    for (Iterator<String> iterator = categoryCount.keySet().iterator(); iterator.hasNext();) {
                        String categoryID = iterator.next().toString();
                        float result = categoryCount.get(categoryID) > 0 ? categoryScore.get(categoryID) / categoryCount.get(categoryID) : 0;
                        total += result;
                        if (TextUtils.equals(categoryID, "12"))
                            ratingsJSO.put("ENGINE_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "13"))
                            ratingsJSO.put("TRANSMISSION_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "14"))
                            ratingsJSO.put("REAR_AXLES_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "15"))
                            ratingsJSO.put("FRONT_AXLES_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "16"))
                            ratingsJSO.put("SUSPENSION_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "17"))
                            ratingsJSO.put("STEERING_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "18"))
                            ratingsJSO.put("ELECTRICAL_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "19"))
                            ratingsJSO.put("BATTERY_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "20"))
                            ratingsJSO.put("INTERIOR_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "21"))
                            ratingsJSO.put("EXTERIOR_RATING", String.valueOf(result));
                        else if (TextUtils.equals(categoryID, "22"))
                            ratingsJSO.put("WHEELS_BRAKES_RATING", String.valueOf(result));
                    }
                    // The divisor is fixed at 11, so eleven subsystems each averaging 3.0 give 33
                    // / 11 = "3.0".
                    ratingsJSO.put("OVERALL_RATING", String.valueOf(total / 11.0));
                    ratingsJSO.put("CHECKLIST_VERSION",
                        PrefUtils.getString(this, "inspectionChecklistVersion"));
                    categoryJsonArray.put(ratingsJSO);
                    checklistDetails.put("PostMajorCVChecklist", categoryJsonArray);
                }
            }

            // All cards are gathered into one request; nothing is sent until every card has been
            // read without error.
            Intent inspectionReportRequestIntent = new Intent(Intent.ACTION_SYNC, null, CGPostInspectionActivity.this,
                    HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(saveInspectionReportReceiver);
            inspectionReportRequestIntent.putExtra("url", "saveinspectionreport.php");
            inspectionReportRequestIntent.putExtra("receiver", mServerResultReceiver);
            inspectionReportRequestIntent.putExtra("response_key", "saveInspectionReport");
            inspectionReportRequestIntent.putExtra("json_request", checklistDetails.toString());
            inspectionReportRequestIntent.putExtra("controller_name", GenericController.class.getName());
            startService(inspectionReportRequestIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this visit's pictureTable rows whose type is 'pdc'. Failures are printed and the
     * caller continues anyway.
     */
    private void deletePhotoInfoInDB() {
        try {
            SQLiteDatabase db = mDBHandler.getWritableDatabase();
            // The visit id is bound as a parameter, while the picture type is written into the SQL
            // text.
            db.execSQL("DELETE FROM pictureTable WHERE " +
                    PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " +
                    PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'pdc'",
                    new Object[]{task.getVISITID()});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one pictureTable row for each file in the visit's PDC image folder. Nothing is added
     * when the folder does not exist, and exceptions are printed.
     */
    private void savePhotoInfoInDB() {
        try {
            String dirPath = Utils.getPDCImageDir(this) + task.getVISITID();
            File file = new File(dirPath);
            if (file.exists()) {
                File[] imageFiles = file.listFiles();

                SQLiteDatabase db = mDBHandler.getWritableDatabase();
                for (File imageFile : imageFiles) {
                    ContentValues cv = new ContentValues();
                    cv.put(PictureTable.Column.VISIT_ID.getmColumnName(), task.getVISITID());
                    // Each row is typed "inspectionPicture", starts with request count 0 and is
                    // marked PENDING, so the photo upload picks it up.
                    cv.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inspectionPicture");
                    cv.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                    cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                    cv.put(PictureTable.Column.LOCATION.getmColumnName(), imageFile.getPath());
                    // CONFLICT_REPLACE means a new row that clashes with an existing one on a
                    // table constraint replaces it instead of failing.
                    db.insertWithOnConflict("pictureTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts PhotoUploadService only when Utils.checkPendingPictures reports pending pictures;
     * otherwise it does nothing.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(this)) {
            // The current user id and token are copied into the photouserid and photoauthtoken
            // preferences before the service starts.
            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            Intent fetchPhotoIntent = new Intent(Intent.ACTION_SYNC, null, CGPostInspectionActivity.this,
                    PhotoUploadService.class);
            startService(fetchPhotoIntent);
        }
    }

    /**
     * Any change in a group with id rating_radio_group sets the flag. One change is enough, and
     * setting a rating back does not clear it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rating_radio_group)
            isRatingChanged = true;
    }

    @Override
    public void onOkClick(String tag, String message, String data, String remark, String vinNo) {
        if (TextUtils.equals(tag, "rejectQC"))
            rejectWorkDone(message);
    }
}
