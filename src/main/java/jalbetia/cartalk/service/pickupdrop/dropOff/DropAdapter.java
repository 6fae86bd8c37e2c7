/*
 * Lists drop-off jobs as cards and moves each job forward when it is tapped. The activity supplies
 * jobs through onDataChanged, and getFilter narrows them by a search text; both set
 * filteredDropOffList, which every bind, click and count reads. A tap on a card opens a Yes/No
 * dialog chosen by the job's status. Yes either sends a status update to the server or opens the
 * camera screen for that booking. A successful server reply refreshes the whole pick/drop list
 * through GateInLandingActivity. A date-then-time picker chain builds a pickup time and sends it
 * as a reschedule request.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import retrofit2.Callback;
import retrofit2.Response;

public class DropAdapter extends RecyclerView.Adapter<DropAdapter.ViewHolder> implements Filterable {

    /**
     * Static fields assigned through instance constructors, so every DropAdapter shares the
     * context and API client of whichever adapter was built last.
     */
    public static Context mContext;
    public static APIInterface apiInterface;
    /**
     * Scratch state for the picker chain: datePicker writes date_time, tiemPicker combines it into
     * finalDateTime, and CallAPIReschedule sends finalDateTime with bookingNo.
     */
    String date_time = "", bookingNo = "", finalDateTime = "", tvVehicleNo = "";
    int mYear, mMonth, mDay, mHour, mMinute;
    int pos;
    /**
     * dropList holds every job from the last onDataChanged; filteredDropOffList holds the rows on
     * screen and can be the very same list object as dropList.
     */
    private ArrayList<DropList> dropList = new ArrayList<>();
    private ArrayList<DropList> filteredDropOffList = new ArrayList<>();
    private GIAdapterInterface giAdapterInterface;

    public DropAdapter(APIInterface apiInterface, Context mContext) {
        this.apiInterface = apiInterface;
        this.mContext = mContext;
    }

    /**
     * Only this constructor sets giAdapterInterface, and the phone button, the search callback and
     * the filter's publishResults all call it.
     */
    public DropAdapter(APIInterface apiInterface, Context mContext, GIAdapterInterface giAdapterInterface) {
        this.apiInterface = apiInterface;
        this.mContext = mContext;
        this.giAdapterInterface = giAdapterInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pickup_drop, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (Utils.checkNotEmpty(filteredDropOffList.get(position).getVehicleNumber()))
            holder.vehicleRegNo.setText(filteredDropOffList.get(position).getVehicleNumber());
        else
            holder.vehicleRegNo.setText("-- No vehicle number --");

        holder.customerName.setText(mContext.getString(R.string.customer_name_and_phone, filteredDropOffList.get(position).getCustomerName(), filteredDropOffList.get(position).getCustomerPhone()));

        // A job with a drop-off time shows that time under the "Drop Off Time" label; otherwise
        // the label reads "Created" and the time view is hidden.
        if (filteredDropOffList.get(position).getDropoffDatetime() != null && !filteredDropOffList.get(position).getDropoffDatetime().isEmpty()) {
            holder.tvTagTime.setText("Drop Off Time");
            holder.timeElapsed.setVisibility(View.VISIBLE);
            holder.timeElapsed.setText(filteredDropOffList.get(position).getDropoffDatetime());
        } else {
            holder.tvTagTime.setText("Created");
            holder.timeElapsed.setVisibility(View.GONE);
        }
        holder.pickupAddress.setText("DropOff address - " + filteredDropOffList.get(position).getPickupAddress());
        holder.fitStatus.setText("Status : " + CGUtilities.getStatusDropOff(filteredDropOffList.get(position).getFitStatus()));

        // call customer
        if (Utils.checkNotEmpty(filteredDropOffList.get(position).getCustomerPhone()))
            holder.callCustomer.setVisibility(View.VISIBLE);
        else
            holder.callCustomer.setVisibility(View.GONE);

        // The listener captures the bound position and reads the list again at click time, so it
        // uses whatever job sits at that index then.
        holder.callCustomer.setOnClickListener(view -> giAdapterInterface.onPhoneClick(filteredDropOffList.get(position).getCustomerPhone()));

        if (Utils.checkNotEmpty(filteredDropOffList.get(position).getPaymentRemarks())) {
            holder.bookingPackage.setVisibility(View.VISIBLE);
            holder.bookingPackage.setText(filteredDropOffList.get(position).getPaymentRemarks());
        } else {
            holder.bookingPackage.setVisibility(View.GONE);
        }

        // Booking amount
        if (Utils.checkNotEmpty(filteredDropOffList.get(position).getAmount())) {
            holder.bookingAmount.setVisibility(View.VISIBLE);
            holder.bookingAmount.setText(holder.bookingAmount.getContext().getString(R.string.booking_amount_paid, filteredDropOffList.get(position).getAmount()));
        } else {
            holder.bookingAmount.setVisibility(View.GONE);
        }

        holder.parentLayout.setTag(filteredDropOffList.get(position));

        // The card click decides the next step from the job's current status. The vehicle number
        // is put into the dialog text and is left blank when it is missing.
        holder.parentLayout.setOnClickListener(view -> {

            if (filteredDropOffList.get(position).getVehicleNumber() != null && !filteredDropOffList.get(position).getVehicleNumber().isEmpty()) {
                tvVehicleNo = filteredDropOffList.get(position).getVehicleNumber();
            } else {
                tvVehicleNo = "";
            }

            // Only two statuses react: LEAD_CREATED asks to start the drop-off (screen "1"), and
            // DRIVER_DROPOFF_STARTED asks to deliver (screen "2"). For any other status the tap
            // does nothing.
            switch (filteredDropOffList.get(position).getFitStatus()) {
                case "LEAD_CREATED":
                    ShowDialog("Leaving to drop off the vehicle " + tvVehicleNo + "?", "1", filteredDropOffList.get(position).getBookingNumber());
                    break;

                case "DRIVER_DROPOFF_STARTED":
                    ShowDialog("Deliver vehicle " + tvVehicleNo + " at the customer place", "2", filteredDropOffList.get(position).getBookingNumber());
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Shows a confirmation dialog. screen picks the action that Yes performs: "1" posts status
     * DRIVER_DROPOFF_STARTED for the booking, "2" starts CameraCategoryActivity with the booking
     * number as "visitId".
     */
    private void ShowDialog(String str, final String screen, String bookingNumber) {
        // One listener serves both buttons and tells them apart by the button constant that is
        // passed in.
        DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    switch (screen) {
                        case "1":
                            CallAPIUpdateStatus("DRIVER_DROPOFF_STARTED", bookingNumber);
                            break;
                        case "2":
                            Intent intent = new Intent(GateInLandingActivity.context, CameraCategoryActivity.class);
                            intent.putExtra("visitId", bookingNumber);
                            GateInLandingActivity.context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
                // Any other button value returns before dismiss, so only Yes and No close the
                // dialog here.
                default:
                    return;
            }
            dialogInterface.dismiss();
        };

        // The dialog and the camera intent use the static GateInLandingActivity.context, not the
        // adapter's mContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(GateInLandingActivity.context);
        builder.setMessage(str).setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
    }

    /**
     * Opens a date picker that starts at today. Picking a date stores it and goes straight on to
     * the time picker.
     */
    private void datePicker() {
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            // The picker's month starts at zero, so 1 is added. Parts are not zero-padded:
            // monthOfYear 2 and dayOfMonth 5 give "Y-3-5".
            date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            tiemPicker();
        };

        new DatePickerDialog(mContext, mDateSetListener, mYear, mMonth, mDay).show();
    }

    /**
     * Opens a 12-hour time picker that starts at the current time. Picking a time ends the chain
     * by sending the reschedule.
     */
    private void tiemPicker() {
        final Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
            mHour = hourOfDay;
            mMinute = minute;
            // Hour and minute are not padded either: 9 and 5 give date_time + " 9:5:00".
            finalDateTime = date_time + " " + hourOfDay + ":" + minute + ":00";
            Log.v("finalDateTime", "---" + finalDateTime);
            CallAPIReschedule();
        };
        new TimePickerDialog(mContext, timeSetListener, mHour, mMinute, false).show();
    }

    /**
     * Posts the new pickup time using the stored user id and auth token. A reply whose "status" is
     * "Success" (any letter case) shows a toast and reloads the pick/drop list.
     */
    private void CallAPIReschedule() {
        JsonRequest request = new JsonRequest();
        request.setUserName(PrefUtils.getString(mContext, "userid"));
        request.setAuthenticationToken(PrefUtils.getString(mContext, "authToken"));
        request.setPICKUP_DATETIME(finalDateTime);
        request.setDMS_BOOKING_ID(bookingNo);
        apiInterface.setPickUpReschedule(request).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Non-successful HTTP codes, parse errors and network failures are all dropped
                // without any message to the user.
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        if (object.getString("status").equalsIgnoreCase("Success")) {
                            Toast.makeText(mContext, "Reschedule Successfully", Toast.LENGTH_SHORT).show();
                            GateInLandingActivity.refreshPickDropList(apiInterface, mContext, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /**
     * Posts a new FIT_STATUS for one booking, authenticated the same way as the reschedule. A
     * reply of "Success" (any letter case) shows a toast and reloads the pick/drop list.
     */
    private void CallAPIUpdateStatus(String status, String bookingNumber) {
        JsonRequest request = new JsonRequest();
        request.setUserName(PrefUtils.getString(mContext, "userid"));
        request.setAuthenticationToken(PrefUtils.getString(mContext, "authToken"));
        request.setFIT_STATUS(status);
        request.setDMS_BOOKING_ID(bookingNumber);
        apiInterface.setPickUpStatus(request).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        if (object.getString("status").equalsIgnoreCase("Success")) {
                            Toast.makeText(mContext, "Drop off status updated successfully", Toast.LENGTH_SHORT).show();
                            GateInLandingActivity.refreshPickDropList(apiInterface, mContext, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the filtered list, so during a search the list shows only the
        // matching jobs.
        return filteredDropOffList.size();
    }

    public void removeAt(int position) {
        // When filteredDropOffList and dropList are the same object, this removal also shrinks
        // dropList. The later rows are rebound so their listeners pick up the new, shifted
        // positions.
        filteredDropOffList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, filteredDropOffList.size());
        // The count shown is the number of jobs left in dropList after the removal. For example, 5 jobs display 4.
        int remaining = filteredDropOffList == dropList ? dropList.size() : dropList.size() - 1;
        dropOffFragment.dropOffBinding.titleTaskCount.setText(mContext.getResources().getQuantityString(R.plurals.taskNumber, remaining, remaining));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns dropList itself, not a copy, so the filtered list and
                // dropList become the same object again.
                String charString = charSequence.toString();
                ArrayList<DropList> results;
                if (charString.isEmpty()) {
                    results = dropList;
                } else {
                    results = new ArrayList<>();
                    for (DropList row : dropList) {
                        // A row matches when the query is in its vehicle number, ignoring case, or
                        // in its phone number, matched exactly. The else-if adds a row that
                        // matches both only once.
                        if (!TextUtils.isEmpty(row.getVehicleNumber()) && row.getVehicleNumber().toLowerCase().contains(charString.toLowerCase())) {
                            results.add(row);
                        } else if (!TextUtils.isEmpty(row.getCustomerPhone()) && row.getCustomerPhone().contains(charString)) {
                            results.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread: it swaps in the results, reports the match count to the
                // host and redraws every row.
                filteredDropOffList = (ArrayList<DropList>) filterResults.values;
                giAdapterInterface.onSearch(filteredDropOffList.size());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the card's views, looked up once from adapter_pickup_drop so that binding does no
     * further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleRegNo, customerName, pickupAddress, timeElapsed, bookingPackage, bookingAmount, fitStatus, tvTagTime;
        CardView parentLayout;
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

    /**
     * A non-empty list is kept by reference as both the full and the filtered list, so later
     * changes the caller makes to it show up here.
     */
    public void onDataChanged(ArrayList<DropList> dropList) {
        if (dropList != null && dropList.size() > 0) {
            this.dropList = dropList;
            filteredDropOffList = dropList;
            this.notifyDataSetChanged();
        } else {
            // A null or empty input clears the held lists in place, which also empties a list
            // object handed in by an earlier call.
            this.dropList.clear();
            filteredDropOffList.clear();
            this.notifyDataSetChanged();
        }
    }

}
