/*
 * Shows a vehicle outline (CarView) where the user marks dents, scratches and damage for one
 * visit, then hands the marks to PDCPicturesActivity. onCreateView reads the task from the
 * fragment arguments. onActivityCreated wires the legend, starts the getdetailsforfi request and
 * selects erase. fiDetailsReceiver keeps the returned Estimation array, which the host reads
 * through getEstimateJSON, and draws the earlier marks once the view has a size. The legend
 * chooses the colour and type that CarView uses for new points. Next turns the points into JSON
 * rows tied to the visit id and sends them on with the estimate.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.manager.ManagerWorkList;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CarView;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DentRemovalFragment extends Fragment implements View.OnClickListener {

    /**
     * Legend entries. clearSelections resets all four and setSelection then borders one, so
     * exactly one looks selected after each click.
     */
    private ConstraintLayout cl_dent, cl_scratch, cl_damage, cl_erase;
    private View rootView;
    private CarView mCarView;
    private TextView tv_bottom_text;
    private ManagerWorkList task;
    private ProgressDialog mDialog;
    /**
     * Starts as an empty array, so getEstimateJSON and the Next button never pass on null. It is
     * replaced only when a success response includes an "Estimation" array.
     */
    private JSONArray estimateDetails = new JSONArray();

    private static Logger log = Logger.getLogger(DentRemovalFragment.class);

    /**
     * The task goes into the argument bundle, which the framework restores with the fragment, and
     * onCreateView reads it back from there.
     */
    public static DentRemovalFragment newInstance(ManagerWorkList task) {
        DentRemovalFragment fragment = new DentRemovalFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", task);
        fragment.setArguments(args);
        return fragment;
    }

    public DentRemovalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cgexterior, container, false);
        // Read here, before onActivityCreated needs the visit id for the details request.
        task = (ManagerWorkList) getArguments().getSerializable("selectedTask");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDialog = new ProgressDialog(getContext());
        mDialog.setCancelable(false);

        mCarView = rootView.findViewById(R.id.image);
        // The outline image is chosen from the "customerAccType" preference: "2W_SUN" or "MOEV"
        // use frame_2w, "3W_SUN" uses frame_3w, and any other value keeps the image set in the
        // layout.
        if(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN") ||
                TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV")){
            mCarView.setImageResource(R.drawable.frame_2w);
        } else if(TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN")){
            mCarView.setImageResource(R.drawable.frame_3w);
        }

        tv_bottom_text = rootView.findViewById(R.id.tv_bottom_text);
        tv_bottom_text.setText(getText(R.string.remove_dents_and_scratches));
        cl_dent = rootView.findViewById(R.id.cl_dent);
        cl_scratch = rootView.findViewById(R.id.cl_scratch);
        cl_damage = rootView.findViewById(R.id.cl_damage);
        cl_erase = rootView.findViewById(R.id.cl_erase);
        Button nextButton = rootView.findViewById(R.id.next_button);
        cl_dent.setOnClickListener(this);
        cl_scratch.setOnClickListener(this);
        cl_damage.setOnClickListener(this);
        cl_erase.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        mCarView.setDrawingCacheEnabled(true);

        // The request is asynchronous, so the default selection below is applied before any
        // earlier marks are drawn.
        getExistingDentScratch();

        clearSelections();
        setSelection(cl_erase);
        // Erase is the default tool; it uses a transparent colour with the type "erase".
        mCarView.changeSelection(Color.TRANSPARENT, "erase");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getExistingDentScratch(){
        try {
            JSONObject jsonParameters = new JSONObject();
            jsonParameters.put("UserName", PrefUtils.getString(getContext(),
                    "userid"));
            jsonParameters.put("AuthenticationToken", PrefUtils.getString(getContext(),
                    "authToken"));
            // Unlike the reject request in the activity, this request carries only the visit id
            // plus credentials.
            jsonParameters.put("VisitId", task.getVISITID());

            Intent mIntent = new Intent(Intent.ACTION_SYNC, null, getContext(),
                    HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(
                    new Handler());
            mReceiver.setReceiver(fiDetailsReceiver);
            mDialog.setMessage("Getting details..");
            mDialog.show();

            mIntent.putExtra("url", "getdetailsforfi.php");
            mIntent.putExtra("receiver", mReceiver);
            mIntent.putExtra("response_key", "getdetailsforfi");
            mIntent.putExtra("json_request", jsonParameters.toString());
            // GenericController is named as the controller that handles the "getdetailsforfi"
            // response.
            mIntent.putExtra("controller_name", GenericController.class.getName());
            getContext().startService(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupDentsAndScratch(final JSONArray dentsScratches) {
        try{
            // A null or empty array draws nothing, leaving the outline blank.
            if(dentsScratches != null && dentsScratches.length() > 0){
                // Posting delays the call until the view's queued layout work has run. This way it
                // receives a measured width and height, the same dimensions getDentsScratchArray
                // divides by.
                mCarView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCarView.setGateInPointsArray(dentsScratches.toString(), mCarView.getWidth(), mCarView.getHeight());
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cl_dent) {
            clearSelections();
            setSelection(cl_dent);
            mCarView.changeSelection(getResources().getColor(R.color.red), "DENT");
        } else if(view.getId() == R.id.cl_scratch) {
            clearSelections();
            setSelection(cl_scratch);
            mCarView.changeSelection(getResources().getColor(R.color.blue), "SCRATCH");
        } else if(view.getId() == R.id.cl_damage) {
            clearSelections();
            setSelection(cl_damage);
            mCarView.changeSelection(getResources().getColor(R.color.dark_blue), "DAMAGE");
        } else if(view.getId() == R.id.cl_erase) {
            clearSelections();
            setSelection(cl_erase);
            mCarView.changeSelection(Color.TRANSPARENT, "erase");
        } else if (view.getId() == R.id.next_button) {
            // The marks and the estimate are serialised at click time, so whatever the user has
            // drawn so far is sent.
            JSONArray dentsScratchArray = getDentsScratchArray();
            Intent intent = new Intent(getActivity(), PDCPicturesActivity.class);
            intent.putExtra("selectedTask", task);
            intent.putExtra("dentScratch",dentsScratchArray.toString());
            intent.putExtra("estimationJSON",estimateDetails.toString());
            startActivity(intent);
        }
    }

    /**
     * Builds one JSON row per CarView point, storing each coordinate divided by the view's current
     * width or height.
     */
    private JSONArray getDentsScratchArray() {
        ArrayList<CarView.Point> dentScratch = mCarView.getPoints();
        JSONArray dentsAndScratches = new JSONArray();
        try {
            if(dentScratch.size() > 0){
                for(CarView.Point point : dentScratch){
                    JSONObject dentsScratchObject = new JSONObject();
                    dentsScratchObject.put("VISIT_ID", task.getVISITID());

                    int width = mCarView.getWidth();
                    int height = mCarView.getHeight();

                    dentsScratchObject.put("X_POINT", point.x / width);
                    dentsScratchObject.put("Y_POINT", point.y / height);
                    dentsScratchObject.put("TYPE", point.issue);
                    // The mask keeps the low 24 bits and drops alpha, and %06X prints six
                    // uppercase hex digits. For example, colour 0xFF00FF00 becomes "#00FF00".
                    dentsScratchObject.put("COLOR_HEX", String.format("#%06X", (0xFFFFFF & point.color)));
                    dentsAndScratches.put(dentsScratchObject);
                }
            } else {
                // With no points a single placeholder row is sent, with string coordinates "0",
                // type DENT and an eight-digit transparent colour, so the array is never empty.
                JSONObject dentsScratchObject = new JSONObject();
                dentsScratchObject.put("VISIT_ID", task.getVISITID());
                dentsScratchObject.put("X_POINT", "0");
                dentsScratchObject.put("Y_POINT", "0");
                dentsScratchObject.put("TYPE", "DENT");
                dentsScratchObject.put("COLOR_HEX", "#00000000");
                dentsAndScratches.put(dentsScratchObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dentsAndScratches;
    }

    private void setSelection(ConstraintLayout constraintLayout) {
        constraintLayout.setBackgroundResource(R.drawable.selected_border);
    }

    private void clearSelections(){
        // Every legend entry goes back to the plain border before the new selection is applied.
        cl_dent.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_scratch.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_damage.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_erase.setBackground(getResources().getDrawable(R.drawable.legend_border));
    }
    /**
     * Handler for server response with the estimation and existing dent/scratch details
     */
    private ServerResultReceiver.Receiver fiDetailsReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    log.info("Success getting details for fi");
                    // The dialog closes before parsing, so a parse failure below cannot leave it
                    // on screen.
                    mDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(data.getString("RESULT"));
                        // Estimation is stored before dentScratch is read. If "dentScratch" is
                        // missing, getJSONArray throws, the estimate is kept, and no marks are
                        // drawn.
                        estimateDetails = object.getJSONArray("Estimation");
                        JSONArray dentsScratches = object.getJSONArray("dentScratch");
                        setupDentsAndScratch(dentsScratches);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting details for fi " + data.getInt("error_code"));
                    log.info("Failure getting details for fi " + (data.getString("error_message") != null ? data.getString("error_message"): "Null ServerResponse"));
                    try {
                        JSONObject object = new JSONObject(data.getString("error_object"));
                        if(object.has("ErrorDescription")) {
                            // Follows the same rules as the activity's reject handler: "No results
                            // found" closes quietly, another description is shown in a toast, and
                            // code 1000 asks for an internet connection.
                            if(TextUtils.equals(object.getString("ErrorDescription"), "No results found")){
                                mDialog.dismiss();
                                return;
                            }
                            Toast.makeText(getContext(), "Error while getting details for fi " + object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error getting details for fi " + object.getString("ErrorDescription"));
                            mDialog.dismiss();
                            return;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if(data.getInt("error_code") == 1000) {
                        Toast.makeText(getContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    mDialog.dismiss();

                    break;
                // The dialog stays open for INITIATE_REQUEST, because the final result follows
                // later.
                case ServerResultReceiver.INITIATE_REQUEST:
                    // Result code 2 is ignored
                    break;
                default:
                    log.info("Failure getting details for fi No result Code satisfied");
                    mDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Returns the field itself, so a caller sees the empty array until a successful response
     * replaces it.
     */
    public JSONArray getEstimateJSON(){
        return estimateDetails;
    }

}
