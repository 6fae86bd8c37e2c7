/*
 * Shows the PDC checklist stored in the "pdcChecklist" preference as one checkbox per entry, with
 * a remark field that is visible only while its box is checked. Next requires every box to be
 * checked before it builds one JSON record per row. It forwards those records, the task, the
 * estimate JSON and the dentScratch extra to one of two post-inspection screens, chosen by the
 * task's checklist type code. The menu can also reject the inspection: the rejection dialog calls
 * back onOkClick, and rejectWorkDone looks up the "Work In Progress" status id in the local
 * database and sends a status update through HTTPService. rejectReceiver handles the reply,
 * dismissing the progress dialog and, on success, returning to the manager landing screen.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryReferenceActivity;
import jalbetia.cartalk.ui.franchise.manager.landing.ManagerLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGPastVisitReferenceActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.DialogButtonClick;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGPDCChecklistActivity extends AppCompatActivity implements View.OnClickListener,DialogButtonClick {

    /**
     * The selected task; its visit id goes into every record and into the rejection request, and
     * its checklist type code picks the next screen.
     */
    private ManagerWorkList task;
    ProgressDialog mProgressDialog;
    LinearLayout pdcChecklistParent;
    Button next;
    /**
     * Maps checklist code to label, taken from the "Checklist" object of the stored preference; it
     * stays null if that parse fails, and then no rows are built.
     */
    JSONObject pdcObject;
    private String pdcVersion;
    /**
     * Estimate JSON received from the previous screen and passed through unchanged, both to the
     * approved-estimates screen and to the post-inspection screen.
     */
    private String estimateDetails;
    static Logger log=Logger.getLogger(CGPDCChecklistActivity.class);

    /**
     * Intent extra key for the serialized PDC records.
     */
    public static final String PDC_CHECKLIST = "pdcchecklist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpdcchecklist);
        task = (ManagerWorkList) getIntent().getSerializableExtra("selectedTask");
        estimateDetails = getIntent().getStringExtra("estimationJSON");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         // The title is shown through the toolbar's own TextView, and the action bar title is
         // blanked so the text does not appear twice.
         TextView mToolbarTitle =(TextView) mToolbar.findViewById(R.id.tv_title);
           mToolbarTitle.setText("PDC Checklist");
        getSupportActionBar().setTitle("");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        pdcChecklistParent = (LinearLayout) findViewById(R.id.pdc_checklist_parent);
        next = (Button) findViewById(R.id.button_pdc_next);
        next.setOnClickListener(this);

        try {
            // The preference is parsed twice. If "Checklist" fails, pdcObject stays null; if only
            // "Version" fails, the rows are still built but pdcVersion stays null.
            pdcObject = new JSONObject(PrefUtils.getString(this, "pdcChecklist")).getJSONObject("Checklist");
            pdcVersion = new JSONObject(PrefUtils.getString(this, "pdcChecklist")).getString("Version");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (pdcObject != null) {
            populatePDCChecklist();
        }
    }

    private void populatePDCChecklist() {
        try {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Iterator iterator = pdcObject.keys();
            View item;
            // The font is loaded once before the loop and shared by every checkbox.
            Typeface font_regular = Typeface.createFromAsset(getAssets(), "font/Rubik-Medium.ttf");
            while (iterator.hasNext()) {
                item = inflater.inflate(R.layout.pdc_component, pdcChecklistParent, false);
                final String pdcId = iterator.next().toString();
                CheckBox option = (CheckBox) item.findViewById(R.id.pdc_checkbox);
                // The entry's value is used directly as the checkbox label, and its key is stored
                // in the tag as the record code.
                option.setText(pdcObject.getString(pdcId));
                option.setTextSize(14.0f);
                option.setTypeface(font_regular);
                option.setTag(pdcId);
                final EditText pdcRemark = (EditText) item.findViewById(R.id.pdc_edittext);
                // The remark field is tied to the checked state. Because submit requires every box
                // to be checked, every remark field is visible when records are built.
                option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (compoundButton.getId() == R.id.pdc_checkbox) {
                            if (b) {
                                pdcRemark.setVisibility(View.VISIBLE);
                            } else {
                                pdcRemark.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                pdcChecklistParent.addView(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.inventory_checklist:
                Intent mPastInventoryReferenceActivity = new Intent(this, InventoryReferenceActivity.class);
                mPastInventoryReferenceActivity.putExtra("selectedTask", Utils.convertManagerToSA(task) );
                startActivity(mPastInventoryReferenceActivity);
                return true;
            case android.R.id.home:
                finish();
                return true;
            // Shows the approved estimates using the same estimate JSON this screen received.
            case R.id.approved_estimates:
                Intent approvedEstimateActivity = new Intent(this, CGPastVisitReferenceActivity.class);
                approvedEstimateActivity.putExtra("estimationJSON", estimateDetails);
                startActivity(approvedEstimateActivity);
                return true;
            case R.id.reject_inspection:
                showRejectDialog();
                return true;
        }

        // Items not handled above, such as any others in the shared menu resource, go to the
        // superclass.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_pdc_next) {
            startPostInspectionActivity();
        }

    }

    private void startPostInspectionActivity() {

        JSONArray checklist = new JSONArray();
        try {
            for (int j = 0; j < pdcChecklistParent.getChildCount(); j++) {
                // This local object shadows the pdcObject field, so building records leaves the
                // code-to-label map untouched.
                JSONObject pdcObject = new JSONObject();
                View child = pdcChecklistParent.getChildAt(j);
                CheckBox option = (CheckBox) child.findViewById(R.id.pdc_checkbox);
                // The first unchecked row stops the submit with a toast naming it, and nothing is
                // forwarded. For rows A checked and B unchecked, the user sees "Please check B".
                if (!option.isChecked()) {
                    Toast.makeText(this, "Please check " + option.getText().toString(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    EditText remark = (EditText) child.findViewById(R.id.pdc_edittext);
                    String pdcRemark = remark.getText().toString().trim();
                    if (TextUtils.isEmpty(pdcRemark)) {
                        pdcRemark = "";
                    }
                    // Only checked rows reach this branch, so AVAILABLE is 1 in every record that
                    // gets sent.
                    int value = 0;
                    if(option.isChecked()){
                        value = 1;
                    }
                    pdcObject.put("VISIT_ID",task.getVISITID());
                    // If pdcVersion is null, putting null into the JSONObject leaves the
                    // VEHICLE_PDC_VER key out of the record.
                    pdcObject.put("VEHICLE_PDC_VER",pdcVersion);
                    pdcObject.put("VEHICLE_PDC_CODE",option.getTag().toString());
                    pdcObject.put("VEHICLE_PDC_REMARKS",pdcRemark);
                    pdcObject.put("AVAILABLE",value);

                    checklist.put( pdcObject);

                } // else close
            } // for close
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent mPostInspectionActivity;
        // Tasks with type code "CHK_LIST_EVEREST" go to the Everest screen; any other code,
        // including null, goes to the CG screen.
        if( TextUtils.equals(task.getcHECKLISTTYPECODE(), "CHK_LIST_EVEREST") ){
            mPostInspectionActivity = new Intent(this, EverestPostInspectionActivity.class);
        } else {
            mPostInspectionActivity = new Intent(this, CGPostInspectionActivity.class);
        }
        mPostInspectionActivity.putExtra("selectedTask", task);
        mPostInspectionActivity.putExtra(PDC_CHECKLIST, checklist.toString());
        mPostInspectionActivity.putExtra("estimationJSON", estimateDetails);
        // The dentScratch value is only relayed; if the key is absent, the next screen receives
        // null under it.
        mPostInspectionActivity.putExtra("dentScratch", getIntent().getExtras().getString("dentScratch"));

        startActivity(mPostInspectionActivity);
    }


    /**
     * Any dialog already shown under the "dialog" tag is removed in the same transaction before
     * the new one is shown, so only one rejection dialog exists at a time. The transaction is
     * added to the back stack so that Back pops it.
     */
    void showRejectDialog() {


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = RejectionDialogFragment.newInstance();
        newFragment.show(ft, "dialog");

    }

    /**
     * Called from onOkClick with the dialog's remarks; it sends the job back to Work In Progress,
     * and the result arrives asynchronously in rejectReceiver.
     */
    private void rejectWorkDone( String message) {
        try {
            DatabaseHandler dbHandler = new DatabaseHandler(CGPDCChecklistActivity.this);
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            // The status id is resolved by its display name from the local table, and the database
            // is closed before the network request starts.
            String jcId = JCStatusDBTable.getJCIDFromStatus(db, "Work In Progress");
            db.close();
            dbHandler.close();
            // Without a status id, no request is sent and the progress dialog is never shown.
            if(!Utils.checkNotEmpty(jcId)){
                Toast.makeText(CGPDCChecklistActivity.this, "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject workStatus = new JSONObject();
            workStatus.put("UserName", PrefUtils.getString(this, "userid"));
            workStatus.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            workStatus.put("qcRejectionMessage", message);
            workStatus.put("visitId", task.getVISITID());
            workStatus.put("jcStatusId",jcId);
            workStatus.put("jcStatusName","Work In Progress");


            // HTTPService receives the endpoint, the request body and a result receiver bound to a
            // main-thread Handler, so rejectReceiver's callbacks can touch the UI directly.
            Intent service = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mOkSaveServiceResultReceiver = new ServerResultReceiver(new Handler());
            mOkSaveServiceResultReceiver.setReceiver(rejectReceiver);

            // The progress dialog is shown before the request starts; every receiver branch except
            // INITIATE_REQUEST dismisses it.
            mProgressDialog.setMessage("Rejecting the final inspection..");
            mProgressDialog.show();

            service.putExtra("url", "updatejcstatus.php");
            service.putExtra("receiver", mOkSaveServiceResultReceiver);
            service.putExtra("response_key", "updateJCStatus");
            service.putExtra("json_request", workStatus.toString());
            service.putExtra("controller_name", GetSATaskList.class.getName());

            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the reply to the status update request; only SUCCESS_RESULT navigates away, and
     * every other outcome leaves the user on this screen.
     */
    ServerResultReceiver.Receiver rejectReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    // still running
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    // finished

                    log.info("Work rejected successfully "+ (resultData.getString("RESULT") != null ? resultData.getString("RESULT"): "Null ServerResponse"));
                    Toast.makeText(CGPDCChecklistActivity.this, "Final inspection rejected", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();

                    // The landing screen is started with new-task and clear-task flags, so this
                    // screen and the earlier checklist screens are removed from the back stack.
                    Intent mManagerPendingWorkPageActivity = new Intent(CGPDCChecklistActivity.this, ManagerLandingActivity.class);
                    mManagerPendingWorkPageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mManagerPendingWorkPageActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(mManagerPendingWorkPageActivity);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    // error
                    log.info("Failure rejecting work "+resultData.getInt("error_code"));
                    log.info("Failure rejecting work "+(resultData.getString("error_message") != null  ? resultData.getString("error_message") :"Null ServerResponse"));
                    try {
                        // The error body is parsed as JSON. "No results found" closes the dialog
                        // silently, and any other ErrorDescription is shown in a toast. A missing
                        // or unparseable body is caught and falls through to the error code check.
                        JSONObject mResultData = new JSONObject(resultData.getString("error_object"));
                        if (mResultData.has("ErrorDescription") &&  TextUtils.equals(mResultData.getString("ErrorDescription"), "No results found")) {
                            mProgressDialog.dismiss();
                            return;
                        } else if (mResultData.has("ErrorDescription")) {
                            Toast.makeText(CGPDCChecklistActivity.this, "Error rejecting work " + mResultData.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error rejecting work "+ mResultData.getString("ErrorDescription"));
                            mProgressDialog.dismiss();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Error code 1000 is treated as no connectivity and gets its own toast; other
                    // codes only dismiss the dialog.
                    if( resultData.getInt("error_code") == 1000){
                        Toast.makeText(CGPDCChecklistActivity.this, "Please connect to internet and try again",Toast.LENGTH_SHORT).show();
                    }
                    mProgressDialog.dismiss();
                    break;
                // Unrecognized result codes are logged and only dismiss the dialog.
                default:
                    log.info("Failure rejecting work "+"No result Code satisfied");
                    mProgressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Only the "rejectQC" button type is acted on; the dialog's remarks become the
     * qcRejectionMessage of the request.
     */
    @Override
    public void onOkClick(String btnType, String remarks, String jobCardName, String jobCardId, String key) {
        if (TextUtils.equals(btnType, "rejectQC")) {
            rejectWorkDone(remarks);
        }
    }
}
