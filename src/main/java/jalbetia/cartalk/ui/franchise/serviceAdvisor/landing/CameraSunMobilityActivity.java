/*
 * Fetches the photo lists for one visit and shows them in tabs: inventory, inspection and other
 * photos. onCreate resets the static CameraTabs2Fragment.fileCount and shows a progress dialog
 * that the user cannot cancel. It then requests the lists through HTTPService and deletes the
 * local directory given by Utils.getOthers. The reply reaches getImagesReceiver, which passes the
 * parsed JSON to parseImages to build the ViewPager and its TabLayout. Each result other than
 * INITIATE_REQUEST dismisses the dialog. Leaving by the back icon or the back key asks for
 * confirmation while fileCount is above zero.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CameraSunMobilityActivity extends AppCompatActivity implements View.OnClickListener {

    static Logger log = Logger.getLogger(CameraSunMobilityActivity.class);

    /**
     * Comes from the intent extra "visitId" and is sent as VISIT_ID.
     */
    private String visitID;
    private ProgressDialog mDialog;
    private ImageView backIV;
    /**
     * The number of inventory plus inspection URLs, which is passed to CameraTabs2Fragment; other
     * photos are not counted.
     */
    private int imageCounts = 0;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_sun_mobility);
        // fileCount is static, so it outlives any one activity. Resetting it here keeps a count
        // left from an earlier screen from triggering the exit prompt.
        CameraTabs2Fragment.fileCount = 0;
        visitID = getIntent().getStringExtra("visitId");
        mDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays until a receiver path or parseImages
        // dismisses it.
        mDialog.setCancelable(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.image_pager);
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(this);
        mDialog.show();
        createCustomerVisit();
        checkPhotoExists();
    }

    /**
     * Recursively deletes the directory from Utils.getOthers together with its contents, and logs
     * whether that worked. Any exception is printed and ignored.
     */
    private void checkPhotoExists(){
        try {
            String directoryPath = Utils.getOthers(this);
            File directory = new File(directoryPath);
            if (deleteDir(directory)) {
                log.info("Sun mobility Image Delete : Directory deleted : " + directory.getPath());
            }else {
                log.info("Sun mobility Image Delete : Directory not deleted : " + directory.getPath());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that is not empty. For
     * dir/a/x.jpg it removes x.jpg, then a, then dir. It returns false at the first failure and
     * leaves the remaining entries. For a path that does not exist, delete returns false.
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
     * Posts the stored user id, the auth token and visitID to "getimages.php", with the response
     * key "sunmobimages". The result is delivered to getImagesReceiver. Any exception is printed.
     */
    private void createCustomerVisit() {
        try {
            JSONObject getCustReq = new JSONObject();
            getCustReq.put("UserName", PrefUtils.getString(CameraSunMobilityActivity.this, "userid"));
            getCustReq.put("AuthenticationToken", PrefUtils.getString(CameraSunMobilityActivity.this, "authToken"));
            getCustReq.put("VISIT_ID", visitID);


            final Intent intent = new Intent(Intent.ACTION_SYNC, null, CameraSunMobilityActivity.this, HTTPService.class);

            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getImagesReceiver);

            intent.putExtra("url", "getimages.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "sunmobimages");
            intent.putExtra("json_request", getCustReq.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Receives the image list response; result codes: 2 = running, 0 = finished, 1 = error
    private ServerResultReceiver.Receiver getImagesReceiver = new ServerResultReceiver.Receiver() {

        public void onReceiveResult(int resultCode, Bundle resultData) {
            JSONObject serverResponseObject;
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;

                case ServerResultReceiver.SUCCESS_RESULT:
                    try {
                        // parseImages runs before the ErrorDescription check. An error reply lacks
                        // the photo arrays, so parseImages fails quietly and the dialog is
                        // dismissed there and in the branch below.
                        serverResponseObject = new JSONObject(resultData.getString("RESULT"));
                        parseImages(serverResponseObject);
                        if (serverResponseObject.has("ErrorDescription")) {
                            Toast.makeText(CameraSunMobilityActivity.this, "Error while registering customer " + serverResponseObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while fetching sun mobility images  " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));
                            mDialog.dismiss();
                        } else {
                            log.info("Success for fetching sun mobility images " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mDialog.dismiss();
                    }
                    break;

                // The toast text comes from "ErrorDescription" in error_object when present. If
                // error_object is missing or not valid JSON, the catch skips that toast entirely.
                // The dialog is dismissed afterwards either way.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while fetching sun mobility images " + resultData.getInt("error_code"));
                    log.info("Failure while fetching sun mobility images " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        serverResponseObject = new JSONObject(resultData.getString("error_object"));
                        if (serverResponseObject.has("ErrorDescription")) {
                            Toast.makeText(CameraSunMobilityActivity.this, "Error while fetching sun mobility images " + serverResponseObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CameraSunMobilityActivity.this, "Error while fetching sun mobility images ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 1000 means no internet connection
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(CameraSunMobilityActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }

                    mDialog.dismiss();
                    break;

                // Unknown result codes only dismiss the dialog and log; no tabs are built.
                default:
                    mDialog.dismiss();
                    log.info("Failure while fetching sun mobility images No result Code satisfied");
                    break;

            }
        }
    };

    /**
     * All three arrays must be present; a missing key throws, the pager is not set up and the
     * dialog is dismissed.
     */
    public void parseImages(JSONObject object) {
        try {
            JSONArray inventoryJA = object.getJSONArray("inventoryPhotos");
            JSONArray inspectionJA = object.getJSONArray("inspectionPhotos");
            JSONArray otherJA = object.getJSONArray("otherPhotos");
            ArrayList<String> inventoryUrl = new ArrayList<>();
            ArrayList<String> inspectionUrl = new ArrayList<>();
            ArrayList<String> otherUrl = new ArrayList<>();

            // Each array element is read as a string, presumably a URL, and its order is kept.
            for (int i = 0; i < inventoryJA.length(); i++) {
                inventoryUrl.add(inventoryJA.getString(i));
            }

            for (int i = 0; i < inspectionJA.length(); i++) {
                inspectionUrl.add(inspectionJA.getString(i));
            }

            for (int i = 0; i < otherJA.length(); i++) {
                otherUrl.add(otherJA.getString(i));
            }

            HashMap<String, ArrayList<String>> galleryImagesMap = new HashMap<>();
            galleryImagesMap.put("Inventory Photos", inventoryUrl);
            galleryImagesMap.put("Inspection Photos", inspectionUrl);
            galleryImagesMap.put("Other Photos", otherUrl);

            // For example, 3 inventory and 2 inspection URLs give 5, whatever the number of other
            // photos.
            imageCounts = inventoryUrl.size() + inspectionUrl.size();

            log.info("image size : Inv : " + inventoryUrl.size() + ", Ins : "
                    + inspectionUrl.size() + ", Other : " + otherUrl.size());

            // The three fragments are handed to the adapter in this order: other (with the count),
            // inventory, inspection.
            ImagePagerAdapter adapter = new ImagePagerAdapter(
                    getSupportFragmentManager(),
                    CameraTabs2Fragment.newInstance(otherUrl, imageCounts),
                    CameraTabsFragment.newInstance(inventoryUrl),
                    CameraTabsFragment.newInstance(inspectionUrl));

            viewPager.setAdapter(adapter);
            // With autoRefresh set to true, the tabs are rebuilt from the adapter's titles
            // whenever its data changes.
            tabLayout.setupWithViewPager(viewPager, true);

            mDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                if (CameraTabs2Fragment.fileCount > 0) {
                    exitAlert();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When fileCount is above zero, the default back handling is skipped and the decision is
        // left to the dialog.
        if (CameraTabs2Fragment.fileCount > 0) {
            exitAlert();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * "Yes" finishes the activity without saving anything. "No" only closes the dialog and leaves
     * the screen open.
     */
    public void exitAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Images not saved. Are you sure you want to go back?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }
}
