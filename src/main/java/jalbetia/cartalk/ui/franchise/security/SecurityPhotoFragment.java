/*
 * Collects up to two security photos into a two-column grid, either by having the camera app write
 * into a new file under the security image directory or by copying gallery items the user picks
 * into such files. On view creation it deletes that whole directory and only then sets up a new
 * grid adapter. Both paths load their new files into the shared imageFile list and start
 * OptimizePhoto. That task compresses each listed file, removes a camera-added gallery duplicate
 * for captures, then records the adapter count and refreshes the grid. The camera path must store
 * lastId before launching capture so the later gallery comparison works.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import jalbetia.cartalk.util.PermissionUtil;
import jalbetia.cartalk.util.Utils;

public class SecurityPhotoFragment extends Fragment {
    private static final String SECURITYLIST = "gateLists";
    /**
     * Request codes that let onActivityResult tell a camera capture (111) from a gallery pick
     * (112).
     */
    private static final int INVENTORY_REQUEST_CODE = 111;
    private static final int INVENTORY_SELECT_IMAGE_CODE = 112;
    private RecyclerView imageGrid;
    private ImageButton cameraButton, uploadButton;
    private SecurityImageGridAdapter adapter;
    private String minPhotoStr;
    private int maxPhotoNumber, minPhotoNumber;
    private View view;
    private Cursor imageCursor;
    /**
     * Files produced by the most recent capture or pick only; it is replaced on each action and
     * then read by OptimizePhoto on a background thread.
     */
    private ArrayList<File> imageFile;
    /**
     * Highest MediaStore image id seen just before the camera was launched, or 0 when the gallery
     * was empty.
     */
    private int lastId = 0;

    public SecurityPhotoFragment() {
    }

    public static SecurityPhotoFragment newInstance() {
        SecurityPhotoFragment fragment = new SecurityPhotoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_security_picture, container, false);
        imageGrid = view.findViewById(R.id.image_grid);
        cameraButton = view.findViewById(R.id.camera_button);
        uploadButton = view.findViewById(R.id.upload_button);

        // The limit is checked against the adapter's current item count, so with a limit of 2 and
        // two photos shown, both buttons refuse further input.
        maxPhotoNumber = 2;
        minPhotoNumber = 1;

        minPhotoStr = "Please capture at least " + minPhotoNumber + " photo";

        // Two columns, so the two allowed photos fit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        imageGrid.setLayoutManager(layoutManager);

        cameraButton.setOnClickListener(view -> {
            // Capture goes ahead only when the helper reports both permissions as granted;
            // otherwise the user just sees a toast.
            if (PermissionUtil.checkAndRequestPermissions(getActivity(), null, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (adapter.getItemCount() < maxPhotoNumber) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imgFile = getImageFile();
                    // The list holds only the new shot, so the background task compresses just
                    // this file and not earlier ones.
                    imageFile = new ArrayList<>();
                    imageFile.add(imgFile);
                    if (imageFile != null) {
                        // FileProvider turns the private file path into a content Uri that the
                        // camera app can write to; the authority must match a provider declared
                        // for the app.
                        Uri outputUri = FileProvider.getUriForFile(getActivity(), "jalbetia.cartalk.fit.service.provider", imgFile);
                        // Taken before capture so that a higher id afterwards reveals an extra
                        // gallery copy made by the camera app.
                        lastId = getLastImageId();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                        // If no activity can handle the capture intent, the click does nothing.
                        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(cameraIntent, INVENTORY_REQUEST_CODE);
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
        });

        uploadButton.setOnClickListener(view -> {
            // Only the photos already shown are counted here; the number actually picked is
            // checked in onActivityResult.
            if (adapter.getItemCount() < maxPhotoNumber) {
                Intent cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // With multiple selection allowed, the result may come back as ClipData or as a
                // single data Uri, and onActivityResult handles both forms.
                cameraIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                cameraIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(cameraIntent, "Select Image"), INVENTORY_SELECT_IMAGE_CODE);
            } else {
                Toast.makeText(getActivity(), "Cannot take more than " + maxPhotoNumber, Toast.LENGTH_SHORT).show();
            }
        });

        // Runs before the view is returned, so the adapter exists by the time either button can be
        // clicked.
        checkPhotoExists();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Deletes the security image directory and everything in it, logs whether that worked, and
     * installs a fresh adapter created with 0.
     */
    private void checkPhotoExists() {
        try {
            File file = new File(Utils.getSecurityImageDir(getContext()));
            if (deleteDir(file)) {
                SecurityLandingActivity.log.info("Security gatein Image Delete : Directory deleted : " + file.getPath());
            } else {
                SecurityLandingActivity.log.info("Security gatein Image Delete : Directory not deleted : " + file.getPath());
            }
            adapter = new SecurityImageGridAdapter(getContext(), 0);
            imageGrid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, children before their parent, and returns false at the first child that
     * cannot be deleted, leaving the remaining entries in place. A missing path is not a
     * directory, so delete() is called on it and returns false.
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
     * Makes sure the folder exists but does not create the file; the camera app or the copy step
     * writes it. The name is "security" plus the value from Utils.getStringDateForFile plus
     * ".jpg".
     */
    private File getImageFile() {
        String folder = Utils.getSecurityImageDir(getContext());
        File file = new File(folder);
        file.mkdirs();
        String timeStamp = Utils.getStringDateForFile();
        String imageFileName = "security" + timeStamp + ".jpg";
        File image = new File(folder, imageFileName);
        return image;
    }

    /**
     * Sorting by _ID descending puts the highest id in the first row; an empty result returns 0.
     * The cursor is kept in a field so onDestroy can close it.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        imageCursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, MediaStore.Images.Media._ID + " DESC");
        if (imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            return id;
        } else {
            return 0;
        }
    }

    /**
     * Deletes the external-storage image row whose _ID equals id.
     */
    private void removeImage(int id) {
        ContentResolver cr = getActivity().getContentResolver();
        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app has already written the photo into the file passed as EXTRA_OUTPUT, and
        // imageFile still points to it.
        if (requestCode == INVENTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            new OptimizePhoto().execute("camera");
            return;
        }
        if (requestCode == INVENTORY_SELECT_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            imageFile = new ArrayList<>();
            if (data != null) {
                if (data.getClipData() != null) {
                    // Example: with one photo shown and two picked, 1 + 2 = 3 > 2, so nothing is
                    // copied and only a toast appears.
                    if ((adapter.getItemCount() + data.getClipData().getItemCount()) > maxPhotoNumber) {
                        Toast.makeText(getActivity(), "Maximum of " + maxPhotoNumber + " photos is allowed", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Each picked Uri is copied into its own new file. A failed copy is
                        // printed and the loop continues, and that file remains in imageFile.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            File imgFile = getImageFile();
                            imageFile.add(imgFile);
                            try {
                                if (imageFile != null) {
                                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getClipData().getItemAt(i).getUri());
                                    FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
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
                } else {
                    // With a single pick the result arrives in getData() rather than in ClipData.
                    File imgFile = getImageFile();
                    imageFile.add(imgFile);
                    try {
                        if (imageFile != null) {
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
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
     * Copies in chunks of 1024 bytes until read returns -1. It does not close either stream, so
     * callers must close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The string argument, "camera" or "upload", decides whether the gallery cleanup runs.
     * doInBackground runs off the main thread, and onPostExecute runs back on it.
     */
    private class OptimizePhoto extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            final String type = strings[0];
            checkOrientationAndSave();
            // Drop the duplicate copy the camera app may have added to the gallery
            if (getActivity() != null && TextUtils.equals(type, "camera")) {
                int newImageId = getLastImageId();
                // A new highest id means the camera app inserted an image after lastId was
                // recorded.
                if (newImageId != lastId) {
                    removeImage(newImageId);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Copies the adapter's item count into the static photoCount field of
            // CreateSecurityGateinActivity before refreshing. The grid itself is refreshed only
            // while the fragment is still attached.
            CreateSecurityGateinActivity.photoCount = adapter.getItemCount();
            if (getActivity() != null) {
                adapter.onDataChanged();
            }
        }
    }

    /**
     * Passes each listed file path to Utils.compressImage. An exception stops the loop, so files
     * after it are not processed.
     */
    private void checkOrientationAndSave() {
        try {
            for (File i : imageFile) {
                Utils.compressImage(i.getPath(), getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the cursor left by the last getLastImageId call, if one was made.
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
    }


}
