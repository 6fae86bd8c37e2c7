/*
 * Shows the drop-off task list and turns a tapped drop-off into the visit-creation screen.
 * onCreateView binds DropAdapter to the shared GateInLandingActivity.dropLists, shows the task
 * count and filters the adapter as the search text changes. Tapping an item stores it in dropList
 * and starts a vehicle lookup through HTTPService. That lookup's receiver either stops with a
 * toast, opens the next screen with the found record, or falls back to a customer lookup by phone,
 * whose receiver opens the next screen with or without a record. startNextActivity and both
 * converters read dropList, so it must be set before either lookup starts.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import jalbetia.cartalk.R;
import jalbetia.cartalk.databinding.DropOffFragmentBinding;
import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.model.serviceAdvisor.LeadDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pickupdrop.pickUp.PickUpList;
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

/**
 * Receives adapter callbacks through GIAdapterInterface, but acts only on phone taps and drop-off
 * item taps.
 */
public class dropOffFragment extends Fragment implements GIAdapterInterface {

    /**
     * Shown by searchVehicleVRM and dismissed only inside the two result receivers, so it stays up
     * across the chained customer lookup.
     */
    private ProgressDialog mDialog;
    /**
     * Static, and reassigned on every onCreateView, so it always refers to the most recently
     * created view of any instance.
     */
    public static DropOffFragmentBinding dropOffBinding;
    APIInterface apiInterface;
    /**
     * Set by onPhoneClick so the permission callback can dial it later; onResume resets it.
     */
    private String phoneNumber;
    /**
     * Item last tapped; supplies the registration number, phone, booking number and fallback
     * fields for both lookups and the next screen.
     */
    private DropList dropList;
    /**
     * Replaced with a fresh object on each convertBookingToPickUp call.
     */
    SaWorklist saWorklist = new SaWorklist();
    /**
     * Static like the binding, and replaced on every onCreateView.
     */
    public static DropAdapter mDropAdapter;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1234 is handled. The permission is checked again through
        // Utils.mayRequestContacts, and the number kept by onPhoneClick is dialled only if that
        // check passes.
        if (requestCode == 1234) {
            if (Utils.mayRequestContacts((Activity) requireContext())) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any number kept from an earlier onPhoneClick whenever the fragment resumes.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = null;
        }
    }

    /**
     * This callback and the other empty ones below do nothing in this fragment.
     */
    @Override
    public void onClick() {
    }

    @Override
    public void onItemClickListener(GateinWorklist gateinWorklist) {
    }

    @Override
    public void onItemClickListenerPickUp(PickUpList pickUpList) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        dropOffBinding = DropOffFragmentBinding.inflate(inflater, container, false);
        View root = dropOffBinding.getRoot();
        // Passed only to the adapter; this fragment sends its own lookups through HTTPService
        // instead.
        apiInterface = APIClient.getAPIClient(requireContext()).create(APIInterface.class);
        mDialog = new ProgressDialog(requireContext());
        String greeting = "Hello " + PrefUtils.getString(requireContext(), "username");
        dropOffBinding.titleHeaderName.setText(greeting);

        mDropAdapter = new DropAdapter(apiInterface, requireContext(),this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        dropOffBinding.dropListView.setLayoutManager(linearLayoutManager);
        dropOffBinding.dropListView.setAdapter(mDropAdapter);
        // Counts the full shared list before any filtering. onSearch is empty here, so the header
        // keeps this unfiltered total while the search text narrows the list.
        updateTaskCount(GateInLandingActivity.dropLists.size());
        mDropAdapter.onDataChanged(GateInLandingActivity.dropLists);

        dropOffBinding.etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the whole current text, so the adapter filter always
                // sees the complete query.
                mDropAdapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        return root;
    }

    @Override
    public void onSearch(int count) {
    }

    public void updateTaskCount(int count) {

        // count both picks the plural form and fills the format argument; for example, 3 selects
        // the "other" form in English and shows 3.
        dropOffBinding.titleTaskCount.setText(getResources()
                .getQuantityString(R.plurals.taskNumber, count, count));
    }

    @Override
    public void onPhoneClick(String phoneNumber) {
        // Stored before the permission check so onRequestPermissionsResult can dial the same
        // number if permission is granted later.
        this.phoneNumber = phoneNumber;
        // When this check fails nothing is dialled here; the call depends on the later permission
        // result.
        if (Utils.mayRequestContacts((Activity) requireContext())) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                // ACTION_CALL throws SecurityException without call permission; the exception is
                // only printed and the user sees nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

            } else {
                // Covers both a null and an empty number.
                Toast.makeText(requireContext(), "Couldn't find phone number for this customer",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClickListenerDrop(DropList dropList) {
        // Must be assigned before the lookup, because the receivers and converters read this field
        // rather than a parameter.
        this.dropList = dropList;
        searchVehicleVRM();
    }

    private void searchVehicleVRM() {
        try {
            // The dialog stays up until one of the receivers dismisses it.
            mDialog.show();
            mDialog.setMessage("Getting order details, please wait");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(requireContext(),
                    "authToken"));
            // Uppercased before sending, so a stored "ab12cd" is searched as "AB12CD".
            jsonObject.put("VehicleRegNo", dropList.getVehicleNumber()
                    .toUpperCase());

            // HTTPService gets the endpoint path, the receiver, a response key, the JSON body and
            // a controller class name as extras. Results come back through the receiver on the
            // Handler, which new Handler() binds to the calling thread's Looper.
            Intent i = new Intent(Intent.ACTION_SYNC, null, requireContext(),
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(vehicleSearchReceiverVRM);
            i.putExtra("url", "getpreviousvisits.php");
            i.putExtra("receiver", receiver);
            i.putExtra("response_key", "vrmVehicleSearch");
            i.putExtra("json_request", jsonObject.toString());
            i.putExtra("controller_name", GenericController.class.getName());
            requireContext().startService(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchCustomerVRM() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(requireContext(), "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(requireContext(),
                    "authToken"));
            // Searches by the drop-off's customer phone. No dialog is shown here because this runs
            // only from vehicleSearchReceiverVRM, which leaves the vehicle lookup's dialog open on
            // these paths.
            jsonObject.put("searchKey", dropList.getCustomerPhone());

            Intent i = new Intent(Intent.ACTION_SYNC, null, requireContext(),
                    HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(customerSearchReceiver);
            i.putExtra("url", "searchcustomer.php");
            i.putExtra("receiver", receiver);
            i.putExtra("response_key", "customerSearch");
            i.putExtra("json_request", jsonObject.toString());
            i.putExtra("controller_name", GenericController.class.getName());
            requireContext().startService(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, parses RESULT into a SearchResult and opens the next screen with it. A failure
     * with error_code 1000 only shows the connectivity toast. Any other failure or other result
     * code opens the next screen as a new vehicle by passing null.
     */
    ServerResultReceiver.Receiver customerSearchReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // INITIATE_REQUEST is ignored, so the dialog stays visible while the request is in
            // progress.
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    mDialog.dismiss();
                    JSONObject jsonObject;
                    try {
                        // RESULT goes through JSONObject before Gson. A malformed body throws
                        // JSONException, which is printed, and no screen is opened.
                        jsonObject = new JSONObject(resultData.getString("RESULT"));
                        mDialog.dismiss();
                        SearchResult result = new Gson().fromJson(jsonObject.toString(),
                                SearchResult.class);
                        startNextActivity(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    mDialog.dismiss();
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(requireContext(),
                                "Please connect to internet and try again", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        startNextActivity(null);
                    }
                } else {
                    mDialog.dismiss();
                    startNextActivity(null);
                }
            }
        }
    };

    /**
     * On success, opens the next screen with the found record. On failure, it first checks
     * error_object for an open order on this vehicle, then picks between the connectivity toast
     * and the customer lookup. Any other code goes straight to the customer lookup.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    mDialog.dismiss();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultData.getString("RESULT"));
                        mDialog.dismiss();
                        SearchResult result = new Gson().fromJson(jsonObject.toString(), SearchResult.class);
                        startNextActivity(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    // Navigation stops only when error_object has ErrorDescription and
                    // orderDetails.vehicleExists is true. A missing or unparsable error_object is
                    // printed and falls through to the error_code check below.
                    try {
                        JSONObject errorObject =
                                new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription") && errorObject.has("orderDetails")) {
                            if (errorObject.getJSONObject("orderDetails").has("vehicleExists") &&
                                    errorObject.getJSONObject("orderDetails").
                                            getBoolean("vehicleExists")) {
                                mDialog.dismiss();
                                Toast.makeText(requireContext(),
                                        "Open order for vehicle alredy exists. Please contact " +
                                                "team", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // error_code 1000 ends the flow with the connectivity toast. Any other code
                    // continues to the customer search by phone, with the dialog still open.
                    if (resultData.getInt("error_code") == 1000) {
                        mDialog.dismiss();
                        Toast.makeText(requireContext(),
                                "Please connect to internet and try again", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        searchCustomerVRM();
                    }
                } else {
                    // Any result code other than initiate, success or failure also falls back to
                    // the customer search.
                    searchCustomerVRM();
                }
            }
        }
    };

    /**
     * Builds the intent for GateInCreateVisitActivity. A null result means no record was found, so
     * the task is built from the drop-off itself; otherwise it is built from the search result.
     * Both paths set isNewVehicle, selectedTask, isB2B and isBooking.
     */
    private void startNextActivity(SearchResult result) {
        Intent intent = new Intent(requireContext(), GateInCreateVisitActivity.class);
        // Written to preferences before the launch, on both the null and non-null paths.
        PrefUtils.setString(requireContext(), "IsNewVehicle", "DropOff");
        // Marks a new vehicle, takes the task fields from dropList and fixes isB2B to "0".
        if (result == null) {
            intent.putExtra("isNewVehicle", true);
            intent.putExtra("selectedTask", convertBookingToPickUp(dropList));
            intent.putExtra("isB2B", "0");
        } else {
            intent.putExtra("isNewVehicle", false);
            intent.putExtra("selectedTask", convertSearchToSA(result));
            // Falls back to "0" when customer details or their b2bApprove value are null.
            if (result.getCustomerDetails() != null &&
                    result.getCustomerDetails().getB2bApprove() != null) {
                intent.putExtra("isB2B", result.getCustomerDetails().getB2bApprove());
            } else {
                intent.putExtra("isB2B", "0");
            }
        }

        // The booking number always comes from the tapped drop-off, whatever the search returned.
        intent.putExtra("isBooking", dropList.getBookingNumber());
        startActivity(intent);
    }

    /**
     * Copies the drop-off's vehicle, customer, pin code and source fields into a new SaWorklist.
     * The result is also stored in the saWorklist field.
     */
    private SaWorklist convertBookingToPickUp(DropList dropList) {
        saWorklist = new SaWorklist();
        saWorklist.setVehicleRegNum(dropList.getVehicleNumber());
        saWorklist.setCustomerName(dropList.getCustomerName());
        saWorklist.setCustomerMobileNumber(dropList.getCustomerPhone());
        saWorklist.setVehicleMakeId(dropList.getVehicleMake());
        saWorklist.setVehicleModelId(dropList.getVehicleModel());
        // The VisitMetadata must exist before the pin code is written through getVisitMetadata.
        saWorklist.setVisitMetadata(new VisitMetadata());
        saWorklist.getVisitMetadata().setPinCode(dropList.getCustomerPincode());
        saWorklist.setSource(dropList.getDmsSource());
        saWorklist.setSourceType(dropList.getDmsSourceType());
        return saWorklist;
    }

    /**
     * Merges a search result into a new SaWorklist. Vehicle fields come from vehicleDetails or
     * fall back to dropList. Customer fields come from customerDetails or the first lead. Metadata
     * fills only fields still null. Non-empty drop-off source values override last.
     */
    private SaWorklist convertSearchToSA(SearchResult result) {
        SaWorklist worklist = new SaWorklist();

        // Created first so the insurance provider below can be written into it.
        worklist.setVisitMetadata(new VisitMetadata());

        if (result.getVehicleDetails() != null) {
            worklist.setVehicleRegNum(result.getVehicleDetails().getVehicleNumber());
            worklist.setVehicleMakeId(result.getVehicleDetails().getMakeId());
            worklist.setVehicleModelId(result.getVehicleDetails().getModelId());
            worklist.setOdometerReading(result.getVehicleDetails().getOdometerReading());
            worklist.setVehicleEngineNum(result.getVehicleDetails().getEngineNumber());
            worklist.setVehicleChassisNum(result.getVehicleDetails().getChassisNumber());
            worklist.setVehicleVariantId(result.getVehicleDetails().getVariantId());
            worklist.setVehicleFuelType(result.getVehicleDetails().getFuelType());
            worklist.setInsuranceExpiryDate(result.getVehicleDetails().getInsuranceExpDate());
            worklist.setDmsVehicleId(result.getVehicleDetails().getVehicleID());

            if (result.getVehicleDetails().getInsuranceProvider() != null) {
                worklist.getVisitMetadata().setInsuranceCompany(result.getVehicleDetails().
                        getInsuranceProvider());
            }
        } else {
            worklist.setVehicleRegNum(dropList.getVehicleNumber());
            worklist.setVehicleMakeId(dropList.getVehicleMake());
            worklist.setVehicleModelId(dropList.getVehicleModel());
            // Replaces the metadata with another empty one; nothing has been written to it by this
            // point.
            worklist.setVisitMetadata(new VisitMetadata());
        }

        // Any exception from here on stops the copying silently, and the worklist is returned with
        // only the fields set so far.
        try {
            if (result.getCustomerDetails() == null) {
                // Only the first lead is used. An empty or null lead list throws here, leaving
                // only the vehicle fields filled.
                LeadDetails leadDetails = result.getLeadDetails().get(0);
                worklist.setCustomerMobileNumber(leadDetails.getCustomerPhone());
                worklist.setCustomerCode("");
                worklist.setCustomerName(Utils.checkNotNull(leadDetails.getCustomerName()));
                worklist.setCustomerAddress(
                        Utils.checkNotNull(Utils.checkNotNull(leadDetails.getCustomerAddress())));
                worklist.setCustomerEmail("");
                worklist.setDmsCustomerId("");
                worklist.setState(Utils.checkNotNull(leadDetails.getCustomerState()));
                worklist.setCity(Utils.checkNotNull(leadDetails.getCustomerCity()));
                worklist.getVisitMetadata().setPinCode(
                        Utils.checkNotNull(leadDetails.getCustomerPincode()));
                worklist.setSource(Utils.checkNotNull(leadDetails.getDmsSource()));
                worklist.setSourceType(Utils.checkNotNull(leadDetails.getDmsSourceType()));
                worklist.getVisitMetadata().setAlternateNumber("");
                worklist.getVisitMetadata().setGstinNumber("");
                worklist.getVisitMetadata().setCustomerCategory("");
            } else {
                worklist.setCustomerMobileNumber(result.getCustomerDetails().getPhoneNumber());
                worklist.setCustomerCode(result.getCustomerDetails().getCustomerCode());
                // First and last names are joined with a single space, and the two address lines
                // are joined the same way below.
                worklist.setCustomerName(
                        Utils.checkNotNull(result.getCustomerDetails().getCustomerFirstName()) +
                                " " +
                                Utils.checkNotNull(result.getCustomerDetails().getCustomerLastName()));
                worklist.setCustomerAddress(
                        Utils.checkNotNull(result.getCustomerDetails().getAddressLine1()) + " " +
                                Utils.checkNotNull(result.getCustomerDetails().getAddressLine2()));
                worklist.setCustomerEmail(result.getCustomerDetails().getEmailId());
                worklist.setDmsCustomerId(result.getCustomerDetails().getCustomerID());
                worklist.setState(result.getCustomerDetails().getState());
                worklist.setCity(result.getCustomerDetails().getCity());
                worklist.getVisitMetadata().setPinCode(
                        result.getCustomerDetails().getPinCode());
                worklist.setSource(result.getCustomerDetails().getSource());
                worklist.setSourceType(result.getCustomerDetails().getSourceType());
                worklist.getVisitMetadata().setAlternateNumber(
                        result.getCustomerDetails().getContactPersonNumber());
                worklist.getVisitMetadata().setGstinNumber(
                        result.getCustomerDetails().getGstinNumber());
                worklist.getVisitMetadata().setCustomerCategory(
                        result.getCustomerDetails().getCustomerCategory());
            }

            // Copies a value only when the field is still null, so earlier values win. The lead
            // path sets gstin to "", which is not null and is kept, while the customer path copies
            // a null gstin that gets replaced here.
            if (result.getVisitMetadata() != null) {
                if (worklist.getVisitMetadata().getInsuranceCompany() == null) {
                    worklist.getVisitMetadata().setInsuranceCompany(
                            result.getVisitMetadata().getInsuranceCompany());
                }
                if (worklist.getVisitMetadata().getGstinNumber() == null) {
                    worklist.getVisitMetadata().setGstinNumber(
                            result.getVisitMetadata().getGstinNumber());
                }
                if (worklist.getVisitMetadata().getManufacturingYear() == null) {
                    worklist.getVisitMetadata().setManufacturingYear(
                            result.getVisitMetadata().getManufacturingYear());
                }
                if (worklist.getVisitMetadata().getCustomerCategory() == null) {
                    worklist.getVisitMetadata().setCustomerCategory(
                            result.getVisitMetadata().getCustomerCategory());
                }
                if (worklist.getVisitMetadata().getAlternateNumber() == null) {
                    worklist.getVisitMetadata().setAlternateNumber(
                            result.getVisitMetadata().getAlternateNumber());
                }
                if (worklist.getVisitMetadata().getPinCode() == null) {
                    worklist.getVisitMetadata().setPinCode(
                            result.getVisitMetadata().getPinCode());
                }
            }

            // Non-empty source values on the drop-off override whatever the lead or customer
            // record supplied.
            if (Utils.checkNotEmpty(dropList.getDmsSource())) {
                worklist.setSource(dropList.getDmsSource());
            }
            if (Utils.checkNotEmpty(dropList.getDmsSourceType())) {
                worklist.setSourceType(dropList.getDmsSourceType());
            }
        } catch (Exception ignored) {

        }

        // Returned even when the try block stopped early.
        return worklist;
    }

}
