/*
 * Shows a minor-inspection checklist and writes the technician's answers into the upload JSON. The
 * factory packs visit details, rating creators, checklist types, a position count and the upload
 * JSON into arguments; onCreateView restores them and builds one rating view per creator.
 * getRatings, callable after onCreateView, reads back every view in order. Once all are answered,
 * it stores the per-item ratings with visit metadata under PreMinorChecklist and the merged
 * reasons under PreReason in the upload JSON it returns. getTimeSpent reports the seconds since
 * the view was created.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.util.ManageRatingView;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinorRatingFragment extends Fragment {

    static Logger log = Logger.getLogger(MinorRatingFragment.class);

    VisitDetails mVisitDetails;
    ArrayList<RatingCreator> mRatingCreators;
    JSONObject ratingMap;
    /**
     * One-based position of this checklist among checklistTypes; getRatings reads entry count - 1,
     * so it must run from 1 to the list size.
     */
    int count;
    JSONObject uploadJSON;
    ScrollView scrollView;

    ArrayList<ChecklistType> checklistTypes;

    private LinearLayout ratingLayout;
    private long startTimestamp;

    /**
     * The lists are serialized with Gson and the other values stored as given; onCreateView
     * reverses this.
     */
    public static MinorRatingFragment newInstance(String visitDetails, int count, String uploadJSON, ChecklistTypeList checklistTypes, RatingCreatorList ratingCreators) {

        MinorRatingFragment fragment = new MinorRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreators, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", uploadJSON);

        args.putString("checklistTypes", new Gson().toJson(checklistTypes, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        // Start time in whole seconds, used by getTimeSpent.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000L;
        count = getArguments().getInt("count");

        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        mRatingCreators = new Gson().fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class).getRatingCreators();

        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        ratingLayout = (LinearLayout) view.findViewById(R.id.rating_section);

        populateChecklist();
        return view;
    }

    private void populateChecklist() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (RatingCreator creator : mRatingCreators) {
            // One child view per creator, in creator order, which getRatings walks.
            ratingLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, layoutInflater, creator, ratingLayout, getContext(),false));
        }
    }

    /**
     * Giving the view focus through its parent lets an enclosing ScrollView scroll it into sight.
     */
    private void scrollToView(final View view) {
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Flashes the item border over 2500 ms to mark the unanswered item.
     */
    private void animateBorder(final View view) {
        Drawable drawable[] = new Drawable[2];
        drawable[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        drawable[1] = getResources().getDrawable(R.drawable.rating_component_border, null);
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawable);
        view.setBackground(transitionDrawable);
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(2500);
        transitionDrawable.reverseTransition(2500);
    }

    /**
     * Returns null at the first item without an answer, after highlighting and scrolling to it,
     * and then writes nothing. Otherwise uploadJSON is updated in place and returned.
     */
    public JSONObject getRatings() {
        try {
            ratingMap = new JSONObject();
            JSONArray transferData = new JSONArray();
            JSONArray preReason = new JSONArray();

            float rate = 0;
            float min = 0f;

            for (int i = 0; i < ratingLayout.getChildCount(); i++) {

                View childView = ratingLayout.getChildAt(i);

                ChecklistRating checklistRating = ManageRatingView.getRating(childView, getContext());

                if (checklistRating == null) {
                    animateBorder(childView);
                    scrollToView(childView);
                    return null;
                }

                // The rating text must be numeric; 0 is kept in the item map but left out of the
                // average.
                int rating = Integer.parseInt(checklistRating.getRating());
                if (rating != 0) {
                    min = min + rating;
                    rate++;
                }
                // Keys lose their first nine characters and so must be at least that long.
                String key = checklistRating.getKey().substring(9);
                ratingMap.put(key, checklistRating.getRating());

                int reasonSize = checklistRating.getReason() == null ? 0 : checklistRating.getReason().size();

                // One reason object per reason code, only for items rated 1 or 2 or with a
                // measurement; no reason value is written here, only the code.
                if (rating == 1 || rating == 2 || checklistRating.getValue() != null) {
                    for (int k = 0; k < reasonSize; k++) {
                        JSONObject reason = new JSONObject();
                        reason.put("VISIT_ID", mVisitDetails.getVisitID());
                        reason.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                        // Reasons are tagged with the checklist type at this fragment's position.
                        reason.put("CHECKLIST_TYPE_CODE", checklistTypes.get(count - 1).getId());
                        reason.put("PARAM_CODE", checklistRating.getKey());
                        if (checklistRating.getReason() != null) {
                            reason.put("RATING_REASON_CODE", checklistRating.getReason().get(k));
                        } else {
                            reason.put("RATING_REASON_CODE", "");
                        }
                        if (checklistRating.getOtherReason() != null) {
                            reason.put("RATING_REASON_REMARKS", checklistRating.getOtherReason());
                        } else {
                            reason.put("RATING_REASON_REMARKS", "");
                        }

                        if (checklistRating.getValue() != null) {
                            reason.put("MEASUREMENT_READING", checklistRating.getValue());
                        } else {
                            reason.put("MEASUREMENT_READING", "");
                        }

                        preReason.put(reason);
                    }

                }

            }

            // Example: ratings 2, 0 and 3 give 5 over two non-zero items, so OVERALL_RATING is
            // "2.5"; all zeros give "0.0".
            ratingMap.put("OVERALL_RATING", String.valueOf(rate > 0 ? min / rate : 0));
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            // The checklist version comes from stored preferences under
            // inspectionChecklistVersion.
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getActivity(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());

            transferData.put(ratingMap);

            // Reasons of other checklist types already in the upload are kept and this type's are
            // replaced; a missing PreReason array ends the method through the catch with
            // uploadJSON unchanged.
            JSONArray uploadJSONarray = uploadJSON.getJSONArray("PreReason");
            if (uploadJSONarray.length() != 0) {
                for (int i = 0; i < uploadJSONarray.length(); i++) {

                    if (!TextUtils.equals(uploadJSONarray.getJSONObject(i).getString("CHECKLIST_TYPE_CODE"), checklistTypes.get(count - 1).getId())) {
                        preReason.put(uploadJSONarray.get(i));
                    }

                }
            }

            // Both keys are overwritten, so calling again after edits replaces the earlier result
            // instead of adding to it.
            uploadJSON.put("PreReason", preReason);
            uploadJSON.put("PreMinorChecklist", transferData);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadJSON;
    }

    /**
     * Passes the visit id, the creation time and the current time in seconds, with the
     * MinorInspection label, to Utils.updateTimeSpent.
     */
    public JSONArray getTimeSpent(JSONArray allTimeSpent) {
        //add the current rating fragment's time spent here
        return Utils.updateTimeSpent(
                mVisitDetails.getVisitID(),
                startTimestamp,
                Calendar.getInstance().getTimeInMillis() / 1000L,
                "MinorInspection",
                allTimeSpent);
    }

}
