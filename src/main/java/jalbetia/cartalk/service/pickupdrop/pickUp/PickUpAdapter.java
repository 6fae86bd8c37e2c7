/*
 * Shows pickup bookings in a searchable RecyclerView list and runs each booking's status actions
 * against the server. Rows are bound from filteredPickUpList, while pickupList keeps the full set
 * that the filter searches. Tapping a LEAD_CREATED row opens a menu of three actions, and each
 * action must be confirmed in a dialog. Start and cancel go straight to setPickUpStatus.
 * Reschedule chains a date picker, then a time picker, then setPickUpReschedule, and carries its
 * data between those callbacks in the bookingNo, date_time and finalDateTime fields. A successful
 * call refreshes the list through GateInLandingActivity.refreshPickDropList.
 */
package jalbetia.cartalk.service.pickupdrop.pickUp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GIAdapterInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PickUpAdapter extends RecyclerView.Adapter<PickUpAdapter.ViewHolder> implements Filterable {

    private final Context mContext;
    /**
     * Holds the date picked for a reschedule as year-month-day with no zero padding (day 7 is
     * written "7"). The time picker's callback reads it.
     */
    String date_time = "";
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * bookingNo and finalDateTime are filled during the reschedule flow and read by
     * CallAPIReschedule. tvVehicleNo is set on each row tap and is put into the confirmation
     * titles.
     */
    String bookingNo = "", finalDateTime = "", tvVehicleNo = "";
    private final GIAdapterInterface giAdapterInterface;
    APIInterface apiInterface;
    int pos;
    /**
     * pickupList is the full data set and filteredPickUpList is what the list shows. After
     * onDataChanged, or after an empty search, both fields point to the same list instance.
     */
    private ArrayList<PickUpList> pickupList = new ArrayList<>();
    private ArrayList<PickUpList> filteredPickUpList = new ArrayList<>();

    public PickUpAdapter(APIInterface apiInterface, Context mContext,  GIAdapterInterface giAdapterInterface) {
        this.apiInterface = apiInterface;
        this.mContext = mContext;
        this.giAdapterInterface = giAdapterInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pickup_drop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Rows without a vehicle number show a fixed placeholder instead of blank text.
        if (Utils.checkNotEmpty(filteredPickUpList.get(position).getVehicleNumber())) {
            holder.vehicleRegNo.setText(filteredPickUpList.get(position).getVehicleNumber());
        } else {
            holder.vehicleRegNo.setText("-- No vehicle number --");
        }


        holder.customerName.setText(mContext.getString(R.string.customer_name_and_phone,
                filteredPickUpList.get(position).getCustomerName(), filteredPickUpList.get(position).getCustomerPhone()));

        // With a pickup time, the label reads "PickUp Time" and the time is shown. Otherwise the
        // label reads "Created" and the time view is hidden.
        if (filteredPickUpList.get(position).getPickupDatetime() != null && !filteredPickUpList.get(position).getPickupDatetime().isEmpty()) {
            holder.tvTagTime.setText("PickUp Time");
            holder.timeElapsed.setVisibility(View.VISIBLE);
            holder.timeElapsed.setText(filteredPickUpList.get(position).getPickupDatetime());
        }else {
            holder.tvTagTime.setText("Created");
            holder.timeElapsed.setVisibility(View.GONE);
        }
        holder.pickupAddress.setText("Pickup address - " + filteredPickUpList.get(position).getPickupAddress());


        holder.fitStatus.setText("Status : " + CGUtilities.getStatusPickUp(filteredPickUpList.get(position).getFitStatus()));

        if (Utils.checkNotEmpty(filteredPickUpList.get(position).getCustomerPhone())) {
            holder.callCustomer.setVisibility(View.VISIBLE);
        } else {
            holder.callCustomer.setVisibility(View.GONE);
        }

        // The listener captures the position it was bound with and reads the phone from that index
        // when clicked.
        holder.callCustomer.setOnClickListener(view -> {
            giAdapterInterface.onPhoneClick(filteredPickUpList.get(position).getCustomerPhone());
        });


        if (Utils.checkNotEmpty(filteredPickUpList.get(position).getPaymentRemarks())) {
            holder.bookingPackage.setVisibility(View.VISIBLE);
            holder.bookingPackage.setText(filteredPickUpList.get(position).getPaymentRemarks());
        } else {
            holder.bookingPackage.setVisibility(View.GONE);
        }

        if (Utils.checkNotEmpty(filteredPickUpList.get(position).getAmount())) {
            holder.bookingAmount.setVisibility(View.VISIBLE);
            holder.bookingAmount.setText(holder.bookingAmount.getContext().getString(R.string.booking_amount_paid, filteredPickUpList.get(position).getAmount()));
        } else {
            holder.bookingAmount.setVisibility(View.GONE);
        }
        holder.parentLayout.setTag(filteredPickUpList.get(position));
        // Tapping a row sets tvVehicleNo first, so the dialog titles built in the menu can include
        // the vehicle number, or an empty string when there is none.
        holder.parentLayout.setOnClickListener(v -> {

            if (filteredPickUpList.get(position).getVehicleNumber() != null && !filteredPickUpList.get(position).getVehicleNumber().isEmpty()) {
                tvVehicleNo = filteredPickUpList.get(position).getVehicleNumber();
            } else {
                tvVehicleNo = "";
            }
            // Only rows whose status equals LEAD_CREATED, ignoring case, get the action menu.
            // Every other row is handed to onItemClickListenerPickUp.
            if (filteredPickUpList.get(position).getFitStatus().equalsIgnoreCase("LEAD_CREATED")) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(mContext, R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(ctw, v, Gravity.END);
                popupMenu.inflate(R.menu.menu_pickupdrop);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.menuPickUp) {
                        // The type code picks the action once the user confirms: "1" starts the
                        // pickup, "2" reschedules it and "3" cancels it. The booking number is
                        // read from the list at click time.
                        ShowDialog("Leaving to pick up the vehicle " + tvVehicleNo + "?", "1", holder.getAbsoluteAdapterPosition(), filteredPickUpList.get(position).getBookingNumber());
                    } else if (item.getItemId() == R.id.menuReschedule) {
                        ShowDialog("Are you sure you want to reschedule the pick up time for this vehicle " + tvVehicleNo + "?", "2", holder.getAbsoluteAdapterPosition(), filteredPickUpList.get(position).getBookingNumber());
                    } else if (item.getItemId() == R.id.menuCancelled) {
                        ShowDialog("Are you sure you want to cancel the pick up for this vehicle " + tvVehicleNo + "?", "3", holder.getAbsoluteAdapterPosition(), filteredPickUpList.get(position).getBookingNumber());
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                });
                popupMenu.show();
            } else {
                giAdapterInterface.onItemClickListenerPickUp(filteredPickUpList.get(position));
            }
        });
    }

    /**
     * Builds a Yes/No dialog whose single listener branches on the button pressed and, for Yes, on
     * the type code. "No" only dismisses the dialog, so nothing is sent.
     */
    private void ShowDialog(String title, String type, int pos, String bookingNumber) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    switch (type) {
                        case "1":
                            CallAPIUpdateStatus("DRIVER_PICKUP_STARTED", pos, bookingNumber);
                            break;
                        case "2":
                            // Reschedule needs two more user steps before its request goes out, so
                            // the position and booking number are stored in fields for
                            // CallAPIReschedule to read later.
                            this.pos = pos;
                            bookingNo = bookingNumber;
                            datePicker();
                            break;
                        case "3":
                            // Booking number is the one captured when the dialog was shown,
                            // taken from the bookingNumber parameter.
                            CallAPIUpdateStatus("CANCELLED", pos, bookingNumber);
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        };

        //Showing the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(GateInLandingActivity.context);
        // The builder uses GateInLandingActivity.context, not mContext.
        builder.setMessage(title).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Opens a date picker preset to today. The time picker opens only after a date is chosen, so
     * dismissing the date picker ends the reschedule without a request.
     */
    private void datePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, (view, year, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, so it is shifted by one. A picked month index of 0
            // is written as month 1.
            date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            tiemPicker();
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens a time picker preset to the current time in 12-hour display. Its callback still
     * receives the hour as 0 to 23.
     */
    private void tiemPicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, (view, hourOfDay, minute) -> {
            mHour = hourOfDay;
            mMinute = minute;
            // For example, picking 9:05 appends " 9:5:00" to date_time, because hour and minute
            // are not zero-padded.
            finalDateTime = date_time + " " + hourOfDay + ":" + minute + ":00";
            Log.v("finalDateTime", "---" + finalDateTime);
            CallAPIReschedule();
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Sends the stored finalDateTime and bookingNo along with the user id and auth token from
     * preferences. The request runs asynchronously.
     */
    private void CallAPIReschedule() {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(mContext, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(mContext, "authToken"));
        jsonRequest.setPICKUP_DATETIME(finalDateTime);
        jsonRequest.setDMS_BOOKING_ID(bookingNo);
        retrofit2.Call<JsonElement> call = apiInterface.setPickUpReschedule(jsonRequest);
        call.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(retrofit2.Call<JsonElement> call, Response<JsonElement> response) {
                // The list is refreshed and a toast is shown only for a 2xx reply whose body has a
                // "status" of "Success", ignoring case. With any other reply, with an exception
                // while parsing, or on onFailure, no toast or refresh happens.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = null;
                        // The Gson body is turned back into text and parsed with org.json. A
                        // missing "status" key throws, and the catch below takes it.
                        jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            GateInLandingActivity.refreshPickDropList(apiInterface, mContext, true);
                            Toast.makeText(mContext, "Reschedule Successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the given FIT_STATUS for one booking, either DRIVER_PICKUP_STARTED or CANCELLED from
     * the dialog, with credentials from preferences.
     */
    private void CallAPIUpdateStatus(String status, int pos, String bookingNumber) {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(mContext, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(mContext, "authToken"));
        jsonRequest.setFIT_STATUS(status);
        jsonRequest.setDMS_BOOKING_ID(bookingNumber);
        retrofit2.Call<JsonElement> call = apiInterface.setPickUpStatus(jsonRequest);
        call.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(retrofit2.Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            // The toast text depends on which status was sent. Any status other
                            // than DRIVER_PICKUP_STARTED gets the cancel message.
                            if (status.equalsIgnoreCase("DRIVER_PICKUP_STARTED")) {
                                Toast.makeText(mContext, "Pick up status updated successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                            }

                            GateInLandingActivity.refreshPickDropList(apiInterface, mContext, true);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Removes a row from the shown list and updates the task-count title.
     */
    public void removeAt(int position) {
        filteredPickUpList.remove(position);
        notifyItemRemoved(position);
        // Later rows shift up, but their click listeners captured the old positions, so they are
        // rebound.
        notifyItemRangeChanged(position, filteredPickUpList.size());
        // When both fields share one list, the remove already shrank pickupList and its size is
        // the new count. Otherwise pickupList still holds the item, so one is subtracted. For
        // example, with 5 items the count becomes 4 either way.
        int remaining = filteredPickUpList == pickupList ? pickupList.size() : pickupList.size() - 1;
        pickUpFragment.binding.titleTaskCount.setText(mContext.getResources().
                getQuantityString(R.plurals.taskNumber,
                        remaining, remaining));
    }

    @Override
    public int getItemCount() {
        return filteredPickUpList.size();
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<PickUpList> filtered;
                // An empty query returns the full list object itself rather than a copy, so
                // afterwards both fields share it.
                if (charString.isEmpty()) {
                    filtered = pickupList;
                } else {
                    filtered = new ArrayList<>();
                    for (PickUpList data : pickupList) {
                        // Vehicle numbers match as a case-insensitive substring and phones as a
                        // plain substring. Because of the else-if, an item that matches both is
                        // added only once.
                        if (!TextUtils.isEmpty(data.getVehicleNumber()) && data.getVehicleNumber().toLowerCase().contains(charString.toLowerCase())) {
                            filtered.add(data);
                        } else if (!TextUtils.isEmpty(data.getCustomerPhone()) && data.getCustomerPhone().contains(charString)) {
                            filtered.add(data);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                filteredPickUpList = (ArrayList<PickUpList>) filterResults.values;
                // Reports the match count to the host before the list redraws.
                giAdapterInterface.onSearch(filteredPickUpList.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Non-empty data becomes both the full list and the shown list, as one shared instance. Null
     * or empty data clears the existing lists in place, so a shared instance is emptied once.
     */
    public void onDataChanged (ArrayList<PickUpList> data) {
        if (data != null && data.size() > 0) {
            pickupList = data;
            filteredPickUpList = data;
            notifyDataSetChanged();
        } else {
            pickupList.clear();
            filteredPickUpList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        CardView parentLayout;
        TextView fitStatus, vehicleRegNo, customerName, pickupAddress, timeElapsed, bookingAmount, bookingPackage, tvTagTime;
        ImageView callCustomer;

        public ViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.cd_worklist_parent);
            vehicleRegNo = itemView.findViewById(R.id.tv_vehicle_number);
            customerName = itemView.findViewById(R.id.tv_customer_name);
            callCustomer = itemView.findViewById(R.id.call_customer);
            pickupAddress = itemView.findViewById(R.id.text_pickup_address);
            timeElapsed = itemView.findViewById(R.id.text_time);
            bookingPackage = itemView.findViewById(R.id.tv_booking_package);
            bookingAmount = itemView.findViewById(R.id.tv_booking_amount);
            fitStatus = itemView.findViewById(R.id.text_fit_status);
            tvTagTime = itemView.findViewById(R.id.tag_time);
        }
    }
}
