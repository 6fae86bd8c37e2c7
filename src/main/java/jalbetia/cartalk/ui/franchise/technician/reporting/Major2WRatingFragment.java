/*
 * Shows one checklist section of a Major2W inspection and turns the entered ratings into upload
 * JSON. newInstance serializes the visit, checklist types and rating creators into the arguments
 * bundle, and onCreateView reads them back and inflates one rating row per creator through
 * ManageRatingView. When the host calls getRatings, each row is read in order. An unrated row is
 * highlighted and null is returned. Otherwise the section's ratings, their average and its reason
 * rows are written into the upload object passed in at creation, replacing earlier reason rows for
 * this checklist type.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.util.ManageRatingView;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Major2WRatingFragment extends Fragment {

    /**
     * Upload payload parsed from the arguments; getRatings writes into it and returns it, so it
     * carries this section's results back to the caller.
     */
    JSONObject uploadJSON;
    DatabaseHandler mDbHandler;
    VisitDetails mVisitDetails;
    ArrayList<RatingCreator> mRatingCreators;
    RatingCreatorList mRatingCreatorList;
    /**
     * One-based position of this section's checklist type; count - 1 indexes checklistTypes when
     * reason rows are tagged.
     */
    int count;
    /**
     * Both are rebuilt on each getRatings call; ratingMap maps parameter codes to rating strings,
     * plus the visit metadata.
     */
    JSONObject ratingMap,reasonMap;
    ScrollView scrollView;
    private LinearLayout ratingLayout;
    ArrayList<ChecklistType> checklistTypes;

    /**
     * Gson turns both lists into JSON strings so they fit in the Bundle; onCreateView parses them
     * back with the same classes.
     */
    public static Major2WRatingFragment newInstance(String visitDetailsJson, int count, String jsonString, ChecklistTypeList typeList, RatingCreatorList creatorList) {
        Major2WRatingFragment fragment = new Major2WRatingFragment();
        Bundle arguments = new Bundle();
        String ratingCreator = new Gson().toJson(creatorList, RatingCreatorList.class);
        arguments.putString("ratingCreator", ratingCreator);
        arguments.putString("visitDetails", visitDetailsJson);
        arguments.putInt("count", count);
        arguments.putString("uploadJSON", jsonString);
        String checklistTypes = new Gson().toJson(typeList, ChecklistTypeList.class);
        arguments.putString("checklistTypes", checklistTypes);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);
        mDbHandler = new DatabaseHandler(getActivity());
        count = getArguments().getInt("count");
        String json = getArguments().getString("checklistTypes");
        ChecklistTypeList typeList = new Gson().fromJson(json, ChecklistTypeList.class);
        checklistTypes = typeList.getChecklistTypes();
        String detailsJson = getArguments().getString("visitDetails");
        mVisitDetails = new Gson().fromJson(detailsJson, VisitDetails.class);

        String ratingCreatorJson = getArguments().getString("ratingCreator");
        mRatingCreatorList = new Gson().fromJson(ratingCreatorJson, RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();

        // If the upload string fails to parse, the exception is only printed and uploadJSON stays
        // null.
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        scrollView = view.findViewById(R.id.scroll_view);
        ratingLayout = view.findViewById(R.id.rating_section);

        // Rows are added only after ratingLayout has been found, since populateChecklist appends
        // to it.
        populateChecklist();
        return view;
    }


    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are appended in creator order, and getRatings later reads the children in that same
        // order.
        for (RatingCreator creator : mRatingCreators) {
            View v = ManageRatingView.setupRatingView(mVisitDetails, inflater, creator, ratingLayout, getContext(), false);
            ratingLayout.addView(v);
        }
    }

    private void scrollToView(View view, LinearLayout linearLayout) {
        // A gone layout cannot show the row, so it is made visible before the parent is asked to
        // focus the row; that focus request lets the enclosing ScrollView bring the row into view.
        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        view.getParent().requestChildFocus(view, view);
    }


    /**
     * Puts a two-layer cross-fade background, from the white border to the normal border, on a row
     * that has no rating to draw attention to it.
     */
    private void animateBorder(View view) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        drawables[1] = getResources().getDrawable(R.drawable.rating_component_border, null);
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        view.setBackground(transitionDrawable);
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(2500);
        transitionDrawable.reverseTransition(2500);
    }

    /**
     * Returns null as soon as a row is unrated, after highlighting it and scrolling to it;
     * otherwise it returns uploadJSON with this section's results written in.
     */
    public JSONObject getRatings() {

        try {
            ratingMap = new JSONObject();
            JSONArray reasonArray = new JSONArray();


            // Despite its name, divisor holds the sum of the nonzero ratings, and ratedCount
            // counts the rows that gave one.
            float divisor = 0;
            float ratedCount = 0;

            for (int x = 0; x < ratingLayout.getChildCount(); x++) {
                reasonMap = new JSONObject();
                View view = ratingLayout.getChildAt(x);

                ChecklistRating rating = ManageRatingView.getRating(view, getContext());

                if (rating == null) {
                    animateBorder(view);
                    scrollToView(view, ratingLayout);
                    return null;
                }
                int ratings = Integer.parseInt(rating.getRating());
                // Zero ratings stay out of the average, and every other code enters the sum; for
                // example, rows rated 3, 0 and 2 give (3 + 2) / 2 = 2.5.
                if (ratings != 0) {
                    divisor += ratings;
                    ratedCount++;
                }
                // Strip the fixed-length prefix from the parameter key
                String code = rating.getKey().substring(13);
                ratingMap.put(code, rating.getRating());

                // Reason rows are written only for ratings 1 and 2, or when a measurement was
                // entered, with one row per selected reason, or a single row when there is no
                // reason list.
                if (ratings == 1 ||ratings==2 || rating.getValue() != null) {
                    // The loop runs once per reason, or once when the reason list is null, so a
                    // measurement still gets one row with an empty reason code.
                    for (int i = 0; i < (rating.getReason() != null ? rating.getReason().size() : 1); i++) {
                        JSONObject reasonObject = new JSONObject();
                        reasonObject.put("VISIT_ID", mVisitDetails.getVisitID());
                        reasonObject.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                        // count is one-based, so count - 1 picks this section's entry in
                        // checklistTypes.
                        reasonObject.put("CHECKLIST_TYPE_CODE", checklistTypes.get(count - 1).getId());
                        reasonObject.put("PARAM_CODE", rating.getKey());
                        if (rating.getReason() != null) {
                            reasonObject.put("RATING_REASON_CODE", rating.getReason().get(i));
                        } else {
                            reasonObject.put("RATING_REASON_CODE", "");
                        }
                        if (rating.getOtherReason() != null) {
                            reasonObject.put("RATING_REASON_REMARKS", rating.getOtherReason());
                        } else {
                            reasonObject.put("RATING_REASON_REMARKS", "");
                        }
                        if (rating.getValue() != null) {
                            reasonObject.put("MEASUREMENT_READING", rating.getValue());
                        } else {
                            reasonObject.put("MEASUREMENT_READING", "");
                        }
                        reasonArray.put(reasonObject);
                    }

                }

            }
            // If no row has a nonzero rating, the average is 0.
            float lastRating = ratedCount == 0f ? 0f : divisor / ratedCount;
            String rating = String.valueOf(lastRating);
            // The average is stored as a string such as 2.5, next to the visit metadata and the
            // checklist version kept in preferences.
            ratingMap.put("OVERALL_RATING", rating);
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getActivity(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());

            JSONArray ratingArray = new JSONArray();
            ratingArray.put(ratingMap);

            // Keep earlier reasons that belong to other checklist types
            JSONArray preReasonObj = uploadJSON.getJSONArray("PreReason");
            if (preReasonObj.length() != 0) {
                for (int i = 0; i < preReasonObj.length(); i++) {
                    JSONObject object = preReasonObj.getJSONObject(i);

                    // Rows whose CHECKLIST_TYPE_CODE equals this section's are dropped, since the
                    // rows built above replace them; rows for other types are appended after the
                    // new ones.
                    if (!TextUtils.equals(object.getString("CHECKLIST_TYPE_CODE"), checklistTypes.get(count-1).getId())) {
                        reasonArray.put(preReasonObj.get(i));
                    }

                }
            }

            // Both puts replace the previous PreReason and PreMajor2WChecklist arrays;
            // PreMajor2WChecklist holds only this section's single rating object.
            uploadJSON.put("PreReason", reasonArray);
            uploadJSON.put("PreMajor2WChecklist", ratingArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return uploadJSON;

    }


}
