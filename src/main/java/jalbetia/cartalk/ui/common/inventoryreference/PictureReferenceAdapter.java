/*
 * Binds a JSON array of photo entries into grid cells. Each image is loaded with Glide from a URL
 * made by prefixing the "photoURL" preference to the entry. All cells share one
 * CircularProgressDrawable as a placeholder: it is started after each load is queued and stopped
 * in onResourceReady. Tapping an image opens ContentPreviewActivity with that image's full URL,
 * and the delete icon of every cell is hidden.
 */
package jalbetia.cartalk.ui.common.inventoryreference;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;

public class PictureReferenceAdapter extends RecyclerView.Adapter<PictureReferenceAdapter.ViewHolder> {

    private Context mContext;
    private JSONArray photoArray;
    private String visitID;
    private String type;
    private CircularProgressDrawable circularProgressDrawable;

    /**
     * photoArray must be non-null, because getItemCount reads its length.
     * InventoryRefPictureFragment only builds this adapter for a non-empty array.
     */
    PictureReferenceAdapter(Context mContext, String visitID, JSONArray photoArray, String type){
        this.mContext = mContext;
        this.visitID = visitID;
        this.photoArray = photoArray;
        // One drawable instance serves as the placeholder for every cell, so starting or stopping
        // it affects all cells still loading.
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(50f);
        this.type = type;
    }

    @Override
    public PictureReferenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(jalbetia.cartalk.R.layout.image_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With a null context nothing is bound, so a recycled cell keeps its previous image and
        // click listener.
        if(mContext != null){
            final String imageUrl;
            try{
                // Both branches build the same URL. For example, a "photoURL" prefix "P/" and an
                // entry "a.jpg" give "P/a.jpg". An entry at position that is not a string throws,
                // and the cell is left unbound.
                if((TextUtils.equals(type,"inventoryPicture"))){
                    imageUrl = PrefUtils.getString(mContext,"photoURL")+photoArray.getString(position);
                }
                else imageUrl = PrefUtils.getString(mContext,"photoURL")+photoArray.getString(position);

                // While loading, the cell shows the shared spinner; a failed load shows the border
                // drawable instead.
                RequestOptions options = new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(jalbetia.cartalk.R.drawable.rating_component_border_white);
                Glide.with(mContext).load(imageUrl).apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide still put the image into the target;
                                // the listener only stops the spinner.
                                circularProgressDrawable.stop();
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable. The spinner
                                // is not stopped on failure.
                                return false;
                            }
                        })
                        .into(holder.vehicleImage);
                // The spinner is started after the request is queued, so each bind restarts the
                // shared animation.
                circularProgressDrawable.start();

                // imageUrl is final so that the listener can capture it. Each cell therefore opens
                // its own URL even after the holder is reused, because binding replaces the
                // listener.
                holder.vehicleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openContent = new Intent(mContext, ContentPreviewActivity.class);
                        openContent.putExtra("location", imageUrl);
                        mContext.startActivity(openContent);
                    }
                });
             }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so every entry gets one cell.
        return photoArray.length();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView vehicleImage;
        ImageView deleteIcon;

        ViewHolder(View itemView) {
            super(itemView);

            vehicleImage = itemView.findViewById(jalbetia.cartalk.R.id.vehicle_image);
            deleteIcon = itemView.findViewById(jalbetia.cartalk.R.id.delete_image);
            // The delete icon is hidden when each holder is created, so no cell offers it.
            deleteIcon.setVisibility(View.GONE);

        }
    }
}
