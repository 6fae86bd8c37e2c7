/*
 * Shows a list of rating parameters as cards and gathers, for one checklist type, the rating and
 * chosen reasons of each parameter into a shared upload JSON object. The creation arguments carry
 * Gson strings, which onCreateView turns back into the parameter list, the visit details and the
 * checklist types. Tapping a card opens ReasonListActivity for that parameter, and its OK result
 * replaces the parameter at the same position and refreshes the cards. getRatings builds no output
 * until every parameter has been opened at least once; after that it writes one summary object
 * under the current checklist type's id.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.SecondaryReasons;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReasonRatingFragment extends Fragment implements RatingCardClickListener {
    /**
     * Request code matched in onActivityResult to recognise results coming from
     * ReasonListActivity.
     */
    private static int REASON_ACTIVITY_CODE = 1001;
    private ArrayList<RatingCreator> mRatingCreators;
    private JSONObject uploadJSON;
    private VisitDetails mVisitDetails;
    private DatabaseHandler mDbHandler;
    private ReasonChecklistAdapter reasonChecklistAdapter;
    /**
     * One-based position of the current checklist type; getRatings reads checklistTypes at count -
     * 1.
     */
    int count;
    ArrayList<ChecklistType> checklistTypes;
    static Logger log = Logger.getLogger(ReasonRatingFragment.class);

    public ReasonRatingFragment() {
    }

    /**
     * The lists are turned into JSON strings with Gson so they fit in the fragment's argument
     * Bundle and survive recreation; visitDetails and json must already be JSON text.
     */
    public static ReasonRatingFragment newInstance(String visitDetails, int count, String json, ChecklistTypeList checklistTypeList,
                                                   RatingCreatorList ratingCreatorList) {
        ReasonRatingFragment reasonRatingFragment = new ReasonRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", json);
        args.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        reasonRatingFragment.setArguments(args);
        return reasonRatingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_reason, container, false);
        count = getArguments().getInt("count");
        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"),
                ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        RatingCreatorList ratingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"),
                RatingCreatorList.class);
        mRatingCreators = ratingCreatorList.getRatingCreators();
        // If the text does not parse, uploadJSON stays null, and getRatings then ends up returning
        // null.
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_reason_checklist);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        reasonChecklistAdapter = new ReasonChecklistAdapter(getContext(), mRatingCreators, this);
        recyclerView.setAdapter(reasonChecklistAdapter);
        return view;
    }

    public JSONObject getRatings() {
        try {
            JSONArray resultArray = new JSONArray();
            int overallRating = 0;
            for (RatingCreator creator : mRatingCreators) {
                // A parameter counts as filled once its card has been tapped, even if the reason
                // screen was then cancelled. The first unopened parameter stops the whole build
                // with a toast and a null result.
                if (!creator.isOpened()) {
                    Toast.makeText(getContext(), "Please fill checklist for " + creator.getParamName(),
                            Toast.LENGTH_SHORT).show();
                    return null;
                }
                JSONArray jsonArrayReasons = new JSONArray();
                JSONObject ratingMap = new JSONObject();
                // The overall rating is the maximum of the parameter ratings; for example, ratings
                // 1, 3 and 2 give 3.
                if (creator.getRating() > overallRating)
                    overallRating = creator.getRating();
                ratingMap.put("parameterKey", creator.getKey());
                ratingMap.put("rating", creator.getRating());
                JSONArray reasonArray = new JSONArray();
                // Only the codes of selected reasons are sent, so a parameter with no selection
                // gets an empty array.
                for (SecondaryReasons reasons : creator.getSecondaryDetailsReasons()) {
                    if (reasons.isSelected())
                        reasonArray.put(reasons.getCode());
                }
                ratingMap.put("reasons", reasonArray);
                resultArray.put(ratingMap);
            }

            JSONObject ratingsObject = new JSONObject();
            ratingsObject.put("OVERALL_RATING", overallRating);
            ratingsObject.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            ratingsObject.put("CHECKLIST_VERSION",
                    PrefUtils.getString(getActivity(), "inspectionChecklistVersion"));
            ratingsObject.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingsObject.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());
            ratingsObject.put("CHECKLIST_DATA", resultArray);

            // The summary is stored under the current checklist type's id, so a second call
            // replaces this type's earlier entry. With count 2 the key is the id of the second
            // type.
            uploadJSON.put(checklistTypes.get(count - 1).getId(), ratingsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadJSON;
    }

    @Override
    public void cardClick(int position) {
        showReasonList(position);
    }

    private void showReasonList(int position) {
        // The opened flag is set before the parameter goes into the intent, so the copy sent to
        // the activity, and the one it returns, carry the flag too.
        mRatingCreators.get(position).setOpened(true);
        Intent intent = new Intent(getContext(), ReasonListActivity.class);
        intent.putExtra("ratingCreator", mRatingCreators.get(position));
        intent.putExtra("position", position);
        startActivityForResult(intent, REASON_ACTIVITY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REASON_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            // A position of -1 means no position came back, and the result is then ignored.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                RatingCreator ratingCreator = (RatingCreator) data.getSerializableExtra("ratingCreator");
                // The returned parameter is a separate copy from the one sent, so it replaces the
                // list element rather than updating it in place.
                mRatingCreators.set(position, ratingCreator);
                reasonChecklistAdapter.notifyDataSetChanged();
            }
        }
    }
}
