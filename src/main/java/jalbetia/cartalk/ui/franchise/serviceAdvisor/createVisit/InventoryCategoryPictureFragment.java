/*
 * Shows a dialog for taking or picking photos for one inventory photo category of a visit. It
 * steps through the categories held in the shared static list
 * InventoryCategoryFragment.categoryForPhotosArrayList. Photos are JPEG files in a per-visit
 * directory whose names end with the category name, so checkPhotoExists rebuilds the grid by
 * matching that suffix and by adding gate-in photo strings that contain the category name. Camera
 * or picker results are written into new files, compressed on the background OptimizePhoto task,
 * then appended to imageList and counted. The previous and next buttons write the current count to
 * the shared list and save every category as JSON to the local database; closing only reports the
 * count to the target fragment through dialogCallback.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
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
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One click handler serves the camera, upload, close, previous and next buttons and the back icon,
 * switching on the view id.
 */
public class InventoryCategoryPictureFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView imageGrid;
    private ImageButton cameraButton, closeButton, uploadButton, previousButton, nextButton;
    private LinearLayout capturePhoto;
    /**
     * Copied from the category entry at listid and reloaded whenever the category changes;
     * maxPhotoNumber caps both the camera and picker paths.
     */
    private int maxPhotoNumber = 0, minPhotoNumber = 0;
    private View mView;
    private SaWorklist task;
    private String imageType = "";
    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;

    /**
     * Files created for the latest capture or pick; it is replaced on each request so
     * OptimizePhoto compresses and appends only those files.
     */
    private ArrayList<File> imageFile = new ArrayList<>();
    private Cursor imageCursor;
    /**
     * Id of the newest MediaStore image, read just before the camera starts and compared again
     * after the capture.
     */
    private int lastId;
    private ImageGridCategoryAdapter adapter;
    /**
     * listCount is the number of photos shown for the current category; listid is the index of
     * that category in arrayList.
     */
    private int listCount = 0, listid = 0;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private ImageView backIV;
    private TextView title;
    private ArrayList<CategoryDBList> arrayList;
    private JSONArray gateInPhotoArray;
    private GateInDetails gateInDetails;

    static Logger log = Logger.getLogger(InventoryCategoryPictureFragment.class);

    /**
     * Packs the task, gate-in details and starting category index into the argument bundle that
     * onCreateView reads back.
     */
    public static InventoryCategoryPictureFragment newInstance(SaWorklist selectedTask,
                                                               GateInDetails details, String imageType,
                                                               String visitId, int listId) {

        InventoryCategoryPictureFragment inventoryCategoryPictureFragment = new InventoryCategoryPictureFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", selectedTask);
        args.putSerializable("gateInDetails", details);
        args.putSerializable("imageType", imageType);
        args.putSerializable("visitId", visitId);
        args.putSerializable("listId", listId);
        inventoryCategoryPictureFragment.setArguments(args);
        return inventoryCategoryPictureFragment;
    }

    private ArrayList<String> imageList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_inventory_category_picture, container, false);

        task = (SaWorklist) getArguments().getSerializable("selectedTask");

        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");

        listid = getArguments().getInt("listId");

        // arrayList refers to the same static list object, so setCount through either reference
        // changes the same entries.
        arrayList = InventoryCategoryFragment.categoryForPhotosArrayList;
        // Focus in touch mode plus requestFocus lets the root view receive key events for the
        // listener set below.
        mView.setFocusableInTouchMode(true);

        mView.requestFocus();
        // swallow the back key so the dialog is only closed through its own buttons
        mView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK);

        return mView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title = mView.findViewById(R.id.tv_title);
        backIV = mView.findViewById(R.id.backIV);
        // With a null list, imageType stays empty and the title is blank.
        if (arrayList != null) {
            imageType = arrayList.get(listid).getCategory();
        }
        title.setText(imageType);

        minPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMinCount();
        maxPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMaxCount();
        capturePhoto = mView.findViewById(R.id.ll_capture_photo);
        imageGrid = mView.findViewById(R.id.image_grid);
        // Two-column photo grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        imageGrid.setLayoutManager(gridLayoutManager);
        // The adapter must exist before checkPhotoExists, which hands it the filled imageList.
        setadapter(0);

        cameraButton = mView.findViewById(R.id.camera_button);
        uploadButton = mView.findViewById(R.id.upload_button);
        closeButton = mView.findViewById(R.id.close_button);
        previousButton = mView.findViewById(R.id.previous_button);
        nextButton = mView.findViewById(R.id.next_button);

        // Hides previous on the first category and next on the last; with 4 categories and listid
        // 3, only previous stays visible.
        if (listid == 0)
            previousButton.setVisibility(View.GONE);
        if (listid == arrayList.size() - 1)
            nextButton.setVisibility(View.GONE);

        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backIV.setOnClickListener(this);

        checkPhotoExists();
    }

    /**
     * Builds the adapter over the shared imageList; its delete callback gets the photo's uri
     * string and its position in the grid.
     */
    private void setadapter(int itemPosition) {

        adapter = new ImageGridCategoryAdapter(getContext(), task.getVisitId(), task, gateInDetails,
                listid, imageList, (uri, imagePosition) -> {

            String path = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
            File dir = new File(path);
            File[] files = dir.listFiles();
            // Keeps only the last path segment of the decoded uri, so ".../abc_Front.jpg" becomes
            // "abc_Front.jpg" for comparison with file names.
            String uriDecode = Uri.decode(uri);
            String[] parse = uriDecode.split("/");
            String imageUri = parse[parse.length - 1];

            // Compares case-insensitively with each file in the visit directory; a gate-in entry
            // with no matching local file is not removed here.
            for (int i = 0; i < files.length; i++) {

                String[] convertFiletoString = files[i].toString().split("/");
                String fileName = convertFiletoString[convertFiletoString.length - 1];

                if (imageUri.equalsIgnoreCase(fileName)) {

                    if (files[i].delete()) {

                        // After a successful delete the entry and the count are reduced, and the
                        // new count goes into the shared category list.
                        imageList.remove(imagePosition);
                        listCount--;
                        InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).setCount(listCount);

                        // An empty list hides the grid and brings back the capture prompt instead
                        // of refreshing the adapter.
                        if (imageList.size() == 0) {
                            imageGrid.setVisibility(View.GONE);
                            capturePhoto.setVisibility(View.VISIBLE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getContext(), "Unable to delete file", Toast.LENGTH_SHORT).show();
                        // Returning stops the whole callback, so later files are not checked.
                        return;
                    }
                }
            }
        });
        imageGrid.setAdapter(adapter);
    }


    /**
     * Appends to imageList (callers clear it first), sets listCount to its size and shows either
     * the grid or the capture prompt; for category "Front", a local file "x_Front.jpg" and a
     * gate-in string containing "Front" both match.
     */
    private void checkPhotoExists() {

        try {

            String path = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
            File dir = new File(path);
            File[] files = dir.listFiles();
            String imagePath;
            boolean check = false;

            // && binds tighter than ||, so the scan runs when local files exist or the gate-in
            // photo JSON array is non-empty.
            if (files != null && files.length > 0 || gateInDetails != null && gateInDetails.getInventoryPhotos() != null && new JSONArray(gateInDetails.getInventoryPhotos()).length() > 0) {

                if (files != null) for (File file : files) {
                    Uri imageUri = Uri.fromFile(file);

                    imagePath = imageUri.getPath();

                    // Matching on "<category>.jpg" works because getImageFile ends every name with
                    // the category and ".jpg".
                    String imageName = arrayList.get(listid).getCategory() + ".jpg";

                    if (imagePath.endsWith(imageName)) {
                        imageList.add(imageUri.toString());
                        check = true;
                    }
                }

                if (check) {
                    imageGrid.setVisibility(View.VISIBLE);
                    capturePhoto.setVisibility(View.GONE);
                    // Hands the filled list to the adapter so the grid shows the matches.
                    adapter.Imagelist(imageList);
                    listCount = imageList.size();
                } else {
                    imageGrid.setVisibility(View.GONE);
                    capturePhoto.setVisibility(View.VISIBLE);
                    listCount = 0;
                }

                //gateIn
                try {
                    // The gate-in pass keeps check from the local pass, so the prompt is shown
                    // only when neither source matched; a failure here, such as a null
                    // gateInDetails, is caught below and leaves the state from the local pass.
                    gateInPhotoArray = new JSONArray(gateInDetails.getInventoryPhotos());
                    for (int i = 0; i < gateInPhotoArray.length(); i++) {

                        // Gate-in entries match by containing the category name anywhere, not by
                        // suffix.
                        if (gateInPhotoArray.getString(i).contains(arrayList.get(listid).getCategory())) {

                            imageList.add(gateInPhotoArray.getString(i));
                            check = true;
                        }
                    }

                    if (check) {
                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);
                        adapter.Imagelist(imageList);
                        listCount = imageList.size();
                    } else {
                        imageGrid.setVisibility(View.GONE);
                        capturePhoto.setVisibility(View.VISIBLE);
                        listCount = 0;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to PermissionUtil with the hosting activity.
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.camera_button) {

            // Capture starts only when this check returns true and the count is below the category
            // maximum.
            boolean permissionCheck = PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck) {

                if (listCount < maxPhotoNumber) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri;
                    // A fresh target file; imageFile is reset to just this file so OptimizePhoto
                    // handles only the new photo.
                    File file = getImageFile();

                    imageFile = new ArrayList<>();
                    imageFile.add(file);

                    if (imageFile != null) {
                        // The FileProvider content uri lets the camera app write into the app's
                        // own image file; the authority string has to match a provider declared by
                        // the app.
                        imageUri = FileProvider.getUriForFile(getContext(), "jalbetia.cartalk.fit.service.provider", file);

                        // Recorded before launch so OptimizePhoto can find a gallery entry the
                        // camera app adds.
                        lastId = getLastImageId();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        // If no app can take pictures, nothing is launched and no message is
                        // shown.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, INVENTORY_REQUEST_CODE);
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
            // Only the current count is checked here; the size of a multiple selection is checked
            // in onActivityResult.
            if (listCount < maxPhotoNumber) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // With multiple selection allowed, several results arrive as ClipData instead of a
                // single data uri.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
            } else {
                Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.close_button) {
            close();
        } else if (v.getId() == R.id.previous_button) {

            // Saves the current category's count before switching; moving from listid 1 to 0 hides
            // previous and shows next when there is more than one category.
            updateDB(listid, listCount);

            // Reads the entry before listid is decremented; the button is hidden at index 0, so
            // the UI never asks for index -1.
            imageType = arrayList.get(listid - 1).getCategory();
            title.setText(imageType);
            listid = listid - 1;
            if (listid == 0) {
                previousButton.setVisibility(View.GONE);
            }
            if (listid >= 0) {
                if (listid < arrayList.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            minPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMinCount();
            maxPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMaxCount();
            // Clearing first matters because checkPhotoExists only appends.
            imageList.clear();

            checkPhotoExists();

        } else if (v.getId() == R.id.next_button) {

            // Saves the current count, then moves forward; reaching the last index hides next, and
            // any index above 0 shows previous.
            updateDB(listid, listCount);

            imageType = arrayList.get(listid + 1).getCategory();
            title.setText(imageType);

            listid = listid + 1;
            if (listid == arrayList.size() - 1) {
                nextButton.setVisibility(View.GONE);
            }

            if (listid >= 0) {
                if (listid > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
            }

            minPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMinCount();
            maxPhotoNumber = InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).getMaxCount();
            imageList.clear();

            checkPhotoExists();

        } else if (v.getId() == R.id.backIV) {
            close();
        }
    }

    /**
     * Writes the count into the shared entry, then stores every category as JSON under the visit
     * id, opening and closing the database on each call.
     */
    public void updateDB(int listId, int count) {
        InventoryCategoryFragment.categoryForPhotosArrayList.get(listId).setCount(count);

        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();

        //update category name and count into local DB
        InventoryTable.saveCategoryDetails(task.getVisitId(), saveCategoryList().toString(), db);

        db.close();
        databaseHandler.close();

    }

    /**
     * Builds one object per category with id, name, count, mandatory flag, min and max; an
     * exception stops the loop and returns the entries built so far.
     */
    public JSONArray saveCategoryList() {
        JSONArray categoryArray = new JSONArray();
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                JSONObject categoryLocal = new JSONObject();
                categoryLocal.put("categoryId", arrayList.get(i).getId());
                categoryLocal.put("categoryName", arrayList.get(i).getCategory());
                categoryLocal.put("categoryCount", arrayList.get(i).getCount());
                categoryLocal.put("isMandatory", arrayList.get(i).getMandatory());
                categoryLocal.put("minCount", arrayList.get(i).getMinCount());
                categoryLocal.put("maxCount", arrayList.get(i).getMaxCount());
                categoryArray.put(categoryLocal);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryArray;
    }

    /**
     * Reports the current count to the target fragment, if one is attached, before dismissing;
     * this path does not call updateDB.
     */
    public void close() {

        if (callbackListener != null) {
            callbackListener.returnCount(listCount);
        }

        if (getDialog() != null)
            dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates the visit directory if needed and names the file "<date string>_<category>.jpg",
     * with a "vehiclePickup_" prefix when the stored userRole equals ROLE_GI.
     */
    private File getImageFile() {
        String dest = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
        new File(dest).mkdirs();

        File file;

        if (TextUtils.equals(PrefUtils.getString(getActivity(), "userRole"), "ROLE_GI")) {

            file = new File(dest, "vehiclePickup_" + Utils.getStringDateForFile() + "_" + arrayList.get(listid).getCategory() + ".jpg");

        } else {

            file = new File(dest, Utils.getStringDateForFile() + "_" + arrayList.get(listid).getCategory() + ".jpg");
        }

        return file;
    }

    /**
     * Queries external images sorted by _ID descending, so the first row is the newest id; an
     * empty result gives 0. The cursor is kept in a field and closed in onDestroy.
     */
    private int getLastImageId() {

        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        imageCursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, MediaStore.Images.Media._ID + " DESC");

        if (imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageCursor != null)
            imageCursor.close();
    }

    /**
     * Deletes the MediaStore row with this id.
     */
    private void removeImage(int currentImageId) {
        getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?",
                new String[]{Long.toString(currentImageId)});
    }

    /**
     * A camera result was already written to the file passed as EXTRA_OUTPUT, so it only needs
     * compressing; picked images are first copied into new files, then compressed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == INVENTORY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                imageGrid.setVisibility(View.VISIBLE);
                capturePhoto.setVisibility(View.GONE);

                new OptimizePhoto().execute("camera");
            }

        } else if (requestCode == INVENTORY_SELECT_IMAGE_CODE) {

            if (resultCode == RESULT_OK) {

                imageFile = new ArrayList<>();
                File file;

                Uri imageUri;

                if (data != null) {

                    // ClipData is present for a multiple selection; otherwise the single picked
                    // uri is in getData.
                    if (data.getClipData() != null) {

                        // The whole selection is refused when it would exceed the maximum: with
                        // count 3, max 5 and 3 images picked, 6 > 5 and nothing is copied.
                        if (listCount + data.getClipData().getItemCount() > maxPhotoNumber) {
                            Toast.makeText(getContext(), "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);

                        // Each picked uri gets its own new file, filled by streaming from the
                        // content resolver.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                            file = getImageFile();

                            imageFile.add(file);

                            try {

                                if (imageFile != null) {
                                    imageUri = data.getClipData().getItemAt(i).getUri();
                                    InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri);
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    copyStream(inputStream, fileOutputStream);
                                    fileOutputStream.close();
                                    inputStream.close();
                                } else {
                                    Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // A failed copy is only printed, and the loop goes on to the next
                                // item.
                                e.printStackTrace();
                            }
                        }

                        new OptimizePhoto().execute("upload");

                    } else {

                        // Single pick: one new file, copied the same way as each
                        // multiple-selection item.
                        file = getImageFile();

                        imageFile.add(file);

                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);

                        try {

                            if (imageFile != null) {
                                imageUri = data.getData();
                                InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri);
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                copyStream(inputStream, fileOutputStream);
                                fileOutputStream.close();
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
     * Copies in 1024-byte chunks until read returns -1; it does not close either stream, so
     * callers do.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Compresses each new file in place through Utils.compressImage; the first exception stops the
     * remaining files.
     */
    private void checkOrientationAndSave() {

        try {

            for (File file : imageFile) {
                Utils.compressImage(file.getPath(), getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the target fragment receive the photo count when the dialog closes.
     */
    public interface dialogCallback {
        void returnCount(int count);
    }

    public dialogCallback callbackListener;

    /**
     * Dropping the listener on detach keeps close from calling a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callbackListener = null;
    }

    /**
     * The target fragment is cast to the callback; when the cast fails it is only logged and close
     * skips the callback.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            callbackListener = (dialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            log.info("Inventory category picture Dialog FragmentonAttach: ClassCastException : " + e.getMessage());

        }
    }

    @Override
    public int getTheme() {
        // Dialog style for this fragment.
        return R.style.DialogTheme;
    }

    /**
     * Compresses the new files off the main thread, then on the main thread appends them to the
     * grid and count; with count 1 and 2 new files the count becomes 3.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... voids) {

            String action = voids[0];
            checkOrientationAndSave();


            // drop the duplicate gallery entry the camera app may have added
            if (getActivity() != null && TextUtils.equals(action, "camera")) {
                int currentImageId = getLastImageId();
                if (currentImageId != lastId) {
                    removeImage(currentImageId);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // When the fragment has left its activity, the grid and count are not updated.
            if (getActivity() != null) {

                if (imageFile != null) {
                    for (int i = 0; i < imageFile.size(); i++) {
                        imageList.add(Uri.fromFile(imageFile.get(i)).toString());
                        listCount = listCount + 1;
                    }
                }
                adapter.notifyDataSetChanged();
                // Keeps the shared category entry in step with the count shown.
                InventoryCategoryFragment.categoryForPhotosArrayList.get(listid).setCount(listCount);
            }
        }
    }

}
