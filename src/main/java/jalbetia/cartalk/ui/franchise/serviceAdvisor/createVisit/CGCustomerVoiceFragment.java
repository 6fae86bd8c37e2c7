/*
 * Collects the customer-voice step of a visit: a description typed in or dictated through the
 * platform speech recognizer, checklist-type checkboxes, cascading doc, job, repair and service
 * type spinners, and an assigned technician. onCreateView reads the arguments packed by
 * newInstance, and onActivityCreated builds the checkboxes and then runs getVoiceDataFromDB,
 * setupDbData and setupSpinners in that order, because the last two read the draft that the first
 * one loads. Choosing a doc type reloads the repair types, and choosing a repair type reloads the
 * service types, both through onItemSelected. onPause saves the current input as an unvalidated
 * draft, while submit validates it, merges it with data from earlier pages and opens the next
 * page. getParentObject rebuilds the shared checkListTypeArr, so it must run before
 * getChecklistTypes.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.dmsmaster.DocTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.JobTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.RepairTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.ServiceTypeMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CustomSearchListDialog;
import jalbetia.cartalk.util.ui.SearchListAdapter;
import jalbetia.cartalk.util.ui.SpinnerAdapter;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, speech results, touches on the record button and
 * spinner selections, and each handler picks its branch by view id.
 */
public class CGCustomerVoiceFragment extends Fragment implements View.OnClickListener, RecognitionListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener {

    static Logger log = Logger.getLogger(CGCustomerVoiceFragment.class.getName());
    private View mRootView;
    private EditText customerVoice;
    private LinearLayout checklistTypeParent;
    private Spinner docType, jobType, repairType, serviceType;
    private Button submitButton;
    private ImageButton recordButton ;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    /**
     * The visit being created; its id, status and metadata are read in most methods, so it must be
     * set by onCreateView before anything else runs.
     */
    SaWorklist task;
    private GateInDetails gateInDetails;
    /**
     * Each operation reopens the database from this handler and closes it afterwards;
     * onItemSelected reuses the handler created by setupSpinners or onPause.
     */
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    /**
     * Position of this page in the create-visit flow; submit starts the next page with this value
     * plus one.
     */
    private int pageNumber;
    /**
     * JSON array text from an earlier page, parsed only on submit; text that is not an array makes
     * that parse throw, the exception is caught and no navigation happens.
     */
    private String inventoryChecklist;
    private String fuelLevel;
    private TextView tv_assign_selection;
    private SearchListAdapter assignSearchListAdapter;
    /**
     * User id of the chosen technician, set from the restored draft or a dialog pick; it is null
     * until then, and org.json drops a key whose value is null.
     */
    private String assignKey;
    private CustomSearchListDialog customSearchListDialog;
    private ArrayList<KeyValuePair> assignlList;
    /**
     * Checked checklist types as VISIT_ID/CHECKLIST_TYPE_CODE objects, rebuilt by every
     * getParentObject call and replaced by a sorted copy in sortChecklistArray.
     */
    private JSONArray checkListTypeArr;
    /**
     * True from the start of listening until ACTION_UP or onPause; submit is refused while it is
     * set.
     */
    private boolean recording;
    private ScrollView scrollView;
    /**
     * Saved draft holding the "Parent" and "dmsDetails" objects that getParentObject produced; it
     * is an empty object when the visit has no draft.
     */
    private JSONObject dbVoiceData;
    private JSONArray dbChecklistData;
    private String dentScratch;
    /**
     * Job type ids with the placeholder at index 0; positions used for setSelection are looked up
     * in this list.
     */
    private ArrayList<String> jobTypes;
    /**
     * Value from preferences that selects which repair and service type queries run in
     * onItemSelected.
     */
    private String dmsCustomerId;

    /**
     * Packs every argument into the bundle under keys that onCreateView reads back; the keys must
     * stay identical in both places.
     */
    public static CGCustomerVoiceFragment newInstance(SaWorklist param1, int pageNumber, String fuelLevel,
                                                      String inventoryChecklist, String dentScratch,
                                                      String inspectionReport, GateInDetails gateInDetails) {
        CGCustomerVoiceFragment fragment = new CGCustomerVoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", param1);
        args.putInt("createPageNumber", pageNumber);
        args.putString("fuelLevel", fuelLevel);
        args.putString("inventoryChecklist", inventoryChecklist);
        args.putString("dentScratch", dentScratch);
        args.putString("inspectionReport", inspectionReport);
        args.putSerializable("gateInDetails", gateInDetails);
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
        // Arguments are read here, so the fragment must be created through newInstance for
        // getArguments to hold these keys.
        mRootView = inflater.inflate(R.layout.fragment_cgcustomer_voice, container, false);
        task = (SaWorklist)getArguments().getSerializable("selectedTask");
        pageNumber = getArguments().getInt("createPageNumber");
        fuelLevel = getArguments().getString("fuelLevel");
        inventoryChecklist = getArguments().getString("inventoryChecklist");
        dentScratch = getArguments().getString("dentScratch");
        getArguments().getString("inspectionReport");
        gateInDetails = (GateInDetails)getArguments().getSerializable("gateInDetails");

        recording = false;
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{

            // The whole setup is inside one try block, so an exception, for example from an absent
            // or malformed checklistTypes preference, stops setup at that point and is only
            // printed.
            LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dmsCustomerId = PrefUtils.getString(getContext(), "dmsCustomerId");
            customerVoice = (EditText)mRootView.findViewById(R.id.freeText);
            checklistTypeParent = (LinearLayout)mRootView.findViewById(R.id.checklist_type_parent);
            docType = (Spinner)mRootView.findViewById(R.id.spinner_doc_type);
            jobType = (Spinner)mRootView.findViewById(R.id.spinner_job_type);
            // The job type can't be picked by the user; it is set only from the restored draft or
            // by choosing a doc type in onItemSelected.
            jobType.setEnabled(false);
            repairType = (Spinner)mRootView.findViewById(R.id.spinner_repair_type);
            serviceType = (Spinner)mRootView.findViewById(R.id.spinner_service_type);
            Spinner assignToSpinner = (Spinner) mRootView.findViewById(R.id.assign_to_spinner);
            submitButton = (Button)mRootView.findViewById(R.id.submit_button);
            submitButton.setOnClickListener(this);
            recordButton = (ImageButton)mRootView.findViewById(R.id.ib_record_voice);
            scrollView = (ScrollView)mRootView.findViewById(R.id.scroll_view);
            tv_assign_selection = (TextView)mRootView.findViewById(R.id.tv_assign_selection);
            // Created here and destroyed in onDestroyView; it asks for free-form recognition in
            // the device's default locale.
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            mSpeechRecognizer.setRecognitionListener(this);
            // The listeners are attached before setupSpinners sets adapters and selections, so
            // those selections reach onItemSelected and load the dependent spinners.
            docType.setOnItemSelectedListener(this);
            repairType.setOnItemSelectedListener(this);
            // Recording works by press and hold, handled in onTouch.
            recordButton.setOnTouchListener(this);
            tv_assign_selection.setOnClickListener(this);

            // The preference holds a JSON object keyed by checklist type code, with each value
            // carrying a "LABEL"; the key becomes the checkbox tag, which is later saved as
            // CHECKLIST_TYPE_CODE.
            String checklistTypesStr  = PrefUtils.getString(getActivity(), "checklistTypes");
            JSONObject checklistTypes = new JSONObject(checklistTypesStr);
            JSONObject checklistItem;
            Iterator<?> checklistKeys = checklistTypes.keys();

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Rubik-Regular.ttf");;
            CheckBox checkBox;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // An Everest visit gets only an EVEREST checkbox tagged CHK_LIST_EVEREST; any other
            // visit gets one checkbox per preference entry, except the entry labelled EVEREST.
            if(task.getVisitMetadata().isEverestStatus()){
                checkBox = (CheckBox) factory.inflate(R.layout.checkbox_checklist_type, checklistTypeParent, false);
                checkBox.setTypeface(typeface);
                checkBox.setText("EVEREST");
                checkBox.setTag("CHK_LIST_EVEREST");
                checklistTypeParent.addView(checkBox, params);

                // Text from EverestInventoryFragment is used only if it is non-empty, and
                // setupDbData runs later and replaces it when the draft has its own text.
                if(!EverestInventoryFragment.customerVoice.equals("")) {
                    customerVoice.setText(EverestInventoryFragment.customerVoice);
                }
            }else {
                while (checklistKeys.hasNext()) {
                    Object objKey = checklistKeys.next();
                    checklistItem = checklistTypes.getJSONObject(objKey.toString());
                    if (!checklistItem.getString("LABEL").equals("EVEREST")) {
                        String checklistLabel = checklistItem.getString("LABEL");

                        checkBox = (CheckBox) factory.inflate(R.layout.checkbox_checklist_type, checklistTypeParent, false);
                        checkBox.setTypeface(typeface);
                        checkBox.setText(checklistLabel);
                        checkBox.setTag(objKey.toString());
                        checklistTypeParent.addView(checkBox, params);
                    }
                }
            }

            // getVoiceDataFromDB fills dbVoiceData and dbChecklistData, which setupDbData and
            // setupSpinners then read.
            getVoiceDataFromDB();
            setupDbData();
            setupSpinners();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the text first from the draft's CUSTOMER_VOICE, and otherwise, for an SA_ASSIGNED
     * visit, from the gate-in customer voice. It then checks each checkbox whose tag matches a
     * saved CHECKLIST_TYPE_CODE and leaves all other checkboxes as they are.
     */
    private void setupDbData() {
        try{
            if(dbVoiceData.has("Parent") && dbVoiceData.getJSONObject("Parent").has("CUSTOMER_VOICE") && Utils.checkNotEmpty(dbVoiceData.getJSONObject("Parent").getString("CUSTOMER_VOICE"))){
                customerVoice.setText(dbVoiceData.getJSONObject("Parent").getString("CUSTOMER_VOICE"));
            }else if(TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED") && !TextUtils.isEmpty(gateInDetails.getCustomerVoice())){
                customerVoice.setText(gateInDetails.getCustomerVoice());
            }

            if(dbChecklistData != null && dbChecklistData.length() > 0){
                for(int i = 0; i < checklistTypeParent.getChildCount(); i++){
                    View child = checklistTypeParent.getChildAt(i);
                    if(child instanceof CheckBox){
                        for(int j = 0; j < dbChecklistData.length(); j++){
                            JSONObject checklistJson = dbChecklistData.getJSONObject(j);
                            if(TextUtils.equals(child.getTag().toString(), checklistJson.getString("CHECKLIST_TYPE_CODE"))){
                                ((CheckBox)child).setChecked(true);
                                // Stops scanning once the tag matches; saved codes that match no
                                // checkbox are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a readable database, which the finally block closes. Each list gets a placeholder at
     * index 0, and getParentObject compares the selection against these exact placeholder strings,
     * so the texts must stay the same in both places.
     */
    private void setupSpinners() {
        databaseHandler  = new DatabaseHandler(getContext());
        db = databaseHandler.getReadableDatabase();
        try {
            jobTypes = JobTypeMasterDBTable.getAllJobTypes(db);

            ArrayList<String> docTypeIds = DocTypeMasterDBTable.getAllDocTypeIds(db);

            docTypeIds.add(0, "Select doc type *");
            StringSpinnerAdapter docTypeParamAdapter = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, docTypeIds);
            docType.setAdapter(docTypeParamAdapter);

            if(dbVoiceData.has("dmsDetails") && dbVoiceData.getJSONObject("dmsDetails").has("docType") && Utils.checkNotEmpty(dbVoiceData.getJSONObject("dmsDetails").getString("docType"))){
                // The position is looked up in the list that already holds the placeholder: with
                // table rows [A, B] the list is [placeholder, A, B], so a saved "B" selects
                // position 2.
                docType.setSelection(docTypeIds.indexOf(dbVoiceData.getJSONObject("dmsDetails").getString("docType")));
            }else if(TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED") && checkNotEmpty(gateInDetails.getDocType())){
                docType.setSelection(docTypeIds.indexOf(gateInDetails.getDocType()));
            }

            jobTypes.add(0, "Select job type *");
            StringSpinnerAdapter jobTypeParamAdapter = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, jobTypes);
            jobType.setAdapter(jobTypeParamAdapter);

            if(dbVoiceData.has("dmsDetails") && dbVoiceData.getJSONObject("dmsDetails").has("jobType") && Utils.checkNotEmpty(dbVoiceData.getJSONObject("dmsDetails").getString("jobType"))){
                jobType.setSelection(jobTypes.indexOf(dbVoiceData.getJSONObject("dmsDetails").getString("jobType")));
            }

            // The repair and service spinners start with only the placeholder; their real entries
            // are loaded when onItemSelected runs for doc type and repair type.
            ArrayList<KeyValuePair> repairTypes = new ArrayList<>();
            KeyValuePair pair = new KeyValuePair();
            pair.setKey("Select repair type *");
            pair.setValue("Select repair type *");
            repairTypes.add(0, pair);
            SpinnerAdapter repairTypeAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, repairTypes);
            repairType.setAdapter(repairTypeAdapter);

            ArrayList<KeyValuePair> serviceTypes = new ArrayList<>();
            pair = new KeyValuePair();
            pair.setKey("Select service type *");
            pair.setValue("Select service type *");
            serviceTypes.add(0, pair);
            SpinnerAdapter serviceTypeAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, serviceTypes);
            serviceType.setAdapter(serviceTypeAdapter);

            // Pairs whose key is used as the technician user id and whose value is the name shown
            // in the assign label.
            assignlList = InspectorListDBTable.getInspectorList(db);
            setSearchListAdapter(assignlList);

            if(dbVoiceData.has("Parent") && dbVoiceData.getJSONObject("Parent").has("ASSIGNED_TECH_USER_ID") && Utils.checkNotEmpty(dbVoiceData.getJSONObject("Parent").getString("ASSIGNED_TECH_USER_ID"))){
                // The lookup needs KeyValuePair equality to match a pair that carries only the
                // key; if there is no match, get(-1) throws and is caught, leaving the assignment
                // blank.
                pair = new KeyValuePair();
                pair.setKey(dbVoiceData.getJSONObject("Parent").getString("ASSIGNED_TECH_USER_ID"));
                pair = assignlList.get(assignlList.indexOf(pair));
                tv_assign_selection.setText(pair.getValue());
                assignKey = pair.getKey();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally{
            // Runs even after an exception, but databaseHandler stays referenced so that
            // onItemSelected can reopen the database.
            db.close();
        }
    }

    /**
     * Releases the recognizer together with the view that created it.
     */
    @Override
    public void onDestroyView() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Stops any listening and resets the button, then saves the draft with getParentObject(true),
     * so no alert appears and partial input is kept. The checklist array that getChecklistTypes
     * returns is the one that call has just rebuilt.
     */
    @Override
    public void onPause() {
        super.onPause();
        mSpeechRecognizer.stopListening();
        recordButton.setImageResource(R.drawable.ic_mic);
        recording = false;

        databaseHandler  = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        InventoryTable.saveVoiceDetails(task.getVisitId(), getParentObject(true).toString(), getChecklistTypes().toString(), db);
        db.close();
        databaseHandler.close();
    }

    /**
     * The stored string is a JSON object whose "voice" and "checklistTypes" values are themselves
     * JSON text, so each is parsed a second time. The fields are reset to empty values first, so a
     * visit without a draft restores nothing.
     */
    public void getVoiceDataFromDB(){
        databaseHandler  = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        try{
            String voiceDataStr = InventoryTable.getVoiceDetails(task.getVisitId(), db);
            dbVoiceData = new JSONObject();
            dbChecklistData = new JSONArray();
            if(Utils.checkNotEmpty(voiceDataStr)){
                JSONObject voiceData = new JSONObject(voiceDataStr);
                if(voiceData.has("voice")){
                    dbVoiceData = new JSONObject(voiceData.getString("voice"));
                }
                if(voiceData.has("checklistTypes"))
                    dbChecklistData = new JSONArray(voiceData.getString("checklistTypes"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        db.close();
    }

    // When saving, the input checks are skipped and whatever has been entered is returned.
    public JSONObject getParentObject(boolean saving) {
        // Validation runs in this order: text, doc type, job type, repair type, service type, at
        // least one checked checkbox, then technician; the first failure shows its alert and
        // returns null. The result has the form {"dmsDetails": {...}, "Parent": {...}}. An
        // exception part-way returns the partly filled object, not null.
        JSONObject uploadJSON = new JSONObject();
        try{
            // Text that is empty or the literal "null" counts as missing.
            if(!checkNotEmpty(customerVoice.getText().toString())  && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.free_text_alert), "Ok", null, null, null);
                return null;
            }

            if(TextUtils.equals((String) docType.getSelectedItem(), "Select doc type *") && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.doc_type_alert), "Ok", null, null, null);
                return null;
            }

            if(TextUtils.equals((String) jobType.getSelectedItem(), "Select job type *") && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.job_type_alert), "Ok", null, null, null);
                return null;
            }

            // Repair and service spinners hold KeyValuePair items compared by value, while the doc
            // and job spinners hold plain strings.
            if(TextUtils.equals(((KeyValuePair)repairType.getSelectedItem()).getValue(), "Select repair type *")  && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.repair_type_alert), "Ok", null, null, null);
                return null;
            }

            if(TextUtils.equals(((KeyValuePair)serviceType.getSelectedItem()).getValue(), "Select service type *")  && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.service_type_alert), "Ok", null, null, null);
                return null;
            }

            // Collected in layout order: checked boxes tagged "B" then "A" give two entries with
            // CHECKLIST_TYPE_CODE "B" and "A", and getChecklistTypes later sorts them to A, B.
            checkListTypeArr = new JSONArray();
            for(int i = 0; i < checklistTypeParent.getChildCount(); i++){
                View child = checklistTypeParent.getChildAt(i);
                if(child instanceof CheckBox){
                    if(((CheckBox)child).isChecked()){
                        JSONObject checkListJson = new JSONObject();
                        checkListJson.put("VISIT_ID", task.getVisitId());
                        checkListJson.put("CHECKLIST_TYPE_CODE", child.getTag().toString());
                        checkListTypeArr.put(checkListJson);
                    }
                }
            }

            if(checkListTypeArr.length() <= 0 && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.checklist_alert), "Ok", null, null, null);
                return null;
            }

            // Compares the shown label with the default prompt, so assignKey can stay unset only
            // while that label is unchanged.
            if(TextUtils.equals(tv_assign_selection.getText(), getString(R.string.select_fic)) && !saving){
                CGUtilities.showAlert(getActivity(), getString(R.string.ts_select_alert), "Ok", null, null, null);
                return null;
            }

            // Job and doc types are stored as their displayed strings, and repair and service
            // types by their keys; when saving, a placeholder can be stored, and setupSpinners
            // looks the doc and job strings up again on restore.
            JSONObject dmsDetails = new JSONObject();
            dmsDetails.put("jobType", jobType.getSelectedItem().toString());
            dmsDetails.put("serviceType", ((KeyValuePair)serviceType.getSelectedItem()).getKey());
            dmsDetails.put("repairType", ((KeyValuePair)repairType.getSelectedItem()).getKey());
            dmsDetails.put("docType", docType.getSelectedItem().toString());
            if(saving)
                dmsDetails.put("docType", docType.getSelectedItem().toString());

            uploadJSON.put("dmsDetails", dmsDetails);

            JSONObject parentDetails = new JSONObject();
            parentDetails.put("CUSTOMER_VOICE", customerVoice.getText().toString());
            parentDetails.put("ASSIGNED_TECH_USER_ID", assignKey);
            parentDetails.put("FUEL_LEVEL", fuelLevel);
            // The status is set the same way for both saving and submitting.
            parentDetails.put("VISIT_STATUS", "INITIAL_ESTIMATE_PENDING");

            uploadJSON.put("Parent", parentDetails);

        }catch(Exception e){
            e.printStackTrace();
        }
        return uploadJSON;
    }

    /**
     * Sorts, then returns the shared array; if getParentObject has never run the array is null,
     * the sort's exception is caught, and the result is null.
     */
    public JSONArray getChecklistTypes(){
        sortChecklistArray();
        return checkListTypeArr;
    }

    /**
     * Orders entries ascending by String.compareTo on CHECKLIST_TYPE_CODE, so "CHK_B" and "CHK_A"
     * become CHK_A, CHK_B; a code that can't be read is compared as the empty string.
     */
    private void sortChecklistArray() {
        try{
            JSONArray sortedArr = new JSONArray();
            List<JSONObject> jsonValues = new ArrayList<>();
            for(int i = 0; i < checkListTypeArr.length(); i++){
                jsonValues.add(checkListTypeArr.getJSONObject(i));
            }
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                private static final String KEY_NAME = "CHECKLIST_TYPE_CODE";

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    String valA = "";
                    String valB = "";

                    try {
                        valA = (String) a.get(KEY_NAME);
                        valB = (String) b.get(KEY_NAME);
                    }
                    catch (JSONException e) {
                    }

                    return valA.compareTo(valB);
                }
            });
            // Builds a new array and replaces the field with it, so later calls see the sorted
            // order.
            for (int i = 0; i < checkListTypeArr.length(); i++) {
                sortedArr.put(jsonValues.get(i));
            }
            checkListTypeArr = sortedArr;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A click sets both the label and assignKey from the same list position and then dismisses the
     * dialog that onClick created for this adapter.
     */
    private void setSearchListAdapter(final ArrayList<KeyValuePair> list) {
        assignSearchListAdapter = new SearchListAdapter(getActivity(), list, 3, new SearchListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tv_assign_selection.setText(list.get(position).getValue());
                assignKey = list.get(position).getKey();
                customSearchListDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Submit is refused while recording, and after a failed validation the alert has already
        // been shown. On success it merges this page with the inventory and dent data and the
        // photo count, and opens the next page.
        if(view.getId() == R.id.submit_button){
            if(recording){
                Toast.makeText(getContext(), "Stop recording first", Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                JSONObject customerVoiceData = getParentObject(false);
                if(customerVoiceData == null)
                    return;
                JSONArray checkListTypeArr = getChecklistTypes();
                JSONArray inventoryArr = new JSONArray(inventoryChecklist);
                JSONArray dentScratchArr = new JSONArray(dentScratch);

                // The button is disabled while the payload is built and re-enabled once
                // startActivity has returned.
                submitButton.setEnabled(false);

                // The photo count is the number of entries in this visit's inventory image
                // directory, so four files give "4" and a missing directory gives "0".
                String inventoryImgDir =  Utils.getInventoryImageDir(getContext()) + task.getVisitId();
                File inventoryDir = new File(inventoryImgDir);
                File [] inventoryImageFiles = null;
                if(inventoryDir.exists()){
                    inventoryImageFiles = inventoryDir.listFiles();
                }
                JSONObject extraDetailsJSON = new JSONObject();

                // Credentials are taken from preferences on every submit and travel inside the
                // payload string.
                extraDetailsJSON.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                extraDetailsJSON.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                extraDetailsJSON.put("Parent", customerVoiceData.get("Parent"));
                extraDetailsJSON.put("dmsDetails", customerVoiceData.get("dmsDetails"));
                extraDetailsJSON.put("VISIT_ID", task.getVisitId());
                extraDetailsJSON.put("ChecklistTypes", checkListTypeArr);
                extraDetailsJSON.put("InventoryChecklist", inventoryArr);
                extraDetailsJSON.put("DentScratch", dentScratchArr);

                if(inventoryImageFiles != null){
                    extraDetailsJSON.put("InventoryPhotoCount", String.valueOf(0 + inventoryImageFiles.length));
                }else{
                    extraDetailsJSON.put("InventoryPhotoCount", String.valueOf(0));
                }
                // The next page is the same activity class at pageNumber + 1, with the whole
                // payload passed as a JSON string.
                Intent inspectionPage = new Intent(getActivity(), CGCreateVisitActivity.class);
                inspectionPage.putExtra("selectedTask", task);
                inspectionPage.putExtra("createPageNumber", pageNumber + 1);
                inspectionPage.putExtra("uploadJSON", extraDetailsJSON.toString());
                inspectionPage.putExtra("gateInDetails", gateInDetails);
                startActivity(inspectionPage);
                submitButton.setEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(view.getId() == R.id.ib_record_voice){
            if(!recording) {
                checkAudioPermission();
            }
        }else if(view.getId() == R.id.tv_assign_selection){
            // The shared adapter is reset to the full inspector list, and a new dialog is created
            // on each click.
            assignSearchListAdapter.setAdapter(assignlList);
            assignSearchListAdapter.notifyDataSetChanged();
            customSearchListDialog = new CustomSearchListDialog(getActivity(), assignSearchListAdapter);
            customSearchListDialog.setCancelable(true);
            customSearchListDialog.show();
        }
    }

    /**
     * Returns false for null, for "" and for the literal text "null".
     */
    private boolean checkNotEmpty(String string){
        if(TextUtils.isEmpty(string) || TextUtils.equals(string, "null"))
            return false;
        else
            return true;
    }

    /**
     * Starts recording only when Utils.mayRecordAudio returns true.
     */
    private void checkAudioPermission(){
        if(Utils.mayRecordAudio(getActivity())){
            startAudioRecording();
        }
    }

    /**
     * The flag is set before listening starts, and ACTION_UP in onTouch or onPause clears it.
     */
    private void startAudioRecording() {
        recording = true;
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        recordButton.setImageResource(R.drawable.ic_stop);
    }

    /**
     * Shows a toast only when the audio request comes back empty or denied; after a grant the user
     * must press the button again to record.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 1235 is the request code of the audio permission request
        if (requestCode == 1235 && (permissions.length == 0 || grantResults.length == 0
                || !TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getContext(), "Please grant permission to record audio", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    /**
     * Recognizer errors are not reported; the recording state changes only through ACTION_UP or
     * onPause.
     */
    @Override
    public void onError(int i) {

    }

    /**
     * Appends only the first, top-ranked match, separated by ". " when there is text already:
     * "brake noise" plus "check AC" becomes "brake noise. check AC". A missing or empty result
     * list shows a toast instead.
     */
    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if(matches == null || matches.size() <= 0){
            Toast.makeText(getContext(), "Unable to record, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        String existingText = customerVoice.getText().toString();
        if(!TextUtils.isEmpty(existingText)){
            existingText += ". ";
        }
        String newText =  matches.get(0);
        existingText +=  newText;
        customerVoice.setText(existingText);
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    /**
     * Press and hold: ACTION_DOWN stops the scroll view from taking over the gesture and starts
     * listening, and ACTION_UP gives the gesture back and stops. Returning true consumes both
     * events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view.getId() == R.id.ib_record_voice){
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                checkAudioPermission();
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
                mSpeechRecognizer.stopListening();
                recordButton.setImageResource(R.drawable.ic_mic);
                recording = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The doc types AJC and RJC set the job type to ASQRT and SQRT by their positions in
        // jobTypes, which include the placeholder. The repair list is then rebuilt, filtered by
        // doc type only when dmsCustomerId is "3".
        if(adapterView.getId() == R.id.spinner_doc_type){
            if(TextUtils.equals(docType.getSelectedItem().toString(), "AJC")){
                jobType.setSelection(jobTypes.indexOf("ASQRT"));
            }else if(TextUtils.equals(docType.getSelectedItem().toString(), "RJC")){
                jobType.setSelection(jobTypes.indexOf("SQRT"));
            }
            // Reopens the database through the handler created in setupSpinners or onPause, and
            // closes it after the adapter is set.
            db = databaseHandler.getWritableDatabase();
            ArrayList<KeyValuePair> repairTypes = new ArrayList<>();
            if(TextUtils.equals(dmsCustomerId, "3")){
                repairTypes = RepairTypeMasterDBTable.getRepairTypesForDocType(db, docType.getSelectedItem().toString(), dmsCustomerId);
            }else{
                repairTypes = RepairTypeMasterDBTable.getAllRepairTypes(db, dmsCustomerId);
            }
            KeyValuePair pair = new KeyValuePair();
            pair.setKey("Select repair type *");
            pair.setValue("Select repair type *");
            repairTypes.add(0, pair);
            SpinnerAdapter repairTypeAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, repairTypes);
            // The new adapter starts at the placeholder, so the service types follow from the
            // repair type that is chosen next.
            repairType.setAdapter(repairTypeAdapter);
            db.close();
        }else if(adapterView.getId() == R.id.spinner_repair_type){
            // When dmsCustomerId is "3", the service ids linked to the selected repair key are
            // used first. Otherwise, or when there are none, all service types are loaded, with
            // the flag "1" for Everest visits and "" for the rest.
            db = databaseHandler.getWritableDatabase();
            ArrayList<KeyValuePair> serviceTypes = new ArrayList<>();

            if(TextUtils.equals(dmsCustomerId, "3")){
                String serviceTypeIds = RepairTypeMasterDBTable.getServiceTypeIDs(db, ((KeyValuePair)repairType.getSelectedItem()).getKey());
                if(!TextUtils.isEmpty(serviceTypeIds)){
                    serviceTypes = ServiceTypeMasterDBTable.getServiceTypeFromIds(db, serviceTypeIds, dmsCustomerId);
                }else if(task.getVisitMetadata().isEverestStatus()){
                    serviceTypes = ServiceTypeMasterDBTable.getAllServiceTypes(db, dmsCustomerId, "1");
                }else{
                    serviceTypes = ServiceTypeMasterDBTable.getAllServiceTypes(db, dmsCustomerId, "");
                }
            }else{
                if(task.getVisitMetadata().isEverestStatus()){
                    serviceTypes = ServiceTypeMasterDBTable.getAllServiceTypes(db, dmsCustomerId, "1");
                }else{
                    serviceTypes = ServiceTypeMasterDBTable.getAllServiceTypes(db, dmsCustomerId, "");
                }
            }

            KeyValuePair pair = new KeyValuePair();
            pair.setKey("Select service type *");
            pair.setValue("Select service type *");
            serviceTypes.add(0, pair);
            SpinnerAdapter serviceTypeAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_text, serviceTypes);
            serviceType.setAdapter(serviceTypeAdapter);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
