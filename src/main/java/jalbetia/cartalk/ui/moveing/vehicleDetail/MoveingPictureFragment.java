/*
 * Collects photos for one order into a folder on device storage, either from a camera shot or from
 * gallery picks, and shows them in a two-column grid. Arguments from newInstance are read in
 * onCreateView. onActivityCreated then fixes the photo limits, builds the adapter and chooses
 * whether the grid or the capture prompt is visible. A click starts the camera or a picker.
 * onActivityResult copies picked content into new files listed in imageFile. OptimizePhoto then
 * compresses those files off the UI thread, may delete one gallery row after a camera shot, and
 * refreshes the adapter. imageType chooses both the folder and the file name prefix.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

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
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.ImageGridAdapter;
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;

public class MoveingPictureFragment extends Fragment implements View.OnClickListener{

    private View mView;
    private String task;
    private String imageType;
    private String orderId;
    private GateInDetails gateInDetails;
    private RecyclerView imageGrid;
    private LinearLayout capturePhoto;
    /**
     * onActivityResult uses these codes to tell a camera return from a picker return.
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private ImageGridAdapter adapter;
    /**
     * Holds the cursor from the latest MediaStore query so that onDestroy can close it.
     */
    private Cursor imageCursor;
    /**
     * Newest MediaStore image id taken just before the camera starts; OptimizePhoto compares the
     * newest id after the shot against it.
     */
    private int lastId;
    private int minPhotoNumber;
    private int maxPhotoNumber;
    /**
     * Files written by the latest capture or pick. The list is replaced on each one and read by
     * checkOrientationAndSave, so it has to be filled before OptimizePhoto runs.
     */
    private ArrayList<File> imageFile;

    /**
     * The keys must match the ones read in onCreateView. "visitId" becomes orderId, which names
     * the photo subfolder, and "vehicleDetails" becomes task.
     */
    public static MoveingPictureFragment newInstance(String vehicleDetails, String imageType, String visitId) {
        MoveingPictureFragment fragment = new MoveingPictureFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicleDetails", vehicleDetails);
        args.putSerializable("imageType",imageType);
        args.putSerializable("visitId",visitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_moveing_picture,container,false);
        // getArguments() is used with no null check, so the fragment must be built through
        // newInstance.
        task=getArguments().getString("vehicleDetails");
        imageType=getArguments().getString("imageType");
        orderId=getArguments().getString("visitId");

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv_min_photo = (TextView) mView.findViewById(R.id.tv_min_photo);
        // onClick and onActivityResult check against the fixed maximum of 25, and
        // minimumPhotosCaptured checks against the minimum of 1.
        maxPhotoNumber = 25;
        minPhotoNumber = 1;
        if (minPhotoNumber > 0) {
            tv_min_photo.setVisibility(View.VISIBLE);
            tv_min_photo.setText("Please capture at least " + 1 + " photo");
        }else {
            tv_min_photo.setVisibility(View.GONE);
        }
        capturePhoto=(LinearLayout)mView.findViewById(R.id.ll_capture_photo);
        imageGrid=(RecyclerView)mView.findViewById(R.id.image_grid);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        imageGrid.setLayoutManager(gridLayoutManager);
        // The adapter's item count is the photo total that every limit check uses.
        adapter = new ImageGridAdapter(getContext(),orderId,null,null,imageType);
        imageGrid.setAdapter(adapter);

        ImageButton video=(ImageButton)mView.findViewById(R.id.camera_button);
        ImageButton audio=(ImageButton)mView.findViewById(R.id.upload_button);
        // For sanitizePicture only the camera button stays; the gallery upload button is hidden.
        if (TextUtils.equals(imageType,"sanitizePicture")){
            audio.setVisibility(View.GONE);
        }
        video.setOnClickListener(this);
        audio.setOnClickListener(this);
        // This has to run after capturePhoto and imageGrid are looked up, because it toggles their
        // visibility.
        checkPhotoExists();

    }

    /**
     * Shows the grid when the folder for this type and orderId holds at least one file, or when
     * gateInDetails carries a non-empty inventory photo JSON array; otherwise it shows the capture
     * prompt. Any imageType other than inventoryPicture or inspectionPicture uses the sanitize
     * folder. A missing folder makes listFiles return null, which counts as empty. An exception,
     * such as malformed photo JSON, is printed and leaves both views as they were.
     */
    private void checkPhotoExists() {
        try{
            File directory;
            if (TextUtils.equals(imageType,"inventoryPicture")){
                directory =new File(Utils.getInventoryImageDir(getContext()) + orderId);
            }else if (TextUtils.equals(imageType, "inspectionPicture")){
                directory =new File(Utils.getInspectionImageDir(getContext()) + orderId);
            }else{
                directory=new File(Utils.getSanitizeImageDir(getContext()) + orderId);
            }
            File[] files = directory.listFiles();
            if (files == null || files.length <= 0) {
                if (gateInDetails == null || gateInDetails.getInventoryPhotos() == null || new JSONArray(gateInDetails.getInventoryPhotos()).length() <= 0) {
                    imageGrid.setVisibility(View.GONE);
                    capturePhoto.setVisibility(View.VISIBLE);
                    return;
                }

            }
            imageGrid.setVisibility(View.VISIBLE);
            capturePhoto.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.camera_button) {
            // When this returns false the user only sees a toast, and no capture starts on this
            // tap.
            if (PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Example: with 25 photos already in the adapter, 25 < 25 fails and the limit
                // toast is shown.
                if (adapter.getItemCount() < maxPhotoNumber) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = getImageFile();
                    imageFile = new ArrayList<>();
                    imageFile.add(file);
                    if (imageFile != null) {
                        // The camera app writes the full image straight into this file through the
                        // content uri. The authority string has to match the FileProvider declared
                        // for the app.
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "jalbetia.cartalk.fit.service.provider", file);
                        // lastId is read before launch, so a gallery row the camera app adds
                        // during the shot shows up as a larger newest id afterwards.
                        lastId=getLastImageId();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // When no app can take the picture, nothing happens and no message is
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
        } else if (view.getId() == R.id.upload_button) {
            // This checks only the current count. A multi-selection that would pass the limit is
            // rejected later, in onActivityResult.
            if (adapter.getItemCount() < maxPhotoNumber) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // With multiple selection the result carries ClipData with several uris; a single
                // pick may come only through getData().
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
            } else {
                Toast.makeText(getContext(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Creates the type folder for orderId if it is missing and returns a .jpg path named by a type
     * prefix plus the Utils timestamp string. The file itself is created later, by the camera app
     * or by the FileOutputStream in onActivityResult.
     */
    private File getImageFile() {
        File directory;
        if (TextUtils.equals(imageType,"inventoryPicture")){
            directory =new File(Utils.getInventoryImageDir(getContext()) + orderId);
        }else if (TextUtils.equals(imageType, "inspectionPicture")){
            directory =new File(Utils.getInspectionImageDir(getContext()) + orderId);
        }else{
            directory=new File(Utils.getSanitizeImageDir(getContext()) + orderId);
        }
        directory.mkdirs();

        if (TextUtils.equals(imageType,"inventoryPicture")){
            return new File(directory, "move inv" + Utils.getStringDateForFile() + ".jpg");
        }else if (TextUtils.equals(imageType, "inspectionPicture")){
            return new File(directory, "move ins" + Utils.getStringDateForFile() + ".jpg");
        }
        return new File(directory,"sanitize"+Utils.getStringDateForFile()+".jpg");
    }
    /**
     * Sorting by _ID descending puts the largest id first, so the first row is the newest image.
     * The method returns 0 when the store has no images. The cursor is kept in imageCursor for
     * closing later.
     */
    private int getLastImageId(){
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        imageCursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, imageOrderBy);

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
        // Closes only the cursor from the last query; earlier cursors were replaced in the field.
        if ( imageCursor != null){
            imageCursor.close();
        }
    }
    /**
     * Deletes the MediaStore row whose _ID equals id, using a selection argument rather than
     * building the id into the query text.
     */
    private void removeImage(int id) {
        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?",
                new String[]{Long.toString(id)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a camera result the image is already in the file the camera was given, so only the
        // grid switch and the optimisation are left to do.
        if (requestCode == INVENTORY_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                imageGrid.setVisibility(View.VISIBLE);
                capturePhoto.setVisibility(View.GONE);
                new OptimizePhoto().execute("camera");
            }
        }
        else if (requestCode == INVENTORY_SELECT_IMAGE_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                imageFile = new ArrayList<>();
                // A null result Intent does nothing, even when the result code is OK.
                if (data != null) {
                    if (data.getClipData() != null) {
                        // Example: 20 photos plus 6 picked gives 26 > 25, so the toast is shown
                        // and none of the 6 is copied.
                        if (adapter.getItemCount() + data.getClipData().getItemCount() > maxPhotoNumber) {
                            Toast.makeText(getContext(), "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);
                        // Each picked uri gets its own new file. A failed copy is printed and the
                        // loop goes on, but that file stays in imageFile.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            File file = getImageFile();
                            imageFile.add(file);
                            try {
                                if (imageFile != null) {
                                    InputStream in = getContext().getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                    FileOutputStream outputStream = new FileOutputStream(file);
                                    copyStream(in, outputStream);
                                    outputStream.close();
                                    in.close();
                                } else {
                                    Toast.makeText(getContext(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Compression runs once for the whole batch, after every copy has
                        // finished.
                        new OptimizePhoto().execute("upload");
                    } else {
                        // With no ClipData the single picked uri comes from data.getData().
                        File file = getImageFile();
                        imageFile.add(file);
                        imageGrid.setVisibility(View.VISIBLE);
                        capturePhoto.setVisibility(View.GONE);
                        try {
                            if (imageFile != null) {
                                InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                                FileOutputStream outputStream = new FileOutputStream(file);
                                copyStream(in, outputStream);
                                outputStream.close();
                                in.close();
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
     * Copies in 1024-byte chunks until read returns -1. It does not close either stream, so the
     * callers close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    /**
     * Compresses each file in imageFile in place through Utils.compressImage. The try wraps the
     * whole loop, so one exception skips every file after it.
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
     * The parameter is "camera" or "upload"; only "camera" triggers the gallery check after
     * compression.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String from = params[0];
            checkOrientationAndSave();
            // getActivity() is null once the fragment is detached, and the MediaStore calls need
            // it.
            if (getActivity() != null) {
                if (TextUtils.equals(from, "camera")) {
                    // Remove the duplicate copy the camera app may have added to the gallery
                    int newLastId = getLastImageId();
                    // Example: lastId 500 and newest 501 after the shot, so row 501 is deleted; if
                    // the newest is still 500, nothing is removed.
                    if(newLastId != lastId){
                        removeImage(newLastId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread; the adapter is refreshed only while the
            // fragment is still attached.
            if (getActivity() != null)
                adapter.onDataChanged();
        }
    }
    /**
     * Example: with the minimum of 1, an empty adapter returns false and one photo returns true.
     */
    public boolean minimumPhotosCaptured() {
        return (adapter.getItemCount() >= minPhotoNumber);
    }
}
