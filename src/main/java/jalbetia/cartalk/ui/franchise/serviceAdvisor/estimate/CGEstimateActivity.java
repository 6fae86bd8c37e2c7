package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.EstimateTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartsWarranties;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.recommendation.RecommendationActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;
import jalbetia.cartalk.util.ui.DialogButtonClick;
import jalbetia.cartalk.util.ui.ProgressDialog;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The estimate of one worklist visit (extra "selectedTask"): a labour tab and a parts tab of
 * CGEstimateFragment, the total of the ticked lines, and the add button of the tab shown. Edits
 * come back as request code 100 (labour) and 101 (part). Every change is kept as a draft in
 * EstimateTable until "Save" (saveestimate.php, estimation in progress) or "Send" (the estimates
 * dialog: approve now or send to the customer) reaches the server; without a draft the estimate
 * is loaded from getestimation.php.
 */
public class CGEstimateActivity extends AppCompatActivity implements CGEstimateFragment.OnLabourCheckChanged,
        CGEstimateFragment.OnPartCheckChanged, EstimatePartsDialogFragment.dialogCallback, DialogButtonClick, View.OnClickListener {

    static Logger log = Logger.getLogger(CGEstimateActivity.class);
    public static final int LABOUR_REQUEST_CODE = 100;
    public static final int PART_REQUEST_CODE = 101;
    public static final int RECOMMENDATION_REQUEST_CODE = 102;
    public static final String SEND_TO_CUSTOMER = "sendToCustomer";

    private SaWorklist task;
    private ArrayList<LaborEstimateItem> labourItems = new ArrayList<>();
    private ArrayList<PartEstimateItem> partItems = new ArrayList<>();
    private final ArrayList<LaborEstimateItem> dmsItems = new ArrayList<>();
    private PartsWarranties partsWarranties;
    private ViewPager pager;
    private TabLayout tabs;
    private TextView totalAmount;
    private EstimatePagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgestimate);
        task = (SaWorklist) getIntent().getSerializableExtra("selectedTask");
        databaseHandler = new DatabaseHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(task.getVehicleRegNum());

        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        totalAmount = findViewById(R.id.tv_total_amount);
        FloatingActionButton fab = findViewById(R.id.fab);
        Button save = findViewById(R.id.btn_estimate_left);
        Button send = findViewById(R.id.btn_estimate_right);
        fab.setOnClickListener(this);
        save.setOnClickListener(this);
        send.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        String draft = EstimateTable.getEstimateDetails(task.getVisitId(), db);
        db.close();
        if (Utils.checkNotEmpty(draft)) {
            try {
                parseEstimation(new JSONArray(draft));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showEstimate();
        } else {
            fetchEstimate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.estimate_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_recommendation) {
            Intent intent = new Intent(this, RecommendationActivity.class);
            intent.putExtra("visitId", task.getVisitId());
            startActivityForResult(intent, RECOMMENDATION_REQUEST_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            // The add button adds to the tab shown: labour on tab 0, parts on tab 1.
            Intent intent;
            int requestCode;
            if (pager.getCurrentItem() == 0) {
                intent = new Intent(this, CGAddEstimateLabourActivity.class);
                intent.putExtra("vehicleNumber", task.getVehicleRegNum());
                requestCode = LABOUR_REQUEST_CODE;
            } else {
                intent = new Intent(this, CGAddEstimatePartActivity.class);
                intent.putExtra("visitId", task.getVisitId());
                intent.putExtra("warrantyParts", partsWarranties);
                intent.putExtra("vehicleWarrantyStatus", task.isWarrantyStatus());
                requestCode = PART_REQUEST_CODE;
            }
            intent.putExtra("state", task.getState());
            new CGAnimateActivity(this).startActivityForResultFromBottom(intent, requestCode);
        } else if (v.getId() == R.id.btn_estimate_left) {
            saveEstimate(inProgressStatus(), null, null, null, false);
        } else if (v.getId() == R.id.btn_estimate_right) {
            if (selectedCount() == 0) {
                Toast.makeText(this, "Please select atleast one estimate", Toast.LENGTH_SHORT).show();
                return;
            }
            EstimatesDialogFragment.newInstance(task.getCustomerMobileNumber()).show(getSupportFragmentManager().beginTransaction(), "dialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        int position = data.getIntExtra("position", -1);
        boolean delete = data.getBooleanExtra("delete", false);
        boolean isEdit = data.getBooleanExtra("isEdit", false);
        if (requestCode == LABOUR_REQUEST_CODE && data.hasExtra("labourItem")) {
            LaborEstimateItem item = (LaborEstimateItem) data.getSerializableExtra("labourItem");
            if (delete)
                labourItems.remove(position);
            else if (isEdit)
                labourItems.set(position, item);
            else
                labourItems.add(item);
            // A labour code with mapped parts offers them for the parts tab.
            if (!delete && data.hasExtra("partItem")) {
                ArrayList<PartEstimateItem> parts = (ArrayList<PartEstimateItem>) data.getSerializableExtra("partItem");
                EstimatePartsDialogFragment.newInstance(parts, item.getCode()).show(getSupportFragmentManager(), "parts");
            }
        } else if (requestCode == PART_REQUEST_CODE && data.hasExtra("partItem")) {
            PartEstimateItem item = (PartEstimateItem) data.getSerializableExtra("partItem");
            if (delete)
                partItems.remove(position);
            else if (isEdit)
                partItems.set(position, item);
            else
                partItems.add(item);
        } else if (requestCode == RECOMMENDATION_REQUEST_CODE) {
            // Each recommendation becomes a ticked part line with only its text, to be completed
            // from the part search, which keeps the recommendation flag.
            try {
                JSONArray recommendations = new JSONArray(data.getStringExtra("Service recommendations"));
                for (int i = 0; i < recommendations.length(); i++) {
                    PartEstimateItem item = new PartEstimateItem();
                    item.setItemDescription(recommendations.getString(i));
                    item.setQuantity("1");
                    item.setRecommendation(true);
                    item.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
                    partItems.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            pager.setCurrentItem(1);
        } else {
            return;
        }
        changed();
    }

    /**
     * Parts ticked in EstimatePartsDialogFragment for a labour code; a part already in the
     * estimate is not added twice.
     */
    @Override
    public void returnData(ArrayList<PartEstimateItem> selectedPartsItem, ArrayList<String> partIdList, String labourCodes) {
        for (PartEstimateItem part : selectedPartsItem) {
            boolean present = false;
            for (PartEstimateItem existing : partItems) {
                if (TextUtils.equals(existing.getItemId(), part.getItemId()))
                    present = true;
            }
            if (!present)
                partItems.add(part);
        }
        changed();
    }

    @Override
    public void onLabourCheckChange(int pos, boolean state) {
        labourItems.get(pos).setApprovalStatus(state ? Constants.EstimationStatus.CHECKED.getStatus() : Constants.EstimationStatus.UNCHECKED.getStatus());
        pager.post(this::changed);
    }

    @Override
    public void onPartCheckChange(int pos, boolean state) {
        partItems.get(pos).setApprovalStatus(state ? Constants.EstimationStatus.CHECKED.getStatus() : Constants.EstimationStatus.UNCHECKED.getStatus());
        pager.post(this::changed);
    }

    /**
     * The estimates dialog: approve now (ticked lines become approved) or send to the customer,
     * with the expected completion date and time and the advisor's remarks.
     */
    @Override
    public void onOkClick(String action, String remarks, String phone, String date, String time) {
        if (TextUtils.equals(action, Constants.APPROVE_NOW))
            saveEstimate(status("APPROVED"), remarks, null, date + " " + time, true);
        else if (TextUtils.equals(action, SEND_TO_CUSTOMER))
            saveEstimate(status("PROVIDED"), remarks, phone, date + " " + time, false);
    }

    /**
     * A visit whose job card is raised keeps its status; an initial estimate moves through the
     * INITIAL_ESTIMATION_ statuses, any other through the ESTIMATION_ ones.
     */
    private String status(String step) {
        if (TextUtils.equals(task.getVisitStatus(), "JC_TO_GENERATE"))
            return task.getVisitStatus();
        return (task.getVisitStatus() != null && task.getVisitStatus().startsWith("INITIAL_") ? "INITIAL_ESTIMATION_" : "ESTIMATION_") + step;
    }

    private String inProgressStatus() {
        return status("IN_PROGRESS");
    }

    private int selectedCount() {
        int count = 0;
        for (LaborEstimateItem item : labourItems)
            if (item.getApprovalStatus() != Constants.EstimationStatus.UNCHECKED.getStatus())
                count++;
        for (PartEstimateItem item : partItems)
            if (item.getApprovalStatus() != Constants.EstimationStatus.UNCHECKED.getStatus())
                count++;
        return count;
    }

    /**
     * A user change: kept as the visit's draft, then shown again.
     */
    private void changed() {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        EstimateTable.saveEstimateDetails(task.getVisitId(), getEstimateObject(false).toString(), db);
        db.close();
        showEstimate();
    }

    private void showEstimate() {
        if (pagerAdapter == null) {
            pagerAdapter = new EstimatePagerAdapter(getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            tabs.setupWithViewPager(pager, true);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        totalAmount.setText(getString(R.string.total_amount) + " " + CGUtilities.formatAmount(getTotal()));
    }

    /**
     * Sum of the ticked and approved lines, each priced as its row is.
     */
    private double getTotal() {
        double total = 0;
        for (LaborEstimateItem item : labourItems) {
            if (item.getApprovalStatus() == Constants.EstimationStatus.UNCHECKED.getStatus() || !Utils.checkNotEmpty(item.getCost()))
                continue;
            total += item.isOsl() ? Utils.getOSLTotalAmount(item, task.getState(), this) : Utils.getLabourTotalAmount(item, task.getState(), this);
        }
        for (PartEstimateItem item : partItems) {
            if (item.getApprovalStatus() == Constants.EstimationStatus.UNCHECKED.getStatus() || !Utils.checkNotEmpty(item.getListPrice()))
                continue;
            total += Utils.getPartTotalAmount(item, task.getState(), this);
        }
        return CGUtilities.roundTwoDecimalPlaces(total);
    }

    private void fetchEstimate() {
        try {
            showProgress("Getting estimates, please wait…");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("VISIT_ID", task.getVisitId());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(getEstimationReceiver);
            intent.putExtra("url", "getestimation.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "getEstimate");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ServerResultReceiver.Receiver getEstimationReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                hideProgress();
                try {
                    String result = resultData.getString("RESULT");
                    partsWarranties = new Gson().fromJson(result, PartsWarranties.class);
                    JSONObject estimate = new JSONObject(result);
                    if (!estimate.isNull("Estimation"))
                        parseEstimation(estimate.getJSONArray("Estimation"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showEstimate();
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                hideProgress();
                showEstimate();
                showError("Error while getting estimate", resultData);
            }
        }
    };

    /**
     * @param status VISIT_STATUS the visit moves to
     * @param approve whether ticked lines are approved by this save
     */
    private void saveEstimate(String status, String remarks, String phone, String completion, boolean approve) {
        try {
            showProgress("Saving estimates, please wait…");
            JSONObject parent = new JSONObject();
            parent.put("VISIT_STATUS", status);

            JSONObject httpJson = new JSONObject();
            httpJson.put("UserName", PrefUtils.getString(this, "userid"));
            httpJson.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            httpJson.put("VISIT_ID", task.getVisitId());
            httpJson.put("Parent", parent);
            httpJson.put("Estimation", getEstimateObject(approve));
            httpJson.put("saRemarks", remarks == null ? "" : remarks);
            httpJson.put("expectedCompletionDateTime", completion == null ? "" : completion);
            if (phone != null)
                httpJson.put("customerPhone", phone);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(saveEstimationReceiver);
            intent.putExtra("url", "saveestimate.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "saveEstimate");
            intent.putExtra("json_request", httpJson.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ServerResultReceiver.Receiver saveEstimationReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                hideProgress();
                log.info("Success saving estimates " + resultData.getString("RESULT"));
                // The server holds the estimate now, so the draft goes.
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                EstimateTable.deleteEstimateDetails(task.getVisitId(), db);
                db.close();
                Toast.makeText(CGEstimateActivity.this, "Estimates saved successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                hideProgress();
                showError("Error while saving estimates", resultData);
            }
        }
    };

    private void showError(String message, Bundle resultData) {
        log.info(message + " " + resultData.getInt("error_code") + " " + resultData.getString("error_message"));
        try {
            JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
            if (errorObject.has("ErrorDescription")) {
                Toast.makeText(this, message + " " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultData.getInt("error_code") == 1000)
            Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void showProgress(String message) {
        progressDialog.show();
        progressDialog.setMessage(message);
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Lines in the shape the server and the reference screens read: LABOUR, OSL and PARTS rows
     * with their ESTIMATION_OBJECT.
     */
    private void parseEstimation(JSONArray estimation) throws JSONException {
        labourItems = new ArrayList<>();
        partItems = new ArrayList<>();
        for (int i = 0; i < estimation.length(); i++) {
            JSONObject row = estimation.getJSONObject(i);
            JSONObject object = row.getJSONObject("ESTIMATION_OBJECT");
            String type = row.getString("ESTIMATION_TYPE");
            int approval = row.optInt("ESTIMATION_APPROVAL_STATUS");
            if (TextUtils.equals(type, "PARTS")) {
                PartEstimateItem item = new PartEstimateItem();
                item.setItemId(object.optString("partId"));
                item.setItemCode(object.optString("partNo"));
                item.setItemDescription(object.optString("partDescription"));
                item.setHsnCode(object.optString("hsnCode"));
                item.setQuantity(object.optString("requestedQuantity"));
                item.setListPrice(object.optString("rate"));
                item.setCost(object.optString("cost"));
                item.setAdditionalMargin(object.optString("additionalMargin"));
                item.setDiscountAmount(object.optString("discountAmount"));
                item.setSgst(object.optString("sgst"));
                item.setCgst(object.optString("cgst"));
                item.setIgst(object.optString("igst"));
                item.setSerialNumber(object.optString("serialNumber"));
                item.setDockCheckList(object.optBoolean("dockCheckList"));
                item.setAaRepairtype(object.optBoolean("aaRepairtype"));
                item.setWarrantyStatus(object.optBoolean("warrantyStatus"));
                item.setRecommendation(object.optBoolean("serviceRecommendation"));
                item.setApprovalStatus(approval);
                partItems.add(item);
            } else {
                LaborEstimateItem item = new LaborEstimateItem();
                item.setId(row.optString("ESTIMATE_ID"));
                item.setLabourId(object.optString("laborId"));
                item.setCode(object.optString("laborCode"));
                item.setDescription(object.optString("laborDescription"));
                item.setSacCode(object.optString("sacCode"));
                item.setQuantity(object.optString("quantity"));
                item.setAdditionalMargin(object.optString("additionalMargin"));
                item.setDiscountAmount(object.optString("discountAmount"));
                item.setSgst(object.optString("sgst"));
                item.setCgst(object.optString("cgst"));
                item.setIgst(object.optString("igst"));
                item.setOsl(TextUtils.equals(type, "OSL"));
                if (item.isOsl()) {
                    item.setCost(object.optString("rate"));
                    item.setVendorId(object.optString("vendorId"));
                } else {
                    item.setCost(object.optString("singleAmount"));
                }
                item.setApprovalStatus(approval);
                labourItems.add(item);
            }
        }
    }

    /**
     * @param approve ticked lines are sent as approved
     */
    private JSONArray getEstimateObject(boolean approve) {
        JSONArray estimation = new JSONArray();
        try {
            for (LaborEstimateItem item : labourItems) {
                JSONObject object = new JSONObject();
                object.put("id", text(item.getLabourId()));
                object.put("laborId", text(item.getLabourId()));
                object.put("laborCode", text(item.getCode()));
                object.put("laborDescription", text(item.getDescription()));
                object.put("sacCode", text(item.getSacCode()));
                object.put("quantity", text(item.getQuantity()));
                object.put("additionalMargin", text(item.getAdditionalMargin()));
                object.put("singleAmount", text(item.getCost()));
                object.put("rate", text(item.getCost()));
                object.put("discountAmount", text(item.getDiscountAmount()));
                object.put("sgst", text(item.getSgst()));
                object.put("cgst", text(item.getCgst()));
                object.put("igst", text(item.getIgst()));
                if (item.isOsl())
                    object.put("vendorId", text(item.getVendorId()));
                boolean priced = Utils.checkNotEmpty(item.getCost());
                object.put("laborTotal", !priced ? "" : String.valueOf(item.isOsl() ? Utils.getOSLTotalAmount(item, task.getState(), this) : Utils.getLabourTotalAmount(item, task.getState(), this)));
                object.put("serviceRecommendation", false);
                estimation.put(row(item.isOsl() ? "OSL" : "LABOUR", text(item.getId()), item.getLabourId(), approvalOf(item.getApprovalStatus(), approve), object));
            }
            for (PartEstimateItem item : partItems) {
                JSONObject object = new JSONObject();
                object.put("partId", text(item.getItemId()));
                object.put("partNo", text(item.getItemCode()));
                object.put("partDescription", text(item.getItemDescription()));
                object.put("hsnCode", text(item.getHsnCode()));
                object.put("requestedQuantity", text(item.getQuantity()));
                object.put("rate", text(item.getListPrice()));
                object.put("cost", text(item.getCost()));
                object.put("additionalMargin", text(item.getAdditionalMargin()));
                object.put("discountAmount", text(item.getDiscountAmount()));
                object.put("sgst", text(item.getSgst()));
                object.put("cgst", text(item.getCgst()));
                object.put("igst", text(item.getIgst()));
                object.put("serialNumber", text(item.getSerialNumber()));
                object.put("dockCheckList", item.isDockCheckList());
                object.put("aaRepairtype", item.isAaRepairtype());
                object.put("warrantyStatus", item.isWarrantyStatus());
                object.put("serviceRecommendation", item.isRecommendation());
                object.put("partTotal", !Utils.checkNotEmpty(item.getListPrice()) ? "" : String.valueOf(Utils.getPartTotalAmount(item, task.getState(), this)));
                estimation.put(row("PARTS", "", item.getItemId(), approvalOf(item.getApprovalStatus(), approve), object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return estimation;
    }

    private int approvalOf(int status, boolean approve) {
        return approve && status == Constants.EstimationStatus.CHECKED.getStatus() ? Constants.EstimationStatus.APPROVED.getStatus() : status;
    }

    private JSONObject row(String type, String estimateId, String objectId, int approval, JSONObject object) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("VISIT_ID", task.getVisitId());
        row.put("ESTIMATE_ID", estimateId);
        row.put("ESTIMATION_TYPE", type);
        row.put("ESTIMATION_APPROVAL_STATUS", approval);
        row.put("ESTIMATION_OBJECT_ID", text(objectId));
        row.put("ESTIMATION_OBJECT", object);
        return row;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Tab 0 lists labour, tab 1 parts. The fragments are made again whenever the lists change.
     */
    private class EstimatePagerAdapter extends FragmentStatePagerAdapter {

        EstimatePagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return CGEstimateFragment.newInstance(labourItems, task.getVehicleModelId(), task.getState(), task.getVehicleRegNum(), dmsItems);
            return CGEstimateFragment.newInstance(partItems, task.getState(), task.getVisitId(), partsWarranties, task.isWarrantyStatus());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Labour (" + labourItems.size() + ")" : "Parts (" + partItems.size() + ")";
        }
    }

    /**
     * fragment_dialog_estimates: approve now, or send to the customer's phone; the expected
     * completion date and time are required, the remarks are not.
     */
    public static class EstimatesDialogFragment extends DialogFragment implements View.OnClickListener {

        private RadioGroup choice;
        private EditText phone, remarks;
        private TextView date, time;
        private String selectedDate, selectedTime;
        private DialogButtonClick callbackListener;

        static EstimatesDialogFragment newInstance(String phone) {
            EstimatesDialogFragment fragment = new EstimatesDialogFragment();
            Bundle args = new Bundle();
            args.putString("phone", phone);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            callbackListener = (DialogButtonClick) context;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dialog_estimates, container, false);
            setCancelable(false);
            choice = view.findViewById(R.id.rg_estimate_dialog);
            phone = view.findViewById(R.id.et_estimate_phone);
            final TextView phoneLabel = view.findViewById(R.id.tv_estimate_phone);
            remarks = view.findViewById(R.id.et_sa_remarks);
            date = view.findViewById(R.id.tv_completion_date);
            time = view.findViewById(R.id.tv_completion_time);
            phone.setText(getArguments().getString("phone"));
            // The phone is asked only when the estimate goes to the customer.
            choice.setOnCheckedChangeListener((group, checkedId) -> {
                int visibility = checkedId == R.id.rb_send_to_customer ? View.VISIBLE : View.GONE;
                phone.setVisibility(visibility);
                phoneLabel.setVisibility(visibility);
            });
            choice.check(R.id.rb_approve_now);
            date.setOnClickListener(this);
            time.setOnClickListener(this);
            view.findViewById(R.id.btn_ok).setOnClickListener(this);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            return view;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            callbackListener = null;
        }

        @Override
        public void onClick(View view) {
            final Calendar calendar = Calendar.getInstance();
            if (view.getId() == R.id.tv_completion_date) {
                DatePickerDialog picker = new DatePickerDialog(requireContext(), (v, year, month, day) -> {
                    calendar.set(year, month, day);
                    selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
                    date.setText(selectedDate);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                picker.show();
            } else if (view.getId() == R.id.tv_completion_time) {
                new TimePickerDialog(requireContext(), (v, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    selectedTime = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());
                    time.setText(selectedTime);
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            } else if (view.getId() == R.id.btn_cancel) {
                dismiss();
            } else if (view.getId() == R.id.btn_ok) {
                boolean approve = choice.getCheckedRadioButtonId() == R.id.rb_approve_now;
                if (!approve && phone.getText().toString().length() != 10) {
                    Toast.makeText(getContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (selectedDate == null) {
                    Toast.makeText(getContext(), "Please select the expected completion date", Toast.LENGTH_SHORT).show();
                } else if (selectedTime == null) {
                    Toast.makeText(getContext(), "Please select the expected completion time", Toast.LENGTH_SHORT).show();
                } else {
                    callbackListener.onOkClick(approve ? Constants.APPROVE_NOW : SEND_TO_CUSTOMER, remarks.getText().toString(),
                            phone.getText().toString(), selectedDate, selectedTime);
                    dismiss();
                }
            }
        }
    }
}
