/*
 * Builds a checklist screen of rating cards grouped by sub-system, then turns the technician's
 * answers into a rating record inside the upload JSON. The factory packs the visit, the checklist
 * types, the rating creators and the upload JSON into string arguments, and onCreateView unpacks
 * them before populateChecklist builds the cards. The host later calls getRatings to validate and
 * collect ratings, and calls getTimeSpent to record time on this screen. Both depend on state set
 * in onCreateView: ratingLayout, mVisitDetails, uploadJSON and startTimestamp.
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

public class MoevingInspectionFragment extends Fragment {

    int count;
    private LinearLayout ratingLayout;
    VisitDetails mVisitDetails;
    JSONObject uploadJSON;
    DatabaseHandler mDbHandler;
    RatingCreatorList mRatingCreatorList;
    ArrayList<RatingCreator> mRatingCreators;

    /**
     * Creation time of the view in whole seconds since the epoch, used as the start of the
     * time-spent interval.
     */
    private long startTimestamp;
    JSONObject ratingMap;
    ScrollView scrollView;
    ArrayList<ChecklistType> checklistTypes;

    static Logger log = Logger.getLogger(MoevingInspectionFragment.class);
    /**
     * Lists are turned into JSON strings with Gson because the Bundle holds only strings and
     * primitives; onCreateView reverses each conversion using the same keys.
     */
    public static MoevingInspectionFragment newInstance(String visitDetails,int count, String uploadJSON, ChecklistTypeList checklistTypeList, RatingCreatorList ratingCreatorList) {
        MoevingInspectionFragment fragment = new MoevingInspectionFragment();

        Bundle args = new Bundle();
        args.putString("ratingCreator",new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails",visitDetails);
        args.putInt("count",count);
        args.putString("uploadJSON", uploadJSON);
        args.putString("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);
        mDbHandler = new DatabaseHandler(getActivity());
        // Taken when the view is built, so time spent is counted from when the screen is shown
        // rather than from when the fragment is constructed.
        startTimestamp = Calendar.getInstance().getTimeInMillis()/1000;

        count = getArguments().getInt("count");
        ChecklistTypeList checklistTypeList = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class);

        checklistTypes = checklistTypeList.getChecklistTypes();

        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        RatingCreatorList ratingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class);
        mRatingCreators = ratingCreatorList.getRatingCreators();
        mRatingCreatorList = ratingCreatorList;

        // If the argument is not valid JSON, the error is only printed and uploadJSON stays null.
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        ratingLayout = (LinearLayout) view.findViewById(R.id.rating_section);

        // Must run after ratingLayout is found, because every section card is added to it.
        populateChecklist();

        return view;
    }

    /**
     * Groups adjacent creators that share a sub-system ID into one section card. A new card starts
     * only when the ID differs from the one before, so the list must already be ordered by
     * sub-system: the IDs A, A, B, A give three cards (A, B, A), not two. The first creator always
     * matches prevSectionType, so it falls into the else branch and goes into the first card.
     */
    private void populateChecklist() {
        View sectionView;
        LinearLayout sectionRatingLayout;
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty list builds no cards, and the layout stays empty.
        if (mRatingCreators.size()>0){
            sectionView = ManageRatingView.setupRatingSection(layoutInflater, mRatingCreators.get(0), ratingLayout, getContext());
            sectionRatingLayout = (LinearLayout) sectionView.findViewById(R.id.section_rating_layout);

            String prevSectionType = mRatingCreators.get(0).getSubSystemID();
            for (RatingCreator ratingCreator: mRatingCreators){
                // TextUtils.equals treats two null IDs as equal, so creators without an ID stay in
                // the same card.
                if (!TextUtils.equals(prevSectionType, ratingCreator.getSubSystemID())){
                    ratingLayout.addView(sectionView);

                    sectionView = ManageRatingView.setupRatingSection(layoutInflater, ratingCreator, ratingLayout, getContext());
                    sectionRatingLayout = (LinearLayout) sectionView.findViewById(R.id.section_rating_layout);

                    sectionRatingLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, layoutInflater, ratingCreator, ratingLayout, getContext(),true));
                }
                else {
                    sectionRatingLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, layoutInflater, ratingCreator, ratingLayout, getContext(),true));
                }

                prevSectionType = ratingCreator.getSubSystemID();
            }

            // The last open card is never added inside the loop, so it has to be added here.
            ratingLayout.addView(sectionView);
        }
    }

    /**
     * A collapsed section is shown first, because a view inside a GONE parent cannot be brought
     * into view; the focus request then goes up the parent chain so the enclosing ScrollView
     * scrolls to it.
     */
    private void scrollToView(View view, LinearLayout sectionLayoutView) {
        if (sectionLayoutView.getVisibility() == View.GONE) {
            sectionLayoutView.setVisibility(View.VISIBLE);
        }

        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Builds a two-layer cross-fade between the white border and the rating border, with both
     * transitions set to 2500 ms, to draw attention to an unrated item.
     */
    private void animateBorder(View view) {
        Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        layers[1] = getResources().getDrawable(R.drawable.rating_component_border, null);
        TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

        view.setBackground(transitionDrawable);
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(2500);
        transitionDrawable.reverseTransition(2500);
    }

    /**
     * Returns null as soon as an item has no rating, after scrolling to it and flashing its
     * border, so the caller can stay on this screen. Otherwise it builds one map: one entry per
     * item, plus the overall rating and the visit fields, wrapped in a one-element array under
     * "PreMoevChecklist". ratingMap is rebuilt on each call, so an earlier partial attempt leaves
     * nothing behind.
     */
    public JSONObject getRatings() {
        try {
            JSONObject ratingObject;
            ratingMap = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            float over_all_rating = 0;
            float section_rating;
            float total_rating;
            float num_section_with_rating = 0;
            float num_ratings_given;
            float section_total_rating;

            // Every direct child of ratingLayout is assumed to be a CardView section built by
            // populateChecklist; any other view type fails the cast.
            for (int i = 0; i < ratingLayout.getChildCount(); i++) {
                CardView cardView = (CardView) ratingLayout.getChildAt(i);
                LinearLayout sectionLayoutView = (LinearLayout) cardView.findViewById(R.id.section_rating_layout);
                TextView ratingSectionTitle = (TextView) cardView.findViewById(R.id.text_section_type);

                num_ratings_given = 0;
                section_total_rating = 0;
                ratingObject = new JSONObject();

                for (int j = 0; j < sectionLayoutView.getChildCount(); j++) {
                    View ratingView = sectionLayoutView.getChildAt(j);
                    ChecklistRating checklistRating = ManageRatingView.getRating(ratingView, getContext());
                    if (checklistRating == null) {
                        scrollToView(ratingView, sectionLayoutView);
                        animateBorder(ratingView);
                        return null;
                    } else {
                        // A rating string that is not an integer throws NumberFormatException.
                        // That exception is not caught by the JSONException handler.
                        int rating  = Integer.parseInt(checklistRating.getRating());
                        if (rating!=0){
                            section_total_rating+=rating;
                            num_ratings_given++;
                        }

                        // The first five characters of the key are dropped; a key shorter than
                        // five characters throws StringIndexOutOfBoundsException.
                        String key = checklistRating.getKey().substring(5);
                        ratingMap.put(key, checklistRating.getRating());
                    }
                }
                // Example: ratings 4, 0 and 2 give 6 / 2 = 3.0. A section where every rating is 0
                // computes 0 / 0 = NaN, but the check below skips it.
                section_rating = section_total_rating / num_ratings_given;
                // Sections without any non-zero rating are left out of the average
                if(section_total_rating!=0) {
                    num_section_with_rating++;
                    total_rating = section_rating;
                    over_all_rating += total_rating;
                }
            }
            // The overall rating is the mean of the section means. For example, section means of
            // 3.0 and 5.0 with one all-zero section give 8 / 2 = "4.0". With no rated section, the
            // int 0 is widened to float, so the value becomes "0.0".
            ratingMap.put("OVERALL_RATING",String.valueOf(num_section_with_rating > 0 ? over_all_rating /num_section_with_rating : 0));
            ratingMap.put("VISIT_ID",mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE",mVisitDetails.getInspectionType());
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getContext(),"inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());
            jsonArray.put(ratingMap);
            // Overwrites any earlier "PreMoevChecklist" entry, so calling this again replaces the
            // previous result.
            uploadJSON.put("PreMoevChecklist",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadJSON;
    }

    /**
     * Passes the visit ID, the start time in seconds and the current time in seconds to
     * Utils.updateTimeSpent, and returns the array it produces.
     */
    public JSONArray getTimeSpent(JSONArray timeSpentJSONArray) {
        timeSpentJSONArray = Utils.updateTimeSpent(mVisitDetails.getVisitID(),startTimestamp,Calendar.getInstance().getTimeInMillis()/1000,"Sun3WInspection",timeSpentJSONArray);
        return timeSpentJSONArray;
    }

}
