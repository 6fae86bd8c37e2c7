/*
 * RecyclerView adapter that shows vehicleAlertResponse items, one inflated adapter_alert_layout
 * row per item. onCreateViewHolder looks up the three TextViews once per row, and onBindViewHolder
 * fills them from the item at the given position, reshaping the GPS timestamp for display. The
 * list is held by reference and read on every bind and count, so it must be non-null, and the
 * adapter must be notified of changes for the rows to follow them.
 */
package jalbetia.cartalk.ui.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.pojo.vehicleAlertResponse;
import jalbetia.cartalk.util.Utils;

public class AdapterAlertList extends RecyclerView.Adapter<AdapterAlertList.ViewHolder> {

    ArrayList<vehicleAlertResponse> alertModels;
    Context context;

    public AdapterAlertList(Context context, ArrayList<vehicleAlertResponse> alertModels) {

        this.context = context;
        this.alertModels = alertModels;
    }

    @NonNull
    @Override
    public AdapterAlertList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert_layout, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAlertList.ViewHolder holder, int position) {
        vehicleAlertResponse alertModel = alertModels.get(position);
        String dateTime = alertModel.getGpsDate();
        // Replacing "T" with a space turns a value of the form yyyy-MM-ddTHH:mm:ss into the
        // space-separated form that the source pattern on the next line expects. A null gpsDate
        // throws NullPointerException here.
        dateTime = dateTime.replace("T", " ");
        dateTime = Utils.setConvertDate("yyyy-MM-dd HH:mm:ss", "dd/MM/yy hh:mm a", dateTime);
        holder.tvSubject.setText(String.format("Subject : %s", alertModel.getSubject()));
        holder.tvDateTime.setText(dateTime);
        holder.tvMessage.setText(String.format("Message : %s", alertModel.getMesssage()));
    }

    @Override
    public int getItemCount() {
        return alertModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject;
        TextView tvDateTime;
        TextView tvMessage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSubject = itemView.findViewById(R.id.subject_name);
            tvDateTime = itemView.findViewById(R.id.date_time);
            tvMessage = itemView.findViewById(R.id.alert_message);

        }
    }


}
