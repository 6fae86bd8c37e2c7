/*
 * Collects drop-off photos for one visit, either taken with the camera or picked from the gallery,
 * into a per-visit folder. Each capture or pick batch is compressed on a background task, which
 * then refreshes the grid and bumps fileCount. Submitting replaces the visit's "otherPicture" rows
 * in pictureTable with one pending row per file in the folder, then starts an upload service if
 * the device is online. The back icon asks for confirmation while fileCount is above zero;
 * confirming deletes the folder's files and those rows.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class CameraActivityDropOff extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request codes tell a camera result apart from a gallery-picker result in
     * onActivityResult.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    /**
     * fileCount is static, so it is shared by all instances. It is incremented once per finished
     * compression batch, reset to 0 after submit or discard, and checked by the back icon.
     */
    public static int fileCount;
    /**
     * visitID is static and is set from the "visitId" intent extra. It names the photo folder and
     * filters the pictureTable rows; if the extra is absent, it is null and the path ends in
     * "null".
     */
    public static String visitID = "";
    private DatabaseHandler databaseHandler;
    private LinearLayout errorLayout;
    private Button next_button;
    private ImageButton cameraButton, uploadButton;
    private ProgressDialog mDialog;
    private DroppOffImageAdapter adapter;
    private final int imageCount = 0;
    private RecyclerView imageGrid;
    private final ArrayList<String> imagesArray = new ArrayList<>();
    private Cursor imageCursor;
    private int maxPhotoNumber;
    private int minPhotoNumber;
    /**
     * lastId holds the newest MediaStore image id, recorded just before the camera launches and
     * compared after capture.
     */
    private int lastId = 0;
    private ImageView ivBack;
    /**
     * imageFile holds the destination files of the latest capture or pick batch and is replaced on
     * each new batch. Its size decides whether submit sees new images.
     */
    private ArrayList<File> imageFile;
    File directory;

    File[] files;

    /**
     * Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are copied as
     * 1024, 1024 and 452. Neither stream is closed here; the callers close both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_dropoff);
        next_button = findViewById(R.id.next_button);
        cameraButton = findViewById(R.id.camera_button);
        uploadButton = findViewById(R.id.upload_button);
        errorLayout = findViewById(R.id.no_order_layout);
        ivBack = findViewById(R.id.backIV);
        next_button.setText(getString(R.string.submit));
        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        next_button.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        databaseHandler = new DatabaseHandler(this);
        // The visit id must be read before the adapter is built and before any file path is made
        // from it.
        visitID = getIntent().getStringExtra("visitId");
        mDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up during upload until the delayed dismiss
        // in uploadPhoto runs.
        mDialog.setCancelable(false);
        this.imageGrid = findViewById(R.id.image_grid);
        // The grid layout has two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(
                CameraActivityDropOff.this, 2);
        this.imageGrid.setLayoutManager(layoutManager);
        maxPhotoNumber = 35;
        minPhotoNumber = 1;
        // imageGrid and errorLayout are already found at this point, so the visibility toggles can
        // use them.
        if (imagesArray.size() == 0) {
            showError();
        } else {
            showImage();
        }
        adapter = new DroppOffImageAdapter(this, visitID, imagesArray);
        imageGrid.setAdapter(adapter);
    }

    /**
     * Ensures the visit folder exists (mkdirs is harmless if it already does) and returns a
     * not-yet-created .jpg path named from the current date string. The camera or the copy step
     * writes the file.
     */
    private File getImageFile() {
        String imgUrl = Utils.getDropOff(CameraActivityDropOff.this) + visitID;
        new File(imgUrl).mkdirs();
        return new File(imgUrl, "_" + Utils.getStringDateForFile() + ".jpg");
    }

    /**
     * Sorting ids descending makes the first row the highest, newest image id. The method returns
     * 0 when MediaStore has no images. The cursor is kept in a field so onDestroy can close it.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        imageCursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            return id;
        } else {
            return 0;
        }
    }

    /**
     * Deletes a single MediaStore image row, matched by its id.
     */
    private void removeImage(int id) {
        getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled camera or picker, fall through with
        // no effect.
        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            new OptimizePhoto().execute("camera");
        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            imageFile = new ArrayList<>();
            if (data != null) {
                // ClipData is present when several images were picked; otherwise the single choice
                // arrives through getData.
                if (data.getClipData() != null) {
                    int noOfPhotoSelected = 0;
                    noOfPhotoSelected += data.getClipData().getItemCount();
                    // The limit counts images already shown plus the new selection. For example,
                    // 30 shown plus 6 selected is 36, which is over 35, so nothing is copied; 30
                    // plus 5 is 35 and is allowed.
                    if ((0 + adapter.getItemCount() + noOfPhotoSelected) > maxPhotoNumber) {
                        Toast.makeText(CameraActivityDropOff.this, "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each selected URI is copied into its own new file. A failed copy is only
                    // printed and the loop goes on, but that file stays in imageFile.
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        File file = getImageFile();
                        imageFile.add(file);
                        try {
                            if (imageFile != null) {
                                InputStream is = getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                OutputStream os = new FileOutputStream(file);
                                copyStream(is, os);
                                os.close();
                                is.close();
                            } else {
                                Toast.makeText(CameraActivityDropOff.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Compression runs once, after every file in the batch has been copied.
                    new OptimizePhoto().execute("upload");
                } else {
                    File file = getImageFile();
                    imageFile.add(file);
                    try {
                        if (imageFile != null) {
                            InputStream is = getContentResolver().openInputStream(data.getData());
                            OutputStream os = new FileOutputStream(file);
                            copyStream(is, os);
                            os.close();
                            is.close();
                        } else {
                            Toast.makeText(CameraActivityDropOff.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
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
     * Each file is compressed in place through its path. An exception stops the rest of the batch.
     */
    private void checkOrientationAndSave() {
        try {
            for (File file : imageFile) {
                Utils.compressImage(file.getPath(), CameraActivityDropOff.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null)
            imageCursor.close();
    }

    /**
     * Removes this visit's "otherPicture" rows, with the visit id bound as a parameter. Running it
     * before savePhotoInfoInDB leaves exactly one row per current file.
     */
    private void deletePhotoInfoInDB() {

        SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + "pictureTable" + " WHERE "
                + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND "
                + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = " + "'" +
                "otherPicture" + "'";
        sqLiteDatabase.execSQL(deleteQuery, new Object[]{visitID});
        sqLiteDatabase.close();
    }

    /**
     * Inserts one row per file in the visit folder, with request count 0 and pending sync status.
     * If the folder is missing, nothing is written, and CONFLICT_REPLACE overwrites any clashing
     * row.
     */
    private void savePhotoInfoInDB() {
        String imgUrl = Utils.getDropOff(CameraActivityDropOff.this) + visitID;
        File file = new File(imgUrl);
        if (file.exists()) {
            for (File fileInfo : file.listFiles()) {
                SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitID);
                cv.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "otherPicture");
                cv.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                cv.put(PictureTable.Column.LOCATION.getmColumnName(), fileInfo.getPath());
                sqLiteDatabase.insertWithOnConflict("pictureTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Compression runs off the UI thread, and the UI update happens in onPostExecute on the main
     * thread.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String from = params[0];
            checkOrientationAndSave();
            // For camera captures only, if MediaStore's newest id changed since launch, the image
            // that appeared during capture is deleted, so only the app's own file remains.
            if (TextUtils.equals(from, "camera")) {
                int id = getLastImageId();
                if (id != lastId) {
                    removeImage(id);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showImage();
            // fileCount rises once per batch, not once per file.
            fileCount++;
            adapter.onDataChanged();
        }
    }



    /**
     * Does nothing unless Utils reports pending pictures. It copies the user id and auth token
     * into the "photo" preference keys, then starts the upload service. The dialog is dismissed
     * after 6000 ms whether or not the upload has finished.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(CameraActivityDropOff.this)) {
            PrefUtils.setString(CameraActivityDropOff.this, "photouserid", PrefUtils.getString(CameraActivityDropOff.this, "userid"));
            PrefUtils.setString(CameraActivityDropOff.this, "photoauthtoken", PrefUtils.getString(CameraActivityDropOff.this, "authToken"));
            Intent service = new Intent("android.intent.action.SYNC", null, CameraActivityDropOff.this, PhotoUploadServiceDropOff.class);
            startService(service);
            new Handler().postDelayed(() -> mDialog.dismiss(), 6000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(CameraActivityDropOff.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                // The exit confirmation appears only when a batch has been added since the last
                // submit or discard.
                if (CameraActivityDropOff.fileCount > 0)
                    exitAlert();
                else
                    finish();
                break;
            case R.id.camera_button:
                // The camera opens only when both camera and storage permission are granted and
                // fewer than 35 images are shown.
                if ((PermissionUtil.checkAndRequestPermissions(CameraActivityDropOff.this, null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    if (0 + adapter.getItemCount() < maxPhotoNumber) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = getImageFile();
                        imageFile = new ArrayList<>();
                        imageFile.add(file);
                        if (imageFile != null) {
                            // The output file is shared with the camera app through a FileProvider
                            // content URI.
                            Uri imageUri = FileProvider.getUriForFile(
                                    CameraActivityDropOff.this,
                                    "jalbetia.cartalk.fit.service.provider",
                                    file);

                            // The newest MediaStore id is recorded before launch so OptimizePhoto
                            // can detect an extra image added by the capture.
                            lastId = getLastImageId();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // The camera intent is launched only if some app can handle it.
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(cameraIntent, INVENTORY_REQUEST_CODE);
                            }
                        } else {
                            Toast.makeText(CameraActivityDropOff.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(CameraActivityDropOff.this,
                                "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CameraActivityDropOff.this, "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_button:
                // The picker allows several images at once, and the count is checked again in
                // onActivityResult.
                if (0 + adapter.getItemCount() < maxPhotoNumber) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
                } else {
                    Toast.makeText(CameraActivityDropOff.this,
                            "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_button:

                // Only the latest batch counts. If it is empty, the toast appears and fileCount
                // stays 0, so the back icon will then exit without asking.
                fileCount = imageFile != null ? imageFile.size() : 0;
                if (fileCount == 0) {
                    Toast.makeText(CameraActivityDropOff.this, "No new images are captured", Toast.LENGTH_LONG).show();
                } else {
                    // Rows for every file in the folder are rewritten, not only the latest batch.
                    // Offline, the rows remain pending and no service starts.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    fileCount = 0;
                    if (NetworkUtil.isConnected(CameraActivityDropOff.this)) {
                        mDialog.setMessage("Uploading photo data, please wait…");
                        uploadPhoto();
                        mDialog.show();
                    }
                }

                break;

        }

    }

    /**
     * Choosing Yes resets fileCount, deletes every file in the visit folder and the visit's
     * "otherPicture" rows, and then finishes the activity. Choosing No only closes the dialog.
     */
    public void exitAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Images not saved. Are you sure you want to go back?");

        builder.setPositiveButton("Yes",
                (dialog, id) -> {
                    CameraActivityDropOff.fileCount = 0;
                    directory = new File(Utils.getDropOff(CameraActivityDropOff.this) + visitID);
                    if (directory.exists()) {
                        files = directory.listFiles();
                    }
                    // The null check covers a missing folder, where files may be unset or null.
                    for (int i = 0; files != null && i < files.length; ++i) {
                        File file = files[i];
                        if (file.exists()) file.delete();
                    }
                    SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
                    String deleteQuery = "DELETE FROM " + "pictureTable" + " WHERE "
                            + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND "
                            + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = " + "'" +
                            "otherPicture" + "'";
                    sqLiteDatabase.execSQL(deleteQuery, new Object[]{visitID});
                    sqLiteDatabase.close();
                    finish();
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    public void showError() {
        this.errorLayout.setVisibility(View.VISIBLE);
        this.imageGrid.setVisibility(View.GONE);
    }

    public void showImage() {
        this.errorLayout.setVisibility(View.GONE);
        this.imageGrid.setVisibility(View.VISIBLE);
    }

    /**
     * The system back action is swallowed, so leaving goes through the back icon and its
     * unsaved-images check.
     */
    @Override
    public void onBackPressed() {

    }
}
