/*
 * Shows a checklist of inventory items built from a JSON array. The factory stores the array as
 * its JSON text in the arguments, onCreateView parses that text back into inventoryArray, and
 * onActivityCreated then shows either the scrolling list or the no-inventory panel. For a
 * non-empty array, setupInventoryChecklist inflates one row per JSON object with its description,
 * a preselected condition button and an optional remark. Parse errors are only printed;
 * inventoryArray then stays null and the empty panel is shown.
 */
package jalbetia.cartalk.ui.common.inventoryreference;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jalbetia.cartalk.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryRefChecklistFragment extends Fragment{

    private View rootView;
    private JSONArray inventoryArray;

    public InventoryRefChecklistFragment() {
        // Required empty public constructor
    }

    /**
     * inventoryChecklist must not be null, since toString is called on it. The array is passed as
     * JSON text so that the arguments bundle can rebuild it when the fragment is recreated.
     */
    public static InventoryRefChecklistFragment newInstance(JSONArray inventoryChecklist){
        InventoryRefChecklistFragment fragment = new InventoryRefChecklistFragment();
        Bundle args = new Bundle();
        args.putSerializable("inventoryChecklist",inventoryChecklist.toString());
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_inventory_reference, container, false);
        try{
            // If the arguments are missing or the text is not a JSON array, the exception is
            // caught here and inventoryArray stays null.
            inventoryArray = new JSONArray(getArguments().getString("inventoryChecklist"));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            ScrollView scrollView = rootView.findViewById(R.id.inventory_scroll_view);
            LinearLayout noInventory = rootView.findViewById(R.id.no_inventory);
            // An argument of "[]" parses to length 0, so it takes the empty branch just as a
            // failed parse does.
            if(inventoryArray != null && inventoryArray.length()> 0){
                scrollView.setVisibility(View.VISIBLE);
                // The cast assumes the scroll view sits in a FrameLayout. If it throws, the list
                // is already visible, the no-inventory panel is left untouched, and no rows are
                // built.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                // Only the bottom margin is changed to zero; the other three margins keep their
                // values.
                params.setMargins(params.leftMargin,params.topMargin,params.rightMargin,0);
                scrollView.setLayoutParams(params);
                noInventory.setVisibility(View.GONE);
                setupInventoryChecklist();
            }
            else{
                scrollView.setVisibility(View.GONE);
                noInventory.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupInventoryChecklist(){
        try{
            LinearLayout inventoryParent = (LinearLayout) rootView.findViewById(R.id.inventory_parent);
            // getContext is only non-null while the fragment is attached. This method is called
            // from onActivityCreated, when it is attached.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for(int i=0; i<inventoryArray.length(); i++){
                JSONObject indInventory = inventoryArray.getJSONObject(i);
                View inventoryChild = inflater.inflate(R.layout.inventory_reference_component, inventoryParent,false);
                TextView inventoryTitle = inventoryChild.findViewById(R.id.inventory_title);
                inventoryTitle.setText(indInventory.getString("INVENTORY_DESC"));
                RadioGroup buttonGroup = (RadioGroup) inventoryChild.findViewById(R.id.rg_inventory);
                // getString throws if a key is missing, and the single catch then stops the loop,
                // so rows added before the bad entry stay and later entries are skipped. A
                // condition other than GOOD, BAD or NA leaves no button checked.
                if(TextUtils.equals(indInventory.getString("INVENTORY_CONDITION"), "GOOD")){
                    buttonGroup.check(R.id.rb_good_condition);
                }
                else if(TextUtils.equals(indInventory.getString("INVENTORY_CONDITION"),"BAD")){
                    buttonGroup.check(R.id.rb_bad_condition);
                }
                else if(TextUtils.equals(indInventory.getString("INVENTORY_CONDITION"),"NA")){
                    buttonGroup.check(R.id.rb_not_available);
                }

                TextView inventoryRemark = inventoryChild.findViewById(R.id.inventory_remark);
                // An empty REMARKS string hides the remark view. Any other value is shown as its
                // text.
                if(TextUtils.isEmpty(indInventory.getString("REMARKS"))){
                    inventoryRemark.setVisibility(View.GONE);
                }
                else inventoryRemark.setText(indInventory.getString("REMARKS"));

                inventoryParent.addView(inventoryChild);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
