/*
 * A RecyclerView adapter that shows a grid of image strings, each cell holding a picture and a
 * delete icon. Binding parses the string at a position as a Uri, loads it with Glide and stores
 * the Uri on the delete icon's tag. Tapping the picture opens ContentPreviewActivity with that tag
 * as the "location" extra. A confirmed delete only reports the item and position through
 * AdapterCallback, and the caller removes it. The list is held by reference, so the adapter and
 * caller share it.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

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

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;

public class ImageGridCategoryAdapter extends RecyclerView.Adapter<ImageGridCategoryAdapter.ViewHolder>{
    private Context mContext;
    private ArrayList<String> imageList;
    /**
     * One spinner drawable is shared by every row; its stroke width and radius are set once in the
     * constructor.
     */
    private CircularProgressDrawable circularProgressDrawable;
    AdapterCallback adapterCallback;

    /**
     * Called after the user confirms deletion; the adapter does not change imageList itself, so
     * the row stays until the implementer removes the item and notifies the adapter.
     */
    public interface AdapterCallback {
        void deleteImage(String item,int position);
    }

    public ImageGridCategoryAdapter(Context context, String type, SaWorklist task, GateInDetails gateInDetails, int listId,
                                    ArrayList<String> imageList,AdapterCallback adapterCallback) {
        // The passed list is stored, not copied, so getItemCount reads the caller's list, but rows
        // only redraw after a notify call.
        mContext = context;
        this.adapterCallback = adapterCallback;
        this.listId = listId;
        this.imageList =imageList;
        this.task = task;
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(50f);
    }
    private SaWorklist task;
    private JSONArray gateInPhotoArray;

    private int listId;
    public ImageGridCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated cell to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);
        return new ImageGridCategoryAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only locally picked images can be deleted
        boolean localStorage = true;

        try {
            int localSize = imageList.size();
            // Since getItemCount is the list size, a bound position falls in 0..size-1; with three
            // images, position 2 takes this branch.
            if (localSize > 0 && position < localSize) {
                Uri uri = Uri.parse(imageList.get(position));
                Glide.with(mContext).load(uri).into(holder.vehicleImage);

                // The Uri goes on the tag so the click handler can read it later without capturing
                // bind-time locals.
                holder.delete.setTag(uri);
            } else if (gateInPhotoArray != null) {
                localStorage = false;
                String uuid = PrefUtils.getString(mContext, "photoURL") + imageList.get(position - localSize);
                holder.delete.setTag(uuid);

                RequestOptions options = new RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .error(R.drawable.rating_component_border_white);

                Glide.with(mContext).load(uuid).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        circularProgressDrawable.stop();
                        return false;
                    }
                }).into(holder.vehicleImage);

                circularProgressDrawable.start();
            }

            // The tag is read at click time, so a recycled holder opens whatever it was last bound
            // to.
            holder.vehicleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ContentPreviewActivity.class);
                    intent.putExtra("location", holder.delete.getTag().toString());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // localStorage is still true here unless the branch that clears it ran, so the delete icon
        // is shown.
        if (localStorage) {
            holder.delete.setVisibility(View.VISIBLE);
            // The listener is set again on every bind because holders are reused for other
            // positions.
            holder.delete.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Delete this image?");

                builder.setPositiveButton("Yes", (di, which) -> {
                    di.dismiss();
                    // The dialog closes first, then the string at the bound position and that
                    // position go to the callback.
                    adapterCallback.deleteImage(imageList.get(position), position);
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            });
        } else {
            // GONE also removes the icon's space and hides an icon a recycled holder showed
            // before.
            holder.delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public void Imagelist(ArrayList<String> imagelist) {
        notifyDataSetChanged();
    }
    public void onDataChanged(String s) {
        // Entries are appended with no duplicate check, so adding the same string twice gives two
        // cells; two images become three rows after the full refresh.
        imageList.add(s);
        notifyDataSetChanged();
    }
    /**
     * Holds the picture and delete views looked up once by id, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage;
        ImageView delete;

        public ViewHolder(View view){

            super(view);
            vehicleImage = (ImageView) view.findViewById(R.id.vehicle_image);
            delete = (ImageView) view.findViewById(R.id.delete_image);
        }

    }
}
