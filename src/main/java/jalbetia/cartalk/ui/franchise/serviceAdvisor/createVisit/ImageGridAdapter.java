/*
 * Lists a visit's images in a RecyclerView. Local files from a directory chosen by image type and
 * visit id come first. For SA_ASSIGNED visits, remote inventory photos from the gate-in details
 * follow them. Positions below the local file count map to files, and later positions map into
 * gateInPhotoArray, offset by that count. Tapping an image opens ContentPreviewActivity with its
 * file URI or URL, and only local files offer deletion after a confirmation dialog. getItemCount
 * and onDataChanged reread the directory so that files matches what is on disk.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {
    /**
     * Listing of the directory that positions index into; it stays null if the directory did not
     * exist at construction, and getItemCount and onDataChanged refresh it.
     */
    private File[] files;

    private final File directory;
    private Context mContext;
    private SaWorklist task;
    /**
     * Set only for SA_ASSIGNED visits; it holds names that are appended to the photoURL
     * preference.
     */
    private JSONArray gateInPhotoArray;
    private CircularProgressDrawable circularProgressDrawable;

    public ImageGridAdapter(Context context, String visitId, SaWorklist task, GateInDetails gateInDetails, String imageType) {
        mContext = context;
        String imagePath = "";
        // The image type picks the base directory, and the visit id is appended to form the
        // folder.
        if (TextUtils.equals(imageType, "inventoryPicture")) {
            imagePath = Utils.getInventoryImageDir(mContext) + visitId;
        } else if (TextUtils.equals(imageType, "inspectionPicture")) {
            imagePath = Utils.getInspectionImageDir(mContext) + visitId;
        } else if (TextUtils.equals(imageType, "pdc")) {
            imagePath = Utils.getPDCImageDir(mContext) + visitId;
        }else if (TextUtils.equals(imageType, "sanitizePicture")) {
            imagePath = Utils.getSanitizeImageDir(mContext) + visitId;
        }
        directory = new File(imagePath);
        this.task = task;
        if (directory.exists())
            files = directory.listFiles();

        if(task != null){
            if (TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED")) {
                try {
                    // A parse failure leaves the array null, so only local files are shown.
                    gateInPhotoArray = new JSONArray(gateInDetails.getInventoryPhotos());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // A single spinner drawable is shared as the placeholder by all remote rows.
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(50f);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Cleared only for remote rows, which cannot be deleted.
        boolean enableDelete = true;
        try {
            int listSize = 0;
            // Relists the directory to get the count of local files. With 3 files and 2 remote
            // photos, positions 0 to 2 load files and positions 3 and 4 load remote photos 0 and
            // 1.
            if(directory.listFiles() != null)
                listSize = directory.listFiles().length;

            if (listSize > 0 && position < listSize) {

                Uri uri = Uri.fromFile(files[position]);
                holder.delete.setTag(uri);
                // A new time-based signature on every bind means a cached image for the same file
                // URI is not reused.
                RequestOptions requestOptions = new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                Glide.with(mContext)
                        .load(uri)
                        .apply(requestOptions)
                        .into(holder.vehicleImage);
            } else if(gateInPhotoArray != null){
                enableDelete = false;
                String url = PrefUtils.getString(mContext, "photoURL") + gateInPhotoArray.getString(position - listSize);
                // The delete view's tag holds the location in both branches, and the click handler
                // below reads it.
                holder.delete.setTag(url);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.rating_component_border_white);

                Glide.with(mContext)
                        .load(url)
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Stops the shared spinner on success; returning false lets Glide
                                // set the image itself.
                                circularProgressDrawable.stop();
                                return false;
                            }
                        })
                        .into(holder.vehicleImage);
                circularProgressDrawable.start();
            }

            holder.vehicleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ContentPreviewActivity.class);
                    intent.putExtra("location",holder.delete.getTag().toString());
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only local files get the delete button.
        if (enableDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Delete this image?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Uses the position captured when the row was bound.
                                    deleteFile(position);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
    }

    private void deleteFile(int position) {
        // On success the listing is reread and the whole list is redrawn; on failure only a toast
        // is shown.
        if (files[position].delete()) {
            onDataChanged();
        } else {
            Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        int length = 0;
        if (directory.exists()) {
            files = directory.listFiles();
            length = length + files.length;
        }

        if (gateInPhotoArray != null)
            length = length + gateInPhotoArray.length();

        return length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage, delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            delete = itemView.findViewById(R.id.delete_image);
        }
    }

    /**
     * Does nothing when the directory is missing, which leaves files and the list as they were.
     */
    public void onDataChanged() {
        if (directory.exists()) {
            files = directory.listFiles();
            notifyDataSetChanged();
        }
    }
}
