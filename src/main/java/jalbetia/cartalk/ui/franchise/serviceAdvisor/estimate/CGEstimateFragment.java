/*
 * Shows one list of service estimate lines, either labour or parts, and reports approval checkbox
 * changes to the host screen. One of the two newInstance factories fills the arguments.
 * onCreateView reads whichever list key is present and sets the labour or part mode flags, which
 * every later step branches on. onActivityCreated installs EstimateListAdapter, which binds each
 * row's checkbox colour, cost, quantity and labels from the item's approval status. It forwards
 * checkbox changes through the two callback interfaces wired in onAttach. Tapping a row opens the
 * matching add-estimate activity for that item, but for three customer account types unchecked
 * items are blocked.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartsWarranties;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

public class CGEstimateFragment extends Fragment{

    private ListView mEstimateListView;
    private ArrayList<LaborEstimateItem> laborEstimateItems;
    private ArrayList<PartEstimateItem> partEstimateItems;
    private PartsWarranties partsWarranties;
    /**
     * Mode flags set in onCreateView from the argument keys; the adapter and click handler read
     * them to pick the list, and at most one is true.
     */
    private boolean isLabour;
    private boolean isPart;
    private String state;
    /**
     * Both callbacks are assigned in onAttach from the host context; the adapter's checkbox
     * listeners call them.
     */
    OnLabourCheckChanged labourCheckChanged;
    OnPartCheckChanged partCheckChanged;
    /**
     * Set in onActivityCreated, and used for row inflation and for launching the edit activities.
     */
    private Context mContext;
    private String vehicleNumber;
    private String visitId = "";
    private Boolean vehicleWarrantyStatus;
    private ArrayList<LaborEstimateItem> dmsEstimationItems;

    /**
     * The host gets the row position, an index into the part list passed to newInstance, and the
     * checkbox's new checked state.
     */
    public interface OnPartCheckChanged {
        public void onPartCheckChange(int pos, boolean state);
    }

    /**
     * Same contract as OnPartCheckChanged, with positions indexing the labour list.
     */
    public interface OnLabourCheckChanged {
        public void onLabourCheckChange(int pos, boolean state);
    }

    public CGEstimateFragment() {
    }

    /**
     * Labour-mode factory: the presence of the "labourItem" key is what makes onCreateView switch
     * to labour mode. The DMS list is used to mark rows that also appear in it.
     */
    public static CGEstimateFragment newInstance(ArrayList<LaborEstimateItem> item,String model,String state,String vehicleNumber,ArrayList<LaborEstimateItem> dmsEstimationItem) {
        CGEstimateFragment estimateFragment = new CGEstimateFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("labourItem", item);
        bundle.putSerializable("DMSLABOUR", dmsEstimationItem);
        bundle.putSerializable("model",model);
        bundle.putSerializable("state",state);
        bundle.putSerializable("vehicleNumber",vehicleNumber);
        estimateFragment.setArguments(bundle);
        return estimateFragment;
    }

    /**
     * Part-mode factory: the "partItem" key selects part mode. The visit id and warranty data are
     * only passed on to the part edit screen.
     */
    public static CGEstimateFragment newInstance(ArrayList<PartEstimateItem> item,String state,String visitId,PartsWarranties warrantyParts,Boolean vehicleWarrantyStatus) {
        CGEstimateFragment estimateFragment = new CGEstimateFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("partItem", item);
        bundle.putSerializable("state",state);
        bundle.putSerializable("visitId",visitId);
        bundle.putSerializable("warrantyParts",warrantyParts);
        bundle.putSerializable("vehicleWarrantyStatus",vehicleWarrantyStatus);
        estimateFragment.setArguments(bundle);
        return estimateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_cgestimate, container, false);
        mEstimateListView = (ListView) view.findViewById(R.id.estimateListView);



        // Each factory sets only one list key. If both were present, the part block runs second,
        // so part mode would win.
        if(getArguments() != null && getArguments().containsKey("labourItem") ) {
            laborEstimateItems = (ArrayList<LaborEstimateItem>) getArguments().get("labourItem");
            dmsEstimationItems = (ArrayList<LaborEstimateItem>) getArguments().get("DMSLABOUR");
            getArguments().getString("model");
            isLabour = true;
            isPart = false;
            vehicleNumber=getArguments().getString("vehicleNumber");

        }
        if(getArguments() != null && getArguments().containsKey("partItem")) {
            partEstimateItems= (ArrayList<PartEstimateItem>) getArguments().get("partItem");
            isLabour = false;
            isPart = true;
            visitId=getArguments().getString("visitId");
            partsWarranties=(PartsWarranties) getArguments().get("warrantyParts");
            // The status was stored as a serializable Boolean; getBoolean reads it back and yields
            // false if the stored value was null.
            vehicleWarrantyStatus=getArguments().getBoolean("vehicleWarrantyStatus");

        }
        // Both factories store "state". It is used for totals in the adapter and passed to the
        // edit screens.
        state=getArguments().getString("state");

        // Rows are looked up by position directly in the mode's list, because the adapter's
        // getItem returns null.
        mEstimateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if(isLabour) {
                        // For the 2W_SUN, 3W_SUN and MOEV account types, an item whose status
                        // equals UNCHECKED only shows a toast. Any other status opens the editor.
                        // Other account types open the editor for every item.
                        if ((TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))) {
                            if (laborEstimateItems.get(position).getApprovalStatus() == Constants.EstimationStatus.UNCHECKED.getStatus()) {
                                Toast.makeText(getContext(), "Unapproved by client", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getContext(), CGAddEstimateLabourActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("estimateItem", laborEstimateItems.get(position));
                                intent.putExtra("state",state);
                                intent.putExtra("vehicleNumber",vehicleNumber);
                                CGAnimateActivity animateActivity = new CGAnimateActivity(mContext);
                                // Labour edits are started with request code 100 and part edits
                                // with 101, so the two result types can be told apart.
                                animateActivity.startActivityForResultFromBottom(intent, 100);
                            }
                        }
                        else{
                            Intent intent = new Intent(getContext(), CGAddEstimateLabourActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("estimateItem", laborEstimateItems.get(position));
                            intent.putExtra("state",state);
                            intent.putExtra("vehicleNumber",vehicleNumber);
                            CGAnimateActivity animateActivity = new CGAnimateActivity(mContext);
                            animateActivity.startActivityForResultFromBottom(intent, 100);
                        }
                    } else if(isPart) {
                        // Same account-type gate as the labour branch, applied to part items.
                        if ((TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))) {
                            if (partEstimateItems.get(position).getApprovalStatus() == Constants.EstimationStatus.UNCHECKED.getStatus()) {
                                Toast.makeText(getContext(), "Unapproved by client", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getContext(), CGAddEstimatePartActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("estimateItem", partEstimateItems.get(position));
                                intent.putExtra("state",state);
                                intent.putExtra("visitId",visitId);
                                intent.putExtra("warrantyParts",partsWarranties);
                                intent.putExtra("vehicleWarrantyStatus",vehicleWarrantyStatus);
                                CGAnimateActivity animateActivity = new CGAnimateActivity(mContext);
                                animateActivity.startActivityForResultFromBottom(intent, 101);
                            }
                        }
                        else{
                            // Besides the item and position, the part editor receives the visit
                            // id, warranty parts and vehicle warranty status read from the
                            // arguments.
                            Intent intent = new Intent(getContext(), CGAddEstimatePartActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("estimateItem", partEstimateItems.get(position));
                            intent.putExtra("state",state);
                            intent.putExtra("visitId",visitId);
                            intent.putExtra("warrantyParts",partsWarranties);
                            intent.putExtra("vehicleWarrantyStatus",vehicleWarrantyStatus);
                            CGAnimateActivity animateActivity = new CGAnimateActivity(mContext);
                            animateActivity.startActivityForResultFromBottom(intent, 101);
                        }
                    }

            }
        });

       return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context and adapter are set up here, after onCreateView has already found the list
        // view and read the arguments the adapter depends on.
        mContext = getActivity();
        EstimateListAdapter estimateListAdapter = new EstimateListAdapter(mContext);
        mEstimateListView.setAdapter(estimateListAdapter);
    }

    /**
     * Binds rows from the fragment's lists and mode flags, and holds no item data of its own.
     */
    private class EstimateListAdapter extends BaseAdapter {
        /**
         * Shared holder reference, replaced on every getView call by the one for the row being
         * bound.
         */
        ViewHolder viewHolder;

        /**
         * Stores the passed context into the fragment's own mContext field, which holds the value
         * already set in onActivityCreated.
         */
        EstimateListAdapter(Context mContext){
            CGEstimateFragment.this.mContext=mContext;
            viewHolder = new ViewHolder();
        }

        @Override
        public int getCount() {
            // Row count follows the active mode. Zero is returned when neither list was supplied.
            if(isLabour)
                return laborEstimateItems.size();
            else if(isPart)
                return (partEstimateItems.size());
            else
                return 0;
        }

        /**
         * No item object or id is exposed; callers work with positions only.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view-holder recycling: a new row inflates its views once and stores the
            // holder as the tag, and a reused row gets its holder back from the tag.
            View vi=convertView;
            if (vi == null) {
                vi = LayoutInflater.from(mContext).inflate(R.layout.estimate_item, null);
                viewHolder = new ViewHolder();
                viewHolder.approved = (CheckBox) vi.findViewById(R.id.estimate_checkbox);
                viewHolder.description = (TextView) vi.findViewById(R.id.description);
                viewHolder.cost = (TextView) vi.findViewById(R.id.cost);
                viewHolder.quantity = (TextView) vi.findViewById(R.id.partQuantity);
                viewHolder.osl = (TextView) vi.findViewById(R.id.tv_osl);
                viewHolder.parentRelative = vi.findViewById(R.id.estimate_relative_parent);
                viewHolder.warrantytext = (TextView) vi.findViewById(R.id.warrantytext);
                viewHolder.tvAI = (TextView) vi.findViewById(R.id.tv_star);
                // Captured right after inflation, before any bind can tint the row, so it is the
                // layout's own background.
                viewHolder.defaultBackground = viewHolder.parentRelative.getBackground();

                vi.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) vi.getTag();
            }
            viewHolder.parentRelative.setBackground(viewHolder.defaultBackground);

            if(isLabour){

                final LaborEstimateItem labourItem = laborEstimateItems.get(position);
                // Clearing the listener before setChecked keeps the previous row's listener, still
                // attached to a recycled checkbox, from reporting a change for a stale position.
                viewHolder.approved.setOnCheckedChangeListener(null);
                // CHECKED gives an editable blue checkbox and APPROVED a locked green one. Any
                // other status gives an unchecked red checkbox, which stays enabled for labour
                // rows.
                if(labourItem.getApprovalStatus()== Constants.EstimationStatus.CHECKED.getStatus()){
                    viewHolder.approved.setChecked(true);
                    viewHolder.approved.setEnabled(true);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_blue);
                }else if(labourItem.getApprovalStatus()==Constants.EstimationStatus.APPROVED.getStatus()){
                    viewHolder.approved.setChecked(true);
                    viewHolder.approved.setEnabled(false);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_green);
                }else{
                    viewHolder.approved.setChecked(false);
                    viewHolder.approved.setEnabled(true);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_red);
                    // The light red background is set only here. Every bind first restores the
                    // default background, so a recycled row does not keep it.
                    if((TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))) {
                        viewHolder.parentRelative.setBackgroundColor(getResources().getColor(R.color.light_red,null));
                    }

                }
                // Relies on LaborEstimateItem equality. A row shows the star label only if the
                // same item is also in the DMS list from the arguments.
                if(dmsEstimationItems.contains(labourItem)) {
                    viewHolder.tvAI.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tvAI.setVisibility(View.GONE);
                }
                viewHolder.description.setText(labourItem.getDescription());
                // Items with no cost show "--". Otherwise OSL items are totalled with
                // getOSLTotalAmount and others with getLabourTotalAmount, both using the state.
                if(Utils.checkNotEmpty(labourItem.getCost())){
                    if(labourItem.isOsl()){
                        viewHolder.cost.setText(CGUtilities.formatAmount(Utils.getOSLTotalAmount(labourItem,state,getActivity())));
                    }else {
                        viewHolder.cost.setText(CGUtilities.formatAmount(Utils.getLabourTotalAmount(labourItem,state,getActivity())));
                    }
                }else{
                    viewHolder.cost.setText("--");
                }
                // The label shows the raw quantity string, not the parsed number. For example
                // "2.5" shows "Qty. 2.5", and "-1" parses as negative, so the label is hidden.
                double quantity = Double.parseDouble(labourItem.getQuantity());
                if(quantity >= 0) {
                    viewHolder.quantity.setVisibility(View.VISIBLE);
                    viewHolder.quantity.setText("Qty. "+ labourItem.getQuantity());
                }else {
                    viewHolder.quantity.setVisibility(View.GONE);
                }
                // The shared osl text view marks labour rows flagged OSL. Part rows reuse the same
                // view for the issued marker.
                if(labourItem.isOsl()){
                    viewHolder.osl.setVisibility(View.VISIBLE);
                    viewHolder.osl.setText(getContext().getResources().getString(R.string.osl));
                }else {
                    viewHolder.osl.setVisibility(View.GONE);
                }

                // Attached only after the checked state is set, so binding never triggers the
                // callback; only user toggles reach the host.
                viewHolder.approved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(compoundButton.getId()==R.id.estimate_checkbox){
                            labourCheckChanged.onLabourCheckChange(position,b);
                        }
                    }
                });

            }else if(isPart) {

                final PartEstimateItem partItem = partEstimateItems.get(position);
                viewHolder.approved.setOnCheckedChangeListener(null);
                // Same colour scheme as labour rows. The difference is that an unapproved part row
                // is tinted and also disabled for the three account types, so it cannot be checked
                // there.
                if (partItem.getApprovalStatus() == Constants.EstimationStatus.CHECKED.getStatus()) {
                    viewHolder.approved.setChecked(true);
                    viewHolder.approved.setEnabled(true);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_blue);
                } else if(partItem.getApprovalStatus()==Constants.EstimationStatus.APPROVED.getStatus()){
                    viewHolder.approved.setChecked(true);
                    viewHolder.approved.setEnabled(false);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_green);
                }else{
                    viewHolder.approved.setChecked(false);
                    viewHolder.approved.setButtonDrawable(R.drawable.estimate_checkbox_red);
                    if((TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))) {
                        viewHolder.parentRelative.setBackgroundColor(getResources().getColor(R.color.light_red,null));
                        viewHolder.approved.setEnabled(false);
                    }else{
                        viewHolder.approved.setEnabled(true);
                    }
                }

                viewHolder.description.setText(partItem.getItemDescription());
                if(Utils.checkNotEmpty(partItem.getListPrice())){
                    viewHolder.cost.setText(CGUtilities.formatAmount(Utils.getPartTotalAmount(partItem,state,getActivity())));
                }else{
                    viewHolder.cost.setText("--");
                }
                // Quantity defaults to 0 and isDouble to true, so an item whose quantity fails
                // checkNotEmpty still shows the label with its raw value.
                double quantity = 0;
                boolean isDouble =true;
                if(Utils.checkNotEmpty(partItem.getQuantity())) {
                    try {
                        quantity = Double.parseDouble(partItem.getQuantity());
                    } catch (NumberFormatException nfe) {
                        isDouble =false;
                        Toast.makeText(requireContext(),"Please select the correct quantity of "+partItem.getItemDescription()+" which is given by DMS ",Toast.LENGTH_SHORT).show();
                    }
                }
                    // A parsed negative quantity hides the label. A parsed zero or positive one,
                    // or a failed parse, keeps it visible.
                    if (quantity >= 0) {
                        viewHolder.quantity.setVisibility(View.VISIBLE);
                        if (isDouble)
                            viewHolder.quantity.setText("Qty. " + partItem.getQuantity());
                        else
                            viewHolder.quantity.setText("InValid");
                    } else {
                        viewHolder.quantity.setVisibility(View.GONE);
                    }

                // Issued parts reuse the osl text view with the issued string.
                if(partItem.isIssuedStatus()){
                    viewHolder.osl.setVisibility(View.VISIBLE);
                    viewHolder.osl.setText(getContext().getResources().getString(R.string.issued));
                }else {
                    viewHolder.osl.setVisibility(View.GONE);
                }

                // The warranty label is shown only when the part has warranty status and warranty
                // selection. Its visibility is only updated for the three account types.
                if((TextUtils.equals(PrefUtils.getString(getActivity(), "customerAccType"), "2W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN"))||(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))) {
                    if (partItem.isWarrantyStatus()&&partItem.isWarrantySelection()) {
                        viewHolder.warrantytext.setVisibility(View.VISIBLE);
                        viewHolder.warrantytext.setText("Part under warranty");
                    } else {
                        viewHolder.warrantytext.setVisibility(View.GONE);
                    }
                }
                // Forwards user toggles to the host with this row's position in the part list.
                viewHolder.approved.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(compoundButton.getId()==R.id.estimate_checkbox){
                            partCheckChanged.onPartCheckChange(position,b);
                        }
                    }
                });



            }

            return vi;
        }

        /**
         * Cached child views of one row, plus the row's original background, kept as the row
         * view's tag.
         */
        private class ViewHolder{
            CheckBox approved;
            TextView description;
            TextView cost;
            TextView quantity;
            TextView osl;
            TextView warrantytext;
            TextView tvAI;
            RelativeLayout parentRelative;
            Drawable defaultBackground;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement both callback interfaces, since both casts run whatever
        // the mode; otherwise attaching throws ClassCastException.
        labourCheckChanged = (OnLabourCheckChanged) context;
        partCheckChanged = (OnPartCheckChanged) context;
    }
}
