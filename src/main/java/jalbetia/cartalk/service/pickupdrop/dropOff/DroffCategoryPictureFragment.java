/*
 * Shows, adds and deletes the photos of one drop-off photo category at a time for a visit, and
 * steps through the categories held in CameraCategoryActivity's static list. Photos are JPEG files
 * in a per-visit directory, and the category name at the end of each file name ties a file to its
 * category. New photos come from the camera app or from picked content; they are copied into that
 * directory, compressed on a background task, then added to the grid. listCount tracks the current
 * category's photos and is written into the shared list. That list is saved as JSON in the
 * database when moving between categories, and the count is handed to the host activity on close.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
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
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.model.serviceAdvisor.CategoryDBList;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.ImageGridCategoryAdapter;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DroffCategoryPictureFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a picked-content result from a camera
     * capture.
     */
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private static final int INVENTORY_REQUEST_CODE = 111;
    static Logger log = Logger.getLogger(DroffCategoryPictureFragment.class);
    private View mView;
    private String imageType = "";
    private ArrayList<CategoryDBList> arrayList;
    private Cursor imageCursor;
    private LinearLayout capturePhoto;
    private ImageGridCategoryAdapter adapter;
    private RecyclerView imageGrid;

    /**
     * Highest MediaStore image _ID recorded just before the camera is launched, so a newer entry
     * added by the camera app can be spotted afterwards.
     */
    private int lastId;
    /**
     * Files produced by the most recent capture or pick; OptimizePhoto compresses exactly these
     * and then appends them to imageList.
     */
    private ArrayList<File> imageFile = new ArrayList<>();
    private int maxPhotoNumber = 0;
    private int minPhotoNumber = 0;
    /**
     * Number of photos of the current category; checked against maxPhotoNumber before capture or
     * pick, and written into the shared category list.
     */
    private int listCount = 0;

    public dialogCallback callbackListener;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private ImageButton previousButton, nextButton;
    private ImageView backIV;
    private TextView title;
    private JSONArray gateInPhotoArray;
    private int listid = 0;
    private ArrayList<String> imageList = new ArrayList<>();
    private String visitID = "";

    /**
     * Fragments must be built here so that onCreateView finds the listId and visitId arguments it
     * reads without a null check.
     */
    public static DroffCategoryPictureFragment newInstance(int pos, String visitID) {
        DroffCategoryPictureFragment dialog = new DroffCategoryPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listId", pos);
        bundle.putSerializable("visitId", visitID);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inventory_category_picture, container, false);
        // The position was stored with putSerializable as a boxed Integer; getInt still reads it
        // because Bundle keeps values untyped and casts on read.
        listid = getArguments().getInt("listId");
        visitID = getArguments().getString("visitId");
        // Shares the activity's static list rather than a copy, so setCount calls made here are
        // seen by CameraCategoryActivity.
        arrayList = CameraCategoryActivity.categoryForPhotosArrayList;
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        // Returning true for the back key's down event consumes it while this view has focus,
        // leaving the back arrow and close button as the ways out.
        mView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title = mView.findViewById(R.id.tv_title);
        backIV = mView.findViewById(R.id.backIV);

        if (arrayList != null) {
            imageType = arrayList.get(listid).getCategory();
        }
        title.setText(imageType);

        // Photo limits for the category at listid; onClick reloads them whenever the category
        // changes.
        minPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMinCount();
        maxPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMaxCount();

        capturePhoto = mView.findViewById(R.id.ll_capture_photo);
        imageGrid = mView.findViewById(R.id.image_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        imageGrid.setLayoutManager(gridLayoutManager);
        // The adapter is bound to imageList before checkPhotoExists runs, because that method
        // pushes the list into the adapter.
        setadapter(0);

        ImageButton cameraBtn = mView.findViewById(R.id.camera_button);
        ImageButton uploadBtn = mView.findViewById(R.id.upload_button);
        ImageButton closeBtn = mView.findViewById(R.id.close_button);
        previousButton = mView.findViewById(R.id.previous_button);
        nextButton = mView.findViewById(R.id.next_button);

        // The previous arrow is hidden on the first category and the next arrow on the last, so
        // navigation never indexes past either end.
        if (listid == 0) {
            previousButton.setVisibility(View.GONE);
        }
        if (listid == arrayList.size() - 1) {
            nextButton.setVisibility(View.GONE);
        }
        cameraBtn.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backIV.setOnClickListener(this);
        checkPhotoExists();
    }

    private void setadapter(int position) {

        // Delete callback: matches the tapped image to a file by its last path segment, compared
        // case-insensitively after URI decoding. For example, an entry ending in
        // vehicleDropoff_X_Front.jpg matches the file of that name in the visit directory. On
        // success, the entry at pos is removed, listCount drops by one and the shared count is
        // updated. An empty grid is swapped back to the capture placeholder.
        adapter = new ImageGridCategoryAdapter(getContext(), "", null, null, listid, imageList, (image, pos) -> {
            String str = Utils.getDropOff(getContext()) + visitID;
            File directory = new File(str);
            File[] files = directory.listFiles();
            String str1 = Uri.decode(image);
            String[] fileStrs = str1.split("/");
            String fileStr = fileStrs[fileStrs.length - 1];
            for (int i = 0; i < files.length; i++) {
                String str3 = files[i].toString();
                String[] fileStr2 = str3.split("/");
                if (fileStr.equalsIgnoreCase(fileStr2[fileStr2.length - 1])) {
                    if (files[i].delete()) {
                        imageList.remove(pos);
                        listCount--;
                        CameraCategoryActivity.categoryForPhotosArrayList.get(listid).setCount(listCount);
                        if (imageList.size() == 0) {
                            imageGrid.setVisibility(View.GONE);
                            capturePhoto.setVisibility(View.VISIBLE);
                        } else {
                            this.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed delete leaves the list and count untouched and stops scanning
                        // the remaining files.
                        Toast.makeText(getContext(), "Unable to delete file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
        imageGrid.setAdapter(adapter);
    }

    /**
     * Rebuilds imageList from the visit directory. A file belongs to the category when its path
     * ends in the category name plus .jpg, matching the suffix that getImageFile writes. Results
     * are appended, so callers clear imageList before switching category. Any exception is printed
     * and the view is left as it was.
     */
    private void checkPhotoExists() {
        try {
            String externalStorageDirectory = Utils.getDropOff(getContext()) + visitID;
            File targetDirector = new File(externalStorageDirectory);
            File[] files = targetDirector.listFiles();
            if (files != null && files.length > 0) {
                boolean isImage = false;
                for (File file : files) {
                    Uri uri = Uri.fromFile(file);
                    String imageNameToMatch = arrayList.get(listid).getCategory() + ".jpg";
                    if (uri.getPath().endsWith(imageNameToMatch)) {
                        imageList.add(uri.toString());
                        isImage = true;
                    }
                }

                if (isImage) {
                    imageGrid.setVisibility(View.VISIBLE);
                    capturePhoto.setVisibility(View.GONE);
                    adapter.Imagelist(imageList);
                    // With files found, the count comes from the directory contents rather than
                    // from the stored category count.
                    listCount = imageList.size();
                } else {
                    imageGrid.setVisibility(View.GONE);
                    capturePhoto.setVisibility(View.VISIBLE);
                    listCount = 0;
                }
            } else {
                imageGrid.setVisibility(View.GONE);
                capturePhoto.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to PermissionUtil, which also made the request in onClick.
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_button) {
            // The capture path runs only when camera and storage permissions are already granted;
            // otherwise the request goes out and a toast asks the user to enable them.
            if (PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (listCount < maxPhotoNumber) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = getImageFile();
                    // imageFile is reset to hold only the new target, so OptimizePhoto later
                    // processes just this capture.
                    imageFile = new ArrayList<>();
                    imageFile.add(photoFile);
                    if (photoFile != null) {
                        // The FileProvider authority must match a provider declared in the
                        // manifest, or getUriForFile throws.
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "jalbetia.cartalk.fit.service.provider", photoFile);
                        // The newest gallery id is taken before the camera runs; OptimizePhoto
                        // compares against it afterwards.
                        lastId = getLastImageId();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // When no app can handle the capture intent, nothing is launched and no
                        // message is shown.
                        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(cameraIntent, INVENTORY_REQUEST_CODE);
                        }
                    } else {
                        Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.upload_button) {
            // Only the current count is checked here; the number of picked items is checked once
            // the result arrives.
            if (listCount < maxPhotoNumber) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
            } else {
                Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.close_button) {
            close();
        } else if (v.getId() == R.id.previous_button) {
            // The current category's count is saved to the database before listid changes, because
            // updateDB writes to index i.
            updateDB(listid, listCount);
            imageType = arrayList.get(listid - 1).getCategory();
            title.setText(imageType);
            listid--;
            if (listid == 0) {
                previousButton.setVisibility(View.GONE);
            }
            if (listid < arrayList.size() - 1) {
                nextButton.setVisibility(View.VISIBLE);
            }
            minPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMinCount();
            maxPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMaxCount();
            // Cleared first because checkPhotoExists appends to imageList.
            imageList.clear();
            checkPhotoExists();
        } else if (v.getId() == R.id.next_button) {
            updateDB(listid, listCount);
            imageType = arrayList.get(listid + 1).getCategory();
            title.setText(imageType);
            listid++;
            if (listid == arrayList.size() - 1) {
                nextButton.setVisibility(View.GONE);
            }
            if (listid > 0) {
                previousButton.setVisibility(View.VISIBLE);
            }
            minPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMinCount();
            maxPhotoNumber = CameraCategoryActivity.categoryForPhotosArrayList.get(listid).getMaxCount();
            imageList.clear();
            checkPhotoExists();
        } else if (v.getId() == R.id.backIV) {
            close();
        }
    }

    /**
     * Stores listCount in the shared list at index i, then serialises the whole list and saves it
     * under visitID. A new DatabaseHandler is opened and closed on each call.
     */
    public void updateDB(int i, int listCount) {

        CameraCategoryActivity.categoryForPhotosArrayList.get(i).setCount(listCount);
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        JSONArray categoryObj = saveCategoryList();
        InventoryTable.saveCategoryDetails(visitID, categoryObj.toString(), db);
        db.close();
        databaseHandler.close();

    }

    /**
     * Builds one JSON object per category, in list order, with its id, name, count, mandatory flag
     * and limits. An exception is printed and the objects built so far are returned.
     */
    public JSONArray saveCategoryList() {
        JSONArray detailsArray = new JSONArray();
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                JSONObject categoryobj = new JSONObject();
                categoryobj.put("categoryId", arrayList.get(i).getId());
                categoryobj.put("categoryName", arrayList.get(i).getCategory());
                categoryobj.put("categoryCount", arrayList.get(i).getCount());
                categoryobj.put("isMandatory", arrayList.get(i).getMandatory());
                categoryobj.put("minCount", arrayList.get(i).getMinCount());
                categoryobj.put("maxCount", arrayList.get(i).getMaxCount());
                detailsArray.put(categoryobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailsArray;
    }

    /**
     * Reports the current category's count to the host through the callback set in onAttach; it
     * does not write to the database itself. Dismiss runs only while a dialog exists.
     */
    public void close() {
        if (callbackListener != null)
            callbackListener.returnCount(listCount);
        if (getDialog() != null)
            dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates the visit directory if needed and names the file vehicleDropoff_, a date string from
     * Utils, an underscore, then the category name and .jpg. The category suffix is what
     * checkPhotoExists matches on.
     */
    private File getImageFile() {
        String str = Utils.getDropOff(getContext()) + visitID;
        File f = new File(str);
        f.mkdirs();
        String fileName = "vehicleDropoff_" + Utils.getStringDateForFile() + "_" + arrayList.get(listid).getCategory() + ".jpg";
        return new File(str, fileName);
    }

    /**
     * Returns the largest MediaStore external image _ID, or 0 when there are no images, by sorting
     * ids in descending order and reading the first row. The cursor is kept in a field so
     * onDestroy can close it.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        imageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            return id;
        } else {
            return 0;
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
     * Deletes one MediaStore image row by its _ID.
     */
    private void removeImage(int id) {
        getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?",
                new String[]{Long.toString(id)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == INVENTORY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // A camera result only switches the view; the captured file is added to the grid
                // once OptimizePhoto finishes.
                imageGrid.setVisibility(View.VISIBLE);
                capturePhoto.setVisibility(View.GONE);

                new OptimizePhoto().execute("camera");

            }
        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                imageFile = new ArrayList<>();

                if (data != null) {
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        // A multi-pick that would go over the limit is rejected whole and nothing
                        // is copied. For example, with listCount 3, three items picked and a
                        // maximum of 5, 3 + 3 = 6 > 5 gives the toast.
                        if (listCount + count > maxPhotoNumber) {
                            Toast.makeText(getContext(), "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        } else {
                            imageGrid.setVisibility(View.VISIBLE);
                            capturePhoto.setVisibility(View.GONE);
                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                                // Each picked item gets its own target file, and its content is
                                // copied there before compression.
                                File photoFile = getImageFile();
                                imageFile.add(photoFile);

                                try {
                                    if (imageFile != null) {
                                        InputStream inputStream = getContext().getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                        OutputStream outputStream = new FileOutputStream(photoFile);
                                        copyStream(inputStream, outputStream);
                                        outputStream.close();
                                        inputStream.close();
                                    } else {
                                        Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            new OptimizePhoto().execute("upload");
                        }
                    } else {

                        // A single pick arrives in getData rather than ClipData and is copied the
                        // same way, with the limit checked only in onClick.
                        File photoFile = getImageFile();
                        imageFile.add(photoFile);
                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);

                        try {
                            if (imageFile != null) {
                                InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData());
                                OutputStream outputStream = new FileOutputStream(photoFile);
                                copyStream(inputStream, outputStream);
                                outputStream.close();
                                inputStream.close();
                            } else {
                                Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new OptimizePhoto().execute("upload");
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }

    /**
     * Runs Utils.compressImage over every file in imageFile, in place by path. An exception stops
     * the loop, leaving any later files as they were.
     */
    private void checkOrientationAndSave() {
        try {
            for (File file : imageFile) {
                String path = file.getPath();
                Utils.compressImage(path, getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback means close will not call an activity that is no longer attached.
        callbackListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // When the host activity does not implement dialogCallback, the cast fails, the
            // failure is logged, and callbackListener stays null, so close skips the report.
            callbackListener = (dialogCallback) getActivity();
        } catch (ClassCastException e) {
            log.info("Inventory category picture Dialog FragmentonAttach: ClassCastException : " + e.getMessage());
        }
    }

    /**
     * Implemented by the host activity to receive the current category's photo count when the
     * dialog closes.
     */
    public interface dialogCallback {
        void returnCount(int count);
    }

    /**
     * Runs compression off the main thread, then updates the grid and counts on the main thread.
     * The single parameter is camera or upload.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String inputType = params[0];

            checkOrientationAndSave();
            //Delete image file from gallery.
            if (getActivity() != null) {
                // Only camera captures can leave a new MediaStore entry; a newest id different
                // from the one recorded before launch is taken to be that entry and is deleted.
                if (TextUtils.equals(inputType, "camera")) {
                    int currentId = getLastImageId();
                    if (currentId != lastId) {
                        removeImage(currentId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skipped when the fragment is no longer attached, in which case the files stay on
            // disk but are not counted.
            if (getActivity() != null) {
                if (imageFile != null) {
                    // Each processed file adds one entry and one to listCount. For example, two
                    // uploaded photos on top of three give listCount 5, which is then written into
                    // the shared category list.
                    for (int i = 0; i < imageFile.size(); i++) {
                        imageList.add(Uri.fromFile(imageFile.get(i)).toString());
                        listCount++;
                    }
                }
                adapter.notifyDataSetChanged();
                CameraCategoryActivity.categoryForPhotosArrayList.get(listid).setCount(listCount);
            }
        }
    }
}
