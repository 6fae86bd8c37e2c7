/*
 * Shows one subsystem's checklist as a vertical list of rating rows and turns the user's answers
 * into a rating map plus good/average/bad counts. newInstance serialises everything into
 * arguments, and onCreateView rebuilds them. onCreateView also takes any earlier answers for this
 * subsystem from checklistJSON to prefill the rows, builds one row per RatingCreator and looks up
 * the subsystem code. A caller uses getRatings, which checks every row and fills ratingMapArray
 * and ratingCounts, before saveValues, which only packages those two fields. getTimeSpent records
 * the seconds elapsed since the view was created.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.SubsystemMapDBTable;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCount;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.util.ManageRatingView2;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EverestRatingFragment extends Fragment {
    private ScrollView scrollView;
    private LinearLayout ratingLayout;
    /**
     * Tallies of ratings 1, 2 and 3; getRatings zeroes them before each pass so repeated calls do
     * not accumulate.
     */
    private int goodCount = 0, badCount = 0, avgCount = 0;
    private double avg = 0;
    private VisitDetails mVisitDetails;
    private RatingCreatorList mRatingCreatorList;
    private ArrayList<RatingCreator> mRatingCreators;
    private JSONObject ratingMap;
    private ArrayList<ChecklistType> checklistTypes;
    private DatabaseHandler mDbHandler;
    private JSONObject uploadJSON, uploadJSONarray;
    private String subsystemId = "";
    /**
     * Subsystem code and name read from SubsystemMapTable; its key prefixes the average entry
     * written by getRatings.
     */
    private KeyValuePair arrayList = new KeyValuePair();
    private RatingCount ratingCounts = new RatingCount();
    /**
     * Holds a one-element array with the last complete rating map; stays empty until getRatings
     * succeeds, and is what saveValues writes under "rating".
     */
    private JSONArray ratingMapArray = new JSONArray();
    int count;
    private long startTimestamp;
    /**
     * Earlier answers for this subsystem, handed to every row for prefilling; stays an empty
     * object when there is no checklistJSON or no entry for this subsystem.
     */
    private JSONObject ratingObject = new JSONObject();
    static Logger log = Logger.getLogger(EverestRatingFragment.class);

    /**
     * Model lists travel as Gson JSON strings so the bundle holds only strings and ints;
     * onCreateView reverses each step.
     */
    public static EverestRatingFragment newInstance(String visitDetails, int count, String uploadJSON,
                                                    ChecklistTypeList checklistTypeList, RatingCreatorList ratingCreatorList,
                                                    int subsystemId, int position, String checklistJSON) {
        EverestRatingFragment frag = new EverestRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", uploadJSON);
        args.putString("checklistJSON", checklistJSON);
        args.putInt("subsystemId", subsystemId);
        args.putInt("position", position);
        args.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rating_section, container, false);
        // Resets the shared static counter so a value set through an earlier fragment does not
        // carry over until getRatings sets it again.
        RatingActivity.checklistCount = 0;
        mDbHandler = new DatabaseHandler(getActivity());
        // Start time in whole seconds since the epoch, the same unit getTimeSpent uses for the end
        // time.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        count = getArguments().getInt("count");
        subsystemId = String.valueOf(getArguments().getInt("subsystemId"));
        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        mRatingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
            // checklistJSON maps subsystem id to a saved result shaped like the output of
            // saveValues, so only the first object of its "rating" array is needed here.
            if (getArguments().getString("checklistJSON")!=null){
                JSONObject jsonObject = new JSONObject(getArguments().getString("checklistJSON"));
                if (jsonObject.has(subsystemId)){
                    uploadJSONarray = jsonObject.getJSONObject(subsystemId);
                    if (uploadJSONarray.has("rating")){
                        ratingObject = uploadJSONarray.getJSONArray("rating").getJSONObject(0);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        scrollView = root.findViewById(R.id.scroll_view);
        ratingLayout = root.findViewById(R.id.rating_section);

        // Rows must exist before getRatings walks ratingLayout's children; the child order follows
        // the RatingCreator order.
        populateChecklist();

        getSubsystemType(subsystemId, getContext());
        return root;
    }

    /**
     * Each matching row overwrites the field, so only the last row is kept; with no rows the field
     * keeps its initial empty pair.
     */
    private void getSubsystemType(String subsystemId, Context context) {

        DatabaseHandler dbHandler = new DatabaseHandler(context);
        SQLiteDatabase db = dbHandler.getWritableDatabase();
        String local_query = "SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName() + " , " + SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName() +
                " FROM SubsystemMapTable" +
                " WHERE " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName() + " = ?";

        Cursor mCursor = db.rawQuery(local_query, new String[]{String.valueOf(subsystemId)});

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                KeyValuePair map = new KeyValuePair();
                map.setKey(mCursor.getString(mCursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())));
                map.setValue(mCursor.getString(mCursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())));
                arrayList = map;
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        db.close();
        dbHandler.close();
    }

    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (RatingCreator ratingCreator : mRatingCreators) {
            // Each row gets the visit, its creator and the prior answers so it can show an
            // existing rating.
            ratingLayout.addView(ManageRatingView2.setupRatingView(mVisitDetails, inflater, ratingCreator, ratingLayout, getContext(), false,null,ratingObject));
        }
    }

    /**
     * Returns null when any row is unanswered, after highlighting and scrolling to the first such
     * row. Otherwise it returns uploadJSON unchanged as a success marker, after storing the rating
     * map and counts for saveValues.
     */
    public JSONObject getRatings() {
        try {
            float ratingSum = 0;
            // The divisor is every row, including rows whose rating falls outside 1 to 3.
            float count = ratingLayout.getChildCount();
            ratingMap = new JSONObject();
            badCount = 0;
            avgCount = 0;
            goodCount = 0;
            ratingCounts = new RatingCount();
            for (int i = 0; i < ratingLayout.getChildCount(); i++) {
                View v = ratingLayout.getChildAt(i);
                ChecklistRating checklistRating = ManageRatingView2.getRating(v, getContext());
                if (checklistRating == null) {
                    animateBorder(v);
                    scrollToView(v);
                    return null;
                }
                // Ratings are numeric strings; a 0 adds nothing to the sum but still counts in the
                // divisor.
                int rating = Integer.parseInt(checklistRating.getRating());
                float avgValue = 0;
                if (rating != 0) {
                    avgValue = rating + avgValue;
                }
                // Scale is 1 bad, 2 average, 3 good; each setter receives the running total, so
                // the last call leaves the final count.
                if (rating == 1) {
                    badCount++;
                    ratingCounts.setBad(badCount);
                } else if (rating == 2) {
                    avgCount++;
                    ratingCounts.setAvg(avgCount);
                } else if (rating == 3) {
                    goodCount++;
                    ratingCounts.setGood(goodCount);
                }
                // Drops the first eight characters of the row key to form the map key.
                String key = checklistRating.getKey().substring(8);
                ratingMap.put(key, checklistRating.getRating());
                ratingSum += avgValue;
                if (Double.isNaN(ratingSum)) {
                    ratingSum = 0;
                }
            }
            // Example: rows rated 3, 2 and 1 give 6 / 3 = 2.0, stored as "2.0" under the subsystem
            // code plus _RATING.
            float ratingAvg = ratingSum / count;    //avg calculation
            ratingMap.put(arrayList.getKey()+"_RATING", String.valueOf(ratingAvg));
            JSONArray jarray = new JSONArray();
            jarray.put(ratingMap);
            int totalCount = 0;
            totalCount = avgCount + badCount + goodCount;
            // Publishes the number of rows rated 1 to 3 through the shared static counter.
            RatingActivity.checklistCount = totalCount;
            // Marks the subsystem complete only when every row holds one of the three counted
            // ratings.
            if (ratingLayout.getChildCount() == RatingActivity.checklistCount) {
                ratingCounts.setTotal(true);
            }
            ratingMapArray = jarray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadJSON;
    }

    /**
     * Must follow a successful getRatings, or it writes the initial empty array and the initial
     * RatingCount. ratingCount is stored as a JSON string inside the object, so readers must parse
     * it a second time.
     */
    public JSONObject saveValues() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rating", ratingMapArray);
        jsonObject.put("ratingCount", new Gson().toJson(ratingCounts, RatingCount.class));
        return jsonObject;
    }

    private void scrollToView(final View view) {
        // Asks the parent to give focus to the row; the request passes up the view hierarchy so
        // the enclosing ScrollView can bring the row into view.
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Gives the unanswered row a two-layer cross-fade background between the white border and the
     * rating border to draw attention to it.
     */
    private void animateBorder(View v) {
        Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        layers[1] = getResources().getDrawable(R.drawable.rating_component_border, null);

        TransitionDrawable trd = new TransitionDrawable(layers);
        v.setBackground(trd);

        trd.setCrossFadeEnabled(true);
        // Starts the 2500 ms fade, then calls reverseTransition on the same drawable straight
        // away.
        trd.startTransition(2500);
        trd.reverseTransition(2500);
    }

    public JSONArray getTimeSpent(JSONArray tat) {
        long endTimeStamp;
        endTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        // The span runs from view creation to now, both in seconds, and is recorded under
        // EverestInspection for this visit.
        return Utils.updateTimeSpent(mVisitDetails.getVisitID(), startTimestamp, endTimeStamp, "EverestInspection", tat);
    }

}
