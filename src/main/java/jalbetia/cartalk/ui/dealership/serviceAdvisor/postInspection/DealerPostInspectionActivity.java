/*
 * Loads a service visit's stored inspection report, shows it as rated checklist cards and a
 * diagnostic card, lets an advisor adjust the ratings, then saves the result as the
 * post-inspection report. onCreate first reads a subsystem lookup from the local database, then
 * asks HTTPService for the report. getInspectionReportReceiver passes the reply to
 * populateChecklist, which, for each major or minor array, sorts rows into sortedArray, loads
 * matching local rows into dbChecklist and builds a card through addViews. The Next button leads
 * to uploadJSON, which reads the checked radios back from the cards on screen, scores and averages
 * them, and posts them. saveInspectionReportReceiver then returns to the advisor home screen.
 */
package jalbetia.cartalk.ui.dealership.serviceAdvisor.postInspection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.db.SubsystemMapDBTable;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.ui.dealership.serviceAdvisor.landing.DealerSAHomeActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one work-list item taken from the intent extra selectedWorkListItem; it handles its
 * own Next button through onClick.
 */
public class DealerPostInspectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag values matched against the checked radio button's tag in uploadJSON, which scores red as
     * 1, yellow as 2 and green as 3.
     */
    public static final String RED_RADIO = "RedRadio";
    public static final String YELLOW_RADIO = "YellowRadio";
    public static final String GREEN_RADIO = "GreenRadio";
    static Logger log = Logger.getLogger(DealerPostInspectionActivity.class);
    /**
     * Holds the cards. uploadJSON reads the ratings back from its children, so these views are the
     * form state.
     */
    LinearLayout inspectionParent;
    /**
     * Local checklist rows keyed by their ID column. fetchChecklist fills it and nothing clears
     * it, so once both checklists load it holds major and minor rows together.
     */
    JSONObject dbChecklist;
    private SaWorklist selectedWorkListItem;
    /**
     * Set once the report contained a MajorChecklist or MinorChecklist key; onClick uses it to
     * decide whether to confirm before saving untouched ratings.
     */
    private boolean hasMajorMinor;
    private DatabaseHandler mDBHandler;
    /**
     * Created and shown in fetchInspectionChecklist and reused by uploadJSON, so uploadJSON
     * depends on the fetch having run first.
     */
    private ProgressDialog dialog;
    /**
     * Rows of the checklist array sorted most recently. addViews reads it, so sortResponseArray
     * must run right before each fetchChecklist call.
     */
    private JSONArray sortedArray;
    /**
     * Maps a subsystem ID to an object holding its ID, code and checklist type code; uploadJSON
     * uses the code to name each major-checklist subsystem rating.
     */
    private JSONObject subSystemMap;
    /**
     * Set by any radio group change listener. Listeners are attached after the preset check()
     * calls, so loading stored ratings never sets it.
     */
    boolean isRatingChanged = false;
    /**
     * Shared handle that each local query opens and closes again.
     */
    SQLiteDatabase db = null;
    /**
     * Keys used inside the JSON objects built from local table rows, which are attached to views
     * as tags and parsed back on upload.
     */
    public static final String KEY = "key",
            PARAM_NAME = "paramName",
            SUBSYSTEM_ID = "subsystemID",
            SECONDARY_DETAILS = "secondaryDetails",
            SUBSYSTEM_CODE = "subsystemCode",
            CHECKLIST_TYPE_CODE = "checklistType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgpost_inspection);
        hasMajorMinor = false;
        mDBHandler = new DatabaseHandler(this);
        dbChecklist = new JSONObject();
        subSystemMap = new JSONObject();
        // Must be present: the fetch, populateChecklist and uploadJSON all read the visit ID or
        // OBD status from it.
        selectedWorkListItem = (SaWorklist) getIntent().getSerializableExtra("selectedWorkListItem");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.tv_title);
        toolbarTitle.setText("Post Inspection Checklist");
        inspectionParent = findViewById(R.id.post_inspection_parent);
        Button nextButton = findViewById(R.id.button_post_insp_next);
        nextButton.setOnClickListener(this);
        // The subsystem map is read synchronously before the network request starts, so it is
        // filled before any upload can run.
        getSubsystemMap();
        fetchInspectionChecklist();
    }

    /**
     * Copies every row of SubsystemMapTable into subSystemMap, keyed by subsystem ID; if an ID
     * repeats, the row read last wins.
     */
    private void getSubsystemMap() {
        try {
            db = mDBHandler.getWritableDatabase();
            String selectQuery = "SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName() + " , "
                    + SubsystemMapDBTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " "
                    + "FROM SubsystemMapTable";
            Cursor cursor = db.rawQuery(selectQuery, null);
            // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and the map stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject temp = new JSONObject();
                temp.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName())));
                temp.put(SUBSYSTEM_CODE, cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())));
                temp.put(CHECKLIST_TYPE_CODE, cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.CHECKLIST_TYPE_CODE.getmColumnName())));
                subSystemMap.put(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName())), temp);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without saving anything.
        if ( item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a non-cancelable progress dialog and asks HTTPService to post the user name, token and
     * visit ID to getinspectionreport.php. The reply arrives on getInspectionReportReceiver, which
     * dismisses the dialog.
     */
    private void fetchInspectionChecklist() {
        try {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("Loading data, please wait…");
            dialog.show();
            JSONObject json = new JSONObject();
            json.put("UserName", PrefUtils.getString(this, "userid"));
            json.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            json.put("VISIT_ID", selectedWorkListItem.getVisitId());
            // Requests the report stored under mode PRE_INSPECTION; its ratings are what addViews
            // presets on the radio groups.
            json.put("INSPECTION_MODE", "PRE_INSPECTION");
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getInspectionReportReceiver);
            intent.putExtra("url", "getinspectionreport.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "getInspectionReport");
            intent.putExtra("json_request", json.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the fetch reply. INITIATE_REQUEST is ignored, and every other result code dismisses
     * the progress dialog.
     */
    ServerResultReceiver.Receiver getInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                // Placeholder used only in log text when the bundle has no string.
                final String NULL_RESPONSE = "Null ServerResponse";
                switch (resultCode) {
                    case ServerResultReceiver.SUCCESS_RESULT:
                        dialog.dismiss();
                        try {
                            // The RESULT string is parsed here and parsed again inside
                            // populateChecklist; if this parse throws, nothing is built and the
                            // screen stays empty.
                            JSONObject result = new JSONObject(resultData.getString("RESULT"));
                            final String responseString = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : NULL_RESPONSE;
                            log.info("Success getting inspection report " + responseString);
                            populateChecklist(result.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case ServerResultReceiver.FAILURE_RESULT:
                        log.info("Failure getting inspection report " + resultData.getInt("error_code"));
                        final String errorString = resultData.getString("error_message") != null ? resultData.getString("error_message") : NULL_RESPONSE;
                        log.info("Failure getting inspection report " + errorString);
                        dialog.dismiss();
                        try {
                            // A description of exactly 'No results found' is treated as an empty
                            // report, so only the OBD status card appears. Any other description
                            // is shown in a long toast.
                            JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                            if (errorObject.has("ErrorDescription")) {
                                if (TextUtils.equals(errorObject.getString("ErrorDescription"), "No results found")) {
                                    log.info("Error while getting inspection report " + errorObject.getString("ErrorDescription"));
                                    populateChecklist("");
                                } else {
                                    Toast.makeText(DealerPostInspectionActivity.this, "Error while getting inspection report " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                                    log.info("Error while getting inspection report " + errorObject.getString("ErrorDescription"));
                                }
                                // This break leaves the switch, so the reconnect toast below runs
                                // only when error_object is missing, unparsable or lacks
                                // ErrorDescription.
                                break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Error code 1000 adds a short prompt to reconnect to the internet.
                        if (resultData.getInt("error_code") == 1000) {
                            Toast.makeText(DealerPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Any unexpected result code just closes the dialog and logs it, building
                    // nothing.
                    default:
                        dialog.dismiss();
                        log.info("Failure getting inspection report No result Code satisfied");
                        break;
                }
            }
        }
    };

    /**
     * An empty result builds only the diagnostic card from the work item's OBD status. A non-empty
     * one builds a card per MajorChecklist or MinorChecklist key, in the order keys() returns
     * them, and then adds the diagnostic card after them.
     */
    private void populateChecklist(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                // An empty or unrecognized OBD status adds no diagnostic card.
                if (!TextUtils.isEmpty(selectedWorkListItem.getObdStatus())) {
                    if (TextUtils.equals("DTC_CLEARED", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("DTCs have been cleared");
                    } else if (TextUtils.equals("DTC_NOT_PRESENT", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("No DTCs present");
                    } else if (TextUtils.equals("DTC_REQUESTED", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("DTCs requested");
                    } else if (TextUtils.equals("DTC_UNABLE_TO_READ", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("Unable to read DTCs");
                    } else if (TextUtils.equals("DTC_OBD_COMM_ERROR", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("OBD unable to communicate with ECU");
                    } else if (TextUtils.equals("DTC_READ_FINISHED", selectedWorkListItem.getObdStatus())) {
                        // With no report, a finished read shows only its status text, because
                        // there are no DTC rows to list.
                        handleOBDStatus("DTC read finished");
                    }
                }
            } else {
                JSONObject mainJSON = new JSONObject(result);
                JSONObject checklistJSON;
                Iterator<String> keySet = mainJSON.keys();
                while (keySet.hasNext()) {
                    // Keys other than the two checklist names are ignored here; OBDChecklist is
                    // read after the loop.
                    String key = keySet.next().toString();
                    if (TextUtils.equals(key, "MajorChecklist")) {
                        hasMajorMinor = true;
                        checklistJSON = mainJSON;
                        // The array is sorted into sortedArray right before fetchChecklist builds
                        // its card, because addViews reads whichever array was sorted last.
                        JSONArray dbResponse = checklistJSON.getJSONArray(key);
                        sortResponseArray(dbResponse);
                        fetchChecklist("CHK_LIST_MAJOR");
                    } else if (TextUtils.equals(key, "MinorChecklist")) {
                        hasMajorMinor = true;
                        checklistJSON = mainJSON;
                        JSONArray dbResponse = checklistJSON.getJSONArray(key);
                        sortResponseArray(dbResponse);
                        fetchChecklist("CHK_LIST_MINOR");
                    }
                }
                if (!TextUtils.isEmpty(selectedWorkListItem.getObdStatus())) {
                    if (TextUtils.equals("DTC_CLEARED", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("DTCs have been cleared");
                    } else if (TextUtils.equals("DTC_NOT_PRESENT", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("No DTCs present");
                    } else if (TextUtils.equals("DTC_REQUESTED", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("DTCs requested");
                    } else if (TextUtils.equals("DTC_UNABLE_TO_READ", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("Unable to read DTCs");
                    } else if (TextUtils.equals("DTC_OBD_COMM_ERROR", selectedWorkListItem.getObdStatus())) {
                        handleOBDStatus("OBD unable to communicate with ECU");
                    } else if (TextUtils.equals("DTC_READ_FINISHED", selectedWorkListItem.getObdStatus()) && mainJSON.has("OBDChecklist")) {
                        handleOBDChecklist(mainJSON.getJSONArray("OBDChecklist"));
                    }
                }
            }
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
    }

    /**
     * Replaces sortedArray with the rows of dbResponse ordered by their PARAM_RATING string. With
     * single-digit ratings, '0' rows come first, then '1', '2' and '3', so each card lists
     * unrated, then red, yellow and green rows.
     */
    private void sortResponseArray(JSONArray dbResponse) throws JSONException {
        sortedArray = new JSONArray();
        List<JSONObject> jsonList = new ArrayList<JSONObject>();
        for (int i = 0; i < dbResponse.length(); i++) {
            jsonList.add(dbResponse.getJSONObject(i));
        }
        Collections.sort(jsonList, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "PARAM_RATING";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                // A row without PARAM_RATING keeps the empty string here, so it sorts ahead of
                // every rated row.
                String valA = new String();
                String valB = new String();
                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                } catch (JSONException e) {
                    // a missing rating sorts as an empty string
                }
                return valA.compareTo(valB);
            }
        });

        for (int i = 0; i < dbResponse.length(); i++) {
            sortedArray.put(jsonList.get(i));
        }
    }

    /**
     * Loads every local checklist row of the given type into dbChecklist, then calls addViews even
     * after a JSON error, so the card is built from whatever rows were loaded.
     */
    private void fetchChecklist(String checklistType) {
        try {
            db = mDBHandler.getWritableDatabase();
            String selectQuery = "SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " "
                    + "FROM inspectionChecklistTable WHERE " + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = '" + checklistType + "'";
            Cursor cursor = db.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject temp = new JSONObject();
                temp.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                temp.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                temp.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                temp.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                // Rows are keyed by ID. addViews looks server rows up by PARAM_CODE, so a server
                // row shows only when its PARAM_CODE equals a local ID.
                dbChecklist.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), temp);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        // The card is built from sortedArray as it stands at this point, which is why the sort
        // must come first.
        addViews(checklistType);
    }

    /**
     * Builds one collapsible card for the given type from sortedArray and skips server rows that
     * have no matching local row. Rows rated '0' are added hidden with no preset radio; other rows
     * show their rating, plus any reason and measurement.
     */
    private void addViews(String checklistType) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View temp = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistTitle = temp.findViewById(R.id.text_checklist_type);
            if (TextUtils.equals(checklistType, "CHK_LIST_MAJOR")) {
                checklistTitle.setText("Major Checklist");
                // uploadJSON tells cards apart by their title text, not by this tag.
                checklistTitle.setTag(checklistType);
            } else if (TextUtils.equals(checklistType, "CHK_LIST_MINOR")) {
                checklistTitle.setText("Minor Checklist");
            }
            LinearLayout componentParent = temp.findViewById(R.id.checklist_details);
            ImageView expandView = temp.findViewById(R.id.expand_view);
            FrameLayout headingParent = temp.findViewById(R.id.reference_layout_title);
            // Tapping the heading toggles the row list between shown and hidden and flips the
            // arrow icon. A list in any other visibility state is left as it is.
            headingParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (componentParent.getVisibility() == View.GONE) {
                        componentParent.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (componentParent.getVisibility() == View.VISIBLE) {
                        componentParent.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            // Rows come in sortedArray order, so the card keeps the rating-based ordering.
            for (int i = 0; i < sortedArray.length(); i++) {
                JSONObject obj = sortedArray.getJSONObject(i);
                if (dbChecklist.has(obj.getString("PARAM_CODE"))) {
                    // Unrated rows stay in the card but hidden, so uploadJSON still visits them
                    // and sends '0' for each one with no checked radio.
                    if (TextUtils.equals(obj.getString("PARAM_RATING"), "0")) {
                        JSONObject componentTag = dbChecklist.getJSONObject(obj.getString("PARAM_CODE"));
                        View componentChild = inflater.inflate(R.layout.pdc_rating_component, componentParent, false);
                        LinearLayout subChild = componentChild.findViewById(R.id.rating_component_parent);
                        // The tag carries the local row (key, name, subsystem ID, secondary
                        // details), which uploadJSON parses back to build the upload.
                        subChild.setTag(componentTag);
                        TextView ratingLabel = componentChild.findViewById(R.id.rating_label);
                        ratingLabel.setText(componentTag.getString(PARAM_NAME));
                        ratingLabel.setTag(componentTag.getString(KEY));
                        componentChild.setVisibility(View.GONE);
                        componentParent.addView(componentChild);
                    } else {
                        JSONObject componentTag = dbChecklist.getJSONObject(obj.getString("PARAM_CODE"));
                        View componentChild = inflater.inflate(R.layout.pdc_rating_component, componentParent, false);
                        LinearLayout subChild = componentChild.findViewById(R.id.rating_component_parent);
                        subChild.setTag(componentTag);
                        TextView ratingLabel = componentChild.findViewById(R.id.rating_label);
                        ratingLabel.setText(componentTag.getString(PARAM_NAME));
                        ratingLabel.setTag(componentTag.getString(KEY));
                        final RadioGroup ratingRadio = componentChild.findViewById(R.id.rating_radio_group);
                        // A green row is locked: a click on any of its buttons checks green again
                        // and shows a toast.
                        if (TextUtils.equals(obj.getString("PARAM_RATING"), "3")) {
                            ratingRadio.check(R.id.rating_green);
                            for (int a = 0; a < ratingRadio.getChildCount(); a++) {
                                RadioButton button = (RadioButton) ratingRadio.getChildAt(a);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ratingRadio.check(R.id.rating_green);
                                        Toast.makeText(DealerPostInspectionActivity.this, "Ratings can only be changed to Green", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (TextUtils.equals(obj.getString("PARAM_RATING"), "2")) {
                            ratingRadio.check(R.id.rating_yellow);
                        } else if (TextUtils.equals(obj.getString("PARAM_RATING"), "1")) {
                            ratingRadio.check(R.id.rating_red);
                        }
                        // Attached only after the preset check() above, so restoring a stored
                        // rating does not count as a change.
                        ratingRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (group.getId() == R.id.rating_radio_group) {
                                    isRatingChanged = true;
                                }
                            }
                        });
                        TextView ratingReason = componentChild.findViewById(R.id.rating_reason);
                        // A reason shows only when RATING_REASON_CODE is non-empty and not the
                        // text 'null'. 'Other' shows the free-text remarks. Any other code is
                        // looked up as a key in the row's SECONDARY_DETAILS JSON, and a missing
                        // key throws and drops this whole card.
                        if (!TextUtils.isEmpty(obj.getString("RATING_REASON_CODE")) && !TextUtils.equals(obj.getString("RATING_REASON_CODE"), "null")) {
                            ratingReason.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = new JSONObject(componentTag.getString(SECONDARY_DETAILS));
                            if (TextUtils.equals(obj.getString("RATING_REASON_CODE"), "Other")) {
                                ratingReason.setText(obj.getString("RATING_REASON_REMARKS"));
                            } else {
                                ratingReason.setText(jsonObject.getString(obj.getString("RATING_REASON_CODE")));
                            }
                        }
                        LinearLayout readingParent = componentChild.findViewById(R.id.reading_section);
                        // Readings that are empty, 'null' or exactly '0.00' stay hidden. Example:
                        // MAJORCHK_BATTERY_VOLTAGE with reading '12.60' shows '12.60 volts'; the
                        // tread and brake codes get ' mm'; any other code shows the bare number.
                        if (!TextUtils.isEmpty(obj.getString("MEASUREMENT_READING")) && !TextUtils.equals(obj.getString("MEASUREMENT_READING"), "null") && !TextUtils.equals(obj.getString("MEASUREMENT_READING"), "0.00")) {
                            readingParent.setVisibility(View.VISIBLE);
                            TextView readingView = componentChild.findViewById(R.id.rating_reading);
                            String unit = "";
                            if (TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_BATTERY_VOLTAGE") ||
                                    TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_ALTERNATOR")) {
                                unit = " volts";
                            } else if (TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_FRONT_TIRE_TREAD") ||
                                    TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_REAR_TIRE_TREAD") ||
                                    TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_FRONT_BRAKE_PAD_DISC") ||
                                    TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_REAR_BRAKE_PAD_DISC") ||
                                    TextUtils.equals(obj.getString("PARAM_CODE"), "MAJORCHK_BRAKE_SHOE_CONDITION")) {
                                unit = " mm";
                            }
                            readingView.setText(obj.getString("MEASUREMENT_READING") + unit);
                        }
                        componentParent.addView(componentChild);
                    }
                }
            }
            // The card is added only after all its rows are built, so an exception partway drops
            // the whole card.
            inspectionParent.addView(temp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds a diagnostic card with one line of status text in red at normal weight; the description
     * and severity fields are hidden.
     */
    private void handleOBDStatus(String obdStatus) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View temp = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistTitle = temp.findViewById(R.id.text_checklist_type);
            checklistTitle.setText(getResources().getString(R.string.diagnostic_report));
            LinearLayout componentParent = temp.findViewById(R.id.checklist_details);
            ImageView expandView = temp.findViewById(R.id.expand_view);
            FrameLayout headingParent = temp.findViewById(R.id.reference_layout_title);
            headingParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (componentParent.getVisibility() == View.GONE) {
                        componentParent.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (componentParent.getVisibility() == View.VISIBLE) {
                        componentParent.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            View componentChild = inflater.inflate(R.layout.estimate_obd_component, componentParent, false);
            TextView paramName = componentChild.findViewById(R.id.rating_label_obd);
            paramName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            paramName.setTypeface(null, Typeface.NORMAL);
            paramName.setText(obdStatus);
            TextView description = componentChild.findViewById(R.id.description_obd);
            description.setVisibility(View.GONE);
            TextView severity = componentChild.findViewById(R.id.severity_obd);
            severity.setVisibility(View.GONE);
            componentParent.addView(componentChild);
            inspectionParent.addView(temp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds a diagnostic card with one row per DTC entry, showing DTC_CODE, DTC_DESCRIPTION and
     * FAULT_INTENSITY. An entry missing any of those keys throws, and the card is not added.
     */
    private void handleOBDChecklist(JSONArray obdResponse) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View temp = inflater.inflate(R.layout.estimation_parent_card, inspectionParent, false);
            TextView checklistTitle = temp.findViewById(R.id.text_checklist_type);
            checklistTitle.setText(getResources().getString(R.string.diagnostic_report));
            LinearLayout componentParent = temp.findViewById(R.id.checklist_details);
            ImageView expandView = temp.findViewById(R.id.expand_view);
            FrameLayout headingParent = temp.findViewById(R.id.reference_layout_title);
            headingParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (componentParent.getVisibility() == View.GONE) {
                        componentParent.setVisibility(View.VISIBLE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (componentParent.getVisibility() == View.VISIBLE) {
                        componentParent.setVisibility(View.GONE);
                        expandView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });
            // An empty array still adds the card, with a heading and no rows.
            for (int i = 0; i < obdResponse.length(); i++) {
                JSONObject obj = obdResponse.getJSONObject(i);
                View componentChild = inflater.inflate(R.layout.estimate_obd_component, componentParent, false);
                TextView paramName = componentChild.findViewById(R.id.rating_label_obd);
                paramName.setText(obj.getString("DTC_CODE"));
                TextView description = componentChild.findViewById(R.id.description_obd);
                description.setText(obj.getString("DTC_DESCRIPTION"));
                TextView severity = componentChild.findViewById(R.id.severity_obd);
                severity.setText("Intensity : " + obj.getString("FAULT_INTENSITY"));
                componentParent.addView(componentChild);
            }
            inspectionParent.addView(temp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the Next button. When major or minor ratings are on screen and none was touched, it
     * asks for confirmation first; otherwise it saves straight away.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_post_insp_next) {
            // With only a diagnostic card there is nothing to rate, so saving goes ahead without
            // asking.
            if (hasMajorMinor && !isRatingChanged){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Don't want to change any rating?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadJSON();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining just closes the prompt and leaves the form editable.
                        dialog.dismiss();
                    }
                });
                builder.show();
            }else {
                uploadJSON();
            }
        }
    }

    /**
     * Rebuilds the report from the cards on screen and posts it, with VISIT_STATUS
     * POST_INSPECTION_COMPLETED, to saveinspectionreport.php. Any exception while building stops
     * the upload, hides the dialog and shows an error toast.
     */
    public void uploadJSON() {
        JSONObject json = new JSONObject();
        try {
            // Reuses the dialog created in fetchInspectionChecklist.
            dialog.setMessage("Saving data, please wait…");
            dialog.show();
            json.put("UserName", PrefUtils.getString(this, "userid"));
            json.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            json.put("VISIT_ID", selectedWorkListItem.getVisitId());
            JSONObject parent = new JSONObject();
            parent.put("VISIT_STATUS", "POST_INSPECTION_COMPLETED");
            json.put("Parent", parent);
            for (int i = 0; i < inspectionParent.getChildCount(); i++) {
                // Both maps are per card and keyed by subsystem ID: subsystemRating counts rows
                // with a checked radio, and subsystemMark sums their scores.
                HashMap<String,Float> subsystemRating = new HashMap<String,Float>();
                HashMap<String,Float> subsystemMark = new HashMap<String,Float>();
                JSONArray jsonArray = new JSONArray();
                JSONObject tempJSON = new JSONObject();
                View temp = inspectionParent.getChildAt(i);
                TextView checklistTitle = temp.findViewById(R.id.text_checklist_type);
                // Cards titled 'Diagnostic Report' have no radio rows, so they are skipped.
                if (!TextUtils.equals(checklistTitle.getText().toString(), "Diagnostic Report")) {
                    float totalRating = 0, totalPossibleRating = 0;
                    LinearLayout componentParent = temp.findViewById(R.id.checklist_details);
                    for (int j = 0; j < componentParent.getChildCount(); j++) {
                        View componentChild = componentParent.getChildAt(j);
                        // Each row's tag is its local row JSON: KEY gives the parameter code and
                        // SUBSYSTEM_ID gives its group.
                        JSONObject componentTag = new JSONObject(componentChild.getTag().toString());
                        final RadioGroup ratingRadio = componentChild.findViewById(R.id.rating_radio_group);
                        // Resolves to null when no button in the group is checked, which is the
                        // case for hidden unrated rows.
                        RadioButton ratingRadioChecked = ratingRadio.findViewById(ratingRadio.getCheckedRadioButtonId());
                        String subSystemID = componentTag.getString(SUBSYSTEM_ID);
                        // the parameter code follows a 9-character prefix in the checklist key
                        String paramCode = componentTag.getString(KEY).substring(9);
                        float increment = 0, paramMark = 0;
                        if (subsystemRating.get(subSystemID) != null) {
                            increment = subsystemRating.get(subSystemID);
                        }
                        if (subsystemMark.get(subSystemID) != null) {
                            paramMark = subsystemMark.get(subSystemID);
                        }
                        // The count goes up for every row and back down when nothing is checked,
                        // so an unchecked row sends '0' and stays out of the average. Example: two
                        // green rows and one unchecked row in one subsystem leave count 2 and mark
                        // 6.
                        increment += 1;
                        if (ratingRadioChecked == null) {
                            tempJSON.put(paramCode, "0");
                            increment -= 1;

                        } else if (TextUtils.equals(ratingRadioChecked.getTag().toString(), RED_RADIO)) {
                            paramMark += 1;
                            tempJSON.put(paramCode, "1");
                        } else if (TextUtils.equals(ratingRadioChecked.getTag().toString(), YELLOW_RADIO)) {
                            paramMark += 2;
                            tempJSON.put(paramCode, "2");
                        } else if (TextUtils.equals(ratingRadioChecked.getTag().toString(), GREEN_RADIO)) {
                            paramMark += 3;
                            tempJSON.put(paramCode, "3");
                        }
                        subsystemRating.put(subSystemID, increment);
                        subsystemMark.put(subSystemID, paramMark);
                    }
                    tempJSON.put("VISIT_ID", selectedWorkListItem.getVisitId());
                    tempJSON.put("INSPECTION_TYPE", "CAR_INSPECTION");
                    // The timestamp uses the device clock and the default locale.
                    tempJSON.put("INSPECTION_PERFORMED_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                    // Each branch stores a one-element array built from this card; a second card
                    // with the same title would replace the earlier array.
                    if (TextUtils.equals(checklistTitle.getText().toString(), "Minor Checklist")) {
                        tempJSON.put("CHECKLIST_VERSION", PrefUtils.getString(this, "inspectionChecklistVersion"));
                        Iterator<String> subsystemIDs = subsystemRating.keySet().iterator();
                        while(subsystemIDs.hasNext()) {
                            String subsystemID = subsystemIDs.next().toString();
                            // Counts and marks are summed across all subsystems, so every rated
                            // row weighs the same regardless of its subsystem.
                            float cumulitiveAddup = subsystemRating.get(subsystemID);
                            totalPossibleRating += cumulitiveAddup;
                            float cumulitiveMark = subsystemMark.get(subsystemID);
                            totalRating += cumulitiveMark;
                        }
                        // Average of all rated rows on a 1 to 3 scale. Example: subsystem A has
                        // green and yellow (mark 5, count 2), B has one red (mark 1, count 1), so
                        // 6 / 3 = 2.0. With no rated rows the result is 0.
                        tempJSON.put("OVERALL_RATING", String.valueOf(totalPossibleRating > 0 ? totalRating/totalPossibleRating : 0));
                        jsonArray.put(tempJSON);
                        json.put("PostMinorChecklist", jsonArray);
                    } else if (TextUtils.equals(checklistTitle.getText().toString(), "Major Checklist")) {
                        // Major ratings are averaged per subsystem and sent as
                        // '<SUBSYSTEM_CODE>_RATING'. A subsystem ID missing from subSystemMap
                        // throws and aborts the whole upload.
                        Iterator<String> subsystemIDs = subsystemRating.keySet().iterator();
                        while (subsystemIDs.hasNext()) {
                            String subsystemID = subsystemIDs.next().toString();
                            JSONObject subsystemJSON = subSystemMap.getJSONObject(subsystemID);
                            // A subsystem whose rows are all unchecked gets mean 0 instead of NaN.
                            float mean = subsystemRating.get(subsystemID) > 0 ? subsystemMark.get(subsystemID)/subsystemRating.get(subsystemID) : 0;
                            totalRating += mean;
                            tempJSON.put(subsystemJSON.get(SUBSYSTEM_CODE)+"_RATING", String.valueOf(mean));
                        }
                        // Sum of the subsystem means divided by 10.0. Example: means 3.0 and 2.0
                        // give OVERALL_RATING '0.5'.
                        tempJSON.put("OVERALL_RATING", String.valueOf(totalRating/10.0));
                        tempJSON.put("CHECKLIST_VERSION", PrefUtils.getString(this, "inspectionChecklistVersion"));
                        jsonArray.put(tempJSON);
                        json.put("PostMajorChecklist", jsonArray);
                    }
                }
            }
            // Same service hand-off as the fetch; the reply goes to saveInspectionReportReceiver,
            // which dismisses the dialog.
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(saveInspectionReportReceiver);
            intent.putExtra("url", "saveinspectionreport.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "saveInspectionReport");
            intent.putExtra("json_request", json.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(DealerPostInspectionActivity.this, "Error while saving inspection report", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the save reply. On success it shows a toast and opens the advisor home screen. On
     * failure it shows the server's description, or else a generic message, plus a reconnect hint
     * for error code 1000.
     */
    ServerResultReceiver.Receiver saveInspectionReportReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                final String NULL_RESPONSE = "Null ServerResponse";
                switch (resultCode) {
                    case ServerResultReceiver.SUCCESS_RESULT:
                        dialog.dismiss();
                        try {
                            final String responseString = resultData.getString("RESULT") != null ? resultData.getString("RESULT") : NULL_RESPONSE;
                            log.info("Success saving inspection report " + responseString);
                            Toast.makeText(DealerPostInspectionActivity.this, "Checklist uploaded successfully", Toast.LENGTH_SHORT).show();
                            // NEW_TASK together with CLEAR_TASK clears the current task, so this
                            // screen is gone and Back does not return to it.
                            Intent sa_intent = new Intent(DealerPostInspectionActivity.this, DealerSAHomeActivity.class);
                            sa_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sa_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(sa_intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case ServerResultReceiver.FAILURE_RESULT:
                        log.info("Failure saving inspection report " + resultData.getInt("error_code"));
                        final String errorString = resultData.getString("error_message") != null ? resultData.getString("error_message") : NULL_RESPONSE;
                        log.info("Failure saving inspection report " + errorString);
                        dialog.dismiss();
                        try {
                            JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                            if (errorObject.has("ErrorDescription")) {
                                Toast.makeText(DealerPostInspectionActivity.this, "Error while saving inspection report " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                                log.info("Error while saving inspection report " + errorObject.getString("ErrorDescription"));
                                // This break leaves the switch, skipping the generic toast below.
                                break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Toast.makeText(DealerPostInspectionActivity.this, "Error while saving inspection report", Toast.LENGTH_LONG).show();
                        if (resultData.getInt("error_code") == 1000) {
                            Toast.makeText(DealerPostInspectionActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        dialog.dismiss();
                        log.info("Failure saving inspection report No result Code satisfied");
                        break;
                }
            }
        }
    };
}
