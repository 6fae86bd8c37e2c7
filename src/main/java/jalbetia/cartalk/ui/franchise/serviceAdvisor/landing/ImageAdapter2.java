/*
 * Each row builds its address from the photoURL preference plus the name at its position. It loads
 * the address with Glide into the photo view, with a progress drawable as placeholder and a fixed
 * drawable on error. The adapter holds no file state and reads the url list as passed, so later
 * changes to that list appear only after the caller notifies the adapter.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview.ContentPreviewActivity;
import jalbetia.cartalk.util.PrefUtils;

/**
 * Read-only grid of a visit's server photos. Each name is appended to the photoURL preference; a
 * tap opens the photo in the preview.
 */
public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.ViewHolder> {

    private final Context mContext;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private final ArrayList<String> urls;
    /**
     * Shared by every row; each finished load stops it for all rows still showing it as
     * placeholder.
     */
    private final CircularProgressDrawable circularProgressDrawable;

    public ImageAdapter2(Context context, ArrayList<String> urls) {
        this.mContext = context;
        this.urls = urls;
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
        // The preference is read on every bind, so a changed photoURL applies to rows bound after
        // the change.
        final String url = PrefUtils.getString(mContext, "photoURL") + urls.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(circularProgressDrawable)
                .error(R.drawable.rating_component_border_white);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide set the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a successful load stops the spinner; returning false lets Glide
                        // still set the image.
                        circularProgressDrawable.stop();
                        return false;
                    }
                })
                .into(holder.vehicleImage);
        circularProgressDrawable.start();
        holder.vehicleImage.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ContentPreviewActivity.class);
            // The preview receives the same full URL that was loaded here.
            intent.putExtra("location", url);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vehicleImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_image);
            // The shared item layout includes a delete icon; hiding it once at creation is enough,
            // since nothing here makes it visible again.
            itemView.findViewById(R.id.delete_image).setVisibility(View.GONE);
        }
    }
}
