/*
 * Lists the photo categories for one drop-off visit, tracks how many photos each one holds, and on
 * submit checks those counts, records the visit's photo files in the local picture table, starts
 * an upload service and reports the visit as delivered. Category definitions come from the photo
 * category table and per-visit counts from the inventory table, both as JSON arrays that are
 * merged by position into a static list that the adapter also displays. Tapping a row opens a
 * picture dialog whose returnCount callback writes the list back and refreshes the rows.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.PhotoCategoryDBTable;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.serviceAdvisor.CategoryDBList;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryCategoryAdapter;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraCategoryActivity extends AppCompatActivity implements View.OnClickListener, DroffCategoryPictureFragment.dialogCallback {

    private Button next_button;
    private ImageView ivBack;
    private RecyclerView categoryRV;
    /**
     * Category type passed to the photo category table when loading the master definitions.
     */
    private String type = "PV";
    /**
     * JSON array of per-visit category counts, or the master array when the visit has none stored
     * yet.
     */
    private String dbCategory;
    private String masterCategory;
    /**
     * Static and shared with the adapter, so clearing or refilling it changes what the list shows
     * without building a new adapter.
     */
    public static ArrayList<CategoryDBList> categoryForPhotosArrayList = new ArrayList<>();
    private InventoryCategoryAdapter inventoryCategoryAdapter;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    /**
     * Taken from the "visitId" intent extra; it keys the stored counts, the photo folder and the
     * status update.
     */
    private String visitID = "";
    static Logger log = Logger.getLogger(CameraCategoryActivity.class);
    private DroffCategoryPictureFragment droffCategoryPictureFragment;
    private ProgressDialog mDialog;
    private APIInterface apiInterface;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_dropoff);

        databaseHandler = new DatabaseHandler(this);
        db = databaseHandler.getWritableDatabase();

        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);

        visitID = getIntent().getStringExtra("visitId");

        // Reuses the Retrofit interface held statically by the drop-off adapter instead of
        // building a new one.
        apiInterface = DropAdapter.apiInterface;

        next_button = findViewById(R.id.next_button);
        ivBack = findViewById(R.id.backIV);

        categoryRV = findViewById(R.id.categoryRV);
        categoryRV.setLayoutManager(new LinearLayoutManager(this));
        next_button.setText(getString(R.string.submit));

        // Must run before getCategoryList, because masterCategory is its fallback when the visit
        // has no saved counts.
        String allCategories = PhotoCategoryDBTable.getAllCategories(db, type);
        if (Utils.checkNotEmpty(allCategories)) {
            masterCategory = allCategories;
        }

        // Fills the static list before the adapter is created around it; this call also closes db
        // and databaseHandler, so later database work reopens them.
        getCategoryList();
        // The row callback hands the tapped position and visit to the dialog fragment, which
        // reports back through returnCount.
        inventoryCategoryAdapter = new InventoryCategoryAdapter(categoryForPhotosArrayList, position -> {
            droffCategoryPictureFragment = DroffCategoryPictureFragment.newInstance(position, visitID);
            droffCategoryPictureFragment.show(getSupportFragmentManager(), "Dialog Fragment");
        });

        categoryRV.setAdapter(inventoryCategoryAdapter);

        next_button.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }


    /**
     * Pairs master entry i with stored entry i by position, so both arrays must keep the same
     * category order. A master entry with no stored entry at its index gets a count of 0. Any JSON
     * error is caught and printed, leaving the list with only the entries added before the
     * failure.
     */
    public void loadCategoryArrayList() {
        categoryForPhotosArrayList.clear();
        int photoCount = 0;
        int mandatory;
        int minCount = 0;
        int maxCount = 0;
        String category = "";
        String id = "";
        try {
            {
                JSONArray jsonArraydbCategory = new JSONArray(dbCategory);
                JSONArray jsonArrmasterCategory = new JSONArray(masterCategory);

                for (int i = 0; i < jsonArrmasterCategory.length(); i++) {
                    JSONObject jsonObjmasterCategory = jsonArrmasterCategory.getJSONObject(i);

                    if (i < jsonArraydbCategory.length()) {
                        JSONObject jsonObjdbCategory = jsonArraydbCategory.getJSONObject(i);
                        // Only the count comes from the stored array; the name, id, mandatory flag
                        // and limits always come from the master entry.
                        photoCount = jsonObjdbCategory.getInt("categoryCount");
                    } else
                        photoCount = 0;

                    category = jsonObjmasterCategory.getString("categoryName");
                    mandatory = jsonObjmasterCategory.getInt("isMandatory");
                    id = jsonObjmasterCategory.getString("categoryId");
                    minCount = jsonObjmasterCategory.getInt("minCount");
                    maxCount = jsonObjmasterCategory.getInt("maxCount");


                    categoryForPhotosArrayList.add(new CategoryDBList(id, category, photoCount, mandatory, minCount, maxCount));
                }
            }

        } catch (Exception exp) {
            exp.printStackTrace();

        }

    }

    public void getCategoryList() {

        try {
            // A non-empty stored value means the visit already has counts; otherwise the master
            // array is parsed as the count source.
            String categoryDetails = InventoryTable.getCategoryDetails(visitID, db);

            if (Utils.checkNotEmpty(categoryDetails))
                dbCategory = categoryDetails;
            else
                dbCategory = masterCategory;

            loadCategoryArrayList();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Closed here even though later methods need the database again; they reopen it through
        // databaseHandler.
        db.close();
        databaseHandler.close();
    }


    /**
     * Writes each entry with the same keys loadCategoryArrayList reads, so the saved string can be
     * loaded back as dbCategory on a later visit to this screen.
     */
    public JSONArray saveCategoryList() {

        JSONArray resultJsonArray = new JSONArray();
        JSONObject resultJsonObj;

        try {
            for (int i = 0; i < categoryForPhotosArrayList.size(); i++) {

                resultJsonObj = new JSONObject();
                resultJsonObj.put("categoryId", categoryForPhotosArrayList.get(i).getId());
                resultJsonObj.put("categoryName", categoryForPhotosArrayList.get(i).getCategory());
                resultJsonObj.put("categoryCount", categoryForPhotosArrayList.get(i).getCount());
                resultJsonObj.put("isMandatory", categoryForPhotosArrayList.get(i).getMandatory());
                resultJsonObj.put("minCount", categoryForPhotosArrayList.get(i).getMinCount());
                resultJsonObj.put("maxCount", categoryForPhotosArrayList.get(i).getMaxCount());

                resultJsonArray.put(resultJsonObj);

            }


        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return resultJsonArray;
    }

    /**
     * The count argument is not used; the current state of the shared list is what gets saved,
     * replacing the visit's stored category details.
     */
    @Override
    public void returnCount(int count) {

        databaseHandler = new DatabaseHandler(this);
        db = databaseHandler.getWritableDatabase();
        InventoryTable.saveCategoryDetails(visitID, saveCategoryList().toString(), db);
        db.close();
        databaseHandler.close();

        inventoryCategoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIV: {
                finish();
                break;
            }
            case R.id.next_button: {
                String returnBoolean = checkCount();
                // checkCount returns an empty string when every check passes and an error message
                // otherwise.
                if (!returnBoolean.equals("")) {
                    Toast.makeText(this, returnBoolean, Toast.LENGTH_SHORT).show();
                } else {
                    // Deleting first means a repeated submit replaces this visit's picture rows
                    // instead of adding a second set.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    // Without a connection the rows stay pending in the picture table and no
                    // upload or status update is started here.
                    if (NetworkUtil.isConnected(this)) {
                        mDialog.setMessage("Uploading photo data, please wait…");

                        mDialog.show();

                        uploadPhoto();
                    }

                }
            }
        }

    }

    /**
     * Only mandatory categories are checked against their own minimum, and the first one that
     * falls short returns at once. Example: a mandatory category with minCount 2 and count 1
     * returns "Need to take 2 photos for" followed by its name.
     */
    public String checkCount() {
        String response = "";
        int count = 0;

        // Integer.parseInt throws NumberFormatException if the stored preference is missing or not
        // numeric.
        int minimumPhotsPerVisit = Integer.parseInt(PrefUtils.getString(this, "minInventoryPhoto"));

        for (int i = 0; i < categoryForPhotosArrayList.size(); i++) {
            if ((categoryForPhotosArrayList.get(i).getMandatory() == 1)) {
                if((categoryForPhotosArrayList.get(i).getCount() < (categoryForPhotosArrayList.get(i).getMinCount())))
                return "Need to take " + categoryForPhotosArrayList.get(i).getMinCount() + " photos for " + categoryForPhotosArrayList.get(i).getCategory();
            }
            // Counts from all categories add up toward the visit-wide minimum, including optional
            // ones.
            count = count + categoryForPhotosArrayList.get(i).getCount();

        }


        // Example: category counts of 2 and 3 give a total of 5, so a preference value of 6
        // produces "Minimum 6 photos have to be captured".
        if (count < minimumPhotsPerVisit)
            response = "Minimum " + minimumPhotsPerVisit + " photos have to be captured";

        return response;
    }

    /**
     * Sends the new status for the given booking id; only a reply whose "status" field equals
     * "Success", ignoring case, closes the screen.
     */
    private void CallAPIUpdateStatus(String status, String booking_id) {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(this, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(this, "authToken"));
        jsonRequest.setFIT_STATUS(status);
        jsonRequest.setDMS_BOOKING_ID(booking_id);

        apiInterface.setPickUpStatus(jsonRequest).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            Toast.makeText(CameraCategoryActivity.this, "Drop off status updated successfully", Toast.LENGTH_SHORT).show();
                            // Reloads the pick-up and drop list using the context stored
                            // statically by the drop-off adapter.
                            GateInLandingActivity.refreshPickDropList(apiInterface, DropAdapter.mContext, true);

                            finish();

                        }

                    } catch (Exception e) {

                    }
                }
            }

            // Network failures and unparseable replies are ignored, so the screen stays open with
            // no message.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Removes only this visit's rows of type 'otherPicture'; the visit id is bound as a parameter
     * rather than joined into the SQL text.
     */
    private void deletePhotoInfoInDB() {

        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        db.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'otherPicture'", new Object[]{visitID});
        db.close();
    }


    /**
     * Adds one pending row per file found in the visit's drop-off folder, with a request count of
     * 0 and the file path as its location. With CONFLICT_REPLACE, a row that clashes with an
     * existing one replaces it instead of failing.
     */
    private void savePhotoInfoInDB() {
        // The folder path is the drop-off directory string followed directly by the visit id.
        File photoFolder = new File(Utils.getDropOff(this) + visitID);
        ContentValues registerDetails = null;

        if (photoFolder.exists()) {
            for (File fileEntry : photoFolder.listFiles()) {
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                registerDetails = new ContentValues();
                registerDetails.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitID);
                registerDetails.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "otherPicture");
                registerDetails.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                registerDetails.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                registerDetails.put(PictureTable.Column.LOCATION.getmColumnName(), fileEntry.getPath());
                db.insertWithOnConflict("pictureTable", null, registerDetails, SQLiteDatabase.CONFLICT_REPLACE);
            }


        }
    }

    private void uploadPhoto() {
        // Starts the service only when pending pictures exist; otherwise the dialog is dismissed
        // and no status update is sent.
        if (Utils.checkPendingPictures(this)) {
            // Copies the user id and token under separate keys for the upload service to read.
            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            // Hands the visit id to the service through a static field on the camera activity.
            CameraActivityDropOff.visitID = visitID;
            Intent intent = new Intent("android.intent.action.SYNC", null, this, PhotoUploadServiceDropOff.class);
            this.startService(intent);
            // Give the upload service time to run before reporting the drop-off as delivered
            new Handler().postDelayed(() -> {
                mDialog.dismiss();
                // Sent after the fixed 6000 ms wait whether or not the upload has finished or
                // succeeded.
                CallAPIUpdateStatus("DELIVERED", visitID);

            }, 6000);

        } else {
            mDialog.dismiss();
        }
    }


}
