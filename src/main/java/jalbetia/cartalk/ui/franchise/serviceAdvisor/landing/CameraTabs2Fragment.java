/*
 * Lets a user add extra photos for one visit, either by taking them with the camera app or by
 * picking them from storage, and then records and uploads them. Both paths write JPEGs into a
 * per-visit folder, which is the Utils.getOthers path followed by visitID. The OptimizePhoto task
 * then compresses the files listed in imageFile and refreshes the grid. On submit, the visit's
 * 'otherPicture' rows are deleted and one pending row is inserted for each file now in the folder.
 * PhotoUploadService is then started if a network is connected. imageFile is shared state: the
 * camera and picker paths replace it, and the task and the submit button read it.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class CameraTabs2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a camera capture (111) from a gallery pick
     * (112).
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;

    /**
     * Static, so every instance shares it; it is incremented after each OptimizePhoto run and
     * reset from the imageFile size on submit.
     */
    public static int fileCount = 0;

    /**
     * MediaStore ID of the newest gallery image, recorded just before the camera launches so a new
     * gallery entry can be detected afterwards.
     */
    private int lastId = 0;

    /**
     * Set to 35 in onCreateView; every limit check compares it with the adapter's item count plus
     * imageCount.
     */
    private int maxPhotoNumber;
    private int minPhotoNumber;
    private Button next_button;
    private ImageButton cameraButton;
    private DatabaseHandler databaseHandler;
    private ImageAdapter adapter;
    private Cursor imageCursor;
    private ProgressDialog mDialog;
    private ImageButton uploadButton;
    private LinearLayout errorLayout;
    /**
     * Read from the hosting activity's "visitId" extra; it names the photo folder and keys the
     * database rows.
     */
    public String visitID = "";

    /**
     * Count passed in as "categoryCount"; it is added to the adapter's item count in every
     * photo-limit check.
     */
    private int imageCount = 0;
    /**
     * Files from the latest capture or pick batch; null until the first one, and replaced on each
     * new capture or pick.
     */
    private ArrayList<File> imageFile;
    private ArrayList<String> imagesArray = new ArrayList<>();

    private RecyclerView imageGrid;

    /**
     * The bundle keys written here are read back in onCreateView, so the fragment has to be built
     * through this method for its arguments to exist.
     */
    public static CameraTabs2Fragment newInstance(ArrayList<String> types, int imageCount) {
        CameraTabs2Fragment fragment = new CameraTabs2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ManagerWorklists", types);
        bundle.putInt("categoryCount", imageCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_tabs_other, container, false);
        next_button = (Button) view.findViewById(R.id.next_button);
        cameraButton = (ImageButton) view.findViewById(R.id.camera_button);
        uploadButton = (ImageButton) view.findViewById(R.id.upload_button);
        errorLayout = (LinearLayout) view.findViewById(R.id.no_order_layout);
        next_button.setText(getString(R.string.submit));

        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        next_button.setOnClickListener(this);

        imagesArray = (ArrayList<String>) getArguments().getSerializable("ManagerWorklists");
        imageCount = getArguments().getInt("categoryCount");

        databaseHandler = new DatabaseHandler(getActivity());
        visitID = getActivity().getIntent().getStringExtra("visitId");

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);

        imageGrid = (RecyclerView) view.findViewById(R.id.image_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        imageGrid.setLayoutManager(layoutManager);

        maxPhotoNumber = 35;
        minPhotoNumber = 1;

        // The adapter is attached in both branches, so photos added later can appear once
        // OnPostExecute calls showImage.
        if (imagesArray.size() == 0)
            showError();
        else
            showImage();
        adapter = new ImageAdapter(getContext(), visitID, imagesArray);
        imageGrid.setAdapter(adapter);

        return view;
    }

    /**
     * Only the folder is created here; the file itself is written later, by the camera app or by
     * copyStream. Its name is "others" plus a date stamp plus ".jpg".
     */
    private File getImageFile() {

        String dirPath = Utils.getOthers(getActivity()) + visitID;

        File imagesFolder = new File(dirPath);
        imagesFolder.mkdirs();

        String fileName = ("others" + Utils.getStringDateForFile() + ".jpg");
        File imageFile = new File(imagesFolder, fileName);
        return imageFile;
    }

    /**
     * Newest-first query over external images, so the first row holds the highest ID; returns 0
     * when the gallery is empty. The cursor is kept in a field so onDestroy can close it.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        imageCursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            return id;
        } else {
            return 0;
        }
    }

    /**
     * Deletes exactly one gallery entry, matched by its MediaStore ID.
     */
    private void removeImage(int id) {
        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app has already written to the file passed as EXTRA_OUTPUT, so only
        // compression and the refresh remain.
        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            new OptimizePhoto().execute("camera");
        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == RESULT_OK) {
            imageFile = new ArrayList<>();
            if (data != null) {
                if (data.getClipData() != null) {
                    // The whole batch is checked against the limit at once. Example: 10 in the
                    // adapter + 3 imageCount + 5 picked = 18 ≤ 35, so it is accepted; 30 + 3 + 5 =
                    // 38, so the whole batch is refused with a toast.
                    if (adapter.getItemCount() + (data.getClipData().getItemCount()) + imageCount <= maxPhotoNumber) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            File mImageFile = getImageFile();
                            imageFile.add(mImageFile);
                            try {
                                if (imageFile != null) {
                                    // Each picked content URI is copied into a new file in the
                                    // visit folder; an exception is printed and the loop moves on
                                    // to the next item.
                                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                    FileOutputStream fileOutputStream = new FileOutputStream(mImageFile);
                                    copyStream(inputStream, fileOutputStream);
                                    fileOutputStream.close();
                                    inputStream.close();
                                } else
                                    Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        new OptimizePhoto().execute("upload");
                    } else {
                        Toast.makeText(getActivity(), "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A single pick arrives through getData with no ClipData, so the only limit
                    // check is the one made in onClick before the picker opened.
                    File mImageFile = getImageFile();
                    imageFile.add(mImageFile);
                    try {
                        if (imageFile != null) {
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(mImageFile);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                        } else
                            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new OptimizePhoto().execute("upload");
                }
            }
        }
    }

    /**
     * Compresses in the background, then on the UI thread shows the grid, bumps fileCount and
     * tells the adapter to reload.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... url) {
            String type = url[0];
            checkOrientationAndSave();
            if (getActivity() != null) {
                // Drop the duplicate copy the camera app may have added to the gallery
                if (TextUtils.equals(type, "camera")) {
                    int freshId = getLastImageId();
                    // Example: lastId 500 and freshId 501 means the capture added a gallery row,
                    // so 501 is removed; equal IDs mean nothing new was added.
                    if (freshId != lastId) {
                        removeImage(freshId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            showImage();
            fileCount++;
            adapter.onDataChanged();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so callers
     * close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Each file is compressed in place at its own path; an exception stops the loop, so later
     * files in the list stay uncompressed.
     */
    private void checkOrientationAndSave() {
        try {
            for (File file : imageFile) {
                Utils.compressImage(file.getPath(), getActivity());
            }
        } catch (Exception error) {
            error.printStackTrace();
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
     * Clears every 'otherPicture' row for this visit; visitID is bound as a parameter. Running
     * this before savePhotoInfoInDB makes the table mirror the folder's current contents.
     */
    private void deletePhotoInfoInDB() {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String query = "DELETE FROM pictureTable" +
                " WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ?" +
                " AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = " + "'otherPicture'";

        db.execSQL(query, new Object[]{visitID});
        db.close();
    }

    //Save photo info in DB
    private void savePhotoInfoInDB() {
        String dirPath = Utils.getOthers(getActivity()) + visitID;

        File imagesFolder = new File(dirPath);

        // If the folder does not exist, nothing is inserted. Each file gets a pending row with a
        // request count of 0 and its path as location; CONFLICT_REPLACE overwrites any row that
        // clashes on a unique constraint.
        if (imagesFolder.exists()) {
            for (File f : imagesFolder.listFiles()) {
                String filename = f.getPath();

                SQLiteDatabase db = databaseHandler.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put(PictureTable.Column.VISIT_ID.getmColumnName(), visitID);
                values.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "otherPicture");

                values.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());

                values.put(PictureTable.Column.LOCATION.getmColumnName(), filename);

                db.insertWithOnConflict("pictureTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            }
        }
    }

    //Upload photos to server
    private void uploadPhoto() {

        // Nothing starts unless Utils.checkPendingPictures reports pending rows. The current user
        // ID and auth token are copied to the "photo"-prefixed keys before the service starts.
        if (Utils.checkPendingPictures(getActivity())) {

            PrefUtils.setString(requireActivity(), "photouserid", PrefUtils.getString(requireActivity(), "userid"));
            PrefUtils.setString(requireActivity(), "photoauthtoken", PrefUtils.getString(requireActivity(), "authToken"));

            // Start the service
            Intent intent = new Intent("android.intent.action.SYNC", null, getActivity(), PhotoUploadService.class);
            getActivity().startService(intent);

            // After six seconds the dialog is dismissed and the activity finished; this is skipped
            // if the fragment has detached by then.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    mDialog.dismiss();
                    getActivity().finish();
                }
            }, 6000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so PermissionUtil can handle the request it started.
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_button: {
                // Capture proceeds only when both camera and storage permissions are granted;
                // otherwise a toast asks for them.
                if (PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Strict less-than, so a total of 34 still allows one more capture and 35
                    // blocks it.
                    if (adapter.getItemCount() + imageCount < maxPhotoNumber) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File mImageFile = getImageFile();
                        imageFile = new ArrayList<>();
                        imageFile.add(mImageFile);
                        if (imageFile != null) {
                            // The authority string must match a FileProvider declared for the app,
                            // or getUriForFile throws.
                            Uri fileProvider = FileProvider.getUriForFile(getActivity(), "jalbetia.cartalk.fit.service.provider", mImageFile);
                            // Recorded before launch so OptimizePhoto can compare it with the
                            // newest gallery ID after the capture.
                            lastId = getLastImageId();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivityForResult(intent, INVENTORY_REQUEST_CODE);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.upload_button: {
                // Only the count before picking is checked here; the actual batch size is checked
                // again in onActivityResult.
                if (adapter.getItemCount() + imageCount < maxPhotoNumber) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
                } else {
                    Toast.makeText(getActivity(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.next_button: {

                // Counts only the latest batch, so it is 0 when nothing was captured or picked
                // during this fragment's lifetime.
                fileCount = imageFile == null ? 0 : imageFile.size();

                if (fileCount == 0) {
                    Toast.makeText(getActivity(), "No new images are captured", Toast.LENGTH_LONG).show();
                } else {
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    // When offline, the rows stay pending in the database and no dialog is shown.
                    if (NetworkUtil.isConnected(getActivity())) {
                        mDialog.setMessage("Uploading photo data, please wait\u2026");
                        uploadPhoto();
                        mDialog.show();
                    }
                }

            }
            break;
        }
    }

    /**
     * Hides the grid and shows the empty-state layout; showImage does the reverse.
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
