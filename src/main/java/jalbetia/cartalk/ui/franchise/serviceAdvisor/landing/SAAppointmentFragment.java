/*
 * Lists the service advisor's appointments and turns a tapped appointment into a create-visit
 * screen. onCreate reads the stored worklist JSON from SQLite once and keeps its appointments, and
 * onViewCreated shows them in a RecyclerView whose adapter filters on the search box text. A tap
 * stores the item in selectedWorklist, clears vahan and starts a lookup chain. The chain is a
 * vehicle search by registration, then a customer search by phone, then falling back to the
 * booking's own data. Each HTTPService reply comes back through a ServerResultReceiver callback,
 * which converts the result into an SaWorklist and opens CGCreateVisitActivity, or shows a toast.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.SAWorklistTable;
import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklistParent;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VahanDetails;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pickupdrop.dropOff.DropList;
import jalbetia.cartalk.service.pickupdrop.pickUp.PickUpList;
import jalbetia.cartalk.ui.franchise.gatein.landing.GIAdapterInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GITaskListAdapter;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGCreateVisitActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SAAppointmentFragment extends Fragment implements GIAdapterInterface {

    private static final String SA_APPOINTMENT = "saAppointment";
    private View view;
    private RecyclerView workListView;
    private GITaskListAdapter mAdapter;
    private DatabaseHandler mDBHandler;
    private SQLiteDatabase db;
    /**
     * Raw worklist JSON as read from the database; it is only parsed inside onCreate.
     */
    private String saWorklistDB = "";
    /**
     * Stays null if the database read or the Gson parse fails, because the exception is caught and
     * only printed.
     */
    private ArrayList<GateinWorklist> appointmentList;
    LinearLayout noTaskListLayout;
    ProgressDialog mProgressDialog;
    static Logger log = Logger.getLogger(SAAppointmentFragment.class);
    /**
     * Set on every tap and read later by both converters and by startNextActivity, so each network
     * reply is applied to the most recently tapped appointment.
     */
    private GateinWorklist selectedWorklist;
    /**
     * Vehicle registry details taken from the vehicle search reply and passed on to the
     * create-visit screen.
     */
    private VahanDetails vahan;
    boolean clicked;


    /**
     * Takes no arguments and puts nothing in a Bundle; all data is loaded from the database in
     * onCreate.
     */
    public static SAAppointmentFragment newInstance() {
        SAAppointmentFragment fragment = new SAAppointmentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mDBHandler = new DatabaseHandler(getActivity());
            db = mDBHandler.getWritableDatabase();
            // The database is closed straight after this read because only the JSON string is
            // kept.
            saWorklistDB = SAWorklistTable.getSAWorkList("1", db);
            db.close();
            mDBHandler.close();

            // Gson returns null for a null or empty string, so the next call then throws and is
            // caught, leaving appointmentList null.
            SaWorklistParent saWorklist = new Gson().fromJson(saWorklistDB, SaWorklistParent.class);
            appointmentList = saWorklist.getSaAppointments();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sa_worklist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not cancelable, so it only goes away when a receiver callback dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        String theName = "Hello " + PrefUtils.getString(getActivity(), "username");

        ((TextView) view.findViewById(R.id.title_header_name)).setText(theName);
        ((ImageView) view.findViewById(R.id.filterIv)).setVisibility(View.GONE);

        noTaskListLayout = view.findViewById(R.id.no_order_layout);
        workListView = view.findViewById(R.id.listView);
        mAdapter = new GITaskListAdapter(getActivity(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        workListView.setLayoutManager(mLayoutManager);
        workListView.setAdapter(mAdapter);

        // Three cases: an empty list shows the no-task layout, a non-empty list sets the count and
        // feeds the adapter, and a null list (a failed load) leaves both views in their layout
        // defaults.
        if (appointmentList != null && appointmentList.size() == 0) {
            showNoTaskList();
        } else if (appointmentList != null) {
            updateTaskCount(appointmentList.size());
            showTaskList();
            mAdapter.onDataChanged(appointmentList);
        }

        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the adapter's items; the header count changes only
                // when onSearch is called.
                mAdapter.getFilter().filter(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSearch(int listSize) {
        // Keeps the header count in step with the number of items left after filtering.
        updateTaskCount(listSize);
    }

    @Override
    public void onPhoneClick(String number) {
        // Dials only when Utils.mayRequestContacts returns true; otherwise nothing happens on this
        // tap.
        if (Utils.mayRequestContacts(getActivity())) {
            if (!TextUtils.isEmpty(number)) {
                try {
                    // ACTION_CALL dials without the user confirming and needs the call permission,
                    // so a SecurityException is caught instead of crashing the fragment.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), "Couldn't find phone number for this customer", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick() {

    }

    /**
     * getQuantityString picks the plural form for count and also formats count into it, so a count
     * of 1 and a count of 5 can read differently.
     */
    public void updateTaskCount(int count) {
        ((TextView) view.findViewById(R.id.title_task_count)).setText(getResources().getQuantityString(R.plurals.taskNumber, count, count));
    }

    /**
     * Exactly one of the list and the empty-state layout is visible after either of these two
     * methods.
     */
    public void showTaskList() {
        workListView.setVisibility(View.VISIBLE);
        noTaskListLayout.setVisibility(View.GONE);
    }

    public void showNoTaskList() {
        workListView.setVisibility(View.GONE);
        noTaskListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For service advisor
     */
    private void searchVehicleVRM() {
        // Requires selectedWorklist to have a non-null vehicle number. The registration is
        // upper-cased, so "ab12cd" is sent as "AB12CD". The reply goes to
        // vehicleSearchReceiverVRM.
        try {
            mProgressDialog.show();
            mProgressDialog.setMessage("Getting order details, please wait");
            JSONObject json = new JSONObject();
            json.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            json.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            json.put("VehicleRegNo", selectedWorklist.getVehicleNumber().toUpperCase());

            Intent msgIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            // A Handler made with no arguments binds to the calling thread's looper, so the
            // callback runs on the main thread and can touch views.
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(vehicleSearchReceiverVRM);
            msgIntent.putExtra("url", "getpreviousvisits.php");
            msgIntent.putExtra("receiver", receiver);
            // response_key and controller_name are passed to HTTPService with the request so it
            // can tell how to handle the reply.
            msgIntent.putExtra("response_key", "vrmVehicleSearch");
            msgIntent.putExtra("json_request", json.toString());
            msgIntent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(msgIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchCustomerVRM() {
        try {
            // This method is also the fallback after a failed vehicle search, which leaves the
            // dialog open, so the dialog is shown only if it is not already visible.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                mProgressDialog.setMessage("Getting order details, please wait");
            }
            JSONObject json = new JSONObject();
            json.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            json.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            // Searches by the appointment's phone number, which can be null when this runs as the
            // fallback from the vehicle search.
            json.put("searchKey", selectedWorklist.getCustomerPhone());

            Intent msgIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(customerSearchReceiver);
            msgIntent.putExtra("url", "searchcustomer.php");
            msgIntent.putExtra("receiver", receiver);
            msgIntent.putExtra("response_key", "customerSearch");
            msgIntent.putExtra("json_request", json.toString());
            msgIntent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(msgIntent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null searchResult means a new vehicle built only from the booking, with isB2B "0". A
     * non-null searchResult is treated as a known vehicle, and isB2B is taken from the customer's
     * b2bApprove when that is present, otherwise "0".
     */
    private void startNextActivity(SearchResult searchResult) {
        Intent createVisitIntent = new Intent(requireContext(), CGCreateVisitActivity.class);
        if (searchResult == null) {
            createVisitIntent.putExtra("isNewVehicle", true);
            createVisitIntent.putExtra("isB2B", "0");
            createVisitIntent.putExtra("selectedTask", convertBookingToSA(selectedWorklist));
        } else {
            createVisitIntent.putExtra("selectedTask", convertSearchToSA(searchResult));
            createVisitIntent.putExtra("isNewVehicle", false);
            if (null != searchResult.getCustomerDetails() && null != searchResult.getCustomerDetails().getB2bApprove())
                createVisitIntent.putExtra("isB2B", searchResult.getCustomerDetails().getB2bApprove());
            else
                createVisitIntent.putExtra("isB2B", "0");
        }

        // vahan is assigned only by the vehicle search receiver. On a path that skips it, this is
        // null, as each tap clears it.
        createVisitIntent.putExtra("vahanDetail", vahan);
        // The booking number is passed in every case, including known vehicles.
        createVisitIntent.putExtra("isBooking", selectedWorklist.getBookingNumber());
        startActivity(createVisitIntent);

    }

    /**
     * Vehicle fields come from the search when it has vehicle details and from the tapped booking
     * otherwise. Customer fields always come from the search, so getCustomerDetails must be
     * non-null; both receivers check this before calling. Visit metadata from the search fills
     * only fields that are still null. The booking's DMS source and source type override last.
     */
    private SaWorklist convertSearchToSA(SearchResult result) {
        SaWorklist saWorklist = new SaWorklist();
        saWorklist.setVisitMetadata(new VisitMetadata());

        if (result.getVehicleDetails() != null) {
            saWorklist.setVehicleRegNum(result.getVehicleDetails().getVehicleNumber());
            saWorklist.setVehicleMakeId(result.getVehicleDetails().getMakeId());
            saWorklist.setVehicleModelId(result.getVehicleDetails().getModelId());
            saWorklist.setOdometerReading(result.getVehicleDetails().getOdometerReading());
            saWorklist.setVehicleEngineNum(result.getVehicleDetails().getEngineNumber());
            saWorklist.setVehicleChassisNum(result.getVehicleDetails().getChassisNumber());
            saWorklist.setVehicleVariantId(result.getVehicleDetails().getVariantId());
            saWorklist.setVehicleFuelType(result.getVehicleDetails().getFuelType());
            saWorklist.setInsuranceExpiryDate(result.getVehicleDetails().getInsuranceExpDate());
            saWorklist.setDmsVehicleId(result.getVehicleDetails().getVehicleID());

            // Left null when the provider is missing, so the visit-metadata merge below can still
            // supply an insurance company.
            if (result.getVehicleDetails().getInsuranceProvider() != null) {
                saWorklist.getVisitMetadata().setInsuranceCompany(result.getVehicleDetails().getInsuranceProvider());
            }
        } else {
            saWorklist.setVehicleRegNum(selectedWorklist.getVehicleNumber());
            saWorklist.setVehicleMakeId(selectedWorklist.getVehicleMake());
            saWorklist.setVehicleModelId(selectedWorklist.getVehicleModel());
            saWorklist.setVisitMetadata(new VisitMetadata());
        }
        saWorklist.setCustomerMobileNumber(result.getCustomerDetails().getPhoneNumber());
        saWorklist.setCustomerCode(result.getCustomerDetails().getCustomerCode());
        // First and last names are joined with one space, and so are the two address lines.
        saWorklist.setCustomerName(Utils.checkNotNull(result.getCustomerDetails().getCustomerFirstName()) + " "
                + Utils.checkNotNull(result.getCustomerDetails().getCustomerLastName()));
        saWorklist.setCustomerAddress(Utils.checkNotNull(result.getCustomerDetails().getAddressLine1()) + " "
                + Utils.checkNotNull(result.getCustomerDetails().getAddressLine2()));
        saWorklist.setCustomerEmail(result.getCustomerDetails().getEmailId());
        saWorklist.setDmsCustomerId(result.getCustomerDetails().getCustomerID());
        saWorklist.setState(result.getCustomerDetails().getState());
        saWorklist.setCity(result.getCustomerDetails().getCity());
        saWorklist.getVisitMetadata().setPinCode(result.getCustomerDetails().getPinCode());
        saWorklist.setSource(result.getCustomerDetails().getSource());
        saWorklist.setSourceType(result.getCustomerDetails().getSourceType());
        saWorklist.getVisitMetadata().setAlternateNumber(result.getCustomerDetails().getContactPersonNumber());
        saWorklist.getVisitMetadata().setGstinNumber(result.getCustomerDetails().getGstinNumber());
        saWorklist.getVisitMetadata().setCustomerCategory(result.getCustomerDetails().getCustomerCategory());

        // Earlier values win. For example, if the customer details gave no GSTIN but the previous
        // visit metadata has one, that one is used; if both have one, the customer's GSTIN is
        // kept.
        if (result.getVisitMetadata() != null) {

            if (saWorklist.getVisitMetadata().getInsuranceCompany() == null)
                saWorklist.getVisitMetadata().setInsuranceCompany(result.getVisitMetadata().getInsuranceCompany());
            if (saWorklist.getVisitMetadata().getGstinNumber() == null)
                saWorklist.getVisitMetadata().setGstinNumber(result.getVisitMetadata().getGstinNumber());
            // No earlier step sets the manufacturing year, so it comes only from the visit
            // metadata.
            if (saWorklist.getVisitMetadata().getManufacturingYear() == null)
                saWorklist.getVisitMetadata().setManufacturingYear(result.getVisitMetadata().getManufacturingYear());

            if (saWorklist.getVisitMetadata().getCustomerCategory() == null)
                saWorklist.getVisitMetadata().setCustomerCategory(result.getVisitMetadata().getCustomerCategory());

            if (saWorklist.getVisitMetadata().getAlternateNumber() == null)
                saWorklist.getVisitMetadata().setAlternateNumber(result.getVisitMetadata().getAlternateNumber());

            if (saWorklist.getVisitMetadata().getPinCode() == null)
                saWorklist.getVisitMetadata().setPinCode(result.getVisitMetadata().getPinCode());
        }

        // A non-empty source on the booking replaces the one from the customer record.
        if (Utils.checkNotEmpty(selectedWorklist.getDmsSource())) {
            saWorklist.setSource(selectedWorklist.getDmsSource());
        }

        if (Utils.checkNotEmpty(selectedWorklist.getDmsSourceType())) {
            saWorklist.setSourceType(selectedWorklist.getDmsSourceType());
        }

        return saWorklist;
    }

    /**
     * Used when no search result exists. Only booking data is copied, with the pickup address used
     * as the customer address.
     */
    private SaWorklist convertBookingToSA(GateinWorklist booking) {
        SaWorklist w = new SaWorklist();

        w.setVehicleRegNum(booking.getVehicleNumber());
        w.setCustomerName(booking.getCustomerName());
        w.setSourceType(booking.getDmsSourceType());
        w.setSource(booking.getDmsSource());
        w.setCustomerAddress(booking.getPickupAddress());
        w.setCity(booking.getCustomerCity());
        w.setState(booking.getCustomerState());
        w.setCustomerMobileNumber(booking.getCustomerPhone());
        w.setVehicleMakeId(booking.getVehicleMake());
        w.setVehicleModelId(booking.getVehicleModel());
        w.setVisitMetadata(new VisitMetadata());
        // The VisitMetadata is created just above so that the pin code has somewhere to be stored.
        w.getVisitMetadata().setPinCode(booking.getCustomerPincode());

        return w;
    }

    /**
     * Handles the reply to searchVehicleVRM. Success opens the next screen. A failure either stops
     * with a toast or falls back to the customer search.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The screen may be closed or turned by the time the response arrives.
            if (getActivity() == null)
                return;

            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT: // success
                    mProgressDialog.dismiss();
                    try {
                        JSONObject result = new JSONObject(resultData.getString("RESULT"));
                        String resp = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                        log.info("Success for vehicle search vrm " + resp);

                        mProgressDialog.dismiss();

                        SearchResult searchResult = new Gson().fromJson(result.toString(), SearchResult.class);
                        // Stored before branching, so the next screen receives the registry
                        // details whether the vehicle is known or new.
                        vahan = searchResult.getVahanDetails();

                        // Both vehicle and customer details are needed to treat the vehicle as
                        // known; with only one of them it continues as a new vehicle built from
                        // the booking.
                        if (searchResult.getVehicleDetails() != null && searchResult.getCustomerDetails() != null) {
                            startNextActivity(searchResult);
                        } else {
                            startNextActivity(null);
                        }
                    } catch (JSONException e) {
                        String resp = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                        log.info("Error for vehicle search vrm " + resp);
                        e.printStackTrace();
                    }
                    break;

                // An open order for the vehicle stops the flow with a toast, and error code 1000
                // shows a connectivity toast. Any other failure goes on to the customer search
                // with the dialog still showing.
                case ServerResultReceiver.FAILURE_RESULT: // failure
                    log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                    String error_message = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure in vehicle search vrm " + error_message);
                    JSONObject error_obj = null;
                    try {
                        error_obj = new JSONObject(resultData.getString("error_object"));
                        if (error_obj.has("ErrorDescription")) {
                            // Only when the error object holds an ErrorDescription, an
                            // orderDetails object and a true vehicleExists value is the flow
                            // stopped here.
                            if (error_obj.has("orderDetails") && error_obj.getJSONObject("orderDetails").has("vehicleExists")) {
                                boolean open = error_obj.getJSONObject("orderDetails").getBoolean("vehicleExists");
                                if (open) {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(getActivity(), "Open order for vehicle alredy exists. Please contact team", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        searchCustomerVRM();
                    }
                    break;

                // The request has only started, so the dialog stays up and nothing changes.
                case ServerResultReceiver.INITIATE_REQUEST: // no action
                    break;

                // An unrecognised result code is handled like a recoverable failure and falls back
                // to the customer search.
                default:
                    log.info("Failure in vehicle search vrm No result Code satisfied");
                    searchCustomerVRM();
                    break;
            }
        }
    };

    /**
     * Handles the reply to searchCustomerVRM. This is the last lookup step, so every outcome
     * except the connectivity error opens the create-visit screen.
     */
    ServerResultReceiver.Receiver customerSearchReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The screen may be closed or turned by the time the response arrives.
            if (getActivity() == null)
                return;

            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT: // success
                    mProgressDialog.dismiss();
                    try {
                        JSONObject result = new JSONObject(resultData.getString("RESULT"));
                        String response = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                        log.info("Success for customer search " + response);

                        mProgressDialog.dismiss();
                        SearchResult searchResult = new Gson().fromJson(result.toString(), SearchResult.class);
                        // Only customer details are required here; convertSearchToSA then takes
                        // the vehicle fields from the booking if the reply has none.
                        if (searchResult.getCustomerDetails() != null) {
                            startNextActivity(searchResult);
                        } else {
                            startNextActivity(null);
                        }
                    } catch (JSONException e) {
                        String resp = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse";
                        log.info("Error for customer search " + resp);
                        e.printStackTrace();
                    }
                    break;

                case ServerResultReceiver.FAILURE_RESULT: // failure
                    log.info("Failure in customer search " + resultData.getInt("error_code"));
                    String error_message = resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse";
                    log.info("Failure in customer search " + error_message);
                    // Dismissed before branching, because both branches end the lookup chain.
                    mProgressDialog.dismiss();
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any failure other than a connectivity error still continues with a new
                        // visit built from the booking.
                        startNextActivity(null);
                    }

                    break;

                case ServerResultReceiver.INITIATE_REQUEST: // no action
                    break;

                default:
                    // An unknown result code also ends the chain with a visit built from the
                    // booking.
                    mProgressDialog.dismiss();
                    log.info("Failure in customer search No result Code satisfied");
                    startNextActivity(null);
                    break;

            }
        }
    };

    @Override
    public void onItemClickListener(GateinWorklist task) {
        selectedWorklist = task;
        vahan = null;
        if (selectedWorklist.getVehicleNumber() != null) {
            searchVehicleVRM();
        } else if (selectedWorklist.getCustomerPhone() != null) {
            searchCustomerVRM();
        } else {
            startNextActivity(null);
        }
    }

    @Override
    public void onItemClickListenerPickUp(PickUpList task) {

    }

    @Override
    public void onItemClickListenerDrop(DropList task) {

    }
}
