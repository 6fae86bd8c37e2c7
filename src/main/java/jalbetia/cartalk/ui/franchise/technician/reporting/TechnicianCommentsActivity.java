/*
 * Collects the technician's health summary for a vehicle visit, typed or dictated by holding a
 * speech button, and submits it with the inspection data handed in by the previous screen.
 * onCreate parses the uploadJSON and TIME_SPENT_JSON extras. Submitting adds the remarks, the
 * photo count of the visit's image folder and the time spent on this screen, then uploadReport
 * sends it through HTTPService, and uploadReceiver handles the reply. On success the visit's
 * inspection photos are recorded in pictureTable as pending, PhotoUploadService is started when
 * online, and the task is reset to the technician landing screen. The recording flag is shared by
 * the touch, submit and pause handlers, so a report cannot be sent while dictation is running.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Upload;
import jalbetia.cartalk.ui.franchise.technician.landing.TechnicianLandingActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.LanguageSelectorDialogFragment;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicianCommentsActivity extends GenericActivity implements View.OnClickListener, RecognitionListener, LanguageSelectorDialogFragment.DialogButtonClick, View.OnTouchListener {
    static Logger log = Logger.getLogger(TechnicianCommentsActivity.class);
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private ImageButton recordButton;
    private ScrollView scrollView;
    private TextView languageSelection;
    /**
     * True only between a press on the record button and its release, or until onPause; onClick
     * refuses to submit while it is set.
     */
    private boolean recording;

    EditText healthSummary;

    ProgressDialog mProgressDialog;

    /**
     * Inspection payload received from the previous screen; this screen adds technicianRemarks,
     * inspectionPhotoCount and timeSpentArray before sending it.
     */
    JSONObject uploadJSON;

    private DatabaseHandler databaseHandler;
    /**
     * Seconds since the epoch when this screen was created; submit passes it with the current time
     * in seconds to Utils.updateTimeSpent.
     */
    private long startTimestamp;
    /**
     * Time-spent entries carried over from earlier screens; the entry for this screen is added on
     * submit.
     */
    JSONArray timeSpentArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Health Summary");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        databaseHandler = new DatabaseHandler(this);
        // Dividing the millisecond clock by 1000 keeps the value in seconds, the same unit as the
        // end time computed in onClick.
        startTimestamp = Calendar.getInstance().getTimeInMillis()/1000;
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the technician cannot dismiss the dialog and press submit again while
        // a request is in flight.
        mProgressDialog.setCancelable(false);
        View screenView = LayoutInflater.from(this).inflate(R.layout.activity_technician_comments, getBodyLayout(), false);
        getBodyLayout().addView(screenView);

        try {
            // Both extras are JSON strings from the previous screen; if parsing fails, the
            // exception is only printed and the fields keep their earlier values.
            uploadJSON = new JSONObject(getIntent().getStringExtra("uploadJSON"));
            timeSpentArray = new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recording = false;
        scrollView = (ScrollView) screenView.findViewById(R.id.scroll_view);
        healthSummary = (EditText) screenView.findViewById(R.id.et_health_summary);

        Button submitButton = (Button) screenView.findViewById(R.id.btn_submit);
        languageSelection = (TextView) screenView.findViewById(R.id.btn_language);
        // Until a language is picked in the dialog, dictation is in English.
        if (PrefUtils.getString(this, "speechToTextLanguage") == null) PrefUtils.setString(this, "speechToTextLanguage", Utils.getSpeechToTextCode("English"));
        // The preference holds a recognizer language code, and Utils.getSpeechToTextLanguage turns
        // it into the name shown on the label.
        String selectedLanguage = Utils.getSpeechToTextLanguage(PrefUtils.getString(this, "speechToTextLanguage"));
        languageSelection.setText("Selected Language - " + selectedLanguage);
        languageSelection.setOnClickListener(this);
        recordButton = (ImageButton) screenView.findViewById(R.id.ib_record_voice);

        // One recognizer and one intent are reused for every press; checkAudioPermission only
        // updates the language extra before each start.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model, because the summary is open text rather than short commands.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizer.setRecognitionListener(this);

        // Recording uses a touch listener rather than a click listener, because it needs both the
        // press and the release.
        recordButton.setOnTouchListener(this);
        submitButton.setOnClickListener(this);
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Skipped once the activity is finishing, so a late server reply does not touch the dialog of
     * a screen that is closing.
     */
    private void hideProgressDialog(){
        if (!isFinishing()) {
            mProgressDialog.hide();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creating the Handler here, on the main thread, makes the ServerResultReceiver deliver
     * uploadReceiver callbacks on the UI thread, where the dialog, toasts and navigation in that
     * receiver must run.
     */
    private void uploadReport(){
        Intent sendIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
        ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
        receiver.setReceiver(uploadReceiver);
        sendIntent.putExtra("url", "saveinspectionreport.php");
        sendIntent.putExtra("receiver", receiver);
        sendIntent.putExtra("response_key", "uploadReport");
        sendIntent.putExtra("json_request", uploadJSON.toString());
        sendIntent.putExtra("controller_name", Upload.class.getName());
        // The dialog stays up until uploadReceiver gets a success, failure or unknown result code;
        // the in-progress code leaves it showing.
        showProgressDialog("Saving data, please wait\u2026");
        startService(sendIntent);

    }
    private void autoUpdateEstimate(){
        try {
            showProgressDialog("Saving estimate data, please wait\u2026");
            JSONObject saveIntelligentObject = new JSONObject();
            saveIntelligentObject.put("UserName", PrefUtils.getString(this, "userid"));
            saveIntelligentObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            saveIntelligentObject.put("VISIT_ID", uploadJSON.get("VISIT_ID"));
            saveIntelligentObject.put("outletState", PrefUtils.getString(this, "outletStateId"));
            Intent sendIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(saveEstimateReceiver);
            sendIntent.putExtra("url", "autosaveestimate.php");
            sendIntent.putExtra("receiver", receiver);
            sendIntent.putExtra("response_key", "saveEstimate");
            sendIntent.putExtra("json_request", saveIntelligentObject.toString());
            sendIntent.putExtra("controller_name", Upload.class.getName());
            startService(sendIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the saveinspectionreport.php reply. Success requires the body to equal
     * {"status":"Success"} exactly, so any other body, even one with extra whitespace, shows the
     * retry toast and keeps the user on this screen.
     */
    ServerResultReceiver.Receiver uploadReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                // progress updates need no handling
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {

                hideProgressDialog();
                log.info("Success uploading report " + (data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));
                if (TextUtils.equals(data.getString("RESULT"), "{\"status\":\"Success\"}")) {

                    // Order matters: old inspectionPicture rows for this visit are deleted before
                    // the folder is rescanned, so rows for files that are gone disappear and the
                    // pending list matches the folder.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    // Offline, the rows stay pending in pictureTable, and only the upload service
                    // is skipped; navigation still happens.
                    if (NetworkUtil.isConnected(TechnicianCommentsActivity.this)) {
                        uploadPhoto();
                    }
                    Intent intent = new Intent(TechnicianCommentsActivity.this, TechnicianLandingActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the current task, so Back from the landing
                    // screen cannot return to this report.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    Toast.makeText(TechnicianCommentsActivity.this, "Error uploading report, please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                hideProgressDialog();
                log.info("Failure uploading report " + data.getInt("error_code"));
                log.info("Failure uploading report " + (data.getString("error_message") != null ? data.getString("error_message") : "Null ServerResponse"));
                JSONObject errorObject = null;
                try {
                    // If error_object holds ErrorDescription, that text is shown and the method
                    // returns, so the code check below is skipped. If it lacks the key or cannot
                    // be parsed, a generic or no message is shown and the code check still runs.
                    errorObject = new JSONObject(data.getString("error_object"));
                    if(errorObject.has("ErrorDescription")){
                        Toast.makeText(TechnicianCommentsActivity.this, "Error while uploading report " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while uploading report " + errorObject.getString("ErrorDescription"));
                        return;
                    } else {
                        Toast.makeText(TechnicianCommentsActivity.this, "Error while uploading report ", Toast.LENGTH_LONG).show();
                        log.info("Error while uploading report ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only error_code 1000 adds the connection hint; for example, a code of 500 with
                // no ErrorDescription shows just the generic toast.
                if(data.getInt("error_code") == 1000){
                    Toast.makeText(TechnicianCommentsActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }

            } else {
                hideProgressDialog();
                log.info("Failure uploading report No result Code satisfied");
            }
        }
    };

    ServerResultReceiver.Receiver saveEstimateReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                // progress updates need no handling
            } else if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                hideProgressDialog();
                log.info("Success saving estimate " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                if (TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}") || TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Failure\"}")) {
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();
                    if (NetworkUtil.isConnected(TechnicianCommentsActivity.this)) {
                        uploadPhoto();
                    }
                    Intent intent = new Intent(TechnicianCommentsActivity.this, TechnicianLandingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(TechnicianCommentsActivity.this, "Error uploading report, please try again", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                hideProgressDialog();
                log.info("Failure saving estimate " + resultData.getInt("error_code"));
                log.info("Failure saving estimate " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                JSONObject errorObject = null;
                try {
                    errorObject = new JSONObject(resultData.getString("error_object"));
                    if(errorObject.has("ErrorDescription")){
                        Toast.makeText(TechnicianCommentsActivity.this, "Error while saving estimate " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while saving estimate " + errorObject.getString("ErrorDescription"));
                        return;
                    } else {
                        Toast.makeText(TechnicianCommentsActivity.this, "Error while saving estimate ", Toast.LENGTH_LONG).show();
                        log.info("Error while saving estimate ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(resultData.getInt("error_code") == 1000){
                    Toast.makeText(TechnicianCommentsActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                hideProgressDialog();
                log.info("Failure saving estimate No result Code satisfied");
            }
        }
    };

    /**
     * Removes only this visit's rows whose picture type is inspectionPicture; the visit id is
     * bound as a parameter, and any failure is printed and ignored.
     */
    private void deletePhotoInfoInDB(){
        try {
            SQLiteDatabase db = databaseHandler.getWritableDatabase();
            db.execSQL("DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ? AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = 'inspectionPicture'", new Object[]{uploadJSON.getString("VISIT_ID")});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each file in the visit's inspection folder (image dir + VISIT_ID) as one pending
     * row with request count 0 and the file path as its location; for example, a folder with 4
     * files gives 4 rows. If the folder does not exist, no rows are written.
     */
    private void savePhotoInfoInDB(){
        try {
            String path = Utils.getInspectionImageDir(this) + uploadJSON.getString("VISIT_ID");
            File directory = new File(path);
            if (directory.exists()) {
                File[] files = directory.listFiles();
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                for (File file : files) {
                    ContentValues values = new ContentValues();
                    values.put(PictureTable.Column.VISIT_ID.getmColumnName(), uploadJSON.getString("VISIT_ID"));
                    values.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inspectionPicture");
                    values.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                    values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                    values.put(PictureTable.Column.LOCATION.getmColumnName(), file.getPath());
                    // CONFLICT_REPLACE means an insert that breaks a table constraint replaces the
                    // existing row instead of failing.
                    db.insertWithOnConflict("pictureTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when Utils.checkPendingPictures reports pending pictures. It copies the current
     * userid and authToken preferences into photouserid and photoauthtoken, then starts
     * PhotoUploadService with no extras.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(TechnicianCommentsActivity.this)) {
            PrefUtils.setString(TechnicianCommentsActivity.this, "photouserid", PrefUtils.getString(TechnicianCommentsActivity.this, "userid"));
            PrefUtils.setString(TechnicianCommentsActivity.this, "photoauthtoken", PrefUtils.getString(TechnicianCommentsActivity.this, "authToken"));
            Intent intent = new Intent(Intent.ACTION_SYNC, null, TechnicianCommentsActivity.this, PhotoUploadService.class);
            startService(intent);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up button just finishes this screen; nothing typed is saved.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_submit){
            if(recording) {
                Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show();
                return;
            }
            // A summary of only spaces is not empty for TextUtils.isEmpty and passes this check.
            if (TextUtils.isEmpty(healthSummary.getText().toString())) {
                Toast.makeText(this, "Please enter vehicle health summary", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    uploadJSON.put("technicianRemarks", healthSummary.getText().toString());
                    // The same folder is scanned again later by savePhotoInfoInDB. The count is
                    // sent as a string: "3" for three files, and "0" when the folder is missing or
                    // cannot be listed.
                    String path = Utils.getInspectionImageDir(this) + uploadJSON.getString("VISIT_ID");
                    File directory = new File(path);
                    File[] files = null;
                    if(directory.exists()){
                        files = directory.listFiles();
                    }
                    if(files != null){
                        uploadJSON.put("inspectionPhotoCount", String.valueOf(files.length));
                    } else {
                        uploadJSON.put("inspectionPhotoCount", "0");
                    }
                    // Adds this screen's span under the label TechnicianComment; the returned
                    // array replaces the field and is embedded in the payload as a JSON array.
                    timeSpentArray = Utils.updateTimeSpent(uploadJSON.getString("VISIT_ID"), startTimestamp, (Calendar.getInstance().getTimeInMillis()/1000), "TechnicianComment", timeSpentArray);
                    uploadJSON.put("timeSpentArray", timeSpentArray);
                    // Any exception while building the payload, such as a missing VISIT_ID, is
                    // only printed, so nothing is sent and no message is shown.
                    uploadReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if(v.getId() == R.id.btn_language){
            showLanguageDialog();
        }
    }

    /**
     * Press-and-hold dictation: pressing starts listening if audio may be recorded, and releasing
     * stops listening and resets the icon and flag. Returning true on ACTION_DOWN claims the
     * gesture, so ACTION_UP is delivered to this view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.ib_record_voice){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Stops the ScrollView from taking over the gesture as a scroll while the button
                // is held, which would keep the release from reaching this button.
                scrollView.requestDisallowInterceptTouchEvent(true);
                checkAudioPermission();
                return true;
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                scrollView.requestDisallowInterceptTouchEvent(false);
                mSpeechRecognizer.stopListening();
                recordButton.setImageResource(R.drawable.ic_mic);
                recording = false;
                return true;
            }
        }
        return false;
    }

    /**
     * The language extra is set again on every press, so a language picked in the dialog applies
     * from the next recording. If Utils.mayRecordAudio returns false, nothing starts and the flag
     * stays false.
     */
    private void checkAudioPermission(){
        if (Utils.mayRecordAudio(this)) {
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, PrefUtils.getString(this, "speechToTextLanguage"));
            startAudioRecording();
        }
    }

    private void startAudioRecording(){
        recording = true;
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        recordButton.setImageResource(R.drawable.ic_stop);
    }

    /**
     * selectedLanguage arrives as a recognizer code; it is stored as the code and shown as the
     * language name.
     */
    @Override
    public void onOkClick(String selectedLanguage) {
        PrefUtils.setString(this, "speechToTextLanguage", selectedLanguage);
        selectedLanguage = Utils.getSpeechToTextLanguage(selectedLanguage);
        languageSelection.setText("Selected Language - " + selectedLanguage);
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so repeated taps do
     * not stack dialogs; adding it to the back stack lets Back close it.
     */
    public void showLanguageDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if(prev != null){
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogFragment dialogFragment = LanguageSelectorDialogFragment.newInstance();
        dialogFragment.show(ft, "dialog");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Only shows a toast when the result is empty, as after a cancelled request, names
            // another permission first, or is denied. A grant starts nothing, so the user must
            // press the record button again.
            case 1235:
                if(permissions.length == 0 || grantResults.length == 0 || !TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)){
                    Toast.makeText(this,"Please grant permission to record audio" , Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Stops dictation and clears the flag when the screen leaves the foreground; otherwise a
     * release missed while paused would leave recording true and block submit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSpeechRecognizer.stopListening();
        recordButton.setImageResource(R.drawable.ic_mic);
        recording = false;
    }

    /**
     * Releases the recognizer's connection to the speech service; the listener is not used after
     * this.
     */
    @Override
    protected void onDestroy() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {

    }

    /**
     * Only the top match is used, and it is appended to what is already typed. For example,
     * "Brakes worn" plus the match "tyres ok" gives "Brakes worn. tyres ok", and with an empty
     * field the result is just "tyres ok".
     */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if(matches!=null && matches.size() > 0) {
            String oldComments = healthSummary.getText().toString();
            if(!TextUtils.isEmpty(oldComments)){
                oldComments = oldComments + ". ";
            }
            oldComments = oldComments + (matches.get(0));
            healthSummary.setText(oldComments);
        } else {
            Toast.makeText(TechnicianCommentsActivity.this, "Unable to record, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
