/*
 * Screen for adding or editing one labour line of an estimate. The line is returned to the calling
 * screen as an activity result. A line is either passed in for editing, picked through
 * LaborSearchActivity, or typed by hand. The form's editable fields depend on whether the line is
 * OSL, on the stored price-editable flags, and on its approval status. When a picked labour code
 * has mapped parts, an HTTPService request fetches them asynchronously into partDetails, and they
 * are returned with the line on submit. Submit validates the form in a fixed order, writes the
 * fields into the item, and returns it with isEdit and position.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VendorMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.search.LaborSearchActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;
import jalbetia.cartalk.util.ui.SpinnerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGAddEstimateLabourActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Only one of the sgst/cgst pair and igst is shown, depending on the state check in onCreate.
     * All three are still copied into the item on submit.
     */
    private EditText code, description, cost, quantity, sgst, cgst, igst, margin, discount;
    private TextView osl;
    private Spinner vendor;
    private DatabaseHandler databaseHandler;

    /**
     * True only when the caller passed an existing item. Picking a new code through the search
     * does not change it.
     */
    private boolean isEdit;
    /**
     * Request code that links the search launched from the fab click with its handling in
     * onActivityResult.
     */
    public static final int LABOR_SEARCH_CODE = 112;

    /**
     * This is the item that is edited and returned. It comes from the caller, from the search
     * result, or is created on submit when neither gave one.
     */
    private LaborEstimateItem selectedLaborItem;
    /**
     * Stays null when the caller sent no position extra, and is passed back unchanged in the
     * result.
     */
    private Integer position;
    private String vehicleNumber, state;

    /**
     * Stays null until the mapped-parts reply is parsed. It is only added to the result when it is
     * non-null.
     */
    private ArrayList<PartEstimateItem> partDetails = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgadd_estimate_labour);
        databaseHandler = new DatabaseHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        isEdit = false;
        if (getIntent().hasExtra("estimateItem"))
        {
            selectedLaborItem = (LaborEstimateItem) getIntent().getSerializableExtra("estimateItem");
            isEdit = true;
        }

        // vehicleNumber is later sent both to the labour search and with the mapped-parts request.
        if (getIntent().hasExtra("vehicleNumber"))
            vehicleNumber = getIntent().getStringExtra("vehicleNumber");

        if (getIntent().hasExtra("state"))
            state = getIntent().getStringExtra("state");

        if (getIntent().hasExtra("position"))
            position = getIntent().getIntExtra("position", -1);

        Button submit = findViewById(R.id.submit);
        code = findViewById(R.id.et_code);
        description = findViewById(R.id.et_description);
        cost = findViewById(R.id.et_cost);
        quantity = findViewById(R.id.et_quantity);
        sgst = findViewById(R.id.et_sgst);
        cgst = findViewById(R.id.et_cgst);
        margin = findViewById(R.id.et_margin);
        discount = findViewById(R.id.et_discount);
        osl = findViewById(R.id.tv_osl);
        vendor = findViewById(R.id.spinner_osl_vendor);
        vendor.setVisibility(View.GONE);
        igst = findViewById(R.id.et_igst);
        LinearLayout ll_sgst = findViewById(R.id.ll_sgst);
        LinearLayout ll_igst = findViewById(R.id.ll_igst);
        FloatingActionButton fab = findViewById(R.id.fab_labour_search_button);

        // state is compared through Utils.isSameStateOrder. When it matches, the sgst/cgst row is
        // shown; otherwise the igst row is shown.
        if (Utils.isSameStateOrder(this, state))
        {
            ll_igst.setVisibility(View.GONE);
            ll_sgst.setVisibility(View.VISIBLE);
        } else
        {
            ll_igst.setVisibility(View.VISIBLE);
            ll_sgst.setVisibility(View.GONE);
        }

        if (selectedLaborItem != null)
        {
            ((TextView) toolbar.findViewById(R.id.tv_title)).setText("Edit Labour");
            // A line with a code came from the master list, so its code, description and search
            // button are locked. A line without a code keeps them editable.
            if (Utils.checkNotEmpty(selectedLaborItem.getCode()))
            {
                code.setText(selectedLaborItem.getCode());
                code.setEnabled(false);
                description.setText(selectedLaborItem.getDescription());
                description.setEnabled(false);
                fab.setEnabled(false);
            } else
            {
                description.setText(selectedLaborItem.getDescription());
            }
            cost.setText(selectedLaborItem.getCost());
            quantity.setText(selectedLaborItem.getQuantity());
            sgst.setText(selectedLaborItem.getSgst());
            cgst.setText(selectedLaborItem.getCgst());
            igst.setText(selectedLaborItem.getIgst());
            discount.setText(selectedLaborItem.getDiscountAmount());

            margin.setText(selectedLaborItem.getAdditionalMargin());
            // For an OSL line, the tax fields are editable and the vendor spinner is shown, while
            // discount is locked. The cost is editable only when the stored "oslPriceEditable"
            // flag is exactly "1".
            if (selectedLaborItem.isOsl())
            {
                if (TextUtils.equals(PrefUtils.getString(this, "oslPriceEditable"), "1"))
                    cost.setEnabled(true);
                else
                    cost.setEnabled(false);
                osl.setVisibility(View.VISIBLE);
                vendor.setVisibility(View.VISIBLE);
                setupVendorAdapter();
                sgst.setEnabled(true);
                cgst.setEnabled(true);
                igst.setEnabled(true);
                discount.setEnabled(false);
            } else
            {
                // For a non-OSL line, the tax fields are locked and cost follows the
                // "labourPriceEditable" flag instead. Discount is left as it is.
                if (TextUtils.equals(PrefUtils.getString(this, "labourPriceEditable"), "1"))
                    cost.setEnabled(true);
                else
                    cost.setEnabled(false);
                osl.setVisibility(View.GONE);
                vendor.setVisibility(View.GONE);
                sgst.setEnabled(false);
                cgst.setEnabled(false);
                igst.setEnabled(false);
            }
            // This block runs after the OSL branch on purpose, so an approved line ends up fully
            // locked even where that branch had just enabled cost, taxes or the vendor.
            if (selectedLaborItem.getApprovalStatus() == Constants.EstimationStatus.APPROVED.getStatus())
            {
                cost.setEnabled(false);
                quantity.setEnabled(false);
                sgst.setEnabled(false);
                cgst.setEnabled(false);
                igst.setEnabled(false);
                discount.setEnabled(false);
                margin.setEnabled(false);
                vendor.setEnabled(false);
                fab.setEnabled(false);
            }
        } else
        {
            ((TextView) toolbar.findViewById(R.id.tv_title)).setText("Add Labour");
        }
        fab.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Fills the vendor spinner from the local vendor table for the stored dmsCustomerId, then
     * preselects the item's current vendor. It reads selectedLaborItem, so that item must be
     * non-null before this is called.
     */
    public void setupVendorAdapter()
    {
        SQLiteDatabase database = databaseHandler.getReadableDatabase();

        String dmsCustomerId = PrefUtils.getString(this, "dmsCustomerId");
        ArrayList<KeyValuePair> items = VendorMasterDBTable.getAllVendors(database, dmsCustomerId);

        KeyValuePair item = new KeyValuePair();
        item.setKey("Select vendor *");
        item.setValue("Select vendor *");
        // The placeholder sits at index 0. Submit rejects an OSL line whose selected key still
        // equals this text.
        items.add(0, item);
        SpinnerAdapter dataAdapter = new SpinnerAdapter(this, R.layout.spinner_text, items);
        vendor.setAdapter(dataAdapter);
        // The match relies on items.indexOf. It finds the vendor only if the KeyValuePair from
        // getVendorFromId compares equal to the one in the full list.
        if (checkNotEmpty(selectedLaborItem.getVendorId()))
        {
            ArrayList<KeyValuePair> vendors = VendorMasterDBTable.getVendorFromId(database, selectedLaborItem.getVendorId(), dmsCustomerId);
            if (vendors != null && vendors.size() > 0)
                vendor.setSelection(items.indexOf(vendors.get(0)));
        }
        // The database is closed here, after both lookups are done with it.
        database.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case LABOR_SEARCH_CODE:
                // A cancelled search, or one that returns no extras, leaves the form as it was.
                boolean success = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null;
                if (success)
                {
                    // The picked item replaces any item passed in earlier, but isEdit and position
                    // stay as they were. A line being edited therefore still returns as an edit of
                    // the same position.
                    selectedLaborItem = (LaborEstimateItem) data.getExtras().getSerializable("selectedLabourSchedule");
                    if (selectedLaborItem != null)
                    {
                        code.setText(selectedLaborItem.getCode());
                        code.setEnabled(false);
                        description.setText(selectedLaborItem.getDescription());
                        description.setEnabled(false);
                        cost.setText(selectedLaborItem.getCost());
                        quantity.setText(selectedLaborItem.getQuantity());
                        sgst.setText(selectedLaborItem.getSgst());
                        cgst.setText(selectedLaborItem.getCgst());
                        igst.setText(selectedLaborItem.getIgst());
                        discount.setText(selectedLaborItem.getDiscountAmount());
                        margin.setText(selectedLaborItem.getAdditionalMargin());

                        // This applies the same OSL and non-OSL field rules as onCreate, but
                        // without the approval lock, because a freshly picked item is not yet
                        // approved.
                        if (selectedLaborItem.isOsl())
                        {
                            if (TextUtils.equals(PrefUtils.getString(this, "oslPriceEditable"), "1"))
                                cost.setEnabled(true);
                            else
                                cost.setEnabled(false);
                            osl.setVisibility(View.VISIBLE);
                            sgst.setEnabled(true);
                            cgst.setEnabled(true);
                            igst.setEnabled(true);
                            vendor.setVisibility(View.VISIBLE);
                            discount.setEnabled(false);
                            setupVendorAdapter();
                        } else
                        {
                            if (TextUtils.equals(PrefUtils.getString(this, "labourPriceEditable"), "1"))
                                cost.setEnabled(true);
                            else
                                cost.setEnabled(false);
                            osl.setVisibility(View.GONE);
                            sgst.setEnabled(false);
                            cgst.setEnabled(false);
                            igst.setEnabled(false);
                            vendor.setVisibility(View.GONE);
                        }
                        // The reply is handled by getSearchReceiver on the main thread through the
                        // Handler. partDetails is filled only after this method has returned.
                        if (selectedLaborItem.isPartsMapping())
                        {
                            // Fetch the parts mapped to this labour code
                            try
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
                                jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
                                jsonObject.put("laborCode", selectedLaborItem.getCode());
                                jsonObject.put("vehicleNumber", vehicleNumber);

                                // HTTPService reads the URL, the receiver, the response key, the
                                // JSON body and the controller class from these extras.
                                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
                                ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
                                mReceiver.setReceiver(getSearchReceiver);
                                intent.putExtra("url", "getestimatepartsbasedLaborcode.php");
                                intent.putExtra("receiver", mReceiver);
                                intent.putExtra("response_key", "getEstimateParts");
                                intent.putExtra("json_request", jsonObject.toString());
                                intent.putExtra("controller_name", GenericController.class.getName());
                                this.startService(intent);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
        }
    }

    /**
     * Turns each JSON element into a PartEstimateItem, marked as under warranty and with CHECKED
     * status. Any missing or non-string field makes the whole call return null rather than a
     * partial list. For example, with three elements where the second lacks "brand", getString
     * throws and nothing is returned.
     */
    private ArrayList<PartEstimateItem> parsePartsData(JSONArray jsonArray)
    {
        ArrayList<PartEstimateItem> partEstimateItems = new ArrayList<>();
        try
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jObj = jsonArray.getJSONObject(i);
                PartEstimateItem partEstimateItem = new PartEstimateItem();
                partEstimateItem.setItemId(jObj.getString("itemId"));
                partEstimateItem.setItemCode(jObj.getString("itemCode"));
                partEstimateItem.setItemName(jObj.getString("itemName"));
                partEstimateItem.setItemDescription(jObj.getString("itemDescription"));
                partEstimateItem.setHsnCode(jObj.getString("hsnCode"));
                partEstimateItem.setItemGroup(jObj.getString("itemGroup"));
                partEstimateItem.setItemCategory(jObj.getString("itemCategory"));
                partEstimateItem.setItemMake(jObj.getString("itemMake"));
                partEstimateItem.setItemModel(jObj.getString("itemModel"));
                partEstimateItem.setAggregate(jObj.getString("aggregate"));
                partEstimateItem.setSubAggregate(jObj.getString("subAggregate"));
                partEstimateItem.setListPrice(jObj.getString("listPrice"));
                partEstimateItem.setMrp(jObj.getString("mrp"));
                partEstimateItem.setCost(jObj.getString("cost"));
                partEstimateItem.setIgst(jObj.getString("igst"));
                partEstimateItem.setCgst(jObj.getString("cgst"));
                partEstimateItem.setSgst(jObj.getString("sgst"));
                partEstimateItem.setQuantity(jObj.getString("quantity"));
                partEstimateItem.setBrand(jObj.getString("brand"));
                partEstimateItem.setWarrantyStatus(true);
                partEstimateItem.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
                partEstimateItems.add(partEstimateItem);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        return partEstimateItems;
    }

    /**
     * Handles the mapped-parts reply. On success it stores the parsed list in partDetails. On
     * failure it shows the server's error description or, failing that, a connection message.
     */
    ServerResultReceiver.Receiver getSearchReceiver = (resultCode, resultData) ->
    {
        switch (resultCode)
        {
            case ServerResultReceiver.INITIATE_REQUEST:
                break;
            case ServerResultReceiver.SUCCESS_RESULT:
                String jsonResult = resultData.getString("RESULT");

                // Starting from an empty object means that text which cannot be parsed leads to
                // the isNull check below returning true, so partDetails is left untouched.
                JSONObject result = new JSONObject();
                try
                {
                    result = new JSONObject(jsonResult);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    if (!result.isNull("laborPartSearchResult"))
                    {
                        partDetails = parsePartsData(result.getJSONArray("laborPartSearchResult"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case ServerResultReceiver.FAILURE_RESULT:
                try
                {
                    JSONObject error = new JSONObject(resultData.getString("error_object"));
                    if (error.has("ErrorDescription"))
                    {
                        Toast.makeText(CGAddEstimateLabourActivity.this, "Error while search " + error.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        // Returning here skips the error-code check below, so only one toast is
                        // shown.
                        return;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Bundle.getInt gives 0 when the key is absent, so only an explicit code of 1000
                // produces the connection message.
                int errorCode = resultData.getInt("error_code");
                if (errorCode == 1000)
                    Toast.makeText(CGAddEstimateLabourActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                break;
        }
    };

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                new CGAnimateActivity(this).finishActivityFromBottomHold();
                return true;
            case R.id.action_delete:
                // Deleting returns RESULT_OK with "delete", the item and position. With no item,
                // the result intent carries no extras at all.
                CGUtilities.showAlert(this, getString(R.string.delete_alert), "Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent();

                        if (selectedLaborItem != null)
                        {
                            intent.putExtra("delete", true);
                            intent.putExtra("labourItem", selectedLaborItem);
                            intent.putExtra("position", position);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        new CGAnimateActivity(CGAddEstimateLabourActivity.this).finishActivityFromBottomHold();
                    }
                }, "No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The delete menu is only offered for an existing line whose approval status is not 2. A
        // new line gets no menu.
        if (selectedLaborItem != null)
        {
            if (selectedLaborItem.getApprovalStatus() != 2)
                getMenuInflater().inflate(R.menu.menu_add_estimate, menu);
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The search uses the code when it is filled, otherwise the description. Searching
            // with both empty is refused.
            case R.id.fab_labour_search_button:
                Intent mintent = new Intent(this, LaborSearchActivity.class);
                if (checkNotEmpty(code.getText().toString()))
                    mintent.putExtra("searchCode", code.getText().toString());
                else if (checkNotEmpty(description.getText().toString()))
                    mintent.putExtra("searchCode", description.getText().toString());
                else
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, "Please enter either code or description", Toast.LENGTH_SHORT).show();
                    return;
                }
                mintent.putExtra("searchType", "l");
                mintent.putExtra("vehicleNumber", vehicleNumber);
                CGAddEstimateLabourActivity.this.startActivityForResult(mintent, LABOR_SEARCH_CODE);
                break;
            // The checks run in order and stop at the first failure: code, description, cost,
            // quantity, integer quantity, quantity range, then vendor. Only after all of them pass
            // are the form values written into the item.
            case R.id.submit:
                if (!checkNotEmpty(code.getText().toString()))
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.enter_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkNotEmpty(description.getText().toString()))
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.enter_description, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkNotEmpty(cost.getText().toString()))
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.enter_cost, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A lone "." would make Double.parseDouble fail further down, so it is caught
                // here.
                if (TextUtils.equals(cost.getText().toString(), "."))
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.cost_should_benumber, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Float.valueOf rejects zero in any form, for example "0" or "0.0". A fraction
                // such as "2.5" passes this check but is stopped by the integer check that
                // follows.
                if (!checkNotEmpty(quantity.getText().toString()) || TextUtils.equals(quantity.getText().toString(), ".") || Float.valueOf(quantity.getText().toString()) == 0)
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.enter_quantity, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Utils.isInteger(quantity.getText().toString()))
                {
                    Toast.makeText(CGAddEstimateLabourActivity.this, R.string.quantity_should_be_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A line typed by hand, without the search, is built from the form.
                if (selectedLaborItem == null)
                {
                    selectedLaborItem = new LaborEstimateItem();
                    selectedLaborItem.setCode(code.getText().toString());
                    selectedLaborItem.setApprovalStatus(Constants.EstimationStatus.CHECKED.getStatus());
                }
                // This is evaluated only after selectedLaborItem is known to be non-null, because
                // isOsl is read from it.
                if (!Utils.isQuantityInRange(this, selectedLaborItem.isOsl(), Integer.parseInt(quantity.getText().toString())))
                    return;

                // The && means the spinner is only read for OSL lines, which are the ones
                // setupVendorAdapter has filled.
                if (selectedLaborItem.isOsl() && TextUtils.equals("Select vendor *", ((KeyValuePair) vendor.getSelectedItem()).getKey()))
                {
                    Toast.makeText(this, R.string.select_vendor, Toast.LENGTH_SHORT).show();
                    return;
                }

                selectedLaborItem.setDescription(description.getText().toString());
                // The cost is passed through CGUtilities.roundTwoDecimalPlaces before being stored
                // as text.
                selectedLaborItem.setCost(String.valueOf(CGUtilities.roundTwoDecimalPlaces(Double.parseDouble(cost.getText().toString()))));
                // Re-parsing normalises the text. For example, a quantity typed as "007" is stored
                // as "7".
                selectedLaborItem.setQuantity(String.valueOf(Integer.parseInt(quantity.getText().toString())));
                selectedLaborItem.setAdditionalMargin(margin.getText().toString());
                selectedLaborItem.setDiscountAmount(discount.getText().toString());
                selectedLaborItem.setSgst(sgst.getText().toString());
                selectedLaborItem.setCgst(cgst.getText().toString());
                selectedLaborItem.setIgst(igst.getText().toString());

                // For OSL lines the discount limit is always checked, and the total check runs
                // only when cost is above zero. For other lines both checks are skipped when cost
                // is zero.
                if (selectedLaborItem.isOsl())
                {
                    selectedLaborItem.setVendorId(((KeyValuePair) vendor.getSelectedItem()).getKey());
                    // The vendor id is set on the item before these checks, so it stays on the
                    // item even when a check then stops the submit.
                    if (!Utils.checkLabourDiscount(this, selectedLaborItem))
                    {
                        Toast.makeText(CGAddEstimateLabourActivity.this, "Discount amount is greater than maximum allowed discount", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Double.parseDouble(selectedLaborItem.getCost()) > 0)
                    {
                        if (Utils.getOSLTotalAmount(selectedLaborItem, state, this) < 0)
                        {
                            Toast.makeText(CGAddEstimateLabourActivity.this, "Discount cannot be greater than the labour cost", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else
                {
                    if (Double.parseDouble(selectedLaborItem.getCost()) > 0)
                    {
                        if (!Utils.checkLabourDiscount(this, selectedLaborItem))
                        {
                            Toast.makeText(CGAddEstimateLabourActivity.this, "Discount amount is greater than maximum allowed discount", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Utils.getLabourTotalAmount(selectedLaborItem, state, this) < 0)
                        {
                            Toast.makeText(CGAddEstimateLabourActivity.this, "Discount cannot be greater than the labour cost", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("labourItem", selectedLaborItem);
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("position", position);
                // Parts are only attached when the mapped-parts reply has already been parsed by
                // the time of submit.
                if (partDetails != null)
                    intent.putExtra("partItem", partDetails);
                setResult(Activity.RESULT_OK, intent);
                new CGAnimateActivity(CGAddEstimateLabourActivity.this).finishActivityFromBottomHold();
                break;
        }
    }

    /**
     * Treats both empty text and the literal text "null" as empty. For example, a description read
     * back as "null" counts as not entered.
     */
    private boolean checkNotEmpty(String text)
    {
        return !TextUtils.isEmpty(text) && !TextUtils.equals(text, "null");
    }
}
