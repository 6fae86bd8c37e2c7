/*
 * Variant of AdapterAlertList for MoevVehicleAlert items. It uses the same row layout and the same
 * timestamp handling, but the subject line is hidden and the message line shows the alert type.
 * The list is held by reference and read on every bind, so it must stay non-null.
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
import jalbetia.cartalk.model.serviceAdvisor.MoevVehicleAlert;
import jalbetia.cartalk.util.Utils;

public class MoevAdapterAlertList extends RecyclerView.Adapter<MoevAdapterAlertList.ViewHolder> {

    ArrayList<MoevVehicleAlert> alertModels;
    Context context;

    public MoevAdapterAlertList(Context context, ArrayList<MoevVehicleAlert> alertModels) {

        this.context = context;
        this.alertModels = alertModels;
    }

    @NonNull
    @Override
    public MoevAdapterAlertList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert_layout, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MoevAdapterAlertList.ViewHolder holder, int position) {
        MoevVehicleAlert alertModel = alertModels.get(position);
        String dateTime = alertModel.getGpsDate();
        // Swapping the "T" separator for a space makes the value fit the "yyyy-MM-dd HH:mm:ss"
        // source pattern. A null gpsDate throws NullPointerException here.
        dateTime = dateTime.replace("T", " ");
        dateTime = Utils.setConvertDate("yyyy-MM-dd HH:mm:ss", "dd/MM/yy hh:mm a", dateTime);
        holder.tvDateTime.setText(dateTime);
        // The alert type, not a message field, fills the "Message : %s" slot.
        holder.tvMessage.setText(String.format("Message : %s", alertModel.getAlertType()));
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
            // Hidden once at creation, and onBindViewHolder never sets tvSubject, so every row
            // shows only the date and the message.
            tvSubject.setVisibility(View.GONE);
            tvDateTime = itemView.findViewById(R.id.date_time);
            tvMessage = itemView.findViewById(R.id.alert_message);

        }
    }


}
