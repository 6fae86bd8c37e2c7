/*
 * Builds the photo-category checklist for a visit's inventory step by merging a master category
 * definition (JSON picked by build type or visit metadata) with per-visit saved counts.
 * onCreateView must run first: it opens the database and loads the master JSON. onActivityCreated
 * then calls getCategoryList, which fills the shared static list and closes the database, and
 * binds the adapter. Tapping a category opens InventoryCategoryPictureFragment as a dialog
 * targeting this fragment. Its returnCount callback saves the list back as JSON and refreshes the
 * rows, and checkCount validates the counts against the minimums.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InventoryTable;
import jalbetia.cartalk.db.PhotoCategoryDBTable;
import jalbetia.cartalk.model.serviceAdvisor.CategoryDBList;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing dialogCallback lets the picture dialog report back through returnCount once it has
 * the target fragment set in onActivityCreated.
 */
public class InventoryCategoryFragment extends Fragment implements InventoryCategoryPictureFragment.dialogCallback {

    private View view;
    private DatabaseHandler databaseHandler;
    private SQLiteDatabase db;

    private SaWorklist task;
    private GateInDetails gateInDetails;
    private String type;

    private String masterCategory;
    private String dbCategory;

    /**
     * Static, so every instance shares one list; the adapter holds this same object, which is why
     * loading clears and refills it instead of assigning a new list.
     */
    public static ArrayList<CategoryDBList> categoryForPhotosArrayList = new ArrayList<CategoryDBList>();

    private RecyclerView categoryRV;
    private InventoryCategoryAdapter inventoryCategoryAdapter;

    private InventoryCategoryPictureFragment inventoryPictureFragment;

    /**
     * The "imageType" and "visitId" arguments are stored here, but onCreateView reads only the
     * task and gate-in details and works out type itself.
     */
    public static InventoryCategoryFragment newInstance(SaWorklist task, GateInDetails gateInDetails, String type, String visitId) {

        InventoryCategoryFragment inventoryCategoryFragment = new InventoryCategoryFragment();

        Bundle args = new Bundle();
        args.putSerializable("selectedTask", task);
        args.putSerializable("gateInDetails", gateInDetails);
        args.putSerializable("imageType", type);
        args.putSerializable("visitId", visitId);

        inventoryCategoryFragment.setArguments(args);
        return inventoryCategoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inventory_category, container, false);

        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");

        databaseHandler = new DatabaseHandler(getActivity());
        db = databaseHandler.getWritableDatabase();

        // Build types "2W_SUN" and "MOEV" both map to "SUNMOB"; any other build uses "EVEREST"
        // when the visit metadata flag is set, else "PV".
        if (TextUtils.equals(Utils.getBuildType(getActivity()), "2W_SUN") ||
                TextUtils.equals(Utils.getBuildType(getActivity()), "MOEV")) {
            type = "SUNMOB";
        } else {
            if (task.getVisitMetadata().isEverestStatus())
                type = "EVEREST";
            else
                type = "PV";
        }

        String categoryDetails = PhotoCategoryDBTable.getAllCategories(db, type);

        // masterCategory is assigned only when the lookup returns a non-empty string; otherwise it
        // keeps its previous value.
        if (Utils.checkNotEmpty(categoryDetails))
            masterCategory = categoryDetails;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryRV = view.findViewById(R.id.categoryRV);

        categoryRV.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Must run before the adapter is created so the shared list is already filled; it also
        // closes the database handle opened in onCreateView.
        getCategoryList();

        inventoryCategoryAdapter = new InventoryCategoryAdapter(categoryForPhotosArrayList, categoryName -> {
            // Task and gate-in details are reread from the arguments on every tap before building
            // the dialog.
            task = (SaWorklist) getArguments().getSerializable("selectedTask");
            gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");
            inventoryPictureFragment = InventoryCategoryPictureFragment.newInstance(task, gateInDetails, "inventoryPicture",
                    null, categoryName);
            inventoryPictureFragment.setTargetFragment(InventoryCategoryFragment.this, 0);
            inventoryPictureFragment.show(getFragmentManager(), "Dialog Fragment");
        });

        categoryRV.setAdapter(inventoryCategoryAdapter);
    }

    public void loadCategoryArrayList (){
        categoryForPhotosArrayList.clear();
        try {
            // When no saved data exists, dbCategory holds the master JSON, so each count is read
            // from the master object at the same index.
            JSONArray dbArray = new JSONArray(dbCategory);
            JSONArray masterArray = new JSONArray(masterCategory);
            for(int i = 0 ; i < masterArray.length(); i++){
                JSONObject jsonObject = masterArray.getJSONObject(i);
                int count = 0;

                // saved counts are matched to master categories by position
                if (i < dbArray.length()){
                    // For example, with three master categories and two saved entries, the first
                    // two take their saved categoryCount and the third keeps 0.
                    JSONObject dbObject = dbArray.getJSONObject(i);
                    count = dbObject.getInt("categoryCount");
                }
                categoryForPhotosArrayList.add(new CategoryDBList(
                        jsonObject.getString("categoryId"),
                        jsonObject.getString("categoryName"),
                        count,
                        jsonObject.getInt("isMandatory"),
                        jsonObject.getInt("minCount"),
                        jsonObject.getInt("maxCount")
                ));
            }
        } catch (Exception e) {
            // A parse failure ends the loop early; entries added before it stay in the list.
            e.printStackTrace();
        }
    }

    public void getCategoryList (){
        try {
            // Saved category details are keyed by the task's visit id.
            String categoryDetails = InventoryTable.getCategoryDetails(task.getVisitId(), db);

            if (Utils.checkNotEmpty(categoryDetails))
                dbCategory = categoryDetails;
            else
                dbCategory = masterCategory;

            loadCategoryArrayList();
        } catch (Exception e){
            e.printStackTrace();
        }

        db.close();
        databaseHandler.close();
    }

    /**
     * Writes the same keys that loadCategoryArrayList reads, in list order, so a later load
     * matches counts back to categories by position.
     */
    public JSONArray saveCategoryList (){
        JSONArray categoryJson = new JSONArray();
        try {
            for (int i = 0; i < categoryForPhotosArrayList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("categoryId", categoryForPhotosArrayList.get(i).getId());
                jsonObject.put("categoryName", categoryForPhotosArrayList.get(i).getCategory());
                jsonObject.put("categoryCount", categoryForPhotosArrayList.get(i).getCount());
                jsonObject.put("isMandatory", categoryForPhotosArrayList.get(i).getMandatory());
                jsonObject.put("minCount", categoryForPhotosArrayList.get(i).getMinCount());
                jsonObject.put("maxCount", categoryForPhotosArrayList.get(i).getMaxCount());
                categoryJson.put(jsonObject);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return categoryJson;
    }

    @Override
    public void returnCount(int count) {
        // A fresh handle is opened on each callback because getCategoryList has already closed the
        // one from onCreateView.
        databaseHandler = new DatabaseHandler(getActivity());
        db = databaseHandler.getWritableDatabase();
        // The whole list is serialized with its current counts and stored under the visit id
        // before the rows are redrawn.
        InventoryTable.saveCategoryDetails(task.getVisitId(), saveCategoryList().toString(), db);
        db.close();
        databaseHandler.close();
        inventoryCategoryAdapter.notifyDataSetChanged();
    }

    public String checkCount(){
        String masterError = "";
        int count = 0;
        // The shared preference value is parsed with Integer.parseInt, which throws
        // NumberFormatException if it is missing or not numeric.
        int minImageCount = Integer.parseInt(PrefUtils.getString(getContext(), "minInventoryPhoto"));
        for(int i=0;i<categoryForPhotosArrayList.size();i++)
        {
            // Returns at the first mandatory category below its minimum; for example, minCount 2
            // and count 1 gives "Need to take 2 photos for" followed by that category's name.
            if(categoryForPhotosArrayList.get(i).getMandatory() == 1) {
                if (categoryForPhotosArrayList.get(i).getCount() < categoryForPhotosArrayList.get(i).getMinCount())
                    return "Need to take " + categoryForPhotosArrayList.get(i).getMinCount() + " photos for " + categoryForPhotosArrayList.get(i).getCategory();
            }
            // The running total includes every category, mandatory or not.
            count = count + categoryForPhotosArrayList.get(i).getCount();
        }

        // For example, counts 3 and 2 give 5; with minInventoryPhoto at 6 this returns the minimum
        // message, and an empty string means all checks passed.
        if(count < minImageCount)
            return "Minimum " + minImageCount + " photos have to be captured";
        return masterError;
    }
}
