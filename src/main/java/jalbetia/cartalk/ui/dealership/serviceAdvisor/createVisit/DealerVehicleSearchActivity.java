/*
 * Runs a screen where the user types a vehicle registration number and starts a server lookup. The
 * number is upper-cased and sent with the stored user id and auth token to HTTPService. The result
 * comes back asynchronously through vehicleSearchReceiver, which either stores the returned
 * VisitDetails in searchedVehicle and shows the result row, or resets searchedVehicle and shows
 * the "no vehicle" panel. Tapping either panel opens DealerCustomerDetailsActivity with
 * searchedVehicle as a JSON string and an isNewVehicle flag, then finishes this activity, so
 * vehicleNo and searchedVehicle are state shared by the search, the receiver and both click
 * handlers.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerVehicleSearchActivity extends AppCompatActivity {

    private RelativeLayout searchResultLayout;
    private LinearLayout noVehicleLayout;
    private ProgressDialog mDialog;
    static Logger log = Logger.getLogger(DealerVehicleSearchActivity.class);
    /**
     * Stays null until actionSearch accepts a non-empty entry, after which it holds the
     * upper-cased text of the latest search.
     */
    String vehicleNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_vehicle_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Clicks on the up arrow enabled here arrive in onOptionsItemSelected as
        // android.R.id.home, which maps them to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);

        ((TextView)findViewById(R.id.text_member_since)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.text_last_visit)).setVisibility(View.GONE);


        // Starts as an empty object so both click handlers can serialize it even before any search
        // has finished.
        searchedVehicle = new JSONObject();

        findViewById(R.id.addVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DealerVehicleSearchActivity.this,DealerCustomerDetailsActivity.class);
                try {
                    // Adds or overwrites only the registration key. The rest of searchedVehicle is
                    // an empty object unless a successful search has replaced it.
                    searchedVehicle.put("VEHICLE_REG_NO",vehicleNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("vehicleSearched",searchedVehicle.toString());
                // True marks the add path, used when the search found nothing, as opposed to
                // opening an existing result.
                intent.putExtra("isNewVehicle",true);
                startActivity(intent);
                // Finishing removes this search screen from the back stack, so going back from the
                // details screen skips it.
                finish();
            }
        });

        mDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot start another search until a receiver branch
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.setMessage("Searching, please wait…");
        noVehicleLayout = findViewById(R.id.noVehicleLayout);
        searchResultLayout = findViewById(R.id.search_result_layout);
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DealerVehicleSearchActivity.this,DealerCustomerDetailsActivity.class);
                // Passes the VisitDetails object the last successful search stored, with
                // isNewVehicle false because the vehicle already exists on the server.
                intent.putExtra("vehicleSearched",searchedVehicle.toString());
                intent.putExtra("isNewVehicle",false);
                startActivity(intent);
                finish();
            }
        });
        EditText edit = findViewById(R.id.vehicleEdit);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The && binds tighter than ||, so this reads as (a non-null Enter key event) or
                // the IME search action.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearch();
                }
                // Returning false leaves the editor's default handling of the key or action in
                // place.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cgvehicle_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                actionSearch();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void actionSearch(){
        EditText editText = findViewById(R.id.vehicleEdit);
        String regNo = editText.getText().toString();
        // Only the exact empty string is rejected; the text is not trimmed, so whitespace-only
        // input is sent as a search.
        if(!regNo.equals("")) {
            // Upper-casing normalizes the entry, so "ab12cd" is both sent and displayed as
            // "AB12CD".
            vehicleNo = regNo.toUpperCase();
            CGUtilities.hideKeyboard(DealerVehicleSearchActivity.this, (EditText) findViewById(R.id.vehicleEdit));
            // The dialog stays up until the receiver handles a result code other than
            // INITIATE_REQUEST.
            mDialog.show();
            try {
                JSONObject object = new JSONObject();
                object.put("UserName", PrefUtils.getString(DealerVehicleSearchActivity.this, "userid"));
                object.put("AuthenticationToken", PrefUtils.getString(DealerVehicleSearchActivity.this, "authToken"));
                object.put("VehicleRegNo", vehicleNo);
                Intent service = new Intent(Intent.ACTION_SYNC, null, DealerVehicleSearchActivity.this, HTTPService.class);
                // The Handler is created here on the main thread, where actionSearch runs, so the
                // receiver's view updates are made from that thread.
                ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
                receiver.setReceiver(vehicleSearchReceiver);
                service.putExtra("url", "getpreviousvisits.php");
                service.putExtra("receiver", receiver);
                service.putExtra("response_key", "dealerVehicleSearch");
                // The request body is the JSON object passed as a string, carrying the credentials
                // read from preferences plus the normalized number.
                service.putExtra("json_request", object.toString());
                service.putExtra("controller_name", GenericController.class.getName());
                startService(service);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            CGUtilities.showAlert(DealerVehicleSearchActivity.this, "Enter a valid registration number", "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            },null,null);
        }
    }

    /**
     * Replaced on success, and reset to an empty object on an ErrorDescription failure or an
     * unrecognized result code.
     */
    JSONObject searchedVehicle;
    // Result codes: 0 = success, 1 = failure, 2 = still running (ignored)
    ServerResultReceiver.Receiver vehicleSearchReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle bundle) {
            // INITIATE_REQUEST is skipped entirely, so the progress dialog keeps showing until a
            // final result arrives.
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    log.info("Success in vehicle search "+(bundle.getString("RESULT") != null ?
                            bundle.getString("RESULT") : "Null ServerResponse"));

                    mDialog.dismiss();

                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject = new JSONObject(bundle.getString("RESULT"));
                        log.info("Success for vehicle search "+(bundle.getString("RESULT") != null ?
                                bundle.getString("RESULT") : "Null ServerResponse"));

                        // If VisitDetails is missing or not an object, this throws into the catch
                        // below, so searchedVehicle keeps its previous value and neither panel
                        // changes.
                        searchedVehicle = jsonObject.getJSONObject("VisitDetails");
                        searchResultLayout.setVisibility(View.VISIBLE);
                        noVehicleLayout.setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.vehicle_number)).setText(vehicleNo);

                    } catch (JSONException e) {
                        log.info("Error while vehicle search "+(bundle.getString("RESULT") != null ?
                                bundle.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    }

                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    log.info("Failure in vehicle search "+bundle.getInt("error_code"));
                    log.info("Failure in vehicle search "+(bundle.getString("error_message") != null ?
                            bundle.getString("error_message") : "Null ServerResponse"));
                    mDialog.dismiss();
                    try {
                        // A missing or unparseable error_object is caught by the broad catch
                        // below, and control falls through to the error-code check.
                        JSONObject jsonObject = new JSONObject(bundle.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            searchedVehicle = new JSONObject();
                            // Only this exact description is treated as a plain miss; any other
                            // description still shows the no-vehicle panel but also shows a toast
                            // with the server's text.
                            if (TextUtils.equals(jsonObject.getString("ErrorDescription"), "No results found")) {
                                noVehicleLayout.setVisibility(View.VISIBLE);
                                searchResultLayout.setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.vehicleSearched)).setText(vehicleNo.toUpperCase());
                            } else {
                                Toast.makeText(DealerVehicleSearchActivity.this, "Error while vehicle search "+jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                                log.info("Error while vehicle search "+(bundle.getString("RESULT") != null ?
                                        bundle.getString("RESULT") : "Null ServerResponse"));
                                noVehicleLayout.setVisibility(View.VISIBLE);
                                searchResultLayout.setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.vehicleSearched)).setText(vehicleNo.toUpperCase());
                            }
                            // Returning here skips the network check, which runs only when no
                            // ErrorDescription was found.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 1000 = no network connection
                    if (bundle.getInt("error_code") == 1000) {
                        Toast.makeText(DealerVehicleSearchActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Any result code other than the three handled above is treated the same way
                    // as a search with no results.
                    mDialog.dismiss();
                    searchedVehicle = new JSONObject();
                    noVehicleLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.vehicleSearched)).setText(vehicleNo.toUpperCase());
                    log.info("Failure in vehicle search No result Code satisfied");
                }
            }
        }
    };
}
