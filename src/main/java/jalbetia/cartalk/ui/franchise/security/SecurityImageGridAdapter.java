/*
 * Shows the image files of one on-device directory as a grid of thumbnails, each with a delete
 * button. The constructor picks the directory once from imageType. getItemCount re-reads the files
 * array from the directory on every call, and binding relies on that read having happened first.
 * Tapping a thumbnail opens ContentPreviewActivity with the file's Uri. Confirming a delete
 * removes the file, re-lists the directory when the delete succeeds, and lowers
 * CreateSecurityGateinActivity.photoCount.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.Utils;

public class SecurityImageGridAdapter extends RecyclerView.Adapter<SecurityImageGridAdapter.ViewHolder> {

    private final File directory;
    private Context mContext;
    /**
     * Snapshot of directory.listFiles(), refreshed by getItemCount and onDataChanged.
     * onBindViewHolder and deleteFile index into it by position.
     */
    private File[] files;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage;
        ImageView delete;

        public ViewHolder(View view) {
            super(view);
            vehicleImage = (ImageView) view.findViewById(R.id.vehicle_image);
            delete = (ImageView) view.findViewById(R.id.delete_image);
        }
    }


    /**
     * imageType 0 selects the security image directory and 1 the gate-out image directory. Any
     * other value leaves the path as the empty string.
     */
    public SecurityImageGridAdapter(Context context, int imageType) {
        this.mContext = context;
        String imageDirectory = "";
        if (imageType == 0) {
            imageDirectory = Utils.getSecurityImageDir(context);
        } else if (imageType == 1) {
            imageDirectory = Utils.getGateoutImageDir(context);
        }
        directory = new File(imageDirectory);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            int noofFiles = 0;
            // A picture loads only when the position falls within the directory's current file
            // count.
            if (directory.listFiles() != null) {
                noofFiles = directory.listFiles().length;
            }
            if (noofFiles > 0 && position < noofFiles) {
                // The Uri is stored as the delete button's tag because the thumbnail's click
                // listener reads it from there for the preview.
                final Uri path = Uri.fromFile(files[position]);

                holder.delete.setTag(path);
                // A signature built from the current time gives every bind a new cache key. Glide
                // then reloads the file from disk instead of showing a cached image of an older
                // file at the same path.
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));

                Glide.with(mContext).load(path).apply(options).into(holder.vehicleImage);
            }

            holder.vehicleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent contentPreview = new Intent(mContext, ContentPreviewActivity.class);
                    // The preview receives the tagged Uri as a string under the "location" key.
                    contentPreview.putExtra("location", holder.delete.getTag().toString());
                    mContext.startActivity(contentPreview);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try so the delete button is shown and wired even when loading the
        // thumbnail throws.
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(mContext);
                confirmDialog.setMessage("Delete this image?");
                confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is the value captured at bind time and indexes the files array
                        // as it is when the dialog is confirmed.
                        deleteFile(position);
                        CreateSecurityGateinActivity.photoCount--;
                    }
                });
                confirmDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * A failed delete shows a toast and leaves the list unrefreshed. On success, onDataChanged
     * re-lists the directory and redraws.
     */
    private void deleteFile(int position) {
        if (!files[position].delete()) {
            Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
            return;
        }

        onDataChanged();
    }


    /**
     * Re-reads the directory on each call, so files follows the disk. listFiles does not guarantee
     * an order, so a position can map to a different file between reads. A missing directory gives
     * 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (directory.exists()) {
            files = directory.listFiles();
            count += files.length;
        }
        return count;
    }

    /**
     * Does nothing when the directory does not exist.
     */
    public void onDataChanged() {
        if (directory.exists()){
            files = directory.listFiles();
            notifyDataSetChanged();
        }
    }

}
