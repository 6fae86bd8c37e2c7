/*
 * Shows the vehicle photo step of the PDC flow for one manager task, then either moves on to the
 * checklist screen or rejects the inspection. onCreate reads the task and the estimate JSON from
 * the launching intent, builds the layout and hosts an InventoryPictureFragment in "pdc" mode for
 * the task's visit. The Next button goes on only when that fragment reports enough photos. To
 * reject, the user picks the menu item, which opens a dialog; onOkClick with "rejectQC" calls
 * rejectWorkDone, which sends a job-card status update through HTTPService. The reply arrives in
 * rejectReceiver, which always works with the progress dialog created in onCreate.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryReferenceActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGPastVisitReferenceActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.DialogButtonClick;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class PDCPicturesActivity extends GenericActivity implements View.OnClickListener, DialogButtonClick {
    static Logger log = Logger.getLogger(PDCPicturesActivity.class);
    FrameLayout frameImagePDC;
    private InventoryPictureFragment inventoryPictureFragment;
    /**
     * The task from the "selectedTask" extra; setupImageFragment reads its visit id, and it is
     * passed on to the checklist and inventory screens.
     */
    private ManagerWorkList task;
    /**
     * The raw estimate JSON string, passed on to other screens without being parsed here.
     */
    private String estimateDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("PCD Vehicle Images");

        // Created here because rejectWorkDone shows it and rejectReceiver dismisses it; it is not
        // cancelable, so the user waits for the server reply.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // Must be read before setupImageFragment runs, since that method calls task.getVISITID().
        this.task = (ManagerWorkList) getIntent().getSerializableExtra("selectedTask");
        estimateDetails = getIntent().getStringExtra("estimationJSON");

        // The view is inflated without attaching and then added to GenericActivity's body layout;
        // the findViewById calls below only find views after this step.
        View content = LayoutInflater.from(PDCPicturesActivity.this).inflate(R.layout.activity_pdc_pictures, this
                .getBodyLayout(), false);
        this.getBodyLayout().addView(content);

        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialization
        frameImagePDC = (FrameLayout) findViewById(R.id.frame_image_pdc);

        // Button click even attach listener
        Button nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        // Runs last because it needs both frameImagePDC and task to be set.
        setupImageFragment();
    }

    /**
     * The fragment gets a minimal SaWorklist that carries only the visit id, plus an empty
     * GateInDetails; using replace means a repeated call swaps the fragment instead of stacking a
     * second one.
     */
    private void setupImageFragment() {
        SaWorklist worklist = new SaWorklist();
        worklist.setVisitId(task.getVISITID());
        inventoryPictureFragment = InventoryPictureFragment.newInstance(worklist, new GateInDetails(), "pdc", null);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(frameImagePDC.getId(), inventoryPictureFragment);
        mTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // The photo count is checked by the fragment; the toast only shows the minimum
                // stored under the "minPDCPhoto" preference.
                if (!inventoryPictureFragment.minimumPhotosCaptured()) {
                    Toast.makeText(PDCPicturesActivity.this, "Minimum " + PrefUtils.getString(this,
                            "minPDCPhoto") + " photos have to be captured", Toast
                            .LENGTH_SHORT).show();
                } else {
                    // Passes the task, the incoming "dentScratch" extra unchanged, and the
                    // estimate JSON on to the checklist screen.
                    Intent checklistIntent = new Intent(PDCPicturesActivity.this, CGPDCChecklistActivity.class);
                    checklistIntent.putExtra("selectedTask", task);
                    checklistIntent.putExtra("dentScratch", getIntent().getStringExtra("dentScratch"));
                    checklistIntent.putExtra("estimationJSON", this.estimateDetails.toString());
                    startActivity(checklistIntent);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.inventory_checklist:
                Intent checkListIntent = new Intent(this, InventoryReferenceActivity.class);
                // The inventory reference screen is given the task converted to the SA form, not
                // the manager form.
                checkListIntent.putExtra("selectedTask", Utils.convertManagerToSA(task));
                startActivity(checkListIntent);
                return true;
            case R.id.approved_estimates:
                Intent intent = new Intent(this, CGPastVisitReferenceActivity.class);
                intent.putExtra("estimationJSON", this.estimateDetails);
                startActivity(intent);
                return true;
            case R.id.reject_inspection:
                showRejectDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction that shows the new one,
     * so only one rejection dialog is on screen; adding to the back stack lets Back close it. The
     * OK action is handled by this activity's onOkClick.
     */
    void showRejectDialog() {

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = RejectionDialogFragment.newInstance();
        newFragment.show(ft, "dialog");

    }

    ProgressDialog mProgressDialog;
    /**
     * Handles replies to the updatejcstatus request sent by rejectWorkDone; each branch except
     * INITIATE_REQUEST dismisses the progress dialog.
     */
    ServerResultReceiver.Receiver rejectReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(final int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    // The fallback text is used only in the log line.
                    String postInspectionRespone = (resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse";
                    log.info("Work rejected successfully " + postInspectionRespone);
                    Toast.makeText(PDCPicturesActivity.this, "Final inspection rejected", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Intent managerLandingIntent = new Intent(PDCPicturesActivity.this, ManagerLandingActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                    // landing screen cannot return to this inspection.
                    managerLandingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    managerLandingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(managerLandingIntent);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure rejecting work " + resultData.getInt("error_code"));
                    postInspectionRespone = (resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure rejecting work " + postInspectionRespone);
                    try {
                        // If "error_object" is missing or is not valid JSON, the exception is
                        // caught and handling continues with the error-code check below.
                        JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                        // A "No results found" description ends the request quietly, with no
                        // toast.
                        if (errorObj.has("ErrorDescription") && TextUtils.equals(errorObj.getString("ErrorDescription"), "No results found")) {
                            mProgressDialog.dismiss();
                            return;
                        }
                        // Any other description is shown to the user and ends handling before the
                        // error-code check.
                        if (errorObj.has("ErrorDescription")) {
                            Toast.makeText(PDCPicturesActivity.this, "Error rejecting work " + errorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error rejecting work " + errorObj.getString("ErrorDescription"));
                            mProgressDialog.dismiss();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 is reported as a lack of internet connection.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(PDCPicturesActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mProgressDialog.dismiss();
                    break;
                // The dialog stays visible here because the request has only just started.
                case ServerResultReceiver.INITIATE_REQUEST:
                    // Nothing to handle for this result code
                    break;
                default:
                    log.info("Failure rejecting work " + "No result Code satisfied");
                    mProgressDialog.dismiss();
            }

        }
    };
    /**
     * Looks up the local job-card status id for "Work In Progress", then asks the server to set
     * the visit to that status with the rejection reason. The database is closed before the
     * network call, and any exception is only printed.
     */
    private void rejectWorkDone(String reason) {
        try {
            DatabaseHandler handler = new DatabaseHandler(this);
            SQLiteDatabase db = handler.getReadableDatabase();
            String jsStatus = "Work In Progress";
            String jcID = JCStatusDBTable.getJCIDFromStatus(db, jsStatus);
            db.close();
            handler.close();
            // If no status id is found, no request is sent and only a toast is shown.
            if (Utils.checkNotEmpty(jcID)) {

                JSONObject jcStatusJSON = new JSONObject();
                jcStatusJSON.put("UserName", PrefUtils.getString(PDCPicturesActivity.this, "userid"));
                jcStatusJSON.put("AuthenticationToken", PrefUtils.getString(PDCPicturesActivity.this, "authToken"));
                jcStatusJSON.put("qcRejectionMessage", reason);
                jcStatusJSON.put("visitId", task.getVISITID());
                jcStatusJSON.put("jcStatusId", jcID);
                jcStatusJSON.put("jcStatusName", jsStatus);
                // The ServerResultReceiver is built with a Handler created on the calling thread
                // (the UI thread when called from the dialog), so rejectReceiver runs there and
                // can show toasts.
                Intent intent1 = new Intent(Intent.ACTION_SYNC, null, PDCPicturesActivity.this, HTTPService.class);
                ServerResultReceiver serverResultReceiver1 = new ServerResultReceiver(new Handler());
                serverResultReceiver1.setReceiver(rejectReceiver);
                mProgressDialog.setMessage("Rejecting the final inspection..");
                mProgressDialog.show();
                intent1.putExtra("url", "updatejcstatus.php");
                intent1.putExtra("receiver", serverResultReceiver1);
                intent1.putExtra("response_key", "updateJCStatus");
                intent1.putExtra("json_request", jcStatusJSON.toString());
                intent1.putExtra("controller_name", GetSATaskList.class.getName());
                startService(intent1);
            } else {
                //No job card ID available
                Toast.makeText(PDCPicturesActivity.this, "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOkClick(String action, String reason, String actionId, String taskId, String userId) {
        // Only the "rejectQC" action is acted on; every other action is ignored.
        if (TextUtils.equals(action, "rejectQC")) {
            rejectWorkDone(reason);
        }
    }
}
