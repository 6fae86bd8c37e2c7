/*
 * Splits rows by index. Positions below the current local file count map to files in the visit's
 * others folder, and the rest map to urls offset by that count. With 2 local files and 3 urls, for
 * example, position 3 shows urls.get(1) and the count is 5. getItemCount relists the folder on
 * each call, so files follows the disk whenever RecyclerView asks for the size. deleteFile and
 * onDataChanged also relist before redrawing.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

/**
 * The visit's new "other" photos from its local folder first, then the ones already on the
 * server. Only local photos can be deleted; a tap opens either in the preview.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context mContext;
    private final File directory;
    /**
     * May be null; getItemCount then counts only local files, and onBindViewHolder reads it only
     * for positions past the local ones.
     */
    private final ArrayList<String> urls;
    /**
     * Stays null when the folder does not exist; onBindViewHolder treats null as zero local files.
     */
    private File[] files;
    /**
     * One instance serves as the placeholder for every remote row: each remote bind starts it and
     * each finished load stops it, for all rows showing it.
     */
    private final CircularProgressDrawable circularProgressDrawable;

    public ImageAdapter(Context context, String visitId, ArrayList<String> urls) {
        this.mContext = context;
        this.directory = new File(Utils.getOthers(context) + visitId);
        this.urls = urls;
        if (directory.exists()) {
            files = directory.listFiles();
        }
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
        // Recomputed on each bind from the latest listing, which getItemCount refreshed, so the
        // local/remote split follows the files on disk.
        int localCount = files == null ? 0 : files.length;
        final String location;
        if (position < localCount) {
            Uri uri = Uri.fromFile(files[position]);
            location = uri.toString();
            // A fresh signature keeps Glide from showing an older file at the same path.
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
            Glide.with(mContext).load(uri).apply(options).into(holder.vehicleImage);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(v -> new AlertDialog.Builder(mContext)
                    .setMessage("Delete this image?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        dialog.dismiss();
                        // Passes the position captured when this row was bound, not the holder's
                        // current position.
                        deleteFile(position);
                    })
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                    .show());
        } else {
            // The server address is the photoURL preference with the stored name appended; the
            // index drops the local count, so with 1 local file position 4 reads urls.get(3).
            location = PrefUtils.getString(mContext, "photoURL") + urls.get(position - localCount);
            RequestOptions options = new RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .error(R.drawable.rating_component_border_white);
            Glide.with(mContext)
                    .load(location)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to set the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            circularProgressDrawable.stop();
                            // Returning false lets Glide put the image into the view as usual.
                            return false;
                        }
                    })
                    .into(holder.vehicleImage);
            circularProgressDrawable.start();
            // Reset on each bind because a holder can move between local and remote rows; remote
            // photos cannot be deleted here.
            holder.delete.setVisibility(View.GONE);
        }
        // Both kinds open the preview with location: a file Uri string for local rows and the full
        // URL for remote ones.
        holder.vehicleImage.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ContentPreviewActivity.class);
            intent.putExtra("location", location);
            mContext.startActivity(intent);
        });
    }

    private void deleteFile(int position) {
        if (files[position].delete()) {
            // Decrements the static fileCount of CameraTabs2Fragment only when the file was
            // actually removed.
            CameraTabs2Fragment.fileCount--;
            // Relists and redraws all rows, so the rows after the deleted one move up by one.
            onDataChanged();
        } else {
            Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the folder again, so the count follows what is on disk.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (directory.exists()) {
            // Also replaces the files field, which onBindViewHolder then indexes.
            files = directory.listFiles();
            count += files.length;
        }
        if (urls != null) {
            count += urls.size();
        }
        return count;
    }

    /**
     * Relists the folder, then redraws every row; if the folder is missing, the previous listing
     * is kept.
     */
    public void onDataChanged() {
        if (directory.exists()) {
            files = directory.listFiles();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the photo view and the delete icon from image_adapter_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage, delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            delete = itemView.findViewById(R.id.delete_image);
        }
    }
}
