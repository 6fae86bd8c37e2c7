/*
 * Shows the customer and vehicle details of one technician visit and collects the fuel and
 * transmission type before the inspection continues. newInstance stores the visit as JSON in the
 * arguments, and onCreateView decodes it, fills the text views and opens the shared db field. It
 * then looks up make, model and checklist types in the local SQLite database, so db must be open
 * before getMakeAndModel and getChecklistTypeCode run. The radio groups record the two choices in
 * string fields. The next button checks them, builds a VisitDetails record and an upload JSON
 * request, and passes both with the checklist types to RatingActivity as intent extras.
 */
package jalbetia.cartalk.ui.dealership.technician;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.ChecklistTypeDBTable;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.TaskListObject;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.ui.dealership.technician.reporting.RatingActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for both radio groups and the next button, telling them apart by view id.
 */
public class DealerDetailsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private TextView make;
    private TextView model;

    RadioGroup fuelType;
    RadioGroup transmissionType;

    TextView checkListType;
    /**
     * Visit decoded from the task_details argument; every displayed value and most request fields
     * are read from it.
     */
    private TaskListObject mTaskList;
    /**
     * Both selections start empty in onCreateView and stay empty until a radio button is checked;
     * onClick will not continue while either is empty.
     */
    String selectedTransmissionType;
    String selectedFuelType;
    /**
     * Writable database opened in onCreateView and read by both lookup methods.
     */
    private SQLiteDatabase db;
    String dmsCustomerId;

    /**
     * Checklist types of the visit, filled in getChecklistTypeCode; the last entry supplies the
     * checklist code passed on, so the list must not be empty when next is pressed.
     */
    ArrayList<ChecklistType> checklistTypes = new ArrayList<>();


    /**
     * The task string must be the Gson JSON of a TaskListObject, because onCreateView decodes it
     * with that class.
     */
    public static DealerDetailsFragment newInstance(String task) {
        DealerDetailsFragment fragment = new DealerDetailsFragment();
        Bundle args = new Bundle();
        args.putString("task_details", task);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_details, container, false);
        // Relies on arguments being set, so the fragment has to be created through newInstance.
        mTaskList = new Gson().fromJson(getArguments().getString("task_details"), TaskListObject.class);
        selectedTransmissionType = "";
        selectedFuelType = "";
        dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");
        TextView customerName = view.findViewById(R.id.text_customer_name);
        TextView customerMonthlyUsage = view.findViewById(R.id.text_monthly_usage);
        TextView customerPhn = view.findViewById(R.id.text_customer_phone);
        TextView vehicleRegNo = view.findViewById(R.id.text_registration_number);
        make = view.findViewById(R.id.text_vehicle_make);
        TextView kmReading = view.findViewById(R.id.text_odometer_reading);
        model = view.findViewById(R.id.text_vehicle_model);
        checkListType = view.findViewById(R.id.text_checklist_type);
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        vehicleRegNo.setText(mTaskList.getVEHICLEREGNO());
        customerPhn.setText(mTaskList.getCUSTOMERMOBILENUMBER());
        customerName.setText(mTaskList.getcUSTOMERNAME());
        customerMonthlyUsage.setText(mTaskList.getvEHICLEMONTHLYUSAGE() + " km");
        kmReading.setText(mTaskList.getVEHICLEKMREADING() + " km");
        // Opened before the two lookups below because both query db.
        db = databaseHandler.getWritableDatabase();
        getMakeAndModel();
        getChecklistTypeCode();
        fuelType = view.findViewById(R.id.rg_car_fuel_type);
        transmissionType = view.findViewById(R.id.rg_transmission_type);
        fuelType.setOnCheckedChangeListener(this);
        transmissionType.setOnCheckedChangeListener(this);

        Button nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        return view;
    }

    /**
     * Builds the checklist label and the checklistTypes list. With no codes on the visit it falls
     * back to one MAJOR, RATING_BASED type; otherwise each code is looked up by id in
     * checklistTypeTable and codes with no row are skipped. Example: codes A and B whose rows hold
     * the values Major and Minor give the label "Major, Minor" and two list entries.
     */
    private void getChecklistTypeCode() {
        String checklistTypeCode = "";
        if (mTaskList.getCHECKLISTTYPECODE() == null || mTaskList.getCHECKLISTTYPECODE().size() == 0) {
            ChecklistType checklistType = new ChecklistType();
            checklistType.setId("CHK_LIST_MAJOR");
            checklistTypeCode = "MAJOR";
            checklistType.setValue("MAJOR");
            checklistType.setCategory("RATING_BASED");
            checklistTypes.add(checklistType);

        } else {
            // One-based position of the current code, so a separator is added only while more
            // codes follow it.
            int count = 1;
            for (String code : mTaskList.getCHECKLISTTYPECODE()) {

                String whereClause = "SELECT * FROM checklistTypeTable WHERE " + ChecklistTypeDBTable.Column.ID.getmColumnName() + " = ?";
                // The code is bound as a query argument rather than joined into the SQL text.
                Cursor cursor = db.rawQuery(whereClause, new String[]{String.valueOf(code)});
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first matching row is used if an id has more than one.
                    cursor.moveToFirst();
                    checklistTypeCode = checklistTypeCode + cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.VALUE.getmColumnName()));
                    ChecklistType checklistType = new ChecklistType();
                    checklistType.setId(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.ID.getmColumnName())));
                    checklistType.setValue(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.VALUE.getmColumnName())));
                    checklistType.setCategory(cursor.getString(cursor.getColumnIndex(ChecklistTypeDBTable.Column.CATEGORY.getmColumnName())));
                    checklistTypes.add(checklistType);
                    if (count < mTaskList.getCHECKLISTTYPECODE().size()) {
                        checklistTypeCode = checklistTypeCode + ", ";
                    }
                }

                // Closed whether or not a row matched, so every pass releases its cursor.
                if (cursor != null) {
                    cursor.close();
                }
                count++;
            }

        }
        checkListType.setText(checklistTypeCode);

    }

    /**
     * Resolves the visit's make id and make/model ids, scoped to the dmsCustomerId from
     * preferences, and shows the first match of each; a null or empty result shows "Other"
     * instead.
     */
    private void getMakeAndModel() {
        ArrayList<KeyValuePair> makeValues = VehicleMakeMasterDBTable.getMakeFromId(db, mTaskList.getvEHICLEMAKEID(), dmsCustomerId);
        ArrayList<CGVehicle> modelValues = VehicleModelMasterDBTable.getModelFromMakeIdModelId(db, mTaskList.getvEHICLEMAKEID(), mTaskList.getvEHICLEMODELID(), dmsCustomerId);
        if (makeValues != null && makeValues.size() > 0) {
            make.setText(makeValues.get(0).getValue());
        } else {
            make.setText("Other");
        }
        if (modelValues != null && modelValues.size() > 0) {
            model.setText(modelValues.get(0).getModel());
        } else {
            model.setText("Other");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_car_fuel_type) {
            if (checkedId == R.id.rb_car_fuel_petrol) {
                selectedFuelType = "Petrol";
            } else if (checkedId == R.id.rb_car_fuel_diesel) {
                selectedFuelType = "Diesel";
            }

        } else if (group.getId() == R.id.rg_transmission_type) {
            if (checkedId == R.id.rb_trans_manual) {
                selectedTransmissionType = "Manual";
            } else if (checkedId == R.id.rb_trans_auto) {
                selectedTransmissionType = "Auto";
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_button) {
            if (TextUtils.isEmpty(selectedFuelType)) {
                Toast.makeText(getActivity(), "Please select Fuel type", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(selectedTransmissionType)) {
                Toast.makeText(getActivity(), "Please select Transmission type", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checklistTypes.isEmpty()) {
                Toast.makeText(getActivity(), "No checklist type found for this visit", Toast.LENGTH_SHORT).show();
                return;
            }
            VisitDetails visitDetails = new VisitDetails();
            // Inspection time is the current device time as year-month-day hour:minute:second in
            // the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            visitDetails.setVisitID(mTaskList.getVISITID());
            visitDetails.setInspectionPerformedTime(dateFormat.format(new Date()));
            visitDetails.setInspectorId(PrefUtils.getString(getActivity(), "userid"));
            visitDetails.setFuelType(selectedFuelType);
            visitDetails.setKmReading(mTaskList.getVEHICLEKMREADING());
            visitDetails.setTransmissionType(selectedTransmissionType);
            visitDetails.setVehicleRegNo(mTaskList.getVEHICLEREGNO());
            // Inspection type, visit status and an empty checklist version are fixed values for
            // this screen.
            visitDetails.setInspectionType("CAR_INSPECTION");
            visitDetails.setVisitStatus("INSPECTION_COMPLETED");
            visitDetails.setChecklistVersion("");
            // ManageRatingView compares it with CHK_LIST_EVEREST; like the franchise details, the
            // last checklist type of the visit.
            visitDetails.setChecklistCode(checklistTypes.get(checklistTypes.size() - 1).getId());
            // Request body for the later upload: credentials from preferences, the visit id, a
            // Parent object with status, km reading, transmission and fuel, and an empty PreReason
            // array.
            JSONObject details = new JSONObject();

            try {
                details.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                details.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                details.put("VISIT_ID", visitDetails.getVisitID());
                JSONObject parent = new JSONObject();
                parent.put("VISIT_STATUS", "INSPECTION_COMPLETED");
                parent.put("VEHICLE_KM_READING", visitDetails.getKmReading());
                parent.put("VEHICLE_TRANSMISSION_TYPE", visitDetails.getTransmissionType());
                parent.put("VEHICLE_FUEL_TYPE", visitDetails.getFuelType());
                details.put("Parent", parent);
                details.put("PreReason", new JSONArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ChecklistTypeList checklistTypeList = new ChecklistTypeList();
            checklistTypeList.setChecklistTypes(checklistTypes);
            // RatingActivity gets the checklist types and the visit as Gson JSON, the request as a
            // string, and count set to 1.
            Intent intent = new Intent(getActivity(), RatingActivity.class);
            intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
            intent.putExtra("visitDetails", new Gson().toJson(visitDetails, VisitDetails.class));
            intent.putExtra("uploadJSON", details.toString());
            intent.putExtra("count", 1);
            startActivity(intent);
        }
    }
}
