/*
 * Runs the attendance selfie screen, which records a login or logout with a photo and a location
 * fix. On start it checks GPS, clears the local attendance photo folder and asks the server for
 * today's attendance. The reply fills the photo grid, decides whether the next save is LOGIN or
 * LOGOUT through loginStatus, and then starts the location fetch. The user adds a photo with the
 * camera or by picking one; OptimizePhoto compresses it off the main thread. The next button sends
 * status, coordinates and address; on success each file is recorded as a pending row and
 * PhotoUploadService is started. Location fields, loginStatus, maxPhotoNumber and the images/names
 * lists handed to the adapter are shared by all these steps.
 */
package jalbetia.cartalk.ui.sunmobsignin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies, location results and activity results all arrive on the main thread and write
 * the same fields, so the order of those callbacks decides what a later save sends.
 */
public class SigninPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(SigninPhotoActivity.class);

    private ImageView backIV,iv_location_done;
    private TextView next_button,tv_content,tv_location_loading;
    private RecyclerView imageGrid;
    private ImageButton cameraButton;
    /**
     * Caps how many grid items the camera and gallery paths may add. It starts at 1 and becomes 2
     * once the server reports a LOGIN entry, so the logout selfie can sit beside the login photo
     * already in the grid.
     */
    private int maxPhotoNumber, minPhotoNumber;
    /**
     * Files written by the current camera or gallery action. Each action replaces the list, and
     * checkOrientationAndSave compresses exactly these files.
     */
    private ArrayList<File> imageFile;
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private AttendanceImageAdapter adapter;
    /**
     * Highest MediaStore image id recorded just before the camera starts. OptimizePhoto compares
     * it with the id after capture to spot an extra gallery entry.
     */
    private int lastId = 0;
    private LinearLayout errorLayout;
    private DatabaseHandler databaseHandler;
    /**
     * A value of 0 means no fix yet. The next button refuses to save while latitude is 0, and the
     * UI only reports success for a nonzero latitude.
     */
    double latitude = 0;
    double longitude = 0;
    private boolean isGPS = false;
    private ProgressDialog mDialog;
    /**
     * First address line from the geocoder. It stays null when geocoding fails or finds nothing,
     * and is sent to the server as it is.
     */
    String address;
    /**
     * Parallel lists given to the adapter, where index i of images and index i of names describe
     * the same photo. They are filled only from the attendance check reply.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ConstraintLayout constrainLayout;
    /**
     * True after a LOGIN entry that no later LOGOUT entry overrides. It selects the LOGOUT status
     * in saveAttendence, the file name prefix, and the stricter item count on the next button.
     */
    private boolean loginStatus = false ;
    /**
     * Keeps the latest managedQuery cursor so onDestroy can close it.
     */
    private Cursor imageCursor;
    private Gpslocation gpslocation;
    private LocationRequest locationRequest;
    /**
     * Points to the same Gpslocation object as gpslocation; it is assigned in onCreate before any
     * location call uses it.
     */
    private Gpslocation mFusedLocationClient;
    Geocoder geocoder ;
    List<Address> addresses;
    private LocationCallback locationCallback;
    private ProgressBar progressBar;
    /**
     * Gates the location fetch in the attendance check callbacks, so the fetch starts only when
     * this flag is true at the time the reply arrives.
     */
    private boolean gps_enabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_photo);
        gpslocation = new Gpslocation(SigninPhotoActivity.this);
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE) ;
        try {
            // A failure here is swallowed and leaves the flag false, which sends the code into the
            // turnGPSOn path.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        if (!gps_enabled){
            gpslocation.turnGPSOn(new Gps_isEnable() {
                @Override
                public void onGpsEnable(boolean isGps) {
                    // The GPS prompt reports its outcome through this callback, and only here does
                    // the flag become true when GPS was initially off.
                    gps_enabled = isGps;
                }
            });
        }
        databaseHandler = new DatabaseHandler(this);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);

        backIV = findViewById(R.id.backIV);
        next_button = findViewById(R.id.next_button);
        imageGrid = findViewById(R.id.image_grid);
        cameraButton = findViewById(R.id.camera_button);
        errorLayout = findViewById(R.id.no_order_layout);
        tv_content = findViewById(R.id.tv_content);
        tv_location_loading = findViewById(R.id.tv_location_loading);
        progressBar = findViewById(R.id.location_progress_bar);
        iv_location_done = findViewById(R.id.iv_green_tick);
        constrainLayout = findViewById(R.id.constrainLayout);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        imageGrid.setLayoutManager(gridLayoutManager);


        next_button.setText(getString(R.string.login));
        backIV.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        next_button.setOnClickListener(this);

        // Both limits start at one photo, which is the first selfie of a login.
        maxPhotoNumber = 1;
        minPhotoNumber = 1;
        // The adapter starts with empty lists; the attendance reply later replaces it with one
        // built on the filled lists.
        adapter = new AttendanceImageAdapter(this, images,names);
        imageGrid.setAdapter(adapter);
        try {
            mFusedLocationClient = gpslocation;
            // Fallback used when a one-shot location request returns null. It removes itself after
            // the first non-null location, so updates stop after one fix.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            // A zero latitude is treated as no fix: the coordinates are kept but
                            // the UI is not updated.
                            if (latitude != 0) {
                                tv_location_loading.setText("Location Fetched Successfully");
                                progressBar.setVisibility(View.GONE);
                                iv_location_done.setVisibility(View.VISIBLE);
                                // getFromLocation blocks and may need the network. An IOException
                                // leaves address unchanged, possibly null.
                                geocoder = new Geocoder(SigninPhotoActivity.this, Locale.getDefault());
                                try {
                                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                    if (addresses != null && !addresses.isEmpty()) {
                                        address = addresses.get(0).getAddressLine(0);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (mFusedLocationClient != null){
                                mFusedLocationClient.removeLocationUpdates(locationCallback);
                            }
                        }
                    }
                }
            };
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clears old local photos, then starts the server check; the location fetch starts from
        // that reply.
        checkPhotoExists();
    }

    /**
     * If neither fine nor coarse location is granted, it requests both under code 1000 and the
     * flow continues in onRequestPermissionsResult. The progress dialog is dismissed so it does
     * not cover the system prompt. Otherwise it schedules a one-shot high-accuracy request 10 000
     * ms later on a new background HandlerThread. The success listener is bound to this activity,
     * so UI updates run on the main thread.
     */
    public void locationPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    1000);
            mDialog.dismiss();
        }
        else {
            HandlerThread handlerThread = new HandlerThread("SigninPhotoActivity");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null cancellation token means the request cannot be cancelled. A null
                    // result falls back to continuous updates through locationCallback.
                    mFusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                            .addOnSuccessListener(SigninPhotoActivity.this, location -> {
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    // Stored as one string such as "12.5, 77.6" under the
                                    // "location" preference key.
                                    PrefUtils.setString(SigninPhotoActivity.this, "location", latitude+", "+longitude);
                                    log.info("location"+latitude+" : "+longitude);
                                    if (latitude != 0){
                                        tv_location_loading.setText("Location Fetched Successfully");
                                        progressBar.setVisibility(View.GONE);
                                        iv_location_done.setVisibility(View.VISIBLE);

                                        geocoder = new Geocoder(SigninPhotoActivity.this, Locale.getDefault());
                                        try {
                                            if (geocoder != null) {
                                                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                                if (addresses != null && !addresses.isEmpty()) {
                                                    address = addresses.get(0).getAddressLine(0);
                                                }
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    // The request is built lazily by gpslocation.locationCheck and
                                    // reused on later calls.
                                    if (locationRequest == null) {
                                        locationRequest = gpslocation.locationCheck();
                                    }
                                    mFusedLocationClient.requestLocationUpdates(locationRequest,locationCallback,null);
                                }


                            });
                }
            },10000);
        }
    }

    /**
     * Forwards every result to PermissionUtil first, which also covers the camera and storage
     * requests. For code 1000, only the first entry counts, and that is fine location in the
     * request made by locationPermission. On grant it builds the request, prompts for GPS and uses
     * the last known location, subscribing to updates if there is none. On denial it shows a toast
     * and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == 1000){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        locationRequest = gpslocation.locationCheck();
                        gpslocation.turnGPSOn(new Gps_isEnable() {
                            @Override
                            public void onGpsEnable(boolean isGps) {
                                isGPS = isGps;
                            }
                        });

                        // Unlike locationPermission, this path has no 10 s delay and uses the
                        // cached last known location instead of a fresh fix.
                        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location ->{
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                PrefUtils.setString(SigninPhotoActivity.this, "location", latitude+", "+longitude);
                                log.info("location0"+latitude+" : "+longitude);
                                if (latitude != 0){
                                    tv_location_loading.setText("Location Fetched Successfully");
                                    progressBar.setVisibility(View.GONE);
                                    iv_location_done.setVisibility(View.VISIBLE);

                                    geocoder = new Geocoder(SigninPhotoActivity.this, Locale.getDefault());
                                    try {
                                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                        if (addresses != null && !addresses.isEmpty()) {
                                            address = addresses.get(0).getAddressLine(0);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                            } else {
                                // locationRequest was built a few lines above, so it is never null
                                // here.
                                mFusedLocationClient.requestLocationUpdates(locationRequest,locationCallback,null);
                            }
                        });
                    }
                    else {
                        // shouldShowRequestPermissionRationale returns false after "don't ask
                        // again", so that case points the user to app settings instead.
                        if (permissions.length == 0 || shouldShowRequestPermissionRationale(permissions[0])){
                            Toast.makeText(this,"Permission denied", Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(this,"Please goto app settings to allow permission", Toast.LENGTH_LONG).show();
                        }
                        // Result code 0 equals RESULT_CANCELED, which tells the caller no
                        // attendance was taken.
                        setResult(0,new Intent());
                        new CGAnimateActivity(this).finishActivityFromBottomHold();
                    }

        }
    }


        /**
         * Parses the RESULT JSON and walks attendenceDetails in order, so the last matching entry
         * decides loginStatus. A LOGIN entry adds its first photo, relabels the button to logout
         * and raises the limit to 2. A LOGOUT entry adds its photo and hides the capture controls.
         * Example: a LOGIN entry then a LOGOUT entry give two grid items and loginStatus false,
         * with the camera hidden.
         */
        ServerResultReceiver.Receiver attendenceCheckReceiver = new ServerResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));
                        log.info("attendence check response is " + jsonObject.toString());
                        JSONArray jsonArray;
                        if (jsonObject.has("attendenceDetails")) {
                            jsonArray = jsonObject.getJSONArray("attendenceDetails");
                            for(int i =0; i<jsonArray.length(); i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object.getString("status").equalsIgnoreCase("LOGIN")){
                                    images.add(object.getJSONArray("attendancePhotos").getString(0));
                                    names.add("Login");
                                    next_button.setText(getString(R.string.logout));
                                    loginStatus = true ;
                                    maxPhotoNumber = 2;
                                }
                                if (object.getString("status").equalsIgnoreCase("LOGOUT")){
                                    images.add(object.getJSONArray("attendancePhotos").getString(0));
                                    names.add("Logout");
                                    loginStatus = false;
                                    cameraButton.setVisibility(View.GONE);
                                    constrainLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Without attendenceDetails, this array is only used for the emptiness
                            // check. If it is missing, JSONException skips the location fetch and
                            // the adapter refresh, but the dialog is still dismissed.
                            jsonArray = jsonObject.getJSONArray("attendancePhotos");
                        }
                        // An empty list shows the error layout; showImage later swaps back once a
                        // photo is added.
                        if (jsonArray.length() == 0) {
                            showError();
                        }
                        // The location fetch starts only at this point, after the attendance state
                        // is known.
                        if (gps_enabled){
                            locationPermission();
                        }
                        adapter = new AttendanceImageAdapter(SigninPhotoActivity.this, images,names);
                        imageGrid.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mDialog.dismiss();
                } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                    int error_code = resultData.getInt("error_code");
                    // Error code 1000 is only logged as a connectivity problem, so neither the
                    // grid nor the location fetch is started.
                    if (error_code == 1000) {
                        log.info("Please connect to internet and try again.");
                    } else {
                        // Any other failure still shows the empty grid and starts location, so a
                        // first login can go ahead without server data.
                        adapter = new AttendanceImageAdapter(SigninPhotoActivity.this, images,names);
                        imageGrid.setAdapter(adapter);
                        showError();
                        if (gps_enabled){
                            locationPermission();
                        }
                    }
                    mDialog.dismiss();
                } else {
                    log.info("Failure :No attendence");
                    mDialog.dismiss();
                }

            }
        };

    /**
     * Sends the stored user id and token to HTTPService with the endpoint, response key and
     * controller name as extras. The reply reaches attendenceCheckReceiver through a
     * ServerResultReceiver built with a Handler on the calling thread. A JSONException skips the
     * request and leaves the dialog showing.
     */
    private void attendenceCheckAPI() {
        try {
            mDialog.setMessage("Getting attendance data, please wait…");
            mDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(SigninPhotoActivity.this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(SigninPhotoActivity.this, "authToken"));
            log.info("attendence check json is " + jsonObject);

            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(attendenceCheckReceiver);

            serviceIntent.putExtra("url", "getAttendence.php");
            serviceIntent.putExtra("receiver", mServerResultReceiver);
            serviceIntent.putExtra("response_key", "attendenceCheck");
            serviceIntent.putExtra("json_request", jsonObject.toString());
            serviceIntent.putExtra("controller_name", GenericController.class.getName());
            startService(serviceIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the attendance photo folder so that savePhotoInfoInDB, which records every file in
     * that folder, sees only photos taken in this session. The server check runs whether or not
     * the delete succeeded, and a missing folder simply logs "not deleted".
     */
    private void checkPhotoExists() {
        try {
            File imageFile = new File(Utils.getAttendence(this));
            boolean isDeleted = deleteDir(imageFile);
            if (isDeleted) {
                log.info("Signin photo Delete : Directory deleted : " + imageFile.getPath());
            }else {
                log.info("Signin photo Delete : Directory not deleted : " + imageFile.getPath());
            }
            attendenceCheckAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, leaving later children in
     * place. For a plain file, or an emptied folder, the result is that of File.delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * A success reply that carries ErrorDescription is treated as a failure: it shows a toast and
     * returns before any photo is recorded. Otherwise it replaces this user's attendance rows and,
     * when online, uploads after 1 s. Offline, the rows stay pending and the screen stays open.
     * INITIATE_REQUEST is ignored, so the saving dialog stays up until a final code arrives.
     */
    private ServerResultReceiver.Receiver saveAttendenceReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                try {
                    JSONObject jsonResponse = new JSONObject(resultData.getString("RESULT"));
                    if(jsonResponse.has("ErrorDescription")){
                        Toast.makeText(SigninPhotoActivity.this,"Error while saving attendence "+ jsonResponse.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while saving attendence  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        return;
                    }
                    log.info("Success for saving attendence "+ (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // Deleting first leaves the user with only the photos from this save, recorded
                    // as fresh pending rows.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    if (NetworkUtil.isConnected(SigninPhotoActivity.this)) {
                        mDialog.setMessage("Uploading photo data, please wait…");
                        // The dialog is shown straight away, and the upload starts 1000 ms later.
                        new Handler().postDelayed(() -> uploadPhoto(), 1000);
                        mDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                mDialog.dismiss();
                int errorCode = resultData.getInt("error_code");
                log.info("Failure while saving attendence " + errorCode);
                log.info("Failure while saving attendence " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                try {
                    // The server's error body comes in error_object. If it is missing or not JSON,
                    // the exception is caught and no error toast is shown from this block.
                    JSONObject jsonResponse = new JSONObject(resultData.getString("error_object"));
                    if(jsonResponse.has("ErrorDescription")){
                        Toast.makeText(SigninPhotoActivity.this,"Error while saving attendence "+ jsonResponse.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(SigninPhotoActivity.this,"Error while saving attendence ", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (errorCode == 1000) {
                    Toast.makeText(SigninPhotoActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                mDialog.dismiss();
                log.info("Failure while saving attendence No result Code satisfied");
            }
        }
    };

    /**
     * A true loginStatus sends LOGOUT, otherwise LOGIN, together with the current coordinates and
     * address. If address is null, org.json's put removes the key, so the field is left out of the
     * request.
     */
    private void saveAttendence() {
        try {
            mDialog.setMessage("Saving attendance data, please wait…");
            mDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(SigninPhotoActivity.this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(SigninPhotoActivity.this, "authToken"));
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("address", address);
            if (loginStatus){
                jsonObject.put("status","LOGOUT");
            }
            else {
                jsonObject.put("status","LOGIN");
            }

            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
            mServerResultReceiver.setReceiver(saveAttendenceReceiver);

            serviceIntent.putExtra("url", "saveattendence.php");
            serviceIntent.putExtra("receiver", mServerResultReceiver);
            serviceIntent.putExtra("response_key", "saveattendence");
            serviceIntent.putExtra("json_request", jsonObject.toString());
            serviceIntent.putExtra("controller_name", GenericController.class.getName());
            startService(serviceIntent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Removes rows whose VISIT_ID holds the current user id and whose type is attendencePicture;
     * the user id is bound as a parameter rather than concatenated.
     */
    private void deletePhotoInfoInDB() {
        SQLiteDatabase database = databaseHandler.getWritableDatabase();
        database.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND "
                + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'attendencePicture'",
                new Object[]{PrefUtils.getString(this, "userid")});
        database.close();
    }

    /**
     * Inserts one row per entry in the attendance folder: the user id in VISIT_ID, request count
     * 0, pending sync status and the file path as LOCATION. CONFLICT_REPLACE overwrites a row that
     * clashes on a unique key.
     */
    private void savePhotoInfoInDB() {
        String currentInventoryPhotoDirectory = Utils.getAttendence(this);
        File imageFile = new File(currentInventoryPhotoDirectory);
        if (imageFile.exists()) {
            File[] photoFileDirectories = imageFile.listFiles();
            for (File photoFileDirectory : photoFileDirectories) {
                SQLiteDatabase database = databaseHandler.getWritableDatabase();
                ContentValues photoValues = new ContentValues();
                photoValues.put(PictureTable.Column.VISIT_ID.getmColumnName(), PrefUtils.getString(SigninPhotoActivity.this, "userid"));
                photoValues.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "attendencePicture");
                photoValues.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                photoValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                photoValues.put(PictureTable.Column.LOCATION.getmColumnName(), photoFileDirectory.getPath());
                database.insertWithOnConflict("pictureTable", null, photoValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Acts only when Utils reports pending pictures. It copies the user id and token under the
     * photo-specific keys, starts PhotoUploadService, then closes the dialog and the screen after
     * 3000 ms.
     */
    private void uploadPhoto() {
        boolean pendingPictures = Utils.checkPendingPictures(this);
        if (pendingPictures) {
            PrefUtils.setString(SigninPhotoActivity.this, "photouserid", PrefUtils.getString(SigninPhotoActivity.this, "userid"));
            PrefUtils.setString(SigninPhotoActivity.this, "photoauthtoken", PrefUtils.getString(SigninPhotoActivity.this, "authToken"));
            Intent backgroundService = new Intent(Intent.ACTION_SYNC, null, this, PhotoUploadService.class);
            startService(backgroundService);
            new Handler().postDelayed(() -> {
                mDialog.dismiss();
                finish();
            },3000);
        }

    }

    /**
     * Creates the photo folder if needed and names the file by status plus a date string from
     * Utils, for example "attendenceLogin" + date + ".jpg" before a login. The file itself is not
     * created here.
     */
    private File getImageFile() {
        String photoDirectory = Utils.getAttendence(this);
        File file = new File(photoDirectory);
        file.mkdirs();
        File image = null;
        if (loginStatus){
            image = new File(photoDirectory, "attendenceLogout"+Utils.getStringDateForFile() + ".jpg");
        }
        else {
            image = new File(photoDirectory, "attendenceLogin"+Utils.getStringDateForFile() + ".jpg");
        }
        return image;
    }

    /**
     * Sorting by _ID descending puts the newest image first, so the first row's id is the highest;
     * an empty result returns 0. The cursor is kept in imageCursor so onDestroy can close it.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        } else {
            return 0;
        }
    }

    /**
     * Deletes one MediaStore image by id, passing the id as a selection argument.
     */
    private void removeImage(int id) {
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }

    /**
     * Code 1001 is handled as the answer to the GPS-enable prompt: OK starts the location fetch,
     * cancel closes the screen with result 0. The camera and gallery codes then produce files that
     * OptimizePhoto processes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001){
            if (resultCode==RESULT_OK){
                isGPS = true;
                locationPermission();
            }
            else if (resultCode == RESULT_CANCELED) {
                // GPS was not enabled, so close the screen
                Toast.makeText(this,"Please enable gps", Toast.LENGTH_LONG).show();
                setResult(0,new Intent());
                new CGAnimateActivity(this).finishActivityFromBottomHold();
            }
        }

        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The camera has already written to the file passed as EXTRA_OUTPUT, and onClick has
            // already put that file in imageFile.
            new OptimizePhoto().execute("camera");
        }
        else if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == RESULT_OK) {
            imageFile = new ArrayList<>();
            if (data != null) {
                if (data.getClipData()!=null) {
                    // The whole multi-selection is rejected if it would exceed the limit. Example:
                    // 1 item in the grid, a limit of 2 and 2 picks gives 3 > 2, so nothing is
                    // copied.
                    if ((adapter.getItemCount()+data.getClipData().getItemCount())  > maxPhotoNumber) {
                        Toast.makeText(SigninPhotoActivity.this, "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each picked image is copied into its own new file. A failed copy is only
                    // printed, and the loop goes on with the next item.
                    for (int a=0; a<data.getClipData().getItemCount();a++) {
                        File image = getImageFile();
                        imageFile.add(image);
                        try {
                            if (imageFile != null) {
                                InputStream is = getContentResolver().openInputStream(data.getClipData().getItemAt(a).getUri());
                                OutputStream outStream = new FileOutputStream(image);
                                copyStream(is, outStream);
                                outStream.close();
                                is.close();
                            } else {
                                Toast.makeText(SigninPhotoActivity.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Compression runs once, after all copies are written.
                    new OptimizePhoto().execute("upload");
                }
                else {
                    // A single pick arrives through getData instead of ClipData.
                    File image = getImageFile();
                    imageFile.add(image);
                    try {
                        if (imageFile != null) {
                            InputStream is = getContentResolver().openInputStream(data.getData());
                            OutputStream outStream = new FileOutputStream(image);
                            copyStream(is, outStream);
                            outStream.close();
                            is.close();
                        } else {
                            Toast.makeText(SigninPhotoActivity.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new OptimizePhoto().execute("upload");
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It does not close either stream; the
     * caller does that.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Each file is compressed in place by Utils. An exception stops the loop and leaves the
     * remaining files uncompressed.
     */
    private void checkOrientationAndSave() {
        try {
            for (File file : imageFile) {
                Utils.compressImageAttendance(file.getPath(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs compression, plus the camera clean-up when the caller argument is "camera", on a
     * background thread. onPostExecute then shows the grid on the main thread.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String caller = strings[0];
            checkOrientationAndSave();
            // Remove the extra gallery entry the camera app may have added
            if ((SigninPhotoActivity.this != null) && (TextUtils.equals(caller, "camera"))) {
                        int currentLastId = getLastImageId();
                        // Example: lastId 40 and a new highest id of 41 means the camera added its
                        // own entry, so id 41 is deleted; if the highest id is still 40, nothing
                        // is removed.
                        if (currentLastId != lastId) {
                            removeImage(currentLastId);
                        }
                    }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showImage();
            adapter.onDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null){
            imageCursor.close();
        }
    }

    /**
     * Handles back, camera, gallery and next. The camera and gallery paths add photos only below
     * maxPhotoNumber. Next saves only after a location fix and once enough photos are in the grid.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.camera_button:
                // If PermissionUtil reports missing permissions, only a toast is shown here; the
                // result is routed through onRequestPermissionsResult.
                if (!PermissionUtil.checkAndRequestPermissions(this,null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(SigninPhotoActivity.this, "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
                }
                else if (adapter == null) {
                    Toast.makeText(SigninPhotoActivity.this, "Unable to crate image, Please try again after sometime ", Toast.LENGTH_SHORT).show();
                } else if(adapter.getItemCount() < maxPhotoNumber) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera-facing extras are only hints; a camera app may ignore them.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
                        cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    } else {
                        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }

                    File image = getImageFile();
                    imageFile = new ArrayList<>();
                    imageFile.add(image);
                    if(imageFile != null) {
                        // The authority must match a FileProvider the app declares, or
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(this, "jalbetia.cartalk.fit.service.provider", image);
                        // Recorded before launch so OptimizePhoto can tell whether the camera
                        // added a gallery entry.
                        lastId = getLastImageId();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(cameraIntent, INVENTORY_REQUEST_CODE);
                        }
                    } else {
                        Toast.makeText(SigninPhotoActivity.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SigninPhotoActivity.this, "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_button:
                if(adapter.getItemCount() < maxPhotoNumber) {
                   Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    selectIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    selectIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(selectIntent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
                } else {
                    Toast.makeText(SigninPhotoActivity.this, "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
                }
                break;
            // Requires a nonzero latitude. When logged in, the grid already holds the login photo,
            // so at least 2 items are needed. Example: loginStatus true with 1 item shows "Capture
            // your selfie"; with 2 items the save goes ahead.
            case R.id.next_button:
                if (latitude != 0){
                    if (loginStatus){
                        if (adapter.getItemCount() <= 1){
                            Toast.makeText(SigninPhotoActivity.this, "Capture your selfie", Toast.LENGTH_LONG).show();
                        }
                        else {
                            saveAttendence();
                        }
                    }else {
                        if (adapter.getItemCount() <= 0){
                            Toast.makeText(SigninPhotoActivity.this, "Capture your selfie", Toast.LENGTH_LONG).show();
                        }
                        else {
                            saveAttendence();
                        }
                    }
                }
                else {
                    Toast.makeText(SigninPhotoActivity.this, "Please wait until location fetch", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the grid and shows the empty-state layout; showImage reverses this.
     */
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
    }

    public void showImage() {
        errorLayout.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
    }
}
