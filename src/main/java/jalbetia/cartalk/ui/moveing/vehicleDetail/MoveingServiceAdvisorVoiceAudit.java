/*
 * onCreate reads the page number, the vehicle number and the strings carried from earlier pages.
 * onActivityCreated looks up the views, opens the database, builds the speech recognizer with this
 * fragment as its listener, and fills spinners from the MoveingAudit rows whose input type is "2"
 * and section is "Voice". Holding the record button starts recognition and releasing it stops;
 * onResults then writes the text into the customer voice field. getVoiceDetails builds one JSON
 * object from the current form. onPause stores that object for vehicleNumber through
 * InventoryTable, and submit passes it to MoveingVehicleDetailActivity together with the earlier
 * pages' data.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.MoveingAuditFields;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice audit page of the moving vehicle flow. It fills three spinners from MoveingAudit rows,
 * records speech into the customer voice while the button is held, saves the selections on pause
 * and passes them to the next page.
 */
public class MoveingServiceAdvisorVoiceAudit extends Fragment implements View.OnClickListener, View.OnTouchListener, RecognitionListener {

    private View mView;
    private ImageButton recordButton;
    /**
     * The next page is opened with pageNumber + 1.
     */
    private int pageNumber;
    private ScrollView scrollView;
    private String task;
    /**
     * True from startAudioRecording until the button is released or the page pauses; while it is
     * set, onClick refuses to act.
     */
    private boolean recording;
    private String vehicleNumber;
    private EditText et_Floor_In_charge;
    private EditText customerVoice;
    private String dentScratchAndArray;
    private String inventoryChecklist;
    private String voiceCheckList;
    private Button nxtButton;
    private Spinner docType,jobType,vehicleInspectionSpinner;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    static Logger log=Logger.getLogger(MoveingServiceAdvisorVoiceAudit.class);
    private LinearLayout checklistTypeParent;
    JSONObject voiceJsonObject;
    WeakReference<Context> contextWeakReference;
    /**
     * The connection from dbHandler is opened in onActivityCreated. onPause points db at a new
     * connection from databaseHandler and closes that one.
     */
    DatabaseHandler dbHandler;
    private DatabaseHandler databaseHandler;
    SQLiteDatabase db;
    private ArrayList<MoveingAudit> moveingAuditList;
    /**
     * Each list backs one spinner adapter and is filled from the parsed audit rows.
     */
    ArrayList<String> stringTypesAudit = new ArrayList<>();
    ArrayList<String> stringTypesJob = new ArrayList<>();
    ArrayList<String> vehicleAvailableAt = new ArrayList<>();
    ArrayList<String> vehicleInspection = new ArrayList<>();

    /**
     * onCreate reads the arguments back under these keys, and onClick passes them on as extras of
     * the same names.
     */
    public static MoveingServiceAdvisorVoiceAudit newInstance(int pageNumber, String vehicleNumber, String vehicleDetails ,String inventoryChecklist, String dentScratch) {
        MoveingServiceAdvisorVoiceAudit fragment = new MoveingServiceAdvisorVoiceAudit();
        Bundle args = new Bundle();
        args.putInt("createPageNumber",pageNumber);
        args.putSerializable("vehicleDetails", vehicleDetails);
        args.putString("inventoryChecklist", inventoryChecklist);
        args.putString("dentScratch",dentScratch);
        args.putString("vehicleNumber",vehicleNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageNumber = getArguments().getInt("createPageNumber");
            task=getArguments().getString("vehicleDetails");
            vehicleNumber=getArguments().getString("vehicleNumber");
            inventoryChecklist=getArguments().getString("inventoryChecklist");
            dentScratchAndArray=getArguments().getString("dentScratch");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_moveing_service_advisor_voice_audit, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        docType=(Spinner) mView.findViewById(R.id.spinner_doc_type);
        jobType=(Spinner) mView.findViewById(R.id.spinner_job_type);
        recordButton=(ImageButton)mView.findViewById(R.id.ib_record_voice);
        vehicleInspectionSpinner=(Spinner)mView.findViewById(R.id.spinner_checklistType_available);
        checklistTypeParent=(LinearLayout) mView.findViewById(R.id.checklist_type_parent);
        nxtButton = (Button) mView.findViewById(R.id.submit_button);
        scrollView=(ScrollView) mView.findViewById(R.id.scroll_view);
        et_Floor_In_charge=(EditText) mView.findViewById(R.id.et_Floor_In_charge);
        customerVoice=(EditText) mView.findViewById(R.id.freeText);

        // The DatabaseHandler is built from the context held in the weak reference.
        contextWeakReference = new WeakReference<>(requireContext());
        dbHandler = new DatabaseHandler(contextWeakReference.get());
        db = dbHandler.getWritableDatabase();

        // The recognizer is bound to this context and released in onDestroyView.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());

        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // Given an hint to the recognizer about what the user is going to say
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        mSpeechRecognizer.setRecognitionListener(this);

        nxtButton.setOnClickListener(this);
        recordButton.setOnTouchListener(this);
        recording = false;
        // Only rows with input type "2" and section "Voice" are used, and the row label decides
        // which spinner gets the values.
        moveingAuditList = MoveingAuditFields.getAllMoveingAuditData(db);
        for (int i = 0; i < moveingAuditList.size(); i++) {
            if (moveingAuditList.get(i).getInputType().equals("2") && moveingAuditList.get(i).getSectionType().equals("Voice")) {
                if (moveingAuditList.get(i).getLabel().equals("DocType")) {
                    try {
                        // inputValues is a JSON object whose key equals the row label and holds an
                        // array of objects. Each object whose showHide is "false" adds the value
                        // stored under its own index as a string key. j stops at length - 2.
                        // Example: for
                        // [{"0":"A","showHide":"false"},{"1":"B","showHide":"true"},{...}],
                        // indices 0 and 1 are checked and only "A" is added.
                        JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                        JSONArray jsonArray = jsonObject.getJSONArray(moveingAuditList.get(i).getLabel());
                        for (int j = 0; j < jsonArray.length() - 1; j++) {
                            JSONObject object = jsonArray.getJSONObject(j);

                            if (object.getString("showHide").equals("false")) {
                                stringTypesAudit.add(object.getString(String.valueOf(j)));
                            }
                        }
                        StringSpinnerAdapter stringspnr = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, stringTypesAudit);
                        docType.setAdapter(stringspnr);
                        docType.setSelection(0);
                    } catch (JSONException e) {
                        // A malformed definition is rethrown unchecked, so bad row data stops the
                        // page from building.
                        throw new RuntimeException(e);
                    }
                } else if (moveingAuditList.get(i).getLabel().equals("JobType")) {

                    try {
                        JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                        JSONArray jsonArray = jsonObject.getJSONArray(moveingAuditList.get(i).getLabel());
                        for (int j = 0; j < jsonArray.length() - 1; j++) {
                            JSONObject object = jsonArray.getJSONObject(j);

                            if (object.getString("showHide").equals("false")) {
                                stringTypesJob.add(object.getString(String.valueOf(j)));
                            }
                        }
                        StringSpinnerAdapter stringspnr = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, stringTypesJob);
                        jobType.setAdapter(stringspnr);
                        jobType.setSelection(0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else if (moveingAuditList.get(i).getLabel().equals("Vehicle Available at")) {


                } else if (moveingAuditList.get(i).getLabel().equals("Vehicle Inspection")) {
                    try {
                        JSONObject jsonObject = new JSONObject(moveingAuditList.get(i).getInputValues());
                        JSONArray jsonArray = jsonObject.getJSONArray(moveingAuditList.get(i).getLabel());
                        for (int j = 0; j < jsonArray.length() - 1; j++) {
                            JSONObject object = jsonArray.getJSONObject(j);

                            if (object.getString("showHide").equals("false")) {
                                vehicleInspection.add(object.getString(String.valueOf(j)));
                            }
                        }
                        StringSpinnerAdapter stringspnr = new StringSpinnerAdapter(getActivity(), R.layout.spinner_text, vehicleInspection);
                        vehicleInspectionSpinner.setAdapter(stringspnr);
                        vehicleInspectionSpinner.setSelection(0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before onActivityCreated created the recognizer.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
            // Stops any capture in progress, so listening does not go on after the page leaves the
            // screen, and resets the button to the idle icon.
            mSpeechRecognizer.stopListening();
            recordButton.setImageResource(R.drawable.ic_mic);
            recording = false;
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        // The form is saved for vehicleNumber on every pause. That includes the pause caused by
        // submit starting the next activity.
        InventoryTable.saveVoiceDetails(vehicleNumber, getVoiceDetails().toString(), null, db);
        db.close();
        databaseHandler.close();
    }

    @Override
    public void onClick(View view) {
        // This guard applies to every click, including submit.
        if (recording) {
            Toast.makeText(getContext(), "Stop recording first", Toast.LENGTH_SHORT).show();
            return;
        }

        if(view.getId()==R.id.submit_button){
          voiceJsonObject=getVoiceDetails();

            Intent intent=new Intent(getActivity(),MoveingVehicleDetailActivity.class);
            intent.putExtra("vehicleDetails",task);
            intent.putExtra("vehicleNumber",vehicleNumber);
            intent.putExtra("createPageNumber",pageNumber+1);
            // dentScratchAndArray is dereferenced here, so the dentScratch argument has to be
            // non-null.
            intent.putExtra("dentScratch",dentScratchAndArray.toString());
            intent.putExtra("inventoryChecklist",inventoryChecklist);
            // The next page gets the same JSON that onPause saves, under the key "Voice
            // CheckList".
            intent.putExtra("Voice CheckList",voiceJsonObject.toString());
            startActivity(intent);

        }else if(view.getId()==R.id.ib_record_voice){
            if (!recording) {
                checkAudioPermission();
            }
        }

    }
    private void checkAudioPermission() {
        // Listening starts only when Utils.mayRecordAudio returns true; otherwise this press
        // starts nothing.
        if (Utils.mayRecordAudio(getActivity())) {
            startAudioRecording();
        }
    }
    private void startAudioRecording() {
        recording = true;

        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        recordButton.setImageResource(R.drawable.ic_stop);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 1235 are handled. A denial or an empty result shows a
        // toast, and a grant starts nothing, so the user has to press again.
        if (requestCode == 1235) {
            if (permissions.length == 0 || grantResults.length == 0 || !TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Please grant permission to record audio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns {"Voice":[{...}]}. The single inner object holds the three spinner selections as
     * getSelectedItemId() values, not their visible text, and the floor in-charge and customer
     * voice fields. The selections are read at call time, so the result reflects the form as it is
     * at that moment.
     */
    public JSONObject getVoiceDetails(){
        JSONObject vehicleDetailsObject = new JSONObject();
        JSONObject voiceObject = new JSONObject();
        JSONArray typeArray=new JSONArray();
            try {
                voiceObject.put("JobType", jobType.getSelectedItemId());
                voiceObject.put("DocType", docType.getSelectedItemId());
                voiceObject.put("VehicleInspection", vehicleInspectionSpinner.getSelectedItemId());
                voiceObject.put("Floor In Charge", et_Floor_In_charge.getText());
                voiceObject.put("Customer Voice", customerVoice.getText());
                typeArray.put(voiceObject);

                vehicleDetailsObject.put("Voice",typeArray);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        return vehicleDetailsObject;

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
     * Recognizer errors are ignored: the text stays as it is and recording stays set until the
     * button is released.
     */
    @Override
    public void onError(int i) {

    }

    /**
     * Appends the recognizer's most likely reading to the customer voice, after ". " when text is
     * already there.
     */
    @Override
    public void onResults(Bundle bundle) {
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null or empty match list leaves the field unchanged and shows a toast.
        if (matches == null || matches.size() <= 0) {
            Toast.makeText(getContext(), "Unable to record, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: existing "Brake noise" and new "check tyres" give "Brake noise. check tyres";
        // an empty field gets just "check tyres".
        String existingText = customerVoice.getText().toString();
        if (!TextUtils.isEmpty(existingText)) {
            existingText += ". ";
        }
        customerVoice.setText(existingText + matches.get(0));
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes both press and release on the record button, so no click is
        // fired for it. Other actions fall through and return false.
        if(view.getId()==R.id.ib_record_voice){
            if(motionEvent.getAction()== MotionEvent.ACTION_DOWN) {
                // Stops the ScrollView from taking the gesture as a scroll while the button is
                // held.
                scrollView.requestDisallowInterceptTouchEvent(true);
                checkAudioPermission();
                return true;
            }else if(motionEvent.getAction()== MotionEvent.ACTION_UP){
                scrollView.requestDisallowInterceptTouchEvent(false);
                // Releasing the button ends listening; the final text arrives later through
                // onResults.
                mSpeechRecognizer.stopListening();
                recordButton.setImageResource(R.drawable.ic_mic);
                recording = false;
                return true;
            }
        }
        return false;
    }
}
