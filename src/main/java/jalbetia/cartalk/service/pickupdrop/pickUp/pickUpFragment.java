/*
 * Lists the pick-up bookings held in GateInLandingActivity.pickUpLists, filters them as the search
 * box changes, and places a phone call when a row's phone is tapped. Tapping a booking stores it
 * in pickUpList and sends a previous-visit lookup by vehicle number through HTTPService. If that
 * lookup fails for a reason other than no connection, a customer lookup by the booking's phone
 * follows. Either lookup's result is turned into an SaWorklist, which opens
 * GateInCreateVisitActivity. The progress dialog is shown when the vehicle lookup starts and stays
 * up across the chained customer lookup until one of the receivers dismisses it.
 */
package jalbetia.cartalk.service.pickupdrop.pickUp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.databinding.PickUpFragmentBinding;
import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.model.serviceAdvisor.LeadDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pickupdrop.dropOff.DropList;
import jalbetia.cartalk.service.retrofit.APIClient;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.ui.franchise.gatein.landing.GIAdapterInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class pickUpFragment extends Fragment implements GIAdapterInterface {

    /**
     * Static, so these hold the binding and adapter of whichever instance last ran onCreateView,
     * not of each fragment separately.
     */
    public static PickUpFragmentBinding binding;
    public static PickUpAdapter mPickUpAdapter;

    /**
     * The booking last tapped; the searches, converters and startNextActivity all read it, so it
     * must be set before searchVehicleVRM runs.
     */
    private PickUpList pickUpList;
    /**
     * Replaced with a fresh worklist each time convertBookingToPickUp runs.
     */
    SaWorklist saWorklist = new SaWorklist();
    /**
     * Set by onPhoneClick so the number is still known when a permission result arrives after the
     * first attempt.
     */
    private String phoneNumber;

    APIInterface apiInterface;
    private ProgressDialog mDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Dials the number saved by onPhoneClick, but only for request code 1234 and only if the
        // permission check now passes.
        if (requestCode == 1234
                && Utils.mayRequestContacts((Activity)requireContext())){
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+ phoneNumber));
            startActivity(callIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forgets the saved number once the fragment is back in front, for example after the call
        // screen or a permission dialog closes.
        if(!TextUtils.isEmpty(phoneNumber)){
            // Reset the phone number
            phoneNumber = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PickUpFragmentBinding.inflate(inflater, container, false);
        ConstraintLayout layout = binding.getRoot();
        // The API client and progress dialog are created here and used later by the adapter and
        // the lookups, so they exist only after the view is built.
        apiInterface = APIClient.getAPIClient(requireContext()).create(APIInterface.class);
        mDialog = new ProgressDialog(requireContext());

        String name = PrefUtils.getString(requireContext(), "username");
        String greeting = "Hello " + name;
        binding.titleHeaderName.setText(greeting);

        /********************** Pick Up Booking List ************************/
        mPickUpAdapter = new PickUpAdapter(apiInterface, requireContext(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        binding.pickUpListView.setLayoutManager(linearLayoutManager);
        binding.pickUpListView.setAdapter(mPickUpAdapter);
        // The count comes from the full shared list, not from the filtered rows, so typing in the
        // search box does not change it.
        updateTaskCount(GateInLandingActivity.pickUpLists.size());
        mPickUpAdapter.onDataChanged(GateInLandingActivity.pickUpLists);

        binding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit with the whole current text, so clearing the box
                // passes an empty query to the adapter's filter.
                mPickUpAdapter.getFilter().filter(s);
            }
        });

        return layout;
    }

    /**
     * The count is passed twice: once to pick the plural form and once as the format argument. For
     * example, 1 selects the singular form and fills in "1".
     */
    public void updateTaskCount(int count) {
        binding.titleTaskCount.setText(getResources().getQuantityString(R.plurals.taskNumber, count, count));
    }

    /**
     * Left empty: this screen only acts on the phone and pick-up item callbacks of the interface.
     */
    @Override
    public void onClick() {

    }

    @Override
    public void onSearch(int count) {

    }

    @Override
    public void onItemClickListener(GateinWorklist gateinWorklist) {

    }

    @Override
    public void onItemClickListenerDrop(DropList dropList) {

    }

    @Override
    public void onPhoneClick(String phone) {
        // Stored before the permission check, so a later permission grant can still dial this
        // number.
        this.phoneNumber = phone;

        // If the check does not pass, nothing more happens here, and dialing is left to
        // onRequestPermissionsResult.
        if (Utils.mayRequestContacts((Activity)requireContext())){
           if(!TextUtils.isEmpty(phone)){

               // A SecurityException, such as permission being revoked between the check and the
               // call, is only logged, and no call is made.
               try {
                   Intent callIntent = new Intent(Intent.ACTION_CALL);
                   callIntent.setData(Uri.parse("tel:" + phone));
                   startActivity(callIntent);
               } catch (SecurityException e) {
                   e.printStackTrace();
               }
           }else{
               Toast.makeText(requireContext(), "Couldn't find phone number for this customer", Toast.LENGTH_SHORT).show();
           }
        }
    }

    @Override
    public void onItemClickListenerPickUp(PickUpList pickUpList) {
        // The booking must be stored first because searchVehicleVRM reads its vehicle number.
        this.pickUpList = pickUpList;
        searchVehicleVRM();
    }

    /**
     * Sends the signed-in user's id and token from preferences together with the booking's vehicle
     * number. The result comes back on vehicleSearchReceiverVRM through a receiver bound to a
     * Handler created on this thread. The dialog opened here is not closed in this method.
     */
    private void searchVehicleVRM(){
        JSONObject jsonObject = new JSONObject();
        try {
            mDialog.show();
            mDialog.setMessage("Getting order details, please wait");
            jsonObject.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(requireContext(), "authToken"));
            jsonObject.put("VehicleRegNo", pickUpList.getVehicleNumber());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, requireContext(), HTTPService.class);
            ServerResultReceiver resultReceiver = new ServerResultReceiver(new Handler());
            resultReceiver.setReceiver(vehicleSearchReceiverVRM);
            intent.putExtra("url", "getpreviousvisits.php");
            intent.putExtra("receiver", resultReceiver);
            intent.putExtra("response_key", "vrmVehicleSearch");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            requireContext().startService(intent);

        } catch (JSONException e) {
            // If building the JSON fails, the dialog opened above stays showing and no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Second step of the lookup, reached only from vehicleSearchReceiverVRM. It searches customers
     * by the booking's phone and does not reopen the dialog, which is still showing from the
     * vehicle lookup.
     */
    private void searchCustomerVRM(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(requireContext(), "authToken"));
            jsonObject.put("searchKey", pickUpList.getCustomerPhone());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, requireContext(), HTTPService.class);
            ServerResultReceiver resultReceiver = new ServerResultReceiver(new Handler());
            resultReceiver.setReceiver(customerSearchReceiver);
            intent.putExtra("url", "searchcustomer.php");
            intent.putExtra("receiver", resultReceiver);
            intent.putExtra("response_key", "customerSearch");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            requireContext().startService(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the customer lookup. On success a found customer opens the visit screen with the
     * search data. A failure with error code 1000 only shows the connection message. Any other
     * failure or unknown code opens the visit screen as a new vehicle built from the booking
     * alone.
     */
    ServerResultReceiver.Receiver customerSearchReceiver = (resultCode, resultData) -> {
        switch (resultCode) {
            case ServerResultReceiver.SUCCESS_RESULT: {

                mDialog.dismiss();
                try {
                    // If RESULT cannot be parsed, the dialog is already dismissed and no screen
                    // opens.
                    JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                    mDialog.dismiss();
                    SearchResult sr = new Gson().fromJson(jsonObject.toString(), SearchResult.class);
                    startNextActivity(sr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            }
            // Request-started notices are ignored so the dialog keeps showing.
            case ServerResultReceiver.INITIATE_REQUEST: {
                break;
            }
            case ServerResultReceiver.FAILURE_RESULT: {
                mDialog.dismiss();
                int errorCode = resultData.getInt("error_code");
                if(errorCode == 1000){
                    Toast.makeText(requireContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
                else{
                    startNextActivity(null);
                }
                break;
            }
            default:
                mDialog.dismiss();
                startNextActivity(null);
                break;
        }

    };

    /**
     * Handles the previous-visit lookup by vehicle number. A success opens the visit screen with
     * that data. Failures and unknown codes, except the two cases that stop with a message, go on
     * to the customer lookup.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            Log.v("sadasdsa", "000");
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT: {

                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        Log.v("sadasdsa", jsonObject.toString());
                        mDialog.dismiss();
                        SearchResult sr = new Gson().fromJson(jsonObject.toString(), SearchResult.class);
                        startNextActivity(sr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    try {
                        // An open order blocks the flow: only when orderDetails.vehicleExists is
                        // true does it show the message and return, skipping the customer lookup.
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));

                        if (errorObject.has("ErrorDescription")
                                && errorObject.has("orderDetails")
                                && errorObject.getJSONObject("orderDetails").has("vehicleExists")
                                && errorObject.getJSONObject("orderDetails").getBoolean("vehicleExists")) {
                            mDialog.dismiss();
                            Toast.makeText(requireContext(),
                                    "Open order for vehicle alredy exists. Please contact team",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                    } catch (Exception e) {
                        // Any parse problem, such as a missing error_object or orderDetails, is
                        // logged and the code falls through to the error-code check below.
                        e.printStackTrace();
                    }

                    int errorCode = resultData.getInt("error_code");
                    // Error code 1000 means no connection: the flow ends with a message. Any other
                    // code tries the customer search, leaving that receiver to close the dialog.
                    if (errorCode == 1000) {
                        mDialog.dismiss();
                        Toast.makeText(requireContext(),
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        searchCustomerVRM();
                    }
                    break;
                }
                default:
                    searchCustomerVRM();
                    break;
            }

        }
    };

    /**
     * Builds the worklist for an existing vehicle or customer. Vehicle fields come from the
     * search's vehicle details, or from the booking when those are absent. Customer fields come
     * from the customer details, or from the first lead when there are none. Visit metadata from
     * the search only fills fields still null, and the booking's DMS source and type override
     * whatever was set.
     */
    private SaWorklist convertSearchToSA(SearchResult searchResult) {
        SaWorklist worklist = new SaWorklist();
        worklist.setVisitMetadata(new VisitMetadata());
        if (searchResult.getVehicleDetails() != null) {
            worklist.setVehicleRegNum(searchResult.getVehicleDetails().getVehicleNumber());
            worklist.setVehicleMakeId(searchResult.getVehicleDetails().getMakeId());
            worklist.setVehicleModelId(searchResult.getVehicleDetails().getModelId());
            worklist.setOdometerReading(searchResult.getVehicleDetails().getOdometerReading());
            worklist.setVehicleEngineNum(searchResult.getVehicleDetails().getEngineNumber());
            worklist.setVehicleChassisNum(searchResult.getVehicleDetails().getChassisNumber());
            worklist.setVehicleVariantId(searchResult.getVehicleDetails().getVariantId());
            worklist.setVehicleFuelType(searchResult.getVehicleDetails().getFuelType());
            worklist.setInsuranceExpiryDate(searchResult.getVehicleDetails().getInsuranceExpDate());
            worklist.setDmsVehicleId(searchResult.getVehicleDetails().getVehicleID());

            // Set before the visit metadata merge below, so an insurer from the vehicle details
            // takes precedence over one from the previous visit.
            if (searchResult.getVehicleDetails().getInsuranceProvider() != null) {
                worklist.getVisitMetadata().setInsuranceCompany(searchResult.getVehicleDetails().getInsuranceProvider());
            }
        } else {
            worklist.setVehicleRegNum(pickUpList.getVehicleNumber());
            worklist.setVehicleMakeId(pickUpList.getVehicleMake());
            worklist.setVehicleModelId(pickUpList.getVehicleModel());
            worklist.setVisitMetadata(new VisitMetadata());
        }

        // Everything from here is inside one catch. If, for example, there are no customer details
        // and the lead list is null or empty, the error is logged and the worklist is returned
        // with only its vehicle fields filled.
        try {
            if (searchResult.getCustomerDetails() == null) {
                LeadDetails lead = searchResult.getLeadDetails().get(0);
                worklist.setCustomerMobileNumber(lead.getCustomerPhone());
                worklist.setCustomerCode("");
                worklist.setCustomerName(Utils.checkNotNull(lead.getCustomerName()));
                worklist.setCustomerAddress(Utils.checkNotNull(Utils.checkNotNull(lead.getCustomerAddress())));
                worklist.setCustomerEmail("");
                worklist.setDmsCustomerId("");
                worklist.setState(Utils.checkNotNull(lead.getCustomerState()));
                worklist.setCity(Utils.checkNotNull(lead.getCustomerCity()));

                worklist.getVisitMetadata().setPinCode(Utils.checkNotNull(lead.getCustomerPincode()));
                worklist.setSource(Utils.checkNotNull(lead.getDmsSource()));
                worklist.setSourceType(Utils.checkNotNull(lead.getDmsSourceType()));

                // These are set to empty strings rather than left null, so the merge below will
                // not replace them with the previous visit's values.
                worklist.getVisitMetadata().setAlternateNumber("");
                worklist.getVisitMetadata().setGstinNumber("");
                worklist.getVisitMetadata().setCustomerCategory("");


            } else {
                worklist.setCustomerMobileNumber(searchResult.getCustomerDetails().getPhoneNumber());
                worklist.setCustomerCode(searchResult.getCustomerDetails().getCustomerCode());
                worklist.setCustomerName(Utils.checkNotNull(searchResult.getCustomerDetails().getCustomerFirstName()) + " " + Utils.checkNotNull(searchResult.getCustomerDetails().getCustomerLastName()));
                worklist.setCustomerAddress(Utils.checkNotNull(searchResult.getCustomerDetails().getAddressLine1()) + " " + Utils.checkNotNull(searchResult.getCustomerDetails().getAddressLine2()));
                worklist.setCustomerEmail(searchResult.getCustomerDetails().getEmailId());
                worklist.setDmsCustomerId(searchResult.getCustomerDetails().getCustomerID());
                worklist.setState(searchResult.getCustomerDetails().getState());
                worklist.setCity(searchResult.getCustomerDetails().getCity());

                worklist.getVisitMetadata().setPinCode(searchResult.getCustomerDetails().getPinCode());
                worklist.setSource(searchResult.getCustomerDetails().getSource());
                worklist.setSourceType(searchResult.getCustomerDetails().getSourceType());

                worklist.getVisitMetadata().setAlternateNumber(searchResult.getCustomerDetails().getContactPersonNumber());
                worklist.getVisitMetadata().setGstinNumber(searchResult.getCustomerDetails().getGstinNumber());
                worklist.getVisitMetadata().setCustomerCategory(searchResult.getCustomerDetails().getCustomerCategory());

            }

            // Only null fields are filled. For example, a pin code already taken from the customer
            // details is kept, while a manufacturing year, which no branch above sets, always
            // comes from the previous visit when present.
            if (searchResult.getVisitMetadata() != null) {
                if (worklist.getVisitMetadata().getInsuranceCompany() == null)
                    worklist.getVisitMetadata().setInsuranceCompany(searchResult.getVisitMetadata().getInsuranceCompany());
                if (worklist.getVisitMetadata().getGstinNumber() == null)
                    worklist.getVisitMetadata().setGstinNumber(searchResult.getVisitMetadata().getGstinNumber());
                if (worklist.getVisitMetadata().getManufacturingYear() == null)
                    worklist.getVisitMetadata().setManufacturingYear(searchResult.getVisitMetadata().getManufacturingYear());
                if (worklist.getVisitMetadata().getCustomerCategory() == null)
                    worklist.getVisitMetadata().setCustomerCategory(searchResult.getVisitMetadata().getCustomerCategory());
                if (worklist.getVisitMetadata().getAlternateNumber() == null)
                    worklist.getVisitMetadata().setAlternateNumber(searchResult.getVisitMetadata().getAlternateNumber());
                if (worklist.getVisitMetadata().getPinCode() == null)
                    worklist.getVisitMetadata().setPinCode(searchResult.getVisitMetadata().getPinCode());
            }

            // A non-empty source on the booking wins over the one from the customer or lead. An
            // empty one leaves the search value in place.
            if (Utils.checkNotEmpty(pickUpList.getDmsSource())) {
                worklist.setSource(pickUpList.getDmsSource());
            }

            if (Utils.checkNotEmpty(pickUpList.getDmsSourceType())) {
                worklist.setSourceType(pickUpList.getDmsSourceType());
            }
        } catch (Exception ex) {
            Log.v("sadasdsa", ex.toString());
        }
        return worklist;
    }

    /**
     * A null result means neither lookup found the vehicle or customer. The visit screen is then
     * opened as a new vehicle with fields copied from the booking and B2B status "0".
     */
    private void startNextActivity(SearchResult searchResult) {
        // Stores the booking number and the "Pickup" marker in preferences before launching,
        // separate from the intent extras set below.
        PrefUtils.setString(requireContext(), "dms_booking_id",pickUpList.getBookingNumber());
        Intent intent = new Intent(requireContext(), GateInCreateVisitActivity.class);

        PrefUtils.setString(requireContext(), "IsNewVehicle", "Pickup");

        if (searchResult == null) {
            intent.putExtra("isNewVehicle", true);
            intent.putExtra("selectedTask",convertBookingToPickUp(pickUpList));
            intent.putExtra("isB2B","0");
        } else {
            intent.putExtra("isNewVehicle", false);
            intent.putExtra("selectedTask",convertSearchToSA(searchResult));

            // Uses the customer's B2B approval value when present, and "0" otherwise, including
            // lead-only results.
            if(searchResult.getCustomerDetails() != null
                    && searchResult.getCustomerDetails().getB2bApprove() != null) {
                intent.putExtra("isB2B", searchResult.getCustomerDetails().getB2bApprove());
            } else {
                intent.putExtra("isB2B", "0");
            }
        }

        intent.putExtra("isBooking", pickUpList.getBookingNumber());
        startActivity(intent);
    }

    /**
     * Copies only the booking's own fields: vehicle number, make, model, customer name and phone,
     * pin code, and DMS source and type. Every other worklist field is left at its default.
     */
    private SaWorklist convertBookingToPickUp(PickUpList pickUpList) {
        saWorklist = new SaWorklist();

        saWorklist.setVehicleRegNum(pickUpList.getVehicleNumber());
        saWorklist.setCustomerName(pickUpList.getCustomerName());
        saWorklist.setCustomerMobileNumber(pickUpList.getCustomerPhone());
        saWorklist.setVehicleMakeId(pickUpList.getVehicleMake());
        saWorklist.setVehicleModelId(pickUpList.getVehicleModel());
        saWorklist.setVisitMetadata(new VisitMetadata());
        saWorklist.getVisitMetadata().setPinCode(pickUpList.getCustomerPincode());
        saWorklist.setSource(pickUpList.getDmsSource());
        saWorklist.setSourceType(pickUpList.getDmsSourceType());

        return saWorklist;
    }
}
