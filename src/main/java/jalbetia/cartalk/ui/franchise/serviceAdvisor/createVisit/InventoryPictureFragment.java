/*
 * Collects photos for a visit, either from the camera or from the system picker, within a minimum
 * and maximum count. The imageType argument chooses the limits, the storage directory and the
 * file-name prefix. Captured or picked images are written into that directory and their File
 * objects are held in imageFile. The OptimizePhoto background task then compresses those files and
 * refreshes the grid adapter. After a camera capture it also deletes the newest gallery row if one
 * appeared during capture. The parent screen calls minimumPhotosCaptured to gate navigation.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;

public class InventoryPictureFragment extends Fragment implements View.OnClickListener{

    /**
     * The two request codes let onActivityResult tell a camera capture from a picker selection.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private ImageGridAdapter adapter;
    private Cursor imageCursor;
    private View mView;
    private RecyclerView imageGrid;
    private LinearLayout capturePhoto;


    private SaWorklist task;
private String imageType;

    /**
     * The newest MediaStore image id recorded just before the camera opens. After capture, a
     * different newest id marks a gallery row to delete.
     */
    private int lastId;
   private int maxPhotoNumber,minPhotoNumber;
    /**
     * The files written by the latest capture or selection. OptimizePhoto compresses exactly this
     * list, so each new action replaces it.
     */
    private ArrayList<File> imageFile;

    private GateInDetails gateInDetails;
    private String orderId;

    public static InventoryPictureFragment newInstance(SaWorklist tasks,GateInDetails gateInDetails, String imageType, String visitId){
        InventoryPictureFragment f = new InventoryPictureFragment();
        Bundle b = new Bundle();
        b.putSerializable("selectedTask", tasks);
        b.putSerializable("gateInDetails", gateInDetails);
        b.putSerializable("imageType",imageType);
        // visitId is stored with putSerializable but read with getString. That works because the
        // value is a String or null.
        b.putSerializable("visitId",visitId);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inventory_picture, container, false);

        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");
        imageType = getArguments().getString("imageType");
        orderId=getArguments().getString("visitId");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final TextView tvminPhoto=mView.findViewById(R.id.tv_min_photo);

        // Limits come from saved string preferences parsed as integers. "sanitizePicture" is fixed
        // at 2 to 5, and any unlisted type, including "inventoryPicture", uses the inventory
        // preferences.
        if(TextUtils.equals(imageType,"inspectionPicture")) {
            maxPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "maxInspectionPhoto"));
            minPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "minInspectionPhoto"));
        }else if (TextUtils.equals(imageType,"sanitizePicture")) {
            maxPhotoNumber = 5;
            minPhotoNumber = 2;
        }else if(TextUtils.equals(imageType,"pdc")) {
            maxPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "maxPDCPhoto"));
            minPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "minPDCPhoto"));
        }else {
            maxPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "maxInventoryPhoto"));
            minPhotoNumber = Integer.parseInt(PrefUtils.getString(getContext(), "minInventoryPhoto"));
        }


        // For example, a minimum of 3 gives "Please capture at least 3 photo". The hint is hidden
        // when the minimum is 0.
        String txt = "Please capture at least " + minPhotoNumber + " photo";

        if (minPhotoNumber > 0){
            tvminPhoto.setVisibility(View.VISIBLE);
            tvminPhoto.setText(txt);
        }
        else
            tvminPhoto.setVisibility(View.GONE);


        capturePhoto = mView.findViewById(R.id.ll_capture_photo);
        imageGrid = mView.findViewById(R.id.image_grid);

        GridLayoutManager gridLayout = new GridLayoutManager(getContext(),2);
        imageGrid.setLayoutManager(gridLayout);

        // Sanitize photos are keyed by the order id with no task or gate-in details. Every other
        // type is keyed by the task's visit id.
        if (TextUtils.equals(imageType,"sanitizePicture")) {
            adapter = new ImageGridAdapter(getContext(), orderId, null,null,imageType);
        }else {
            adapter = new ImageGridAdapter(getContext(), task.getVisitId(), task, gateInDetails,imageType);
        }
        imageGrid.setAdapter(adapter);

        ImageButton cameraButton = mView.findViewById(R.id.camera_button);
        ImageButton uploadButton = mView.findViewById(R.id.upload_button);

        // For sanitize photos only the camera is offered.
        if (TextUtils.equals(imageType,"sanitizePicture")) {
             uploadButton.setVisibility(View.GONE);
        }

        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        checkPhotoExists();

    }

    /**
     * Shows the grid when the type's directory already holds files, or when the gate-in details
     * carry a non-empty inventoryPhotos JSON array. Otherwise it shows the capture prompt.
     * listFiles returns null for a directory that does not exist, which falls through to the other
     * checks. A JSON parse error is logged and leaves both views as they were.
     */
    private void checkPhotoExists(){

        try{
            File photoStorageDir = null;

            if (TextUtils.equals(imageType,"inventoryPicture")) {
                photoStorageDir = new File(Utils.getInventoryImageDir(getContext()) + task.getVisitId());
            }else if (TextUtils.equals(imageType,"inspectionPicture")){
                photoStorageDir = new File(Utils.getInspectionImageDir(getContext()) + task.getVisitId());
            }else if (TextUtils.equals(imageType,"pdc")){
                photoStorageDir = new File(Utils.getPDCImageDir(getContext()) + task.getVisitId());
            }else {
                photoStorageDir = new File(Utils.getSanitizeImageDir(getContext()) + orderId);
            }

            File files[] = photoStorageDir.listFiles();
            if(files != null && files.length > 0) {
                imageGrid.setVisibility(View.VISIBLE);
                capturePhoto.setVisibility(View.GONE);
            }else if(gateInDetails != null && gateInDetails.getInventoryPhotos() != null
                    && new JSONArray(gateInDetails.getInventoryPhotos()).length() > 0){
                imageGrid.setVisibility(View.VISIBLE);
                capturePhoto.setVisibility(View.GONE);
            }
            else {
                imageGrid.setVisibility(View.GONE);
                capturePhoto.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so PermissionUtil can react to the camera and storage
        // requests it made in onClick.
        PermissionUtil.onRequestPermissionsResult(getActivity(),requestCode,permissions,grantResults);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.camera_button){
            // Capture starts only when both permissions are already granted. Otherwise a toast is
            // shown and nothing is launched.
            if(PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // For example, with a maximum of 5 and 5 photos in the grid, the camera is refused
                // with a toast.
                if (adapter.getItemCount() < maxPhotoNumber) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File imageFiles = getImageFile();
                    imageFile = new ArrayList<>();
                    imageFile.add(imageFiles);
                    if (imageFile != null) {
                        // The camera writes the full-size image straight into this file through
                        // the content URI. The authority string must match a FileProvider declared
                        // by the app.
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "jalbetia.cartalk.fit.service.provider", imageFiles);
                        // Recorded before launching, so the post-capture comparison in
                        // OptimizePhoto can spot a gallery row added during the capture.
                        lastId = getLastImageId();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // If no camera app can handle the intent, nothing happens and no message
                        // is shown.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, INVENTORY_REQUEST_CODE);
                        }
                    } else {
                        Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber + " photos", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), "Enable camera and storage permission to take picture", Toast.LENGTH_SHORT).show();
            }

        }else if(v.getId() == R.id.upload_button){

            // Only the current count is checked here. The size of a multi-selection is checked
            // when the result arrives.
            if(adapter.getItemCount() < maxPhotoNumber) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
            }else{
                Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Resolves the same per-type directory as checkPhotoExists, creates it if needed, and names
     * the file from a timestamp with a per-type prefix. For example, a pdc image becomes "pdc"
     * plus the timestamp plus ".jpg", while an inventory image has no prefix.
     */
    private File getImageFile(){

        String photoDir = null;
        if (TextUtils.equals(imageType,"inventoryPicture")) {
            photoDir = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
        }else if (TextUtils.equals(imageType,"inspectionPicture")){
            photoDir = Utils.getInspectionImageDir(getContext()) + task.getVisitId();
        }else if (TextUtils.equals(imageType,"pdc")){
            photoDir = Utils.getPDCImageDir(getContext()) + task.getVisitId();
        }else {
            photoDir = Utils.getSanitizeImageDir(getContext()) + orderId;
        }

        File dir = new File(photoDir);
        dir.mkdirs();
        if (TextUtils.equals(imageType,"inventoryPicture")) {
            return new File(dir, Utils.getStringDateForFile() + ".jpg");
        }else if (TextUtils.equals(imageType,"inspectionPicture")){
            return new File(dir,  "ins" + Utils.getStringDateForFile() + ".jpg");
        }else if (TextUtils.equals(imageType,"pdc")){
            return new File(dir,  "pdc" + Utils.getStringDateForFile() + ".jpg");
        }else {
            return new File(dir,  "sanitize" + Utils.getStringDateForFile() + ".jpg");
        }

    }

    /**
     * Returns the largest image _ID in external MediaStore by sorting descending and reading the
     * first row, or 0 when there are no images. The cursor is kept in imageCursor so onDestroy can
     * close it.
     */
    private int getLastImageId(){
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };

        imageCursor =
                getActivity().managedQuery(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, // Which columns to return
                        null,       // Which rows to return (all rows)
                        null,       // Selection arguments (none)
                        // Ordering
                        MediaStore.Images.ImageColumns._ID + " DESC");
        if (imageCursor.moveToFirst()) {

            int image_id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            return image_id;
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
    }
    /**
     * Deletes a single external MediaStore image row by its id.
     */
    private void removeImage(int id){
        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
                new String[]{Long.toString(id)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera has already written into the file prepared in onClick, so the grid is shown
        // and that file is handed to OptimizePhoto.
        if(requestCode == INVENTORY_REQUEST_CODE && resultCode == getActivity().RESULT_OK){
            imageGrid.setVisibility(View.VISIBLE);
            capturePhoto.setVisibility(View.GONE);
            new OptimizePhoto().execute("camera");
        }
        if(requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == getActivity().RESULT_OK){

            // Reset so that only this selection's files are compressed.
            imageFile = new ArrayList<>();
            if (data != null) {
                if(data.getClipData() != null) {
                    // A multi-selection is all or nothing. For example, 3 existing photos plus 3
                    // selected with a maximum of 5 gives 6, which is over the limit, so a toast is
                    // shown and none are copied.
                    if (adapter.getItemCount() + data.getClipData().getItemCount() > maxPhotoNumber){
                        Toast.makeText(getContext(),"Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);
                        // Each selected URI is copied byte for byte into a new file from
                        // getImageFile. A failed copy is logged and the loop moves on.
                        for (int ii = 0; ii < data.getClipData().getItemCount(); ii++) {

                            File imageFiles = getImageFile();
                            imageFile.add(imageFiles);

                            //Get Photo of selected image
                            Uri selectedImageUri = data.getClipData().getItemAt(ii).getUri();
                            try {
                                if (imageFile != null) {
                                    InputStream inputStream = getContext().getContentResolver().openInputStream(selectedImageUri);
                                    FileOutputStream fileOutputStream = new FileOutputStream(imageFiles);
                                    copyStream(inputStream, fileOutputStream);
                                    fileOutputStream.close();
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
                }else{
                    // A single selection arrives as getData rather than clip data, and no count
                    // check is made on this path.
                    File imageFiles = getImageFile();
                    imageFile.add(imageFiles);
                    imageGrid.setVisibility(View.VISIBLE);
                    capturePhoto.setVisibility(View.GONE);

                    //Get Photo of selected image
                    Uri selectedImageUri = data.getData();
                    try {
                        if (imageFile != null) {
                            InputStream inputStream = getContext().getContentResolver().openInputStream(selectedImageUri);
                            FileOutputStream fileOutputStream = new FileOutputStream(imageFiles);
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

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so callers close
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024]; // Adjust if you want

        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Runs the compression off the main thread. Only for "camera" does it also remove the newest
     * gallery row when its id differs from lastId.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String type = params[0];
            checkOrientationAndSave();
            // The fragment may have been detached while the task ran, so the activity is checked
            // before MediaStore is queried.
            if(getActivity() != null && TextUtils.equals(type,"camera")){
                int id = getLastImageId();
                if(id != lastId){
                    removeImage(id);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The grid is refreshed only if the fragment is still attached.
            if(getActivity() != null)
            adapter.onDataChanged();
        }
    }

    /**
     * Compresses each file in imageFile in place by path. An exception on one file is logged and
     * the remaining files are skipped.
     */
    private void checkOrientationAndSave(){
        try {
            for (File f : imageFile) {
                Utils.compressImage(f.getPath(), getContext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the grid's item count with the type's minimum, so a minimum of 0 always passes.
     */
    public boolean minimumPhotosCaptured(){

        if(adapter.getItemCount() >= minPhotoNumber){
            return true;
        }else{
            return false;
        }

    }

}
