/*
 * Shows drop-off photos in a grid or list: first the image files saved on the device for one
 * category, then the remote images named in arrayList. Local rows are loaded from file URIs and
 * can be deleted after a confirmation. Remote rows are loaded from the saved "photoURL" prefix
 * plus the name and have no delete button. Tapping any image opens ContentPreviewActivity with
 * that row's URI or URL. The files array is listed again in getItemCount and onDataChanged, so
 * positions follow the directory as it is now.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DroppOffImageAdapter extends RecyclerView.Adapter<DroppOffImageAdapter.ViewHolder> {

    private final Context mContext;
    private final File directory;
    private final ArrayList<String> arrayList;
    /**
     * Cached directory listing used by position. It is listed again in the constructor, on every
     * getItemCount call and in onDataChanged; listFiles gives no fixed order.
     */
    private File[] files;
    /**
     * One spinner is shared by all remote rows as their placeholder. The stroke is 8 and the
     * radius 50.
     */
    private final CircularProgressDrawable circularProgressDrawable;

    public DroppOffImageAdapter(Context mContext, String fileType, ArrayList<String> arrayList) {
        this.mContext = mContext;
        // The folder is the app's drop-off path with fileType appended, so each category of photos
        // has its own folder.
        this.directory = new File(Utils.getDropOff(mContext) + fileType);
        this.arrayList = arrayList;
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        boolean isLocal = true;
        try {
            // Local files take the first len positions and remote names follow. With 3 files and 2
            // names, positions 0-2 show files and position 3 shows arrayList.get(0).
            int len = (directory.listFiles() != null && directory.listFiles().length > 0) ? directory.listFiles().length : 0;
            if (len > 0 && (position < len)) {
                Uri uri = Uri.fromFile(files[position]);
                holder.delete.setTag(uri);
                // The signature is the current time, so each bind gets a new cache key and loads
                // the file again instead of showing a cached copy of the same path.
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                Glide.with(mContext).load(uri).apply(options).into(holder.vehicleImage);
            } else if (arrayList != null) {
                isLocal = false;
                // Subtracting len turns the adapter position into an index into arrayList.
                String url = PrefUtils.getString(mContext, "photoURL") + arrayList.get(position - len);
                holder.delete.setTag(url);

                RequestOptions options = new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.rating_component_border_white);

                Glide.with(mContext)
                        .load(url)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The shared spinner stops when an image is ready. A failed load
                                // shows the error drawable instead.
                                circularProgressDrawable.stop();
                                return false;
                            }
                        })
                        .into(holder.vehicleImage);
                circularProgressDrawable.start();
            }
            // The delete button's tag holds the file URI or the remote URL, and the preview screen
            // gets it as "location".
            holder.vehicleImage.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ContentPreviewActivity.class);
                intent.putExtra("location", holder.delete.getTag().toString());
                mContext.startActivity(intent);
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Only rows bound from local files get a delete button; remote rows hide it.
        if (isLocal) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The shared static file counter is lowered before the delete is
                        // attempted.
                        CameraActivityDropOff.fileCount--;
                        deleteFile(position);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
    }

    private void deleteFile(int position) {
        // Uses files as it is when the user confirms, at the position captured when the row was
        // bound. A successful delete lists the folder again and redraws every row.
        File file = files[position];
        boolean deleted = file.delete();
        if (!deleted) {
            Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
        } else {
            onDataChanged();
        }
    }

    @Override
    public int getItemCount() {
        int len = 0;
        // Listing the directory here also refreshes files, so the count and the files read in
        // onBindViewHolder come from the same listing.
        if (directory.exists())
            len += (files = directory.listFiles()).length;
        if (arrayList != null)
            len += arrayList.size();

        return len;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            delete = itemView.findViewById(R.id.delete_image);
        }
    }

    /**
     * Lists the folder again and redraws every row. When the folder does not exist, nothing is
     * refreshed.
     */
    public void onDataChanged() {
        if (directory.exists()) {
            files = directory.listFiles();
            this.notifyDataSetChanged();
        }
    }
}
