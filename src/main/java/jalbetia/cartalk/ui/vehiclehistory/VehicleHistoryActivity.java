/*
 * Looks up a vehicle's service history by registration number. The search button clears the stored
 * past-visit data, then sends the request through HTTPService with a ServerResultReceiver. On
 * success the response text is saved to the local database under key "1" and a two-tab pager of
 * visit and estimate fragments is built, and those fragments read the saved data. On failure the
 * error layout is shown. showGetOrder, showError and showTaskList switch between the loading,
 * error and results views, and each makes one of them visible.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetSATaskList;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class VehicleHistoryActivity extends AppCompatActivity {

    private ImageView backIV;
    private EditText vehicleEdit;
    private ImageButton imageButton;
    private TextView errorTxt;
    private ProgressDialog mProgressDialog;
    private TabLayout tabLayout;
    private ViewPager vehicleViewPager;
    private LinearLayout getOrderLayout;
    private LinearLayout errorLayout;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;

    /**
     * Logs server failures through log4j.
     */
    static Logger log = Logger.getLogger(VehicleHistoryActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the toolbar title, leaving only the custom toolbar content.
        getSupportActionBar().setTitle(null);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        tabLayout = findViewById(R.id.tab_layout);
        vehicleViewPager = findViewById(R.id.vehicle_pager);
        vehicleEdit = findViewById(R.id.vehicleEdit);
        imageButton = findViewById(R.id.btn_vehicle_search);
        errorTxt = findViewById(R.id.errorTxt);
        backIV = findViewById(R.id.backIV);
        getOrderLayout = findViewById(R.id.load_order_layout);
        errorLayout = findViewById(R.id.error_layout);

        backIV.setOnClickListener(view -> {
            finish();
        });

        imageButton.setOnClickListener(view -> {

            // Only an entirely empty field is rejected; any other text, spaces included, is sent
            // as the vehicle number.
            if(vehicleEdit.getText().toString().equals("")) {
                CGUtilities.showAlert(this, "Enter a valid registration number", "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, null, null);
            } else {
                // Old past-visit rows are deleted before each request, so no earlier vehicle's
                // history remains whatever the request's outcome.
                databaseHandler = new DatabaseHandler(getApplicationContext());
                SQLiteDatabase writableDatabase = databaseHandler.getWritableDatabase();
                PastVisitTable.deletePastVisitDetails(writableDatabase);
                writableDatabase.close();
                databaseHandler.close();

                getHistory();
            }
        });
    }

    /**
     * The receiver is built with a Handler created on the main thread, so these callbacks run
     * there and can touch views directly.
     */
    ServerResultReceiver.Receiver getVehicleHistoryReceiver = (resultcode, resultData) -> {

        switch(resultcode) {
            case ServerResultReceiver.SUCCESS_RESULT:
                try {
                    String server_resultMessage=resultData.getString("RESULT");
                    databaseHandler = new DatabaseHandler(this);
                    db = databaseHandler.getWritableDatabase();
                    // Saved under key "1", the same key VehicleEstimateFragment reads back.
                    PastVisitTable.savePastVisitDetails("1", server_resultMessage, db);
                    db.close();
                    databaseHandler.close();


                    // The pager is built only after saving, so the fragments it creates find the
                    // new data.
                    showTaskList();
                }  catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ServerResultReceiver.FAILURE_RESULT:
                log.info("Failure getting vehicle history "+resultData.getInt("error_code"));
                log.info("Failure getting vehicle history "+((resultData.getString("error_message") != null)? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    // An error object carrying ErrorDescription is treated as "no visit history",
                    // which shows its own message and skips the connection toast below.
                    JSONObject jsonObject = new JSONObject(resultData.getString("error_object"));
                    if(jsonObject.has("ErrorDescription")) {
                        String error = jsonObject.getString("ErrorDescription");
                        log.info("Error while getting vehicle history "+error);
                        errorTxt.setText("No visit history");
                        showError();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error code 1000 adds a toast asking for an internet connection; the error layout
                // is shown in either case.
                if(resultData.getInt("error_code") == 1000) {
                    Toast.makeText(this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
                showError();
                break;
            // Needs no change here, because getHistory already shows the loading layout before
            // starting the service.
            case ServerResultReceiver.INITIATE_REQUEST:
                break;
            default:
                log.info("Failure getting vehicle history No result Code satisfied");
                showError();
                break;
        }
    };

    public void getHistory() {
        try {
            // The loading layout is shown before the service starts, so results and errors replace
            // it.
            showGetOrder();
            JSONObject jsonPutar = new JSONObject();
            jsonPutar.put("UserName",PrefUtils.getString(this, "userid"));
            jsonPutar.put("AuthenticationToken",PrefUtils.getString(this, "authToken"));
            jsonPutar.put("VehicleNumber", vehicleEdit.getText().toString());
            Intent orderintent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver serverRecept = new ServerResultReceiver(new Handler());
            serverRecept.setReceiver(getVehicleHistoryReceiver);
            // The service gets the endpoint path, the receiver for callbacks, a response key, the
            // JSON body and the controller class name to handle the reply.
            orderintent.putExtra("url","getvehiclehistory.php");
            orderintent.putExtra("receiver", serverRecept);
            orderintent.putExtra("response_key", "Vehicle History");
            orderintent.putExtra("json_request", jsonPutar.toString());
            orderintent.putExtra("controller_name", GetSATaskList.class.getName());
            startService(orderintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGetOrder() {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        vehicleViewPager.setVisibility(View.GONE);
    }

    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        vehicleViewPager.setVisibility(View.GONE);
    }

    public void showTaskList() {
        errorLayout.setVisibility(View.GONE);
        getOrderLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        vehicleViewPager.setVisibility(View.VISIBLE);
        setupPager();
    }

    /**
     * New fragments and a new adapter are made on each successful search, so a repeated lookup
     * rebuilds the tabs from the freshly saved data.
     */
    private void setupPager(){

        VehicleVisitFragment vehicleVisitFragment = new VehicleVisitFragment();
        VehicleEstimateFragment vehicleEstimateFragment = new VehicleEstimateFragment();

        VehiclePagerAdapter newAdapter = new VehiclePagerAdapter(getSupportFragmentManager(), vehicleVisitFragment, vehicleEstimateFragment, this);
        vehicleViewPager.setAdapter(newAdapter);
        tabLayout.setupWithViewPager(vehicleViewPager);
    }
}
