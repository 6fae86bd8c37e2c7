/*
 * Lets the user mark dents, scratches and damage on the vehicle outline in the fragment_cgexterior
 * layout, and keeps those marks per visit in the local database so they survive leaving the
 * screen. On start it reads the saved exterior JSON for the visit through InventoryTable and
 * replays it on the CarView after layout. On every pause it serialises the current points and
 * writes them back under the same visit id. getDentsScratchArray is the single serialiser used
 * both for saving and for the Next button, which starts the role-dependent create-visit activity
 * with every received value plus the marks.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CarView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CGExteriorFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private CarView mCarView;
    private SaWorklist task;
    private int pageNumber;
    private String inspectionReportObj;
    private String inventoryChecklist;

    private ConstraintLayout cl_dent, cl_scratch, cl_damage, cl_erase;
    private String fuelLevel;
    private String gateinVehicle;
    private GateInDetails gateInDetails;
    /**
     * Both database fields are opened and closed inside each of getExteriorFromDB and onPause,
     * never held open between calls.
     */
    private SQLiteDatabase db;
    private DatabaseHandler databaseHandler;
    /**
     * Saved exterior JSON for this visit, filled by getExteriorFromDB; it stays null if nothing
     * was read.
     */
    private String dbExterior;

    public CGExteriorFragment() {
    }

    /**
     * Stores all inputs in the arguments Bundle so the framework can recreate the fragment with
     * them; keys must match those read in onCreateView.
     */
    public static CGExteriorFragment newInstance(SaWorklist selectedTask, int createPageNumber, String fuelLevelString, String inventoryString,
                                                 String inspectionReportPassString, String visitDetailsString, GateInDetails gateInDetails) {
        CGExteriorFragment fragment = new CGExteriorFragment();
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
        // The layout must provide the image, legend and next_button ids looked up in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_cgexterior, container, false);
        // Requires arguments from newInstance; task must be set here because both the database
        // read and the save use its visit id.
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
        // rootView is available because onCreateView has already run.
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

        // Runs after mCarView is found and task is set, since the replay below targets the view
        // and the read is keyed by the visit id.
        getExteriorFromDB();
        // Missing or empty saved data leaves the outline blank.
        if (dbExterior != null && dbExterior.length() > 0) {
            // Wait for layout so the view size is known when placing the saved points
            mCarView.post(new Runnable() {
                public void run() {
                    mCarView.setDBPointsArray(dbExterior, mCarView.getWidth(), mCarView.getHeight());
                }
            });
        }

        // Clearing first leaves DENT as the only highlighted item, and red DENT marks become the
        // default tool.
        clearSelections();
        setSelection(cl_dent);
        mCarView.changeSelection(getResources().getColor(R.color.red), "DENT");
    }

    /**
     * Reads the saved exterior details for the current visit. Only the read is inside the try, so
     * a failure is logged, dbExterior keeps its old value, and the database and helper are still
     * closed in that order.
     */
    private void getExteriorFromDB() {
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        try {
            dbExterior = InventoryTable.getExteriorDetails(task.getVisitId(), db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        databaseHandler.close();
    }

    /**
     * Runs whenever the fragment leaves the foreground, including when Next starts the next
     * activity, so marks are stored even if Next is never tapped. With no marks, "[]" is saved;
     * that string is non-empty, so the next load still calls setDBPointsArray.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A fresh helper and connection are opened here because the ones from getExteriorFromDB
        // were already closed.
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        InventoryTable.saveExteriorDetails(task.getVisitId(), getDentsScratchArray().toString(), db);
        db.close();
        databaseHandler.close();
    }

    /**
     * Legend taps follow the same order each time: clear highlights, highlight the tapped item,
     * then set the CarView's colour and issue type.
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
            // Transparent colour with the type "erase" puts the CarView into erase mode.
            mCarView.changeSelection(Color.TRANSPARENT, "erase");
        } else if (v.getId() == R.id.next_button) {
            // Uses the same serialiser as onPause, so the Intent and the database get matching
            // JSON; no placeholder is added, so an empty drawing sends "[]".
            JSONArray dentsScratchArray = getDentsScratchArray();
            Intent intent;
            // ROLE_GI users continue in GateInCreateVisitActivity; every other stored role, or
            // none, continues in CGCreateVisitActivity.
            if(TextUtils.equals(PrefUtils.getString(getContext(), "userRole"), "ROLE_GI")) {
                intent = new Intent(getActivity(), GateInCreateVisitActivity.class);
            } else {
                intent = new Intent(getActivity(), CGCreateVisitActivity.class);
            }
            intent.putExtra("selectedTask", task);
            // Moves to the next page; the remaining extras forward the received values under their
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
     * Builds one JSON object per CarView point holding the visit id, coordinates divided by the
     * current view size, the issue type and a six-digit colour. It returns an empty array when
     * there are no points.
     */
    private JSONArray getDentsScratchArray() {
        ArrayList<CarView.Point> points = mCarView.getPoints();
        JSONArray dentsScratchArray = new JSONArray();
        try {
            if (points.size() > 0) {
                for (CarView.Point point : points) {
                    JSONObject coordinateObj = new JSONObject();
                    coordinateObj.put("VISIT_ID", task.getVisitId());
                    // Coordinates are stored relative to the view size
                    coordinateObj.put("X_POINT", point.x / mCarView.getWidth());
                    coordinateObj.put("Y_POINT", point.y / mCarView.getHeight());
                    coordinateObj.put("TYPE", point.issue);
                    // Alpha is masked off before formatting, so opaque green 0xFF00FF00 is written
                    // as #00FF00.
                    coordinateObj.put("COLOR_HEX", String.format("#%06X", (0xFFFFFF & point.color)));
                    dentsScratchArray.put(coordinateObj);
                }
            }
        } catch (Exception e) {
            // On a failure the error is logged and the objects added before it are still returned.
            e.printStackTrace();
        }
        return dentsScratchArray;
    }

    /**
     * Only adds the highlight; callers clear the other items first with clearSelections.
     */
    private void setSelection(ConstraintLayout legendItem) {
        legendItem.setBackgroundResource(R.drawable.selected_border);
    }

    /**
     * Restores the unselected border on all four legend items.
     */
    private void clearSelections() {
        cl_dent.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_scratch.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_damage.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_erase.setBackground(getResources().getDrawable(R.drawable.legend_border));
    }
}
