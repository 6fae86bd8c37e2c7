/*
 * Shows one visit from a VehicleDetails list as a full-screen dialog and offers one action on it,
 * chosen from the visit's job card and visit statuses. newInstance stores the list and index in
 * the arguments, onCreateView reads them back, and setValues fills the views and labels the action
 * button. onClick branches on that label: the cancel label opens CancelDialogFragment with this
 * fragment as its target, and the result comes back through returnData. The other labels post the
 * visit to the server through HTTPService, and the reply is handled in updateStatusReceiver. Both
 * success paths restart EditorLandingActivity in a cleared task.
 */
package jalbetia.cartalk.ui.franchise.orderEditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.VehicleDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONObject;

public class EditorVehicleDetailsFragment extends DialogFragment implements View.OnClickListener,CancelDialogFragment.dialogCallback {


    /**
     * The single action button; onClick reads its text to decide what to do.
     */
    private Button searchBtn;
    /**
     * Index of the shown visit in vehicleList.getVisitDetails(); it is also passed on to
     * CancelDialogFragment.
     */
    private int position;
    /**
     * Set in setValues and later sent unchanged by updateStatus.
     */
    private VehicleDetails.VisitDetail data;
    private VehicleDetails vehicleList;


    /**
     * The argument keys written here must match the ones onCreateView reads back.
     */
    public static EditorVehicleDetailsFragment newInstance(VehicleDetails vehicleObj,int position) {
        EditorVehicleDetailsFragment fragment = new EditorVehicleDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("EditorVehiclelists",vehicleObj);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_editor_vehicle_details, container, false);

        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The arguments must have been set, as newInstance does; without them getArguments()
        // returns null and this line throws.
        position = getArguments().getInt("position");
       vehicleList = (VehicleDetails) getArguments().getSerializable("EditorVehiclelists");
       setValues(view);



        return view;
    }
    /**
     * Fills every detail view from the visit at position and picks the action button's label. When
     * none of the three cases below holds, the button keeps the visibility and text that the
     * layout gives it.
     */
    public void setValues(View view){
        TextView custName = (TextView)view.findViewById(R.id.nameTxt);
        TextView vehicleNo = (TextView)view.findViewById(R.id.vehicleTxt);
        TextView phoneNo = (TextView)view.findViewById(R.id.phoneTxt);
        TextView time = (TextView)view.findViewById(R.id.timeTxt);
        TextView status = (TextView)view.findViewById(R.id.statusTxt);
        TextView jcStatus = (TextView)view.findViewById(R.id.jcstatusTxt);
        TextView outlet = (TextView)view.findViewById(R.id.outletTxt);
        TextView sa = (TextView)view.findViewById(R.id.saTxt);
        TextView ts = (TextView)view.findViewById(R.id.tsTxt);
        TextView doctype = (TextView)view.findViewById(R.id.doctypeTxt);
        searchBtn = (Button)view.findViewById(R.id.searchBtn);
        ImageView backIv = (ImageView)view.findViewById(R.id.backIV);

        // Throws if position is outside the list, so the index must come from the same list that
        // was passed to newInstance.
        data = vehicleList.getVisitDetails().get(position);
        custName.setText(data.getCustomerName());
        vehicleNo.setText(data.getVehicleRegNo());
        phoneNo.setText(data.getCustomerMobileNumber());
        time.setText(data.getVisitTimestamp());
        status.setText(Utils.getStatus(data.getVisitStatus()));
        jcStatus.setText(data.getJcStatus() == null ? "" : data.getJcStatus());
        outlet.setText(data.getOutletCode());
        // Formatted as the name followed by the user id in spaced parentheses; a null part prints
        // as the text null.
        sa.setText(data.getAssignedSaName()+" ( "+data.getAssignedSaUserId()+" ) ");
        ts.setText(data.getAssignedTsName()+" ( "+data.getAssignedTechUserId()+" ) ");

        doctype.setText(data.getDocType());

        // Nulls become empty strings so the comparisons below need no null checks; the visit
        // status is used directly and so must not be null here.
        String jcStat = data.getJcStatus() == null ? "" : data.getJcStatus();
        String jcId = data.getJcId() == null ? "" : data.getJcId();

        // Cancel is offered only before any job card exists: there is no id and no status, and the
        // visit is not already cancelled in any letter case. For example, jcId null, jcStatus null
        // and visitStatus 'OPEN' give the cancel label, while the same visit with jcId 'J1' falls
        // through to the next tests.
        if(jcId.equals("") && jcStat.equals("") && !data.getVisitStatus().equalsIgnoreCase("Cancelled"))
        {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setText(getString(R.string.cancel_vehicle));
        }
        // Job card delivered but visit not yet closed: offer a visit status update
        else if(!data.getVisitStatus().equals("POST_INSPECTION_COMPLETED") && jcStat.equalsIgnoreCase("DELIVERED"))
        {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setText(getString(R.string.update_visit_status));
        }else if( data.getVisitStatus().equals("POST_INSPECTION_COMPLETED") && !jcStat.equalsIgnoreCase("DELIVERED") )  // Visit closed but job card not delivered
        {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setText(getString(R.string.update_jc));
        }

        // Both listeners point at this fragment; onClick tells them apart by view id.
        searchBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);

    }


     /**
      * Handles replies to the request built in updateStatus. On success it confirms, closes the
      * dialog and restarts the landing screen in a fresh task.
      */
     ServerResultReceiver.Receiver updateStatusReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            String errorObject = "Null ServerResponse";
            // 0 = finished, 1 = error, 2 = running
            switch (resultCode) {
                case ServerResultReceiver.INITIATE_REQUEST:

                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    errorObject = resultData.getString("RESULT") != null ? resultData
                            .getString("RESULT") : errorObject;
                    EditorLandingActivity.log.info("Updated status successfully " + errorObject);
                    // The dialog may be closed by the time the response arrives.
                    if (getActivity() == null)
                        break;
                    Toast.makeText(getActivity(),"Status updated",Toast.LENGTH_SHORT).show();
                    dismiss();
                    Intent landingIntent = new Intent(getActivity(),
                            EditorLandingActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts the landing activity as the root of
                    // a new task, so Back cannot return to the closed editor screens.
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    landingIntent
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(landingIntent);

                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    EditorLandingActivity.log.info("Failure Vehicle cancel "
                            + resultData.getInt("error_code"));
                    errorObject = resultData.getString("error_message") != null ? resultData
                            .getString("error_message") : errorObject;
                    EditorLandingActivity.log.info("Failure Vehicle cancel " + errorObject);
                    // error_object is parsed as JSON. A 'No results found' description ends
                    // handling silently, and any other description is shown and logged. If parsing
                    // fails, the exception is only printed and the error_code check below still
                    // runs.
                    try {
                        JSONObject responseoObject = new JSONObject(
                                resultData.getString("error_object"));
                        if (responseoObject.has("ErrorDescription")
                                && TextUtils
                                .equals(
                                        responseoObject
                                                .getString("ErrorDescription"),
                                        "No results found")) {
                            // Returning leaves the callback, so the error_code check below is
                            // skipped as well.
                            return;
                        } else if (responseoObject
                                .has("ErrorDescription")) {
                            Toast.makeText(
                                    getActivity(),
                                    "Error updating status "
                                            + responseoObject
                                            .getString("ErrorDescription"),
                                    Toast.LENGTH_LONG).show();
                            EditorLandingActivity.log.info("Error updating status "
                                    + responseoObject
                                    .getString("ErrorDescription"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when error_object had no ErrorDescription or could not be
                    // parsed; code 1000 gets an extra prompt to reconnect.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(
                                getActivity(),
                                "Please connect to internet and try again",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    EditorLandingActivity.log.info("Failure updating status No result Code satisfied");
                    break;
            }
        };
    };

    /**
     * Posts the stored user id and token to updatejc.php through HTTPService, together with the
     * visit's id and its current job card and visit status values unchanged. The reply goes to
     * updateStatusReceiver.
     */
    public void updateStatus(VehicleDetails.VisitDetail listObj) {
        //Update jc and visit open/closed/deleted status

        try {
            JSONObject rootObj = new JSONObject();
            rootObj.put("UserName",
                    PrefUtils.getString(getActivity(), "userid"));
            rootObj.put("AuthenticationToken",
                    PrefUtils.getString(getActivity(), "authToken"));
            rootObj.put("visitId", listObj.getVisitId());
            rootObj.put("jcStatusName", listObj.getJcStatus());
            rootObj.put("visitStatus",listObj.getVisitStatus());

            Intent msgIntent = new Intent(Intent.ACTION_SYNC, null,
                    getActivity(), HTTPService.class);

            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(
                    new Handler());
            // The receiver object travels inside the Intent, which is how the service's reply
            // reaches this fragment's updateStatusReceiver field.
            serverResultReceiver.setReceiver(updateStatusReceiver);
            msgIntent.putExtra("url", "updatejc.php");
            msgIntent.putExtra("receiver", serverResultReceiver);
            msgIntent.putExtra("response_key", "updateStatus");
            msgIntent.putExtra("json_request", rootObj.toString());
            msgIntent.putExtra("controller_name",
                    GenericController.class.getName());
            getActivity().startService(msgIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.backIV:
                dismiss();
                break;
            case R.id.searchBtn:
                // The action is chosen by comparing the button text with the cancel string, so the
                // labels set in setValues and the string checked here must stay in step.
                if(searchBtn.getText().toString().equals(getString(R.string.cancel_vehicle)))
                {
                    CancelDialogFragment cancelFragment = CancelDialogFragment.newInstance(vehicleList,position);
                    // Setting this fragment as the target lets CancelDialogFragment report back
                    // through returnData.
                    cancelFragment.setTargetFragment(this,0);
                    cancelFragment.show(getFragmentManager(), "Dialog Fragment");
                }
                else {
                    updateStatus(data);
                }

                break;
                default:
                    break;
        }
    }

    @Override
    public void returnData(int Success) {
        if(Success == 200)
        {
            Intent landingIntent = new Intent(getActivity(),EditorLandingActivity.class);
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            landingIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(landingIntent);
        }
    }
    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }



}
