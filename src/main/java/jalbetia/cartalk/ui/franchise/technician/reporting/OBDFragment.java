/*
 * Lets the technician pick an OBD dongle and start a diagnostic trouble-code job for the visit,
 * then moves on to the next checklist screen. The host activity calls startOBDScan.
 * checkDeviceStatus queries "device/<id>" through HTTPService, and deviceStatusReceiver calls
 * callDTCAPI only if the device is free. dtcReceiver then stores the returned job ID, marks the
 * upload JSON as DTC_REQUESTED and opens the next screen. The host's button is disabled while each
 * request runs and is enabled again on every result. One progress dialog stays open from the
 * status check until the job request answers.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.StringSpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class OBDFragment extends Fragment {
    /**
     * This screen's 1-based position in checklistTypes; dtcReceiver compares it with the list size
     * to choose the next screen.
     */
    int count;
    VisitDetails mVisitDetails;
    JSONObject uploadJSON;
    Spinner deviceSpinner;
    /**
     * Spinner entries: the placeholder "Select Dongle ID" at index 0, followed by the device IDs.
     */
    ArrayList<String> deviceList;
    /**
     * A single dialog shared by both requests; checkDeviceStatus shows it, and the receivers or
     * the error path in callDTCAPI close it.
     */
    private ProgressDialog mProgressDialog;
    JSONObject deviceObj;
    ArrayList<ChecklistType> checklistTypes;

    private long startTimestamp;
    static Logger log = Logger.getLogger(OBDFragment.class);

    /**
     * The device map is passed as its JSON text; onCreateView keeps only its values, not its keys.
     */
    public static OBDFragment newInstance(String visitDetails,int count, String uploadJSON, ChecklistTypeList checklistTypeList, JSONObject deviceList) {
        OBDFragment fragment = new OBDFragment();

        Bundle args = new Bundle();
        args.putString("deviceList",deviceList.toString());
        args.putString("visitDetails",visitDetails);
        args.putInt("count",count);
        args.putString("uploadJSON", uploadJSON);
        args.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device, container, false);
        count = getArguments().getInt("count");
        ChecklistTypeList checklistTypeList = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class);

        // Seconds since the epoch, taken when the view is built.
        startTimestamp = Calendar.getInstance().getTimeInMillis()/1000;

        checklistTypes = checklistTypeList.getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);


        try {
            // If the argument is not valid JSON, the error is only printed and uploadJSON stays
            // null.
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);

        deviceList = new ArrayList<>();
        try {
            // Keys are ignored and only the values become spinner entries, in the order that
            // JSONObject.keys returns them. A parse error keeps whatever entries were added before
            // it.
            deviceObj = new JSONObject(getArguments().getString("deviceList"));
            Iterator<?> keys = deviceObj.keys();
            while( keys.hasNext() ) {
                String key = keys.next().toString();
                deviceList.add(deviceObj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deviceSpinner = (Spinner) view.findViewById(R.id.device_spinner);
        // The placeholder is inserted after the devices are loaded, so it always sits at index 0,
        // and startOBDScan rejects it.
        deviceList.add(0,"Select Dongle ID");

        final StringSpinnerAdapter adapter = new StringSpinnerAdapter(getActivity(),R.layout.spinner_text, deviceList);
        deviceSpinner.setAdapter(adapter);

        // Once a DTC job is recorded for this visit, the dongle choice is locked so a second
        // device cannot be picked.
        if(isDTCRequested()){
            deviceSpinner.setEnabled(false);
        }
        else{
            deviceSpinner.setEnabled(true);
        }
        return view;
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // The dialog is hidden and then dismissed, so it is removed from the window, not just made
        // invisible.
        mProgressDialog.hide();
        mProgressDialog.dismiss();
    }

    /**
     * Step one of the scan. The request goes to HTTPService as an ACTION_SYNC intent; the service
     * reports back through the ServerResultReceiver, whose Handler runs deviceStatusReceiver on
     * the thread that created it. The dialog opens only after all extras are set.
     */
    private void checkDeviceStatus(){
        try {
            ((RatingActivity)getActivity()).enableButton(false);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    HTTPService.class);

            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(deviceStatusReceiver);

            intent.putExtra("url", "device/"+deviceSpinner.getSelectedItem().toString());
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("dtc_base_required", "yes");
            intent.putExtra("response_key", "redsunAPI");
            intent.putExtra("controller_name", SpurtreeDeviceController.class.getName());

            showProgressDialog("Sending request, please wait…");
            getActivity().startService(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Step two, called only when the device is not in use. It sends "job/start" with the dongle,
     * the visit ID, a callback URL built from the "baseURL" preference, and a duration taken from
     * preferences.
     */
    private void callDTCAPI(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Epoch milliseconds, which are the same in any time zone.
            long currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();

            jsonObject.put("deviceId", deviceSpinner.getSelectedItem().toString());
            jsonObject.put("uId", mVisitDetails.getVisitID());
            jsonObject.put("callbackUrl", PrefUtils.getString(getActivity(), "baseURL")+ "savevehicledtcinfo_autosense.php");
            jsonObject.put("startDate",currentTime);
            // The "diagnosticTimeout" preference must be numeric. Otherwise the exception is
            // caught below before the button is disabled, and the progress dialog from
            // checkDeviceStatus is closed with a message.
            jsonObject.put("duration",Integer.valueOf(PrefUtils.getString(getContext(),"diagnosticTimeout")));



            ((RatingActivity)getActivity()).enableButton(false);
            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    HTTPService.class);

            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(dtcReceiver);

            intent.putExtra("url", "job/start");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("dtc_base_required", "yes");
            intent.putExtra("response_key", "redsunAPI");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", SpurtreeController.class.getName());
            getActivity().startService(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
            hideProgressDialog();
            Toast.makeText(getActivity(), "Error while creating DTC request", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles the device-status reply. A free device leaves the dialog open and the button
     * enabled, then chains into callDTCAPI. An error field, a busy device, a failure or an unknown
     * code each close the dialog.
     */
    ServerResultReceiver.Receiver deviceStatusReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    //do nothing
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    ((RatingActivity)getActivity()).enableButton(true);
                    try {
                        JSONObject responseObject = new JSONObject(data.getString("RESULT"));
                        if(responseObject.has("error")){
                            hideProgressDialog();
                            Toast.makeText(getContext(), "Error while checking device status "+responseObject.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while checking device status "+responseObject.getString("error"));
                        }
                        else{
                            // getBoolean throws if either flag is missing; the catch below then
                            // closes the dialog without a message.
                            if(responseObject.getBoolean("usedByJob") || responseObject.getBoolean("usedByClearDTC")){
                                hideProgressDialog();
                                Toast.makeText(getContext(), "Device in use, please try in "+PrefUtils.getString(getContext(),"diagnosticTimeout")+" mins", Toast.LENGTH_LONG).show();
                            }
                            else{
                                callDTCAPI();
                                log.info("Success checking device status "+(data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    ((RatingActivity)getActivity()).enableButton(true);
                    hideProgressDialog();
                    log.info("Error while checking device status "+data.getInt("error_code"));
                    log.info("Error while checking device status " + (data.getString("error_message") != null ? data.getString("error_message") : "Null ServerResponse"));

                    // Error code 1000 is the only failure that shows a message to the user; other
                    // codes are only logged.
                    if (data.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    ((RatingActivity)getActivity()).enableButton(true);
                    hideProgressDialog();
                    log.info("Error while checking device status No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Handles the job-start reply. The dialog is closed before the reply is parsed, so a parse
     * failure does not leave it open.
     */
    ServerResultReceiver.Receiver dtcReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:
                    //do nothing
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    ((RatingActivity)getActivity()).enableButton(true);
                    try {
                        hideProgressDialog();
                        JSONObject responseObject = new JSONObject(data.getString("RESULT"));
                        if(responseObject.has("error")){
                            Toast.makeText(getContext(), "Error while creating DTC request " +responseObject.getString("error"), Toast.LENGTH_LONG).show();
                            log.info("Error while creating DTC request "+responseObject.getString("error"));
                        }
                        else{
                            log.info("Success creating DTC request "+(data.getString("RESULT") != null ? data.getString("RESULT") : "Null ServerResponse"));

                            // The preference holds a JSON map from visit ID to job ID. An empty
                            // value starts a new map, and an existing entry for the same visit is
                            // overwritten. For example, {"V1":"J1"} plus uId V2 with id J2 becomes
                            // {"V1":"J1","V2":"J2"}.
                            String mapString = PrefUtils.getString(getContext(),"dtcJobIDMap");
                            JSONObject jobIDMap;
                            if(TextUtils.isEmpty(mapString)){
                                jobIDMap = new JSONObject();
                            }
                            else{
                                jobIDMap = new JSONObject(mapString);
                            }
                            jobIDMap.put(responseObject.getString("uId"),responseObject.getString("id"));
                            PrefUtils.setString(getContext(),"dtcJobIDMap",jobIDMap.toString());


                            // count is this screen's 1-based position in checklistTypes. The
                            // status is saved; on the last screen the user goes to comments;
                            // earlier screens open the next one with count + 1. A count past the
                            // end does nothing.
                            if (count == checklistTypes.size()) {
                                updateJSONStatus();
                                Intent intent = new Intent(getContext(), TechnicianCommentsActivity.class);
                                intent.putExtra("uploadJSON",uploadJSON.toString());
                                intent.putExtra("TIME_SPENT_JSON", getActivity().getIntent().getStringExtra("TIME_SPENT_JSON"));
                                startActivity(intent);
                            } else if (count < checklistTypes.size()) {
                                updateJSONStatus();

                                Intent intent = new Intent(getContext(), RatingActivity.class);
                                intent.putExtra("count", count+1);
                                intent.putExtra("visitDetails", new Gson().toJson(mVisitDetails, VisitDetails.class));
                                ChecklistTypeList checklistTypeList = new ChecklistTypeList();
                                checklistTypeList.setChecklistTypes(checklistTypes);
                                intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
                                intent.putExtra("uploadJSON", uploadJSON.toString());
                                intent.putExtra("TIME_SPENT_JSON", getActivity().getIntent().getStringExtra("TIME_SPENT_JSON"));
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    ((RatingActivity)getActivity()).enableButton(true);
                    hideProgressDialog();

                    log.info("Error while creating DTC request "+data.getInt("error_code"));
                    log.info("Error while creating DTC request " + (data.getString("error_message") != null ? data.getString("error_message") : "Null ServerResponse"));
                    if (data.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    ((RatingActivity)getActivity()).enableButton(true);
                    hideProgressDialog();
                    log.info("Error while creating DTC request No result Code satisfied");
                    break;
            }
        }
    };

    /**
     * Marks the "Parent" object so isDTCRequested returns true on later screens built from this
     * upload JSON. If there is no "Parent" object, the error is only printed and the status is not
     * set.
     */
    private void updateJSONStatus(){
        try {
            JSONObject jsonObject = uploadJSON.getJSONObject("Parent");
            jsonObject.put("OBD_STATUS","DTC_REQUESTED");
            uploadJSON.put("Parent",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the placeholder is still selected. True means the status check has
     * been handed to checkDeviceStatus, not that the job has started.
     */
    protected boolean startOBDScan() {
        if (deviceSpinner.getSelectedItem().toString().equals("Select Dongle ID")){
            Toast.makeText(getActivity(),"Please select a dongle from the list", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            checkDeviceStatus();
        }
        return true;
    }

    /**
     * Reads OBD_STATUS from "Parent". If the status is missing or different, the result is false.
     * If "Parent" is missing or uploadJSON is null, the exception path returns true, so the
     * spinner is locked.
     */
    protected boolean isDTCRequested(){
        try {
            if(uploadJSON.getJSONObject("Parent").has("OBD_STATUS")) {
                return TextUtils.equals(uploadJSON.getJSONObject("Parent").getString("OBD_STATUS"),"DTC_REQUESTED");
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
