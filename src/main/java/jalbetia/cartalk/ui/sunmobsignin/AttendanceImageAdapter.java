/*
 * Shows attendance photos in a list, with local image files from the directory returned by
 * Utils.getAttendence first and server images after them. Local rows get a delete button and a
 * "Login" or "Logout" label, depending on whether names is empty. Server rows load from the stored
 * "photoURL" prefix plus the image path, take their label from names, and have no delete button.
 * getItemCount re-lists the directory on every call and refreshes the shared files array that
 * onBindViewHolder and deleteFile index. Tapping any image opens ContentPreviewActivity with the
 * location held in that row's delete-view tag.
 */
package jalbetia.cartalk.ui.sunmobsignin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class AttendanceImageAdapter extends RecyclerView.Adapter<AttendanceImageAdapter.ViewHolder> {

    /**
     * Server image paths, appended to the "photoURL" preference to form each URL; the entry at pos
     * is drawn together with the names entry at the same index.
     */
    private ArrayList<String> images;
    private Context mContext;
    /**
     * Snapshot of the directory listing; it stays null when the directory did not exist at
     * construction and has not appeared since.
     */
    private File[] files;
    private final File directory;
    /**
     * One spinner shared by every server row as the placeholder; each bind starts it and any
     * finished load stops it.
     */
    private CircularProgressDrawable circularProgressDrawable;
    private ArrayList<String> names;
    /**
     * Index into images and names, worked out fresh on each server-row bind.
     */
    private int pos = 0;

    AttendanceImageAdapter(Context mContext, ArrayList<String> images, ArrayList<String> names) {
        this.mContext = mContext;
        this.images = images;
        this.names = names;
        String filename = Utils.getAttendence(mContext);
        directory = new File(filename);
        // The directory is only listed when it exists, because listFiles returns null for a path
        // that is not a directory.
        if (directory.exists()) {
            files = directory.listFiles();
        }
        // Stroke width and centre radius are given in pixels.
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8.0f);
        circularProgressDrawable.setCenterRadius(50.0f);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean showDeleteBtn = true;
        try {
            int count = 0;
            // listFiles can return null, so count stays 0 and every position falls through to the
            // server-image branch.
            if (directory.listFiles() != null) {
                count = directory.listFiles().length;
            }
            // Positions below the local file count are local files. Example: with 2 files,
            // positions 0 and 1 bind files[0] and files[1], and position 2 goes to the server
            // branch.
            if (count > 0 && position < count) {
                Uri selectedPath = Uri.fromFile(files[position]);
                holder.delete.setTag(selectedPath);
                // A signature that changes on every bind gives Glide a new cache key each time, so
                // a file rewritten at the same path is decoded again rather than shown from cache.
                RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                Glide.with(mContext).load(selectedPath).apply(requestOptions).into(holder.vehicleImage);
                if(names.size() == 0) {
                    holder.statusTxt.setText("Login");
                } else {
                    holder.statusTxt.setText("Logout");
                }
            } else if (images.size() > 0) {
                // Server images cannot be deleted from here, so the button is hidden below.
                showDeleteBtn = false;
                // With one server image, getItemCount adds it after the local files, so position
                // may be past index 0. It is pinned to 0. With several, position minus the local
                // file count indexes images.
                if (images.size() <= 1) {
                    pos = 0;
                } else {
                    pos = position - count;
                }

                holder.statusTxt.setText(names.get(pos));
                String imgUrl = PrefUtils.getString(mContext, "photoURL") + images.get(pos);
                // The URL is kept in the tag so the click handler can pass it on, just as the Uri
                // is for local rows.
                holder.delete.setTag(imgUrl);
                RequestOptions cacheOptions = new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.rating_component_border_white);
                Glide.with(mContext)
                        .load(imgUrl)
                        .apply(cacheOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // Returning false lets Glide go on to show the error drawable set
                                // in cacheOptions.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                circularProgressDrawable.stop();
                                return false;
                            }
                        }).into(holder.vehicleImage);
                // Started once the request is queued, so the placeholder spins until
                // onResourceReady stops it.
                circularProgressDrawable.start();
            }
            holder.vehicleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent contentIntent = new Intent(mContext, ContentPreviewActivity.class);
                    // The tag holds a Uri for local rows and a String URL for server rows, and
                    // toString yields a usable location for both.
                    contentIntent.putExtra("location", holder.delete.getTag().toString());
                    mContext.startActivity(contentIntent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showDeleteBtn) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setMessage("Delete this image?");
                    alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                        dialog.dismiss();
                        // position is the one captured at bind time, so it deletes the file at
                        // that index in the listing last read by getItemCount.
                        deleteFile(position);
                    });
                    alertDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
    }

    private void deleteFile(int position) {
        // On success onDataChanged re-lists the directory and redraws every row; on failure the
        // list is left as it is and a toast is shown.
        if (files[position].delete()) {
            onDataChanged();
        } else {
            Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-reads the directory on each call and refreshes files, so binds index the current listing.
     * Example: 2 local files plus 1 server image gives 3, and 2 local plus 3 server gives 5.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (directory.exists()) {
            files = directory.listFiles();
            count += files.length;
        }
        // Server images are added after the local count
        if (images.size() > 1) {
            // Example: 3 server images add 3. A single image adds 1 in the branch below, and an
            // empty list adds nothing.
            count += images.size();
        } else if (images.size() != 0) {
            count++;
        }
        return count;
    }

    /**
     * Nothing is redrawn when the directory no longer exists.
     */
    public void onDataChanged() {
        if (directory.exists()) {
            files = directory.listFiles();
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage;
        ImageView delete;
        TextView statusTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            delete = itemView.findViewById(R.id.delete_image);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            // The shared item layout's status text is forced visible because every row here has a
            // label.
            statusTxt.setVisibility(View.VISIBLE);
        }
    }
}
