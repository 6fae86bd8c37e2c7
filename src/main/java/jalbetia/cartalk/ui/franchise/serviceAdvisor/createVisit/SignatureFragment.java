/*
 * Collects customer and technician signatures for a visit, or shows a stored one, then posts the
 * visit JSON to savecustomervoice.php through HTTPService. newInstance packs the JSON string,
 * worklist task and gate-in details into arguments, and onCreateView reads them back.
 * onActivityCreated chooses between the stored-image view and the drawing pad from the visit
 * status and the signature path. On a successful save, saveCustomerVoiceReceiver refreshes the
 * local picture rows, stores the category list, clears past-visit data and starts photo uploads
 * when online. It then either posts an approved labour estimate (dmsCustomerId 4, 7 or 9) or opens
 * the role's home screen. One ProgressDialog is shown before each request and hidden by the
 * receivers.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.PastVisitTable;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.PhotoUploadService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.service.controllers.GetEstimate;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.landing.CGServiceAdviserHomeActivity;
import jalbetia.cartalk.util.CGUtilities;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.SignatureLayout;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureFragment extends Fragment implements View.OnClickListener {

    /**
     * Worklist entry read from the arguments; its visit id names the image folder, the picture
     * rows and the estimate, and its status picks the view mode.
     */
    private SaWorklist task;
    /**
     * Request body shared by saveSignatures, which adds fields to it, and uploadReport, which
     * serialises it, so it must be complete before uploadReport runs.
     */
    private JSONObject uploadJSON;

    /**
     * Single dialog reused by both requests; it is created in onCreateView, so it exists before
     * any click can show it.
     */
    private ProgressDialog mProgressDialog;
    private View mView;
    private SignatureLayout signatureLayout;
    private ImageView signatureImage;
    private CheckBox checkBox;
    private TextView tnc;
    private CircularProgressDrawable circularProgressDrawable;

    static Logger log = Logger.getLogger(SignatureFragment.class);
    private DatabaseHandler databaseHandler;
    /**
     * Assigned only in setupSignatureParent, so they are set only in drawing-pad mode, which is
     * the only mode that reaches saveSignatures.
     */
    private ImageView clearCustomer, clearInspector;
    private GateInDetails gateInDetails;

    /**
     * Factory method for creating an instance of this {@link Fragment}
     *
     * @param json JSON string with details to upload report
     * @param task Current selected {@link SaWorklist}
     * @return A new instance of {@link SignatureFragment}
     */
    public static SignatureFragment newInstance(String json,
                                                SaWorklist task, GateInDetails gateInDetails) {
        // The JSON string goes in with putSerializable but is read back with getString; this works
        // because a String is itself Serializable and stays a String in the Bundle.
        SignatureFragment signatureFragment = new SignatureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("uploadJSON", json);
        bundle.putSerializable("selectedTask", task);
        bundle.putSerializable("gateInDetails", gateInDetails);
        signatureFragment.setArguments(bundle);
        return signatureFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_signature, container, false);

        // Kept in a field because deletePhotoInfoInDB and savePhotoInfoInDB use this handler after
        // the server responds.
        databaseHandler = new DatabaseHandler(getActivity());

        // If the string is not valid JSON, the exception is only printed and uploadJSON keeps its
        // null value.
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");
        // The owner activity is recorded so hideProgressDialog can check it is still alive, and
        // the dialog is not cancelable so the user cannot dismiss it while a request runs.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setOwnerActivity(getActivity());
        mProgressDialog.setCancelable(false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signatureImage = mView.findViewById(R.id.image_signature);
        RelativeLayout parent = mView.findViewById(R.id.signature_parent);
        signatureLayout = mView.findViewById(R.id.signature_layout);
        checkBox = mView.findViewById(R.id.checkbox_tnc);
        tnc = mView.findViewById(R.id.tv_tnc);

        // A visit that is already SA_ASSIGNED and whose signature path mentions signature.jpg
        // shows the stored image and hides the pad. onClick repeats this test to skip validation,
        // so both checks must stay the same.
        if (TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED") && gateInDetails.getSignaturePhoto().contains("signature.jpg")) {
            signatureImage.setVisibility(View.VISIBLE);
            parent.setVisibility(View.GONE);
            setupSignatureImage();
        } else {
            signatureImage.setVisibility(View.GONE);
            parent.setVisibility(View.VISIBLE);
            setupSignatureParent();
        }

        Button submit = mView.findViewById(R.id.btn_submit);
        submit.setOnClickListener(this);
        tnc.setOnClickListener(this);
    }

    /**
     * Fills the pad's caption and timestamp and wires the two clear icons. The timestamp is taken
     * when the pad is set up, not when the user submits.
     */
    private void setupSignatureParent() {
        String address = "";
        // Example: outletName "Outlet A" and outletCity "City B" give "Outlet A (JalbeTia) - City B".
        // With both empty the result is "(JalbeTia) ".
        if (!TextUtils.isEmpty(PrefUtils.getString(getContext(), "outletName"))) {
            address = address + PrefUtils.getString(getContext(), "outletName") + " ";
        }
        address = address + "(JalbeTia) ";

        if (!TextUtils.isEmpty(PrefUtils.getString(getContext(), "outletCity"))) {
            address = address + "- " + PrefUtils.getString(getContext(), "outletCity");
        }

        signatureLayout.setAddress(address);
        signatureLayout.setTimestamp(Utils.getStringDateForServer());

        clearCustomer = mView.findViewById(R.id.image_clear_cust_sign);
        clearInspector = mView.findViewById(R.id.image_clear_insp_sign);
        clearCustomer.setOnClickListener(this);
        clearInspector.setOnClickListener(this);
    }

    /**
     * Treats signaturePhoto as a JSON array of relative paths and loads only the first entry,
     * appended to the photoURL preference. For example, photoURL "P/" and entry "v/signature.jpg"
     * give "P/v/signature.jpg". An empty array or unparsable text loads nothing, and the image
     * stays blank.
     */
    private void setupSignatureImage() {
        JSONArray signatures;
        try {
            signatures = new JSONArray(gateInDetails.getSignaturePhoto());

            if (signatures.length() > 0) {
                circularProgressDrawable = new CircularProgressDrawable(getContext());
                circularProgressDrawable.setStrokeWidth(8f);
                circularProgressDrawable.setCenterRadius(50f);

                String photoUrl = PrefUtils.getString(getContext(), "photoURL") + signatures.get(0);
                RequestOptions options = new RequestOptions()
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.rating_component_border_white);

                // The spinner drawable is the placeholder while loading and a bordered drawable is
                // shown on error. Both callbacks return false so Glide still sets the result or
                // the error drawable into the view.
                Glide.with(getContext())
                        .load(photoUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Stops the placeholder animation once the image has arrived.
                                circularProgressDrawable.stop();
                                return false;
                            }
                        }).into(signatureImage);

                // Started after the request is queued so the placeholder animates while the
                // download runs.
                circularProgressDrawable.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the submit button, the two clear icons and the terms link for the whole fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // In stored-image mode there is no pad and no clear icon, so submit skips the checkbox
            // and signature checks and uploads uploadJSON unchanged.
            if (TextUtils.equals(task.getVisitStatus(), "SA_ASSIGNED") && gateInDetails.getSignaturePhoto().contains("signature.jpg")) {
                uploadReport();
                return;
            }
            if (!checkBox.isChecked()) {
                Toast.makeText(getContext(),"Please agree to the Terms & Conditions",Toast.LENGTH_SHORT).show();
            } else {

                // Both pads must hold a drawing. saveSignatures runs first because it writes the
                // file and adds SignatureCaptured and role fields to uploadJSON, which
                // uploadReport then serialises.
                if (signatureLayout.isDrawnCustomer() && signatureLayout.isDrawnTechnician()) {
                    saveSignatures(signatureLayout);
                    uploadReport();
                } else {
                    // Both dialog buttons only dismiss the alert; the negative button gets an
                    // empty label.
                    DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    };

                    DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    };
                    CGUtilities.showAlert(getActivity(),
                            "Both signatures are mandatory kindly make sure you capture the both.",
                            "Okay", yesClickListener, "", noClickListener);
                }
            }
        } else if (v.getId() == R.id.image_clear_cust_sign) {
            signatureLayout.clearSignatureCustomer();
        } else if (v.getId() == R.id.image_clear_insp_sign) {
            signatureLayout.clearSignatureTechnician();
        } else if (v.getId() == R.id.tv_tnc) {
            // Shows the terms text from resources in a simple alert with no listeners.
            CGUtilities.showAlert(getContext(), getResources().getString(R.string.tnc), "Ok", null, null, null);
        }
    }

    private void showProgressDialog(String status) {
        mProgressDialog.setMessage(status);
        mProgressDialog.show();
    }

    /**
     * Does nothing when the owner activity is null or finishing, so the dialog is only touched
     * while its window is still attached.
     */
    private void hideProgressDialog() {
        Activity activity = mProgressDialog.getOwnerActivity();
        if (activity != null && !activity.isFinishing()) {
            mProgressDialog.hide();
            mProgressDialog.dismiss();
        }
    }

    /**
     * Method to save signatures
     *
     * @param signatureLayout Signature layout
     */
    public void saveSignatures(SignatureLayout signatureLayout) {

        // The clear icons are hidden while the bitmap is taken and shown again in the finally
        // block, whether the write succeeds or fails.
        clearCustomer.setVisibility(View.GONE);
        clearInspector.setVisibility(View.GONE);

        // The file lands in the visit's inventory image folder, so savePhotoInfoInDB later
        // registers signature.jpg as an inventoryPicture row along with the other photos.
        String path = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
        File photodir = new File(path);
        if (!photodir.exists())
            photodir.mkdirs();
        File file = new File(photodir, "signature.jpg");

        // Any earlier signature for the same visit is deleted and rewritten, leaving one file per
        // visit.
        if(file.exists()){file.delete();}

        try {
            FileOutputStream fo;
            fo = new FileOutputStream(file);
            Bitmap b = signatureLayout.getSignature();
            // Written as a JPEG at quality 90 into the stream opened above.
            b.compress(Bitmap.CompressFormat.JPEG, 90, fo);
            fo.flush();
            fo.close();

            // If anything above throws, these fields are never added, yet onClick still calls
            // uploadReport because the exception is caught here.
            uploadJSON.put("SignatureCaptured", "1");
            // Gate-in users also send regType GI, the PICKUP_DONE status and the booking id held
            // in preferences.
            if (TextUtils.equals(PrefUtils.getString(requireContext(), "userRole"), "ROLE_GI")) {
                uploadJSON.put("regType", "GI");
                uploadJSON.put("fitStatus", "PICKUP_DONE");
                uploadJSON.put("DMS_BOOKING_ID", PrefUtils.getString(requireContext(), "dms_booking_id"));
            }
            Log.v("UploadJson", "---" + uploadJSON.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            clearCustomer.setVisibility(View.VISIBLE);
            clearInspector.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to upload report
     */
    private void uploadReport() {
        // The request goes to HTTPService as extras: endpoint, result receiver, response key, JSON
        // body and controller class. The Handler binds to the calling thread's looper, here the UI
        // thread, so results reach saveCustomerVoiceReceiver on that thread.
        Intent saveCustomerVoice = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
        ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
        receiver.setReceiver(saveCustomerVoiceReceiver);
        saveCustomerVoice.putExtra("url", "savecustomervoice.php");
        saveCustomerVoice.putExtra("receiver", receiver);
        saveCustomerVoice.putExtra("response_key", "saveCustomerVoice");
        saveCustomerVoice.putExtra("json_request", uploadJSON.toString());
        saveCustomerVoice.putExtra("controller_name", GenericController.class.getName());
        // Shown before the service starts so the non-cancelable dialog blocks further taps until a
        // receiver hides it.
        showProgressDialog("Saving data, please wait…");
        getActivity().startService(saveCustomerVoice);
    }

    /**
     * Receives the customer-voice save result and drives every follow-up step: the local DB
     * refresh, the photo upload, and either the estimate request or navigation home.
     */
    ServerResultReceiver.Receiver saveCustomerVoiceReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    log.info("Success saving customer voice " + (resultData.getString("RESULT") != null ?
                            resultData.getString("RESULT") : "Null ServerResponse"));
                    String msg = "Data saved successfully";
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // Delete runs before save so the visit's inventoryPicture rows match the files
                    // now in its folder, signature.jpg included.
                    deletePhotoInfoInDB();
                    savePhotoInfoInDB();

                    // store the category list for this visit
                    databaseHandler = new DatabaseHandler(getContext());
                    SQLiteDatabase db = databaseHandler.getWritableDatabase();
                    // Stores the current category list as a JSON string under the visit id, then
                    // clears past-visit data in the same session before closing.
                    InventoryTable.saveCategoryDetails(task.getVisitId(), saveCategoryList().toString(), db);
                    // delete past visit details
                    PastVisitTable.deletePastVisitDetails(db);
                    db.close();
                    databaseHandler.close();

                    // Offline, the rows written by savePhotoInfoInDB stay PENDING and no upload
                    // starts here.
                    if (NetworkUtil.isConnected(getActivity())) {
                        uploadPhoto();
                    }

                    // Only for dmsCustomerId 4, 7 or 9 does the flow continue with an estimate
                    // request; all other customers go straight to the home screen.
                    if (TextUtils.equals(PrefUtils.getString(getContext(), "dmsCustomerId"), "4") ||
                            TextUtils.equals(PrefUtils.getString(getContext(), "dmsCustomerId"), "7") ||
                            TextUtils.equals(PrefUtils.getString(getContext(), "dmsCustomerId"), "9")) {
                        try {
                            // Shown again because uploadPhoto may have hidden the dialog;
                            // saveEstimationReceiver hides it when the estimate call ends.
                            showProgressDialog("Creating and approving initial estimates");

                            JSONObject parentProperty = new JSONObject();
                            parentProperty.put("VISIT_STATUS", "INITIAL_ESTIMATION_APPROVED");
                            JSONArray estimation = getEstimateObject();

                            final JSONObject httpJson = new JSONObject();
                            httpJson.put("UserName", PrefUtils.getString(getActivity(), "userid"));
                            httpJson.put("AuthenticationToken", PrefUtils.getString(getActivity(), "authToken"));
                            httpJson.put("VISIT_ID", task.getVisitId());
                            // Day-month-year with a 12-hour clock and AM/PM marker in the default
                            // locale; the current time is sent as the expected completion time.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                            Date currentTime = new Date();
                            String dateString = dateFormat.format(currentTime);

                            httpJson.put("expectedCompletionDateTime", dateString);

                            httpJson.put("Parent", parentProperty);
                            httpJson.put("Estimation", estimation);
                            httpJson.put("saRemarks", "");

                            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), HTTPService.class);
                            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(new Handler());
                            serverResultReceiver.setReceiver(saveEstimationReceiver);
                            // Same request pattern as uploadReport, but the response goes to
                            // saveEstimationReceiver and is handled by the GetEstimate controller.
                            serviceIntent.putExtra("url", "saveestimate.php");
                            serviceIntent.putExtra("receiver", serverResultReceiver);
                            serviceIntent.putExtra("response_key", "saveEstimate");
                            serviceIntent.putExtra("json_request", httpJson.toString());
                            serviceIntent.putExtra("controller_name", GetEstimate.class.getName());
                            getActivity().startService(serviceIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Gate-in users return to the gate-in landing screen and all others to the
                        // service adviser home screen.
                        Intent i;
                        if (TextUtils.equals(PrefUtils.getString(getActivity(), "userRole"), "ROLE_GI")) {
                            i = new Intent(getActivity(), GateInLandingActivity.class);
                        } else {
                            i = new Intent(getActivity(), CGServiceAdviserHomeActivity.class);
                        }

                        // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task,
                        // so Back cannot return to this visit flow.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    break;

                // Logs the code and message, then shows ErrorDescription from error_object if it
                // has one and returns early. Otherwise it shows a generic toast and goes on to the
                // error_code 1000 check.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving customer voice " + resultData.getInt("error_code"));
                    log.info("Failure saving customer voice " + (resultData.getString("error_message") != null ?
                            resultData.getString("error_message") : "Null ServerResponse"));
                    hideProgressDialog();
                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")){
                            String errorMsg = "Error while saving customer voice " + errorObject.getString("ErrorDescription");
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                            log.info(errorMsg);
                            return;
                        } else {
                            Toast.makeText(getActivity(), "Error while saving customer voice", Toast.LENGTH_LONG).show();
                            log.info("Error while saving customer voice ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Code 1000 adds a prompt to reconnect after the generic message.
                    if (resultData.getInt("error_code") == 1000) {
                        msg = "Please connect to internet and try again";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    // INITIATE_REQUEST is ignored so the dialog stays up; any other unknown code
                    // hides it and is logged.
                    if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                        hideProgressDialog();
                        log.info("Failure saving customer voice " + "No result Code satisfied");
                    }
                    break;
            }
        }
    };


    /**
     * Handles the estimate result with the same success, failure and default pattern as
     * saveCustomerVoiceReceiver. On success it opens the same role-based home screen.
     */
    ServerResultReceiver.Receiver saveEstimationReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    log.info("Success saving estimates " + (resultData.getString("RESULT") != null ?
                            resultData.getString("RESULT") : "Null ServerResponse"));
                    String msg = "Estimates saved successfully";
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    Intent i;
                    if (TextUtils.equals(PrefUtils.getString(getActivity(), "userRole"), "ROLE_GI")) {
                        i = new Intent(getActivity(), GateInLandingActivity.class);
                    } else {
                        i = new Intent(getActivity(), CGServiceAdviserHomeActivity.class);
                    }

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure saving estimates " + resultData.getInt("error_code"));
                    log.info("Failure saving estimates " + (resultData.getString("error_message") != null ?
                            resultData.getString("error_message") : "Null ServerResponse"));
                    hideProgressDialog();
                    try {
                        JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                        if (errorObject.has("ErrorDescription")){
                            String errorMsg = "Error while saving estimates " + errorObject.getString("ErrorDescription");
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                            log.info(errorMsg);
                            return;
                        } else {
                            String errorMsg = "Error while saving estimates";
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                            log.info(errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As in the customer-voice receiver, this is reached only when error_object
                    // had no ErrorDescription or could not be parsed.
                    if (resultData.getInt("error_code") == 1000) {
                        msg = "Please connect to internet and try again";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    if (resultCode != ServerResultReceiver.INITIATE_REQUEST) {
                        hideProgressDialog();
                        log.info("Failure saving  estimates" + "No result Code satisfied");
                    }
                    break;
            }
        }

    };

    /**
     * Builds a one-element Estimation array holding an approved LABOUR entry for this visit, with
     * an empty estimate id and the fixed labour object below. If a put throws, the object is not
     * added and the array comes back empty.
     */
    public JSONArray getEstimateObject() {

        JSONArray estimation = new JSONArray();

        JSONObject estimationObject = new JSONObject();
        try {
            estimationObject.put("VISIT_ID", task.getVisitId());
            estimationObject.put("ESTIMATE_ID", "");
            estimationObject.put("ESTIMATION_TYPE", "LABOUR");
            estimationObject.put("ESTIMATION_APPROVAL_STATUS", Constants.EstimationStatus.APPROVED.getStatus());
            estimationObject.put("ESTIMATION_OBJECT_ID", "60426");
            estimationObject.put("ESTIMATION_OBJECT", getLabourJSONObject());
            estimation.put(estimationObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return estimation;
    }

    /**
     * Returns a quantity-1 labour line with zero amounts, fixed identifiers and sgst/cgst of 9.
     * Every value is a string except serviceRecommendation, which is the boolean false.
     */
    private JSONObject getLabourJSONObject() {
        JSONObject labourEstimateObject = new JSONObject();
        try {
            labourEstimateObject.put("id", "60426");
            labourEstimateObject.put("laborId", "60426");
            labourEstimateObject.put("laborCode", "SESC&E01");
            labourEstimateObject.put("laborDescription", "CHECK&ESTIMATE");
            labourEstimateObject.put("sacCode", "998729");
            labourEstimateObject.put("quantity", "1");
            labourEstimateObject.put("additionalMargin", "");
            labourEstimateObject.put("singleAmount", "0.0");
            labourEstimateObject.put("rate", "0.0");
            labourEstimateObject.put("discountAmount", "");
            labourEstimateObject.put("sgst", "9");
            labourEstimateObject.put("cgst", "9");
            labourEstimateObject.put("laborTotal", "0.0");
            labourEstimateObject.put("serviceRecommendation", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labourEstimateObject;
    }

    /**
     * Method to delete photo info in DB with picture type inventoryPicture
     */

    private void deletePhotoInfoInDB() {

        // The visit id is bound as a parameter and the picture type is a literal, so only this
        // visit's inventoryPicture rows are removed. The database is closed afterwards.
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String SQL_DELETE_PHOTO = "DELETE FROM pictureTable WHERE " + PictureTable.Column.VISIT_ID.getmColumnName() + " = ?" +
                " AND " + PictureTable.Column.PICTURE_TYPE.getmColumnName() + " = " + "'inventoryPicture'";

        db.execSQL(SQL_DELETE_PHOTO, new Object[]{task.getVisitId()});
        db.close();
    }

    /**
     * Method to save photo info in DB with picture type inventoryPicture
     */

    private void savePhotoInfoInDB() {

        // Adds one row per file in the visit folder with request count 0 and PENDING sync status,
        // replacing on conflict. A missing folder adds nothing.
        String path = Utils.getInventoryImageDir(getContext()) + task.getVisitId();
        File directory = new File(path);
        if (directory.exists()) {
            for (File file : directory.listFiles()) {
                // A writable database is requested for each file and is not closed inside this
                // method.
                SQLiteDatabase db = databaseHandler.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(PictureTable.Column.VISIT_ID.getmColumnName(), task.getVisitId());
                values.put(PictureTable.Column.PICTURE_TYPE.getmColumnName(), "inventoryPicture");
                values.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), 0);
                values.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                values.put(PictureTable.Column.LOCATION.getmColumnName(), file.getPath());
                db.insertWithOnConflict("pictureTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }


    /**
     * Acts only when pending pictures exist. The current userid and authToken are copied into
     * photouserid and photoauthtoken before PhotoUploadService starts, and the dialog is hidden
     * only in this branch.
     */
    private void uploadPhoto() {
        if (Utils.checkPendingPictures(getContext())) {
            PrefUtils.setString(requireContext(), "photouserid", PrefUtils.getString(requireContext(), "userid"));
            PrefUtils.setString(requireContext(), "photoauthtoken", PrefUtils.getString(requireContext(), "authToken"));
            Intent photoUploadIntent = new Intent(Intent.ACTION_SYNC, null, getContext(), PhotoUploadService.class);
            getContext().startService(photoUploadIntent);
            hideProgressDialog();
        }
    }

    /**
     * Builds the inventory category list as a JSON array
     */
    public JSONArray saveCategoryList() {
        // Reads the static category list kept by InventoryCategoryFragment and emits id, name,
        // mandatory flag and min and max counts, with categoryCount always "0". If an exception
        // stops the loop, the entries built so far are returned.
        JSONArray categoryArray = new JSONArray();
        try {
            for (int i = 0; i < InventoryCategoryFragment.categoryForPhotosArrayList.size(); i++) {
                JSONObject categoryJSONObject = new JSONObject();
                categoryJSONObject.put("categoryId", InventoryCategoryFragment.categoryForPhotosArrayList.get(i).getId());
                categoryJSONObject.put("categoryName", InventoryCategoryFragment.categoryForPhotosArrayList.get(i).getCategory());
                categoryJSONObject.put("categoryCount", "0");
                categoryJSONObject.put("isMandatory", InventoryCategoryFragment.categoryForPhotosArrayList.get(i).getMandatory());
                categoryJSONObject.put("minCount", InventoryCategoryFragment.categoryForPhotosArrayList.get(i).getMinCount());
                categoryJSONObject.put("maxCount", InventoryCategoryFragment.categoryForPhotosArrayList.get(i).getMaxCount());
                categoryArray.put(categoryJSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryArray;
    }

}
