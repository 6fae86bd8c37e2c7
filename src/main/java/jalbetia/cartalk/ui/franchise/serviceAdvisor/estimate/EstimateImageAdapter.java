/*
 * Builds a three-column grid of image files from one part folder, loads each with Glide, opens a
 * preview on tap, and offers deletion unless the part is approved. The constructor fixes the
 * folder and the two flags, then fills files through listFiles. getItemCount and onBindViewHolder
 * both read that array. A successful delete refreshes it through listFiles before
 * notifyDataSetChanged. listFiles runs only in the constructor and after a delete, so files
 * written to the folder later appear only in a new adapter.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.Utils;

/**
 * The serial-number photos of one estimate part, kept in Utils.getpartSerialNumber() + visitId +
 * "/" + partCode. In NOPHOTO mode the part has no photos yet; any other mode lists the folder.
 * Photos of an approved part cannot be deleted; a tap opens the preview.
 */
public class EstimateImageAdapter extends RecyclerView.Adapter<EstimateImageAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The path is the Utils base, then visitId, a separator and partCode; no separator is added
     * between the base and visitId.
     */
    private final File directory;
    /**
     * Set once at construction; when true, listFiles never reads the disk and the grid stays
     * empty.
     */
    private final boolean noPhoto;
    /**
     * A null partItem counts as not approved, so its delete icons are shown.
     */
    private final boolean approved;
    /**
     * Never null after the constructor, because listFiles puts an empty array in place of a null
     * listing.
     */
    private File[] files;

    public EstimateImageAdapter(Context context, String visitId, int photoMode, String partCode, PartEstimateItem partItem) {
        this.mContext = context;
        this.directory = new File(Utils.getpartSerialNumber(context) + visitId + File.separator + partCode);
        this.noPhoto = photoMode == Constants.EstimationPhotos.NOPHOTO.getStatus();
        this.approved = partItem != null && partItem.getApprovalStatus() == Constants.EstimationStatus.APPROVED.getStatus();
        // Must run after directory and noPhoto are set, since listFiles reads both.
        listFiles();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A layout manager is set only when the host has none, so one set in XML or code is kept;
        // the default is a grid of three columns.
        if (recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Uri uri = Uri.fromFile(files[position]);
        // A fresh signature keeps Glide from showing an older file at the same path.
        Glide.with(mContext).load(uri).apply(new RequestOptions().signature(new ObjectKey(String.valueOf(files[position].lastModified())))).into(holder.partImage);
        // The lambda keeps the Uri built for this position and passes it to the preview as a
        // string under the location extra.
        holder.partImage.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ContentPreviewActivity.class);
            intent.putExtra("location", uri.toString());
            mContext.startActivity(intent);
        });
        // Set on every bind because holders are reused; approval is fixed for the whole adapter,
        // so every row shows or hides its icon alike.
        holder.delete.setVisibility(approved ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(v -> new AlertDialog.Builder(mContext)
                .setMessage("Delete this image?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    // Uses the holder's position at the time of the tap, not the position captured
                    // at bind.
                    if (files[holder.getAdapterPosition()].delete()) {
                        // Relists the folder and redraws every row; on a failed delete the array
                        // is left as it was and only a toast is shown.
                        listFiles();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "Unable to delete file", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show());
    }

    private void listFiles() {
        // File.listFiles returns null when the path is missing or is not a folder; both that case
        // and NOPHOTO become an empty array, so getItemCount gives 0.
        File[] found = noPhoto ? null : directory.listFiles();
        files = found == null ? new File[0] : found;
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    /**
     * Holds the photo view and the delete icon from image_adapter_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView partImage, delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            partImage = itemView.findViewById(R.id.vehicle_image);
            delete = itemView.findViewById(R.id.delete_image);
        }
    }
}
