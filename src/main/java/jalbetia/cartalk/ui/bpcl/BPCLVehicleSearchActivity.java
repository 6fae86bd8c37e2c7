/*
 * Lets the user look up a vehicle by registration number and then continue to the customer details
 * screen. Typing Enter, the keyboard search action or the toolbar search item calls actionSearch,
 * which sends the number and the saved credentials to HTTPService. vehicleSearchReceiver then
 * shows either the found vehicle's card or the no-vehicle panel. The two fields vehicleNo and
 * searchedVehicle are filled by the search and read later by the two click handlers, which pass
 * the vehicle as a JSON string plus an isNewVehicle flag and close this screen.
 */
package jalbetia.cartalk.ui.bpcl;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BPCLVehicleSearchActivity extends AppCompatActivity {

    static Logger log = Logger.getLogger(BPCLVehicleSearchActivity.class);
    private ProgressDialog mDialog;
    private LinearLayout noVehicleLayout;
    private RelativeLayout searchResultLayout;
    /**
     * Holds the VisitDetails object from the last successful search; it is reset to an empty
     * object on a failed search and is sent to the details screen as a string extra.
     */
    JSONObject searchedVehicle;
    /**
     * The last non-empty search text in upper case; it is set before the request is sent, so every
     * receiver branch can display it.
     */
    String vehicleNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_vehicle_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchedVehicle = new JSONObject();
        findViewById(R.id.addVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BPCLVehicleSearchActivity.this, BPCLCustomerDetailsActivity.class);
                try {
                    // Adds the typed number, because after a failed search searchedVehicle is
                    // empty and the details screen would otherwise get no registration.
                    searchedVehicle.put("VEHICLE_REG_NO", vehicleNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                i.putExtra("vehicleSearched", searchedVehicle.toString());
                i.putExtra("isNewVehicle", true);
                startActivity(i);
                // Closing here keeps the search screen out of the back stack, so Back from the
                // details screen does not return to a stale search.
                finish();
            }
        });
        mDialog = new ProgressDialog(BPCLVehicleSearchActivity.this);
        // Not cancellable by the user; only the SUCCESS, FAILURE and default branches of the
        // receiver dismiss it, and INITIATE_REQUEST leaves it showing.
        mDialog.setCancelable(false);
        mDialog.setMessage("Searching, please wait\u2026");
        noVehicleLayout = (LinearLayout) findViewById(R.id.noVehicleLayout);
        searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
        // The result card is only made visible after a successful search, so this path always
        // forwards the server's VisitDetails with isNewVehicle false.
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(BPCLVehicleSearchActivity.this, BPCLCustomerDetailsActivity.class);
                i.putExtra("vehicleSearched", searchedVehicle.toString());
                i.putExtra("isNewVehicle", false);
                startActivity(i);
                finish();

            }
        });
        ((EditText) findViewById(R.id.vehicleEdit)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Because && binds tighter than ||, this reads as (event present and key is Enter)
                // or action is IME_ACTION_SEARCH, so the search action triggers even when keyEvent
                // is null.
                if (keyEvent != null &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearch();
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cgvehicle_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both the toolbar search item and the hardware-style Enter path end in the same
        // actionSearch call; the home arrow behaves like Back.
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

    private void actionSearch() {
        String vehicleNo3 = ((EditText) findViewById(R.id.vehicleEdit))
                .getText().toString();
        // Only a completely empty field is rejected; text made of spaces is sent as typed.
        if (!vehicleNo3.equals("")) {
            // Upper-casing keeps the request and the displayed number consistent, for example
            // "ab12cd3456" is sent and shown as "AB12CD3456".
            vehicleNo = vehicleNo3.toUpperCase();
            CGUtilities.hideKeyboard(BPCLVehicleSearchActivity.this,
                    (EditText) findViewById(R.id.vehicleEdit));
            // The dialog is shown before the request is built, and the receiver is what later
            // closes it.
            mDialog.show();
            try {
                JSONObject requestJSON = new JSONObject();
                requestJSON.put("UserName",
                        PrefUtils.getString(BPCLVehicleSearchActivity.this, "userid"));
                requestJSON.put("AuthenticationToken",
                        PrefUtils.getString(BPCLVehicleSearchActivity.this, "authToken"));
                requestJSON.put("VehicleRegNo", vehicleNo);
                // The request travels as Intent extras, with the JSON body serialized to a string
                // under json_request.
                Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null,
                        BPCLVehicleSearchActivity.this, HTTPService.class);
                // The Handler is created on the thread running actionSearch, the UI thread, so
                // results are posted back where views can be touched.
                ServerResultReceiver mReceiver = new ServerResultReceiver(
                        new Handler());
                mReceiver.setReceiver(vehicleSearchReceiver);
                mServiceIntent
                        .putExtra("url", "getpreviousvisitsbpcl.php");
                mServiceIntent.putExtra("receiver",
                        mReceiver);
                mServiceIntent.putExtra("response_key",
                        "bpclVehicleSearch");
                mServiceIntent.putExtra("json_request",
                        requestJSON.toString());
                mServiceIntent
                        .putExtra("controller_name",
                                GenericController.class.getName());
                startService(mServiceIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CGUtilities.showAlert(BPCLVehicleSearchActivity.this,
                    "Enter a valid registration number", "Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
        }
    }

    ServerResultReceiver.Receiver vehicleSearchReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Each branch except INITIATE_REQUEST dismisses the dialog and decides which of the
            // two panels is visible.
            switch (resultCode) {
                // no result yet
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                // success
                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success in vehicle search "
                            + (resultData.getString("RESULT") != null ? resultData
                            .getString("RESULT") : "Null ServerResponse"));
                    mDialog.dismiss();
                    JSONObject result = new JSONObject();
                    try {
                        // The RESULT string must parse as a JSON object containing VisitDetails;
                        // otherwise a JSONException skips the UI update below while the dialog is
                        // already closed.
                        result = new JSONObject(resultData.getString("RESULT"));
                        log.info("Success for vehicle search "
                                + (resultData.getString("RESULT") != null ? resultData
                                .getString("RESULT") : "Null ServerResponse"));
                        // Replaces any earlier vehicle, so the result card always forwards the
                        // vehicle from the latest successful search.
                        searchedVehicle = result.getJSONObject("VisitDetails");
                        searchResultLayout.setVisibility(View.VISIBLE);
                        noVehicleLayout.setVisibility(View.GONE);
                        TextView vehicleNumber = (TextView) findViewById(R.id.vehicle_number);
                        vehicleNumber.setText(vehicleNo);
                        // Server timestamps in year-month-day hour:minute:second form are
                        // re-formatted as day/month/year for display; the time part is dropped.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        TextView memberSince = (TextView) findViewById(R.id.text_member_since);
                        // A ParseException on either date leaves that line and any after it unset,
                        // although the result card is already visible.
                        memberSince.setText(getResources().getString(R.string.member_since) + " : " + sdf.format(simpleDateFormat.parse(searchedVehicle.getString("CREATED_DATE"))));
                        TextView lastVisit = (TextView) findViewById(R.id.text_last_visit);
                        lastVisit.setText(getResources().getString(R.string.last_visit) + " : " + sdf.format(simpleDateFormat.parse(searchedVehicle.getString("VISIT_TIMESTAMP"))));
                    } catch (JSONException e) {
                        log.info("Success for vehicle search "
                                + (resultData.getString("RESULT") != null ? resultData
                                .getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                // failure
                case ServerResultReceiver.FAILURE_RESULT:
                    mDialog.dismiss();
                    // 1000 signals that there is no internet connection
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(
                                BPCLVehicleSearchActivity.this,
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        log.info("Failure in vehicle search "
                                + resultData.getInt("error_code"));
                        log.info("Failure in vehicle search "
                                + (resultData.getString("error_message") != null ? resultData
                                .getString("error_message") : "Null ServerResponse"));
                        // Clearing here stops a vehicle from an earlier search being forwarded
                        // through the result card or the add-vehicle button.
                        searchedVehicle = new JSONObject();
                        // Both branches show the same no-vehicle panel with the searched number;
                        // they differ only in the extra log line for errors other than "No results
                        // found".
                        if (TextUtils.equals(resultData.getString("error_message"), "No results found")) {
                            noVehicleLayout.setVisibility(View.VISIBLE);
                            searchResultLayout.setVisibility(View.GONE);
                            TextView vehicleNumber = (TextView) findViewById(R.id.vehicleSearched);
                            vehicleNumber.setText(vehicleNo.toUpperCase());
                        } else {
                            log.info("Error while vehicle search "
                                    + (resultData.getString("error_message") != null ? resultData
                                    .getString("error_message") : "Null ServerResponse"));
                            noVehicleLayout.setVisibility(View.VISIBLE);
                            searchResultLayout.setVisibility(View.GONE);
                            TextView vehicleNumber = (TextView) findViewById(R.id.vehicleSearched);
                            vehicleNumber.setText(vehicleNo.toUpperCase());
                        }
                    }
                    break;
                // Any unrecognized result code is treated like a search with no vehicle, so the
                // dialog never stays open on an unexpected code.
                default:
                    mDialog.dismiss();
                    searchedVehicle = new JSONObject();
                    noVehicleLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    TextView vehicleNumber = (TextView) findViewById(R.id.vehicleSearched);
                    vehicleNumber.setText(vehicleNo.toUpperCase());
                    log.info("Failure in vehicle search No result Code satisfied");
                    break;
            }
        }
    };
}
