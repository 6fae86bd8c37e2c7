/*
 * Shows one inspection checklist for a single subsystem as a two-page pager: a rating page chosen
 * by checklist type, followed by a photo page. onCreate reads the checklist types, count and
 * subsystem id from the launching intent. It loads that subsystem's checklist items from the local
 * SQLite table into mRatingCreatorList, then builds the rating fragment and pager adapter from
 * them. The Save button collects ratings, time spent and saved checklist values from the rating
 * fragment and returns them as the activity result, with count raised by one. Back and Up ask for
 * confirmation unless the loaded item count equals the static checklistCount.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.SecondaryReasons;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;
import jalbetia.cartalk.ui.franchise.technician.DetailsFragment;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity2 extends GenericActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this activity and by any code that sets
     * it. Back and Up leave without asking only when the number of loaded checklist items equals
     * it.
     */
    public static int checklistCount = 0;
    private View activityRating;
    private ViewPager viewPager;
    private Button mNextButton;
    private ChecklistTypeList mChecklistTypeList;
    private RatingCreatorList mRatingCreatorList;
    private ArrayList<ChecklistType> checklistTypes;
    /**
     * Index carried in from the intent. It is handed to each rating fragment and returned as count
     * + 1 in the result.
     */
    private int count;
    /**
     * Stays 0 when the intent has no subsystemId extra, and 0 is then the value used in the
     * database query.
     */
    private int subsystemId = 0;
    private InspectionPagerAdapter pagerAdapter;
    /**
     * The first pager page; onClick decides by its class which getters to call on Save. It is null
     * when no branch in loadRatingFragment matches.
     */
    private Fragment ratingFragment;
    private String subsystemName = "";
    private int position = 0;
    /**
     * Kept as a field so both dialog button listeners can dismiss the dialog they belong to.
     */
    private AlertDialog alertDialog;
    private ConstraintLayout cl_bottom_nav;
    /**
     * Parsed from the obdDongleIds preference; stays null if that text is not valid JSON.
     */
    private JSONObject deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gson returns null for a missing extra, and the next line then throws, so the
        // checklistTypes extra is required.
        mChecklistTypeList = new Gson().fromJson(getIntent().getStringExtra("checklistTypes"), ChecklistTypeList.class);

        checklistTypes = mChecklistTypeList.getChecklistTypes();
        count = getIntent().getIntExtra("count", 0);
        position = getIntent().getIntExtra("position", 0);
        subsystemName = getIntent().getStringExtra("subsystemName");

        setTitle(subsystemName);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getTabLayout().setVisibility(View.VISIBLE);

        activityRating = LayoutInflater.from(this).inflate(R.layout.activity_rating, getBodyLayout(), false);
        getBodyLayout().addView(activityRating);

        viewPager = (ViewPager) activityRating.findViewById(R.id.rating_pager);

        // Must run before getChecklistFromDB below, because the query filters on subsystemId. The
        // extra arrives as text and is parsed, so "12" gives 12, while non-numeric text throws
        // NumberFormatException.
        if (getIntent().hasExtra("subsystemId")) {
            subsystemId = Integer.parseInt(getIntent().getStringExtra("subsystemId"));
        }

        // Only the first checklist type is loaded, and an empty list throws
        // IndexOutOfBoundsException here. This call also builds the pager, through
        // loadRatingFragment.
        getChecklistFromDB(checklistTypes.get(0));

        cl_bottom_nav = (ConstraintLayout) activityRating.findViewById(R.id.cl_bottom_nav);

        mNextButton = (Button) activityRating.findViewById(R.id.next_button);
        // Relabels the layout's next button as Save; its click is handled in onClick.
        mNextButton.setText(getResources().getString(R.string.save));
        mNextButton.setOnClickListener(this);

        // checklistJSON is keyed by subsystem id as text. If this subsystem already has a
        // non-empty entry, for example key "12" when subsystemId is "12", the bottom navigation
        // bar is hidden. Parse errors are only logged, and the bar then stays shown.
        if (getIntent().hasExtra("checklistJSON")) {
            try {
                JSONObject checklistJSON = new JSONObject(getIntent().getStringExtra("checklistJSON"));
                if (checklistJSON.has(getIntent().getStringExtra("subsystemId"))) {
                    JSONObject graphValues = checklistJSON.getJSONObject(getIntent().getStringExtra("subsystemId"));
                    if (graphValues.length() != 0) {
                        cl_bottom_nav.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView textView = (TextView) findViewById(R.id.tv_bottom_des);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gets the checklist prompt; every other page gets the photo prompt.
                if (position == 0) {
                    textView.setText(R.string.please_perform_inspection_checklist);
                } else {
                    textView.setText(R.string.capture_or_choose_photos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // mRatingCreatorList holds the items loaded in getChecklistFromDB. When its size differs
        // from checklistCount, the user must confirm before leaving.
        if (mRatingCreatorList.getRatingCreators().size() != checklistCount) {
            showConfirmDialog();
        } else {
            // finish is followed by the default back handling.
            finish();
            super.onBackPressed();
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Are you sure you want to cancel the inspection and go back? All entered inspection data will be lost.");
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No result is set on this path, so the entered data is not returned to
                        // the caller.
                        finish();
                        alertDialog.dismiss();
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog = builder1.create();
        alertDialog.show();
    }

    /**
     * Public hook that turns the Save button on or off. mNextButton must already be assigned in
     * onCreate when this is called.
     */
    public void enableButton(boolean b) {
        mNextButton.setEnabled(b);
    }

    /**
     * Reads the stored OBD dongle ids as JSON. If parsing fails, deviceList keeps its previous
     * value (null at first) and the OBD fragment is still built.
     */
    private void getOBDDevices() {
        try {
            deviceList = new JSONObject(PrefUtils.getString(this, "obdDongleIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadOBDFragment();
    }

    /**
     * Same pager setup as loadRatingFragment, except that the first page is an OBDFragment given
     * deviceList. Nothing happens when the intent has no extras.
     */
    private void loadOBDFragment() {
        if (getIntent().getExtras() != null) {
            String visitDetailsJSON = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");

            ratingFragment = OBDFragment.newInstance(visitDetailsJSON, count, uploadJSON, mChecklistTypeList, deviceList);

            VisitDetails visitDetails = new Gson().fromJson(visitDetailsJSON, VisitDetails.class);

            // An empty GateInDetails is passed. The picture fragment gets the visit converted by
            // Utils.convertVisitDetailstoSA and the tag inspectionPicture.
            GateInDetails gateInDetails = new GateInDetails();
            InventoryPictureFragment pictureFragment = InventoryPictureFragment.newInstance(Utils.convertVisitDetailstoSA(visitDetails), gateInDetails, "inspectionPicture", null);
            pagerAdapter = new InspectionPagerAdapter(getSupportFragmentManager(), ratingFragment, pictureFragment, this);

            viewPager.setAdapter(pagerAdapter);
            getTabLayout().setupWithViewPager(viewPager, true);
        }
    }


    /**
     * Builds mRatingCreatorList from the checklist rows whose type code equals the given type's id
     * and whose subsystem id equals subsystemId, then passes the type on to loadRatingFragment.
     * The parameter shadows the field of the same name.
     */
    private void getChecklistFromDB(ChecklistType checklistTypes) {
        DatabaseHandler db = new DatabaseHandler(this);
        mRatingCreatorList = new RatingCreatorList();
        ArrayList<RatingCreator> ratingCreators = new ArrayList<>();
        Cursor cur = null;
        SQLiteDatabase mDatabase = null;

        try {
            // The type code is bound as a query argument, while subsystemId, an int, is
            // concatenated directly into the SQL text.
            String countQuery = "SELECT * FROM inspectionChecklistTable"
                    + " WHERE " + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ?"
                    + " AND " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " = " + subsystemId;
            mDatabase = db.getWritableDatabase();
            cur = mDatabase.rawQuery(countQuery, new String[]{String.valueOf(checklistTypes.getId())});

            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is stored.
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                RatingCreator ratingCreator = new RatingCreator();
                // The row's ID column becomes the item key, and every item gets this activity's
                // subsystemId.
                ratingCreator.setKey(cur.getString(cur.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                // Only the exact text "1" counts as true; "0", null or any other value gives
                // false.
                ratingCreator.setOptional(TextUtils.equals(cur.getString(cur.getColumnIndex(InspectionChecklistTable.Column.IS_OPTIONAL.getmColumnName())), "1"));
                ratingCreator.setValueRequired(TextUtils.equals(cur.getString(cur.getColumnIndex(InspectionChecklistTable.Column.VALUE_REQUIRED.getmColumnName())), "1"));
                ratingCreator.setSubSystemID(String.valueOf(subsystemId));
                ratingCreator.setParamName(cur.getString(cur.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));

                // SECONDARY_DETAILS must hold a JSON object. For example, {"min":0,"max":"10"}
                // gives two pairs, min="0" and max="10", since getString turns numbers into text.
                // A reason list's details are objects with "reason" and "criticality", read as
                // its reasons. If a row fails to parse, the catch below keeps the rows already read
                // and drops the rest.
                JSONObject inputTypeOBJ = new JSONObject(cur.getString(cur.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                Iterator iterator = inputTypeOBJ.keys();
                ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>();
                ArrayList<SecondaryReasons> reasons = new ArrayList<>();
                while (iterator.hasNext()) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    String currentKey = iterator.next().toString();
                    keyValuePair.setKey(currentKey);
                    keyValuePair.setValue(inputTypeOBJ.getString(currentKey));
                    keyValuePairs.add(keyValuePair);
                    // Every key also lands in keyValuePairs, and a nested object additionally
                    // becomes a reason coded by its key. For example,
                    // {"R1":{"reason":"Worn","criticality":"HIGH"}} gives one pair whose value is
                    // the whole object as text, plus one reason with code R1.
                    if (inputTypeOBJ.get(currentKey) instanceof JSONObject) {
                        SecondaryReasons reason = new SecondaryReasons();
                        reason.setCode(currentKey);
                        reason.setValue(inputTypeOBJ.getJSONObject(currentKey).getString("reason"));
                        reason.setCriticality(inputTypeOBJ.getJSONObject(currentKey).getString("criticality"));
                        reasons.add(reason);
                    }
                }
                ratingCreator.setSecondaryDetails(keyValuePairs);
                ratingCreator.setSecondaryDetailsReasons(reasons);
                ratingCreators.add(ratingCreator);

                cur.moveToNext();
            }
            // Cursor and database are closed on both the normal and the error path. The list is
            // stored afterwards either way, so loadRatingFragment always runs.
            if (cur != null)
                cur.close();
            if (mDatabase != null)
                mDatabase.close();

        } catch (Exception e) {
            if (cur != null)
                cur.close();
            if (mDatabase != null)
                mDatabase.close();
        }
        mRatingCreatorList.setRatingCreators(ratingCreators);

        loadRatingFragment(checklistTypes);
    }

    /**
     * Chooses the rating fragment from the type id, then rebuilds the pager with it and a photo
     * fragment. The first three kinds also get subsystemId, the position extra (0 when absent) and
     * the saved checklistJSON. The reason-based kind gets none of these.
     */
    public void loadRatingFragment(ChecklistType checklistTypes) {
        if (getIntent().getExtras() != null) {
            String visitDetailsJSON = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");
            ratingFragment = null;

            if (TextUtils.equals(checklistTypes.getId(), "CHK_LIST_MAJOR")) {
                ratingFragment = MajorRatingFragment.newInstance(visitDetailsJSON, count, uploadJSON, mChecklistTypeList, mRatingCreatorList, subsystemId, getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0, getIntent().getStringExtra("checklistJSON"));
            } else if (TextUtils.equals(checklistTypes.getId(), "CHK_LIST_CV_MAJ")) {
                ratingFragment = MajorCVRatingFragment.newInstance(visitDetailsJSON, count, uploadJSON, mChecklistTypeList, mRatingCreatorList, subsystemId, getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0, getIntent().getStringExtra("checklistJSON"));
            } else if (TextUtils.equals(checklistTypes.getId(), "CHK_LIST_EVEREST")) {
                ratingFragment = EverestRatingFragment.newInstance(visitDetailsJSON, count, uploadJSON, mChecklistTypeList, mRatingCreatorList, subsystemId, getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0, getIntent().getStringExtra("checklistJSON"));
            } else if (TextUtils.equals(this.checklistTypes.get(0).getCategory(), "REASON_BASED")) {
                ratingFragment = ReasonRatingFragment.newInstance(visitDetailsJSON, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            }

            VisitDetails visitDetails = new Gson().fromJson(visitDetailsJSON, VisitDetails.class);

            GateInDetails gateInDetails = new GateInDetails();
            InventoryPictureFragment pictureFragment = InventoryPictureFragment.newInstance(Utils.convertVisitDetailstoSA(visitDetails), gateInDetails, "inspectionPicture", null);
            pagerAdapter = new InspectionPagerAdapter(getSupportFragmentManager(), ratingFragment, pictureFragment, this);

            viewPager.setAdapter(pagerAdapter);
            // Passing true lets the tabs refresh when the adapter's content changes.
            getTabLayout().setupWithViewPager(viewPager, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Same check as onBackPressed. Up finishes directly and returns true to consume the
            // event.
            if (mRatingCreatorList.getRatingCreators().size() != checklistCount) {
                showConfirmDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            // Any exception from the fragment getters, JSON parsing or startActivity is only
            // logged, and the activity stays open.
            try {
                JSONObject uploadJSON = null;
                JSONArray timeSpent = null;
                JSONObject checklistJSON = null;

                // A reason list returns its ratings, the time spent as it came in and no
                // subsystem ratings. Otherwise
                // the branch is picked by DetailsFragment.checkListTypeName, not by the type
                // loaded here. If the fragment class does not match that name, uploadJSON stays
                // null and the user is sent back to page 0.
                if (ratingFragment instanceof ReasonRatingFragment) {
                    uploadJSON = ((ReasonRatingFragment) ratingFragment).getRatings();
                    if (uploadJSON == null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    // If TIME_SPENT_JSON is missing or is not a JSON array, the JSONArray
                    // constructor throws and the catch below drops the save.
                    startActivity(uploadJSON, new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON")), new JSONObject());
                } else if (TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_MAJOR")) {
                    if (ratingFragment instanceof MajorRatingFragment) {
                        uploadJSON = ((MajorRatingFragment) ratingFragment).getRatings();
                        checklistJSON = ((MajorRatingFragment) ratingFragment).saveValues();
                        timeSpent = ((MajorRatingFragment) ratingFragment).getTimeSpent(null);
                    }

                    if (uploadJSON == null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    // startActivity converts timeSpent and checklistJSON to strings, so a null
                    // from either getter throws there and the save is dropped in the catch.
                    startActivity(uploadJSON, timeSpent, checklistJSON);
                } else if (TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_CV_MAJ")) {
                    if (ratingFragment instanceof MajorCVRatingFragment) {
                        uploadJSON = ((MajorCVRatingFragment) ratingFragment).getRatings();
                        checklistJSON = ((MajorCVRatingFragment) ratingFragment).saveValues();
                        timeSpent = ((MajorCVRatingFragment) ratingFragment).getTimeSpent(null);
                    }

                    if (uploadJSON == null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    startActivity(uploadJSON, timeSpent, checklistJSON);
                } else if (TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_EVEREST")) {
                    if (ratingFragment instanceof EverestRatingFragment) {
                        uploadJSON = ((EverestRatingFragment) ratingFragment).getRatings();
                        checklistJSON = ((EverestRatingFragment) ratingFragment).saveValues();
                        timeSpent = ((EverestRatingFragment) ratingFragment).getTimeSpent(null);
                    }

                    if (uploadJSON == null) {
                        viewPager.setCurrentItem(0);
                        return;
                    }
                    startActivity(uploadJSON, timeSpent, checklistJSON);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts no activity. It packs the results into an intent addressed to
     * InspectionCategoryActivity, sets that intent as the RESULT_OK result and closes this screen
     * with a bottom animation. All three JSON arguments must be non-null.
     */
    public void startActivity(JSONObject uploadJSON, JSONArray timeSpent, JSONObject checklistJSON) throws JSONException {
        Intent intent = new Intent(this, InspectionCategoryActivity.class);
        ChecklistTypeList checklistTypeList = new ChecklistTypeList();
        checklistTypeList.setChecklistTypes(checklistTypes);
        // Returns the incremented index, so a count of 2 comes back as 3.
        intent.putExtra("count", count + 1);
        // Needs the launching intent's extras; visitDetails goes back unchanged.
        intent.putExtra("visitDetails", getIntent().getExtras().getString("visitDetails"));
        // Re-serialized from the field, so the full list of types is returned, not only the first
        // one that was loaded.
        intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        intent.putExtra("uploadJSON", uploadJSON.toString());
        intent.putExtra("TIME_SPENT_JSON", timeSpent.toString());
        intent.putExtra("checklistJSON", checklistJSON.toString());
        setResult(RESULT_OK, intent);
        new CGAnimateActivity(this).finishActivityFromBottomHold();
    }
}
