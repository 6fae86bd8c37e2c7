/*
 * Builds a sectioned rating form for an inspection and turns the answers into one record in the
 * upload JSON. The creation arguments carry Gson strings for the parameters, the visit details and
 * the checklist types, which onCreateView decodes before populateChecklist groups the parameters
 * into section cards inside ratingLayout. getRatings walks those cards in order and reads each
 * rating view through ManageRatingView. At the first unanswered item it scrolls to that item,
 * flashes its border and returns null. Otherwise it averages the ratings per section and across
 * sections and stores the record under PreSun3WChecklist. getTimeSpent passes the creation time
 * and the current time to Utils.updateTimeSpent.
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

public class Sun3WRatingFragment extends Fragment {
    private LinearLayout ratingLayout;
    VisitDetails mVisitDetails;
    RatingCreatorList mRatingCreatorList;
    ArrayList<RatingCreator> mRatingCreators;
    DatabaseHandler mDbHandler;
    ArrayList<ChecklistType> checklistTypes;
    JSONObject uploadJSON;
    ScrollView scrollView;
    int count;
    /**
     * Rebuilt on every getRatings call, then wrapped in a one-element array inside uploadJSON.
     */
    JSONObject ratingMap;
    static Logger log = Logger.getLogger(Sun3WRatingFragment.class);

    private long startTimestamp;

    public Sun3WRatingFragment() {

    }

    /**
     * The lists are turned into Gson strings so the fragment can be rebuilt from its argument
     * Bundle; visitDetails and json are expected to be JSON text already.
     */
    public static Sun3WRatingFragment newInstance(String visitDetails, int count, String json,
                                                  ChecklistTypeList checklistTypeList,
                                                  RatingCreatorList ratingCreatorList) {
        Sun3WRatingFragment ratingFragment = new Sun3WRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", json);
        args.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        ratingFragment.setArguments(args);
        return ratingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);

        mDbHandler = new DatabaseHandler(getActivity());
        // Start time in whole seconds since the epoch, which getTimeSpent pairs with the current
        // time.
        startTimestamp = java.util.Calendar.getInstance().getTimeInMillis() / 1000;

        count = getArguments().getInt("count");
        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"),
                ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        mRatingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"),
                RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();
        // If the text does not parse, uploadJSON stays null.
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = view.findViewById(R.id.scroll_view);
        ratingLayout = view.findViewById(R.id.rating_section);

        populateChecklist();

        return view;
    }

    /**
     * Groups consecutive parameters that share a sub-system id into one section card. Each card is
     * added to ratingLayout when the id changes, and the last card is added after the loop. For
     * example, ids A, A, B, A give three cards holding 2, 1 and 1 ratings. The list must hold at
     * least one parameter, because the first section is set up from element 0.
     */
    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ratingView = ManageRatingView.setupRatingSection(inflater, mRatingCreators.get(0), ratingLayout,
                getContext());

        LinearLayout sectionLayout = ratingView.findViewById(R.id.section_rating_layout);

        // Starting from the first parameter's id keeps element 0 in the section set up above, so
        // no second section is opened for it.
        String prev_sub_system_id = mRatingCreators.get(0).getSubSystemID();
        for (RatingCreator creator : mRatingCreators) {
            if (!TextUtils.equals(prev_sub_system_id, creator.getSubSystemID())) {
                ratingLayout.addView(ratingView);
                ratingView = ManageRatingView.setupRatingSection(inflater, creator, ratingLayout,
                        getContext());
                sectionLayout = ratingView.findViewById(R.id.section_rating_layout);
                // The first parameter of a new section goes into the card that was just set up.
                sectionLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, inflater, creator, ratingLayout,
                        getContext(), true));
            } else {
                sectionLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, inflater, creator, ratingLayout,
                        getContext(), true));
            }
            prev_sub_system_id = creator.getSubSystemID();
        }
        ratingLayout.addView(ratingView);
    }

    /**
     * A collapsed section is made visible first so the view has a place on screen. Requesting
     * focus up the parent chain then lets the enclosing ScrollView bring the view into sight.
     */
    private void scrollToView(final View view, LinearLayout sectionLayout) {
        if (sectionLayout.getVisibility() == View.GONE)
            sectionLayout.setVisibility(View.VISIBLE);

        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Cross-fades the view's background between the two border drawables over 2500 ms to mark the
     * unanswered item.
     */
    private void animateBorder(View v) {
        final Drawable[] drawables = {
                getResources().getDrawable(R.drawable.rating_component_border_white, null),
                getResources().getDrawable(R.drawable.rating_component_border, null)
        };
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        v.setBackground(transitionDrawable);
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(2500);
        transitionDrawable.reverseTransition(2500); // back to normal
    }


    /**
     * A section's rating is the mean of its non-zero ratings, and the overall rating is the mean
     * of the non-zero section ratings. For example, a section rated 4, 0, 2 gives 6 / 2 = 3. A
     * section of only zeros gives 0 and is not counted, so the overall rating is 3 / 1 = 3.0,
     * stored as the string "3.0". As soon as one item has no rating the method returns null, and
     * ratingMap keeps whatever was put into it so far.
     */
    public JSONObject getRatings() {
        try {
            ratingMap = new JSONObject();

            JSONArray resultArray = new JSONArray();
            float overallRating = 0, totalSectionRating = 0;
            for (int i = 0; i < ratingLayout.getChildCount(); ++i) {
                // Every child of ratingLayout must be a CardView holding a section_rating_layout,
                // or the cast or the lookups below fail.
                CardView cardView = (CardView) ratingLayout.getChildAt(i);
                LinearLayout sectionLayout = cardView.findViewById(R.id.section_rating_layout);
                TextView sectionRatingText = cardView.findViewById(R.id.text_section_type);
                float sectionRating = 0, validRatingCount = 0;

                for (int j = 0; j < sectionLayout.getChildCount(); ++j) {
                    JSONObject rating = new JSONObject();
                    View ratingView = sectionLayout.getChildAt(j);

                    ChecklistRating checklistRating = ManageRatingView.getRating(ratingView, getContext());
                    // A null rating means the item is unanswered, so the form points the user to
                    // it instead of building output.
                    if (checklistRating == null) {
                        scrollToView(ratingView, sectionLayout);
                        animateBorder(ratingView);
                        return null;
                    }
                    // The rating text must be an integer; otherwise parseInt throws, and the
                    // JSONException catch does not handle that.
                    int ratingValue = Integer.parseInt(checklistRating.getRating());
                    if (ratingValue != 0) {
                        sectionRating = sectionRating + ratingValue;
                        ++validRatingCount;
                    }
                    // Each key must be at least seven characters long, and its first seven
                    // characters are dropped to form the stored key.
                    String paramKey = checklistRating.getKey().substring(7);
                    ratingMap.put(paramKey, checklistRating.getRating());
                }
                // a section with only zero ratings adds nothing to the overall rating
                if (validRatingCount > 0)
                    sectionRating = sectionRating / validRatingCount;

                // Only sections with a non-zero average count toward the divisor below.
                if (sectionRating != 0)
                    totalSectionRating = totalSectionRating + 1;

                overallRating = overallRating + sectionRating;
            }

            // If no section has a non-zero average, the overall rating stays 0.0.
            if (totalSectionRating > 0)
                overallRating = overallRating / totalSectionRating;

            ratingMap.put("OVERALL_RATING", String.valueOf(overallRating));
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            ratingMap.put("CHECKLIST_VERSION",
                    PrefUtils.getString(getContext(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());
            JSONArray resultArray1 = new JSONArray();
            resultArray1.put(ratingMap);
            // Replaces any earlier PreSun3WChecklist entry, so calling this again overwrites the
            // previous record.
            uploadJSON.put("PreSun3WChecklist", resultArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadJSON;
    }

    /**
     * Passes the visit id, the start and current times in seconds, and the Sun3WInspection label
     * to Utils.updateTimeSpent, and returns the array it gives back.
     */
    public JSONArray getTimeSpent(JSONArray timeSpentJSONArray) {
        return Utils.updateTimeSpent(mVisitDetails.getVisitID(), startTimestamp,
                java.util.Calendar.getInstance().getTimeInMillis() / 1000,
                "Sun3WInspection", timeSpentJSONArray);
    }
}
