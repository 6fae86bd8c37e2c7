/*
 * Runs the search step before a service visit is created: the user looks up a vehicle by
 * registration number, or a customer by mobile number or customer code, and sees what the server
 * found before a prepared SaWorklist is handed to a create-visit screen. Each lookup is an intent
 * to HTTPService whose ServerResultReceiver calls one of the receiver fields, which dismiss the
 * shared progress dialog and switch layouts. A vehicle search chains getpreviousvisits.php into a
 * gate-status check that picks the layout and starts a Retrofit alert fetch; MOEV accounts also
 * fetch alerts and odometer. The searchResult, vehicleNo, customerSearchValue and task fields
 * carry state between these callbacks and the final click.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import static android.view.View.GONE;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.VahanDateDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.LeadDetails;
import jalbetia.cartalk.model.serviceAdvisor.MoevVehicleAlert;
import jalbetia.cartalk.model.serviceAdvisor.MoevVehicleAlertResponse;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.model.serviceAdvisor.VahanDetails;
import jalbetia.cartalk.model.serviceAdvisor.VisitMetadata;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.pojo.genericResponse;
import jalbetia.cartalk.service.pojo.vehicleAlertResponse;
import jalbetia.cartalk.service.retrofit.APIClient;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.alert.AdapterAlertList;
import jalbetia.cartalk.ui.alert.MoevAdapterAlertList;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener in three roles: clicks on the two search buttons and the button
 * layout, changes of the customer search radio group, and editor actions from the vehicle, phone
 * and code fields. Every route ends in actionSearchVehicle, actionSearchCustomer or the proceed
 * branch of onClick.
 */
public class CGVehicleSearchActivity extends GenericActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

    /**
     * One logger shared by all instances; the receivers log raw server payloads and error codes
     * through it.
     */
    static Logger log = Logger.getLogger(CGVehicleSearchActivity.class);
    /**
     * The single task built up across searches and sent on the proceed click. Failure branches
     * store the typed mobile number or registration number in it, and onClick later fills it from
     * searchResult, so values set by an earlier search stay in it unless a later one overwrites
     * them.
     */
    private final SaWorklist task = new SaWorklist();
    /**
     * Set by actionSearchCustomer only after validation and read by searchCustomerVRM,
     * customerSearchReceiver and showNoCustomer, which all uppercase it.
     */
    String customerSearchValue;
    /**
     * Raw alert list from the Retrofit response, replaced on every successful call.
     */
    ArrayList<vehicleAlertResponse> mVehicleAlertResponseList = new ArrayList<>();
    /**
     * Raw MOEV alerts from the last successful getAlertMoevVehicleDetails.php response.
     */
    ArrayList<MoevVehicleAlert> mVehicleAlerts = new ArrayList<>();
    /**
     * MOEV alerts from mVehicleAlerts whose gps date is at most 10 whole days before now; rebuilt
     * on each response.
     */
    ArrayList<MoevVehicleAlert> mFinalVehicleAlerts = new ArrayList<>();
    /**
     * Alerts from mVehicleAlertResponseList dated today with repeated subjects removed; this is
     * what AdapterAlertList shows.
     */
    ArrayList<vehicleAlertResponse> mFinalValues = new ArrayList<>();
    /**
     * These three views live inside the bottom sheet and are looked up again each time showDialog
     * builds a new sheet, so callers must set adapters only after showDialog returns.
     */
    TextView tvDataNotFound;
    RecyclerView rvAlertList;
    ImageView mDismissAlert;
    /**
     * Built in callGetAlertVehicleList from APIClient on every call rather than once.
     */
    APIInterface apiInterface;
    /**
     * Replaced by a new BottomSheetDialog on each showDialog call; the alert card click reshows
     * whichever sheet was built last.
     */
    BottomSheetDialog dialog;
    /**
     * One adapter per alert source: AdapterAlertList for the Retrofit alerts, MoevAdapterAlertList
     * for the MOEV alerts; each is created fresh per response.
     */
    AdapterAlertList mAdapterAlertList;
    MoevAdapterAlertList moevAdapterAlertList;
    /**
     * Vehicle number input; its filters are set in onCreate and its window token is also used to
     * hide the keyboard for customer searches.
     */
    private EditText searchVehicleField;
    private TextView vehicleNumberBtn;
    /**
     * Label of the proceed button; onClick compares its text with R.string.add to choose the
     * new-vehicle branch, so showNoCustomer and the show*Found methods steer that branch by
     * setting it.
     */
    private TextView action;
    private LinearLayout noVehicleLayout;
    private LinearLayout noCustomerLayout;
    private LinearLayout customerFoundLayout;
    private LinearLayout vehicleFoundLayout;
    private ConstraintLayout buttonLayout;
    private LinearLayout searchCustomerLayout;
    private ConstraintLayout errorLayout;
    private TextView errorText;
    /**
     * Result of the latest vehicle or customer search; null after onCreate and replaced on each
     * successful parse. onClick and the show methods read it without a null check, so they rely on
     * a search having succeeded first.
     */
    private SearchResult searchResult;
    private TextView customerFoundTextView;
    private TextView vehicleFoundTextView;
    /**
     * Non-cancelable progress dialog shown before each search request; the receivers and the
     * Retrofit callback dismiss it.
     */
    private ProgressDialog mDialog;
    private RadioGroup customerSearchRadio;
    private EditText mobileSearchEditText;
    private EditText codeSearchEditText;
    private CardView customerCard;
    private TextView tv_vehicle_not_found;
    /**
     * Odometer from the MOEV alert response, sent as the "ODOMeter" extra; stays null when no MOEV
     * response was parsed.
     */
    private String odoMeterReading;
    /**
     * Rejects a whole inserted chunk if any character in it is not a letter or digit: returning ""
     * drops the chunk, returning null keeps it unchanged. Typing "K" is kept, but pasting "KA 01"
     * is dropped entirely because of the space. Character.isLetterOrDigit also accepts non-Latin
     * letters and digits.
     */
    InputFilter filter = ((source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }
        return null;
    });
    /**
     * Alert card shown by callGetAlertVehicleList when today's alerts exist; cardAlertView is its
     * inner parent_layout, whose click reopens the sheet.
     */
    private View cardAlertBox;
    private CardView cardAlertView;
    /**
     * Last parsed MOEV alert response; its result supplies both odometer reading and alert list.
     */
    private MoevVehicleAlertResponse moevVehicleAlert;
    /**
     * Starts as an empty VahanDetails so the "vahanDetail" extra has a value before any search;
     * updateGateinReceiver replaces it with searchResult's vahan details when registration is
     * allowed.
     */
    private VahanDetails vahan = new VahanDetails();
    /**
     * Handles searchcustomer.php results. Success parses the body into searchResult and shows the
     * customer or lead found; failure and unknown codes fall back to the no-customer layout.
     */
    ServerResultReceiver.Receiver customerSearchReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:

                    // Dismissed before parsing so the dialog closes even when parsing throws.
                    mDialog.dismiss();
                    try {
                        // The RESULT string is parsed by JSONObject, turned back into text and
                        // then mapped by Gson onto SearchResult; a malformed body ends in the
                        // JSONException catch with the layout unchanged.
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        log.info("Success for customer search " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        searchResult = new Gson().fromJson(jsonObject.toString(), SearchResult.class);
                        // A customer shows as found, with the lead flag taken from whether lead
                        // details exist; a lead alone shows the lead-only text. With neither, no
                        // layout changes.
                        if (searchResult.getCustomerDetails() != null) {
                            showCustomerFound(true, searchResult.getLeadDetails() != null);
                        } else if (searchResult.getCustomerDetails() == null && searchResult.getLeadDetails() != null) {
                            showCustomerFound(false, true);
                        }
                    } catch (JSONException e) {
                        log.info("Error for customer search " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;
                // Server reported an error. An error_object that has ErrorDescription is treated
                // as customer not found and returns before the error_code check; in phone mode the
                // typed number is stored in task so the add flow can prefill it.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in customer search " + resultData.getInt("error_code"));
                    log.info("Failure in customer search " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        // A missing or non-JSON error_object throws inside the try and is caught,
                        // so control reaches the error_code check below.
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            showNoCustomer();
                            if (customerSearchRadio.getCheckedRadioButtonId() == R.id.rb_search_phone) {
                                task.setCustomerMobileNumber(customerSearchValue.toUpperCase());
                            }
                            return;
                        } else {
                            // With no ErrorDescription this toast shows and the code still
                            // continues to the error_code check, so a second toast or the
                            // no-customer layout can follow it.
                            Toast.makeText(CGVehicleSearchActivity.this, "Error while customer search ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An error_code of 1000 only shows the connect-to-internet toast and leaves
                    // the layout as it was; any other code shows the no-customer layout.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(CGVehicleSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        showNoCustomer();
                        if (customerSearchRadio.getCheckedRadioButtonId() == R.id.rb_search_phone) {
                            task.setCustomerMobileNumber(customerSearchValue.toUpperCase());
                        }
                    }
                    break;

                // Request-start notice; nothing changes and the progress dialog stays up for the
                // final result.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                // Any unrecognised code is treated like customer not found.
                default:
                    mDialog.dismiss();
                    showNoCustomer();
                    if (customerSearchRadio.getCheckedRadioButtonId() == R.id.rb_search_phone) {
                        task.setCustomerMobileNumber(customerSearchValue.toUpperCase());
                    }
                    log.info("Failure in customer search No result Code satisfied");
                    break;

            }

        }
    };
    /**
     * Raw text of the vehicle field, set by actionSearchVehicle; uppercased wherever it is sent or
     * stored, and also trimmed in searchVehicleStatus.
     */
    String vehicleNo;
    /**
     * Handles getpreviousvisits.php results. Success only stores searchResult and starts the
     * gate-status check; the layout is chosen later in updateGateinReceiver. Failures show the
     * error layout for an existing open order or the no-vehicle layout.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        log.info("Success for vehicle search vrm " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        // searchResult must be set before searchVehicleStatus, because
                        // updateGateinReceiver reads it once the gate status returns.
                        searchResult = new Gson().fromJson(jsonObject.toString(), SearchResult.class);
                        searchVehicleStatus("gateInCheck");
                        // For the MOEV account type the alert and odometer request runs alongside
                        // the gate-status request. The dialog is dismissed here while those
                        // requests are still outstanding; their receivers dismiss it again.
                        if (TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "MOEV")) {
                            getMoevAlertVehicle();
                            mDialog.dismiss();
                        } else mDialog.dismiss();
                    } catch (JSONException e) {
                        log.info("Error for vehicle search vrm " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                    log.info("Failure in vehicle search vrm " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        // ErrorDescription with orderDetails.vehicleExists true means the vehicle
                        // already has an order: the error layout shows the server's description
                        // plus that order's status, outlet, time and advisor. Any other
                        // ErrorDescription is treated as vehicle not found, with the registration
                        // number kept in task.
                        if (jsonObject.has("ErrorDescription")) {
                            // If orderDetails is present but vehicleExists is not a boolean,
                            // getBoolean throws and the catch below skips to the error_code check.
                            if (jsonObject.has("orderDetails") && jsonObject.getJSONObject("orderDetails").has("vehicleExists") && jsonObject.getJSONObject("orderDetails").getBoolean("vehicleExists")) {
                                showErrorLayout(jsonObject.getString("ErrorDescription") + ". Please find the existing order details", jsonObject.getJSONObject("orderDetails"));
                                mDialog.dismiss();
                                return;
                            } else {
                                showNoVehicle();
                                task.setVehicleRegNum(vehicleNo.toUpperCase());
                                mDialog.dismiss();
                                return;
                            }
                        } else {
                            Toast.makeText(CGVehicleSearchActivity.this, "Error while vehicle search ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A 1000 code shows only the connect-to-internet toast; any other code shows
                    // the no-vehicle layout and still fetches MOEV alerts for that account type.
                    if (resultData.getInt("error_code") == 1000) {
                        mDialog.dismiss();
                        Toast.makeText(CGVehicleSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        showNoVehicle();
                        task.setVehicleRegNum(vehicleNo.toUpperCase());
                        if (TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "MOEV")) {
                            getMoevAlertVehicle();
                            mDialog.dismiss();
                        } else mDialog.dismiss();
                    }
                    break;

                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                // Unknown result codes also treat the vehicle as not found, after starting the
                // MOEV alert fetch where it applies.
                default:
                    if (TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "MOEV")) {
                        getMoevAlertVehicle();
                        mDialog.dismiss();
                    } else mDialog.dismiss();
                    showNoVehicle();
                    task.setVehicleRegNum(vehicleNo.toUpperCase());
                    log.info("Failure in vehicle search vrm No result Code satisfied");
                    break;

            }

        }
    };

    /**
     * Handles searchGateinVehicleStatus.php, the second step of a vehicle search. The
     * allowRegister flag decides whether the found vehicle may proceed; a missing flag throws into
     * the catch, so neither branch runs.
     */
    private ServerResultReceiver.Receiver updateGateinReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        if (jsonObject.getBoolean("allowRegister")) {
                            // Vahan details are kept only when registration is allowed; they
                            // travel to the next screen as the "vahanDetail" extra.
                            vahan = searchResult.getVahanDetails();
                            // Today's alerts are fetched for every allowed vehicle, whatever the
                            // account type.
                            callGetAlertVehicleList();

                            // Branch order matters. A vehicle without a lead shows vehicle found;
                            // a vehicle with a customer shows vehicle found with the lead flag. A
                            // vehicle with a lead but no customer fails the first three tests, so
                            // the vahan check decides it. A lead with no vehicle shows the lead;
                            // otherwise vahan details or a null vehicle give the no-vehicle
                            // layout.
                            if (searchResult.getVehicleDetails() != null && searchResult.getLeadDetails() == null) {
                                showVehicleFound(true, false);
                            } else if (searchResult.getVehicleDetails() != null && searchResult.getCustomerDetails() != null) {
                                showVehicleFound(true, searchResult.getLeadDetails() != null);
                            } else if (searchResult.getVehicleDetails() == null && searchResult.getLeadDetails() != null) {
                                showVehicleFound(false, true);
                            } else if (searchResult.getVahanDetails() != null) {
                                tv_vehicle_not_found.setText("No result found for this vehicle");
                                showNoVehicle();
                                task.setVehicleRegNum(vehicleNo.toUpperCase());
                            } else if (searchResult.getVehicleDetails() == null) {
                                showNoVehicle();
                                task.setVehicleRegNum(vehicleNo.toUpperCase());
                            }
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                            searchCustomerLayout.setVisibility(GONE);
                            if (jsonObject.has("message")) {
                                tv_vehicle_not_found.setText(jsonObject.getString("message"));
                            } else {
                                tv_vehicle_not_found.setText("Vehicle is Not Finished Gate in Process, Please Complete the Gate in");
                            }
                            vehicleFoundLayout.setVisibility(GONE);
                            errorLayout.setVisibility(GONE);
                            noCustomerLayout.setVisibility(GONE);
                            customerFoundLayout.setVisibility(GONE);
                            buttonLayout.setVisibility(GONE);
                            noVehicleLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Errors here only raise toasts; the layout from the first search step stays as it
                // was.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while updating gatein " + resultData.getInt("error_code"));
                    log.info("Failure while updating gatein " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));

                        if (jsonObject.has("ErrorDescription")) {

                            Toast.makeText(CGVehicleSearchActivity.this, "Error while Getting Result " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CGVehicleSearchActivity.this, "Error while getting Result ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A 1000 code adds a connect-to-internet toast after the error toast above.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(CGVehicleSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                default:
                    mDialog.dismiss();
                    log.info("Failure while updating gatein No result Code satisfied");
                    break;
            }

        }
    };

    /**
     * Posts the registration number and gate status to searchGateinVehicleStatus.php, answered in
     * updateGateinReceiver. The only caller passes "gateInCheck". The number is uppercased and
     * trimmed here, unlike in searchVehicleVRM.
     */
    private void searchVehicleStatus(String gatein) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("Vehicle_Number", vehicleNo.toUpperCase().trim());
            jsonObject.put("Gate_Status", gatein);
            // Every request in this class uses the same HTTPService extras: endpoint url,
            // receiver, response_key, the JSON body and the controller class name. A new
            // ServerResultReceiver per request is built on a Handler for the calling thread.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(updateGateinReceiver);
            intent.putExtra("url", "searchGateinVehicleStatus.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "searchVehicle");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the search layout into the base activity's body, looks up every view field and
     * wires listeners; no search runs until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_cgvehicle_search, getBodyLayout(), false);
        getBodyLayout().addView(parent);
        ImageButton btn = parent.findViewById(R.id.btn_search);
        ImageButton vehicleSearch = parent.findViewById(R.id.btn_vehicle_search);

        btn.setOnClickListener(this);
        vehicleSearch.setOnClickListener(this);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("Searching, please wait\u2026");
        searchVehicleField = parent.findViewById(R.id.vehicleEdit);
        // For build types 2W_SUN, 3W_SUN and MOEV the vehicle field allows up to 25 characters,
        // for all others 11; the letter-or-digit filter applies in both cases.
        if (TextUtils.equals(Utils.getBuildType(CGVehicleSearchActivity.this), "2W_SUN") || TextUtils.equals(Utils.getBuildType(this), "3W_SUN") || TextUtils.equals(Utils.getBuildType(this), "MOEV")) {
            searchVehicleField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), filter});
        } else {
            searchVehicleField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), filter});
        }
        noVehicleLayout = parent.findViewById(R.id.noVehicleLayout);
        noCustomerLayout = parent.findViewById(R.id.noCustomerLayout);
        searchCustomerLayout = parent.findViewById(R.id.ll_customer_search);
        vehicleFoundLayout = parent.findViewById(R.id.vehicleExistsLayout);
        customerFoundLayout = parent.findViewById(R.id.customerExistsLayout);
        errorLayout = parent.findViewById(R.id.error_layout);
        errorText = parent.findViewById(R.id.text_error);
        tv_vehicle_not_found = parent.findViewById(R.id.tv_vehicle_not_found);
        customerCard = parent.findViewById(R.id.card_customer);
        customerFoundTextView = parent.findViewById(R.id.tv_customer_found);
        vehicleFoundTextView = parent.findViewById(R.id.tv_vehicle_found);
        buttonLayout = parent.findViewById(R.id.ll_buttons);
        vehicleNumberBtn = parent.findViewById(R.id.btn_vehicle_number);
        action = parent.findViewById(R.id.btn_action);
        mobileSearchEditText = parent.findViewById(R.id.et_customer_search_phone);
        codeSearchEditText = parent.findViewById(R.id.et_customer_search_code);
        customerSearchRadio = parent.findViewById(R.id.rg_customer_search);
        customerSearchRadio.setOnCheckedChangeListener(this);
        cardAlertBox = parent.findViewById(R.id.card_alert_box);
        cardAlertView = cardAlertBox.findViewById(R.id.parent_layout);
        // Cleared so no earlier result is read before a search completes.
        searchResult = null;
        // The button layout is the proceed control; its click is handled by the ll_buttons branch
        // of onClick.
        buttonLayout.setOnClickListener(this);
        searchVehicleField.setOnEditorActionListener(this);
        codeSearchEditText.setOnEditorActionListener(this);
        mobileSearchEditText.setOnEditorActionListener(this);
        cardAlertView.setOnClickListener(v -> {
            dialog.show();
        });
        // The close icon only hides the proceed buttons; the result panels stay visible.
        findViewById(R.id.iv_close).setOnClickListener(v -> buttonLayout.setVisibility(GONE));
    }

    /**
     * Builds and shows a new alert bottom sheet each time and rebinds the sheet view fields. "Data
     * Found" shows the list; the two no-data strings show themselves as the message; any other
     * string keeps the layout defaults. Callers in this class pass only "Data Found".
     */
    private void showDialog(String isDataFound) {
        dialog = new BottomSheetDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adapter_alert_bottom_dialog);
        rvAlertList = dialog.findViewById(R.id.rv_alert_list);
        mDismissAlert = dialog.findViewById(R.id.iv_dismiss_alert);
        tvDataNotFound = dialog.findViewById(R.id.tv_no_data_found);
        switch (isDataFound) {
            case "Data Found":
                tvDataNotFound.setVisibility(GONE);
                rvAlertList.setVisibility(View.VISIBLE);
                break;
            case "No Data Found":
                tvDataNotFound.setVisibility(View.VISIBLE);
                rvAlertList.setVisibility(GONE);
                tvDataNotFound.setText(isDataFound);
                break;
            case "No Data Found for Today":
                tvDataNotFound.setVisibility(View.VISIBLE);
                rvAlertList.setVisibility(GONE);
                tvDataNotFound.setText(isDataFound);
                break;
            default:
                break;
        }

        mDismissAlert.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The toolbar search item runs the same vehicle search as the search button; home navigates
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                actionSearchVehicle();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Validates the input chosen by the radio group, then stores it in customerSearchValue and
     * starts searchcustomer.php. Phone input must be exactly ten ASCII digits: "9876543210"
     * passes, while "98765 43210" and "+919876543210" raise the alert. A customer code only has to
     * be non-empty. With neither radio checked nothing happens.
     */
    private void actionSearchCustomer() {
        if (customerSearchRadio.getCheckedRadioButtonId() == R.id.rb_search_phone) {
            String mobile = mobileSearchEditText.getText().toString();
            if (!mobile.equals("")) {
                if (!mobile.matches("^[0-9]{10}$")) {
                    CGUtilities.showAlert(CGVehicleSearchActivity.this, "Please enter a valid 10 digit mobile number", "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
                } else {
                    customerSearchValue = mobile;
                    // The keyboard is hidden through the vehicle field's window token even though
                    // a customer field has focus.
                    CGUtilities.hideKeyboard(CGVehicleSearchActivity.this, searchVehicleField);
                    mDialog.show();
                    searchCustomerVRM();
                }
            } else {
                CGUtilities.showAlert(CGVehicleSearchActivity.this, "Enter a valid value", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null);
            }
        } else if (customerSearchRadio.getCheckedRadioButtonId() == R.id.rb_search_cust_code) {
            String code = codeSearchEditText.getText().toString();
            if (!code.equals("")) {
                customerSearchValue = code;
                CGUtilities.hideKeyboard(CGVehicleSearchActivity.this, searchVehicleField);
                mDialog.show();
                searchCustomerVRM();
            } else {
                CGUtilities.showAlert(CGVehicleSearchActivity.this, "Enter a valid value", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null);
            }
        }

    }

    /**
     * Only an empty field is rejected; the text is stored in vehicleNo as typed and uppercased
     * when sent.
     */
    private void actionSearchVehicle() {
        String vehicle = searchVehicleField.getText().toString();
        if (!vehicle.equals("")) {
            vehicleNo = vehicle;
            CGUtilities.hideKeyboard(CGVehicleSearchActivity.this, searchVehicleField);
            mDialog.show();
            searchVehicleVRM();
        } else {
            CGUtilities.showAlert(CGVehicleSearchActivity.this, "Enter a valid registration number", "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null, null);
        }

    }

    /**
     * Posts the uppercased registration number to getpreviousvisits.php; vehicleSearchReceiverVRM
     * handles the answer.
     */
    private void searchVehicleVRM() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("VehicleRegNo", vehicleNo.toUpperCase());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(vehicleSearchReceiverVRM);
            intent.putExtra("url", "getpreviousvisits.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "vrmVehicleSearch");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the mobile number or customer code as searchKey to searchcustomer.php;
     * customerSearchReceiver handles the answer.
     */
    private void searchCustomerVRM() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("searchKey", customerSearchValue.toUpperCase());//mobile number or customer code

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(customerSearchReceiver);
            intent.putExtra("url", "searchcustomer.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "customerSearch");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles getAlertMoevVehicleDetails.php. Success stores the odometer reading, keeps alerts at
     * most 10 days old and shows them in a new sheet; failures show toasts or fall back to the
     * no-vehicle layout.
     */
    ServerResultReceiver.Receiver moevVehicleAlertResponse = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        log.info("Success for vehicle search vrm " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        moevVehicleAlert = new Gson().fromJson(jsonObject.toString(), MoevVehicleAlertResponse.class);
                        odoMeterReading = moevVehicleAlert.getMoevAlertResult().getOdometer();
                        mVehicleAlerts = moevVehicleAlert.getMoevAlertResult().getVehicleAlerts();
                        // Reset per response so alerts from an earlier vehicle are not shown.
                        mFinalVehicleAlerts = new ArrayList<>();
                        if (!mVehicleAlerts.isEmpty()) {
                            Date c = Calendar.getInstance().getTime();
                            for (int i = 0; i < mVehicleAlerts.size(); i++) {
                                // A gpsDate that does not parse with dd-MM-yyyy hh:mm ends the
                                // alert handling through the ParseException catch below.
                                // An alert is kept while it is at most 10 whole days old.
                                Date Date1 = new SimpleDateFormat("dd-MM-yyyy hh:mm", Locale.ENGLISH).parse(mVehicleAlerts.get(i).getGpsDate());
                                // Integer division counts whole days elapsed. An alert 10 days and
                                // 23 hours old gives 10 and is kept; one 11 days old gives 11 and
                                // is dropped. A gps date later than now gives a negative count and
                                // is kept.
                                long countDiff= (c.getTime() - Date1.getTime()) / (24 * 60 * 60 * 1000);
                                if (countDiff<=10) {
                                    mFinalVehicleAlerts.add(mVehicleAlerts.get(i));
                                }
                            }
                            // The sheet opens whenever the raw list is non-empty, so if every
                            // alert is older than 10 days it opens with an empty list.
                            showDialog("Data Found");
                            moevAdapterAlertList = new MoevAdapterAlertList(CGVehicleSearchActivity.this, mFinalVehicleAlerts);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CGVehicleSearchActivity.this, LinearLayoutManager.VERTICAL, false);
                            rvAlertList.setLayoutManager(linearLayoutManager);
                            rvAlertList.setAdapter(moevAdapterAlertList);
                            moevAdapterAlertList.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        log.info("Error for vehicle search vrm " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    } catch (ParseException e) {
                        log.info("Error parsing alert gps date " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Reached after success or either catch, so the dialog closes however parsing
                    // ends.
                    mDialog.dismiss();
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in vehicle search vrm " + resultData.getInt("error_code"));
                    log.info("Failure in vehicle search vrm " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                        // Every error_object with ErrorDescription shows the same toast and
                        // returns without changing the layout; only the paths without it reach the
                        // error_code check.
                        if (jsonObject.has("ErrorDescription")) {
                            if (jsonObject.has("orderDetails") && jsonObject.getJSONObject("orderDetails").has("vehicleExists") && jsonObject.getJSONObject("orderDetails").getBoolean("vehicleExists")) {
                                Toast.makeText(CGVehicleSearchActivity.this, "Error while vehicle Alerts / odoMeter search ", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                Toast.makeText(CGVehicleSearchActivity.this, "Error while vehicle Alerts / odoMeter search ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            Toast.makeText(CGVehicleSearchActivity.this, "Error while vehicle Alerts / odoMeter search ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A non-1000 code switches to the no-vehicle layout and stores the
                    // registration number, replacing whatever the vehicle search had shown.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(CGVehicleSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        showNoVehicle();
                        mDialog.dismiss();
                        task.setVehicleRegNum(vehicleNo.toUpperCase());
                    }
                    break;

                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                // Unknown codes switch to the no-vehicle layout, as a non-1000 failure does.
                default:
                    showNoVehicle();
                    mDialog.dismiss();
                    task.setVehicleRegNum(vehicleNo.toUpperCase());
                    log.info("Failure in vehicle search vrm No result Code satisfied");
                    break;

            }
        }
    };

    /**
     * Posts the uppercased registration number to getAlertMoevVehicleDetails.php; started only
     * from vehicleSearchReceiverVRM for the MOEV account type.
     */
    private void getMoevAlertVehicle() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("vehicleNumber", vehicleNo.toUpperCase());

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                    HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(moevVehicleAlertResponse);
            intent.putExtra("url", "getAlertMoevVehicleDetails.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "getAlertMoevVehicleDetails");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the vehicle's alerts over Retrofit, keeps those whose gpsDate text contains today's
     * yyyy-MM-dd date, drops repeated subjects, then shows the alert card and a sheet listing
     * them. Nothing is shown when the list or today's subset is empty.
     */
    private void callGetAlertVehicleList() {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(CGVehicleSearchActivity.this, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(CGVehicleSearchActivity.this, "authToken"));
        jsonRequest.setVehicleNumber(vehicleNo.toUpperCase());
        apiInterface = (APIInterface) APIClient.getAPIClient(CGVehicleSearchActivity.this).create(APIInterface.class);
        Call<genericResponse> call = apiInterface.getVehicleAlertList(jsonRequest);
        call.enqueue(new Callback<genericResponse>() {
            @Override
            public void onResponse(Call<genericResponse> call, Response<genericResponse> response) {

                if (response.isSuccessful()) {
                    try {
                        Date c = Calendar.getInstance().getTime();
                        // The date is formatted with the default locale, so the match relies on
                        // the server writing its gps dates in the same digits and order.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String formattedDate = df.format(c);

                        genericResponse apiRepsonse = response.body();
                        mFinalValues = new ArrayList<>();
                        mVehicleAlertResponseList = response.body().getVehicleAlertResponses();

                        if (!mVehicleAlertResponseList.isEmpty()) {
                            for (int i = 0; i < mVehicleAlertResponseList.size(); i++) {
                                // This is a substring test, so any gpsDate string that includes
                                // today's date matches whatever time text follows it.
                                if (mVehicleAlertResponseList.get(i).getGpsDate().contains(formattedDate)) {
                                    mFinalValues.add(new vehicleAlertResponse(mVehicleAlertResponseList.get(i).getSubject(), mVehicleAlertResponseList.get(i).getGpsDate(), mVehicleAlertResponseList.get(i).getMesssage()));
                                }
                            }
                            if (!mFinalValues.isEmpty()) {
                                cardAlertBox.setVisibility(View.VISIBLE);
                                int size = mFinalValues.size();

                                // remove alerts whose subject repeats an earlier one
                                for (int i = 0; i < size; i++) {
                                    int j = i + 1;
                                    while (j < size) {
                                        if (mFinalValues.get(i).getSubject().equalsIgnoreCase(mFinalValues.get(j).getSubject())) {
                                            mFinalValues.remove(j);
                                            size--;
                                            j--;
                                        }
                                        j++;
                                    }

                                }
                                showDialog("Data Found");
                                mAdapterAlertList = new AdapterAlertList(CGVehicleSearchActivity.this, mFinalValues);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CGVehicleSearchActivity.this, LinearLayoutManager.VERTICAL, false);
                                rvAlertList.setLayoutManager(linearLayoutManager);
                                rvAlertList.setAdapter(mAdapterAlertList);
                                mAdapterAlertList.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Any exception in the block above, such as a null body or gpsDate, is swallowed
                // and only this dismiss runs.
                mDialog.dismiss();

            }

            @Override
            public void onFailure(Call<genericResponse> call, Throwable t) {
                // Network failure only closes the dialog; no message is shown.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Opens a writable database, lets VahanDateDBTable store the result's vahan details, then
     * closes the database and its helper.
     */
    public void saveVahanDetails(SearchResult searchResult) {
        DatabaseHandler dbHandlerObj = new DatabaseHandler(getApplicationContext());
        SQLiteDatabase mDatabase = dbHandlerObj.getWritableDatabase();
        VahanDateDBTable.saveVahanDetails(searchResult, mDatabase);
        mDatabase.close();
        dbHandlerObj.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cgvehicle_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Two-wheeler outlets get a bike icon on the same search item.
        if (Utils.isTwoWheelerOutlet(this)) {
            menuItem.setIcon(R.drawable.bike_search);
        }
        return true;
    }

    /**
     * Routes the two search buttons and handles the proceed click. Proceed builds the intent for
     * the gate-in or service-advisor create-visit screen, fills the task from searchResult and
     * finishes this activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            actionSearchCustomer();
        } else if (v.getId() == R.id.btn_vehicle_search) {
            actionSearchVehicle();
        } else if (v.getId() == R.id.ll_buttons) {
            Intent intent;
            if (Utils.isUserGI(CGVehicleSearchActivity.this)) {
                intent = new Intent(CGVehicleSearchActivity.this, GateInCreateVisitActivity.class);
            } else {

                intent = new Intent(CGVehicleSearchActivity.this, CGCreateVisitActivity.class);
            }
            // The label decides the branch: "add" is set only by showNoCustomer, so this branch
            // sends the task with only the fields set by earlier failures and a fresh metadata
            // object, flagged as a new vehicle.
            if (TextUtils.equals(action.getText().toString(), getResources().getString(R.string.add))) {
                //is new added: both are new vehicle and customer
                task.setVisitMetadata(new VisitMetadata());
                intent.putExtra("selectedTask", task);
                intent.putExtra("isB2B", "0");
                intent.putExtra("isNewVehicle", true);
            } else if (searchResult.getVehicleDetails() == null && searchResult.getCustomerDetails() == null && searchResult.getLeadDetails() != null) {
                //only lead
                intent.putExtra("selectedTask", convertBookingToTask(searchResult.getLeadDetails().get(0)));
                intent.putExtra("isBooking", searchResult.getLeadDetails().get(0).getDmsBookingId());
                intent.putExtra("isB2B", "0");
                intent.putExtra("isNewVehicle", true);
            } else {
                // Vehicle fields are copied into the shared task; warranty status is copied only
                // for the 2W_SUN, 3W_SUN and MOEV account types stored in preferences.
                if (searchResult.getVehicleDetails() != null) {
                    task.setVehicleRegNum(searchResult.getVehicleDetails().getVehicleNumber());
                    task.setVehicleMakeId(searchResult.getVehicleDetails().getMakeId());
                    task.setVehicleModelId(searchResult.getVehicleDetails().getModelId());
                    task.setOdometerReading(searchResult.getVehicleDetails().getOdometerReading());
                    task.setVehicleChassisNum(searchResult.getVehicleDetails().getChassisNumber());
                    task.setVehicleEngineNum(searchResult.getVehicleDetails().getEngineNumber());
                    task.setVehicleVariantId(searchResult.getVehicleDetails().getVariantId());
                    task.setVehicleFuelType(searchResult.getVehicleDetails().getFuelType());
                    task.setDmsVehicleId(searchResult.getVehicleDetails().getVehicleID());
                    task.setInsuranceExpiryDate(searchResult.getVehicleDetails().getInsuranceExpDate());
                    if (TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "MOEV")) {
                        task.setWarrantyStatus(searchResult.getVehicleDetails().isWarrantyStatus());
                    }
                    task.setMotorNumber(searchResult.getVehicleDetails().getMotorNumber());
                    task.setMcu(searchResult.getVehicleDetails().getMcu());
                    task.setInsuranceExpiryDate(searchResult.getVehicleDetails().getInsuranceExpDate());
                    task.setBatteryNo_1(searchResult.getVehicleDetails().getBatteryNo_1());
                    task.setBatteryNo_2(searchResult.getVehicleDetails().getBatteryNo_2());
                    task.setInsuranceProvider(searchResult.getVehicleDetails().getInsuranceProvider());
                }
                if (searchResult.getCustomerDetails() != null) {
                    task.setCustomerMobileNumber(searchResult.getCustomerDetails().getPhoneNumber());
                    task.setCustomerName(searchResult.getCustomerDetails().getCustomerFirstName());
                    task.setCustomerCode(searchResult.getCustomerDetails().getCustomerCode());
                    task.setCustomerAddress(searchResult.getCustomerDetails().getAddressLine1());
                    task.setCustomerEmail(searchResult.getCustomerDetails().getEmailId());
                    task.setDmsCustomerId(searchResult.getCustomerDetails().getCustomerID());
                    task.setState(searchResult.getCustomerDetails().getState());
                    task.setCity(searchResult.getCustomerDetails().getCity());
                    task.setSource(searchResult.getCustomerDetails().getSource());
                    task.setSourceType(searchResult.getCustomerDetails().getSourceType());
                    task.setTransportName(searchResult.getCustomerDetails().getTransportName());
                    task.setTransportIncharge(searchResult.getCustomerDetails().getTransportIncharge());
                    task.setTransportMobileNumber(searchResult.getCustomerDetails().getTransportMobileNumber());
                    // A customer with a lead but no vehicle takes registration, make and model
                    // from the first lead.
                    if (searchResult.getVehicleDetails() == null && searchResult.getLeadDetails() != null) {
                        task.setVehicleRegNum(searchResult.getLeadDetails().get(0).getVehicleNumber());
                        task.setVehicleMakeId(searchResult.getLeadDetails().get(0).getVehicleMake());
                        task.setVehicleModelId(searchResult.getLeadDetails().get(0).getVehicleModel());
                    }
                    // The B2B flag comes from the customer's approval value, or "0" when no
                    // customer was found.
                    intent.putExtra("isB2B", searchResult.getCustomerDetails().getB2bApprove());
                } else {
                    intent.putExtra("isB2B", "0");
                }

                // Metadata from the search is used when present, otherwise a new one, so the
                // setters below always have an object to write to.
                task.setVisitMetadata(searchResult.getVisitMetadata());
                if (task.getVisitMetadata() == null) {
                    task.setVisitMetadata(new VisitMetadata());
                }
                if (searchResult.getCustomerDetails() != null) {
                    task.getVisitMetadata().setPinCode(searchResult.getCustomerDetails().getPinCode());
                }

                if (searchResult.getCustomerDetails() != null && Utils.checkNotEmpty(searchResult.getCustomerDetails().getCustomerCategory())) {
                    task.getVisitMetadata().setCustomerCategory(searchResult.getCustomerDetails().getCustomerCategory());
                }
                // Boolean.valueOf gives true only for "true" in any case; any other text or a
                // missing value gives false.
                if (searchResult.getCustomerDetails() != null && searchResult.getCustomerDetails().getEverestStatus() != null) {
                    task.getVisitMetadata().setEverestStatus(Boolean.valueOf(searchResult.getCustomerDetails().getEverestStatus()));
                } else {
                    task.getVisitMetadata().setEverestStatus(false);
                }
                if (searchResult.getVisitMetadata() != null) {
                    task.getVisitMetadata().setAgentCode(searchResult.getVisitMetadata().getAgentCode());
                    task.getVisitMetadata().setAgentId(searchResult.getVisitMetadata().getAgentId());

                }
                if (searchResult.getVehicleDetails() != null) {
                    task.getVisitMetadata().setVehicleUsedBy(searchResult.getVehicleDetails().getVehicleUsedBy());
                    if (TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(CGVehicleSearchActivity.this, "customerAccType"), "MOEV")) {
                        task.getVisitMetadata().setWarrantyStatus(searchResult.getVehicleDetails().isWarrantyStatus());
                    }
                    if (Utils.checkNotEmpty(searchResult.getVehicleDetails().getInsuranceProvider())) {
                        task.getVisitMetadata().setInsuranceCompany(searchResult.getVehicleDetails().getInsuranceProvider());
                    }
                }
                if (searchResult.getCustomerDetails() != null) {
                    task.getVisitMetadata().setAlternateNumber(searchResult.getCustomerDetails().getContactPersonNumber());
                    task.getVisitMetadata().setGstinNumber(searchResult.getCustomerDetails().getGstinNumber());
                }
                // A non-empty source or source type from the first lead overrides the one copied
                // from the customer.
                if (searchResult.getLeadDetails() != null) {
                    if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getDmsSource()))
                        task.setSource(searchResult.getLeadDetails().get(0).getDmsSource());
                    if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getDmsSourceType()))
                        task.setSourceType(searchResult.getLeadDetails().get(0).getDmsSourceType());
                    intent.putExtra("isBooking", searchResult.getLeadDetails().get(0).getDmsBookingId());
                }
                intent.putExtra("selectedTask", task);
                intent.putExtra("isNewVehicle", false);
            }
            // These extras go out on every branch: odometer stays null unless a MOEV response was
            // parsed, and vahan holds the gate-status copy or the initial empty object. finish
            // removes this screen from the back stack.
            intent.putExtra("ODOMeter", odoMeterReading);
            intent.putExtra("vahanDetail", vahan);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds a new task from a lead alone, independent of the task field, with only the pin code
     * in fresh metadata.
     */
    private SaWorklist convertBookingToTask(LeadDetails leadDetails) {
        SaWorklist task = new SaWorklist();
        task.setVehicleRegNum(leadDetails.getVehicleNumber());
        task.setCustomerName(leadDetails.getCustomerName());
        task.setSourceType(leadDetails.getDmsSourceType());
        task.setSource(leadDetails.getDmsSource());
        task.setCustomerAddress(leadDetails.getCustomerAddress());
        task.setCity(leadDetails.getCustomerCity());
        task.setState(leadDetails.getCustomerState());
        task.setCustomerMobileNumber(leadDetails.getCustomerPhone());
        task.setVehicleMakeId(leadDetails.getVehicleMake());
        task.setVehicleModelId(leadDetails.getVehicleModel());
        task.setVisitMetadata(new VisitMetadata());
        task.getVisitMetadata().setPinCode(leadDetails.getCustomerPincode());
        return task;
    }

    /**
     * Shows the phone or code input to match the chosen radio button; actionSearchCustomer reads
     * only the field for the checked button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_customer_search) {
            CGUtilities.hideKeyboard(CGVehicleSearchActivity.this, searchVehicleField);
            if (checkedId == R.id.rb_search_phone) {
                mobileSearchEditText.setVisibility(View.VISIBLE);
                codeSearchEditText.setVisibility(GONE);
            } else if (checkedId == R.id.rb_search_cust_code) {
                mobileSearchEditText.setVisibility(GONE);
                codeSearchEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The hardware Enter key or the keyboard's search action on any of the three fields runs the
     * matching search. Returning false reports the event as not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (v.getId() == R.id.vehicleEdit) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                actionSearchVehicle();
            }
        } else if (v.getId() == R.id.et_customer_search_phone) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                actionSearchCustomer();
            }
        } else if (v.getId() == R.id.et_customer_search_code) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                actionSearchCustomer();
            }
        }
        return false;
    }

    /**
     * Hides every other panel and shows the vehicle-found panel with the proceed buttons. A
     * vehicle with a lead labels the button with the lead's vehicle number, shows the lead card
     * and loads VehicleFoundFragment; a vehicle alone uses the typed number and loads the
     * fragment; a lead alone shows only the lead card.
     */
    private void showVehicleFound(boolean vehicleFound, boolean leadFound) {
        errorLayout.setVisibility(GONE);
        noVehicleLayout.setVisibility(GONE);
        noCustomerLayout.setVisibility(GONE);
        customerFoundLayout.setVisibility(GONE);
        searchCustomerLayout.setVisibility(GONE);
        customerCard.setVisibility(GONE);
        vehicleFoundLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        if (vehicleFound) {
            if (leadFound) {
                vehicleNumberBtn.setText(searchResult.getLeadDetails().get(0).getVehicleNumber());
                vehicleFoundTextView.setText(getString(R.string.vehicle_and_lead_found));
                showLeadDetails();
                VehicleFoundFragment vehicleFoundFragment = VehicleFoundFragment.newInstance(searchResult);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.vehicle_found_layout, vehicleFoundFragment);
                // commitAllowingStateLoss lets the commit go through even when this runs from a
                // network callback after the activity's state has been saved.
                transaction.commitAllowingStateLoss();
            } else {
                vehicleNumberBtn.setText(vehicleNo.toUpperCase());
                vehicleFoundTextView.setText(getString(R.string.vehicle_found));
                VehicleFoundFragment vehicleFoundFragment = VehicleFoundFragment.newInstance(searchResult);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.vehicle_found_layout, vehicleFoundFragment);
                transaction.commitAllowingStateLoss();
            }

        } else {
            if (leadFound) {
                vehicleNumberBtn.setText(searchResult.getLeadDetails().get(0).getVehicleNumber());
                vehicleFoundTextView.setText(getString(R.string.lead_found_vehicle));
                showLeadDetails();
            } else {
                // The vahan registration number is used only when its runtime class name is
                // String; any other type gives an empty label.
                vehicleNumberBtn.setText(searchResult.getVahanDetails().getResult().getVehicle().getRegn_no().getClass().getSimpleName().equals("String") ? searchResult.getVahanDetails().getResult().getVehicle().getRegn_no().toString() : "");
            }
        }
        // "next" steers onClick away from the new-vehicle branch.
        action.setText(getResources().getString(R.string.next));
    }

    /**
     * Fills the lead card from the first lead. The source type id is turned into text through the
     * local source type master table and shows "-" when absent; package and amount rows show only
     * when non-empty.
     */
    private void showLeadDetails() {
        findViewById(R.id.card_lead).setVisibility(View.VISIBLE);
        TextView tvLead = findViewById(R.id.tv_lead_created_on);

        tvLead.setText(getString(R.string.lead_created_on, searchResult.getLeadDetails().get(0).getBookingDate()));
        if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getOrderSource()) || Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getDmsSourceType())) {
            String sourceType = "-";
            if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getDmsSourceType())) {
                DatabaseHandler databaseHandler = new DatabaseHandler(this);
                SQLiteDatabase database = databaseHandler.getReadableDatabase();
                sourceType = SourceTypeMasterDBTable.getSourceTextFromID(searchResult.getLeadDetails().get(0).getDmsSourceType(), database);
                database.close();
                databaseHandler.close();
            }
            tvLead = findViewById(R.id.tv_lead_source);
            tvLead.setText(getString(R.string.lead_source, Utils.checkNotNull(searchResult.getLeadDetails().get(0).getOrderSource()), sourceType));
        }

        if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getPaymentRemarks())) {
            findViewById(R.id.tv_lead_package).setVisibility(View.VISIBLE);
            tvLead = findViewById(R.id.tv_lead_package);
            tvLead.setText(getString(R.string.lead_package, searchResult.getLeadDetails().get(0).getPaymentRemarks()));
        } else {
            findViewById(R.id.tv_lead_package).setVisibility(GONE);
        }
        if (Utils.checkNotEmpty(searchResult.getLeadDetails().get(0).getAmount())) {
            findViewById(R.id.tv_lead_amount).setVisibility(View.VISIBLE);
            tvLead = findViewById(R.id.tv_lead_amount);
            tvLead.setText(getString(R.string.booking_amount_paid, searchResult.getLeadDetails().get(0).getAmount()));
        } else {
            findViewById(R.id.tv_lead_amount).setVisibility(GONE);
        }


    }

    /**
     * Vehicle not found: the result panels and proceed buttons are hidden and the customer card
     * and search are shown, so the next step is a customer search.
     */
    private void showNoVehicle() {
        vehicleFoundLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        noCustomerLayout.setVisibility(GONE);
        customerFoundLayout.setVisibility(GONE);
        buttonLayout.setVisibility(GONE);
        customerCard.setVisibility(View.VISIBLE);
        noVehicleLayout.setVisibility(View.VISIBLE);
        searchCustomerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the existing-order panel with the server message. The status text comes from
     * Constants.VisitStatus by name, and the visit time is reformatted from "yyyy-MM-dd HH:mm:ss"
     * to "dd-MM-yyyy HH:mm:ss". The advisor shows "--" when missing or empty. A missing key throws
     * JSONException and leaves the remaining fields unfilled.
     */
    private void showErrorLayout(String error, JSONObject orderDetails) {
        vehicleFoundLayout.setVisibility(GONE);
        noVehicleLayout.setVisibility(GONE);
        searchCustomerLayout.setVisibility(GONE);
        noCustomerLayout.setVisibility(GONE);
        customerFoundLayout.setVisibility(GONE);
        buttonLayout.setVisibility(GONE);
        customerCard.setVisibility(GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(error);
        TextView tvStatus = findViewById(R.id.tv_status);
        TextView tvOutlet = findViewById(R.id.tv_outlet);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvSa = findViewById(R.id.tv_sa);
        try {
            tvStatus.setText(Constants.VisitStatus.valueOf(orderDetails.getString("visitStatus")).getStatus());
            tvOutlet.setText(orderDetails.getString("outletCode"));
            tvTime.setText(CGUtilities.getFormattedDate(orderDetails.getString("visitTime"), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));

            if (orderDetails.has("assignedSa") && Utils.checkNotEmpty(orderDetails.getString("assignedSa")))
                tvSa.setText(orderDetails.getString("assignedSa"));
            else tvSa.setText("--");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the customer panel and proceed buttons without touching the vehicle-side panels, so a
     * no-vehicle panel from an earlier search stays visible above it. The button label is the
     * lead's customer name when a lead exists, otherwise the customer's first name; with neither
     * only the shared parts change.
     */
    private void showCustomerFound(boolean customerFound, boolean leadFound) {
        errorLayout.setVisibility(GONE);
        noCustomerLayout.setVisibility(GONE);
        customerCard.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        customerFoundLayout.setVisibility(View.VISIBLE);
        if (customerFound) {
            if (leadFound) {
                vehicleNumberBtn.setText(searchResult.getLeadDetails().get(0).getCustomerName());
                customerFoundTextView.setText(getString(R.string.customer_and_lead_found));
                showLeadDetails();
            } else {
                vehicleNumberBtn.setText(searchResult.getCustomerDetails().getCustomerFirstName());
                customerFoundTextView.setText(getString(R.string.customer_found));
            }

        } else {
            if (leadFound) {
                vehicleNumberBtn.setText(searchResult.getLeadDetails().get(0).getCustomerName());
                customerFoundTextView.setText(getString(R.string.lead_found_customer));
                showLeadDetails();
            }
        }
        action.setText(getResources().getString(R.string.next));
    }

    /**
     * Labels the button with the uppercased search text and sets "add", which makes onClick treat
     * the visit as a new vehicle and customer.
     */
    private void showNoCustomer() {
        errorLayout.setVisibility(GONE);
        customerFoundLayout.setVisibility(GONE);
        noCustomerLayout.setVisibility(View.VISIBLE);
        customerCard.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        vehicleNumberBtn.setText(customerSearchValue.toUpperCase());
        action.setText(getResources().getString(R.string.add));
    }

}
