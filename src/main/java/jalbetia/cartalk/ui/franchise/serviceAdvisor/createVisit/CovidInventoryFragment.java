/*
 * Shows one checkbox for each "COVID" entry of the shared inventory config in the inventory
 * layout, with the fuel controls and legend hidden. A switch shows or hides the list.
 * getInventoryChecklist requires every box to be checked and turns each checked box into an entry
 * with condition GOOD. Nothing is saved or restored in this fragment.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the inventory checklist config and shows the Covid checklist
 */
public class CovidInventoryFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private View rootView;
    private LinearLayout inventoryList;
    private SaWorklist task;
    SwitchMaterial covidSwitch;


    public static CovidInventoryFragment newInstance(SaWorklist selectedTask) {
        CovidInventoryFragment fragment = new CovidInventoryFragment();
        Bundle b = new Bundle();
        b.putSerializable("selectedTask", selectedTask);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_cginventory, container, false);
        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // These views belong to the fuel and inventory form in the shared layout, so they are
            // hidden here.
            rootView.findViewById(R.id.tv_fuel_level).setVisibility(View.GONE);
            rootView.findViewById(R.id.seekbar).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_inventory_legend).setVisibility(View.GONE);

            inventoryList = (LinearLayout) rootView.findViewById(R.id.listView);
            covidSwitch = (SwitchMaterial) rootView.findViewById(R.id.switch_covid);
            // Toggles the visibility of the list through onCheckedChanged.
            covidSwitch.setOnCheckedChangeListener(this);

            String content = PrefUtils.getString(getActivity(), "inventoryChecklist");
            JSONObject configJSONMain = new JSONObject(content);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            Iterator<?> keys = configJSONMain.keys();

            while (keys.hasNext()) {
                String key = keys.next().toString();
                // The checkbox tag keeps the config key, which later becomes INVENTORY_CODE.
                if (TextUtils.equals(configJSONMain.getJSONObject(key).getString("TYPE"), "COVID")) {
                    View view = inflater.inflate(R.layout.pdc_component, inventoryList,false);
                    view.setTag("covidChecklist");
                    CheckBox covidCheckbox = view.findViewById(R.id.pdc_checkbox);
                    // Covid rows take no remark, so the text field of the row is hidden.
                    view.findViewById(R.id.pdc_edittext).setVisibility(View.GONE);
                    covidCheckbox.setTag(key);
                    covidCheckbox.setText(configJSONMain.getJSONObject(key).getString("DESC"));
                    inventoryList.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /** Builds the Covid checklist entries; every item has to be checked.
     */

    public JSONArray getInventoryChecklist(Context context, boolean isSaveToDB) {
        JSONArray inventoryChecklist = new JSONArray();
        try {
            if (inventoryList == null || inventoryList.getChildCount() == 0){
                Toast.makeText(context, "Please fill the Covid checklist", Toast.LENGTH_SHORT).show();
                return null;
            }

            //check whether all checkboxes are checked; if not, give alert
            for (int i = 0; i < inventoryList.getChildCount(); i++) {
                View view = inventoryList.getChildAt(i);
                CheckBox checkbox = view.findViewById(R.id.pdc_checkbox);
                // Stops at the first unchecked box, so the user is told about one item at a time.
                if (!checkbox.isChecked()){
                    Toast.makeText(context, "Please check " + checkbox.getText().toString(), Toast.LENGTH_SHORT).show();
                    return null;
                }


                JSONObject inventoryItemObject = new JSONObject();
                inventoryItemObject.put("VISIT_ID", task.getVisitId());
                inventoryItemObject.put("VEHICLE_INV_VER",PrefUtils.getString(context, "inventoryChecklistVersion"));
                inventoryItemObject.put("INVENTORY_CODE", checkbox.getTag().toString());
                inventoryItemObject.put("INVENTORY_TYPE", "COVID");

                // Only checked boxes get this far, so the condition is always GOOD and the remark
                // is empty.
                inventoryItemObject.put("INVENTORY_CONDITION", "GOOD");
                inventoryItemObject.put("REMARKS", "");
                inventoryChecklist.put(inventoryItemObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inventoryChecklist;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = buttonView.getId();
        if (i == R.id.switch_covid) {
            if(isChecked){
                inventoryList.setVisibility(View.VISIBLE);
            }else{
                inventoryList.setVisibility(View.GONE);

            }


        }

    }
}
