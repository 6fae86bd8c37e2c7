/*
 * Lets the user mark dents, scratches and damage on a car drawing and stores those marks per
 * vehicle. On start it loads any saved marks for the vehicle from the local database and plots
 * them once the drawing has its size. Each legend tap sets the CarView's active colour and type.
 * The marks are turned into a JSON array of positions scaled by the view's size. That array is
 * saved back to the database on every pause and is passed with the other arguments to the next
 * page when Next is tapped.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.util.ui.CarView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoveingDentAndScratchFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private CarView mCarView;

    private ConstraintLayout cl_dent,cl_scratch,cl_damage,cl_erase;

    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;
    private String dbExterior;

    private String task;
    private int pageNumber;
    private String vehicleNumber,inventoryChecklist;

    public MoveingDentAndScratchFragment() {

    }


    /**
     * The task goes in with putSerializable but is read back with getString; this works because
     * the value is a String.
     */
    public static MoveingDentAndScratchFragment newInstance(String vehicleNumber, String task, int pageNumber,String inventoryChecklist) {
        MoveingDentAndScratchFragment fragment = new MoveingDentAndScratchFragment();
        Bundle args = new Bundle();
        args.putSerializable("vehicleDetails", task);
        args.putInt("createPageNumber", pageNumber);
        args.putString("inventoryChecklist",inventoryChecklist);
        args.putString("vehicleNumber",vehicleNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moveing_dent_and_scratch, container, false);
        // Arguments are read here, so the fields are set before onActivityCreated uses
        // vehicleNumber to load from the database.
        task=getArguments().getString("vehicleDetails");
        pageNumber=getArguments().getInt("createPageNumber");
        vehicleNumber =getArguments().getString("vehicleNumber");
        inventoryChecklist=getArguments().getString("inventoryChecklist");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCarView = rootView.findViewById(R.id.image);
        cl_dent = rootView.findViewById(R.id.cl_dent);
        cl_scratch = rootView.findViewById(R.id.cl_scratch);
        cl_damage = rootView.findViewById(R.id.cl_damage);
        cl_erase = rootView.findViewById(R.id.cl_erase);
        Button next_button = rootView.findViewById(R.id.next_button);


        cl_dent.setOnClickListener(this);
        cl_scratch.setOnClickListener(this);
        cl_damage.setOnClickListener(this);
        cl_erase.setOnClickListener(this);
        next_button.setOnClickListener(this);


        // set damages
        mCarView.setDrawingCacheEnabled(true);

        // Fills dbExterior. If the read throws, the field keeps its earlier value, which is null
        // on a fresh instance, and nothing is plotted.
        getExteriorFromDB();
        if(dbExterior!=null && dbExterior.length()>0){
            // posted so the view has its laid-out size
            mCarView.post(new Runnable() {
                @Override
                public void run() {
                    // Saved points hold positions divided by the view's size, so the current width
                    // and height are passed to scale them back to pixels.
                    mCarView.setDBPointsArray(dbExterior,mCarView.getWidth(), mCarView.getHeight());
                }
            });
        }

        // Dent is the default tool, so its legend is highlighted and red is set before any tap.
        clearSelections();
        setSelection(cl_dent);
        mCarView.changeSelection(getResources().getColor(R.color.red), "DENT");

    }



    /**
     * A new helper and connection are opened for each call and closed after the read, so no
     * connection stays open between lifecycle events.
     */
    private void getExteriorFromDB() {
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        try {
            dbExterior = InventoryTable.getExteriorDetails(vehicleNumber, db);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        db.close();
        databaseHandler.close();
    }

    @Override
    public void onPause() {
        // Runs on every pause and overwrites the stored exterior data. With no marks it stores an
        // empty JSON array, which clears earlier marks.
        super.onPause();
        databaseHandler = new DatabaseHandler(getContext());
        db = databaseHandler.getWritableDatabase();
        InventoryTable.saveExteriorDetails(vehicleNumber, getDentsScratchArray().toString(), db);
        db.close();
        databaseHandler.close();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cl_dent) {
            clearSelections();
            setSelection(cl_dent);
            mCarView.changeSelection(getResources().getColor(R.color.red), "DENT");
        } else if (view.getId() == R.id.cl_scratch) {
            clearSelections();
            setSelection(cl_scratch);
            mCarView.changeSelection(getResources().getColor(R.color.blue), "SCRATCH");
        } else if (view.getId() == R.id.cl_damage) {
            clearSelections();
            setSelection(cl_damage);
            mCarView.changeSelection(getResources().getColor(R.color.dark_blue), "DAMAGE");

        } else if (view.getId() == R.id.cl_erase) {
            clearSelections();
            setSelection(cl_erase);
            // Colour 0 with the "erase" type puts the CarView into eraser mode rather than adding
            // a coloured mark.
            mCarView.changeSelection(0, "erase");
        } else if (view.getId() == R.id.next_button) {
            JSONArray points = getDentsScratchArray();
            Intent intent = new Intent(getActivity(), MoveingVehicleDetailActivity.class);
            intent.putExtra("vehicleDetails", task);
            intent.putExtra("vehicleNumber", vehicleNumber);
            // Points the next screen at the following page. The current marks are sent in the
            // dentScratch extra as JSON text.
            intent.putExtra("createPageNumber", pageNumber+1);
            intent.putExtra("dentScratch", points.toString());
            intent.putExtra("inventoryChecklist", inventoryChecklist);
            startActivity(intent);

        }


    }

    /**
     * Builds one JSON object per mark, dividing x and y by the view's current width and height so
     * the values do not depend on the view's size. With no points it returns an empty array. If a
     * put throws, the objects already added are kept.
     */
    private JSONArray getDentsScratchArray() {

        ArrayList<CarView.Point> points=  mCarView.getPoints();
        JSONArray dentsAndScratches= new JSONArray();
        try {
            if(points.size()>0){

                for (CarView.Point point: points){
                    JSONObject pvo=new JSONObject();
                    pvo.put("X_POINT",point.x/mCarView.getWidth());
                    pvo.put("Y_POINT",point.y/mCarView.getHeight());
                    pvo.put("TYPE",point.issue);
                    // Masking with 0xFFFFFF drops the alpha byte before formatting, so 0xFFFF0000
                    // becomes "#FF0000", six hex digits with no alpha.
                    pvo.put("COLOR_HEX",String.format("#%06X", 0xFFFFFF & point.color));
                    dentsAndScratches.put(pvo);
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return dentsAndScratches;
    }


    private void setSelection(ConstraintLayout cardView){
        // Only highlights the given legend. Callers run clearSelections first so just one legend
        // looks selected.
        cardView.setBackgroundResource(R.drawable.selected_border);
    }

    private void clearSelections(){

        // Resets all four legend backgrounds so the highlight from the previous selection is
        // removed.
        cl_dent.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_scratch.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_damage.setBackground(getResources().getDrawable(R.drawable.legend_border));
        cl_erase.setBackground(getResources().getDrawable(R.drawable.legend_border));

    }

}
