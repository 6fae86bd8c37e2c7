/*
 * Builds a rating form for a visit and turns the technician's answers into an upload JSON.
 * newInstance packs the visit, count, upload JSON and the checklist and rating-creator lists into
 * Bundle strings, and onCreateView decodes them and builds one card section per run of rating
 * creators that share a sub-system ID. getRatings then reads the values back from those views, so
 * it only works after onCreateView has run. getTimeSpent reports time measured from the
 * startTimestamp that onCreateView sets.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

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
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SunMobRatingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SunMobRatingFragment extends Fragment {

    static Logger log = Logger.getLogger(SunMobRatingFragment.class);

    // the fragment argument keys
    private static final String VISIT_DETAILS = "visitDetails";
    private static final String COUNT = "count";
    private static final String UPLOAD_JSON = "uploadJSON";
    private static final String CHECKLIST_TYPES = "checklistTypes";
    private static final String RATING_CREATORS = "ratingCreator";

    /**
     * Sections are built from runs of equal sub-system IDs in this list's order, so the same ID
     * appearing in two separate runs gives two sections.
     */
    RatingCreatorList mRatingCreatorList;
    ArrayList<RatingCreator> mRatingCreators;
    VisitDetails mVisitDetails;
    int count;
    /**
     * Seconds since the epoch, taken when the view is created.
     */
    private long startTimestamp;
    JSONObject uploadJSON;
    /**
     * Rebuilt from scratch on each getRatings call.
     */
    JSONObject ratingMap;
    ArrayList<ChecklistType> checklistTypes;
    DatabaseHandler mDbHandler;

    private LinearLayout ratingLayout;
    ScrollView scrollView;

    public SunMobRatingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param visitDetails
     * @param count
     * @param uploadJSON
     * @param checklistTypeList
     * @param ratingCreatorList
     * @return A new instance of fragment SunMobRatingFragment.
     */
    public static SunMobRatingFragment newInstance(String visitDetails, int count, String uploadJSON, ChecklistTypeList checklistTypeList, RatingCreatorList ratingCreatorList) {
        SunMobRatingFragment fragment = new SunMobRatingFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        // Gson turns the lists into JSON strings so they can go into the Bundle, and onCreateView
        // parses them back with the same classes.
        args.putString(RATING_CREATORS, gson.toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString(VISIT_DETAILS, visitDetails);
        args.putInt(COUNT, count);
        args.putString(UPLOAD_JSON, uploadJSON);
        args.putString(CHECKLIST_TYPES, gson.toJson(checklistTypeList, ChecklistTypeList.class));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_rating_section, container, false);

        mDbHandler = new DatabaseHandler(getActivity());

        // Whole seconds, because integer division drops the milliseconds.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000L;

        count = getArguments().getInt(COUNT);

        Gson gson = new Gson();
        String list = getArguments().getString(CHECKLIST_TYPES);
        ChecklistTypeList checklistTypes = gson.fromJson(list, ChecklistTypeList.class);
        this.checklistTypes = checklistTypes.getChecklistTypes();

        String visitDetails = getArguments().getString(VISIT_DETAILS);
        mVisitDetails = gson.fromJson(visitDetails, VisitDetails.class);

        String ratingCreators = getArguments().getString(RATING_CREATORS);
        mRatingCreatorList = gson.fromJson(ratingCreators, RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();

        try {
            uploadJSON = new JSONObject(getArguments().getString(UPLOAD_JSON));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = rootView.findViewById(R.id.scroll_view);

        ratingLayout = rootView.findViewById(R.id.rating_section);

        populateChecklist();

        return rootView;
    }

    /**
     * Requires at least one rating creator because element 0 opens the first section. For
     * sub-system IDs A, A, B this gives section A with two rating views and section B with one.
     */
    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View ratingSection = ManageRatingView.setupRatingSection(inflater, mRatingCreators.get(0), ratingLayout, getContext());
        // This local ratingLayout is the inner list of the current card. The field
        // this.ratingLayout is the outer container that holds the cards.
        LinearLayout ratingLayout = ratingSection.findViewById(R.id.section_rating_layout);
        String subSystemID = mRatingCreators.get(0).getSubSystemID();
        for (RatingCreator ratingCreator : mRatingCreators) {
            if (!TextUtils.equals(subSystemID, ratingCreator.getSubSystemID())) {
                // The finished section is attached only when the ID changes, and a new section is
                // then opened with the current creator's first rating view.
                this.ratingLayout.addView(ratingSection);
                ratingSection = ManageRatingView.setupRatingSection(inflater, ratingCreator, this.ratingLayout, getContext());
                ratingLayout = ratingSection.findViewById(R.id.section_rating_layout);
                View ratingView = ManageRatingView.setupRatingView(mVisitDetails, inflater, ratingCreator, this.ratingLayout, getContext(), true);
                ratingLayout.addView(ratingView);
            } else {
                View ratingView = ManageRatingView.setupRatingView(mVisitDetails, inflater, ratingCreator, this.ratingLayout, getContext(), true);
                ratingLayout.addView(ratingView);
            }
            subSystemID = ratingCreator.getSubSystemID();
        }
        // The last section has no following ID change to close it, so it is attached here.
        this.ratingLayout.addView(ratingSection);
    }

    /**
     * Expands a collapsed section, then asks the parent chain to bring the child into view so the
     * ScrollView can scroll to it.
     */
    private void scrollToView(View childToScroll, LinearLayout parentLinearLayout) {
        if (parentLinearLayout.getVisibility() == View.GONE) {
            parentLinearLayout.setVisibility(View.VISIBLE);
        }
        childToScroll.getParent().requestChildFocus(childToScroll, childToScroll);
    }

    /**
     * Gives the view a TransitionDrawable background between the two border drawables, timed at
     * 2500 ms, to highlight the unanswered rating.
     */
    private void animateBorder(View view) {
        Drawable[] array = new Drawable[2];
        array[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        array[1] = getResources().getDrawable(R.drawable.rating_component_border, null);
        TransitionDrawable transition = new TransitionDrawable(array);
        view.setBackground(transition);
        transition.setCrossFadeEnabled(true);
        transition.startTransition(2500);
        transition.reverseTransition(2500);
    }

    /**
     * Collects the entered ratings into the upload JSON.
     *
     * @return the upload JSON, or null if a rating is still missing
     */
    public JSONObject getRatings() {
        try {
            ratingMap = new JSONObject();
            JSONArray checklistRatings = new JSONArray();
            float rating = 0;
            float mainRating = 0;
            float mainCount = 0;
            // Each child is expected to be a CardView section added by populateChecklist.
            for (int i = 0; i < ratingLayout.getChildCount(); i++) {
                CardView cardView = (CardView) ratingLayout.getChildAt(i);
                LinearLayout layout = cardView.findViewById(R.id.section_rating_layout);
                TextView textView = cardView.findViewById(R.id.text_section_type);

                float ratingCount = 0;

                for (int j = 0; j < layout.getChildCount(); j++) {
                    JSONObject checklistRating = new JSONObject();
                    View ratingView = layout.getChildAt(j);
                    ChecklistRating checklistRatingObj = ManageRatingView.getRating(ratingView, getContext());
                    // The first unanswered view stops collection without touching uploadJSON. Any
                    // keys already written to ratingMap are discarded on the next call.
                    if (checklistRatingObj == null) {
                        scrollToView(ratingView, layout);
                        animateBorder(ratingView);
                        return null;
                    }
                    int checklistRatingInt = Integer.parseInt(checklistRatingObj.getRating());
                    // A rating of 0 still goes into ratingMap but is left out of the section
                    // average.
                    if (checklistRatingInt != 0) {
                        rating += checklistRatingInt;
                        ratingCount++;
                    }
                    // drop the 7-character prefix of the key
                    String key = checklistRatingObj.getKey();
                    key = key.substring(7);
                    ratingMap.put(key, checklistRatingObj.getRating());
                }
                // For section ratings 4, 0 and 2 the sum is 6 over 2 counted values, giving 3.0.
                float subSystemRating = ratingCount == 0 ? 0 : rating / ratingCount;
                // A section whose ratings are all 0 adds 0 to mainRating and is not counted in
                // mainCount.
                if (rating != 0) {
                    mainCount++;
                }
                mainRating += subSystemRating;
                // Resetting per-section totals keeps each section's average independent.
                rating = 0;
                ratingCount = 0;
            }
            // For section averages 3.0, 0 (all zero) and 5.0 the result is 8 / 2, giving "4.0".
            // With no counted section the ternary is typed float, so the value is "0.0".
            ratingMap.put("OVERALL_RATING", String.valueOf(mainCount > 0 ? mainRating / mainCount : 0));
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            // The version comes from shared preferences, not from the visit.
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getContext(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());

            JSONArray array = new JSONArray();
            array.put(ratingMap);
            // The map is wrapped in a one-element array. The value under this key is replaced on
            // each successful call to the same uploadJSON object.
            uploadJSON.put("PreSunMobChecklist", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadJSON;
    }

    /**
     * Passes the visit ID, the start time, the current time in seconds and the "SunMobInspection"
     * label to Utils.updateTimeSpent, then returns its result. Reassigning the parameter does not
     * change the caller's variable, so callers must use the returned array.
     */
    public JSONArray getTimeSpent(JSONArray timeSpent) {
        timeSpent = Utils.updateTimeSpent(mVisitDetails.getVisitID(), startTimestamp,
                Calendar.getInstance().getTimeInMillis() / 1000L, "SunMobInspection", timeSpent);
        return timeSpent;
    }
}
