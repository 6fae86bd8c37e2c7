/*
 * Builds the vehicle inventory screen for one visit from a JSON checklist config kept in
 * preferences, restores earlier answers from the local database, and writes the current answers
 * back whenever the fragment pauses. onCreateView reads the task and gate-in details from the
 * arguments. onActivityCreated then picks a fuel, battery or free-text range control by build type
 * and vehicle make, loads the saved record through getChecklistFromDB, and inflates one row for
 * each config entry of the wanted type. getInventoryChecklist and getFuelLevelFromUI read those
 * rows and controls back, and getCheckedID turns stored condition codes into radio button ids.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.SeekbarWithIntervals;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the inventory checklist config and shows the inventory list
 */
public class CGInventoryFragment extends Fragment {
    private View rootView;
    private LinearLayout inventoryList, ll_seekbar;
    private SaWorklist task;
    private SeekbarWithIntervals seekbar;
    private EditText fuelLevelEdit;
    private TextView tvFuelLevel;
    private DatabaseHandler mDBHandler;
    /**
     * Make rows found for the task's make id; only the value of the first entry is compared with
     * "Bounce".
     */
    private ArrayList<KeyValuePair> selectedMake;

    private GateInDetails gateInDetails;
    /**
     * Saved record for this visit, with keys fuelLevel and inventoryChecklist (a JSON array kept
     * as a string); it stays null when nothing is stored or parsing fails.
     */
    private JSONObject dbInventory;

    /**
     * Reassigned by getChecklistFromDB and onPause, each of which closes the handle it opens.
     */
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;

    /**
     * Packs the task and gate-in details under the keys that onCreateView reads back.
     */
    public static CGInventoryFragment newInstance(SaWorklist selectedTask, GateInDetails gateInDetails) {
        CGInventoryFragment fragment = new CGInventoryFragment();
        Bundle b = new Bundle();
        b.putSerializable("selectedTask", selectedTask);
        b.putSerializable("gateInDetails", gateInDetails);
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
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mDBHandler = new DatabaseHandler(getActivity());
            db = mDBHandler.getWritableDatabase();
            String customerId = PrefUtils.getString(getContext(), "dmsCustomerId");
            // Looked up with the dmsCustomerId preference; the three electric build types below
            // need at least one row here, since they call get(0).
            selectedMake  = VehicleMakeMasterDBTable.getMakeFromId(db, task.getVehicleMakeId(), customerId);

            ll_seekbar = (LinearLayout) rootView.findViewById(R.id.ll_seekbar);
            seekbar = (SeekbarWithIntervals) rootView.findViewById(R.id.seekbar);
            tvFuelLevel= (TextView) rootView.findViewById(R.id.tv_fuel_level);
            fuelLevelEdit = (EditText) rootView.findViewById(R.id.inventory_fuel_level);
            // CV builds use free text starting at "0.0". 2W_SUN, 3W_SUN and MOEV builds use a text
            // field labelled "Range*" for the Bounce make and battery intervals otherwise. All
            // other builds use fuel intervals. An empty selectedMake throws into the outer catch
            // and skips the rest of the setup.
            if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")){
                seekbar.setVisibility(View.GONE);
                fuelLevelEdit.setVisibility(View.VISIBLE);
                fuelLevelEdit.setText("0.0");
            }else if(TextUtils.equals(Utils.getBuildType(getContext()), "2W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "3W_SUN") ||  TextUtils.equals(Utils.getBuildType(getContext()), "MOEV")){
                //from vehicle master, if the make is Bounce then show the EditText
                if(selectedMake.get(0).getValue().equals("Bounce")) {
                    tvFuelLevel.setText("Range*");
                    seekbar.setVisibility(View.GONE);
                    fuelLevelEdit.setVisibility(View.VISIBLE);
                }else{
                    tvFuelLevel.setText(R.string.battery_level);
                    seekbar.setIntervals(Constants.batteryLevelPoints());
                }

            }else {
                seekbar.setIntervals(Constants.fuelLevelPoints());
            }

            // The layout is shared with CovidInventoryFragment, so the Covid controls are hidden
            // here.
            rootView.findViewById(R.id.tv_covid_required).setVisibility(View.GONE);
            rootView.findViewById(R.id.switch_covid).setVisibility(View.GONE);
            inventoryList = (LinearLayout) rootView.findViewById(R.id.listView);

            // Everest visits hide the whole fuel row and list only "EVE" entries in place of "INV"
            // entries.
            if (task.getVisitMetadata().isEverestStatus()) {
                ll_seekbar.setVisibility(View.GONE);
            }

            // Config is a JSON object keyed by inventory code; each value carries TYPE and DESC.
            String content = PrefUtils.getString(getActivity(), "inventoryChecklist");
            JSONObject configJSONMain = new JSONObject(content);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            Iterator<?> keys = configJSONMain.keys();
            // Must run before the loop, because each row is prefilled from dbInventory.
            getChecklistFromDB();
            if(dbInventory != null){
                // CV and the Bounce make get the stored text back. For the others the stored
                // string becomes a seekbar position again through its index in
                // fuelLevelPercentage. This is the reverse of getFuelLevelFromUI: if progress 2
                // was saved as fuelLevelPercentage().get(2), indexOf returns 2.
                if(dbInventory.has("fuelLevel") && !TextUtils.isEmpty(dbInventory.getString("fuelLevel"))){
                    if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")
                            || ((TextUtils.equals(Utils.getBuildType(getContext()), "2W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "3W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "MOEV"))
                                && Objects.equals(selectedMake.get(0).getValue(), "Bounce"))) {
                        fuelLevelEdit.setText(dbInventory.getString("fuelLevel"));
                    }
                    else{
                        // A stored string that is missing from the list gives indexOf -1.
                        seekbar.setProgress(Constants.fuelLevelPercentage().indexOf(dbInventory.getString("fuelLevel")));
                    }
                }
            }

            while (keys.hasNext()) {
                String key = keys.next().toString();
                if(task.getVisitMetadata().isEverestStatus()) {
                    // The title's tag keeps the config key, which getInventoryChecklist later
                    // writes out as INVENTORY_CODE.
                    if(TextUtils.equals(configJSONMain.getJSONObject(key).getString("TYPE"), "EVE") ){
                        View view = inflater.inflate(R.layout.inventory_component, inventoryList,false);
                        view.setTag("inventoryChecklist");
                        TextView inventoryTitle = view.findViewById(R.id.inventory_title);
                        RadioGroup inventoryRadio = view.findViewById(R.id.rg_inventory);
                        EditText inventoryRemark = view.findViewById(R.id.inventory_edittext);
                        inventoryTitle.setTag(key);
                        inventoryTitle.setText(configJSONMain.getJSONObject(key).getString("DESC"));
                        if(dbInventory != null){
                            if(dbInventory.has("inventoryChecklist")) {
                                // The saved array is reparsed for every row and scanned in order;
                                // the first entry with the same code wins.
                                JSONArray savedInventoryChecklist = new JSONArray(dbInventory.getString("inventoryChecklist"));
                                if(savedInventoryChecklist.length() > 0){
                                    for(int i = 0; i < savedInventoryChecklist.length(); i++){
                                        JSONObject inventoryItem = savedInventoryChecklist.getJSONObject(i);
                                        if (TextUtils.equals(key, inventoryItem.getString("INVENTORY_CODE"))){
                                            inventoryRemark.setText(inventoryItem.getString("REMARKS"));
                                            // The -1000000 sentinel marks an unknown condition;
                                            // the remark is still restored but no radio button is
                                            // checked.
                                            if (getCheckedID(inventoryItem.getString("INVENTORY_CONDITION")) != -1000000)
                                                inventoryRadio.check(getCheckedID(inventoryItem.getString("INVENTORY_CONDITION")));

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        inventoryList.addView(view);
                    }
                }else {
                    // Same row building as the Everest branch, but for "INV" entries.
                    if (TextUtils.equals(configJSONMain.getJSONObject(key).getString("TYPE"), "INV")) {
                        View view = inflater.inflate(R.layout.inventory_component, inventoryList,false);
                        view.setTag("inventoryChecklist");
                        TextView inventoryTitle = view.findViewById(R.id.inventory_title);
                        RadioGroup inventoryRadio = view.findViewById(R.id.rg_inventory);
                        EditText inventoryRemark = view.findViewById(R.id.inventory_edittext);
                        inventoryTitle.setTag(key);
                        inventoryTitle.setText(configJSONMain.getJSONObject(key).getString("DESC"));
                        if(dbInventory != null){
                            if(dbInventory.has("inventoryChecklist")) {
                                JSONArray savedInventoryChecklist = new JSONArray(dbInventory.getString("inventoryChecklist"));
                                if(savedInventoryChecklist.length() > 0){
                                    for(int i = 0; i < savedInventoryChecklist.length(); i++){
                                        JSONObject inventoryItem = savedInventoryChecklist.getJSONObject(i);
                                        if (TextUtils.equals(key, inventoryItem.getString("INVENTORY_CODE"))){
                                            inventoryRemark.setText(inventoryItem.getString("REMARKS"));
                                            if (getCheckedID(inventoryItem.getString("INVENTORY_CONDITION")) != -1000000)
                                                inventoryRadio.check(getCheckedID(inventoryItem.getString("INVENTORY_CONDITION")));

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        inventoryList.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens its own handler, reads the stored string for the visit id, and parses it only when it
     * is non-empty. Failures are swallowed, so the database is closed either way and dbInventory
     * keeps its earlier value.
     */
    private void getChecklistFromDB(){
        databaseHandler = new DatabaseHandler(CGInventoryFragment.this.getContext());
        db = databaseHandler.getWritableDatabase();
        try {
            String data = InventoryTable.getInventoryDetails(task.getVisitId(), db);
            if(Utils.checkNotEmpty(data)) {
                dbInventory = new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        databaseHandler.close();
    }
    /**
     * Saves on every pause with isSaveToDB true. In that mode getInventoryChecklist never returns
     * null, so incomplete rows are stored with an empty condition and the toString call is
     * reached.
     */
    @Override
    public void onPause() {
        super.onPause();
        databaseHandler = new DatabaseHandler(CGInventoryFragment.this.getContext());
        db = databaseHandler.getWritableDatabase();
        InventoryTable.saveInventoryDetails(task.getVisitId(), getInventoryChecklist(true).toString(), getFuelLevelFromUI(), db);
        db.close();
        databaseHandler.close();
    }

    /**
     * Mirrors the control choice in onActivityCreated. Text builds return the raw text. Seekbar
     * builds, whether showing fuel or battery intervals, return
     * fuelLevelPercentage().get(progress), so progress 3 is stored as the fourth string in that
     * list.
     */
    public String getFuelLevelFromUI(){
        String fuelLevel = "";
        if (TextUtils.equals(Utils.getBuildType(getContext()), "2W_SUN") || TextUtils.equals(Utils.getBuildType(getContext()), "3W_SUN") ||  TextUtils.equals(Utils.getBuildType(getContext()), "MOEV")) {
            if(Objects.equals(selectedMake.get(0).getValue(), "Bounce")){
                fuelLevel = fuelLevelEdit.getText().toString();
            }else{
                fuelLevel = Constants.fuelLevelPercentage().get(seekbar.getProgress());
            }


        } else if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
            fuelLevel = fuelLevelEdit.getText().toString();
        }else{
            fuelLevel = Constants.fuelLevelPercentage().get(seekbar.getProgress());
        }

        return fuelLevel;
    }



    /**
     * Maps GOOD, BAD and NA to their radio ids; any other value returns -1000000, which callers
     * test before calling check.
     */
    private int getCheckedID(String condition) {
        if (TextUtils.equals(condition, "GOOD"))  return R.id.rb_good_condition;
        else if (TextUtils.equals(condition, "BAD"))  return R.id.rb_bad_condition;
        else if (TextUtils.equals(condition, "NA"))  return R.id.rb_not_available;

        return -1000000;
    }


    /** Builds the inventory checklist entries from the UI;
     * when not saving to DB, missing conditions and remarks are reported.
     */

    public JSONArray getInventoryChecklist(boolean isSaveToDB) {
        // The condition comes from the selected button's tag compared with string resources, and
        // each branch below sets it again for every row.
        JSONArray inventoryChecklist = new JSONArray();
        try {
            String condition = "";
            for (int i = 0; i < inventoryList.getChildCount(); i++) {
                View view = inventoryList.getChildAt(i);
                TextView textView = view.findViewById(R.id.inventory_title);
                EditText editText = view.findViewById(R.id.inventory_edittext);
                RadioGroup inventoryRadio = view.findViewById(R.id.rg_inventory);
                RadioButton selectedButton = inventoryRadio.findViewById(inventoryRadio.getCheckedRadioButtonId());
                if (selectedButton != null && TextUtils.equals(selectedButton.getTag().toString(), getString(R.string.good_condition)))
                    condition = "GOOD";
                else if (selectedButton != null && TextUtils.equals(selectedButton.getTag().toString(), getString(R.string.bad_condition)))
                    condition = "BAD";
                else if (selectedButton != null && TextUtils.equals(selectedButton.getTag().toString(), getString(R.string.not_available)))
                    condition = "NA";
                else if (!isSaveToDB) {
                    // In validation mode the first row without a selection stops the build with
                    // null, so no partial list is returned.
                    Toast.makeText(getContext(), "Please select condition for " + textView.getText().toString(), Toast.LENGTH_SHORT).show();
                    return null;
                }
                else
                    condition = "";

                // A BAD condition needs a remark, but only when validating; saving accepts it
                // blank.
                if (TextUtils.equals(condition, "BAD") && TextUtils.isEmpty(editText.getText().toString()) && !isSaveToDB){
                    Toast.makeText(getContext(), "Please enter remarks for " + textView.getText().toString(), Toast.LENGTH_SHORT).show();
                    return null;
                }


                // One entry per row. INVENTORY_TYPE is written as "INV" for Everest rows as well.
                JSONObject inventoryItemObject = new JSONObject();
                inventoryItemObject.put("VISIT_ID", task.getVisitId());
                inventoryItemObject.put("VEHICLE_INV_VER",PrefUtils.getString(getContext(), "inventoryChecklistVersion"));
                inventoryItemObject.put("INVENTORY_CODE", textView.getTag().toString());
                inventoryItemObject.put("INVENTORY_TYPE", "INV");

                inventoryItemObject.put("INVENTORY_CONDITION", condition);
                inventoryItemObject.put("REMARKS", editText.getText().toString());
                inventoryChecklist.put(inventoryItemObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inventoryChecklist;
    }
}
