/*
 * Shows one visit's inspection photos in a single-page pager, then records those photos in the
 * local picture table and hands them to the background upload service. onCreate reads the
 * SaWorklist from the intent extra "SaWorkList" and puts its visit id into uploadJSON. The
 * database methods then read the visit id back from uploadJSON, not from the worklist. Pressing
 * next runs delete, save and, when the network is connected, upload, so this visit's inspection
 * rows are rebuilt from the folder's current contents before any sync starts.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SAInspectionImageActivity extends AppCompatActivity implements View.OnClickListener{
    private DatabaseHandler databaseHandler;
    private ViewPager viewPager;
    private SAInspectionImageAdapter pagerAdapter;
    private Button btnNext;
    private SaWorklist saWorklist;
    /**
     * Gets the VISIT_ID key in onCreate; deletePhotoInfoInDB and savePhotoInfoInDB read the visit
     * id from here, so onCreate must have run first.
     */
    JSONObject uploadJSON;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sainspection_image);
        databaseHandler = new DatabaseHandler(this);
        viewPager = findViewById(R.id.rating_pager);
        // The extra must be present; without it saWorklist is null and the getVisitId call below
        // throws.
        saWorklist = (SaWorklist) getIntent().getSerializableExtra("SaWorkList");
        btnNext = findViewById(R.id.next_button);
        btnNext.setOnClickListener(this);

        try {
            uploadJSON = new JSONObject();
            uploadJSON.put("VISIT_ID", saWorklist.getVisitId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // The fragment is passed the string "inspectionPicture", which is also the picture type
        // the database methods write and delete by.
        InventoryPictureFragment inventoryPictureFragment = InventoryPictureFragment.newInstance(saWorklist, null
                , "inspectionPicture", saWorklist.getVisitId());
        pagerAdapter = new SAInspectionImageAdapter(getSupportFragmentManager(), inventoryPictureFragment);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                File[] images;
                // The folder path is the inspection image directory with the visit id appended
                // directly; no separator is added here.
                File inspectionImageDir = new File(Utils.getInspectionImageDir(this) + saWorklist.getVisitId());
                if (inspectionImageDir.exists()) {
                    images = inspectionImageDir.listFiles();
                } else {
                    images = null;
                }
                // images stays null when the folder is missing or cannot be listed, and then
                // uploadJSON gets no photo count key.
                if(images != null) {
                    try {
                        uploadJSON.put("inspectionPhotoCount", String.valueOf(images.length));
                        uploadJSON.put("inspectionPhotoCount", "0");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Deleting before saving means pressing next again, or after adding photos,
                // rebuilds this visit's rows instead of stacking a second set.
                deletePhotoInfoInDB();
                savePhotoInfoInDB();
                // Offline, the new rows stay pending in the table and the activity stays open;
                // nothing here retries the upload.
                if (NetworkUtil.isConnected(this)) {
                    uploadPhoto();
                }
        }
    }
    private void deletePhotoInfoInDB() {
        try {
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            // The visit id is bound as a parameter and the picture type is a literal, so only this
            // visit's inspection rows go; rows of other types for the same visit stay.
            String stt = "DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'inspectionPicture'";
            db.execSQL(stt, new Object[]{uploadJSON.getString("VISIT_ID")});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void savePhotoInfoInDB() {
        try {
            // Same folder onClick scanned, but the path is built from the id stored in uploadJSON.
            File lcPhotoFolder = new File(Utils.getInspectionImageDir(this) + uploadJSON.getString("VISIT_ID"));
            if (lcPhotoFolder.exists()) {
                File[] lcPhotos = lcPhotoFolder.listFiles();
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                // One row per file: visit id, inspection type, request count 0, pending sync
                // status and the file path. An empty folder inserts nothing and shows no toast,
                // because the toast is only for a missing folder.
                for (File photo : lcPhotos) {
                    ContentValues values = new ContentValues();
                    values.put(PictureTable.Column.VISIT_ID.getmColumnName(), uploadJSON.getString("VISIT_ID"));
                    values.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inspectionPicture");
                    values.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                    values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                    values.put(PictureTable.Column.LOCATION.getmColumnName(), photo.getPath());
                    db.insertWithOnConflict("pictureTable", null, values, 5);
                }
                db.close();
            } else {
                Toast.makeText(this, "Please Upload Images", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only starts the service when Utils reports pending pictures. It first copies the current
     * user id and auth token into the "photouserid" and "photoauthtoken" preference keys, then
     * starts PhotoUploadService with the SYNC action. finish runs only on this branch, so with
     * nothing pending the user stays here and sees the toast.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(this)) {

            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            Intent photoIntent = new Intent("android.intent.action.SYNC", null, this, PhotoUploadService.class);
            startService(photoIntent);
            finish();
        } else {
            Toast.makeText(this, "There are no images to Upload", Toast.LENGTH_SHORT).show();
        }
    }
}
