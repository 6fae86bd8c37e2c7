/*
 * Binds AnnouncementList items to announcement_list_item rows: the title and description as text,
 * and an underlined link label that opens PDFActivity with the item's link in the "link" extra.
 * The list is held by reference. The constructor is package-private, so only classes in this
 * package, such as AnnouncementListActivity, can create the adapter.
 */
package jalbetia.cartalk.ui.announcement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.AnnouncementList;

public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.ViewHolder> {
    private ArrayList<AnnouncementList> announcementLists;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt, descriptionTxt, linkTxt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTxt = itemView.findViewById(R.id.titleTxt);
            descriptionTxt = itemView.findViewById(R.id.descriptionTxt);
            linkTxt = itemView.findViewById(R.id.linkTxt);
        }
    }

    AnnouncementListAdapter(Context context, ArrayList<AnnouncementList> announcementLists) {
        this.announcementLists = announcementLists;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleTxt.setText(announcementLists.get(position).getTitle());
        holder.descriptionTxt.setText(announcementLists.get(position).getDescription());
        // OR-ing in the underline flag keeps the view's other paint flags, and repeating it on a
        // recycled row changes nothing.
        holder.linkTxt.setPaintFlags(holder.linkTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        holder.linkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored context starts the activity, so it should be an Activity;
                // AnnouncementListActivity passes itself.
                Intent in = new Intent(context, PDFActivity.class);
                // This uses the position captured at bind time, and each rebind replaces the
                // listener with a new one.
                in.putExtra("link", announcementLists.get(position).getLink());
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return announcementLists.size();
    }
}
