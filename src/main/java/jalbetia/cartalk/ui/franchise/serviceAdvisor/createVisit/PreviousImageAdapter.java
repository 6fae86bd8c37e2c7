/*
 * RecyclerView adapter that shows images from a list of sources, each with a caption from a
 * parallel list of names, and loads them with Glide. The list lengths are read from images, so
 * names needs at least as many entries. Every row hides its delete icon, and all rows share one
 * circular progress drawable as their loading placeholder.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

import jalbetia.cartalk.R;

public class PreviousImageAdapter extends RecyclerView.Adapter<PreviousImageAdapter.ViewHolder> {

    private File[] files;
    private CircularProgressDrawable circularProgressDrawable;
    private Context mContext;
    private int pos = 0;
    private ArrayList<String> images;
    private ArrayList<String> names;

    /**
     * Keeps the given lists rather than copies, so a caller that changes them and then calls
     * onDataChanged sees the change reflected.
     */
    PreviousImageAdapter(Context context, ArrayList<String> images, ArrayList<String> names) {
        mContext = context;
        this.images = images;
        this.names = names;
        // One drawable with an 8-pixel stroke and a 50-pixel radius, used as the placeholder in
        // every row at the same time.
        circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(50f);
    }

    @Override
    public PreviousImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter_item, parent, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(PreviousImageAdapter.ViewHolder holder, int position) {
        try {
            // names.get throws if names is shorter than images; the catch then prints the error
            // and this row's image is not loaded.
            holder.statusTxt.setText(names.get(position));
            RequestOptions options = new RequestOptions()
                    .placeholder(circularProgressDrawable)
                    .error(R.drawable.rating_component_border_white);

            // Loads the source at this position into the row, with the spinner as a placeholder
            // and a bordered drawable on failure. Both listener methods return false, so Glide
            // still sets the loaded image or the error drawable itself.
            Glide.with(mContext)
                    .load(images.get(position))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Stops the shared drawable as soon as any image finishes, which
                            // affects every row that is still loading.
                            circularProgressDrawable.stop();
                            return false;
                        }
                    })
                    .into(holder.vehicleImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The item count comes only from images.
        return images.size();
    }

    public void onDataChanged() {
        // Rebinds every row after the caller has changed the lists in place.
        notifyDataSetChanged();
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

            // The delete icon is hidden and the caption is shown, so rows here can only be viewed,
            // not removed.
            delete.setVisibility(View.GONE);
            statusTxt.setVisibility(View.VISIBLE);
        }
    }
}
