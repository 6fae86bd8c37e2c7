/*
 * Lets the user capture sanitisation pictures for one order and then records the order as done.
 * onCreate reads the order id from the visitId extra and places an InventoryPictureFragment of
 * type sanitizePicture in the frame. The Next button requires the fragment's minimum photo check
 * to pass, then updateOrder posts the order id to the server. Only on a success reply does
 * updateOrderReceiver rebuild this order's sanitizePicture rows in pictureTable from the files on
 * disk, start PhotoUploadService when a network is connected, and return to SanitizerHomeActivity
 * in a cleared task.
 */
package jalbetia.cartalk.ui.franchise.sanitizer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.ProgressDialog;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SanitizePictureActivity extends GenericActivity implements View.OnClickListener{


    private InventoryPictureFragment pictureFragment;
    /**
     * Taken from the visitId extra; it is used as orderId in the request, as the VISIT_ID column
     * value and as the name of the image folder.
     */
    private String orderId;
    /**
     * Shown while the update request runs; every reply branch except INITIATE_REQUEST dismisses
     * it.
     */
    private ProgressDialog mProgressDialog;
    static Logger log = Logger
            .getLogger(SanitizePictureActivity.class);
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.tv_title);
        title.setText("Capture Pictures");
        mProgressDialog = new ProgressDialog(this);
        databaseHandler = new DatabaseHandler(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sanitize_picture, getBodyLayout(), false);
        getBodyLayout().addView(view);
        // There is no null check, so a missing extra leaves orderId null, and that null then goes
        // into the fragment, the request and the folder path.
        orderId = getIntent().getStringExtra("visitId");
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        setupPictureFragment();

    }

    private void setupPictureFragment() {

        // The first two arguments are null; the type string and order id are the same values the
        // database methods below use to find this order's rows.
        pictureFragment = InventoryPictureFragment.newInstance(null,null,"sanitizePicture",orderId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 1. Get the instance of fragment transaction.
        // 2. replace the fragment_container layout with our fragment.
        fragmentTransaction.replace(R.id.frame_picture, pictureFragment);
        // 3. add this transaction to backstack.
        fragmentTransaction.addToBackStack(null);

        // 4. commit the transaction.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // The photo count check lives in the fragment, while the toast text states 2, so a
                // change to the rule there needs this message changed too.
                if(!pictureFragment.minimumPhotosCaptured()){
                    Toast.makeText(this, "Minimum 2 pictures have to be captured",Toast.LENGTH_SHORT).show();
                    return;
                }
                updateOrder();

        }
    }



    /**
     * Sends the stored user id, token and order id to sanitize_updateorder.php through
     * HTTPService; local picture rows are written only after a success reply.
     */
    private void updateOrder() {

        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("UserName",
                    PrefUtils.getString(this, "userid"));
            rootObj.put("AuthenticationToken",
                    PrefUtils.getString(this, "authToken"));
            rootObj.put("orderId", orderId);

            Intent msgIntent = new Intent(Intent.ACTION_SYNC, null,
                    this, HTTPService.class);

            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(
                    new Handler());
            serverResultReceiver.setReceiver(updateOrderReceiver);
            msgIntent.putExtra("url", "sanitize_updateorder.php");
            msgIntent.putExtra("receiver", serverResultReceiver);
            msgIntent.putExtra("response_key", "updateOrder");
            msgIntent.putExtra("json_request", rootObj.toString());
            msgIntent.putExtra("controller_name",
                    GenericController.class.getName());

            // The dialog appears only after the JSON is built, so if a put throws, the dialog is
            // never shown and no request goes out.
            mProgressDialog.show();
            mProgressDialog
                    .setMessage("Saving details, please wait");
            startService(msgIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    ServerResultReceiver.Receiver updateOrderReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String errorObject = "Null ServerResponse";
            // 0 = finished, 1 = error, 2 = running
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    mProgressDialog.dismiss();
                    try {

                        // Deleting first makes the rows match the folder's current files; without
                        // it, rows for pictures removed since an earlier save would remain.
                        deletePhotoInfoInDB();
                        savePhotoInfoInDB();
                        // When offline, the new rows simply stay marked PENDING and the home
                        // screen still opens.
                        if(NetworkUtil.isConnected(SanitizePictureActivity.this)){
                            uploadPhoto();
                        }
                        // Back to the sanitizer home screen
                        Intent landingIntent = new Intent(SanitizePictureActivity.this,
                                SanitizerHomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes the home activity the root of a
                        // fresh task, so Back cannot return here.
                        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        landingIntent
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(landingIntent);


                    } catch (Exception e) {
                        // Any failure while saving or uploading is only logged; the user stays on
                        // this screen with no message.
                        log.info("Error Saving order "
                                + (resultData.getString("RESULT") != null ? resultData
                                .getString("RESULT") : errorObject));
                        e.printStackTrace();
                    }

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Error Saving order "
                            + resultData.getInt("error_code"));
                    errorObject = resultData.getString("error_message") != null ? resultData
                            .getString("error_message") : errorObject;
                    log.info("Error Saving order " + errorObject);
                    mProgressDialog.dismiss();
                    Toast.makeText(
                            SanitizePictureActivity.this,
                            "Error Saving order, please try again ",
                            Toast.LENGTH_LONG).show();

                    // Error code 1000 adds a prompt to reconnect after the general error toast.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(
                                SanitizePictureActivity.this,
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    mProgressDialog.dismiss();
                    Toast.makeText(
                            SanitizePictureActivity.this,
                            "Error Saving order, please try again ",
                            Toast.LENGTH_LONG).show();
                    log.info("Error Saving order No result Code satisfied");
                    break;
            }
        };
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button is treated the same as the Back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Removes only this order's rows of type sanitizePicture; the order id is bound as a
     * parameter, while the type is a literal inside the SQL.
     */
    private void deletePhotoInfoInDB() {

        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        db.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ?"
                + " AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'sanitizePicture'",
                new Object[]{orderId});
        db.close();

    }

    private void savePhotoInfoInDB() {

        // The order id is appended directly to the directory string, so that string must end with
        // a path separator for the folder to be found.
        String imageLocation = Utils.getSanitizeImageDir(this) + orderId;
        File folder = new File(imageLocation);
        // If the folder is missing, no rows are written, even though this order's old rows were
        // already deleted.
        if(folder.exists()) {
            File[] files = folder.listFiles();

            for (File file : files) {

                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(PictureTable.Column.VISIT_ID.getmColumnName(), orderId);
                values.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "sanitizePicture");
                // Each new row starts with a request count of 0 and PENDING sync status, and
                // stores the file's path as its location.
                values.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                values.put(PictureTable.Column.LOCATION.getmColumnName(), file.getPath());
                // CONFLICT_REPLACE replaces any existing row that clashes with a table constraint
                // instead of failing the insert.
                db.insertWithOnConflict("pictureTable", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);


            }
        }
    }
    /**
     * Returns without doing anything when no picture is pending. Otherwise it copies the current
     * user id and token under the photo-specific preference keys, then starts PhotoUploadService.
     */
    private void uploadPhoto() {
        if (!Utils.checkPendingPictures(this)) {
            return;
        }
        PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
        PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
        Intent msgIntent = new Intent(Intent.ACTION_SYNC, null,
                this, PhotoUploadService.class);
         startService(msgIntent);
    }
}
