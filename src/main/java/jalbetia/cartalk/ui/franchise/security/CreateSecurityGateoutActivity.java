/*
 * Collects one gate-out photo for a visit into the gate-out image directory, either from the
 * camera or from the gallery, and shows it in a two-column grid. On submit it sends the visit id
 * and vehicle number to the server through HTTPService. The server's answer comes back in
 * updategateoutReceiver. On success it rewrites this visit's rows in pictureTable, starts
 * PhotoUploadService if the device is online, and then moves to SecurityLandingActivity as a new
 * task. Every captured or picked image goes through the OptimizePhoto background task, which
 * compresses it and then calls the grid adapter's onDataChanged. The directory is wiped each time
 * the screen is created, so each visit starts with an empty grid.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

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

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CreateSecurityGateoutActivity extends AppCompatActivity implements View.OnClickListener {
    static Logger log = Logger.getLogger(CreateSecurityGateoutActivity.class
            .getName());

    private DatabaseHandler databaseHandler;

    /**
     * Files written by the latest camera or gallery action. Each such action replaces the list, so
     * OptimizePhoto compresses only that action's files.
     */
    private ArrayList<File> imageFile;
    public static int photoCount = 0;
    /**
     * onActivityResult uses these request codes to tell a camera capture apart from a gallery
     * pick.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private ProgressDialog mDialog;
    private RecyclerView imageGrid;
    public String visitID = "";
    public String vehicle = "";
    private ImageButton cameraButton, uploadButton;
    private ImageView backIV;
    private Button next_button;
    /**
     * Holds the cursor from the most recent getLastImageId query, and onDestroy closes it.
     */
    private Cursor imageCursor;
    private SecurityImageGridAdapter adapter;
    /**
     * maxPhotoNumber caps the grid's item count plus any newly picked images; onCreate sets it to
     * 1.
     */
    private int maxPhotoNumber, minPhotoNumber;
    /**
     * Holds the newest MediaStore image id, read just before the camera starts. After a capture,
     * OptimizePhoto compares the current newest id against it.
     */
    private int lastId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_security_gateout);
        databaseHandler = new DatabaseHandler(this);
        // getStringExtra returns null when an extra is absent, and that null is then carried into
        // the JSON request.
        visitID = getIntent().getStringExtra("visitId");
        vehicle = getIntent().getStringExtra("regn_no");
        mDialog = new ProgressDialog(this);
        // A dialog that can't be cancelled stays up through the server request and the photo
        // hand-off, until the code dismisses it.
        mDialog.setCancelable(false);

        backIV = findViewById(R.id.backIV);
        next_button = findViewById(R.id.next_button);
        imageGrid = findViewById(R.id.image_grid);
        cameraButton = findViewById(R.id.camera_button);
        uploadButton = findViewById(R.id.upload_button);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        imageGrid.setLayoutManager(gridLayoutManager);

        next_button.setText(getString(R.string.submit));

        backIV.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        next_button.setOnClickListener(this);

        // With both limits at 1, the camera and upload buttons refuse once the grid holds one
        // image.
        maxPhotoNumber = 1;
        minPhotoNumber = 1;

        // Runs on every create, so files left from an earlier visit are deleted before the grid
        // adapter is built.
        checkPhotoExists();
    }

    /**
     * Deletes the whole gate-out image directory, then attaches a new grid adapter. The adapter is
     * built whether or not the deletion succeeded; the result is only logged.
     */
    private void checkPhotoExists() {
        try {
            File sourceDirectory = new File(Utils.getGateoutImageDir(this));
            if (deleteDir(sourceDirectory)) {
                log.info("Security gateout Image Delete : Directory deleted : " + sourceDirectory.getPath());
            } else
                log.info("Security gateout Image Delete : Directory not deleted : " + sourceDirectory.getPath());

            adapter = new SecurityImageGridAdapter(this, 1);
            imageGrid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, removing each child recursively before the directory itself, because
     * File.delete fails on a non-empty directory. For example, dir/a.jpg is deleted, then dir. It
     * stops and returns false at the first child that can't be deleted. A path that doesn't exist
     * also returns false, from the final delete.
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
     * Builds the JSON body from the stored user id and auth token plus this visit's id and vehicle
     * number, shows the dialog, and hands the request to HTTPService by intent. Because the
     * ServerResultReceiver wraps a Handler created here on the main thread, updategateoutReceiver
     * runs on the main thread.
     */
    private void updateGateout() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("Visit_Id", visitID);
            jsonObject.put("Vehicle_Number", vehicle);

            mDialog.setMessage("Uploading data, please wait…");

            mDialog.show();

            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
            serverResultReceiver.setReceiver(updategateoutReceiver);
            intent.putExtra("url", "updateGateout.php");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("response_key", "registerGateout");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Processing the gateout update response received from Service
     */
    private ServerResultReceiver.Receiver updategateoutReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data.getString("RESULT"));
                        // A SUCCESS_RESULT can still carry an ErrorDescription. In that case the
                        // message is shown and the dialog closed, and pictureTable is left
                        // unchanged.
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(CreateSecurityGateoutActivity.this, "Error while updating gateout " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while updating gateout  "
                                    + (data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));
                            mDialog.dismiss();
                        } else {
                            log.info("Success for updating gateout "
                                    + (data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));

                            // Deleting first means a resubmit replaces this visit's rows instead
                            // of adding a second set.
                            deletePhotoInfoInDB();
                            savePhotoInfoInDB();
                            // When offline, the rows just saved stay PENDING in pictureTable and
                            // the screen moves straight on to the landing activity.
                            if (NetworkUtil.isConnected(CreateSecurityGateoutActivity.this)) {
                                mDialog.setMessage("Uploading photo data, please wait…");
                                uploadPhoto();
                                // The dialog stays up until the close that uploadPhoto schedules
                                // 3000 ms later.
                                mDialog.show();
                            } else {
                                mDialog.dismiss();
                                Intent intent = new Intent(CreateSecurityGateoutActivity.this, SecurityLandingActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the existing task, so
                                // pressing back can't return to this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure while updating gateout " + data.getInt("error_code"));
                    log.info("Failure while updating gateout "
                            + (data.getString("error_message") != null ? data.getString("error_message") : "Null ServerResponse"));
                    // Parse errors in error_object are caught here, so the connection check and
                    // the dismiss below still run.
                    try {
                        jsonObject = new JSONObject(data.getString("error_object"));
                        if (jsonObject.has("ErrorDescription"))
                            Toast.makeText(CreateSecurityGateoutActivity.this, "Error while updating gateout " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(CreateSecurityGateoutActivity.this, "Error while updating gateout ", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 means the connection failed
                    if (data.getInt("error_code") == 1000) {
                        Toast.makeText(CreateSecurityGateoutActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mDialog.dismiss();
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // Result code 2 is ignored
                    break;

                // Any other result code closes the dialog and only logs the event.
                default:
                    mDialog.dismiss();
                    log.info("Failure while updating gateout No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Removes this visit's rows with picture type 'gateinPicture', which is the type
     * savePhotoInfoInDB writes. The visit id is bound as a parameter, and the type is a literal in
     * the SQL.
     */
    private void deletePhotoInfoInDB() {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        db.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " +
                PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'gateinPicture'", new Object[]{visitID});
        db.close();
    }

    /**
     * Queues one PENDING row with request count 0 for each file in the gate-out directory.
     * CONFLICT_REPLACE overwrites an existing row on a constraint conflict instead of failing the
     * insert. The directory first moves to one of this visit's own, so the files stay for the
     * upload when checkPhotoExists empties the gate-out directory for the next visit.
     */
    private void savePhotoInfoInDB() {
        String imagePathName = Utils.getGateoutImageDir(this);
        File imageDirectory = new File(imagePathName);
        File visitDirectory = new File(imageDirectory.getParent(), "gateout" + visitID);
        // If renameTo returns false, imageDirectory still points at the shared gate-out directory,
        // and the rows are built from the files there.
        if (imageDirectory.renameTo(visitDirectory)) {
            imageDirectory = visitDirectory;
        }

        if (imageDirectory.exists()) {
            for (final File f : imageDirectory.listFiles()) {
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitID);
                cv.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "gateinPicture");
                cv.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                // Stores the path after the move, for example
                // <parent>/gateout<visitId>/gateout<date>.jpg.
                cv.put(PictureTable.Column.LOCATION.getmColumnName(), f.getPath());
                db.insertWithOnConflict("pictureTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Copies the current credentials under separate keys for PhotoUploadService and starts it.
     * After 3000 ms it closes the dialog and opens SecurityLandingActivity as a new task, which
     * clears this screen from the back stack. The service starts only when
     * Utils.checkPendingPictures returns true; the close runs either way.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(this)) {
            PrefUtils.setString(this, "photouserid", PrefUtils.getString(this, "userid"));
            PrefUtils.setString(this, "photoauthtoken", PrefUtils.getString(this, "authToken"));
            startService(new Intent(Intent.ACTION_SYNC, null, this, PhotoUploadService.class));
        }
        new Handler().postDelayed(() -> {
            mDialog.dismiss();
            Intent intent = new Intent(CreateSecurityGateoutActivity.this, SecurityLandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }, 3000);
    }

    /**
     * Creates the directory if needed and returns a path named from Utils.getStringDateForFile;
     * the file itself is not created here. Two calls that get the same date string return the same
     * path, and the later copy overwrites the earlier file.
     */
    private File getImageFile() {
        String imagePathName = Utils.getGateoutImageDir(this);
        File imageDirectory = new File(imagePathName);
        imageDirectory.mkdirs();
        return new File(imagePathName, "gateout" + Utils.getStringDateForFile() + ".jpg");
    }

    /**
     * Queries external MediaStore images sorted by _ID descending and returns the first row's id,
     * which is the largest. Returns 0 when there are no images. The cursor is stored in
     * imageCursor, replacing any earlier one.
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
    * Deletes the external MediaStore image row whose _ID matches id.
    */
   private void removeImage(int id) {
        this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }

    /**
     * A camera result starts OptimizePhoto with "camera". A gallery result copies each chosen
     * image into a new file and starts it with "upload". Results with a request code not listed
     * here, or with a non-OK result code, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imagedata) {
        super.onActivityResult(requestCode, resultCode, imagedata);
        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final OptimizePhoto optimizePhoto = new OptimizePhoto();
            optimizePhoto.execute("camera");
        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            // A fresh list, so OptimizePhoto works only on the files from this pick.
            imageFile = new ArrayList<>();
            if (imagedata != null) {
                if (imagedata.getClipData() != null) {
                    // Rejects the whole multi-pick when existing plus picked images exceed
                    // maxPhotoNumber. For example, with a maximum of 1 and an empty grid, picking
                    // 2 gives 0 + 2 > 1, so the toast shows and nothing is copied.
                    if ((adapter.getItemCount() + imagedata.getClipData().getItemCount()) > maxPhotoNumber) {
                        Toast.makeText(this, "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int j = 0; j < imagedata.getClipData().getItemCount(); j++) {
                        File f = getImageFile();
                        imageFile.add(f);

                        // A copy error on one item is printed and the loop moves on, but that
                        // item's path stays in imageFile.
                        try {
                            if (imageFile != null) {
                                final InputStream is = this.getContentResolver().openInputStream(imagedata.getClipData().getItemAt(j).getUri());
                                FileOutputStream fos = new FileOutputStream(f);
                                CreateSecurityGateoutActivity.copyStream(is, fos);
                                fos.close();
                                is.close();
                            } else {
                                Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final OptimizePhoto optimizePhoto = new OptimizePhoto();
                    optimizePhoto.execute("upload");
                } else {
                    // A single pick comes through getData and has no count check here; onClick
                    // already required the grid to be below maxPhotoNumber before opening the
                    // picker.
                    File f = getImageFile();
                    imageFile.add(f);

                    try {
                        if (imageFile != null) {
                            final InputStream is = this.getContentResolver().openInputStream(imagedata.getData());
                            FileOutputStream fos = new FileOutputStream(f);
                            CreateSecurityGateoutActivity.copyStream(is, fos);
                            fos.close();
                            is.close();
                        } else {
                            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final OptimizePhoto optimizePhoto = new OptimizePhoto();
                    optimizePhoto.execute("upload");
                }
            }
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing exactly the count each
     * read returned. For example, reads of 1024, 1024 and 452 write 2500 bytes in all. It closes
     * neither stream; the callers close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Runs on OptimizePhoto's background thread and passes each path to Utils.compressImage. An
     * exception on one file skips every file after it.
     */
    private void checkOrientationAndSave() {
        try {
            for (final File f : imageFile) {
                Utils.compressImage(f.getPath(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
    }

    /**
     * Forwards permission results to PermissionUtil so its own handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        File f;
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.camera_button:
                // When this returns false, a toast is shown and the camera is not opened.
                if (PermissionUtil.checkAndRequestPermissions(this, null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (adapter.getItemCount() < maxPhotoNumber) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        f = getImageFile();
                        imageFile = new ArrayList<>();
                        imageFile.add(f);
                        if (imageFile != null) {
                            // The FileProvider content URI under this authority lets the camera
                            // app write straight into the gate-out file.
                            Uri photoURI = FileProvider.getUriForFile(this,
                                    "jalbetia.cartalk.fit.service.provider",
                                    f);
                            // Read before the camera starts so OptimizePhoto can tell whether
                            // MediaStore gained an image during the capture.
                            lastId = getLastImageId();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // If no app can handle the capture intent, nothing starts and no
                            // message is shown.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, INVENTORY_REQUEST_CODE);
                            }
                        } else {
                            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_button:
                if (adapter.getItemCount() < maxPhotoNumber) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Allowing multiple selection means the result may arrive as ClipData, which
                    // onActivityResult handles separately from a single getData URI.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
                } else {
                    Toast.makeText(this, "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_button:
                // Submitting requires at least one image in the grid.
                if (adapter.getItemCount() > 0)
                    updateGateout();
                else
                    Toast.makeText(this, "Capture kilometer reading", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Compresses the latest files off the main thread, then calls the grid adapter's onDataChanged
     * on the main thread. For camera captures it also removes the newest MediaStore image when
     * that image's id differs from lastId.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String[] voids) {
            final String type = voids[0];
            checkOrientationAndSave();
            if (CreateSecurityGateoutActivity.this != null &&
                    TextUtils.equals(type, "camera")) {
                final int currentId = getLastImageId();
                // For example, if lastId was 40 and the newest id is now 41, row 41 is deleted.
                // Equal ids delete nothing.
                if (currentId != lastId) {
                    removeImage(currentId);
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            adapter.onDataChanged();
        }
    }
}
