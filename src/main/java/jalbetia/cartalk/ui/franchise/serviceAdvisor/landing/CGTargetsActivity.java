/*
 * Shows the logged-in service advisor's labour, parts and total amounts for the current calendar
 * month. onCreate binds the views and then calls three methods in order. getDateRange computes the
 * month bounds into startDate and lastDate, showGetTargets shows the loading panel, and getTarget
 * sends a JSON request through HTTPService. The reply comes back through getTargetsReceiver, which
 * switches the screen to either the targets panel or the no-target panel. getDateRange must run
 * before getTarget, because the request reads both date fields.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.VehicleRegisteredController;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGTargetsActivity extends AppCompatActivity {

    static Logger log = Logger.getLogger(CGTargetsActivity.class);

    /**
     * These are three exclusive panels: results, no data or error, and loading. They are switched
     * only through showTargets, showError and showGetTargets, which keep exactly one of them
     * visible.
     */
    LinearLayout targetLayout,noTargetLayout,loadTargetLayout;
    TextView labourText,partText,totalText,dateRange,username;
    Button back;
    /**
     * Server-format bounds of the current month, "yyyy-MM-dd HH:mm:ss". They are null until
     * getDateRange runs.
     */
    String startDate,lastDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targets);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Target Achieved");

        targetLayout = (LinearLayout) findViewById(R.id.target_layout);
        noTargetLayout = (LinearLayout) findViewById(R.id.no_target_layout);
        loadTargetLayout = (LinearLayout) findViewById(R.id.load_target_layout);
        dateRange = (TextView) findViewById(R.id.target_date_range);
        back = (Button) findViewById(R.id.button_back);
        labourText = (TextView) findViewById(R.id.labour_target_text);
        partText = (TextView) findViewById(R.id.parts_target_text);
        totalText = (TextView) findViewById(R.id.total_target_text);
        username = (TextView) findViewById(R.id.sa_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order matters: the dates must exist before getTarget reads them, and the loading
        // panel is shown before the asynchronous reply can replace it.
        getDateRange();
        showGetTargets();
        getTarget();
    }

    /**
     * Moves a Calendar in the default time zone to day 1 at 00:00:00, then to the last day at
     * 23:59:59. Milliseconds keep their current value, but neither format prints them. For a
     * 30-day month the label reads "Date range : 01/MM/yyyy - 30/MM/yyyy".
     */
    private void getDateRange() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date startMonth = cal.getTime();
        // The calendar still holds day 1 of the same month, so getActualMaximum gives that month's
        // length, for example 28 or 29 in February.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
        Date endMonth = cal.getTime();

        // sdf formats the on-screen label; sdf2 formats the values sent to the server.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String displayDateRange = "Date range : "+sdf.format(startMonth)+" - "+sdf.format(endMonth);
        dateRange.setText(displayDateRange);
        startDate = sdf2.format(startMonth);
        lastDate = sdf2.format(endMonth);

    }

    /**
     * Builds {"Action":..., "RequestData":{FromDate, ToDate, EntityType, ServiceAdvisorCode}},
     * taking the advisor code from the preference "autosolUserCode", and starts HTTPService with
     * it. The reply goes to getTargetsReceiver. A JSONException can only come from put; it is
     * printed, and the loading panel stays visible.
     */
    public void getTarget() {

        try {
            JSONObject getTargetRequest = new JSONObject();
            getTargetRequest.put("Action", "GETSERVICEADVISORTARGET");
            JSONObject requestData = new JSONObject();
            requestData.put("FromDate", startDate);
            requestData.put("ToDate", lastDate);
            requestData.put("EntityType", "9000");
            requestData.put("ServiceAdvisorCode", PrefUtils.getString(this, "autosolUserCode"));
            getTargetRequest.put("RequestData", requestData);

            final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

            // getTarget runs from onCreate, so this Handler is bound to the main thread's looper
            // and the receiver's callbacks can touch views.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getTargetsReceiver);

            intent.putExtra("receiver", mReceiver);
            intent.putExtra("url", "portalentity");
            intent.putExtra("autosol_base_required", "yes");
            intent.putExtra("response_key", "getTargets");
            intent.putExtra("json_request", getTargetRequest.toString());
            intent.putExtra("controller_name", VehicleRegisteredController.class.getName());
            startService(intent);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar's up arrow closes the screen, just like the Back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Result codes: 2 = running, 0 = finished, 1 = error
    ServerResultReceiver.Receiver getTargetsReceiver = new ServerResultReceiver.Receiver() {
        // On success the reply must be a JSON array text, and only its first element is read. That
        // element either carries "Error", which leads to the error panel and a toast of its text,
        // or carries the amounts.
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                case ServerResultReceiver.SUCCESS_RESULT:
                    String getTargetResponse = resultData.getString("RESULT");
                    log.info("gettargets response is " + getTargetResponse);
                    try {
                        // A reply that is not an array, or an empty array, shows the error panel.
                        // A null RESULT throws here and is only printed, so the panels stay as
                        // they were.
                        if (getTargetResponse.startsWith("[")) {
                            JSONArray getTargetArray = new JSONArray(getTargetResponse);
                            if (getTargetArray.length()>0){
                                JSONObject getTargetObject = getTargetArray.getJSONObject(0);
                                if (getTargetObject.has("Error")){
                                    showError();
                                    Toast.makeText(CGTargetsActivity.this, getTargetObject.getString("Error"), Toast.LENGTH_SHORT).show();
                                }else {

                                    // The targets panel is made visible before the fields are
                                    // read. If "ServiceAdvisor" or an amount key is missing,
                                    // getString or getDouble throws after the switch and the catch
                                    // only prints the error.
                                    showTargets();
                                    username.setText(getTargetObject.getString("ServiceAdvisor"));
                                    username.setVisibility(View.VISIBLE);
                                    Double labour = getTargetObject.getDouble("LabourAmount");
                                    Double parts = getTargetObject.getDouble("SparesAmount");
                                    Double total = getTargetObject.getDouble("TotalAmountWithoutTax");
                                    // longValue truncates toward zero, so 1234.99 shows as "1234"
                                    // and -5.7 as "-5".
                                    labourText.setText(String.valueOf(labour.longValue()));
                                    partText.setText(String.valueOf(parts.longValue()));
                                    totalText.setText(String.valueOf(total.longValue()));

                                }
                            }else {
                                showError();
                            }
                        } else {
                            showError();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting targets " + resultData.getInt("error_code"));
                    log.info("Failure getting targets " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    // 1000 means no internet connection
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(CGTargetsActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    // The error panel is shown for every failure code, not only for 1000.
                    showError();

                    break;
                // Any other result code also ends on the error panel.
                default:
                    log.info("Failure getting targets No result Code satisfied");
                    showError();
                    break;


            }
        }
    };

    /**
     * These three methods set all three panels each time, so the result never depends on which
     * panel was visible before.
     */
    public void showGetTargets(){
        targetLayout.setVisibility(View.GONE);
        noTargetLayout.setVisibility(View.GONE);
        loadTargetLayout.setVisibility(View.VISIBLE);
    }

    public void showError(){
        targetLayout.setVisibility(View.GONE);
        noTargetLayout.setVisibility(View.VISIBLE);
        loadTargetLayout.setVisibility(View.GONE);
    }

    public void showTargets(){
        targetLayout.setVisibility(View.VISIBLE);
        noTargetLayout.setVisibility(View.GONE);
        loadTargetLayout.setVisibility(View.GONE);
    }

}
