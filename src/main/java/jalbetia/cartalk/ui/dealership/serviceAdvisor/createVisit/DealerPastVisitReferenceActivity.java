/*
 * Shows a past visit's inspection report, received as a JSON string extra, as a stack of
 * collapsible cards inside one vertical container. onCreate sets up the toolbar and back button,
 * then populateChecklist walks the report's top-level keys and builds one card per section.
 * VisitDetails becomes a label/value card, and OBDChecklist becomes a diagnostic trouble code
 * card. MajorChecklist and MinorChecklist each pass through the same three steps:
 * sortResponseArray fills sortedArray, fetchChecklist loads that checklist's parameter definitions
 * from SQLite into dbChecklist, and addViews joins the two into rating rows. Because sortedArray
 * and dbChecklist are shared fields, the sort must run just before the fetch for the same
 * checklist. Cards appear in the order the report's keys are iterated.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.createVisit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener so that onClick can handle the bottom back button.
 */
public class DealerPastVisitReferenceActivity extends AppCompatActivity implements View.OnClickListener{

    static Logger log = Logger.getLogger(DealerPastVisitReferenceActivity.class);
    /**
     * Holds the entries of the checklist sorted most recently; each sortResponseArray call
     * replaces it, and addViews reads it.
     */
    private JSONArray sortedArray;
    /**
     * Maps a checklist parameter ID to an object under the KEY, PARAM_NAME, SUBSYSTEM_ID and
     * SECONDARY_DETAILS names. fetchChecklist adds to it and nothing clears it, so the minor
     * checklist's lookups can also match major entries loaded earlier.
     */
    JSONObject dbChecklist;
    LinearLayout inspectionParent;

    /**
     * One shared handle that handleVisitDetails and fetchChecklist each open and then close in
     * turn.
     */
    SQLiteDatabase db = null;

    private DatabaseHandler mDBHandler;
    String inspectionReportObj;
    /**
     * Property names used inside each dbChecklist entry.
     */
    public static final String PARAM_NAME = "paramName";
    public static final String KEY = "key";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    public static final String SUBSYSTEM_ID = "subsystemID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_estimation_reference);
        mDBHandler = new DatabaseHandler(this);
        dbChecklist = new JSONObject();

        // The whole report arrives as text and is parsed only in populateChecklist.
        inspectionReportObj = getIntent().getStringExtra("inspectionReport");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Blanks the default action bar title so that only the custom tv_title text is shown.
        getSupportActionBar().setTitle("");
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText("Previous Visit Details");

        inspectionParent = findViewById(R.id.post_inspection_parent);
        Button mBackButton = findViewById(R.id.button_back);
        mBackButton.setOnClickListener(this);

        // Runs after inspectionParent is looked up, because every card is added to it.
        populateChecklist();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes the screen, the same as the back button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Parses the report and sends each known section to its builder; unknown keys are ignored.
     */
    private void populateChecklist() {
        try {
            JSONObject reportJson = new JSONObject(inspectionReportObj);
            Iterator<?> keys = reportJson.keys();
            while( keys.hasNext() ) {
                String key = (String)keys.next();
                // This is a separate if statement, not part of the chain below, so a VisitDetails
                // key then fails every test in that chain and nothing else happens for it.
                if(TextUtils.equals(key,"VisitDetails"))
                    handleVisitDetails(reportJson.getJSONObject("VisitDetails"));
                if(TextUtils.equals(key,"MajorChecklist")) {
                    // Sorting must come first, since fetchChecklist ends by calling addViews,
                    // which renders whatever sortedArray holds.
                    sortResponseArray(reportJson.getJSONArray(key));
                    fetchChecklist("CHK_LIST_MAJOR");
                }
                else if(TextUtils.equals(key,"MinorChecklist")) {
                    sortResponseArray(reportJson.getJSONArray(key));
                    fetchChecklist("CHK_LIST_MINOR");
                }
                else if(TextUtils.equals(key,"OBDChecklist"))
                    handleOBDChecklist(reportJson.getJSONArray(key));
            }
        } catch (JSONException e) {
            // A JSON error stops the walk over the remaining keys, but cards already added stay on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Builds the visit summary card, with one label/value row for each recognised field, and adds
     * it to the container.
     */
    private void handleVisitDetails(JSONObject visitDetail) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.visit_details_parent_card, inspectionParent, false);
        LinearLayout visitParent = view.findViewById(R.id.visit_details);
        ImageView expandView = view.findViewById(R.id.expand_view);
        FrameLayout layoutTitle = view.findViewById(R.id.reference_layout_title);
        layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only GONE and VISIBLE are toggled, swapping the arrow icon to match; a panel in
                // any other visibility state is left unchanged.
                if(visitParent.getVisibility() == View.GONE){
                    visitParent.setVisibility(View.VISIBLE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                } else if(visitParent.getVisibility() == View.VISIBLE){
                    visitParent.setVisibility(View.GONE);
                    expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                }
            }
        });
        // Opened for advisor and technician name lookups and closed once every row has been built.
        db = mDBHandler.getReadableDatabase();
        Iterator<?> keys = visitDetail.keys();

        try {
            while( keys.hasNext() ) {
                String key = (String)keys.next();
                // The row is inflated before the key is checked, so a skipped key just throws its
                // inflated row away.
                View visitDetails = layoutInflater.inflate(R.layout.visit_details_item, visitParent, false);
                TextView keyText = visitDetails.findViewById(R.id.key);
                TextView valueText = visitDetails.findViewById(R.id.value);
                // The customer's remarks are not shown on this card.
                if(TextUtils.equals(key,"CUSTOMER_VOICE")) {
                    continue;
                }else if(TextUtils.equals(key,"VEHICLE_KM_READING")) {
                    keyText.setText(R.string.last_km);
                    valueText.setText(visitDetail.getString("VEHICLE_KM_READING")+" km");
                }else if(TextUtils.equals(key,"ASSIGNED_SA_USER_ID")) {
                    keyText.setText(R.string.attended_by);
                    // If no name is found for the user ID, or the name is empty, the raw ID is
                    // shown instead.
                    String advisorName = InspectorListDBTable.getNamefromUserId(db,visitDetail.getString("ASSIGNED_SA_USER_ID"));
                    if(TextUtils.isEmpty(advisorName)) {
                        valueText.setText(visitDetail.getString("ASSIGNED_SA_USER_ID"));
                    }else{
                        valueText.setText(advisorName);
                    }
                }else if(TextUtils.equals(key,"ASSIGNED_TECH_USER_ID")) {
                    keyText.setText(R.string.inspected_by);
                    String techName = InspectorListDBTable.getNamefromUserId(db,visitDetail.getString("ASSIGNED_TECH_USER_ID"));
                    if(TextUtils.isEmpty(techName)) {
                        valueText.setText(visitDetail.getString("ASSIGNED_TECH_USER_ID"));
                    }else{
                        valueText.setText(techName);
                    }
                }else if(TextUtils.equals(key,"CREATED_DATE")) {
                    keyText.setText(R.string.visit_date);
                    valueText.setText(visitDetail.getString("CREATED_DATE"));
                }else if(TextUtils.equals(key,"OUTLET_NAME")) {
                    keyText.setText(R.string.visited_outlet);
                    // The outlet name and address share one row, which is why OUTLET_ADDRESS is
                    // skipped as a key of its own. If the report has no address, getString throws
                    // and the catch below ends the loop.
                    valueText.setText(Utils.checkEmptyEntry(visitDetail.getString("OUTLET_NAME"))+"\n"+
                            Utils.checkEmptyEntry(visitDetail.getString("OUTLET_ADDRESS")));
                }else if(TextUtils.equals(key,"SERVICE_TYPE_CODE") || TextUtils.equals(key,"AUTOSOL_SERVICE_TYPE_CODE")
                    ||TextUtils.equals(key,"OUTLET_ADDRESS")) {
                    continue;
                }
                // A key that matches no branch still adds a row, with both texts left as the
                // layout defines them.
                visitParent.addView(visitDetails);
            }
        }catch (Exception ex){
            // An error ends the loop early; rows already built stay, the database is still closed,
            // and the card is still attached.
            ex.printStackTrace();
        }
        db.close();
        inspectionParent.addView(view);
    }

    /**
     * Builds the Diagnostic Report card, with one row per array element showing the trouble code,
     * its description and its fault intensity.
     */
    private void handleOBDChecklist(JSONArray obdChecklistArray) {
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checkListType = view.findViewById(R.id.text_checklist_type);
            checkListType.setText("Diagnostic Report");
            LinearLayout checklistParent = view.findViewById(R.id.checklist_details);
            ImageView expandView = view.findViewById(R.id.expand_view);
            FrameLayout layoutTitle = view.findViewById(R.id.reference_layout_title);
            layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(checklistParent.getVisibility() == View.GONE){
                        checklistParent.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if(checklistParent.getVisibility() == View.VISIBLE){
                        checklistParent.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            for(int i=0; i < obdChecklistArray.length();i++) {
                JSONObject checkObject = obdChecklistArray.getJSONObject(i);
                View child = layoutInflater.inflate(R.layout.estimate_obd_component, checklistParent, false);
                TextView obdCode = child.findViewById(R.id.rating_label_obd);
                obdCode.setText(checkObject.getString("DTC_CODE"));
                TextView obdDesc = child.findViewById(R.id.description_obd);
                obdDesc.setText(checkObject.getString("DTC_DESCRIPTION"));
                TextView severity = child.findViewById(R.id.severity_obd);
                severity.setText("Intensity : "+checkObject.getString("FAULT_INTENSITY"));
                checklistParent.addView(child);
            }
            // The card is attached only after every element has been rendered, so a missing field
            // in any element means no diagnostic card appears at all.
            inspectionParent.addView(view);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Copies the array into a list, sorts it in ascending string order of PARAM_RATING, and stores
     * the result in sortedArray. For example, ratings "3","1","0","2" come out as "0","1","2","3",
     * so red rows come before yellow and green rows.
     */
    private void sortResponseArray(JSONArray majorCheckList) throws JSONException
    {
        // A new array is made on each call, so rendering the minor checklist never reuses major
        // entries.
        sortedArray = new JSONArray();

        List<JSONObject> jsonList = new ArrayList<JSONObject>();
        int startIndex = 0;
        for (int i = 0; i < majorCheckList.length(); i++) {
            jsonList.add(majorCheckList.getJSONObject(i));
        }

        // Order entries by their rating string
        Collections.sort( jsonList, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "PARAM_RATING";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                // If a's rating is missing, both values stay empty and the pair compares equal. If
                // only b's rating is missing, a sorts after b.
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                }
                catch (JSONException e) {
                }
                return valA.compareTo(valB);
            }
        });

        // startIndex is 0 and the list has the same length as the input, so every entry is copied
        // over.
        for (int i = startIndex; i < majorCheckList.length(); i++)
        {
            sortedArray.put(jsonList.get(i));
        }
    }

    /**
     * Loads every checklist parameter row whose type code matches the argument into dbChecklist,
     * keyed by row ID, then renders the card for that checklist.
     */
    private void fetchChecklist(String checklistType) {
        try{
            db = mDBHandler.getWritableDatabase();
            String query = "SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , " +
                    InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , " +
                    InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName()+" , "+
                    InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName()+
                    " FROM inspectionChecklistTable WHERE " +
                    InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName()+
                    " = ?";
            // The type code is passed as a bound argument and not joined into the SQL text.
            Cursor cursor = db.rawQuery(query, new String[]{checklistType});
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject details = new JSONObject();
                details.put(KEY,cursor.getString(cursor
                        .getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                details.put(PARAM_NAME, cursor.getString(cursor
                        .getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                details.put(SUBSYSTEM_ID,cursor.getString(cursor
                        .getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                details.put(SECONDARY_DETAILS,cursor.getString(cursor
                        .getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                // A repeated ID replaces the earlier entry.
                dbChecklist.put(cursor.getString(cursor
                        .getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())),details);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs outside the try block, so the card is still built even if a JSON error stopped
        // loading partway.
        addViews(checklistType);
    }

    /**
     * Builds the Major or Minor checklist card from sortedArray, showing only entries that have a
     * loaded definition.
     */
    private void addViews(String checklistType){
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);

            TextView checkListType = view.findViewById(R.id.text_checklist_type);
            if(TextUtils.equals(checklistType,"CHK_LIST_MAJOR"))
                checkListType.setText("Major Checklist");
            else if(TextUtils.equals(checklistType,"CHK_LIST_MINOR"))
                checkListType.setText("Minor Checklist");

            LinearLayout checklistParent = view.findViewById(R.id.checklist_details);
            ImageView expandView = view.findViewById(R.id.expand_view);
            FrameLayout layoutTitle = view.findViewById(R.id.reference_layout_title);
            layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(checklistParent.getVisibility() == View.GONE){
                        checklistParent.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if(checklistParent.getVisibility() == View.VISIBLE){
                        checklistParent.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for(int i=0 ;i < sortedArray.length();i++){
                JSONObject checkObject = sortedArray.getJSONObject(i);
                // An entry is shown only when its PARAM_CODE is a key in dbChecklist and its
                // rating is not "0". Given the ascending sort, the "0" entries that come first are
                // all skipped.
                if(dbChecklist.has(checkObject.getString("PARAM_CODE")) && !TextUtils.equals(checkObject.getString("PARAM_RATING"),"0")) {
                    JSONObject dbData = dbChecklist.getJSONObject(checkObject.getString("PARAM_CODE"));
                    View child = layoutInflater.inflate(R.layout.estimate_rating_component, checklistParent, false);
                    LinearLayout ratingParent = child.findViewById(R.id.rating_component_parent);
                    // The parameter definition and its ID are attached as view tags.
                    ratingParent.setTag(dbData);
                    TextView textLabel = child.findViewById(R.id.rating_label);
                    textLabel.setText(dbData.getString(PARAM_NAME));
                    textLabel.setTag(dbData.getString(KEY));
                    RadioGroup ratingGroup = child.findViewById(R.id.rating_radio_group);
                    // Rating "3" checks green, "2" yellow and "1" red; any other value leaves the
                    // group unchecked.
                    if(TextUtils.equals(checkObject.getString("PARAM_RATING"),"3"))
                        ratingGroup.check(R.id.rating_green);
                    else if(TextUtils.equals(checkObject.getString("PARAM_RATING"),"2"))
                        ratingGroup.check(R.id.rating_yellow);
                    else if(TextUtils.equals(checkObject.getString("PARAM_RATING"),"1"))
                        ratingGroup.check(R.id.rating_red);
                    TextView ratingReason = child.findViewById(R.id.rating_reason);
                    // A reason is shown only when its code is non-empty, is not the text "null",
                    // and the rating is not green.
                    if(!TextUtils.isEmpty(checkObject.getString("RATING_REASON_CODE")) && !TextUtils.equals(checkObject.getString("RATING_REASON_CODE"),"null")
                        && !TextUtils.equals(checkObject.getString("PARAM_RATING"),"3")){
                        ratingReason.setVisibility(View.VISIBLE);
                    // SECONDARY_DETAILS is parsed as a JSON object that maps reason codes to
                    // display text. It is parsed even for "Other", so an unparseable value throws
                    // before the remarks can be used.
                    JSONObject details = new JSONObject(dbData.getString(SECONDARY_DETAILS));
                    // The reason code "Other" shows the free-text remarks instead of looking up
                    // the code.
                    if(TextUtils.equals(checkObject.getString("RATING_REASON_CODE"),"Other")){
                        ratingReason.setText(checkObject.getString("RATING_REASON_REMARKS"));}
                    else
                        ratingReason.setText(details.getString(checkObject.getString("RATING_REASON_CODE")));}
                    LinearLayout readingParent = child.findViewById(R.id.reading_section);
                    // A reading is shown only when it is non-empty, is not the text "null", and is
                    // not exactly "0.00". A value such as "0" or "0.0" still appears.
                    if(!TextUtils.isEmpty(checkObject.getString("MEASUREMENT_READING")) && !TextUtils.equals(checkObject.getString("MEASUREMENT_READING"),"null"))
                        if(!TextUtils.equals(checkObject.getString("MEASUREMENT_READING"),"0.00")){
                        readingParent.setVisibility(View.VISIBLE);
                        TextView readingText = child.findViewById(R.id.rating_reading);
                        String appendText = "";
                        // The unit depends on the parameter code. For example,
                        // MAJORCHK_BATTERY_VOLTAGE with reading "12.40" shows "12.40 volts", a
                        // tread code gets " mm", and every other code gets no unit.
                        if(TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_BATTERY_VOLTAGE") || TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_ALTERNATOR"))
                            appendText = " volts";
                        else if(TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_FRONT_TIRE_TREAD") || TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_REAR_TIRE_TREAD")
                                || TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_FRONT_BRAKE_PAD_DISC") || TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_REAR_BRAKE_PAD_DISC")
                                || TextUtils.equals(checkObject.getString("PARAM_CODE"),"MAJORCHK_BRAKE_SHOE_CONDITION") )
                            appendText = " mm";
                        readingText.setText(checkObject.getString("MEASUREMENT_READING")+appendText);
                        }
                    // The row is added only if nothing above it threw.
                    checklistParent.addView(child);
                }
            }
            inspectionParent.addView(view);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (view.getId()){
            case R.id.button_back:
                finish();
                break;
        }
    }
}
