/*
 * Hosts a two-page gate-in form, with a vehicle fragment and a photo fragment in one pager, and
 * submits it to the server. When the activity was launched with fragment 0, the next button takes
 * the JSON built by the vehicle fragment and sends it through HTTPService, and a result receiver
 * handles the answer on the UI thread. On success, the visit id returned by the server keys a
 * reset of that visit's gate-in picture rows: old rows are deleted, the photo folder is renamed
 * for the visit, and each file is stored as a pending row. If the device is online, the photo
 * upload service starts and the screen closes three seconds later, with one progress dialog shown
 * across both stages.
 */
package jalbetia.cartalk.ui.franchise.security;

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
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.security.GateoutDetail;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CreateSecurityGateinActivity extends AppCompatActivity implements View.OnClickListener {
    static Logger log = Logger.getLogger(CreateSecurityGateinActivity.class);
    private TabLayout tabLayout;
    /**
     * Public and static, so any class can read it; each onCreate replaces it, so it holds the
     * pager of the most recently created instance.
     */
    public static ViewPager gateinViewPager;
    private ImageView backIV;
    private Button next_button;
    /**
     * One non-cancelable dialog serves both the save request and the photo upload; only the
     * receiver and uploadPhoto dismiss it.
     */
    private ProgressDialog mDialog;
    public static int photoCount = 0;
    /**
     * Empty until a successful response supplies "visitId"; the picture-row delete and insert both
     * key on it, so they must run after it is set.
     */
    public String visitID = "";
    private DatabaseHandler databaseHandler;
    /**
     * Read from the launch intent with default 0; only the value 0 lets the next button submit,
     * and it is also passed to the vehicle fragment and the adapter.
     */
    private int selectedFragment = 0;
    private ArrayList<GateoutDetail> fragmentSecurityDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_security_gatein);
        databaseHandler = new DatabaseHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        tabLayout = findViewById(R.id.tab_layout);
        gateinViewPager = findViewById(R.id.sa_pager);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        backIV = findViewById(R.id.backIV);
        next_button = findViewById(R.id.next_button);
        backIV.setOnClickListener(this);
        next_button.setOnClickListener(this);
        selectedFragment = getIntent().getIntExtra("SelectedFragment",0);
        // Unchecked cast; if the extra is absent this is null and goes to the vehicle fragment as
        // is.
        fragmentSecurityDetails = (ArrayList<GateoutDetail>) getIntent().getSerializableExtra("SecurityDetails");

        CreateSecurityPagerAdapter adapter = new CreateSecurityPagerAdapter(
                getSupportFragmentManager(),
                SecurityVehicleFragment.newInstance(selectedFragment,fragmentSecurityDetails),
                SecurityPhotoFragment.newInstance(),
                this,
                selectedFragment);
        gateinViewPager.setAdapter(adapter);
        // The tabs take their count and titles from the adapter set just above, so this must come
        // after setAdapter.
        tabLayout.setupWithViewPager(gateinViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label changes only here, when the activity resumes while the second page is showing;
        // swiping between pages does not change it in this class.
        if (gateinViewPager.getCurrentItem() == 1) {
            next_button.setText(getString(R.string.submit));
        }
    }

    private void updateGatein() {
        try {
            mDialog.setMessage("Saving data, please wait\u2026");
            // When the fragment returns null, nothing is sent and the dialog is never shown, so
            // the user stays on the form.
            JSONObject jsonObject = SecurityVehicleFragment.getParentObject();
            if(jsonObject==null){
                return;
            }
            mDialog.show();
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            // The Handler is created on the UI thread, which runs onClick, so results arrive there
            // and can safely touch the dialog and toasts.
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(updateGateinReceiver);
            intent.putExtra("url", "updateGateinDetails.php");
            intent.putExtra("receiver", receiver);
            intent.putExtra("response_key", "registerGateinVisit");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerResultReceiver.Receiver updateGateinReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // result code 2 is ignored
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mDialog.dismiss();
                try {
                    JSONObject resultObject = new JSONObject(resultData.getString("RESULT"));
                    // A response carrying ErrorDescription counts as an error even under the
                    // success code: the message is shown and no picture rows change.
                    if (resultObject.has("ErrorDescription")) {
                        Toast.makeText(CreateSecurityGateinActivity.this, "Error while updating gatein " + resultObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while updating gatein  " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                        return;
                    }
                    log.info("Success for updating gatein " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // getString throws if "visitId" is missing; the catch below prints the
                    // exception and the picture steps are skipped.
                    visitID = resultObject.getString("visitId");
                    // Deleting first means a repeat save for the same visit replaces its gate-in
                    // rows instead of adding new ones beside the old ones.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    // When offline, the new rows stay PENDING, the dialog is already dismissed and
                    // the activity stays open.
                    if (NetworkUtil.isConnected(CreateSecurityGateinActivity.this)) {
                        // The message is changed and show() is called before uploadPhoto(), which
                        // either posts the 3000 ms delayed dismiss or closes the dialog at once.
                        mDialog.setMessage("Uploading photo data, please wait\u2026");
                        mDialog.show();
                        uploadPhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Failure while updating gatein " + resultData.getInt("error_code"));
                log.info("Failure while updating gatein " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                mDialog.dismiss();
                try {
                    // If error_object is missing or not valid JSON, the exception is printed and
                    // no toast from this block appears; the error_code check below still runs.
                    JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                    if (errorObject.has("ErrorDescription")) {
                        Toast.makeText(CreateSecurityGateinActivity.this, "Error while updating gatein " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CreateSecurityGateinActivity.this, "Error while updating gatein ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 1000 adds a connectivity prompt on top of the toast above.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(CreateSecurityGateinActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Any other result code closes the dialog and leaves only a log line.
                mDialog.dismiss();
                log.info("Failure while updating gatein No result Code satisfied");
            }

        }
    };

    private void deletePhotoInfoInDB() {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        // The visit id is bound as a parameter and the picture type is a literal, so with visitID
        // "57" only visit 57's gateinPicture rows are removed.
        db.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName()
                + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = '" + "gateinPicture" + "'",
                new Object[]{visitID});
        db.close();
    }

    /**
     * Adds every file in the security image folder as a PENDING "gateinPicture" row for visitID,
     * with a request count of 0. If the folder does not exist, nothing is added. The folder first
     * moves to one of this visit's own, so the files stay for the upload when the next gate-in's
     * photo page empties the security image folder.
     */
    private void savePhotoInfoInDB() {
        File folder = new File(Utils.getSecurityImageDir(this));
        // With visitID "57" the target is "security57" beside the security image folder; if the
        // rename fails, files are read from the original folder.
        File visitFolder = new File(folder.getParent(), "security" + visitID);
        if (folder.renameTo(visitFolder)) {
            folder = visitFolder;
        }
        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            for (File file : listOfFiles) {
                // A writable database is fetched for each file and is not closed in this loop.
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitID);
                contentValues.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "gateinPicture");
                contentValues.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                contentValues.put(PictureTable.Column.LOCATION.getmColumnName(), file.getPath());
                // If a row clashes with an existing one under a table constraint, the old row is
                // replaced instead of the insert failing.
                db.insertWithOnConflict(
                        "pictureTable",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Starts the upload only when pending pictures exist. Otherwise it closes the dialog and
     * returns before the delayed close is posted.
     */
    private void uploadPhoto() {
        boolean isDataPresent = Utils.checkPendingPictures(this);
        if (isDataPresent) {
            // The current user id and auth token are copied under the photo keys before the upload
            // service starts.
            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            Intent imageUploadIntent = new Intent(Intent.ACTION_SYNC, null, this, PhotoUploadService.class);
            startService(imageUploadIntent);
        } else {
            mDialog.dismiss();
            return;
        }
        (new Handler()).postDelayed(() -> {
            mDialog.dismiss();
            finish();
        }, 3000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.next_button:
                // For any other selectedFragment, the next button does nothing.
                if (selectedFragment == 0) {
                    updateGatein();
                }
                break;
        }
    }
}
