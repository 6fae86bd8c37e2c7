/*
 * Shows the major-inspection checklist for one subsystem and turns the technician's answers into
 * upload data. The factory packs visit details, rating creators, checklist types and two JSON
 * strings into arguments. onCreateView unpacks them, restores earlier answers for this subsystem
 * from the checklist JSON, builds one rating view per creator and looks up the subsystem code.
 * getRatings can only run after onCreateView; it reads every view and keeps its results in fields
 * that saveValues wraps under the same preReason and rating keys that onCreateView reads back, so
 * a saved subsystem reopens with its answers. getTimeSpent reports the seconds since the view was
 * created.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class MajorRatingFragment extends Fragment {

    static Logger log = Logger.getLogger(MajorRatingFragment.class);

    private VisitDetails mVisitDetails;
    private RatingCreatorList mRatingCreatorList;
    private ArrayList<RatingCreator> mRatingCreators;
    private LinearLayout ratingLayout;
    private long startTimestamp;
    private DatabaseHandler mDbHandler;
    private ArrayList<ChecklistType> checklistTypes;
    /**
     * Rebuilt by each getRatings call: maps each item key, less its first nine characters, to its
     * rating text, plus one entry for the subsystem average.
     */
    private JSONObject ratingMap;
    private int goodCount = 0;
    private int badCount = 0;
    private int avgCount = 0;
    private double avg = 0;
    /**
     * Subsystem id as text, used both as the key into the saved checklist JSON and in the
     * SubsystemMapTable query.
     */
    private String subsystemId = "";
    /**
     * Code and value from the last matching SubsystemMapTable row; the code prefixes the average
     * key written by getRatings.
     */
    private KeyValuePair arrayList = new KeyValuePair();
    private RatingCount ratingCounts = new RatingCount();
    int count;
    private JSONObject uploadJSON;
    private JSONObject uploadJSONarray;
    /**
     * Set only when a getRatings call gets through the upload merge; saveValues reads them, so
     * before that they are empty arrays.
     */
    private JSONArray ratingMapArray = new JSONArray();
    private JSONArray preReasonArray = new JSONArray();
    private ScrollView scrollView;
    /**
     * Earlier answers for this subsystem, passed to each rating view so it can show them; both
     * stay empty when the checklist JSON has no entry for the subsystem.
     */
    private JSONArray preObject = new JSONArray();
    private JSONObject ratingObject = new JSONObject();

    /**
     * The visit details and both JSON values are stored as given, while the two lists are
     * serialized with Gson and read back in onCreateView. Argument s becomes the saved checklist
     * JSON and may be null.
     */
    public static MajorRatingFragment newInstance(String visitDetails, int count, String uploadJSON,
                                                  ChecklistTypeList checklistTypes, RatingCreatorList ratingCreators,
                                                  int subsystemId, int i, String s) {

        MajorRatingFragment fragment = new MajorRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreators, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", uploadJSON);
        args.putString("checklistJSON", s);
        args.putInt("subsystemId", subsystemId);
        args.putInt("position", i);
        args.putString("checklistTypes", new Gson().toJson(checklistTypes, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);
        // Cleared here and set again by getRatings to the number of items rated 1 to 3.
        RatingActivity.checklistCount = 0;
        mDbHandler = new DatabaseHandler(getActivity());
        // Start time in whole seconds, paired with the end time in getTimeSpent.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000L;
        subsystemId = ((String.valueOf(getArguments().getInt("subsystemId"))));

        count = getArguments().getInt("count");

        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class).getChecklistTypes();
        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);
        mRatingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();

        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
            // The saved checklist JSON maps subsystem ids to objects holding a preReason array and
            // a rating array whose first element holds the earlier ratings; a missing part leaves
            // the empty default in place.
            if (getArguments().getString("checklistJSON") != null) {
                JSONObject checklistJSON = new JSONObject(getArguments().getString("checklistJSON"));
                if (checklistJSON.has(subsystemId)) {
                    uploadJSONarray = checklistJSON.getJSONObject(subsystemId);
                    if (uploadJSONarray.has("preReason"))
                        preObject = uploadJSONarray.getJSONArray("preReason");
                    if (uploadJSONarray.has("rating"))
                        ratingObject = uploadJSONarray.getJSONArray("rating").getJSONObject(0);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only printed, and any field not yet parsed keeps its
            // default.
            e.printStackTrace();
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        ratingLayout = (LinearLayout) view.findViewById(R.id.rating_section);

        // Views are built before the subsystem lookup; only getRatings needs the looked-up code.
        populateChecklist();
        getSubsystemType(subsystemId, getContext());

        return view;
    }

    /**
     * Reads code and value for the subsystem id. With several rows each one overwrites arrayList,
     * so the last row wins; with none, arrayList keeps its earlier value.
     */
    private void getSubsystemType(String s, Context context) {
        DatabaseHandler handler = new DatabaseHandler(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName() + " , " +
                SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName() + " FROM SubsystemMapTable" +
                " WHERE " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName() + " = '" +
                s + "'", null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                KeyValuePair arr = new KeyValuePair();
                arr.setKey(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())));
                arr.setValue(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())));
                arrayList = arr;
            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        handler.close();
    }

    private void populateChecklist() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (RatingCreator creator : mRatingCreators) {
            // Each creator yields one child view, so child order follows the creator list, and
            // getRatings reads them back in that order.
            ratingLayout.addView(ManageRatingView2.setupRatingView(mVisitDetails, layoutInflater, creator, ratingLayout, getContext(), false, preObject, ratingObject));
        }
    }

    private void scrollToView(final View view) {
        // Asks the parent chain to give focus to the view; an enclosing ScrollView responds by
        // scrolling it into sight.
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Cross-fades the item border between the white and the normal border drawable over 2500 ms to
     * mark the item that still needs an answer.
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
     * Returns null at the first view with no rating, after flashing and scrolling to it, leaving
     * the fields from the previous call untouched. Otherwise ratings, reasons and counts are kept
     * in fields for saveValues, and uploadJSON is returned as it came in.
     */
    public JSONObject getRatings() {
        try {
            int selectedSubsystemRatingCount = ratingLayout.getChildCount();
            goodCount = badCount = avgCount = 0;
            ratingCounts = new RatingCount();
            ratingMap = new JSONObject();
            JSONArray transferData = new JSONArray();
            JSONArray preReason = new JSONArray();
            float rate = 0f;
            float maj = 0f;

            for (int i = 0; i < ratingLayout.getChildCount(); i++) {
                View childView = ratingLayout.getChildAt(i);
                // A null result means the item has no answer yet.
                ChecklistRating checklistRating = ManageRatingView2.getRating(childView, getContext());

                if (checklistRating == null) {
                    animateBorder(childView);
                    scrollToView(childView);
                    return null;
                }

                // The rating text must parse as an integer; 1, 2 and 3 are counted as bad, average
                // and good, and 0 is left out of the average.
                int rating = Integer.parseInt(checklistRating.getRating());
                if (rating != 0) {
                    maj = maj + rating;
                    rate++;
                }
                // The counters start again at each call, so a refused press is not counted twice.
                if (rating == 1) {
                    ratingCounts.setBad(++badCount);
                } else if (rating == 2) {
                    ratingCounts.setAvg(++avgCount);
                } else if (rating == 3) {
                    ratingCounts.setGood(++goodCount);
                }

                // The map key drops the first nine characters, so every item key must be at least
                // that long.
                String key = checklistRating.getKey().substring(9);
                ratingMap.put(key, checklistRating.getRating());

                int reasonSize = checklistRating.getReason() == null ? 0 : checklistRating.getReason().size();

                // Reasons are written only for items rated 1 or 2 or carrying a measurement, one
                // object per reason code with the value at the same index; an item with no reason
                // codes adds nothing even when it has a measurement.
                if (rating == 1 || rating == 2 || checklistRating.getValue() != null) {
                    for (int j = 0; j < reasonSize; j++) {
                        JSONObject reason = new JSONObject();
                        reason.put("VISIT_ID", mVisitDetails.getVisitID());
                        reason.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                        // Every reason from this fragment carries the id of the first checklist
                        // type.
                        reason.put("CHECKLIST_TYPE_CODE", checklistTypes.get(0).getId());
                        reason.put("PARAM_CODE", checklistRating.getKey());
                        if (checklistRating.getReason() != null) {
                            reason.put("RATING_REASON_CODE", checklistRating.getReason().get(j));
                            reason.put("RATING_REASON_VALUE", checklistRating.getValues().get(j));
                        } else {
                            reason.put("RATING_REASON_CODE", "");
                            reason.put("RATING_REASON_VALUE", "");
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
            // average of the non-zero ratings
            ratingMap.put(arrayList.getKey() + "_RATING", String.valueOf(rate == 0f ? 0f : maj / rate));
            // For the average above: ratings 3, 1, 0 and 2 give a sum of 6 over three non-zero
            // items, stored as "2.0" under the subsystem code followed by _RATING; all zeros give
            // "0.0".
            transferData.put(ratingMap);

            // uploadJSON must hold a PreReason array; without it the exception is caught, the
            // result fields keep their last values and checklistCount is not updated. Reasons of
            // other checklist types are carried over, while those of this type are replaced by the
            // ones just built.
            JSONArray uploadJSONarray = uploadJSON.getJSONArray("PreReason");
            if (uploadJSONarray.length() != 0) {
                for (int i = 0; i < uploadJSONarray.length(); i++) {

                    if (!TextUtils.equals(uploadJSONarray.getJSONObject(i).getString("CHECKLIST_TYPE_CODE"), checklistTypes.get(0).getId())) {
                        preReason.put(uploadJSONarray.get(i));
                    }

                }
            }

            // The total flag is set only when every child was rated 1, 2 or 3, meaning no item was
            // left at 0.
            RatingActivity.checklistCount = avgCount + badCount + goodCount;
            if (ratingLayout.getChildCount() == RatingActivity.checklistCount) {
                ratingCounts.setTotal(true);
            }

            preReasonArray = preReason;
            ratingMapArray = transferData;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uploadJSON;
    }

    /**
     * Packs the last getRatings results under the keys onCreateView reads back, with the rating
     * counts as a Gson string rather than a nested object.
     */
    public JSONObject saveValues() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("preReason", preReasonArray);
        object.put("rating", ratingMapArray);
        object.put("ratingCount", new Gson().toJson(ratingCounts, RatingCount.class));
        return object;
    }


    /**
     * Passes the visit id, the creation time and the current time, both in seconds, with the
     * MajorInspection label to Utils.updateTimeSpent and returns its result.
     */
    public JSONArray getTimeSpent(JSONArray allTimeSpent) {
        //add the current rating fragment's time spent here
        return Utils.updateTimeSpent(
                mVisitDetails.getVisitID(),
                startTimestamp,
                Calendar.getInstance().getTimeInMillis() / 1000L,
                "MajorInspection",
                allTimeSpent);
    }
}
