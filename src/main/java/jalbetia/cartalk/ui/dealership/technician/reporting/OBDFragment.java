/*
 * Runs the OBD step of the inspection. The technician picks a dongle ID and presses the button,
 * which starts a chain of HTTPService requests, each answered through its own
 * ServerResultReceiver. onClick marks the upload JSON with an OBD status, then checkDeviceStatus
 * asks whether the dongle is busy. If it is free, callDTCAPI starts a diagnostic job and
 * dtcReceiver records the returned job ID in preferences. The flow then opens the next
 * RatingActivity page with count + 1 or, on the final checklist type, posts the upload JSON
 * through uploadReport, all while sharing one progress dialog and one button across the callbacks.
 */
package jalbetia.cartalk.ui.dealership.technician.reporting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.SpurtreeController;
import jalbetia.cartalk.service.controllers.SpurtreeDeviceController;
import jalbetia.cartalk.service.controllers.Upload;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class OBDFragment extends Fragment implements View.OnClickListener {

    static Logger log = Logger.getLogger(OBDFragment.class);
    /**
     * Dongle map parsed from the deviceList argument; only its values reach the spinner.
     */
    JSONObject deviceObj;
    Spinner deviceSpinner;
    /**
     * Spinner items: a placeholder at index 0 followed by the dongle IDs.
     */
    ArrayList<String> deviceList;
    Button mNextButton;
    private ProgressDialog mProgressDialog;
    private StringSpinnerAdapter deviceAdapter;
    /**
     * 1-based position of the current page in checklistTypes, as RatingActivity reads it; it
     * equals the list size on the last page.
     */
    int count;
    ArrayList<ChecklistType> checklistTypes;
    VisitDetails mVisitDetails;
    /**
     * Report body that later pages receive and uploadReport finally posts; it stays null if the
     * uploadJSON argument does not parse.
     */
    JSONObject uploadJSON;

    public OBDFragment() {
        // Required empty public constructor
    }

    /**
     * Packs everything as strings in the argument Bundle so onCreateView can rebuild it: the
     * dongle map through JSONObject.toString and the checklist list through Gson, while visit
     * details and upload JSON arrive already serialized.
     */
    public static OBDFragment newInstance(String mVisitDetails, int count, String uploadJSON, ChecklistTypeList checklistTypes, JSONObject deviceList) {
        OBDFragment fragment = new OBDFragment();
        Bundle args = new Bundle();
        args.putString("deviceList", deviceList.toString());
        args.putString("visitDetails", mVisitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", uploadJSON);
        Gson gson = new Gson();
        args.putString("checklistTypes", gson.toJson(checklistTypes, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_device, container, false);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        // The fields are rebuilt from the arguments each time the view is created, so they always
        // reflect the values given to newInstance.
        count = getArguments().getInt("count");
        Gson gson = new Gson();
        checklistTypes = gson.fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = gson.fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deviceList = new ArrayList<>();
        try {
            deviceObj = new JSONObject(getArguments().getString("deviceList"));
            // Only values are kept and keys are dropped; the iteration order of the JSONObject's
            // keys decides the spinner order.
            for (Iterator iter = deviceObj.keys(); iter.hasNext(); ) {
                String key = iter.next().toString();
                deviceList.add(deviceObj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceSpinner = (Spinner) mView.findViewById(R.id.device_spinner);
        // The placeholder is inserted after the IDs so it sits at index 0 as the default
        // selection; onClick rejects a press while it is selected by comparing against the same
        // text.
        deviceList.add(0, "Select Dongle ID");
        deviceAdapter = new StringSpinnerAdapter(getActivity(),
                R.layout.spinner_text,
                deviceList);
        deviceSpinner.setAdapter(deviceAdapter);
        mNextButton = (Button) mView.findViewById(R.id.next_button);
        if (mNextButton == null) {
            // The shared layout has no button of this older page (the franchise screens keep
            // theirs in activity_rating), so it is added below the list.
            mNextButton = new Button(getContext());
            mNextButton.setId(R.id.next_button);
            ((ViewGroup) mView.findViewById(R.id.scroll_view).getParent()).addView(mNextButton);
        }
        // The current page is checklistTypes[count - 1], so the button names the next type, or
        // says Submit on the last page. Example: with three types and count 2 it shows the value
        // of the third type; with count 3 it shows Submit.
        if (count == checklistTypes.size()) mNextButton.setText("Submit");
        else mNextButton.setText(checklistTypes.get(count).getValue());
        mNextButton.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button: {
                if (deviceSpinner.getSelectedItem().toString().equals("Select Dongle ID")) {
                    Toast.makeText(getActivity(), "Please select a dongle from the list", Toast.LENGTH_SHORT).show();
                } else {
                    // The status is written into uploadJSON before any request, so it stays set
                    // even if the device check later fails.
                    updateJSONStatus();
                    checkDeviceStatus();
                }
                break;
            }
        }
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.hide();
        mProgressDialog.dismiss();
    }

    /**
     * Asks the service for the selected dongle's state. The button stays disabled until
     * deviceStatusReceiver answers, which keeps a double tap from starting a second chain. The
     * progress dialog opened here stays up through callDTCAPI.
     */
    private void checkDeviceStatus() {
        try {
            mNextButton.setEnabled(false);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            /* Create a new ResultReceiver to receive results. */
            ServerResultReceiver mReceiver = new ServerResultReceiver(new android.os.Handler());

            /*
             * This is where we specify what happens when data is received from
			 * the service
			 */
            mReceiver.setReceiver(deviceStatusReceiver);

            // The selected spinner text is used as it is for the path segment after device/.
            intent.putExtra("url", "device/" + deviceSpinner.getSelectedItem().toString());

            intent.putExtra("receiver", mReceiver);
            intent.putExtra("dtc_base_required", "yes");
            intent.putExtra("response_key", "redsunAPI");
            intent.putExtra("controller_name", SpurtreeDeviceController.class.getName());
            showProgressDialog("Sending request, please wait…");
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the device check. An error field or a busy dongle (usedByJob or usedByClearDTC true)
     * ends the chain with a toast; otherwise callDTCAPI runs while the dialog is still showing. A
     * response missing either flag throws JSONException, which only closes the dialog.
     */
    ServerResultReceiver.Receiver deviceStatusReceiver = new ServerResultReceiver.Receiver() {
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.SUCCESS_RESULT: {
                    mNextButton.setEnabled(true);
                    try {
                        JSONObject response = new JSONObject(resultData.getString("RESULT"));
                        if (response.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while checking device status " + response.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while checking device status " + response.getString("error"));
                        } else {
                            if (response.getBoolean("usedByJob") || response.getBoolean("usedByClearDTC")) {
                                hideProgressDialog();
                                // The wait shown to the user comes from the same diagnosticTimeout
                                // preference that callDTCAPI sends as the job duration.
                                Toast.makeText(getContext(), "Device in use, please try in " + PrefUtils.getString(getContext(), "diagnosticTimeout") + " mins", Toast.LENGTH_LONG).show();
                            }else {
                                callDTCAPI();
                                log.info("Success checking device status " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    mNextButton.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while checking device status " + resultData.getInt("error_code"));
                    log.info("Error while checking device status " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // Error code 1000 is the only failure that gets a toast here; other failures
                    // are only logged.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    mNextButton.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while checking device status No result Code satisfied");
                    break;
                }
            }
        }
    };

    /**
     * Starts a diagnostic job for the selected dongle at job/start, tagged with the visit ID as
     * uId so dtcReceiver can map the returned job back to the visit.
     */
    private void callDTCAPI() {
        JSONObject body = new JSONObject();
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // getTimeInMillis returns epoch milliseconds whatever the calendar's zone, so
            // startDate is sent in milliseconds.
            long startSeconds = calendar.getTimeInMillis();
            body.put("deviceId", deviceSpinner.getSelectedItem().toString());
            body.put("uId", mVisitDetails.getVisitID());
            body.put("callbackUrl", PrefUtils.getString(getActivity(), "baseURL") + "savevehicledtcinfo_autosense.php");
            body.put("startDate", startSeconds);
            // A diagnosticTimeout that is not an integer makes Integer.valueOf throw; the catch
            // below then closes the dialog and no job request is sent.
            body.put("duration", Integer.valueOf(PrefUtils.getString(getContext(),"diagnosticTimeout")));
            mNextButton.setEnabled(false);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            /* Create a new ResultReceiver to receive results. */
            ServerResultReceiver mReceiver = new ServerResultReceiver(new android.os.Handler());

            /*
             * This is where we specify what happens when data is received from
			 * the service
			 */
            mReceiver.setReceiver(dtcReceiver);
            intent.putExtra("url", "job/start");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("dtc_base_required", "yes");
            intent.putExtra("response_key", "redsunAPI");
            intent.putExtra("json_request", body.toString());
            intent.putExtra("controller_name", SpurtreeController.class.getName());
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * On success, records the job and moves on. The dtcJobIDMap preference accumulates job ids
     * keyed by uId; for example, a response with uId V12 and id J7 adds that pair to those saved
     * earlier, and a repeated uId overwrites its old id.
     */
    ServerResultReceiver.Receiver dtcReceiver = new ServerResultReceiver.Receiver() {
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.SUCCESS_RESULT: {
                    mNextButton.setEnabled(true);
                    try {
                        JSONObject response = new JSONObject(resultData.getString("RESULT"));
                        if (response.has("error")) {
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while creating DTC request " + response.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while creating DTC request " + response.getString("error"));
                        } else {
                            log.info("Success creating DTC request " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                            String redSunMap = PrefUtils.getString(getContext(),"dtcJobIDMap");
                            JSONObject redSunJSON;
                            if (TextUtils.isEmpty(redSunMap))
                                redSunJSON = new JSONObject();
                            else redSunJSON = new JSONObject(redSunMap);
                            redSunJSON.put(response.getString("uId"), response.getString("id"));
                            PrefUtils.setString(getContext(), "dtcJobIDMap", redSunJSON.toString());
                            // On the last page the report is uploaded from here with the dialog
                            // still open. Otherwise the next RatingActivity gets count + 1, the
                            // same visit details and checklist list, and the upload JSON now
                            // carrying the DTC_REQUESTED status.
                            if (count == checklistTypes.size()) {
                                uploadReport();
                            } else if (count < checklistTypes.size()) {
                                Intent mIntent = new Intent(getContext(), RatingActivity.class);
                                mIntent.putExtra("count", count + 1);
                                Gson gson = new Gson();
                                mIntent.putExtra("visitDetails", gson.toJson(mVisitDetails, VisitDetails.class));
                                ChecklistTypeList mList = new ChecklistTypeList();
                                mList.setChecklistTypes(checklistTypes);
                                mIntent.putExtra("checklistTypes", gson.toJson(mList, ChecklistTypeList.class));
                                mIntent.putExtra("uploadJSON", uploadJSON.toString());
                                hideProgressDialog();
                                startActivity(mIntent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    mNextButton.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while creating DTC request " + resultData.getInt("error_code"));
                    log.info("Error while creating DTC request " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    mNextButton.setEnabled(true);
                    hideProgressDialog();
                    log.info("Error while creating DTC request No result Code satisfied");
                    break;
                }
            }
        }
    };

    /**
     * Sets Parent.OBD_STATUS to DTC_REQUESTED inside uploadJSON. If Parent is missing or not an
     * object, the JSONException is caught and the JSON is left unchanged.
     */
    private void updateJSONStatus() {
        try {
            JSONObject parentObj = uploadJSON.getJSONObject("Parent");
            parentObj.put("OBD_STATUS", "DTC_REQUESTED");
            uploadJSON.put("Parent", parentObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the whole uploadJSON to saveinspectionreport.php. The dialog is shown with a new
     * message and may already be visible from the DTC step.
     */
    private void uploadReport() {
        Intent mIntent = new Intent(Intent.ACTION_SYNC, null, getContext(), HTTPService.class);
        /* Create a new ResultReceiver to receive results. */
        ServerResultReceiver mReceiver = new ServerResultReceiver(new android.os.Handler());

        /*
         * This is where we specify what happens when data is received from the
         * service
         */
        mReceiver.setReceiver(uploadReceiver);

        mIntent.putExtra("url", "saveinspectionreport.php");
        mIntent.putExtra("receiver", mReceiver);
        mIntent.putExtra("response_key", "uploadReport");
        mIntent.putExtra("json_request", uploadJSON.toString());
        mIntent.putExtra("controller_name", Upload.class.getName());
        showProgressDialog("Saving data, please wait…");
        getContext().startService(mIntent);
    }

    ServerResultReceiver.Receiver uploadReceiver = new ServerResultReceiver.Receiver() {
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST: {
                    break;
                }
                case ServerResultReceiver.SUCCESS_RESULT: {
                    hideProgressDialog();
                    log.info("Success uploading report " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    // Success requires the raw result to match this exact string; a reply with
                    // extra fields or different spacing takes the error branch.
                    if (TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}")) {
                        Intent goLanding = new Intent(getActivity(), DealerTechnicianLandingActivity.class);
                        goLanding.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK with CLEAR_TASK starts the landing screen as the new root, so
                        // the inspection pages leave the back stack.
                        goLanding.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(goLanding);
                    } else {
                        Toast.makeText(getContext(), "Error uploading report, please try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case ServerResultReceiver.FAILURE_RESULT: {
                    hideProgressDialog();
                    log.info("Failure uploading report " + resultData.getInt("error_code"));
                    log.info("Failure uploading report " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        // The server's error object is checked first. An ErrorDescription gives a
                        // specific toast and returns, skipping the connectivity toast below; an
                        // unparseable error object only prints the stack trace.
                        JSONObject response = new JSONObject(resultData.getString("error_object"));
                        if (response.has("ErrorDescription")) {
                            Toast.makeText(getContext(), "Error while uploading report " + response.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while uploading report " + response.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(getContext(), "Error while uploading report ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    hideProgressDialog();
                    log.info("Failure uploading report No result Code satisfied");
                    break;
                }
            }

        }
    };
}
