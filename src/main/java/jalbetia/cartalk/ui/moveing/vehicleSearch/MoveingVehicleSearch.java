/*
 * Looks up a vehicle by the registration typed by the user, then fetches and stores the audit
 * field definitions needed for the next screen. A search click posts a request through
 * HTTPService. The search result's make is fed into a second request, and that response is written
 * to SharedPreferences and to the moveingAuditFields table. Only after that write succeeds does
 * the proceed button appear, which opens MoveingVehicleInfoActivity with the stored search result.
 * The progress dialog stays up across both requests and is dismissed by whichever step ends the
 * chain.
 */
package jalbetia.cartalk.ui.moveing.vehicleSearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.model.moveing.MoveingVehicleDetailsModel;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.ui.moveing.vehicleDetail.MoveingVehicleInfoActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveingVehicleSearch extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private EditText vehicleEdit;
    private Button btn_vehicle_search;
    /**
     * Wraps the activity so the database helper and preference writes receive a Context without
     * holding the activity directly.
     */
    WeakReference<Context> contextWeakReference;
    DatabaseHandler dbHandler;
    /**
     * Used for the DELETE and REPLACE statements in saveInspectionChecklist, while db is only
     * handed to MoveingAuditFields.onUpgrade.
     */
    SQLiteDatabase dbsQL;
    private ConstraintLayout ll_Buttons ;
    private TextView btn_action,btn_vehicle_number;
    static Logger log = Logger.getLogger(MoveingVehicleSearch.class);
    /**
     * Not cancelable, so the user cannot dismiss it while the two chained requests run.
     */
    private ProgressDialog mProgress;
    /**
     * Set by the search receiver and cleared on search failure; it is read at the moment the
     * proceed button is clicked.
     */
    private MoveingVehicleDetailsModel searchResult;
    private SQLiteDatabase db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveing_vehicle_search);
        vehicleEdit = findViewById(R.id.vehicleEdit);
        btn_vehicle_search = findViewById(R.id.btn_vehicle_search);
        ll_Buttons = findViewById(R.id.ll_buttons);
        btn_action = findViewById(R.id.btn_action);
        btn_vehicle_number = findViewById(R.id.btn_vehicle_number);
        contextWeakReference = new WeakReference<Context>(this);
        dbHandler = new DatabaseHandler(contextWeakReference.get()) ;
        dbsQL = dbHandler.getWritableDatabase() ;
        db = dbHandler.getReadableDatabase() ;
        btn_vehicle_search.setOnClickListener(this);

        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);

        btn_action.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Stays null if the package lookup fails, so the header then reads "App Version v null"
        // followed by the build type.
        String app_version = null;
        try {
            app_version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The header shows the stored "username", while the requests below send the stored
        // "userid".
        String userid = PrefUtils.getString(MoveingVehicleSearch.this, "username");

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView app_name = header.findViewById(R.id.nav_header_text);
        app_name.setText(userid);
        navigationView.setNavigationItemSelectedListener(this);
        TextView app_version_text = header.findViewById(R.id.app_version);
        app_version_text.setText("App Version v " + app_version + " " + Utils.getBuildType(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id)
        {
            case R.id.btn_vehicle_search:
                // Hides the keyboard for the currently focused view before the search starts.
                View view = this.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // An empty field shows a toast and sends no request, so the dialog is never
                    // shown in that case.
                    if(vehicleEdit.getText().length()>0) {
                        // Hides the proceed button from any earlier search, so it cannot be
                        // pressed while a new lookup is in flight.
                        ll_Buttons.setVisibility(View.GONE);
                        mProgress.setMessage("Fetching Details");
                        mProgress.show();
                        searchVehicle();
                    }
                    else {
                        Toast.makeText(MoveingVehicleSearch.this, "Please enter Vehicle Reg No.", Toast.LENGTH_SHORT).show();
                    }
                break;
            // Passes searchResult under both "vehicleDetails" and "PreviousValues". After a failed
            // search that still loaded static data, both extras carry null.
            case R.id.btn_action:
                Intent intent = new Intent(MoveingVehicleSearch.this, MoveingVehicleInfoActivity.class);
                intent.putExtra("vehicleDetails", searchResult);
                intent.putExtra("vehicleNumber", vehicleEdit.getText().toString());
                intent.putExtra("PreviousValues", searchResult);
                startActivity(intent);
                break;
        }
    }


    /**
     * Sends the credentials from preferences plus the typed registration to
     * moveingauditsearch.php. The reply arrives asynchronously in vehicleSearchReceiverVRM; a
     * JSONException here leaves the progress dialog showing.
     */
    public void searchVehicle(){
        try {
            JSONObject json_request = new JSONObject();
            json_request.put("UserName", PrefUtils.getString(MoveingVehicleSearch.this,"userid"));
            json_request.put("AuthenticationToken", PrefUtils.getString(MoveingVehicleSearch.this,"authToken"));
            json_request.put("VEHICLE_NUMBER", vehicleEdit.getText());

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, MoveingVehicleSearch.this, HTTPService.class);
            // The Handler is created on the UI thread during the click, and the receiver carries
            // it into the service.
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(vehicleSearchReceiverVRM);
            mServiceIntent.putExtra("url", "moveingauditsearch.php");
            mServiceIntent.putExtra("receiver", mServerResultReceiver);
            mServiceIntent.putExtra("response_key", "vrmVehicleSearch");
            mServiceIntent.putExtra("json_request", json_request.toString());
            mServiceIntent.putExtra("controller_name", GenericController.class.getName());
            startService(mServiceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the search reply. It either starts the static-data request, which keeps the dialog
     * up, or dismisses the dialog and ends the chain.
     */
    ServerResultReceiver.Receiver vehicleSearchReceiverVRM = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        JSONObject result_json_object = new JSONObject(resultData.getString("RESULT"));
                        // Only the "moveingAuditVehicleDetails" object of the RESULT JSON is
                        // mapped onto the model.
                        searchResult = new Gson().fromJson(result_json_object.getJSONObject("moveingAuditVehicleDetails").toString() ,MoveingVehicleDetailsModel.class);

                        // The vehicle's make is what the static-data request sends as its vehicle
                        // type.
                        getstaticData(searchResult.getMake());
                        log.info("Success for vehicle search vrm "+(resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    }catch (JSONException e) {
                        log.info("Error for vehicle search vrm "+(resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        e.printStackTrace();
                        mProgress.dismiss();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in vehicle search vrm "+resultData.getInt("error_code"));
                    log.info("Failure in vehicle search vrm "+(resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    JSONObject error_json_object = null;
                    // Clears any earlier result so the proceed button cannot forward stale
                    // details.
                    searchResult = null;
                    try {
                        error_json_object = new JSONObject(resultData.getString("error_object"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failure body that carries ErrorDescription still loads the static data,
                    // with no vehicle type. Any other failure, including an unparsable
                    // error_object, just closes the dialog.
                    if(error_json_object != null && error_json_object.has("ErrorDescription"))
                    {
                        getstaticData(null);
                    }
                    else {
                        mProgress.dismiss();
                    }
                    break;
                // A request start needs no action, and the dialog stays visible.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    mProgress.dismiss();
                    log.info("Failure in vehicle search vrm No result Code satisfied");
            }
        }
    };

    // Requests the moveing audit static data for the given vehicle type
    private void getstaticData(String vehicleType ) {
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("UserName",PrefUtils.getString(MoveingVehicleSearch.this, "userid"));
            request_json.put("AuthenticationToken",PrefUtils.getString(MoveingVehicleSearch.this, "authToken"));
            // With vehicleType null, as after a failed search, org.json removes the key, so
            // Vehicle_Type is omitted from the request.
            request_json.put("Vehicle_Type",vehicleType);

            Intent mServiceIntent = new Intent(Intent.ACTION_SYNC, null, MoveingVehicleSearch.this, HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(getMoveingstaticdataReciever);
            mServiceIntent.putExtra("url", "getstaticdata_moveing_audit.php");
            mServiceIntent.putExtra("receiver", mServerResultReceiver);
            mServiceIntent.putExtra("response_key", "getEverestStaticdata");
            mServiceIntent.putExtra("json_request", request_json.toString());
            // Uses the GetEstimate controller rather than GenericController, and the reply is
            // routed to getMoveingstaticdataReciever.
            mServiceIntent.putExtra("controller_name", GetEstimate.class.getName());
            startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of the chain; every branch except INITIATE_REQUEST dismisses the dialog.
     */
    ServerResultReceiver.Receiver getMoveingstaticdataReciever = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    // Runs on the readable handle before the new rows are written through dbsQL.
                    MoveingAuditFields.onUpgrade(db);
                    saveInspectionChecklist(resultData.getString("RESULT"));
                    mProgress.dismiss();
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    mProgress.dismiss();
                    try {
                        JSONObject json_obj = new JSONObject(resultData.getString("error_object"));
                        // When ErrorDescription is present, the early return skips the error_code
                        // check. So the connectivity toast can appear only after the generic
                        // message or a parse failure.
                        if (json_obj.has("ErrorDescription")) {
                            Toast.makeText(MoveingVehicleSearch.this, "Error while fetching moveing static data " + json_obj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Toast.makeText(MoveingVehicleSearch.this, "Error while fetching moveing static data ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int error_code = resultData.getInt("error_code");
                    // Error code 1000 triggers a prompt to reconnect to the internet.
                    if (error_code == 1000) {
                        Toast.makeText(MoveingVehicleSearch.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    mProgress.dismiss();
            }
        }
    };

    /**
     * Saves the AuditFields array twice: as its raw text under the "moveingAuditFields"
     * preference, and as one table row per distinct LABEL. The proceed button is shown only if
     * every step succeeds. Any exception leaves the buttons hidden and rolls back the inserts.
     */
    private void saveInspectionChecklist(String json) {
        SQLiteStatement statement = null;

        try {
            JSONObject jsonRoot = new JSONObject(json);
            PrefUtils.setString(contextWeakReference.get(),  "moveingAuditFields", jsonRoot.getString("AuditFields"));
            JSONArray json_array = jsonRoot.getJSONArray("AuditFields");


            // Keys each field by its LABEL, so duplicates collapse. For example, two entries
            // labelled "Tyres" leave only the later one, and three fields with two distinct labels
            // yield two rows.
            JSONObject jsonObject = new JSONObject();
            for (int j = 0; j < json_array.length(); j++) {
                jsonObject.put(json_array.getJSONObject(j).getString("LABEL"), json_array.getJSONObject(j));
            }

            Iterator iterator = jsonObject.keys();

            // Empties the table before any rows are inserted. This runs before beginTransaction.
            statement = dbsQL.compileStatement("DELETE FROM " + "moveingAuditFields");
            statement.execute();
            JSONObject json_object;
            StringBuilder sb = new StringBuilder();
            // Wraps the inserts so they commit together. Without setTransactionSuccessful,
            // endTransaction below discards them.
            dbsQL.beginTransaction();
            sb.append("REPLACE INTO " + "moveingAuditFields"
                    + " ( " + MoveingAuditFields.Column.ID.getmColumnName()
                    + " , " + MoveingAuditFields.Column.LABEL.getmColumnName()
                    + " , " + MoveingAuditFields.Column.INPUT_TYPE.getmColumnName()
                    + " , " + MoveingAuditFields.Column.INPUT_VALUES.getmColumnName()
                    + " , " + MoveingAuditFields.Column.SECTION_TYPE.getmColumnName()
                    + " , " + MoveingAuditFields.Column.IS_MANDATORY.getmColumnName()
                    + " " + " ) " + " VALUES (  ? , ? , ? , ? , ? , ?)");
            statement = dbsQL.compileStatement(sb.toString());
            while (iterator.hasNext()) {
                json_object = jsonObject.getJSONObject(iterator.next().toString());
                // LABEL is bound to both the ID and LABEL columns, so REPLACE matches on the
                // label.
                statement.bindString(1, checkEmptyEntry(json_object.getString("LABEL")));
                statement.bindString(2, checkEmptyEntry( json_object.getString("LABEL")));
                statement.bindString(3, checkEmptyEntry( json_object.getString("INPUT_TYPE")));
                statement.bindString(4, checkEmptyEntry(json_object.getString("INPUT_VALUES")));
                statement.bindString(5, checkEmptyEntry(json_object.getString("SECTION_TYPE")));
                statement.bindString(6, checkEmptyEntry(json_object.getString("IS_MANDATORY")));
                statement.executeInsert();
            }
            dbsQL.setTransactionSuccessful();


            // Reached only when every row was inserted. It reveals the proceed button, labelled
            // with the searched registration.
            mProgress.dismiss();
            ll_Buttons.setVisibility(View.VISIBLE);
            btn_vehicle_number.setText(vehicleEdit.getText());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the REPLACE statement, or the DELETE statement if the failure came before the
            // REPLACE was compiled.
            if (statement != null) {
                statement.close();
            }
        }
        // Runs after the finally block. It commits if marked successful and otherwise rolls back,
        // and it is skipped when the failure happened before beginTransaction.
        if (dbsQL.inTransaction()) {
            dbsQL.endTransaction();
        }

    }

    /**
     * Maps null or empty text to "", so bindString always receives a non-null value.
     */
    private String checkEmptyEntry(String entryString) {
        if (TextUtils.isEmpty(entryString)) {
            entryString = "";
        }
        return entryString;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Logout removes the token, userid and username from preferences, then replaces this
        // screen with the login screen.
        if(item.getItemId() == R.id.logout){
            PrefUtils.removeString(MoveingVehicleSearch.this,"authToken");
            PrefUtils.removeString(MoveingVehicleSearch.this,"userid");
            PrefUtils.removeString(MoveingVehicleSearch.this,"username");
            Intent login = new Intent(MoveingVehicleSearch.this,LoginActivity.class);
            startActivity(login);
            finish();
        }

        // Every item closes the drawer, including logout after it has started the login screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
