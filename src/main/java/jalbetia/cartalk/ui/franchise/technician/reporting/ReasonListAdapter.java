/*
 * Binds each SecondaryReasons to a row with a header and a radio group, and writes the user's
 * choice straight back into that object's selected flag. The adapter keeps the list reference the
 * caller passed in, so the caller sees every change at once, and getRatingCreator returns that
 * same list. On bind a row shows Bad when selected and Good otherwise, so NA is never shown as
 * checked on bind.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.SecondaryReasons;

/**
 * Lists the secondary reasons of one rating parameter, each with Good / Bad / NA. A reason marked
 * Bad is selected; Good and NA leave it unselected. The list is edited in place.
 */
public class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ViewHolder> {

    private ArrayList<SecondaryReasons> mReasons;

    /**
     * The context is not kept; rows are inflated from the parent's context.
     */
    ReasonListAdapter(Context context, ArrayList<SecondaryReasons> reasons) {
        this.mReasons = reasons;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView reasonHeader;
        RadioGroup reasonStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            reasonHeader = itemView.findViewById(R.id.tv_reason_header);
            reasonStatus = itemView.findViewById(R.id.rg_reason_status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_list_checkbox,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SecondaryReasons reason = mReasons.get(position);
        holder.reasonHeader.setText(reason.getValue());
        // The listener is removed while the saved state is restored, so a recycled row does not
        // write into the reason it showed before.
        holder.reasonStatus.setOnCheckedChangeListener(null);
        // Example: a reason the user set to NA shows as Good once it is bound again, because NA
        // and Good both store false.
        holder.reasonStatus.check(reason.isSelected() ? R.id.rb_bad : R.id.rb_good);
        holder.reasonStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener closes over this row's reason, which is why it is replaced on every
                // bind.
                reason.setSelected(checkedId == R.id.rb_bad);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReasons.size();
    }

    /**
     * The reasons with their selected flags as the technician left them.
     */
    public ArrayList<SecondaryReasons> getRatingCreator() {
        // The same list object passed to the constructor.
        return mReasons;
    }
}
