/*
 * Hosts the dent and scratch marking screen for the task passed in the "selectedTask" extra and
 * lets the user reject the final inspection. onCreate reads the task and builds a
 * DentRemovalFragment from it. The options menu can open a rejection dialog, the past-visit
 * reference screen with the fragment's current estimate JSON, or the inventory reference screen.
 * Choosing "rejectQC" in the dialog calls rejectWorkDone. It looks up the "Work In Progress" JC
 * status id in the local database, sends it with the stored credentials through HTTPService, and
 * keeps a non-cancelable progress dialog up until rejectReceiver handles the result.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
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
import org.json.JSONObject;

public class DentRemovalActivity extends GenericActivity implements DialogButtonClick {

    static Logger log = Logger.getLogger(DentRemovalActivity.class);

    /**
     * Set by loadFragment. The menu handler reads the estimate JSON from it each time the
     * approved-estimates item is chosen.
     */
    DentRemovalFragment fragment;
    /**
     * Shared by rejectWorkDone, which shows it, and rejectReceiver, which dismisses it on every
     * outcome except INITIATE_REQUEST.
     */
    ProgressDialog mProgressDialog;
    ManagerWorkList task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before loadFragment because the fragment is built from this task.
        // getSerializableExtra gives null when the extra is absent.
        task = (ManagerWorkList) getIntent().getSerializableExtra("selectedTask");
        setTitle("Remove dents scratches");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressDialog = new ProgressDialog(this);
        // With cancel disabled, the back key cannot hide the dialog while the reject request is
        // running.
        mProgressDialog.setCancelable(false);
        loadFragment();
    }

    private void loadFragment() {
        fragment = DentRemovalFragment.newInstance(task);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment is in the body container. A recreated activity
        // therefore ends up with a new instance built from the current task.
        transaction.replace(getBodyLayout().getId(), fragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_inspection_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case android.R.id.home :
                finish();
                return true;
            case R.id.reject_inspection:
                showRejectDialog();
                return true;

            case R.id.approved_estimates:
                Intent intentE = new Intent(DentRemovalActivity.this, CGPastVisitReferenceActivity.class);
                // The fragment starts with an empty estimate array. If the item is chosen before
                // the details response arrives, the extra is the string "[]".
                intentE.putExtra("estimationJSON",fragment.getEstimateJSON().toString());
                startActivity(intentE);
                return true;

            case  R.id.inventory_checklist:
                Intent intent = new Intent(this, InventoryReferenceActivity.class);
                // The inventory screen gets the task as converted by Utils.convertManagerToSA, not
                // the ManagerWorkList itself, under the same "selectedTask" key.
                intent.putExtra("selectedTask", Utils.convertManagerToSA(task));
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction, so repeated menu taps
     * leave one rejection dialog. The back-stack entry lets the back key pop the dialog.
     */
    void showRejectDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        RejectionDialogFragment.newInstance().show(ft, "dialog");
    }

    /**
     * Called only from onOkClick with the text typed in the rejection dialog. The server call is
     * asynchronous, and its result arrives in rejectReceiver.
     */
    private void rejectWorkDone(String message) {
        try {
            DatabaseHandler db = new DatabaseHandler(this);
            SQLiteDatabase sqlDb = db.getReadableDatabase();
            // The status id is found by its name. The database and helper are closed straight
            // after this single read, before any network work starts.
            String jcId = JCStatusDBTable.getJCIDFromStatus(sqlDb, "Work In Progress");
            sqlDb.close();
            db.close();

            // On an empty id no request is sent and no progress dialog is shown; the user only
            // sees a toast.
            if(Utils.checkNotEmpty(jcId)) {

                JSONObject jsonParameters = new JSONObject();
                jsonParameters.put("UserName", PrefUtils.getString(DentRemovalActivity.this,"userid"));
                jsonParameters.put("AuthenticationToken", PrefUtils.getString(DentRemovalActivity.this,"authToken"));
                jsonParameters.put("qcRejectionMessage", message);
                jsonParameters.put("visitId", task.getVISITID());
                jsonParameters.put("jcStatusId", jcId);
                jsonParameters.put("jcStatusName", "Work In Progress");

                // HTTPService receives everything it needs through extras: the endpoint, the
                // response key, the JSON body, the controller class name and the result receiver.
                Intent mIntent = new Intent(Intent.ACTION_SYNC, null, this,
                        HTTPService.class);
                ServerResultReceiver mReceiver = new ServerResultReceiver(
                        new Handler());
                mReceiver.setReceiver(rejectReceiver);
                mProgressDialog.setMessage("Rejecting the final inspection..");
                // The dialog is shown before startService, so a fast reply cannot try to dismiss
                // it before it appears.
                mProgressDialog.show();

                mIntent.putExtra("url", "updatejcstatus.php");
                mIntent.putExtra("receiver", mReceiver);
                mIntent.putExtra("response_key", "updateJCStatus");
                mIntent.putExtra("json_request", jsonParameters.toString());
                mIntent.putExtra("controller_name",
                        GetSATaskList.class.getName());
                startService(mIntent);

            } else {
                Toast.makeText(this, "Unable to get JC Status Id", Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOkClick(String action, String message, String vehicleNo, String additionalData, String genericItem) {
        // Any other action string from the dialog is ignored.
        if(TextUtils.equals(action, "rejectQC")) {
            rejectWorkDone(message);
        }
    }

    /**
     * Maps the HTTPService result codes to UI outcomes. Each branch except INITIATE_REQUEST ends
     * by dismissing the progress dialog.
     */
    ServerResultReceiver.Receiver rejectReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Work rejected successfully " + (data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));

                    Toast.makeText(DentRemovalActivity.this, "Final inspection rejected", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Intent intent = new Intent(DentRemovalActivity.this, ManagerLandingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // CLEAR_TASK together with NEW_TASK makes the landing screen the only activity
                    // in a fresh task, which also removes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DentRemovalActivity.this.startActivity(intent);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure rejecting work " + data.getInt("error_code"));
                    log.info("Failure rejecting work " + (data.getString("error_message") != null ? data.getString("error_message") : "Null ServerResponse"));
                    try {
                        // An error description of "No results found" closes the dialog silently,
                        // and any other description is shown in a long toast. If error_object has
                        // no description or cannot be parsed, the code falls through to the
                        // error-code check.
                        JSONObject object = new JSONObject(data.getString("error_object"));
                        if(object.has("ErrorDescription")) {
                            if(TextUtils.equals(object.getString("ErrorDescription"), "No results found")){
                                mProgressDialog.dismiss();
                                return;
                            }
                            Toast.makeText(DentRemovalActivity.this, "Error rejecting work " + object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error rejecting work " + object.getString("ErrorDescription"));
                            mProgressDialog.dismiss();
                            return;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Error code 1000 is the only code that gets its own message, asking the user
                    // to connect to the internet.
                    if(data.getInt("error_code") == 1000) {
                        Toast.makeText(DentRemovalActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mProgressDialog.dismiss();

                    break;
                // INITIATE_REQUEST leaves the progress dialog showing, because a final result is
                // still expected.
                case ServerResultReceiver.INITIATE_REQUEST:
                    // Result code 2 is ignored
                    break;
                // Unrecognised result codes still dismiss the dialog, so the screen is not left
                // blocked.
                default:
                    log.info("Failure rejecting work No result Code satisfied");
                    mProgressDialog.dismiss();
                    break;
            }
        }
    };
}
