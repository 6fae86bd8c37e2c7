/*
 * Shows a read-only summary of either a past vehicle visit or a list of estimates, chosen by which
 * extra the launching intent carries. An AsyncTask reads the intent off the main thread and, for a
 * past visit, also loads a stored report JSON from the local database. Back on the main thread it
 * builds collapsible cards into one parent layout. For a past visit, the report's top-level keys
 * pick card builders for inventory, images, visit details, estimation and diagnostic codes, and
 * the whole report then goes to a shared checklist helper. For estimates, only the estimation card
 * is built, and it is opened at once. A non-cancellable progress dialog covers the load and is
 * dismissed once card building ends.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.ManagePreviousRatingViews;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reuses the post-inspection layout and relabels its next button as Back. The activity itself is
 * the click listener for that button.
 */
public class CGPastVisitReferenceActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String SUBSYSTEM_ID = "subsystemID";
    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    private LinearLayout inspectionParent, inventoryList;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;

    private CircularProgressDrawable circularProgressDrawable;
    /**
     * Created in getDataFromDB and reused by handleVisitDetails and populateChecklist, so those
     * steps rely on a previous-visit load having run first. In the estimate path it stays null,
     * and no code in that path touches it.
     */
    private DatabaseHandler mDBHandler;
    /**
     * Shared handle that each database step reassigns by opening it from mDBHandler just before
     * use.
     */
    private SQLiteDatabase db = null;
    private JSONObject dbInventory;
    private JSONArray sortedArray;
    /**
     * Mode flags set by the background task from the intent extras. Because of the if/else-if
     * there, at most one becomes true. Together they decide the toolbar title and the branch
     * populateChecklist takes.
     */
    private boolean forEstiamte, forPreviousVisit;
    /**
     * inspectionReportObj holds the stored report as JSON object text, and estimateObj holds the
     * intent's estimate JSON array text. state is passed to every Utils amount calculation, but it
     * is set only in the previous-visit path, so estimate-mode rows are priced with it null.
     */
    private String inspectionReportObj, estimateObj, state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpost_inspection);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The user cannot dismiss the dialog. It is shown in onPreExecute and dismissed at the end
        // of populateChecklist, so the screen stays blocked until card building finishes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching details, please wait…");

        // The action bar exists here because setSupportActionBar ran above. Its title is blanked
        // because the visible title goes into the toolbar's tv_title view in onPostExecute. The
        // home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Both flags start false. doInBackground sets at most one of them, and if the intent has
        // neither extra they stay false and nothing is built.
        forEstiamte = false;
        forPreviousVisit = false;


        inspectionParent = findViewById(R.id.post_inspection_parent);
        inventoryList = findViewById(R.id.listView);
        Button done = findViewById(R.id.button_post_insp_next);
        done.setText("Back");
        done.setOnClickListener(this);
        // The parent layout stays empty until onPostExecute runs populateChecklist. The string
        // argument is ignored by doInBackground.
        new CGPastVisitReferenceActivity.AsyncTaskRunner().execute("");
    }

    /**
     * Runs on the background thread. Reads the past-visit record for key "1" into
     * inspectionReportObj. A failure is only printed and leaves the field null; populateChecklist
     * then skips the previous-visit branch, and since forEstiamte is false nothing is built.
     */
    private void getDataFromDB() {
        mDBHandler = new DatabaseHandler(this);
        db = mDBHandler.getWritableDatabase();
        try {
            inspectionReportObj = PastVisitTable.getPastVisitDetails("1", db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the connection and the helper are closed here. Later steps reopen a database from
        // the same helper instead of keeping this connection.
        db.close();
        mDBHandler.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled, and it closes the screen just as the Back button
        // does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on the main thread from onPostExecute and picks the branch from the mode flags set in
     * the background.
     */
    private void populateChecklist() {
        try {
            // This branch needs both the flag and loaded report text. Cards are appended in the
            // order keys() yields the report's keys. Keys other than the five matched below add no
            // card here.
            if (forPreviousVisit && inspectionReportObj != null) {
                JSONObject inspectionReportArray = new JSONObject(inspectionReportObj);
                Iterator<String> keys = inspectionReportArray.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    if (TextUtils.equals(key, "InventoryReport")) {
                        handleInventoryDetails(inspectionReportArray.getJSONArray(key));
                    }
                    if (TextUtils.equals(key, "IMAGES")) {
                        handleImageDetails(inspectionReportArray.getJSONArray(key));
                    }
                    if (TextUtils.equals(key, "VisitDetails")) {
                        handleVisitDetails(inspectionReportArray.getJSONObject("VisitDetails"));
                    }
                    if (TextUtils.equals(key, "Estimation")) {
                        handlePreviousEstimation(inspectionReportArray.getJSONArray(key));
                    }
                    if (TextUtils.equals(key, "OBDChecklist")) {
                        handleOBDChecklist(inspectionReportArray.getJSONArray(key));
                    }
                }
                // The connection was last closed in handleVisitDetails, or in getDataFromDB if
                // there was no VisitDetails key, so it is reopened before the full report and the
                // parent layout are passed to the shared checklist helper. That helper runs after
                // the cards above.
                db = mDBHandler.getWritableDatabase();
                ManagePreviousRatingViews.setupChecklists(inspectionReportArray, db, this, inspectionParent, false, null);
            } else if (forEstiamte) {
                // The intent text must parse as a JSON array. Otherwise the JSONException is
                // printed and no estimate card is added.
                JSONArray estimationArray = new JSONArray(estimateObj);
                handlePreviousEstimation(estimationArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whether or not the JSON steps above succeed.
        progressDialog.dismiss();
    }
    /**
     * Builds the "Image Details" card with a two-column grid. IMAGE_TYPE values and IMAGE_LINK
     * values are gathered into two parallel lists in array order, so index k in both lists
     * describes the same image. Both lists go to PreviousImageAdapter.
     */
    private void handleImageDetails(JSONArray imagesArray) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardAll = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);

        TextView checklistName = cardAll.findViewById(R.id.text_checklist_type);
        checklistName.setText("Image Details");

        final LinearLayout detailsLayout = cardAll.findViewById(R.id.checklist_details);
        final ImageView expandView = cardAll.findViewById(R.id.expand_view);
        FrameLayout reference_layout_title = cardAll.findViewById(R.id.reference_layout_title);

        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();

        // Tapping the header switches the details area between GONE and VISIBLE and swaps the
        // arrow to match. Any other visibility value is left as it is.
        reference_layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsLayout.getVisibility() == View.GONE) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                } else if (detailsLayout.getVisibility() == View.VISIBLE) {
                    detailsLayout.setVisibility(View.GONE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                }
            }
        });

        // An entry missing either field is rethrown as an unchecked exception. The JSONException
        // catch in populateChecklist does not take it, so it propagates out of that method.
        for (int k = 0; k < imagesArray.length(); k++) {
            try {
                title.add(imagesArray.getJSONObject(k).get("IMAGE_TYPE").toString());
                images.add(imagesArray.getJSONObject(k).get("IMAGE_LINK").toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // The grid is inflated into the details area only after both lists are complete.
        View view1 = inflater.inflate(R.layout.previous_image_activity, detailsLayout, false);
        RecyclerView recyclerView = view1.findViewById(R.id.image_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        PreviousImageAdapter imageAdapter = new PreviousImageAdapter(this, images, title);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.onDataChanged();

        detailsLayout.addView(view1);

        inspectionParent.addView(cardAll);

    }
    /**
     * Builds the "Inventory Details" card with one row per item, titled by INVENTORY_DESC. The
     * remarks text is shown and the edit box is hidden in each row. The card is added to the
     * parent only after every row is built.
     */
    private void handleInventoryDetails(JSONArray inventoryArray) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardAll = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistName = cardAll.findViewById(R.id.text_checklist_type);
            checklistName.setText("Inventory Details");

            final LinearLayout detailsLayout = cardAll.findViewById(R.id.checklist_details);
            final ImageView expandView = cardAll.findViewById(R.id.expand_view);
            FrameLayout reference_layout_title = cardAll.findViewById(R.id.reference_layout_title);

            reference_layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsLayout.getVisibility() == View.GONE) {
                        detailsLayout.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (detailsLayout.getVisibility() == View.VISIBLE) {
                        detailsLayout.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            for (int i = 0; i < inventoryArray.length(); i++) {

                View partsLayout = inflater.inflate(R.layout.inventory_component, detailsLayout, false);
                partsLayout.setTag("inventoryChecklist");
                final TextView inventoryTitle = partsLayout.findViewById(R.id.inventory_title);
                EditText inventorySpinner = partsLayout.findViewById(R.id.inventory_edittext);
                TextView inventoryRemarks = partsLayout.findViewById(R.id.inventory_text_view_remarks);
                inventoryRemarks.setVisibility(View.VISIBLE);
                inventorySpinner.setVisibility(View.GONE);
                RadioGroup radioGroup = partsLayout.findViewById(R.id.rg_inventory);
                inventoryTitle.setText(inventoryArray.getJSONObject(i).get("INVENTORY_DESC").toString());
                inventoryRemarks.setText("Remarks: " + inventoryArray.getJSONObject(i).get("REMARKS").toString());

                // A REMARKS value of "" still sets the text "Remarks: ", but the row hides it. A
                // value of "scratch" shows "Remarks: scratch".
                if(inventoryArray.getJSONObject(i).get("REMARKS").toString().isEmpty()){
                    inventoryRemarks.setVisibility(View.GONE);
                }
                // GOOD, BAD and NA select the matching radio button. Any other value, including
                // "good" in lower case since the match is exact, returns the sentinel and leaves
                // the group with nothing checked.
                if (getCheckedID(inventoryArray.getJSONObject(i).get("INVENTORY_CONDITION").toString()) != -1000000) {
                    radioGroup.check(getCheckedID(inventoryArray.getJSONObject(i).get("INVENTORY_CONDITION").toString()));
                }
                detailsLayout.addView(partsLayout);

            }
            inspectionParent.addView(cardAll);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Maps an inventory condition to a radio button id by exact, case-sensitive match. It returns
     * -1000000 when nothing matches, and callers compare against that value before checking a
     * button.
     */
    private int getCheckedID(String s) {
        if (TextUtils.equals(s, "GOOD")) {
            return R.id.rb_good_condition;
        } else if (TextUtils.equals(s, "BAD")) {
            return R.id.rb_bad_condition;
        } else if (TextUtils.equals(s, "NA")) {
            return R.id.rb_not_available;
        }
        return -1000000;
    }
    /**
     * Builds the visit-details card with one label and value row per key of body, taking the
     * labels from string resources.
     */
    private void handleVisitDetails(JSONObject body) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardAll = inflater.inflate(R.layout.visit_details_parent_card, inspectionParent, false);

        final LinearLayout detailsLayout = cardAll.findViewById(R.id.visit_details);
        final ImageView expandView = cardAll.findViewById(R.id.expand_view);
        FrameLayout reference_layout_title = cardAll.findViewById(R.id.reference_layout_title);

        reference_layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsLayout.getVisibility() == View.GONE) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                } else if (detailsLayout.getVisibility() == View.VISIBLE) {
                    detailsLayout.setVisibility(View.GONE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                }
            }
        });
        // The readable connection is used to turn user ids into names. It is closed at the end of
        // this method.
        db = mDBHandler.getReadableDatabase();
        Iterator<String> keys = body.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next().toString();
                View detailItem = inflater.inflate(R.layout.visit_details_item, detailsLayout, false);
                TextView key_view = detailItem.findViewById(R.id.key);
                TextView value_view = detailItem.findViewById(R.id.value);
                if (TextUtils.equals(key, "CUSTOMER_VOICE")) {
                    key_view.setText(R.string.customer_voice);
                    value_view.setText(body.getString("CUSTOMER_VOICE"));
                } else if (TextUtils.equals(key, "VEHICLE_KM_READING")) {
                    key_view.setText(R.string.last_km);
                    // For example, a reading of "12000" is shown as "12000 km".
                    value_view.setText(body.getString("VEHICLE_KM_READING") + " km");
                } else if (TextUtils.equals(key, "ASSIGNED_SA_USER_ID")) {
                    key_view.setText(R.string.attended_by);
                    // If the lookup returns an empty name, the raw user id is shown instead.
                    String sa_name = InspectorListDBTable.getNamefromUserId(db, body.getString("ASSIGNED_SA_USER_ID"));
                    if (TextUtils.isEmpty(sa_name)) {
                        value_view.setText(body.getString("ASSIGNED_SA_USER_ID"));
                    } else {
                        value_view.setText(sa_name);
                    }
                } else if (TextUtils.equals(key, "ASSIGNED_TECH_USER_ID")) {
                    key_view.setText(R.string.inspected_by);
                    String tecname = InspectorListDBTable.getNamefromUserId(db, body.getString("ASSIGNED_TECH_USER_ID"));
                    if (TextUtils.isEmpty(tecname)) {
                        value_view.setText(body.getString("ASSIGNED_TECH_USER_ID"));
                    } else {
                        value_view.setText(tecname);
                    }
                } else if (TextUtils.equals(key, "CREATED_DATE")) {
                    key_view.setText(R.string.visit_date);
                    value_view.setText(body.getString("CREATED_DATE"));
                } else if (TextUtils.equals(key, "OUTLET_NAME")) {
                    key_view.setText(R.string.visited_outlet);
                    // Name and address share one row on two lines, each passed through
                    // Utils.checkEmptyEntry. OUTLET_ADDRESS is read here, so if it is absent
                    // getString throws and no further rows are added.
                    value_view.setText(Utils.checkEmptyEntry(body.getString("OUTLET_NAME")) + "\n" + Utils.checkEmptyEntry(body.getString("OUTLET_ADDRESS")));
                } else if (TextUtils.equals(key, "OUTLET_ADDRESS")) {
                    // The address already appears in the outlet row, so its own key adds no row.
                    // Keys that match no branch still add a row whose texts stay as the layout
                    // sets them.
                    continue;
                }

                detailsLayout.addView(detailItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
        inspectionParent.addView(cardAll);
    }

    /**
     * Builds the estimation card. Items are split by ESTIMATION_TYPE: PARTS go to one group,
     * LABOUR and OSL to the other, and any other type is dropped. Each non-empty group gets a
     * label and its rows, followed by one totals row.
     */
    private void handlePreviousEstimation(JSONArray estimate) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardAll = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistName = cardAll.findViewById(R.id.text_checklist_type);
            checklistName.setText(R.string.estimation);

            final LinearLayout detailsLayout = cardAll.findViewById(R.id.checklist_details);
            final ImageView expandView = cardAll.findViewById(R.id.expand_view);
            FrameLayout reference_layout_title = cardAll.findViewById(R.id.reference_layout_title);


            reference_layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsLayout.getVisibility() == View.GONE) {
                        detailsLayout.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (detailsLayout.getVisibility() == View.VISIBLE) {
                        detailsLayout.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            // The running totals sum only rows whose status is CHECKED or APPROVED, while every
            // row shows its own amount. For example, if Utils prices an approved labour row at 100
            // and an unapproved part at 50, the totals row reads labour 100, parts 0, total 100.
            float labourTotal = 0;
            float partsTotal = 0;
            JSONArray labourEstimate = new JSONArray(), partsEstimate = new JSONArray();
            for (int s = 0; s < estimate.length(); s++) {
                JSONObject object = estimate.getJSONObject(s);
                if (TextUtils.equals(object.getString("ESTIMATION_TYPE"), "PARTS")) {
                    partsEstimate.put(object);
                } else if (TextUtils.equals(object.getString("ESTIMATION_TYPE"), "LABOUR") || TextUtils.equals(object.getString("ESTIMATION_TYPE"), "OSL")) {
                    labourEstimate.put(object);
                }
            }

            if (labourEstimate.length() > 0) {
                View labelLayout = inflater.inflate(R.layout.prev_estimate_label, detailsLayout, false);
                TextView label = labelLayout.findViewById(R.id.tv_estimate_label);
                label.setText(getString(R.string.labour));
                detailsLayout.addView(labelLayout);
                for (int s = 0; s < labourEstimate.length(); s++) {
                    JSONObject object = labourEstimate.getJSONObject(s);
                    View estimateView = inflater.inflate(R.layout.past_estimate_item, detailsLayout, false);
                    CheckBox selectedEstimateItem = estimateView.findViewById(R.id.estimate_checkbox);
                    TextView tvLabourDescription = estimateView.findViewById(R.id.description);
                    TextView tvQuantity = estimateView.findViewById(R.id.partQuantity);
                    TextView costTG = estimateView.findViewById(R.id.cost);
                    TextView tvOSL = estimateView.findViewById(R.id.tv_osl);
                    // The checkbox uses the literal statuses "1" and "2". This test is separate
                    // from the Constants comparison that decides the totals.
                    if (TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), "1") || TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), "2")) {
                        selectedEstimateItem.setChecked(true);
                    } else {
                        selectedEstimateItem.setChecked(false);
                    }

                    LaborEstimateItem laborEstimateItem = new LaborEstimateItem();
                    JSONObject estimateObject = object.getJSONObject("ESTIMATION_OBJECT");
                    // A non-numeric status makes parseInt throw. The outer catch takes it, and
                    // this card is never added to the parent.
                    laborEstimateItem.setApprovalStatus(Integer.parseInt(object.getString("ESTIMATION_APPROVAL_STATUS")));
                    laborEstimateItem.setQuantity(checkNotNull(estimateObject.getString("quantity")));
                    // LABOUR rows take their price from singleAmount and their margin from
                    // additionalMargin, and hide the OSL badge. OSL rows take their price from
                    // rate, carry vendorId and show the badge. These fields are what
                    // getLabourTotalAmount or getOSLTotalAmount receives.
                    if (TextUtils.equals(object.getString("ESTIMATION_TYPE"), "LABOUR")) {
                        laborEstimateItem.setCost(checkNotNull(estimateObject.getString("singleAmount")));
                        tvOSL.setVisibility(View.GONE);
                        laborEstimateItem.setOsl(false);
                        laborEstimateItem.setAdditionalMargin(checkNotNull(estimateObject.getString("additionalMargin")));
                    } else if (TextUtils.equals(object.getString("ESTIMATION_TYPE"), "OSL")) {
                        laborEstimateItem.setCost(checkNotNull(estimateObject.getString("rate")));
                        laborEstimateItem.setVendorId(checkNotNull(estimateObject.getString("vendorId")));
                        tvOSL.setVisibility(View.VISIBLE);
                        laborEstimateItem.setOsl(true);
                    }
                    laborEstimateItem.setDiscountAmount(checkNotNull(estimateObject.getString("discountAmount")));

                    // The tax fields are optional, and absent ones are left unset on the item.
                    if (estimateObject.has("sgst")) {
                        laborEstimateItem.setSgst(checkNotNull(estimateObject.getString("sgst")));
                    }
                    if (estimateObject.has("cgst")) {
                        laborEstimateItem.setCgst(checkNotNull(estimateObject.getString("cgst")));
                    }
                    if (estimateObject.has("igst")) {
                        laborEstimateItem.setIgst(checkNotNull(estimateObject.getString("igst")));
                    }
                    tvQuantity.setText("Qty. " + laborEstimateItem.getQuantity());
                    if ((TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), String.valueOf(Constants.EstimationStatus.CHECKED.getStatus())) || TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), String.valueOf(Constants.EstimationStatus.APPROVED.getStatus())))) {
                        if (laborEstimateItem.isOsl()) {
                            labourTotal += Utils.getOSLTotalAmount(laborEstimateItem, state, this);
                        } else {
                            labourTotal += Utils.getLabourTotalAmount(laborEstimateItem, state, this);
                        }
                    }
                    // The row amount is computed again here so that it is shown whatever the
                    // approval status.
                    if (laborEstimateItem.isOsl()) {
                        costTG.setText("₹ " + Utils.getOSLTotalAmount(laborEstimateItem, state, this));
                    } else {
                        costTG.setText("₹ " + Utils.getLabourTotalAmount(laborEstimateItem, state, this));
                    }
                    tvLabourDescription.setText(checkNotNull(estimateObject.getString("laborDescription")));

                    detailsLayout.addView(estimateView);
                }
            }
            if (partsEstimate.length() > 0) {
                View labelLayout = inflater.inflate(R.layout.prev_estimate_label, detailsLayout, false);
                TextView label = labelLayout.findViewById(R.id.tv_estimate_label);
                label.setText(getString(R.string.parts));
                detailsLayout.addView(labelLayout);
                for (int s = 0; s < partsEstimate.length(); s++) {
                    JSONObject object = partsEstimate.getJSONObject(s);
                    View estimateView = inflater.inflate(R.layout.past_estimate_item, detailsLayout, false);
                    CheckBox selectedEstimateItem = estimateView.findViewById(R.id.estimate_checkbox);
                    TextView tvPartsDescription = estimateView.findViewById(R.id.description);
                    TextView tvQuantity = estimateView.findViewById(R.id.partQuantity);
                    TextView costTP = estimateView.findViewById(R.id.cost);
                    TextView tvOSL = estimateView.findViewById(R.id.tv_osl);
                    if (TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), "1") || TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), "2")) {
                        selectedEstimateItem.setChecked(true);
                    } else {
                        selectedEstimateItem.setChecked(false);
                    }

                    PartEstimateItem partEstimateItem = new PartEstimateItem();
                    JSONObject estimateObject = object.getJSONObject("ESTIMATION_OBJECT");
                    // Part quantity comes from requestedQuantity and list price from rate. Unlike
                    // labour rows, the approval status is not copied onto the item.
                    partEstimateItem.setQuantity(checkNotNull(estimateObject.getString("requestedQuantity")));
                    partEstimateItem.setListPrice(checkNotNull(estimateObject.getString("rate")));
                    partEstimateItem.setAdditionalMargin(checkNotNull(estimateObject.getString("additionalMargin")));
                    partEstimateItem.setDiscountAmount(checkNotNull(estimateObject.getString("discountAmount")));
                    if (estimateObject.has("sgst")) {
                        partEstimateItem.setSgst(checkNotNull(estimateObject.getString("sgst")));
                    }
                    if (estimateObject.has("cgst")) {
                        partEstimateItem.setCgst(checkNotNull(estimateObject.getString("cgst")));
                    }
                    if (estimateObject.has("igst")) {
                        partEstimateItem.setIgst(checkNotNull(estimateObject.getString("igst")));
                    }
                    tvQuantity.setText("Qty. " + partEstimateItem.getQuantity());
                    if ((TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), String.valueOf(Constants.EstimationStatus.CHECKED.getStatus())) || TextUtils.equals(object.getString("ESTIMATION_APPROVAL_STATUS"), String.valueOf(Constants.EstimationStatus.APPROVED.getStatus())))) {
                        // A part whose list price is empty, including the text "null" blanked by
                        // checkNotNull, shows "--" and adds nothing to the total even when
                        // approved.
                        if (Utils.checkNotEmpty(partEstimateItem.getListPrice())) {
                            partsTotal += Utils.getPartTotalAmount(partEstimateItem, state, this);

                        }
                    }

                    if (Utils.checkNotEmpty(partEstimateItem.getListPrice())) {
                        costTP.setText("₹ " + Utils.getPartTotalAmount(partEstimateItem, state, this));
                    } else {
                        costTP.setText("--");
                    }
                    tvPartsDescription.setText(checkNotNull(estimateObject.getString("partDescription")));

                    detailsLayout.addView(estimateView);
                }
            }
            // The totals are summed as unrounded floats. Rounding to two places applies only to
            // the text shown below.
            float totalCost = labourTotal + partsTotal;
            View totalCostView = inflater.inflate(R.layout.past_estimate_total, detailsLayout, false);
            TextView labourCost = totalCostView.findViewById(R.id.labourCost);
            TextView partsCost = totalCostView.findViewById(R.id.partsCost);
            TextView totalCostTextView = totalCostView.findViewById(R.id.totalCost);

            labourCost.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(labourTotal));
            partsCost.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(partsTotal));
            totalCostTextView.setText("₹ " + CGUtilities.roundTwoDecimalPlaces(totalCost));

            detailsLayout.addView(totalCostView);

            inspectionParent.addView(cardAll);
            // In estimate mode the header is clicked in code, running the same toggle as a tap, so
            // the only card appears open rather than needing a tap first.
            if(forEstiamte) {
                reference_layout_title.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the diagnostic card with one row per entry, showing DTC_CODE, DTC_DESCRIPTION and
     * FAULT_INTENSITY after the "Intensity : " prefix. If a field is missing, the failure is
     * caught and the card is not added.
     */
    private void handleOBDChecklist(JSONArray obd) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardAll = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistName = cardAll.findViewById(R.id.text_checklist_type);
            checklistName.setText(R.string.diagnostic_report);

            final LinearLayout detailsLayout = cardAll.findViewById(R.id.checklist_details);
            final ImageView expandView = cardAll.findViewById(R.id.expand_view);
            FrameLayout reference_layout_title = cardAll.findViewById(R.id.reference_layout_title);

            reference_layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsLayout.getVisibility() == View.GONE) {
                        detailsLayout.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (detailsLayout.getVisibility() == View.VISIBLE) {
                        detailsLayout.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for (int b = 0; b < obd.length(); b++) {
                JSONObject DTC = obd.getJSONObject(b);
                View detailItem = inflater.inflate(R.layout.estimate_obd_component, detailsLayout, false);
                TextView rating_label = detailItem.findViewById(R.id.rating_label_obd);
                TextView description = detailItem.findViewById(R.id.description_obd);
                TextView severity = detailItem.findViewById(R.id.severity_obd);
                rating_label.setText(DTC.getString("DTC_CODE"));
                description.setText(DTC.getString("DTC_DESCRIPTION"));
                severity.setText("Intensity : " + DTC.getString("FAULT_INTENSITY"));
                detailsLayout.addView(detailItem);
            }
            inspectionParent.addView(cardAll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the relabelled Back button is registered with this listener, and it closes the
        // screen.
        if (v.getId() == R.id.button_post_insp_next) {
            finish();
        }
    }

    /**
     * Normalises JSON text. It returns "" for an empty string or the word null in any letter case,
     * and otherwise returns the input unchanged. For example, "NULL" gives "" and "250" gives
     * "250". This matters because getString turns a JSON null into the text null.
     */
    private String checkNotNull(String stringToCheck) {
        if (!TextUtils.isEmpty(stringToCheck) && !TextUtils.equals(stringToCheck.toLowerCase(), "null")) {
            return stringToCheck;
        } else {
            return "";
        }
    }

    /**
     * Runs the load in three stages: onPreExecute shows the dialog, doInBackground reads the
     * intent and the database, and onPostExecute sets the title and builds the cards. The flags
     * and fields written in the background are read only after that stage ends.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... voids) {
            // Only the presence of the inspectionReport extra is checked. The report itself comes
            // from the database, and state is read from the same intent.
            if (getIntent().hasExtra("inspectionReport")) {
                getDataFromDB();
                state = getIntent().getStringExtra("state");
                forPreviousVisit = true;
            } else if(getIntent().hasExtra("estimationJSON")){
                estimateObj = getIntent().getStringExtra("estimationJSON");
                forEstiamte = true;
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If neither mode flag is set, the title is left unchanged and populateChecklist only
            // dismisses the dialog.
            TextView title = toolbar.findViewById(R.id.tv_title);
            if (forPreviousVisit) {
                title.setText("Previous Visit Details");
            } else if (forEstiamte) {
                title.setText("Approved Estimates");
            }
            populateChecklist();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

}
