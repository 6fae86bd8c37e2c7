/*
 * Lets the user mark dents, scratches and damage, or erase marks, on the outline in the
 * fragment_cgexterior_cv layout, and forwards the marks to the next create-visit step. Arguments
 * written by newInstance are read back in onCreateView. onActivityCreated finds the views,
 * registers this fragment as their click listener, and replays any saved gate-in marks after
 * layout. onClick either switches the drawing tool or, for Next, serialises the CarView's points
 * into a JSON array and starts the role-dependent activity with every received value plus that
 * array.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CarView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CGExteriorCVFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so that views can be found once the fragment's view has been created.
     */
    private View rootView;

    private CarView mCarView;
    /**
     * Supplies the visit id written into every serialised point, including the placeholder entry.
     */
    private SaWorklist task;
    private int pageNumber;
    private String inspectionReportObj;
    private String inventoryChecklist;

    /**
     * The four legend items double as the tool picker; clearSelections and setSelection keep one
     * of them highlighted.
     */
    ConstraintLayout cl_dent, cl_scratch, cl_damage, cl_erase;
    private JSONArray dentsScratchArray;
    private String fuelLevel;
    private String gateinVehicle;
    private GateInDetails gateInDetails;

    public CGExteriorCVFragment() {
    }

    /**
     * Factory that keeps all inputs in the arguments Bundle so they survive recreation; the keys
     * must match those read in onCreateView.
     */
    public static CGExteriorCVFragment newInstance(SaWorklist selectedTask, int createPageNumber, String fuelLevelString, String inventoryString,
                                                String inspectionReportPassString, String visitDetailsString, GateInDetails gateInDetails) {
        CGExteriorCVFragment fragment = new CGExteriorCVFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedTask", selectedTask);
        args.putInt("createPageNumber", createPageNumber);
        args.putString("fuelLevel", fuelLevelString);
        args.putString("inventoryChecklist", inventoryString);
        args.putString("inspectionReport", inspectionReportPassString);
        args.putString("visitDetails", visitDetailsString);
        args.putSerializable("gateInDetails", gateInDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the image, cl_dent, cl_scratch, cl_damage, cl_erase and
        // next_button ids that are looked up later.
        rootView = inflater.inflate(R.layout.fragment_cgexterior_cv, container, false);
        // Assumes the fragment came from newInstance; with no arguments, getArguments() returns
        // null and these reads fail.
        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        pageNumber = getArguments().getInt("createPageNumber");
        inspectionReportObj = getArguments().getString("inspectionReport");
        inventoryChecklist = getArguments().getString("inventoryChecklist");
        fuelLevel = getArguments().getString("fuelLevel");
        gateinVehicle = getArguments().getString("visitDetails");
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups happen here because rootView is assigned in onCreateView, which runs first.
        mCarView = rootView.findViewById(R.id.image);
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

        // A replay happens only for a non-null, non-empty saved string; gateInDetails itself must
        // not be null.
        if (gateInDetails.getDentScratch() != null && gateInDetails.getDentScratch().length() > 0) {
            setupPreviousDentScratch();
        }

        // Only the DENT legend highlight is set here; no changeSelection call is made, so the
        // CarView keeps its starting mode until a legend item is tapped.
        setSelection(cl_dent);
    }

    /**
     * Deferred with post so that the width and height read inside run() are those of the laid-out
     * view, which the saved points are placed against.
     */
    private void setupPreviousDentScratch() {
        // Wait for layout so the view size is known when placing the saved points
        mCarView.post(new Runnable() {
            public void run() {
                mCarView.setGateInPointsArray(gateInDetails.getDentScratch(), mCarView.getWidth(), mCarView.getHeight());
            }
        });
    }

    /**
     * Legend taps clear every highlight, mark the tapped item, then set the colour and issue type
     * that the CarView uses for new marks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_dent) {
            clearSelections();
            setSelection(cl_dent);
            mCarView.changeSelection(getResources().getColor(R.color.red), "DENT");
        } else if (v.getId() == R.id.cl_scratch) {
            clearSelections();
            setSelection(cl_scratch);
            mCarView.changeSelection(getResources().getColor(R.color.blue), "SCRATCH");
        } else if (v.getId() == R.id.cl_damage) {
            clearSelections();
            setSelection(cl_damage);
            mCarView.changeSelection(getResources().getColor(R.color.dark_blue), "DAMAGE");
        } else if (v.getId() == R.id.cl_erase) {
            clearSelections();
            setSelection(cl_erase);
            // Transparent colour with the type "erase" switches the CarView to removing marks
            // rather than adding them.
            mCarView.changeSelection(Color.TRANSPARENT, "erase");
        } else if (v.getId() == R.id.next_button) {
            // Points are read when Next is tapped; marks drawn after returning to this screen are
            // sent only if Next is tapped again.
            ArrayList<CarView.Point> points = mCarView.getPoints();
            try {
                dentsScratchArray = new JSONArray();
                if (points.size() > 0) {
                    for (CarView.Point point : points) {
                        JSONObject coordinateObj = new JSONObject();
                        coordinateObj.put("VISIT_ID", task.getVisitId());
                        // Coordinates are stored relative to the view size
                        coordinateObj.put("X_POINT", point.x / mCarView.getWidth());
                        coordinateObj.put("Y_POINT", point.y / mCarView.getHeight());
                        coordinateObj.put("TYPE", point.issue);
                        // Only the low 24 bits are kept, so the alpha is lost: a colour of
                        // 0x80123456 is written as #123456.
                        coordinateObj.put("COLOR_HEX", String.format("#%06X", (0xFFFFFF & point.color)));
                        dentsScratchArray.put(coordinateObj);
                    }
                } else {
                    // An empty drawing still produces one DENT entry at 0,0 with the visit id, so
                    // the array is never empty.
                    JSONObject coordinateObj = new JSONObject();
                    coordinateObj.put("VISIT_ID", task.getVisitId());
                    coordinateObj.put("X_POINT", "0");
                    coordinateObj.put("Y_POINT", "0");
                    coordinateObj.put("TYPE", "DENT");
                    coordinateObj.put("COLOR_HEX", "#00000000");
                    dentsScratchArray.put(coordinateObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent;
            // The stored user role decides the next activity: ROLE_GI goes to the gate-in flow,
            // and anything else, including no role, goes to CGCreateVisitActivity.
            if(TextUtils.equals(PrefUtils.getString(getContext(), "userRole"), "ROLE_GI")) {
                intent = new Intent(getActivity(), GateInCreateVisitActivity.class);
            } else {
                intent = new Intent(getActivity(), CGCreateVisitActivity.class);
            }
            intent.putExtra("selectedTask", task);
            // Advances the flow by one page; the other values are forwarded unchanged under their
            // original keys.
            intent.putExtra("createPageNumber", pageNumber + 1);
            intent.putExtra("dentScratch", dentsScratchArray.toString());
            intent.putExtra("inspectionReport", inspectionReportObj);
            intent.putExtra("inventoryChecklist", inventoryChecklist);
            intent.putExtra("fuelLevel", fuelLevel);
            intent.putExtra("visitDetails", gateinVehicle);
            intent.putExtra("gateInDetails", gateInDetails);
            startActivity(intent);
        }
    }

    /**
     * Adds the selected border to one item without touching the others, so it is always paired
     * with clearSelections.
     */
    private void setSelection(ConstraintLayout legendItem) {
        legendItem.setBackgroundResource(R.drawable.selected_border);
    }

    /**
     * Gives all four legend items the plain border again.
     */
    public void clearSelections() {
        cl_dent.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_scratch.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_damage.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_erase.setBackground(getResources().getDrawable(R.drawable.legend_border));
    }
}
