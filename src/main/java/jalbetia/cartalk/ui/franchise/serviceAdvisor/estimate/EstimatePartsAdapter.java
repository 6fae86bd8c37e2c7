/*
 * Binds each PartEstimateItem to a row with an approval checkbox, description, total cost, part
 * number, brand, an editable quantity and an issued label. Every bind first detaches the listeners
 * left by the previous binding and restores the default background. It then sets the checkbox's
 * look and enablement from the item's approval status and the saved customer account type.
 * Checkbox changes go out through OnPartCheckChanged with the bound position. Quantity edits are
 * written straight into the item and recompute the shown cost, so the caller, which holds the same
 * item objects, sees them.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class EstimatePartsAdapter extends RecyclerView.Adapter<EstimatePartsAdapter.ViewHolder> {


    /**
     * Used to read the saved customer account type and to load colour and string resources during
     * binding.
     */
    private Context context;
    private ArrayList<PartEstimateItem> partEstimateItems;
    /**
     * May be null, and checkbox changes are then not reported.
     */
    private OnPartCheckChanged partCheckChanged;


    EstimatePartsAdapter(Context context, ArrayList<PartEstimateItem> partEstimateItems, OnPartCheckChanged partCheckChanged) {
        this.context = context;
        this.partEstimateItems = partEstimateItems;
        this.partCheckChanged = partCheckChanged;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.estimate_parts_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // A final copy so the checkbox listener reports the position this row was bound at.
        final int pos = position;

        final PartEstimateItem partEstimateItem = partEstimateItems.get(position);
        // Detach the previous binding's listeners before the setChecked and setText calls below.
        // Otherwise restoring state would report a check change, or write another row's quantity
        // text into an item.
        viewHolder.approved.setOnCheckedChangeListener(null);
        if (viewHolder.quantityWatcher != null) {
            viewHolder.etQuantity.removeTextChangedListener(viewHolder.quantityWatcher);
        }
        // A recycled row may still have the light red background set further down, so the default
        // captured in the ViewHolder is restored first.
        viewHolder.parentRelative.setBackground(viewHolder.defaultBackground);

        // There are three looks. CHECKED is ticked, editable and blue. APPROVED is ticked, locked
        // and green. Any other status is unticked and red, and it is locked on a light red
        // background only for the 2W_SUN, 3W_SUN and MOEV account types.
        if (partEstimateItem.getApprovalStatus() == Constants.EstimationStatus.CHECKED.getStatus()) {
            viewHolder.approved.setChecked(true);
            viewHolder.approved.setEnabled(true);
            viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_blue);
        } else {
            if (partEstimateItem.getApprovalStatus() == Constants.EstimationStatus.APPROVED.getStatus()) {
                viewHolder.approved.setChecked(true);
                viewHolder.approved.setEnabled(false);
                viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_green);
            } else {
                viewHolder.approved.setChecked(false);
                viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_red);

                // The account type is read from preferences on every bind, up to three times per
                // row.
                if (TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN")
                        || TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "3W_SUN")
                        || TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "MOEV")) {
                    viewHolder.parentRelative.setBackground(new ColorDrawable(context.getResources().getColor(R.color.light_red, null)));
                    viewHolder.approved.setEnabled(false);
                } else {
                    viewHolder.approved.setEnabled(true);
                }
            }
        }


        viewHolder.description.setText(partEstimateItem.getItemDescription());

        // Quantity must be integer text here, because Integer.parseInt throws on empty or decimal
        // input. Cost shows the unit cost, multiplied by the quantity when it is not 1.
        if (Integer.parseInt(partEstimateItem.getQuantity()) == 1) {
            viewHolder.cost.setText(partEstimateItem.getCost());
        } else {
            viewHolder.cost.setText(String.valueOf(Double.parseDouble(partEstimateItem.getCost()) * Integer.parseInt(partEstimateItem.getQuantity())));
        }

        viewHolder.partNo.setText("Part No - " + partEstimateItem.getHsnCode());
        viewHolder.partBrand.setText("Brand - " + partEstimateItem.getBrand());

        // An empty quantity counts as 0. Any quantity of 0 or more shows the field with the item's
        // own quantity, so a quantity typed earlier is still shown when the row is bound again.
        double quantity = (Utils.checkNotEmpty(partEstimateItem.getQuantity())) ? Double.parseDouble(partEstimateItem.getQuantity()) : 0;
        {
            if (quantity >= 0) {

                viewHolder.etQuantity.setText(partEstimateItem.getQuantity());
                viewHolder.etQuantity.setVisibility(View.VISIBLE);
            } else {
                viewHolder.etQuantity.setVisibility(View.GONE);
            }
        }

        // Issued parts show the issued label, and all other parts hide it.
        if (partEstimateItem.isIssuedStatus()) {
            viewHolder.osl.setVisibility(View.VISIBLE);
            viewHolder.osl.setText(context.getResources().getString(R.string.issued));
        } else {
            viewHolder.osl.setVisibility(View.GONE);
        }
        viewHolder.approved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener is set only on the approval checkbox, which the ViewHolder found
                // by this id.
                if (buttonView.getId() == R.id.estimate_checkbox)
                    if (partCheckChanged != null) {
                        partCheckChanged.onPartCheckChange(pos, isChecked);
                    }
            }
        });


        // Each whole-number edit overwrites the item's quantity and shows unit cost times quantity.
        // For example, cost "250.0" with quantity "3" shows 750.0. Clearing the field, or text that
        // is not a whole number such as "1.5", leaves the stored quantity unchanged.
        viewHolder.quantityWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text that Utils.isInteger accepts reaches parseInt below. The write goes
                // into the item captured at bind time.
                if (Utils.isInteger(s.toString())) {
                    partEstimateItem.setQuantity(s.toString());
                    viewHolder.cost.setText(String.valueOf(Double.parseDouble(partEstimateItem.getCost()) * Integer.parseInt(partEstimateItem.getQuantity())));

                }
            }
        };
        // The watcher is added after the quantity text was set above, so it reacts to user edits
        // and not to the bind itself.
        viewHolder.etQuantity.addTextChangedListener(viewHolder.quantityWatcher);

    }

    @Override
    public int getItemCount() {
        return partEstimateItems.size();
    }


    /**
     * Looks up the row's views once. quantityWatcher keeps the watcher added by the last bind, so
     * the next bind can remove it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox approved;
        TextView description, cost, osl, partNo, partBrand;
        RelativeLayout parentRelative;
        EditText etQuantity;
        TextWatcher quantityWatcher;
        /**
         * The background from the inflated layout, captured before any bind changes it.
         */
        Drawable defaultBackground;

        public ViewHolder(View view) {

            super(view);
            approved = view.findViewById(R.id.estimate_checkbox);
            description = view.findViewById(R.id.description);
            cost = view.findViewById(R.id.cost);
            osl = view.findViewById(R.id.tv_osl);
            parentRelative = view.findViewById(R.id.estimate_relative_parent);
            defaultBackground = parentRelative.getBackground();
            partNo = view.findViewById(R.id.partNo);
            partBrand = view.findViewById(R.id.partBrand);
            etQuantity = view.findViewById(R.id.et_quantity);

        }

    }


    /**
     * Receives the adapter position and the new checked state of a row's approval checkbox.
     */
    public interface OnPartCheckChanged {
        void onPartCheckChange(int partEstimateItemPosition, boolean isChecked);
    }
}
