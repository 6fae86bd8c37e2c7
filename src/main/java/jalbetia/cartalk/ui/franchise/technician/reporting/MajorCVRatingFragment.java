/*
 * Shows one subsystem's checklist in a major CV inspection, restores values saved earlier for that
 * subsystem, and gathers the results on request. onCreateView unpacks the arguments, prefills rows
 * through ManageRatingView2 from any saved preReason and rating data, and looks up the subsystem's
 * code in SubsystemMapTable. getRatings validates every row, tallies bad, average, good and N/A
 * answers, and averages the positive ratings. It keeps the rating object and reason rows in fields
 * and sets the static RatingActivity.checklistCount to the rated count. saveValues packages those
 * fields in the shape onCreateView reads back, and getTimeSpent reports the time since the view
 * was created.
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

public class MajorCVRatingFragment extends Fragment {

    JSONObject ratingMap, reasonMap;
    ScrollView scrollView;
    static Logger log = Logger.getLogger(MajorCVRatingFragment.class);
    ArrayList<ChecklistType> checklistTypes;
    private LinearLayout ratingLayout;
    JSONObject uploadJSON;
    DatabaseHandler mDbHandler;
    VisitDetails mVisitDetails;
    ArrayList<RatingCreator> mRatingCreators;
    RatingCreatorList mRatingCreatorList;
    /**
     * One-based section position; unlike in Major2WRatingFragment, getRatings tags reason rows
     * with checklistTypes.get(0) rather than count - 1.
     */
    int count;
    private int goodCount = 0;
    private int badCount = 0;
    private int avgCount = 0;
    private int naCount = 0;
    private double avg = 0;
    private String subsystemId = "";
    /**
     * Holds only the last row found by getSubsystemType; its key k becomes the name k_RATING of
     * the subsystem's average entry.
     */
    private KeyValuePair arrayList = new KeyValuePair();
    /**
     * Serialized by saveValues and replaced on each getRatings; its setters run only for codes
     * that occur, so absent codes keep RatingCount's defaults.
     */
    private RatingCount ratingCounts = new RatingCount();
    /**
     * Results of the latest getRatings that got through the merge, read by saveValues; both stay
     * empty until then.
     */
    private JSONArray ratingMapArray = new JSONArray();
    private JSONArray preReasonArray = new JSONArray();
    /**
     * Saved values for this subsystem taken from checklistJSON and passed to ManageRatingView2 to
     * prefill rows; both stay empty when nothing was saved.
     */
    private JSONArray preObject = new JSONArray();
    private JSONObject ratingObject = new JSONObject();
    /**
     * Seconds since the epoch when the view was created, the start of the interval that
     * getTimeSpent reports.
     */
    private long startTimestamp;
    private JSONObject uploadJSONarray;

    /**
     * subId keys the saved values inside checklistJSON and selects the SubsystemMapTable row;
     * checklistTypeJSON may be null, and onCreateView checks for that.
     */
    public static MajorCVRatingFragment newInstance(String visitDetailsJson, int count, String jsonString, ChecklistTypeList typeList, RatingCreatorList creatorList, int subId, int position, String checklistTypeJSON) {
        MajorCVRatingFragment fragment = new MajorCVRatingFragment();
        Bundle arguments = new Bundle();
        String ratingCreator = new Gson().toJson(creatorList, RatingCreatorList.class);
        arguments.putString("ratingCreator", ratingCreator);
        arguments.putString("visitDetails", visitDetailsJson);
        arguments.putInt("count", count);
        arguments.putString("uploadJSON", jsonString);
        arguments.putString("checklistJSON", checklistTypeJSON);
        arguments.putInt("subsystemId", subId);
        arguments.putInt("position", position);
        String checklistTypes = new Gson().toJson(typeList, ChecklistTypeList.class);
        arguments.putString("checklistTypes", checklistTypes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);
        // Zeroes the shared static counter, which getRatings sets again later; until then, other
        // readers see 0.
        RatingActivity.checklistCount = 0;
        subsystemId = String.valueOf(getArguments().getInt("subsystemId"));
        // Millis divided by 1000 gives whole seconds, the unit that getTimeSpent passes to
        // Utils.updateTimeSpent.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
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
        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
            // Restore values previously saved for this subsystem
            if (getArguments().getString("checklistJSON") != null) {
                JSONObject uploadJSON1 = new JSONObject(getArguments().getString("checklistJSON"));
                if (uploadJSON1.has(subsystemId)) {
                    // The saved entry has the shape saveValues returns: preReason is an array of
                    // reason rows, and rating is an array whose first object maps parameter codes
                    // to ratings.
                    uploadJSONarray = uploadJSON1.getJSONObject(subsystemId);
                    if (uploadJSONarray.has("preReason"))
                        preObject = uploadJSONarray.getJSONArray("preReason");
                    if (uploadJSONarray.has("rating"))
                        ratingObject = uploadJSONarray.getJSONArray("rating").getJSONObject(0);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed and leaves fields as far as they got, for example
            // uploadJSON null or preObject still empty.
            e.printStackTrace();
        }
        scrollView = view.findViewById(R.id.scroll_view);
        ratingLayout = view.findViewById(R.id.rating_section);
        // populateChecklist runs after preObject and ratingObject are loaded, since it passes them
        // in for prefilling.
        populateChecklist();
        getSubsystemType(subsystemId, getContext());
        return view;
    }

    /**
     * Loads the code and name of the given subsystem.
     */
    private void getSubsystemType(String subId, Context context) {

        // Each pass over the cursor overwrites arrayList, so with several matches the last row
        // wins, and with none arrayList keeps the KeyValuePair created when the field was
        // initialized.
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
        String countQuery = "SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName()
                + " , " + SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName() + " FROM SubsystemMapTable WHERE " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName()
                + " = '" + subId + "'";
        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                KeyValuePair keyValuePair = new KeyValuePair();
                keyValuePair.setKey(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())));
                keyValuePair.setValue(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())));
                arrayList = keyValuePair;
            } while (cursor.moveToNext());
            cursor.close();
        }
        sqLiteDatabase.close();
        databaseHandler.close();
    }

    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are appended in creator order, and getRatings reads the children by the same index.
        for (RatingCreator creator : mRatingCreators) {
            View v = ManageRatingView2.setupRatingView(mVisitDetails, inflater, creator, ratingLayout, getContext(), false, preObject, ratingObject);
            ratingLayout.addView(v);

        }
    }

    /**
     * Asks the parent to focus the row, which lets the enclosing ScrollView bring it into view;
     * unlike the Major2W version, it does not change any visibility.
     */
    private void scrollToView(View view) {
        view.getParent().requestChildFocus(view, view);
    }


    /**
     * Sets a cross-fade background, from the white border to the normal border, on an unrated row
     * to flag it.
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
     * Returns null when a row is unrated, after flagging it and scrolling to it. Otherwise it
     * fills preReasonArray and ratingMapArray for saveValues and returns uploadJSON as parsed,
     * without writing into it.
     */
    public JSONObject getRatings() {
        try {
            ratingLayout.getChildCount();
            goodCount = badCount = avgCount = naCount = 0;
            ratingCounts = new RatingCount();
            ratingMap = new JSONObject();
            JSONArray reasonArray = new JSONArray();
            float divisor = 0;
            float ratingCount = 0;

            for (int x = 0; x < ratingLayout.getChildCount(); x++) {

                View view = ratingLayout.getChildAt(x);
                ChecklistRating rating = ManageRatingView2.getRating(view, getContext());
                if (rating == null) {
                    animateBorder(view);
                    scrollToView(view);
                    return null;
                }
                // checklistRating is this row's own value and stays 0 for non-positive codes, so
                // N/A (-1) and 0 stay out of both the sum and ratingCount; for example, ratings 3,
                // -1 and 1 give (3 + 1) / 2 = 2.0.
                float checklistRating = 0.0f;
                int ratings = Integer.parseInt(rating.getRating());
                if (ratings > 0) {
                    checklistRating += ratings;
                    ratingCount++;
                }
                // Rating codes are 1 bad, 2 average, 3 good and -1 N/A. The counters start again
                // at each call, so a refused press is not counted twice.
                if (ratings == 1) {
                    badCount += 1;
                    ratingCounts.setBad(badCount);
                } else if (ratings == 2) {
                    avgCount += 1;
                    ratingCounts.setAvg(avgCount);
                } else if (ratings == 3) {
                    goodCount += 1;
                    ratingCounts.setGood(goodCount);
                } else if (ratings == -1) {
                    naCount += 1;
                    ratingCounts.setNa(naCount);
                }
                // Strip the fixed-length prefix from the parameter key
                String code = rating.getKey().substring(13);
                ratingMap.put(code, rating.getRating());
                // Reason rows are built only when the reason list is non-empty; a null list gives
                // zero iterations, even when a measurement value was entered.
                int reasonCount = rating.getReason() == null ? 0 : rating.getReason().size();
                if (ratings == 1 || ratings == 2 || rating.getValue() != null) {
                    for (int i = 0; i < reasonCount; i++) {
                        JSONObject reasonObject = new JSONObject();
                        reasonObject.put("VISIT_ID", mVisitDetails.getVisitID());
                        reasonObject.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                        // Reason rows are tagged with the first checklist type's id, and the merge
                        // below filters by the same id.
                        reasonObject.put("CHECKLIST_TYPE_CODE", checklistTypes.get(0).getId());
                        reasonObject.put("PARAM_CODE", rating.getKey());
                        if (rating.getReason() != null) {
                            reasonObject.put("RATING_REASON_CODE", rating.getReason().get(i));
                            // getValues() is read at the same index as getReason(), so it must
                            // have at least as many entries.
                            reasonObject.put("RATING_REASON_VALUE", rating.getValues().get(i));
                        } else {
                            reasonObject.put("RATING_REASON_CODE", "");
                            reasonObject.put("RATING_REASON_VALUE", "");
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
                if (Double.isNaN(checklistRating))
                    checklistRating = 0.0f;
                // divisor accumulates the sum of the positive ratings across all rows.
                divisor += checklistRating;
            }
            // Worked example: ratings 3, 2 and 1 give (3 + 2 + 1) / 3 = 2.0. If no row has a
            // positive rating, the average is 0.
            float lastRating = ratingCount == 0f ? 0f : divisor / ratingCount;
            String rating = String.valueOf(lastRating);
            // The average is stored under the subsystem code from getSubsystemType plus _RATING;
            // for example, code X gives X_RATING = 2.0.
            ratingMap.put(arrayList.getKey() + "_RATING", rating);
            JSONArray ratingArray = new JSONArray();
            ratingArray.put(ratingMap);
            // Keep earlier reasons that belong to other checklist types
            JSONArray preReasonObj = uploadJSON.getJSONArray("PreReason");
            if (preReasonObj.length() != 0) {
                for (int i = 0; i < preReasonObj.length(); i++) {
                    JSONObject object = preReasonObj.getJSONObject(i);
                    if (!TextUtils.equals(object.getString("CHECKLIST_TYPE_CODE"), checklistTypes.get(0).getId())) {
                        reasonArray.put(preReasonObj.get(i));
                    }
                }
            }

            // N/A answers are left out of the count, so the total flag is set only when every row
            // got 1, 2 or 3; a single N/A or 0 leaves it unset.
            RatingActivity.checklistCount = badCount + avgCount + goodCount;
            if (ratingLayout.getChildCount() == RatingActivity.checklistCount) {
                ratingCounts.setTotal(true);
            }
            // These fields are stored only after the merge succeeds; if PreReason is missing, the
            // exception leaves the previous arrays in place.
            preReasonArray = reasonArray;
            ratingMapArray = ratingArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadJSON;
    }

    /**
     * Packages the latest getRatings results under preReason and rating, the keys onCreateView
     * looks for under the subsystem id; ratingCount is added as a Gson JSON string, not a nested
     * object.
     */
    public JSONObject saveValues() throws JSONException {
        JSONObject temp = new JSONObject();
        temp.put("preReason", preReasonArray);
        temp.put("rating", ratingMapArray);
        String json = new Gson().toJson(ratingCounts, RatingCount.class);
        temp.put("ratingCount", json);
        return temp;
    }

    /**
     * Delegates to Utils.updateTimeSpent with the visit id, the view's start second, the current
     * second and the MajorCVInspection label, and returns the array it gives back.
     */
    public JSONArray getTimeSpent(JSONArray timeSpentArray) {
        return Utils.updateTimeSpent(mVisitDetails.getVisitID(), startTimestamp, Calendar.getInstance().getTimeInMillis() / 1000, "MajorCVInspection", timeSpentArray);

    }
}
