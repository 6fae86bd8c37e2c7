/*
 * A security-gate screen in which the user types a registration number, searches it on the server,
 * and then either fills in vehicle details (gate-in) or is sent on to the gate-out screen.
 * searchVehicleStatus posts the search through HTTPService, and updateGateinReceiver handles the
 * reply. For gate-in, a permitting reply reveals the details form; for gate-out, it opens
 * CreateSecurityGateoutActivity with the returned visit id. Make, model and pickup-type choices
 * come from local master tables. The form state lives in static fields so that the static
 * getParentObject can validate it and build the request JSON, which means onCreateView must have
 * run first.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.PickupTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.security.GateoutDetail;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;

import org.json.JSONObject;

/**
 * Every view and form value that getParentObject reads is static, so only one form's state exists
 * at a time, and each onCreateView overwrites what an earlier instance left.
 */
public class SecurityVehicleFragment extends Fragment implements View.OnClickListener {
    private static final String SECURITYLIST = "gateLists";

    /**
     * Holds whichever search dialog was opened last; the item-click handlers dismiss that dialog,
     * so each new opening replaces it.
     */
    private CustomSearchListDialog customSearchListDialog;
    private Button  btnSearchVehicle;
    /**
     * Captured in onCreateView so that the static getParentObject can show alerts and read
     * preferences.
     */
    static Context context;
    static TextView makeSpinner,modelSpinner;
    static TextView regNo, odometerReading, tv_reason_for_not_register;
    static RadioGroup radioGroup;
    /**
     * The id of the checked button, which setMasteDB set to the pickup type's numeric key, so it
     * is sent unchanged as Pickup_by.
     */
    static int radioId;
    static boolean radioSelected;
    /**
     * allowRegister stays the string "false" until a gate-in search response sets it to "true",
     * and holds only for searchedRegNo, the number that search sent. Until then, and for any other
     * number, getParentObject returns null without showing any message.
     */
    static String dmsCustomerId, allowRegister = "false", searchedRegNo, makeKey, modelKey;
    private View view;
    /**
     * 0 selects a gate-in search and any other value a gate-out search; the value 1 also hides the
     * details panel from the start.
     */
    private int selectedFragment;
    private LinearLayout ll_vehicle_details;
    private ProgressDialog mDialog;
    private DatabaseHandler mDBHandler;
    /**
     * Opened once in setMasteDB and reused by populateAdapters for model lookups.
     */
    private SQLiteDatabase db = null;
    /**
     * makeList and the model lists start with a placeholder entry whose key and value are the same
     * prompt text as the selector labels.
     */
    private ArrayList<KeyValuePair> makeList, modelsList, filteredModelList, pickupList;
    private SearchListAdapter makeSearchListAdapter,modelSearchListAdapter;
    private ArrayList<GateoutDetail> fragmentSecurityDetails;

    /**
     * i becomes selectedFragment. The list is stored in the arguments as a Serializable, so it is
     * still there if the fragment is recreated.
     */
    public static SecurityVehicleFragment newInstance(int i, ArrayList<GateoutDetail> securityListDetails) {
        Bundle args = new Bundle();
        args.putInt("SelectedFragment", i);
        args.putSerializable("SecurityDetails", securityListDetails);
        SecurityVehicleFragment fragment = new SecurityVehicleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_create_security_vehicle, container,false);
        context = getContext();
        // Scopes the make and model master-table queries to this customer.
        dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        mDBHandler = new DatabaseHandler(getContext());
        mDialog = new ProgressDialog(requireContext());
        // Not cancelable, so the user cannot dismiss it while a search is pending; each branch of
        // the receiver dismisses it.
        mDialog.setCancelable(false);
        regNo = view.findViewById(R.id.regNo);
        odometerReading = view.findViewById(R.id.odometerReading);
        makeSpinner = view.findViewById(R.id.tv_make_selection);
        modelSpinner = view.findViewById(R.id.tv_model_selection);
        radioGroup = view.findViewById(R.id.radioGroup);
        btnSearchVehicle = view.findViewById(R.id.btn_search_vehicle);
        tv_reason_for_not_register = view.findViewById(R.id.tv_reason_for_not_register);
        ll_vehicle_details = view.findViewById(R.id.ll_vehicle_details);
        // These prompt strings double as the "nothing chosen" marker: onClick and getParentObject
        // compare the label text against them, so they must match the placeholder entries exactly.
        makeSpinner.setText("Select make *");
        modelSpinner.setText("Select model *");
        makeSpinner.setOnClickListener(this);
        modelSpinner.setOnClickListener(this);
        btnSearchVehicle.setOnClickListener(this);
        // A new form starts unsearched and with no pickup type chosen, whatever an earlier form
        // left in these static fields.
        allowRegister = "false";
        radioSelected = false;

        // getArguments() is only non-null when the fragment was built through newInstance.
        selectedFragment = getArguments().getInt("SelectedFragment");
        if(selectedFragment == 1){
            ll_vehicle_details.setVisibility(View.GONE);
        }
        fragmentSecurityDetails = (ArrayList<GateoutDetail>) getArguments().getSerializable("SecurityDetails");

        radioGroup.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    radioId = checkedId;
                    radioSelected = true;
                });
        // Runs before the view is returned, so the pickup radio buttons exist before the user can
        // interact.
        setMasteDB();
        return view;
    }



    /**
     * Loads the makes for dmsCustomerId with the placeholder at index 0, starts with an empty
     * model list until a make is chosen, and turns each pickup type into a radio button.
     */
    public void setMasteDB() {

        db = mDBHandler.getReadableDatabase();
        this.makeList = VehicleMakeMasterDBTable.getAllMake(db, dmsCustomerId);
        KeyValuePair item1 = new KeyValuePair();
        item1.setKey("Select make *");
        item1.setValue("Select make *");
        this.makeList.add(0,
                item1);
        modelsList = new ArrayList<>();
        pickupList = PickupTypeDBTable.getAllPickupTypes(db);
        setSearchListAdapter(makeList,2);
        setSearchListAdapter(modelsList,3);
        for (int i = 0; i < pickupList.size(); i++)
        {
            RadioButton rdBbutton = new RadioButton(getContext());
            // The pickup key becomes the view id, so a key that is not an integer makes parseInt
            // throw here.
            int key = Integer.parseInt(pickupList.get(i).getKey());
            rdBbutton.setId(key);
            rdBbutton.setText(pickupList.get(i).getValue());
            radioGroup.addView(rdBbutton);
        }
    }

    /**
     * Type 2 builds the make adapter and type 3 the model adapter; any other type does nothing.
     * Each click handler captures the list passed in, so position indexes that exact list.
     */
    private void setSearchListAdapter(ArrayList<KeyValuePair> list,int type) {
        switch (type) {
            case 2:
                makeSearchListAdapter = new SearchListAdapter(getContext(), list, 2, new SearchListAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        makeSpinner.setText(list.get(position).getValue());
                        makeKey = list.get(position).getKey();
                        customSearchListDialog.dismiss();
                        // Reloads the models for the make just picked; type is always 2 at this
                        // point.
                        populateAdapters(position,type);
                    }
                });
                break;

            case 3:
                // Recorded so that onClick binds the model dialog to the same list the click
                // handler indexes.
                filteredModelList = list;
                modelSearchListAdapter = new SearchListAdapter(getContext(), list, 3, new SearchListAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        modelSpinner.setText(list.get(position).getValue());
                        modelKey = list.get(position).getKey();
                        customSearchListDialog.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Only type 2 (a make change) is handled. For a real make, the models for its key are queried,
     * the placeholder is prepended, and the model adapter is rebuilt. Example: picking makeList
     * position 3 queries with makeList.get(3).getKey().
     */
    private void populateAdapters(int position, int type) {
        switch (type) {
            case 2:
                KeyValuePair item = makeList.get(position);
                if (!TextUtils.equals(item.getValue(), "Select make *")) {
                    modelsList = VehicleModelMasterDBTable.getModelsByMakeID(db, item.getKey(), dmsCustomerId);
                    KeyValuePair item1 = new KeyValuePair();
                    item1.setKey("Select model *");
                    item1.setValue("Select model *");
                    this.modelsList.add(0, item1);
                    setSearchListAdapter(modelsList,3);
                    // The model label goes back to its placeholder, so a model chosen under the
                    // previous make cannot pass the model check in getParentObject.
                    modelSpinner.setText("Select model *");
                }else{
                    // Choosing the placeholder make rebuilds the model adapter over whatever
                    // modelsList currently holds.
                    setSearchListAdapter(modelsList,3);
                    modelSpinner.setText("Select model *");
                }
                break;
        }


    }

    /**
     * The checks run in order, and the first one that fails shows its message (except the search
     * check) and returns null. Example: after searching "ab12cd", the entry "AB12CD " passes
     * because it is trimmed and compared ignoring case, while "AB12CE" returns null.
     */
    public static JSONObject getParentObject() {
        JSONObject object = new JSONObject();
        try {
            if (Objects.equals(allowRegister, "false")
                    || !regNo.getText().toString().trim().equalsIgnoreCase(searchedRegNo)) {
                return null;
            }
            if (!Utils.checkNotEmpty(regNo.getText().toString())) {
                CGUtilities.showAlert(context, context.getString(R.string.reg_no_alert), "Ok", null, null, null);
                return null;
            }
            if (!Utils.checkNotEmpty(odometerReading.getText().toString())) {
                CGUtilities.showAlert(context, context.getString(R.string.odometer_alert), "Ok", null, null, null);
                return null;
            } else if (TextUtils.equals(makeSpinner.getText(), "Select make *")) {
                Toast.makeText(context, context.getString(R.string.make_alert), Toast.LENGTH_SHORT).show();
                return null;
            } else if (TextUtils.equals(modelSpinner.getText(), "Select model *")) {
                Toast.makeText(context, context.getString(R.string.model_alert), Toast.LENGTH_SHORT).show();
                return null;
            } else if (!radioSelected) {
                CGUtilities.showAlert(context, context.getString(R.string.select_pickup), "Ok", null, null, null);
                return null;
            }
            else if (CreateSecurityGateinActivity.photoCount < 1) {
                CreateSecurityGateinActivity.gateinViewPager.setCurrentItem(1);
                CGUtilities.showAlert(context, "Please capture minimum 1 Photo", "Ok", null, null, null);
                return null;
            }

            object.put("UserName", PrefUtils.getString(context, "userid"));
            object.put("AuthenticationToken", PrefUtils.getString(context, "authToken"));
            object.put("Vehicle_Number", regNo.getText().toString().trim());
            object.put("Km", odometerReading.getText().toString().trim());
            // makeKey and modelKey come from the last item clicked in each search dialog.
            object.put("Make", makeKey);
            object.put("Model", modelKey);
            object.put("Pickup_by", radioId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_make_selection:
                // The make dialog is always bound to the full makeList, and a new dialog is
                // created on every click.
                makeSearchListAdapter.setAdapter(makeList);
                makeSearchListAdapter.notifyDataSetChanged();
                customSearchListDialog = new CustomSearchListDialog(getContext(), makeSearchListAdapter);
                customSearchListDialog.setCancelable(true);
                customSearchListDialog.show();
                break;
            case R.id.tv_model_selection:
                // Models are listed only once the make label no longer shows its placeholder.
                if (!makeSpinner.getText().toString().equals("Select make *")) {
                    modelSearchListAdapter.setAdapter(filteredModelList);
                    modelSearchListAdapter.notifyDataSetChanged();
                    customSearchListDialog = new CustomSearchListDialog(getContext(), modelSearchListAdapter);
                    customSearchListDialog.setCancelable(true);
                    customSearchListDialog.show();
                }
                else {
                    Toast.makeText(getContext(), "Choose Make", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_search_vehicle:
                // The same request is sent for both modes; only Gate_Status differs, and the
                // receiver branches on selectedFragment.
                if(selectedFragment == 0){
                    searchVehicleStatus("gateIn");
                }else{
                    searchVehicleStatus("gateOut");
                }
                break;

        }
    }

    private void getGateOutData() {
        String visitID = "";
        tv_reason_for_not_register.setVisibility(View.GONE);
        for(int i = 0; i<fragmentSecurityDetails.size(); i++){
            if(regNo.getText().toString().trim().equalsIgnoreCase(fragmentSecurityDetails.get(i).getVehicleNumber())){
                visitID =  fragmentSecurityDetails.get(i).getVisitId();
                break;
            }
        }
        if(!visitID.isEmpty()){
            Intent intent = new Intent(getActivity(), CreateSecurityGateoutActivity.class);
            intent.putExtra("visitId", visitID);
            intent.putExtra("regn_no", regNo.getText().toString().trim());
            startActivity(intent);
            tv_reason_for_not_register.setVisibility(View.GONE);
        }else{
            tv_reason_for_not_register.setText("Vehicle Number Not Found. Please Input the Correct Vehicle Number");
            tv_reason_for_not_register.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the search request with the stored credentials, the trimmed number and the gate
     * status. An empty number only prompts the user; otherwise HTTPService is started with the
     * request and a receiver that reports back to updateGateinReceiver.
     */
    private void searchVehicleStatus(String gateStatus) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserName",PrefUtils.getString(context, "userid"));
            obj.put("AuthenticationToken",PrefUtils.getString(context, "authToken"));
            obj.put("Vehicle_Number", regNo.getText().toString().trim());
            obj.put("Gate_Status",  gateStatus);
            if(regNo.getText().toString().trim().isEmpty()){
                Toast.makeText(requireContext(), "Please Give Vehicle Number", Toast.LENGTH_SHORT).show();
                tv_reason_for_not_register.setVisibility(View.GONE);
                tv_reason_for_not_register.setText("Please Input Vehicle Number");
            }else{
                mDialog.show();
                mDialog.setMessage("Getting data, please wait…");
                // Hides the details until the new reply decides whether registration is allowed.
                ll_vehicle_details.setVisibility(View.GONE);
                tv_reason_for_not_register.setVisibility(View.GONE);
                // Recorded before the request, so getParentObject accepts only the number that was
                // actually searched.
                searchedRegNo = regNo.getText().toString().trim();
                Intent sendingintent = new Intent(Intent.ACTION_SYNC, null, requireActivity(), HTTPService.class);
                // The Handler is created on the thread running onClick, so the results are handled
                // there and can touch the views.
                ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
                mServerResultReceiver.setReceiver(updateGateinReceiver);
                sendingintent.putExtra("url", "searchGateinVehicleStatus.php");
                sendingintent.putExtra("receiver", mServerResultReceiver);
                sendingintent.putExtra("response_key", "searchVehicle");
                sendingintent.putExtra("json_request", obj.toString());
                sendingintent.putExtra("controller_name", GenericController.class.getName());
                requireActivity().startService(sendingintent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one result code per callback. SUCCESS_RESULT parses the reply, FAILURE_RESULT logs
     * and reports the error, and any other code just dismisses the dialog and logs.
     */
    private ServerResultReceiver.Receiver updateGateinReceiver = new ServerResultReceiver.Receiver()
    {
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The screen may be closed or turned by the time the response arrives.
            if (getActivity() == null)
                return;

            if(resultCode==ServerResultReceiver.INITIATE_REQUEST)
            {
                // result code 2 is ignored
            }
            else if(resultCode==ServerResultReceiver.SUCCESS_RESULT)
            {

                mDialog.dismiss();
                try {
                    // If RESULT is not JSON or lacks allowRegister, the catch below skips the
                    // branches, so allowRegister and the hidden form keep their previous state.
                    JSONObject response = new JSONObject(resultData.getString("RESULT"));
                    // Gate-in sets allowRegister from the reply and either shows the form or shows
                    // the server's status text as the reason.
                    if(selectedFragment == 0){
                        if(response.getBoolean("allowRegister")){
                            allowRegister =  "true";
                            ll_vehicle_details.setVisibility(View.VISIBLE);
                            tv_reason_for_not_register.setVisibility(View.GONE);
                        }else{
                            allowRegister =  "false";
                            ll_vehicle_details.setVisibility(View.GONE);
                            Toast.makeText(requireContext(),response.getString("status"),Toast.LENGTH_SHORT).show();
                            tv_reason_for_not_register.setVisibility(View.VISIBLE);
                            tv_reason_for_not_register.setText(response.getString("status"));
                        }
                    }else{
                        // Gate-out moves straight on to the gate-out screen, passing the VisitId
                        // from the reply together with the current number.
                        if(response.getBoolean("allowRegister")){
                            Intent intent = new Intent(getActivity(), CreateSecurityGateoutActivity.class);
                            intent.putExtra("visitId", response.getString("VisitId"));
                            intent.putExtra("regn_no", regNo.getText().toString().trim());
                            startActivity(intent);
                            tv_reason_for_not_register.setVisibility(View.GONE);
                        }else{
                            tv_reason_for_not_register.setVisibility(View.VISIBLE);
                            tv_reason_for_not_register.setText(response.getString("status"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if(resultCode==ServerResultReceiver.FAILURE_RESULT)
            {
                SecurityLandingActivity.log.info("Failure while updating gatein "+resultData.getInt("error_code"));
                SecurityLandingActivity.log.info("Failure while updating gatein "+(resultData.getString("error_message")!=null?resultData.getString("error_message"):"Null ServerResponse"));

                mDialog.dismiss();
                try {
                    // If error_object is absent or not JSON, the catch skips this toast, and only
                    // the logs and the code check below still apply.
                    JSONObject errorObj = new JSONObject(resultData.getString("error_object"));
                    if(errorObj.has("ErrorDescription")){
                        Toast.makeText(requireActivity(),"Error while Getting Result " + errorObj.getString("ErrorDescription"),Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(requireActivity(),"Error while getting Result ",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For this error code, a connection hint is shown in addition to any error toast
                // above.
                if(resultData.getInt("error_code")==1000){
                    Toast.makeText(requireActivity(),"Please connect to internet and try again",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // The dialog is dismissed for unrecognised codes too, so the screen is not left
                // blocked.
                mDialog.dismiss();
                SecurityLandingActivity.log.info("Failure while updating gatein " + "No result Code satisfied");
            }

        }

    };
}
