/*
 * Runs one step of a vehicle inspection. The checklist type at the 1-based position `count`, taken
 * from a Gson-serialized list in the intent, decides which rating fragment is built. That fragment
 * is paired with a photo fragment in a two-page ViewPager. Rating-based and reason-based
 * checklists load their items from the local SQLite inspection checklist table, and the OBD
 * checklist reads dongle ids from preferences. The Next button collects the fragment's upload JSON
 * and time-spent array, which travel forward as intent string extras. It then opens the next
 * RatingActivity, moves to a comments or battery/tyre screen after the last checklist, or, for the
 * major checklists, hands the result back to the caller.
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
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends GenericActivity implements View.OnClickListener {
    View activityRating;
    private Fragment ratingFragment;
    private ConstraintLayout cl_bottom_nav;
    private Button mNextButton;
    /**
     * 1-based position of the current checklist in checklistTypes. Every lookup uses count - 1, so
     * the intent must carry a value from 1 up to the list size.
     */
    private int count;
    private InspectionPagerAdapter pagerAdapter;
    private ArrayList<ChecklistType> checklistTypes;
    private ViewPager viewPager;
    private RatingCreatorList mRatingCreatorList;
    private ChecklistTypeList mChecklistTypeList;
    /**
     * Parsed from the "subsystemId" string extra. It stays 0 when that extra is absent, and it
     * filters the database query only for the major checklists.
     */
    private int subsystemId = 0;
    private String subsystemName = "";
    /**
     * Static, so one value is shared by every instance of this activity. Back and up navigation on
     * the major checklists compare it to the number of loaded checklist items to decide whether to
     * ask for confirmation.
     */
    public static int checklistCount;
    private TextView textView;
    /**
     * Dongle ids parsed from preferences for the OBD fragment. It stays null if parsing the stored
     * string throws JSONException.
     */
    JSONObject deviceList;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it. Each call to
     * showConfirmDialog replaces it.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // Gson returns null for a missing "checklistTypes" extra, and the next line would then
        // throw a NullPointerException.
        mChecklistTypeList = gson.fromJson(getIntent().getStringExtra("checklistTypes"), ChecklistTypeList.class);
        checklistTypes = mChecklistTypeList.getChecklistTypes();
        // Defaults to 0 when absent. With 0, checklistTypes.get(count - 1) below would throw, so
        // callers must always pass this extra.
        count = getIntent().getIntExtra("count", 0);
        // A subsystem name, when given, replaces the checklist's own display value as the screen
        // title.
        if (getIntent().hasExtra("subsystemName")) {
            subsystemName = getIntent().getStringExtra("subsystemName");
            setTitle(subsystemName);
        } else {
            setTitle(checklistTypes.get(count - 1).getValue());
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The tab bar is made visible because the tabs are later bound to the pager's two pages
        // through setupWithViewPager.
        getTabLayout().setVisibility(View.VISIBLE);
        activityRating = LayoutInflater.from(this).inflate(R.layout.activity_rating, getBodyLayout(), false);
        getBodyLayout().addView(activityRating);
        viewPager = activityRating.findViewById(R.id.rating_pager);
        cl_bottom_nav = activityRating.findViewById(R.id.cl_bottom_nav);
        mNextButton = activityRating.findViewById(R.id.next_button);
        // Looked up on the activity rather than on activityRating. This works because the inflated
        // layout has just been added to the body layout.
        textView = findViewById(R.id.tv_bottom_des);
        mNextButton.setOnClickListener(this);
        // The id arrives as a string. A non-numeric value throws NumberFormatException here, and
        // nothing in onCreate catches it.
        if (getIntent().hasExtra("subsystemId")) {
            subsystemId = Integer.parseInt(getIntent().getStringExtra("subsystemId"));
        }
        // The category of the current checklist picks how items are loaded. Each loader ends by
        // building the pager adapter. Under DEVICE_BASED, only the OBD id is handled.
        if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
            getChecklistFromDB(checklistTypes.get(count - 1));
        } else if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "DEVICE_BASED")) {
            if (TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_OBD")) {
                getOBDDevices();
            }
        } else if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "REASON_BASED")) {
            getReasonChecklistFromDB(checklistTypes.get(count - 1));
        }


        // checklistJSON is keyed by subsystem id. If this subsystem already has a non-empty entry,
        // the Next/Save bar is hidden. For example, {"12":{"a":1}} with subsystemId "12" hides it.
        // Any parse failure is only logged.
        if (getIntent().hasExtra("checklistJSON")) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("checklistJSON"));
                if (jsonObject.has(getIntent().getStringExtra("subsystemId"))) {
                    if (jsonObject.getJSONObject(getIntent().getStringExtra("subsystemId")).length() != 0) {
                        cl_bottom_nav.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The two major checklists label the button "save" because they return their result to the
        // calling screen instead of advancing to the next checklist.
        if (!TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") && !TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ")) {
            mNextButton.setText(getResources().getString(R.string.next));
        } else {
            mNextButton.setText(getResources().getString(R.string.save));
        }
        // Page 0 holds the checklist and page 1 holds photos. The hint text under the pager
        // follows the selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    textView.setText(R.string.please_perform_inspection_checklist);
                } else {
                    textView.setText(R.string.capture_or_choose_photos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Major checklists ask for confirmation only when the loaded item count differs from
        // checklistCount. Other rating-based checklists always ask. Reason-based and device-based
        // ones close at once.
        if (TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") || TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ")) {
            if (mRatingCreatorList.getRatingCreators().size() != checklistCount) {
                showConfirmDialog();
            } else {
                finish();
                // finish() is called first, then the default back handling runs as well.
                super.onBackPressed();
            }
        } else {
            if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
                showConfirmDialog();
            } else {
                finish();
                super.onBackPressed();
            }

        }
    }

    /**
     * "Yes" closes the screen without passing anything back, so this step's input is dropped. "No"
     * only dismisses the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Are you sure you want to cancel the inspection and go back? All entered inspection data will be lost.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        alertDialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        // The field is assigned before show(), so both listeners see this dialog when they dismiss
        // it.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Only toggles whether Next can be pressed. It is public so code outside this activity can
     * call it.
     */
    public void enableButton(boolean isEnable) {
        mNextButton.setEnabled(isEnable);
    }

    private void getOBDDevices() {
        try {
            // The fragment is loaded even if parsing fails, in which case deviceList stays at its
            // previous value, null on first use.
            deviceList = new JSONObject(PrefUtils.getString(this, "obdDongleIds"));
        } catch (JSONException j) {
            j.printStackTrace();
        }
        loadOBDFragment();
    }

    /**
     * Without intent extras nothing is built, and the pager stays without an adapter.
     */
    private void loadOBDFragment() {
        if (getIntent().getExtras() != null) {
            String visitDetails = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");
            ratingFragment = OBDFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, deviceList);
            // The photo page is built from the visit details converted to the service-advisor
            // form, with an empty GateInDetails and the "inspectionPicture" mode.
            InventoryPictureFragment inventoryFragment = InventoryPictureFragment.newInstance(Utils.convertVisitDetailstoSA(new Gson().fromJson(visitDetails, VisitDetails.class)), new GateInDetails(), "inspectionPicture", null);
            pagerAdapter = new InspectionPagerAdapter(getSupportFragmentManager(), ratingFragment, inventoryFragment, this);
            viewPager.setAdapter(pagerAdapter);
            getTabLayout().setupWithViewPager(viewPager, true);
        }
    }

    /**
     * Reads every row of the given checklist type and turns each into a RatingCreator. It then
     * stores the list in mRatingCreatorList and builds the pager.
     */
    private void getChecklistFromDB(ChecklistType checklistType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        ArrayList<RatingCreator> ratingCreators = new ArrayList<>();
        try {
            String queryForRating = "";
            // Non-major checklists take every row of the type, ordered by subsystem id. Major
            // checklists take only the current subsystem's rows. The type code is a bound
            // argument, while the integer subsystemId is concatenated into the SQL.
            if (!TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") && !TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ"))
                queryForRating = "SELECT * FROM inspectionChecklistTable WHERE " + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ? ORDER BY " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName();
            else
                queryForRating = "SELECT * FROM inspectionChecklistTable WHERE " + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ? AND " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " = " + subsystemId;
            db = databaseHandler.getWritableDatabase();
            cursor = db.rawQuery(queryForRating, new String[]{String.valueOf(checklistType.getId())});

            // On an empty result, isAfterLast is already true, so the loop never runs and the list
            // stays empty.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                RatingCreator ratingCreatorModel = new RatingCreator();
                ratingCreatorModel.setKey(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                // The flag columns hold text, and only "1" counts as true. Any other value,
                // including null, gives false.
                ratingCreatorModel.setOptional(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.IS_OPTIONAL.getmColumnName())), "1"));
                ratingCreatorModel.setValueRequired(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.VALUE_REQUIRED.getmColumnName())), "1"));
                // For major checklists, the query already limits rows to one subsystem, so the id
                // is set from the field instead of the column.
                if (!TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") && !TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ"))
                    ratingCreatorModel.setSubSystemID(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                else
                    ratingCreatorModel.setSubSystemID(String.valueOf(subsystemId));
                ratingCreatorModel.setParamName(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                // The secondary details column holds a JSON object whose pairs become
                // KeyValuePairs. For example, {"A":"Good"} gives key A and value Good. Values are
                // read with getString, so nested values are kept in their string form.
                JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                Iterator<String> iter = jsonObject.keys();
                ArrayList<KeyValuePair> list = new ArrayList<>();
                while (iter.hasNext()) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    String key = iter.next().toString();
                    keyValuePair.setKey(key);
                    keyValuePair.setValue(jsonObject.getString(key));
                    list.add(keyValuePair);
                }
                ratingCreatorModel.setSecondaryDetails(list);
                ratingCreators.add(ratingCreatorModel);

                cursor.moveToNext();


            }
            // Closed here on success and in the catch on failure. An exception such as a bad JSON
            // row ends the loop but keeps the items read so far.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        // Always assigned, even after a failure. This is why back navigation can read its size
        // without a null check.
        mRatingCreatorList = new RatingCreatorList();
        mRatingCreatorList.setRatingCreators(ratingCreators);
        loadRatingFragment(checklistType);

    }

    /**
     * Works like getChecklistFromDB without the major-checklist subsystem filter. Each secondary
     * detail here is a nested object with a reason and a criticality.
     */
    private void getReasonChecklistFromDB(ChecklistType checklistType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        ArrayList<RatingCreator> ratingCreators = new ArrayList<>();
        try {
            String queryForRating = "SELECT * FROM inspectionChecklistTable WHERE " + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ? ORDER BY " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName();
            db = databaseHandler.getWritableDatabase();
            cursor = db.rawQuery(queryForRating, new String[]{String.valueOf(checklistType.getId())});

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                RatingCreator ratingCreatorModel = new RatingCreator();
                ratingCreatorModel.setKey(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                ratingCreatorModel.setOptional(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.IS_OPTIONAL.getmColumnName())), "1"));
                ratingCreatorModel.setValueRequired(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.VALUE_REQUIRED.getmColumnName())), "1"));
                ratingCreatorModel.setSubSystemID(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                ratingCreatorModel.setParamName(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                // Every item starts closed and with a rating of 0.
                ratingCreatorModel.setOpened(false);
                ratingCreatorModel.setRating(0);
                JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                Iterator<String> iter = jsonObject.keys();
                ArrayList<SecondaryReasons> list = new ArrayList<>();
                while (iter.hasNext()) {
                    SecondaryReasons reasons = new SecondaryReasons();
                    String key = iter.next().toString();
                    reasons.setCode(key);
                    // Each key maps to an object such as
                    // {"R1":{"reason":"Worn","criticality":"HIGH"}}, which becomes code R1, value
                    // Worn, criticality HIGH and not selected. A missing field throws, which ends
                    // the loop with the items read so far.
                    JSONObject jsonObject1 = jsonObject.getJSONObject(key);
                    reasons.setValue(jsonObject1.getString("reason"));
                    reasons.setCriticality(jsonObject1.getString("criticality"));
                    reasons.setSelected(false);
                    list.add(reasons);
                }
                ratingCreatorModel.setSecondaryDetailsReasons(list);
                ratingCreators.add(ratingCreatorModel);
                cursor.moveToNext();
            }
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        // Assigned even when the query or parsing failed, so the fragment receives at least an
        // empty list.
        mRatingCreatorList = new RatingCreatorList();
        mRatingCreatorList.setRatingCreators(ratingCreators);
        loadRatingFragment(checklistType);
    }

    /**
     * Picks the fragment by checklist id, and falls back to the reason fragment by category. Only
     * the two major variants also get the subsystem id, the "position" extra (0 when absent) and
     * the stored checklistJSON.
     */
    public void loadRatingFragment(ChecklistType checklistType) {
        if (getIntent().getExtras() != null) {
            String visitDetails = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");
            // Cleared first so that no fragment from an earlier call is reused when no branch
            // matches.
            ratingFragment = null;
            if (TextUtils.equals(checklistType.getId(), "CHK_LIST_MAJOR"))
                ratingFragment = MajorRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList, subsystemId, getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0, getIntent().getStringExtra("checklistJSON"));
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_CV_MAJ"))
                ratingFragment = MajorCVRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList, subsystemId, getIntent().hasExtra("position") ? getIntent().getIntExtra("position", 0) : 0, getIntent().getStringExtra("checklistJSON"));
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_EVEREST"))
                ratingFragment = EverestPreInspectionFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_MINOR"))
                ratingFragment = MinorRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_2W_MAJ"))
                ratingFragment = Major2WRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_SUNMOB"))
                ratingFragment = SunMobRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_SUN_3W"))
                ratingFragment = Sun3WRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_MOEV"))
                ratingFragment = MoevingInspectionFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
            else if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "REASON_BASED"))
                ratingFragment = ReasonRatingFragment.newInstance(visitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);


            InventoryPictureFragment inventoryFragment = InventoryPictureFragment.newInstance(Utils.convertVisitDetailstoSA(new Gson().fromJson(visitDetails, VisitDetails.class)), new GateInDetails(), "inspectionPicture", null);
            // The same adapter setup as the OBD path: the rating fragment plus a photo page for
            // this visit.
            pagerAdapter = new InspectionPagerAdapter(getSupportFragmentManager(), ratingFragment, inventoryFragment, this);
            viewPager.setAdapter(pagerAdapter);
            getTabLayout().setupWithViewPager(viewPager, true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Mirrors onBackPressed for the toolbar's up button. It only calls finish() and
                // returns true so the event is consumed.
                if (TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") || TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ")) {
                    if (mRatingCreatorList.getRatingCreators().size() != checklistCount) {
                        showConfirmDialog();
                    } else {
                        finish();
                    }
                } else {
                    if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
                        showConfirmDialog();
                    } else {
                        finish();
                    }

                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On Next, the upload JSON and time-spent array are collected from the current fragment and
     * routed to the next screen. Any exception, including a missing or invalid "TIME_SPENT_JSON"
     * extra, is caught below and only logged, so the click then does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_button) {
            JSONObject jsonObject = null;
            try {
                JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON"));
                // Three paths: the ordinary checklist fragments, the two major fragments (which
                // return a result), and the OBD fragment.
                if (!(ratingFragment instanceof OBDFragment)) {
                    if (!TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR") && !TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ")) {
                        // ReasonRatingFragment and Major2WRatingFragment supply only ratings, so
                        // the incoming time-spent array passes through unchanged for them.
                        if (ratingFragment instanceof ReasonRatingFragment) {
                            jsonObject = ((ReasonRatingFragment) ratingFragment).getRatings();
                        } else if (ratingFragment instanceof EverestPreInspectionFragment) {
                            jsonObject = ((EverestPreInspectionFragment) ratingFragment).getEverestValues();
                            jsonArray = ((EverestPreInspectionFragment) ratingFragment).getTimeSpent(jsonArray);
                        } else if (ratingFragment instanceof MinorRatingFragment) {
                            jsonObject = ((MinorRatingFragment) ratingFragment).getRatings();
                            jsonArray = ((MinorRatingFragment) ratingFragment).getTimeSpent(jsonArray);
                        } else if (ratingFragment instanceof Major2WRatingFragment) {
                            jsonObject = ((Major2WRatingFragment) ratingFragment).getRatings();
                        } else if (ratingFragment instanceof SunMobRatingFragment) {
                            jsonObject = ((SunMobRatingFragment) ratingFragment).getRatings();
                            jsonArray = ((SunMobRatingFragment) ratingFragment).getTimeSpent(jsonArray);
                        } else if (ratingFragment instanceof Sun3WRatingFragment) {
                            jsonObject = ((Sun3WRatingFragment) ratingFragment).getRatings();
                            jsonArray = ((Sun3WRatingFragment) ratingFragment).getTimeSpent(jsonArray);
                        } else if (ratingFragment instanceof MoevingInspectionFragment) {
                            jsonObject = ((MoevingInspectionFragment) ratingFragment).getRatings();
                            jsonArray = ((MoevingInspectionFragment) ratingFragment).getTimeSpent(jsonArray);

                        }
                        // A null result from the fragment means the checklist is not complete, so
                        // the pager is sent back to the checklist page.
                        if (jsonObject == null) {
                            viewPager.setCurrentItem(0);
                        } else {
                            // Example: with three checklists, count 2 opens a new RatingActivity
                            // with count 3, while count 3 goes to a final screen. This activity is
                            // not finished on either path.
                            if (count == checklistTypes.size()) {
                                // proceed to the comments page or the Battery & Tyre page
                                if (TextUtils.equals(Utils.getBuildType(this), "CV") || TextUtils.equals(Utils.getBuildType(this), "2W_SUN") || TextUtils.equals(Utils.getBuildType(this), "3W_SUN") || TextUtils.equals(Utils.getBuildType(this), "MOEV") || TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_EVEREST")) {
                                    Intent intent = new Intent(this, TechnicianCommentsActivity.class);
                                    intent.putExtra("uploadJSON", jsonObject.toString());
                                    intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(this, BatteryTyreActivity.class);
                                    intent.putExtra("uploadJSON", jsonObject.toString());
                                    intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
                                    startActivity(intent);
                                }
                            } else if (count < checklistTypes.size()) {
                                // The next step gets only count, visit details, the re-serialized
                                // checklist list and the accumulated JSON. The subsystem and
                                // checklistJSON extras are not forwarded.
                                Intent intent = new Intent(this, RatingActivity.class);
                                intent.putExtra("count", count + 1);
                                intent.putExtra("visitDetails", getIntent().getExtras().getString("visitDetails"));
                                ChecklistTypeList checklistTypeList = new ChecklistTypeList();
                                checklistTypeList.setChecklistTypes(checklistTypes);
                                intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
                                intent.putExtra("uploadJSON", jsonObject.toString());
                                intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Major checklists also collect their saved checklist values and hand
                        // everything back through the result-returning startActivity overload.
                        if (TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_MAJOR")) {
                            JSONObject checklistJSON = null;
                            if (ratingFragment instanceof MajorRatingFragment) {
                                jsonObject = ((MajorRatingFragment) ratingFragment).getRatings();
                                checklistJSON = ((MajorRatingFragment) ratingFragment).saveValues();
                                jsonArray = ((MajorRatingFragment) ratingFragment).getTimeSpent(jsonArray);
                            }
                            // retrieve all ratings
                            if (jsonObject == null) {
                                viewPager.setCurrentItem(0);
                            } else {
                                startActivity(jsonObject, jsonArray, checklistJSON);
                            }
                        } else if (TextUtils.equals(checklistTypes.get(count - 1).getId(), "CHK_LIST_CV_MAJ")) {
                            JSONObject checklistJSON = null;
                            if (ratingFragment instanceof MajorCVRatingFragment) {
                                jsonObject = ((MajorCVRatingFragment) ratingFragment).getRatings();
                                checklistJSON = ((MajorCVRatingFragment) ratingFragment).saveValues();
                                jsonArray = ((MajorCVRatingFragment) ratingFragment).getTimeSpent(jsonArray);
                            }
                            // retrieve all ratings
                            if (jsonObject == null) {
                                viewPager.setCurrentItem(0);
                            } else {
                                startActivity(jsonObject, jsonArray, checklistJSON);
                            }
                        }
                    }
                } else {
                    try {
                        // Once DTCs have been requested, the fragment's uploadJSON field is
                        // forwarded. Here the CV build goes to battery/tyre's alternative, the
                        // comments screen, and every other build goes to battery/tyre. Otherwise a
                        // scan is started, and if it does not start, the checklist page is shown
                        // again.
                        if (((OBDFragment) ratingFragment).isDTCRequested()) {
                            jsonObject = ((OBDFragment) ratingFragment).uploadJSON;
                            if (!TextUtils.equals(Utils.getBuildType(RatingActivity.this), "CV")) {
                                Intent intent = new Intent(this, BatteryTyreActivity.class);
                                intent.putExtra("uploadJSON", jsonObject.toString());
                                intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, TechnicianCommentsActivity.class);
                                intent.putExtra("uploadJSON", jsonObject.toString());
                                intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
                                startActivity(intent);
                            }
                        } else {
                            if (!((OBDFragment) ratingFragment).startOBDScan())
                                viewPager.setCurrentItem(0);
                        }
                    } catch (Exception o) {
                        o.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this starts nothing. It builds an intent aimed at
     * InspectionCategoryActivity with count + 1 and the collected JSON, sets it as the RESULT_OK
     * data, and closes this screen with a bottom-hold animation. checklistJSON must be non-null,
     * because toString is called on it.
     */
    public void startActivity(JSONObject jsonObject, JSONArray jsonArray, JSONObject checklistJSON) throws JSONException {
        Intent intent = new Intent(this, InspectionCategoryActivity.class);
        ChecklistTypeList checklistTypeList = new ChecklistTypeList();
        checklistTypeList.setChecklistTypes(checklistTypes);
        intent.putExtra("count", count + 1);
        intent.putExtra("visitDetails", getIntent().getExtras().getString("visitDetails"));
        intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
        intent.putExtra("uploadJSON", jsonObject.toString());
        intent.putExtra("TIME_SPENT_JSON", jsonArray.toString());
        intent.putExtra("checklistJSON", checklistJSON.toString());
        setResult(RESULT_OK, intent);
        new CGAnimateActivity(this).finishActivityFromBottomHold();
    }


}
