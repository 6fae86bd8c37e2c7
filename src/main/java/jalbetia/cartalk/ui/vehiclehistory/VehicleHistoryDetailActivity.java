/*
 * Loads one past vehicle visit from the server and shows it as a stack of collapsible cards in
 * inspectionParent. onCreate reads the "state" and "visitId" extras and calls getHistory, which
 * posts a request to HTTPService. The server's answer arrives asynchronously in
 * getVehicleHistoryReceiver, which keeps the RESULT string in inspectionReportObj and calls
 * populateChecklist. populateChecklist hands each recognised top-level key to handleVisitDetails,
 * handlePreviousEstimation or handleOBDChecklist, then lets ManagePreviousRatingViews add the
 * rating checklists. The progress dialog is shown when the request starts and dismissed at the end
 * of each success or failure path, so those paths must keep dismissing it.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.ManagePreviousRatingViews;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHistoryDetailActivity extends AppCompatActivity {

    static Logger log = Logger.getLogger(VehicleHistoryDetailActivity.class);
    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    public static final String SUBSYSTEM_ID = "subsystemID";
    /**
     * Reassigned twice: handleVisitDetails opens a readable connection for name lookups and closes
     * it, then populateChecklist opens a writable one and passes it to ManagePreviousRatingViews.
     */
    private SQLiteDatabase db = null;

    private ProgressDialog progressDialog;
    private DatabaseHandler mDBHandler;
    private LinearLayout inspectionParent;
    private ConstraintLayout bottomLayout;
    private Toolbar toolbar;
    /**
     * Raw JSON text of the server's RESULT; set by the receiver just before populateChecklist
     * parses it.
     */
    private String inspectionReportObj;
    /**
     * Passed to every Utils total-amount call (labour, OSL and parts), so it must be set before
     * the server responds.
     */
    private String state;
    /**
     * The "" default is overwritten in onCreate by getStringExtra, which yields null when the
     * extra is absent; org.json's put with a null value removes the name, so the request would
     * then carry no VISIT_ID.
     */
    private String visitId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpost_inspection);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not cancelable, so the user can't dismiss it while waiting; the receiver dismisses it on
        // every result code.
        progressDialog = new ProgressDialog(VehicleHistoryDetailActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching details, please wait…");

        mDBHandler = new DatabaseHandler(VehicleHistoryDetailActivity.this);
        // Safe to dereference because setSupportActionBar was just called; the Up arrow it enables
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        inspectionParent  = findViewById(R.id.post_inspection_parent);

        bottomLayout = findViewById(R.id.cl_bottom_nav);
        // The shared layout has a bottom navigation bar that this screen hides.
        bottomLayout.setVisibility(View.GONE);

        // Both extras must be read before getHistory: visitId goes into the request body and state
        // is used later when totals are computed.
        state = getIntent().getStringExtra("state");
        visitId = getIntent().getStringExtra("visitId");
        getHistory();
    }

    /**
     * Builds a JSON body holding the stored user id, auth token and VISIT_ID, then starts
     * HTTPService with the endpoint, a result receiver, a response key and a controller class name
     * as extras. The method returns at once; the outcome is delivered later to
     * getVehicleHistoryReceiver. If building the request throws, the exception is only printed.
     */
    public void getHistory(){
        try{
            progressDialog.show();
            JSONObject obj = new JSONObject();
            obj.put("UserName",
                    PrefUtils.getString(this, "userid"));
            obj.put("AuthenticationToken",
                    PrefUtils.getString(this, "authToken"));

            obj.put("VISIT_ID",visitId);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);

            // A Handler made with the no-argument constructor is bound to the calling thread's
            // Looper, here the main thread, so the receiver's callbacks can touch views directly.
            ServerResultReceiver mReceiver = new ServerResultReceiver(
                    new Handler());
            mReceiver.setReceiver(getVehicleHistoryReceiver);

            intent.putExtra("url", "getvehiclehistorybyvisitid.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "Vehicle History");
            intent.putExtra("json_request", obj.toString());

            intent.putExtra("controller_name",
                    GetSATaskList.class.getName());
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread through the Handler given in getHistory. INITIATE_REQUEST does
     * nothing because the dialog is already showing. SUCCESS_RESULT builds the screen, and every
     * other branch ends by dismissing the dialog.
     */
    ServerResultReceiver.Receiver getVehicleHistoryReceiver = (resultCode, resultData) -> {
        switch (resultCode) {
            case ServerResultReceiver.INITIATE_REQUEST:
                break;
            case ServerResultReceiver.SUCCESS_RESULT:
                // populateChecklist catches only JSONException, so any other runtime exception
                // thrown while building views ends up in this catch.
                try {
                    // On success the dialog is dismissed at the end of populateChecklist; the catch below
                    // dismisses it if that throws.
                    inspectionReportObj = resultData.getString("RESULT");
                    populateChecklist();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

                break;
            case ServerResultReceiver.FAILURE_RESULT:
                // error_code is logged before anything else; a missing error_message is logged as
                // "Null ServerResponse".
                log.info("Failure getting vehicle history "
                        + resultData.getInt("error_code"));
                log.info("Failure getting vehicle history "
                        + (resultData.getString("error_message") != null ? resultData
                        .getString("error_message") : "Null ServerResponse"));
                // If error_object is missing or won't parse, the exception is printed here and
                // control falls through to the connectivity check below.
                try {
                    JSONObject errorObject = new JSONObject(
                            resultData.getString("error_object"));
                    // A server-supplied ErrorDescription is only logged; the early return skips
                    // the toast.
                    if (errorObject.has("ErrorDescription")) {
                        log.info("Error while getting vehicle history "
                                + errorObject.getString("ErrorDescription"));
                        progressDialog.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 1000 is the only error code that produces the "connect to internet" toast; other
                // codes fail silently apart from the log.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(VehicleHistoryDetailActivity.this,
                            "Please connect to internet and try again",
                            Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                break;
            // Any unrecognised result code is logged and the dialog is dismissed, so the screen
            // never stays blocked.
            default:
                log.info("Failure getting vehicle history "
                        + "No result Code satisfied");
                progressDialog.dismiss();
                break;
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the activity is destroyed while it is showing, for example if
        // the user leaves before the response arrives. A dialog left showing after its activity is
        // destroyed triggers Android's leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow simply closes this screen; every other item goes to the default
            // handling.
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Parses the stored RESULT and adds a card for each recognised key in the order the keys come
     * out of the iterator. Android's JSONObject keeps insertion order, so the server's key order
     * decides the card order. Unknown keys are skipped here, but the whole object is also passed
     * to ManagePreviousRatingViews, whose cards come after these. The dialog is dismissed on
     * success and on JSONException.
     */
    private void populateChecklist() {
        try {
            JSONObject inspectionObj = new JSONObject(inspectionReportObj);

            Iterator keys = inspectionObj.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                // Each handler catches its own exceptions, so one malformed section doesn't stop
                // the others from being built.
                if (TextUtils.equals(key, "VisitDetails"))
                    handleVisitDetails(inspectionObj.getJSONObject("VisitDetails"));
                if (TextUtils.equals(key, "Estimation"))
                    handlePreviousEstimation(inspectionObj.getJSONArray(key));
                if (TextUtils.equals(key, "OBDChecklist"))
                    handleOBDChecklist(inspectionObj.getJSONArray(key));
            }
            // Any readable connection from handleVisitDetails has already been closed at this
            // point; this opens a fresh one for the checklist setup.
            db = mDBHandler.getWritableDatabase();
            ManagePreviousRatingViews.setupChecklists(
                    inspectionObj, db, VehicleHistoryDetailActivity.this, inspectionParent,
                    false, null);
            progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    /**
     * Builds the visit-details card: one key/value row per field, with labels from string
     * resources. The two user-id fields are resolved to names through InspectorListDBTable,
     * falling back to the raw id when the lookup is empty. A key that matches none of the branches
     * still gets a row, showing whatever text the item layout defines.
     */
    private void handleVisitDetails(JSONObject visitDetailsObject) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View visitDetailView;
        TextView visitDetailKey;
        TextView visitDetailValue;
        View cardView = inflater.inflate(R.layout.visit_details_parent_card, inspectionParent, false);
        LinearLayout visitDetailsParent = cardView.findViewById(R.id.visit_details);

        ImageView expandView = cardView.findViewById(R.id.expand_view);
        // Toggles between GONE and VISIBLE and swaps the arrow icon to match; any other
        // visibility, such as INVISIBLE, is left unchanged. The estimation and OBD cards use the
        // same pattern.
        cardView.findViewById(R.id.reference_layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitDetailsParent.getVisibility() == View.GONE) {
                    visitDetailsParent.setVisibility(View.VISIBLE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                } else if (visitDetailsParent.getVisibility() == View.VISIBLE) {
                    visitDetailsParent.setVisibility(View.GONE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                }
            }
        });
        // Opened only for the name lookups in the loop, and closed after it. The close also runs
        // when an exception ends the loop early, because the catch falls through to it.
        db = mDBHandler.getReadableDatabase();
        Iterator keys = visitDetailsObject.keys();
        // A JSONException, for example a missing OUTLET_ADDRESS when OUTLET_NAME is present, stops
        // the loop. Rows added so far stay, and the card is still attached below.
        try {
            while (keys.hasNext()) {
                String key = keys.next().toString();
                visitDetailView = inflater.inflate(R.layout.visit_details_item, visitDetailsParent, false);
                visitDetailKey = visitDetailView.findViewById(R.id.key);
                visitDetailValue = visitDetailView.findViewById(R.id.value);
                if (TextUtils.equals(key, "CUSTOMER_VOICE")) {
                    visitDetailKey.setText(R.string.customer_voice);
                    visitDetailValue.setText(visitDetailsObject.getString("CUSTOMER_VOICE"));
                } else if (TextUtils.equals(key, "VEHICLE_KM_READING")) {
                    visitDetailKey.setText(R.string.last_km);
                    // The unit is appended to the raw reading, so "45230" displays as "45230 km".
                    visitDetailValue.setText(visitDetailsObject.getString("VEHICLE_KM_READING") + " km");
                } else if (TextUtils.equals(key, "ASSIGNED_SA_USER_ID")) {
                    visitDetailKey.setText(R.string.attended_by);
                    // If no local name exists for the id (null or empty), the id itself is shown,
                    // e.g. the row reads the raw user id instead of a name.
                    String saName = InspectorListDBTable.getNamefromUserId(db, visitDetailsObject.getString("ASSIGNED_SA_USER_ID"));
                    if (TextUtils.isEmpty(saName)) {
                        visitDetailValue.setText(visitDetailsObject.getString("ASSIGNED_SA_USER_ID"));
                    } else {
                        visitDetailValue.setText(saName);
                    }
                } else if (TextUtils.equals(key, "ASSIGNED_TECH_USER_ID")) {
                    visitDetailKey.setText(R.string.inspected_by);
                    String inspectorName = InspectorListDBTable.getNamefromUserId(db, visitDetailsObject.getString("ASSIGNED_TECH_USER_ID"));
                    if (TextUtils.isEmpty(inspectorName)) {
                        visitDetailValue.setText(visitDetailsObject.getString("ASSIGNED_TECH_USER_ID"));
                    } else {
                        visitDetailValue.setText(inspectorName);
                    }
                } else if (TextUtils.equals(key, "CREATED_DATE")) {
                    visitDetailKey.setText(R.string.visit_date);
                    visitDetailValue.setText(visitDetailsObject.getString("CREATED_DATE"));
                } else if (TextUtils.equals(key, "OUTLET_NAME")) {
                    visitDetailKey.setText(R.string.visited_outlet);
                    // Name and address are joined on two lines after each passes through
                    // Utils.checkEmptyEntry. This branch therefore needs OUTLET_ADDRESS to be
                    // present, or getString throws.
                    visitDetailValue.setText(Utils.checkEmptyEntry(visitDetailsObject.getString("OUTLET_NAME"))
                            + "\n" + Utils.checkEmptyEntry(visitDetailsObject.getString("OUTLET_ADDRESS")));
                } else if (TextUtils.equals(key, "OUTLET_ADDRESS")) {
                    // Skips addView because the address is already shown in the OUTLET_NAME row;
                    // without this it would appear twice.
                    continue;
                }
                visitDetailsParent.addView(visitDetailView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
        inspectionParent.addView(cardView);
    }

    /**
     * Builds the estimation card. Items are split into labour (LABOUR and OSL) and parts; any
     * other type is dropped. Each kept item gets a row with its own amount, and only checked or
     * approved items count toward the totals. The card is added to inspectionParent only as the
     * last step, so any exception along the way means no estimation card appears at all.
     */
    private void handlePreviousEstimation(JSONArray estimationArray) {
        try {
            // Running sums kept as unrounded floats; they are rounded to two decimals only when
            // displayed.
            float laborTotal = 0f, partsTotal = 0f;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardView = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView title = cardView.findViewById(R.id.text_checklist_type);
            title.setText(R.string.estimation);
            LinearLayout checklistDetailsLayout = cardView.findViewById(R.id.checklist_details);

            ImageView expandView = cardView.findViewById(R.id.expand_view);
            cardView.findViewById(R.id.reference_layout_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checklistDetailsLayout.getVisibility() == View.GONE) {
                        checklistDetailsLayout.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (checklistDetailsLayout.getVisibility() == View.VISIBLE) {
                        checklistDetailsLayout.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            JSONArray labourArray = new JSONArray();
            JSONArray partsArray = new JSONArray();
            //separate labour and parts array
            for (int i = 0; i < estimationArray.length(); i++) {
                JSONObject jsonObject1 = estimationArray.getJSONObject(i);

                if (TextUtils.equals(jsonObject1.getString("ESTIMATION_TYPE"), "PARTS"))
                    partsArray.put(jsonObject1);
                else if (TextUtils.equals(jsonObject1.getString("ESTIMATION_TYPE"), "LABOUR")
                        || TextUtils.equals(jsonObject1.getString("ESTIMATION_TYPE"), "OSL")) {
                    labourArray.put(jsonObject1);
                }
            }
            View laborLabelView = null;
            // The "Labour" heading and its rows appear only when at least one LABOUR or OSL item
            // exists; the parts section below follows the same rule.
            if (labourArray.length() > 0) {
                laborLabelView = inflater.inflate(R.layout.prev_estimate_label, checklistDetailsLayout, false);
                TextView textView = laborLabelView.findViewById(R.id.tv_estimate_label);
                textView.setText(getString(R.string.labour));
                checklistDetailsLayout.addView(laborLabelView);
                for (int i = 0; i < labourArray.length(); i++) {
                    JSONObject jsonObject1 = labourArray.getJSONObject(i);

                    View laborView = inflater.inflate(R.layout.past_estimate_item, checklistDetailsLayout, false);
                    CheckBox checkBox = laborView.findViewById(R.id.estimate_checkbox);
                    TextView description = laborView.findViewById(R.id.description);
                    TextView quantity = laborView.findViewById(R.id.partQuantity);
                    TextView cost = laborView.findViewById(R.id.cost);
                    TextView osl = laborView.findViewById(R.id.tv_osl);

                    // The checkbox only displays the state: it is ticked for status strings "1" or
                    // "2" and doesn't affect the totals.
                    if (TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"), "1")
                            || TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"), "2")) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                    LaborEstimateItem laborEstimateItem = new LaborEstimateItem();
                    JSONObject estimationObject = jsonObject1.getJSONObject("ESTIMATION_OBJECT");

                    // A non-numeric status makes parseInt throw NumberFormatException; the outer
                    // catch handles it and the card is dropped.
                    laborEstimateItem.setApprovalStatus(Integer.parseInt(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS")));
                    // checkNotNull turns a JSON null, an empty string or the text "null" into "",
                    // so the item setters never receive the literal word.
                    laborEstimateItem.setQuantity(checkNotNull(estimationObject.getString("quantity")));

                    // LABOUR items price from singleAmount and carry additionalMargin, and their
                    // OSL tag is hidden. OSL items price from rate, record vendorId and show the
                    // tag. isOsl then decides which Utils total formula is used.
                    if (TextUtils.equals(jsonObject1.getString("ESTIMATION_TYPE"), "LABOUR")) {
                        laborEstimateItem.setCost(checkNotNull(estimationObject.getString("singleAmount")));
                        osl.setVisibility(View.GONE);
                        laborEstimateItem.setOsl(false);
                        laborEstimateItem.setAdditionalMargin(checkNotNull(estimationObject.getString("additionalMargin")));

                    } else if (TextUtils.equals(jsonObject1.getString("ESTIMATION_TYPE"), "OSL")) {
                        laborEstimateItem.setCost(checkNotNull(estimationObject.getString("rate")));
                        laborEstimateItem.setVendorId(checkNotNull(estimationObject.getString("vendorId")));
                        osl.setVisibility(View.VISIBLE);
                        laborEstimateItem.setOsl(true);

                    }
                    laborEstimateItem.setDiscountAmount(checkNotNull(estimationObject.getString("discountAmount")));

                    // The tax fields are optional: each is set only when present, so an absent one
                    // keeps whatever default the item class holds.
                    if (estimationObject.has("sgst"))
                        laborEstimateItem.setSgst(checkNotNull(estimationObject.getString("sgst")));
                    if (estimationObject.has("cgst"))
                        laborEstimateItem.setCgst(checkNotNull(estimationObject.getString("cgst")));
                    if (estimationObject.has("igst"))
                        laborEstimateItem.setIgst(checkNotNull(estimationObject.getString("igst")));

                    quantity.setText("Qty. " + laborEstimateItem.getQuantity());
                    // Only CHECKED or APPROVED items add to laborTotal, though every row still
                    // shows its own computed amount below.
                    if (TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"),
                            String.valueOf(Constants.EstimationStatus.CHECKED.getStatus()))
                            || TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"),
                            String.valueOf(Constants.EstimationStatus.APPROVED.getStatus()))) {
                        if (laborEstimateItem.isOsl())
                            laborTotal += Utils.getOSLTotalAmount(laborEstimateItem, state, this);
                        else
                            laborTotal += Utils.getLabourTotalAmount(laborEstimateItem, state, this);
                    }
                    // The amount is computed again for display because it is shown for every row,
                    // whatever its approval status.
                    if (laborEstimateItem.isOsl())
                        cost.setText("₹ " + Utils.getOSLTotalAmount(laborEstimateItem, state, this));
                    else
                        cost.setText("₹ " + Utils.getLabourTotalAmount(laborEstimateItem, state, this));
                    description.setText(checkNotNull(estimationObject.getString("laborDescription")));

                    checklistDetailsLayout.addView(laborView);
                }
            }

            View partsLabelView = null;
            if (partsArray.length() > 0) {
                partsLabelView = inflater.inflate(R.layout.prev_estimate_label, checklistDetailsLayout, false);
                TextView textView = partsLabelView.findViewById(R.id.tv_estimate_label);
                textView.setText(getString(R.string.parts));
                checklistDetailsLayout.addView(partsLabelView);
                for (int i = 0; i < partsArray.length(); i++) {
                    JSONObject jsonObject1 = partsArray.getJSONObject(i);
                    View partsView = inflater.inflate(R.layout.past_estimate_item, checklistDetailsLayout, false);
                    CheckBox checkBox = partsView.findViewById(R.id.estimate_checkbox);
                    TextView description = partsView.findViewById(R.id.description);
                    TextView quantity = partsView.findViewById(R.id.partQuantity);
                    TextView cost = partsView.findViewById(R.id.cost);
                    TextView osl = partsView.findViewById(R.id.tv_osl);

                    if (TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"), "1")
                            || TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"), "2")) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                    PartEstimateItem partEstimateItem = new PartEstimateItem();
                    JSONObject estimationObject = jsonObject1.getJSONObject("ESTIMATION_OBJECT");

                    // Parts take their quantity from requestedQuantity and their price from rate,
                    // unlike labour, which uses quantity.
                    partEstimateItem.setQuantity(checkNotNull(estimationObject.getString("requestedQuantity")));
                    partEstimateItem.setListPrice(checkNotNull(estimationObject.getString("rate")));
                    partEstimateItem.setAdditionalMargin(checkNotNull(estimationObject.getString("additionalMargin")));
                    partEstimateItem.setDiscountAmount(checkNotNull(estimationObject.getString("discountAmount")));

                    if (estimationObject.has("sgst"))
                        partEstimateItem.setSgst(checkNotNull(estimationObject.getString("sgst")));
                    if (estimationObject.has("cgst"))
                        partEstimateItem.setCgst(checkNotNull(estimationObject.getString("cgst")));
                    if (estimationObject.has("igst"))
                        partEstimateItem.setIgst(checkNotNull(estimationObject.getString("igst")));

                    quantity.setText("Qty. " + partEstimateItem.getQuantity());
                    // A part counts toward partsTotal only when it is CHECKED or APPROVED and its
                    // list price is non-empty according to Utils.checkNotEmpty. A part with no
                    // price adds nothing and shows "--" instead of an amount.
                    if ((TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"),
                            String.valueOf(Constants.EstimationStatus.CHECKED.getStatus()))
                            || TextUtils.equals(jsonObject1.getString("ESTIMATION_APPROVAL_STATUS"),
                            String.valueOf(Constants.EstimationStatus.APPROVED.getStatus())))
                            && Utils.checkNotEmpty(partEstimateItem.getListPrice()))
                        partsTotal += Utils.getPartTotalAmount(partEstimateItem, state, this);
                    if (Utils.checkNotEmpty(partEstimateItem.getListPrice()))
                        cost.setText("₹ " + Utils.getPartTotalAmount(partEstimateItem, state, this));
                    else
                        cost.setText("--");
                    description.setText(checkNotNull(estimationObject.getString("partDescription")));

                    checklistDetailsLayout.addView(partsView);
                }
            }

            // For example, laborTotal 1200.5 and partsTotal 799.5 give totalAmount 2000.0. Each of
            // the three values is passed through CGUtilities.roundTwoDecimalPlaces for display.
            float totalAmount = laborTotal + partsTotal;

            // The totals row is always added, even when both arrays are empty, in which case all
            // three amounts come from zero.
            View totalView = inflater.inflate(R.layout.past_estimate_total, checklistDetailsLayout, false);
            TextView labourCost = totalView.findViewById(R.id.labourCost);
            TextView partsCost = totalView.findViewById(R.id.partsCost);
            TextView totalCost = totalView.findViewById(R.id.totalCost);

            labourCost.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(laborTotal));
            partsCost.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(partsTotal));
            totalCost.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(totalAmount));

            checklistDetailsLayout.addView(totalView);

            inspectionParent.addView(cardView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the diagnostic card with one row per entry, showing its DTC_CODE, DTC_DESCRIPTION and
     * FAULT_INTENSITY. An entry missing any of these fields throws, and the card is then never
     * attached. An empty array still attaches a card with a title and no rows.
     */
    private void handleOBDChecklist(JSONArray diagnosisArray) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View cardView = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView title = cardView.findViewById(R.id.text_checklist_type);
            title.setText(R.string.diagnostic_report);
            LinearLayout obdLayout = cardView.findViewById(R.id.checklist_details);

            ImageView expandView = cardView.findViewById(R.id.expand_view);
            cardView.findViewById(R.id.reference_layout_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (obdLayout.getVisibility() == View.GONE) {
                        obdLayout.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (obdLayout.getVisibility() == View.VISIBLE) {
                        obdLayout.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            for (int i = 0; i < diagnosisArray.length(); i++) {
                JSONObject component = diagnosisArray.getJSONObject(i);
                View obdItem = inflater.inflate(R.layout.estimate_obd_component, obdLayout, false);
                TextView name = obdItem.findViewById(R.id.rating_label_obd);
                TextView desc = obdItem.findViewById(R.id.description_obd);
                TextView severity = obdItem.findViewById(R.id.severity_obd);
                name.setText(component.getString("DTC_CODE"));
                desc.setText(component.getString("DTC_DESCRIPTION"));
                severity.setText("Intensity : " + component.getString("FAULT_INTENSITY"));

                obdLayout.addView(obdItem);
            }
            inspectionParent.addView(cardView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null, empty, or "null" in any letter case (e.g. "NULL"); anything else is
     * returned unchanged. isEmpty is checked first, so toLowerCase is never called on null.
     */
    private String checkNotNull(String str) {
        if (TextUtils.isEmpty(str) ||
                TextUtils.equals(str.toLowerCase(), "null"))
            return "";
        return str;
    }

}
