/*
 * Runs a step-by-step vehicle check-in screen for one worklist task. onCreate reads the task,
 * vehicle data and any data from earlier steps out of the launching intent, then puts the fragment
 * chosen by pageNumber in the body container. For an existing vehicle on the first step it also
 * starts background requests through HTTPService. If the visit status is SA_ASSIGNED, gate-in data
 * is fetched into gateInDetails first, and that receiver then starts the past-visit lookup;
 * otherwise the past-visit lookup starts directly. The past-visit response is cached in
 * PastVisitTable under key "1", read back when the options menu is built, and decides whether the
 * "view checklist" menu item is visible.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.VahanDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the host for every check-in step; fragments get their data through newInstance arguments
 * taken from the fields below.
 */
public class CGCreateVisitActivity extends GenericActivity {

    static Logger log = Logger.getLogger(CGCreateVisitActivity.class);
    private TabLayout tabLayout;
    /**
     * When true, no server lookup is made and the past-visit menu item is hidden.
     */
    private boolean isNewVehicle;
    /**
     * Index of the step to show; it defaults to 0 and is passed on to each fragment. How an index
     * maps to a fragment depends on the task's Everest flag, see getFragmentToLoad.
     */
    private int pageNumber;
    private SaWorklist task;
    private VahanDetails vahan;
    /**
     * Each of these stays null when its intent extra is absent, and is passed to the fragments as
     * is.
     */
    private String fuelLevel, dentScratch, inventoryChecklist, uploadJSON, bookingNumber;
    /**
     * JSON text of the last past visit. onCreateOptionsMenu replaces it with the cached copy, and
     * a successful past-visit fetch replaces it with the fresh response.
     */
    private String inspectionReportObj;
    private DatabaseHandler databaseHandler;
    /**
     * The helper and database are opened and closed again around each single read or write, so
     * neither stays open between calls.
     */
    private SQLiteDatabase db;
    /**
     * One progress dialog is shared by both requests; when gate-in data is fetched first, it stays
     * up until the past-visit request finishes.
     */
    private ProgressDialog mDialog;
    /**
     * Set only in onCreateOptionsMenu; showOptionsMenu and hideOptionsMenu change its visibility
     * from the network callbacks.
     */
    private MenuItem previousMenuItem;
    private GateInDetails gateInDetails;
    /**
     * Defaults to the string "0" unless the intent carries an isB2B extra.
     */
    private String isB2B = "0";
    private String odoMeterReading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the user must wait until a receiver dismisses it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        tabLayout = getTabLayout();
        task = (SaWorklist) getIntent().getSerializableExtra("selectedTask");
        vahan = (VahanDetails) getIntent().getSerializableExtra("vahanDetail");
        odoMeterReading = getIntent().getStringExtra("ODOMeter");
        isNewVehicle = getIntent().getBooleanExtra("isNewVehicle", false);
        if (getIntent().hasExtra("createPageNumber"))
            pageNumber = getIntent().getIntExtra("createPageNumber", 0);
        else
            pageNumber = 0;
        if (getIntent().hasExtra("isBooking")) {
            bookingNumber = getIntent().getStringExtra("isBooking");
        }
        if (getIntent().hasExtra("fuelLevel")) {
            fuelLevel = getIntent().getStringExtra("fuelLevel");
        }
        if (getIntent().hasExtra("inventoryChecklist")) {
            inventoryChecklist = getIntent().getStringExtra("inventoryChecklist");
        }
        if (getIntent().hasExtra("inspectionReport")) {
            inspectionReportObj = getIntent().getStringExtra("inspectionReport");
        }
        if (getIntent().hasExtra("dentScratch")) {
            dentScratch = getIntent().getStringExtra("dentScratch");
        }
        if (getIntent().hasExtra("uploadJSON")) {
            uploadJSON = getIntent().getStringExtra("uploadJSON");
        }
        // Falls back to an empty GateInDetails, so the gate-in receiver and the fragments always
        // get an object to work with.
        if (getIntent().hasExtra("gateInDetails")) {
            gateInDetails = (GateInDetails) getIntent().getSerializableExtra("gateInDetails");
        } else
            gateInDetails = new GateInDetails();
        if (getIntent().hasExtra("isB2B")) {
            isB2B = getIntent().getStringExtra("isB2B");
        }
        // task is used here and below without a null check, so the selectedTask extra is required.
        setTitle(task.getVehicleRegNum());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Decides which lookups run: new vehicle means none; step 0 with status SA_ASSIGNED means
        // gate-in data and then past visit; step 0 with any other status means past visit only;
        // later steps make no request.
        if (!isNewVehicle) {
            if (pageNumber == 0 && TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED")) {
                getVisitDetails();
            }
            else if (pageNumber == 0) {
                fetchPreviousVisit();
            }
        }
        // The fragment is shown right away; it does not wait for the requests started above.
        loadFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to every attached fragment, so a fragment that asked for
        // a permission gets the answer.
        List<Fragment> frags = getSupportFragmentManager()
                .getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Swaps the body container's content for the fragment of the current pageNumber; commit
     * schedules the change and does not apply it at once.
     */
    private void loadFragment() {
        Fragment fm = getFragmentToLoad(pageNumber);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getBodyLayout().getId(), fm);
        transaction.commit();
    }

    /**
     * Reads the cached past-visit JSON stored under key "1". Any exception is only printed, and
     * the field then keeps its earlier value, which is returned.
     */
    public String getInspectionReport() {
        databaseHandler = new DatabaseHandler(this);
        db = databaseHandler.getWritableDatabase();
        try {
            inspectionReportObj = PastVisitTable.getPastVisitDetails("1", db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        databaseHandler.close();
        return inspectionReportObj;
    }

    /**
     * Maps a step index to its fragment in one of two step layouts; an index outside the layout
     * falls through and returns null.
     */
    public Fragment getFragmentToLoad(int position) {
        try {
            // A null customer code, or a failing getter, becomes an empty string before the task
            // is given to any fragment.
            if (task.getCustomerCode() == null) {
                task.setCustomerCode("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.setCustomerCode("");
        }
        // The Everest layout has six steps (0 to 5). Step 2 is EverestInventoryFragment, so
        // exterior, customer voice and signature sit one index higher than in the five-step layout
        // below. For example, position 3 here matches position 2 there.
        if (task.getVisitMetadata().isEverestStatus()) {
            if (position == 0)
                return CGCustomerDetailFragment.newInstance(task, vahan, pageNumber, isNewVehicle, gateInDetails, bookingNumber, isB2B, odoMeterReading);
            else if (position == 1) {
                return InventoryParentFragment.newInstance(task, pageNumber, inspectionReportObj, gateInDetails);
            } else if (position == 2)
                return EverestInventoryFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
            else if (position == 3) {
                // The build type picks the exterior variant: "CV" gives the CV fragment, "2W",
                // "2W_SUN", "3W_SUN" and "MOEV" give the 2W fragment, and any other value gives
                // the generic one.
                if (TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "CV"))
                    return CGExteriorCVFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);

                else {

                    if (TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "2W") || TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "2W_SUN") ||
                            TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "3W_SUN") || TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "MOEV"))
                        return CGExterior2WFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
                    else
                        return CGExteriorFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
                }
            } else if (position == 4)
                return CGCustomerVoiceFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, dentScratch, inspectionReportObj, gateInDetails);
            else if (position == 5)
                return SignatureFragment.newInstance(uploadJSON,task, gateInDetails);
        } else {
            // Five-step layout (0 to 4), used when the task's Everest flag is false.
            if (position == 0)
                return CGCustomerDetailFragment.newInstance(task, vahan, pageNumber, isNewVehicle, gateInDetails, bookingNumber, isB2B, odoMeterReading);
            else if (position == 1) {
                return InventoryParentFragment.newInstance(task, pageNumber, inspectionReportObj, gateInDetails);
            } else if (position == 2) {
                // Same exterior choice by build type as in the Everest branch, at index 2 here.
                if (TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "CV"))
                    return CGExteriorCVFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
                else {

                    if (TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "2W") || TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "2W_SUN") ||
                            TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "3W_SUN") || TextUtils.equals(Utils.getBuildType(CGCreateVisitActivity.this), "MOEV"))
                        return CGExterior2WFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
                    else
                        return CGExteriorFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, "", gateInDetails);
                }
            } else if (position == 3)
                return CGCustomerVoiceFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, dentScratch, inspectionReportObj, gateInDetails);
            else if (position == 4)
                return SignatureFragment.newInstance(uploadJSON,task, gateInDetails);
        }
        return null;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Sends user id, auth token and vehicle registration number to the past-visit endpoint; the
     * answer comes back to fetchPreviousDetailsReceiver.
     */
    private void fetchPreviousVisit() {
        try {
            // When this is called from the gate-in receiver, the dialog is already showing and
            // only its message is set again.
            mDialog.setMessage("Fetching details, please wait\u2026");
            mDialog.show();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", PrefUtils.getString(CGCreateVisitActivity.this, "userid"));
            jsonRequest.put("AuthenticationToken", PrefUtils.getString(CGCreateVisitActivity.this, "authToken"));
            jsonRequest.put("VehicleNumber", task.getVehicleRegNum());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, CGCreateVisitActivity.this, HTTPService.class);
            // The Handler is made on the calling thread, which here is the main thread, so
            // receiver callbacks can touch views and the dialog directly.
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(fetchPreviousDetailsReceiver);
            intent.putExtra("url", "getcustomerpastvisitdata.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "fetchPreviousDetails");
            intent.putExtra("json_request", jsonRequest.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            // The request runs in HTTPService; this method returns at once, and the result comes
            // only through the receiver.
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as fetchPreviousVisit, but keyed by visitId and sent to the gate-in
     * data endpoint, with getVisitDetailsReceiver handling the answer.
     */
    private void getVisitDetails() {
        try {
            mDialog.setMessage("Fetching details, please wait\u2026");
            mDialog.show();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", PrefUtils.getString(CGCreateVisitActivity.this, "userid"));
            jsonRequest.put("AuthenticationToken", PrefUtils.getString(CGCreateVisitActivity.this, "authToken"));
            jsonRequest.put("visitId", task.getVisitId());
            Intent intent = new Intent(Intent.ACTION_SYNC, null, CGCreateVisitActivity.this, HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(getVisitDetailsReceiver);
            intent.putExtra("url", "getvisitgateindata.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "getGateInData");
            intent.putExtra("json_request", jsonRequest.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Result codes: 0 = success, 1 = error, 2 = still running
    ServerResultReceiver.Receiver getVisitDetailsReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The start-of-request notice is ignored; only final results are handled.
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    try {
                        // fuellevel, customerVoice and the optional docType come from the nested
                        // visitDetails object, the rest from the top level. A missing key throws,
                        // the setters after it are skipped, and values set before it are kept.
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        gateInDetails.setFuelLevel(jsonObject.getJSONObject("visitDetails").getString("fuellevel"));
                        gateInDetails.setInventoryChecklist(jsonObject.getString("inventoryReport"));
                        gateInDetails.setDentScratch(jsonObject.getString("dentScratch"));
                        gateInDetails.setInventoryPhotos(jsonObject.getString("inventoryPhotos"));
                        gateInDetails.setSignaturePhoto(jsonObject.getString("signaturePhotos"));
                        gateInDetails.setCustomerVoice(jsonObject.getJSONObject("visitDetails").getString("customerVoice"));
                        if (jsonObject.getJSONObject("visitDetails").has("docType"))
                            gateInDetails.setDocType(jsonObject.getJSONObject("visitDetails").getString("docType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This request is only made on step 0 for an existing vehicle, so success goes
                    // on to the past-visit lookup and leaves the dialog open for it.
                    if (!isNewVehicle && pageNumber == 0)
                        fetchPreviousVisit();
                    else
                        mDialog.dismiss();

                    log.info("Success getting visit details " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    log.info("Failure getting visit details " + resultData.getInt("error_code"));
                    log.info("Failure getting visit details " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // On failure the dialog is closed and the menu item hidden. When the error
                    // object has an ErrorDescription, that text is shown and the method returns
                    // early.
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            hideOptionsMenu();
                            Toast.makeText(CGCreateVisitActivity.this, "No visit details present " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while getting visit details " + jsonObject.getString("ErrorDescription"));
                            return;
                        } else {
                            hideOptionsMenu();
                            Toast.makeText(CGCreateVisitActivity.this, "No visit details present ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The connection hint is reached only when there is no ErrorDescription or the
                    // error object could not be parsed, and only for error code 1000.
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(CGCreateVisitActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other final code just closes the dialog so the screen is not blocked.
                    mDialog.dismiss();
                    log.info("Failure getting visit details No result Code satisfied");
                }
            }
        }
    };

    ServerResultReceiver.Receiver fetchPreviousDetailsReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    // The dialog is closed before parsing, so a JSON error cannot leave it open.
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        JSONObject visitDetailsObject = jsonObject.getJSONObject("VisitDetails");
                        // Compares the days since the last visit with the "visitRepeatThreshold"
                        // preference. For example, with a threshold of "7" and a visit 3 days ago,
                        // diff is 3 and the alert reads "Vehicle visited 3 day(s) before."; at 7
                        // or more days no alert is shown.
                        if (visitDetailsObject.has("CREATED_DATE") && visitDetailsObject.getString("CREATED_DATE") != null) {
                            long diff = Utils.getDayDifference(visitDetailsObject.getString("CREATED_DATE"));
                            if (diff < Long.parseLong(PrefUtils.getString(CGCreateVisitActivity.this, "visitRepeatThreshold")))
                                showAlertDialog(CGCreateVisitActivity.this, (dialog, which) -> {

                                }, diff);
                        }
                        // A successful lookup shows the menu item and caches the whole response
                        // under key "1", the same key getInspectionReport reads.
                        showOptionsMenu();
                        inspectionReportObj = jsonObject.toString();
                        databaseHandler = new DatabaseHandler(CGCreateVisitActivity.this);
                        db = databaseHandler.getWritableDatabase();
                        PastVisitTable.savePastVisitDetails("1", inspectionReportObj, db);
                        db.close();
                        databaseHandler.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    log.info("Success getting previous visit details " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    log.info("Failure getting previous visit details " + resultData.getInt("error_code"));
                    log.info("Failure getting previous visit details " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        // Unlike the gate-in receiver, this path shows no toast for an
                        // ErrorDescription; it only hides the menu item and logs the text.
                        if (jsonObject.has("ErrorDescription")) {
                            hideOptionsMenu();
                            log.info("Error while getting previous visit details " + jsonObject.getString("ErrorDescription"));
                            return;
                        } else
                            hideOptionsMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The connection hint for error code 1000 is reached only when no
                    // ErrorDescription was found.
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(CGCreateVisitActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                } else {
                    mDialog.dismiss();
                    log.info("Failure getting previous visit details No result Code satisfied");
                }
            }
        }
    };

    /**
     * Relies on previousMenuItem already being set by onCreateOptionsMenu.
     */
    private void showOptionsMenu() {
        previousMenuItem.setVisible(true);
    }

    private void hideOptionsMenu() {
        previousMenuItem.setVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_visit_activity, menu);
        previousMenuItem = menu.findItem(R.id.view_checklist);
        // The item starts hidden for a new vehicle or when nothing is cached. A later successful
        // past-visit fetch can show it again.
        inspectionReportObj = getInspectionReport();
        if (isNewVehicle || inspectionReportObj == null)
            previousMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the past-visit reference screen with an empty inspectionReport extra and the
        // task's state.
        if (id == R.id.view_checklist) {
            Intent intent = new Intent(CGCreateVisitActivity.this, CGPastVisitReferenceActivity.class);
            intent.putExtra("inspectionReport", "");
            intent.putExtra("state", task.getState());
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the repeat-visit message from the day count; a count of 0 reads "Vehicle visited
     * today" instead.
     */
    private static void showAlertDialog(Context context, DialogInterface.OnClickListener action, long days) {
        String msg = "Vehicle visited " + days + " day(s) before.";
        if (days == 0) msg = "Vehicle visited today";
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("OK", action)
                .create()
                .show();
    }

}
