/*
 * Dialog that takes a cancellation reason and asks the server to set a visit's status to
 * Cancelled. newInstance stores the VehicleDetails and a visit index in the arguments, which
 * onCreateView reads back before any button can be pressed. OK with a non-empty reason starts
 * HTTPService with a ServerResultReceiver; on success the receiver calls the target fragment's
 * returnData(200) and dismisses, while failures only log and show toasts, leaving the dialog open
 * for another try. The caller must set a target fragment implementing dialogCallback for the
 * success callback to run.
 */
package jalbetia.cartalk.ui.franchise.orderEditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.VehicleDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONObject;

public class CancelDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText cancelReason;
    private int position;
    private VehicleDetails vehicleList;

    /**
     * Callback for the target fragment; the dialog passes 200 after a successful cancel.
     */
    public interface dialogCallback {
        void returnData(int check);
    }

    public dialogCallback callbackListener;

    /**
     * position must be a valid index into vehicleDetails.getVisitDetails(), since cancelVehicle
     * reads that visit's id.
     */
    public static CancelDialogFragment newInstance(VehicleDetails vehicleDetails, int position) {

        CancelDialogFragment f = new CancelDialogFragment();

        // Supply input as an arguments.
        Bundle args = new Bundle();
        args.putSerializable("EditorVehiclelists", vehicleDetails);
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A target fragment that does not implement dialogCallback throws here and is only
            // logged; with no target the cast yields null; either way the success callback is
            // skipped.
            callbackListener = (CancelDialogFragment.dialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            EditorLandingActivity.log.info("Cancel dialog FragmentonAttach: ClassCastException : " + e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_dialog, container, false);
        // Not cancelable, so only the two buttons close the dialog.
        setCancelable(false);
        position = getArguments().getInt("position");
        vehicleList = (VehicleDetails) getArguments().getSerializable("EditorVehiclelists");
        cancelReason = view.findViewById(R.id.et_qi_remarks);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a response arriving later does not call into a fragment that is
        // gone.
        callbackListener = null;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if(view.getId() == R.id.btn_ok) {
            // An empty reason shows a toast and sends no request.
            if(Utils.checkNotEmpty(cancelReason.getText().toString())) {
                cancelVehicle();
            } else
                Toast.makeText(getContext(), "Please enter reason to cancel", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends user id, auth token, the chosen visit's id, an empty jcStatusName and visitStatus
     * "Cancelled"; any exception while building or starting the request is printed and no request
     * goes out.
     */
    public void cancelVehicle() {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("UserName", PrefUtils.getString(getActivity(), "userid"));
            infoJson.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
            infoJson.put("visitId", vehicleList.getVisitDetails().get(position).getVisitId());
            infoJson.put("jcStatusName", "");
            infoJson.put("visitStatus", "Cancelled");

            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
            // The Handler binds to the calling thread, so results are delivered back on the UI
            // thread.
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(updateJCReceiver);
            intent.putExtra("url", "updatejc.php");
            intent.putExtra("receiver", mReceiver);
            intent.putExtra("response_key", "updateJC");
            intent.putExtra("json_request", infoJson.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ServerResultReceiver.Receiver updateJCReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:

                    // Success API response
                    String jcResponse = "Null ServerResponse";
                    // The RESULT text is used only for logging.
                    if (resultData.getString("RESULT") != null) {
                        jcResponse = resultData.getString("RESULT");
                    }
                    EditorLandingActivity.log.info("Updated JC successfully " + jcResponse);

                    // The dialog may be closed by the time the response arrives.
                    if (getActivity() == null)
                        break;
                    Toast.makeText(getActivity(), "Vehicle cancelled", Toast.LENGTH_SHORT).show();
                    // Only a target fragment found in onAttach hears of the success.
                    if (callbackListener != null)
                        callbackListener.returnData(200);
                    dismiss();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:

                    // Failure API response
                    EditorLandingActivity.log.info("Failure Vehicle cancel " + resultData.getInt("error_code"));
                    String jcErrorResponse = "Null ServerResponse";
                    if (resultData.getString("error_message") != null) {
                        jcErrorResponse = resultData.getString("error_message");
                    }
                    EditorLandingActivity.log.info("Failure Vehicle cancel " + jcErrorResponse);

                    try {
                        // A missing or unparsable error_object is caught here, and the code falls
                        // through to the error code check.
                        JSONObject jcErrorObj = new JSONObject(resultData.getString("error_object"));

                        if (jcErrorObj.has("ErrorDescription")) {
                            // "No results found" ends handling silently, with no toast.
                            if (TextUtils.equals(jcErrorObj.getString("ErrorDescription"), "No results found"))
                                return;
                        }
                        if (jcErrorObj.has("ErrorDescription")) {
                            // Any other ErrorDescription is shown in a long toast, and the error
                            // code check below is skipped.
                            Toast.makeText(getActivity(), "Error updating JC " + jcErrorObj.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            EditorLandingActivity.log.info("Error updating JC " + jcErrorObj.getString("ErrorDescription"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Code 1000 shows the connectivity toast; other codes show nothing.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // The request-start notice needs no action.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    // Unknown result codes are only logged.
                    EditorLandingActivity.log.info("Failure updating JC No result Code satisfied");
            }
        }
    };
}
